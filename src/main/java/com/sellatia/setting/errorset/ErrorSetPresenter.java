/*
 * Keeps the view it was built with; init and destroy do nothing, so the screen's behavior lives in
 * the activity.
 */
package com.sellatia.setting.errorset;

public class ErrorSetPresenter implements ErrorSetContract.Presenter {
    private final ErrorSetContract.View mView;

    public ErrorSetPresenter(ErrorSetContract.View view) {
        mView = view;
    }


    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }
}
