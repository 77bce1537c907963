/*
 * Issues account-related Retrofit requests for an activity and acts on their results: reloading
 * user info after login, fetching remaining question counts, opening the activation help page, and
 * listing or setting the user's badge. Each request is kept in a field so that cancel() can stop
 * every pending one. Loading is shown through addLoading and hidden through removeLoading. Replies
 * follow one pattern: code 0 is success and carries a string in getData, other codes go to
 * ResponseDeal.dealResponse, and non-2xx HTTP codes go to ResponseDeal.dealHttpResponse.
 */
package com.sellatia.fakao.net;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.activity.message.MessageWebActivity;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.login.LoginActivity;
import com.sellatia.user.util.LoginHelper;

import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountHelper {


    /**
     * Fallback loading dialog for activities that are not a BaseActivity; it is created on first
     * use and reused for the life of this helper.
     */
    RemindDialog remindDialog;

    Call<BaseResponse> userExamAndLearn;
    Call<BaseResponse> getQuestionTimesLeft;

    /**
     * Call this when the owning screen goes away. Each cancelled call reaches its onFailure with
     * isCanceled true, so no network-failure toast appears.
     */
    public void cancel() {
        if (userExamAndLearn != null) {
            userExamAndLearn.cancel();
        }

        if (getQuestionTimesLeft != null) {
            getQuestionTimesLeft.cancel();
        }

        if (helpCall != null) {
            helpCall.cancel();
        }

        if (normalCall != null) {
            normalCall.cancel();
        }
    }

    //保存 用户信息
    public void getMyInfo(final Activity activity, JSONObject userInfo, RemindDialog indicatorDialog, final boolean finishLoginTask) {
        if (userInfo != null) {
            UserRouterService.saveUserInfo(GsonUtils.toJson(userInfo));
        }
        userExamAndLearn = RestClient.getUserApi().userExamAndLearn();
        userExamAndLearn.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse responseBody = response.body();
                    if (responseBody != null) {
                        if (responseBody.getCode() == 0) {
                            UserRouterService.updateUserInfoExceptToken(responseBody.getData());
                            if (finishLoginTask) {
                                if (LoginHelper.getInstance() != null) {
                                    LoginHelper.getInstance().quitLoginPage();
                                }
                                // Finishes every LoginActivity still alive. A reference whose
                                // activity has been collected returns null from get(), which fails
                                // instanceof and is skipped.
                                List<WeakReference<BaseActivity>> liveActs = AppRouterService.getRouterApplication().getLiveActs();
                                if (liveActs != null) {
                                    for (int i = 0; i < liveActs.size(); ++i){
                                        if (liveActs.get(i).get() instanceof LoginActivity) {
                                            liveActs.get(i).get().finish();
                                        }
                                    }
                                }
                                ARouter.getInstance().build("/APP/MAIN_ACT_MAP")
                                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                        .navigation();
                            }
                            activity.finish();
                        } else {
                            ResponseDeal.dealResponse(responseBody);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("userExamAndLearn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                // On a real network failure, the activity is finished only when finishLoginTask is
                // set and the activity is still alive; the failure toast shows either way.
                if (finishLoginTask) {
                    if (activity.isDestroyed() || activity.isFinishing()) {
                    } else {
                        activity.finish();
                    }
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    /**
     * Sends the user id and isTopicTimes as a JSON body and reports the remaining count to the
     * listener. The listener is called only on code 0 with non-empty data and only while the
     * activity is alive. An empty data string produces no callback at all.
     */
    public void getQuestionTimes(final Activity activity, int isTopicTimes, final OnGetTimesListener onGetTimesListener) {
        addLoading(activity);
        JSONObject o = new JSONObject();
        o.put("ruserId", UserRouterService.getUserId());
        o.put("isTopicTimes", isTopicTimes);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), o.toJSONString());
        getQuestionTimesLeft = RestClient.getFaqApi().getQuestionTimesLeft(body);
        getQuestionTimesLeft.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading(activity);
                if (response.isSuccessful()) {
                    BaseResponse responseBody = response.body();
                    if (responseBody != null) {
                        if (responseBody.getCode() == 0) {
                            if (!TextUtils.isEmpty(responseBody.getData())) {
                                // Data must be a decimal integer string: "3" gives times 3, while
                                // any other text makes Integer.parseInt throw
                                // NumberFormatException.
                                int times = Integer.parseInt(responseBody.getData());
                                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {

                                } else {
                                    if(onGetTimesListener != null){
                                        onGetTimesListener.onGetTimes(times);
                                    }
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(responseBody);
                        }
                    }
                }else {
                    ResponseDeal.dealHttpResponse("getQuestionTimes",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Loading is removed before the cancellation check, so a cancelled call also hides
                // the indicator.
                removeLoading(activity);
                if(call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    Call<BaseResponse> helpCall;

    /**
     * Any earlier help request is cancelled first, so only the newest one can open a page. On code
     * 0, a non-empty data string is handed to MessageWebActivity.startWebActivity; an empty one
     * shows a no-tutorial toast instead.
     */
    public void getActivationHelp(final Activity activity) {
        if (helpCall != null) {
            helpCall.cancel();
        }
        LogUtils.d("ssssssss");
        addLoading(activity);
        JSONObject o = new JSONObject();
        o.put("source", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), o.toJSONString());
        helpCall = RestClient.getUserApi().getActivationHelp(body);
        helpCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading(activity);
                if (response.isSuccessful()) {
                    BaseResponse responseBody = response.body();
                    if (responseBody != null) {
                        if (responseBody.getCode() == 0) {
                            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {

                            } else {
                                if (TextUtils.isEmpty(responseBody.getData())) {
                                    MyApplication.getMyApplication().toast("暂时没有教程",0);
                                } else {
                                    MessageWebActivity.startWebActivity(activity, responseBody.getData(), null);
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(responseBody);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("userExamAndLearn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading(activity);
                if(call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Shared by getALLBadge and setRing: starting either one cancels whichever badge request is
     * still pending, so at most one is in flight.
     */
    Call<BaseResponse> normalCall;
    /**
     * On code 0, the data string is passed unparsed as the "data" extra to the ring route; a null
     * body shows a no-data toast.
     */
    public void getALLBadge(final Activity activity) {
        addLoading(activity);
        if (normalCall != null) {
            normalCall.cancel();
        }
        normalCall = RestClient.getUserApi().getALLBadge(UserRouterService.getUserId());
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Once the activity is finishing, the callback does nothing more, including
                // skipping removeLoading.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                removeLoading(activity);
                if (response.isSuccessful()) {
                    BaseResponse responseBody = response.body();
                    if (responseBody != null) {
                        if (responseBody.getCode() == 0) {
                            ARouter.getInstance().build("/USER/RING_ACT_MAP")
                                    .withString("data", responseBody.getData())
                                    .navigation();
                        } else {
                            ResponseDeal.dealResponse(responseBody);
                        }
                    } else {
                        ToastUtils.showShort("暂无数据");
                    }

                } else {
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                removeLoading(activity);
                if(call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * A null badgeInfoBean sends ldtbId 0 with no avatar, and on success the stored badge avatar
     * becomes an empty string. Otherwise the bean's id and avatar are sent, and its avatar is
     * stored locally after code 0.
     */
    public void setRing(Activity activity, DiaryData.BadgeInfoBean badgeInfoBean) {
        addLoading(activity);
        if (normalCall != null) {
            normalCall.cancel();
        }
        JSONObject o = new JSONObject();
        o.put("ruserId", UserRouterService.getUserId());
        if (badgeInfoBean != null) {
            o.put("ldtbId", badgeInfoBean.getId());
            o.put("ldtbAvatar", badgeInfoBean.getAvatar());
        } else {
            o.put("ldtbId", 0);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), o.toJSONString());
        normalCall = RestClient.getUserApi().setRing(body);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                removeLoading(activity);
                if (response.isSuccessful()) {
                    BaseResponse responseBody = response.body();
                    if (responseBody != null) {
                        if (responseBody.getCode() == 0) {
                            UserRouterService.setUserBadgeAvatar(badgeInfoBean == null ? "" : badgeInfoBean.getAvatar());
                            MyApplication.getMyApplication().toast("设置成功",0);
                        } else {
                            ResponseDeal.dealResponse(responseBody);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                removeLoading(activity);
                if(call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * A BaseActivity host uses its own loading indicator. Other activities share remindDialog,
     * which is shown only if not already visible, so overlapping requests reuse one dialog. A
     * null, finishing or destroyed activity gets nothing.
     */
    private void addLoading(final Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).addLoading();
        } else {
            if (remindDialog == null) {
                remindDialog = new RemindDialog(activity);
            }
            if (!remindDialog.isShowing()) {
                remindDialog.show();
            }
        }
    }

    /**
     * Mirrors addLoading. For a non-BaseActivity host, it dismisses the shared dialog, which also
     * ends the indicator for any other request still running.
     */
    private void removeLoading(final Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).removeLoading();
        } else {
            if (remindDialog != null) {
                remindDialog.dismiss();
            }
        }
    }

    /**
     * Receives the count parsed by getQuestionTimes, at most once per request.
     */
    public interface OnGetTimesListener{
        void onGetTimes(int times);
    }
}
