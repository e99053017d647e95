/*
 * Payment success screen with a two-line message whose first line is enlarged, plus buttons to go
 * home or to the full order list. A code image appears only when the "isShow" preference holds
 * something other than empty or "0". Going home, by button or by the back key, uses
 * UiHelper.toHomePage.
 */
package com.welvavik.huazan.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.utils.SharedPreferencesUtil;
import com.welvavik.huazan.utils.SizeUtils;

public class PaySusActivity extends BaseActivity implements View.OnClickListener {

    private SaveDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_sus);

        TextView tvPaySus = findViewById(R.id.tvPaySus);
        SpannableStringBuilder builder = new SpannableStringBuilder("支付成功!\n" +
                "感谢您的购买");
        // Characters 0 to 5 are exactly "支付成功!", so only that first line is drawn at 22sp,
        // converted to pixels.
        builder.setSpan(new AbsoluteSizeSpan(SizeUtils.getInstance().sp2px(22)),0,5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPaySus.setText(builder);

        findViewById(R.id.tvPaySusReturn).setOnClickListener(this);
        findViewById(R.id.ivPaySusReturn).setOnClickListener(this);
        findViewById(R.id.tvPaySusOrder).setOnClickListener(this);

        String isShow = SharedPreferencesUtil.getPreference(this, "isShow");
        // A missing or "0" preference hides the code and its caption; any other value hides
        // viewShow instead and enables long-press on the code.
        if (TextUtils.isEmpty(isShow) || isShow.equals("0")) {
            findViewById(R.id.tvPaySusAn).setVisibility(View.GONE);
            findViewById(R.id.ivPaySusCode).setVisibility(View.GONE);
        }else {
            findViewById(R.id.viewShow).setVisibility(View.GONE);
            findViewById(R.id.ivPaySusCode).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // One SaveDialog is created lazily and reused on later long presses.
                    if (dialog == null){
                        dialog = new SaveDialog();
                    }
                    dialog.show(getFragmentManager(),"");
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvPaySusReturn:
            case R.id.ivPaySusReturn:
                UiHelper.toHomePage(this);
                finish();
                break;
            case R.id.tvPaySusOrder:
                Intent intent = new Intent();
                // "all" is the value OrderListActivity checks to load every order without
                // selecting a tab by index.
                intent.putExtra("type", "all");
                intent.setClass(this, OrderListActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press (repeat count 0) opens the home page, so holding
        // the key does not open it again; unlike the return buttons, this path does not call
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            UiHelper.toHomePage(this);
        }
        return false;
    }
}
