/*
 * Loads one complaint's detail for the current user. When the server returns a non-empty JSON
 * array, it opens the complaint-detail screen through ARouter with the raw data string. The
 * constructor binds the Activity and creates a RemindDialog that is shown while the request runs.
 * cancel() aborts the pending request, and onFailure returns early for cancelled calls.
 */
package com.sellatia.fakao.net;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.moduleservice.UserRouterService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FaqTools {
    /**
     * The Activity is kept so the response can check that the screen is still alive before
     * navigating.
     */
    Activity context;
    RemindDialog remindDialog;
    /**
     * Handle of the latest request. A second getComplainDetail call replaces it, so cancel()
     * affects only the newest one.
     */
    Call<BaseResponse> getSuggest;

    public FaqTools(Activity context) {
        this.context = context;
        this.remindDialog = new RemindDialog(context);
    }

    public void cancel() {
        if (getSuggest != null)
            getSuggest.cancel();
    }

    public void getComplainDetail(int id) {
        // Request body is {ruserId, id}.
        if (!remindDialog.isShowing()) remindDialog.show();
        JSONObject param = new JSONObject();
        param.put("ruserId", UserRouterService.getUserId());
        param.put("id", id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                param.toJSONString());

        getSuggest = RestClient.getFaqApi().getComplainDetail(body);
        getSuggest.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The dialog is dismissed before branching, so success and error both close it.
                if (remindDialog != null) {
                    remindDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // If the Activity is finishing or destroyed, the result is dropped
                            // with no navigation and no toast.
                            if (context == null || context.isDestroyed() || context.isFinishing()) {
                                return;
                            }

                            // Null or empty data, or an empty array, falls through to the
                            // not-found toast. A non-empty array opens the detail screen with the
                            // original string, not the parsed array.
                            if (!TextUtils.isEmpty(baseResponse.getData())) {
                                JSONArray array = JSON.parseArray(baseResponse.getData());
                                if (array != null && array.size() > 0) {
                                    ARouter.getInstance().build("/HELP/COMPLAIN_DETAIL_ACT_MAP").withString("data", baseResponse.getData()).navigation();
                                    return;
                                }
                            }

                            MyApplication.getMyApplication().toast("未找到相关数据", 0);
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("selectPersonNoteCourse", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled calls leave before touching the dialog or toasting.
                if (call.isCanceled()) return;
                if (remindDialog != null) {
                    remindDialog.dismiss();
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
