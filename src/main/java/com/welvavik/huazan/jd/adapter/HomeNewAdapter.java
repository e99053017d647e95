/*
 * Binds new-goods rows in a RecyclerView. Each row inflates item_home_new_good, loads the
 * thumbnail with Glide center-cropped, shows the price passed through DecimalUtil._9PercentPrice,
 * and on tap opens the goods through UiHelper.indexGood with the row's type tag and id. The list
 * reference is held, not copied, so the caller's changes show once the adapter is notified.
 */
package com.welvavik.huazan.jd.adapter;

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
import com.welvavik.huazan.bean.GoodIndex;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.utils.DecimalUtil;

import java.util.List;

/**
 * 首页新品：图片和价格，点击进入商品
 */
public class HomeNewAdapter extends RecyclerView.Adapter<HomeNewAdapter.ViewHolder> {

    private Context mContext;
    private List<GoodIndex> list;

    public HomeNewAdapter(Context mContext, List<GoodIndex> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_new_good, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // final lets the click listener capture this row's goods. The listener is replaced on
        // every bind, so a recycled view opens its current goods.
        final GoodIndex good = list.get(position);
        Glide.with(mContext).load(good.getGoods_thumb()).centerCrop().into(holder.ivItemHomeNew);
        holder.tvItemHomeNewPrice.setText(DecimalUtil._9PercentPrice(good.getShop_price()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiHelper.indexGood(mContext, good.getGoods_type_tag(), good.getGoods_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivItemHomeNew;
        TextView tvItemHomeNewPrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivItemHomeNew = itemView.findViewById(R.id.ivItemHomeNew);
            tvItemHomeNewPrice = itemView.findViewById(R.id.tvItemHomeNewPrice);
        }
    }
}
