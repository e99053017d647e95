/*
 * Lays children out left to right and wraps to a new row when the next child, margins included,
 * would pass the available width. onMeasure sorts the children into rows and records each row's
 * height in two parallel lists. onLayout then reads those lists, so it relies on onMeasure having
 * run since the children last changed. Children must carry MarginLayoutParams, which
 * generateLayoutParams supplies for views inflated from XML.
 */
package com.welvavik.huazan.jd.mainactivity.fenlei.ss;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowGroupView_fl extends ViewGroup {
    /**
     * 存储所有的 View，按行记录
     */
    private List<List<View>> mAllViews = new ArrayList<List<View>>();

    /**
     * 记录每一行的行高
     */
    private List<Integer> mLineHeight = new ArrayList<>();
    public FlowGroupView_fl(Context context) {
        super(context);
    }

    public FlowGroupView_fl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowGroupView_fl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Places each row at a running top offset, and each child at a running left offset plus its
     * left margin. GONE children are skipped, so they take no horizontal space; each row then
     * advances by its recorded height, which already includes vertical margins.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int curtop = 0;

        List<View> lineViews = new ArrayList<View>();

        int curlt = 0;

        int lineHeight = 0;

        int cl;

        int ct;

        int cr;

        int cb;
        int lineCount = mAllViews.size();
        for (int i = 0; i < lineCount; i++) {
            lineViews = mAllViews.get(i);
            lineHeight = mLineHeight.get(i);
            curlt = 0;
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                // Children added in code must also carry MarginLayoutParams, or this cast fails.
                MarginLayoutParams lp =
                        (MarginLayoutParams) child.getLayoutParams();

                cl = curlt + lp.leftMargin;
                ct = curtop + lp.topMargin;
                cr = cl + child.getMeasuredWidth();
                cb = ct + child.getMeasuredHeight();
                child.layout(cl, ct, cr, cb);

                // Advancing by the whole margin box makes the next child's left margin start after
                // this child's right margin.
                curlt += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
            }
            curtop+=lineHeight;
        }
    }

    /**
     * The row lists are cleared first because measure can run many times, and rows from earlier
     * passes would otherwise pile up.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        mAllViews.clear();
        mLineHeight.clear();

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;

        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int cCount = getChildCount();

        measureChildren(widthSpecSize,heightSpecSize);
        View child;
        List<View> lineViews = new ArrayList<>();
        for (int i = 0; i < cCount; i++) {
            child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin +lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin+lp.bottomMargin;

            // Example: with widthSpecSize 600, a row already 500 wide and a child 150 wide, 650 >
            // 600. The current row is closed with its width and height, and the child starts a new
            // row 150 wide.
            if (lineWidth + childWidth > widthSpecSize) {
                width = Math.max(width, lineWidth);
                height += lineHeight;

                mAllViews.add(lineViews);
                mLineHeight.add(lineHeight);

                lineWidth = childWidth;
                lineHeight = childHeight;

                //重新开启新行的View集合
                lineViews = new ArrayList<View>();
                lineViews.add(child);
            } else {
                lineWidth += childWidth;
                lineHeight =  Math.max(lineHeight, childHeight);

                //保存到之前的行中
                lineViews.add(child);
            }

            // The last child's row is never closed inside the loop, so its width and height are
            // counted here.
            if (i == cCount - 1) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }

        }
        // The still-open row is stored after the loop; with no children this adds one empty row of
        // height 0.
        mLineHeight.add(lineHeight);
        mAllViews.add(lineViews);
        // EXACTLY specs keep the given size; otherwise the widest row and the sum of row heights
        // are used.
        setMeasuredDimension((widthSpecMode == MeasureSpec.EXACTLY)?
                widthSpecSize : width ,(heightSpecMode == MeasureSpec.EXACTLY) ?
                heightSpecSize : height);

    }

    /**
     * XML-inflated children get MarginLayoutParams, so their layout_margin attributes are read and
     * the casts in measure and layout hold.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(),attrs);
    }

}
