/*
 * Shows hot-selling goods in a RecyclerView using the item_ysh_home row: image, name, a derived
 * price, the original price struck through, and the sold count. setList swaps in a new list and
 * refreshes every row. Tapping a row starts YSHDetailsActivity with that row's goods_id.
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
import com.welvavik.huazan.bean.YSHHomeModel;
import com.welvavik.huazan.utils.DecimalUtil;
import com.welvavik.huazan.view.YSHDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 爆款热销列表，行布局与 YSHAdapter 相同，点击进入 YSHDetailsActivity
 */
public class YSHHotAdapter extends RecyclerView.Adapter<YSHHotAdapter.ViewHolder> {

    private List<YSHHomeModel.DataDTO.HotGoodsListDTO.GoodsListDTO> list;
    private Context mContext;

    public YSHHotAdapter(Context mContext) {
        this.mContext = mContext;
        // Starting with an empty list lets getItemCount return 0 before setList is first called.
        list = new ArrayList<>();
    }

    public void setList(List<YSHHomeModel.DataDTO.HotGoodsListDTO.GoodsListDTO> list) {
        this.list = list;
        // notifyDataSetChanged rebinds all rows, since no per-item change is computed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public YSHHotAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ysh_home, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull YSHHotAdapter.ViewHolder holder, int position) {
        YSHHomeModel.DataDTO.HotGoodsListDTO.GoodsListDTO goodsListDTO = list.get(position);
        Glide.with(mContext).load(goodsListDTO.getGoods_img()).centerCrop().into(holder.rivItemYSH);
        holder.tvItemYSNName.setText(goodsListDTO.getGoods_name());
        // The shown price is whatever DecimalUtil._9PercentPrice1 returns for shop_price, with the
        // yuan sign in front. The raw shop_price goes on the next line as the old price.
        holder.tvItemYSHPrice.setText("￥" + DecimalUtil._9PercentPrice1(goodsListDTO.getShop_price()));
        holder.tvItemYSHLastPrice.setText("￥" + goodsListDTO.getShop_price());
        // STRIKE_THRU_TEXT_FLAG draws a line through the original price. Every bind sets it, so
        // recycled rows always show the strike.
        holder.tvItemYSHLastPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Example: goods_sale_number "25" is shown as 已售：25件.
        holder.tvItemYSHSell.setText("已售：" + goodsListDTO.getGoods_sale_number() + "件");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, YSHDetailsActivity.class);
                // The id travels as the string extra goods_id, so the receiving screen must read
                // that same key.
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
        /**
         * Field names match the view ids in item_ysh_home, including the tvItemYSNName spelling.
         */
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
