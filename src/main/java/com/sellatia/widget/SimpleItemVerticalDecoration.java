/*
 * Adds a gap of item_height pixels above every RecyclerView row except the one at adapter position
 * 0. onDraw then fills each visible gap with a solid rectangle in the given colour, inset by left
 * and right margins given in dp. getItemOffsets reserves the space, and onDraw paints exactly that
 * reserved band above each child after the first on screen.
 */
package com.sellatia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;

//用于RecycleView的item间添加垂直分隔线
public class SimpleItemVerticalDecoration extends RecyclerView.ItemDecoration {

    /**
     * Read once at construction. The right edge is measured from the screen width, not from the
     * RecyclerView's width.
     */
    private int width = ScreenUtils.getScreenWidth();

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    private int item_height;

    Context context;

    private int left;
    private int right;

    int color;

    public SimpleItemVerticalDecoration(Context context, int item_height, int l, int r, int color) {
        this.item_height = item_height;
        this.context = context;
        // The color argument is a resource id and is resolved to a colour value once here.
        this.color = context.getResources().getColor(color);
        //左右边距单位dp
        this.left = ConvertUtils.dp2px(l);
        this.right = ConvertUtils.dp2px(r);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        //循环绘制Item的顶部
        for (int i = 1; i < childCount; i++) {
            //每个itemview都在其顶部留有间隙，用于绘制分割线
            View view = parent.getChildAt(i);
            // The band runs from item_height above the child's top down to its top, matching the
            // offset reserved below. Example: top 500 with item_height 2 paints rows 498 to 500.
            int top = view.getTop() - item_height;
            int bottom = top + item_height;

            paint.setColor(color);

            c.drawRect(left, top, width - right, bottom, paint);
        }
    }

    /**
     * 保留每个itemview的顶部空间
     *
     * @param outRect 设置上下左右的扩充
     * @param view    itemView
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildLayoutPosition(view);
        // No gap above position 0, so no divider appears above the first row of the list.
        if (pos != 0) {
            //分隔居留出item顶部的位置，不画线，用于放置绘制用的矩形空间
            outRect.top = item_height;
        }
    }
}
