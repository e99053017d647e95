/*
 * Static helpers for small checks used across the app: showing a toast, testing a list for
 * emptiness or an int array for membership, hashing a string with the xUtils MD5 helper, and
 * matching an 11-digit mobile number pattern.
 */
package com.welvavik.huazan.utils;

import android.content.Context;

import com.welvavik.huazan.view.CustomerToast;

import org.xutils.common.util.MD5;

import java.util.List;

public class StringUtil {

    public static void showToast(Context context, String msg) {
        CustomerToast.showToast(context, msg);
    }

    /**
     * null 或没有元素
     */
    public static boolean listIsEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isContain(int[] array, int value) {
        // Linear scan. A null array throws NullPointerException, and an empty array returns false.
        for (int i : array) {
            if (i == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * 32 位小写 md5
     */
    public static String md5(String value) {
        return MD5.md5(value);
    }

    /**
     * 11 位手机号
     */
    public static boolean isMobilePhoneVerify(String phone) {
        // The pattern needs a 1, then a digit from 3 to 9, then exactly nine more digits. A second
        // digit of 2 fails, a 10-digit string fails, and null returns false without matching.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }
}
