/*
 * Gives each grid cell a left and right offset so that every column loses the same total width and
 * neighbouring cells meet with exactly one gap. The span count and the item's column come from a
 * GridLayoutManager or a StaggeredGridLayoutManager. Any other layout manager is treated as a
 * single column 0.
 */
package com.sellatia.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 网格等间距
 *
 * @param includeEdge 是否在四周也留间距
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private final boolean mIncludeEdge;

    public GridSpaceItemDecoration(int space, boolean includeEdge) {
        mSpace = space;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = 1;
        int column = 0;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            spanCount = grid.getSpanCount();
            column = grid.getSpanSizeLookup().getSpanIndex(position, spanCount);
        } else if (manager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
            column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        if (mIncludeEdge) {
            // With a space of 30 and 3 columns, columns 0, 1 and 2 get left/right offsets of
            // 30/10, 20/20 and 10/30. Each cell loses 40 in total, and neighbours meet with 10 +
            // 20 = 30. Integer division rounds each part down.
            outRect.left = mSpace - column * mSpace / spanCount;
            outRect.right = (column + 1) * mSpace / spanCount;
            outRect.top = position < spanCount ? mSpace : 0;
            outRect.bottom = mSpace;
        } else {
            outRect.left = column * mSpace / spanCount;
            outRect.right = mSpace - (column + 1) * mSpace / spanCount;
            outRect.top = position >= spanCount ? mSpace : 0;
        }
    }
}
