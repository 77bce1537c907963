/*
 * Defines the two sides of the class-list screen: the presenter loads classes for a teacher, and
 * the view shows loading state, receives the result and supplies the lifecycle binding for
 * requests.
 */
package com.sellatia.classroom.classes;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.classroom.http.goodClass.ClassInfo;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface ClassesContract {

    interface View extends BaseView {
        void updateClass(List<ClassInfo> classes);

        void showCurLoading();
        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
    }

    interface Presenter extends BasePresenter {
        void loadClasses(int teacherId);
    }
}
