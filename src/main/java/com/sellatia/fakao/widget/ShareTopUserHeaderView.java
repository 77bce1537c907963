/*
 * Builds, in the constructor, a coloured header holding the user's display name and a dated
 * caption, and renders it to a bitmap through ShareBottomView.render. Name and date are read once,
 * when the view is created, so a view kept past midnight still shows the earlier date.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.util.DateUtil;
import com.sellatia.routercore.moduleservice.UserRouterService;

/**
 * Top of the shared study diary picture: the user's name and today's date on the theme colour.
 * Its lower 80dp sit under the next section.
 */
public class ShareTopUserHeaderView extends LinearLayout {

    public ShareTopUserHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.parseColor("#1A8FF6"));
        float density = getResources().getDisplayMetrics().density;
        // Padding is 24dp above and 96dp below, so once the next section overlaps the bottom 80dp,
        // 16dp still remain beneath the date.
        setPadding(0, (int) (24 * density), 0, (int) (96 * density));
        TextView name = new TextView(context);
        name.setTextColor(Color.WHITE);
        name.setTextSize(18);
        name.setText(UserRouterService.getUserShowName());
        addView(name);
        TextView date = new TextView(context);
        date.setTextColor(Color.WHITE);
        // The date comes from DateUtil in the yyyy.MM.dd pattern, followed by the diary caption.
        date.setText(DateUtil.getDateString(System.currentTimeMillis(), "yyyy.MM.dd") + " 学习日记");
        addView(date);
    }

    public Bitmap createViewImage() {
        // Renders at screen width, so the header need not be attached to a window.
        return ShareBottomView.render(this);
    }
}
