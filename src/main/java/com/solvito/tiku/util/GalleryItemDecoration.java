package com.solvito.tiku.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Spacing of a horizontal row: itemSpace between items, edgeSpace before the first and after the last. */
public class GalleryItemDecoration extends RecyclerView.ItemDecoration {
    private final int itemSpace;
    private final int edgeSpace;

    public GalleryItemDecoration(int itemSpace, int edgeSpace) {
        this.itemSpace = itemSpace;
        this.edgeSpace = edgeSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With itemSpace 10 and edgeSpace 16, the first item gets 16 left and 5 right. Middle
        // items get 5 and 5, so every gap is 10, and the last gets 16 right. A lone item gets 16
        // on both sides. An odd itemSpace loses a pixel.
        outRect.left = position == 0 ? edgeSpace : itemSpace / 2;
        outRect.right = position == state.getItemCount() - 1 ? edgeSpace : itemSpace / 2;
    }
}
