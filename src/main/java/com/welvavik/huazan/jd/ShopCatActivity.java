/*
 * Shows a single Gwuche(1) page inside a ViewPager under a transparent status bar, using
 * FragmentAdapter over a one-element list. When the activity receives a new intent, the adapter is
 * told its data changed so the pager can redraw.
 */
package com.welvavik.huazan.jd;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.welvavik.huazan.R;
import com.welvavik.huazan.jd.adapter.FragmentAdapter;
import com.welvavik.huazan.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopCatActivity extends FragmentActivity {
    ViewPager viewPager;
    private List<Fragment> listCarousel=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart);
        StatusBarUtils.with(this).transparencyBar();
            viewPager = findViewById(R.id.shopcatactivity_viewpage);
            listCarousel.add(new Gwuche(1));
            viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(),listCarousel));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // viewPager is set in onCreate, which runs before any onNewIntent, so only the adapter
        // needs a null check.
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }
}
