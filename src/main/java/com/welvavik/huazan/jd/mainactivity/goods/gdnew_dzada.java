/*
 * Grid adapter for the province, city or district choices. Each cell shows an item's text and is
 * marked selected from t_selsec, so changing the flag and notifying the adapter moves the
 * highlight.
 */
package com.welvavik.huazan.jd.mainactivity.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvavik.huazan.R;

import java.util.List;

/**
 * 配送区域选择的格子（省、市、区各一个），选中的一项高亮
 */
public class gdnew_dzada extends BaseAdapter {
    private Context context;
    private List<gdnew_dzadadata> list;

    public gdnew_dzada(Context context, List<gdnew_dzadadata> list) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gdnew_dzada, parent, false);
        }
        // The TextView is looked up on every call because no holder is kept. Rebinding the text
        // and selected state each time keeps recycled cells in step.
        TextView te = convertView.findViewById(R.id.gdnewdz_te);
        te.setText(list.get(position).getText());
        te.setSelected(list.get(position).isT_selsec());
        return convertView;
    }
}
