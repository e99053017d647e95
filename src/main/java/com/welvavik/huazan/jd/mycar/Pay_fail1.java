/*
 * Shows the failed order's number from the orderid extra and offers two exits: the full order
 * list, requested with type all, or the home page. Both exits finish this screen, so pressing back
 * afterwards does not return to it.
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
 * 支付失败。extras：orderid 订单号。订单未付款，可在订单列表里重新支付。
 */
public class Pay_fail1 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.pay_fail1);
        getTitleView().setTitleText("支付失败");
        TextView te_order = findViewById(R.id.payfail_teorder);
        // A missing orderid extra is concatenated as the text null.
        te_order.setText("订单号：" + getIntent().getStringExtra("orderid"));
        findViewById(R.id.payfail_tesee).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("type", "all");
                intent.setClass(Pay_fail1.this, OrderListActivity.class);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.payfail_tehome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.toHomePage(Pay_fail1.this);
                finish();
            }
        });
    }
}
