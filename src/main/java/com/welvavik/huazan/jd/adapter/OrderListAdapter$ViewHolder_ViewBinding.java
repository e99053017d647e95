/*
 * Connects an order-row holder to its layout. The constructor looks up six views in the inflated
 * row by id and stores each one in the matching holder field, and unbind clears those fields so
 * the holder no longer points at the views. Each lookup is required, so a layout missing any of
 * these ids fails at construction with a message naming the field.
 */
package com.welvavik.huazan.jd.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvavik.huazan.R;

public class OrderListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderListAdapter.ViewHolder target;

  @UiThread
  public OrderListAdapter$ViewHolder_ViewBinding(OrderListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.item_order_status = Utils.findRequiredViewAsType(source, R.id.item_order_status, "field 'item_order_status'", TextView.class);
    target.item_order_sn = Utils.findRequiredViewAsType(source, R.id.item_order_sn, "field 'item_order_sn'", TextView.class);
    target.good_list = Utils.findRequiredViewAsType(source, R.id.item_order_good_list, "field 'good_list'", RecyclerView.class);
    target.item_order_amount = Utils.findRequiredViewAsType(source, R.id.item_order_amount, "field 'item_order_amount'", TextView.class);
    target.item_order_operator1 = Utils.findRequiredViewAsType(source, R.id.item_order_operate1, "field 'item_order_operator1'", TextView.class);
    target.item_order_operator2 = Utils.findRequiredViewAsType(source, R.id.item_order_operate2, "field 'item_order_operator2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call hits the check above and throws
    // instead of clearing twice.
    this.target = null;

    target.item_order_status = null;
    target.item_order_sn = null;
    target.good_list = null;
    target.item_order_amount = null;
    target.item_order_operator1 = null;
    target.item_order_operator2 = null;
  }
}
