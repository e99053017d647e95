/*
 * Shows up to three goods thumbnails picked at random from a list; a tap opens the picked goods
 * through UiHelper.indexGood. getView asks randomIndex for an item for each position. randomIndex
 * records the picks in poss so that the three positions draw again rather than repeat an item.
 * refresh clears those picks along with the data.
 */
package com.welvavik.huazan.jd.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.GoodIndex;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.utils.DecimalUtil;
import com.welvavik.huazan.utils.ImageUtils;
import com.welvavik.huazan.utils.StringUtil;
import com.welvavik.huazan.utils.ViewUtils;

import java.util.List;

import org.xutils.common.util.DensityUtil;

//猜你喜欢-商品列表适配器
public class GoodLikeAdapter extends BaseAdapter {

	private Context context;
	private List<GoodIndex> list;//商品小类列表
	private int[] poss = {-1, -1, -1};//各位置已取的下标，-1 为未取

	public GoodLikeAdapter(List<GoodIndex> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	public void refresh(List<GoodIndex> data) {
		this.list = data;
		// Old picks are cleared so that indices from the previous list cannot block draws on the
		// new one.
		poss = new int[]{-1, -1, -1};
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Capped at three because poss has one slot per position; a list of 2 gives 2 rows.
		return list == null ? 0 : Math.min(3, list.size());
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_special_good1, null);
			holdview = new addview();
            holdview.image = convertView.findViewById(R.id.item_index_special_good_image);
            ViewUtils.setviewhw_re(holdview.image, DensityUtil.getScreenWidth() / 3, DensityUtil.getScreenWidth() / 3, 0, 0, 0, 0);
            convertView.setTag(holdview);
		} else {
			holdview = (addview) convertView.getTag();
		}

        // Drawn afresh on every bind, so a row the list redraws can show a different item; the
        // click handler uses the same index as the image.
        final int index = randomIndex(position);
        ImageUtils.setImage(context, list.get(index).getGoods_thumb(), holdview.image);

        holdview.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.indexGood((Activity) context, list.get(index).getGoods_type_tag(), list.get(index).getGoods_id());
            }
        });
		return convertView;
	}

	// 取一个随机下标，其他位置已取过时重试
	private int randomIndex(int position) {
		// This position's own slot is cleared first so its previous pick cannot block itself.
		// Example: with poss at {2,-1,-1} and position 1 drawing 2, it draws again until it gets
		// another index, say 4, leaving {2,4,-1}.
		poss[position] = -1;
		int index = DecimalUtil.randomNum(0, list.size());
		if (StringUtil.isContain(poss, index)) {
			return randomIndex(position);
		} else {
			poss[position] = index;
			return index;
		}
	}

	public class addview {
	    ImageView image;
	}
}
