/*
 * Works like FragmentAdapter: position n maps to element n of mFragments and the count is the list
 * size. Pages follow list order, and the list must not be null.
 */
package com.welvavik.huazan.jd.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标签页的 ViewPager 适配器，每页一个 Fragment
 */
public class TabViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public TabViewPagerAdapter(FragmentManager fm, List<Fragment> mFragments) {
        super(fm);
        this.mFragments = mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
