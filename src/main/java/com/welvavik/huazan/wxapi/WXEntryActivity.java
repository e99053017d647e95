/*
 * Receives WeChat callbacks and, for a login, turns the returned authorization code into a
 * signed-in session. onCreate reads the isfenx preference written before the request, and only for
 * a login hands the intent to the WeChat API, which calls onResp. onResp accepts only a successful
 * SendAuth response whose state ThirdLoginHelper.consumeState matches, then posts code and state
 * to the server from a new thread. On a successful reply the user is logged in, other login
 * screens are closed, and the binding screen opens if needed; rejected responses, failed requests
 * and non-success statuses finish the activity.
 */
package com.welvavik.huazan.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.mob.secverify.SecVerify;
import com.welvavik.huazan.R;
import com.welvavik.huazan.helper.ThirdLoginHelper;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.percenter.loginpho.Login_per;
import com.welvavik.huazan.jd.percenter.loginpho.QuickLoginActivivty;
import com.welvavik.huazan.jd.percenter.wx_bdgh;
import com.welvavik.huazan.jd.wode;
import com.welvavik.huazan.utils.SharedPreferencesUtil;
import com.welvavik.huazan.view.CustomerToast;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {
    private IWXAPI api;
    /**
     * Set once in onCreate; true means the callback belongs to a share, and onResp then only
     * closes the screen.
     */
    private boolean isfenx;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxentryactivity);
        // Any value other than exactly "true", including a missing preference, is treated as a
        // login callback.
        isfenx = TextUtils.equals(SharedPreferencesUtil.getPreference(this, "isfenx"), "true");
        // 分享时不处理登录回调
        if (!isfenx) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            // handleIntent dispatches the incoming intent to onReq or onResp on this activity.
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            // When WeChat delivers a message, the app's launch activity is started.
            Intent iLaunchMyself = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {

        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject appdata = (WXAppExtendObject) msg.mediaObject;
        }

    }

    @Override
    public void onReq(BaseReq req) {
    }


    @Override
    public void onResp(final BaseResp resp) {
        Log.e("WXEntryActivity", resp.errCode + "");
        if (isfenx) {//分享时的微信页面，立即关闭
            finish();
        } else {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // The state check runs before any network work; since consumeState clears the
                    // stored value, a second delivery of the same response is rejected and simply
                    // closes the screen.
                    if (!(resp instanceof SendAuth.Resp)
                            || !ThirdLoginHelper.consumeState(((SendAuth.Resp) resp).state)) {
                        finish();
                        break;
                    }
                    // The server call runs off the main thread so onResp returns at once; the
                    // activity stays open until the reply handler finishes it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String code = ((SendAuth.Resp) resp).code;
                            String state = ((SendAuth.Resp) resp).state;
                            httpPost_getcode(code, state);
                        }
                    }).start();
                    break;
                default:
                    finish();
                    break;
            }
        }


    }

    /**
     * Sends the code and state with act naming the WeChat authorize action; the outcome arrives in
     * the XCallBack below, which decides when this activity closes.
     */
    public void httpPost_getcode(String code, String state) {
        HashMap<String, String> params = new HashMap<>();
        params.put("act", "app_wechat_login_authorize");
        params.put("code", code);
        params.put("state", state);
        Xutils_Get_Post.getInstance().post("https://app2.shop.example/api_mobile/user.php", params, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    // Only status 1 logs the user in; any other status goes straight to finish.
                    if (status == 1) {

                        String uid = jsonObject.getString("uid");
                        UiHelper.LoginOK(WXEntryActivity.this,uid,"");
                        //qiuckLogin关闭
                        if (QuickLoginActivivty.GetInstace() != null) {
                            QuickLoginActivivty.GetInstace().finish();
                        }
                        if (Login_per.GetInstance() != null) {
                            Login_per.GetInstance().finish();
                            //本机号码关闭
                            SecVerify.finishOAuthPage();
                        }
                        if (wode.GetInstance() != null) {
                            //本机号码关闭
                            SecVerify.finishOAuthPage();
                            wode.handler.sendEmptyMessage(3);
                        }
                        JSONObject data = jsonObject.getJSONObject("data");
                        // is_binding_account is compared with the string "true"; any other value
                        // opens wx_bdgh with type "2" and source 1 before this activity finishes.
                        String is_bind = data.getString("is_binding_account");
                        if (!is_bind.equals("true")) {
                            //去绑定
                            Intent intent = new Intent(WXEntryActivity.this, wx_bdgh.class);
                            intent.putExtra("type", "2");
                            intent.putExtra("source", 1);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    }
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String ex) {
                CustomerToast.showToast(WXEntryActivity.this, ex);
                finish();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }
        });
    }


}
