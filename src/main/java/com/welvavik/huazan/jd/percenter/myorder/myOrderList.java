/*
 * Shows a paged order list for one server order status, with pull-to-refresh, load-more on scroll
 * and a loading/no-network dialog. onCreateView builds the view once, checks connectivity and
 * loads page 1. Scrolling to the bottom increments pagex and appends the next page, while
 * pull-to-refresh resets to page 1. Every load goes through xutils_getorder, which shows the
 * loading dialog, parses orders and goods into list, and redraws. The subclass's static handler, a
 * MyHandler, lets other screens trigger a full reload with message 1.
 */
package com.welvavik.huazan.jd.percenter.myorder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseFragment;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.mainactivity.internet_if;
import com.welvavik.huazan.jd.mainactivity.internet_landing;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 按一个订单状态分页加载的订单列表（待付款、待收货两页共用），布局与待评价页相同。
 * 子类给出请求的 order_status 和列表位置 position，并保存自己的静态 handler。
 */
abstract class myOrderList extends BaseFragment implements internet_landing.re_jk {
    @ViewInject(R.id.gdlist_swp)
    SwipeRefreshLayout spr;
    @ViewInject(R.id.morderdpj_listv)
    ListView listv_v;
    @ViewInject(R.id.morderdss_nogoods)
    myorder_noorder layout_nogoods;

    List<myorder_adaData> list;
    myorder_adapter ada;
    View v;
    internet_landing inLanding;
    /**
     * True while the list is idle; a new page loads only while the user is still scrolling.
     */
    boolean tfalse = true;
    /**
     * The last page requested; load-more increments it and pull-to-refresh resets it to 1.
     */
    int pagex = 1;//默认加载第一页
    //请求的订单状态，列表位置（0全部 1待付款 2待收货 3待评价）
    private final String order_status, position;

    myOrderList(String order_status, String position) {
        this.order_status = order_status;
        this.position = position;
    }

