/*
 * Builds one banner page of two side-by-side product cards from the view_banner1 layout. One
 * overload fills it from a single ADInfo entry's parallel arrays, the other from a map of
 * collected goods keyed "0" and "1". Both size the cards from a pixel width, add a grey shadow,
 * load thumbnails with Glide and fill the name and two prices. Each hides the second card when its
 * data is absent and makes each image open its product through UiHelper.indexGood.
 */
package com.welvavik.huazan.widget.lunbo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.GoodCollection;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.utils.DecimalUtil;
import com.welvavik.huazan.utils.TextViewUtils;
import com.welvavik.huazan.utils.ViewUtils;
import com.welvavik.huazan.view.Shadow.ShadowProperty;
import com.welvavik.huazan.view.Shadow.ShadowViewHelper;

import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.DensityUtil;

/**
 * Holds only static builders and keeps no state; each call inflates a new layout with no parent,
 * so the caller must attach the returned view itself.
 */
public class ViewFactory {

    /**
     * Fills the first card from index 0 and the second from index 1 of the url, content, price, id
     * and goods_type_tag arrays of list.get(pos). The context must be an Activity, because the
     * click handlers cast it. Every array must have at least two entries, since index 1 of the url
     * array is read even when there is no second product. The click handlers look up list and pos
     * again when tapped, so they see the list as it is at that moment.
     */
    public static LinearLayout getView(final Context context, final List<ADInfo> list, int width, final int pos) {
        LinearLayout parent = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.view_banner1, null);
        RelativeLayout lin1 = parent.findViewById(R.id.lin_iter);
        RelativeLayout lin2 = parent.findViewById(R.id.lin_iter1);
        // Worked example: width 1080 at density 3 gives halfWidth 540, and 10dp is 30px, so each
        // card is 510px. With the two 5dp (15px) side values passed alongside it, each card takes
        // 540px, and the pair fills the 1080px row.
        int halfWidth = width / 2;
        ViewUtils.setviewhw_lin(lin1, (halfWidth - DensityUtil.dip2px(10)), ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(5), 0, DensityUtil.dip2px(5), 0);
        ViewUtils.setviewhw_lin(lin2, (halfWidth - DensityUtil.dip2px(10)), ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(5), 0, DensityUtil.dip2px(5), 0);
        final ImageView imageView1 = parent.findViewById(R.id.im_iter);
        imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final ImageView imageView2 = parent.findViewById(R.id.im_iter1);
        imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image height uses the same half-width-minus-10dp value as the card, so at width 1080
        // and density 3 it is 510px.
        ViewUtils.setviewhw_re(imageView1, ViewGroup.LayoutParams.MATCH_PARENT, (width / 2 - DensityUtil.dip2px(10)), 0, 0, 0, 0);
        ViewUtils.setviewhw_re(imageView2, ViewGroup.LayoutParams.MATCH_PARENT, (width / 2 - DensityUtil.dip2px(10)), 0, 0, 0, 0);
        TextView name1 = parent.findViewById(R.id.te_iter1);
        TextView salePrice1 = parent.findViewById(R.id.te_iter2);
        TextView originalPrice1 = parent.findViewById(R.id.te_iter3);
        TextView name2 = parent.findViewById(R.id.te_iter11);
        TextView salePrice2 = parent.findViewById(R.id.te_iter22);
        TextView originalPrice2 = parent.findViewById(R.id.te_iter33);
        ShadowViewHelper.bindShadowHelper(new ShadowProperty()
                .setShadowColor(Color.parseColor("#b0b0b0"))
                .setShadowRadius(6), lin1);
        ShadowViewHelper.bindShadowHelper(new ShadowProperty()
                .setShadowColor(Color.parseColor("#b0b0b0"))
                .setShadowRadius(6), lin2);
        // Glide is given the application context, so these requests are not scoped to the
        // Activity's lifecycle.
        Glide.with(context.getApplicationContext())
                .load(list.get(pos).getUrl()[0])
                .into(imageView1);
        // Only the text before the first hyphen is shown, so "Rose Bouquet-Red" becomes "Rose
        // Bouquet"; a name without a hyphen is shown whole.
        if (list.get(pos).getContent()[0].contains("-"))
            name1.setText(list.get(pos).getContent()[0].split("-")[0]);
        else
            name1.setText(list.get(pos).getContent()[0]);
        // The sale price and the original price both come from the same price value, formatted by
        // two different DecimalUtil helpers.
        salePrice1.setText(DecimalUtil._9PercentPrice(list.get(pos).getPrice()[0]));
        originalPrice1.setText(DecimalUtil.decimal2Price(list.get(pos).getPrice()[0]));
        TextViewUtils.setTextAddLine(originalPrice1);

