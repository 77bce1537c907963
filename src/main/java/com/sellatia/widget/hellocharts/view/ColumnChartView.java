/*
 * Column chart that places group i at data x = i and draws each subcolumn from y = 0 toward its
 * value, side by side within the group. setColumnChartData replaces the data, clears the selection
 * and recomputes the viewport. After that the selection changes only on taps, which redraw so
 * groups using hasLabelsOnlyForSelected show or hide their labels.
 */
package com.sellatia.widget.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.sellatia.widget.hellocharts.model.Axis;
import com.sellatia.widget.hellocharts.model.Column;
import com.sellatia.widget.hellocharts.model.ColumnChartData;
import com.sellatia.widget.hellocharts.model.SubcolumnValue;
import com.sellatia.widget.hellocharts.model.Viewport;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图：第 i 组柱子位于 x = i，组内柱子并排；可在柱顶显示数值标签，点击选中一组
 */
public class ColumnChartView extends AbstractChartView {

    /**
     * Never null; with no columns the viewport has zero width and every x maps to the left edge.
     */
    private ColumnChartData data = new ColumnChartData(new ArrayList<Column>());
    private final RectF rect = new RectF();
    /**
     * Group index chosen by the last tap, or -1 for none.
     */
    private int selectedColumn = -1;

    public ColumnChartView(Context context) {
        this(context, null);
    }

    public ColumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColumnChartData(ColumnChartData data) {
        this.data = data == null ? new ColumnChartData(new ArrayList<Column>()) : data;
        selectedColumn = -1;
        onDataChanged();
    }

    public ColumnChartData getColumnChartData() {
        return data;
    }

    @Override
    protected void calculateDataViewport(Viewport out) {
        // Starting both at 0 keeps y = 0 inside the range, so bars always grow from a visible
        // baseline.
        float min = 0, max = 0;
        for (Column column : data.getColumns()) {
            for (SubcolumnValue v : column.getValues()) {
                min = Math.min(min, v.getValue());
                max = Math.max(max, v.getValue());
            }
        }
        // Half a cell of margin on each side centres the groups; 3 columns give -0.5..2.5.
        out.left = -0.5f;
        out.right = data.getColumns().size() - 0.5f;
        out.bottom = min;
        // max equals min only when every value is 0 or there are none; the range is then 0..1.
        out.top = max == min ? min + 1 : max;
    }

    @Override
    protected float getTopExtra() {
        // Room for labels above the tallest bar: two label heights, so 12 at density 2 reserves 48
        // px.
        return data.getValueLabelTextSize() * density * 2;
    }

    @Override
    protected Axis getAxisX() {
        return data.getAxisXBottom();
    }

    @Override
    protected Axis getAxisY() {
        return data.getAxisYLeft();
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<Column> columns = data.getColumns();
        // Pixel width of one x step. The group takes fillRatio of it, so a 100 px cell at 0.75
        // gives 75 px to split among the subcolumns.
        float cell = computator.computeRawX(1) - computator.computeRawX(0);
        float groupWidth = cell * data.getFillRatio();
        // Bars extend from the pixel for y = 0, which calculateDataViewport keeps in range.
        float baseY = computator.computeRawY(0);
        textPaint.setTextSize(data.getValueLabelTextSize() * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The typeface stays on the shared textPaint, so axis labels on later frames use it too.
        if (data.getValueLabelTypeface() != null) textPaint.setTypeface(data.getValueLabelTypeface());
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            List<SubcolumnValue> values = column.getValues();
            if (values.isEmpty()) continue;
            float subWidth = groupWidth / values.size();
            // Centres the group on its x position.
            float left = computator.computeRawX(i) - groupWidth / 2;
            boolean showLabels = column.hasLabels() || (column.hasLabelsOnlyForSelected() && i == selectedColumn);
            for (int s = 0; s < values.size(); s++) {
                SubcolumnValue value = values.get(s);
                float top = computator.computeRawY(value.getValue());
                // min and max order the edges, so negative values draw downward from the baseline.
                rect.set(left + s * subWidth, Math.min(top, baseY), left + (s + 1) * subWidth, Math.max(top, baseY));
                paint.setColor(value.getColor());
                canvas.drawRect(rect, paint);
                if (showLabels) {
                    // The label anchors at rect.top, which for a negative bar is the baseline
                    // rather than the bar's end.
                    drawLabel(canvas, column.getFormatter().formatChartValue(value), rect.centerX(), rect.top, value.getColor());
                }
            }
        }
    }

    /**
     * Centres the text above top with a 2 dp gap. The optional background box spans the text width
     * plus 2 dp on each side and one text size plus 2 dp in height. The baseline sits 2 dp above
     * the box bottom.
     */
    private void drawLabel(Canvas canvas, String text, float centerX, float top, int columnColor) {
        float pad = 2 * density;
        float textWidth = textPaint.measureText(text);
        float textSize = textPaint.getTextSize();
        float bottom = top - pad;
        if (data.isValueLabelBackgroundEnabled()) {
            // The automatic background takes the bar's own color so the label matches its bar.
            paint.setColor(data.isValueLabelBackgroundAuto() ? columnColor : data.getValueLabelBackgroundColor());
            canvas.drawRect(centerX - textWidth / 2 - pad, bottom - textSize - pad, centerX + textWidth / 2 + pad, bottom, paint);
        }
        textPaint.setColor(data.getValueLabelTextColor());
        canvas.drawText(text, centerX, bottom - pad, textPaint);
    }

    /**
     * Rounds the tap's distance from x = 0, measured in cells, to the nearest group index. With a
     * 100 px cell and group 0 at 90 px, a tap at 240 gives round(1.5) = 2. The y coordinate is
     * ignored, and the selection is set whether or not value selection is enabled.
     */
    @Override
    protected void onTap(float x, float y) {
        float cell = computator.computeRawX(1) - computator.computeRawX(0);
        int index = cell <= 0 ? -1 : Math.round((x - computator.computeRawX(0)) / cell);
        // An index outside the columns clears the selection.
        selectedColumn = index >= 0 && index < data.getColumns().size() ? index : -1;
        invalidate();
    }
}
