/*
 * Fragment that hands each onActivityResult it receives to one StartForResultListener, set through
 * setListener, after replacing a null Intent with an empty one. The listener must be set before
 * the result arrives; with none set, the result is dropped. setRetainInstance keeps the fragment,
 * and with it the listener, across activity recreation until onDestroy clears it. Several methods
 * wrap their body in a log record and MonitorTime start/end calls. The visibility lifecycle
 * overrides report to the tracking helper after calling super.
 */
package com.sellatia.callback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

public class StartForResultFragment extends Fragment {
    private StartForResultListener mListener;

    public void setListener(StartForResultListener listener) {
                LogSaveManager.getInstance().record(4,"/StartForResultFragment","method:setListener");
        MonitorTime.start();
        mListener = listener;
        MonitorTime.end("com/sellatia/callback/StartForResultFragment","method:setListener");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                LogSaveManager.getInstance().record(4,"/StartForResultFragment","method:onActivityResult");
        MonitorTime.start();
        // Listeners always get a non-null Intent, so they can read extras without a null check.
        if (data == null)
            data = new Intent();
        if (mListener != null)
            mListener.onActivityResult(requestCode, resultCode, data);
        MonitorTime.end("com/sellatia/callback/StartForResultFragment","method:onActivityResult");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
                LogSaveManager.getInstance().record(4,"/StartForResultFragment","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Retained instances survive configuration changes, so a listener set before a rotation
        // still receives the result.
        setRetainInstance(true);
        MonitorTime.end("com/sellatia/callback/StartForResultFragment","method:onCreate");
    }

    @Override
    public void onDestroy() {
                LogSaveManager.getInstance().record(4,"/StartForResultFragment","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // Drops the listener reference so the destroyed fragment no longer holds the caller's
        // callback.
        mListener = null;
        MonitorTime.end("com/sellatia/callback/StartForResultFragment","method:onDestroy");
    }
}
