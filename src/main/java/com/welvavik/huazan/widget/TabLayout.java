/*
 * Horizontal bar of equal-width text tabs with an indicator strip drawn under one tab. addTab
 * appends TextViews whose clicks select the tab and call the callback. selected decides text color
 * and size through updateTabs, while stripPosition and stripOffset decide where dispatchDraw
 * paints the strip. selectTab(position) sets all three together; selectTab(position, offset) moves
 * only the strip, for following a pager swipe.
 */
package com.welvavik.huazan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavik.huazan.R;

import java.util.List;

/**
 * 等分的标签条：每个标签一个 TextView，选中标签下方画指示条。点击标签时选中并回调 selected(position)；
 * selectTab(position, offset) 让指示条跟随 ViewPager 滑动。
 */
public class TabLayout extends LinearLayout {
    private OnSelectedCallBack callBack;
    /**
     * ARGB colors and sp sizes for unselected and selected tabs. The setters change them and
     * restyle the existing tabs.
     */
    private int normalColor = 0xff666666;
    private int selectedColor = 0xff333333;
    private int normalSize = 14;
    private int selectedSize = 15;
    /**
     * Index whose text gets the selected style; it can differ from stripPosition during a drag.
     */
    private int selected = 0;
    private int stripPosition = 0;
    /**
     * Fraction of a tab width added to the strip's centre; 0 places the strip directly under
     * stripPosition.
     */
    private float stripOffset = 0;
    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int stripHeight;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        stripPaint.setColor(getResources().getColor(R.color.colorPrimary));
        // 2 dp converted to pixels, for example 6 px at density 3.
        stripHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    public void setOnSelectedCallBack(OnSelectedCallBack callBack) {
        this.callBack = callBack;
    }

    public void addTab(List<String> titles) {
        for (String title : titles) {
            // The index is taken from the current child count, so a later addTab call continues
            // numbering after the existing tabs.
            final int position = getChildCount();
            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                    if (callBack != null) {
                        callBack.selected(position);
                    }
                }
            });
            // Zero width with weight 1 splits the bar evenly among all tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    public void clearAllTab() {
        removeAllViews();
        selected = 0;
        stripPosition = 0;
        stripOffset = 0;
        // Redraws so the strip disappears; with no children, dispatchDraw skips it.
        invalidate();
    }

    /**
     * 选中 index 并把指示条放到它下面（不回调）。
     */
    public void initStrip(int index) {
        selectTab(index);
    }

    public void selectTab(int position) {
        selected = position;
        stripPosition = position;
        stripOffset = 0;
        updateTabs();
        invalidate();
    }

    public void selectTab(int position, float offset) {
        stripPosition = position;
        stripOffset = offset;
        // Text styling is left unchanged, so selected still points at the last selected tab.
        invalidate();
    }

    public void setNormalColor(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        updateTabs();
    }

    public void setSelectedSize(int normalSize, int selectedSize) {
        this.normalSize = normalSize;
        this.selectedSize = selectedSize;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is cast to TextView, so adding any other kind of view to this layout
            // throws ClassCastException.
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == selected ? selectedColor : normalColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == selected ? selectedSize : normalSize);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // A position outside the current tabs draws no strip.
        if (stripPosition < 0 || stripPosition >= getChildCount()) {
            return;
        }
        TextView tab = (TextView) getChildAt(stripPosition);
        // The strip is as wide as the current tab's title text, not the whole tab.
        float width = tab.getPaint().measureText(tab.getText().toString());
        // Example: with tabs 200 px wide, stripPosition 1 (left edge 200) and offset 0.5, the
        // centre is 200 + 100 + 100 = 400, halfway between the centres of tabs 1 and 2.
        float center = tab.getLeft() + tab.getWidth() / 2f + stripOffset * tab.getWidth();
        canvas.drawRect(center - width / 2, getHeight() - stripHeight, center + width / 2, getHeight(), stripPaint);
    }

    public interface OnSelectedCallBack {
        void selected(int position);
    }
}
