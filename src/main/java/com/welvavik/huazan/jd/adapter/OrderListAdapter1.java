/*
 * Shows a paged list of orders and starts payment for unpaid ones. Each row shows the status, the
 * order number and a partly coloured amount, along with a tips label, a details link, one
 * status-driven action button, and a nested goods list whose service actions go to the adapter's
 * OnItemClickListener. Paying runs as a chain: fukuan opens a chooser popup and xutils_zf fetches
 * payment parameters from the server. Then weixin hands them to the WeChat SDK, or zfb runs the
 * Alipay SDK on a worker thread and posts the result to mHandler, which finishes the host screen
 * and opens a success or failure screen. The context must be an Activity, and order_sn, oder_info
 * and api carry state between these steps.
 */
package com.welvavik.huazan.jd.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.App;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.mycar.Pay_fail1;
import com.welvavik.huazan.jd.mycar.Pay_succ1;
import com.welvavik.huazan.jd.mycar.alipay.PayResult;
import com.welvavik.huazan.jd.percenter.myorder.myOrder_pinjia;
import com.welvavik.huazan.jd.percenter.myscanddingdan.orderdtals_web;
import com.welvavik.huazan.utils.OrderListModel;
import com.welvavik.huazan.utils.StringUtil;
import com.welvavik.huazan.view.CusPopWindow;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class OrderListAdapter1 extends RecyclerView.Adapter<OrderListAdapter1.ViewHolder> {
    private static final String TAG = "OrderListAdapter1";
    private Context mContext;
    /**
     * Never null after construction or setListDTOS; addListDTOS appends into it.
     */
    private List<OrderListModel.DataDTO.OrderListDTO> listDTOS;
    private OnItemClickListener listener;

    public OrderListAdapter1(Context mContext) {
        this.mContext = mContext;
        listDTOS = new ArrayList<>();
    }

    public void setListDTOS(List<OrderListModel.DataDTO.OrderListDTO> listDTOS) {
        // Keeps the caller's list, so a later addListDTOS appends into that same object and it
        // must be mutable. Passing null shows zero rows (an empty list that later pages join).
        this.listDTOS = listDTOS == null ? new ArrayList<>() : listDTOS;
        notifyDataSetChanged();
    }

    public void addListDTOS(List<OrderListModel.DataDTO.OrderListDTO> listDTOS) {
        // Appends the next page to whatever list is current and redraws every row, not only the
        // new ones; a null argument throws from addAll.
        this.listDTOS.addAll(listDTOS);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, because the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_list1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OrderListModel.DataDTO.OrderListDTO orderListDTO = listDTOS.get(position);
        holder.tvItemOrderListType.setText("订单状态：" + orderListDTO.getOrder_status_text());
        holder.tvItemOrderListCode.setText(orderListDTO.getOrder_sn());
        // Only the label's first five characters, the length of "订单金额：", get the black span; for
        // an amount of 12.50, the digits keep the view's own colour.
        SpannableStringBuilder style = new SpannableStringBuilder("订单金额：" + orderListDTO.getOrder_amount());
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, "订单金额：".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvItemOrderListAmount.setText(style);
        // Reads the first goods entry's refund state, so every order needs at least one goods
        // item. Only state 0 shows the tips label, and every other value, whether listed or not,
        // hides it.
        switch (orderListDTO.getGoods_list().get(0).getRefund_btn_status()) {
            case 0:
                holder.tvItemOrderListTips.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.tvItemOrderListTips.setVisibility(View.GONE);
                break;
            case 10:
                holder.tvItemOrderListTips.setVisibility(View.GONE);
                break;
            case 20:
                holder.tvItemOrderListTips.setVisibility(View.GONE);
                break;
            case 100:
                holder.tvItemOrderListTips.setVisibility(View.GONE);
                break;
            default:
                holder.tvItemOrderListTips.setVisibility(View.GONE);
        }
        holder.tvItemOrderListSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The details screen receives the order number under "id", unlike the evaluation
                // screen below, which gets the order id there.
                intent.putExtra("id", orderListDTO.getOrder_sn());
                intent.setClass(mContext, orderdtals_web.class);
                mContext.startActivity(intent);
            }
        });
        // Sets up the action button for the status being shown, and status 3 hides it. For
        // example, status 1 shows "确认收货", and a tap then calls listener.collect.
        switch (orderListDTO.getOrder_status()) {
            case 0://待付款
                holder.tvItemOrderListPay.setVisibility(View.VISIBLE);
                holder.tvItemOrderListPay.setText("去付款");
                break;
            case 1://待收货
                holder.tvItemOrderListPay.setVisibility(View.VISIBLE);
                holder.tvItemOrderListPay.setText("确认收货");
                break;
            case 2://待评价
                holder.tvItemOrderListPay.setVisibility(View.VISIBLE);
                holder.tvItemOrderListPay.setText("评价");
                break;
            case 3:
                holder.tvItemOrderListPay.setVisibility(View.GONE);
                break;
        }
        // Copied so that the click handler uses the status this row was bound with; the listener
        // field itself is read at tap time and must be set by then.
        final int status = orderListDTO.getOrder_status();
        holder.tvItemOrderListPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (status) {
                    case 0://待付款
                        // Opens the payment chooser popup for this order.
                        fukuan(orderListDTO.getOrder_id());
                        break;
                    case 1://待收货
                        listener.collect(orderListDTO.getOrder_id());
                        break;
                    case 2://待评价
                        Intent intent = new Intent();
                        intent.putExtra("id", orderListDTO.getOrder_id());
                        // The evaluation screen gets both the order id under "id" and the order
                        // number under "id1".
                        intent.putExtra("id1", orderListDTO.getOrder_sn());
                        intent.setClass(mContext, myOrder_pinjia.class);
                        mContext.startActivity(intent);
                        break;
                }
            }
        });
        // Stamps each goods item with the order status as a string (for example, status 2 becomes
        // "2"), writing into the shared model objects so the goods adapter can read it.
        for (int i = 0; i < orderListDTO.getGoods_list().size(); i++) {
            orderListDTO.getGoods_list().get(i).setGoods_type(orderListDTO.getOrder_status() + "");
        }
        // A new goods adapter is built on every bind, and its two service callbacks are passed
        // straight through to this adapter's listener.
        OrderListGoodsAdapter orderListGoodsAdapter = new OrderListGoodsAdapter(mContext, orderListDTO.getGoods_list());
        orderListGoodsAdapter.setListener(new OrderListGoodsAdapter.OnItemClickListener() {
            @Override
            public void cancelService(String rec_id) {
                listener.cancelService(rec_id);
            }

            @Override
            public void askService(String order_id, String rec_id) {
                listener.askService(order_id, rec_id);
            }
        });
        holder.rvItemOrderList.setLayoutManager(new LinearLayoutManager(mContext));
        holder.rvItemOrderList.setAdapter(orderListGoodsAdapter);
    }

    @Override
    public int getItemCount() {
        return listDTOS == null ? 0 : listDTOS.size();
    }

    public interface OnItemClickListener {

        void collect(String order_id);//收货

        void cancelService(String rec_id);//取消售后

        void askService(String order_id, String rec_id);//申请售后
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvItemOrderListType;
        TextView tvItemOrderListCode;
        TextView tvItemOrderListAmount;
        TextView tvItemOrderListTips;
        TextView tvItemOrderListSee;
        TextView tvItemOrderListPay;
        RecyclerView rvItemOrderList;

        /**
         * Looks up each child view once when the holder is created, so onBindViewHolder only sets
         * content.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvItemOrderListType = itemView.findViewById(R.id.tvItemOrderListType);
            tvItemOrderListCode = itemView.findViewById(R.id.tvItemOrderListCode);
            tvItemOrderListAmount = itemView.findViewById(R.id.tvItemOrderListAmount);
            tvItemOrderListTips = itemView.findViewById(R.id.tvItemOrderListTips);
            tvItemOrderListSee = itemView.findViewById(R.id.tvItemOrderListSee);
            tvItemOrderListPay = itemView.findViewById(R.id.tvItemOrderListPay);
            rvItemOrderList = itemView.findViewById(R.id.rvItemOrderList);
        }
    }

    private PopupWindow window;
    /**
     * Selected payment method: 0 for Alipay (the default) and 1 for WeChat. Because it is a field,
     * a choice made in one popup carries into the next until it is changed.
     */
    int zfb = 0;

    /**
     * Shows the payment chooser for order id orderId. window is replaced on each call, so dismiss always
     * acts on the latest popup.
     */
    public void fukuan(String orderId) {
        //加载布局文件
        View view = LayoutInflater.from(mContext).inflate(R.layout.fukuan, null);
        //初始化PopWindow
        window = new CusPopWindow.PopupWindowBuilder(mContext).setView(view)
                .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .enableBackgroundDark(true)//设置背景是否昏暗
                .create();
        //显示PopWindow
        window.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ImageView im_zfbq, im_wxq;
        im_zfbq = view.findViewById(R.id.fk_imzfbxz);
        im_wxq = view.findViewById(R.id.fk_imwxxzq);
        // The two method rows toggle which check mark shows and record the choice in zfb, which
        // the confirm button reads.
        view.findViewById(R.id.fk_tezfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                im_zfbq.setVisibility(View.VISIBLE);
                im_wxq.setVisibility(View.GONE);
                zfb = 0;
            }
        });
        view.findViewById(R.id.fk_tewx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                im_zfbq.setVisibility(View.GONE);
                im_wxq.setVisibility(View.VISIBLE);
                zfb = 1;
            }
        });
        view.findViewById(R.id.fk_teok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (zfb == 0) {//支付宝
                    xutils_zf(orderId, "14");
                } else {//微信
                    // Creates and registers the WeChat API object here, and weixin later uses it,
                    // so a WeChat payment works only after this branch has run.
                    api = WXAPIFactory.createWXAPI(mContext, App.WX_APPID);
                    api.registerApp(App.WX_APPID);
                    // Compares the installed WeChat app's supported API level with the minimum
                    // needed for payment; a lower level only shows a toast.
                    boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
                    if (!isPaySupported) {
                        StringUtil.showToast(mContext, "亲，请下载微信app才可以微信支付");
                    } else {
                        xutils_zf(orderId, "13");
                    }
                }
                // Dismisses the popup on every confirm, including when WeChat is unsupported and
                // nothing was requested.
                window.dismiss();
            }
        });
        view.findViewById(R.id.fk_teqx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
    }

    /**
     * State shared between steps: xutils_zf writes order_sn and oder_info from the server reply,
     * zfb reads oder_info, and mHandler reads order_sn; weixinxx keeps the raw WeChat parameters.
     */
    String order_sn = "", oder_info, weixinxx = "";

    /**
     * Requests payment parameters for orderid with payment id tyep ("14" for Alipay, "13" for
     * WeChat). When the reply's status is "1", it routes the matching object under data to the
     * next step; any other status shows the server's msg as a toast.
     */
    private void xutils_zf(String orderid, String tyep) {
        String myorder_zf = "https://app2.store.example/api_mobile/user.php?act=ajax_order_pay&order_id=" + orderid + "&payment_id=" + tyep;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Xutils_Get_Post.getInstance().get(myorder_zf, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        jsonObject = jsonObject.getJSONObject("data");
                        if (tyep.equals("14")) {//支付宝
                            jsonObject = jsonObject.getJSONObject("alipay");
                            order_sn = jsonObject.getString("out_trade_no");
                            oder_info = jsonObject.getString("order_string");
                            zfb();
                        } else if (tyep.equals("13")) {//微信
                            jsonObject = jsonObject.getJSONObject("wechat");
                            weixinxx = jsonObject.toString();
                            String mch_id;
                            String prepay_id;
                            String nonce_str;
                            String timestamp;
                            String sign;
                            mch_id = jsonObject.getString("mch_id");
                            prepay_id = jsonObject.getString("prepay_id");
                            nonce_str = jsonObject.getString("nonce_str");
                            timestamp = jsonObject.getString("timestamp");
                            sign = jsonObject.getString("sign");
                            order_sn = jsonObject.getString("out_trade_no");
                            // The order number is saved under "orderid" in the default preferences
                            // before weixin hands off to WeChat, and commit writes it
                            // synchronously.
                            editor.putString("orderid", order_sn);
                            editor.commit();
                            // The reply's mch_id becomes the request's partnerId.
                            weixin(mch_id, prepay_id, nonce_str, timestamp, sign);
                        } else if (tyep.equals("15")) {//京东
                            jsonObject = jsonObject.getJSONObject("jdpay");
                            String url = jsonObject.getString("pay_url");
                            UiHelper.toWebActivity3((Activity) mContext, "支付商品", url);
                        }
                    } else {
                        StringUtil.showToast(mContext, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply missing any key read above lands here and is only printed; the
                    // cancel and failure callbacks likewise take no action.
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    private IWXAPI api;

    /**
     * Builds the WeChat pay request from the server-signed values plus the app id and the fixed
     * package value. It needs api to have been created in fukuan's WeChat branch first.
     */
    public void weixin(String partnerId, String prepayId, String noceStr, String timeStamp, String sign) {
        PayReq req = new PayReq();
        req.appId = App.WX_APPID;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = noceStr;
        req.timeStamp = timeStamp;
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        req.extData = "app data"; // optional
        // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
        api.sendReq(req);
    }

    /**
     * Runs the Alipay payment on a new thread with the order string from the last reply, then
     * posts the result map to mHandler as an SDK_PAY_FLAG message, so the outcome is handled on
     * the handler's thread.
     */
    private void zfb() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) mContext);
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
     * Message code that links zfb's posted result to the handler's switch.
     */
    private final int SDK_PAY_FLAG = 1;
    @SuppressWarnings("deprecation")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // A status of 9000 opens the success screen with type "1" and the payment
                    // method; any other value, including null, opens the failure screen with type
                    // "2". Both paths first finish the host Activity, then start the next screen
                    // from it.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ((Activity) mContext).finish();
                        Intent intent = new Intent();
                        intent.putExtra("type", "1");
                        intent.putExtra("orderid", order_sn);
                        intent.putExtra("zffs", "支付宝");
                        intent.setClass(mContext, Pay_succ1.class);
                        mContext.startActivity(intent);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ((Activity) mContext).finish();
                        StringUtil.showToast(mContext, "支付失败");

                        Intent intent = new Intent();
                        intent.putExtra("type", "2");
                        intent.putExtra("orderid", order_sn);
                        intent.setClass(mContext, Pay_fail1.class);
                        mContext.startActivity(intent);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
