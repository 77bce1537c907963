/*
 * Presenter for the download screen. It keeps the view it was given, and its init and destroy
 * bodies are empty, so calling them changes nothing.
 */
package com.sellatia.download.course;

public class CourseDownloadPresenter implements CourseDownloadContract.Presenter {

    private final CourseDownloadContract.View mView;

    public CourseDownloadPresenter(CourseDownloadContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

}
