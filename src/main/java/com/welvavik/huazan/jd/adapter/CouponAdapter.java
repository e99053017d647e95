/*
 * Lists coupons in a BaseAdapter and styles every row by one adapter-wide state, not by each
 * coupon. The state is passed to the constructor or to refresh. getView reuses row views through
 * an addview holder stored as the view tag. It then sets the type, category, serial number, amount
 * and deadline from the coupon at that position. The "use" text shows only for state 1 and sends
 * the user to the home page, which needs the adapter's context to be an Activity.
 */
package com.welvavik.huazan.jd.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.Coupon;
import com.welvavik.huazan.helper.UiHelper;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

	private Context context;
	private List<Coupon> list;
	/**
	 * Applies to all rows at once; 1, 2 and 3 pick the unused, used and expired styles.
	 */
	private int state;

	public CouponAdapter(Context context, List<Coupon> list, int state) {
		super();
		this.context = context;
		this.list = list;
		this.state = state;
	}

	/**
	 * Replaces the data and the shared state together, then redraws, so all rows switch style in
	 * one pass.
	 */
	public void refresh(List<Coupon> data, int state) {
        this.list = data;
		this.state = state;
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
		if (convertView == null) {
			// Inflated with no parent, so the row gets no layout params from the list at this
			// point.
			convertView = LayoutInflater.from(context).inflate(
                    R.layout.yhqada, null);
			holdview = new addview();
			holdview.lin1 = convertView.findViewById(R.id.yhqitem_lin1);
			holdview.lin2 = convertView.findViewById(R.id.yhqadalin3);
			holdview.te_item2 = convertView.findViewById(R.id.yhqitem_te2);
			holdview.te_item3 = convertView.findViewById(R.id.yhqitem_te3);
			holdview.te_yuse = convertView.findViewById(R.id.yhqitem_teyusetime);
			holdview.te_bianhao = convertView.findViewById(R.id.yhqitem_tebianhao);
			holdview.te_use1 = convertView.findViewById(R.id.yhqitem_teyusetime1);
			holdview.coupon_status = convertView.findViewById(R.id.coupon_status);
			holdview.yhqitem_teyhqfw1 = convertView.findViewById(R.id.yhqitem_teyhqfw1);
			holdview.bottom = convertView.findViewById(R.id.bottom);
			convertView.setTag(holdview);
		} else {
			// A recycled row already carries its holder as its tag, so the view lookups are
			// skipped.
			holdview = (addview) convertView.getTag();
		}

		Coupon couponVo = list.get(position);
		holdview.te_item3.setText(couponVo.getType_name());
		// 颜色：不同状态(1-未使用，2-已使用，3-已过期)
		if (state == 1) {
			holdview.lin1.setBackgroundResource(R.drawable.wsy1);
			holdview.lin2.setBackgroundResource(R.color.white_fff);
			holdview.te_bianhao.setTextColor(context.getResources().getColor(R.color.yellow_9b7338));
			holdview.te_item2.setTextColor(context.getResources().getColor(R.color.yellow_9b7338));
			holdview.te_item3.setTextColor(context.getResources().getColor(R.color.yellow_9b7338));
			holdview.te_use1.setVisibility(View.VISIBLE);
			holdview.coupon_status.setImageResource(R.mipmap.ic_coupon_unuse);
		} else if (state == 2) {
			holdview.lin1.setBackgroundResource(R.drawable.ysy1);
			holdview.lin2.setBackgroundResource(R.color.grey_cfcfcf);
			holdview.te_bianhao.setTextColor(context.getResources().getColor(R.color.grey_666666));
			holdview.te_item2.setTextColor(context.getResources().getColor(R.color.black_333));
			holdview.te_item3.setTextColor(context.getResources().getColor(R.color.black_333));
			holdview.te_use1.setVisibility(View.GONE);
			holdview.coupon_status.setImageResource(R.mipmap.ic_coupon_used);
		} else if (state == 3) {
			holdview.lin1.setBackgroundResource(R.drawable.ygq1);
			holdview.lin2.setBackgroundResource(R.color.grey_cfcfcf);
			holdview.te_bianhao.setTextColor(context.getResources().getColor(R.color.grey_666666));
			holdview.te_item2.setTextColor(context.getResources().getColor(R.color.black_333));
			holdview.te_item3.setTextColor(context.getResources().getColor(R.color.black_333));
			holdview.te_use1.setVisibility(View.GONE);
			holdview.coupon_status.setImageResource(R.mipmap.ic_coupon_outofdate);
		}
		// A state other than 1, 2 or 3 changes no colours, so a recycled row keeps the styling of
		// its last bind.
		holdview.yhqitem_teyhqfw1.setText(couponVo.getType_category_name());
		holdview.te_bianhao.setText(couponVo.getBonus_sn());
		holdview.te_item2.setText(Html.fromHtml("&yen") + couponVo.getType_money());
        // The text is rebuilt as a Spannable so its first character, from the fromHtml prefix, can
        // be sized apart from the amount: it gets an absolute 30 pixels while the rest keeps the
        // view's size.
        Spannable sp = new SpannableString(holdview.te_item2.getText());
        sp.setSpan(new AbsoluteSizeSpan(30), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holdview.te_item2.setText(sp);
		// An empty deadline clears the text; otherwise a recycled row would still show another
		// coupon's deadline.
		if (!(TextUtils.isEmpty(couponVo.getUse_time_deadline()))) {
			holdview.te_yuse.setText(couponVo.getUse_time_deadline());
		} else {
			holdview.te_yuse.setText("");
		}
		
		// Only the last row shows the bottom view; with 4 coupons, only position 3 shows it.
		holdview.bottom.setVisibility(position == list.size() - 1 ? View.VISIBLE : View.GONE);
		
		holdview.te_use1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cast requires the adapter to have been built with an Activity as its
				// context.
				UiHelper.toHomePage((Activity) context);
			}
		});

		return convertView;
	}

	/**
	 * Holds the row views found at inflation so later binds can reach them through the tag.
	 */
	public class addview {
		RelativeLayout lin1, lin2;
		TextView te_item2, te_item3, te_yuse, te_bianhao, te_use1,yhqitem_teyhqfw1;
		ImageView coupon_status;
		View bottom;
	}

}
