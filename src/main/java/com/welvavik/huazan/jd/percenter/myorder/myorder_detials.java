/*
 * Shows one order's details and lets the user cancel or pay it. onCreate injects the views and,
 * when online, fetches the order named by the "id" extra; the JSON fills the goods list and the
 * text fields, and hides the delivery-time and fee rows when they are empty or zero. The cancel
 * button calls the delete endpoint, notifies the list screen picked by the "type" extra, then
 * closes this screen. The pay button opens a bottom sheet whose choice, kept in zfb, decides the
 * payment_id sent to the pay endpoint. The response then starts the Alipay SDK on a worker thread,
 * sends a WeChat PayReq, or opens a web page, and the Alipay outcome comes back through mHandler
 * to open a success or failure screen.
 */
package com.welvavik.huazan.jd.percenter.myorder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.App;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.mainactivity.goods.MyListView;
import com.welvavik.huazan.jd.mainactivity.internet_if;
import com.welvavik.huazan.jd.mainactivity.internet_landing;
import com.welvavik.huazan.jd.mycar.Pay_fail1;
import com.welvavik.huazan.jd.mycar.Pay_succ1;
import com.welvavik.huazan.jd.mycar.alipay.PayResult;
import com.welvavik.huazan.view.CusPopWindow;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements internet_landing.re_jk so the no-network view can call re_requestjk to retry the
 * detail load.
 */
public class myorder_detials extends BaseActivity implements internet_landing.re_jk {

