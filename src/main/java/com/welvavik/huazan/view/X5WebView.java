/*
 * WebView from the X5 SDK whose layout constructor turns on JavaScript and DOM storage in its
 * settings.
 */
package com.welvavik.huazan.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * X5 内核的 WebView，开启 JavaScript 和 DOM storage。
 */
public class X5WebView extends WebView {

    /**
     * Only the two-argument constructor exists, which matches inflation from a layout.
     */
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
