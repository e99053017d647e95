/*
 * Connects an IndexGoodListAdapter.ViewHolder to its row layout. The constructor finds five views
 * by id, checks each view's type and stores it in the holder, and unbind clears them again.
 * ButterKnife.bind in the holder's constructor reaches this class, so the fields are filled before
 * the holder sizes its image and card.
 */
package com.welvavik.huazan.jd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvavik.huazan.R;

public class IndexGoodListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private IndexGoodListAdapter.ViewHolder target;

    /**
     * Each lookup throws if the id is missing or the view has another type, and the quoted field
     * name appears in the message.
     */
    public IndexGoodListAdapter$ViewHolder_ViewBinding(IndexGoodListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mIvGoodspic = Utils.findRequiredViewAsType(source, R.id.im_iter, "field 'mIvGoodspic'", ImageView.class);
        target.mTvGoodsname = Utils.findRequiredViewAsType(source, R.id.te_iter1, "field 'mTvGoodsname'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.te_iter2, "field 'mTvPrice'", TextView.class);
        target.mTvPriceA = Utils.findRequiredViewAsType(source, R.id.te_iter3, "field 'mTvPriceA'", TextView.class);
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.lin_iter, "field 'mCardView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        IndexGoodListAdapter.ViewHolder target = this.target;
        // A second unbind lands here, because the first one sets target to null before clearing
        // the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvGoodspic = null;
        target.mTvGoodsname = null;
        target.mTvPrice = null;
        target.mTvPriceA = null;
        target.mCardView = null;
    }
}
