/*
 * Touches go first to a GestureDetector, whose callbacks classify them, and onTouchEvent ends a
 * drag on release or cancel. mDragType carries the direction chosen by the first scroll of a
 * gesture until that gesture ends. Every report passes the down position and the current position
 * rather than a step.
 */
package com.sellatia.baidunetdisk.play;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Transparent layer over the player that turns touches into taps, double taps and drags. A drag
 * keeps the direction it starts with: horizontal drags seek, vertical drags on the left or right
 * half are reported apart (not in multi-window mode).
 */
public class GestureView extends View {

    public interface GestureListener {
        void onHorizontalDistance(float downX, float nowX);

        void onLeftVerticalDistance(float downY, float nowY);

        void onRightVerticalDistance(float downY, float nowY);

        void onGestureEnd();

        void onSingleTap();

        void onDoubleTap();
    }

    /**
     * Drag directions; NONE means the current gesture has no direction yet.
     */
    private static final int NONE = 0, HORIZONTAL = 1, LEFT_VERTICAL = 2, RIGHT_VERTICAL = 3;

    private GestureListener mListener;
    /**
     * Set from outside; while true, vertical drags are never reported.
     */
    private boolean mMultiWindow;
    private int mDragType = NONE;
    private final GestureDetector mDetector;

    public GestureView(Context context) {
        this(context, null);
    }

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the view receive the rest of the gesture; without
                // it no scroll or tap callbacks would arrive.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // e1 can be null when the detector missed the down event; nothing is reported
                // then.
                if (mListener == null || e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (mDragType == NONE) {
                    // Decided once per gesture, with ties going horizontal: dx 30 and dy -30 seek.
                    if (Math.abs(dx) >= Math.abs(dy)) {
                        mDragType = HORIZONTAL;
                    } else if (!mMultiWindow) {
                        // The side depends on where the finger went down: on a view 1080 wide, x
                        // 300 is left and x 700 is right.
                        mDragType = e1.getX() < getWidth() / 2f ? LEFT_VERTICAL : RIGHT_VERTICAL;
                    } else {
                        // The type stays NONE, so a later scroll in the same gesture can still
                        // turn out horizontal.
                        return false;
                    }
                }
                if (mDragType == HORIZONTAL) {
                    // Start and current coordinates are passed as they are, and the listener works
                    // out the distance: down at 100 and now at 400 means 300 to the right.
                    mListener.onHorizontalDistance(e1.getX(), e2.getX());
                } else if (mDragType == LEFT_VERTICAL) {
                    mListener.onLeftVerticalDistance(e1.getY(), e2.getY());
                } else {
                    mListener.onRightVerticalDistance(e1.getY(), e2.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) {
                    mListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mListener != null) {
                    mListener.onDoubleTap();
                }
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // onGestureEnd follows only a reported drag, never a plain tap.
            if (mDragType != NONE && mListener != null) {
                mListener.onGestureEnd();
            }
            // Reset so the next gesture picks its own direction.
            mDragType = NONE;
        }
        // Falls back to the View's own handling only when the detector did not consume the event.
        return handled || super.onTouchEvent(event);
    }

    public void setOnGestureListener(GestureListener listener) {
        mListener = listener;
    }

    public boolean isMultiWindow() {
        return mMultiWindow;
    }

    public void setMultiWindow(boolean multiWindow) {
        mMultiWindow = multiWindow;
    }
}
