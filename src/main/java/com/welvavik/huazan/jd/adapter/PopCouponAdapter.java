/*
 * Fills coupon rows for a ListView from a list of Coupon objects, reusing each row's view holder
 * through the view tag. Each row shows a description, an optional deadline and a radio button. The
 * button's checked state follows the coupon's isCheck. The button is enabled only when
 * bonus_use_status is "1". A tap on an unchecked coupon reports its position through OnItemCheck.
 * The coupon's check flag is not changed here, so the row's state follows isCheck again after
 * refresh or another getView.
 */
package com.welvavik.huazan.jd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.Coupon;

import java.util.List;

public class PopCouponAdapter extends BaseAdapter {
    /**
     * Holds a row's views; it is stored as the row's tag so recycled rows skip the lookups.
     */
    public class addview {
        RadioButton checkBox;
        TextView description;
        TextView deadline;

        TextView use_factor;
    }

    // 当前上下文环境
    private Context context;
    private List<Coupon> list;

    // 构造方法
    public PopCouponAdapter(Context context, List<Coupon> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps the list reference and calls notifyDataSetChanged so the visible rows are rebuilt from
     * the new list.
     */
    public void refresh(List<Coupon> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are stable only while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final addview addview;
        // A new row is inflated only when no recycled view is passed in; otherwise its holder
        // comes from the tag.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_order_coupon, parent, false);
            addview = new addview();
            addview.description = view.findViewById(R.id.item_coupon_description);
            addview.deadline = view.findViewById(R.id.item_coupon_deadline);
            addview.use_factor = view.findViewById(R.id.item_coupon_use_factor);
            addview.checkBox = view.findViewById(R.id.item_coupon_check);
            view.setTag(addview);
        } else {
            addview = (PopCouponAdapter.addview) view.getTag();
        }

        final Coupon data = list.get(position);
        // With category "A" and name "B" this shows "A：B" with a full-width colon; with an empty
        // category it shows only "B".
        if (TextUtils.isEmpty(data.getType_category_name())) {
            addview.description.setText(data.getType_name());
        } else {
            addview.description.setText(data.getType_category_name() + "：" + data.getType_name());
        }

        if (TextUtils.isEmpty(data.getUse_time_deadline())) {
            addview.deadline.setVisibility(View.GONE);
        } else {
            addview.deadline.setVisibility(View.VISIBLE);
            addview.deadline.setText(data.getUse_time_deadline());
        }


        // Logs every bound position at error level.
        Log.e("~~~~~~~~~~", "pos: " + position);
        ////判断优惠券是否使用
        if (data.isCheck()) {
            addview.checkBox.setChecked(true);
        } else {
            addview.checkBox.setChecked(false);
        }

        // TextUtils.equals tolerates null, so a missing status counts as not usable; only "1"
        // enables the button.
        if (TextUtils.equals(data.getBonus_use_status(), "1")) {//可用(1/0)
            addview.checkBox.setEnabled(true);//可选中
            addview.use_factor.setVisibility(View.GONE);//原因
            // A coupon with a non-empty bonus_sn gets a different description color from a plain
            // one.
            if (TextUtils.isEmpty(data.getBonus_sn())) {//普通优惠券
                addview.description.setTextColor(Color.parseColor("#242422"));
            } else {//系列优惠券
                addview.description.setTextColor(Color.parseColor("#D38C27"));
            }
        } else {
            addview.checkBox.setEnabled(false);//不可选中
            // Shown only for unusable coupons; its text is not set in this method.
            addview.use_factor.setVisibility(View.VISIBLE);//使用原因
            addview.description.setTextColor(Color.parseColor("#242422"));//字体颜色
        }

        // Replaced on every bind with a handler that captures this row's position and data; a
        // disabled button gets no clicks, and a coupon that is already checked does nothing.
        addview.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!data.isCheck()) {
                    listener.onItemCheck(position);
                }
            }
        });

        return view;
    }

    public interface OnItemCheck {
        void onItemCheck(int pos);
    }

    /**
     * Null until setOnItemCheck is called; a tap on an enabled, unchecked coupon calls it.
     */
    private OnItemCheck listener;

    public void setOnItemCheck(OnItemCheck listener) {
        this.listener = listener;
    }
}
