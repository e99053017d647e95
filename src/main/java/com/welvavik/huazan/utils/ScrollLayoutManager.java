/*
 * A grid layout manager that reports no vertical scrolling, so the RecyclerView leaves vertical
 * drags to an enclosing scrolling parent.
 */
package com.welvavik.huazan.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 不能自己竖向滚动的 GridLayoutManager，放在外层滚动布局里，由外层滚动
 */
public class ScrollLayoutManager extends GridLayoutManager {

    public ScrollLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
