/* Stand-in: the Banner 1.x image carousel library (not served here; 2.x has another API). Only the members that the app calls; a working carousel: an androidx ViewPager of the images, auto-play, page clicks. Titles and indicators are not drawn. */
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class Transformer {
    /** The plain slide from page to page. */
    public static final Class<? extends ViewPager.PageTransformer> Default = Slide.class;

    static final class Slide implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
