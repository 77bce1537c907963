/*
 * Maps data values to pixels linearly, from currentViewport onto contentRect; AbstractChartView
 * fills both before drawing.
 */
package com.sellatia.widget.hellocharts.view;

import android.graphics.RectF;

import com.sellatia.widget.hellocharts.model.Viewport;

/**
 * 数值坐标与屏幕像素的换算
 */
public class ChartComputator {

    final RectF contentRect = new RectF();
    final Viewport currentViewport = new Viewport();

    public float computeRawX(float valueX) {
        float w = currentViewport.width();
        // A zero-width viewport maps every x to the left edge instead of dividing by zero. With
        // viewport -0.5..2.5 over 300 px starting at 40, x = 1 maps to 40 + 150 = 190.
        return contentRect.left + (w == 0 ? 0 : (valueX - currentViewport.left) * contentRect.width() / w);
    }

    public float computeRawY(float valueY) {
        float h = currentViewport.height();
        // Y is flipped: the viewport bottom maps to contentRect.bottom and larger values move up.
        return contentRect.bottom - (h == 0 ? 0 : (valueY - currentViewport.bottom) * contentRect.height() / h);
    }

    public RectF getContentRect() {
        return contentRect;
    }
}
