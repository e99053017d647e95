/*
 * Lets the user rate one order and write a review, then posts both to the server when the submit
 * text is tapped. onCreate reads the order id and the source list position from the intent and
 * shows the order number. xutils_pinjia builds the form from the rating bar and the text box. On a
 * status of "1" it signals the source list's static handler with message 1 and closes. Any other
 * status only shows the server message and leaves the screen open for another try.
 */
package com.welvavik.huazan.jd.percenter.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.http.Xutils_Get_Post;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 评价订单。extras："id" 订单 id，"id1" 订单号，"type" 来源列表位置（0全部 3待评价，旧订单列表才传）。
 * 提交星级和评价内容，成功后关闭并刷新来源列表。
 */
public class myOrder_pinjia extends BaseActivity {

    @ViewInject(R.id.pinjia_teddhao)
    TextView te_ddhao;
    @ViewInject(R.id.pinjia_rating)
    RatingBar rb_pj;
    @ViewInject(R.id.pinjia_edcontent)
    EditText ed_content;
    @ViewInject(R.id.pinjia_tetj)
    TextView te_tj;

    String order_id = "";
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.myorder_pinjia);
        x.view().inject(this);
        getTitleView().setTitleText("评价订单");
        Intent intent = getIntent();
        // This id is sent as order_id; the order number extra "id1" is only displayed.
        order_id = intent.getStringExtra("id");
        // Chooses which list is refreshed after success; null, or any value other than "0" or "3",
        // refreshes none.
        type = intent.getStringExtra("type");
        te_ddhao.setText("订单号：" + intent.getStringExtra("id1"));
        te_tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xutils_pinjia();
            }
        });
    }

    //提交评价
    private void xutils_pinjia() {
        HashMap<String, String> map = new HashMap<>();
        map.put("act", "ajax_order_comment");
        map.put("order_id", order_id);
        // The rating is cut to a whole number before sending, so 3.5 stars is sent as "3".
        map.put("comment_rank", (int) rb_pj.getRating() + "");
        map.put("content", ed_content.getText().toString());
        String url = "https://app2.shop.example/api_mobile/user.php";
        Xutils_Get_Post.getInstance().post(url, map, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    toast(jsonObject.getString("msg"));
                    // The server message is shown whatever the outcome. Status is compared as a
                    // string, so only exactly "1" counts as success.
                    if (jsonObject.getString("status").equals("1")) {
                        //刷新来源列表
                        if ("0".equals(type)) {
                            if (myOrderAll.handler != null) myOrderAll.handler.sendEmptyMessage(1);
                        } else if ("3".equals(type)) {
                            if (myOrderDaipjia.handler != null) myOrderDaipjia.handler.sendEmptyMessage(1);
                        }
                        // Closing only on success keeps the typed review when the server rejects
                        // it; a malformed reply is only logged.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                toast(msg);
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }
        });
    }
}
