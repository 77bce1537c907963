/*
 * Gives fragments a counted loading indicator. The public addLoading and removeLoading raise and
 * lower a counter, and only the step from zero to one and the step back to zero reach the screen,
 * through showLoading and disLoading. These hand off to the host's own loading methods when the
 * host is a BaseActivity; otherwise they show or dismiss a RemindDialog owned by the fragment.
 * onDestroy resets the counter and hides the indicator.
 */
package com.sellatia.fakao.fragment;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.LogUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

public class BaseFragment extends Fragment {
    /**
     * Number of addLoading calls not yet matched by removeLoading; zero means the indicator is
     * hidden.
     */
    private int mLoadingShowNum = 0;
    protected RemindDialog remindDialog;

    //底层loading方法
    //如果是BaseActivity则交给其loading方法处理，否则直接使用弹窗
    private void addLoading(Activity activity) {
        LogSaveManager.getInstance().record(4,"/BaseFragment","method:addLoading");
        MonitorTime.start();
        // A dialog cannot be shown on an activity that is missing, finishing or destroyed.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            MonitorTime.end("com/sellatia/fakao/fragment/BaseFragment","method:addLoading");
            return;
        }
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).addLoading();
        } else {
            // The dialog is recreated only if missing, and the isShowing check keeps a repeated
            // call from showing it twice.
            if (remindDialog == null) {
                remindDialog = new RemindDialog(activity);
            }
            if (!remindDialog.isShowing()) {
                remindDialog.show();
            }
        }
        MonitorTime.end("com/sellatia/fakao/fragment/BaseFragment","method:addLoading");
    }

    //底层loading方法
    private void removeLoading(Activity activity) {
        LogSaveManager.getInstance().record(4,"/BaseFragment","method:removeLoading");
        MonitorTime.start();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            MonitorTime.end("com/sellatia/fakao/fragment/BaseFragment","method:removeLoading");
            return;
        }
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).removeLoading();
        } else {
            if (remindDialog != null) {
                remindDialog.dismiss();
            }
        }
        MonitorTime.end("com/sellatia/fakao/fragment/BaseFragment","method:removeLoading");
    }

    //支持多次调用的方法
    public final void addLoading() {
        LogSaveManager.getInstance().record(4,"/BaseFragment","method:addLoading");
        MonitorTime.start();
        LogUtils.d("addLoading num=" + mLoadingShowNum);
        // For example, three addLoading calls show the indicator once and leave the count at 3, so
        // it hides only after three removeLoading calls.
        if (mLoadingShowNum <= 0) {
            mLoadingShowNum = 1;
            showLoading();
        } else {
            mLoadingShowNum ++;
        }
        MonitorTime.end("com/sellatia/fakao/fragment/BaseFragment","method:addLoading");
    }

    protected void disLoading() {
        LogSaveManager.getInstance().record(4,"/BaseFragment","method:disLoading");
        MonitorTime.start();
        LogUtils.d("disLoading");
        removeLoading(getActivity());
        MonitorTime.end("com/sellatia/fakao/fragment/BaseFragment","method:disLoading");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/BaseFragment","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Created up front so the path for a host that is not a BaseActivity has a dialog ready.
        remindDialog = new RemindDialog(getActivity());

        MonitorTime.end("com/sellatia/fakao/fragment/BaseFragment","method:onCreate");
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4,"/BaseFragment","method:onDestroy");
        MonitorTime.start();
        // Zeroing first hides the indicator regardless of pending calls and makes any later
        // removeLoading a no-op.
        mLoadingShowNum = 0;
        disLoading();

        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/fragment/BaseFragment","method:onDestroy");
    }

    public final void removeLoading() {
        LogSaveManager.getInstance().record(4,"/BaseFragment","method:removeLoading");
        MonitorTime.start();
        LogUtils.d("removeLoading num=" + mLoadingShowNum);
        // A removeLoading when the count is already 0 is ignored, so the count never drops below
        // zero here.
        if (mLoadingShowNum > 0) {
            mLoadingShowNum --;
            if (mLoadingShowNum <= 0) {
                disLoading();
            }
        }
        MonitorTime.end("com/sellatia/fakao/fragment/BaseFragment","method:removeLoading");
    }

    protected void showLoading() {
        LogSaveManager.getInstance().record(4,"/BaseFragment","method:showLoading");
        MonitorTime.start();
        LogUtils.d("showLoading");
        addLoading(getActivity());
        MonitorTime.end("com/sellatia/fakao/fragment/BaseFragment","method:showLoading");
    }
}
