/*
 * One x position in a column chart, holding side-by-side subcolumns and label settings;
 * ColumnChartView splits the group width equally among the values.
 */
package com.sellatia.widget.hellocharts.model;

import com.sellatia.widget.hellocharts.formatter.ColumnChartValueFormatter;
import com.sellatia.widget.hellocharts.formatter.SimpleColumnChartValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组柱子（同一 x 位置并排）
 */
public class Column {
    /**
     * Never null; an empty list makes the view skip this group while its slot stays reserved.
     */
    private List<SubcolumnValue> values = new ArrayList<>();
    private boolean hasLabels;
    /**
     * Shows labels for this group only while it is the tapped selection; hasLabels, when true,
     * shows them regardless.
     */
    private boolean hasLabelsOnlyForSelected;
    /**
     * The default shows whole numbers, so 7.6 becomes "8".
     */
    private ColumnChartValueFormatter formatter = new SimpleColumnChartValueFormatter(0);

    public Column() {
    }

    public Column(List<SubcolumnValue> values) {
        setValues(values);
    }

    public List<SubcolumnValue> getValues() {
        return values;
    }

    public Column setValues(List<SubcolumnValue> values) {
        this.values = values == null ? new ArrayList<SubcolumnValue>() : values;
        return this;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    public Column setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public boolean hasLabelsOnlyForSelected() {
        return hasLabelsOnlyForSelected;
    }

    public Column setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
        return this;
    }

    public ColumnChartValueFormatter getFormatter() {
        return formatter;
    }

    public Column setFormatter(ColumnChartValueFormatter formatter) {
        // Null is ignored, so drawing can always call the formatter.
        if (formatter != null) this.formatter = formatter;
        return this;
    }
}
