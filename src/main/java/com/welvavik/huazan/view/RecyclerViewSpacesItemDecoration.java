/*
 * Gives every RecyclerView item the same fixed offsets, in pixels, on all four sides, taken from
 * the constructor.
 */
package com.welvavik.huazan.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Stored in constructor order: top, left, right, bottom.
     */
    private int[] padding = new int[4];

    /**
     * The parameter order is top, left, right, bottom, not Rect's left, top, right, bottom.
     */
    public RecyclerViewSpacesItemDecoration(int top, int left, int right, int bottom) {
        padding[0] = top;
        padding[1] = left;
        padding[2] = right;
        padding[3] = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Each side overwrites whatever the superclass set, so every item gets identical spacing
        // whatever its position.
        outRect.top = padding[0];
        outRect.left = padding[1];
        outRect.right = padding[2];
        outRect.bottom = padding[3];
    }
}
