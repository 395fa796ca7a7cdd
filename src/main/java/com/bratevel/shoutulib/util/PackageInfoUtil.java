/*
 * Caches versionCode and versionName in static fields; until init runs, or if the lookup fails,
 * they read as 0 and the empty string.
 */
package com.bratevel.shoutulib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's own version, read once by init at start.
 */
public class PackageInfoUtil {
    private static int versionCode;
    private static String versionName = "";

    public static void init(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            // versionName can be null when the manifest sets none, and that null then replaces the
            // empty default.
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogSuperUtil.i("Tag", "e=" + e);
        }
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }
}
