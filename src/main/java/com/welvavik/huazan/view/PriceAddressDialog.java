/*
 * Shows a centered notice that can't be cancelled, whose text comes from tips, with four
 * characters after the phrase 需要支付商品 highlighted. The close icon only dismisses. The confirm
 * button dismisses and then broadcasts "orderin"/"sure" through ListenerManager to whatever is
 * registered under that name.
 */
package com.welvavik.huazan.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseDialogX;
import com.welvavik.huazan.utils.ListenerManager;

public class PriceAddressDialog extends BaseDialogX {

    /**
     * Text shown in the dialog; initView reloads it from the arguments whenever they exist.
     */
    private String tips;

    public PriceAddressDialog() {

    }

    /**
     * initView builds a span from tips, so this constructor is the one that makes the dialog
     * usable. tips is kept in the arguments too, which the system hands back to the no-argument
     * constructor's instance when it recreates the dialog.
     */
    public PriceAddressDialog(String tips) {
        this.tips = tips;
        Bundle args = new Bundle();
        args.putString("tips", tips);
        setArguments(args);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_price_address;
    }

    @Override
    protected void config(Dialog dialog) {
        // Back presses and outside taps don't dismiss it, so one of the two buttons must be used.
        setCancelable(false);
    }

    @Override
    protected int setStyle() {
        return R.style.DialogFragment;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.ivPriceAddressNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tvPriceAddressSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ListenerManager.getInstance().sendBroadCast("orderin","sure");
            }
        });
        // The arguments take priority over the field, which is how an instance recreated through
        // the no-argument constructor gets its text back.
        if (getArguments() != null) tips = getArguments().getString("tips");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tips);

        // The phrase is six characters long, so +6 starts right after it and +10 ends four
        // characters later; if the phrase begins at index 3, characters 9 to 12 are coloured
        // #DB3434.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#DB3434")), tips.indexOf("需要支付商品") + 6, tips.indexOf("需要支付商品") + 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView textView = view.findViewById(R.id.tvPriceAddressDialog);
        textView.setText(spannableStringBuilder);

    }

    @Override
    protected void initOnStart() {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (null != window) {
            window.setGravity(Gravity.CENTER);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        int width = params.width;
        // Swaps width and height, so a width of -1 and a height of -2 become a width of -2 and a
        // height of -1.
        params.width = params.height;
        params.height = width;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

}
