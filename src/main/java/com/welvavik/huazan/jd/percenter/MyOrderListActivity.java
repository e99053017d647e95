/*
 * Shows the user's orders as four swipeable pages (all, awaiting payment, awaiting receipt,
 * awaiting review). Each page is an OrderFragment told its position through an "index" argument.
 * The opening page comes from the "index" intent extra and defaults to 0. The tab strip and the
 * ViewPager are kept in step both ways: tapping a tab moves the pager, and scrolling or selecting
 * a page moves the tab indicator.
 */
package com.welvavik.huazan.jd.percenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.jd.adapter.TabViewPagerAdapter;
import com.welvavik.huazan.widget.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyOrderListActivity extends BaseActivity {
    @ViewInject(R.id.viewpager)
    private ViewPager mViewPager;
    @ViewInject(R.id.my_order_tab_layout)
    TabLayout mTabLayout;
    private int index;
    String[] tabs = new String[]{"全部", "待付款", "待收货", "待评价"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_my_order_list);
        x.view().inject(this);
        getTitleView().setTitleText("我的订单");
        getTitleView().setBackgroundColor(Color.WHITE);
        getTitleView().setLineVisible(View.GONE);
        Intent intent = getIntent();
        // Expected to be 0 to 3; the same value picks both the highlighted tab and the pager's
        // first page.
        index = intent.getIntExtra("index",0);
        initTab();
    }

    private void initTab() {
        // Existing tabs are cleared first so the four titles are never appended twice.
        mTabLayout.clearAllTab();

        List<Fragment> mFragments = new ArrayList<>();

        mTabLayout.addTab(Arrays.asList(tabs));
        for (int i = 0; i < tabs.length; i++) {
            OrderFragment tabFragment = new OrderFragment();
            Bundle bundle = new Bundle();
            // The fragment's "index" equals its position in tabs, so page 1 is the
            // awaiting-payment list.
            bundle.putInt("index", i);
            tabFragment.setArguments(bundle);
            mFragments.add(tabFragment);
        }

        mTabLayout.initStrip(index);
        mTabLayout.setBackgroundColor(getResources().getColor(R.color.transparent));

        if (mFragments.size() > 0) {
            TabViewPagerAdapter pagerAdapter = new TabViewPagerAdapter(getSupportFragmentManager(),mFragments);
            // An offscreen limit equal to the page count keeps all four fragments alive, so
            // switching tabs does not rebuild them or reload their data.
            mViewPager.setOffscreenPageLimit(mFragments.size());
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setCurrentItem(index);
        }

        mTabLayout.setOnSelectedCallBack(new TabLayout.OnSelectedCallBack() {
            @Override
            public void selected(int position) {
                mViewPager.setCurrentItem(position);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The offset lets the indicator slide between tabs; for example, halfway from tab
                // 1 to tab 2 gives position 1 with offset 0.5.
                mTabLayout.selectTab(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
