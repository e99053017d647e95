/*
 * Binds a list of ShopCartGood items to shopping-cart rows, each showing a thumbnail, name, price,
 * quantity and optional spec text, with a dashed divider under every row but the last. Minus,
 * plus, delete, spec and quantity-field taps are passed, with the row position, to the
 * number_change callback. setnumber_change must therefore be called before any of those taps,
 * since the listeners call it directly. Taps on the image or title open the goods detail through
 * UiHelper.indexGood. refresh swaps in a new list reference and redraws every row.
 */
package com.welvavik.huazan.jd.mycar;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.ShopCartGood;
import com.welvavik.huazan.helper.UiHelper;

import java.util.List;

public class mycar_adapter extends BaseAdapter {
	private List<ShopCartGood> list;
	private Context context;
	private number_change change;
	

	/**构造函数
	 * @param context
	 * @param list
	 */
	public mycar_adapter(Context context,List<ShopCartGood> list) {
		this.context = context;
		this.list=list;

	}

	/**刷新数据
	 * @param list
	 */
	public void refresh(List<ShopCartGood> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list, as after refresh(null), counts as zero rows.
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * 接口回调：数量改变、删除、选择规格
	 * @param change
	 */
	public void setnumber_change(number_change change) {
		this.change = change;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final addview add;
		// Views are inflated and looked up once, then cached in the row's tag, so recycled rows
		// skip the findViewById calls.
		if (convertView==null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mycar_adapter, null);
			add = new addview();
			add.lin1 = convertView.findViewById(R.id.mcarada_lin1);
			add.im_head = convertView.findViewById(R.id.mcarada_imhead);
			add.te_title =  convertView.findViewById(R.id.mcarada_tetit);
			add.te_price =  convertView.findViewById(R.id.mcarada_teprice);
			add.im_jian =  convertView.findViewById(R.id.mcarada_imdcrease);
			add.im_jia =  convertView.findViewById(R.id.mcarada_increase);
			add.ed_number = convertView.findViewById(R.id.mcarada_edcount);
			add.im_dele = convertView.findViewById(R.id.mcarada_imdetel);
			add.v_xuxian = convertView.findViewById(R.id.mcarada_xuxian);
			add.te_gg = convertView.findViewById(R.id.mcarada_tepgg);
			convertView.setTag(add);
		}else {
			add = (addview) convertView.getTag();
		}
		ShopCartGood good=list.get(position);
		// With 3 items, only position 2 hides the divider. Recycled rows need the else branch too,
		// or a former last row would keep its divider hidden.
		if (list.size()-1==position) {  //最后一个不写虚线
			add.v_xuxian.setVisibility(View.GONE);
		}else {
			add.v_xuxian.setVisibility(View.VISIBLE);
		}
		// Only the exact string "1" adds the festival-price suffix; any other value shows the
		// plain price.
		if (good.getIs_festival().equals("1")){
			add.te_price.setText(Html.fromHtml("&yen")+good.getGoods_price()+"(节日价)");
        }else{
			add.te_price.setText(Html.fromHtml("&yen")+good.getGoods_price());
        }
		// The first character, the yen sign from Html.fromHtml, gets a 20-pixel absolute size
		// while the digits keep the view's own size.
		Spannable sp = new SpannableString(add.te_price.getText().toString());
        sp.setSpan(new AbsoluteSizeSpan(20), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		add.te_price.setText(sp);
        add.ed_number.setText(good.getGoods_number());
		Glide.with(context.getApplicationContext()).load(good.getGoods_thumb()).into(add.im_head);
		add.te_title.setText(good.getGoods_name());
		
		// A quantity of exactly "1" greys the minus button. The colour is set both ways on each
		// bind because the row may be recycled.
		if (list.get(position).getGoods_number().equals("1")) {
			add.im_jian.setTextColor(0xff999999);
		}else {
			add.im_jian.setTextColor(0xff666666);
		}
		// Whitespace-only spec text counts as empty and hides the spec view.
		if (TextUtils.isEmpty(good.getGoods_attr().trim())) {
			add.te_gg.setVisibility(View.GONE);
		}else {
			add.te_gg.setVisibility(View.VISIBLE);
			add.te_gg.setText(good.getGoods_attr().trim());
		}
		//减的监听
		add.im_jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				change.jian(position,add.ed_number);
				// The colour is chosen after the callback runs, so it reflects whatever the
				// callback left in the field, compared with the item's min number rather than with
				// "1".
				if (add.ed_number.getText().toString().equals(list.get(position).getMin_number())) {
					add.im_jian.setTextColor(0xff999999);

				}else {
					add.im_jian.setTextColor(0xff666666);
				}
				
			}
		});
		//加的监听

		add.im_jia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				change.jia(position,add.ed_number);
				if (add.ed_number.getText().toString().equals(list.get(position).getMin_number())) {
					add.im_jian.setTextColor(0xff999999);
				}else {
					add.im_jian.setTextColor(0xff666666);
				}
			}
		});
		//删除
		add.im_dele.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				change.detel(position);
			}
		});
		//跳到详情界面
		add.im_head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The context is cast to Activity, so this tap needs the adapter built with an
				// Activity context.
				UiHelper.indexGood((Activity) context,list.get(position).getGoods_type_tag(),list.get(position).getGoods_id());
			}
		});
		add.te_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UiHelper.indexGood((Activity) context,list.get(position).getGoods_type_tag(),list.get(position).getGoods_id());
			}
		});

		add.te_gg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				change.selectSpecs(position);
			}
		});

		add.ed_number.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the quantity stored in the item, not the field's current text.
				// Integer.parseInt throws NumberFormatException if that string is not numeric.
				change.ed_change(position,add.ed_number,Integer.parseInt(list.get(position).getGoods_number()));
			}
		});
		return convertView;
	}
	
	
	/**
	 * @param lin1 线性布局
	 * @param im_head 头像
	 * @param im_dele 删除
	 * @param te_title 商品标题
	 * @param te_price 商品价格
	 * @param im_jian 减
	 * @param im_jia 加
	 * @param ed_number 数量
	 * @param v_xuxian 虚线
	 * @param te_gg 商品规格
	 */
	public class addview{
		RelativeLayout lin1;
		ImageView im_head;
		ImageView im_dele;
		TextView te_title;
		TextView te_price;
		Button im_jian;
		Button im_jia;
		EditText ed_number;
		View v_xuxian;
		TextView te_gg;
	}
	
	/**
	 * Each method gets the row position captured when the row was bound; the numberView arguments
	 * are that row's quantity EditText.
	 */
	public interface number_change{
		//减按钮
		void jian(int position, View numberView);
		
		//加
		void jia(int position, View numberView);
		
		//删除
		void detel(int position);

		//选择规格
		void selectSpecs(int position);

		void ed_change(int position, View editText, int number);
	}

}
