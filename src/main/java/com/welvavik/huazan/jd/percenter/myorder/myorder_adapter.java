/*
 * Shows the user's orders as list rows and runs each row's actions: paying, confirming receipt,
 * rating, viewing details and deleting. getView binds each order's number, total, status text and
 * nested item list, and sets the main button's label from the order type. A click on that button
 * is routed by its label to fukuan, queren_ or the rating screen. fukuan records the chosen method
 * in zfb, and xutils_zf then asks the server for payment data and hands it to the Alipay PayTask
 * (through zfb and mHandler) or the WeChat API (through weixin). The popups share the window
 * field, store payment data in shared fields, and cast context to Activity, so the adapter must be
 * built with an Activity.
 */
package com.welvavik.huazan.jd.percenter.myorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.App;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.mainactivity.goods.MyListView;
import com.welvavik.huazan.jd.mycar.Pay_fail1;
import com.welvavik.huazan.jd.mycar.Pay_succ1;
import com.welvavik.huazan.jd.mycar.alipay.PayResult;
import com.welvavik.huazan.jd.percenter.myscanddingdan.orderdtals_web;
import com.welvavik.huazan.utils.StringUtil;
import com.welvavik.huazan.utils.ViewUtils;
import com.welvavik.huazan.view.CusPopWindow;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * List adapter whose rows each hold one order. Besides binding rows, it owns the popups and
 * network calls that act on those orders.
 */
public class myorder_adapter extends BaseAdapter {

    /**
     * Cast to Activity for popups, transitions and finish(), so a non-Activity context would fail
     * at the first such call.
     */
    private Context context;
    /**
     * Kept by reference, not copied: xutils_getorderall removes rows from this same list before
     * refreshing.
     */
    private List<myorder_adaData> list;
    /**
     * Holds whichever popup was opened last; each dialog method overwrites it, and its click
     * handlers dismiss whatever it holds at that moment.
     */
    private PopupWindow window;
    /**
     * Payment method chosen in the fukuan popup: 0 selects the Alipay request ("14"), 1 the WeChat
     * request ("13"). fukuan does not reset it, so it keeps the last choice.
     */
    int zfb = 0;
    String sign = "";
    /**
     * Created in fukuan's confirm handler before the WeChat request, and needed later by weixin.
     */
    private IWXAPI api;
    /**
     * Order number from the latest payment response, passed to the success and failure screens.
     */
    String order_sn = "";
    String weixinxx = "";
    /**
     * Alipay order string from the server, read by zfb() on the payment thread.
     */
    String oder_info;

    myorder_adapter(Context context, List<myorder_adaData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list rather than throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        addview holder;
        // View-holder reuse: views are looked up only when a row is inflated, and recycled rows
        // get their holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.myorder_adapter, null);
            holder = new addview();
            setview(holder, convertView);
            convertView.setTag(holder);
        } else holder = (addview) convertView.getTag();
        final myorder_adaData data = list.get(position);
        // Only the first row shows the top divider and only the last shows the bottom one. With 3
        // orders, row 0 gets the top, row 2 the bottom and row 1 neither; a single row gets both.
        holder.top_divider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.bottom_divider.setVisibility(position == list.size() - 1 ? View.VISIBLE : View.GONE);

        // A fresh nested adapter is made on every bind, so a recycled row never shows the previous
        // order's items.
        myorder_adaptertwo adaptertwo = new myorder_adaptertwo(context, list.get(position).getList());
        holder.listview.setAdapter(adaptertwo);

        holder.te_bianhao.setText(data.getBhao());
        holder.te_zje.setText(data.getTotal_());
        // Compared with equals below, so a null type would throw here.
        String type = data.getType();