    //子类在这里设置自己的静态 handler
    abstract void setHandler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so reattaching the fragment reuses it and skips a second load and a
        // second handler setup.
        if (v == null) {
            v = inflater.inflate(R.layout.myorderdaipjia, container, false);
            x.view().inject(this, v);
            setHandler();
            inLanding = new internet_landing(getActivity());
            inLanding.setonc(this);
            // When offline, if_inter shows the no-network dialog and no request is made; the retry
            // button then calls re_requestjk.
            if (inLanding.if_inter()) {
                xutils_getorder(pagex);
            }
            spr.setColorSchemeResources(R.color.xin);
            // list and ada are created after the first request is sent; the response handler
            // writes to them, so they must exist before it runs.
            list = new ArrayList<myorder_adaData>();
            ada = new myorder_adapter(getActivity(), list);
            listv_v.setAdapter(ada);
            setviewlisten();
        }
        return v;
    }

    private void setviewlisten() {
        //下拉刷新
        spr.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before the request keeps page 1 from being appended after stale rows.
                pagex = 1;
                list.clear();
                ada.notifyDataSetChanged();
                xutils_getorder(pagex);
                // Stops the pull spinner right away; the loading dialog covers the request
                // instead.
                spr.setRefreshing(false);
            }
        });
        //滚动到底部加载下一页
        listv_v.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                tfalse = scrollState == SCROLL_STATE_IDLE;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads only when the list is scrolled past its first row, the last row is visible
                // and a scroll is in progress. For example, 10 rows with rows 6 to 9 visible gives
                // 6 + 4 = 10.
                if (firstVisibleItem != 0 && firstVisibleItem + visibleItemCount == totalItemCount && !tfalse) {
                    View lastItem = listv_v.getChildAt(listv_v.getChildCount() - 1);
                    // The last row's bottom must sit exactly on the list's bottom edge, so a
                    // partly shown last row does not trigger a load.
                    if (lastItem != null && lastItem.getBottom() == listv_v.getHeight()) {
                        ++pagex;
                        xutils_getorder(pagex);
                    }
                }
            }
        });
    }

    /**
     * Shows the empty-state view when list has no rows, and the list otherwise.
     */
    private void xians() {
        if (list.size() >= 1) {
            layout_nogoods.setVisibility(View.GONE);
            listv_v.setVisibility(View.VISIBLE);
        } else {
            layout_nogoods.setVisibility(View.VISIBLE);
            listv_v.setVisibility(View.GONE);
        }
    }

    //加载数据
    void xutils_getorder(final int page) {
        // Every load, including load-more and handler reloads, shows the loading dialog until a
        // response, failure or cancel closes it.
        inLanding.showlanding();
        String url = "https://app2.shop.example/api_mobile/user.php?act=order_list&order_status=" + order_status + "&page=" + page;
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray orderArray = jsonObject.getJSONObject("data").getJSONArray("order_list");
                        if (orderArray.length() == 0) {
                            // Only an empty first page means there are no orders; an empty later
                            // page just means the end, and the rows already shown stay.
                            if (page == 1) {
                                layout_nogoods.setVisibility(View.VISIBLE);
                                spr.setVisibility(View.GONE);
                            }
                            toast("暂时没有更多数据~~");
                        } else {
                            for (int i = 0; i < orderArray.length(); i++) {
                                JSONObject order = orderArray.getJSONObject(i);
                                JSONArray goodsArray = order.getJSONArray("goods_list");
                                List<myorder_adaDatatwo> goodsList = new ArrayList<myorder_adaDatatwo>();
                                for (int j = 0; j < goodsArray.length(); j++) {
                                    JSONObject goods = goodsArray.getJSONObject(j);
                                    // A missing goods field throws JSONException, which stops
                                    // parsing at that order; orders added before it stay in list.
                                    goodsList.add(new myorder_adaDatatwo(goods.getString("goods_id"), goods.getString("goods_number"), goods.getString("goods_thumb"), goods.getString("goods_name"), goods.getString("goods_price"), goods.getString("goods_attr")));
                                }
                                //订单状态转换：0→1 1→2 2→3
                                String status = order.getString("order_status");
                                // Server statuses 0, 1 and 2 each move up by one to line up with
                                // the list positions, so server 1 becomes 2 (pending receipt); any
                                // other value passes through unchanged.
                                if (status.equals("0")) {
                                    status = "1";
                                } else if (status.equals("1")) {
                                    status = "2";
                                } else if (status.equals("2")) {
                                    status = "3";
                                }
                                // position is this tab's own position, not the order's status;
                                // both are handed to the adapter row.
                                list.add(new myorder_adaData(status, order.getString("order_id"), order.getString("order_sn"), goodsList, position, order.getString("order_amount")));
                            }
                            // Rows arrived, so an empty-state view left by an earlier empty page
                            // is hidden.
                            if (layout_nogoods.isShown()) {
                                layout_nogoods.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                    // Reached for both success and server-error statuses, so the dialog closes and
                    // the empty state is recomputed either way.
                    inLanding.dismisslanding();
                    ada.notifyDataSetChanged();
                    xians();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                inLanding.dismisslanding();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
                inLanding.dismisslanding();
            }
        });
    }

    //重新加载
    @Override
    public void re_requestjk(View v) {
        // Checks connectivity again instead of trusting the dialog, so a retry while still offline
        // keeps the dialog open and only shows a warning.
        if (new internet_if().isNetworkConnected(getActivity())) {
            inLanding.dismissinter();
            // Retries the current page, which is page 1 on first open.
            xutils_getorder(pagex);
        } else {
            toast("网络连接失败,请设置网络");
        }
    }

    /**
     * 消息 1：清空列表并重新加载第一页
     */
    static class MyHandler extends Handler {
        /**
         * A weak reference, so a handler kept in a static field does not keep a destroyed fragment
         * alive; messages that arrive after the fragment is collected are ignored.
         */
        WeakReference<myOrderList> referenceObj;

        MyHandler(myOrderList fragment) {
            referenceObj = new WeakReference<myOrderList>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            myOrderList fragment = referenceObj.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Clearing first makes the reload replace the rows instead of appending page 1
                    // to them.
                    fragment.list.clear();
                    fragment.xutils_getorder(1);
                    break;
            }
        }
    }
}
