/*
 * RecyclerView adapter for a home-page grid built from IndexBean.MenuListBean items. Every row
 * uses one layout. Position 0 is a header cell that hides the image and shows a fixed string.
 * Every other position loads its image with Glide, shows its text, and opens the item through
 * UiHelper.indexGood on tap.
 */
package com.welvavik.huazan.view;

import android.content.Context;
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
import com.welvavik.huazan.helper.UiHelper;

import java.util.List;

/**
 * 首页浪漫精选：第 0 格为空数据，显示栏目标题；其余格显示商品图和名称，点击进入商品
 */
public class HomeViewHolderBGAdapter extends RecyclerView.Adapter<HomeViewHolderBGAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, so the adapter shows whatever the list contains at bind time. Item 0 must
     * exist as a placeholder, since position 0 is never rendered from its data.
     */
    private List<IndexBean.MenuListBean> list;

    public HomeViewHolderBGAdapter(Context mContext, List<IndexBean.MenuListBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_bg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final IndexBean.MenuListBean bean = list.get(position);
        // Holders are recycled. The header branch must hide the image and clear the click
        // listener, and the item branch must make the image visible again; otherwise a reused
        // holder keeps the other kind's state.
        if (position == 0) {
            holder.ivItemBG.setVisibility(View.GONE);
            holder.tvItemBG.setText(R.string.home_romantic);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.ivItemBG.setVisibility(View.VISIBLE);
        // centerCrop fills the image view and trims whatever overflows it.
        Glide.with(mContext).load(bean.getImg()).centerCrop().into(holder.ivItemBG);
        holder.tvItemBG.setText(bean.getText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bean is final, so the listener captures this row's item and not one from a later
                // bind.
                UiHelper.indexGood(mContext, bean.getGoods_type_tag(), bean.getGoods_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivItemBG;
        TextView tvItemBG;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivItemBG = itemView.findViewById(R.id.ivItemBG);
            tvItemBG = itemView.findViewById(R.id.tvItemBG);
        }
    }
}
