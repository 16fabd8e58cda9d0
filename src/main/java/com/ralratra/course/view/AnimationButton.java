/*
 * A text view drawn as a rounded, theme-coloured button with centred white text. Taps go to one
 * optional listener. start() runs a 300 ms shrink and fade, restores the button and then notifies
 * the listener. Taps are not passed on while the animation runs, because the view stays
 * unclickable until it ends. With no listener set, a tap and the end of the animation have no
 * further effect.
 */
package com.ralratra.course.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ralratra.course.R;

/**
 * The login button of the login screen: shows its text, reports a tap to the listener, and on start()
 * shrinks and fades for a moment, then tells the listener that the animation has finished.
 */
public class AnimationButton extends TextView {

    private AnimationButtonListener listener;

    public AnimationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setColor(getResources().getColor(R.color.App_theme));
        // A 24 dp corner converted to pixels, for example 72 px at density 3.
        background.setCornerRadius(24 * getResources().getDisplayMetrics().density);
        setBackground(background);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickListener();
                }
            }
        });
    }

    public void setAnimationButtonListener(AnimationButtonListener listener) {
        this.listener = listener;
    }

    public void start() {
        // While unclickable, the view ignores taps, so the listener hears no click until the
        // animation has ended.
        setClickable(false);
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.6f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value runs from 1 down to 0.6 and drives both the horizontal scale and the
                // alpha; the height does not change.
                float value = (float) animation.getAnimatedValue();
                setScaleX(value);
                setAlpha(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The full look and clickability come back before animationFinish, so the listener
                // finds a usable button.
                setScaleX(1f);
                setAlpha(1f);
                setClickable(true);
                if (listener != null) {
                    listener.animationFinish();
                }
            }
        });
        animator.start();
    }

    public interface AnimationButtonListener {
        void onClickListener();

        void animationFinish();
    }
}
