/*
 * Anchor points for placing a badge on a title: outer edges, content edges, centers, and a content
 * edge combined with a center.
 */
package com.ralratra.course.MagicIndicator.buildins.commonnavigator.titles.badge;

public enum BadgeAnchor {

    // 内容外的锚点
    LEFT, TOP, RIGHT, BOTTOM,
    // 内容的锚点
    CONTENT_LEFT, CONTENT_TOP, CONTENT_RIGHT, CONTENT_BOTTOM,
    // 中心锚点
    CENTER_X, CENTER_Y,
    // 内容边 + 中心点的锚点
    LEFT_EDGE_CENTER_X, TOP_EDGE_CENTER_Y, RIGHT_EDGE_CENTER_X, BOTTOM_EDGE_CENTER_Y

}
