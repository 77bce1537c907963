/*
 * Keeps the view it is built with; init and destroy do nothing, so the order of calls around them
 * does not matter.
 */
package com.sellatia.course.my;

/**
 * Presenter of the "my course" screen; the pages load their own lists, so it keeps only the view.
 */
public class MyPresenter implements MyContract.Presenter {

    private final MyContract.View mView;

    public MyPresenter(MyContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }
}
