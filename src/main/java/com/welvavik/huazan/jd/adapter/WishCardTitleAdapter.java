/*
 * Supplies selectable title cells from WishMessage items to an AdapterView, reusing inflated
 * gridv_adapter views through a holder kept in each view's tag. Each cell's selected state mirrors
 * its item's isSelect flag, so callers change the selection by updating the items and calling
 * notifyDataSetChanged.
 */
package com.welvavik.huazan.jd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.WishMessage;

import java.util.List;

public class WishCardTitleAdapter extends BaseAdapter {

    private Context context;
    private List<WishMessage> list;


    public WishCardTitleAdapter(Context context, List<WishMessage> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
        // The first use inflates the view and caches the TextView lookup in the tag. Recycled
        // views reuse that lookup and skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gridv_adapter, null);
            holder = new addview();
            holder.tetit = convertView.findViewById(R.id.gd_tetit);
            convertView.setTag(holder);
        } else {
            holder = (addview) convertView.getTag();
        }
        WishMessage options = list.get(position);
        holder.tetit.setText(options.getTitle());
        // Both branches are needed because a recycled view keeps the selected state of the item it
        // showed before.
        if(options.isSelect()){
            holder.tetit.setSelected(true);
        }else {
            holder.tetit.setSelected(false);
        }


        return convertView;
    }


    public class addview {
        TextView tetit;
    }

}
