/*
 * Retrofit declarations for the server-side PDF generation endpoints under /fileapi/pdf, each
 * returning the common BaseResponse envelope. Two names are overloaded. memoryToPdf is either a
 * GET with query parameters or a POST that adds a JSON body to the same queries. subjectiveToPdf
 * is available with or without a recordId, against one path.
 */
package com.sellatia.fakao.net;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FileApi {


    /**
     * Paper export. Its three int parameters are always present in the query string.
     */
    @GET("/fileapi/pdf/downloadPaperPdf")
    Call<BaseResponse> paperToPdf(@Query("fileName") String fileName,
                                  @Query("paperId") int paperId,
                                  @Query("style") int style,
                                  @Query("paperType") int paperType);


    /**类目pdf**/
    @GET("/fileapi/pdf/memoryToPdf")
    Call<BaseResponse> memoryToPdf(@Query("fileName") String fileName,
                                   @Query("ruserId") Integer ruserId,
                                   @Query("categoryId") Integer categoryId,
                                   @Query("collection") Integer collection,
                                   @Query("resolve") Integer resolve);

    /**类目pdf**/
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/fileapi/pdf/memoryToPdf")
    Call<BaseResponse> memoryToPdf(@Body RequestBody  taskBody,
                                   @Query("fileName") String fileName,
                                   @Query("ruserId") Integer ruserId,
                                   @Query("categoryId") Integer categoryId,
                                   @Query("collection") Integer collection,
                                   @Query("resolve") Integer resolve);

    /**讲义pdf**/
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/fileapi/pdf/lectureAddWaterMark")
    Call<BaseResponse> handoutToPdf(@Body RequestBody  taskBody);

    /**主观题pdf**/
    @GET("/fileapi/pdf/subjectiveToPdfApp")
    Call<BaseResponse> subjectiveToPdf(
            @Query("fileName") String fileName,
            @Query("topicIds") String topicIds,
            @Query("type") Integer type
    );

    /**主观题pdf**/
    @GET("/fileapi/pdf/subjectiveToPdfApp")
    Call<BaseResponse> subjectiveToPdf(
            @Query("fileName") String fileName,
            @Query("topicIds") String topicIds,
            @Query("type") Integer type,
            @Query("recordId") int recordId
    );

}
