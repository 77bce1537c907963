/*
 * Defines the MVP contract for the class detail screen. The View interface lists the UI updates,
 * loading indicators and dialogs the screen must provide, and also exposes its activity and an
 * RxLifecycle transformer for BaseResponse streams. The Presenter loads the screen's data from
 * three ids and performs the oil action for a teacher id.
 */
package com.sellatia.classroom.detail;

import android.widget.TextView;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.classroom.http.detail.ListStudentInfo;
import com.sellatia.classroom.http.detail.MockInfo;
import com.sellatia.classroom.http.detail.ScoreInfo;
import com.sellatia.classroom.http.detail.TargetData;
import com.sellatia.classroom.http.fashuo.TodayRankInfo;
import com.sellatia.classroom.http.pk.PkInfo;
import com.sellatia.classroom.http.plan.HomePlan;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface DetailContract {

    /**
     * Constant fields in an interface are implicitly public static final, so this action string is
     * shared by every class that references DetailContract.
     */
    String ACTION_CLASSROOM_DETAIL_SCORE_RANK = "ACTION_CLASSROOM_DETAIL_SCORE_RANK";

    interface View extends BaseView {
        void showStudentTagDialog();

        void showCurLoading();

        void disCurLoading();

        void setDrawableLeft(boolean hasMessage, TextView textView);

        BaseActivity getSelf();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data);


        void refreshData();

        void updateStudyInfo(TargetData data);

        void updatePkInfo(PkInfo pkInfo);

        void updateScoreInfo(ScoreInfo scoreInfo);

        void updateDayTaskInfo(HomePlan homePlan);

        void showPkDialog(int alreadyFighting, int mClass, int userScore, int rivalScore, String rivalName, int rankCountCancel);

        void oilSuc(int id);

        void updateStudentInfo(List<ListStudentInfo> students);

        boolean showRankDialog(int enclosureRank, String enclosureSchool, boolean enclosureShow);

        void emptyStatus(boolean isEmptyStatus);

        void updateMockLayout(MockInfo mockInfo);

        void updateFashuoRankInfo(TodayRankInfo info);

        /**
         * Takes the viewer's rank, site and class names, a total and five separate scores, plus a
         * review flag and a source string, and returns a boolean to its caller.
         */
        boolean showFashuoRankDialog(int mine, String siteName, String className, int scoreSum, int score1, int score2, int score3, int score4, int score5,
                  boolean isReview, String from);
    }

    interface Presenter extends BasePresenter {
        /**
         * Its parameters match the classId, teacherId and planType extras that ARouter injects
         * into DetailActivity.
         */
        void loadData(int classId,int teacherId,int planType);

        void oil(int teacherId);
    }


}
