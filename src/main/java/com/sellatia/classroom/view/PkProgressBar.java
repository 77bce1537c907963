/*
 * Draws a horizontal bar as a background track with a progress fill on top, each built from a
 * rectangle plus filled circles that form rounded ends. Values come from XML attributes at
 * construction; after that the setters change them and call invalidate. onDraw then paints the
 * background first and the progress over it. showRadius selects which ends are rounded, and
 * reverse makes the fill grow from the right. Width and height are trimmed to even numbers so half
 * the height is a whole pixel for the end circles.
 */
package com.sellatia.classroom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sellatia.classroom.R;

/**
 * pk进度条
 */
public class PkProgressBar extends View {
    /**
     * 最大值
     */
    private int max;
    /**
     * 当前进度值
     */
    private int progress;
    /**
     * 0:两边，1:左边，2:右边
     */
    private int showRadius = 0;
    /**
     * 设置右边为起始并且翻转图象
     */
    private boolean reverse = false;
    /**
     * 背景颜色
     */
    private int bgColor;
    /**
     * 进度颜色
     */
    private int progressColor;
    /**
     * 圆角大小
     */
    private int radius;
    /**
     * Both paints use fill style and antialiasing and are created once in initPaints, with colors
     * read from the attributes.
     */
    Paint progressPaint;
    Paint bgPaint;

    public PkProgressBar(Context context) {
        super(context);
        init(context, null);
    }

    public PkProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PkProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        initAttrs(context, attrs);
        initPaints();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, every value falls back to the
        // defaults below: max 100, progress 0, radius 20 px. The TypedArray is recycled once all
        // values are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PkProgressBar);
        max = a.getInteger(R.styleable.PkProgressBar_ppb_max, 100);
        progress = a.getInteger(R.styleable.PkProgressBar_ppb_progress, 0);
        bgColor = a.getColor(R.styleable.PkProgressBar_ppb_bg_color, 0xffeeeeee);
        progressColor = a.getColor(R.styleable.PkProgressBar_ppb_progress_color, 0xfff64d4d);
        radius = a.getDimensionPixelSize(R.styleable.PkProgressBar_ppb_radius, 20);
        showRadius = a.getInteger(R.styleable.PkProgressBar_ppb_show_radius, 0);
        reverse = a.getBoolean(R.styleable.PkProgressBar_ppb_reverse, false);
        a.recycle();
    }

    private void initPaints() {
        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);

        bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawProgress(canvas);
    }

    private void drawBackground(Canvas canvas) {
        int height = getHeight();
        //宽高是奇数需要调成偶数
        if (height % 2 != 0) {
            // Example: a 201x21 view is drawn as 200x20, so the end circles get a radius of 10.
            height -= 1;
        }
        int width = getWidth();
        //宽高是奇数需要调成偶数
        if (width % 2 != 0) {
            width -= 1;
        }
        RectF rectF;
        switch (showRadius) {
            case 1:
                canvas.drawCircle(height / 2, height / 2, height / 2, bgPaint);
                rectF = new RectF(height / 2, 0, width, height);
                break;
            case 2:
                canvas.drawCircle(width - height / 2, height / 2, height / 2, bgPaint);
                rectF = new RectF(0, 0, width - height / 2, height);
                break;
            case 0:
            default:
                // Both ends get a circle of radius height/2, and the rectangle spans between their
                // centers. For 200x20 the circles sit at x 10 and 190, and the rectangle covers 10
                // to 190.
                canvas.drawCircle(height / 2, height / 2, height / 2, bgPaint);
                canvas.drawCircle(width - height / 2, height / 2, height / 2, bgPaint);
                rectF = new RectF(height / 2, 0, width - height / 2, height);
                break;
        }
        canvas.drawRect(rectF, bgPaint);

    }

    private void drawProgress(Canvas canvas) {
        //宽是奇数需要调成偶数
        int width = getWidth();
        if (width % 2 != 0) {
            width -= 1;
        }
        float fraction;
        // A max of zero or less gives an empty fill instead of a division by zero. Progress above
        // max is not clamped, so fraction can exceed 1.
        if (max > 0) {
            fraction = progress * 1.0f / max;
        } else {
            fraction = 0;
        }
        int height = getHeight();
        //宽高是奇数需要调成偶数
        if (height % 2 != 0) {
            height -= 1;
        }
        //扣除两边
        float realWidth = (width - height) * fraction;
        //重新设置颜色
        progressPaint.setColor(progressColor);
        // realWidth is how far the fill travels: the full width minus one height taken by the two
        // half-circle ends. For 200x20 at 50 of 100 it is (200 - 20) * 0.5 = 90.
        RectF rectF;
        switch (showRadius) {
            case 1:
                if (reverse) {
                    // The reversed fill grows from the right: its left edge is at width -
                    // realWidth + height/2. For 200x20 at half progress the circle sits at 120 and
                    // the rectangle covers 120 to 200.
                    canvas.drawCircle(width - realWidth + height / 2, height / 2, height / 2, progressPaint);
                    rectF = new RectF(width - realWidth + height / 2, 0, width, height);
                } else {
                    canvas.drawCircle(height / 2, height / 2, height / 2, progressPaint);
                    rectF = new RectF(height / 2, 0, height / 2 + (width - height / 2) * fraction, height);
                }
                break;
            case 2:
                if (reverse) {
                    canvas.drawCircle(width - height / 2, height / 2, height / 2, progressPaint);
                    rectF = new RectF(width - realWidth, 0, width, width - height / 2);
                } else {
                    canvas.drawCircle(height / 2 + realWidth, height / 2, height / 2, progressPaint);
                    rectF = new RectF(0, 0, height / 2 + realWidth, height);
                }
                break;
            case 0:
            default:
                // A fixed circle at x 10 and a moving circle at 10 + realWidth are joined by a
                // rectangle. In the 200x20 example at half progress the fill spans 10 to 100, and
                // at full progress the moving circle reaches 190, matching the track's right end.
                canvas.drawCircle(height / 2, height / 2, height / 2, progressPaint);
                canvas.drawCircle(height / 2 + realWidth, height / 2, height / 2, progressPaint);
                rectF = new RectF(height / 2, 0, height / 2 + realWidth, height);
                break;
        }
        canvas.drawRect(rectF, progressPaint);

    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        // invalidate only schedules a redraw. The view's size does not depend on these values, so
        // no new layout is requested.
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getShowRadius() {
        return showRadius;
    }

    public void setShowRadius(int showRadius) {
        this.showRadius = showRadius;
        invalidate();
    }

    public boolean isReverse() {
        return reverse;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
        invalidate();
    }
}
