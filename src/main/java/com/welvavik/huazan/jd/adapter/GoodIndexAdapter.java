/*
 * Shows goods in a BaseAdapter. Each row gets a thumbnail, a shortened name, an optional new-goods
 * tag and two prices derived from the same shop price. A tap opens the goods through
 * UiHelper.indexGood with its type tag and id. Row views are reused through an addview holder kept
 * as the view tag, so the view lookups and image sizing happen only when a row is first inflated.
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
import com.welvavik.huazan.bean.GoodIndex;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.utils.DecimalUtil;
import com.welvavik.huazan.utils.TextViewUtils;
import com.welvavik.huazan.utils.ViewUtils;

import java.util.List;

import org.xutils.common.util.DensityUtil;

public class GoodIndexAdapter extends BaseAdapter {

	private Context context;
	private List<GoodIndex> list;
	
	public GoodIndexAdapter(List<GoodIndex> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	public void refresh(List<GoodIndex> data) {
		this.list = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of failing.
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
		addview holdview = null;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_good_list, null);
			holdview = new addview();
			holdview.lin_ = convertView.findViewById(R.id.lin_iter);
			holdview.im_ = convertView.findViewById(R.id.im_iter);
			holdview.te_1 = convertView.findViewById(R.id.te_iter1);
			holdview.te_2 = convertView.findViewById(R.id.te_iter2);
			holdview.te_iter3 = convertView.findViewById(R.id.te_iter3);
			holdview.tvItemGoodsLike = convertView.findViewById(R.id.tvItemGoodsLike);
			// The image becomes a square half the screen wide, set once at inflation; recycled
			// rows keep that size.
			ViewUtils.setviewhw_re(holdview.im_, DensityUtil.getScreenWidth() / 2, DensityUtil.getScreenWidth() / 2, 0, 0, 0, 0);
			convertView.setTag(holdview);
		} else {
			holdview = (addview) convertView.getTag();
		}
		
		final GoodIndex index = list.get(position);
		
		// Loaded on every bind, so a recycled row gets the new thumbnail, cropped to fill the
		// square.
		Glide.with(context).load(index.getGoods_thumb()).centerCrop().into(holdview.im_);
		// Only the text before the first dash is shown, untrimmed: "Tea-500g" shows "Tea"; a name
		// without a dash is shown trimmed.
		if (index.getGoods_name().contains("-")) {
			String name = index.getGoods_name().split("-")[0];
			holdview.te_1.setText(name);
		} else {
			holdview.te_1.setText(index.getGoods_name().trim());
		}
		holdview.tvItemGoodsLike.setVisibility(index.isIs_show_new_goods_tag()? View.VISIBLE : View.GONE);
		holdview.te_2.setText(DecimalUtil.decimal2Price(index.getShop_price()));
		holdview.te_2.setText(DecimalUtil._9PercentPrice(index.getShop_price()));
		// te_iter3 shows decimal2Price of the same shop price, with TextViewUtils.setTextAddLine
		// applied to the view.
		holdview.te_iter3.setText(DecimalUtil.decimal2Price(index.getShop_price()));
		TextViewUtils.setTextAddLine(holdview.te_iter3);

		holdview.lin_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the item captured for this bind; the cast requires the adapter to have been
				// built with an Activity.
				UiHelper.indexGood((Activity) context, index.getGoods_type_tag(), index.getGoods_id());
			}
		});
		return convertView;
	}

	public class addview {
		RelativeLayout lin_;
		ImageView im_;
		TextView te_1, te_2, te_iter3, tvItemGoodsLike;
	}
}
