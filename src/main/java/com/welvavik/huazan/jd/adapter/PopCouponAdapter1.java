/*
 * Has the same coupon-row logic as PopCouponAdapter, but reads the bonus entries of a
 * PayNewsModel. Each row shows a category-prefixed description and an optional deadline. It also
 * has a radio button that mirrors isCheck and is enabled only when bonus_use_status is "1".
 * Tapping an unchecked, enabled entry sends its position to OnItemCheck. The entry's check flag is
 * left for the caller to change and then refresh.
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
import com.welvavik.huazan.bean.PayNewsModel;

import java.util.List;

public class PopCouponAdapter1 extends BaseAdapter {
    /**
     * Holds a row's views; it is kept as the row's tag so a recycled row reuses the lookups.
     */
    public class addview {
        RadioButton checkBox;
        TextView description;
        TextView deadline;

        TextView use_factor;
    }

    // 当前上下文环境
    private Context context;

    private List<PayNewsModel.DataDTO.BonusListDTO> list;

    // 构造方法
    public PopCouponAdapter1(Context context, List<PayNewsModel.DataDTO.BonusListDTO> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference and notifies, so every visible row is rebuilt from the new
     * entries.
     */
    public void refresh(List<PayNewsModel.DataDTO.BonusListDTO> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id; it does not follow an entry when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final addview addview;
        // Inflates only when the ListView passes no view to reuse; otherwise the holder is read
        // back from the tag.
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
            addview = (PopCouponAdapter1.addview) view.getTag();
        }

        final PayNewsModel.DataDTO.BonusListDTO data = list.get(position);
        // A category of "A" with name "B" gives "A：B"; an empty category leaves just "B".
        if (TextUtils.isEmpty(data.getType_category_name())) {
            addview.description.setText(data.getType_name());
        } else {
            addview.description.setText(data.getType_category_name() + "：" + data.getType_name());
        }

        // An empty or null deadline hides the line; both branches set visibility because rows are
        // reused.
        if (TextUtils.isEmpty(data.getUse_time_deadline())) {
            addview.deadline.setVisibility(View.GONE);
        } else {
            addview.deadline.setVisibility(View.VISIBLE);
            addview.deadline.setText(data.getUse_time_deadline());
        }


        // Logs each bound position at error level.
        Log.e("~~~~~~~~~~", "pos: " + position);
        ////判断优惠券是否使用
        if (data.isCheck()) {
            addview.checkBox.setChecked(true);
        } else {
            addview.checkBox.setChecked(false);
        }

        // TextUtils.equals treats null as unequal, so only a status of exactly "1" makes the
        // button usable.
        if (TextUtils.equals(data.getBonus_use_status(), "1")) {//可用(1/0)
            addview.checkBox.setEnabled(true);//可选中
            addview.use_factor.setVisibility(View.GONE);//原因
            // An entry with a non-empty bonus_sn gets its own description color.
            if (TextUtils.isEmpty(data.getBonus_sn())) {//普通优惠券
                addview.description.setTextColor(Color.parseColor("#242422"));
            } else {//系列优惠券
                addview.description.setTextColor(Color.parseColor("#D38C27"));
            }
        } else {
            addview.checkBox.setEnabled(false);//不可选中
            // Shown only for unusable entries; this method does not set its text.
            addview.use_factor.setVisibility(View.VISIBLE);//使用原因
            addview.description.setTextColor(Color.parseColor("#242422"));//字体颜色
        }

        // Rebound every time with this row's position and data; a checked entry ignores the tap,
        // and a disabled button is not clickable.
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
     * Stays null until setOnItemCheck is called; tapping an enabled, unchecked entry calls it.
     */
    private OnItemCheck listener;

    public void setOnItemCheck(OnItemCheck listener) {
        this.listener = listener;
    }
}
