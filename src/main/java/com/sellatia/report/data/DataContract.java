/*
 * Declares the contract between the report data screen and its presenter. The presenter loads data
 * per mockType, and results come back through the View update methods, which the activity forwards
 * to its pages.
 */
package com.sellatia.report.data;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.report.http.ForcecastInfo;
import com.sellatia.report.http.MockInfo;
import com.sellatia.report.http.TopicInfo;
import com.sellatia.report.http.category.CategoryInfo;
import com.sellatia.report.http.category.MonthTopInfo;
import com.sellatia.widget.hellocharts.model.AxisValue;
import com.sellatia.widget.hellocharts.model.PointValue;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface DataContract {
    interface View extends BaseView {

        /**
         * DataActivity ignores both loading calls once it is finishing.
         */
        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);


        void updateCategoryInfo(int mockType, List<CategoryInfo> categoryInfos);

        void updateForceCastInfo(int mockType, ForcecastInfo forcecastInfo);

        void updateMockInfo(int mockType, MockInfo mockInfo);

        void updateTopicInfo(int mockType, TopicInfo topicInfo);

        void updateMonthInfo(int mockType, int categoryTopicMonthNumber, MonthTopInfo monthTopInfo);

        // UI操作

        void share();

    }

    interface Presenter extends BasePresenter {

        /**
         * Page indices in DataActivity's two-tab mode, in the order the pages are added.
         */
        int TAB_OBJECTIVE = 0;
        int TAB_SUBJECTIVE = 1;

        /**
         * Report kinds passed to DataFragment.createFragment; the first two are the tab pages, and
         * REPORT_FASHUO is the single page.
         */
        String REPORT_FAKAO_OBJECTIVE = "fakao_objective";
        String REPORT_FAKAO_SUBJECTIVE = "fakao_subjective";
        String REPORT_FASHUO = "fashuo";



        void loadMockData(int mockType);

        void loadPreForceCast(int mockType);

        void loadCategoryData(int mockType);

        void loadTopicData(int mockType);

        /**
         * The month count matches the one that updateMonthInfo receives.
         */
        void loadMonthData(int mockType, int categoryTopicMonthNumber);

        List<PointValue> getLineCharValue(ForcecastInfo forcecastInfo, int[] XFormats, float[] IntervalYs, List<AxisValue> axisXValues);
    }
}
