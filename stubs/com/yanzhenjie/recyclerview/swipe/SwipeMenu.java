// Stand-in for recyclerview-swipe 1.1.4 (support-library based) on androidx, handing on to com.yanzhenjie.recyclerview:x.
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenu {

    private final com.yanzhenjie.recyclerview.SwipeMenu menu;

    SwipeMenu(com.yanzhenjie.recyclerview.SwipeMenu menu) {
        this.menu = menu;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menu.addMenuItem(item);
    }
}
