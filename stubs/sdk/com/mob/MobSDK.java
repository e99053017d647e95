/* Stand-in: the MobTech SecVerify one-tap sign-in SDK (a mobile-operator service, not served here). Only the members that the app calls; no operator answers, so every verification fails and the app falls back to SMS login. */
package com.mob;

public class MobSDK {
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
