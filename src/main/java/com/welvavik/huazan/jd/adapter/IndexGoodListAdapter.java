/*
 * Shows goods in a RecyclerView as cards half the screen wide. onCreateViewHolder inflates a row,
 * and the ViewHolder sizes it once. onBindViewHolder passes the position to setData, which fills
 * the picture, name and two prices from the shared list. The inner holder reads the adapter's
 * list, context, halfWidth and listener directly. So a refresh reaches rows bound after it, and a
 * listener change reaches taps made after it.
 */
package com.welvavik.huazan.jd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.GoodIndex;
import com.welvavik.huazan.utils.DecimalUtil;
import com.welvavik.huazan.utils.TextViewUtils;
import com.welvavik.huazan.utils.ViewUtils;

import java.util.List;

import org.xutils.common.util.DensityUtil;

public class IndexGoodListAdapter extends RecyclerView.Adapter {

    private static final String TAG = "IndexGoodListAdapter";

    private int halfWidth;

    private List<GoodIndex> list;

    private Context mContext;

    private OnItemClickListener listener;


    public IndexGoodListAdapter(Context mContext, List<GoodIndex> list) {
        this.mContext = mContext;
        this.list = list;
        // Worked out once here. A 1080 px screen gives 540, and 1081 also gives 540 by integer
        // division. Later changes to the screen width are not picked up.
        this.halfWidth = DensityUtil.getScreenWidth() / 2;
    }

    //刷新列表数据
    public void refresh(List<GoodIndex> list) {
        this.list = list;
        // Only the reference is replaced. notifyDataSetChanged then rebinds the visible rows, and
        // a null list shows no rows through getItemCount.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_good_list,
                viewGroup, false);
        return new IndexGoodListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        IndexGoodListAdapter.ViewHolder holder = (IndexGoodListAdapter.ViewHolder) viewHolder;
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.te_iter1)
        TextView mTvGoodsname;

        @BindView(R.id.te_iter2)
        TextView mTvPrice;


        @BindView(R.id.lin_iter)
        RelativeLayout mCardView;

        @BindView(R.id.im_iter)
        ImageView mIvGoodspic;

        @BindView(R.id.te_iter3)
        TextView mTvPriceA;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding has to run first, because the sizing calls below read the bound fields. The
            // picture gets halfWidth for both sides, and the card gets halfWidth wide with
            // wrap-content height.
            ButterKnife.bind(this, itemView);
            //设置固定大小
            ViewUtils.setviewhw_re(mIvGoodspic, halfWidth, halfWidth, 0, 0, 0, 0);
            ViewUtils.setviewhw_re(mCardView, halfWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
        }

        public void setData(final int position) {
            GoodIndex data = list.get(position);

            Glide.with(mContext).load(data.getGoods_thumb()).centerCrop().into(mIvGoodspic);
            // Keeps only the text before the first hyphen, so "Shoe-Black-42" shows "Shoe". The
            // name must not be null.
            if (data.getGoods_name().contains("-")) {
                mTvGoodsname.setText(data.getGoods_name().split("-")[0]);
            } else {
                mTvGoodsname.setText(data.getGoods_name());
            }
            //惠省价
            mTvPrice.setText(DecimalUtil._9PercentPrice(data.getShop_price()));

            //市场价
            String marketPrice = DecimalUtil.decimal2Price(data.getShop_price());
            // An empty market price hides the view. Otherwise the view is set, decorated and made
            // visible again, which matters because holders are reused across rows.
            if (TextUtils.isEmpty(marketPrice)) {
                mTvPriceA.setVisibility(View.GONE);
            } else {
                mTvPriceA.setText(marketPrice);
                TextViewUtils.setTextAddLine(mTvPriceA);
                mTvPriceA.setVisibility(View.VISIBLE);
            }

            mIvGoodspic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // listener is read at tap time, so one set after binding still gets the tap.
                    // position is the value captured when this row was bound.
                    if (null != listener)
                        listener.itemClickListener(view, position);
                }
            });
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
