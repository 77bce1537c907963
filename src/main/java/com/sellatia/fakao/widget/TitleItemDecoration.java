/*
 * Reserves space above the first row of each letter group and paints the letter header into it.
 * getItemOffsets and onDraw both use isGroupFirst on the shared data list. That list must
 * therefore stay in the adapter's order and change together with it, or headers land on the wrong
 * rows.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.fakao.entry.IMUser;

import java.util.List;

/**
 * Letter headers for a contact list sorted by pinyin: a header row above the first user of each
 * letter. setShouldDarwColor(false) leaves the header background unfilled.
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The caller's list is kept by reference and read afresh on every layout and draw.
     */
    private final List<IMUser> data;
    private final int titleHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private boolean shouldDrawColor = true;

    public TitleItemDecoration(Context context, List<IMUser> data) {
        this.data = data;
        float density = context.getResources().getDisplayMetrics().density;
        titleHeight = (int) (30 * density);
        paint.setTextSize(14 * density);
    }

    public void setShouldDarwColor(boolean shouldDrawColor) {
        this.shouldDrawColor = shouldDrawColor;
    }

    private boolean isGroupFirst(int position) {
        // A row starts a group when it is the first row or its letter differs from the row above;
        // for letters A, A, B only positions 0 and 2 get a header.
        return position == 0 || !data.get(position).getFirstLetter().equals(data.get(position - 1).getFirstLetter());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Children with no adapter position report a negative value, and positions past the
            // list end are skipped, so data.get never goes out of range.
            if (position < 0 || position >= data.size() || !isGroupFirst(position)) {
                continue;
            }
            // The header fills the gap that getItemOffsets left, ending at the child's top minus
            // its top margin.
            int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
            if (shouldDrawColor) {
                paint.setColor(Color.parseColor("#F5F5F5"));
                c.drawRect(left, bottom - titleHeight, right, bottom, paint);
            }
            String letter = data.get(position).getFirstLetter();
            paint.setColor(Color.parseColor("#999999"));
            paint.getTextBounds(letter, 0, letter.length(), bounds);
            // The baseline is set so the text bounds sit centred in the header height; the x
            // offset of half the header height (15dp) is the left inset.
            c.drawText(letter, left + titleHeight / 2f, bottom - (titleHeight - bounds.height()) / 2f, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position >= 0 && position < data.size() && isGroupFirst(position)) {
            outRect.set(0, titleHeight, 0, 0);
        }
    }
}
