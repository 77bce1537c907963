/*
 * Presenter whose init and destroy do nothing; focusUser passes the view's activity, the
 * ACTION_REPORT_FOCUS_USER action and the given id to ClassroomRouterService.focusUser.
 */
package com.sellatia.report.fashuostudydata;

import com.sellatia.routercore.moduleservice.ClassroomRouterService;

public class FashuoStudyDataPresenter implements FashuoStudyDataContract.Presenter {

    private final FashuoStudyDataContract.View mView;


    public FashuoStudyDataPresenter(FashuoStudyDataContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }


    @Override
    public void focusUser(int facusId) {
        ClassroomRouterService.focusUser(mView.getSelf(), FashuoStudyDataContract.ACTION_REPORT_FOCUS_USER, facusId);
    }
}
