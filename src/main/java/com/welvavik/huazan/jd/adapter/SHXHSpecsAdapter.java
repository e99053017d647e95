/*
 * Shows a product's spec options as a single-choice list. The row at selectPos gets the red
 * background, a visible check image and white text; every other row is gray-outlined with black
 * text. Tapping a row makes it the selection, redraws all rows and sends its id to the listener.
 * getItemID returns the id of the current selection.
 */
package com.welvavik.huazan.jd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.SHXHModel;

import java.util.List;

public class SHXHSpecsAdapter extends RecyclerView.Adapter<SHXHSpecsAdapter.ViewHolder> {

    private Context mContext;
    private List<SHXHModel.DataDTO.GoodsDTO.SpecificationSelDTO.ItemsDTO> specItems;

    /**
     * Starts at index 0, so getItemID returns the first item's id before any tap; that needs at
     * least one item.
     */
    private int selectPos = 0;//默认选择第一个
    private OnSelectSpecsListener onSelectSpecsListener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout frameLayout;
        TextView textView;
        ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            frameLayout = view.findViewById(R.id.itemFlSpecsSelect);
            textView = view.findViewById(R.id.tvItemSpecsName);
            imageView = view.findViewById(R.id.itemSpecsSelect);
        }
    }

    public SHXHSpecsAdapter(Context mContext, List<SHXHModel.DataDTO.GoodsDTO.SpecificationSelDTO.ItemsDTO> specItems) {
        this.mContext = mContext;
        this.specItems = specItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_specs, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Both branches set the background, image visibility and text color, so a recycled row
        // never keeps an old highlight.
        if (selectPos == position) {
            holder.frameLayout.setBackground(mContext.getDrawable(R.drawable.re_solid_r4_red));//选中背景
            holder.imageView.setVisibility(View.VISIBLE);
            holder.textView.setTextColor(Color.WHITE);
        } else {
            holder.frameLayout.setBackground(mContext.getDrawable(R.drawable.re_hollow_r4_gray));//默认背景
            holder.imageView.setVisibility(View.GONE);
            holder.textView.setTextColor(Color.BLACK);
        }
        holder.textView.setText(specItems.get(position).getLabel());

        holder.frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged rebinds every row, which clears the old highlight; for
                // example, with selectPos 0, tapping row 2 turns row 0 gray and row 2 red, then
                // reports item 2's id.
                selectPos = position;
                notifyDataSetChanged();
                // The listener is called directly, so setOnSelectSpecsListener must be called
                // before the first tap.
                onSelectSpecsListener.onSpecs(specItems.get(selectPos).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return specItems.size();
    }


    /**
     * Returns the id at selectPos, which is the last tapped row or index 0 if no row has been
     * tapped.
     */
    public String getItemID() {
        return specItems.get(selectPos).getId();
    }

    public interface OnSelectSpecsListener {
        void onSpecs(String id);
    }

    public void setOnSelectSpecsListener(OnSelectSpecsListener listener) {
        this.onSelectSpecsListener = listener;
    }
}
