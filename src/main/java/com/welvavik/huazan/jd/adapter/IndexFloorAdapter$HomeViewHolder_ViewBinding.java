/*
 * Binds the special-offer holder's two MyGridView grids and its nsy_tiao title to views of the
 * inflated row, and clears all three on unbind.
 */
package com.welvavik.huazan.jd.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvavik.huazan.R;
import com.welvavik.huazan.jd.mainactivity.goods.MyGridView;
import com.welvavik.huazan.jd.mainactivity.nsy_tiao;

public class IndexFloorAdapter$HomeViewHolder_ViewBinding implements Unbinder {
  private IndexFloorAdapter.HomeViewHolder target;

  public IndexFloorAdapter$HomeViewHolder_ViewBinding(IndexFloorAdapter.HomeViewHolder target,
      View source) {
    // Kept so that unbind can later set the same holder's fields to null.
    this.target = target;

    // Each required lookup fails at construction if its id is missing or its view is of another
    // type, so the special-offer layout must contain all three views.
    target.index_special_offer_1 = Utils.findRequiredViewAsType(source, R.id.index_special_offer_1, "field 'index_special_offer_1'", MyGridView.class);
    target.index_special_offer_2 = Utils.findRequiredViewAsType(source, R.id.index_special_offer_2, "field 'index_special_offer_2'", MyGridView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.index_special_offer_title, "field 'title'", nsy_tiao.class);
  }

  @Override
  public void unbind() {
    IndexFloorAdapter.HomeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.index_special_offer_1 = null;
    target.index_special_offer_2 = null;
    target.title = null;
  }
}
