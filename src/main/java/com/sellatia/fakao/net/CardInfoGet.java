/*
 * Wraps the study-flow requests for a course card: fetching the next card's details, fetching the
 * learning report, and updating a plan card, plus a static study-time record that ignores its
 * result. Each instance method posts a JSON body, keeps the in-flight Call in a field so cancel()
 * can abort it, and shows the optional RemindDialog while waiting. When a CallBack is given, each
 * request ends in exactly one call to it: callBack() when the server code is 0, and failed()
 * otherwise. updatePlanCard can chain into getStudyReport. In that case the report's result
 * reaches the callback, not the update's, and the dialog stays up across both requests.
 */
package com.sellatia.fakao.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.moduleservice.UserRouterService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardInfoGet {

    /**
     * Log tag used by every MyLog call in this class.
     */
    public static final String TAG = "AutoCreateNet";

    /**
     * Handles of the latest request started by the matching method. A second call overwrites the
     * field, so cancel() only reaches the newest request of each kind.
     */
    private Call<BaseResponse> cardInfo;
    private Call<BaseResponse> learnReport;
    private Call<BaseResponse> updatePlanCard;
    private Call<BaseResponse> saveCardRecord;

    private CallBack callBack;
    public CardInfoGet() {

    }

    /**
     * Retrofit delivers a cancelled call to onFailure. The handlers below do not check
     * isCanceled(), so a cancelled request still dismisses the dialog, calls failed() and shows
     * the network-failure toast.
     */
    public void cancel() {
        if (cardInfo != null) {
            cardInfo.cancel();
        }
        if (learnReport != null) {
            learnReport.cancel();
        }
        if (updatePlanCard != null) {
            updatePlanCard.cancel();
        }
    }


    /**
     * 获取下一个任务卡的信息
     *
     * @param finishedCard
     * @param nextCard
     * @param remindDialog
     * @param callBack
     */
    public void getNextCardInfo(Card finishedCard, final Card nextCard, final RemindDialog remindDialog, final CallBack callBack) {
        // The dialog is optional, and passing null skips all dialog handling. The isShowing check
        // keeps an already visible dialog from being shown a second time.
        if (remindDialog!=null&&!remindDialog.isShowing()){
            remindDialog.show();
        }

        JSONObject param = new JSONObject();
        // Request body is {ruserId, cardId}. The card id comes from nextCard.
        param.put("ruserId", UserRouterService.getUserId());
        param.put("cardId", nextCard.getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                param.toJSONString());

        // Goes through the course API. The report and plan-card requests use the study API
        // instead.
        cardInfo = RestClient.getCourseApi().cardInfo(body);
        cardInfo.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The dialog is dismissed before any branching, so every outcome below leaves it
                // closed.
                if (remindDialog!=null)remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(baseResponse));
                            // The envelope's data is itself a JSON string. It is parsed a second
                            // time into the object handed to the callback.
                            JSONObject jsonObject = JSON.parseObject(response.body().getData());
                            //使用原来的状态,不使用后台的状态
                            if (nextCard.getStatus()==Card.locked){
                                // Overwrites the server's status with the local one. A locked card
                                // is passed on as studying, and any other local status passes
                                // through unchanged.
                                jsonObject.put("status", Card.studying);
                            }else {
                                jsonObject.put("status", nextCard.getStatus());
                            }
                            if (callBack!=null){
                                callBack.callBack(jsonObject);
                                // This return is what stops the trailing failed() call from also
                                // firing after a successful delivery.
                                return;
                            }
                        } else {
                            // ResponseDeal handles a non-zero business code, and then control
                            // falls through to failed().
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    } else {
                        MyLog.d(TAG, "cardInfo result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("cardInfo", response.code());
                }
                // Reached on an HTTP error status, a null body or a non-zero code.
                if (callBack!=null){
                    callBack.failed();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // onFailure covers transport errors and cancellation alike. Both dismiss the
                // dialog, notify failed() and toast.
                if (remindDialog!=null)remindDialog.dismiss();
                if (callBack!=null){
                    callBack.failed();
                }
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 得到学习报告
     * @param remindDialog
     * @param callBack
     */

    public void getStudyReport(final RemindDialog remindDialog, final CallBack callBack) {
        // When updatePlanCard chains into this method, its dialog is already showing, so this
        // check skips show() and the same dialog stays up.
        if (remindDialog!=null&&!remindDialog.isShowing()){
            remindDialog.show();
        }

        JSONObject param = new JSONObject();
        // The body carries only the user id, with no card or course id.
        param.put("ruserId", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                param.toJSONString());

        // Study API request. Its handle is kept in learnReport so cancel() can abort it.
        learnReport = RestClient.getStudyApiInterface().learnReport(body);
        learnReport.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (remindDialog!=null)remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(baseResponse));
                            // On code 0 the data string is parsed into a JSONObject and given to
                            // callBack(). The return below prevents the fallback failed().
                            JSONObject jsonObject = JSON.parseObject(response.body().getData());

                            if (callBack!=null){
                                callBack.callBack(jsonObject);
                                return;
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    } else {
                        MyLog.d(TAG, "learnReport result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("learnReport", response.code());
                }

                // Reached on an HTTP error status, a null body or a non-zero code.
                if (callBack!=null){
                    callBack.failed();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // As in getNextCardInfo, the dialog is dismissed and failed() fires for transport
                // errors and cancellation alike.
                if (remindDialog!=null)remindDialog.dismiss();
                if (callBack!=null){
                    callBack.failed();
                }
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();

            }
        });
    }

    /**
     * 更新计划卡
     *
     * @param param
     */
    public void updatePlanCard(final JSONObject param, final boolean isShowReport, final RemindDialog remindDialog, final CallBack callBack) {
        // Shows the dialog up front. When isShowReport is true, getStudyReport reuses this dialog
        // and dismisses it later.
        if (remindDialog!=null&&!remindDialog.isShowing()){
            remindDialog.show();
        }
        // The caller's param is sent exactly as built; no user id is added here.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                param.toJSONString());
        updatePlanCard = RestClient.getStudyApiInterface().updatePlanCard(body);
        updatePlanCard.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The dialog is not dismissed on entry, unlike in the other methods, so it can
                // remain visible while the chained report request runs.
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(baseResponse));
                            //显示报告的则
                            if (isShowReport){
                                // Chains to the report request with the same dialog and callback.
                                // That request's handlers dismiss the dialog and call back with
                                // the report JSON or failed().
                                getStudyReport(remindDialog, callBack);
                                return;
                            }
                            if (callBack!=null) {
                                // Without the report, success carries no payload and the callback
                                // receives null.
                                callBack.callBack(null);
                                return;
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    } else {
                        MyLog.d(TAG, "updatePlanCard result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("updatePlanCard", response.code());
                }

                // Only the report path dismisses the dialog here, because in that path the dialog
                // would otherwise stay up after a failed update.
                if (isShowReport && remindDialog != null){
                    remindDialog.dismiss();
                }

                if (callBack!=null) {
                    // failed() fires on an HTTP error status, a null body or a non-zero code.
                    callBack.failed();
                    return;
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                if (callBack!=null) {
                    callBack.failed();
                }

                // Same dismissal rule as in onResponse: the dialog is closed here only when
                // isShowReport is true.
                if (isShowReport && remindDialog != null){
                    remindDialog.dismiss();
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**记录学习时间**/
    public static void saveCardRecord(int courseId ,int cardId ,int useTime,int learnTime,int totalTime,int maxLearnTime){
        // Posts the user id with the course, card and five timing values. The Call is local rather
        // than held in a field, so cancel() cannot reach it, and both handlers ignore the outcome.
        JSONObject param = new JSONObject();
        param.put("ruserId", UserRouterService.getUserId());
        param.put("courseId", courseId);
        param.put("cardId",cardId);
        param.put("useTime",useTime);
        param.put("learnTime",learnTime);
        param.put("totalTime",totalTime);
        param.put("maxLearnTime",maxLearnTime);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                param.toJSONString());
        Call<BaseResponse> saveCardRecord = RestClient.getCourseApi().saveCardRecord(body);
        saveCardRecord.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Result listener. callBack() gets the parsed data object, or null from updatePlanCard without
     * a report, and failed() gets no detail.
     */
    public interface CallBack {
        void callBack(JSONObject jsonObject);
        void failed();
    }
}
