package com.lzy.okgo.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Replacement for OkGo's HttpUtils (com.lzy.net:okgo is not served): BindPhonePopWin only uses it to run a
 * toast on the main thread.
 */
public class HttpUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
