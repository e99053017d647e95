package com.welvavik.huazan.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 偏好设置读写。getPreference/setPreference use the default SharedPreferences (the same store the
 * screens open with PreferenceManager); the *SharedData methods use a named file. A missing key
 * reads "".
 */
public class SharedPreferencesUtil {

    public static String getPreference(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void setPreference(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String getSharedData(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putSharedData(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void cleanShareData(Context context, String file) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
