/*
 * Edits the buyer's note. It prefills the note from the bz extra, puts the cursor at the end, and
 * on confirm returns the trimmed text as data with RESULT_OK.
 */
package com.welvavik.huazan.jd.mycar.orderpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;

/**
 * 买家留言。extras：bz 当前留言。确定后以 RESULT_OK 返回 data（留言）。
 */
public class beizu extends BaseActivity {
    EditText ed_bz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.beizu);
        getTitleView().setTitleText("买家留言");
        ed_bz = findViewById(R.id.beizu_ed);
        ed_bz.setText(getIntent().getStringExtra("bz"));
        // The cursor goes after the existing text, so typing appends to it.
        ed_bz.setSelection(ed_bz.getText().length());
        findViewById(R.id.beizu_teok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The text is trimmed, so a note of only spaces comes back as an empty string.
                intent.putExtra("data", ed_bz.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
