/*
 * Bottom sheet that shows the goods model handed over by SHXHActivity, offers the items of its
 * first specification group in a two-column grid, and reports spec picks and pay taps to a
 * listener. setModel must run before the dialog is shown, because initView reads the model while
 * building the view. rePrice works only after initView has run, since it writes to the price view
 * found there. A spec pick only forwards the item id; the price changes when the activity reloads
 * and calls rePrice.
 */
package com.welvavik.huazan.view;

import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseDialogX;
import com.welvavik.huazan.bean.SHXHModel;
import com.welvavik.huazan.jd.adapter.SHXHSpecsAdapter;
import com.welvavik.huazan.utils.RVSpace;

public class SHXHSpecsDialog extends BaseDialogX {
    private OnSelectSpecsListener onSelectSpecsListener;
    private SHXHSpecsAdapter adapter;
    private TextView tvSHXHGoodsPrice;
    /**
     * Null until setModel; the activity treats null as "goods not loaded yet".
     */
    private SHXHModel.DataDTO.GoodsDTO model = null;

    public SHXHModel.DataDTO.GoodsDTO getModel() {
        return model;
    }

    public void setModel(SHXHModel.DataDTO.GoodsDTO model) {
        this.model = model;
    }

    /**
     * Prefixes the yuan sign, so "99" is shown as "￥99".
     */
    public void rePrice(String price) {
        tvSHXHGoodsPrice.setText("￥" + price);
    }

    @Override
    protected void initView(View v) {
        v.findViewById(R.id.viSHXHDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView tvSHXHListTitle = v.findViewById(R.id.tvSHXHListTitle);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("选择购买方式  精挑细选，周周好心情");
        // Only the text from index 6 to the end turns grey: the six leading characters "选择购买方式"
        // keep the default colour, and the two spaces and the slogan after them are grey.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#A5A5A5")), 6, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvSHXHListTitle.setText(spannableStringBuilder);
        // Only the first specification group is listed; with an empty group list, no adapter or
        // grid is set up.
        if (model.getSpecification_sel().size() != 0) {
            adapter = new SHXHSpecsAdapter(getActivity(), model.getSpecification_sel().get(0).getItems());
            adapter.setOnSelectSpecsListener(new SHXHSpecsAdapter.OnSelectSpecsListener() {
                @Override
                public void onSpecs(String itemID) {
                    // Passes the adapter's pick on to the activity, which reloads the goods for
                    // that id.
                    onSelectSpecsListener.onSpecs(itemID);
                }
            });
            RecyclerView rvSHXHSpecsList = v.findViewById(R.id.rvSHXHSpecsList);
            rvSHXHSpecsList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            rvSHXHSpecsList.addItemDecoration(new RVSpace(5));
            rvSHXHSpecsList.setAdapter(adapter);
        }
        ImageView ivSHXHGoodsImage = v.findViewById(R.id.ivSHXHGoodsImage);
        Glide.with(getActivity()).load(model.getGoods_thumb()).into(ivSHXHGoodsImage);
        TextView tvSHXHGoodsName = v.findViewById(R.id.tvSHXHGoodsName);
        tvSHXHGoodsName.setText(model.getGoods_name());
        // Kept in a field so that rePrice can update it after a reload.
        tvSHXHGoodsPrice = v.findViewById(R.id.tvSHXHGoodsPrice);
        tvSHXHGoodsPrice.setText("￥" + model.getShop_price());
        TextView tvSHXHDialogPay = v.findViewById(R.id.tvSHXHDialogPay);
        tvSHXHDialogPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This sends the item currently selected in the adapter. Goods without specs have
                // no adapter and send an empty spec id, as the first load asks with none.
                onSelectSpecsListener.onPay(adapter == null ? "" : adapter.getItemID());
            }
        });
    }

    @Override
    protected void config(Dialog dialog) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_shxh_specs;
    }

    @Override
    protected int setStyle() {
        return R.style.DialogFragment;
    }

    @Override
    protected void initOnStart() {
        // Without a dialog there is no window to place, so setup is skipped.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        // The sheet sits at the bottom at full width, is as tall as its content and dims the
        // screen behind it by half.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        //设置弹框的宽高
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.dimAmount = 0.5f;
        window.setAttributes(wl);
    }

    public void setOnSelectSpecsListener(OnSelectSpecsListener onSelectSpecsListener) {
        this.onSelectSpecsListener = onSelectSpecsListener;
    }

    /**
     * onSpecs fires for each pick in the grid; onPay gets the selected item id, or "" when there
     * is no grid.
     */
    public interface OnSelectSpecsListener {
        void onSpecs(String itemID);

        void onPay(String itemID);
    }
}
