/*
 * Shows a paged list of the user's orders, fetched with order_status=2, inside a swipe-to-refresh
 * container. onCreateView builds the view once, then starts page 1 if internet_landing reports a
 * connection. Pull-to-refresh, scrolling to the bottom, the reload callback re_requestjk and a
 * message of 1 sent to MyHandler all lead to xutils_getorderall. That method appends parsed orders
 * to the shared list, refreshes the adapter, then lets xians pick between the list and the empty
 * view. pagex is shared by every path and always holds the page most recently asked for.
 */
package com.welvavik.huazan.jd.percenter.myorder;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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

//代评价fragment
public class myOrderDaipjia extends BaseFragment implements internet_landing.re_jk{
    @ViewInject(R.id.gdlist_swp)
    SwipeRefreshLayout spr;
    @ViewInject(R.id.morderdpj_listv)
    ListView listv_v;
    @ViewInject(R.id.morderdss_nogoods)
    myorder_noorder layout_nogoods;
    @ViewInject(R.id.nogoods_tego)
    TextView te_no1;

    /**
     * Holds the rows of every page loaded so far; the adapter reads it directly, so each change
     * must be followed by notifyDataSetChanged.
     */
    List<myorder_adaData> list;
    myorder_adapter ada;
    View v;
    SharedPreferences preferences;
    internet_landing inLanding;
    /**
     * True while the list is idle; load-more only runs while this is false, that is, while the
     * user is still scrolling or flinging.
     */
    boolean tfalse=true;
    int pagex =1;//默认加载第一页
    /**
     * Static, so a message sent through it reaches the newest fragment that ran onCreateView.
     */
    static MyHandler handler;
    String sign="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so a later onCreateView returns the same tree without injecting
        // again or starting another request.
        if(v==null) {
            v = inflater.inflate(R.layout.myorderdaipjia, container, false);
            x.view().inject(this, v);
            handler=new MyHandler(this);
            preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            inLanding=new internet_landing(getActivity());
            inLanding.setonc(this);

            if(inLanding.if_inter()){
                xutils_getorderall(pagex);
            }
            setviewhw();
            // The request above finishes asynchronously, and its callback appends to list and ada,
            // which are created here.
            setviewdata();
            setviewlisten();
        }
        return v;
    }
    //设置控件的监听
    private void setviewlisten() {
        //下拉刷新
        spr.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //防止重复数据
                pagex=1;
                // Emptying the list before page 1 is fetched again stops refreshed rows from being
                // added after the old ones.
                list.removeAll(list);
                ada.notifyDataSetChanged();//刷新数据
                xutils_getorderall(pagex);
                // The spinner is stopped at once; the loading indicator shown in
                // xutils_getorderall covers the wait instead.
                spr.setRefreshing(false);
            }
        });
        listv_v.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    tfalse = true;
                } else {
                    tfalse = false;
                }
            }

            @Override
            public void onScroll(AbsListView view,  int firstVisibleItem, int visibleItemCount,int totalItemCount) {
                // At the top nothing is loaded; the getTop result is not used.
                if(firstVisibleItem==0){
                    View firstitem=listv_v.getChildAt(0);
                    if(firstitem!=null){
                        firstitem.getTop();
                    }
                }else if(firstVisibleItem+visibleItemCount==totalItemCount){
                    // A bottom reached by an idle list, such as after a layout change, does not
                    // ask for another page.
                    if(!tfalse){

                        View lastItem = listv_v.getChildAt(listv_v.getChildCount() - 1);// 获取ListView的最后一个Item
                        // The last row must be fully in view, its bottom equal to the list height.
                        // Example: 10 rows with rows 4 to 9 visible gives 4 + 6 == 10, so the
                        // check runs and page 2 is requested.
                        if (lastItem != null && lastItem.getBottom() == listv_v.getHeight()) {
                            ++pagex;//下一页
                            xutils_getorderall(pagex);//获取数据
                        }
                    }
                }
            }
        });
    }
    //设置数据
    private void setviewdata() {
        // The adapter is given this same list object, which is why later code clears it with
        // removeAll instead of replacing it.
        list=new ArrayList<myorder_adaData>();
        ada=new myorder_adapter(getActivity(),list);
        listv_v.setAdapter(ada);
        ada.notifyDataSetChanged();
    }
    private void setviewhw() {
        spr.setColorSchemeResources(R.color.xin);//刷新条的颜色
    }
    /**
     * Replaces v's layout params with LinearLayout params, so v must sit inside a LinearLayout for
     * them to apply.
     */
    private void setviewhw_lin(View v,int width,int height,int left,int top,int right,int bottom){
        LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(
                width, height);
        params.setMargins(left,top,right,bottom);
        v.setLayoutParams(params);
    }
    private void xians(){
        // Any row shows the list and the swipe container, which an empty first page hid.
        if(list.size()>=1){
            layout_nogoods.setVisibility(View.GONE);
            // The list sits in the swipe container, which an empty first page hides.
            spr.setVisibility(View.VISIBLE);
            listv_v.setVisibility(View.VISIBLE);
        }else{
            // An empty list shows the empty view; spr is left as it was.
            layout_nogoods.setVisibility(View.VISIBLE);
            listv_v.setVisibility(View.GONE);
        }
    }
    //加载数据
    private void xutils_getorderall(final int page) {
        // Each of the three callbacks below dismisses this indicator.
        inLanding.showlanding();
        // The page number is appended as given, so pagex decides which slice of orders comes back.
        String url="https://app2.shop.example/api_mobile/user.php?act=order_list&order_status=2&page="+page;
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any status other than "1" shows the server's msg and adds no rows.
                    if(jsonObject.getString("status").equals("1")){
                        JSONObject data=jsonObject.getJSONObject("data");
                        JSONArray orderArray=data.getJSONArray("order_list");
                        // An empty page 1 hides the whole swipe container. An empty later page
                        // only shows a toast and keeps the rows already loaded.
                        if(orderArray.length()==0){
                            // Hiding spr as well as the list leaves only the empty view on screen.
                            if(page==1){
                                layout_nogoods.setVisibility(View.VISIBLE);
                                spr.setVisibility(View.GONE);
                            }
                            toast("暂时没有更多数据~~");
                        }else{
                            for (int i = 0; i < orderArray.length(); i++) {
                                JSONObject order = orderArray.getJSONObject(i);
                                JSONArray goodsArray=order.getJSONArray("goods_list");
                                List<myorder_adaDatatwo> goodsList=new ArrayList<myorder_adaDatatwo>();
                                for (int j = 0; j < goodsArray.length(); j++) {
                                    JSONObject goods=goodsArray.getJSONObject(j);
                                    goodsList.add(new myorder_adaDatatwo(goods.getString("goods_id"),goods.getString("goods_number"),goods.getString("goods_thumb"),goods.getString("goods_name"),goods.getString("goods_price"),goods.getString("goods_attr") ));
                                }
                                String order_status=order.getString("order_status");
                                // Order statuses are shifted up by one before reaching the
                                // adapter: "0" becomes "1", "1" becomes "2" and "2" becomes "3".
                                // Any other value is passed on unchanged.
                                if(order_status.equals("0")){
                                    order_status="1";
                                }else if(order_status.equals("1")||order_status.equals("2")){
                                    if(order_status.equals("2")){
                                        order_status="3";
                                    }else{
                                        order_status="2";
                                    }
                                }
                                list.add(new myorder_adaData(order_status,order.getString("order_id"),order.getString("order_sn"),goodsList,"3",order.getString("order_amount")));
                            }
                            // Rows have arrived, so an empty view left over from an earlier empty
                            // first page is removed.
                            if(layout_nogoods.isShown()){
                                layout_nogoods.setVisibility(View.GONE);
                            }
                        }
                    }else{
                        toast(jsonObject.getString("msg"));
                    }
                    // This runs for both the success and the msg branch, so the adapter and the
                    // choice of views are refreshed in either case.
                    inLanding.dismisslanding();
                    ada.notifyDataSetChanged();
                    xians();
                }catch (JSONException e){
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
        // Connectivity is checked again before retrying, so a tap while still offline only shows
        // the toast.
        if(new internet_if().isNetworkConnected(getActivity())){
            inLanding.dismissinter();
            // This retries the current pagex rather than page 1, so a failed load-more asks for
            // the same page again.
            xutils_getorderall(pagex);
        }else{
            toast("网络连接失败,请设置网络");
        }
    }
    /**
     * Holds only a weak reference to the fragment, so a pending message does not keep a destroyed
     * fragment in memory.
     */
    public  static  class  MyHandler extends Handler {
        WeakReference<myOrderDaipjia> referenceObj;
        public MyHandler (myOrderDaipjia fragment){
            referenceObj=new WeakReference<myOrderDaipjia>(fragment);

        }
        @Override
        public void handleMessage(Message msg) {
            myOrderDaipjia fragment=referenceObj.get();
            // No fragment is left to refresh once it has been collected.
            if(fragment==null) return;
            // Only what == 1 is handled; it resets to page 1 just as a pull-to-refresh does, and
            // other messages are ignored.
            switch (msg.what){
                case 1:
                    //清空列表并重新加载第一页，加载更多从第二页接着加载
                    fragment.list.removeAll(fragment.list);
                    fragment.ada.notifyDataSetChanged();
                    fragment.pagex=1;
                    fragment.xutils_getorderall(1);
                    break;
            }
        }
    }
}
