/*
 * Declares the recite module's Retrofit endpoints. Every method is a POST that sends one request
 * object as the body and returns an Observable of BaseResponse wrapping the typed payload. Paths
 * sit under studyNewApi and are split into recitation for text topics, recitationImg for image
 * topics and recitationPack for plan data. ReciteHttp wraps each method with threading and
 * optional lifecycle binding.
 */
package com.sellatia.recite.http;

import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.recite.http.cata.CataItem;
import com.sellatia.recite.http.cata.CataReq;
import com.sellatia.recite.http.cata.ClearCataReq;
import com.sellatia.recite.http.cata.ReciteNotTestReq;
import com.sellatia.recite.http.cata.ReciteNotTestResp;
import com.sellatia.recite.http.cata.ReviewReq;
import com.sellatia.recite.http.data.DataReq;
import com.sellatia.recite.http.data.DataResp;
import com.sellatia.recite.http.data.LearnedCategoryReq;
import com.sellatia.recite.http.data.PlanProgressReq;
import com.sellatia.recite.http.data.PlanProgressResp;
import com.sellatia.recite.http.detail.DetailListResp;
import com.sellatia.recite.http.detail.DetailReq;
import com.sellatia.recite.http.detail.PostRecordReq;
import com.sellatia.recite.http.detail.ReviewTopicReq;
import com.sellatia.recite.http.detail.TestRandomReq;
import com.sellatia.recite.http.detail.TopicDetail;
import com.sellatia.recite.http.plan.GetRecitePlan;
import com.sellatia.recite.http.plan.GetRecitePlanResp;
import com.sellatia.recite.http.plan.SetRecitePlan;
import com.sellatia.recite.http.time.TimeReq;
import com.sellatia.routercore.Config;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ReciteHttpService {

    /**
     * The base address comes from Config.getStudyUrl() and is tagged through BaseUrl with this
     * module's name. Interface fields are implicitly static final, so the value is read once, when
     * the interface is initialized.
     */
    @BaseUrl(moduleName = "com.sellatia.recite")
    String mUrl = Config.getStudyUrl();

    @POST("/studyNewApi/recitation/getRecitationPageHomeVo")
    Observable<BaseResponse<DataResp>> loadReciteData(@Body DataReq dataReq);

    @POST("/studyNewApi/recitation/listCategoryProgress")
    Observable<BaseResponse<List<CataItem>>> loadCataList(@Body CataReq cataReq);

    /**
     * Shares CataReq and the response type with loadCataList; ReciteHttp chooses between the two
     * by its status argument.
     */
    @POST("/studyNewApi/recitationImg/listCategoryProgress")
    Observable<BaseResponse<List<CataItem>>> loadCataImgList(@Body CataReq cataReq);

    @POST("/studyNewApi/recitation/clearCategoryTopic")
    Observable<BaseResponse<Object>> deleteCataList(@Body ClearCataReq clearCataReq);

    @POST("/studyNewApi/recitation/recitationRecordTime")
    Observable<BaseResponse<Object>> recitationRecordTime(@Body TimeReq timeReq);

    @POST("/studyNewApi/recitation/listTopic")
    Observable<BaseResponse<List<TopicDetail>>> listTopic(@Body DetailReq detailReq);

    /**
     * The method name differs from its path; callers reach listRecitationModeTopic through
     * getTestRandomTopicList.
     */
    @POST("/studyNewApi/recitation/listRecitationModeTopic")
    Observable<BaseResponse<List<TopicDetail>>> getTestRandomTopicList(@Body TestRandomReq testRandomReq);

    @POST("/studyNewApi/recitation/listRememberModeTopic")
    Observable<BaseResponse<List<TopicDetail>>> listRememberModeTopic(@Body ReviewTopicReq detailReq);

    /**
     * Takes a DetailReq like listTopic but returns only an Integer count.
     */
    @POST("/studyNewApi/recitation/getRuserCategoryNum")
    Observable<BaseResponse<Integer>> getCategoryNum(@Body DetailReq detailReq);

    @POST("/studyNewApi/recitationImg/listTopic")
    Observable<BaseResponse<DetailListResp>> listTopicImg(@Body DetailReq detailReq);

    @POST("/studyNewApi/recitation/recordAnswerAndIncrement")
    Observable<BaseResponse<Object>> postReciteRecord(@Body PostRecordReq recordReq);

    /**
     * Posts the same PostRecordReq as postReciteRecord, but to the recitationImg recordIncrement
     * path instead of recordAnswerAndIncrement.
     */
    @POST("/studyNewApi/recitationImg/recordIncrement")
    Observable<BaseResponse<Object>> postReciteRecordImg(@Body PostRecordReq recordReq);

    /**
     * addSing and removeSign share PostRecordReq. The paths are sent exactly as written, so a
     * spelling change here changes the URL that is called.
     */
    @POST("/studyNewApi/recitation/addSing")
    Observable<BaseResponse<Object>> addSing(@Body PostRecordReq body);

    @POST("/studyNewApi/recitation/removeSign")
    Observable<BaseResponse<Object>> removeSign(@Body PostRecordReq body);

    @POST("/studyNewApi/recitation/getRecitationModeData")
    Observable<BaseResponse<ReciteNotTestResp>> getReciteNotTest(@Body ReciteNotTestReq body);

    /**
     * Plan endpoints live under recitationPack/ruserPlan, as do setPlan and getPlanDto below.
     */
    @POST("/studyNewApi/recitationPack/ruserPlan/getProgressNum")
    Observable<BaseResponse<PlanProgressResp>> getProgressNum(@Body PlanProgressReq body);

    @POST("/studyNewApi/recitation/listCategoryName")
    Observable<BaseResponse<List<String>>> getLearnedCategoryName(@Body LearnedCategoryReq body);

    @POST("/studyNewApi/recitationPack/ruserPlan/setPlan")
    Observable<BaseResponse<Object>> setRecitePlan(@Body SetRecitePlan body);

    @POST("/studyNewApi/recitation/getRememberModeNum")
    Observable<BaseResponse<Integer>> getRememberModeNum(@Body ReviewReq reviewReq);

    @POST("/studyNewApi/recitationPack/ruserPlan/getPlanDto")
    Observable<BaseResponse<GetRecitePlanResp>> getPlanDto(@Body GetRecitePlan getRecitePlan);
}
