/*
 * Reads the ANDROID_ID value through the Context's ContentResolver; the result is null when the
 * setting is absent.
 */
package com.welvavik.huazan.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 获取手机信息的工具类
 */
public class MobileInfoUtil {
    private static final String TAG = "DeviceInfo";

    /**
     * 返回设备的 ANDROID_ID 作为设备标识
     */
    public static String getIMEI(Context context) {

        return Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

}
