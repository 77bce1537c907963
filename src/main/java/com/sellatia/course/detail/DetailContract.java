/*
 * Declares the two sides of the course detail screen. The Presenter starts requests for an access
 * check, course details, saving a study record, the course's PDF list and PDF URLs. The View
 * receives each result through a callback with a matching name, and shows or dismisses its loading
 * indicator through showCurLoading and disCurLoading.
 */
package com.sellatia.course.detail;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.bean.CoursePdf;
import com.sellatia.course.bean.CourseCard;
import com.sellatia.course.http.detail.StudyRecordReq;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface DetailContract {
    interface Presenter extends BasePresenter {

        void checkCourseAuth(int coursePkgId,Integer courseId);
        void getCourseDetailById(int coursePkgId,int courseId);
        void saveStudyRecord(StudyRecordReq cardRecordReq);
        void getCoursePdfList(int courseId);
        void getCoursePdfUrl(CoursePdf pdf,int type);
        void getCoursePdfUrlList(List<Integer> pdfIds);
    }

    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
        void courseAuthResult(Integer auth);
        void getCourseDetail(CourseCard courseCard);
        void getCoursePdfList(List<CoursePdf> list);
        void getCoursePdfUrl(CoursePdf pdf,int type);
        void getCoursePdfUrlList(List<CoursePdf> list);

        void showCurLoading();
        void disCurLoading();

    }
}
