/*
 * Turns each URL into a center-cropped ImageView filled by Glide and passes the list to showViews,
 * which handles the dots, paging and clicks. The URLs are used as given, so with cycling on the
 * list must already hold the head and tail copies.
 */
package com.welvavik.huazan.widget.lunbo;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：和 CycleViewPager 相同的首尾副本约定，页面是用 Glide 加载图片地址的 ImageView。
 */
public class CycleViewPager1 extends CycleViewPager {

    public void setData(List<String> urls, ImageCycleViewListener listener) {
        List<ImageView> views = new ArrayList<>();
        for (String url : urls) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getActivity()).load(url).into(imageView);
            views.add(imageView);
        }
        showViews(views, listener);
    }

    public interface ImageCycleViewListener extends CycleViewPager.ImageCycleViewListener {
    }
}
