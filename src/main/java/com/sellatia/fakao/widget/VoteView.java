/*
 * Base frame layout for vote cards; it holds the bound MainPost and sends a user's vote to the
 * server. setData does nothing here and is overridden to store and draw a post. addVote posts a
 * JSON body with the user's forum id, the post id and the item id, and handles the reply
 * asynchronously. A non-zero result code goes to ResponseDeal.dealResponse, an HTTP error to
 * dealHttpResponse, and a network failure shows a toast unless the call was cancelled.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class VoteView extends FrameLayout {

    MainPost mainPost;
    /**
     * Most recent vote request; each addVote call replaces it.
     */
    Call<BaseResponse> addVote;

    public VoteView(Context context) {
        super(context);
    }

    public void setData(MainPost item) {

    }

    /**
     * Requires mainPost to be set first, since its id goes into the request body.
     */
    public void addVote(int itemId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserInfoForumId());
        jsonObject.put("postId", mainPost.getId());
        jsonObject.put("itemId", itemId);


        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        this.addVote = RestClient.getBBSApi().addVote(requestBody);
        addVote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A code of 0 means success, and nothing more is done.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    // call.cancel()取消 网络请求之后 这里会被回调 所以直接return
                    return;
                }

                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();

            }
        });
    }

}
