/*
 * Receives raw touch gestures: down, scroll and fling with their MotionEvent pairs, and up with a
 * critical-point flag.
 */
package com.welvavik.huazan.widget.refreshlayout;

import android.view.MotionEvent;

/**
 * 裸露的手势监听
 */

public interface OnGestureListener {
    void onDown(MotionEvent ev);

    void onScroll(MotionEvent e, MotionEvent e2, float distanceX, float distanceY);

    void onFling(MotionEvent e, MotionEvent e2, float velocityX, float velocityY);

    void onUp(MotionEvent ev, boolean isCriticalPoint);
}
