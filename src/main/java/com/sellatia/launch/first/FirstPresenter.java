/*
 * Presenter for the guide screen: it holds the view, and its init and destroy steps do nothing.
 */
package com.sellatia.launch.first;

public class FirstPresenter implements FirstContract.Presenter {

    private final FirstContract.View mView;

    public FirstPresenter(FirstContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }
}
