/*
 * Shows a paged, pull-to-refresh list of the user's orders, filtered by a status code taken from
 * the fragment's "index" argument, and lets the user act on single orders. onCreateView inflates
 * and injects the layout once. It then runs setviewdata to build the shared list and adapter,
 * setviewhw to wire refresh, load-more and the adapter's per-order callbacks, and
 * xutils_getorderall to fetch the current page. The fields page, list, order_id, way and popWindow
 * are shared between these steps. Each adapter callback stores order_id before the action that
 * reads it runs, and payment goes through a bottom popup that picks a payment id for xutils_zf.
 */
package com.welvavik.huazan.jd.percenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseFragment;
import com.welvavik.huazan.bean.MyOrderBean;
import com.welvavik.huazan.bean.Resp;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.adapter.OrderListAdapter;
import com.welvavik.huazan.jd.percenter.myorder.myorder_detials;
import com.welvavik.huazan.jd.percenter.myorder.myorder_noorder;
import com.welvavik.huazan.utils.SharedPreferencesUtil;
import com.welvavik.huazan.utils.StringUtil;
import com.welvavik.huazan.view.CusPopWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class OrderFragment extends BaseFragment {

    /**
     * Cached root view: a later onCreateView reuses it, so view injection happens only on the
     * first inflation.
     */
    private View view;

    /**
     * Tab position from the arguments, 0 to 3, which setviewdata turns into the status sent to the
     * server.
     */
    private int index;

    @ViewInject(R.id.refresh_view)
    RecyclerView listv_v;

    private OrderListAdapter ada;


    /**
     * One-based page number sent with each request. Load-more increments it, refresh resets it to
     * 1, and an empty later page steps it back.
     */
    int page = 1;

    /**
     * Payment choice set by taps in the pay popup (0 or 1) and read by its confirm button. It is
     * not reset between popups, so the previous choice carries over.
     */
    int way = 0;

    @ViewInject(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The one backing list shared with the adapter: fetched pages are appended here and the
     * adapter is refreshed with this same reference.
     */
    private List<MyOrderBean.OrderListBean> list;

    @ViewInject(R.id.morderdss_nogoods)
    myorder_noorder layout_nogoods;

    @ViewInject(R.id.nogoods_imhead)
    ImageView im_no;

    /**
     * Id of the order last touched through an adapter callback. The pay confirm button and
     * toReceive read it, so it must be set before they run.
     */
    private String order_id;

    /**
     * Query value for order_status. For an index outside 0 to 3 it stays null, and string
     * concatenation then writes "null" into the query.
     */
    private String status;

    private CusPopWindow popWindow;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first creation inflates and injects. A reused view still goes through
        // setviewdata, setviewhw and a fetch, which build a new list and adapter and request
        // whatever page currently holds.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_order_list, container, false);
            x.view().inject(this, view);
        }

        // setviewdata must run first because it creates ada, and setviewhw registers a listener on
        // ada.
        setviewdata();
        setviewhw();

        xutils_getorderall();

        return view;
    }

    private void setviewdata() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments index keeps its default of 0, which selects "all".
            index = arguments.getInt("index");
        }
        // Example: index 2 becomes status "1", and index 0 becomes "all".
        if (index == 0) {
            status = "all";
        } else if (index == 1) {
            status = "0";
        } else if (index == 2) {
            status = "1";
        } else if (index == 3) {
            status = "2";
        }

        // The adapter receives this same list object, so later addAll calls followed by
        // ada.refresh show new rows.
        list = new ArrayList<>();
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        listv_v.setLayoutManager(layout);
        ada = new OrderListAdapter(getActivity(), list);
        listv_v.setAdapter(ada);

    }

    private void setviewhw() {

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // On tab 0 load-more switches itself off the first time it fires. The request for
                // the next page still goes out, and nothing in this class turns load-more back on.
                if (index == 0) {
                    refreshLayout.setEnableLoadMore(false);
                }
                page++;
                xutils_getorderall();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset to page 1 and empty the list before fetching, so the first page is not
                // appended after the old rows.
                page = 1;
                list.clear();
                ada.refresh(list);
                xutils_getorderall();
            }
        });

        ada.setOnOrderClickListener(new OrderListAdapter.OnOrderClickListener() {
            @Override
            public void orderPay(int position, String id) {
                order_id = id;
                // A pay tap while the popup is showing only closes it, so two popups are never
                // stacked.
                if (popWindow != null && popWindow.isShowing()) {
                    popWindow.dismiss();
                } else {
                    toPay();
                }

            }

            @Override
            public void orderDelete(int position, String id) {
                order_id = id;
                toDelete();
            }

            @Override
            public void orderReceive(int position, String id) {
                order_id = id;
                toReceive();
            }

            @Override
            public void orderEvaluate(int position, String id) {
                // Only records the order id; no further action follows.
                order_id = id;
            }

            @Override
            public void orderDetail(int position, String id) {
                order_id = id;
                Intent intent = new Intent(getActivity(), myorder_detials.class);
                intent.putExtra("id", id);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });


    }

    private void xutils_getorderall() {

        // Hide the empty-state view before every request; it is shown again only when page 1 comes
        // back empty.
        layout_nogoods.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);

        String url = "https://app2.shop.example/api_mobile/user.php?act=order_list&order_status=" + status + "&page=" + page;
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                // One callback serves both refresh and load-more, so both indicators are stopped
                // whichever of them started the request.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                try {
                    Resp<MyOrderBean> resp = new Gson().fromJson(result, new TypeToken<Resp<MyOrderBean>>() {
                    }.getType());
                    // A parsed response that is not OK only shows the server message. A
                    // JsonSyntaxException is logged and leaves the list unchanged.
                    if (resp != null && resp.OK()) {
                        MyOrderBean bean = resp.getData();
                        List<MyOrderBean.OrderListBean> data = bean.getOrder_list();
                        //处理数据
                        if (StringUtil.listIsEmpty(data)) {
                            // An empty later page steps page back, so the next load-more asks for
                            // the same number again. For example, if page 3 is empty, page becomes
                            // 2 and the next load-more requests 3. An empty first page replaces
                            // the list with the empty-state layout.
                            if (page > 1) {
                                page--;
                            } else {
                                refreshLayout.setVisibility(View.GONE);
                                layout_nogoods.setVisibility(View.VISIBLE);
                            }
                        } else {
                            list.addAll(data);
                        }
                        // Runs for every OK response, empty or not, so the adapter always reflects
                        // list.
                        ada.refresh(list);

                    } else if (resp != null) {
                        toast(resp.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                // On failure only the indicators are stopped; page keeps whatever value it had.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }
        });
    }

    //去支付
    private void toPay() {


        // A new popup is built on every call, as wide as the screen and anchored to the bottom of
        // the activity's decor view.
        View queryView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_pay, null);
        popWindow = new CusPopWindow.PopupWindowBuilder(getActivity())
                .setView(queryView)
                .size(DensityUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
                .enableBackgroundDark(true)
                .create();
        popWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        //支付宝、微信选择图标
        ImageView im_zfb = queryView.findViewById(R.id.fk_imzfbxz);
        ImageView im_wx = queryView.findViewById(R.id.fk_imwxxzq);
        queryView.findViewById(R.id.fk_tezfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                way = 0;
            }
        });
        queryView.findViewById(R.id.fk_tewx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                way = 1;
            }
        });

        queryView.findViewById(R.id.fk_teok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the choice to a payment id: way 0 sends "14", way 2 sends "15" and any
                // other value, in practice 1, sends "13".
                if (way == 0) {
                    xutils_zf(order_id, "14");
                } else if (way == 2) {//京东
                    xutils_zf(order_id, "15");
                } else {
                    xutils_zf(order_id, "13");
                }
                // The popup closes right after the request is started; the response arrives later
                // in xutils_zf's callback.
                popWindow.dismiss();
            }
        });
        queryView.findViewById(R.id.fk_teqx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    //取消订单
    private void toCancel(String order_id) {
        // Uses its own parameter, not the order_id field, for the order. All three callbacks are
        // empty, so the outcome is never shown.
        String url = " https://app2.shop.example/api_mobile/user.php?act=ajax_order_del&order_id=" + order_id;
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
            }

            @Override
            public void onFail(String error) {

            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

        });

    }

    //确认收货
    private void toReceive() {
        // Reads the order_id field set by orderReceive. Any response body, whatever its content,
        // produces the success toast.
        String url = "https://app2.shop.example/api_mobile/user.php?act=ajax_order_receive&order_id=" + order_id;
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                toast("确认收货成功");
            }

            @Override
            public void onFail(String error) {

            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

        });
    }

    //删除订单
    private void toDelete() {
    }

    //支付
    private void xutils_zf(String order_id, String payment_id) {
        // payment_id both goes into the query and later picks which object of the response "data"
        // is read.
        String url = "https://app2.shop.example/api_mobile/user.php?act=ajax_order_pay&order_id=" + order_id + "&payment_id=" + payment_id;
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A "status" of "1" means success. A missing key or a body that is not JSON
                    // throws JSONException, which is caught and logged.
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // For ids "14" and "13" the returned out_trade_no is stored under the
                        // "orderid" preference; for "15" only pay_url is read.
                        if (payment_id.equals("14")) {//支付宝支付
                            JSONObject alipay = data.getJSONObject("alipay");//支付宝支付订单
                            String out_trade_no = alipay.getString("out_trade_no");//订单号
                            String order_string = alipay.getString("order_string");//支付参数
                            SharedPreferencesUtil.setPreference(getActivity(), "orderid", out_trade_no);
                        } else if (payment_id.equals("13")) {//微信支付
                            JSONObject wechat = data.getJSONObject("wechat");
                            String string = wechat.toString();
                            String mch_id = wechat.getString("mch_id");
                            String prepay_id = wechat.getString("prepay_id");
                            String noncestr = wechat.getString("nonce_str");
                            String timestamp = wechat.getString("timestamp");
                            String sign = wechat.getString("sign");
                            String out_trade_no = wechat.getString("out_trade_no");
                            SharedPreferencesUtil.setPreference(getActivity(), "orderid", out_trade_no);
                        } else if (payment_id.equals("15")) {
                            JSONObject jdpay = data.getJSONObject("jdpay");
                            String pay_url = jdpay.getString("pay_url");
                        }
                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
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

}
