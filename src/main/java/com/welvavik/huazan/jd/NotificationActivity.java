/*
 * Declares an activity whose only behaviour comes from BaseActivity, plus a log tag.
 */
package com.welvavik.huazan.jd;

import com.welvavik.huazan.base.BaseActivity;

public class NotificationActivity extends BaseActivity {
    private static final String TAG = "NotificationActivity";
}
