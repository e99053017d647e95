/*
 * Lists orders by number and time. Tapping a row opens orderdtals_web with the order number as
 * "id". The delete text calls back to the detelorderstr set through setorderstrdetel. Without a
 * callback the delete text is hidden, so its click handler, which calls detel directly, cannot be
 * reached. Views are reused through a holder stored in the view's tag.
 */
package com.welvavik.huazan.jd.percenter.myorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.jd.percenter.myscanddingdan.orderdtals_web;

import java.util.List;

/**
 * 订单号列表：点一行看订单详情（网页），“删除”交给 detelorderstr（不设则没有删除）。
 */
public class orderlistadapter extends BaseAdapter {
    List<orderlistdata> list;
    Context context;
    /**
     * Set after construction and read on every bind, so setting it later takes effect once the
     * rows are rebound, for example after notifyDataSetChanged.
     */
    detelorderstr detel;

    public orderlistadapter(List<orderlistdata> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setorderstrdetel(detelorderstr detel) {
        this.detel = detel;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        addview addv;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.orderlistadapter, null);
            addv = new addview();
            addv.number = convertView.findViewById(R.id.orderada_tenumber);
            addv.time = convertView.findViewById(R.id.orderada_tetime);
            addv.detel = convertView.findViewById(R.id.orderada_tedel);
            convertView.setTag(addv);
        } else {
            addv = (addview) convertView.getTag();
        }
        final orderlistdata data = list.get(position);
        addv.number.setText("订单号：" + data.getOrdernumber());
        addv.time.setText(data.getTime());
        addv.detel.setVisibility(detel == null ? View.GONE : View.VISIBLE);
        // Listeners are replaced on each bind so that a recycled row reports its current position,
        // not the one it was first created for.
        addv.detel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detel.detelorderstr(position);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, orderdtals_web.class);
                // The detail screen receives the order number, not an internal order id.
                intent.putExtra("id", data.getOrdernumber());
                // After the detail screen is started, context is cast to Activity for the slide
                // transition, so this adapter needs an Activity context.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        return convertView;
    }

    public class addview {
        TextView number, time, detel;
    }

    /**
     * Receives the adapter position of the row whose delete text was tapped; the adapter itself
     * removes nothing and does not refresh.
     */
    public interface detelorderstr {
        void detelorderstr(int position);
    }
}
