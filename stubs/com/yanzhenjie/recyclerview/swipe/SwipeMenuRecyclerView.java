// Stand-in for recyclerview-swipe 1.1.4 (support-library based) on androidx, handing on to com.yanzhenjie.recyclerview:x.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class SwipeMenuRecyclerView extends SwipeRecyclerView {

    /**
     * Only this two-argument constructor exists here, so the view can be inflated from layout XML
     * but not built from a context alone, unlike the library's view.
     */
    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(final SwipeMenuCreator creator) {
        setSwipeMenuCreator(new com.yanzhenjie.recyclerview.SwipeMenuCreator() {
            @Override
            public void onCreateMenu(com.yanzhenjie.recyclerview.SwipeMenu leftMenu, com.yanzhenjie.recyclerview.SwipeMenu rightMenu, int position) {
                creator.onCreateMenu(new SwipeMenu(leftMenu), new SwipeMenu(rightMenu), position);
            }
        });
    }

    public void setSwipeMenuItemClickListener(final SwipeMenuItemClickListener listener) {
        setOnItemMenuClickListener(new com.yanzhenjie.recyclerview.OnItemMenuClickListener() {
            @Override
            public void onItemClick(com.yanzhenjie.recyclerview.SwipeMenuBridge menuBridge, int position) {
                listener.onItemClick(new SwipeMenuBridge(menuBridge), position);
            }
        });
    }

    public void setSwipeItemClickListener(SwipeItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void setSwipeItemLongClickListener(SwipeItemLongClickListener listener) {
        setOnItemLongClickListener(listener);
    }
}
