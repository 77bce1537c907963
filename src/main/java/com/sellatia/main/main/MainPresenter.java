/*
 * Presenter for the main screen's contract: it stores the view at construction, and init and
 * destroy do nothing.
 */
package com.sellatia.main.main;

/**
 * MainActivity asks nothing of its presenter yet; it only keeps the view.
 */
public class MainPresenter implements MainContract.Presenter {
    private final MainContract.View mView;

    public MainPresenter(MainContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }
}
