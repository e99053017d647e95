/*
 * Shows recommended goods in the shopping cart, binding each ShopCartRecommond's thumbnail, name
 * and formatted price. The adapter does no navigation itself. Taps on the item body and on its
 * add-to-cart icon go to an OnListItemClickListener set through setOnViewClickListener, which
 * receives the position and, for the body, the goods type tag. freshList swaps in a new list and
 * rebinds everything.
 */
package com.welvavik.huazan.jd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.ShopCartRecommond;
import com.welvavik.huazan.utils.DecimalUtil;
import com.welvavik.huazan.utils.ImageUtils;

import java.util.List;

public class ShopCartRecommendAdapter extends RecyclerView.Adapter<ShopCartRecommendAdapter.MyViewHolder> {


    private Context context;
    private List<ShopCartRecommond> recommendList;
    /**
     * Optional; while it is null, both kinds of tap are ignored.
     */
    private OnListItemClickListener onListItemClickListener;

    public void setOnViewClickListener(OnListItemClickListener onListItemClickListener){
        this.onListItemClickListener=onListItemClickListener;
    }


    public ShopCartRecommendAdapter(Context context, List<ShopCartRecommond> recommendList) {
        this.context = context;
        this.recommendList = recommendList;
    }

    /**
     * Replaces the list reference. Every row is rebound, so the positions captured by the click
     * listeners are refreshed as well.
     */
    public void freshList(List<ShopCartRecommond> recommendList){
        this.recommendList = recommendList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shop_cart_recommond, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        ImageUtils.setImage(context, recommendList.get(position).getThumb(),holder.image);
        holder.goodName.setText(recommendList.get(position).getName());
        // The price goes through DecimalUtil.decimal2Price, and the raw shop_price is never shown.
        holder.goodPrice.setText(DecimalUtil.decimal2Price(recommendList.get(position).getShop_price()));
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onListItemClickListener != null) {
                    // Reads the item at the position captured at bind time, so the list must not
                    // shrink without a notify before the tap.
                    onListItemClickListener.onItemClickListener(position, recommendList.get(position).getGoods_type_tag());
                }
            }
        });
        holder.addShopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onListItemClickListener != null) {
                    onListItemClickListener.onAddCartClickListener(position);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list, which the constructor allows, counts as empty instead of failing.
        return recommendList == null ? 0 : recommendList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
         private RelativeLayout view;
         private ImageView image, addShopCart;
         private TextView goodPrice, goodName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.item_view);
            image = itemView.findViewById(R.id.item_shop_cart_recommond_good_image);
            addShopCart = itemView.findViewById(R.id.item_shop_cart_recommond_add_shop_car);
            goodName = itemView.findViewById(R.id.item_shop_cart_recommond_good_name);
            goodPrice = itemView.findViewById(R.id.item_shop_cart_recommond_good_price);

        }
    }

}
