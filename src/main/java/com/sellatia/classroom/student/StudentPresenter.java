/*
 * Drives a student profile screen: each public method sends one ClassroomHttp request and passes
 * the outcome to the view it was built with. The signed-in user id comes from UserRouterService
 * and the app type from AppRouterService at call time, so they are read fresh on every request.
 * Most calls show the view's loading indicator before sending and hide it in both callbacks.
 * Errors go to ResponseCodeDeal except in visit and oil. The calls do not depend on one another,
 * so they can run in any order.
 */
package com.sellatia.classroom.student;

import android.text.TextUtils;

import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.classroom.http.student.AwardInfo;
import com.sellatia.classroom.http.student.HonerInfo;
import com.sellatia.classroom.http.student.StudentInfo;
import com.sellatia.classroom.http.student.StudyInfo;
import com.sellatia.classroom.http.student.TopInfo;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class StudentPresenter implements StudentContract.Presenter {
    /**
     * The only state. Every result, loading toggle and error path goes back through this view,
     * which is set once in the constructor.
     */
    private final StudentContract.View mView;

    public StudentPresenter(StudentContract.View view) {
        mView = view;
    }

    @Override
    public void visit(int studentId) {
        // Visiting one's own profile is not recorded: when the signed-in user id equals the
        // target, the method returns before the loading indicator is shown.
        int userId = UserRouterService.getUserId();
        if (userId == studentId) {
            return;
        }
        mView.showCurLoading();
        // Each request is tied to the view through getSelfLifeCycle, which is given a fresh
        // instance of the response data type, here a plain Object. Both outcomes only hide the
        // indicator: no data reaches the view and errors are not passed to ResponseCodeDeal.
        ClassroomHttp.visit(mView.getSelfLifeCycle(new Object()), studentId, userId).subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiSuc(BaseResponse<Object> response) {
                mView.disCurLoading();
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
            }
        });
    }

    @Override
    public void loadStudentInfo(int studentId) {
        mView.showCurLoading();
        // Sends the target student, the signed-in user and the current app type. On success the
        // response data is passed straight to the view, with no null check here.
        ClassroomHttp.studentInfo(mView.getSelfLifeCycle(new StudentInfo()), studentId, UserRouterService.getUserId(), AppRouterService.getCurAppType())
                .subscribe(new ApiObserver<BaseResponse<StudentInfo>>() {
                    @Override
                    public void apiSuc(BaseResponse<StudentInfo> response) {
                        mView.disCurLoading();
                        mView.updateStudentInfo(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        // Hides the indicator first, then hands the failed response to the shared
                        // response-code handler. Every request below except oil ends its error
                        // path with the same pair of steps.
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });

    }

    @Override
    public void loadTopInfo(int studentId) {
        mView.showCurLoading();
        ClassroomHttp.learnInfo(mView.getSelfLifeCycle(new TopInfo()), studentId, AppRouterService.getCurAppType())
                .subscribe(new ApiObserver<BaseResponse<TopInfo>>() {
                    @Override
                    public void apiSuc(BaseResponse<TopInfo> response) {
                        mView.disCurLoading();
                        TopInfo data = response.getData();
                        // Collects zero to five sentences in a fixed order. Each one is added only
                        // when its day string is non-empty, so the view may receive an empty list.
                        List<String> topInfos = new ArrayList<>(0);
                        //增加最长学习时间时间
                        if (!TextUtils.isEmpty(data.getMaxUseTimeDay())) {
                            // The day is reformatted by changeDate, and the maximum use time is
                            // inserted as it is, just before the minutes unit.
                            topInfos.add(changeDate(data.getMaxUseTimeDay()) + "这一天学习了" + data.getMaxUseTime() + "分钟，对你来说一定很特别");
                        }
                        //首次学习时间
                        if (!TextUtils.isEmpty(data.getFirstStudyDay())) {
                            // The hour and minute come from the separate timestamp field,
                            // formatted by DateUtil.getDateString with the HH:mm pattern, while
                            // the date part comes from the day string.
                            topInfos.add(changeDate(data.getFirstStudyDay()) + "这天" + DateUtil.getDateString(data.getFirstStudyDate(),"HH:mm") + "就开始了学习，你一定非常勤奋");
                        }
                        //最晚学习时间
                        if (!TextUtils.isEmpty(data.getLastStudyDay())) {
                            // The closing phrase depends on the app type: type 1 selects one exam
                            // name and any other value selects the second.
                            topInfos.add(changeDate(data.getLastStudyDay()) + "这天" + DateUtil.getDateString(data.getLastStudyDate(),"HH:mm") + "都还在学习，今年"+(AppRouterService.getCurAppType() == 1 ?"法考":"法硕")+"一定能过");
                        }
                        //刷题最多的一天
                        if (!TextUtils.isEmpty(data.getMaxTopicNumDay())) {
                            topInfos.add(changeDate(data.getMaxTopicNumDay()) + "你一共刷了" + data.getMaxTopicNum() + "道题，畅游题海的感觉很好");
                        }
                        //最高得分率
                        if (!TextUtils.isEmpty(data.getMaxScoreRateDay())) {
                            // The rate is multiplied by 100 and cast to int, which truncates, so
                            // 0.876 becomes 87%.
                            topInfos.add(changeDate(data.getMaxScoreRateDay()) + "这天你有如神助，刷题得分率达到了" + (int) (data.getMaxScoreRate() * 100) + "%");
                        }
                        mView.updateTopInfo(topInfos);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void loadStudyInfo(int studentId) {
        mView.showCurLoading();
        ClassroomHttp.studyInfo(mView.getSelfLifeCycle(new StudyInfo()), studentId, AppRouterService.getCurAppType())
                .subscribe(new ApiObserver<BaseResponse<StudyInfo>>() {
                    @Override
                    public void apiSuc(BaseResponse<StudyInfo> response) {
                        mView.disCurLoading();
                        mView.updateStudyInfo(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void loadHonerInfo(int studentId) {
        mView.showCurLoading();
        // The honor and award requests send only the student id, with no user id or app type.
        ClassroomHttp.honorInfo(mView.getSelfLifeCycle(new ArrayList<>(0)), studentId)
                .subscribe(new ApiObserver<BaseResponse<List<HonerInfo>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<HonerInfo>> response) {
                        mView.disCurLoading();
                        mView.updateHonerInfo(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void loadAwardInfo(int studentId) {
        mView.showCurLoading();
        ClassroomHttp.awardInfo(mView.getSelfLifeCycle(new ArrayList<>(0)), studentId)
                .subscribe(new ApiObserver<BaseResponse<List<AwardInfo>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<AwardInfo>> response) {
                        mView.disCurLoading();
                        mView.updateAwardInfo(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void oil(int studentId) {
        // No loading indicator is shown, and the empty apiError drops failures silently. Only
        // success reaches the view, carrying the same student id so the view knows which student
        // the call was for.
        ClassroomHttp.fight(mView.getSelfLifeCycle(new Boolean(true)), studentId, UserRouterService.getUserId(), AppRouterService.getCurAppType())
                .subscribe(new ApiObserver<BaseResponse<Boolean>>() {
                    @Override
                    public void apiError(BaseResponse<Object> response) {

                    }

                    @Override
                    public void apiSuc(BaseResponse<Boolean> response) {
                        mView.oilSuc(studentId);
                    }
                });
    }

    /**
     * isAdd picks the endpoint: true calls focus and false calls unfocus. It is final so both
     * callbacks can capture it, and on success it is passed to updateFocusSuc so the view learns
     * which state now holds.
     */
    @Override
    public void focus(int studentId, final boolean isAdd) {
        mView.showCurLoading();
        if (isAdd) {
            ClassroomHttp.focus(mView.getSelfLifeCycle(new Object()), studentId)
                    .subscribe(new ApiObserver<BaseResponse<Object>>() {
                        @Override
                        public void apiSuc(BaseResponse<Object> response) {
                            mView.disCurLoading();
                            mView.updateFocusSuc(isAdd);
                        }

                        @Override
                        public void apiError(BaseResponse<Object> response) {
                            mView.disCurLoading();
                            ResponseCodeDeal.dealHttpResponse(response);
                        }
                    });
        } else {
            ClassroomHttp.unfocus(mView.getSelfLifeCycle(new Object()), studentId)
                    .subscribe(new ApiObserver<BaseResponse<Object>>() {
                        @Override
                        public void apiSuc(BaseResponse<Object> response) {
                            mView.disCurLoading();
                            mView.updateFocusSuc(isAdd);
                        }

                        @Override
                        public void apiError(BaseResponse<Object> response) {
                            mView.disCurLoading();
                            ResponseCodeDeal.dealHttpResponse(response);
                        }
                    });
        }
    }

    @Override
    public void editTip(final String tip) {
        mView.showCurLoading();
        // The tip is saved for the signed-in user, not for a student id. On success the view
        // receives the string that was sent, not anything read from the response.
        ClassroomHttp.editInfo(mView.getSelfLifeCycle(new Object()), UserRouterService.getUserId(), tip)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        mView.updateEditTip(tip);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    /**
     * Both lifecycle hooks of the contract do nothing here: no state is prepared or released.
     */
    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    /**
     * 将2020-10-18转换为 10月18日
     */
    private String changeDate(String day) {
        // Empty or null input yields an empty string, though every caller in this class already
        // checks for emptiness first.
        if (TextUtils.isEmpty(day)) {
            return "";
        }
        // Expects dash-separated parts with at least three pieces; fewer pieces throw
        // ArrayIndexOutOfBoundsException. Parts are kept verbatim, so 2021-03-05 gives 03月05日 with
        // its leading zeros.
        String[] split = day.split("-");
        return split[1] + "月" + split[2] + "日";
    }
}
