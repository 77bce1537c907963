/*
 * Presenter for the task history detail screen that only stores its view; init and destroy do
 * nothing.
 */
package com.sellatia.plan.taskhistorydetail;

public class TaskHistoryDetailPresenter implements TaskHistoryDetailContract.Presenter {

    private final TaskHistoryDetailContract.View mView;

    public TaskHistoryDetailPresenter(TaskHistoryDetailContract.View view) {
        this.mView = view;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void init() {
    }


}
