package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng social's UMShareAPI (com.umeng.socialize, not served): QQ/WeChat sign-in. No
 * platform app is reached; the stand-in answers as a user of that platform who approves the sign-in:
 * onStart, then onComplete with the user's uid, name and iconurl. The uid is fixed per platform
 * ("qq-uid-1001", "wx-uid-2001"); the system property umeng.uid replaces it.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA share_media, final UMAuthListener listener) {
        final boolean qq = share_media == SHARE_MEDIA.QQ;
        final Map<String, String> map = new HashMap<>();
        map.put("uid", System.getProperty("umeng.uid", qq ? "qq-uid-1001" : "wx-uid-2001"));
        map.put("name", qq ? "QQ用户" : "微信用户");
        map.put("iconurl", "http://203.0.113.20:30000/avatar/" + (qq ? "qq" : "wx") + ".png");
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(share_media);
                // action 2 is the real SDK's number for "get platform info"
                listener.onComplete(share_media, 2, map);
            }
        });
    }

    /**
     * The real SDK reads the platform app's answer here; the stand-in has answered already.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
