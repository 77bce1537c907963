/*
 * Pairs each request the course detail fragment's Presenter can make with the View callback that
 * receives its result: course details, saving a sub course into a plan, listing sub courses, and
 * teacher details. getSelfLifeCycle takes a sample of the response data type;
 * DetailFragmentPresenter passes a fresh empty object, which only fixes T so the returned
 * transformer matches the response.
 */
package com.sellatia.course.detail;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.course.bean.CourseCard;
import com.sellatia.course.bean.SubCourseInfo;
import com.sellatia.course.bean.TeacherInfo;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface DetailFragmentContract {
    interface Presenter extends BasePresenter {

        void getCourseDetailById(int coursePkgId,int courseId);

        void saveSubCourse(int planId, Integer courseCode);

        void getSubCourseByCourseId(int courseId);
        void getTeacherDetailByCourseId(int courseId);
    }

    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
        void getCourseDetail(CourseCard courseCard);

        void saveSubCourseSuc();

        void subCourseList(List<SubCourseInfo> subCourses);
        void teacherDetailResult(TeacherInfo teacherInfo);

    }
}
