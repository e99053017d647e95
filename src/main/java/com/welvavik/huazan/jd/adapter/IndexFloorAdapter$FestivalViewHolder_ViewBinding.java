/*
 * Links IndexFloorAdapter.FestivalViewHolder's title image and goods grid to views in the inflated
 * row, then clears both references on unbind.
 */
package com.welvavik.huazan.jd.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvavik.huazan.R;

public class IndexFloorAdapter$FestivalViewHolder_ViewBinding implements Unbinder {
  private IndexFloorAdapter.FestivalViewHolder target;

  public IndexFloorAdapter$FestivalViewHolder_ViewBinding(
      IndexFloorAdapter.FestivalViewHolder target, View source) {
    this.target = target;

    // These ids match those in HomeViewHolderTwo's binding, but here the title must be an
    // ImageView. Each lookup fails at once if the row lacks the view or the view has another type.
    target.festival_title = Utils.findRequiredViewAsType(source, R.id.item_index_floor_title, "field 'festival_title'", ImageView.class);
    target.festival_list = Utils.findRequiredViewAsType(source, R.id.item_index_floor_grid, "field 'festival_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    IndexFloorAdapter.FestivalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.festival_title = null;
    target.festival_list = null;
  }
}
