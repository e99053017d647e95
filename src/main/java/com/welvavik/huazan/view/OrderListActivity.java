/*
 * Shows a five-tab order screen whose single OrderListFragment does all the loading. The activity
 * only turns tab choices and the "type" intent extra into the fragment's status filter. Selecting
 * a tab calls setType on the fragment. The launch extra either sets "all" directly or selects a
 * tab by index, which then goes through the same listener.
 */
package com.welvavik.huazan.view;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;

public class OrderListActivity extends BaseActivity {

    private static final String TAG = "OrderListActivity";

    private TabLayout tabOrderList;
    private OrderListFragment orderListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_order_list);

        tabOrderList = findViewById(R.id.tabOrderList);
        tabOrderList.addTab(tabOrderList.newTab().setText("全部"));
        tabOrderList.addTab(tabOrderList.newTab().setText("待付款"));
        tabOrderList.addTab(tabOrderList.newTab().setText("待收货"));
        tabOrderList.addTab(tabOrderList.newTab().setText("待评价"));
        tabOrderList.addTab(tabOrderList.newTab().setText("售后"));

        tabOrderList.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.i(TAG, "onTabSelected: ");
                // Tab 0 maps to "all" and every later tab maps to its position minus one, so tab 2
                // (待收货) sends "1" and tab 4 (售后) sends "3".
                orderListFragment.setType(tab.getPosition() == 0 ? "all" : (tab.getPosition() - 1) + "");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        findViewById(R.id.ivOrderListReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This field must be assigned before a tab is selected below, because the selection
        // listener calls into it.
        orderListFragment = new OrderListFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fOrderContent, orderListFragment);
        fragmentTransaction.commit();

        String type = getIntent().getStringExtra("type");

        if (type.equals("all")){
            orderListFragment.setType("all");
        }else {
            // A non-"all" extra is read as a tab index rather than a status value, and selecting
            // that tab lets the listener apply the minus-one mapping.
            TabLayout.Tab tab = tabOrderList.getTabAt(Integer.parseInt(type));
            tab.select();
        }
    }

}
