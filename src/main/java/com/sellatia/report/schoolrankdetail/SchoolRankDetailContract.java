package com.sellatia.report.schoolrankdetail;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.report.http.predict_score.PredictScoreResp;
import com.sellatia.report.http.predict_score.RankInfo;
import com.sellatia.report.http.school.PreSchoolInfo;
import com.sellatia.report.http.school.SchoolMap;
import com.sellatia.widget.hellocharts.view.LineChartView;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * Contract between the school rank detail screen and its presenter.
 */
public interface SchoolRankDetailContract {

    /**
     * 关注排名广播
     */
    String ACTION_REPORT_RANK_FOCUS = "ACTION_REPORT_RANK_FOCUS";

    /**
     * Each load method shows the loading indicator before its request starts. The presenter ends
     * it on both success and error before updating the view.
     */
    interface Presenter extends BasePresenter {
        /**
         * The parameter is the id of the user to follow. The broadcast action named above is
         * passed along with it.
         */
        void focus(int id);

        /**
         * 根据学校id加载学员排名列表
         * @param schoolId schoolId
         */
        void loadStudentRankListBySchoolId(int schoolId);

        /**
         * 加载我的等级
         * @param lawType 类型
         * @param schoolId 学校id
         */
        void loadMyRankState(int lawType, int schoolId);

        /**
         * 学校列表
         * @param lawType 答题类型
         * @param schoolId 选择的学校id
         */
        void loadSchoolList(int lawType, int schoolId);

        /**
         * 加载学校图
         * @param lawType 答题类型
         * @param schoolId 学校id
         */
        void loadSchoolDetail(int lawType, int schoolId);
    }

    /**
     * The update methods can be called with null or empty data after a failed request, so
     * implementations have to handle that case.
     */
    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T value);

        /**
         * Returns the hosting activity, which is used as the context for routing calls such as
         * following a user.
         */
        BaseActivity getSelf();

        /**
         * 初始化图
         */
        void initLineChart(LineChartView lineChartView);

        /**
         * 初始化表格
         */
        void initExcelChart();

        /**
         * Every call to this is paired with disCurLoading in both callbacks of the matching
         * request.
         */
        void showCurLoading();

        void disCurLoading();

        /**
         * 更新学员排名
         * @param rankList 排名列表
         */
        void updateRankList(List<RankInfo> rankList);

        /**
         * The argument is null when the request fails.
         */
        void updateRankState(PredictScoreResp predictScoreResp);

        /**
         * 更新学校列表
         * @param resp 学校列表
         */
        void updateSchoolList(List<PreSchoolInfo> resp);

        /**
         * 更新学校详情
         * @param resp 学校详情
         */
        void updateSchoolMap(SchoolMap resp);

        /**
         * 更新学校图数据（折线图）
         * @param xList x轴
         * @param yList y轴
         */
        void updateLineChartData(List<Integer> xList, List<List<Integer>> yList);

        /**
         * 更新学校表格数据
         * @param xList x轴
         * @param indexList 索引列表
         * @param yList y轴
         */
        void updateExcelChartData(List<String> xList, List<Integer> indexList, List<List<Integer>> yList);
    }
}
