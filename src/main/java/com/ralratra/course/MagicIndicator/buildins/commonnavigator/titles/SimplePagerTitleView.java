/*
 * A text title that switches between two colours on selection. onEnter and onLeave do nothing, so
 * there is no transition while pages scroll. The content bounds describe the text itself, centred
 * in the view, for indicators that size themselves to the text rather than to the whole title.
 */
package com.ralratra.course.MagicIndicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;

import com.ralratra.course.MagicIndicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * One title of the tab strip: centred text in the normal colour, in the selected colour while its
 * page is shown.
 */
public class SimplePagerTitleView extends TextView implements IMeasurablePagerTitleView {

    /**
     * Both colours are 0, which is transparent, until set. Set them before the navigator adds the
     * title, because init marks the selection immediately.
     */
    protected int mSelectedColor;
    protected int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 10 dp of horizontal padding: at density 3 that is 30 pixels a side.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    private int textWidth() {
        // The width of the text as this paint draws it, ignoring padding.
        return (int) getPaint().measureText(getText().toString());
    }

    private int textHeight() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        // Covers the font's full extent from top to bottom, not just the glyphs of this text.
        return (int) (metrics.bottom - metrics.top);
    }

    @Override
    public int getContentLeft() {
        // Given in the parent's coordinates. Example: left 200, width 120 and text width 60 give
        // content from 230 to 290.
        return getLeft() + getWidth() / 2 - textWidth() / 2;
    }

    @Override
    public int getContentTop() {
        return getTop() + getHeight() / 2 - textHeight() / 2;
    }

    @Override
    public int getContentRight() {
        return getLeft() + getWidth() / 2 + textWidth() / 2;
    }

    @Override
    public int getContentBottom() {
        return getTop() + getHeight() / 2 + textHeight() / 2;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }
}
