/*
 * Lays out home-screen menu entries, each an image and a caption from IndexBean.MenuListBean.
 * Tapping the image, not the caption, acts on the entry's type. A "category" entry opens
 * goodslist1 with that entry's id, filter, sort order and direction. A "page" entry posts message
 * 5 or 2 to MainActivity's static handler. Entries with any other type or page do nothing.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.IndexBean;
import com.welvavik.huazan.jd.MainActivity;
import com.welvavik.huazan.jd.mainactivity.fenlei.ss.goodslist1;

import java.util.ArrayList;
import java.util.List;

public class TabHomeAdapter extends RecyclerView.Adapter<TabHomeAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 until setList supplies the menu.
     */
    private List<IndexBean.MenuListBean> list;
    private Context mContext;

    public TabHomeAdapter(Context mContext) {
        this.mContext = mContext;
        list = new ArrayList<>();
    }

    public void setList(List<IndexBean.MenuListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TabHomeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_index_tab, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TabHomeAdapter.ViewHolder holder, int position) {
        IndexBean.MenuListBean menu = list.get(position);
        holder.textView.setText(menu.getText());
        Glide.with(mContext).load(menu.getImg()).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.equals accepts a null type, which matches neither branch.
                if (TextUtils.equals(menu.getType(), "category")) {
                    Intent intent = new Intent(mContext, goodslist1.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", menu.getCid());
                    bundle.putString("keywords", "");
                    bundle.putString("filter_attr", menu.getFilter_attr());
                    bundle.putString("order", menu.getOrder());
                    bundle.putString("by", menu.getBy());
                    bundle.putString("name", menu.getText());
                    // The regex escapes the dot, so filter_attr splits on literal dots: "3.15.0"
                    // becomes ["3", "15", "0"]. The unsplit string is also passed above.
                    bundle.putStringArray("ids", menu.getFilter_attr().split("\\."));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if (TextUtils.equals(menu.getType(), "page")) {
                    // Only the page values "customized" and "category" are handled, sending
                    // messages 5 and 2. MainActivity.handler must already be set when the tap
                    // happens.
                    if (TextUtils.equals(menu.getPage(), "customized")) {
                        MainActivity.handler.sendEmptyMessage(5);
                    } else if (TextUtils.equals(menu.getPage(), "category")) {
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_menu_image);
            textView = itemView.findViewById(R.id.item_menu_text);
        }
    }

    private static final String TAG = "TabHomeAdapter";
}
