/*
 * One axis tick: a position in data units and optional display text.
 */
package com.sellatia.widget.hellocharts.model;

/**
 * 坐标轴上的一个刻度：位置和显示文字
 */
public class AxisValue {
    private float value;
    private String label;

    public AxisValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        // Without a label the float itself is shown, so 3 becomes "3.0".
        return label != null ? label : String.valueOf(value);
    }

    public AxisValue setLabel(String label) {
        this.label = label;
        return this;
    }
}
