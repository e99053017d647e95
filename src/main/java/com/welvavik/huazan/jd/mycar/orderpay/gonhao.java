/*
 * Lets the user pick an after-sales staff number from the kf list, or choose the default staff,
 * and returns the choice to the caller. Tapping a row returns that number and its index. The
 * default button returns an empty number and 999.
 */
package com.welvavik.huazan.jd.mycar.orderpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;

import java.util.ArrayList;

/**
 * 售后客服工号。extras：kf 工号列表，pos 当前选中下标（999 为默认客服）。
 * 选择后以 RESULT_OK 返回 data（工号，"" 为默认客服）和 pos。
 */
public class gonhao extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.gonhao);
        getTitleView().setTitleText("客服工号");
        final ArrayList<String> list_kf = getIntent().getStringArrayListExtra("kf");
        // 999 marks the default choice; it is never a row index.
        int pos = getIntent().getIntExtra("pos", 999);
        ListView listv = findViewById(R.id.gonhao_listv);
        listv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, list_kf));
        // Only an index inside the list is checked, so 999 or any out-of-range pos leaves every
        // row unchecked. For example, with three numbers, pos 1 checks the second row.
        if (pos < list_kf.size()) {
            listv.setItemChecked(pos, true);
        }
        listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                back(list_kf.get(position), position);
            }
        });
        findViewById(R.id.gonhao_temr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back("", 999);
            }
        });
    }

    /**
     * Both choices leave through this one exit, so the result always carries both data and pos.
     */
    private void back(String no, int pos) {
        Intent intent = new Intent();
        intent.putExtra("data", no);
        intent.putExtra("pos", pos);
        setResult(RESULT_OK, intent);
        finish();
    }
}
