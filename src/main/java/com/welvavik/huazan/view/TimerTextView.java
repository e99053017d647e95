/*
 * Text view for a send-code button. A click first runs the normal listener. If that listener set
 * the shared static flag isc, the view starts a 60-second countdown, disables itself and shows the
 * remaining seconds on each tick. It restores its text and enabled state when the timer ends or
 * the view is detached.
 */
package com.welvavik.huazan.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 获取验证码按钮：点击监听把 isc 置为 true（手机号有效、开始发送）后，自己倒计时 60 秒，期间不可点，
 * 结束后恢复原文字。
 */
public class TimerTextView extends AppCompatTextView {
    /**
     * Static, so it is shared by every instance. A listener sets it during the click, and
     * performClick clears it.
     */
    public static boolean isc = false;
    private CountDownTimer timer;
    private CharSequence normalText;

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        // A non-null timer means a countdown is already running, so a second start is skipped.
        if (isc && timer == null) {
            // 用掉这次点击的标记，下次点击由监听重新判断
            isc = false;
            startCountDown();
        }
        return handled;
    }

    private void startCountDown() {
        normalText = getText();
        setEnabled(false);
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 58,990 ms left gives (58990 + 999) / 1000 = 59,
                // shown as "59s".
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                stopCountDown();
            }
        }.start();
    }

    private void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            setText(normalText);
            setEnabled(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the timer so it no longer updates a view that has left the window.
        stopCountDown();
        super.onDetachedFromWindow();
    }
}
