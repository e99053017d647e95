/*
 * Lists goods rows, each showing a cropped thumbnail, the name, a price from
 * DecimalUtil._9PercentPrice1, the original shop_price struck through and a sold count. setList
 * replaces the data, addList appends more items and clearList empties the list; each call rebinds
 * all rows. Tapping a row opens YSHDetailsActivity with that item's goods_id.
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
import com.welvavik.huazan.bean.YSHListModel;
import com.welvavik.huazan.utils.DecimalUtil;
import com.welvavik.huazan.view.YSHDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class YSHAdapter extends RecyclerView.Adapter<YSHAdapter.ViewHolder> {

    /**
     * Starts as an empty ArrayList, so addList and clearList work before any setList.
     */
    private List<YSHListModel.DataDTO.GoodsListDTO> list;
    private Context mContext;

    public YSHAdapter(Context mContext) {
        this.mContext = mContext;
        list = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself, so later addList and clearList calls change that same
     * object.
     */
    public void setList(List<YSHListModel.DataDTO.GoodsListDTO> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends, then redraws every row rather than notifying only the inserted range.
     */
    public void addList(List<YSHListModel.DataDTO.GoodsListDTO> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clearList() {
        list.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public YSHAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ysh_home, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull YSHAdapter.ViewHolder holder, int position) {
        YSHListModel.DataDTO.GoodsListDTO goodsListDTO = list.get(position);
        Glide.with(mContext).load(goodsListDTO.getGoods_thumb()).centerCrop().into(holder.rivItemYSH);
        holder.tvItemYSNName.setText(goodsListDTO.getGoods_name());
        // shop_price is turned into a string before _9PercentPrice1 computes the shown price. The
        // unchanged shop_price goes into the struck-through field below.
        holder.tvItemYSHPrice.setText("￥" + DecimalUtil._9PercentPrice1("" + goodsListDTO.getShop_price()));
        holder.tvItemYSHLastPrice.setText("￥" + goodsListDTO.getShop_price());
        // setFlags replaces the paint's whole flag set with this single flag rather than adding to
        // it.
        holder.tvItemYSHLastPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvItemYSHSell.setText("已售：" + goodsListDTO.getGoods_sale_number() + "件");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, YSHDetailsActivity.class);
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
