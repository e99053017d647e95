/*
 * A dialog with two buttons, one for network settings and one for reconnecting, each forwarded to
 * the te_oncl listener set through setonc. Tapping outside does not close it. With no listener
 * set, both buttons do nothing.
 */
package com.welvavik.huazan.jd.mainactivity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.welvavik.huazan.R;

/**
 * 无网络弹窗：设置网络 / 重新连接
 */
public class no_internet extends Dialog {

    private te_oncl listener;

    public no_internet(Context context) {
        this(context, R.style.CustomDialog);
    }

    /**
     * The one-argument constructor reaches here with the CustomDialog theme.
     */
    public no_internet(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.no_internet);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.no_internet_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.set1(v);
                }
            }
        });
        findViewById(R.id.no_internet_re).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.re_inter1(v);
                }
            }
        });
    }

    public void setonc(te_oncl listener) {
        this.listener = listener;
    }

    public interface te_oncl {
        void set1(View v);

        void re_inter1(View v);
    }
}
