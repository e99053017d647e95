/* Stand-in: the ByteDance (Ocean Engine) AppLog ad-attribution SDK (an analytics service, not served here). Only the members that the app calls; nothing is recorded or sent. */
package com.bytedance.applog;

import android.content.Context;

public class AppLog {
    private static final AppLog instance = new AppLog();

    public static AppLog getInstance() {
        return instance;
    }

    public static void setEncryptAndCompress(boolean enabled) {
    }

    public static void init(Context context, InitConfig config) {
    }
}
