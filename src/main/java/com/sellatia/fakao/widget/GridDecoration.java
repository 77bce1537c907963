/*
 * Splits one gap size among the grid columns so that every cell gives up the same total width.
 */
package com.sellatia.fakao.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal gaps between the cells of a grid with the given column count; no gap on the outer edges.
 */
public class GridDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int spanCount;

    public GridDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // For space 30 and 3 columns, column 0 gets left 0 and right 20, column 1 gets 10 and 10,
        // and column 2 gets 20 and 0, so each gap between neighbours sums to 30.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        // Only cells below the first row get a top gap, so the first row sits at the edge;
        // positions are taken as one column per item.
        outRect.top = position >= spanCount ? space : 0;
    }
}
