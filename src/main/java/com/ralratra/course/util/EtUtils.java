/*
 * A whole-string regex match that is false for null input, and a blank check on an edit box that
 * ignores surrounding whitespace.
 */
package com.ralratra.course.util;

import android.widget.EditText;

import java.util.regex.Pattern;

public class EtUtils {

    public static boolean isMatchered(String regex, String input) {
        return input != null && Pattern.matches(regex, input);
    }

    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().length() == 0;
    }
}
