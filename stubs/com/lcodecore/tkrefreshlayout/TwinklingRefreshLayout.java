// Stand-in for TwinklingRefreshLayout (not served here): a FrameLayout around the content that starts a
// refresh when pulled down at the top (a load-more when pulled up at the bottom) or by startRefresh().
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private RefreshListenerAdapter listener;
    private IHeaderView header;
    private boolean enableRefresh = true, enableLoadmore = true, refreshing, loading;
    private float downY;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setHeaderView(IHeaderView headerView) {
        if (header != null) removeView(header.getView());
        header = headerView;
        if (header == null) return;
        View v = header.getView();
        v.setVisibility(GONE);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /**
     * Ignored, whereas the library bounces the content when a fling reaches either end.
     */
    public void setEnableOverScroll(boolean enable) {
    }

    public void startRefresh() {
        if (!enableRefresh || refreshing) return;
        refreshing = true;
        if (header != null) {
            header.getView().setVisibility(VISIBLE);
            // Passes the layout's height twice, where the library passes the header's maximum and
            // normal heights.
            header.startAnim(getHeight(), getHeight());
        }
        if (listener != null) listener.onRefresh(this);
    }

    public void finishRefreshing() {
        if (!refreshing) return;
        refreshing = false;
        if (header != null) header.onFinish(new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                header.getView().setVisibility(GONE);
                header.reset();
            }
        });
    }

    private void startLoadMore() {
        if (!enableLoadmore || loading) return;
        loading = true;
        if (listener != null) listener.onLoadMore(this);
    }

    public void finishLoadmore() {
        loading = false;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (header == null || v != header.getView()) return v;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE) return false;
        float dy = ev.getY() - downY;
        View c = content();
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        return c != null && (dy > slop && enableRefresh && !c.canScrollVertically(-1)
                || dy < -slop && enableLoadmore && !c.canScrollVertically(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY, min = 60 * getResources().getDisplayMetrics().density;
            // The header is never told onPullingDown or onPullReleasing and shows only once a
            // refresh starts, unlike the library, where it follows the pull.
            if (dy > min) startRefresh();
            else if (dy < -min) startLoadMore();
        }
        return true;
    }
}
