/*
 * Retrofit interface with one POST endpoint that takes a CoursePdfReq body and answers with a
 * BaseResponse wrapping a string.
 */
package com.sellatia.download.http;

import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.routercore.Config;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DownloadHttpService {

    /**
     * Interface fields are implicitly static final, so this value is read from
     * Config.getStudyUrl() once, when the interface is initialized.
     */
    @BaseUrl(moduleName = "com.sellatia.download")
    String mUrl = Config.getStudyUrl();

    @POST("/fileapi/pdf/lectureAddWaterMark")
    Observable<BaseResponse<String>> getCoursePdfUrl(@Body CoursePdfReq message);

}
