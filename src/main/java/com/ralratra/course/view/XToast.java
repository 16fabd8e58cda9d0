/*
 * Shows each message as a short toast on the application context held in MyApp. info, success and
 * error look the same. Call them from a thread with a looper, such as the main thread.
 */
package com.ralratra.course.view;

import android.widget.Toast;

import com.ralratra.course.MyApp;

/**
 * Short messages on the application context.
 */
public class XToast {

    public static void info(String message) {
        show(message);
    }

    public static void success(String message) {
        show(message);
    }

    public static void error(String message) {
        show(message);
    }

    private static void show(String message) {
        Toast.makeText(MyApp.context, message, Toast.LENGTH_SHORT).show();
    }
}
