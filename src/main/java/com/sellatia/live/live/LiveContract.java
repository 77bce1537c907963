/*
 * Declares the two sides of the live screen's presenter-view split. The presenter takes requests
 * such as loading the live, fetching stream or replay URLs, sending chat messages and saving study
 * records. The view receives the results through matching callbacks such as liveUrl, liveBackUrl,
 * muteState, imMsg and appraiseInfo.
 */
package com.sellatia.live.live;

import android.graphics.Bitmap;
import android.text.SpannableString;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.liveplayer.bean.ImMsg;
import com.sellatia.liveplayer.bean.ImMsgListResp;
import com.sellatia.liveplayer.bean.ImMsgReq;
import com.sellatia.liveplayer.bean.MuteStateReq;
import com.sellatia.live.http.live.MuteStateResp;
import com.sellatia.live.http.live.StudyRecordReq;
import com.sellatia.liveplayer.bean.AppraiseInfo;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface LiveContract {

    /**
     * Most presenter methods return void, so their results reach the screen only through calls on
     * the View below; getEmojList, createSpannableString and getBitmapByName are the exceptions
     * that return values directly.
     */
    interface Presenter extends BasePresenter {
        void loadLiveData(int liveId);

        void chooseQuestion(boolean isRight, int right, String questionId);

        void getLiveAppraise(int liveId, String courseClassId);

        void getMuteState(MuteStateReq req);

        List<String> getEmojList();

        void sendEmoj(String emojStr);

        void sendMsg(String msg);

        void saveImMsg(ImMsg msg);

        void getLiveUrl(int liveId, String courseClassId);

        void getLiveBackUrl(int liveId);

        void saveStudyRecord(StudyRecordReq req);

        SpannableString createSpannableString(String name);

        Bitmap getBitmapByName(String str);

        void getImMsg(ImMsgReq req);
    }

    /**
     * getSelf and getSelfLifeCycle give the presenter the hosting activity and an RxLifecycle
     * transformer for typed responses, so request streams can be tied to the activity's lifecycle.
     */
    interface View extends BaseView {

        BaseActivity getSelf();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void initViews();

        void filterIm(boolean isFilter);

        void setInputUseful(boolean isUseful, String hint);

        void updateQuestionMsg(int total, int left, int right, int myChoose);

        void imMsg(ImMsgListResp resp);

        void scaleNewMsg(boolean isScale);

        void updateJoinIn(String name);

        void moveToEndMsg();

        void moveToTopMsg();

        void liveBackUrl(String url);

        void liveUrl(String url);

        void muteState(MuteStateResp muteStateResp);

        void appraiseInfo(AppraiseInfo appraiseInfo);

        void scaleContent();

        void scaleTabTitle(boolean isScale);

        void scaleQuestion(boolean isScale);

        void openEmoj();

        void showCurLoading();

        void disCurLoading();

        void share();

        void backNeedComment();
    }
}
