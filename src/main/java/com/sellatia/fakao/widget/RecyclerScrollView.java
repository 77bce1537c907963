/*
 * ScrollView that takes over a touch gesture once it moves vertically past the system touch slop
 * from where it went down, so nested children lose the drag to this view's scrolling, and that
 * never auto-scrolls to bring a child rectangle on screen.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class RecyclerScrollView extends ScrollView {

    private int slop;
    private int touch;

    public RecyclerScrollView(Context context) {
        super(context);
        setSlop(context);
    }

    public RecyclerScrollView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        setSlop(context);
    }

    public RecyclerScrollView(Context context,  AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSlop(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y of the press, against which later moves are measured.
                touch = (int)ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int  touch2 = (int) ev.getRawY();
                // E.g. with a slop of 8 px, a move of 9 px in either direction is intercepted;
                // smaller moves fall through to ScrollView's own logic.
                if(Math.abs(touch2-touch)>slop){
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    private void setSlop(Context context) {
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
    /**
     * Returning 0 cancels the scroll ScrollView would otherwise make to reveal a child, such as on
     * a focus change.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }
}
