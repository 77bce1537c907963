// Stand-in for SwipeMenuListView (not served here): one button of a row's swipe menu.
package com.baoyz.swipemenulistview;

import android.content.Context;

public class SwipeMenuItem {
    int icon, width;
    String title;

    public SwipeMenuItem(Context context) {
    }

    public void setIcon(int resId) {
        icon = resId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