        if (type.equals("1")) {
            holder.te_it3.setText("去付款");
            holder.te_ztai1.setText("待付款");
        } else if (type.equals("2")) {
            holder.te_it3.setText("确认收货");
            holder.te_ztai1.setText("待收货");
        } else if (type.equals("3")) {
            holder.te_it3.setText("评价");
            holder.te_ztai1.setText("待评价");
        } else {
            // Other types have no action: a recycled row must not keep another order's label.
            holder.te_it3.setText("");
            holder.te_ztai1.setText("");
        }
        // The holder is copied into a final local so the click listener can read the button's
        // current label.
        final addview item = holder;
        // Listeners are replaced on each bind, so they always capture the data of the position
        // being bound now.
        holder.te_it3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen from the button's current label, so these strings must
                // match the ones set above exactly. Other types than "1" to "3" have an empty
                // label and no action.
                if (item.te_it3.getText().toString().equals("去付款")) {
                    fukuan(data.getorder_id());
                } else if (item.te_it3.getText().toString().equals("确认收货")) {
                    // getPosition() is passed on so that, after a successful confirmation,
                    // xutils_qrshouhuo knows which list screen's handler to notify.
                    queren_(data.getorder_id(), data.getPosition());
                } else if (item.te_it3.getText().toString().equals("评价")) {
                    Intent intent = new Intent();
                    intent.putExtra("id", data.getorder_id());
                    intent.putExtra("id1", data.getBhao());
                    intent.putExtra("type", data.getPosition());
                    intent.setClass(context, myOrder_pinjia.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });

