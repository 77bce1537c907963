/*
 * Gives fragments access to their host BaseActivity and to the MVP presenter and view it holds.
 * getParentAct finds the host by unwrapping the fragment's context, and the two getters delegate
 * to it, returning null when no BaseActivity is found. Each method records an info entry through
 * LogSaveManager and starts MonitorTime first.
 */
package com.sellatia.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.trello.rxlifecycle2.components.support.RxFragment;

public class BaseFragment extends RxFragment {

    /**
     * 返回对应activity所持有的Presenter实例
     */
    public Object getActPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseFragment","method:getActPresenter");
        MonitorTime.start();

        BaseActivity act;
        if ((act = getParentAct()) != null) {
            return act.getMvpPresenter();
        }
        return null;
    }

    /**
     * 返回对应activity所持有的View实例
     */
    public Object getActView() {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseFragment","method:getActView");
        MonitorTime.start();

        BaseActivity act;
        if ((act = getParentAct()) != null) {
            return act.getMvpView();
        }
        return null;
    }

    /**
     * 获取父亲activity
     */
    public BaseActivity getParentAct() {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseFragment","method:getParentAct");
        MonitorTime.start();

        // Before the fragment is attached getContext is null, the loop never runs and null is
        // returned.
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof BaseActivity) {
                return (BaseActivity) context;
            }
            // Steps down through wrappers such as a ContextThemeWrapper until a BaseActivity or a
            // non-wrapper context is reached.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
