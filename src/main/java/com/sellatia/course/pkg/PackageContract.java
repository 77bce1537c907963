/*
 * Pairs the package screen's view and presenter: the presenter issues requests and reports the
 * results back through the view's callbacks, such as package detail, group list and comment list.
 */
package com.sellatia.course.pkg;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.bean.CoursePackageDetailResp;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.CourseComment;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface PackageContract {
    interface View extends BaseView {
        void coursePkgDetail(CoursePackageDetailResp data);

        /**
         * Called after a free package is joined, so the screen can reload its state.
         */
        void refresh();

        void showCurLoading();

        void disCurLoading();

        /**
         * Returns the hosting activity, which the presenter passes on when joining a group.
         */
        BaseActivity getSelf();

        void groupList(List<String> list);

        void commentList(List<CourseComment> printCardRespListBaseResponse);

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data);
    }

    interface Presenter extends BasePresenter {
        void getCourseCommentList(int courseId);

        void getCoursePackageDetail(int courseId, int planId, boolean show);

        void joinFreeCoursePkg(int coursePkgId, int planId);

        void loadGroupInfo();

        void joinGroup();
    }
}
