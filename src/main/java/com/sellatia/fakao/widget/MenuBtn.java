/*
 * Builds a vertical stack with a hidden submenu above a square main button. A click on the main
 * button first notifies the listener with -2, so the owner can call setSubMenu to refresh the
 * entries, and then flips the submenu's visibility. Each entry made by setSubMenu hides the
 * submenu before reporting its index, so the callback sees the menu already closed. Listener and
 * entries may be set in any order, because clicks read the field when they happen.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Floating menu button. A tap first asks the owner to rebuild the submenu (position -2), then opens
 * or closes it; tapping an entry closes the menu and reports its position.
 */
public class MenuBtn extends LinearLayout {
    /**
     * Added before the main button, so in the vertical stack the entries appear above it.
     */
    private final LinearLayout subMenu;
    private OnMenuClick onMenuClick;
    private View parentView;

    public interface OnMenuClick {
        void onClick(int position);
    }

    public MenuBtn(Context context) {
        this(context, null);
    }

    public MenuBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        subMenu = new LinearLayout(context);
        subMenu.setOrientation(VERTICAL);
        subMenu.setVisibility(GONE);
        addView(subMenu);
        TextView main = new TextView(context);
        main.setText("···");
        main.setTextSize(20);
        main.setGravity(Gravity.CENTER);
        main.setTextColor(Color.WHITE);
        main.setBackgroundColor(Color.parseColor("#1A8FF6"));
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(main, new LayoutParams(size, size));
        main.setOnClickListener(v -> {
            if (onMenuClick != null) {
                // Entry indexes start at 0, so -2 marks a main-button tap; it fires on both
                // opening and closing.
                onMenuClick.onClick(-2);
            }
            // Runs after the callback, so entries rebuilt there are already in place when the menu
            // shows.
            subMenu.setVisibility(subMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
        });
    }

    /**
     * The view the button may be dragged within.
     */
    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    public void setOnMenuClick(OnMenuClick onMenuClick) {
        this.onMenuClick = onMenuClick;
    }

    public void setSubMenu(int[] imgIds, String[] names) {
        // Clearing first makes repeated calls replace the entries rather than append to them.
        subMenu.removeAllViews();
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        // Entries follow names and icons are optional per entry, so with 3 names and 2 icon ids
        // the third entry has text only.
        for (int i = 0; i < names.length; i++) {
            // Copied to a final local so that each lambda captures its own entry index.
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(names[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            if (imgIds != null && i < imgIds.length) {
                item.setCompoundDrawablesWithIntrinsicBounds(0, imgIds[i], 0, 0);
            }
            item.setOnClickListener(v -> {
                subMenu.setVisibility(GONE);
                if (onMenuClick != null) {
                    onMenuClick.onClick(position);
                }
            });
            subMenu.addView(item);
        }
    }
}
