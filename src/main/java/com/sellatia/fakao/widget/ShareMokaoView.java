/*
 * Builds a share poster from text views on a coloured background and turns it into a bitmap
 * through ShareBottomView.render. Each public setter maps its data to a title, a large line and a
 * subline, then calls show. show rebuilds every child, marks the poster ready and posts the
 * listener callback to the main thread. Rendering before any setter has run gives a poster with
 * padding only.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.entry.CampMission;
import com.sellatia.fakao.entry.CampResult;
import com.sellatia.fakao.entry.MyInfoInCamp;
import com.sellatia.mock.http.MyMokaoBean;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.Locale;

/**
 * Share poster for a mock exam, a camp ranking, a finished camp or a camp day. Each setter fills
 * the poster and reports it ready to the listener.
 */
public class ShareMokaoView extends LinearLayout {
    /**
     * Set once in the constructor and may be null; show checks it before each call.
     */
    private final OnImgLoadCompleteListener listener;
    /**
     * False until the first setter runs, and never set back to false.
     */
    private boolean imgReady;

    public interface OnImgLoadCompleteListener {
        void onComplete();
    }

    public ShareMokaoView(Context context, OnImgLoadCompleteListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.parseColor("#1A8FF6"));
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, 0);
    }

    public void setMokaoData(MyMokaoBean bean) {
        // One decimal for the user's score, so 87.25 shows as 87.3 with the unit; Locale.CHINA
        // keeps the decimal point whatever the device locale.
        show("模考成绩", String.format(Locale.CHINA, "%.1f分", bean.getMyTotalScore()),
                "满分" + bean.getTotalScore() + "  " + bean.getPercentString());
    }

    public void setMyInfoIncamp(MyInfoInCamp info) {
        show(info.getSpecialName(), "第" + info.getRank() + "名", "得分率" + info.getScoreRateString());
    }

    public void setCampResult(CampResult result) {
        show("训练营", "顺利结营", "坚持就是胜利");
    }

    public void setCampMission(CampMission mission) {
        show(mission.getCampName(), mission.getDayName(), mission.getSummary());
    }

    private void show(String title, String big, String sub) {
        // Clearing first makes repeated setter calls replace the poster rather than stack several.
        removeAllViews();
        // The user's display name from UserRouterService always opens the poster.
        addText(UserRouterService.getUserShowName(), 16);
        addText(title, 16);
        addText(big, 36);
        addText(sub, 14);
        // A new ShareBottomView is appended at the foot each time, with its own icon and hint.
        addView(new ShareBottomView(getContext()));
        imgReady = true;
        //不在窗口上的 View.post 不会执行，交给主线程
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onComplete();
            }
        });
    }

    private void addText(String text, int size) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(size);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 0, 0, (int) (12 * getResources().getDisplayMetrics().density));
        addView(tv);
    }

    public boolean isImgReady() {
        return imgReady;
    }

    public Bitmap createViewImage() {
        // Renders at screen width; the measure and layout inside render also lay this view out.
        return ShareBottomView.render(this);
    }

    /**
     * The poster for the on-screen preview.
     */
    public Bitmap createContentImage() {
        // Returns the same kind of bitmap as createViewImage, made by a new render on each call.
        return createViewImage();
    }
}