        // Pending-payment orders (type "1") open the native detail screen by order id. All other
        // types open a web detail page keyed by the order number instead.
        holder.te_it2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看订单详情
                if (data.getType().equals("1")) {
                    Intent intent = new Intent();
                    intent.putExtra("id", data.getorder_id());
                    intent.putExtra("type", data.getPosition());
                    intent.setClass(context, myorder_detials.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("id", data.getBhao());
                    intent.setClass(context, orderdtals_web.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        return convertView;
    }

    /**
     * Looks up every child view once per inflated row. The IDs must exist in
     * R.layout.myorder_adapter, or later binds will hit null fields.
     */
    private void setview(addview holder, View convertView) {
        holder.te_ztai = convertView.findViewById(R.id.myorderitem_teztai);
        holder.te_ztai1 = convertView.findViewById(R.id.myorderitem_teztai1);
        holder.te_bianhao = convertView.findViewById(R.id.myorderitem_teddhao);
        holder.listview = convertView.findViewById(R.id.order_two);
        holder.te_it2 = convertView.findViewById(R.id.myorderitem_te2);
        holder.te_it3 = convertView.findViewById(R.id.myorderitem_te3);
        holder.te_zje = convertView.findViewById(R.id.myorderitem_tezje);
        holder.top_divider = convertView.findViewById(R.id.top_divider);
        holder.bottom_divider = convertView.findViewById(R.id.bottom_divider);
    }

    /**
     * Holder cached in each row's tag. The listview field shows the order's items inside the outer
     * row.
     */
    private class addview {
        private TextView te_ztai, te_ztai1, te_bianhao, te_it2, te_it3, te_zje;
        private View top_divider, bottom_divider;
        private MyListView listview;
    }

    /**
     * Asks the user to confirm deleting an order. Confirm calls xutils_getorderall with the row
     * position and order id captured when the dialog opened; cancel only closes the dialog.
     */
    private void quit_dialog(final int position, final String order_id) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final int width = dm.widthPixels;
        int hight = dm.heightPixels;
        View inflate = LayoutInflater.from(context).inflate(R.layout.quit_comm1, null);
        TextView comment_quitte = inflate.findViewById(R.id.comment_quitte);
        TextView comment_quitok = inflate.findViewById(R.id.gotocom_quitok);
        TextView comment_quitno = inflate.findViewById(R.id.gotocom_quitno);
        LinearLayout linear1 = inflate.findViewById(R.id.comment_quitteq);
        comment_quitte.setText("您确定取消该订单？");
        comment_quitok.setText("确定");
        comment_quitok.setTextColor(Color.parseColor("#9b7338"));
        // Sizes come from a 750-unit-wide layout scaled to the screen. For a 1080 px width, the
        // popup is 576 px wide, the text area 172 px high, the button bar 115 px and the whole
        // window 288 px.
        int popupWidth = (int) (width * 400 / 750.0);
        ViewUtils.setviewhw_lin(comment_quitte, popupWidth, width * 120 / 750, 0, 0, 0, 0);
        ViewUtils.setviewhw_lin(linear1, popupWidth, width * 80 / 750, 0, 0, 0, 0);
        int padding = (int) (width * 20 / 750.0);
        comment_quitte.setPadding(padding, 0, padding, 0);

        window = new PopupWindow(inflate, popupWidth, (int) (width * 200 / 750.0));
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(dw);
        // Dims the Activity while the popup is shown; the dismiss listener sets alpha back to 1.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 0.8f;
        ((Activity) context).getWindow().setAttributes(lp);
        window.setClippingEnabled(false);
        window.setAnimationStyle(android.R.style.Animation_Dialog);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setTouchable(true);
        // From API N on, the popup is placed at absolute coordinates on the decor view. x =
        // width*175/750 centres a 400/750-wide popup (175+400+175 = 750). On a 1080×1920 screen, x
        // = 252 and y = (1920-252)/2 = 834.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            comment_quitte.getLocationInWindow(location);
            window.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, width * 175 / 750, (hight - width * 175 / 750) / 2);
            window.update();
        } else {
            window.showAtLocation(comment_quitte, Gravity.CENTER, 0, 0);
            window.update();
        }
        window.update();
        // Runs for every way the popup closes: either button or an outside tap. So the dimming is
        // always undone.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(lp);
            }
        });
        // The request is started before the dismiss. Its result arrives later through the
        // callback, after the dialog is gone.
        comment_quitok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xutils_getorderall(position, order_id);
                window.dismiss();
            }
        });
        comment_quitno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }

    /**
     * Asks the user to confirm receipt of an order, using the same layout, sizing and dimming as
     * quit_dialog. Confirm passes the order id and list position code to xutils_qrshouhuo.
     */
    public void queren_(final String order_id, final String pos) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final int width = dm.widthPixels;
        int hight = dm.heightPixels;
        View inflate = LayoutInflater.from(context).inflate(R.layout.quit_comm1, null);
        TextView comment_quitte = inflate.findViewById(R.id.comment_quitte);
        TextView comment_quitok = inflate.findViewById(R.id.gotocom_quitok);
        TextView comment_quitno = inflate.findViewById(R.id.gotocom_quitno);
        LinearLayout linear1 = inflate.findViewById(R.id.comment_quitteq);
        comment_quitte.setText("您确定已经收到货了吗？");
        comment_quitok.setText("确定");
        comment_quitno.setText("取消");
        comment_quitok.setTextColor(Color.parseColor("#9b7338"));
        int popupWidth = (int) (width * 400 / 750.0);
        ViewUtils.setviewhw_lin(comment_quitte, popupWidth, width * 120 / 750, 0, 0, 0, 0);
        ViewUtils.setviewhw_lin(linear1, popupWidth, width * 80 / 750, 0, 0, 0, 0);
        int padding = (int) (width * 20 / 750.0);
        comment_quitte.setPadding(padding, 0, padding, 0);

        window = new PopupWindow(inflate, popupWidth, (int) (width * 200 / 750.0));
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(dw);
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 0.8f;
        ((Activity) context).getWindow().setAttributes(lp);
        window.setClippingEnabled(false);
        window.setAnimationStyle(android.R.style.Animation_Dialog);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setTouchable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            comment_quitte.getLocationInWindow(location);
            // The vertical offset subtracts the popup's own height (200/750 of the width). On a
            // 1080×1920 screen, y = (1920-288)/2 = 816, so the 288 px popup spans 816 to 1104,
            // centred.
            window.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, width * 175 / 750, (hight - width * 200 / 750) / 2);
            window.update();
        } else {
            window.showAtLocation(comment_quitte, Gravity.CENTER, 0, 0);
            window.update();
        }
        window.update();
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(lp);
            }
        });
        comment_quitok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xutils_qrshouhuo(order_id, pos);
                window.dismiss();
            }
        });
        comment_quitno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }

    /**
     * Shows a payment-method sheet at the bottom of the screen with a darkened background. The two
     * method rows switch the check marks and set zfb; confirm starts the payment for the chosen
     * method; cancel closes the sheet.
     */
    public void fukuan(final String orderid) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.fukuan, null);
        window = new CusPopWindow.PopupWindowBuilder(context)
                .setView(inflate)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .enableBackgroundDark(true)
                .create();
        window.showAtLocation(inflate, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Check marks showing which method is selected; the two row handlers keep exactly one of
        // them visible.
        ImageView im_zfbq = inflate.findViewById(R.id.fk_imzfbxz);
        ImageView im_wxq = inflate.findViewById(R.id.fk_imwxxzq);
        inflate.findViewById(R.id.fk_tezfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                im_zfbq.setVisibility(View.VISIBLE);
                im_wxq.setVisibility(View.GONE);
                zfb = 0;
            }
        });

        inflate.findViewById(R.id.fk_tewx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                im_zfbq.setVisibility(View.GONE);
                im_wxq.setVisibility(View.VISIBLE);
                zfb = 1;
            }
        });
        // Confirm always dismisses the sheet. This includes the WeChat case where the app is
        // missing and no request is sent.
        inflate.findViewById(R.id.fk_teok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zfb == 0) {
                    xutils_zf(orderid, "14");
                } else {
                    // The API object must exist before xutils_zf("13"), because the response
                    // handler calls weixin, which sends through api.
                    api = WXAPIFactory.createWXAPI(context, App.WX_APPID);
                    api.registerApp(App.WX_APPID);
                    int wxSdkVersion = api.getWXAppSupportAPI();
                    // minimum WeChat API level that supports payment
                    boolean isPaySupported = wxSdkVersion >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
                    if (!isPaySupported) {
                        StringUtil.showToast(context, "亲，请下载微信app才可以微信支付");
                    } else {
                        xutils_zf(orderid, "13");
                    }
                }
                window.dismiss();
            }
        });
        inflate.findViewById(R.id.fk_teqx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }

    /**
     * Deletes an order on the server. Only when status is "1" is the row at the captured position
     * removed from the shared list and the view refreshed. The server's msg is shown whether or
     * not the delete succeeded.
     */
    private void xutils_getorderall(final int positin, String orderId) {
        String url = "https://app2.shop.example/api_mobile/user.php?act=ajax_order_del&order_id=" + orderId;
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("status").equals("1")) {
                        list.remove(positin);
                        notifyDataSetChanged();
                    }
                    StringUtil.showToast(context,object.getString("msg"));
                } catch (JSONException e) {
                    // Malformed JSON or a missing key is only logged, and onFail and onCancel do
                    // nothing, so in those cases the user sees no feedback.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String ex) {

            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * Fetches payment data for an order and starts the matching payment. payment_id picks which
     * object is read from "data": "14" reads alipay, "13" reads wechat, "15" reads jdpay. Any
     * non-"1" status shows the server's msg.
     */
    private void xutils_zf(String orderId, final String payment_id) {
        String url = "https://app2.shop.example/api_mobile/user.php?act=ajax_order_pay&order_id=" + orderId + "&payment_id=" + payment_id;
        // The editor is created before the request but written only in the WeChat branch.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sp.edit();
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("status").equals("1")) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        if (payment_id.equals("14")) {
                            JSONObject alipay = jsonObject.getJSONObject("alipay");
                            // Both values are stored in fields because zfb() and mHandler run
                            // later and read them from there.
                            order_sn = alipay.getString("out_trade_no");
                            oder_info = alipay.getString("order_string");
                            zfb();
                        } else if (payment_id.equals("13")) {
                            JSONObject wechat = jsonObject.getJSONObject("wechat");
                            // The whole wechat object is kept as text in weixinxx before its
                            // fields are read one by one.
                            weixinxx = wechat.toString();
                            String partnerId = wechat.getString("mch_id");
                            String prepayId = wechat.getString("prepay_id");
                            String nonceStr = wechat.getString("nonce_str");
                            String timeStamp = wechat.getString("timestamp");
                            String sign1 = wechat.getString("sign");
                            order_sn = wechat.getString("out_trade_no");
                            // Saves the order number under "orderid" in the default preferences.
                            // commit() writes it synchronously before the WeChat app is opened.
                            edit.putString("orderid", order_sn);
                            edit.commit();
                            weixin(partnerId, prepayId, nonceStr, timeStamp, sign1);
                        } else if (payment_id.equals("15")) {
                            JSONObject jdpay = jsonObject.getJSONObject("jdpay");
                            String url = jdpay.getString("pay_url");
                            // For this method the payment happens on a web page opened at the
                            // server's pay_url. No result comes back to this adapter.
                            UiHelper.toWebActivity3((Activity) context,"支付商品",url);
                        }
                    } else StringUtil.showToast(context, object.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String ex) {

            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is
     * posted to mHandler so that the screen changes happen on the handler's thread.
     */
    private void zfb() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) context);
                Map<String, String> result = alipay.payV2(oder_info, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Message code shared between the payment thread and mHandler; any other code is ignored.
     */
    private final int SDK_PAY_FLAG = 1;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the adapter. The payment
     * thread's result is therefore handled there, not on the background thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    PayResult result = new PayResult(map);
                    result.getResult();
                    String resultStatus = result.getResultStatus();
                    // Only resultStatus "9000" leads to the success screen, with type "1" and the
                    // Alipay label. Any other value, including null, shows a toast and opens the
                    // failure screen with type "2". Both paths finish the current Activity before
                    // starting the next one.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ((Activity) context).finish();
                        Intent intent = new Intent();
                        intent.putExtra("type", "1");
                        intent.putExtra("orderid", order_sn);
                        intent.putExtra("zffs", "支付宝");
                        intent.setClass(context, Pay_succ1.class);
                        context.startActivity(intent);
                    } else {
                        ((Activity) context).finish();
                        StringUtil.showToast(context, "支付失败");
                        Intent intent = new Intent();
                        intent.putExtra("type", "2");
                        intent.putExtra("orderid", order_sn);
                        intent.setClass(context, Pay_fail1.class);
                        context.startActivity(intent);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Builds a WeChat pay request from the server's fields plus the app id and a fixed package
     * value, then sends it through api. fukuan must already have created api, or this throws.
     */
    public void weixin(String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        PayReq request = new PayReq();
        request.appId = App.WX_APPID;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.packageValue = "Sign=WXPay";
        request.sign = sign;
        request.extData = "app data"; // optional
        api.sendReq(request);
    }

    /**
     * Confirms receipt on the server. On status "1" it shows a toast and sends message 1 to a list
     * screen's static handler: pos "0" notifies myOrderAll, pos "2" notifies myOrderDaishuo, and
     * any other pos notifies nobody.
     */
    private void xutils_qrshouhuo(String orderId, final String pos) {
        String url = "https://app2.shop.example/api_mobile/user.php?act=ajax_order_receive&order_id=" + orderId;
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("status").equals("1")) {
                        StringUtil.showToast(context, "确认收货成功");
                        if (pos.equals("0")) {
                            myOrderAll.handler.sendEmptyMessage(1);
                        } else if (pos.equals("2")) {
                            myOrderDaishuo.handler.sendEmptyMessage(1);
                        }
                    } else StringUtil.showToast(context, object.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String ex) {

            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }
        });
    }
}
