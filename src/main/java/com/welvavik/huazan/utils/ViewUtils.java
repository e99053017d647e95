/*
 * Layout and screen-size helpers. Three methods give a view a fixed size and margins, using the
 * LayoutParams type of its parent. Others scale design sizes to the screen width reported by
 * xUtils DensityUtil, and the last two report orientation and whether the soft keyboard appears
 * open.
 */
package com.welvavik.huazan.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.xutils.common.util.DensityUtil;
import org.xutils.x;

public class ViewUtils {

    /**
     * 父布局必须是 LinearLayout
     */
    public static void setviewhw_lin(View view, int width, int height, int left, int top, int right, int bottom) {
        // Width and height take pixel values or MATCH_PARENT/WRAP_CONTENT. Any previous params on
        // the view, such as weight or gravity, are replaced.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    /**
     * 父布局必须是 RelativeLayout
     */
    public static void setviewhw_re(View view, int width, int height, int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    /**
     * 父布局必须是 FrameLayout
     */
    public static void setviewhw_fram(View view, int width, int height, int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    /**
     * 弹窗宽度：屏幕宽的 80%
     */
    public static int getRateWidth() {
        // Integer math multiplies before dividing: a 1080 px wide screen gives 1080 * 4 / 5 = 864.
        return DensityUtil.getScreenWidth() * 4 / 5;
    }

    /**
     * 按设计图宽高比，由 getRateWidth() 算出高度
     */
    public static int getRateHeight(int designWidth, int designHeight) {
        // Example on that screen with a 600 x 400 design: 864 * 400 / 600 = 576. A designWidth of
        // 0 throws ArithmeticException.
        return getRateWidth() * designHeight / designWidth;
    }

    /**
     * 750 宽设计图上的尺寸换算成屏幕像素
     */
    public static int getWidth(int size) {
        // On a 1080 px screen, a design size of 375 gives 1080 * 375 / 750 = 540 px.
        return DensityUtil.getScreenWidth() * size / 750;
    }

    public static boolean isPortrait() {
        // Uses the configuration of the Application registered with xUtils rather than that of any
        // activity.
        return x.app().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 软键盘是否弹出：可见区域底部高于窗口 2/3 处即认为弹出
     */
    public static boolean isSoftShowing(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int screenHeight = decorView.getHeight();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // Example: a decor height of 1920 gives a threshold of 1280. A visible frame ending at
        // 1100 counts as keyboard open; one ending at 1920 does not. Before layout the height is
        // 0, so the result is false.
        return screenHeight * 2 / 3 > rect.bottom;
    }
}
