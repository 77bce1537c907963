/*
 * Builds ready-to-use report requests for the UI layer. Each public method gets the
 * ReportHttpService implementation from ApiManager, calls one endpoint, runs that work on the io
 * scheduler and delivers results on the Android main thread. When a LifecycleTransformer is given,
 * it is composed last, which ties the stream to that lifecycle; with null, the caller owns
 * disposal. Some methods first shape their arguments into a request body, such as single-element
 * lists, an optional filter or a score window. The class keeps no state of its own, and every call
 * asks ApiManager for the service again.
 */
package com.sellatia.report.http;

import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.report.DataReport;
import com.sellatia.report.http.category.CategoryInfo;
import com.sellatia.report.http.category.MonthTopInfo;
import com.sellatia.report.http.data.CategoryListReq;
import com.sellatia.report.http.predict_score.AllInfo;
import com.sellatia.report.http.predict_score.AllInfoReq;
import com.sellatia.report.http.predict_score.AnalisReq;
import com.sellatia.report.http.predict_score.AnalistResp;
import com.sellatia.report.http.predict_score.PlanInfo;
import com.sellatia.report.http.predict_score.PredictScoreReq;
import com.sellatia.report.http.predict_score.PredictScoreResp;
import com.sellatia.report.http.predict_score.RankReq;
import com.sellatia.report.http.predict_score.RankResp;
import com.sellatia.report.http.predict_score.ReportReq;
import com.sellatia.report.http.predict_score.ReportResp;
import com.sellatia.report.http.predict_score.SchoolInfo;
import com.sellatia.report.http.school.SchoolListReq;
import com.sellatia.report.http.school.SchoolListResp;
import com.sellatia.report.http.school.SchoolMap;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method follows the same order: get the service, call the endpoint, apply subscribeOn(io),
 * apply observeOn(main), then optionally compose. Keep that order in new methods so the lifecycle
 * binding sees main-thread events.
 */
public class ReportHttp {

