/*
 * Presenter that keeps the view reference while its init and destroy steps do nothing.
 */
package com.sellatia.shop.bindwx;

public class BindWxPresenter implements BindWxContract.Presenter{

    private final BindWxContract.View mView;

    public BindWxPresenter(BindWxContract.View view){
        this.mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }
}
