/*
 * Shows a paged grid of goods from the shop's goods_list endpoint, with tabs that set the sort
 * order and a slide-in panel of attribute filters. onCreate injects the views and calls
 * setviewdata, which reads the intent extras into the query fields, loads page 1 through setdata
 * and fetches the filter groups through volley_getfenlei. The sort tabs, the panel's reset and
 * confirm buttons, pull-to-refresh and the scroll listener each rewrite the shared fields
 * (filter_attr, order, by, page) and then call setdata. For page 1, setdata's callback replaces
 * the grid's list; for a later page, it appends to it.
 */
package com.welvavik.huazan.jd.mainactivity.fenlei.ss;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.bean.GoodList;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.ShopCatActivity;
import com.welvavik.huazan.jd.adapter.GoodListAdapter;
import com.welvavik.huazan.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Builds each goods_list request from its own fields. The sort tabs and the filter panel share
 * page, order and by, so any tap replaces the sort or filter the previous request used.
 */
public class goodslist1 extends BaseActivity {
	private static final String TAG = "goodslist1";
	//搜索
	@ViewInject(R.id.gd1_imss)
	ImageView ima_ss;
	//客服
	@ViewInject(R.id.gd1_imfh)
	ImageView ima_fh;
	//购物车
	@ViewInject(R.id.gd1_gwc)
	ImageView ima_gwc;
	//返回
	@ViewInject(R.id.gd1_imkf)
	ImageView ima_kf;
	//销量
	@ViewInject(R.id.gd1_tesale)
    TextView te_sale;
	@ViewInject(R.id.gd1_linsale)//热销
    LinearLayout lin_sale;
	@ViewInject(R.id.gd1_imsale)
    ImageView ima_sale;
	//时间
	@ViewInject(R.id.gd1_tetime)//上新
    TextView te_time;
	@ViewInject(R.id.gd1_lintime)
    LinearLayout lin_time;
	@ViewInject(R.id.gd1_imtime)
    ImageView ima_time;
	//价格
	@ViewInject(R.id.gd1_teprice)
    TextView te_price;
	@ViewInject(R.id.gd1_linprice)
    LinearLayout lin_price;
	@ViewInject(R.id.gd1_imprice)
    ImageView ima_price;
	//筛选
	@ViewInject(R.id.gd1_tesx)
    TextView te_sx;
	@ViewInject(R.id.gd1_linsx)
    LinearLayout lin_sx;
	//商品的一级栏目
	@ViewInject(R.id.gd1_teti)
    TextView te_ti;

	//无商品
	@ViewInject(R.id.gd1_linnogd)
    fenleiss_nogoods ngd;

    @ViewInject(R.id.gd1_gridv)
    GridView gdvView;
	/**
	 * Wraps the same list object that setdata fills, so refreshing it after setdata's callback
	 * shows the new page.
	 */
	GoodListAdapter ada;
	
	/**
	 * Page 1 responses and pull-to-refresh empty this list; later pages are appended to it.
	 */
	List<GoodList> list = new ArrayList<GoodList>();
	//下拉刷新
	@ViewInject(R.id.gdlist_swp)
	SwipeRefreshLayout spr;
	//筛选
	//类型
	@ViewInject(R.id.shaixuan_listvit)
	ListView listv_v;
	/**
	 * Shows listsx as filter groups, each holding its options with a selected flag that teok reads
	 * back.
	 */
	fenlei2ji_adapter adasx;
	List<fenlei2ji_adaData> listsx;
	//重置
	@ViewInject(R.id.shaixuan_tecz)
	TextView te_cz;
	@ViewInject(R.id.shaixuan_teok)
	TextView te_ok;
	//分类数据
	@ViewInject(R.id.goods_filter_shadow)
	View filter_shadow;
	@ViewInject(R.id.goods_filter_list)
	LinearLayout goods_filter_list;
	@ViewInject(R.id.shaixuan_retop)
	RelativeLayout re_top;
	@ViewInject(R.id.shaixuan_imreturn)
	ImageView im_return;
	
