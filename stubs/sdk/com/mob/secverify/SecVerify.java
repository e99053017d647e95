/* Stand-in: the MobTech SecVerify one-tap sign-in SDK (a mobile-operator service, not served here). Only the members that the app calls; no operator answers, so every verification fails and the app falls back to SMS login. */
package com.mob.secverify;

import com.mob.secverify.common.exception.VerifyException;

public class SecVerify {
    public static void setTimeOut(int timeoutMillis) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void preVerify(OperationCallback<Void> callback) {
        callback.onFailure(new VerifyException("One-tap sign-in is not available: no mobile operator service here"));
    }

    /** No authorization page is ever opened here, so there is none to close. */
    public static void finishOAuthPage() {
    }
}
