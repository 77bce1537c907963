package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

/**
 * Answer text that marks each scored keyword with its score, drawn just above the keyword (the
 * caller sets double line spacing to leave room).
 */
public class CusTextView extends AppCompatTextView {
    private List<ResolveData> data;
    private final Paint scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static class ResolveData {
        private final String keyWord;
        private final String score;

        public ResolveData(String keyWord, String score) {
            this.keyWord = keyWord;
            this.score = score;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public String getScore() {
            return score;
        }
    }

    public CusTextView(Context context) {
        super(context);
    }

    public CusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDate(List<ResolveData> data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        if (data == null || layout == null) {
            return;
        }
        scorePaint.setColor(Color.parseColor("#1A8FF6"));
        scorePaint.setTextSize(getTextSize() * 0.6f);
        String text = getText().toString();
        for (ResolveData d : data) {
            if (d.getKeyWord() == null || d.getKeyWord().isEmpty()) {
                continue;
            }
            int index = text.indexOf(d.getKeyWord());
            if (index < 0) {
                continue;
            }
            int line = layout.getLineForOffset(index);
            float x = layout.getPrimaryHorizontal(index) + getPaddingLeft();
            float y = layout.getLineTop(line) + getPaddingTop() + scorePaint.getTextSize();
            canvas.drawText("+" + d.getScore(), x, y, scorePaint);
        }
    }
}
