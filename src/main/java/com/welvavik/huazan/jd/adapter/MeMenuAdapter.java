/*
 * Lists the menu entries of a profile screen, each an icon and a label. getView inflates a cell
 * once and keeps its views in an addview tag. On each call it then loads the icon and sets the
 * label from the MeMenus at that position. refresh swaps the list and redraws.
 */
package com.welvavik.huazan.jd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jauker.widget.BadgeView;
import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.MeMenus;

import java.util.List;

public class MeMenuAdapter extends BaseAdapter {

    private Context context;

    private List<MeMenus> list;

    public MeMenuAdapter(List<MeMenus> list, Context context) {
        this.list = list;
        this.context = context;
    }

    //刷新列表数据
    public void refresh(List<MeMenus> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no rows, so getItem and getView are not reached.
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
        View view = convertView;
        if (null == convertView) {
            view = LayoutInflater.from(context).inflate(R.layout.item_me_tab, null);
            holder = new addview();
            holder.icon = view.findViewById(R.id.item_menu_image);
            holder.label = view.findViewById(R.id.item_menu_text);
            view.setTag(holder);
        } else {
            holder = (addview) view.getTag();
        }

        MeMenus menus = list.get(position);
        // The image value goes through Integer.valueOf, and Glide loads an Integer as an Android
        // resource id. So getImage must hold a drawable resource id.
        Glide.with(context).load(Integer.valueOf(menus.getImage())).centerCrop().into(holder.icon);
        holder.label.setText(menus.getMenuText());
        holder.badge = new BadgeView(context);
        return view;
    }

    public class addview {
        ImageView icon;
        TextView label;
        BadgeView badge;
    }

}
