/*
 * A PopupWindow whose only content is a custom View that paints a solid dark-grey triangle filling
 * its bounds. The window is square and sized in density-independent units. It has no background
 * drawable, so only the triangle shows, and it is set to be touchable outside its bounds.
 */
package com.sellatia.fakao.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Small downward triangle that points a message's action menu at the pressed message.
 */
public class TrianglePop extends PopupWindow {

    public TrianglePop(Context context) {
        super(context);
        // 10 dp converted to pixels and truncated, e.g. a density of 2.75 gives 27 px; the same
        // value is used for both width and height.
        int size = (int) (10 * context.getResources().getDisplayMetrics().density);
        setContentView(new View(context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            private final Path path = new Path();

            @Override
            protected void onDraw(Canvas canvas) {
                paint.setColor(Color.parseColor("#4C4C4C"));
                // Reset before each draw so the path does not gain another triangle on every
                // redraw.
                path.reset();
                path.moveTo(0, 0);
                path.lineTo(getWidth(), 0);
                // The apex sits at the bottom centre while the top edge spans the full width,
                // which is what makes the triangle point down.
                path.lineTo(getWidth() / 2f, getHeight());
                path.close();
                canvas.drawPath(path, paint);
            }
        });
        setWidth(size);
        setHeight(size);
        setBackgroundDrawable(null);
        setOutsideTouchable(true);
    }
}
