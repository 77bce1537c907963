/*
 * Shows a floating view, inflated from the floating voice layout, as an overlay window above other
 * apps for as long as the service lives. onCreate first builds the window parameters and adds the
 * view, then attaches the touch handling, and onDestroy removes the view. The touch listener turns
 * finger movement into changes of the window offset. Its return value decides whether the release
 * also counts as a click. Bound clients reach the running instance through the binder.
 */
package com.ralnedex.player.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.ralnedex.player.R;

public class FloatingWindowService extends Service {

    /**
     * Shared by window setup and the touch listener; because of the gravity set in initWindow, x
     * and y are offsets from the right and bottom edges.
     */
    private WindowManager.LayoutParams wmParams;
    private WindowManager mWindowManager;

    private View mFloatingLayout;
    private LayoutInflater inflater;

    /**
     * isMove is cleared on each press and set on release only if the finger shifted; it is what
     * onTouch returns.
     */
    private boolean isMove, clickflag;
    /**
     * 开始触碰的坐标，移动时的坐标（相对于屏幕左上角的坐标）
     */
    private int mTouchStartX, mTouchStartY, mTouchCurrentX, mTouchCurrentY;
    /**
     * 开始时的坐标和结束时的坐标（相对于自身控件的坐标）
     */
    private int mStartX, mStartY, mStopX, mStopY;


    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, and its getService hands back this running instance.
        return new MyBinder();
    }

    public class MyBinder extends Binder {
        /**
         * 获取当前Service的实例
         */
        public FloatingWindowService getService(){
            return FloatingWindowService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initWindow();
        initFloating();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is added in onCreate, so removing it here takes the overlay off screen when the
        // service stops.
        if (mFloatingLayout != null) {
            mWindowManager.removeView(mFloatingLayout);
        }
    }

    private void initWindow() {
        mWindowManager = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wmParams = getLayoutParams();
        wmParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // The view starts 20 dp in from the right and bottom edges.
        wmParams.x = ConvertUtils.dp2px(20);
        wmParams.y = ConvertUtils.dp2px(20);

        // 通过getApplication获取的是Application的Context
        inflater = LayoutInflater.from(getApplicationContext());
        // Inflating with a null parent ignores the layout root's own size, so the WRAP_CONTENT
        // size in wmParams decides it.
        mFloatingLayout = inflater.inflate(R.layout.item_floating_voice, null);
        mWindowManager.addView(mFloatingLayout, wmParams);
    }

    /**
     * Also stores the new params in the wmParams field before returning them, so initWindow
     * assigns the same object.
     */
    private WindowManager.LayoutParams getLayoutParams() {
        wmParams = new WindowManager.LayoutParams();
        // From API 26, apps must use TYPE_APPLICATION_OVERLAY for windows shown over other apps;
        // older versions use TYPE_TOAST.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else {
            wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        // The overlay never takes focus or key input. Touches outside it pass to the windows
        // behind, and it is laid out against the whole screen.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                |WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                |WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;

        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        return wmParams;
    }

    private void initFloating() {
        mFloatingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mFloatingLayout.setOnTouchListener(new FloatingListener());
    }

    private class FloatingListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isMove = false;
                    mTouchStartX = (int) event.getRawX();
                    mTouchStartY = (int) event.getRawY();
                    // These are view-relative coordinates, compared on release to tell a drag from
                    // a tap.
                    mStartX = (int) event.getX();
                    mStartY = (int) event.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    mTouchCurrentX = (int) event.getRawX();
                    mTouchCurrentY = (int) event.getRawY();
                    // Offsets count from the right and bottom edges, so the delta is subtracted.
                    // Moving from raw x 500 to 530 lowers x from 60 to 30, which shifts the view
                    // 30 px right.
                    wmParams.x -= mTouchCurrentX - mTouchStartX;
                    wmParams.y -= mTouchCurrentY - mTouchStartY;
                    mWindowManager.updateViewLayout(mFloatingLayout,wmParams);

                    // Making the current point the new start means each move applies only the step
                    // since the last event, not the total since the press.
                    mTouchStartX = mTouchCurrentX;
                    mTouchStartY = mTouchCurrentY;
                    break;

                case MotionEvent.ACTION_UP:
                    mStopX = (int) event.getX();
                    mStopY = (int) event.getY();
                    // A shift of even one pixel on either axis counts as a drag.
                    if (Math.abs(mStartX - mStopX) >= 1 || Math.abs(mStartY - mStopY) >= 1) {
                        isMove = true;
                    }
                    break;
            }

            // Returning false lets the view's own handling see the press and deliver a click.
            // Returning true on a moved release consumes it, so a drag does not also click.
            return isMove;
        }
    }
}
