/*
 * Retrofit interface for the search module's POST endpoints. Each method sends its request object
 * as the body and returns an RxJava Observable of BaseResponse.
 */
package com.sellatia.search.http;

import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.routercore.Config;
import com.sellatia.search.http.all.AllLawResponse;
import com.sellatia.search.http.all.AllRequest;
import com.sellatia.search.http.all.AllSubjectiveResponse;
import com.sellatia.search.http.all.AllTopicResponse;
import com.sellatia.search.http.law.LawResponse;
import com.sellatia.search.http.law.LawSearchRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SearchHttpService {
    @BaseUrl(   moduleName = "com.sellatia.search")
    String mBaseUrl = Config.getStudyUrl();

    /**
     * The paths have no leading slash, so Retrofit resolves them relative to the base URL's path.
     */
    @POST("aliyunapi/search/searchLawChildTotal")
    Observable<BaseResponse<LawResponse>> searchLawItem(
            @Body LawSearchRequest body
    );

    /**
     * Three methods post to this same path with the same AllRequest body. The declared response
     * type alone decides how the reply is parsed.
     */
    @POST("aliyunapi/search/searchAll")
    Observable<BaseResponse<AllTopicResponse>> searchALLTopic(
            @Body AllRequest body
    );

    @POST("aliyunapi/search/searchAll")
    Observable<BaseResponse<AllSubjectiveResponse>> searchALLSubjective(
            @Body AllRequest body
    );

    @POST("aliyunapi/search/searchAll")
    Observable<BaseResponse<AllLawResponse>> searchALLLaw(
            @Body AllRequest body
    );
}
