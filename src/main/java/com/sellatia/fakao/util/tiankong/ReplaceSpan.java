package com.sellatia.fakao.util.tiankong;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

/**
 * One blank of a fill-in text: drawn as the user's answer (mText) over an underline, at least as
 * wide as the "____" it replaces. A checked blank has a blue underline, a wrong one red text.
 */
public class ReplaceSpan extends ReplacementSpan {

    public interface OnClickListener {
        void OnClick(TextView v, int id, ReplaceSpan span);
    }

    /** 用户在这个空里填的内容 */
    public String mText = "";
    /** 第几个空，从 0 开始 */
    public final int id;
    boolean checked;
    boolean red;
    /** 最近一次排版的宽度 */
    float width;
    private final float minWidth;
    private final int textColor;

    ReplaceSpan(int id, float minWidth, int textColor) {
        this.id = id;
        this.minWidth = minWidth;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float textWidth = TextUtils.isEmpty(mText) ? 0 : paint.measureText(mText);
        width = Math.max(minWidth, textWidth + paint.getTextSize() / 2);
        return (int) Math.ceil(width);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int oldColor = paint.getColor();
        if (!TextUtils.isEmpty(mText)) {
            paint.setColor(red ? Color.parseColor("#F23C3C") : textColor);
            canvas.drawText(mText, x + paint.getTextSize() / 4, y, paint);
        }
        paint.setColor(checked ? Color.parseColor("#1A8FF6") : textColor);
        float lineY = y + paint.getFontMetrics().descent / 2 + 1;
        float oldStroke = paint.getStrokeWidth();
        paint.setStrokeWidth(checked ? 3 : 2);
        canvas.drawLine(x, lineY, x + width, lineY, paint);
        paint.setStrokeWidth(oldStroke);
        paint.setColor(oldColor);
    }
}
