/*
 * Builds and shows a confirm dialog with an optional title, an optional message and up to two
 * buttons. The nested Builder writes straight into one dialog's private fields. show() first calls
 * Dialog.show(), which on the first call runs onCreate to bind the views, and only then copies
 * those fields onto the views and sizes the window. Both button listeners start as a listener that
 * cancels the dialog, so a button given no listener just closes it.
 */
package com.welvavik.huazan.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavik.huazan.R;

public class NoticeChoiceDialog extends Dialog implements DialogInterface {

    private Context context;

    private TextView tvTitle, tvMsg;

    private View mView, divider, dividerLine;

    private TextView btnPositive, btnNegative;

    private boolean isNegativeBtnShow = true;

    private boolean isPositiveBtnShow = true;

    private String mTitle, mMessage, positiveText, negativeText;

    /**
     * These hold color resource ids that are passed to getColor, not color values; 0 means none
     * was set and leaves the layout's color.
     */
    private int dividerLineColor, positiveTextColor, negativeTextColor;

    private View.OnClickListener onDefaultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancel();
        }
    };

    /**
     * A null listener given to the Builder keeps this default, so the button cancels the dialog.
     */
    private View.OnClickListener onPositiveListener = onDefaultClickListener;

    private View.OnClickListener onNegativeListener = onDefaultClickListener;

    public NoticeChoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public NoticeChoiceDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * The Builder uses this constructor, so its dialogs always get R.style.CustomDialog.
     */
    public NoticeChoiceDialog(Context context) {
        this(context, R.style.CustomDialog);
        this.context = context;
    }


    /**
     * Runs during the first show(), so the view fields are null until then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_customer_form);
        tvTitle = findViewById(R.id.dialog_title);
        tvMsg = findViewById(R.id.dialog_massage);
        divider = findViewById(R.id.line_divider);
        btnPositive = findViewById(R.id.dialog_ok);
        btnNegative = findViewById(R.id.dialog_cancel);
        dividerLine = findViewById(R.id.divider_line);
    }

    @Override
    public void show() {
        // This must come before show(this): the views are bound in onCreate, which this call
        // triggers the first time, and the field copy would hit null views otherwise. Each later
        // show() applies the fields again.
        super.show();
        show(this);
    }

    /**
     * 基础设置
     */
    private void show(NoticeChoiceDialog dialog) {
        //更改分割线颜色
        if (dividerLineColor != 0) {
            dialog.dividerLine.setBackgroundColor(context.getResources().getColor(dividerLineColor));
        }
        //自定义头部消息
        if (!TextUtils.isEmpty(mTitle)) {
            dialog.tvTitle.setText(dialog.mTitle);
            dialog.tvTitle.setVisibility(View.VISIBLE);
        } else {
            dialog.tvTitle.setVisibility(View.GONE);
        }

        //自定义文本信息
        if (!TextUtils.isEmpty(dialog.mMessage)) {
            dialog.tvMsg.setText(dialog.mMessage);
            dialog.tvMsg.setVisibility(View.VISIBLE);
        }
        //处理取消按钮

        if (!dialog.isNegativeBtnShow) {
            dialog.btnNegative.setVisibility(View.GONE);
            dialog.divider.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.btnPositive.getLayoutParams();
            params.setMargins(150, params.topMargin, 150, params.bottomMargin);
            dialog.btnPositive.setLayoutParams(params);
        } else {
            dialog.btnNegative.setOnClickListener(dialog.onNegativeListener);
            if (!TextUtils.isEmpty(dialog.negativeText)) {
                dialog.btnNegative.setText(dialog.negativeText);
            }
            if (negativeTextColor != 0) {
                dialog.btnNegative.setTextColor(context.getResources().getColor(negativeTextColor));
            }
        }

        //处理确定按钮
        if (!dialog.isPositiveBtnShow) {
            dialog.btnPositive.setVisibility(View.GONE);
            dialog.divider.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.btnNegative.getLayoutParams();
            params.setMargins(150, params.topMargin, 150, params.bottomMargin);
            dialog.btnNegative.setLayoutParams(params);
        } else {
            dialog.btnPositive.setOnClickListener(dialog.onPositiveListener);
            if (!TextUtils.isEmpty(dialog.positiveText)) {
                dialog.btnPositive.setText(dialog.positiveText);
            }
            if (positiveTextColor != 0) {
                dialog.btnPositive.setTextColor(context.getResources().getColor(positiveTextColor));
            }
        }

        //处理确定按钮
        dialog.btnPositive.setOnClickListener(dialog.onPositiveListener);
        if (!TextUtils.isEmpty(dialog.positiveText)) {
            dialog.btnPositive.setText(dialog.positiveText);
        }
        //改变dialog宽度
        Window window = getWindow();
        WindowManager.LayoutParams windowParam = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width is 60% of the screen, so a 1080 px wide screen gives 648 px. Assigning flags
        // replaces any window flags with FLAG_DIM_BEHIND alone, and the backdrop is dimmed by
        // half.
        windowParam.width = (int) (dm.widthPixels * 0.6);
        windowParam.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        windowParam.dimAmount = 0.5f;
        window.setAttributes(windowParam);
    }

    /**
     * Each Builder wraps the one dialog made in its constructor. The setters write into it
     * directly and create returns that same instance, so setters called after create still take
     * effect on the next show.
     */
    public static class Builder {

        private NoticeChoiceDialog mDialog;

        public Builder(Context context) {
            mDialog = new NoticeChoiceDialog(context);
        }

        public Builder setTitle(String title) {
            mDialog.mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mDialog.mMessage = message;
            return this;
        }

        public Builder setLineColor(int color) {
            mDialog.dividerLineColor = color;
            return this;
        }

        /**
         * Sets only the listener, so text and color keep their earlier values; a null listener
         * changes nothing.
         */
        public Builder setPositiveButton(View.OnClickListener listener) {
            if (listener != null) {
                mDialog.onPositiveListener = listener;
            }
            return this;
        }

        /**
         * The text is stored even when null or empty, and in that case show keeps the layout's own
         * text.
         */
        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            mDialog.positiveText = text;
            if (listener != null) {
                mDialog.onPositiveListener = listener;
            }
            return this;
        }

        /**
         * textColor is a color resource id; 0 keeps the layout color.
         */
        public Builder setPositiveButton(String text, int textColor, View.OnClickListener listener) {
            mDialog.positiveText = text;
            mDialog.positiveTextColor = textColor;
            if (listener != null) {
                mDialog.onPositiveListener = listener;
            }
            return this;
        }

        public Builder setNegativeButton(View.OnClickListener listener) {
            if (listener != null) {
                mDialog.onNegativeListener = listener;
            }
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            mDialog.negativeText = text;
            if (listener != null) {
                mDialog.onNegativeListener = listener;
            }
            return this;
        }

        public Builder setNegativeButton(String text, int textColor, View.OnClickListener listener) {
            mDialog.negativeText = text;
            mDialog.negativeTextColor = textColor;
            if (listener != null) {
                mDialog.onNegativeListener = listener;
            }
            return this;
        }

        /**
         * Hiding this button also hides the divider and puts 150-pixel side margins on the
         * positive button.
         */
        public Builder setNegativeBtnShow(boolean isNegativeBtnShow) {
            mDialog.isNegativeBtnShow = isNegativeBtnShow;
            return this;
        }

        public Builder setPositiveBtnShow(boolean isPositiveBtnShow) {
            mDialog.isPositiveBtnShow = isPositiveBtnShow;
            return this;
        }

        public Builder setView(View view) {
            mDialog.mView = view;
            return this;
        }

        /**
         * Passed straight to the dialog, unlike the field setters, which take effect only in show.
         */
        public Builder setCancelable(boolean flag) {
            mDialog.setCancelable(flag);
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            mDialog.setOnCancelListener(listener);
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            mDialog.setOnDismissListener(listener);
            return this;
        }

        public NoticeChoiceDialog create() {
            return mDialog;
        }
    }
}
