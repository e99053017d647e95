/* Stand-in: the MSA (Mobile Security Alliance) device-id (OAID) SDK (not served here). Only the members that the app calls; every device is reported as not supported. */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
