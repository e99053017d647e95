/*
 * Shows short toasts from a string or a string resource, using the application context and
 * skipping silently when the context is null.
 */
package com.welvavik.huazan.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示；context 为 null（如 Fragment 已脱离）时不显示
 */
public class CustomerToast {

    public static void showToast(Context context, String content) {
        if (context == null) {
            return;
        }
        // The application context is passed, so the toast holds no reference to the caller's
        // context.
        Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
