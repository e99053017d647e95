/*
 * Shows goods as cells a third of the screen wide, each with a square picture and a name. getView
 * inflates and sizes a cell once and stores its views in an addview tag for reuse. It then fills
 * the cell from the GoodIndex at that position, and a tap on the picture opens the item through
 * UiHelper.indexGood. refresh swaps the list and redraws.
 */
package com.welvavik.huazan.jd.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.GoodIndex;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.utils.ViewUtils;

import java.util.List;

import org.xutils.common.util.DensityUtil;

public class IndexSpecial2Adapter extends BaseAdapter {

    Context context;

    private List<GoodIndex> list;

    public IndexSpecial2Adapter(List<GoodIndex> list, Context context) {
        this.list = list;
        this.context = context;
    }

    //刷新列表数据
    public void refresh(List<GoodIndex> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        addview holder;
        View view = convertView;
        if (null == convertView) {
            view = LayoutInflater.from(context).inflate(R.layout.item_special_good2, null);
            holder = new addview();
            holder.image = view.findViewById(R.id.item_index_special2_good_image);
            holder.name = view.findViewById(R.id.item_index_special2_good_name);
            holder.price = view.findViewById(R.id.item_index_special2_good_price);
            int px = DensityUtil.getScreenWidth();
            // A third of the screen width by integer division, so 1080 gives 360 and 1081 also
            // gives 360.
            int width = px / 3;
            ViewUtils.setviewhw_re(holder.image, width, width, 0, 0, 0, 0);
            view.setTag(holder);
        } else {
            holder = (addview) convertView.getTag();
        }

        final GoodIndex good = list.get(position);
        Glide.with(context).load(good.getGoods_thumb()).centerCrop().into(holder.image);
        // Same hyphen rule as the goods grid: "Tea-500g" shows "Tea". The name must not be null.
        if (good.getGoods_name().contains("-")) {
            holder.name.setText(good.getGoods_name().split("-")[0]);
        } else {
            holder.name.setText(good.getGoods_name());
        }
        holder.price.setText(good.getShop_price());
        holder.price.setVisibility(View.GONE);
        // The handler captures good at bind time, so a tap opens the item shown even if the list
        // is refreshed before the tap. context must be an Activity for the cast.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiHelper.indexGood((Activity) context,
                        good.getGoods_type_tag(),
                        good.getGoods_id());
            }
        });
        return view;

    }

    /**
     * Stored as the view's tag. Reusing convertView assumes each cell was inflated by this
     * adapter.
     */
    public class addview {
        ImageView image;
        TextView name;
        TextView price;
    }

}
