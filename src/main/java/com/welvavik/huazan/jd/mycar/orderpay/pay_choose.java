/*
 * Turns the checkout data into an order and then hands payment to the Alipay or WeChat SDK. The
 * confirm button picks the payment id. submitOrder posts the order once and stores order_id, and
 * xutils_zf fetches the payment parameters for that order. Alipay runs payV2 on a worker thread
 * and reports back through mHandler, which opens the success or failure screen and finishes.
 * WeChat receives a PayReq through api, and nothing in this class receives its result. order_id,
 * order_sn and api are shared across these steps.
 */
package com.welvavik.huazan.jd.mycar.orderpay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.App;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.mycar.Pay_fail1;
import com.welvavik.huazan.jd.mycar.Pay_succ1;
import com.welvavik.huazan.jd.mycar.alipay.PayResult;
import com.welvavik.huazan.utils.ListenerManager;
import com.welvavik.huazan.utils.SharedPreferencesUtil;
import com.welvavik.huazan.view.PayActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 选择支付方式（支付宝/微信）。extras：data 为结算页的 order_c（String[26]），from_direct_buy 为 "1" 立即购买或 "0" 购物车。
 * 确认后先提交订单（flow.php act=done），再按订单取支付参数（user.php act=ajax_order_pay，14 支付宝 / 13 微信）。
 */
public class pay_choose extends BaseActivity {
    /**
     * Message id that zfb uses to tag the Alipay result for mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    String[] order_c;
    String from_direct_buy;
    String order_id = "";//提交成功后的订单id，再次支付不重复下单
    String order_sn = "";
    /**
     * The Alipay order string from the server, set just before zfb reads it on the worker thread.
     */
    String oder_info;
    RadioButton rb_zfb;
    /**
     * Created only when WeChat is chosen; the WeChat branch of xutils_zf relies on it already
     * being set.
     */
    IWXAPI api;

    /**
     * This handler is created with the activity, on the main thread, so the result screens are
     * started there even though payV2 returns on a worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // The map is the payV2 return value posted by zfb.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    // 结算页还在时由它打开支付成功页，否则打开 Pay_succ1
                    if (PayActivity.instance != null) {
                        ListenerManager.getInstance().sendBroadCast("PayActivity", "成功");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("type", "1");
                        // order_sn here is the out_trade_no from the payment response, which
                        // replaced the number returned by submitOrder.
                        intent.putExtra("orderid", order_sn);
                        intent.putExtra("zffs", "支付宝");
                        intent.setClass(pay_choose.this, Pay_succ1.class);
                        startActivity(intent);
                    }
                } else {
                    // Every status other than 9000 lands here, and so does a null status.
                    toast("支付失败");
                    Intent intent = new Intent();
                    intent.putExtra("type", "2");
                    intent.putExtra("orderid", order_sn);
                    intent.setClass(pay_choose.this, Pay_fail1.class);
                    startActivity(intent);
                }
                // Finishing in both branches means pressing back skips this payment choice.
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.pay_choose);
        getTitleView().setTitleText("选择支付方式");
        Bundle bundle = getIntent().getExtras();
        order_c = bundle.getStringArray("data");
        // Defaults to "1" when the extra is absent.
        from_direct_buy = bundle.getString("from_direct_buy", "1");
        TextView te_price = findViewById(R.id.paych_teprice);
        // Index 24 of order_c holds the amount shown here; the other indexes used are mapped in
        // submitOrder.
        te_price.setText("￥" + order_c[24]);
        rb_zfb = findViewById(R.id.paych_rbzfb);
        findViewById(R.id.paych_teok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rb_zfb.isChecked()) {
                    submitOrder("14");
                } else {
                    api = WXAPIFactory.createWXAPI(pay_choose.this, App.WX_APPID);
                    api.registerApp(App.WX_APPID);
                    // Needs an installed WeChat new enough to pay; otherwise only the toast
                    // appears and no order is submitted.
                    if (api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {
                        submitOrder("13");
                    } else {
                        toast("亲，请下载微信app才可以微信支付");
                    }
                }
            }
        });
    }

    private String orderValue(int index) {
        // Null entries become empty strings, so every form field is sent with a value.
        return order_c[index] == null ? "" : order_c[index];
    }

    //提交订单
    private void submitOrder(final String payment_id) {
        // Once an order exists, a later confirm on this screen skips creating another order and
        // only fetches payment parameters, possibly for the other payment method.
        if (!TextUtils.isEmpty(order_id)) {
            xutils_zf(order_id, payment_id);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("act", "done");
        map.put("from_direct_buy", from_direct_buy);
        // Index-to-field mapping into order_c: indexes 2, 4, 11, 12 and 16 to 23 are not sent, and
        // index 24 is only displayed.
        map.put("consignee", orderValue(0));
        map.put("tel", orderValue(1));
        map.put("address", orderValue(3));
        map.put("buyer", orderValue(5));
        map.put("buyertel", orderValue(6));
        map.put("bonus_sn", orderValue(7));
        map.put("province", orderValue(8));
        map.put("city", orderValue(9));
        map.put("district", orderValue(10));
        map.put("card_message", orderValue(13));
        map.put("postscript", orderValue(14));
        map.put("service_no", orderValue(15));
        map.put("men_delivery", orderValue(25));
        Xutils_Get_Post.getInstance().post("https://app.shop.example/api_mobile/flow.php", map, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        order_id = data.getString("order_id");
                        order_sn = data.getString("order_sn");
                        // payment_id is carried through from the button, so the same choice drives
                        // the parameter request.
                        xutils_zf(order_id, payment_id);
                    } else {
                        // A status other than "1" shows the server message and leaves order_id
                        // empty, so the next confirm posts the order again.
                        toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged; no dialog or screen change follows.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }
        });
    }

    //取支付参数
    private void xutils_zf(String orderid, final String payment_id) {
        // The order id and payment id are appended to the query string as they are; they come from
        // the server response and from the fixed button codes.
        String url = "https://app.shop.example/api_mobile/user.php?act=ajax_order_pay&order_id=" + orderid + "&payment_id=" + payment_id;
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (payment_id.equals("14")) {
                            JSONObject alipay = data.getJSONObject("alipay");
                            // order_sn is overwritten with the payment trade number, which is the
                            // number the result screens show.
                            order_sn = alipay.getString("out_trade_no");
                            oder_info = alipay.getString("order_string");
                            zfb();
                        } else {
                            JSONObject wechat = data.getJSONObject("wechat");
                            order_sn = wechat.getString("out_trade_no");
                            // Saved under orderid in shared preferences because the WeChat result
                            // never reaches mHandler.
                            SharedPreferencesUtil.setPreference(pay_choose.this, "orderid", order_sn);
                            PayReq req = new PayReq();
                            req.appId = App.WX_APPID;
                            req.partnerId = wechat.getString("mch_id");
                            req.prepayId = wechat.getString("prepay_id");
                            req.nonceStr = wechat.getString("nonce_str");
                            req.timeStamp = wechat.getString("timestamp");
                            // WeChat Pay's fixed package value; the signed fields come from the
                            // server.
                            req.packageValue = "Sign=WXPay";
                            req.sign = wechat.getString("sign");
                            req.extData = "app data";
                            // api was created and registered in the confirm click before the "13"
                            // request was made.
                            api.sendReq(req);
                        }
                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }
        });
    }

    //支付宝支付，payV2 须在子线程调用
    private void zfb() {
        // payV2 blocks until the Alipay flow ends; its map is posted back to mHandler so the UI
        // work runs on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(pay_choose.this);
                Map<String, String> result = alipay.payV2(oder_info, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

}
