/*
 * Connects HomeViewHolderOne's nsy_tiao title and its floor image to the views of the inflated
 * row, and sets both to null again on unbind.
 */
package com.welvavik.huazan.jd.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvavik.huazan.R;
import com.welvavik.huazan.jd.mainactivity.nsy_tiao;

public class IndexFloorAdapter$HomeViewHolderOne_ViewBinding implements Unbinder {
  private IndexFloorAdapter.HomeViewHolderOne target;

  public IndexFloorAdapter$HomeViewHolderOne_ViewBinding(IndexFloorAdapter.HomeViewHolderOne target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails during construction if the id is missing or its view is not of
    // the requested class.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.item_index_floor_title, "field 'titleText'", nsy_tiao.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_index_floor_image, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    IndexFloorAdapter.HomeViewHolderOne target = this.target;
    // Unbinding twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.imageView = null;
  }
}
