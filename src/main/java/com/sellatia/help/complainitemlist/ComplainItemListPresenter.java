/*
 * Presenter for the complaint category screen. It keeps the view it was built with, and its init
 * and destroy do nothing.
 */
package com.sellatia.help.complainitemlist;

public class ComplainItemListPresenter implements ComplainItemListContract.Presenter {

    private final ComplainItemListContract.View mView;

    public ComplainItemListPresenter(ComplainItemListContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

}
