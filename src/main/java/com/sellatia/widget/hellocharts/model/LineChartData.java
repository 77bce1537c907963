/*
 * Holds the lines and the optional bottom and left axes for LineChartView; a null axis is not
 * drawn and reserves no space.
 */
package com.sellatia.widget.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图数据
 */
public class LineChartData {
    private List<Line> lines = new ArrayList<>();
    private Axis axisXBottom;
    private Axis axisYLeft;

    public List<Line> getLines() {
        return lines;
    }

    public LineChartData setLines(List<Line> lines) {
        // Null becomes an empty list, which gives the view a 0..1 viewport.
        this.lines = lines == null ? new ArrayList<Line>() : lines;
        return this;
    }

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public LineChartData setAxisXBottom(Axis axisXBottom) {
        this.axisXBottom = axisXBottom;
        return this;
    }

    public Axis getAxisYLeft() {
        return axisYLeft;
    }

    public LineChartData setAxisYLeft(Axis axisYLeft) {
        this.axisYLeft = axisYLeft;
        return this;
    }
}
