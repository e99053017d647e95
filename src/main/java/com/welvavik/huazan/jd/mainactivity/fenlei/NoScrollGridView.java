/*
 * A GridView that measures its height against a very large AT_MOST limit rather than the parent's
 * spec, so it sizes itself to all of its rows instead of scrolling.
 */
package com.welvavik.huazan.jd.mainactivity.fenlei;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // 高度给一个很大的 AT_MOST 值，让 GridView 展开全部内容而不滚动
        int expandSpex=MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>> 2 ,MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 keeps the size inside the bits a MeasureSpec keeps for size, so
        // the two mode bits stay free for AT_MOST.
        super.onMeasure(widthMeasureSpec, expandSpex+50);
    }
}
