/*
 * Base chart View that lays out a content rectangle, draws the axes and routes touches, while
 * subclasses supply the data range, axes, data drawing and tap handling. onDataChanged fills
 * maximumViewport from the data and copies it into the computator's current viewport, which every
 * pixel conversion uses. Each onDraw recomputes the content rectangle from padding and axis label
 * sizes, then draws the Y axis, the X axis and the data in that order. Touches either claim the
 * whole gesture from the parent or, in container-scroll mode, hand drags in the container's
 * direction back to it.
 */
package com.sellatia.widget.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sellatia.widget.hellocharts.gesture.ContainerScrollType;
import com.sellatia.widget.hellocharts.model.Axis;
import com.sellatia.widget.hellocharts.model.AxisValue;
import com.sellatia.widget.hellocharts.model.Viewport;

import java.util.List;

/**
 * 图表公共部分：视口、坐标轴和点击。子类给出数据范围并绘制数据。
 */
public abstract class AbstractChartView extends View {

    /**
     * Number of intervals between automatic Y ticks, which gives six labels from bottom to top.
     */
    private static final int AUTO_Y_TICKS = 5;

    protected final float density;
    /**
     * Shared with subclasses; holds the content rectangle and the current viewport that every
     * coordinate conversion reads.
     */
    protected final ChartComputator computator = new ChartComputator();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Range computed from the data; it is only ever handed out as a copy.
     */
    private final Viewport maximumViewport = new Viewport();
    /**
     * When false, touches go to View's default handling and taps never reach onTap.
     */
    private boolean interactive = true;
    private boolean zoomEnabled = true;
    private boolean containerScrollEnabled;
    private ContainerScrollType containerScrollType;
    /**
     * Read by subclasses to decide whether a tap marks a selection.
     */
    protected boolean valueSelectionEnabled;
    /**
     * Touch-down position, compared on move and up to tell drags from taps.
     */
    private float downX, downY;

    public AbstractChartView(Context context) {
        this(context, null);
    }

    public AbstractChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    /**
     * 由数据计算的显示范围
     */
    protected abstract void calculateDataViewport(Viewport out);

    protected abstract Axis getAxisX();

    protected abstract Axis getAxisY();

    protected abstract void drawData(Canvas canvas);

    /**
     * 点击图表内 (x, y) 像素处
     */
    protected abstract void onTap(float x, float y);

    /**
     * 数据顶部额外留出的像素（如数值标签）
     */
    protected float getTopExtra() {
        return 0;
    }

    /**
     * Subclasses call this after swapping data. It also resets the current viewport to the full
     * data range.
     */
    protected void onDataChanged() {
        calculateDataViewport(maximumViewport);
        computator.currentViewport.set(maximumViewport);
        invalidate();
    }

    public Viewport getMaximumViewport() {
        return new Viewport(maximumViewport);
    }

    /**
     * Leaves the current viewport alone, and drawing reads only the current viewport, so nothing
     * visible changes until it is set too.
     */
    public void setMaximumViewport(Viewport viewport) {
        maximumViewport.set(viewport);
        invalidate();
    }

    public Viewport getCurrentViewport() {
        return new Viewport(computator.currentViewport);
    }

    public void setCurrentViewport(Viewport viewport) {
        // Copies the fields, so the caller keeps ownership of the passed object.
        computator.currentViewport.set(viewport);
        invalidate();
    }

