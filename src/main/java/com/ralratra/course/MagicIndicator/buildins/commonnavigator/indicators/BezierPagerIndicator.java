/*
 * Draws the indicator from the title bounds the navigator shares. onDraw places two circles and a
 * neck between the centres of title mPosition and the next title, using mOffset. The two
 * interpolators make one dot lead and grow while the other trails and shrinks. Scroll events set
 * the position directly. A selection is only recorded during a scroll and applied when the state
 * returns to idle.
 */
package com.ralratra.course.MagicIndicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.ralratra.course.MagicIndicator.ScrollState;
import com.ralratra.course.MagicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ralratra.course.MagicIndicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The dot under the selected title. While the pages scroll it stretches towards the next title as
 * two dots joined by a curved neck (one leading and growing, one trailing and shrinking), then
 * settles as one dot. With several colours the dot takes the colour of its page.
 */
public class BezierPagerIndicator extends View implements IPagerIndicator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Accelerate starts slowly and decelerate starts quickly. The lead dot moves on the
     * decelerating curve, so it runs ahead; the tail moves on the accelerating curve, so it lags.
     */
    private final Interpolator mStartInterpolator = new AccelerateInterpolator();
    private final Interpolator mEndInterpolator = new DecelerateInterpolator();
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    private final float mMaxCircleRadius;
    private final float mMinCircleRadius;
    private final float mYOffset;
    private List<PositionData> mPositionDataList = new ArrayList<>();
    private List<Integer> mColors = new ArrayList<>();
    private int mPosition;
    private float mOffset;
    private int mSelected;
    private int mScrollState = ScrollState.SCROLL_STATE_IDLE;

    public BezierPagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes in pixels from dp: at density 2 the radii are 7 and 4 and the bottom gap is 3.
        mMaxCircleRadius = 3.5f * density;
        mMinCircleRadius = 2f * density;
        mYOffset = 1.5f * density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Colours cycle by title index. With none set, the paint keeps its current colour.
     */
    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositionDataList.isEmpty()) {
            return;
        }
        int last = mPositionDataList.size() - 1;
        int index = Math.min(Math.max(mPosition, 0), last);
        float current = mPositionDataList.get(index).horizontalCenter();
        // At the last title next equals current, so both dots stay on that title.
        float next = mPositionDataList.get(Math.min(index + 1, last)).horizontalCenter();
        // Example at density 1, offset 0.5, centres 100 and 300: decelerate gives 0.75 and
        // accelerate 0.25. The lead is then at 250 and the tail at 150, and both radii are 2.375.
        // At offset 0 the tail is the full 3.5 dot.
        float leadX = current + (next - current) * mEndInterpolator.getInterpolation(mOffset);
        float tailX = current + (next - current) * mStartInterpolator.getInterpolation(mOffset);
        float leadRadius = mMinCircleRadius + (mMaxCircleRadius - mMinCircleRadius) * mStartInterpolator.getInterpolation(mOffset);
        float tailRadius = mMaxCircleRadius + (mMinCircleRadius - mMaxCircleRadius) * mEndInterpolator.getInterpolation(mOffset);
        // Puts the largest dot's bottom edge mYOffset above the view's bottom.
        float y = getHeight() - mMaxCircleRadius - mYOffset;

        if (!mColors.isEmpty()) {
            // Example with 3 colours at index 4: the blend runs from colour 1 to colour 2 as the
            // offset grows.
            int from = mColors.get(index % mColors.size());
            int to = mColors.get((index + 1) % mColors.size());
            mPaint.setColor((Integer) mArgbEvaluator.evaluate(mOffset, from, to));
        }

        canvas.drawCircle(tailX, y, tailRadius, mPaint);
        canvas.drawCircle(leadX, y, leadRadius, mPaint);
        mPath.reset();
        float middle = (tailX + leadX) / 2;
        // The neck runs from the tail's top to the lead's top, down the lead, and back to the
        // tail's bottom. Its control points on the centre line pinch it in the middle.
        mPath.moveTo(tailX, y - tailRadius);
        mPath.quadTo(middle, y, leadX, y - leadRadius);
        mPath.lineTo(leadX, y + leadRadius);
        mPath.quadTo(middle, y, tailX, y + tailRadius);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mSelected = position;
        // During a scroll only the selection is recorded; the drawn position keeps following
        // scroll events until idle.
        if (mScrollState == ScrollState.SCROLL_STATE_IDLE) {
            mPosition = position;
            mOffset = 0f;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        // On idle the dot snaps to the selected title as a single dot.
        if (state == ScrollState.SCROLL_STATE_IDLE) {
            mPosition = mSelected;
            mOffset = 0f;
            invalidate();
        }
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Keeps the navigator's list itself, so later in-place updates show up on the next draw.
        mPositionDataList = dataList;
        invalidate();
    }
}
