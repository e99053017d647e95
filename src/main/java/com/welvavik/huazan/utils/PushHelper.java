/*
 * Declares only a private log tag; the class has no methods.
 */
package com.welvavik.huazan.utils;

/**
 * 推送通知Helper
 *
 */
public class PushHelper {

    private static final String TAG = "PushHelper";
}
