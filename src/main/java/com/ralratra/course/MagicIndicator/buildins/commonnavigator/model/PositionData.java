package com.ralratra.course.MagicIndicator.buildins.commonnavigator.model;

/**
 * Where one title sits in the tab strip: its view bounds and the bounds of its text, in the
 * strip's coordinates. The navigator hands these to the indicator.
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
