/*
 * Lays out one equal-width, centred column per Data entry in a single horizontal row and exposes
 * the row as a bitmap through ShareBottomView.render. The list is read only once, in the
 * constructor, so later changes to it or to its entries never reach the row. An empty list gives
 * an empty padded strip.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Row of totals for the shared diary picture: each entry shows its count with unit over its name.
 */
public class ShareTotalDataView extends LinearLayout {

    public static class Data {
        private String name;
        private String unit;
        private int count;

        public void setName(String name) {
            this.name = name;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    public ShareTotalDataView(Context context, List<Data> list) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        for (Data data : list) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#333333"));
            // Count and unit are joined with no space and a newline puts the name beneath; count
            // 5, unit "x" and name "y" give "5x" over "y".
            tv.setText(data.count + data.unit + "\n" + data.name);
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public Bitmap createViewImage() {
        return ShareBottomView.render(this);
    }
}
