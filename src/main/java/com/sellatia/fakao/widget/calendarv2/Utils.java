/*
 * Converts dp to pixels, rounding to the nearest value: 3dp at density 1.5 gives 5px.
 */
package com.sellatia.fakao.widget.calendarv2;

import android.content.Context;

public class Utils {

    public static int dpi2px(Context context, float dpi) {
        return (int) (context.getResources().getDisplayMetrics().density * dpi + 0.5f);
    }
}
