/*
 * Dialog whose content is an arbitrary view. The Builder collects the context, view and window
 * size. create builds the dialog with the CustomerDialogStyle theme, sets the view, and then
 * applies the size to its window.
 */
package com.welvavik.huazan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welvavik.huazan.R;

/**
 * 自定义内容的弹窗：无标题、透明背景，窗口大小由 Builder.size 给出（px）。
 */
public class CustomerDialog extends Dialog {

    private CustomerDialog(Context context) {
        super(context, R.style.CustomerDialogStyle);
    }

    public static class Builder {
        private Context context;
        private View view;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public CustomerDialog create() {
            CustomerDialog dialog = new CustomerDialog(context);
            dialog.setContentView(view);
            // Both sizes default to WRAP_CONTENT. create does not show the dialog; the caller must
            // call show.
            dialog.getWindow().setLayout(width, height);
            return dialog;
        }
    }
}
