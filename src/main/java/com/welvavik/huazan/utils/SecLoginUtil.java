/*
 * Starts phone-number login. Prefetech asks SecVerify to pre-fetch the device number, then opens
 * the one-tap login screen on success or the SMS-code login screen on failure. The held activity
 * launches whichever screen applies once the callback returns.
 */
package com.welvavik.huazan.utils;

import android.app.Activity;
import android.content.Intent;

import com.mob.secverify.OperationCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.common.exception.VerifyException;
import com.welvavik.huazan.jd.percenter.loginpho.Login_per;
import com.welvavik.huazan.jd.percenter.loginpho.QuickLoginActivivty;

/**
 * 本机号码一键登录：先预取号，成功进一键登录页，失败（无运营商网络等）走短信验证码登录。
 */
public class SecLoginUtil {
    /**
     * Kept for the asynchronous callback, which launches the next screen from it.
     */
    Activity activity;

    public SecLoginUtil(Activity activity) {
        this.activity = activity;
    }

    public void Prefetech() {
        SecVerify.preVerify(new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
                //预取号成功
                activity.startActivity(new Intent(activity, QuickLoginActivivty.class));
            }

            @Override
            public void onFailure(VerifyException e) {
                //预取号失败，用短信验证码登录
                activity.startActivity(new Intent(activity, Login_per.class));
            }
        });
    }
}
