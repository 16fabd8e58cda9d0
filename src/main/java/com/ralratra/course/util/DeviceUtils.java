/*
 * Reads the display width in pixels, not density-independent units, from the context's resource
 * display metrics.
 */
package com.ralratra.course.util;

import android.content.Context;

public class DeviceUtils {

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
