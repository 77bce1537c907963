/*
 * An item decoration for a vertical RecyclerView. It leaves a white band above the first item with
 * a grey rounded handle centred in it. getItemOffsets reserves item_height above adapter position
 * 0. onDraw paints that gap wherever the first child sits, and onDrawOver paints the same band
 * fixed at the top padding, so it stays on screen while the list scrolls. Sizes are fixed in dp
 * when the decoration is built, and the width is the screen width, not the RecyclerView's width.
 */
package com.sellatia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.sellatia.base.R;

public class CalendarDecoration extends RecyclerView.ItemDecoration {
    Context context;
    private int item_height;
    private Paint paint;
    private int width;
    private int lineHeight;
    private int lineWidth;

    public CalendarDecoration(Context context) {
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.DITHER_FLAG);
        width = ScreenUtils.getScreenWidth();
        item_height = ConvertUtils.dp2px(28);
        lineHeight = ConvertUtils.dp2px(5);
        lineWidth = ConvertUtils.dp2px(43);
    }

    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // getChildAt(0) is the first child on screen, which need not be adapter position 0. The
        // band is painted in the item_height just above it.
        View firstChildView = parent.getChildAt(0);
        if (firstChildView != null) {
            int top = firstChildView.getTop() - item_height;
            int bottom = top + item_height;
            paint.setColor(context.getResources().getColor(R.color.white));
            c.drawRect(0, top, width, bottom, paint);
            LogUtils.d("top=" + top + "  bottom=" + bottom);
            // drawLine always draws in the top item_height band of the canvas, whatever top is.
            drawLine(c);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The layout manager must be a LinearLayoutManager, or this cast throws.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int state_item = linearLayoutManager.findFirstVisibleItemPosition();
        // -1 means no item is visible, so no pinned band is drawn.
        if (state_item == -1) {
            return;
        }
        paint.setColor(context.getResources().getColor(R.color.white));
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + item_height, paint);
        drawLine(c);
    }

    /**
     * Draws a bar lineWidth long and lineHeight thick, centred on the screen width, with a circle
     * at each end to round it. Example at 3x density and width 1080: the bar runs x 476 to 604 and
     * y 35 to 49, and the circles have radius 7.
     */
    private void drawLine(Canvas c) {
        paint.setColor(context.getResources().getColor(R.color.graybbb));
        c.drawRect(width / 2 - lineWidth / 2, item_height / 2 - lineHeight / 2, width / 2 + lineWidth / 2,
                item_height / 2 + lineHeight / 2, paint);
        c.drawCircle(width / 2 - lineWidth / 2, item_height / 2, lineHeight / 2, paint);
        c.drawCircle(width / 2 + lineWidth / 2, item_height / 2, lineHeight / 2, paint);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the item at position 0 gets the top offset, so the band's space is reserved once,
        // above the list's first item.
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.set(0, item_height, 0, 0);
        }
    }
}
