// Stand-in for SlidingMenu (not served here): a FrameLayout over the content whose menu slides in from the
// chosen side (covering all but the behind offset) on toggle() or, in full-screen touch mode, on a swipe
// towards it; the opened listener hears when it opens, and a tap on the uncovered part closes it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0, RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0, TOUCHMODE_FULLSCREEN = 1, TOUCHMODE_NONE = 2;
    public static final int SLIDING_WINDOW = 0, SLIDING_CONTENT = 1;

    public interface OnOpenedListener {
        void onOpened();
    }

    private final FrameLayout menu;
    private int mode = LEFT, touchMode = TOUCHMODE_MARGIN, behindOffset;
    private OnOpenedListener openedListener;
    private float downX;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        menu = new FrameLayout(context);
        menu.setClickable(true);
        menu.setVisibility(GONE);
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * slideStyle is ignored and only the content view is wrapped, whereas SLIDING_WINDOW in the
     * library wraps the window decor, title bar included.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View old = content.getChildAt(0);
        if (old != null) {
            content.removeView(old);
            addView(old, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        menu.removeAllViews();
        menu.addView(view);
    }

    public void setMenu(int layoutRes) {
        setMenu(LayoutInflater.from(getContext()).inflate(layoutRes, menu, false));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
        this.touchMode = touchMode;
    }

    public void setBehindOffset(int offset) {
        behindOffset = offset;
    }

    /**
     * Draws no shadow, unlike the library.
     */
    public void setShadowWidthRes(int res) {
    }

    /**
     * Ignored, whereas the library fades the menu by this degree while it slides.
     */
    public void setFadeDegree(float degree) {
    }

    public void setOnOpenedListener(OnOpenedListener l) {
        openedListener = l;
    }

    private boolean isMenuShowing() {
        return menu.getVisibility() == VISIBLE;
    }

    public void toggle() {
        if (isMenuShowing()) {
            menu.setVisibility(GONE);
            return;
        }
        menu.setLayoutParams(new LayoutParams(Math.max(0, getWidth() - behindOffset), LayoutParams.MATCH_PARENT,
                mode == RIGHT ? Gravity.END : Gravity.START));
        menu.setVisibility(VISIBLE);
        menu.bringToFront();
        if (openedListener != null) openedListener.onOpened();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            return isMenuShowing() && (ev.getX() < menu.getLeft() || ev.getX() >= menu.getRight());
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE) return false;
        float dx = ev.getX() - downX;
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // TOUCHMODE_MARGIN acts like TOUCHMODE_NONE here, whereas the library opens the menu on a
        // swipe from the screen edge.
        return !isMenuShowing() && touchMode == TOUCHMODE_FULLSCREEN && (mode == RIGHT ? dx < -slop : dx > slop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            if (isMenuShowing()) toggle();
            else if (Math.abs(dx) > getWidth() / 4f) toggle();
        }
        return true;
    }
}
