/* Stand-in: the Banner 1.x image carousel library (not served here; 2.x has another API). Only the members that the app calls; a working carousel: an androidx ViewPager of the images, auto-play, page clicks. Titles and indicators are not drawn. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** The view of one page, filled by displayImage. */
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
