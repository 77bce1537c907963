/*
 * Describes one polyline for LineChartView: its points and how to stroke, fill, mark and label
 * them. Setters return this for chaining. Sizes are multiplied by screen density when drawn.
 */
package com.sellatia.widget.hellocharts.model;

import android.graphics.PathEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条折线及其样式；尺寸单位为 dp
 */
public class Line {
    /**
     * Points are joined in list order, not sorted by x; the list is kept by reference.
     */
    private List<PointValue> values;
    private int color = 0xFF33B5E5;
    private int pointColor = 0xFF33B5E5;
    /**
     * Cubic joins each pair of points with a curve whose control points sit at the horizontal
     * midpoint, so each segment starts and ends flat.
     */
    private boolean cubic;
    /**
     * The filled area reaches down to the bottom of the content rectangle, not to y = 0.
     */
    private boolean filled;
    /**
     * Takes effect only when filled. The fill then fades from the area alpha at the content top to
     * fully transparent at the bottom.
     */
    private boolean hasGradientToTransparent;
    private boolean hasPoints = true;
    private boolean hasLabels;
    /**
     * A selected point is drawn 1.5 times larger, and labels sit two radii above each point.
     */
    private int pointRadius = 6;
    private int strokeWidth = 3;
    /**
     * Replaces the alpha byte of the line color for the fill only; the stroke keeps its own alpha.
     */
    private int areaTransparency = 64;
    /**
     * Applied to the stroke only, never to the fill or the dots.
     */
    private PathEffect pathEffect;

    public Line(List<PointValue> values) {
        // Null becomes an empty list, which the view skips when drawing.
        this.values = values == null ? new ArrayList<PointValue>() : values;
    }

    public List<PointValue> getValues() {
        return values;
    }

    public int getColor() {
        return color;
    }

    public Line setColor(int color) {
        this.color = color;
        return this;
    }

    public int getPointColor() {
        return pointColor;
    }

    public Line setPointColor(int pointColor) {
        this.pointColor = pointColor;
        return this;
    }

    public boolean isCubic() {
        return cubic;
    }

    public Line setCubic(boolean cubic) {
        this.cubic = cubic;
        return this;
    }

    public boolean isFilled() {
        return filled;
    }

    public Line setFilled(boolean filled) {
        this.filled = filled;
        return this;
    }

    public boolean hasGradientToTransparent() {
        return hasGradientToTransparent;
    }

    public Line setHasGradientToTransparent(boolean hasGradientToTransparent) {
        this.hasGradientToTransparent = hasGradientToTransparent;
        return this;
    }

    public boolean hasPoints() {
        return hasPoints;
    }

    public Line setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    public Line setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public int getPointRadius() {
        return pointRadius;
    }

    public Line setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        return this;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public Line setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    /**
     * 填充区域透明度 0 到 255
     */
    public int getAreaTransparency() {
        return areaTransparency;
    }

    public Line setAreaTransparency(int areaTransparency) {
        this.areaTransparency = areaTransparency;
        return this;
    }

    public PathEffect getPathEffect() {
        return pathEffect;
    }

    public Line setPathEffect(PathEffect pathEffect) {
        this.pathEffect = pathEffect;
        return this;
    }
}
