/*
 * Fills HomeViewHolderTwo's title and goods RecyclerView from the inflated list row, and releases
 * both references on unbind.
 */
package com.welvavik.huazan.jd.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvavik.huazan.R;
import com.welvavik.huazan.jd.mainactivity.nsy_tiao;

public class IndexFloorAdapter$HomeViewHolderTwo_ViewBinding implements Unbinder {
  private IndexFloorAdapter.HomeViewHolderTwo target;

  public IndexFloorAdapter$HomeViewHolderTwo_ViewBinding(
      IndexFloorAdapter.HomeViewHolderTwo target, View source) {
    this.target = target;

    // The festival holder binds this same title id as an ImageView; here the view must be an
    // nsy_tiao, or binding fails during construction.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.item_index_floor_title, "field 'titleText'", nsy_tiao.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.item_index_floor_grid, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    IndexFloorAdapter.HomeViewHolderTwo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of clearing the fields a second
    // time.
    this.target = null;

    target.titleText = null;
    target.mRecyclerView = null;
  }
}
