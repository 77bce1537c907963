/*
 * Serves the data report screen. It parses up to three reports from JSON strings into mHashData
 * and shows the REPORT_FASHUO one on the view. It builds line-chart points and axis bounds from a
 * report's forecasts, and it fetches per-category practice results. The chart method only computes
 * into caller-supplied outputs. getCategoryData is asynchronous and reports only to getCateSuc on
 * success or to ResponseCodeDeal on error.
 */
package com.sellatia.report.datareport;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.report.DataReport;
import com.sellatia.report.http.ReportHttp;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.hellocharts.model.AxisValue;
import com.sellatia.widget.hellocharts.model.PointValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;

public class DataReportPresenter implements DataReportContract.Presenter {

    /**
     * Parsed reports keyed by the REPORT_ constants; only keys whose value in the bundle map is
     * not null get an entry.
     */
    protected HashMap<String, DataReport> mHashData = new HashMap<>(0);
    private final DataReportContract.View mView;

    public DataReportPresenter(DataReportContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void initBundleData(HashMap<String, String> reportMap){
        //构造数据
        if(reportMap.get(REPORT_FASHUO)!=null)
        mHashData.put(REPORT_FASHUO, GsonUtils.fromJson(reportMap.get(REPORT_FASHUO), DataReport.class));
        if(reportMap.get(REPORT_FAKAO_OBJECTIVE)!=null) {
            mHashData.put(REPORT_FAKAO_OBJECTIVE, GsonUtils.fromJson(reportMap.get(REPORT_FAKAO_OBJECTIVE), DataReport.class));
        }
        if(reportMap.get(REPORT_FAKAO_SUBJECTIVE)!=null) {
            mHashData.put(REPORT_FAKAO_SUBJECTIVE, GsonUtils.fromJson(reportMap.get(REPORT_FAKAO_SUBJECTIVE), DataReport.class));
        }
        // Always shows the REPORT_FASHUO report first. If that key was missing from the map, the
        // view receives null.
        mView.updateCurDataReport(mHashData.get(REPORT_FASHUO));
    }

    @Override
    public List<PointValue> getLineCharValue(DataReport data, int[] res, float[] colCount, List<AxisValue> axisXValues){
        //构造数据
        List<PointValue> mPointValues = new ArrayList<>();

        List<DataReport.AllForeCastBean> preForceCastBeans = data.getAllForeCast();
        int max = 0;
        int min = 999;
        for (int i = 0; i < preForceCastBeans.size(); i++) {
            DataReport.AllForeCastBean preforce = preForceCastBeans.get(i);
            axisXValues.add(new AxisValue(i).setLabel(DateUtil.getDateString(preforce.getCreateTime(), "M/d")));
            mPointValues.add(new PointValue(i, preforce.getForecastCore()));

            max = Math.max(preforce.getForecastCore(), max);
            min = Math.min(preforce.getForecastCore(), min);
        }

        //起始区别过小，拉开区别
        int offset = max - min;
        // Same range scheme as DataPresenter, without casts here. Scores 80 and 90 give offset 10
        // and an axis of 70..100. A single score of 45 gives 0..90, and an empty forecast list
        // gives 0..1.
        if(offset>0){
            min = max-offset*2<0?0:max-offset*2;
            max = max+offset;
        }else {
            max = max == 0 ? 1 : 2 * max;
            min = 0;
        }

        // Width ratio as in DataPresenter: 8 forecasts make 7 gaps of 29dp, and colCount[1] is 7
        // plus that ratio.
        colCount[0] = (float) (ConvertUtils.dp2px(29) * (preForceCastBeans.size()-1))/(ScreenUtils.getScreenWidth()-ConvertUtils.px2dp(20));
        colCount[1] = (preForceCastBeans.size() - 1 + colCount[0]);
        res[0] = min;
        res[1] = max;

        return mPointValues;
    }

    @Override
    public void getCategoryData(int appType, int bagId) {
        Observable<BaseResponse<List<DataReport.CategoryListBean>>> observable;

        // When getCurAppType returns 2, the old endpoint is used, and it receives no appType.
        // Otherwise both appType and bagId are sent. The contract names these parameters mockType
        // and day.
        if(AppRouterService.getCurAppType() == 2){
            //老版本
            observable = ReportHttp.practiceOldCategoryReport(mView.getSelfLifeCycle(new ArrayList<DataReport.CategoryListBean>())
                    ,UserRouterService.getUserId(),bagId);
        }else {
            observable = ReportHttp.practiceCategoryReport(mView.getSelfLifeCycle(new ArrayList<DataReport.CategoryListBean>())
                    ,UserRouterService.getUserId(),appType,bagId);
        }

        // Unlike DataPresenter's loads, no loading indicator is shown or hidden around this
        // request.
        observable.subscribe(new ApiObserver<BaseResponse<List<DataReport.CategoryListBean>>>() {
            @Override
            public void apiSuc(BaseResponse<List<DataReport.CategoryListBean>> value) {
                mView.getCateSuc(value.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    @Override
    public void destroy() {

    }
}
