/*
 * Shows, based on the "type" extra, whether the WeChat account already has a bound phone number.
 * Its button opens Loginpho_bd to bind or change the number.
 */
package com.welvavik.huazan.jd.percenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.jd.percenter.loginpho.Loginpho_bd;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 微信账号的手机号绑定。extras: "type" "1" 已绑定（"phone" 为绑定的手机号）/ "2" 未绑定；
 * "source" 1 = 微信登录后打开，2 = 从设置打开。绑定或更换在 Loginpho_bd 里完成。
 */
public class wx_bdgh extends BaseActivity {
    @ViewInject(R.id.wxbd_tetip)
    TextView te_tip;
    @ViewInject(R.id.wxbd_tepho)
    TextView te_pho;
    @ViewInject(R.id.wxbd_tebd)
    TextView te_bd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.wx_bdgh);
        x.view().inject(this);
        getTitleView().setTitleText("绑定手机号");
        String type = getIntent().getStringExtra("type");
        String phone = getIntent().getStringExtra("phone");
        // TextUtils.equals is null-safe, so a missing type falls into the unbound branch.
        if (TextUtils.equals(type, "1")) {//已绑定
            te_tip.setText("您的微信账号已绑定手机号");
            // The phone number appears only in the bound state; the other branch hides this view.
            te_pho.setText(phone);
            te_bd.setText("更换手机号");
        } else {
            te_tip.setText("您的微信账号还没有绑定手机号");
            te_pho.setVisibility(View.GONE);
            te_bd.setText("绑定手机号");
        }
        te_bd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(wx_bdgh.this, Loginpho_bd.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                // Finishing removes this screen from the back stack, so returning from Loginpho_bd
                // does not show the old binding status.
                finish();
            }
        });
    }
}
