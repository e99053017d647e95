/*
 * Connects the fields of IndexFestivalListAdapter.ViewHolder to their views. The constructor looks
 * up each id in source and casts the view to the field's type. findRequiredViewAsType throws if a
 * view is missing or has the wrong type, so the layout must hold all five ids. unbind nulls the
 * fields again.
 */
package com.welvavik.huazan.jd.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.welvavik.huazan.R;

public class IndexFestivalListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IndexFestivalListAdapter.ViewHolder target;

  public IndexFestivalListAdapter$ViewHolder_ViewBinding(IndexFestivalListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIvGoodspic = Utils.findRequiredViewAsType(source, R.id.im_iter, "field 'mIvGoodspic'", RoundedImageView.class);
    target.mTvGoodsname = Utils.findRequiredViewAsType(source, R.id.te_iter1, "field 'mTvGoodsname'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.te_iter2, "field 'mTvPrice'", TextView.class);
    target.mTvPriceA = Utils.findRequiredViewAsType(source, R.id.te_iter3, "field 'mTvPriceA'", TextView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.lin_iter, "field 'mCardView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    IndexFestivalListAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvGoodspic = null;
    target.mTvGoodsname = null;
    target.mTvPrice = null;
    target.mTvPriceA = null;
    target.mCardView = null;
  }
}
