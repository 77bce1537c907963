/*
 * Mutable axis settings that AbstractChartView reads on every draw; the setters return this for
 * chaining. Most fields only change how the axis is drawn. Text size and maxLabelChars also decide
 * how much space is reserved for labels beside the content rectangle.
 */
package com.sellatia.widget.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 坐标轴：刻度、名称、文字样式；hasLines 时画网格线，hasSeparationLine 时画轴线
 */
public class Axis {
    /**
     * Never null, because setValues swaps null for an empty list. An empty list on a Y axis makes
     * the view draw six automatic ticks instead.
     */
    private List<AxisValue> values = new ArrayList<>();
    private String name;
    private boolean hasLines;
    private boolean hasSeparationLine = true;
    /**
     * Tilted X labels are drawn rotated by 45 degrees, and 2.5 text heights are reserved below the
     * chart instead of 1.5.
     */
    private boolean hasTiltedLabels;
    private int lineColor = 0xFFDDDDDD;
    private int textColor = 0xFF999999;
    /**
     * Multiplied by screen density before use, so 12 gives 24 px at density 2.
     */
    private int textSize = 12;
    /**
     * The width reserved left of a Y axis is this many widths of the character "0", plus 8 dp.
     */
    private int maxLabelChars = 4;

    public Axis() {
    }

    public Axis(List<AxisValue> values) {
        setValues(values);
    }

    public List<AxisValue> getValues() {
        return values;
    }

    public Axis setValues(List<AxisValue> values) {
        // The list is kept as given, so later changes the caller makes to it show on the next
        // draw.
        this.values = values == null ? new ArrayList<AxisValue>() : values;
        return this;
    }

    public String getName() {
        return name;
    }

    public Axis setName(String name) {
        this.name = name;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public Axis setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public boolean hasSeparationLine() {
        return hasSeparationLine;
    }

    public Axis setHasSeparationLine(boolean hasSeparationLine) {
        this.hasSeparationLine = hasSeparationLine;
        return this;
    }

    public boolean hasTiltedLabels() {
        return hasTiltedLabels;
    }

    public Axis setHasTiltedLabels(boolean hasTiltedLabels) {
        this.hasTiltedLabels = hasTiltedLabels;
        return this;
    }

    public int getLineColor() {
        return lineColor;
    }

    public Axis setLineColor(int lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public Axis setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * 字号，单位 sp
     */
    public int getTextSize() {
        return textSize;
    }

    public Axis setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public int getMaxLabelChars() {
        return maxLabelChars;
    }

    public Axis setMaxLabelChars(int maxLabelChars) {
        this.maxLabelChars = maxLabelChars;
        return this;
    }
}
