/*
 * Fills the six view fields of OrderListItemAdapter.ViewHolder from the row view using required,
 * type-checked lookups, and sets them back to null in unbind. The ViewHolder constructor's
 * ButterKnife.bind call creates it.
 */
package com.welvavik.huazan.jd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvavik.huazan.R;

public class OrderListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderListItemAdapter.ViewHolder target;

  @UiThread
  public OrderListItemAdapter$ViewHolder_ViewBinding(OrderListItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is missing from the row or has a different view type; the quoted field name
    // appears in that error.
    target.lin_zhong = Utils.findRequiredViewAsType(source, R.id.item_order_item_good_view, "field 'lin_zhong'", RelativeLayout.class);
    target.im_tp = Utils.findRequiredViewAsType(source, R.id.item_order_item_good_image, "field 'im_tp'", ImageView.class);
    target.te_title = Utils.findRequiredViewAsType(source, R.id.item_order_item_good_name, "field 'te_title'", TextView.class);
    target.te_price = Utils.findRequiredViewAsType(source, R.id.item_order_item_good_price, "field 'te_price'", TextView.class);
    target.te_number = Utils.findRequiredViewAsType(source, R.id.item_order_item_good_count, "field 'te_number'", TextView.class);
    target.te_spc = Utils.findRequiredViewAsType(source, R.id.item_order_item_good_spec, "field 'te_spc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListItemAdapter.ViewHolder target = this.target;
    // A second unbind reaches this check, because target is cleared below before the fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lin_zhong = null;
    target.im_tp = null;
    target.te_title = null;
    target.te_price = null;
    target.te_number = null;
    target.te_spc = null;
  }
}
