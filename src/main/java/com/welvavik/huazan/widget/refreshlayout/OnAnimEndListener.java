/*
 * Single callback run once an animation ends; IHeaderView.onFinish receives one.
 */
package com.welvavik.huazan.widget.refreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
