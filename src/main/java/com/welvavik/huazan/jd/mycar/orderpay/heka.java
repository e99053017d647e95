/*
 * Edits the greeting-card message. It prefills the message from the hk extra, puts the cursor at
 * the end, and on confirm returns the trimmed text as data with RESULT_OK.
 */
package com.welvavik.huazan.jd.mycar.orderpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;

/**
 * 贺卡留言。extras：hk 当前留言。确定后以 RESULT_OK 返回 data（留言）。
 */
public class heka extends BaseActivity {
    EditText ed_hk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.heka);
        getTitleView().setTitleText("贺卡留言");
        ed_hk = findViewById(R.id.heka_ed);
        ed_hk.setText(getIntent().getStringExtra("hk"));
        // The cursor is placed after the existing text, so typing continues it.
        ed_hk.setSelection(ed_hk.getText().length());
        findViewById(R.id.heka_teok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Whitespace-only input comes back as an empty string.
                intent.putExtra("data", ed_hk.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
