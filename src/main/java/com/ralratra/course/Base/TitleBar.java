/*
 * Wraps the four views of the title bar that a screen's layout includes, so a screen can set text,
 * an icon and click listeners in one chained call. The views are looked up once, in the
 * constructor. The left icon and the left and right texts are made visible by their content
 * setters. The title text's visibility is never touched.
 */
package com.ralratra.course.Base;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratra.course.R;

/**
 * The title bar that each screen's layout includes (layout title_bar); every setter returns the bar.
 */
public class TitleBar {

    private ImageView leftIco;
    private TextView leftText;
    private TextView titleText;
    private TextView rightText;

    /**
     * Must run after the activity's setContentView. Before that, findViewById finds nothing, the
     * fields are null, and every setter throws.
     */
    public TitleBar(Activity activity) {
        leftIco = (ImageView) activity.findViewById(R.id.title_left_ico);
        leftText = (TextView) activity.findViewById(R.id.title_left_text);
        titleText = (TextView) activity.findViewById(R.id.title_text);
        rightText = (TextView) activity.findViewById(R.id.title_right_text);
    }

    /**
     * Only the middle text is set here; unlike the other content setters it leaves visibility as
     * it is.
     */
    public TitleBar setTitleText(String text) {
        titleText.setText(text);
        return this;
    }

    public TitleBar setLeftIco(int resId) {
        leftIco.setImageResource(resId);
        leftIco.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The listener setters only attach the listener. Call the matching content setter as well if
     * the view has to appear.
     */
    public TitleBar setLeftIcoListening(View.OnClickListener listener) {
        leftIco.setOnClickListener(listener);
        return this;
    }

    public TitleBar setTiltleLeft(String text) {
        leftText.setText(text);
        leftText.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBar setLeftTextListening(View.OnClickListener listener) {
        leftText.setOnClickListener(listener);
        return this;
    }

    public TitleBar setTitleRight(String text) {
        rightText.setText(text);
        rightText.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBar setRightTextListening(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
        return this;
    }
}
