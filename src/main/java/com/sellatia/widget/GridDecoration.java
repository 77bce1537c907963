/*
 * Splits a fixed gap between grid columns so that every cell gives up the same total width, and
 * adds the gap above every row except the first.
 */
package com.sellatia.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距：列之间和行之间留 space（px），四周不留
 */
public class GridDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private final int mSpanCount;

    public GridDecoration(int space, int spanCount) {
        mSpace = space;
        mSpanCount = Math.max(1, spanCount);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % mSpanCount;
        // With spanCount 3 and space 30, columns get left/right offsets of 0/20, 10/10 and 20/0,
        // so each cell loses 20px and each seam between neighbours adds up to 30px.
        outRect.left = column * mSpace / mSpanCount;
        outRect.right = mSpace - (column + 1) * mSpace / mSpanCount;
        outRect.top = position >= mSpanCount ? mSpace : 0;
    }
}
