/*
 * Renders the goods of one order as rows of image, name, attributes, price and quantity. Row views
 * are reused through a holder stored in the view's tag, so findViewById runs only when a row is
 * first inflated. Each bind overwrites every field, so recycled rows show no stale data.
 */
package com.welvavik.huazan.jd.percenter.myorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvavik.huazan.R;

import java.util.List;

/**
 * 订单内商品列表（订单列表每行与订单详情里的 MyListView）
 */
public class myorder_adaptertwo extends BaseAdapter {

    private Context context;
    private List<myorder_adaDatatwo> list;

    public myorder_adaptertwo(Context context, List<myorder_adaDatatwo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        addview holder;
        if (convertView == null) {
            // Inflating against the parent without attaching it keeps the row layout's layout
            // params.
            convertView = LayoutInflater.from(context).inflate(R.layout.myorder_adaptertwo, parent, false);
            holder = new addview();
            holder.im_tp = convertView.findViewById(R.id.myorderitemtwo_imtp);
            holder.te_name = convertView.findViewById(R.id.myorderitemtwo_tename);
            holder.te_attr = convertView.findViewById(R.id.myorderitemtwo_teattr);
            holder.te_price = convertView.findViewById(R.id.myorderitemtwo_teprice);
            holder.te_number = convertView.findViewById(R.id.myorderitemtwo_tenumber);
            convertView.setTag(holder);
        } else holder = (addview) convertView.getTag();
        myorder_adaDatatwo data = list.get(position);
        // Glide loads the thumbnail URL into the reused ImageView and replaces any earlier request
        // on that view.
        Glide.with(context).load(data.getGoods_thumb()).into(holder.im_tp);
        holder.te_name.setText(data.getGoods_name());
        holder.te_attr.setText(data.getGoods_attr());
        holder.te_price.setText(data.getGoods_price());
        // A quantity of "3" is shown as "x3".
        holder.te_number.setText("x" + data.getGoods_number());
        return convertView;
    }

    /**
     * Caches the five child views of a row so that rebinding skips the lookups.
     */
    private class addview {
        private ImageView im_tp;
        private TextView te_name, te_attr, te_price, te_number;
    }
}
