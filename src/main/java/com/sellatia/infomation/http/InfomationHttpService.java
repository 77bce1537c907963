/*
 * Retrofit declaration of the detail request: a GET with the id sent as the "id" query parameter,
 * returning the wrapped detail response as an Observable.
 */
package com.sellatia.infomation.http;

import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.infomation.http.detail.InfomationDetailResp;
import com.sellatia.routercore.Config;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface InfomationHttpService {

    /**
     * Base URL constant for this interface, tagged with this module's name.
     */
    @BaseUrl(moduleName = "com.sellatia.infomation")
    String mUrl = Config.getStudyUrl();

    @GET("/userapi/v4/consult/front/info")
    Observable<BaseResponse<InfomationDetailResp>> infomation(@Query("id") int id);
}
