/*
 * Builds focusable PopupWindows that close on an outside touch and can dim the host activity while
 * shown. The builder collects the content view, size and dim flag. The private constructor finds
 * the host Activity by unwrapping the Context. The overridden show methods and dismiss call
 * setBackgroundAlpha, which changes the window alpha only when dimming is on and an Activity was
 * found.
 */
package com.welvavik.huazan.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow 的构建器版本：可获焦、点外部关闭；enableBackgroundDark 时显示期间把宿主窗口调暗（alpha 0.5），
 * 关闭时恢复。
 */
public class CusPopWindow extends PopupWindow {
    /**
     * Host activity found by unwrapping the context. It is null when the chain holds no Activity,
     * which turns off both dimming and the parent swap.
     */
    private Activity activity;
    private boolean backgroundDark;

    private CusPopWindow(Context context, View view, int width, int height, boolean backgroundDark) {
        // The last argument makes the popup focusable, so it receives key events such as back.
        super(view, width, height, true);
        this.activity = findActivity(context);
        this.backgroundDark = backgroundDark;
        // A transparent background keeps the content's own look while still giving the popup a
        // background drawable for outside-touch dismissal.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    private static Activity findActivity(Context context) {
        // Walks down the getBaseContext chain. For example, a ContextThemeWrapper around an
        // Activity yields that Activity, while an Application context ends the loop and returns
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // 传入的 parent 可能是弹窗自己的内容（还未挂到窗口上），这时借用宿主窗口
        if (parent.getWindowToken() == null && activity != null) {
            parent = activity.getWindow().getDecorView();
        }
        setBackgroundAlpha(0.5f);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        setBackgroundAlpha(0.5f);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void dismiss() {
        // Checking isShowing first means that a second dismiss, or a dismiss on a popup never
        // shown, does not reset the host alpha.
        boolean showing = isShowing();
        super.dismiss();
        if (showing) {
            setBackgroundAlpha(1f);
        }
    }

    /**
     * An alpha of 0.5 dims the whole host window, content included, until it is set back to 1.
     */
    private void setBackgroundAlpha(float alpha) {
        if (!backgroundDark || activity == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public static class PopupWindowBuilder {
        private Context context;
        private View view;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean backgroundDark;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            this.backgroundDark = dark;
            return this;
        }

        public CusPopWindow create() {
            return new CusPopWindow(context, view, width, height, backgroundDark);
        }
    }
}
