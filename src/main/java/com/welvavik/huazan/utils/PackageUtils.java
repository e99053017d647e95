/*
 * Reads the app's version name and version code for the current package.
 */
package com.welvavik.huazan.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    /**
     * Delegates to StringUtils, so both classes give the same name.
     */
    public static String getVersionName(Context context) {
        return StringUtils.getVersionName(context);
    }

    /**
     * 当前应用的版本号，取不到时为 0
     */
    public static int getVersionCode(Context context) {
        try {
            // Flag 0 requests only the basic package info, which already holds versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
