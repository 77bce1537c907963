/*
 * Presenter for the study calendar. It only keeps its view; init and destroy do nothing.
 */
package com.sellatia.main.studycalendar;

public class StudyCalendarPresenter implements StudyCalendarContract.Presenter {
    private final StudyCalendarContract.View mView;

    public StudyCalendarPresenter(StudyCalendarContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {

    }
}
