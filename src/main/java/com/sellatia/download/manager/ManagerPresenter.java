/*
 * Presenter for the manager screen that holds its view reference; init and destroy perform no
 * work.
 */
package com.sellatia.download.manager;

public class ManagerPresenter implements ManagerContract.Presenter {

    private final ManagerContract.View mView;

    public ManagerPresenter(ManagerContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {

    }
}
