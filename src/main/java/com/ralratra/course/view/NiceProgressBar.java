/*
 * Draws a rounded grey track with a green fill and writes the value as text at the right. Callers
 * chain setTextMax and showWithPercent, then call show(), which clamps the value to 0..100 and
 * requests a redraw; setting a value alone changes nothing on screen. The height comes from the
 * text size. The bar gets the width left over after space is kept for the widest text, "100.0%".
 */
package com.ralratra.course.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar with its value written beside it. setTextMax takes the value out of
 * 100 (a course's completed percentage); show() draws it.
 */
public class NiceProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * The raw value as set; it is drawn only after show() copies it into shown.
     */
    private float textMax;
    private boolean withPercent;
    /**
     * The clamped value that onDraw and getText use.
     */
    private float shown;

    public NiceProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.rgb(230, 230, 230));
        barPaint.setColor(Color.rgb(47, 223, 189));
        textPaint.setColor(Color.rgb(97, 97, 97));
        // 12 dp in pixels: density, not scaledDensity, so the user's font scale is ignored.
        textPaint.setTextSize(12 * density);
    }

    /**
     * The value the bar fills to, out of 100.
     */
    public NiceProgressBar setTextMax(float textMax) {
        this.textMax = textMax;
        return this;
    }

    /**
     * Whether the value is written with a "%" sign.
     */
    public NiceProgressBar showWithPercent(boolean withPercent) {
        this.withPercent = withPercent;
        return this;
    }

    public void show() {
        // For example, 130 becomes 100, -5 becomes 0, and 42.5 stays 42.5.
        shown = Math.max(0f, Math.min(100f, textMax));
        invalidate();
    }

    /**
     * The text written beside the bar, for example "40%" or "12.5%".
     */
    private String getText() {
        // Whole numbers print without ".0": 40f gives "40", and 12.5f gives "12.5".
        String value = shown == (int) shown ? String.valueOf((int) shown) : String.valueOf(shown);
        return withPercent ? value + "%" : value;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a 36 px text gives 57 px plus padding; resolveSize lets an exact or smaller
        // limit from the parent win.
        int height = (int) (textPaint.getTextSize() * 1.6f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText();
        // The space kept for the text is fixed, so the bar's right end stays put as the value
        // changes.
        float textWidth = textPaint.measureText("100.0%");
        float left = getPaddingLeft();
        // Half a text size is left as a gap between the bar and the text.
        float right = getWidth() - getPaddingRight() - textWidth - textPaint.getTextSize() / 2;
        float centerY = getHeight() / 2f;
        // The bar is half the text size tall, and its radius is half the bar, so the ends are
        // fully round.
        float barHeight = textPaint.getTextSize() / 2;
        float radius = barHeight / 2;
        // If the view is too narrow for any track, only the text is drawn.
        if (right > left) {
            rect.set(left, centerY - barHeight / 2, right, centerY + barHeight / 2);
            canvas.drawRoundRect(rect, radius, radius, trackPaint);
            // The fill is proportional to the value: on a 200 px track, 40 fills 80 px.
            rect.right = left + (right - left) * shown / 100f;
            canvas.drawRoundRect(rect, radius, radius, barPaint);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The text starts at the left of the kept space. Its baseline is moved by the font metrics
        // so the glyphs are centred vertically.
        canvas.drawText(text, getWidth() - getPaddingRight() - textWidth,
                centerY - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
