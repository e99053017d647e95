/*
 * Starts a WeChat sign-in request and keeps a one-time state token so the reply can be matched to
 * it. LoginByWeixin checks that WeChat is installed, hashes the open id with a random nonce into a
 * state, stores it in the static pendingState under the class lock, and sends the request.
 * consumeState, called later from the callback, compares that state and clears it.
 */
package com.welvavik.huazan.helper;

import android.content.Context;
import android.widget.Toast;

import com.welvavik.huazan.base.App;
import com.welvavik.huazan.utils.SharedPreferencesUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.common.util.MD5;

import java.security.SecureRandom;

public class ThirdLoginHelper {
    Context activity;
    static ThirdLoginHelper instance;
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Only the latest request's state is kept, so starting a second login before the first reply
     * arrives makes that first reply fail the check.
     */
    private static String pendingState;

    public ThirdLoginHelper(Context ac) {
        activity = ac;
    }

    public static ThirdLoginHelper getInstance(Context ac) {
        // the shared instance is never stored, so a new helper is made each time
        return instance == null ? new ThirdLoginHelper(ac) : instance;
    }

    public void LoginByWeixin() {
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(activity,"YOUR_WECHAT_APP_ID");
        if(!mWxApi.isWXAppInstalled()){
            //提醒用户没有安装微信
            Toast.makeText(activity, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        SharedPreferencesUtil.setPreference(activity, "isfenx", "false");
        String uid = App.getInstance().getOpenId();
        String nonce = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        String      state = MD5.md5("wechat_login" + uid + nonce);
        synchronized (ThirdLoginHelper.class) {
            pendingState = state;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        mWxApi.sendReq(req);

    }

    /**
     * Clears the stored state whether or not it matches, so each state is accepted at most once; a
     * null stored value never matches.
     */
    public static synchronized boolean consumeState(String state) {
        String expected = pendingState;
        pendingState = null;
        return expected != null && expected.equals(state);
    }
}
