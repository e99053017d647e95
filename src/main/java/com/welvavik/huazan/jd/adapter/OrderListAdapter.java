/*
 * Shows a list of orders, one row per entry. Each row displays the order number, status text and
 * formatted amount, embeds a nested list of that order's goods, and turns taps into calls on a
 * single OnOrderClickListener. Rows read the list by position at bind time, so refresh swaps the
 * whole list and redraws every row. The first operation button acts on the order's status string,
 * and a tap on any goods row reports the order's id as a detail request. The listener must be set
 * with setOnOrderClickListener before rows are tapped, because the handlers call it directly.
 */
package com.welvavik.huazan.jd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.MyOrderBean;
import com.welvavik.huazan.utils.DecimalUtil;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<MyOrderBean.OrderListBean> list;
    private OnOrderClickListener listener;

    public OrderListAdapter(Context mContext, List<MyOrderBean.OrderListBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Replaces the list reference rather than copying it; passing null leaves zero rows because
     * getItemCount treats null as empty.
     */
    public void refresh(List<MyOrderBean.OrderListBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached, because the
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.item_order_status)
        TextView item_order_status;

        @BindView(R.id.item_order_sn)
        TextView item_order_sn;

        @BindView(R.id.item_order_good_list)
        RecyclerView good_list;

        @BindView(R.id.item_order_amount)
        TextView item_order_amount;

        @BindView(R.id.item_order_operate1)
        TextView item_order_operator1;

        @BindView(R.id.item_order_operate2)
        TextView item_order_operator2;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);

        }

        /**
         * Binds the row for position against the current list. It runs on every bind, so each call
         * builds a fresh layout manager and goods adapter instead of reusing earlier ones.
         */
        public void setData(int position){
            MyOrderBean.OrderListBean data = list.get(position);

            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            good_list.setLayoutManager(manager);

            OrderListItemAdapter itemAdapter = new OrderListItemAdapter(mContext, list.get(position).getGoods_list());
            good_list.setAdapter(itemAdapter);
            // A tap on a goods row opens its order's detail.
            itemAdapter.setOnItemClickListener((v, p) -> listener.orderDetail(position, data.getOrder_id()));


            item_order_sn.setText("订单号：" + data.getOrder_sn());
            // Captured at bind time, so the click handler below acts on the status the row was
            // drawn with.
            String type = data.getOrder_status();
            item_order_status.setText(data.getOrder_status_text());
            item_order_amount.setText(DecimalUtil.decimal2Price(data.getOrder_amount()));


            //0：待付款 1：待收货 2：待评价
            item_order_operator1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any status outside "0" to "2" fails all three tests, so the tap does
                    // nothing; for example, "3" calls no listener method.
                    if(type.equals("0")){
                        listener.orderPay(position, data.getOrder_id());
                    }else if(type.equals("1")){
                        listener.orderReceive(position, data.getOrder_id());
                    }else if(type.equals("2")){
                        listener.orderEvaluate(position, data.getOrder_id());
                    }
                }
            });

        }
    }


    public void setOnOrderClickListener(OnOrderClickListener listener){
        // One listener is shared by every row, and handlers read this field when tapped, so
        // replacing it also affects rows already bound.
        this.listener = listener;
    }
    public interface OnOrderClickListener{

        public void orderDetail(int position, String order_id);
        public void orderPay(int position, String order_id);
        public void orderReceive(int position, String order_id);
        public void orderEvaluate(int positionm, String order_id);
        public void orderDelete(int positionm, String order_id);
    }
}
