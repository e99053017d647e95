/*
 * Shows GoodIndex goods as item_good_list1 cards in a RecyclerView, with each card's views bound
 * by ButterKnife in ViewHolder. onBindViewHolder passes the position to ViewHolder.setData, which
 * loads the picture, cuts the name at its first hyphen and sets the two prices. Taps on the
 * picture go, with the position, to the OnItemClickListener set through setOnItemClickListener;
 * without a listener, taps are ignored. refresh swaps the list and redraws everything.
 */
package com.welvavik.huazan.jd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.GoodIndex;
import com.welvavik.huazan.utils.DecimalUtil;
import com.welvavik.huazan.utils.TextViewUtils;
import com.welvavik.huazan.utils.ViewUtils;

import java.util.List;

import org.xutils.common.util.DensityUtil;

public class IndexFestivalListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<GoodIndex> list;
    private OnItemClickListener listener;

    public IndexFestivalListAdapter(Context mContext, List<GoodIndex> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void refresh(List<GoodIndex> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_good_list1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list, before or after refresh, counts as no cards.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.im_iter)
        RoundedImageView mIvGoodspic;
        @BindView(R.id.te_iter1)
        TextView mTvGoodsname;
        @BindView(R.id.te_iter2)
        TextView mTvPrice;
        @BindView(R.id.te_iter3)
        TextView mTvPriceA;
        @BindView(R.id.lin_iter)
        RelativeLayout mCardView;

        public ViewHolder(View itemView) {
            super(itemView);
            // bind must run before the sizing below, which uses the bound fields.
            ButterKnife.bind(this, itemView);
            //宽高计算
            int imgwh = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(18)) / 2;
            // Two cards fit per row: 18 dp is taken from the screen width and the rest is halved.
            // On a 1080 px screen at density 3 that is (1080 - 54) / 2 = 513 px for a square
            // picture. The card gets that width, wrap-content height and 3 dp for each of its
            // other four arguments.
            ViewUtils.setviewhw_re(mIvGoodspic, imgwh, imgwh, 0, 0, 0, 0);
            ViewUtils.setviewhw_re(mCardView, imgwh, ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(3), DensityUtil.dip2px(3), DensityUtil.dip2px(3), DensityUtil.dip2px(3));

        }

        public void setData(final int position) {
            final GoodIndex good = list.get(position);

            Glide.with(mContext)
                    .load(good.getGoods_thumb())
                    .centerCrop()
                    .into(mIvGoodspic);
            // "Cake-2pcs" is shown as "Cake".
            if (good.getGoods_name().contains("-")) {
                mTvGoodsname.setText(good.getGoods_name().split("-")[0]);
            } else {
                mTvGoodsname.setText(good.getGoods_name());
            }
            mTvPrice.setText(DecimalUtil._9PercentPrice(good.getShop_price()));
            mTvPriceA.setText(DecimalUtil.decimal2Price(good.getShop_price()));
            TextViewUtils.setTextAddLine(mTvPriceA);

            // The listener is replaced on every bind so that a recycled card reports the position
            // it is bound to now.
            mIvGoodspic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.itemClickListener(view, position);
                    }
                }
            });
        }
    }

    /**
     * Optional; until it is set, picture taps do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
