/*
 * Draws a horizontal divider strip above each visible RecyclerView child and reserves item_height
 * pixels below each item through getItemOffsets. The strip runs from left to the screen width
 * minus right. Its colour comes from a colour resource id, with R.color.gray_line as the fallback.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

//RecyclerView分割线，便于使用
public class SimpleItemVerticalDecorationFrom0 extends RecyclerView.ItemDecoration {

    /**
     * Colour resource id passed to getResources().getColor. A value of 0 selects
     * R.color.gray_line, which is what happens when the third constructor leaves it unset.
     */
    int color;
    Context context;

    private Paint paint;
    /**
     * item_height is the strip thickness in pixels and also each item's bottom offset. width is
     * the screen width, not the RecyclerView's width.
     */
    private int item_height , width;
    private int left = 0 ,right= 0;

    public SimpleItemVerticalDecorationFrom0(Context context, int height, int color) {
        this.width = DeviceUtil.getScreenWidth(context);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG);
        this.item_height = DeviceUtil.dp2px(context,height);
        this.context=context;
        this.color=color;
        // No parameter named left exists in this constructor, so this passes the field's initial 0
        // through dp2px; the same holds for right.
        this.left=DeviceUtil.dp2px(context,left);
        this.right=DeviceUtil.dp2px(context,right);
    }

    public SimpleItemVerticalDecorationFrom0(Context context, int color) {
        this.width = DeviceUtil.getScreenWidth(context);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG);
        // Fixed at one pixel and not passed through dp2px.
        this.item_height = 1;
        this.context=context;
        this.color=color;
        this.left=DeviceUtil.dp2px(context,left);
        this.right=DeviceUtil.dp2px(context,right);
    }

    public SimpleItemVerticalDecorationFrom0(Context context, int height, int left, int right) {
        this.width = DeviceUtil.getScreenWidth(context);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG);
        // height is used as given, unlike the first constructor, which passes it through dp2px.
        // color is not set here.
        this.item_height = height;
        this.context=context;
        this.left=DeviceUtil.dp2px(context,left);
        this.right=DeviceUtil.dp2px(context,right);
    }

    @Override
    public void onDraw(Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        //画分割线
        super.onDraw(canvas, parent, state);
        final int childCount = parent.getChildCount();
        for (int itemTag = 0; itemTag < childCount; itemTag++) {

            // The strip ends at the child's top. For example, a top of 100 with item_height 2
            // fills rows 98 to 100.
            final int childTop = parent.getChildAt(itemTag).getTop() - item_height;
            final int childBottom = childTop + item_height;
            // color>0 is read as a colour resource id; otherwise the gray_line resource is
            // resolved, once for each child drawn.
            paint.setColor(context.getResources().getColor(color>0?color:R.color.gray_line));
            canvas.drawRect(left, childTop, width-right, childBottom, paint);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom gets space, so each item is followed by an item_height gap; the other
        // sides keep whatever the superclass set.
        outRect.bottom = item_height;

    }
}
