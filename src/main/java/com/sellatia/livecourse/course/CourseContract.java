/*
 * Pairs a presenter that loads one course page by number and size with a view that binds requests
 * to its lifecycle, shows and hides loading, and receives each page's list.
 */
package com.sellatia.livecourse.course;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.livecourse.http.course.CourseInfo;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface CourseContract {

    interface Presenter extends BasePresenter {
        void loadCourse(int pageNum, int pageSize);
    }

    interface View extends BaseView {

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        void resultCourse(int pageNum, List<CourseInfo> list);

    }

}
