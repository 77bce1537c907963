/*
 * Told by LineChartView which line and point a tap hit, or that it hit none.
 */
package com.sellatia.widget.hellocharts.listener;

import com.sellatia.widget.hellocharts.model.PointValue;

/**
 * 折线图点选回调
 */
public interface LineChartOnValueSelectListener {

    void onValueSelected(int lineIndex, int pointIndex, PointValue value);

    void onValueDeselected();
}
