/*
 * Centred confirmation dialog that shows the text set by setTitsContent; the confirm button closes
 * it and calls the pay listener, and the cancel button only closes it. setTitsContent has to run
 * before the view is built, since initView reads the text only once.
 */
package com.welvavik.huazan.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseDialogX;

public class SurePayDialog extends BaseDialogX {
    private String titsContent;
    /**
     * May be null; the confirm click checks it before calling.
     */
    private OnPayClickListener onPayClickListener;

    public void setTitsContent(String titsContent) {
        this.titsContent = titsContent;
    }

    @Override
    protected void initView(View v) {
        TextView tvDialogSureContent = v.findViewById(R.id.tvDialogSureContent);
        tvDialogSureContent.setText(titsContent);
        v.findViewById(R.id.tvDialogSurePay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs. A dialog that the system
                // recreated (e.g. after a rotation) has no listener, and then only closes.
                dismiss();
                if (onPayClickListener != null) onPayClickListener.pay();
            }
        });
        v.findViewById(R.id.tvDialogCancelPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void config(Dialog dialog) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sure_pay;
    }

    @Override
    protected int setStyle() {
        return R.style.DialogFragment;
    }

    @Override
    protected void initOnStart() {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        WindowManager.LayoutParams wl = window.getAttributes();
        //设置弹框的宽高
        int width = wl.width;
        // Swaps the window's current width and height values: whatever width the attributes held
        // becomes the height, and the old height becomes the width.
        wl.width = wl.height;
        wl.height = width;
        // Dims the screen behind the dialog by half.
        wl.dimAmount = 0.5f;
        window.setAttributes(wl);
    }

    public void setOnPayClickListener(OnPayClickListener onPayClickListener) {
        this.onPayClickListener = onPayClickListener;
    }

    /**
     * Called after the dialog has closed, when the user confirms.
     */
    public interface OnPayClickListener {
        void pay();
    }
}
