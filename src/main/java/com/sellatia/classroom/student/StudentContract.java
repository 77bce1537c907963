/*
 * Defines the contract for a student profile screen split into presenter and view. The presenter
 * takes user actions and load requests keyed by a user id, and the view gets results back through
 * update and success callbacks, plus loading, button-state and dialog hooks.
 */
package com.sellatia.classroom.student;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.classroom.http.student.AwardInfo;
import com.sellatia.classroom.http.student.HonerInfo;
import com.sellatia.classroom.http.student.StudentInfo;
import com.sellatia.classroom.http.student.StudyInfo;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface StudentContract {

    /**
     * Each load method takes the uid of the profile to fetch; editTip and focus act on the shown
     * profile without one.
     */
    interface Presenter extends BasePresenter {

        void loadStudentInfo(int uid);

        void editTip(String info);
        
        void oil(int uid);
        
        void visit(int uid);
        
        void loadAwardInfo(int uid);

        void loadStudyInfo(int uid);

        void loadTopInfo(int uid);

        void loadHonerInfo(int uid);

        void focus(int type, boolean isfocus);
    }

    /**
     * Callbacks the presenter invokes with fetched data or action results; showCurLoading and
     * disCurLoading bracket a request.
     */
    interface View extends BaseView {

        void showCurLoading();

        void disCurLoading();

        void updateStudentInfo(StudentInfo studentInfo);

        void updateAwardInfo(List<AwardInfo> awardInfo);

        void updateStudyInfo(StudyInfo info);

        void updateTopInfo(List<String> contents);

        void updateHonerInfo(List<HonerInfo> contents);

        void updateEditTip(String info);

        void oilSuc(int oilNum);

        void updateFocusSuc(boolean isfocus);

        boolean isMySelf();

        void setOilDoTextState(boolean canOil);

        void setFocusDoTextState(boolean canFocus);

        void showFollowDialog();

        void showUnFollowQuesDialog();

        void showEditTipDialog();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
    }
}
