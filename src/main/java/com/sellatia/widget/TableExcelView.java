/*
 * Rebuilds the table on every updateData call: it clears the old rows, then adds one horizontal
 * row per inner list and one equal-weight TextView per cell. Background, text colour and px text
 * size for each row come from the parallel lists by row index. get falls back to a default when a
 * list is null, shorter than the number of rows, or holds null at that index.
 */
package com.sellatia.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 表格：每行等宽单元格，行背景、文字颜色和字号（px）按行给出，单元格有细边框
 */
public class TableExcelView extends LinearLayout {

    public TableExcelView(Context context) {
        this(context, null);
    }

    public TableExcelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void updateData(List<List<CharSequence>> rows, List<Integer> bgColors, List<Integer> textColors, List<Integer> textSizes) {
        removeAllViews();
        int pad = Math.round(10 * getResources().getDisplayMetrics().density);
        for (int r = 0; r < rows.size(); r++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            // Rows may hold different numbers of cells; each row splits its own width evenly among
            // its cells.
            for (CharSequence cell : rows.get(r)) {
                TextView tv = new TextView(getContext());
                tv.setText(cell);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(0, pad, 0, pad);
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(get(bgColors, r, 0xFFFFFFFF));
                // Each cell draws its own 1 px border, so a line between two neighbouring cells is
                // 2 px wide.
                bg.setStroke(1, 0xFFE5E5E5);
                tv.setBackground(bg);
                tv.setTextColor(get(textColors, r, 0xFF131926));
                // The fallback is the TextView's current size in px, truncated to int, so a
                // missing entry keeps the default text size.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, get(textSizes, r, (int) tv.getTextSize()));
                row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private static int get(List<Integer> list, int index, int def) {
        // With a list of size 2, index 3 returns def, and so does a null entry.
        return list != null && index < list.size() && list.get(index) != null ? list.get(index) : def;
    }
}
