// Stand-in for SmartGuide (not served here): dp to px.
package aiven.guide.view.util;

import android.content.Context;

public class SmartUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
