// Stand-in for recyclerview-swipe 1.1.4 (support-library based) on androidx, handing on to com.yanzhenjie.recyclerview:x.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;

public class SwipeMenuItem extends com.yanzhenjie.recyclerview.SwipeMenuItem {

    public SwipeMenuItem(Context context) {
        super(context);
    }
}
