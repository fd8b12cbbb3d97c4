/*
 * Sets per-item offsets for a grid; the layout manager must be a GridLayoutManager or the cast
 * fails.
 */
package com.solvito.tiku.util;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Spacing of a privilege grid: rowSpace above every row but the first, columnSpace between columns. */
public class SpaceItemDecorationMemberNew extends RecyclerView.ItemDecoration {
    private final int rowSpace;
    private final int columnSpace;

    public SpaceItemDecorationMemberNew(int rowSpace, int columnSpace) {
        this.rowSpace = rowSpace;
        this.columnSpace = columnSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        // The first spanCount positions form the top row: with 4 spans, items 0-3 get no top gap
        // and items from 4 on get rowSpace.
        outRect.top = position < spanCount ? 0 : rowSpace;
        // Half on each side makes the full gap between neighbours; an odd 15 becomes 7 and 7, so
        // 14.
        outRect.left = columnSpace / 2;
        outRect.right = columnSpace / 2;
    }
}
