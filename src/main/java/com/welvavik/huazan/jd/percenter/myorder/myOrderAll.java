/*
 * Shows the user's orders as a paged list in a fragment. Each page is loaded from a remote
 * order-list endpoint, and the parsed orders are appended to the list behind the adapter. The view
 * is built once and reused, and the first page is requested only if the network check passes, with
 * re_requestjk retrying later. Pull-to-refresh and message 1 on the static handler both clear the
 * list and restart at page 1. Scrolling to the bottom increments pagex and appends the next page,
 * and after each parsed response xians picks between the list and the empty-orders layout.
 */
package com.welvavik.huazan.jd.percenter.myorder;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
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
 *
 * 订单页面
 * */

public class myOrderAll extends BaseFragment implements internet_landing.re_jk{ //无网络时点击重新链接监听
    /**
     * Cached root view; when it is non-null, later calls return it without inflating, injecting or
     * fetching again.
     */
    View v;
    //解析所需参数
    @ViewInject(R.id.morderall_listv)
    ListView listv_v;
    myorder_adapter ada;
    /**
     * Shared with the adapter, so every change must be followed by notifyDataSetChanged to reach
     * the screen.
     */
    List<myorder_adaData> list;
    //无商品时显示默认图片
    @ViewInject(R.id.morderdss_nogoods)
    myorder_noorder layout_nogoods;//无商品时页面显示
    @ViewInject(R.id.nogoods_imhead)
    ImageView im_no;

    //listv滚动是判断是否加载数据
    boolean tfalse = true;
    //刷新
    @ViewInject(R.id.gdlist_swp)
    SwipeRefreshLayout spr;
    //加载数据的第几页；
    int pagex = 1;

    //请求所需参数
    SharedPreferences preferences;
    String sign = "";

