/*
 * Presenter for the success screen that only stores its view; init and destroy do nothing.
 */
package com.sellatia.shop.activationsuc;

public class ActivationSucPresenter implements ActivationSucContract.Presenter{

    private final ActivationSucContract.View mView;

    public ActivationSucPresenter(ActivationSucContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }
}
