// Stand-in for Android-PullToRefresh (not served here): wraps the real inner view (getRefreshableView())
// under a one-line indicator; pulling down at the top (up at the bottom) as far as the mode allows starts a
// refresh that the listener hears and onRefreshComplete() ends.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements ILoadingLayout {
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean start() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean end() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshable;
    final FrameLayout wrapper;
    private final TextView indicator;
    private CharSequence pullLabel = "下拉刷新", releaseLabel = "松开刷新", refreshingLabel = "正在载入...";
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER);
        indicator.setVisibility(GONE);
        // A single text line fixed at the top serves both directions, while the library slides a
        // header in from the top and a footer in from the bottom as the pull goes.
        super.addView(indicator, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshable = createRefreshableView(context, attrs);
        wrapper = new FrameLayout(context);
        wrapper.addView(refreshable, new FrameLayout.LayoutParams(-1, -1));
        super.addView(wrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** @return whether the inner view shows its first (end: last) content, so a pull may start. */
    protected boolean isReadyForPull(boolean start) {
        return !refreshable.canScrollVertically(start ? -1 : 1);
    }

    public final T getRefreshableView() {
        return refreshable;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> l) {
        listener = l;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> l) {
        listener2 = l;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return this;
    }

    @Override
    public void setPullLabel(CharSequence label) {
        pullLabel = label;
    }

    @Override
    public void setReleaseLabel(CharSequence label) {
        releaseLabel = label;
    }

    @Override
    public void setRefreshingLabel(CharSequence label) {
        refreshingLabel = label;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        // Hides at once, without the library's animation back to rest.
        refreshing = false;
        indicator.setVisibility(GONE);
    }

    private void refresh(boolean start) {
        refreshing = true;
        indicator.setText(refreshingLabel);
        indicator.setVisibility(VISIBLE);
        if (listener != null) listener.onRefresh(this);
        else if (listener2 != null) {
            if (start) listener2.onPullDownToRefresh(this);
            else listener2.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        if (refreshing || ev.getActionMasked() != MotionEvent.ACTION_MOVE) return false;
        float dy = ev.getY() - downY;
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        return dy > slop && mode.start() && isReadyForPull(true) || dy < -slop && mode.end() && isReadyForPull(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The release point is a fixed 60dp of finger travel, whereas the library uses the height
        // of its header or footer.
        float dy = ev.getY() - downY, min = 60 * getResources().getDisplayMetrics().density;
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            indicator.setText(Math.abs(dy) > min ? releaseLabel : pullLabel);
            indicator.setVisibility(VISIBLE);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            indicator.setVisibility(GONE);
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) > min) refresh(dy > 0);
        }
        return true;
    }
}
