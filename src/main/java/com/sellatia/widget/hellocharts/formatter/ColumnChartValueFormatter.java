/*
 * Turns one subcolumn's value into the label text drawn above its bar.
 */
package com.sellatia.widget.hellocharts.formatter;

import com.sellatia.widget.hellocharts.model.SubcolumnValue;

/**
 * 柱子数值标签的文字
 */
public interface ColumnChartValueFormatter {
    String formatChartValue(SubcolumnValue value);
}
