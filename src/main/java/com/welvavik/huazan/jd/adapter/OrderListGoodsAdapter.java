/*
 * Shows the goods of one order as rows: a Glide-loaded thumbnail, name, price, "x" plus quantity,
 * and an after-sales area driven by the item's refund button status. Taps go one of two ways. The
 * after-sales frame starts the orderdtals_web activity with the item's refund id. The after-sales
 * button calls the OnItemClickListener given to setListener: askService for status 1,
 * cancelService for status 10. Each click handler reads the listener field when it runs, so
 * setListener must be called before any such tap.
 */
package com.welvavik.huazan.jd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvavik.huazan.R;
import com.welvavik.huazan.jd.percenter.myscanddingdan.orderdtals_web;
import com.welvavik.huazan.utils.OrderListModel;

import java.util.List;

public class OrderListGoodsAdapter extends RecyclerView.Adapter<OrderListGoodsAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Kept by reference, not copied; the caller has to notify the adapter after changing it.
     */
    private List<OrderListModel.DataDTO.OrderListDTO.GoodsListDTO> listDTOS;
    /**
     * Null until setListener is called; the button handlers in status 1 and 10 call it directly.
     */
    private OnItemClickListener listener;

    /**
     * Looks up the row's views once per inflated row, so binding does no further findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivItemGoods;
        TextView tvItemGoodsName;
        TextView tvItemGoodsMoney;
        TextView tvItemGoodsNum;

        TextView tvItemGoodsSH;
        TextView tvItemGoodsSHType;

        FrameLayout flItemGoodsSH;

        public ViewHolder(View view) {
            super(view);
            ivItemGoods = view.findViewById(R.id.ivItemGoods);
            tvItemGoodsName = view.findViewById(R.id.tvItemGoodsName);
            tvItemGoodsMoney = view.findViewById(R.id.tvItemGoodsMoney);
            tvItemGoodsNum = view.findViewById(R.id.tvItemGoodsNum);

            tvItemGoodsSH = view.findViewById(R.id.tvItemGoodsSH);
            tvItemGoodsSHType = view.findViewById(R.id.tvItemGoodsSHType);

            flItemGoodsSH = view.findViewById(R.id.flItemGoodsSH);
        }
    }

    public OrderListGoodsAdapter(Context mContext, List<OrderListModel.DataDTO.OrderListDTO.GoodsListDTO> listDTOS) {
        this.mContext = mContext;
        this.listDTOS = listDTOS;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the XML layout params and
        // leaves attaching the view to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_list_goods, parent, false);
        return new ViewHolder(view);
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The click handlers below capture this item, so each tap acts on the item bound last to
        // this holder; rebinding replaces the handlers.
        OrderListModel.DataDTO.OrderListDTO.GoodsListDTO listDTO = listDTOS.get(position);

        Glide.with(mContext).load(listDTO.getGoods_thumb()).into(holder.ivItemGoods);
        holder.tvItemGoodsName.setText(listDTO.getGoods_name());
        holder.tvItemGoodsMoney.setText(listDTO.getGoods_price());
        // For example, a goods_number of "2" shows as "x2".
        holder.tvItemGoodsNum.setText("x" + listDTO.getGoods_number());

        // Opens the refund detail page for this item's refund id. The frame is only visible in
        // statuses 10, 20 and 100, so these are the only states where a tap can reach it.
        holder.flItemGoodsSH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("source", "rate");
                intent.putExtra("order_refund_id", listDTO.getOrder_refund_id());
                intent.setClass(mContext, orderdtals_web.class);
                mContext.startActivity(intent);
            }
        });


        // Every branch sets the visibility of both the frame and the button, so a recycled holder
        // never keeps another item's after-sales state.
        switch (listDTO.getRefund_btn_status()) {
            case 1://申请售后
                holder.flItemGoodsSH.setVisibility(View.GONE);
                holder.tvItemGoodsSH.setText("申请售后");
                // Only a goods_type of exactly "0" hides the button; any other value shows it.
                holder.tvItemGoodsSH.setVisibility(listDTO.getGoods_type().equals("0") ? View.GONE : View.VISIBLE);
                holder.tvItemGoodsSH.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the order id and the rec id, not the refund id used in status 10.
                        listener.askService(listDTO.getOrder_id(), listDTO.getRec_id());
                    }
                });
                break;
            case 10://售后申请中
                // Status 10 shows the detail frame and turns the button into a cancel action keyed
                // by refund id.
                holder.flItemGoodsSH.setVisibility(View.VISIBLE);
                holder.tvItemGoodsSHType.setText("售后申请中...");
                holder.tvItemGoodsSH.setVisibility(View.VISIBLE);
                holder.tvItemGoodsSH.setText("取消售后");
                holder.tvItemGoodsSH.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.cancelService(listDTO.getOrder_refund_id());
                    }
                });
                break;
            // Statuses 20 and 100 only show a message in the frame and hide the button, so the
            // frame's detail page is the only tap target.
            case 20://未通过审核
                holder.flItemGoodsSH.setVisibility(View.VISIBLE);
                holder.tvItemGoodsSHType.setText("很抱歉，您的申请未通过审核。");
                holder.tvItemGoodsSH.setVisibility(View.GONE);
                break;
            case 100://售后完成
                holder.flItemGoodsSH.setVisibility(View.VISIBLE);
                holder.tvItemGoodsSHType.setText("售后已完成，感谢您对Bloomly鲜花的支持。");
                holder.tvItemGoodsSH.setVisibility(View.GONE);
                break;
            // Any other status value hides both the frame and the button.
            default:
                holder.flItemGoodsSH.setVisibility(View.GONE);
                holder.tvItemGoodsSH.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return listDTOS.size();
    }

    /**
     * askService receives an order id and a rec id; cancelService receives an order refund id.
     */
    public interface OnItemClickListener {
        void askService(String orderid, String recID);

        void cancelService(String orderrefund_id);
    }

    /**
     * Rows that are already bound see the new listener too, because their handlers read this field
     * at tap time.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
