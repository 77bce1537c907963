/*
 * Fetches a finished law-practice exam's results and routes the user onward. getPracticeResult
 * opens the result screen with the topic list, the timing and rate summary and the exam detail.
 * getPracticeResultResolve reopens the memory-practice screen with either every topic or only the
 * wrong ones. Both methods share one Call field, so starting either one cancels any pending result
 * request. In practice mode, every failure other than cancellation ends with a toast saying the
 * submission succeeded and pointing to the practice record, and the Activity is closed.
 */
package com.sellatia.fakao.net;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.activity.study.LawMemoryPracticeActivity;
import com.sellatia.fakao.activity.study.LawPracticeResultActivity;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.ExamDetail;
import com.sellatia.fakao.entry.LawTopicTimeAndRate;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LawTools {
    /**
     * Any Context is accepted. Finishing happens only when it is an Activity.
     */
    Context context;
    RemindDialog remindDialog;
    Call<BaseResponse> getResult;

    /**
     * Creates its own dialog. The second constructor lets a caller share an existing one.
     */
    public LawTools(Context context) {
        this.context = context;
        this.remindDialog = new RemindDialog(context);
    }

    public LawTools(Context context, RemindDialog remindDialog) {
        this.context = context;
        this.remindDialog = remindDialog;
    }

    /**
     * Also dismisses the dialog, since cancelled calls return from onFailure without touching it.
     */
    public void cancel(){
        if (getResult!=null){
            getResult.cancel();
        }
        if (remindDialog!=null){
            remindDialog.dismiss();
        }
    }

    public void getPracticeResult(final Category category, int examId, final int type) {
        JSONObject param = new JSONObject();
        param.put("ruserId", UserRouterService.getUserId());
        // Both methods send the same {ruserId, examId} body to the same endpoint and differ only
        // in how they use the result.
        param.put("examId", examId);
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // The previous request, possibly started by the other method, is cancelled before the
        // field is replaced, so only the newest response acts.
        if (getResult != null) {
            getResult.cancel();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                param.toJSONString());
        getResult = RestClient.getTopicApi().getPracticeResult(body);
        getResult.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The dialog is dismissed first, so every branch below leaves it closed.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            JSONObject jsonObject = JSON.parseObject(baseResponse.getData());
                            if (jsonObject != null) {
                                JSONArray array = jsonObject.getJSONArray("topicDetail");
                                // lawTopicTimeAndRate is not null-checked and is passed on as
                                // parsed. Only the topic array and examDetail gate the navigation.
                                LawTopicTimeAndRate lawTopicTimeAndRate = JSON.toJavaObject(jsonObject.getJSONObject("lawTopicTimeAndRate"), LawTopicTimeAndRate.class);
                                ExamDetail examDetail = JSON.toJavaObject(jsonObject.getJSONObject("examDetail"), ExamDetail.class);
                                if (array != null && array.size() > 0 && examDetail != null) {
                                    // The topic list travels as its JSON string.
                                    LawPracticeResultActivity.startInstanceActivity(context, category, lawTopicTimeAndRate, examDetail, array.toString(), type);
                                    // In practice mode the current screen is closed once the
                                    // result screen is launched.
                                    if (type == LawPracticeResultActivity.typePractice){
                                        if (context instanceof Activity) {
                                            ((Activity)context).finish();
                                        }
                                    }
                                    return;
                                } else {
                                    // Only logs which part was missing, then falls through to the
                                    // practice-mode handling below.
                                    LogUtils.e("practiceResultActivity array=" + (array == null) + "&&&&&examDetail=" + (examDetail == null));
                                }
                            }
                        } else {
                            // In practice mode the server message is replaced by the submitted
                            // toast and the screen is finished. Other types show the server
                            // message.
                            if (type == LawPracticeResultActivity.typePractice) {
                                getResultFail(context);
                            } else {
                                ResponseDeal.dealResponse(baseResponse);
                            }
                            return;
                        }
                    }

                    // Reached for a null body, null data, or an empty topic list or missing
                    // examDetail. Only practice mode reacts; other types end silently.
                    if (type == LawPracticeResultActivity.typePractice) {
                        getResultFail(context);
                    }
                } else {
                    if (type == LawPracticeResultActivity.typePractice) {
                        getResultFail(context);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled calls return before the dialog is dismissed, which is why cancel()
                // dismisses it itself.
                if (call.isCanceled()) return;
                if (type == LawPracticeResultActivity.typePractice) {
                    getResultFail(context);
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * When error is true, only the wrong topics are reopened; otherwise every topic is reopened.
     */
    public void getPracticeResultResolve(final Category category, int examId, final boolean error) {
        JSONObject param = new JSONObject();
        param.put("ruserId", UserRouterService.getUserId());
        param.put("examId", examId);
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (getResult != null) {
            getResult.cancel();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                param.toJSONString());
        getResult = RestClient.getTopicApi().getPracticeResult(body);
        getResult.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            JSONObject jsonObject = JSON.parseObject(baseResponse.getData());
                            if (jsonObject != null) {
                                JSONArray array = jsonObject.getJSONArray("topicDetail");
                                if (array != null && array.size() > 0) {
                                    if (error) {
                                        List<Topic> topics = JSON.parseArray(array.toString(), Topic.class);
                                        List<Topic> wrongList = new ArrayList<>();
                                        for (Topic topic : topics) {
                                            // A topic counts as wrong only when isCorrect is 2 and
                                            // isAllAnsweredResolve accepts its user and correct
                                            // answers. For example, a topic with isCorrect 1 is
                                            // skipped whatever its answers.
                                            if (topic.isCorrect == 2 && LawMemoryPracticeActivity.isAllAnsweredResolve(topic.userAnswer, topic.correctAnswer)) {
                                                wrongList.add(topic);
                                            }
                                        }

                                        if (wrongList.size() > 0) {
                                            LawMemoryPracticeActivity.startInstanceActivity(context, category, JSON.toJSONString(wrongList));
                                            return;
                                        }
                                        // If nothing qualifies, the user gets a toast and stays on
                                        // the current screen.
                                        MyApplication.getMyApplication().toast("暂无错题", 0);
                                    } else {
                                        LawMemoryPracticeActivity.startInstanceActivity(context, category, array.toString());
                                        return;
                                    }
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                    }
                } else {
                    // HTTP errors go to ResponseDeal. A null body, null data or an empty topic
                    // list ends with no message.
                    ResponseDeal.dealHttpResponse("getTopic", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled calls skip the dialog and the toast.
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * Used only in practice mode. It toasts that the submission succeeded and that results are in
     * the practice record, then closes the screen when the context is an Activity.
     */
    private void getResultFail(Context context) {
        MyApplication.getMyApplication().toast("提交成功,请到做题记录查看结果", 0);
        if (context instanceof Activity) {
            ((Activity)context).finish();
        }
    }
}
