/*
 * Callbacks for a list row: a tap carrying the goods id, and an add-to-cart tap.
 */
package com.welvavik.huazan.jd.adapter;

public interface OnListItemClickListener {

    void onItemClickListener(int position, String goodId);

    void onAddCartClickListener(int position);

}
