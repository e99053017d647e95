/*
 * Image view that measures itself as a square whose side is the width it is given.
 */
package com.welvavik.huazan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * description:比例图片
 */
public class SquareImagView extends AppCompatImageView {

    public SquareImagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImagView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the width from the parent's spec first, so that getMeasuredWidth below returns it.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));//给自定义View设置度量
        int childWidthSize = getMeasuredWidth();
        // One EXACTLY spec from that width serves for both sides, e.g. a 300px width gives a 300 x
        // 300 view.
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
        heightMeasureSpec = widthMeasureSpec;//将宽度的样式和高度的样式设置为正方形
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);//保存自定义View的Measure
    }
}
