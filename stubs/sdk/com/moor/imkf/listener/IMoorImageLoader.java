/* Stand-in: the 7moor customer-service chat SDK (a chat service, not served here). Only the members that the app calls; no chat is opened. */
package com.moor.imkf.listener;

import android.widget.ImageView;

public interface IMoorImageLoader {
    void loadImage(String uri, ImageView imageView);
}