	SharedPreferences preferences;
	/**
	 * Query parameters that setdata concatenates into the goods_list URL; setviewdata overwrites
	 * cid, keywords, filter_attr, order and by from the intent extras.
	 */
	String cid = "",keywords = "",filter_attr = "",order = "",by = "";
	/**
	 * Dot-joined option index per filter group, as teok writes it, with 无 for a group with nothing
	 * chosen; volley_getfenlei reads it to restore selections. Example: "2.无" means option 2 of
	 * the first group and nothing in the second.
	 */
	String positionget = "无";
	/**
	 * Last page requested; the scroll listener increments it and every tab, reset or refresh puts
	 * it back to 1.
	 */
	int page = 1;
    /**
     * One toggle per sort tab (sales, newest, price): 1 means the last tap on that tab sent
     * by=asc, so the next tap sends desc. Tapping one tab zeroes the other two, so switching tabs
     * always starts at asc.
     */
    int pos1 = 0,pos2 = 0,pos3 = 0;
    boolean scrollIdle = true;//是否停止滑动
    /**
     * loading: a later page is on its way, so the grid asks for no other one. nomore: the last
     * page came back empty, so the grid asks for no further page.
     */
    boolean loading = false, nomore = false;
    String positiongetsx = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodslist1);
		x.view().inject(this);

		setviewdata();
	    setviewlisten();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
	}

	/**
	 * setdata(1) and volley_getfenlei run here without waiting for each other, so either response
	 * may arrive first.
	 */
	private void setviewdata() {
		gdvView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		ada = new GoodListAdapter(list,goodslist1.this);
		gdvView.setAdapter(ada);
		Bundle bundle = getIntent().getExtras();
    	cid = bundle.getString("cid");
    	keywords = bundle.getString("keywords");
    	filter_attr = bundle.getString("filter_attr");
    	order = bundle.getString("order");
    	by = bundle.getString("by");
    	te_ti.setText(bundle.getString("name"));
    	// Starts the sales tab at 1. If the filter groups load, volley_getfenlei zeroes it;
    	// otherwise the first tap on sales sends desc.
    	pos1 = 1;
    	if(TextUtils.isEmpty(order)){
    		order = "sales_count";
    	}
    	//重置
    	ima_time.setImageResource(R.drawable.splb_cs);
		ima_price.setImageResource(R.drawable.splb_cs);
		ima_sale.setImageResource(R.drawable.selector_splbdh);
		ima_sale.setSelected(true);
		te_sale.setSelected(true);
		// Read before volley_getfenlei runs, because its callback passes these ids to initSelect.
		// Callers that pass no ids have them from filter_attr, as shaixuan reads it.
		ids = bundle.getStringArray("ids");
		// Example: filter_attr "12.0" gives ids {"12", "0"}.
		if (ids == null && filter_attr != null) ids = filter_attr.split("\\.");
		setdata(1);
		//筛选
		listsx = new ArrayList<fenlei2ji_adaData>();
		adasx = new fenlei2ji_adapter(this, listsx);
		listv_v.setAdapter(adasx);
		if (TextUtils.isEmpty(positionget)) {
			positionget = "";
		}
		volley_getfenlei(cid);
	}
	
	/**
	 * The page argument, not the page field, goes into the URL, so tab clicks can ask for page 1
	 * without touching the scroll listener's counter.
	 */
	private void setdata(final int page){
		String url = "https://app2.shop.example/api_mobile/category.php?act=goods_list&cid=" + cid + "&keywords="
				+ keywords + "&filter_attr=" + filter_attr + "&order=" + order + "&by=" + by + "&page=" + page;
		Log.i(TAG, "setdata: "+url);
		Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
			@Override
			public void onResponse(String result) {
				// Cleared before parsing, so a malformed response does not block later page
				// requests.
				loading = false;
				try {
					JSONObject object = new JSONObject(result);
					JSONObject data = object.getJSONObject("data");
					String good_list = data.getString("goods_list");
					List<GoodList> pageGoods = JSON.parseArray(good_list, GoodList.class);
					// Reflects only this page: any non-empty response, including a new page 1
					// after a sort change, re-enables paging.
					nomore = pageGoods.isEmpty();
					// Page 1 replaces the grid's contents; pages 2 and on are added below the
					// goods already shown.
					if (page == 1) {
						list.clear();
					}
					list.addAll(pageGoods);
					ada.refresh(list);
					// Shows the no-goods view only when nothing has been loaded at all, not when a
					// later page comes back empty.
					ngd.setVisibility(StringUtil.listIsEmpty(list)?View.VISIBLE:View.GONE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancel(Callback.CancelledException cex) {

			}

			@Override
			public void onFail(String msg) {
				loading = false;
			}
		});
	}

	/**
	 * Fills listsx with one group per entry of all_attr_list and, if any groups exist, switches
	 * the tab bar to the filter tab.
	 */
	private void volley_getfenlei(String cid) {
		String url = "https://app2.shop.example/api_mobile/category.php?act=get_filter_attr_list&cid=" + cid;
		Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
			@Override
			public void onResponse(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.getString("status");
					if (status.equals("1")){
						JSONObject data = jsonObject.getJSONObject("data");
						JSONArray all_attr_list = data.getJSONArray("all_attr_list");
						// With no groups, the filter tab is not shown and the sales tab set up in
						// setviewdata stays highlighted.
						if(all_attr_list.length() == 0){
							return;
						}
						lin_sx.setVisibility(View.VISIBLE);
						// Only the highlight and toggles change here; order and by keep their
						// values, so the grid stays sorted as loaded.
						page = 1;
						pos1 = 0;
						pos2 = 0;
						pos3 = 0;
						te_sale.setSelected(false);
						te_time.setSelected(false);
						te_price.setSelected(false);
						te_sx.setSelected(true);
						ima_sale.setImageResource(R.drawable.splb_cs);
						ima_time.setImageResource(R.drawable.splb_cs);
						ima_price.setImageResource(R.drawable.splb_cs);
						for (int i = 0; i < all_attr_list.length(); i++) {
							List<fenleizi_adaData> lists = new ArrayList<fenleizi_adaData>();
							JSONObject json_tag = all_attr_list.getJSONObject(i);
							JSONArray json_attr_list = json_tag.getJSONArray("attr_list");
							for (int j = 0; j < json_attr_list.length(); j++) {
								JSONObject json_attr = json_attr_list.getJSONObject(j);
								String filter_attr = json_attr.getString("filter_attr");
								// A literal "null" becomes "0", the same value teok sends for a
								// group with no selection.
								if (filter_attr.equals("null")) {
									filter_attr = "0";
								}
								lists.add(new fenleizi_adaData(filter_attr, json_attr.getString("attr_value"), false));
							}
							listsx.add(new fenlei2ji_adaData("0", json_tag.getString("filter_attr_name"), lists));
						}
						// Restores earlier choices from positionget. Each dot-separated part maps
						// to the group at the same index; 无 skips that group.
						if (!TextUtils.isEmpty(positionget)) {
							int position = 0;
							if (positionget.contains(".")) {
								String[] pos = positionget.split("\\.");
								for (int i = 0; i < pos.length; i++) {
									position++;
									if (pos[i].contains("0")) {
										pos[i].replace("\\.", "");
									}
									if (!pos[i].equals("无")) {
										// A part written as "00" plus an option id is turned into
										// that option's index. Example: "0012" becomes "3" when
										// the option with id "12" is fourth in its group.
										if (pos[i].contains("00")) {
											for (int j = 0; j < listsx.get(i).getData().size(); j++) {
												if (pos[i].equals("00" + listsx.get(i).getData().get(j).getId())) {
													pos[i] = j + "";
												}
											}
										}
										int optionIndex = Integer.valueOf(pos[i]);
										// position counts parts from 1, so position - 1 is the
										// current group; an index past that group's options is
										// ignored.
										if(optionIndex < listsx.get(position - 1).getData().size()){
											listsx.get(position -1).getData().get(optionIndex).setSelset(true);
										}
									}
								}
							}else{
								// A value with no dot selects an option in the first group only.
								if (!positionget.equals("无")) {
									int optionIndex = Integer.valueOf(positionget);
									listsx.get(position).getData().get(optionIndex).setSelset(true);
								}
							}
						}
						adasx.notifyDataSetChanged();
						// Hands the ids read in setviewdata to the adapter after the groups and
						// restored flags are in place.
						adasx.initSelect(ids);
					} else {
						String msg = jsonObject.getString("msg");
						Toast.makeText(goodslist1.this, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancel(Callback.CancelledException cex) {

			}

			@Override
			public void onFail(String msg) {

			}
		});
	}

	private void setviewlisten() {
		//返回
		ima_kf.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
			}
		});
		//销量
		lin_sale.setOnClickListener(new View.OnClickListener() {
			// page is reset so that a later scroll continues from page 2 of the new order.
			public void onClick(View v) {
				page = 1;
				pos2 = 0;pos3 = 0;
				order = "sales_count";
				ima_sale.setImageResource(R.drawable.selector_splbdh);
				if(pos1 == 1){
					pos1 = 0;
					ima_sale.setSelected(false);
					by = "desc";
				}else{
					pos1 = 1;
					ima_sale.setSelected(true);
					by = "asc";
				}
				te_time.setSelected(false);
				te_price.setSelected(false);
				te_sx.setSelected(false);
				te_sale.setSelected(true);
				ima_time.setImageResource(R.drawable.splb_cs);
				ima_price.setImageResource(R.drawable.splb_cs);
				setdata(1);
			}
		});
		lin_time.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pos1 = 0;pos3 = 0;
				page = 1;
				order = "goods_id";
				ima_time.setImageResource(R.drawable.selector_splbdh);
				if(pos2 == 1){
					pos2 = 0;
					ima_time.setSelected(false);
					by = "desc";
				}else{
					pos2 = 1;
					ima_time.setSelected(true);
					by = "asc";
				}
				te_sale.setSelected(false);
				te_price.setSelected(false);
				te_sx.setSelected(false);
				te_time.setSelected(true);
				ima_sale.setImageResource(R.drawable.splb_cs);
				ima_price.setImageResource(R.drawable.splb_cs);
				setdata(1);
			}
		});	
		lin_price.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ima_price.setImageResource(R.drawable.selector_splbdh);
				pos1 = 0;pos2 = 0;
				page = 1;
				order = "shop_price";
				if(pos3 == 1){
					pos3 = 0;
					ima_price.setSelected(false);
					by = "desc";
				}else{
					pos3 = 1;
					ima_price.setSelected(true);
					by = "asc";
				}
				te_sale.setSelected(false);
				te_time.setSelected(false);
				te_sx.setSelected(false);
				te_price.setSelected(true);
				ima_sale.setImageResource(R.drawable.splb_cs);
				ima_time.setImageResource(R.drawable.splb_cs);
				setdata(1);
			}
		});	
		//筛选
		lin_sx.setOnClickListener(new View.OnClickListener() {
			// Only highlights the tab and opens the panel; no request is made until the reset or
			// confirm button is tapped.
			public void onClick(View v) {
				page = 1;
				pos1 = 0;pos2 = 0;pos3 = 0;
				te_sale.setSelected(false);
				te_time.setSelected(false);
				te_price.setSelected(false);
				te_sx.setSelected(true);
				ima_sale.setImageResource(R.drawable.splb_cs);
				ima_time.setImageResource(R.drawable.splb_cs);
				ima_price.setImageResource(R.drawable.splb_cs);
				goods_filter_list.setVisibility(View.VISIBLE);
			}
		});	
		//点击进入详细页
		gdvView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Opens the detail screen with the tapped item's type tag and goods id.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//商品的id
				if (list.size() >= 1) {
					UiHelper.indexGood(goodslist1.this, list.get(position).getGoods_type_tag(), list.get(position).getGoods_id());
				}
			}
		});
		//加载更多
		gdvView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				//判断是否滑动到最顶部
				if (firstVisibleItem == 0) {
					View firstVisibleItemView = gdvView.getChildAt(0);
					if (firstVisibleItemView != null) {
						firstVisibleItemView.getTop();
					}
				} else if (firstVisibleItem + visibleItemCount == totalItemCount) {
					// Requires an ongoing scroll, the last row's bottom flush with the grid's
					// bottom edge, no request pending and no empty page seen.
					if (!scrollIdle) {
						View lastVisibleItemView = gdvView.getChildAt(gdvView.getChildCount() - 1);
						if (lastVisibleItemView != null
								&& lastVisibleItemView.getBottom() == gdvView.getHeight() && !loading && !nomore) {
							loading = true;
							page++;
							setdata(page);
						}
					}
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//判断listview是否滑动
				if(scrollState != SCROLL_STATE_IDLE){
					scrollIdle = false;
				}else{
					scrollIdle = true;
				}
			}
		});
		// 刷新更多
		spr.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Clears the grid at once. The spinner is hidden right away, not when the response
				// arrives.
				page = 1;
				list.removeAll(list);
				ada.notifyDataSetChanged();
				setdata(page);
				spr.setRefreshing(false);
			}
		});
		//商品搜索
		ima_ss.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
		    	intent.setClass(goodslist1.this, fenlei_ss.class);
		    	startActivity(intent);
		    	overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		//购物车
		ima_gwc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(goodslist1.this,ShopCatActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

			}
		});
		//客服
		ima_fh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UiHelper.toChat();
			}
		});
		im_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goods_filter_list.setVisibility(View.GONE);
			}
		});
		filter_shadow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goods_filter_list.setVisibility(View.GONE);
			}
		});
		// Clears every option's flag and reloads page 1 without filters; the current order and by
		// are kept.
		te_cz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < listsx.size(); i++) {
					List<fenleizi_adaData> list = listsx.get(i).getData();
					for (int j = 0; j < list.size(); j++) {
						list.get(j).setSelset(false);
					}
				}
				adasx.notifyDataSetChanged();
				filter_attr = "";
				positionget = "";
				page = 1;
				setdata(1);
				goods_filter_list.setVisibility(View.GONE);
			}
		});
		te_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				teok();
			}
		});
	}

	/**
	 * Turns the panel's selections into filter_attr (option ids) and positionget (option indexes),
	 * one dot-separated entry per group, then reloads page 1. If a group has several options
	 * flagged, the last one wins. Example: two groups, option 1 (id "12") chosen in the first and
	 * none in the second, give filter_attr "12.0" and positionget "1.无".
	 */
	private void teok() {
		filter_attr = "";
		positionget = "";
		List<String> plist = new ArrayList<String>();
		String sstxt = "";
		for (int i = 0; i < listsx.size(); i++) {
			List<fenleizi_adaData> list = listsx.get(i).getData();
			String pos = "无";
			String f_a = "0";
			String stxt = "";
			for (int j = 0; j < list.size(); j++) {
				boolean selected = list.get(j).isSelset();
				if (selected) {
					plist.add(list.get(j).getId());
					f_a = list.get(j).getId();
					stxt = list.get(j).getName();
					pos = j+"";
				}
			}
			filter_attr += f_a + ".";
			sstxt += stxt + ".";
			positionget += pos + ".";

		}
		// Removes the trailing dot; with no groups both strings stay empty.
		if (positionget.length() >= 2) {
			positionget = positionget.substring(0, positionget.length() - 1);
		}
		if (filter_attr.length() >= 2) {
			filter_attr = filter_attr.substring(0, filter_attr.length() - 1);
		}
		page = 1;
		// pos1 = 1 with by = desc means the next tap on the sales tab sends desc again before
		// toggling to asc.
		pos1 = 1;
		order = "sales_count";
		by = "desc";
		setdata(1);
		goods_filter_list.setVisibility(View.GONE);
	}

	/**
	 * Filter ids from the intent extras, or from filter_attr split on dots, passed to the filter
	 * adapter once groups load.
	 */
	private String[] ids;
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Only the first back-key event finishes the screen, so a held key does not repeat it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  
        	System.gc();
        	finish();
	    	overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
        }  
        // Returns false for every key, telling the framework the key was not handled here.
        return false;  
    }
}
