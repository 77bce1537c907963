/*
 * Declares the Retrofit endpoints for the province list and address CRUD. Each call returns an
 * RxJava Observable of BaseResponse, and paths are relative, so they resolve against the client's
 * base URL.
 */
package com.sellatia.address.http;

import com.sellatia.address.AddressConfig;
import com.sellatia.address.dialog.CommonAddress;
import com.sellatia.address.http.add.AddAddressReq;
import com.sellatia.address.http.add.EditAddressReq;
import com.sellatia.address.http.get.GetAddressReq;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 收获地址相关接口
 */
public interface AddressHttpService {
    @BaseUrl(moduleName = "com.sellatia.address")
    String mUrl = AddressConfig.getStudyUrl();

    /**
     * 获取城市列表
     *
     * @return
     */
    @GET("jxuserapi/province/city/list")
    Observable<BaseResponse<List<CommonAddress>>> getProvince();


    /**
     * 地址列表查询--用户中心
     *
     * @return
     */
    @POST("jxuserapi/userAddress/listForRuserId")
    Observable<BaseResponse<List<AddressEntity>>> getAddressList(@Body GetAddressReq getAddressReq);


    /**
     * 查询单个地址信息--用户中心
     *
     * @param id
     * @return
     */
    @GET("jxuserapi/userAddress/findById")
    Observable<BaseResponse<AddressEntity>> getAddressById(@Query("id") String id);


    /**
     * 新增地址--用户中心
     *
     * @return
     */
    @POST("jxuserapi/userAddress/insert")
    Observable<BaseResponse<Object>> addAddress(@Body AddAddressReq addAddressReq);


    /**
     * 编辑地址--用户中心
     *
     * @return
     */
    @POST("jxuserapi/userAddress/update")
    Observable<BaseResponse<Object>> editAddress(@Body EditAddressReq editAddressReq);


    /**
     * 删除地址--用户中心
     *
     * @return
     */
    @GET("jxuserapi/userAddress/delete")
    Observable<BaseResponse<Object>> deleteAddress(@Query("id") String id);
}
