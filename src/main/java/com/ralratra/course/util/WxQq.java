/*
 * Tells whether an app is installed by asking the package manager for its package info. A result
 * means true, and NameNotFoundException means false. The two public methods pass fixed package
 * names to that single private check.
 */
package com.ralratra.course.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether WeChat or QQ is installed, for the share error messages.
 */
public class WxQq {

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // The returned info is ignored; all that matters is whether the call throws.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
