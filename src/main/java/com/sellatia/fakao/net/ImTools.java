/*
 * Asks the IM API for chat history around a given RecordMessage, for either a friend or a group
 * conversation. When the response data is a non-empty JSON array, it opens ImHistoryActivity with
 * that data. Both request methods share the single getRecordByTime field: starting a request
 * cancels whichever call is still pending, and cancel() stops it from outside. Results branch
 * three ways: an HTTP error goes to dealHttpResponse, a non-zero server code goes to dealResponse,
 * and a transport failure shows a toast unless the call was cancelled.
 */
package com.sellatia.fakao.net;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.activity.im.ImHistoryActivity;
import com.sellatia.fakao.entry.RecordMessage;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RemindDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImTools {

    RemindDialog remindDialog;
    /**
     * The callbacks check that this activity is neither finishing nor destroyed before starting
     * ImHistoryActivity from it.
     */
    Activity activity;
    /**
     * Only one history request is tracked. Both request methods overwrite this field, so a friend
     * request and a group request also cancel each other.
     */
    Call<BaseResponse> getRecordByTime;

    /**
     * Does nothing before the first request. The cancelled call's onFailure stays silent because
     * it checks isCanceled.
     */
    public void cancel(){
        if (getRecordByTime != null){
            getRecordByTime.cancel();
        }
    }

    public ImTools(Activity context){
        remindDialog = new RemindDialog(context);
        activity = context;
    }

    /**
     * The body carries time, tId, fuId and st taken from recordMessage. title and keyWord are not
     * sent; they are only forwarded to the history screen.
     */
    public void getFriendHistoryByTime(RecordMessage recordMessage, String title, String keyWord){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("time", recordMessage.getTimestamp());
        jsonObject.put("tId", recordMessage.getTId());
        jsonObject.put("fuId", recordMessage.getFuId());
        jsonObject.put("st", recordMessage.getSt());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // Cancelling the previous call first keeps a slower, earlier response from opening a
        // second history screen after a newer one.
        if (getRecordByTime != null){
            getRecordByTime.cancel();
        }
        getRecordByTime = RestClient.getImApiInterface().getFriendRecordByTime(body);
        // enqueue runs asynchronously, and Retrofit on Android delivers these callbacks on the
        // main thread, where the activity is started.
        getRecordByTime.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()){
                    BaseResponse result = response.body();
                    if (result != null){
                        // A non-zero code is a server-side error even though HTTP succeeded, so it
                        // goes to ResponseDeal and nothing opens.
                        if (result.getCode() != 0){
                            ResponseDeal.dealResponse(result);
                        } else {
                            // The array is parsed only to test whether it holds records; the raw
                            // data string is what gets passed on. For example, data "[]" gives
                            // size 0, so no screen opens.
                            JSONArray array = JSON.parseArray(result.getData());
                            if (array != null && array.size() > 0){
                                if (!activity.isFinishing() && !activity.isDestroyed()) {
                                    ImHistoryActivity.startInstanceActivity(activity, result.getData(), keyWord, title, recordMessage);
                                }

                            }
                        }
                    }
                } else {
                    // Non-2xx statuses, such as 404 or 500, go to dealHttpResponse with the tag
                    // "getRecord" and the status code.
                    ResponseDeal.dealHttpResponse("getRecord", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelling a call delivers onFailure with isCanceled true. Skipping that case
                // keeps a replaced or cancelled request from showing a network-failure toast.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Same flow as getFriendHistoryByTime, but the body sends the record's tId under the key
     * groupId and omits fuId.
     */
    public void getGroupHistoryTime(RecordMessage recordMessage, String title, String keyWord){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("time", recordMessage.getTimestamp());
        jsonObject.put("groupId", recordMessage.getTId());
        jsonObject.put("st", recordMessage.getSt());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        if (getRecordByTime != null){
            getRecordByTime.cancel();
        }
        getRecordByTime = RestClient.getImApiInterface().getGroupRecordByTime(body);
        getRecordByTime.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()){
                    BaseResponse result = response.body();
                    if (result != null){
                        if (result.getCode() != 0){
                            ResponseDeal.dealResponse(result);
                        } else {
                            JSONArray array = JSON.parseArray(result.getData());
                            if (array != null && array.size() > 0){
                                if (!activity.isFinishing() && !activity.isDestroyed()) {
                                    ImHistoryActivity.startInstanceActivity(activity, result.getData(), keyWord, title, recordMessage);
                                }
                            }
                        }
                    }
                } else {
                    // Uses the same "getRecord" tag as the friend request, so that handler
                    // receives identical tags for both kinds of request.
                    ResponseDeal.dealHttpResponse("getRecord", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

}
