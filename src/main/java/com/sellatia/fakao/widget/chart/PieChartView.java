/*
 * An empty View subclass with only the two standard constructors; it draws nothing of its own and
 * holds no data.
 */
package com.sellatia.fakao.widget.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Placeholder of the recitation report's pie chart; the report fills nothing into it.
 */
public class PieChartView extends View {

    public PieChartView(Context context) {
        super(context);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
