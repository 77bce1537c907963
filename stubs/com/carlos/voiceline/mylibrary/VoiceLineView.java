// Stand-in for VoiceLineView (not served here): a row of bars whose height follows the last volume (0-100).
package com.carlos.voiceline.mylibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VoiceLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int volume;

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library, this stub reads none of its styled attributes from attrs and always
        // paints this one fixed blue.
        paint.setColor(0xFF2196F3);
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int bars = 20;
        float w = getWidth() / (bars * 2f), mid = getHeight() / 2f;
        for (int i = 0; i < bars; i++) {
            float h = Math.max(2, mid * volume / 100f * (float) Math.sin(Math.PI * (i + 0.5) / bars));
            canvas.drawRect((2 * i + 0.5f) * w, mid - h, (2 * i + 1.5f) * w, mid + h, paint);
        }
    }
}
