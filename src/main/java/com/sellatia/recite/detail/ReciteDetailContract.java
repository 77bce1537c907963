/*
 * Pairs the two roles of the detail screen. The Presenter requests topic lists, random test topics
 * and favorite changes. The View receives each result through a matching callback such as
 * topicList, topicListImg, updateFavorState or updateCheckTest. The View also owns a list of topic
 * ids with add, delete, clear and read methods, plus timer and loading hooks.
 */
package com.sellatia.recite.detail;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.recite.http.cata.ReciteNotTestResp;
import com.sellatia.recite.http.detail.DetailListResp;
import com.sellatia.recite.http.detail.TopicDetail;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface ReciteDetailContract {

    interface View extends BaseView {

        void topicList(List<TopicDetail> data);

        void topicListImg(DetailListResp detailListResp);

        void addTopicIds(int id);

        void clearTopicIds();

        void delTopicIds(int id);

        List<Integer> getAllTopicIds();

        TopicDetail getCurShowDetail();

        TopicDetail getTopicDetail(int id);

        void preTopic();

        void nextTopic();

        void updateFavorState(boolean isFavor);

        void updateCheckTest(ReciteNotTestResp reciteNotTestResp);

        void updateTestContinueData(ReciteNotTestResp reciteNotTestResp);

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T o);

        void showBackDialog(String errMsg);

        void updateAddOrRemoveFavor(boolean isAdd,int topicId);

        void startTimer();
        void updateTimeStr(int second);
        void refreshCurTimeStr();

        void realBack();
        void showCurLoading();
        void disCurLoading();
    }

    interface Presenter extends BasePresenter {
        //记忆模式+背题全屏模式
        void listTopic(int cataType, int level_2, Integer detailId, List<Integer> ids, boolean isRmOld);
        //自测模式
        void listTestRandomTopic(boolean isReset, int categoryId, boolean isNeedTodayPractice);
        //下一题
        void nextTestRandom(int categoryId,boolean isNeedTodayPractice);
        // 背题图片模式
        void listTopicImg(int cataType, int categoryId, Integer detailId, int totalCount, List<Integer> ids, boolean isRmOld);
        //记忆模式
        void listRememberModeTopic(int categoryId, boolean isRmOld,List<Integer> ids);
        //添加or删除收藏
        void addSign(int testId, int categoryId);

        void removeSign(int testId, int categoryId);

        void checkTodayRandom(boolean isNeedTodayPractice, int categoryId);
    }

}
