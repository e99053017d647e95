/*
 * Base dialog fragment whose lifecycle overrides call subclass hooks in framework order. The theme
 * is set in onCreate, the dialog is built and passed to config, then the layout is inflated and
 * passed to initView, and initOnStart runs last, once the dialog is showing.
 */
package com.welvavik.huazan.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * 弹窗基类：布局 getLayoutId()，主题 setStyle()，config 配置 Dialog，initView 初始化布局，
 * initOnStart 在 onStart 里调整窗口
 */
public abstract class BaseDialogX extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call has to happen in onCreate, before the dialog exists, or the style is not
        // applied; a theme id of 0 lets DialogFragment pick its default theme.
        setStyle(STYLE_NO_TITLE, setStyle());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment sets the returned view as the dialog's
        // content itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The subclass adjusts the dialog that super built before it is shown.
        config(dialog);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // After super.onStart the dialog is showing, so window size or gravity set here takes
        // effect.
        initOnStart();
    }

    public abstract int getLayoutId();

    protected abstract void config(Dialog dialog);

    protected abstract int setStyle();

    protected abstract void initView(View view);

    protected abstract void initOnStart();
}
