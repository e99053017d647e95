/*
 * Confirmation dialog built on BaseDialogX. The Builder copies the message and listener into a new
 * instance. initView fills in a fixed title, the message and two buttons. initOnStart centres the
 * window at 80% of the screen width with a half-strength dim. Both buttons dismiss first and then
 * call the matching listener method.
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
import com.welvavik.huazan.utils.ViewUtils;

/**
 * 确认弹窗：提示内容 + 取消/确定
 */
public class DefaultDialog extends BaseDialogX {

    /**
     * Set only through the Builder; a null value shows an empty message.
     */
    private String tipsContent;
    /**
     * Must be non-null before either button is tapped, because both click handlers call it without
     * a check.
     */
    private OnSureClickListener onSureClickListener;

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_default_title)).setText("提示");
        ((TextView) view.findViewById(R.id.tv_default_content)).setText(tipsContent);
        view.findViewById(R.id.tv_default_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSureClickListener.cancel();
            }
        });
        view.findViewById(R.id.tv_default_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSureClickListener.sure();
            }
        });
    }

    @Override
    protected void initOnStart() {
        // With no dialog there is no window to size, so nothing is done.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            // Example: on a 1080 px screen the width becomes 864 px. The height keeps whatever
            // value the attributes already hold.
            params.width = ViewUtils.getRateWidth();
            // A value of 0.5 darkens the content behind the dialog by half.
            params.dimAmount = 0.5f;
            window.setAttributes(params);
        }
    }

    @Override
    protected void config(Dialog dialog) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_default;
    }

    @Override
    protected int setStyle() {
        return R.style.DialogFragment;
    }

    public static class Builder {
        private String tipsContent;
        private OnSureClickListener onSureClickListener;

        public Builder tipsContent(String tipsContent) {
            this.tipsContent = tipsContent;
            return this;
        }

        public Builder onSureClickListener(OnSureClickListener onSureClickListener) {
            this.onSureClickListener = onSureClickListener;
            return this;
        }

        /**
         * Each build returns a new dialog. The fields are assigned directly, not passed through
         * fragment arguments.
         */
        public DefaultDialog build() {
            DefaultDialog dialog = new DefaultDialog();
            dialog.tipsContent = tipsContent;
            dialog.onSureClickListener = onSureClickListener;
            return dialog;
        }
    }

    /**
     * Callbacks for the two buttons. Each runs after the dialog has been dismissed.
     */
    public interface OnSureClickListener {
        void sure();

        void cancel();
    }
}
