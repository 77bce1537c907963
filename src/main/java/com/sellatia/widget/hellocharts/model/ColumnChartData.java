/*
 * Holds the columns, the two axes and the value-label styling for ColumnChartView. The view reads
 * axes and styling on every draw. The viewport is recomputed from the columns only inside
 * setColumnChartData, so after columns change the data must be passed to it again. Setters return
 * this for chaining.
 */
package com.sellatia.widget.hellocharts.model;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图数据；fillRatio 为柱组占每格宽度的比例，数值标签字号单位 sp
 */
public class ColumnChartData {
    /**
     * Never null; the list is kept by reference, not copied.
     */
    private List<Column> columns;
    private Axis axisXBottom;
    private Axis axisYLeft;
    /**
     * At 0.75 a group spans three quarters of the distance between adjacent x positions.
     */
    private float fillRatio = 0.75f;
    /**
     * Also reserves twice its scaled height above the data for labels, so 12 at density 2 keeps 48
     * px free.
     */
    private int valueLabelTextSize = 12;
    private int valueLabelTextColor = 0xFFFFFFFF;
    private int valueLabelBackgroundColor = 0xFF666666;
    /**
     * When null, textPaint keeps whatever typeface it already has.
     */
    private Typeface valueLabelTypeface;
    /**
     * When false, only the label text is drawn, with no rectangle behind it.
     */
    private boolean valueLabelBackgroundEnabled = true;
    private boolean valueLabelBackgroundAuto = true;

    public ColumnChartData(List<Column> columns) {
        this.columns = columns == null ? new ArrayList<Column>() : columns;
    }

    public List<Column> getColumns() {
        return columns;
    }

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public ColumnChartData setAxisXBottom(Axis axisXBottom) {
        this.axisXBottom = axisXBottom;
        return this;
    }

    public Axis getAxisYLeft() {
        return axisYLeft;
    }

    public ColumnChartData setAxisYLeft(Axis axisYLeft) {
        this.axisYLeft = axisYLeft;
        return this;
    }

    public float getFillRatio() {
        return fillRatio;
    }

    public ColumnChartData setFillRatio(float fillRatio) {
        // Clamped to 0.05..1 so a group never vanishes or spills into the next slot; 1.5 becomes
        // 1.
        this.fillRatio = Math.max(0.05f, Math.min(1f, fillRatio));
        return this;
    }

    public int getValueLabelTextSize() {
        return valueLabelTextSize;
    }

    public ColumnChartData setValueLabelTextSize(int valueLabelTextSize) {
        this.valueLabelTextSize = valueLabelTextSize;
        return this;
    }

    public int getValueLabelTextColor() {
        return valueLabelTextColor;
    }

    public ColumnChartData setValueLabelsTextColor(int color) {
        this.valueLabelTextColor = color;
        return this;
    }

    public int getValueLabelBackgroundColor() {
        return valueLabelBackgroundColor;
    }

    public ColumnChartData setValueLabelBackgroundColor(int color) {
        this.valueLabelBackgroundColor = color;
        return this;
    }

    public Typeface getValueLabelTypeface() {
        return valueLabelTypeface;
    }

    public ColumnChartData setValueLabelTypeface(Typeface typeface) {
        this.valueLabelTypeface = typeface;
        return this;
    }

    public boolean isValueLabelBackgroundEnabled() {
        return valueLabelBackgroundEnabled;
    }

    public ColumnChartData setValueLabelBackgroundEnabled(boolean enabled) {
        this.valueLabelBackgroundEnabled = enabled;
        return this;
    }

    /**
     * true 时标签背景用柱子的颜色，否则用 valueLabelBackgroundColor
     */
    public boolean isValueLabelBackgroundAuto() {
        return valueLabelBackgroundAuto;
    }

    public ColumnChartData setValueLabelBackgroundAuto(boolean auto) {
        this.valueLabelBackgroundAuto = auto;
        return this;
    }
}
