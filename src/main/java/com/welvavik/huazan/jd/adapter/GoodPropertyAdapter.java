/*
 * Binds goods into item_good_list rows the same way GoodListAdapter does, with a square
 * half-screen thumbnail, the name before its first hyphen and two prices from shop_price. Unlike
 * GoodListAdapter it has no new-goods tag and shows names without a hyphen untrimmed. Rows are
 * reused through the addview holder kept in the view tag. refresh swaps the list and redraws, and
 * a tap on a row opens the goods through UiHelper.indexGood.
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

public class GoodPropertyAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference and replaced by refresh. A null list counts as empty in getCount.
     */
    private List<GoodList> list;

    public GoodPropertyAdapter(List<GoodList> list, Context context) {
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
     * Row holder stored as the inflated view's tag so that views are looked up only once per
     * inflated row.
     */
    public class addview {
        RelativeLayout lin_;
        ImageView im_;
        TextView te_1, te_2, te_iter3;
        View v_kb;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        addview vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_good_list, null);
            vh = new addview();
            // lin_iter is a RelativeLayout in item_good_list, which is why the picture is sized
            // with setviewhw_re below.
            vh.lin_ = convertView.findViewById(R.id.lin_iter);
            vh.im_ = convertView.findViewById(R.id.im_iter);
            vh.te_1 = convertView.findViewById(R.id.te_iter1);
            vh.te_2 = convertView.findViewById(R.id.te_iter2);
            vh.te_iter3 = convertView.findViewById(R.id.te_iter3);
            vh.v_kb = convertView.findViewById(R.id.v1_kb);

            // Half the screen width in px is used for both sides; on a 1080 px screen the picture
            // becomes 540 by 540. This is done only when a row is first inflated.
            int  goodsimgwh = DensityUtil.getScreenWidth()/2;
            ViewUtils.setviewhw_re(vh.im_, goodsimgwh, goodsimgwh, 0, 0, 0, 0);
            convertView.setTag(vh);
        } else {
            vh = (addview) convertView.getTag();
        }
        // The item for this position; every field below is set again, because convertView may
        // still hold another goods.
        final GoodList data = list.get(position);
        Glide.with(context)
                .load(data.getGoods_thumb())
                .centerCrop()
                .into(vh.im_);
        // "Rice-5kg" is shown as "Rice"; a name with no hyphen is shown as it is.
        if (data.getGoods_name().contains("-")) {
            vh.te_1.setText(data.getGoods_name().split("-")[0]);
        } else {
            vh.te_1.setText(data.getGoods_name());
        }
        // te_2 shows the price that _9PercentPrice derives, and te_iter3 shows shop_price
        // formatted by decimal2Price and then styled by setTextAddLine.
        vh.te_2.setText(DecimalUtil._9PercentPrice(data.getShop_price()));
        vh.te_iter3.setText(DecimalUtil.decimal2Price(data.getShop_price()));
        TextViewUtils.setTextAddLine(vh.te_iter3);
        // The listener is replaced on every bind so that a recycled row opens the goods it shows
        // now. context must be an Activity for the cast.
        vh.lin_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.indexGood((Activity) context, data.getGoods_type_tag(), data.getGoods_id());
            }
        });

        return convertView;
    }

}
