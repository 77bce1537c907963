/*
 * Line chart that maps each PointValue through ChartComputator and, for each line, draws an
 * optional filled area, the stroke, point dots and value labels. setLineChartData resets the
 * selection and recomputes the viewport as the bounding box of all points. A tap finds the nearest
 * point within 24 dp across all lines; it enlarges that dot when value selection is enabled and
 * reports the point to the listener. The shared path field is rebuilt for each line, so one line
 * is finished before the next is built.
 */
package com.sellatia.widget.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.sellatia.widget.hellocharts.listener.LineChartOnValueSelectListener;
import com.sellatia.widget.hellocharts.model.Axis;
import com.sellatia.widget.hellocharts.model.Line;
import com.sellatia.widget.hellocharts.model.LineChartData;
import com.sellatia.widget.hellocharts.model.PointValue;
import com.sellatia.widget.hellocharts.model.Viewport;

import java.util.List;

/**
 * 折线图：折线（可平滑、填充、虚线）、数据点，点击选中最近的点
 */
public class LineChartView extends AbstractChartView {

    private LineChartData data = new LineChartData();
    private LineChartOnValueSelectListener listener;
    private final Path path = new Path();
    /**
     * -1 means no point is selected; the selected dot is drawn 1.5 times larger.
     */
    private int selectedLine = -1, selectedPoint = -1;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLineChartData(LineChartData data) {
        this.data = data == null ? new LineChartData() : data;
        selectedLine = selectedPoint = -1;
        onDataChanged();
    }

    public LineChartData getLineChartData() {
        return data;
    }

    public void setOnValueTouchListener(LineChartOnValueSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Bounding box of all points across all lines; unlike the column chart it does not force y = 0
     * into range.
     */
    @Override
    protected void calculateDataViewport(Viewport out) {
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Line line : data.getLines()) {
            for (PointValue p : line.getValues()) {
                minX = Math.min(minX, p.getX());
                maxX = Math.max(maxX, p.getX());
                minY = Math.min(minY, p.getY());
                maxY = Math.max(maxY, p.getY());
            }
        }
        // With no points, min stays above max, so the range falls back to a 0..1 square.
        if (minX > maxX) {
            minX = minY = 0;
            maxX = maxY = 1;
        }
        out.left = minX;
        // A single x or y value is widened by 1. A lone point (3, 5) gives x 3..4 and y 5..6 and
        // is drawn at the bottom-left corner.
        out.right = maxX == minX ? minX + 1 : maxX;
        out.bottom = minY;
        out.top = maxY == minY ? minY + 1 : maxY;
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
        List<Line> lines = data.getLines();
        for (int l = 0; l < lines.size(); l++) {
            Line line = lines.get(l);
            List<PointValue> values = line.getValues();
            if (values.isEmpty()) continue;
            // Fills the shared path field; the fill below copies it before closing.
            buildPath(values, line.isCubic());
            if (line.isFilled()) {
                // A copy, so closing the area leaves the stroked path open.
                Path area = new Path(path);
                float baseY = computator.contentRect.bottom;
                // Drops to the content bottom under the last point, then under the first, wherever
                // y = 0 falls.
                area.lineTo(computator.computeRawX(values.get(values.size() - 1).getX()), baseY);
                area.lineTo(computator.computeRawX(values.get(0).getX()), baseY);
                area.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setPathEffect(null);
                // Keeps the line's RGB and uses areaTransparency as alpha, so 0xFF33B5E5 with 64
                // becomes 0x4033B5E5.
                int areaColor = (line.getColor() & 0x00FFFFFF) | (line.getAreaTransparency() << 24);
                if (line.hasGradientToTransparent()) {
                    // Vertical gradient from the area color at the content top to the same RGB at
                    // zero alpha at the bottom.
                    paint.setShader(new LinearGradient(0, computator.contentRect.top, 0, baseY, areaColor, areaColor & 0x00FFFFFF, Shader.TileMode.CLAMP));
                } else {
                    paint.setColor(areaColor);
                }
                canvas.drawPath(area, paint);
                // The shader is cleared so the stroke and dots use plain colors.
                paint.setShader(null);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(line.getStrokeWidth() * density);
            paint.setColor(line.getColor());
            // The effect is set only for the stroke and removed right after, so dots and later
            // lines draw solid.
            paint.setPathEffect(line.getPathEffect());
            canvas.drawPath(path, paint);
            paint.setPathEffect(null);
            if (line.hasPoints()) {
                paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < values.size(); i++) {
                    PointValue p = values.get(i);
                    float r = line.getPointRadius() * density * (l == selectedLine && i == selectedPoint ? 1.5f : 1f);
                    paint.setColor(line.getPointColor());
                    canvas.drawCircle(computator.computeRawX(p.getX()), computator.computeRawY(p.getY()), r, paint);
                }
            }
            if (line.hasLabels()) {
                textPaint.setColor(line.getColor());
                textPaint.setTextAlign(Paint.Align.CENTER);
                for (PointValue p : values) {
                    // Labels print the raw y through String.valueOf, so 5 shows as "5.0"; they use
                    // whatever text size textPaint last had.
                    canvas.drawText(String.valueOf(p.getY()), computator.computeRawX(p.getX()),
                            computator.computeRawY(p.getY()) - line.getPointRadius() * density * 2, textPaint);
                }
            }
        }
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Rebuilds path in pixels, joining points in list order. Cubic segments place both control
     * points at the horizontal midpoint, one at the previous y and one at the current y, giving
     * S-shaped joins with flat ends.
     */
    private void buildPath(List<PointValue> values, boolean cubic) {
        path.reset();
        float prevX = 0, prevY = 0;
        for (int i = 0; i < values.size(); i++) {
            float x = computator.computeRawX(values.get(i).getX());
            float y = computator.computeRawY(values.get(i).getY());
            if (i == 0) {
                path.moveTo(x, y);
            } else if (cubic) {
                float midX = (prevX + x) / 2;
                path.cubicTo(midX, prevY, midX, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
    }

    @Override
    protected void onTap(float x, float y) {
        // Nothing happens when taps neither select nor notify anyone.
        if (!valueSelectionEnabled && listener == null) return;
        // Only points within 24 dp count. A point must be strictly closer to win, so on a tie the
        // earlier line and point keep it.
        float best = 24 * density;
        int bestLine = -1, bestPoint = -1;
        List<Line> lines = data.getLines();
        for (int l = 0; l < lines.size(); l++) {
            List<PointValue> values = lines.get(l).getValues();
            for (int i = 0; i < values.size(); i++) {
                float dx = computator.computeRawX(values.get(i).getX()) - x;
                float dy = computator.computeRawY(values.get(i).getY()) - y;
                float d = (float) Math.sqrt(dx * dx + dy * dy);
                if (d < best) {
                    best = d;
                    bestLine = l;
                    bestPoint = i;
                }
            }
        }
        if (bestLine >= 0) {
            if (valueSelectionEnabled) {
                selectedLine = bestLine;
                selectedPoint = bestPoint;
                invalidate();
            }
            // The listener gets the indices and the PointValue even when selection drawing is off.
            if (listener != null) listener.onValueSelected(bestLine, bestPoint, lines.get(bestLine).getValues().get(bestPoint));
        } else {
            // A miss clears any selection, even with selection disabled, and tells the listener of
            // the deselect.
            selectedLine = selectedPoint = -1;
            invalidate();
            if (listener != null) listener.onValueDeselected();
        }
    }
}
