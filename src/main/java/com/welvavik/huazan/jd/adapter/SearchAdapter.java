/*
 * Renders hot-selling rankings, one RecyclerView row per inner list of GoodList. Each row gets a
 * heading chosen by its position. Tapping the heading opens goodslist1 with a category id and name
 * for rows 0–3, and shows a toast for any later row. Each bind rebuilds the row's goods: the first
 * three become picture cards with rank badges through addLastView, and the rest become text lines
 * through addSurplusView. Tapping any goods entry passes its type tag and id to
 * UiHelper.indexGood.
 */
package com.welvavik.huazan.jd.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.GoodList;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.jd.mainactivity.fenlei.ss.goodslist1;
import com.welvavik.huazan.utils.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    /**
     * The outer index is the adapter position, one ranking row each, and the inner list holds that
     * row's goods in rank order. It starts empty, so getItemCount is 0 before setList.
     */
    private List<List<GoodList>> list;
    private Context mContext;

    public SearchAdapter(Context mContext) {
        this.mContext = mContext;
        list = new ArrayList<>();
    }

    /**
     * Keeps the caller's list rather than a copy, then rebinds every row.
     */
    public void setList(List<List<GoodList>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SearchAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchAdapter.ViewHolder holder, int pos) {
        // The heading depends only on position, so the outer list's order must match these labels;
        // any row from index 4 on gets the generic label.
        switch (pos) {
            case 0:
                holder.tvItemSearch.setText("热销鲜花");
                break;
            case 1:
                holder.tvItemSearch.setText("热销蛋糕");
                break;
            case 2:
                holder.tvItemSearch.setText("热销永生花");
                break;
            case 3:
                holder.tvItemSearch.setText("热销珠宝");
                break;
            default:
                holder.tvItemSearch.setText("热销其它");
                break;
        }
        holder.tvItemSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, goodslist1.class);
                Bundle bundle = new Bundle();
                bundle.putString("filter_attr","0");
                bundle.putString("by","desc");
                bundle.putString("order","sort_order");
                // Every heading tap sends the same filter, sort field, descending order and empty
                // keyword. Only cid and name vary by row.
                bundle.putString("keywords","");
                // Must stay in step with the heading switch above. The default case returns before
                // startActivity, so rows from index 4 open nothing.
                switch (pos) {
                    case 0:
                        bundle.putString("cid","1");
                        bundle.putString("name","鲜花");
                        break;
                    case 1:
                        bundle.putString("cid","11");
                        bundle.putString("name","蛋糕");
                        break;
                    case 2:
                        bundle.putString("cid","10");
                        bundle.putString("name","永生花");
                        break;
                    case 3:
                        bundle.putString("cid","25");
                        bundle.putString("name","珠宝");
                        break;
                    default:
                        Toast.makeText(mContext, "暂无内容", Toast.LENGTH_SHORT).show();
                        return;
                }
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        List<GoodList> rowGoods = list.get(pos);
        // Holders are recycled, so views added by an earlier bind are still attached. This keeps
        // the first child, drops the rest and then re-adds. Without it, a reused row would pile up
        // entries from several rows.
        holder.linearLayout.removeViews(1, holder.linearLayout.getChildCount() - 1);
        for (int i = 0; i < rowGoods.size(); i++) {
            // Indices 0–2 get picture cards and every later index gets a text line. For example, 5
            // goods give 3 cards, then lines ranked 4 and 5.
            if (i == 0 || i == 1 || i== 2)
                addLastView(rowGoods.get(i).getGoods_thumb(),i,rowGoods.get(i).getGoods_name(),rowGoods.get(i).getGoods_id(),rowGoods.get(i).getGoods_type_tag(),holder.linearLayout);
            else
                addSurplusView(i,rowGoods.get(i).getGoods_name(),rowGoods.get(i).getGoods_id(),rowGoods.get(i).getGoods_type_tag(),holder.linearLayout);
        }

    }

    /**
     * num is the zero-based rank, shown one-based. Inflating with a null root means the
     * LinearLayout's default layout params apply on addView.
     */
    private void addLastView(String img, int num, String name, String goodsId, String tag, LinearLayout linearLayout) {
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_search1,null);
        RoundedImageView imageView = relativeLayout.findViewById(R.id.itemRIVSearch1);
        Glide.with(mContext).load(img).into(imageView);
        TextView tv1 = relativeLayout.findViewById(R.id.itemTVSearch1);
        tv1.setText(""+(num + 1));
        // Ranks 1 and 2 have their own badges. Index 2, the only other value bind passes, falls to
        // item3.
        switch (num) {
            case 0:
                tv1.setBackground(mContext.getDrawable(R.drawable.item1));
                break;
            case 1:
                tv1.setBackground(mContext.getDrawable(R.drawable.item2));
                break;
            default:
                tv1.setBackground(mContext.getDrawable(R.drawable.item3));
        }
        TextView tv2 = relativeLayout.findViewById(R.id.itemTVSearchName);
        tv2.setText(name);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tag and goodsId are captured when the card is built, and the next bind discards
                // the card, so they can't go stale.
                Log.i(TAG, "onClick: "+tag);
                UiHelper.indexGood(mContext,tag,goodsId);
            }
        });
        linearLayout.addView(relativeLayout);
    }

    /**
     * Builds a text-only line for goods ranked fourth and below, all sharing the item4 badge.
     */
    private void addSurplusView(int num, String name, String goodsId, String tag, LinearLayout linearLayout) {
        // Each line is fixed at 38dp tall with wrap-content width. The LinearLayout converts these
        // params to its own type when the view is added.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, SizeUtils.getInstance().dp2px(38));
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.item_search2, null);
        TextView tv1 = frameLayout.findViewById(R.id.itemTVSearch2);
        tv1.setText(""+(num + 1));
        tv1.setBackground(mContext.getDrawable(R.drawable.item4));
        TextView tv2 = frameLayout.findViewById(R.id.itemTVSearchName2);
        tv2.setText(name);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "onClick: "+tag);
                UiHelper.indexGood(mContext,tag,goodsId);
            }
        });
        linearLayout.addView(frameLayout,layoutParams);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvItemSearch;
        LinearLayout linearLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvItemSearch = itemView.findViewById(R.id.tvItemSearch);
            // The item layout's root must itself be the LinearLayout that receives the goods
            // views. Its first child is the only view kept by removeViews in bind.
            linearLayout = (LinearLayout) itemView;
        }
    }

    private static final String TAG = "SearchAdapter";
}
