/*
 * Centered dialog with a confirm button and a return button. Both dismiss it, and confirm then
 * calls the see callback set through setOnClickToListener. Gravity and dim amount are applied in
 * initOnStart when the dialog starts.
 */
package com.welvavik.huazan.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseDialogX;

public class PaySusDialog extends BaseDialogX {

    private OnClickToListener onClickToListener;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pay_sus;
    }

    @Override
    protected void config(Dialog dialog) {

    }

    @Override
    protected int setStyle() {
        return R.style.DialogFragment;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.tvDialogPaySusSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is called without a null check, so setOnClickToListener must be
                // called before this button can be tapped.
                onClickToListener.see();
            }
        });
        view.findViewById(R.id.tvDialogPaySusReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void initOnStart() {
        // Returns early when the fragment has no dialog window to style.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (null != window) {
            window.setGravity(Gravity.CENTER);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = params.height;
        params.height = params.width;
        // A dim amount of 0.5 darkens the screen behind the dialog by half.
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

    public void setOnClickToListener(OnClickToListener onClickToListener) {
        this.onClickToListener = onClickToListener;
    }

    public interface OnClickToListener{
        void see();
    }
}
