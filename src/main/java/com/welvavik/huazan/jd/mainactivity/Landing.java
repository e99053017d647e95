/*
 * Loading dialog that uses the landing layout and the given theme. Taps outside it do not dismiss
 * it.
 */
package com.welvavik.huazan.jd.mainactivity;

import android.app.Dialog;
import android.content.Context;

import com.welvavik.huazan.R;

/**
 * 加载中弹窗
 */
public class Landing extends Dialog {

    public Landing(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.landing);
        setCanceledOnTouchOutside(false);
    }
}
