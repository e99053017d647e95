/*
 * Shows a list of ShopCartGood entries as order rows, each with an image set through ImageUtils, a
 * name, an optional spec line, a price formatted by DecimalUtil, and a count. Views are bound by
 * ButterKnife when a holder is created. setData fills a holder from the list at its position. A
 * tap on the row area passes the view and that position to the listener set through
 * setOnItemClickListener.
 */
package com.welvavik.huazan.jd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.ShopCartGood;
import com.welvavik.huazan.utils.DecimalUtil;
import com.welvavik.huazan.utils.ImageUtils;

import java.util.List;

/**
 * Extends the raw adapter type, so onBindViewHolder has to cast each holder to this class's
 * ViewHolder.
 */
public class OrderListItemAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<ShopCartGood> list;
    private OnItemClickListener listener;

    public OrderListItemAdapter(Context mContext, List<ShopCartGood> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root the layout attributes of the XML root are not applied, and RecyclerView
        // gives the view default params.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_order_good_item, null);
        return new OrderListItemAdapter.ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((OrderListItemAdapter.ViewHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_order_item_good_view)
        RelativeLayout lin_zhong;

        @BindView(R.id.item_order_item_good_image)
        ImageView im_tp;

        @BindView(R.id.item_order_item_good_name)
        TextView te_title;

        @BindView(R.id.item_order_item_good_price)
        TextView te_price;

        @BindView(R.id.item_order_item_good_count)
        TextView te_number;

        @BindView(R.id.item_order_item_good_spec)
        TextView te_spc;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields before setData can use them.
            ButterKnife.bind(this, itemView);
        }

        public void setData(int position) {
            ShopCartGood good = list.get(position);
            ImageUtils.setImage(mContext, good.getGoods_thumb(), im_tp);
            te_title.setText(good.getGoods_name());
            // A null or empty attribute hides the spec line; both branches set visibility because
            // rows are recycled.
            if (TextUtils.isEmpty(good.getGoods_attr())) {
                te_spc.setVisibility(View.GONE);
            } else {
                te_spc.setVisibility(View.VISIBLE);
                te_spc.setText(good.getGoods_attr());
            }
            te_price.setText(DecimalUtil.decimal2Price(good.getGoods_price()));
            // For example, a count of 3 shows as "X 3".
            te_number.setText("X " + good.getGoods_number());
            lin_zhong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position from the last bind, and reads the listener when the tap
                    // happens, so the listener must be set before a tap.
                    listener.itemClickListener(v, position);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
