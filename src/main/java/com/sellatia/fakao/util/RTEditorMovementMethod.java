/*
 * Makes ClickableSpan ranges in a TextView respond to taps, while arrow-key cursor movement and
 * other touches behave as usual. onTouchEvent maps the touch to a character offset with
 * getCharIndexAt. That method rebuilds the touched line's glyph widths, adding leading margins and
 * rescaling AbsoluteSizeSpan runs, then walks them up to the touch x. One shared instance and one
 * shared Rect are used, and the Rect is guarded by synchronizing on it.
 */
package com.sellatia.fakao.util;

import android.graphics.Rect;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.LeadingMarginSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 自定义点击事件：触摸到ClickableSpan时触发其点击事件，其余触摸交给ArrowKeyMovementMethod处理
 */
public class RTEditorMovementMethod extends ArrowKeyMovementMethod {

    private static RTEditorMovementMethod sInstance;

    /**
     * Reused for every line-bounds check instead of allocating one per touch.
     */
    private static Rect sLineBounds = new Rect();

    /**
     * Lazily creates a single instance; synchronized so two threads cannot each create one.
     */
    public static synchronized MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new RTEditorMovementMethod();
        }

        return sInstance;
    }


    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int off;

            if ((off = getCharIndexAt(widget, event)) != -1) {
                // Only the first span covering the touched character is used.
                ClickableSpan[] links = buffer.getSpans(off, off + 1, ClickableSpan.class);

                if (links.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        // The click fires on release, while the earlier press selected the span's
                        // whole range; either way the event is consumed.
                        links[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(links[0]),
                                buffer.getSpanEnd(links[0]));
                    }

                    return true;

                }
            }
        }

        // Other actions, and touches on plain text, go to the arrow-key behaviour.
        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * Returns the character index of the text displayed in the speicified
     * TextView at a contact point in the specified MotionEvent.
     *
     * @param widget the TextView to check against
     * @param event  contains the x, y coordinates at where the touch occurred
     * @return an integer representing the character index if found
     * (otherwise, -1)
     */
    private int getCharIndexAt(TextView widget, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Converts the touch into layout coordinates by removing padding and adding scroll.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);

        synchronized (sLineBounds) {
            layout.getLineBounds(line, sLineBounds);

            // A point outside the line's bounds hits no character.
            if (!sLineBounds.contains(x, y)) {
                return -1;
            }
        }

        Spanned spanned = (Spanned) widget.getText();
        int lineStart = layout.getLineStart(line);
        int lineEnd = layout.getLineEnd(line);
        int lineSize = lineEnd - lineStart;

        if (lineSize == 0) {
            return -1;
        }

        float[] sizes;
        float restWidth = 0;

        // After taking the subsequence, span offsets are relative to the line start.
        spanned = (Spanned) spanned.subSequence(lineStart, lineEnd);

        final LeadingMarginSpan[] leadingMarginSpans = spanned.getSpans(
                0, lineSize, LeadingMarginSpan.class);

        // Text starts after the summed leading margins, so they are removed from x.
        if (leadingMarginSpans != null) {
            for (LeadingMarginSpan span : leadingMarginSpans) {
                int margin = span.getLeadingMargin(true);
                restWidth += margin;
            }
        }

        x -= restWidth;

        sizes = new float[lineSize];
        TextPaint paint = widget.getPaint();
        paint.getTextWidths(spanned, 0, lineSize, sizes);
        float textSize = widget.getTextSize();
        AbsoluteSizeSpan[] absoluteSpans = spanned.getSpans(0, lineSize, AbsoluteSizeSpan.class);
        if (absoluteSpans != null) {

            for (AbsoluteSizeSpan span : absoluteSpans) {

                // span positions are relative to the line's subsequence
                int start = spanned.getSpanStart(span);
                int end = spanned.getSpanEnd(span);

                float dipSize = span.getSize();

                // For example, a span of size 28 on text of size 14 doubles those glyph widths.
                float factor = dipSize / textSize;

                // Clamped because a span may begin before or end after this line.
                for (int i = Math.max(0, start), n = Math.min(lineSize, end); i < n; i++) {
                    sizes[i] *= factor;
                }
            }
        }

        float width = 0;

        // With widths 10, 10, 10 and x = 15, index 0 fails (10 < 15) and index 1 matches (20 >=
        // 15).
        for (int i = 0; i < lineSize; i++) {
            if (width + sizes[i] >= x) {
                // Returns the index of the hit character, whichever half of it was touched.
                return lineStart + i;
            }

            width += sizes[i];
        }

        // Touches past the end of the line's text return -1.
        return -1;
    }

}