    public ChartComputator getChartComputator() {
        return computator;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    /**
     * When enabled, drags along type go to the parent; a null type behaves like HORIZONTAL.
     */
    public void setContainerScrollEnabled(boolean enabled, ContainerScrollType type) {
        containerScrollEnabled = enabled;
        containerScrollType = type;
    }

    public void setValueSelectionEnabled(boolean enabled) {
        valueSelectionEnabled = enabled;
    }

    /**
     * Insets by padding plus 8 dp on every side, then reserves label space. The Y axis takes
     * maxLabelChars widths of "0" plus another 8 dp, and the X axis takes 1.5 text heights, or 2.5
     * when tilted. For example, at density 2 with 12-sp Y text, the left edge is padding + 16 + 4
     * × width("0") + 16. The top also adds the subclass's getTopExtra.
     */
    private void computeContentRect() {
        Axis axisY = getAxisY();
        Axis axisX = getAxisX();
        float pad = 8 * density;
        float left = getPaddingLeft() + pad;
        if (axisY != null) {
            textPaint.setTextSize(axisY.getTextSize() * density);
            left += textPaint.measureText("0") * axisY.getMaxLabelChars() + pad;
        }
        float bottom = getHeight() - getPaddingBottom() - pad;
        if (axisX != null) {
            textPaint.setTextSize(axisX.getTextSize() * density);
            bottom -= textPaint.getTextSize() * (axisX.hasTiltedLabels() ? 2.5f : 1.5f);
        }
        // Leaves textPaint at the last axis text size; the drawing code sets the size again before
        // it uses the paint.
        computator.contentRect.set(left, getPaddingTop() + pad + getTopExtra(), getWidth() - getPaddingRight() - pad, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        computeContentRect();
        // Stops when padding and label space leave no room, so no zero or negative scale reaches
        // the conversions.
        if (computator.contentRect.width() <= 0 || computator.contentRect.height() <= 0) {
            return;
        }
        // Axes come before the data so bars and lines cover the grid lines.
        drawAxisY(canvas, getAxisY());
        drawAxisX(canvas, getAxisX());
        drawData(canvas);
    }

    private void drawAxisX(Canvas canvas, Axis axis) {
        if (axis == null) return;
        float baseY = computator.contentRect.bottom;
        if (axis.hasSeparationLine()) {
            paint.setColor(axis.getLineColor());
            paint.setStrokeWidth(density);
            canvas.drawLine(computator.contentRect.left, baseY, computator.contentRect.right, baseY, paint);
        }
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextSize(axis.getTextSize() * density);
        // Tilted labels are right-aligned so the rotated text ends at its tick instead of
        // straddling it.
        textPaint.setTextAlign(axis.hasTiltedLabels() ? Paint.Align.RIGHT : Paint.Align.CENTER);
        for (AxisValue value : axis.getValues()) {
            float x = computator.computeRawX(value.getValue());
            // Skips ticks more than 1 px outside the content rectangle, such as values outside the
            // current viewport; the 1 px slack keeps edge ticks despite float rounding.
            if (x < computator.contentRect.left - 1 || x > computator.contentRect.right + 1) continue;
            if (axis.hasLines()) {
                paint.setColor(axis.getLineColor());
                canvas.drawLine(x, computator.contentRect.top, x, baseY, paint);
            }
            // The baseline sits 1.2 text heights below the axis line, inside the space
            // computeContentRect reserved.
            float y = baseY + textPaint.getTextSize() * 1.2f;
            if (axis.hasTiltedLabels()) {
                canvas.save();
                // Rotates around the anchor so the right-aligned text rises from lower left and
                // ends at the tick.
                canvas.rotate(-45, x, y);
                canvas.drawText(value.getLabel(), x, y, textPaint);
                canvas.restore();
            } else {
                canvas.drawText(value.getLabel(), x, y, textPaint);
            }
        }
    }

    private void drawAxisY(Canvas canvas, Axis axis) {
        if (axis == null) return;
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextSize(axis.getTextSize() * density);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(axis.getLineColor());
        paint.setStrokeWidth(density);
        float labelX = computator.contentRect.left - 4 * density;
        List<AxisValue> values = axis.getValues();
        // Without explicit ticks, six labels are spread evenly over the current viewport; bottom 0
        // and top 50 give 0, 10, 20, 30, 40, 50.
        if (values.isEmpty()) {
            Viewport vp = computator.currentViewport;
            for (int i = 0; i <= AUTO_Y_TICKS; i++) {
                float v = vp.bottom + vp.height() * i / AUTO_Y_TICKS;
                drawYTick(canvas, axis, v, formatTick(v), labelX);
            }
        } else {
            for (AxisValue value : values) {
                drawYTick(canvas, axis, value.getValue(), value.getLabel(), labelX);
            }
        }
        // Drawn with the paint color and stroke width set at the top of this method.
        if (axis.hasSeparationLine()) {
            canvas.drawLine(computator.contentRect.left, computator.contentRect.top, computator.contentRect.left, computator.contentRect.bottom, paint);
        }
    }

    private void drawYTick(Canvas canvas, Axis axis, float value, String label, float labelX) {
        float y = computator.computeRawY(value);
        if (axis.hasLines()) {
            canvas.drawLine(computator.contentRect.left, y, computator.contentRect.right, y, paint);
        }
        // Adding a third of the text size lowers the baseline so the label sits roughly centred on
        // its grid line.
        canvas.drawText(label, labelX, y + textPaint.getTextSize() / 3, textPaint);
    }

    private static String formatTick(float v) {
        // Whole values print without decimals and others with one decimal; the US locale keeps the
        // separator a dot. So 20.0 gives "20" and 12.5 gives "12.5".
        return v == Math.round(v) ? String.valueOf(Math.round(v)) : String.format(java.util.Locale.US, "%.1f", v);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!interactive) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Without container scroll the chart keeps the whole gesture, so parents cannot
                // intercept it.
                if (!containerScrollEnabled && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Decided again on every move from the total displacement since down. A drag along
                // the container's direction releases the gesture to the parent; any other drag
                // keeps it.
                if (containerScrollEnabled && getParent() != null) {
                    float dx = Math.abs(event.getX() - downX), dy = Math.abs(event.getY() - downY);
                    boolean containerDirection = containerScrollType == ContainerScrollType.VERTICAL ? dy > dx : dx > dy;
                    getParent().requestDisallowInterceptTouchEvent(!containerDirection);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap is an up within 8 dp of the down point on both axes; at density 3 a 20 px
                // move still counts.
                float slop = 8 * density;
                if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop) {
                    onTap(event.getX(), event.getY());
                    // Runs after onTap, so click listeners see the updated selection.
                    performClick();
                }
                return true;
            default:
                // Other actions, including cancel, are consumed without any effect.
                return true;
        }
    }
}