        // TextUtils.isEmpty treats both null and "" as missing. In that case the whole second card
        // is set to GONE, so it takes no space in the row.
        if (!TextUtils.isEmpty(list.get(pos).getUrl()[1])) {
            Glide.with(context.getApplicationContext())
                    .load(list.get(pos).getUrl()[1])
                    .into(imageView2);
            if (list.get(pos).getContent()[1].contains("-"))
                name2.setText(list.get(pos).getContent()[1].split("-")[0]);
            else
                name2.setText(list.get(pos).getContent()[1]);
            salePrice2.setText(DecimalUtil._9PercentPrice(list.get(pos).getPrice()[1]));
            originalPrice2.setText(DecimalUtil.decimal2Price(list.get(pos).getPrice()[1]));
            TextViewUtils.setTextAddLine(originalPrice2);
        } else
            lin2.setVisibility(View.GONE);
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping opens the product from index 0 of the goods_type_tag and id arrays,
                // which stay parallel to the url and content arrays.
                UiHelper.indexGood((Activity) context, list.get(pos).getGoods_type_tag()[0], list.get(pos).getId()[0]);
            }
        });
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.indexGood((Activity) context, list.get(pos).getGoods_type_tag()[1], list.get(pos).getId()[1]);
            }
        });
        return parent;
    }

    /**
     * Builds the same two-card page from map.get("0"), which must be present because its getters
     * are called without a null check, and map.get("1"), which may be null. The row width is the
     * screen width from DensityUtil rather than a parameter. The context must be an Activity for
     * the click cast.
     */
    public static LinearLayout getView(final Context context, final HashMap<String, GoodCollection.Collect> map, int height) {
        final int width = DensityUtil.getScreenWidth();
        LinearLayout parent = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.view_banner1, null);
        RelativeLayout lin1 = parent.findViewById(R.id.lin_iter);
        RelativeLayout lin2 = parent.findViewById(R.id.lin_iter1);
        int halfWidth = width / 2;
        // Here the cards are narrower in their margins. At screen width 1080 and density 3, each
        // card is 540 - 15 = 525px, and with the two 2dp (6px) side values each takes 537px, so
        // 6px of the row stays unused.
        ViewUtils.setviewhw_lin(lin1, (halfWidth - DensityUtil.dip2px(5)), ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(2), 0, DensityUtil.dip2px(2), 0);
        ViewUtils.setviewhw_lin(lin2, (halfWidth - DensityUtil.dip2px(5)), ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(2), 0, DensityUtil.dip2px(2), 0);
        final ImageView imageView1 = parent.findViewById(R.id.im_iter);
        imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final ImageView imageView2 = parent.findViewById(R.id.im_iter1);
        imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image height still subtracts 10dp, not 5dp, so at 1080px and density 3 it is 510px
        // while the card is 525px wide.
        ViewUtils.setviewhw_re(imageView1, ViewGroup.LayoutParams.MATCH_PARENT, width / 2 - DensityUtil.dip2px(10), 0, 0, 0, 0);
        ViewUtils.setviewhw_re(imageView2, ViewGroup.LayoutParams.MATCH_PARENT, width / 2 - DensityUtil.dip2px(10), 0, 0, 0, 0);
        TextView name1 = parent.findViewById(R.id.te_iter1);
        TextView salePrice1 = parent.findViewById(R.id.te_iter2);
        TextView originalPrice1 = parent.findViewById(R.id.te_iter3);
        TextView name2 = parent.findViewById(R.id.te_iter11);
        TextView salePrice2 = parent.findViewById(R.id.te_iter22);
        TextView originalPrice2 = parent.findViewById(R.id.te_iter33);
        ShadowViewHelper.bindShadowHelper(new ShadowProperty()
                .setShadowColor(Color.parseColor("#b0b0b0"))
                .setShadowRadius(6), lin1);
        ShadowViewHelper.bindShadowHelper(new ShadowProperty()
                .setShadowColor(Color.parseColor("#b0b0b0"))
                .setShadowRadius(6), lin2);
        final GoodCollection.Collect mCollect = map.get("0");
        Glide.with(context.getApplicationContext())
                .load(mCollect.getGoods_thumb())
                .into(imageView1);
        if (mCollect.getGoods_name().contains("-"))
            name1.setText(mCollect.getGoods_name().split("-")[0]);
        else
            name1.setText(mCollect.getGoods_name());
        salePrice1.setText(DecimalUtil._9PercentPrice(mCollect.getShop_price()));
        originalPrice1.setText(DecimalUtil.decimal2Price(mCollect.getShop_price()));
        TextViewUtils.setTextAddLine(originalPrice1);

        // A null second entry hides the second card; the first card is always filled.
        final GoodCollection.Collect mCollect2 = map.get("1");
        if (mCollect2 != null) {
            Glide.with(context.getApplicationContext())
                    .load(mCollect2.getGoods_thumb())
                    .into(imageView2);
            if (mCollect2.getGoods_name().contains("-"))
                name2.setText(mCollect2.getGoods_name().split("-")[0]);
            else
                name2.setText(mCollect2.getGoods_name());
            salePrice2.setText(DecimalUtil._9PercentPrice(mCollect2.getShop_price()));
            originalPrice2.setText(DecimalUtil.decimal2Price(mCollect2.getShop_price()));
            TextViewUtils.setTextAddLine(originalPrice2);
        } else
            lin2.setVisibility(View.GONE);
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click uses the goods id and type tag of the entry captured when the page was
                // built, not a fresh lookup in the map.
                UiHelper.indexGood((Activity) context, mCollect.getGoods_type_tag(), mCollect.getGoods_id());
            }
        });
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.indexGood((Activity) context, mCollect2.getGoods_type_tag(), mCollect2.getGoods_id());

            }
        });
        return parent;
    }
}
