/*
 * Shows the user's orders for one status filter, a page at a time, fetched with a GET whose
 * order_status and page values come from the type and page fields. Pull-to-refresh resets page to
 * 1 and replaces the list, while load-more increments page and appends. onResume repeats the
 * first-page load on every resume after the first. Confirming receipt or cancelling an after-sale
 * request goes through a confirmation dialog, then a server call, then a first-page reload. The
 * loading overlay is shown before each request and dismissed in the callbacks, and its retry hook
 * reloads the current page once the network is back.
 */
package com.welvavik.huazan.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseFragment;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.adapter.OrderListAdapter1;
import com.welvavik.huazan.jd.mainactivity.internet_if;
import com.welvavik.huazan.jd.mainactivity.internet_landing;
import com.welvavik.huazan.jd.percenter.myorder.myorder_noorder;
import com.welvavik.huazan.jd.percenter.myscanddingdan.orderdtals_web;
import com.welvavik.huazan.utils.OrderListModel;
import com.welvavik.huazan.utils.StringUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class OrderListFragment extends BaseFragment implements internet_landing.re_jk {

    private static final String TAG = "OrderListFragment";

    private internet_landing inLanding;
    private myorder_noorder myorder_noorder;
    private OrderListAdapter1 listAdapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * Status filter sent as order_status: either "all" or a digit string produced by the hosting
     * activity's tab mapping.
     */
    private String type;
    /**
     * 1-based page index; load-more increments it before requesting, and an empty later page
     * decrements it again.
     */
    private int page = 1;
    /**
     * The first resume is skipped because the first load comes from setType rather than from
     * onResume.
     */
    private boolean isOneResume = true;
    private void upList(){
        // The overlay is shown only if it is not already up, so a caller that left it showing,
        // such as cancelServiceUp, keeps the same overlay until this request ends.
        if (inLanding != null && !inLanding.isShowing()){
            inLanding.showlanding();
        }
        String url = "https://app2.shop.example/api_mobile/user.php?act=order_list&order_status=" + type + "&page=" + page;
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Both indicators are finished because this one method serves both refresh and
                // load-more, and the callback can't tell which one started it.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                OrderListModel response = new Gson().fromJson(result, OrderListModel.class);
                // On page 1, an empty result shows the no-order view and leaves the adapter
                // unchanged; otherwise the view is hidden and the adapter's list is replaced.
                if (page == 1) {
                    if (response.getData().getOrder_list().size() == 0) {
                        myorder_noorder.setVisibility(View.VISIBLE);
                    } else {
                        myorder_noorder.setVisibility(View.GONE);
                        listAdapter.setListDTOS(response.getData().getOrder_list());
                    }
                } else {
                    if (response.getData().getOrder_list().size() ==0) {
                        // Undoes the load-more increment: if page 3 comes back empty, page returns
                        // to 2 and the next load-more asks for page 3 again.
                        page--;
                    }else {
                        listAdapter.addListDTOS(response.getData().getOrder_list());
                    }
                }
                if (inLanding != null) inLanding.dismisslanding();
            }

            @Override
            public void onFail(String ex) {
                if (inLanding != null) inLanding.dismisslanding();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
                if (inLanding != null) inLanding.dismisslanding();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Replaces the status filter and loads its first page at once.
     */
    public void setType(String type) {
        this.type = type;
        page = 1;
        upList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes, such as returning from the page opened by askService, reload page 1 so
        // that status changes made elsewhere show up.
        if (!isOneResume){
            page = 1;
            upList();
        }
        isOneResume = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        inLanding = new internet_landing(getActivity());
        // This fragment is the overlay's retry listener, and the retry is handled in re_requestjk.
        inLanding.setonc(this);
        myorder_noorder = view.findViewById(R.id.morderdss_nogoods);

        listAdapter = new OrderListAdapter1(getActivity());

        listAdapter.setListener(new OrderListAdapter1.OnItemClickListener() {
            @Override
            public void collect(String id) {
                new DefaultDialog1.Builder()
                        .tipsContent("确认收到货了吗？")
                        .onSureClickListener(new DefaultDialog1.OnSureClickListener() {
                            @Override
                            public void sure() {
                                collectUP(id);
                            }

                            @Override
                            public void cancel() {

                            }
                        })
                        .build().show(getFragmentManager(), "");
            }

            @Override
            public void askService(String id, String rec_id) {
                // Passes the order id, the item's rec_id and a source of "askService" to
                // orderdtals_web; nothing is reloaded here, because onResume does that on return.
                Intent intent = new Intent();
                intent.putExtra("id", id);
                intent.putExtra("rec_id", rec_id);
                intent.putExtra("source", "askService");
                intent.setClass(getActivity(), orderdtals_web.class);
                startActivity(intent);
            }

            @Override
            public void cancelService(String id) {
                new DefaultDialog1.Builder()
                        .tipsContent("是否确认取消售后申请？")
                        .onSureClickListener(new DefaultDialog1.OnSureClickListener() {
                            @Override
                            public void sure() {
                                cancelServiceUp(id);
                            }

                            @Override
                            public void cancel() {

                            }
                        })
                        .build().show(getFragmentManager(), "");
            }
        });

        refreshLayout = view.findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = view.findViewById(R.id.refresh_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(listAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always restarts from the first page, so the adapter's list is replaced
                // rather than appended to.
                page = 1;
                upList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request, and upList lowers it again if the new page is
                // empty.
                page++;
                upList();
            }
        });
    }

    /**
     * Posts act=refund_cancel_do with the after-sale id. Any successful response reloads page 1
     * whatever its content, and the overlay stays up through that reload until upList's callback
     * dismisses it.
     */
    private void cancelServiceUp(String id) {
        if (inLanding != null && !inLanding.isShowing()) {
            inLanding.showlanding();
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("act", "refund_cancel_do");
        map.put("order_refund_id", id);

        String url = "https://app2.shop.example/api_mobile/user_order_refund.php";

        Xutils_Get_Post.getInstance().post(url, map, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                page = 1;
                upList();
            }

            @Override
            public void onFail(String ex) {
                Log.i(TAG, "onFail: "+ex);
                if (inLanding != null) inLanding.dismisslanding();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
                if (inLanding != null) inLanding.dismissinter();
            }
        });
    }

    /**
     * Asks the server to mark the order as received. A status of "1" shows a success toast and
     * reloads page 1 with the overlay still up; any other status hides the overlay and shows the
     * server's msg text.
     */
    private void collectUP(String id) {
        if (inLanding != null) inLanding.showlanding();
        String url = "https://app2.shop.example/api_mobile/user.php?act=ajax_order_receive&order_id=" + id;
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("status").equals("1")){
                        StringUtil.showToast(getActivity(),"确认收货成功");
                        page = 1;
                        upList();
                    }else {
                        if (inLanding != null) inLanding.dismisslanding();
                        StringUtil.showToast(getActivity(),object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String ex) {
                if (inLanding != null) inLanding.dismisslanding();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
                if (inLanding != null) inLanding.dismisslanding();
            }
        });
    }

    @Override
    public void re_requestjk(View view) {
        // Retries only when connected, hiding the network-error view and reloading the current
        // page without resetting it; otherwise it shows a toast and changes nothing.
        if (new internet_if().isNetworkConnected(getActivity())){
            inLanding.dismissinter();
            upList();
        }else {
            toast("网络连接失败,请设置网络");
        }
    }
}
