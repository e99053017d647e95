/* Stand-in: the 7moor customer-service chat SDK (a chat service, not served here). Only the members that the app calls; no chat is opened. */
package com.moor.imkf.utils;

import android.app.Application;

public class YKFUtils {
    public static void init(Application application) {
    }
}
