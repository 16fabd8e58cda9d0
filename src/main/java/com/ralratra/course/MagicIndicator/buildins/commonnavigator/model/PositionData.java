package com.ralratra.course.MagicIndicator.buildins.commonnavigator.model;

/**
 * Where one title sits in the tab strip: its left and right bounds, in the strip's coordinates.
 * The navigator hands these to the indicator.
 */
public class PositionData {
    public int mLeft;
    public int mRight;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
