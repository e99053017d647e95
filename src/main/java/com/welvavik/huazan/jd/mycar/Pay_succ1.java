/*
 * Shows a paid order's number and payment method from the orderid and zffs extras. It then offers
 * the order list, requested with type all, or the home page. Either choice finishes this screen,
 * so pressing back skips it.
 */
package com.welvavik.huazan.jd.mycar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.view.OrderListActivity;

/**
 * 支付成功。extras：orderid 订单号，zffs 支付方式。
 */
public class Pay_succ1 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.pay_succ1);
        getTitleView().setTitleText("支付成功");
        TextView te_order = findViewById(R.id.paysucc_teorder);
        te_order.setText("订单号：" + getIntent().getStringExtra("orderid"));
        TextView te_zffs = findViewById(R.id.paysucc_tezffs);
        // zffs is shown exactly as passed; the Alipay path in pay_choose passes 支付宝.
        te_zffs.setText("支付方式：" + getIntent().getStringExtra("zffs"));
        findViewById(R.id.paysucc_tesee).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("type", "all");
                intent.setClass(Pay_succ1.this, OrderListActivity.class);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.paysucc_tehome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.toHomePage(Pay_succ1.this);
                finish();
            }
        });
    }
}
