/*
 * Builds RecyclerView item spacing from dp values and converts each side to pixels with SizeUtils,
 * so SizeUtils.init must have run first.
 */
package com.welvavik.huazan.utils;

import com.welvavik.huazan.view.RecyclerViewSpacesItemDecoration;

/**
 * RecyclerView 每一项四周的间距，单位 dp
 */
public class RVSpace extends RecyclerViewSpacesItemDecoration {

    public RVSpace(int space) {
        // A single value, such as 8, gives the same spacing on all four sides.
        this(space, space, space, space);
    }

    public RVSpace(int left, int top, int right, int bottom) {
        super(SizeUtils.getInstance().dp2px(top), SizeUtils.getInstance().dp2px(left),
                SizeUtils.getInstance().dp2px(right), SizeUtils.getInstance().dp2px(bottom));
    }
}
