// Stand-in for recyclerview-swipe 1.1.4 (support-library based) on androidx, handing on to com.yanzhenjie.recyclerview:x.
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {

    private final com.yanzhenjie.recyclerview.SwipeMenuBridge bridge;

    SwipeMenuBridge(com.yanzhenjie.recyclerview.SwipeMenuBridge bridge) {
        this.bridge = bridge;
    }

    /** Index of the clicked item within its menu. */
    public int getPosition() {
        return bridge.getPosition();
    }

    public void closeMenu() {
        bridge.closeMenu();
    }
}
