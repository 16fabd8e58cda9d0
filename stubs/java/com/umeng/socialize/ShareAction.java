package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for Umeng social's ShareAction (com.umeng.socialize, not served): sharing a web page to
 * QQ/WeChat. No platform app is reached; the share is reported as done: onStart, then onResult, for the
 * platform set with setPlatform (share()) or the first one of the display list (open(), the share panel,
 * where the user picks the first platform).
 */
public class ShareAction {

    private final Handler main = new Handler(Looper.getMainLooper());
    private UMWeb web;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... displayList) {
        this.displayList = displayList;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        report(platform);
    }

    public void open() {
        report(displayList != null && displayList.length > 0 ? displayList[0] : null);
    }

    private void report(final SHARE_MEDIA media) {
        if (listener == null || media == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(media);
                listener.onResult(media);
            }
        });
    }
}
