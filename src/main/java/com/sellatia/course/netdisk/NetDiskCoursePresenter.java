/*
 * Presenter for the net-disk course screen that keeps its view; init and destroy have empty
 * bodies.
 */
package com.sellatia.course.netdisk;

/**
 * 网盘课程
 */

public class NetDiskCoursePresenter implements NetDiskCourseContract.Presenter {

    private final NetDiskCourseContract.View mView;

    public NetDiskCoursePresenter(NetDiskCourseContract.View netDiskView) {
        mView = netDiskView;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }
}
