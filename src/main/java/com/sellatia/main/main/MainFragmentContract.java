/*
 * Defines the contract between the home fragment and its presenter. Presenter methods start loads,
 * mostly keyed by law type. View methods receive the results, the loading state and the lifecycle
 * binding used for requests. MainFragment implements View and passes most results on to its two
 * law-type pages.
 */
package com.sellatia.main.main;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.main.bean.HomeCountTime;
import com.sellatia.main.bean.HomePlan;
import com.sellatia.main.bean.HomeRecommend;
import com.sellatia.main.bean.OpenClassInfo;
import com.sellatia.main.http.main.PracticeExtra;
import com.sellatia.main.http.main.PracticeListResp;
import com.sellatia.main.http.studydata.StudyData;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * Besides the two nested interfaces, it holds two action-name constants whose values equal their
 * own names.
 */
public interface MainFragmentContract {

    /**
     * 更新背诵进度
     */
    String ACTION_MAIN_LAWMAIN_RECITE_PROGRESS = "ACTION_MAIN_LAWMAIN_RECITE_PROGRESS";
    /**
     * 更新背诵专业
     */
    String ACTION_MAIN_LAWMAIN_RECITE_MAJOR = "ACTION_MAIN_LAWMAIN_RECITE_MAJOR";

    /**
     * Most results carry the lawType they were loaded for; updateReciteProgress takes the plan as
     * a raw string that the view must parse itself.
     */
    interface View extends BaseView {
        void practiceListResult(List<PracticeListResp> listResp, PracticeExtra extra);

        void homeCountTime(int lawType, List<HomeCountTime> list);

        void homePlan(int lawType, HomePlan homePlan);

        void homeOtherPlan(int lawType, HomePlan homePlan);

        void recommendResult(int lawType, List<HomeRecommend> list);

        void updateTargetSchool(int lawType, String schoolName);

        /**
         * 公开课信息
         *
         * @param openClassInfo
         */
        void openClassInfo(int lawType, OpenClassInfo openClassInfo);

        /**
         * 每日学习数据
         *
         * @param studyData
         */
        void updateStudyData(int lawType, StudyData studyData);

        /**
         * 更新背诵进度
         */
        void updateReciteProgress(int lawType, String plan);

        /**
         * Gives the presenter the hosting activity.
         */
        BaseActivity getSelfActivity();

        /**
         * 显示某一个法系的加载状态
         *
         * @param lawType
         */
        void showCurLoading(int lawType);

        /**
         * 取消某一个法系的加载状态
         *
         * @param lawType
         */
        void disCurLoading(int lawType);

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

    }

    /**
     * Each method starts a request whose result comes back through the View methods above.
     */
    interface Presenter extends BasePresenter {
        void getRuserLearnOfToday(int lawType);

        void getPlanDto(int lawType);

        void getHomeCountTime(int lawType);

        void getHomePlan(int lawType);

        void getHomeOtherPlan(int lawType);

        void checkReciteAuth(int lawType);

        /**
         * 刷题列表
         */
        void listTreeCategoryAndTopicNum(boolean mock, Integer majorId, Integer subProgramId);

        void getReciteProgress(int lawType);

        /**
         * getHomeRecommend has two overloads: one takes only isShow, the other adds page and type.
         */
        void getHomeRecommend(int isShow);

        void getHomeRecommend(int isShow, int page, int type);

        void getTargetSchool(int lawType);

        void getHomeSubRecommend(int lawType);

        void getOpenClassInfo(int lawType);
    }
}
