/*
 * Keeps the view it is given, but its init and destroy do nothing, so all screen work happens in
 * the activity.
 */
package com.sellatia.report.classroomrank;

public class ClassroomRankPresenter implements ClassroomRankContract.Presenter {

    private final ClassroomRankContract.View mView;

    public ClassroomRankPresenter(ClassroomRankContract.View preview) {
        this.mView = preview;
    }


    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }
}
