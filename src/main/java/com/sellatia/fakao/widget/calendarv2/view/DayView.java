/*
 * One instance is reused for a cell on every draw. drawDay stores the cell and its size, calls
 * refreshContent, then draws the laid-out views shifted to the cell's position. copy is left to
 * subclasses, and Calendar calls it once per cell.
 */
package com.sellatia.fakao.widget.calendarv2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.sellatia.fakao.widget.calendarv2.interf.IDayRenderer;

/**
 * Day renderer built from a layout. Subclasses fill the views in refreshContent and then call
 * super, which lays the cell out; the calendar draws it at the cell's place.
 */
public abstract class DayView extends RelativeLayout implements IDayRenderer {
    protected Day day;
    protected Context context;
    protected int layoutResource;
    private int width;
    private int height;

    public DayView(Context context, int layoutResource) {
        super(context);
        this.context = context;
        this.layoutResource = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    @Override
    public void refreshContent() {
        // Exact specs force the inflated layout to the cell size before layout, because the view
        // is drawn directly rather than through a parent.
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        layout(0, 0, width, height);
    }

    @Override
    public void drawDay(Canvas canvas, Day day, int width, int height) {
        this.day = day;
        this.width = width;
        this.height = height;
        refreshContent();
        canvas.save();
        // At 100x80 cells, the cell at row 2, col 3 is drawn at (300, 160).
        canvas.translate(day.getCol() * width, day.getRow() * height);
        draw(canvas);
        canvas.restore();
    }
}
