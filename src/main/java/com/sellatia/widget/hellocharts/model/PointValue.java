/*
 * Immutable data point in chart units, mapped to pixels by ChartComputator.
 */
package com.sellatia.widget.hellocharts.model;

/**
 * 折线上的一个点
 */
public class PointValue {
    private final float x;
    private final float y;

    public PointValue(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
