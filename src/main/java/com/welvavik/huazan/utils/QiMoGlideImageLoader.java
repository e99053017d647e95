/*
 * Lets the customer-service SDK load images through Glide, using the target view's own context for
 * each request.
 */
package com.welvavik.huazan.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.moor.imkf.listener.IMoorImageLoader;

/**
 * 企陌客服 SDK 的图片加载器，用 Glide 加载
 */
public class QiMoGlideImageLoader implements IMoorImageLoader {

    @Override
    public void loadImage(String uri, ImageView imageView) {
        Glide.with(imageView.getContext()).load(uri).into(imageView);
    }
}
