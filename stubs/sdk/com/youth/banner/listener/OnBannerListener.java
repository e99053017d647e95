/* Stand-in: the Banner 1.x image carousel library (not served here; 2.x has another API). Only the members that the app calls; a working carousel: an androidx ViewPager of the images, auto-play, page clicks. Titles and indicators are not drawn. */
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position: 0-based index of the clicked image in the list given to setImages. */
    void OnBannerClick(int position);
}
