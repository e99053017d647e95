/*
 * ListView adapter that shows a category image and name for each Fleada_data row. It reuses
 * inflated rows through the addview holder in the view tag.
 */
package com.welvavik.huazan.jd.mainactivity;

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

/*
 * 分类列表适配器：每行一张分类图和名称
 */
public class Flei_ada extends BaseAdapter {
    Context context;
    List<Fleada_data> list;

    public Flei_ada(Context context, List<Fleada_data> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list can be attached before data exists.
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
            // Passing parent with attachToRoot false keeps the row's layout params from flei_ada
            // without adding the row yet. The ListView adds it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.flei_ada, parent, false);
            holder = new addview();
            holder.img = convertView.findViewById(R.id.flada_im);
            holder.te_ = convertView.findViewById(R.id.flada_te);
            convertView.setTag(holder);
        } else {
            holder = (addview) convertView.getTag();
        }
        Fleada_data data = list.get(position);
        // Glide loads the image into the recycled ImageView and replaces whatever the previous row
        // showed.
        Glide.with(context).load(data.getImg()).into(holder.img);
        holder.te_.setText(data.getName());
        return convertView;
    }

    public class addview {
        ImageView img;
        TextView te_;
    }
}
