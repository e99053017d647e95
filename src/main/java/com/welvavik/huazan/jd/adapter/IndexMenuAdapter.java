/*
 * Fills a grid of home menu entries, each an image above a caption. getView inflates and sizes a
 * cell the first time and keeps its views in an addview holder set as the view's tag. On every
 * call it then sets the image and text from the list and attaches a click handler. A "category"
 * entry opens goodslist1 with its filter values in a Bundle, and a "page" entry sends a message to
 * MainActivity.handler instead.
 */
package com.welvavik.huazan.jd.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.IndexBean;
import com.welvavik.huazan.jd.MainActivity;
import com.welvavik.huazan.jd.mainactivity.fenlei.ss.goodslist1;
import com.welvavik.huazan.utils.ImageUtils;
import com.welvavik.huazan.utils.ViewUtils;

import java.util.List;

public class IndexMenuAdapter extends BaseAdapter {

    private Context context;

    private List<IndexBean.MenuListBean> list;

    public IndexMenuAdapter(List<IndexBean.MenuListBean> list, Context context) {
        super();
        this.context = context;
        this.list = list;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        addview holder = null;
        // Sizing runs only when a cell is inflated. A recycled cell keeps the sizing chosen for
        // the position it was first created for.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.mygridadapter, parent, false
            );
            holder = new addview();
            holder.menuImage = view.findViewById(R.id.rsye1_imzir1);
            holder.menuText = view.findViewById(R.id.rsye1_tezir1);
            holder.menuLayout = view.findViewById(R.id.rsye1_lin);
            view.setTag(holder);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;

            // Every size scales the screen width against 750. On a 1080 px screen the width is
            // 216, the image height 119 (119.52 cut by the int cast) and the caption height 96.
            // Position 1 passes 43 as the fourth argument and 0 as the sixth, while other
            // positions pass 28 and 14.
            if (position == 1) {
                ViewUtils.setviewhw_lin(holder.menuImage, (int) (screenWidth * 150 / 750.0), (int) (screenWidth * 83 / 750.0), 0, (int) (screenWidth * 30 / 750.0), 0, 0);
                ViewUtils.setviewhw_lin(holder.menuText, (int) (screenWidth * 150 / 750.0), (int) (screenWidth * 67 / 750.0), 0, 0, 0, 0);
            } else {
                ViewUtils.setviewhw_lin(holder.menuImage, (int) (screenWidth * 150 / 750.0), (int) (screenWidth * 83 / 750.0), 0, (int) (screenWidth * 20 / 750.0), 0, (int) (screenWidth * 10 / 750.0));
                ViewUtils.setviewhw_lin(holder.menuText, (int) (screenWidth * 150 / 750.0), (int) (screenWidth * 67 / 750.0), 0, 0, 0, 0);
            }

        } else {
            view = convertView;
            holder = (addview) view.getTag();
        }
        // menu is final so the click handler uses the entry bound in this call.
        final IndexBean.MenuListBean menu = list.get(position);
        ImageUtils.setImage(context, menu.getImg(), holder.menuImage); // 设置图片
        holder.menuText.setText(menu.getText());// 设置文字
        holder.menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.equals accepts null, so an entry with a null or other type matches no
                // branch and the tap does nothing.
                if (TextUtils.equals(menu.getType(), "category")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", menu.getCid());
                    // keywords is always empty for a menu entry. The other values come straight
                    // from the entry, and name carries its caption.
                    bundle.putString("keywords", "");
                    bundle.putString("filter_attr", menu.getFilter_attr());
                    bundle.putString("order", menu.getOrder());
                    bundle.putString("by", menu.getBy());
                    bundle.putString("name", menu.getText());
                    intent.putExtras(bundle);
                    intent.setClass(context, goodslist1.class);
                    // context must be an Activity, since the cast below is needed for
                    // overridePendingTransition to slide this screen change.
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(
                            R.anim.push_left_in, R.anim.push_left_out
                    );
                } else if (TextUtils.equals(menu.getType(), "page")) {
                    if (TextUtils.equals(menu.getPage(), "customized")) {
                        // MainActivity.handler must be set by the time of the tap. This adapter
                        // sends 5 for "customized" and 2 for "category".
                        MainActivity.handler.sendEmptyMessage(5);
                    } else if (TextUtils.equals(menu.getPage(), "category")) {
                        MainActivity.handler.sendEmptyMessage(2);
                    }
                }
            }
        });
        return view;
    }


    /**
     * Kept as the cell's tag so reused cells skip the findViewById lookups.
     */
    public class addview {
        ImageView menuImage;
        TextView menuText;
        LinearLayout menuLayout;
    }
}
