/*
 * Builds and drives the tab strip. Attaching the navigator, or changing data while attached, runs
 * init, which rebuilds the views from the adapter. Each layout then measures every title's bounds
 * into mPositionDataList, which the indicator shares. Pager events update the titles, the
 * indicator and the strip's scroll, using three pieces of shared state: the selected index, the
 * last scroll state and the last scroll position. Selection and settling are held back while the
 * pager is moving and applied when it goes idle.
 */
package com.ralratra.course.MagicIndicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ralratra.course.MagicIndicator.ScrollState;
import com.ralratra.course.MagicIndicator.abs.IPagerNavigator;
import com.ralratra.course.MagicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ralratra.course.MagicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ralratra.course.MagicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ralratra.course.MagicIndicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab strip: a horizontally scrolling row of the adapter's title views with its indicator
 * drawn over them. It follows the pager: the selected title is marked, titles grow and shrink while
 * the pages scroll, and the strip scrolls to keep the selected title in the middle. When the titles
 * are narrower than the strip they share its width.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private FrameLayout mStrip;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;
    /**
     * The indicator keeps this very list. It is cleared and refilled in place on every layout, so
     * the indicator sees new bounds without being handed the list again.
     */
    private final List<PositionData> mPositionDataList = new ArrayList<>();
    /**
     * True between attach and detach. setAdapter and notifyDataSetChanged rebuild only while it is
     * set.
     */
    private boolean mAttached;
    private int mCurrentIndex;
    private int mScrollState = ScrollState.SCROLL_STATE_IDLE;
    /**
     * position plus offset from the previous scroll event, compared with the next one to tell the
     * scroll direction.
     */
    private float mLastScroll;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Before the navigator is attached, the adapter is only stored; init runs when MagicIndicator
     * attaches it.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        if (mAttached) {
            init();
        }
    }

    /**
     * Discards the whole view tree and rebuilds it, so old titles and the old indicator are
     * dropped, along with any state they held.
     */
    private void init() {
        removeAllViews();
        mPositionDataList.clear();
        mIndicator = null;
        mScrollView = new HorizontalScrollView(getContext());
        mScrollView.setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to the scroll view's width when the titles are
        // narrower. Combined with the titles' weight of 1, that is how they come to share the
        // width.
        mScrollView.setFillViewport(true);
        mStrip = new FrameLayout(getContext());
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Titles and indicator sit in the same strip, and the title container fills it. The
        // titles' left and right bounds are therefore also the indicator's coordinates.
        mStrip.addView(mTitleContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScrollView.addView(mStrip, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            // Only titles that are Views are added. Counts elsewhere use the container's child
            // count, which can be less than the adapter's count.
            if (titleView instanceof View) {
                mTitleContainer.addView((View) titleView,
                        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
            }
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mStrip.addView((View) mIndicator, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Clamps a selection the new titles no longer reach: index 4 with 3 titles becomes 2. With
        // no titles it becomes 0, and the loops below do nothing.
        if (mCurrentIndex >= mTitleContainer.getChildCount()) {
            mCurrentIndex = Math.max(0, mTitleContainer.getChildCount() - 1);
        }
        // Sets the selected colour and the fully settled look at once, with no transition, for a
        // freshly built strip.
        markSelected(mCurrentIndex);
        settleTitles(mCurrentIndex);
        if (mIndicator != null) {
            mIndicator.onPageSelected(mCurrentIndex);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super lays out the children recursively, so the titles' bounds are final when they are
        // read below.
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) {
            return;
        }
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mRight = v.getRight();
            mPositionDataList.add(data);
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
        }
        // Only when idle does the strip jump straight to the current title, so a relayout during a
        // drag does not fight the scroll tracking.
        if (mScrollState == ScrollState.SCROLL_STATE_IDLE) {
            scrollToTitle(mCurrentIndex, 0f, false);
        }
    }

    private IPagerTitleView titleAt(int index) {
        // The cast holds because init adds only title views that implement IPagerTitleView.
        return (IPagerTitleView) mTitleContainer.getChildAt(index);
    }

    private void markSelected(int index) {
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == index) {
                titleAt(i).onSelected(i, count);
            } else {
                titleAt(i).onDeselected(i, count);
            }
        }
    }

    /**
     * Gives the title at index its full selected look and every other title the plain one.
     */
    private void settleTitles(int index) {
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == index) {
                titleAt(i).onEnter(i, count, 1f, true);
            } else {
                titleAt(i).onLeave(i, count, 1f, true);
            }
        }
    }

    /**
     * Scrolls the strip so that the point between title index and the next one (at offset) is in
     * the middle.
     */
    private void scrollToTitle(int index, float offset, boolean smooth) {
        // Before the first layout there are no bounds, so nothing scrolls.
        if (mScrollView == null || mPositionDataList.isEmpty()) {
            return;
        }
        int last = mPositionDataList.size() - 1;
        // Indexes are clamped. At the last title, next equals current and the offset has no
        // effect.
        PositionData current = mPositionDataList.get(Math.min(Math.max(index, 0), last));
        PositionData next = mPositionDataList.get(Math.min(Math.max(index + 1, 0), last));
        float center = current.horizontalCenter() + (next.horizontalCenter() - current.horizontalCenter()) * offset;
        // Example: centres 100 and 300 at offset 0.25 give 150. With a 400-pixel-wide scroll view
        // x is -50, which HorizontalScrollView keeps in range, leaving it at 0.
        int x = (int) (center - mScrollView.getWidth() / 2f);
        if (smooth) {
            mScrollView.smoothScrollTo(x, 0);
        } else {
            mScrollView.scrollTo(x, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mTitleContainer == null) {
            return;
        }
        float scroll = position + positionOffset;
        // Example: moving from 1.2 to 1.3 counts as left to right. An equal value also counts as
        // left to right.
        boolean leftToRight = scroll >= mLastScroll;
        mLastScroll = scroll;
        int count = mTitleContainer.getChildCount();
        // At offset 0.3 on position 2, title 2 gets leave 0.3, title 3 gets enter 0.3, and all
        // others are fully left.
        for (int i = 0; i < count; i++) {
            if (i == position) {
                titleAt(i).onLeave(i, count, positionOffset, leftToRight);
            } else if (i == position + 1) {
                titleAt(i).onEnter(i, count, positionOffset, leftToRight);
            } else {
                titleAt(i).onLeave(i, count, 1f, leftToRight);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // Not smooth, because these events arrive every frame and each jump is small.
        scrollToTitle(position, positionOffset, false);
    }

    @Override
    public void onPageSelected(int position) {
        if (mTitleContainer == null) {
            return;
        }
        // The index is recorded even mid-drag. While the pager moves, the titles are driven by
        // onPageScrolled, so settling waits until the state returns to idle.
        mCurrentIndex = position;
        markSelected(position);
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        if (mScrollState == ScrollState.SCROLL_STATE_IDLE) {
            settleTitles(position);
            scrollToTitle(position, 0f, true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Stored first, so that onLayout and onPageSelected see whether the pager is moving.
        mScrollState = state;
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
        // When a scroll ends, the titles settle on the selected page and the strip glides to
        // centre it.
        if (state == ScrollState.SCROLL_STATE_IDLE && mTitleContainer != null) {
            settleTitles(mCurrentIndex);
            scrollToTitle(mCurrentIndex, 0f, true);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        mAttached = true;
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
        // Detaching keeps the current views; it only stops later rebuilds.
        mAttached = false;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mAttached) {
            init();
        }
    }
}
