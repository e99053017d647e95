/*
 * Converts dp and sp to pixels using the display metrics captured by init. Calling either
 * conversion before init fails because metrics is still null.
 */
package com.welvavik.huazan.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp/sp 转 px，init(Context) 之后可用
 */
public class SizeUtils {

    private static final SizeUtils instance = new SizeUtils();
    private DisplayMetrics metrics;

    public static SizeUtils getInstance() {
        return instance;
    }

    public void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public int dp2px(int dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, and adding 0.5
        // gives 28.
        return (int) (dp * metrics.density + 0.5f);
    }

    public int sp2px(int sp) {
        return (int) (sp * metrics.scaledDensity + 0.5f);
    }
}
