/*
 * Collects an order number and the phone number used for the order, checks them, and opens
 * order_list with both as the extras "ddh" and "sjh". The search itself happens in order_list.
 * This screen does not finish, so the user can come back and edit the input.
 */
package com.welvavik.huazan.jd.percenter.myscanddingdan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.utils.StringUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 订单查询：输入订单号和下单手机号，查询结果在 order_list 里列出。不需要登录。
 */
public class dingDanchaxun extends BaseActivity {
    @ViewInject(R.id.ddcx_edddh)
    EditText ed_ddh;//订单号
    @ViewInject(R.id.ddcx_edsjh)
    EditText ed_sjh;//手机号
    @ViewInject(R.id.ddcx_tecx)
    TextView te_cx;//查询

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.dingdanchaxun);
        x.view().inject(this);
        getTitleView().setTitleText("订单查询");
        te_cx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed before checking, so surrounding spaces are neither
                // rejected nor sent on.
                String ddh = ed_ddh.getText().toString().trim();
                String sjh = ed_sjh.getText().toString().trim();
                // The order number is checked first, so when both fields are wrong only the
                // order-number prompt appears.
                if (TextUtils.isEmpty(ddh)) {
                    toast("请输入订单号");
                } else if (!StringUtil.isMobilePhoneVerify(sjh)) {
                    toast("请输入正确的手机号");
                } else {
                    Intent intent = new Intent(dingDanchaxun.this, order_list.class);
                    intent.putExtra("sjh", sjh);
                    intent.putExtra("ddh", ddh);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
    }
}
