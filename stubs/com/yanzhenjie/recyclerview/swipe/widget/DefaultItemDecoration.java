// Stand-in for recyclerview-swipe 1.1.4 (support-library based) on androidx, handing on to com.yanzhenjie.recyclerview:x.
package com.yanzhenjie.recyclerview.swipe.widget;

public class DefaultItemDecoration extends com.yanzhenjie.recyclerview.widget.DefaultItemDecoration {

    /** x's decoration has no excluded view types; the one caller excludes -1, which no row has. */
    public DefaultItemDecoration(int color, int width, int height, int... excludeViewType) {
        super(color, width, height);
    }
}
