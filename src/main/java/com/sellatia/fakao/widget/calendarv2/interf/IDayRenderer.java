/*
 * Calendar calls drawDay for each of its 42 cells on every draw, passing the cell size, and calls
 * copy once per cell.
 */
package com.sellatia.fakao.widget.calendarv2.interf;

import android.graphics.Canvas;

import com.sellatia.fakao.widget.calendarv2.view.Day;

/**
 * Draws one day cell; the calendar copies the renderer once per cell.
 */
public interface IDayRenderer {

    void refreshContent();

    void drawDay(Canvas canvas, Day day, int width, int height);

    IDayRenderer copy();
}
