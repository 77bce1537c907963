// Stand-in for recyclerview-swipe 1.1.4 (support-library based) on androidx, handing on to com.yanzhenjie.recyclerview:x.
package com.yanzhenjie.recyclerview.swipe.widget;

/** Divider of the given color and size between the rows of a list. */
public class ListItemDecoration extends com.yanzhenjie.recyclerview.widget.DefaultItemDecoration {

    public ListItemDecoration(int color, int width, int height) {
        super(color, width, height);
    }
}
