/*
 * Callback for a tapped item, passing the tapped view and its adapter position.
 */
package com.welvavik.huazan.jd.adapter;

import android.view.View;

public interface OnItemClickListener {

    void itemClickListener(View view, int position);

}
