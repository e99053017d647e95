/*
 * Shows the goods-like list inside a goods detail page, with the same item_ysh_home row and
 * binding as YSHAdapter: thumbnail, name, computed price, struck-through original price and sold
 * count. The list is fixed at construction, and no method replaces it. Tapping a row starts
 * another YSHDetailsActivity for that item, so detail pages stack.
 */
package com.welvavik.huazan.jd.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.YSHDetailsModel;
import com.welvavik.huazan.utils.DecimalUtil;
import com.welvavik.huazan.view.YSHDetailsActivity;

import java.util.List;

public class YSHDetailsAdapter extends RecyclerView.Adapter<YSHDetailsAdapter.ViewHolder> {

    /**
     * Held by reference from the constructor. getItemCount reads it without a null check, so it
     * must not be null.
     */
    private List<YSHDetailsModel.DataDTO.GoodsDTO.GoodsLikeListDTO> list;
    private Context mContext;

    public YSHDetailsAdapter(Context mContext, List<YSHDetailsModel.DataDTO.GoodsDTO.GoodsLikeListDTO> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @NonNull
    @Override
    public YSHDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ysh_home, parent, false);
        return new YSHDetailsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull YSHDetailsAdapter.ViewHolder holder, int position) {
        // Recycled holders get a new click listener on each bind, so a tap always targets the item
        // currently shown.
        YSHDetailsModel.DataDTO.GoodsDTO.GoodsLikeListDTO goodsListDTO = list.get(position);
        Glide.with(mContext).load(goodsListDTO.getGoods_thumb()).centerCrop().into(holder.rivItemYSH);
        holder.tvItemYSNName.setText(goodsListDTO.getGoods_name());
        // Unlike YSHAdapter, this passes shop_price to _9PercentPrice1 as it is, with no string
        // conversion.
        holder.tvItemYSHPrice.setText("￥" + DecimalUtil._9PercentPrice1(goodsListDTO.getShop_price()));
        holder.tvItemYSHLastPrice.setText("￥" + goodsListDTO.getShop_price());
        // setFlags overwrites all the paint flags with strike-through alone.
        holder.tvItemYSHLastPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvItemYSHSell.setText("已售：" + goodsListDTO.getGoods_sale_number() + "件");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, YSHDetailsActivity.class);
                // goods_id is the only extra the detail screen receives.
                intent.putExtra("goods_id", goodsListDTO.getGoods_id());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView rivItemYSH;
        TextView tvItemYSNName, tvItemYSHPrice, tvItemYSHLastPrice, tvItemYSHSell;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rivItemYSH = itemView.findViewById(R.id.rivItemYSH);
            tvItemYSNName = itemView.findViewById(R.id.tvItemYSNName);
            tvItemYSHPrice = itemView.findViewById(R.id.tvItemYSHPrice);
            tvItemYSHLastPrice = itemView.findViewById(R.id.tvItemYSHLastPrice);
            tvItemYSHSell = itemView.findViewById(R.id.tvItemYSHSell);
        }
    }
}
