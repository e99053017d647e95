/*
 * Small TextView helpers. One adds a strike-through to the existing paint flags. Two setImage
 * overloads load a drawable and size its bounds, then hand it to setDrawable, which places it on
 * one side of the text with the given padding.
 */
package com.welvavik.huazan.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class TextViewUtils {

    /**
     * 中划线（原价）
     */
    public static void setTextAddLine(TextView textView) {
        // OR-ing into the current flags keeps any flags that are already set.
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * @param side 1 左，2 上，3 右，4 下
     */
    public static void setImage(Context context, TextView textView, int res, int side, int padding) {
        Drawable drawable = ContextCompat.getDrawable(context, res);
        // setCompoundDrawables does not size the drawable itself, so bounds must be set first;
        // here they are the drawable's intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        setDrawable(textView, drawable, side, padding);
    }

    public static void setImage(Context context, TextView textView, int res, int side, int padding, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(context, res);
        // Bounds are in pixels. This overload stretches the drawable to width by height instead of
        // using its intrinsic size.
        drawable.setBounds(0, 0, width, height);
        setDrawable(textView, drawable, side, padding);
    }

    private static void setDrawable(TextView textView, Drawable drawable, int side, int padding) {
        // Each call replaces all four compound drawables, so an image on another side is cleared.
        // A side outside 1 to 4 sets no drawable but still applies the padding.
        switch (side) {
            case 1:
                textView.setCompoundDrawables(drawable, null, null, null);
                break;
            case 2:
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case 3:
                textView.setCompoundDrawables(null, null, drawable, null);
                break;
            case 4:
                textView.setCompoundDrawables(null, null, null, drawable);
                break;
        }
        textView.setCompoundDrawablePadding(padding);
    }
}
