/*
 * Rebuilds a horizontal row of circular avatars on each setUrls call, one ImageView per URL in
 * list order. setFlag and setImgSize only change fields, so they take effect at the next setUrls.
 */
package com.sellatia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellatia.image.ImageLoad;

import java.util.List;

/**
 * 一排圆形头像；flag 为 true 时头像依次叠压
 */
public class FlowLayout extends LinearLayout {

    private boolean mOverlap;
    private int mImgSizeDp = 30;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setFlag(boolean overlap) {
        mOverlap = overlap;
    }

    public void setImgSize(int sizeDp) {
        mImgSizeDp = sizeDp;
    }

    public void setUrls(List<String> urls) {
        removeAllViews();
        if (urls == null) return;
        int size = Math.round(mImgSizeDp * getResources().getDisplayMetrics().density);
        for (int i = 0; i < urls.size(); i++) {
            ImageView avatar = new ImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            if (i > 0) {
                // Each avatar after the first is offset from its left neighbour: with 30dp at
                // density 3 (90px), overlap gives a -30px margin that covers a third of the
                // previous avatar, otherwise a 15px gap separates them.
                params.leftMargin = mOverlap ? -size / 3 : size / 6;
            }
            addView(avatar, params);
            ImageLoad.loadCircle(getContext(), urls.get(i), avatar);
        }
    }
}
