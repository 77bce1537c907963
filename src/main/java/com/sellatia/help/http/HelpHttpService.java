/*
 * Declares the Retrofit endpoints for the help module: both are POSTs whose request object is sent
 * as the body, and each returns a BaseResponse stream. mUrl is an implicitly static final constant
 * read once from Config.getStudyUrl(), and its BaseUrl annotation tags it with the module name.
 */
package com.sellatia.help.http;

import com.sellatia.help.http.complain.ComplainListRequest;
import com.sellatia.help.http.complain.ComplainListResponse;
import com.sellatia.help.http.feedback.FeedBackRequest;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.routercore.Config;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HelpHttpService {

    @BaseUrl(moduleName = "com.sellatia.help")
    String mUrl = Config.getStudyUrl();

    @POST("faqapi/helpFeedback/addFeedback")
    Observable<BaseResponse<Object>> addFeedback(@Body FeedBackRequest request);

    @POST("faqapi/helpFeedback/selectFeedBackByRuserIdAndMockType")
    Observable<BaseResponse<ComplainListResponse>> getComplain(@Body ComplainListRequest request);
}
