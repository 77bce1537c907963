/*
 * Defines the split between the data report screen and its presenter. The presenter receives
 * report JSON in a string map keyed by the three REPORT_ constants, builds chart data and requests
 * category data. The view draws charts, toggles loading and receives results through
 * updateCurDataReport and getCateSuc.
 */
package com.sellatia.report.datareport;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.report.DataReport;
import com.sellatia.widget.hellocharts.model.AxisValue;
import com.sellatia.widget.hellocharts.model.PointValue;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;
import java.util.List;

public interface DataReportContract {
    interface Presenter extends BasePresenter{
        /**
         * Keys of the map given to initBundleData; each one's value is one report as JSON.
         */
        String REPORT_FASHUO = "fashuo";
        String REPORT_FAKAO_OBJECTIVE = "fakao_objective";
        String REPORT_FAKAO_SUBJECTIVE = "fakao_subjective";

        /**
         * Parses the reports in the map and passes one of them to the view.
         */
        void initBundleData(HashMap<String, String> reportUtil);

        //格式化预测数据为图表控件所使用数据
        List<PointValue> getLineCharValue(DataReport data, int[] res, float[] colCount, List<AxisValue> axisXValues);

        //请求根据分类获取专题数据
        void getCategoryData(int mockType, int day);
    }

    interface View extends BaseView{
        //初始化ui
        void initViews();

        void initData();

        void initChart();

        void updateLineCharView();

        void refreshColumn();

        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T type);

        void setCategory(int day);

        int getMockType();

        /**
         * Success sink for getCategoryData; it receives the response's data list.
         */
        void getCateSuc(List<DataReport.CategoryListBean> list);

        void createContentImage();

        void updateCurDataReport(DataReport dataReport);

        int getLayoutId();
    }
}
