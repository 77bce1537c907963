/*
 * Keeps the view it is given. init and destroy, which the activity calls, have empty bodies.
 */
package com.sellatia.course.mycourse;

public class MyCoursePresenter implements MyCourseContract.Presenter{

    private final MyCourseContract.View mView;

    public MyCoursePresenter(MyCourseContract.View view) {
        mView = view;
    }


    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }
}
