/*
 * Receives the WeChat Pay result: onCreate and onNewIntent pass the incoming intent to the SDK,
 * which calls back onResp. onResp routes a payment response to the live checkout screen or to a
 * result screen, and then the activity finishes itself.
 */
package com.welvavik.huazan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvavik.huazan.base.App;
import com.welvavik.huazan.jd.mycar.Pay_fail1;
import com.welvavik.huazan.jd.mycar.Pay_succ1;
import com.welvavik.huazan.utils.ListenerManager;
import com.welvavik.huazan.utils.SharedPreferencesUtil;
import com.welvavik.huazan.view.PayActivity;

/**
 * 微信支付结果（微信按类名回调）。errCode 0 为成功：结算页还在时把结果发给它（"微信支付成功"），
 * 否则按 pref "orderid"（发起支付时存的 out_trade_no）打开 Pay_succ1；未成功时打开 Pay_fail1。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, App.WX_APPID);
        // handleIntent dispatches to onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this result, not the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types go straight to finish().
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String orderid = SharedPreferencesUtil.getPreference(this, "orderid");
            // On success a live checkout screen takes precedence: the message is sent and no
            // result screen opens. A failure opens Pay_fail1 whether or not the checkout screen
            // exists.
            if (PayActivity.instance != null && resp.errCode == 0) {
                ListenerManager.getInstance().sendBroadCast("PayActivity", "微信支付成功");
            } else if (resp.errCode == 0) {
                Intent intent = new Intent(this, Pay_succ1.class);
                intent.putExtra("type", "1");
                intent.putExtra("orderid", orderid);
                intent.putExtra("zffs", "微信支付");
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, Pay_fail1.class);
                intent.putExtra("type", "2");
                intent.putExtra("orderid", orderid);
                startActivity(intent);
            }
        }
        // Reached for every response, so the activity closes itself after handling any of them.
        finish();
    }
}
