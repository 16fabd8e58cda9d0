package com.umeng.analytics;

import android.content.Context;

/**
 * Plain stand-in for Umeng analytics (the served SDK's classes fail bytecode verification under
 * Robolectric): page and session reports go nowhere.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
