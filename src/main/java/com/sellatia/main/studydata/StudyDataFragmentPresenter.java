/*
 * Presenter for the study data screen. It keeps its view but does no work: init and destroy only
 * log the call through LogSaveManager and time an empty span with MonitorTime.
 */
package com.sellatia.main.studydata;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

public class StudyDataFragmentPresenter implements StudyDataFragmentContract.Presenter {
    private final StudyDataFragmentContract.View mView;

    /**
     * The view is held for the presenter's whole life and is never cleared.
     */
    public StudyDataFragmentPresenter(StudyDataFragmentContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void init() {
        LogSaveManager.getInstance().record(4, "/StudyDataFragmentPresenter", "method:init");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/main/studydata/StudyDataFragmentPresenter", "method:init");
    }

    @Override
    public void destroy() {
        LogSaveManager.getInstance().record(4, "/StudyDataFragmentPresenter", "method:destroy");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/main/studydata/StudyDataFragmentPresenter", "method:destroy");
    }
}
