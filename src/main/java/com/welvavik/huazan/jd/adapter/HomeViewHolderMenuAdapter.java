/*
 * Shows home-screen menu entries in a RecyclerView, each as an image and two labels. A tap is
 * routed by the entry's type: "category" opens the goodslist1 screen with filter extras, and
 * "page" entries post a message to MainActivity's static handler. Entries of any other type, and
 * page entries with another page value, do nothing. The list is kept as given and must not be
 * null, because getItemCount reads its size directly.
 */
package com.welvavik.huazan.jd.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.IndexBean;
import com.welvavik.huazan.jd.MainActivity;
import com.welvavik.huazan.jd.mainactivity.fenlei.ss.goodslist1;

import java.util.List;

public class HomeViewHolderMenuAdapter extends RecyclerView.Adapter<HomeViewHolderMenuAdapter.ViewHolder> {

    private Context mContext;
    private List<IndexBean.MenuListBean> list;

    public HomeViewHolderMenuAdapter(Context mContext, List<IndexBean.MenuListBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the item layout params from the
        // RecyclerView without adding it to the parent twice.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_view_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final IndexBean.MenuListBean listBean = list.get(position);
        Glide.with(mContext).load(listBean.getImg()).into(holder.ivItemMenu);
        holder.tvItemMenuName.setText(listBean.getText());
        holder.tvItemMenuName1.setText(listBean.getText1());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.equals accepts null, so an entry with no type falls through both
                // branches.
                if (TextUtils.equals(listBean.getType(), "category")){
                    Intent intent = new Intent(mContext, goodslist1.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", listBean.getCid());
                    bundle.putString("keywords", "");
                    bundle.putString("filter_attr", listBean.getFilter_attr());
                    bundle.putString("order", listBean.getOrder());
                    bundle.putString("by", listBean.getBy());
                    bundle.putString("name", listBean.getText());
                    // filter_attr is split on literal dots; the escape is needed because a bare
                    // dot in a regex matches any character. For example "12.34" gives ids "12" and
                    // "34". getFilter_attr must be non-null on this path.
                    bundle.putStringArray("ids", listBean.getFilter_attr().split("\\."));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }else if (TextUtils.equals(listBean.getType(), "page")){
                    if (TextUtils.equals(listBean.getPage(), "customized")){
                        //定制
                        MainActivity.handler.sendEmptyMessage(5);
                    }else if (TextUtils.equals(listBean.getPage(), "category")){
                        //分类
                        MainActivity.handler.sendEmptyMessage(2);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the icon and the two labels once per created view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivItemMenu;
        TextView tvItemMenuName;
        TextView tvItemMenuName1;

        public ViewHolder(View itemView) {
            super(itemView);
            ivItemMenu = itemView.findViewById(R.id.ivItemMenu);
            tvItemMenuName = itemView.findViewById(R.id.tvItemMenuName);
            tvItemMenuName1 = itemView.findViewById(R.id.tvItemMenuName1);
        }
    }
}
