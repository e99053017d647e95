/* Stand-in: the MobTech SecVerify one-tap sign-in SDK (a mobile-operator service, not served here). Only the members that the app calls; no operator answers, so every verification fails and the app falls back to SMS login. */
package com.mob.tools.utils;

import android.content.Context;

public class ResHelper {
    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
