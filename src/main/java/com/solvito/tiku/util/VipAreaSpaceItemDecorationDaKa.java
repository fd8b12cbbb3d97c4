package com.solvito.tiku.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Spaces the items of a horizontal list: the given space before each item and after the last. */
public class VipAreaSpaceItemDecorationDaKa extends RecyclerView.ItemDecoration {
    private int space;

    public VipAreaSpaceItemDecorationDaKa(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each item's left space makes the gaps. RecyclerView zeroes outRect first, so only the
        // last item gets right space.
        outRect.left = space;
        // Compares with the adapter's count, not with state's.
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.right = space;
        }
    }
}
