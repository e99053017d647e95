/*
 * Fills a tab row of home menu entries, five to the screen width, each an icon above a caption.
 * getView sizes the icon once per inflated cell and keeps the views in a ViewHolder tag. Each call
 * then sets the image and caption and attaches a click handler to the icon. A "category" entry
 * starts goodslist1 with its filter values, and a "page" entry sends message 5 or 2 to
 * MainActivity.handler.
 */
package com.welvavik.huazan.jd.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.IndexBean;
import com.welvavik.huazan.jd.MainActivity;
import com.welvavik.huazan.jd.mainactivity.fenlei.ss.goodslist1;
import com.welvavik.huazan.utils.ImageUtils;
import com.welvavik.huazan.utils.ViewUtils;

import java.util.List;

import org.xutils.common.util.DensityUtil;

public class MenuListAdapter extends BaseAdapter {

    private Context context;

    private List<IndexBean.MenuListBean> list;

    public MenuListAdapter(Context context, List<IndexBean.MenuListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void refresh(List<IndexBean.MenuListBean> list) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view = convertView;
        if (null == convertView) {
            view = LayoutInflater.from(context).inflate(R.layout.item_index_tab, null);
            holder = new ViewHolder();
            holder.image = view.findViewById(R.id.item_menu_image);
            holder.text = view.findViewById(R.id.item_menu_text);
            // The icon side is a fifth of the screen width less 35 dp. On a 1080 px screen at
            // density 3 that is 216 - 105 = 111 px square.
            int px = DensityUtil.dip2px(35f);
            int width = DensityUtil.getScreenWidth() / 5;
            ViewUtils.setviewhw_lin(holder.image, width - px, width - px, 0, 0, 0, 0);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final IndexBean.MenuListBean data = list.get(position);
        ImageUtils.setImage(context, data.getImg(), holder.image);
        holder.text.setText(data.getText());
        // Only the icon takes taps, not the caption. The handler reads data, which is final and
        // fixed when this cell was bound.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A type other than "category" or "page", or a null one, leaves the tap with no
                // effect.
                if (TextUtils.equals(data.getType(), "category")) {
                    Intent intent = new Intent(context, goodslist1.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", data.getCid());
                    // keywords is always empty here. The remaining values are copied from the
                    // entry, and name carries its caption.
                    bundle.putString("keywords", "");
                    bundle.putString("filter_attr", data.getFilter_attr());
                    bundle.putString("order", data.getOrder());
                    bundle.putString("by", data.getBy());
                    bundle.putString("name", data.getText());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (TextUtils.equals(data.getType(), "page")) {
                    if (TextUtils.equals(data.getPage(), "customized")) {
                        MainActivity.handler.sendEmptyMessage(5);
                    } else if (TextUtils.equals(data.getPage(), "category")) {
                        // MainActivity.handler must be set by the time of the tap. This adapter
                        // sends 5 for "customized" and 2 for "category".
                        MainActivity.handler.sendEmptyMessage(2);
                    }
                }

            }
        });
        return view;
    }

    public class ViewHolder {
        ImageView image;
        TextView text;
    }

}
