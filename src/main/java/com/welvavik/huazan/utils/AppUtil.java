/*
 * Returns the current time in epoch milliseconds as a decimal string, for use as a timestamp.
 */
package com.welvavik.huazan.utils;

/**
 * 扩展功能类，包括获取时间字符串
 *
 */
public class AppUtil {
    public static String getMillisStr() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static void Log(String msg) {
    }

}