    /**
     * Older category report: ruserId and mockType are wrapped in a CategoryReq and sent as the
     * request body, while practiceCategoryReport sends the same values as query parameters.
     */
    public static Observable<BaseResponse<List<DataReport.CategoryListBean>>> practiceOldCategoryReport(LifecycleTransformer<BaseResponse<List<DataReport.CategoryListBean>>> lifecycleTransformer,int ruserId,int mockType) {
        CategoryReq req = new CategoryReq(ruserId, mockType);
        // subscribeOn sends the network subscription to the io scheduler, and observeOn moves
        // emissions and errors to the main thread so subscribers may update views directly.
        Observable<BaseResponse<List<DataReport.CategoryListBean>>> observable = ApiManager.getInstance().getService(ReportHttpService.class)
                .practiceOldCategoryReport(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // Composing after observeOn means the transformer acts on main-thread events. A null
        // transformer leaves the stream unbound, so the subscriber must dispose it itself or
        // results can still arrive after its screen is gone.
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Newer category report: the three ints go straight into query parameters on a GET, with
     * categoryId added as a third parameter next to the user and mock type.
     */
    public static Observable<BaseResponse<List<DataReport.CategoryListBean>>> practiceCategoryReport(LifecycleTransformer<BaseResponse<List<DataReport.CategoryListBean>>> lifecycleTransformer,int ruserId,int mockType,int categoryId) {
        Observable<BaseResponse<List<DataReport.CategoryListBean>>> observable = ApiManager.getInstance().getService(ReportHttpService.class)
                .practiceCategoryReport(ruserId,mockType,categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Forecast data for one user and mock type. getMockData and getTopicData below take the same
     * two query parameters and differ only in endpoint and response type.
     */
    public static Observable<BaseResponse<ForcecastInfo>> getForceCast(LifecycleTransformer<BaseResponse<ForcecastInfo>> lifecycleTransformer,int ruserId, int mockType) {
        Observable<BaseResponse<ForcecastInfo>> observable = ApiManager.getInstance().getService(ReportHttpService.class).getForceCast(ruserId,mockType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    public static Observable<BaseResponse<MockInfo>> getMockData(LifecycleTransformer<BaseResponse<MockInfo>> lifecycleTransformer, int ruserId,int mockType) {
        Observable<BaseResponse<MockInfo>> observable = ApiManager.getInstance().getService(ReportHttpService.class).getMockData(ruserId,mockType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    public static Observable<BaseResponse<TopicInfo>> getTopicData(LifecycleTransformer<BaseResponse<TopicInfo>> lifecycleTransformer, int ruserId,int mockType) {
        Observable<BaseResponse<TopicInfo>> observable = ApiManager.getInstance().getService(ReportHttpService.class)
                .getTopicData(ruserId,mockType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * subjectId is sent as the "subjectId" query parameter of the month-by-category endpoint; no
     * categoryId is involved here despite the method name.
     */
    public static Observable<BaseResponse<MonthTopInfo>> getMonthDataByCategory(LifecycleTransformer<BaseResponse<MonthTopInfo>> lifecycleTransformer,int ruserId,int mockType,int subjectId) {
        Observable<BaseResponse<MonthTopInfo>> observable = ApiManager.getInstance().getService(ReportHttpService.class)
                .getMonthDataByCategory(ruserId,mockType,subjectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Builds a CategoryListReq from scratch. types always holds the single value 2 and mockTypes
     * holds only the caller's mockType, so one call covers exactly one mock type; for example,
     * mockType 3 sends types [2] and mockTypes [3].
     */
    public static Observable<BaseResponse<List<CategoryInfo>>> getCategory(LifecycleTransformer<BaseResponse<List<CategoryInfo>>> lifecycleTransformer, int mockType) {
        List<Integer> types = new ArrayList<>(1);
        types.add(2);
        List<Integer> mockTypes = new ArrayList<>();
        mockTypes.add(mockType);

        CategoryListReq req = new CategoryListReq();
        req.setTypes(types);
        req.setMockTypes(mockTypes);
        Observable<BaseResponse<List<CategoryInfo>>> observable = ApiManager.getInstance().getService(ReportHttpService.class)
                .getCategory(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Base predict score query with only user, mock type and page. The three variants below reuse
     * the same endpoint and request class and differ only in the one extra field each sets.
     */
    public static Observable<BaseResponse<PredictScoreResp>> getUserPredictScore(LifecycleTransformer<BaseResponse<PredictScoreResp>> lifecycleTransformer,int ruserId, int mockType, int page) {
        Observable<BaseResponse<PredictScoreResp>> observable = ApiManager.getInstance().getService(ReportHttpService.class)
                .getUserPredictScore(new PredictScoreReq(ruserId, mockType, page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    public static Observable<BaseResponse<PredictScoreResp>> getUserPredictScoreByClassId(LifecycleTransformer<BaseResponse<PredictScoreResp>> lifecycleTransformer,int ruserId, int mockType, int classId, int page) {
        PredictScoreReq req = new PredictScoreReq(ruserId, mockType, page);
        // classId is assigned after construction because the PredictScoreReq constructor takes
        // only user, mock type and page; schoolId and vipFlag keep whatever values the constructor
        // gave them.
        req.classId = classId;
        Observable<BaseResponse<PredictScoreResp>> observable = ApiManager.getInstance().getService(ReportHttpService.class)
                .getUserPredictScore(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    public static Observable<BaseResponse<PredictScoreResp>> getUserPredictScoreBySchoolId(LifecycleTransformer<BaseResponse<PredictScoreResp>> lifecycleTransformer,int ruserId, int mockType, int schoolId, int page) {
        PredictScoreReq req = new PredictScoreReq(ruserId, mockType, page);
        // Same pattern with schoolId as the single extra filter; classId and vipFlag are left
        // untouched.
        req.schoolId = schoolId;
        Observable<BaseResponse<PredictScoreResp>> observable = ApiManager.getInstance().getService(ReportHttpService.class)
                .getUserPredictScore(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    public static Observable<BaseResponse<PredictScoreResp>> getUserPredictScoreByVipClass(LifecycleTransformer<BaseResponse<PredictScoreResp>> lifecycleTransformer,int ruserId, int mockType, int page) {
        PredictScoreReq req = new PredictScoreReq(ruserId, mockType, page);
        // vipFlag set to true is the only extra field here; no class or school id is added.
        req.vipFlag = true;
        Observable<BaseResponse<PredictScoreResp>> observable = ApiManager.getInstance().getService(ReportHttpService.class)
                .getUserPredictScore(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * AnalisReq takes type first, then ruserId, mockType and coreForecastLogId, which differs from
     * this method's parameter order. Keep the two aligned if either signature changes.
     */
    public static Observable<BaseResponse<AnalistResp>> getPredictAnalis(LifecycleTransformer<BaseResponse<AnalistResp>> lifecycleTransformer,int ruserId, int mockType, int type, int coreForecastLogId) {
        Observable<BaseResponse<AnalistResp>> observable = ApiManager.getInstance().getService(ReportHttpService.class)
                .getPredictAnalis(new AnalisReq(type, ruserId, mockType, coreForecastLogId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * ReportReq likewise receives examType first, ahead of ruserId, mockType and
     * coreForecastLogId.
     */
    public static Observable<BaseResponse<ReportResp>> getStudyReport(LifecycleTransformer<BaseResponse<ReportResp>> lifecycleTransformer,int ruserId, int mockType, int examType,int coreForecastLogId) {
        Observable<BaseResponse<ReportResp>> observable = ApiManager.getInstance().getService(ReportHttpService.class)
                .getStudyReport(new ReportReq(examType, ruserId, mockType, coreForecastLogId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * min, max, vipFlag and classId are boxed so callers can pass null, and they are forwarded to
     * RankReq unchanged. This overload sends no lawType.
     */
    public static Observable<BaseResponse<RankResp>> getPredictRank(LifecycleTransformer<BaseResponse<RankResp>> lifecycleTransformer,int ruserId, int mockType, int examType, Integer min, Integer max, Boolean vipFlag, Integer classId) {
        Observable<BaseResponse<RankResp>> observable = ApiManager.getInstance().getService(ReportHttpService.class)
                .getPredictRank(new RankReq(ruserId, mockType, examType, min, max, vipFlag, classId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Same as the overload above plus lawType, which RankReq receives between examType and min.
     */
    public static Observable<BaseResponse<RankResp>> getPredictRank(LifecycleTransformer<BaseResponse<RankResp>> lifecycleTransformer,int ruserId, int mockType, int examType,int lawType, Integer min, Integer max, Boolean vipFlag, Integer classId) {
        Observable<BaseResponse<RankResp>> observable = ApiManager.getInstance().getService(ReportHttpService.class)
                .getPredictRank(new RankReq(ruserId, mockType, examType,lawType, min, max, vipFlag, classId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * schoolName goes out as the "schoolName" query parameter, and Retrofit URL-encodes it, so
     * callers need not escape spaces or non-ASCII names.
     */
    public static Observable<BaseResponse<List<SchoolInfo>>> searchSchool(LifecycleTransformer<BaseResponse<List<SchoolInfo>>> lifecycleTransformer,String schoolName) {
        Observable<BaseResponse<List<SchoolInfo>>> observable = ApiManager.getInstance().getService(ReportHttpService.class)
                .searchSchool(schoolName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Only mockType is sent; unlike the other calls, no user id is part of this request.
     */
    public static Observable<BaseResponse<PlanInfo>> getPredictPlan(LifecycleTransformer<BaseResponse<PlanInfo>> lifecycleTransformer,int mockType) {
        Observable<BaseResponse<PlanInfo>> observable = ApiManager.getInstance().getService(ReportHttpService.class)
                .getPredictPlan(mockType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * All four ints become query parameters, with lawType last.
     */
    public static Observable<BaseResponse<SchoolMap>> getSchoolMap(LifecycleTransformer<BaseResponse<SchoolMap>> lifecycleTransformer,int ruserId, int mockType, int schoolId,int lawType) {
        Observable<BaseResponse<SchoolMap>> observable = ApiManager.getInstance().getService(ReportHttpService.class)
                .getSchoolMap(ruserId, mockType, schoolId,lawType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Builds a score window of fixed width 5 on each side: a score of 420 sends 415 and 425 to
     * SchoolListReq. Both getSchoolList overloads use the same width.
     */
    public static Observable<BaseResponse<SchoolListResp>> getSchoolList(LifecycleTransformer<BaseResponse<SchoolListResp>> lifecycleTransformer,int type, int score) {
        Observable<BaseResponse<SchoolListResp>> observable = ApiManager.getInstance().getService(ReportHttpService.class)
                .getSchoolList(new SchoolListReq(type, score - 5, score + 5))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Same ±5 window as above, with lawType appended to the SchoolListReq.
     */
    public static Observable<BaseResponse<SchoolListResp>> getSchoolList(LifecycleTransformer<BaseResponse<SchoolListResp>> lifecycleTransformer,int type, int score,int lawType) {
        Observable<BaseResponse<SchoolListResp>> observable = ApiManager.getInstance().getService(ReportHttpService.class)
                .getSchoolList(new SchoolListReq(type, score - 5, score + 5,lawType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * startDate and endDate are passed through as strings without parsing or checking, so their
     * format must already match what the endpoint expects.
     */
    public static Observable<BaseResponse<AllInfo>> loadStudyDataAllInfo(LifecycleTransformer<BaseResponse<AllInfo>> lifecycleTransformer,String startDate,String endDate,int ruserId,int mockType){
        Observable<BaseResponse<AllInfo>> observable = ApiManager.getInstance().getService(ReportHttpService.class)
                .loadStudyDataAllInfo(new AllInfoReq(startDate,endDate,ruserId,mockType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }

}
