/*
 * Looks up CouponsActivity's list view, empty-state layout and tab layout by resource id and
 * stores them in its fields; unbind sets them back to null. The one-argument constructor searches
 * the window's decor view, so the content view must already be set, as onCreate does before
 * ButterKnife.bind. findRequiredViewAsType throws when a view is missing or has the wrong type.
 */
package com.welvavik.huazan.jd.percenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvavik.huazan.R;
import com.welvavik.huazan.widget.TabLayout;

public class CouponsActivity_ViewBinding implements Unbinder {
  private CouponsActivity target;

  public CouponsActivity_ViewBinding(CouponsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CouponsActivity_ViewBinding(CouponsActivity target, View source) {
    this.target = target;

    target.mRvMsg = Utils.findRequiredViewAsType(source, R.id.coupon_list_view, "field 'mRvMsg'", ListView.class);
    target.mRlNoMsg = Utils.findRequiredViewAsType(source, R.id.coupon_no_data, "field 'mRlNoMsg'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.coupon_tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    CouponsActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvMsg = null;
    target.mRlNoMsg = null;
    target.tabLayout = null;
  }
}
