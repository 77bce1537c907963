/*
 * Adds an alignment mode that centres the drawable on the font's vertical middle; any other
 * alignment falls through to ImageSpan. getSize widens the line metrics so that a drawable taller
 * than the font is not clipped. draw then shifts the canvas so that the drawable's centre meets
 * the text's centre.
 */
package com.sellatia.fakao.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span that can sit centred on the text line (ALIGN_FONTCENTER) instead of on the
 * baseline or bottom.
 */
public class CenterImageSpan extends ImageSpan {

    public static final int ALIGN_FONTCENTER = 2;

    public CenterImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (mVerticalAlignment != ALIGN_FONTCENTER) {
            return super.getSize(paint, text, start, end, fm);
        }
        Drawable d = getDrawable();
        android.graphics.Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = rect.bottom - rect.top;
            // Example: ascent -30 and descent 10 give a centre of -10. A 40 px drawable then sets
            // ascent to -30 and descent to 10.
            int centerY = pfm.ascent + fontHeight / 2;
            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.descent = centerY + drHeight / 2;
            fm.bottom = fm.descent;
        }
        // The width is the right edge of the bounds, so the drawable must have its bounds set
        // before the span is measured, as AssetsUtil does.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (mVerticalAlignment != ALIGN_FONTCENTER) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable d = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline, and half of descent plus ascent is the font's middle relative to it.
        // Subtracting half the drawable's height gives the top edge that centres the drawable
        // there.
        int transY = y + (fm.descent + fm.ascent) / 2 - d.getBounds().bottom / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
