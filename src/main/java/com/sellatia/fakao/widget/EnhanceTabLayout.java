/*
 * Wraps a scrollable TabLayout built in code inside a frame, offering title-only tab adding and
 * listener registration; getTabLayout gives callers the inner layout for anything else.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.material.tabs.TabLayout;

/**
 * Scrollable TabLayout holder; tabs are added by title.
 */
public class EnhanceTabLayout extends FrameLayout {
    private final TabLayout tabLayout;

    public EnhanceTabLayout(Context context) {
        this(context, null);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabLayout = new TabLayout(context);
        // Scrollable mode lets many titles overflow sideways rather than squeezing them to the
        // width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public void addTab(String title) {
        // Tabs are appended, so their positions follow the order of addTab calls.
        tabLayout.addTab(tabLayout.newTab().setText(title));
    }

    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        tabLayout.addOnTabSelectedListener(listener);
    }
}
