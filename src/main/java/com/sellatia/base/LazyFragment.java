/*
 * Defers loading until the fragment both has its view and is shown to the user. mIsPrepared is set
 * in onViewCreated and cleared in onDestroyView; mIsVisible follows setUserVisibleHint. Whichever
 * arrives second triggers lazyLoad. For example, a ViewPager preloading a neighbour page creates
 * its view while hidden, so nothing loads until a swipe sends a visible hint. lazyLoad has no
 * run-once guard: it runs again on every later visible hint while the view exists.
 */
package com.sellatia.base;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

//Fragment的懒加载
public abstract class LazyFragment extends BaseFragment {

    protected boolean mIsVisible; //Fragment是否可见
    /**
     * Cleared in onDestroyView, so a recreated view triggers lazyLoad again.
     */
    protected boolean mIsPrepared; //初始化完成标志，viewpage预加载机制

    protected abstract void lazyLoad();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsPrepared = true;
        // Covers the case where the visible hint arrived before the view existed.
        if (mIsVisible) {
            onVisible();
        }
    }

    @Override
    public void onDestroyView() {
        mIsPrepared = false;
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogSaveManager.getInstance().record(Log.INFO, "/LazyFragment", "method:setUserVisibleHint");
        MonitorTime.start();
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            mIsVisible = true;
            onVisible();
        } else {
            mIsVisible = false;
            onInvisible();
        }
        MonitorTime.end("com/sellatia/base/LazyFragment", "method:setUserVisibleHint");
    }

    /**
     * Only logs and times here; subclasses override it to react to being hidden.
     */
    protected void onInvisible() {
        LogSaveManager.getInstance().record(Log.INFO, "/LazyFragment", "method:onInvisible");
        MonitorTime.start();

        MonitorTime.end("com/sellatia/base/LazyFragment", "method:onInvisible");
    }

    protected void onVisible() {
        LogSaveManager.getInstance().record(Log.INFO, "/LazyFragment", "method:onVisible");
        MonitorTime.start();

        if (mIsPrepared) {
            lazyLoad();
        }

        MonitorTime.end("com/sellatia/base/LazyFragment", "method:onVisible");
    }

}
