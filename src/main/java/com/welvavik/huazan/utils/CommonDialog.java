/*
 * Builds title-less dialogs in the MyDialogStyle theme, placed at the centre, bottom or top of the
 * screen. Each factory creates the dialog, drops the title bar, sets whether a touch outside
 * closes it, sets the content from a layout id or a ready View, then rewrites the window's gravity
 * and size. Centre dialogs take a width/height pair that defaults to WRAP_CONTENT for both, while
 * top and bottom dialogs are full width. None of them shows the dialog; the caller does.
 */
package com.welvavik.huazan.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.welvavik.huazan.R;

/**
 * Has only a pass-through constructor; the static factories below build plain Dialog instances,
 * not CommonDialog.
 */
public class CommonDialog extends Dialog {
    public CommonDialog(Context context) {
        super(context);
    }

    /*居中对话框*/
    public static Dialog CenterDialog(Context context, int dialogLayout, boolean isOutside){
        return CenterDialog(context,dialogLayout,isOutside,
                new int[]{ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT});
    }
    /**
     * size needs at least two entries, size[0] the width and size[1] the height, as pixels or a
     * LayoutParams constant such as MATCH_PARENT; a shorter array throws
     * ArrayIndexOutOfBoundsException once the window exists.
     */
    public static Dialog CenterDialog(Context context, int dialogLayout, boolean isOutside, int[] size){
        // 生成Dialog
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        // requestWindowFeature has to run before setContentView, otherwise the framework throws an
        // AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(isOutside);// 点击加载框以外的区域
        dialog.setContentView(dialogLayout);
        // 设置Dialog对齐方式和大小
        Window window = dialog.getWindow();
        // When getWindow returns null, gravity and size stay as the theme sets them.
        if (window != null) {
            WindowManager.LayoutParams windowParams;
            windowParams = window.getAttributes();
            windowParams.gravity = Gravity.CENTER;    //显示在中央
            windowParams.width = size[0];
            windowParams.height = size[1];
            // The changed attributes only reach the window when written back through
            // setAttributes.
            window.setAttributes(windowParams);
        }
        return dialog;//返回一个dialog
    }
    public static Dialog CenterDialog(Context context, View dialogLayout, boolean isOutside){
        return CenterDialog(context, dialogLayout, isOutside,
                new int[]{ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT});
    }
    /**
     * Same steps as the layout-id version, but the given View becomes the content directly, so it
     * must not already have a parent.
     */
    public static Dialog CenterDialog(Context context, View dialogLayout, boolean isOutside, int[] size){
        // 生成Dialog
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(isOutside);// 点击加载框以外的区域
        dialog.setContentView(dialogLayout);
        // 设置Dialog对齐方式和大小
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams;
            windowParams = window.getAttributes();
            windowParams.gravity = Gravity.CENTER;    //显示在中央
            windowParams.width = size[0];
            windowParams.height = size[1];
            window.setAttributes(windowParams);
        }
        return dialog;//返回一个dialog
    }

    /*底部对话框*/
    public static Dialog BottomDialog(Context context, int dialogLayout, boolean isOutside){
        // 生成Dialog
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(isOutside);// 点击加载框以外的区域
        dialog.setContentView(dialogLayout);
        // 设置Dialog对齐方式和宽度
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams;
            windowParams = window.getAttributes();
            windowParams.gravity = Gravity.BOTTOM;    //显示在底部
            // Only width is forced to MATCH_PARENT; height stays as the theme and layout give it,
            // so the dialog spans edge to edge at the bottom.
            windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(windowParams);
        }
        return dialog;//返回一个dialog
    }

    /*顶部对话框*/
    public static Dialog TopDialog(Context context, int dialogLayout, boolean isOutside){
        // 生成Dialog
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(isOutside);// 点击加载框以外的区域
        dialog.setContentView(dialogLayout);
        // 设置Dialog对齐方式和宽度
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams;
            windowParams = window.getAttributes();
            windowParams.gravity = Gravity.TOP;    //显示在顶部
            // Full width at the top, with height left to the theme and layout, mirroring
            // BottomDialog.
            windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(windowParams);
        }
        return dialog;//返回一个dialog
    }
}