    //使用handler更改数据
    public static MyHandler handler;
    //无网络加载时所需
    internet_landing inLanding;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(v == null){
            v = inflater.inflate(R.layout.myorderall,container,false);
            // Fills every @ViewInject field from v, so it must run before listv_v, spr or
            // layout_nogoods are used.
            x.view().inject(this,v);

            preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // Static, so each new fragment replaces the handler that other code posts refresh
            // messages to.
            handler = new MyHandler(this);

            // Registers this fragment as the listener whose re_requestjk runs when a reload is
            // requested.
            inLanding = new internet_landing(getActivity());
            inLanding.setonc(this);

            if (inLanding.if_inter()){
                xutils_getorderall(pagex);
            }

            setviewhw();
            setviewdata();
            setviewlisten();
        }
        return v;
    }

    private void setviewlisten(){

        spr.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting to page 1 makes later load-more requests continue from page 2.
                pagex = 1;
                list.clear();
                ada.notifyDataSetChanged();
                xutils_getorderall(pagex);
                // The swipe spinner is hidden at once; progress for the request is shown by
                // inLanding.showlanding instead.
                spr.setRefreshing(false);
            }
        });


        //listv滚动时获取更多页面数据
        listv_v.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // tfalse is true while idle and false while dragging or flinging; onScroll reads
                // it to decide on load-more.
                if (scrollState == SCROLL_STATE_IDLE){
                    tfalse = true;

                }else {
                    tfalse = false;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {// 判断是否到了最顶部
                    View topView = listv_v.getChildAt(0);
                    if (topView != null) {
                        topView.getTop();
                    }
                }else if (firstVisibleItem + visibleItemCount == totalItemCount){// 判断是否到了最底部
                    // Loads more only while the scroll state is not idle, that is, during a touch
                    // scroll or a fling.
                    if (!tfalse){
                        View bottomView = listv_v.getChildAt(listv_v.getChildCount() - 1);
                        if (bottomView != null){
                            // Fires only when the last row's bottom sits exactly at the list's
                            // height, e.g. a list 1200 px tall whose last row ends at 1200; a row
                            // still partly hidden does not trigger it.
                            if (bottomView.getBottom() == listv_v.getHeight()){ //滚动到底部
                                pagex++;
                                xutils_getorderall(pagex);
                            }
                        }
                    }
                }
            }
        });
    }
    //初始化列表和适配器
    private void setviewdata(){
        // Created once here and handed to the adapter; later code clears and appends to this same
        // object.
        list = new ArrayList<>();
        ada = new myorder_adapter(getActivity(),list);
        listv_v.setAdapter(ada);
        ada.notifyDataSetChanged();
    }

    //刷新组建颜色设置
    private void setviewhw(){
        spr.setColorSchemeResources(R.color.xin);
    }

    //判断listview是否有值判断使用哪个页面
    private void xians(){
        // Any row shows the list and its swipe container; an empty list shows the no-orders layout
        // and hides the list.
        if (list.size() >= 1){
            layout_nogoods.setVisibility(View.GONE);
            // The list sits in the swipe container, which an empty first page hides.
            spr.setVisibility(View.VISIBLE);
            listv_v.setVisibility(View.VISIBLE);
        }else{
            layout_nogoods.setVisibility(View.VISIBLE);
            listv_v.setVisibility(View.GONE);
        }
    }


    //xutils请求数据
    private void xutils_getorderall(final int page){
        // Shows the loading indicator; the success path, onFail and onCancel each dismiss it.
        inLanding.showlanding();
        // The page number is appended as the last query parameter; the order-list action requests
        // all statuses.
        String path = "https://app2.shop.example/api_mobile/user.php?act=order_list&order_status=all&page="+page;
        Log.i("xutils_getorderall","xutils_getorderall: "+page);
        Xutils_Get_Post.getInstance().get(path, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // Status "1" marks success; any other value shows the server's msg and leaves
                    // the list unchanged.
                    if (status.equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray array = data.getJSONArray("order_list");

                        // An empty array on page 1 means there are no orders at all; on a later
                        // page it only means the end was reached.
                        if (array.length() == 0){
                            if (page == 1){
                                layout_nogoods.setVisibility(View.VISIBLE);
                                spr.setVisibility(View.GONE);
                            }
                            toast("暂时没有更多数据~~");
                        }else{
                            for (int a = 0;a < array.length();a++){
                                JSONObject order = array.getJSONObject(a);

                                //子列表数组包含对象
                                JSONArray goos_list = order.getJSONArray("goods_list");

                                System.out.println(order);
                                List<myorder_adaDatatwo> goodsList = new ArrayList<>();;
                                for (int b = 0;b < goos_list.length();b++){
                                    JSONObject goods = goos_list.getJSONObject(b);
                                    // Each goods entry must have all six keys; getString throws
                                    // JSONException when one is missing, and control jumps to the
                                    // catch.
                                    myorder_adaDatatwo atwo = new myorder_adaDatatwo(goods.getString("goods_id"),goods.getString("goods_number"),
                                            goods.getString("goods_thumb"),goods.getString("goods_name"),goods.getString("goods_price"),goods.getString("goods_attr"));
                                    goodsList.add(atwo);
                                }
                                //订单状态转换
                                String order_status = order.getString("order_status");
                                // The server's order status codes are shifted up by one before
                                // they reach the adapter: 0→1, 1→2, 2→3, 3 (completed)→4. Other
                                // values pass through unchanged.
                                if (order_status.equals("0")){
                                    order_status = "1";
                                }else if (order_status.equals("1")){
                                    order_status = "2";
                                }else if(order_status.equals("2")){
                                    order_status = "3";
                                }else if(order_status.equals("3")){
                                    order_status = "4";
                                }
                                // Arguments in order are the mapped status, order_id, order_sn,
                                // the goods list, the fixed "0" and order_amount.
                                myorder_adaData adac = new myorder_adaData(order_status,order.getString("order_id"),order.getString("order_sn"),goodsList,"0",order.getString("order_amount"));
                                list.add(adac);
                            }

                            // Hides the no-orders layout once rows arrive, which matters after an
                            // earlier empty first page showed it.
                            if (layout_nogoods.isShown()){
                                layout_nogoods.setVisibility(View.GONE);
                            }
                        }
                    }
                    else {
                        toast(jsonObject.getString("msg"));
                    }

                    // Runs on both success and a non-success status, before xians picks which
                    // layout is visible.
                    ada.notifyDataSetChanged();

                    xians();
                    inLanding.dismisslanding();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String ex) {
                // A failed or cancelled request only hides the indicator; the list and pagex stay
                // as they were.
                inLanding.dismisslanding();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
                inLanding.dismisslanding();
            }
        });
    }

    //点击重新加载链接网络
    @Override
    public void re_requestjk(View view) {
        // Retries the current pagex only when the connectivity check passes and the no-network
        // view has been dismissed.
        if (new internet_if().isNetworkConnected(getActivity())){
            inLanding.dismissinter();
            xutils_getorderall(pagex);
        }else{
            toast("网络连接失败,请设置网络");
        }


    }



    /*
     *    收到刷新消息时清空列表并重新加载第一页
     **/
    public static class MyHandler extends Handler {
        /**
         * A weak reference, so the static handler does not keep a destroyed fragment in memory.
         */
        WeakReference<myOrderAll> referenceObj;

        public MyHandler(myOrderAll fragment) {
            referenceObj = new WeakReference<myOrderAll>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            myOrderAll fragment = referenceObj.get();
            // No fragment is left to refresh once it has been collected.
            if (fragment == null) return;
            // Message 1 empties the list and reloads page 1, from which load-more goes on.
            switch (msg.what) {
                //刷新数据
                case 1:
                    //把原来的数据去除
                    fragment.list.removeAll(fragment.list);
                    // The adapter is told about the now empty list before page 1 is fetched, so
                    // old rows disappear at once.
                    fragment.ada.notifyDataSetChanged();
                    fragment.pagex = 1;
                    fragment.xutils_getorderall(1);
                    break;
            }
        }

    }


}