    @ViewInject(R.id.oderdta_te1)
    TextView te_qx;
    @ViewInject(R.id.oderdta_te2)
    TextView te_zf;
    @ViewInject(R.id.myorderitem_listview)
    MyListView listview;
    /**
     * Backs the goods list; xutils_getorderdetal fills it in place, so the adapter built over this
     * same list only needs notifyDataSetChanged.
     */
    List<myorder_adaDatatwo> list;
    myorder_adaptertwo ada;
    /**
     * Order id from the "id" extra, sent as order_id to the detail, cancel and pay requests.
     */
    String order_id = "";
    String position_ = "";
    //订单状态
    @ViewInject(R.id.orderdeta_teddztai1)
    TextView te_ddzt1;
    //订单号
    @ViewInject(R.id.orderdeta_teddhao1)
    TextView te_ddhao1;
    //下单时间
    @ViewInject(R.id.orderdeta_texiad1)
    TextView te_xiad1;
    //收货人
    @ViewInject(R.id.orderdeta_tename1)
    TextView te_shr1;
    //收货人电话
    @ViewInject(R.id.orderdeta_tephone1)
    TextView te_pho1;
    //收货人地址
    @ViewInject(R.id.orderdeta_tediz1)
    TextView te_dzi1;
    //配送时间
    @ViewInject(R.id.orderdeta_tetime1)
    TextView te_time1;
    //定时配送费用
    @ViewInject(R.id.orderdeta_teds1)
    TextView te_ds1;
    //配送费用
    @ViewInject(R.id.orderdeta_tepsf1)
    TextView te_ps1;
    //送花姓名
    @ViewInject(R.id.orderdeta_tenamedin1)
    TextView te_shrdin1;
    //送花电话
    @ViewInject(R.id.orderdeta_tephdin1)
    TextView te_phodin1;
    //花卡寄语
    @ViewInject(R.id.orderdeta_teheka1)
    TextView te_heka1;
    //备注
    @ViewInject(R.id.orderdeta_tebzhu1)
    TextView te_beizhu1;
    //消费金额
    @ViewInject(R.id.orderdeta_teprice1)
    TextView te_price1;
    /**
     * Shows order_amount, while te_price1 shows goods_amount.
     */
    @ViewInject(R.id.orderdeta_tepricez1)
    TextView te_price1z;
    //优惠券
    @ViewInject(R.id.orderdeta_teyhq1)
    TextView te_yhq1;
    //选择支付
    int zfb = 0;
    /**
     * Trade number from the pay response; it is set before the Alipay or WeChat call starts, so
     * the result screens receive it as "orderid".
     */
    String order_sn = "";
    private IWXAPI api;
    /**
     * 支付宝
     */
    String oder_info;
    /**
     * Tags Alipay results posted from the pay thread so that handleMessage can tell them from
     * other messages.
     */
    private final int SDK_PAY_FLAG = 1;
    /**
     * Built during construction on the main thread with the no-argument constructor, so it uses
     * that thread's Looper and handleMessage runs on the UI thread, where finish and startActivity
     * are called.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj holds the Map returned by PayTask.payV2 and posted by zfb().
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        finish();
                        // finish() only marks this activity to close, so the result screen is
                        // still started from it; success passes "type" "1", the order_sn and the
                        // payment name.
                        Intent intent = new Intent();
                        intent.putExtra("type", "1");
                        intent.putExtra("orderid", order_sn);
                        intent.putExtra("zffs", "支付宝");
                        intent.setClass(myorder_detials.this, Pay_succ1.class);
                        startActivity(intent);
                    } else {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        finish();
                        // Every status other than 9000 lands here, so it goes to the failure
                        // screen with "type" "2".
                        toast("支付失败");
                        Intent intent = new Intent();
                        intent.putExtra("type", "2");
                        intent.putExtra("orderid", order_sn);
                        intent.setClass(myorder_detials.this, Pay_fail1.class);
                        startActivity(intent);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };
    /**
     * Rebuilt each time fukuan runs; onPause dismisses the latest one.
     */
    private CusPopWindow cusPopWindow;
    SharedPreferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.myorder_detials);
        // Injection must run before setviewdata, which uses listview and the other @ViewInject
        // fields.
        x.view().inject(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        setviewdata();
        setviewlisten();
    }

    private void setviewdata() {
        getTitleView().setTitleText("订单详情");
        list = new ArrayList<>();
        ada = new myorder_adaptertwo(this, list);
        listview.setAdapter(ada);
        Intent intent = getIntent();
        order_id = intent.getStringExtra("id");
        // "0" selects the all-orders list, anything else (or none, as OrderFragment passes) the
        // pending-payment list.
        position_ = intent.getStringExtra("type");
        // inLanding is created before the first request because xutils_getorderdetal shows its
        // loading view; setonc registers this activity as the retry target.
        inLanding = new internet_landing(this);
        inLanding.setonc(this);
        // When if_inter() returns false no request is made here, and re_requestjk starts the load
        // later.
        if (inLanding.if_inter()) {
            xutils_getorderdetal(order_id);
        }
    }

    private void setviewlisten() {
        te_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xutils_qxorder(order_id);
            }
        });
        te_zf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fukuan(order_id);
            }
        });
    }

    //订单详情
    internet_landing inLanding;
    private void xutils_getorderdetal(String orderid) {
        // The loading view is dismissed only after a response parses, at the end of the status
        // block below.
        inLanding.showlanding();
        String url = "https://app.shop.example/api_mobile/user.php?act=order_detail&order_id=" + orderid;
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // A status other than "1" only shows the server msg; notifyDataSetChanged
                    // still runs on the unchanged list.
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject dat = jsonObject.getJSONObject("data");
                        JSONArray goods_list = dat.getJSONArray("goods_list");
                        // Goods are appended, not replaced, so every call of this method adds its
                        // goods to whatever list already holds.
                        for (int i = 0; i < goods_list.length(); i++) {
                            JSONObject goods = goods_list.getJSONObject(i);
                            // Every field is read with getString, so a missing key throws
                            // JSONException and skips the rest of this block, including
                            // dismisslanding.
                            list.add(new myorder_adaDatatwo(goods.getString("goods_id"), goods.getString("goods_number"), goods.getString("goods_thumb"), goods.getString("goods_name"), goods.getString("goods_price"), goods.getString("goods_attr")));
                        }
                        JSONObject order = dat.getJSONObject("order");
                        //订单状态
                        te_ddzt1.setText(order.getString("order_status_text"));
                        //订单号
                        te_ddhao1.setText(order.getString("order_sn"));
                        //下单时间
                        te_xiad1.setText(order.getString("formated_add_time"));
                        //收货人
                        te_shr1.setText(order.getString("consignee"));
                        //收货人电话
                        te_pho1.setText(order.getString("tel"));
                        //收货人地址
                        te_dzi1.setText(order.getString("address"));
                        //配送时间
                        String best_time = order.getString("best_time");
                        Log.i("getString", "best_time: "+best_time);
                        // org.json's getString returns the text "null" for a JSON null, and that
                        // case hides the delivery-time row instead of showing the word.
                        if(best_time.equals("null")){
                            ((RelativeLayout)findViewById(R.id.orderdeta_retime)).setVisibility(View.GONE);
                        }else{
                            te_time1.setText(best_time);
                        }
                        //定时配送费用
                        String distinct_time_service_fee_fee = Html.fromHtml("&yen") + order.getString("distinct_time_service_fee_fee");
                        Log.i("getString", "distinct_time_service_fee_fee: "+distinct_time_service_fee_fee);
                        // The yen sign is prepended first, so a fee sent as "0" becomes "¥0" and
                        // hides the row, while "0.00" gives "¥0.00" and is shown.
                        if(distinct_time_service_fee_fee.equals("¥0")){
                            ((RelativeLayout)findViewById(R.id.orderdeta_psf)).setVisibility(View.GONE);
                        }else{
                            te_ds1.setText(distinct_time_service_fee_fee);
                        }
                        //配送费用
                        String shipping_fee = Html.fromHtml("&yen") + order.getString("shipping_fee");
                        Log.i("getString", "shipping_fee: "+shipping_fee);
                        if(shipping_fee.equals("¥0")){
                            ((RelativeLayout)findViewById(R.id.orderdeta_ds)).setVisibility(View.GONE);
                        }else{
                            te_ps1.setText(shipping_fee);
                        }
                        //送花姓名
                        te_shrdin1.setText(order.getString("buyer"));

                        //送花电话
                        te_phodin1.setText(order.getString("buyertel"));

                        //花卡寄语
                        te_heka1.setText(order.getString("card_message"));

                        //备注
                        te_beizhu1.setText(order.getString("postscript"));

                        //消费金额
                        te_price1.setText(Html.fromHtml("&yen") + order.getString("goods_amount"));
                        te_price1z.setText(Html.fromHtml("&yen") + order.getString("order_amount"));

                        //配送费用
                        te_ps1.setText(Html.fromHtml("&yen") + order.getString("shipping_fee"));

                        //优惠券
                        te_yhq1.setText("-"+Html.fromHtml("&yen") + order.getString("bonus"));
                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                    ada.notifyDataSetChanged();
                    inLanding.dismisslanding();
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

    public void fukuan(String orderid) {
        // A new sheet is inflated on each call, so the check icons start from the layout each
        // time, while zfb keeps the choice from any earlier sheet.
        View view = LayoutInflater.from(this).inflate(R.layout.fukuan, null);
        cusPopWindow = new CusPopWindow.PopupWindowBuilder(this).setView(view).size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).enableBackgroundDark(true).create();
        cusPopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ImageView im_zfbq = view.findViewById(R.id.fk_imzfbxz);
        ImageView im_wxq = view.findViewById(R.id.fk_imwxxzq);
        //支付宝
        view.findViewById(R.id.fk_tezfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                im_zfbq.setVisibility(View.VISIBLE);
                im_wxq.setVisibility(View.GONE);
                // 0 makes confirm send payment_id 14.
                zfb = 0;
            }
        });
        //微信
        view.findViewById(R.id.fk_tewx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                im_zfbq.setVisibility(View.GONE);
                im_wxq.setVisibility(View.VISIBLE);
                // 1 makes confirm take the WeChat path, which sends payment_id 13.
                zfb = 1;
            }
        });
        //确定
        view.findViewById(R.id.fk_teok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps zfb to the payment_id given to xutils_zf: 0 sends 14, 2 sends 15, and any
                // other value sends 13 only after the WeChat support check passes.
                if (zfb == 0) {
                    //支付宝
                    xutils_zf(orderid, "14");
                } else if (zfb == 2) {
                    //京东
                    xutils_zf(orderid, "15");
                } else {
                    // api is assigned here, before xutils_zf runs with 13, so weixin() has it when
                    // the pay response arrives.
                    api = WXAPIFactory.createWXAPI(myorder_detials.this, App.WX_APPID);
                    api.registerApp(App.WX_APPID);
                    // 微信支付所需的最低SDK版本
                    boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
                    if (!isPaySupported) {
                        toast("亲，请下载微信app才可以微信支付");
                    } else {
                        xutils_zf(orderid, "13");
                    }
                }
                // The sheet closes on confirm whether or not a request was sent.
                cusPopWindow.dismiss();
            }
        });
        //取消
        view.findViewById(R.id.fk_teqx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cusPopWindow.dismiss();
            }
        });
    }

    /**
     * Holds the last WeChat pay object as JSON text, set in xutils_zf.
     */
    String weixinxx = "";

    //删除或取消订单
    private void xutils_qxorder(String orderid) {
        String url = "https://app.shop.example/api_mobile/user.php?act=ajax_order_del&order_id=" + orderid;
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // On success the list screen is notified, the server msg shown and this screen
                    // closed; otherwise only the msg is shown and the screen stays.
                    if (jsonObject.getString("status").equals("1")) {
                        // Tells the list screen this detail page was opened from to update, when one
                        // is there; the message code 1 is shared by both handlers.
                        if ("0".equals(position_)) {
                            if (myOrderAll.handler != null) myOrderAll.handler.sendEmptyMessage(1);
                        } else {
                            if (myOrderDaifukuan.handler != null) myOrderDaifukuan.handler.sendEmptyMessage(1);
                        }
                        toast(jsonObject.getString("msg"));
                        // overridePendingTransition right after finish sets the animation used for
                        // this close.
                        finish();
                        //取消动画
                        overridePendingTransition(R.anim.push_right_out,R.anim.push_right_in);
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

    //聚合支付
    private void xutils_zf(String orderid, String zfbid) {
        // payment_id is the value chosen in fukuan, and the same zfbid decides below which object
        // of data is read.
        String url = "https://app.shop.example/api_mobile/user.php?act=ajax_order_pay&order_id=" + orderid + "&payment_id=" + zfbid;
        // The editor is created before the request and used only in the WeChat branch.
        SharedPreferences.Editor edit=PreferenceManager.getDefaultSharedPreferences(this).edit();
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject dat = jsonObject.getJSONObject("data");
                        if (zfbid.equals("14")) {
                            JSONObject alipay = dat.getJSONObject("alipay");
                            // order_sn and oder_info must be set before zfb(), whose thread reads
                            // oder_info and whose result handler reads order_sn.
                            order_sn = alipay.getString("out_trade_no");
                            oder_info = alipay.getString("order_string");
                            zfb();
                        } else if (zfbid.equals("13")) {
                            JSONObject wechat = dat.getJSONObject("wechat");
                            weixinxx = wechat.toString();
                            String partnerId = wechat.getString("mch_id");
                            String prepayId = wechat.getString("prepay_id");
                            String nonceStr = wechat.getString("nonce_str");
                            String timeStamp = wechat.getString("timestamp");
                            String sign = wechat.getString("sign");
                            order_sn = wechat.getString("out_trade_no");
                            // commit writes synchronously, so "orderid" is stored before weixin()
                            // hands control to WeChat.
                            edit.putString("orderid",order_sn);
                            edit.commit();
                            weixin(partnerId, prepayId, nonceStr, timeStamp, sign);
                        } else if (zfbid.equals("15")) {
                            JSONObject jdpay = dat.getJSONObject("jdpay");
                            String payUrl = jdpay.getString("pay_url");
                            // This branch opens pay_url in a web page and leaves order_sn
                            // unchanged.
                            UiHelper.toWebActivity3(myorder_detials.this, "支付商品", payUrl);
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

    //支付宝支付
    private void zfb() {
        // payV2 blocks until the Alipay flow ends, so it runs on its own thread and the result map
        // goes back through mHandler; true asks the SDK to show its loading view.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(myorder_detials.this);
                Map<String, String> result = alipay.payV2(oder_info, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信app支付
     * 需要后台传过来的参数
     */
    public void weixin(String partnerId, String prepayId, String ncstr,
                       String timeStamp, String sign) {
        // Every field comes from the server's wechat object except appId, the fixed packageValue
        // and extData, so the request matches what the server signed.
        PayReq req = new PayReq();
        req.appId = App.WX_APPID;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = ncstr;
        req.timeStamp = timeStamp;
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        req.extData = "app data"; // optional

        // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
        api.sendReq(req);
    }
    @Override
    public void onPause() {
        super.onPause();
        // cusPopWindow stays null until fukuan runs for the first time.
        if (cusPopWindow != null) {
            cusPopWindow.dismiss();
        }
    }

    @Override
    public void re_requestjk(View view) {
        // Called from the no-network view; it reloads only if the network now checks as connected,
        // otherwise that view stays and a toast is shown.
        boolean isConnected= new internet_if().isNetworkConnected(this);
        if(isConnected){
            inLanding.dismissinter();
            xutils_getorderdetal(order_id);
        }else{
            toast("网络连接失败,请设置网络");
        }
    }
}
