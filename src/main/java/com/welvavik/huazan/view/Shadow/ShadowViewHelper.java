/*
 * Draws a soft shadow around a view. The constructor reads the view's background color and
 * switches the view to software rendering. It then replaces the background with ShadowDrawable and
 * grows the padding by the shadow radius, so the content stays inside the drawn rectangle.
 */
package com.welvavik.huazan.view.Shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 给 view 画一圈柔和的阴影：背景换成“原背景色的矩形 + 阴影”，四周留出阴影半径的内边距。
 */
public class ShadowViewHelper {

    private ShadowViewHelper(ShadowProperty property, View view) {
        int radius = property.getShadowRadius();
        // Only a plain ColorDrawable background keeps its color; any other background, or none at
        // all, becomes white.
        int color = Color.WHITE;
        if (view.getBackground() instanceof ColorDrawable) {
            color = ((ColorDrawable) view.getBackground()).getColor();
        }
        // setShadowLayer 只在软件绘制时对矩形生效
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowDrawable(color, property.getShadowColor(), radius));
        // Padding is added to the current value, so binding twice on the same view adds the radius
        // twice.
        view.setPadding(view.getPaddingLeft() + radius, view.getPaddingTop() + radius,
                view.getPaddingRight() + radius, view.getPaddingBottom() + radius);
    }

    /**
     * All the work happens in the constructor; the returned object has no further methods.
     */
    public static ShadowViewHelper bindShadowHelper(ShadowProperty property, View view) {
        return new ShadowViewHelper(property, view);
    }

    private static class ShadowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int radius;

        ShadowDrawable(int color, int shadowColor, int radius) {
            this.radius = radius;
            paint.setColor(color);
            paint.setShadowLayer(radius, 0, 0, shadowColor);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // The rectangle is inset by the radius so the blurred edge fits inside the bounds. For
            // example, radius 10 on a 200 x 100 view fills 10..190 by 10..90.
            canvas.drawRect(bounds.left + radius, bounds.top + radius, bounds.right - radius, bounds.bottom - radius, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the inset margin and the shadow let whatever is behind show
            // through.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
