/*
 * Immutable bar value and ARGB color; the color also backs its label when the automatic label
 * background is on.
 */
package com.sellatia.widget.hellocharts.model;

/**
 * 柱状图中一根柱子的值和颜色
 */
public class SubcolumnValue {
    private final float value;
    private final int color;

    public SubcolumnValue(float value, int color) {
        this.value = value;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
