/*
 * A custom LinearLayout panel that inflates its layout, sizes an image and three text views in
 * proportion to the screen width, and fills a grid with recommended goods fetched over HTTP. The
 * constructor inflates and injects the views, sizes them, attaches an adapter over the shared
 * list, then starts the request. The response callback parses the JSON into that list and
 * refreshes the adapter. Tapping te_sy starts MainActivity and posts message 1 to its static
 * handler.
 */
package com.welvavik.huazan.jd.percenter.myorder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.GoodIndex;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.MainActivity;
import com.welvavik.huazan.jd.adapter.GoodIndexAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class myorder_noorder extends LinearLayout
{
	@ViewInject(R.id.orderno_gdview)
	GridView gdv;
	@ViewInject(R.id.orderno_imt)
	ImageView im_tp;
	@ViewInject(R.id.orderno_ten1)
	TextView te_od;
	@ViewInject(R.id.orderno_ten2)
	TextView te_sy;
	@ViewInject(R.id.orderno_tetj)
	TextView te_tj;

	int screenWidth = 0;
	List<GoodIndex> list = new ArrayList<GoodIndex>();
	GoodIndexAdapter favorAdapter;

	public myorder_noorder(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Inflating into this must come before injection: x.view().inject looks up the @ViewInject
		// fields by ID among the views just added, so swapping the two lines leaves them null.
		LayoutInflater.from(context).inflate(R.layout.myorder_noorder, this);
		x.view().inject(this);

		// Read before setviewhw, which scales every size from this width; left at its initial
		// zero, all sized views would collapse to zero.
		screenWidth = getResources().getDisplayMetrics().widthPixels;

		setviewhw();

		// The adapter must exist before the request starts, since the response callback calls
		// favorAdapter.refresh.
		favorAdapter = new GoodIndexAdapter(list, context);
		gdv.setAdapter(favorAdapter);
		gdv.setSelector(new ColorDrawable(Color.TRANSPARENT));//去点击阴影

		im_tp.setFocusable(true);
		im_tp.setFocusableInTouchMode(true);

		xutils_getlist_tj();

		te_sy.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent();
				intent.setClass(getContext(), MainActivity.class);
				getContext().startActivity(intent);
				// The message goes to MainActivity's static handler right after startActivity; its
				// meaning is decided there.
				MainActivity.handler.sendEmptyMessage(1);
			}
		});
	}

	private void setviewhw()
	{
		// Sizes come from a 750-unit-wide design and are scaled to the screen width. At screenWidth = 1080,
		// the 200-unit height becomes 288 px, truncated toward zero.
		this.setviewhw_lin(im_tp, screenWidth, (int) (screenWidth * 200 / 750.0), 0, (int) (screenWidth * 50 / 750.0), 0, (int) (screenWidth * 40 / 750.0));

		this.setviewhw_lin(te_od, screenWidth, (int) (screenWidth * 70 / 750.0), 0, 0, 0, 0);
		te_od.setPadding(0, (int) (screenWidth * 10 / 750.0), 0, (int) (screenWidth * 10 / 750.0));
		// The 275-unit margins on each side plus the 200-unit width add up to 750, so the view is
		// centred across the full width; at 1080 px it is 288 px wide with 396 px margins.
		this.setviewhw_lin(te_sy, (int) (screenWidth * 200 / 750.0), (int) (screenWidth * 65 / 750.0), (int) (screenWidth * 275 / 750.0), (int) (screenWidth * 40 / 750.0), (int) (screenWidth * 275 / 750.0), (int) (screenWidth * 50 / 750.0));
		this.setviewhw_lin(te_tj, screenWidth, (int) (screenWidth * 105 / 750.0), 0, 0, 0, 0);
	}

	private void xutils_getlist_tj()
	{//商品推荐
		String url = "https://app2.flowershop.example/api_mobile/index.php?act=common_recommend_goods_list";
		Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack()
		{
			@Override
			public void onResponse(String result)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(result);
					// A missing status, data or goods_list key, or a body that is not JSON, throws
					// JSONException, which is only logged, leaving the grid as it was.
					String status = jsonObject.getString("status");
					if (status.equals("1"))
					{
						JSONObject data = jsonObject.getJSONObject("data");
						String goodsListJson = data.getString("goods_list");
						Gson gson = new Gson();
						Type type = new TypeToken<List<GoodIndex>>()
						{
						}.getType();
						// The field is replaced with Gson's new list rather than filled in place,
						// so refresh is what hands the new list to the adapter.
						list = gson.fromJson(goodsListJson, type);
						favorAdapter.refresh(list);
					}

				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error)
			{

			}

			@Override
			public void onCancel(Callback.CancelledException cex)
			{

			}
		});
	}

	private void setviewhw_lin(View view, int width, int height, int left, int top, int right, int bottom)
	{
		// The params type must match the parent's layout; these LinearLayout params suit views
		// whose parent is a LinearLayout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.setMargins(left, top, right, bottom);
		view.setLayoutParams(params);
	}

	private void setviewhw_re(View view, int width, int height, int left, int top, int right, int bottom)
	{
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.setMargins(left, top, right, bottom);
		view.setLayoutParams(params);
	}
}
