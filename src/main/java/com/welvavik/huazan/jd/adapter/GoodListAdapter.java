/*
 * Binds a list of goods to the rows of an AdapterView. Each row shows a thumbnail, the name cut at
 * its first hyphen, two prices derived from shop_price and an optional new-goods tag. Tapping a
 * row opens that goods through UiHelper.indexGood. A row is inflated once and then reused through
 * the addview holder kept in its tag, so getView sets every field again on each bind. refresh
 * replaces the whole list and redraws; a null list shows no rows.
 */
package com.welvavik.huazan.jd.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.GoodList;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.utils.DecimalUtil;
import com.welvavik.huazan.utils.TextViewUtils;
import com.welvavik.huazan.utils.ViewUtils;

import java.util.List;

import org.xutils.common.util.DensityUtil;

public class GoodListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference and replaced as a whole by refresh. getItem and getView are only asked for
     * positions below getCount, so they read the list without a null check.
     */
    private List<GoodList> list;

    private static final String TAG = "GoodListAdapter";

    public GoodListAdapter(List<GoodList> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void refresh(List<GoodList> list) {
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

    /**
     * Holder kept in the inflated row's tag, so the findViewById lookups run once per inflated row
     * and not on every bind.
     */
    public class addview {
        RelativeLayout lin_;
        ImageView im_;
        TextView te_1, te_2, te_iter3;
        TextView tvItemGoodsLike;
        View v_kb;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        addview vh;
        // A null convertView means there is no recycled row to reuse; otherwise the holder stored
        // in its tag is taken back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_good_list, null);
            vh = new addview();
            vh.lin_ = convertView.findViewById(R.id.lin_iter);
            vh.im_ = convertView.findViewById(R.id.im_iter);
            vh.te_1 = convertView.findViewById(R.id.te_iter1);
            vh.te_2 = convertView.findViewById(R.id.te_iter2);
            vh.te_iter3 = convertView.findViewById(R.id.te_iter3);
            vh.v_kb = convertView.findViewById(R.id.v1_kb);
            vh.tvItemGoodsLike= convertView.findViewById(R.id.tvItemGoodsLike);
            // The image is made a square half the screen wide, for example 540 by 540 px on a 1080
            // px screen. This runs only at inflation because recycled rows keep the size.
            int  goodsimgwh = DensityUtil.getScreenWidth()/2;
            ViewUtils.setviewhw_re(vh.im_, goodsimgwh, goodsimgwh, 0, 0, 0, 0);
            convertView.setTag(vh);
        } else {
            vh = (addview) convertView.getTag();
        }
        final GoodList data = list.get(position);
        // Visibility is set both ways because a recycled row may still show the tag of an earlier
        // goods.
        vh.tvItemGoodsLike.setVisibility(data.isIs_show_new_goods_tag()?View.VISIBLE:View.GONE);
        Glide.with(context)
                .load(data.getGoods_thumb())
                .centerCrop()
                .into(vh.im_);
        // Only the text before the first hyphen is shown, so "Tea-500g" shows "Tea". Only the
        // branch without a hyphen trims the name.
        if (data.getGoods_name().contains("-")) {
            vh.te_1.setText(data.getGoods_name().split("-")[0]);
        } else {
            vh.te_1.setText(data.getGoods_name().trim());
        }
        // te_2 gets the value that DecimalUtil._9PercentPrice derives from shop_price. te_iter3
        // gets the formatted shop_price, which setTextAddLine then styles.
        vh.te_2.setText(DecimalUtil._9PercentPrice(data.getShop_price()));
        vh.te_iter3.setText(DecimalUtil.decimal2Price(data.getShop_price()));
        TextViewUtils.setTextAddLine(vh.te_iter3);
        // A new listener is set on every bind so that a recycled row opens the goods bound to it
        // now. The cast needs context to be an Activity.
        vh.lin_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.indexGood((Activity) context, data.getGoods_type_tag(), data.getGoods_id());
            }
        });

        return convertView;
    }

}
