package com.ralratra.course.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The register button of the register screen: the same button as the login screen's AnimationButton.
 */
public class AnimationRegisButton extends AnimationButton {

    public AnimationRegisButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
