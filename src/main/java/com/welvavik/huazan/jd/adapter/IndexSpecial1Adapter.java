/*
 * Shows category entries as square images half the screen wide, two to a row as the class note
 * says. getView inflates and sizes a cell once and reuses it through the addview tag. It then
 * loads the entry's image with Glide, and on a tap it passes the entry's goods type tag and goods
 * id to UiHelper.indexGood.
 */
package com.welvavik.huazan.jd.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.IndexBean;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.utils.ViewUtils;

import java.util.List;

import org.xutils.common.util.DensityUtil;

/**
 * 作用:1行2个
 */
public class IndexSpecial1Adapter extends BaseAdapter {


    Context context;
    private List<IndexBean.CategoryBean> list;

    public IndexSpecial1Adapter(List<IndexBean.CategoryBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void refresh(List<IndexBean.CategoryBean> list) {
        this.list = list;
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        addview holder;
        View view = convertView;
        if (null == convertView) {
            // Inflated with no parent, so the root's layout attributes from XML are not applied.
            // The image size is set in code instead, for example 540 px square on a 1080 px
            // screen.
            view = LayoutInflater.from(context).inflate(R.layout.item_special_good1, null);
            holder = new addview();
            holder.image = view.findViewById(R.id.item_index_special_good_image);
            int px = DensityUtil.getScreenWidth();
            int width = px / 2;
            ViewUtils.setviewhw_re(holder.image, width, width, 0, 0, 0, 0);
            view.setTag(holder);
        } else {
            holder = (addview) convertView.getTag();
        }

        Glide.with(context).load(list.get(position).getImg()).centerCrop().into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is read from list at tap time. After a refresh, a tap uses whatever
                // the new list holds at this position. context must be an Activity for the cast.
                UiHelper.indexGood((Activity) context,
                        list.get(position).getGoods_type_tag(),
                        list.get(position).getGoods_id());
            }
        });
        return view;
    }

    public class addview {
        ImageView image;
    }
}
