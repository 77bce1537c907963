/*
 * Serves the data report screen. It turns a forecast history into line-chart points, axis labels
 * and axis bounds, and runs five network loads: forecast, mock, topic, category and month data.
 * Each load shows the view's loading indicator and subscribes to a ReportHttp observable bound to
 * the view's lifecycle. It then hides the indicator in both the success and error callbacks.
 * Results go back to the view with the request's type arguments, and errors go to
 * ResponseCodeDeal.
 */
package com.sellatia.report.data;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.report.DataReport;
import com.sellatia.report.http.ForcecastInfo;
import com.sellatia.report.http.MockInfo;
import com.sellatia.report.http.ReportHttp;
import com.sellatia.report.http.TopicInfo;
import com.sellatia.report.http.category.CategoryInfo;
import com.sellatia.report.http.category.MonthTopInfo;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.hellocharts.model.AxisValue;
import com.sellatia.widget.hellocharts.model.PointValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataPresenter implements DataContract.Presenter {

    protected HashMap<String, DataReport> mHashData = new HashMap<>(0);
    private final DataContract.View mView;

    public DataPresenter(DataContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    /**
     * Besides the returned points, fills three caller-owned outputs. axisXValues gets one "M/d"
     * date label per forecast, appended without clearing. res[0..1] gets the y-axis min and max,
     * and colCount[0..1] gets width values, so both arrays need at least two slots.
     */
    @Override
    public List<PointValue> getLineCharValue(ForcecastInfo data, int[] res, float[] colCount, List<AxisValue> axisXValues){
        //构造数据
        List<PointValue> mPointValues = new ArrayList<>();

        List<ForcecastInfo.PreForceCast> preForceCastBeans = data.getAllForeCast();
        int max = 0;
        // Starts high so the first Math.min lowers it. The range uses int-truncated scores, while
        // each point keeps the value from getForecastCore.
        int min = 999;
        for (int i = 0; i < preForceCastBeans.size(); i++) {
            ForcecastInfo.PreForceCast preforce = preForceCastBeans.get(i);
            axisXValues.add(new AxisValue(i).setLabel(DateUtil.getDateString(preforce.getCreateTime(), "M/d")));
            mPointValues.add(new PointValue(i, preforce.getForecastCore()));

            max = Math.max((int) preforce.getForecastCore(), max);
            min = Math.min((int) preforce.getForecastCore(), min);
        }

        //起始区别过小，拉开区别
        int offset = max - min;
        // With a spread, the data fills the middle third of the axis. For scores 60, 70 and 65,
        // offset is 10, min is 70-20=50 and max is 80. For scores 10 and 40, offset is 30 and
        // 40-60<0, so min clamps to 0 and max is 70. Equal scores of 50 give 0..100, and all zeros
        // give 0..1. An empty list also lands here (max 0, min 999) and gives 0..1.
        if(offset>0){
            min = max-offset*2<0?0:max-offset*2;
            max = max+offset;
        }else {
            max = max == 0 ? 1 : 2 * max;
            min = 0;
        }

        // Divides the pixel width of size-1 gaps of 29dp each by the screen width minus px2dp(20);
        // 11 forecasts make 10 gaps. colCount[1] adds this ratio to the last x index, size-1.
        colCount[0] = (float) (ConvertUtils.dp2px(29) * (preForceCastBeans.size()-1))/(ScreenUtils.getScreenWidth()-ConvertUtils.px2dp(20));
        colCount[1] = (preForceCastBeans.size() - 1 + colCount[0]);
        res[0] = min;
        res[1] = max;

        return mPointValues;
    }

    @Override
    public void loadPreForceCast(int type) {
        mView.showCurLoading();

        // The fresh ForcecastInfo only matches the response data type for the lifecycle
        // transformer. The user id and type make up the request.
        ReportHttp.getForceCast(mView.getSelfLifeCycle(new ForcecastInfo()),UserRouterService.getUserId(),type).subscribe(new ApiObserver<BaseResponse<ForcecastInfo>>() {
            @Override
            public void apiSuc(BaseResponse<ForcecastInfo> value) {
                mView.disCurLoading();
                // Type is passed back so the view can tell which request this result answers.
                mView.updateForceCastInfo(type, value.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    @Override
    public void loadMockData(int type) {
        mView.showCurLoading();

        // Same flow as loadPreForceCast, using the mock endpoint and updateMockInfo.
        ReportHttp.getMockData(mView.getSelfLifeCycle(new MockInfo()),UserRouterService.getUserId(),type).subscribe(new ApiObserver<BaseResponse<MockInfo>>() {
            @Override
            public void apiSuc(BaseResponse<MockInfo> value) {
                mView.disCurLoading();
                mView.updateMockInfo(type, value.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    @Override
    public void loadTopicData(int type) {
        mView.showCurLoading();

        ReportHttp.getTopicData(mView.getSelfLifeCycle(new TopicInfo()),UserRouterService.getUserId(),type).subscribe(new ApiObserver<BaseResponse<TopicInfo>>() {
            @Override
            public void apiSuc(BaseResponse<TopicInfo> value) {
                mView.disCurLoading();
                mView.updateTopicInfo(type, value.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    @Override
    public void loadCategoryData(int type) {
        mView.showCurLoading();

        // Unlike the other loads, this request carries no user id. The empty list matches the
        // list-of-CategoryInfo response type.
        ReportHttp.getCategory(mView.getSelfLifeCycle(new ArrayList<CategoryInfo>(0)),type).subscribe(new ApiObserver<BaseResponse<List<CategoryInfo>>>() {
            @Override
            public void apiSuc(BaseResponse<List<CategoryInfo>> value) {
                mView.disCurLoading();
                mView.updateCategoryInfo(type, value.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    @Override
    public void loadMonthData(int mockType, int type) {
        mView.showCurLoading();

        // Both mockType and type go into the request and come back in updateMonthInfo, so the view
        // can match the result to its selection.
        ReportHttp.getMonthDataByCategory(mView.getSelfLifeCycle(new MonthTopInfo()),UserRouterService.getUserId(),mockType,type).subscribe(new ApiObserver<BaseResponse<MonthTopInfo>>() {
            @Override
            public void apiSuc(BaseResponse<MonthTopInfo> value) {
                mView.disCurLoading();
                mView.updateMonthInfo(mockType, type, value.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    @Override
    public void destroy() {

    }
}
