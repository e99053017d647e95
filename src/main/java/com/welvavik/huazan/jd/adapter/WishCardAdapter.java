/*
 * Feeds wish-card text lines to an AdapterView, drawing each as a grey 14sp TextView built in code
 * with 3dp extra line spacing and 10dp by 7dp padding.
 */
package com.welvavik.huazan.jd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.xutils.common.util.DensityUtil;

public class WishCardAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;


    public WishCardAdapter(Context context, List<String> list) {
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
        // convertView is ignored, so every call creates a fresh TextView.
        TextView textView = new TextView(context);
        textView.setText(list.get(position));
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setTextSize(14);
        textView.setLineSpacing(DensityUtil.dip2px(3),1.0f);
        textView.setPadding(DensityUtil.dip2px(10),DensityUtil.dip2px(7),DensityUtil.dip2px(10),DensityUtil.dip2px(7));

        return textView;
    }


    /**
     * Swaps the list reference. A null list shows zero rows because getCount guards it.
     */
    public void refresh(List<String> list){
        this.list = list;
        notifyDataSetChanged();
    }

}
