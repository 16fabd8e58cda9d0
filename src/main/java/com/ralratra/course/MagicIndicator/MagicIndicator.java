/*
 * Passes each pager event to the current navigator and drops events while none is set.
 * setNavigator swaps navigators in a fixed order: detach the old one, clear the children, add the
 * new one to fill the frame, then attach it. That order means the navigator is already a child
 * when onAttachToMagicIndicator builds its views.
 */
package com.ralratra.course.MagicIndicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ralratra.course.MagicIndicator.abs.IPagerNavigator;

/**
 * The tab strip container placed in layouts: it shows one navigator view and hands it the pager's
 * scroll and selection events (see ViewPagerHelper).
 */
public class MagicIndicator extends FrameLayout {

    private IPagerNavigator mNavigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }

    /**
     * Setting the same navigator again does nothing, so it is not detached and rebuilt.
     */
    public void setNavigator(IPagerNavigator navigator) {
        if (mNavigator == navigator) {
            return;
        }
        if (mNavigator != null) {
            mNavigator.onDetachFromMagicIndicator();
        }
        mNavigator = navigator;
        removeAllViews();
        // A navigator that is not a View is stored and receives events, but it is not shown and is
        // never told it was attached.
        if (mNavigator instanceof View) {
            addView((View) mNavigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mNavigator.onAttachToMagicIndicator();
        }
    }
}
