/*
 * Shows the orders that match the order number and phone number passed in as "ddh" and "sjh".
 * onCreate attaches an adapter over the activity's own list, then xutils_getorder fetches the
 * results with a GET. The response callback fills that same list and notifies the adapter, and the
 * empty-state text appears when nothing was added. Rows open the order detail screen through
 * orderlistadapter, with no delete option because no callback is set.
 */
package com.welvavik.huazan.jd.percenter.myscanddingdan;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.percenter.myorder.orderlistadapter;
import com.welvavik.huazan.jd.percenter.myorder.orderlistdata;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 订单查询结果：按 extras "ddh"（订单号）和 "sjh"（下单手机号，可为空）向服务器查询，列出找到的订单，
 * 点一行看订单详情。
 */
public class order_list extends BaseActivity {
    @ViewInject(R.id.orderlist_listv)
    ListView listv;
    @ViewInject(R.id.orderlist_tenone)
    TextView te_none;
    /**
     * Shared with the adapter by reference, so the response handler changes it in place instead of
     * building a new list.
     */
    List<orderlistdata> list = new ArrayList<orderlistdata>();
    orderlistadapter ada;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.order_list);
        x.view().inject(this);
        getTitleView().setTitleText("查询结果");
        ada = new orderlistadapter(list, this);
        listv.setAdapter(ada);
        xutils_getorder(getIntent().getStringExtra("ddh"), getIntent().getStringExtra("sjh"));
    }

    private void xutils_getorder(String ddh, String sjh) {
        String url = "https://app2.shop.example/api_mobile/user.php?act=order_search&order_sn=" + ddh + "&mobile_phone=" + sjh;
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Because the list is cleared before parsing, a failed search also empties it
                    // and shows the empty-state text.
                    list.clear();
                    if (object.getString("status").equals("1")) {
                        JSONArray array = object.getJSONObject("data").getJSONArray("order_list");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject order = array.getJSONObject(i);
                            // Each entry adds its formatted add time and order number. A missing
                            // key throws, which skips the rest of the parsing and the refresh
                            // below.
                            list.add(new orderlistdata(order.getString("formated_add_time"), order.getString("order_sn")));
                        }
                    } else {
                        toast(object.getString("msg"));
                    }
                    ada.notifyDataSetChanged();
                    // For example, a status other than "1" shows the server message and leaves the
                    // list empty, so the empty text becomes visible.
                    te_none.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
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
