/*
 * Draws a run of text over a rounded background, filled with a solid colour or a gradient, and
 * widens the text by hBorder on each side. The constructors turn colour resource IDs into colour
 * values and convert the padding from dp to pixels. getSize reports the padded width so layout
 * leaves room. draw paints the background and then the text with the same Paint, and restores that
 * Paint's colour at the end.
 */
package com.sellatia.fakao.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import androidx.annotation.NonNull;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

public class RoundBackgroundColorSpan extends ReplacementSpan {
    Context context;
    /**
     * bgColor2 stays 0 unless the gradient constructor is used, and draw treats 0 as no gradient.
     */
    private int bgColor;
    private int bgColor2;
    private int textColor;
    /**
     * border is a fixed 2 dp used as the vertical inset, the corner radius and the text lift;
     * hBorder is the horizontal padding on each side.
     */
    int border;
    int hBorder;


    /**
     * Constructor
     *
     * @param textColor  text color
     * @param bgColor    background color
     */
    public RoundBackgroundColorSpan(Context context, int textColor, int bgColor) {
        super();
        this.context = context;
        this.bgColor = context.getResources().getColor(bgColor);
        this.textColor = context.getResources().getColor(textColor);
        border = DeviceUtil.dp2px(context, 2);
        hBorder = DeviceUtil.dp2px(context, 2);
    }

    public RoundBackgroundColorSpan(Context context, int textColor, int bgColor, int h_pad) {
        super();
        this.context = context;
        this.bgColor = context.getResources().getColor(bgColor);
        this.textColor = context.getResources().getColor(textColor);
        border = DeviceUtil.dp2px(context, 2);
        hBorder = DeviceUtil.dp2px(context, h_pad);
    }


    /**
     * Gradient form: the fill runs from bgColor1 to bgColor2 and orgColor is the text colour. If
     * bgColor2 resolves to the value 0, a solid bgColor1 is drawn instead.
     */
    public RoundBackgroundColorSpan(Context context, int bgColor1, int bgColor2, int orgColor, int h_pad) {
        super();
        this.context = context;
        this.bgColor = context.getResources().getColor(bgColor1);
        this.bgColor2 = context.getResources().getColor(bgColor2);
        this.textColor = context.getResources().getColor(orgColor);
        border = DeviceUtil.dp2px(context, 2);
        hBorder = DeviceUtil.dp2px(context, h_pad);
    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Returns text width plus padding on both sides, so 40 px of text with an hBorder of 6 px
        // reserves 52 px; fm is left untouched.
        return ((int) paint.measureText(text, start, end)) + hBorder * 2;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The caller's paint colour is saved here and restored at the end, because the same Paint
        // is used again after this span.
        int color = paint.getColor();
        // The gradient runs horizontally from the canvas origin to the right edge of the
        // background.
        if (bgColor2 != 0) {
            //渐变色
            final Shader shader = new LinearGradient(0, 0,
                    ((int) paint.measureText(text, start, end)) + hBorder * 2 + x, 0 - top
                    , bgColor, bgColor2, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        } else {
            paint.setColor(bgColor);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float mHeight = fm.descent - fm.ascent;

        float mWidth = paint.getTextSize();

        // The background height is 79% of the text size; COMPLEX_UNIT_PX returns the value
        // unchanged.
        float mBgHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mWidth * 0.79f, context.getResources().getDisplayMetrics());
        // top1 places a box of that height centred on the font's ascent-to-descent band, but only
        // its bottom edge is used; the top edge stays at top plus border.
        float top1 = y + (mHeight - mBgHeight) / 2 + fm.ascent;
        canvas.drawRoundRect(new RectF(x, top + border,
                        ((int) paint.measureText(text, start, end)) + hBorder * 2 + x,
                        top1 + mBgHeight + border * 0.5f),
                border, border, paint);

        // The shader must be cleared before drawing the text, or the glyphs would be painted with
        // the gradient.
        paint.setShader(null);
        paint.setColor(textColor);
        // Text over a gradient is lifted by one and a half borders instead of one, in integer
        // pixels, so a border of 6 gives 9.
        if (bgColor2 != 0) {
            canvas.drawText(text, start, end, x + hBorder, y - border * 3 / 2, paint);
        } else {
            canvas.drawText(text, start, end, x + hBorder, y - border, paint);
        }
        paint.setColor(color);
    }
}
