/* Stand-in: the ByteDance (Ocean Engine) ad-conversion SDK BDConvert (an ad attribution service, not served here). Only the members that the app calls; nothing is recorded or sent. */
package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.applog.AppLog;

public class BDConvert {
    private static final BDConvert instance = new BDConvert();

    public static BDConvert getInstance() {
        return instance;
    }

    public void init(Context context, AppLog appLog) {
    }
}
