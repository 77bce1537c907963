/*
 * Defines the MVP contract for the live playback screen. The View side lists the UI callbacks a
 * presenter invokes with results (play URLs, mute state, chat history, appraisal info, answer
 * results), plus access to the hosting activity and a lifecycle transformer. The Presenter side
 * lists the requests the screen can trigger. A presenter holds a View and answers each request by
 * calling back into it, often wrapping network work in showCurLoading and disCurLoading.
 */
package com.sellatia.liveplayer.live;

import android.graphics.Bitmap;
import android.text.SpannableString;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.liveplayer.bean.AppraiseInfo;
import com.sellatia.liveplayer.bean.ImMsg;
import com.sellatia.liveplayer.bean.ImMsgListResp;
import com.sellatia.liveplayer.bean.ImMsgReq;
import com.sellatia.liveplayer.bean.MuteStateReq;
import com.sellatia.liveplayer.bean.MuteStateResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * @Action 直播
 */
public interface LiveContract {
    interface View extends BaseView {
        void initViews();

        void liveUrl(String playUrl);

        void liveBackUrl(String url);

        /**
         * LivePresenter calls this after an answer is submitted, with -1 for index, total and
         * rightCount, and status 1 for a right answer or 2 for a wrong one.
         */
        void updateQuestionMsg(int index, int total, int rightCount, int status);

        void share();

        void setInputUseful(boolean hasPermission, String tip);

        void backNeedComment();

        void openEmoj();

        void scaleTabTitle(boolean big);

        void scaleNewMsg(boolean big);

        void scaleQuestion(boolean big);

        void scaleContent();

        void moveToEndMsg();

        void moveToTopMsg();

        void showCurLoading();

        void disCurLoading();

        BaseActivity getSelf();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void muteState(MuteStateResp resp);

        void updateJoinIn(String msg);


        void imMsg(ImMsgListResp resp);

        void appraiseInfo(AppraiseInfo resp);

        void recommendSuc();

        void filterIm(boolean haveBack);
    }

    interface Presenter extends BasePresenter {

        void loadLiveData(int id);

        void getLiveUrl(int liveId,String name);

        void getLiveBackUrl(int id);

        void sendEmoj(String em);

        void sendMsg(String s);

        void chooseQuestion(boolean isRight, int liveId, String questionId);

        Bitmap getBitmapByName(String name);

        List<String> getEmojList();

        SpannableString createSpannableString(String content);

        void getMuteState(MuteStateReq req);

        void saveImMsg(ImMsg msg);

        void getImMsg(ImMsgReq req);

        void getLiveAppraise(int liveId, String s);

        void recommend(int liveId, int star, boolean isAnonymous, String content);
    }
}
