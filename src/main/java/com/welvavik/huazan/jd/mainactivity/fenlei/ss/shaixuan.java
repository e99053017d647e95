/*
 * Filter screen for a category. onCreate reads the cid and current filter_attr extras, attaches a
 * fenlei2ji_adapter backed by listsx, and requests the filter groups for that cid. On success the
 * groups are appended to listsx and the previous selection is restored from filter_attr. Reset
 * returns empty strings and confirm returns one dot-joined segment per group. The return arrow
 * finishes without setting a result, so the caller sees RESULT_CANCELED.
 */
package com.welvavik.huazan.jd.mainactivity.fenlei.ss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.http.Xutils_Get_Post;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 筛选页（goodslist2 打开）：extras cid、filter_attr、positionget；
 * 重置/确定 把 filter_attr 和 positionget 作为结果带回 goodslist2
 */
public class shaixuan extends BaseActivity {
	@ViewInject(R.id.shaixuan_listvit)
	ListView listv_v;
	@ViewInject(R.id.shaixuan_tecz)
	TextView te_cz;
	@ViewInject(R.id.shaixuan_teok)
	TextView te_ok;
	@ViewInject(R.id.shaixuan_imreturn)
	ImageView im_return;
	fenlei2ji_adapter adasx;
	List<fenlei2ji_adaData> listsx = new ArrayList<fenlei2ji_adaData>();
	String cid = "", filter_attr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shaixuan);
		x.view().inject(this);
		cid = getIntent().getStringExtra("cid");
		filter_attr = getIntent().getStringExtra("filter_attr");
		// The adapter keeps the same listsx reference, so groups added later by the response
		// appear once it is notified.
		adasx = new fenlei2ji_adapter(this, listsx);
		listv_v.setAdapter(adasx);
		im_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
			}
		});
		te_cz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back("", "");
			}
		});
		te_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 每组一段，用 "." 连接：filter_attr 放选中项 id（未选 "0"），positionget 放选中项下标（未选 "无"）
				String f_a = "", pos = "";
				for (int i = 0; i < listsx.size(); i++) {
					List<fenleizi_adaData> list = listsx.get(i).getData();
					String id = "0", p = "无";
					for (int j = 0; j < list.size(); j++) {
						if (list.get(j).isSelset()) {
							id = list.get(j).getId();
							p = j + "";
						}
					}
					// Example: group 0 has option 2 (id 12) selected, group 1 has nothing
					// selected, and group 2 has option 0 (id 35) selected. This gives filter_attr
					// "12.0.35" and positionget "2.无.0". If several options were marked in one
					// group, the last one wins.
					f_a += (i == 0 ? "" : ".") + id;
					pos += (i == 0 ? "" : ".") + p;
				}
				back(f_a, pos);
			}
		});
		volley_getfenlei(cid);
	}

	private void back(String filter_attr, String positionget) {
		Intent intent = new Intent();
		intent.putExtra("filter_attr", filter_attr);
		intent.putExtra("positionget", positionget);
		// Returns RESULT_OK with both extras; reset sends two empty strings.
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
	}

	private void volley_getfenlei(String cid) {
		String url = "https://app2.shop.example/api_mobile/category.php?act=get_filter_attr_list&cid=" + cid;
		Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
			@Override
			public void onResponse(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("status").equals("1")) {
						JSONArray all_attr_list = jsonObject.getJSONObject("data").getJSONArray("all_attr_list");
						for (int i = 0; i < all_attr_list.length(); i++) {
							List<fenleizi_adaData> lists = new ArrayList<fenleizi_adaData>();
							JSONObject json_tag = all_attr_list.getJSONObject(i);
							JSONArray json_attr_list = json_tag.getJSONArray("attr_list");
							for (int j = 0; j < json_attr_list.length(); j++) {
								JSONObject json_attr = json_attr_list.getJSONObject(j);
								String filter_attr = json_attr.getString("filter_attr");
								// org.json returns the text "null" for a JSON null, so such
								// options get the id "0".
								if (filter_attr.equals("null")) {
									filter_attr = "0";
								}
								lists.add(new fenleizi_adaData(filter_attr, json_attr.getString("attr_value"), false));
							}
							listsx.add(new fenlei2ji_adaData("0", json_tag.getString("filter_attr_name"), lists));
						}
						// filter_attr here is the field taken from the intent, because the loop's
						// local of the same name is out of scope. split takes a regex, so the dot
						// is escaped; "12.0.35" gives {"12","0","35"}.
						adasx.initSelect(filter_attr.split("\\."));
					} else {
						// On any status other than "1", the server's msg is shown and no groups
						// are added.
						Toast.makeText(shaixuan.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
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
}
