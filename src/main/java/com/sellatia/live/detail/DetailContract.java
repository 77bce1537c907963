/*
 * Declares the presenter and view sides of the live course detail screen. The presenter takes a
 * live id to load details, fetch course information and sign up. The view receives the results
 * through callbacks for details, teachers, live sessions and PDFs. It also shows and hides
 * loading, reports sign-up and recommend success, and supplies a lifecycle transformer for
 * BaseResponse streams.
 */
package com.sellatia.live.detail;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.live.http.course.LiveInfo;
import com.sellatia.live.http.course.PdfInfo;
import com.sellatia.live.http.course.TeacherInfo;
import com.sellatia.live.http.live.LiveDetail;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * 直播内容界面的相关接口管理
 */
public interface DetailContract {
    interface Presenter extends BasePresenter {
        //请求详情
        void detailInfo(int liveId);

        //获取直播课信息
        void recommend(int liveId, int courseId, boolean isEnvilod, String liveName);

        //报名
        void subscribe(int liveId, int courseId, String teacherName, int canSign, boolean isDialogSign);
    }

    interface View extends BaseView {

        // 展示加载视图
        void showCurLoading();

        // 隐藏加载视图
        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        // 获取详情的结果
        void detailResult(LiveDetail result);

        //老师
        void teacherResult(List<TeacherInfo> teachers);

        //获取直播信息
        void liveResult(List<LiveInfo> result);

        //获取PDF信息
        void pdfResult(List<PdfInfo> result);

        void recomend(int i);

        // 推荐成功
        void recommendSuc();

        //订阅成功
        void subScribeSuc(int liveId, boolean isDialogSign);


        /**
         * Receives the LiveInfo to open, together with the live name and teacher name.
         */
        void openLive(LiveInfo liveInfo,String liveName, String teacherName);
    }
}
