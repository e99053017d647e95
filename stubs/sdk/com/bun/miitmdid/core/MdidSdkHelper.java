/* Stand-in: the MSA (Mobile Security Alliance) device-id (OAID) SDK (not served here). Only the members that the app calls; every device is reported as not supported. */
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    /** The code that the app (helper/MiitHelper) reads as "device not supported"; no callback follows it. */
    private static final int DEVICE_NOT_SUPPORTED = 1008612;

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        return DEVICE_NOT_SUPPORTED;
    }
}
