/*
 * One dialog switches between a loading view and a no-network view, and a touch outside does not
 * close it. if_inter checks connectivity and, when offline, shows the no-network view; showlanding
 * shows the loading view. Both dismiss methods close the dialog, whichever view is showing. The
 * retry button forwards to the re_jk listener set through setonc; until that listener is set,
 * retry does nothing.
 */
package com.welvavik.huazan.jd.mainactivity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.welvavik.huazan.R;

/**
 * 加载中 / 无网络 弹窗。无网络时点“重新加载”回调 re_jk.re_requestjk
 */
public class internet_landing extends Dialog {

    private final Context context;
    private final View loadView;
    private final View noInternetView;
    private re_jk listener;

    public internet_landing(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
        setContentView(R.layout.internet_landing);
        setCanceledOnTouchOutside(false);
        loadView = findViewById(R.id.internet_landing_load);
        noInternetView = findViewById(R.id.internet_landing_nonet);
        // Tapping retry does not close the dialog itself; the listener decides whether to dismiss
        // and reload.
        findViewById(R.id.internet_landing_re).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.re_requestjk(v);
                }
            }
        });
    }

    public void setonc(re_jk listener) {
        this.listener = listener;
    }

    /**
     * 有网络返回 true；没有网络时显示无网络提示并返回 false
     */
    public boolean if_inter() {
        if (new internet_if().isNetworkConnected(context)) {
            return true;
        }
        // Both views are toggled on every call because the same dialog instance is reused for both
        // states.
        loadView.setVisibility(View.GONE);
        noInternetView.setVisibility(View.VISIBLE);
        show();
        return false;
    }

    public void showlanding() {
        noInternetView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        show();
    }

    public void dismisslanding() {
        dismiss();
    }

    public void dismissinter() {
        dismiss();
    }

    public interface re_jk {
        void re_requestjk(View view);
    }
}
