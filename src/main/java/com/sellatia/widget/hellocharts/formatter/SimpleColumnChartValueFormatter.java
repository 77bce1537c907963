/*
 * Formats a bar value with a fixed count of decimal places, rounding half up.
 */
package com.sellatia.widget.hellocharts.formatter;

import com.sellatia.widget.hellocharts.model.SubcolumnValue;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 按固定小数位显示柱子数值
 */
public class SimpleColumnChartValueFormatter implements ColumnChartValueFormatter {

    private final int decimalDigits;

    public SimpleColumnChartValueFormatter(int decimalDigits) {
        // Negative counts clamp to zero, so the text then never has a decimal point.
        this.decimalDigits = Math.max(0, decimalDigits);
    }

    @Override
    public String formatChartValue(SubcolumnValue value) {
        // Parsing Float.toString rounds the printed value rather than the binary one: 1.005f with
        // 2 digits gives "1.01".
        return new BigDecimal(Float.toString(value.getValue())).setScale(decimalDigits, RoundingMode.HALF_UP).toPlainString();
    }
}
