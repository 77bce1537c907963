/*
 * Manages one app-wide media control bar that can move between screens. A lazily created singleton
 * holds the bar view and the frame that should contain it. add() creates the bar and puts it into
 * the remembered frame, attach() moves it into a new frame, detach() takes it out, and remove()
 * discards it. Because attach() with no bar only records the frame, add() may come before or after
 * attach().
 */
package com.sellatia.fakao.util.floatingMedia;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.sellatia.fakao.MyApplication;

public class SmallMediaWindow implements IFloatingView {

    /**
     * Null until add() and again after remove(); every method reads it.
     */
    private MediaControlView mediaControlView;

    /**
     * The last frame given to attach(); add() places a newly built bar here.
     */
    private FrameLayout mContainer;

    private SmallMediaWindow() {
    }

    /**
     * volatile so that the double-checked creation in get() publishes a fully built instance to
     * other threads.
     */
    private static volatile SmallMediaWindow mInstance;

    public static SmallMediaWindow get() {
        if (mInstance == null) {
            synchronized (SmallMediaWindow.class) {
                if (mInstance == null) {
                    mInstance = new SmallMediaWindow();
                }
            }
        }
        return mInstance;
    }

    public interface OnMediaClickListener {
        void onClick();
    }

    /**
     * 在主线程将mediaControlView从当前容器移除，并置空
     */
    @Override
    public SmallMediaWindow remove() {

        // The field is cleared at once and only the view removal is posted, so an add() right
        // after this creates a new view.
        final MediaControlView view;
        synchronized (this) {
            view = mediaControlView;
            mediaControlView = null;
        }
        // Posting to the main looper lets remove() be called from any thread while the view itself
        // is only touched on the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view == null)
                    return;
                // Removed from its own parent, which an attach() since the remove() may have made
                // differ from mContainer.
                if (ViewCompat.isAttachedToWindow(view)) {
                    if (view.getParent() instanceof ViewGroup)
                        ((ViewGroup) view.getParent()).removeView(view);
                }
                // The listener flag is switched off even if the view was not attached.
                view.setListener(false);
            }
        });

        return this;
    }

    @Override
    public SmallMediaWindow add() {
        synchronized (this) {
            if (mediaControlView != null) {
                return this;
            }
            // Built on the application context, so the bar holds no activity; the current activity
            // is set separately by attach(Activity, listener).
            mediaControlView = new MediaControlView(MyApplication.getMyApplication());
            mediaControlView.setLayoutParams(getParams());
            // Without a frame the new bar waits until the next attach(frame) inserts it.
            if (mContainer == null) {
                return this;
            }
            mContainer.addView(mediaControlView);
            return this;
        }
    }

    @Override
    public SmallMediaWindow attach(Activity activity, OnMediaClickListener listener) {
        FrameLayout frameLayout = getActivityRoot(activity);

        attach(frameLayout);

        // With no bar yet, the listener and activity are not stored, so a later attach after add()
        // must pass them again.
        if (mediaControlView != null) {
            mediaControlView.setListener(listener);
            mediaControlView.setCurrentActivity(activity);
        }

        return this;
    }

    /**
     * 将view添加到frame，若view已在其他容器中则先从原容器移除
     * @return SmallMediaWindow
     */
    @Override
    public SmallMediaWindow attach(FrameLayout frame) {

        // Only records the frame, so a later add() can use it; a null frame clears the remembered
        // one.
        if (frame == null || mediaControlView == null) {
            this.mContainer = frame;
            return this;
        }

        // Already in this frame, so nothing changes and the listener is not switched again.
        if (mediaControlView.getParent() == frame)
            return this;

        if (this.mContainer != null && mediaControlView.getParent() == mContainer)
            this.mContainer.removeView(mediaControlView);

        // Handles a parent other than mContainer, since addView throws if the view still has a
        // parent.
        if (mediaControlView.getParent() != null && mediaControlView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) mediaControlView.getParent();
            parent.removeView(mediaControlView);
        }

        this.mContainer = frame;
        this.mContainer.addView(mediaControlView);

        // The listener is switched on after every real move into a new frame.
        mediaControlView.setListener(true);
        return this;
    }

    @Override
    public SmallMediaWindow detach(Activity activity) {
        FrameLayout frameLayout = getActivityRoot(activity);

        detach(frameLayout);

        return this;
    }

    /**
     * 当view已经与window相关联,并从container移除。并置mContainer为null
     */
    @Override
    public SmallMediaWindow detach(FrameLayout frame) {
        // Removes the bar only while it is in a window. mContainer is cleared only when it is this
        // frame, so detaching another screen leaves the current frame in place.
        if (mediaControlView != null && frame != null && ViewCompat.isAttachedToWindow(mediaControlView)) {
            frame.removeView(mediaControlView);
        }

        if (this.mContainer == frame)
            this.mContainer = null;

        return this;
    }

    @Override
    public MediaControlView getView() {
        return mediaControlView;
    }

    @Override
    public SmallMediaWindow layoutParams(ViewGroup.LayoutParams params) {
        if (mediaControlView != null)
            mediaControlView.setLayoutParams(params);
        return this;
    }

    private FrameLayout.LayoutParams getParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Full width and wrapped height, pinned to the bottom-start corner of the frame.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
        // topMargin is 0 in fresh params, so all four margins end up zero.
        layoutParams.setMargins(0, layoutParams.topMargin, 0, 0);
        return layoutParams;
    }

    private FrameLayout getActivityRoot(Activity activity) {
        if (activity == null) {
            return null;
        }

        FrameLayout frameLayout = null;

        try {
            // android.R.id.content is the frame holding the activity's layout. Any failure leaves
            // null, which both attach and detach accept.
            frameLayout = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return frameLayout;
    }
}
