/*
 * Adds only the two constructors needed for code and XML inflation; measuring and scrolling come
 * from NoScrollGridView.
 */
package com.welvavik.huazan.jd.mainactivity.goods;

import android.content.Context;
import android.util.AttributeSet;

import com.welvavik.huazan.jd.mainactivity.fenlei.NoScrollGridView;

/**
 * 展开全部高度、不自己滚动的 GridView（放在滚动布局里）
 */
public class MyGridView extends NoScrollGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
