/*
 * Sends the app's exam and practice requests and opens the screen that fits each reply. Each
 * method builds a JSON body and sends it with an asynchronous Retrofit call kept in a field, and
 * on result code 0 opens a practice, resolve, paper or result activity. The mock flow goes through
 * saveMockExam, then possibly getMockRecordAnswer and updateRandomNumber, then continueMock.
 * continueMock puts the server's saved answers into the local database and calls getMockHybrid,
 * which opens the paper and starts the countdown service. The submit methods share the context
 * field, one RevisingDialog, examDataList and a one-second timerRunnable that polls
 * getSubExamStatus until an exam reports status 2, then open the result through getHybridRecord.
 */
package com.sellatia.fakao.net;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CardStudyActivity;
import com.sellatia.fakao.activity.fastSub.FastSubResultActivity;
import com.sellatia.fakao.activity.study.HybridPaperActivity;
import com.sellatia.fakao.activity.study.PracticeActivity;
import com.sellatia.fakao.activity.study.PracticeResultActivity;
import com.sellatia.fakao.activity.study.ResolveActivity;
import com.sellatia.fakao.activity.study.SubPaperActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveListActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveResolveActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveResultActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveResultActivity1;
import com.sellatia.fakao.activity.subjective.SubjectiveTestActivity;
import com.sellatia.fakao.dialog.FinishStageDialog;
import com.sellatia.fakao.dialog.LoadingDialog;
import com.sellatia.fakao.dialog.MockNoticeDialog;
import com.sellatia.fakao.dialog.RevisingDialog;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.ExamData;
import com.sellatia.fakao.entry.ExamDetail;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.PaperInfo;
import com.sellatia.fakao.entry.SmallCourse;
import com.sellatia.fakao.entry.SubRevisingData;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.impl.AppKv;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.service.MockTimeService;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.floatingMedia.SmallMediaWindow;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.setting.SettingKV;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.DialogHint;
import com.sellatia.widget.dialog.NormalDialog;
import com.ralnedex.player.widget.MyVideoManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance keeps one Call field per kind of request. Starting a request of a kind overwrites
 * that field, and some methods first cancel the call held there. cancel() aborts the calls it
 * checks, so an owner can stop pending work of this instance in one step.
 */
public class AutoCreateNet {
    public static final String TAG = "AutoCreateNet";

    /**
     * Shared by getPracticeTopic and getPracticeTopicContinue. The newest request of either method
     * is the one cancel() can stop.
     */
    private Call<BaseResponse> listTopicByPaper; //获得专项考试
    /**
     * Shared by both autoCreateByWrong overloads, which replace it without cancelling the previous
     * call.
     */
    private Call<BaseResponse> autoCreateCategoryTopicPaper;
    /**
     * Shared by saveHybridExam and saveMockExam. saveMockExam calls cancel() first, so any earlier
     * save is stopped before the new one is sent.
     */
    private Call<BaseResponse> saveExam; //保存考试信息
    /**
     * Set only by examEndCommit, after the user picks the submit button in the 70226 dialog of
     * saveMockExam.
     */
    private Call<BaseResponse> examEndCommit; //模考交卷
    /**
     * Cancelled at the start of getMockRecordAnswer, so choosing "continue" twice leaves one live
     * request.
     */
    private Call<BaseResponse> getMockRecordAnswer; //模考获取已经保存的答案
    /**
     * Holds the request that fetches a fresh random number before a mock exam resumes.
     */
    private Call<BaseResponse> updateRandomNumber; //更新随机数
    /**
     * Used by collCategoryTopic.
     */
    private Call<BaseResponse> collCategoryTopic;
    /**
     * Used by noteCategoryTopic.
     */
    private Call<BaseResponse> noteCategoryTopic;
    /**
     * Checked by cancel(), although none of the methods here assign it.
     */
    private Call<BaseResponse> smartPractice;
    /**
     * Holds the subjective list request of getSpCardSubjectiveExam, which cancels the previous one
     * before starting.
     */
    private Call<BaseResponse> getSubjectiveCall;
    /**
     * Shared by getSmallCourseHybrid, getMockHybrid and getCardHybrid. Each cancels the call held
     * here first, so an older paper fetch ends in onFailure with isCanceled true and returns
     * without opening a screen.
     */
    private Call<BaseResponse> getHybridPaper;
    /**
     * Shared by the answer-submit methods. Each cancels the previous submit before sending, so
     * only the latest submission can drive the revising dialog.
     */
    private Call<BaseResponse> postHybrid;
    /**
     * Cancelled at the start of each getHybridRecord request, so only one result-record load is in
     * flight.
     */
    private Call<BaseResponse> getHybridRecord;
    /**
     * Used by getHistoryDetail, which cancels the previous detail request before sending a new
     * one.
     */
    private Call<BaseResponse> examDetail;
    private Call<BaseResponse> commitPracticeResult;
    /**
     * Shared by getSubByExamId, getSubByRecordId and getSubResolveBySubId. Each cancels the
     * previous call, so when getSubByExamId chains into getSubByRecordId the first call has
     * already finished.
     */
    private Call<BaseResponse> getSubjectiveResolve;
    /**
     * Shared by both getCardInfo overloads, which cancel the earlier card request first.
     */
    private Call<BaseResponse> getCard;
    /**
     * Cancelled and replaced by checkFinishStage.
     */
    private Call<BaseResponse> checkFinishStage;
    /**
     * The current grading-status poll. getSubExamStatus cancels it before each new poll, so a slow
     * reply cannot overlap the next tick.
     */
    private Call<BaseResponse> getSubExamStatus;
    /**
     * Set by each answer-submit method. It is read later by the polling reply in getSubExamStatus,
     * which runs after the submit callback has returned and still needs an activity for dialogs
     * and the result screen.
     */
    Activity context;

    private LoadingDialog loadingDialog;

    /**
     * Receives the parsed data from getPracticeTopic and null from collCategoryTopic and
     * noteCategoryTopic. Each of those checks it for null first. checkFinishStage uses its own
     * parameter instead of this field.
     */
    private CallBack callBack;

    /**
     * The callback may be null; setCallBack can replace it later.
     */
    public AutoCreateNet(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Created and shown by a submit method only when null, so a resubmission reuses the dialog
     * already on screen. Every error path sets it back to null after dismissing it, so the next
     * submit builds a fresh one.
     */
    RevisingDialog revisingDialog;

    /**
     * Replaces the callback used by later replies, including replies to requests already sent.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Loading dialog for activities that are not a BaseActivity. addLoading creates it on first
     * use and removeLoading dismisses it.
     */
    private RemindDialog remindDialog;


    /**
     * Cancels each held call that is not null. Retrofit reports a cancelled call through onFailure
     * with call.isCanceled() true, and most failure handlers here return on that before showing
     * the network toast. getSubExamStatus is not in this list, so polling started after a submit
     * goes on.
     */
    public void cancel() {
        if (listTopicByPaper != null) {
            listTopicByPaper.cancel();
        }
        if (autoCreateCategoryTopicPaper != null) {
            autoCreateCategoryTopicPaper.cancel();
        }
        if (saveExam != null) {
            saveExam.cancel();
        }
        if (examEndCommit != null) {
            examEndCommit.cancel();
        }
        if (getMockRecordAnswer != null) {
            getMockRecordAnswer.cancel();
        }
        if (updateRandomNumber != null) {
            updateRandomNumber.cancel();
        }
        if (collCategoryTopic != null) {
            collCategoryTopic.cancel();
        }
        if (noteCategoryTopic != null) {
            noteCategoryTopic.cancel();
        }
        if (smartPractice != null) {
            smartPractice.cancel();
        }
        if (getSubjectiveCall != null) {
            getSubjectiveCall.cancel();
        }
        if (getHybridPaper != null) {
            getHybridPaper.cancel();
        }
        if (postHybrid != null) {
            postHybrid.cancel();
        }

        if (getHybridRecord != null) {
            getHybridRecord.cancel();
        }

        if (examDetail != null) {
            examDetail.cancel();
        }

        if (commitPracticeResult != null) {
            commitPracticeResult.cancel();
        }

        if (getSubjectiveResolve != null) {
            getSubjectiveResolve.cancel();
        }

        if (getCard != null) {
            getCard.cancel();
        }

        if (checkFinishStage != null) {
            checkFinishStage.cancel();
        }

        // Also closes the fallback loading dialog that addLoading may have shown for an activity
        // that is not a BaseActivity.
        if (remindDialog != null && remindDialog.isShowing()) remindDialog.dismiss();
    }

    /**
     * Requests a practice set. A category id above zero asks for that category's topics; zero or
     * below asks for a smart practice and resets the saved last cost time. A non-empty topicList
     * opens PracticeActivity. The parsed data object is passed to callBack even when the list is
     * empty.
     */
    public void getPracticeTopic(final Activity context, final Category category) {
        addLoading(context);

        // topicNum comes from the user's saved preference, so the server decides how many topics
        // to return from that setting.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("topicNum", SharedPreferencesUtil.getTopicNum(context));

        // isVariant is sent only when the router reports a positive topic type. Type 0 or below
        // leaves the field out of the body entirely.
        int type = AppRouterService.getTopicType();
        if (type > 0) {
            jsonObject.put("isVariant", type);
        }

        // Example: a category with id 12 sends categoryId 12 to getPracticeTopic. A new Category
        // whose id is 0 takes the smart-practice branch and sends no categoryId.
        if (category.getId() > 0) {
            jsonObject.put("categoryId", category.getId());

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
            listTopicByPaper = RestClient.getNewStudyApi().getPracticeTopic(requestBody); //获取专项练习


        } else {
            //智能练习
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
            listTopicByPaper = RestClient.getNewStudyApi().smartPaper(requestBody); //获得智能练习
            // Only the smart branch resets the last cost time, before the reply arrives.
            SharedPreferencesUtil.saveLastCostTime(context, 0);
        }

        // The callback reads the method's context and category, which are final for capture by the
        // anonymous class.
        listTopicByPaper.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Loading is removed before any check, so a failed or non-zero result does not
                // leave the indicator up.
                removeLoading(context);

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            JSONObject jsonObject = JSON.parseObject(result.getData());
                            if (jsonObject != null) {
                                JSONArray jsonArray = jsonObject.getJSONArray("topicList");
                                // A missing or empty topicList opens nothing, but the callBack
                                // below still runs.
                                if (jsonArray != null && jsonArray.size() > 0) {
                                    Random random = new Random();
                                    // nextInt(9999) gives 0 to 9998, so the exam id passed is 1 to
                                    // 9999 and never 0. The paper id argument is 0 for this kind
                                    // of practice.
                                    PracticeActivity.startInstanceActivity(context, random.nextInt(9999) + 1, 0, category, jsonArray.toString());
                                }

                                // The whole data object goes to the callBack, not just the list,
                                // so callers can read other fields of the reply.
                                if (callBack != null) {
                                    callBack.callBack(jsonObject);
                                }
                            }
                        } else {
                            // A non-zero result code goes to ResponseDeal, which handles
                            // server-side errors for the whole app.
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    // An HTTP status outside the success range is passed with a label that tags
                    // the request.
                    ResponseDeal.dealHttpResponse("listTopicByPaper", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Loading is cleared before the cancel check, so a cancelled request also removes
                // it.
                removeLoading(context);

                // A cancelled call is not reported to the user as a network failure.
                if (call.isCanceled()) return;

                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * Reloads a continued practice from a list of topic ids. The caller's examId and paperId are
     * kept instead of drawing a random id. A null category is replaced with a new Category so
     * PracticeActivity always gets one. No callBack is invoked here.
     */
    public void getPracticeTopicContinue(final Activity context, final Category category, List<Integer> ids, int examId, int paperId){
        addLoading(context);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        // The id list is serialized as a JSON array of numbers in the body.
        jsonObject.put("topicIdArray",ids);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // Reuses the listTopicByPaper field, so cancel() stops this request the same way it stops
        // getPracticeTopic.
        listTopicByPaper = RestClient.getNewStudyApi().getPracticeTopicById(requestBody);

        listTopicByPaper.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading(context);

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            JSONObject jsonObject = JSON.parseObject(result.getData());
                            if (jsonObject != null) {
                                JSONArray jsonArray = jsonObject.getJSONArray("topicList");
                                if (jsonArray!= null && jsonArray.size() > 0) {
                                    PracticeActivity.startInstanceActivity(context, examId,paperId,category == null ? new Category(): category, jsonArray.toString());
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listTopicByPaper", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading(context);

                if (call.isCanceled()) return;

                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }
    /**
     * Fetches the collected topics of a category and opens ResolveActivity in mode 4 with the
     * parsed list, an empty answer map and the category. callBack receives null after code 0,
     * whether or not topics were found.
     */
    public void collCategoryTopic(final Activity context, final Category category) {
        addLoading(context);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("categoryId", category.getId());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // Sent with no isVariant or topicNum, only the user and the category.
        collCategoryTopic = RestClient.getNewStudyApi().collCategoryTopic(requestBody);
        collCategoryTopic.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());

                removeLoading(context);

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            JSONObject jsonObject = JSON.parseObject(result.getData());
                            if (jsonObject != null) {
                                JSONArray jsonArray = jsonObject.getJSONArray("topicList");
                                if (jsonArray != null && jsonArray.size() > 0) {
                                    // The topic list is parsed to Topic objects here and handed to
                                    // the resolve screen directly.
                                    List<Topic> topics = JSON.parseArray(jsonArray.toString(), Topic.class);
                                    // The LinkedHashMap is a fresh empty answer map; nothing from
                                    // this reply is placed in it.
                                    ResolveActivity.startInstanceActivity(context, 4, topics, new LinkedHashMap<>(), null, false, category);
                                }
                            }
                            if (callBack != null) {
                                callBack.callBack(null);
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "collCategoryTopic result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("collCategoryTopic", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();

                removeLoading(context);
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Builds a practice from the user's wrong answers for a category, using the error-book
     * settings held in SettingKV. A non-empty reply opens PracticeActivity with a random exam id
     * and Category.categoryError in the paper id position, after resetting the saved last cost
     * time.
     */
    public void autoCreateByWrong(final Activity context, final Category category) {
        addLoading(context);

        JSONObject paramJson = new JSONObject();
        paramJson.put("ruserId", UserRouterService.getUserId());
        // examType 2 is sent for both overloads of this method.
        paramJson.put("examType", 2);
        paramJson.put("categoryId", category.getId());
        paramJson.put("topicNum", SharedPreferencesUtil.getTopicNum(context));
        // wrongTimes is sent only when the category carries a non-zero value. For 0 the key is
        // left out.
        if (category.getWrongTimes() != 0)
            paramJson.put("wrongTimes", category.getWrongTimes());
        // The stored date uses dots, and the body sends it with hyphens instead: a value in
        // yyyy.MM.dd form goes out as yyyy-MM-dd.
        paramJson.put("startDay", SettingKV.getErrorStartDate().replace(".", "-"));
        paramJson.put("wrongTopicYears", SettingKV.getErrorYears());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramJson.toJSONString());
        autoCreateCategoryTopicPaper = RestClient.getNewStudyApi().getWrongTopicList(requestBody);
        autoCreateCategoryTopicPaper.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading(context);

                MyLog.d(TAG, "Status Code = " + response.code());

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            JSONObject jsonObject = JSON.parseObject(result.getData());
                            if (jsonObject != null) {
                                JSONArray jsonArray = jsonObject.getJSONArray("topicList");
                                if (jsonArray != null && jsonArray.size() > 0) {
                                    Random random = new Random();
                                    // The last cost time is reset only when a practice is actually
                                    // opened, unlike getPracticeTopic, which resets it before
                                    // sending.
                                    SharedPreferencesUtil.saveLastCostTime(context, 0);
                                    PracticeActivity.startInstanceActivity(context, random.nextInt(9999) + 1, Category.categoryError, category, jsonArray.toString());
                                    // When the request was started from a ResolveActivity, that
                                    // screen is finished so the new practice takes its place in
                                    // the back stack.
                                    if (context instanceof ResolveActivity) {
                                        context.finish();
                                    }
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("autoCreateCategoryTopicPaper", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();

                removeLoading(context);
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Same request as the two-argument overload, but the wrong-times, start-date and years values
     * come from the continue state stored in AppKv. The caller's examId is kept instead of a
     * random one, and the last cost time is not reset.
     */
    public void autoCreateByWrong(final Activity context, final Category category, int examId) {
        addLoading(context);

        JSONObject paramJson = new JSONObject();
        paramJson.put("ruserId", UserRouterService.getUserId());
        paramJson.put("examType", 2);
        paramJson.put("categoryId", category.getId());
        paramJson.put("topicNum", SharedPreferencesUtil.getTopicNum(context));
        // Only a positive stored count adds wrongTimes. Zero or a negative value leaves it out.
        if (AppKv.getContinueWrongTimes() > 0)
            paramJson.put("wrongTimes", AppKv.getContinueWrongTimes());
        // Dots become hyphens here as in the other overload.
        paramJson.put("startDay", AppKv.getContinueStartDate().replace(".", "-"));
        paramJson.put("wrongTopicYears", AppKv.getContinueWrongYears());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramJson.toJSONString());
        autoCreateCategoryTopicPaper = RestClient.getNewStudyApi().getWrongTopicList(requestBody);
        autoCreateCategoryTopicPaper.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading(context);

                MyLog.d(TAG, "Status Code = " + response.code());

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            JSONObject jsonObject = JSON.parseObject(result.getData());
                            if (jsonObject != null) {
                                JSONArray jsonArray = jsonObject.getJSONArray("topicList");
                                if (jsonArray != null && jsonArray.size() > 0) {
                                    // The exam id passed is the one being continued, so the
                                    // practice resumes under the same id.
                                    PracticeActivity.startInstanceActivity(context, examId, Category.categoryError, category, jsonArray.toString());
                                    if (context instanceof ResolveActivity) {
                                        context.finish();
                                    }
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("autoCreateCategoryTopicPaper", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();

                removeLoading(context);
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Fetches the noted topics of a category. Unlike collCategoryTopic, the parsed list is stored
     * in TempData under key 9909, and ResolveActivity is started in mode 5 with null in the list
     * position.
     */
    public void noteCategoryTopic(final Activity context, final Category category) {
        addLoading(context);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("categoryId", category.getId());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        noteCategoryTopic = RestClient.getNewStudyApi().noteCategoryTopic(requestBody);
        noteCategoryTopic.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());

                removeLoading(context);

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            JSONObject jsonObject = JSON.parseObject(result.getData());
                            if (jsonObject != null) {
                                JSONArray jsonArray = jsonObject.getJSONArray("topicList");
                                if (jsonArray != null && jsonArray.size() > 0) {
                                    List<Topic> topics = JSON.parseArray(jsonArray.toString(), Topic.class);
                                    // The list is stored before the activity starts, so it is in
                                    // place when the new screen is created.
                                    TempData.setTopicList(9909, topics);
                                    ResolveActivity.startInstanceActivity(context, 5, null, new LinkedHashMap<>(), null, false, category);
                                }
                            }
                            // Runs for any code-0 reply, including one with no topics.
                            if (callBack != null) {
                                callBack.callBack(null);
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "collCategoryTopic result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("collCategoryTopic", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();

                removeLoading(context);
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 保存小课考试信息
     */
    public void saveHybridExam(final Activity context, final SmallCourse smallCourse) {

        // Creates an exam record for a small course without showing loading. Once the reply gives
        // an examId, it loads the paper through getSmallCourseHybrid, which shows the loading
        // indicator.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("paperId", smallCourse.getObjectId());

        //有父课程coursePackId时传coursePackId，否则传goodsId
        if (smallCourse.getCoursePackId() != null) {
            // A course with a parent pack sends the pack id and its subtype; a course without one
            // sends its goods id instead.
            jsonObject.put("coursePackId", smallCourse.getCoursePackId());
            jsonObject.put("type", smallCourse.getSubType());
        } else {
            jsonObject.put("goodsId", smallCourse.getGoodsId());
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        // Type 6 goes to the memory-exam endpoint and every other type to the small-course
        // endpoint. The same type check later picks paperType 2 or 1 in getSmallCourseHybrid.
        if(smallCourse.getType() == 6){
            saveExam = RestClient.getNewStudyApi().saveGoodsMemoryExam(requestBody);
        }else {
            saveExam = RestClient.getNewStudyApi().saveSmallCourseExam(requestBody);
        }
        saveExam.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());


                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            BaseResponse resultData = JSON.toJavaObject(JSON.parseObject(result.getData()), BaseResponse.class);

                            JSONObject jsonObject = JSON.parseObject(result.getData());
                            if (jsonObject != null) {
                                // getIntValue yields 0 when examId is absent, and the paper is
                                // still loaded with that 0.
                                int examId = jsonObject.getIntValue("examId");

                                getSmallCourseHybrid(context, smallCourse, examId);


                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "saveExam result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("saveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 首次保存模考试卷信息（isCreateExam 为 2）
     */
    public void saveMockExam(final Activity context, String gameName, int paperId, int gameId, long totalTime, int isForce, boolean finishActivity) {
        // Delegates with isCreateExam 2, so a successful first save shows the mock notice before
        // the exam can start.
        saveMockExam(context, 2, gameName, paperId, gameId, totalTime, isForce, finishActivity);
    }

    /**
     * 保存模考试卷信息
     *
     * @param isCreateExam 为2时成功后先弹出模考须知
     */
    public void saveMockExam(final Activity context, int isCreateExam, String gameName, int paperId, int gameId, long totalTime, int isForce, boolean finishActivity) {
        // Without a signed-in user only the login dialog is shown, and no pending request is
        // touched.
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(context);
            return;
        }
        // cancel() stops the requests of this instance still pending, including an earlier save
        // and an earlier paper fetch. This keeps a stale reply from opening a screen for a
        // previous attempt.
        cancel();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("paperId", paperId);
        jsonObject.put("gameId", gameId);
        jsonObject.put("isForce", isForce);
        // Passed straight through. The first call uses 2, and the restart, open-current and
        // confirmed-notice paths call again with 1.
        jsonObject.put("isCreateExam", isCreateExam);

        // Logs the request body under the saveExam tag for tracing the mock start sequence.
        LogUtils.iTag("saveExam", "request=" + jsonObject.toString());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        saveExam = RestClient.getNewStudyApi().saveExam(requestBody);
        saveExam.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Logging happens before the activity check, so replies for a closed screen are
                // still traced.
                LogUtils.iTag("saveExam", "response=" + response.toString());
                MyLog.d(TAG, "Status Code = " + response.code());

                //防止请求结束的时候，activity被销毁的情况
                if (context == null || context.isFinishing() || context.isDestroyed()) {
                    return;
                }

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null && context != null) {
                        JSONObject jsonData = null;
                        // A body that cannot be parsed as a JSON object stops the flow with a
                        // short data-error toast.
                        try {
                            jsonData = JSON.parseObject(result.getData());

                        } catch (Exception e) {
                            ToastUtils.showShort("数据异常");
                            return;
                        }
                        // The data is parsed a second time after the guarded parse. If getData()
                        // returns null, parseObject returns null and the put on the next line
                        // is skipped.
                        jsonData = JSON.parseObject(result.getData());
                        if (jsonData != null) {
                            // The server time from the reply wrapper is added to the data. The
                            // remaining-time figure below and continueMock both read it under the
                            // key currentTime.
                            jsonData.put("currentTime", result.getCurrent());
                        }
                        // On code 50026 the reply describes a pending exam. Its objectId and
                        // paperId are compared with the requested gameId and paperId to choose
                        // which dialog to show.
                        if (result.getCode() == 50026) {
                            if (jsonData != null) {
                                // objectId is compared with gameId, so the server returns the game
                                // id under that key.
                                int objectId = jsonData.getIntValue("objectId");
                                int jsonPaperId = jsonData.getIntValue("paperId");
                                String examName = jsonData.getString("gameName");
                                if (examName == null) {
                                    examName = "模考试卷";
                                }
                                // A match means the pending exam is this same paper, so the dialog
                                // offers to continue it or restart it. Otherwise a different paper
                                // is pending, and the dialog offers to continue that one or open
                                // this one.
                                if (objectId == gameId && jsonPaperId == paperId) {
                                    //弹窗提示用户是否继续上次考试还是重开考试
                                    long currentTime = jsonData.getLongValue("currentTime");
                                    int costTime = jsonData.getIntValue("costTime");
                                    long totalTimeTemp = totalTime;
                                    long leftTime = totalTimeTemp - costTime;
                                    long examDeadlineTime = jsonData.getLongValue("examDeadlineTime");

                                    // The remaining time is the smaller of totalTime minus
                                    // costTime and the seconds left until examDeadlineTime.
                                    // Example: totalTime 9000 and costTime 1200 give 7800; a
                                    // deadline 3,600,000 ms after currentTime gives 3600, which is
                                    // smaller and is used. With currentTime 0 only the first
                                    // figure counts.
                                    if (currentTime > 0) {
                                        long overTime = (examDeadlineTime - currentTime) / 1000;
                                        if (leftTime > overTime) {
                                            leftTime = overTime;
                                        }

                                    }

                                    // The long is narrowed to int before formatting as hours,
                                    // minutes and seconds text.
                                    String showLeftTime = DateUtil.sec2HMSString((int) leftTime);

                                    // A local dialog is built here; the remindDialog field used
                                    // for loading is not touched.
                                    BaseHintDialog remindDialog = new BaseHintDialog(context).setNightMode(false);
                                    remindDialog.setTitleVisible(true)
                                            .setTips("注意：选择重开考试会清除未交卷的考试记录")
                                            .setMessage("当前有还未完成的考试，考试剩余时间为" + showLeftTime + "。你可以选择继续上次的考试或者重开考试。")
                                            .setMsgGravity(Gravity.CENTER_VERTICAL)
                                            .setYesColor(R.color.dn_bluef6_bluec9);
                                    remindDialog.setTitle("温馨提示");
                                    remindDialog.setHideNoButton(false);
                                    remindDialog.setYesBold(false);
                                    JSONObject finalJsonData = jsonData;
                                    // Continue keeps the caller's totalTime and passes the
                                    // pending-exam data, which includes the injected currentTime,
                                    // to getMockRecordAnswer.
                                    remindDialog.setYesOnclickListener("继续上次", () -> {
                                        getMockRecordAnswer(context, gameName, totalTime, finalJsonData, finishActivity);
                                        remindDialog.dismiss();
                                    });
                                    // Restart saves again with isCreateExam 1 and isForce 1, so
                                    // the notice dialog is skipped.
                                    remindDialog.setNoOnclickListener("重开考试", () -> {
                                        saveMockExam(context, 1, gameName, paperId, gameId, totalTime, 1, finishActivity);


                                        remindDialog.dismiss();

                                    });
                                    remindDialog.show();

                                } else {
                                    BaseHintDialog remindDialog = new BaseHintDialog(context).setNightMode(false);
                                    remindDialog.setTitleVisible(true)
                                            .setTips("注意：打开当前试卷会将前一个未交卷的试卷记录清除。")
                                            .setMessage("你有一个正在进行中的考试记录，试卷名字为：" + examName + "。你可以选择继续上次考试或者打开当前试卷并开始考试。")
                                            .setMsgGravity(Gravity.CENTER_VERTICAL)
                                            .setYesColor(R.color.dn_bluef6_bluec9);
                                    remindDialog.setTitle("温馨提示");
                                    remindDialog.setHideNoButton(false);
                                    remindDialog.setYesBold(false);
                                    // Copied to an effectively final local so the lambdas below
                                    // can capture it.
                                    JSONObject tempjsonData = jsonData;
                                    remindDialog.setYesOnclickListener("继续上次", () -> {
                                        // The pending paper's own totalTime from the data is used
                                        // here, not the caller's, which belongs to the requested
                                        // paper. It is multiplied by 60: a value of 150 gives
                                        // 9000.
                                        long totalTimeLeft = tempjsonData.getLongValue("totalTime") * 60L;
                                        getMockRecordAnswer(context, gameName, totalTimeLeft, tempjsonData, finishActivity);
                                        remindDialog.dismiss();
                                    });
                                    // Opening the current paper sends the same forced save as a
                                    // restart.
                                    remindDialog.setNoOnclickListener("打开当前试卷", () -> {
                                        saveMockExam(context, 1, gameName, paperId, gameId, totalTime, 1, finishActivity);
                                        remindDialog.dismiss();
                                    });
                                    remindDialog.show();
                                }
                            }
                        } else if (result.getCode() == 0) {
                            // Code 0 has two outcomes: on the first save a notice dialog, on a
                            // repeat save the continue step.
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));

                            // Example: the first call has isCreateExam 2 and only shows
                            // MockNoticeDialog. If the user passes it with isPass 1, the save is
                            // repeated with isCreateExam 1 and the same isForce, and that reply
                            // reaches continueMock. Any other isPass value ends the flow.
                            if (result.getCode() == 0 && isCreateExam == 2) {

                                new MockNoticeDialog(context, totalTime, isPass -> {

                                    if (isPass == 1) {
                                        saveMockExam(context, 1, gameName, paperId, gameId, totalTime, isForce, finishActivity);
                                    }

                                }).show();
                                return;
                            }

                            // Only data that contains paperId continues. Without it the success
                            // ends silently.
                            if (jsonData != null) {
                                if (jsonData.containsKey("paperId")) {
                                    continueMock(context, gameName, totalTime, jsonData, finishActivity);
                                }
                            }
                        } else if (result.getCode() == 70226 && jsonData != null) {
                            // On code 70226 the data holds the earlier exam. Its gameName fills
                            // the hint and its examId is what the right-hand button submits.
                            String gameTile = jsonData.getString("gameName");
                            String hint = String.format("你上次交卷的《%s》正在等待加入批改队列，请等待2分钟后再尝试打开新的模考", gameTile);
                            String leftBtnTitle = "继续等待";
                            String rightBtnTitle = "立即交卷";
                            JSONObject addParams = jsonData;
                            if (!context.isFinishing()) {
                                DialogHint.showDialog(context, "温馨提示", hint, leftBtnTitle, rightBtnTitle, null, () -> {
                                    // The right-hand action submits the earlier exam. No action is
                                    // passed for the left-hand button.
                                    examEndCommit(addParams);
                                });
                            }
                        } else {
                            // Codes other than 50026, 0 and 70226 go to ResponseDeal. So does
                            // 70226 when the data is missing.
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("saveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A save stopped by cancel(), for example by a restart that saves again, shows no
                // failure toast.
                if (call.isCanceled()) return;

                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Submits the exam whose examId is in the given data.
     */
    private void examEndCommit(JSONObject jsonData) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        // getIntValue yields 0 when the data has no examId.
        jsonObject.put("examId", jsonData.getIntValue("examId"));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        examEndCommit = RestClient.getNewStudyApi().examEndCommit(requestBody);

        examEndCommit.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Any HTTP success shows the submitted toast before the code is checked. A
                // non-zero code then also goes to ResponseDeal.
                if (response.isSuccessful()) {
                    ToastUtils.showShort("交卷成功，请稍后前往模考记录查看结果");
                    BaseResponse result = response.body();
                    if (result != null && result.getCode() != 0) {
                        ResponseDeal.dealResponse(result);
                    }
                } else {

                    ResponseDeal.dealHttpResponse("examEndCommit", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;

                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();

            }
        });

    }

    /**
     * Fetches the answers the server holds for a pending mock, identified by examId, objectId and
     * paperId from the pending data.
     */
    private void getMockRecordAnswer(Activity context, String gameName, long totalTime, JSONObject jsonData, boolean finishActivity) {
        // A previous fetch is cancelled, so tapping continue twice leads to one chain.
        if (getMockRecordAnswer != null) {
            getMockRecordAnswer.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("examId", jsonData.getIntValue("examId"));
        jsonObject.put("objectId", jsonData.getIntValue("objectId"));
        jsonObject.put("paperId", jsonData.getIntValue("paperId"));

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getMockRecordAnswer = RestClient.getNewStudyApi().getMockRecordAnswer(requestBody);
        getMockRecordAnswer.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            // When the reply carries data, that object replaces the pending data
                            // for the next step. When the data is empty, the original pending data
                            // is passed on.
                            JSONObject data = JSON.parseObject(result.getData());
                            if (data == null) {
                                updateRandomNumber(context, gameName, totalTime, jsonData, finishActivity);
                            } else {
                                updateRandomNumber(context, gameName, totalTime, data, finishActivity);
                            }

                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMockRecordAnswer", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;

                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    /**
     * Asks the server for a new randomNumber for the exam, stores it in the data and only then
     * continues. The number later goes with each answer save and submit for this exam.
     */
    private void updateRandomNumber(Activity context, String gameName, long totalTime, JSONObject jsonData, boolean finishActivity) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("examId", jsonData.getIntValue("examId"));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        updateRandomNumber = RestClient.getNewStudyApi().updateRandomNumber(requestBody);
        updateRandomNumber.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            // The reply data is used as the number string itself, not as JSON.
                            String randomNumber = result.getData();
                            // An empty number ends the flow here with no message and no screen.
                            if (!TextUtils.isEmpty(randomNumber)) {
                                jsonData.put("randomNumber", randomNumber);
                                continueMock(context, gameName, totalTime, jsonData, finishActivity);
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {

                    ResponseDeal.dealHttpResponse("updateRandomNumber", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;

                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    /**
     * Last step of starting or resuming a mock. It clears the local answer caches of the paper and
     * seeds them with the answers the server holds. It then stores the objective cost time,
     * computes the time left and hands everything to getMockHybrid.
     */
    private void continueMock(Activity activity, String gameName, long totalTime, JSONObject jsonObject, boolean finishActivity) {
        // Stops pending requests so none of them can open a screen after the mock has been
        // resumed.
        cancel();
        long createTime = jsonObject.getLongValue("examCreateTime");
        long deadTime = jsonObject.getLongValue("examDeadlineTime");
        long currentTime = jsonObject.getLongValue("currentTime");
        // obCostTime is read with getIntValue and widened to long, so values beyond int range are
        // not carried.
        long serverTime = jsonObject.getIntValue("obCostTime");
        String randomNumber = jsonObject.getString("randomNumber");
        int examId = jsonObject.getIntValue("examId");
        // A missing or non-positive gameId falls back to objectId, which the saveMockExam reply
        // uses for the game.
        int gameId = jsonObject.getIntValue("gameId");
        if (gameId <= 0) {
            gameId = jsonObject.getIntValue("objectId");
        }
        int paperId = jsonObject.getIntValue("paperId");

        //清除本地缓存的答案
        DBManager.getInstance().deleteSubjectiveAnswerByCategoryId(activity, SubjectiveCache.typeMock, paperId);
        // Both the subjective cache and the drawn objective answers of this paper are deleted
        // before seeding, so answers from an earlier attempt cannot mix with the server's copy.
        // The objective cost time from the server is then stored in AppKv per paper and later sent
        // as obCostTime by the autosaves and the final submit.
        DBManager.getInstance().deleteLocalDrawTopicByPaperId(activity, paperId, Topic.topicPaperMock);

        //记录初始观看时间
        AppKv.saveMockObTime(paperId, serverTime);

        JSONArray topicAnswers = jsonObject.getJSONArray("topicList");

        if (topicAnswers != null && topicAnswers.size() > 0) {
            //题目不空 保存到本地
            List<LocalDrawTopic> localDrawTopicList = new ArrayList<>();

            // Each topic entry gives its id, its display number, the answer text and an optional
            // flag.
            for (int i = 0; i < topicAnswers.size(); i++) {
                JSONObject json = topicAnswers.getJSONObject(i);
                int topicId = json.getIntValue("topicId");
                int topicNum = json.getIntValue("num");
                String answer = json.getString("answer");
                Integer flag = json.getInteger("flag");
                if (!TextUtils.isEmpty(answer)) { //用答案判断是否已作答
                    LocalDrawTopic localDrawTopic = new LocalDrawTopic();
                    localDrawTopic.setTopicId(topicId);
                    localDrawTopic.setTopicNum(topicNum);
                    localDrawTopic.setAnswer(answer);
                    localDrawTopic.setPaperId(paperId);
                    // Flag 2 is stored as note 2, and the submit methods send the note back as
                    // flag. Other flag values, or a missing flag, leave the note unset.
                    if (flag != null && flag == 2) {
                        localDrawTopic.setNote(2);
                    }
                    localDrawTopicList.add(localDrawTopic);
                }
            }
            // Nothing is written when no topic has an answer, so an untouched paper leaves the
            // store empty.
            if (localDrawTopicList.size() > 0) {
                //保存客观题答案到数据库里面去
                DBManager.getInstance().saveSmallCourseDrawTopicList(activity, localDrawTopicList, Topic.topicPaperMock);
            }

        }


        // Each subjective entry carries the time spent and an answers array of per-question texts.
        JSONArray subAnswers = jsonObject.getJSONArray("subjectiveList");
        if (subAnswers != null && subAnswers.size() > 0) {
            for (int i = 0; i < subAnswers.size(); i++) {
                JSONObject subJson = subAnswers.getJSONObject(i);
                int suCostTime = subJson.getIntValue("suCostTime");
                JSONArray answerArray = subJson.getJSONArray("answers");
                int stopicId = subJson.getIntValue("stopicId");
                // A topic without answers gets no cache entry, so the paper treats it as
                // untouched.
                if (answerArray != null && answerArray.size() > 0) {
                    SubjectiveCache subjectiveCache = new SubjectiveCache();
                    Map<Integer, SubjectiveCache.AnswerBean> answerBeanMappp = new HashMap<>();

                    for (int j = 0; j < answerArray.size(); j++) {
                        JSONObject json = answerArray.getJSONObject(j);
                        String answer = json.getString("answer"); //文字内容
                        int sId = json.getIntValue("squestionId");
                        // Empty texts are skipped. The map is keyed by squestionId, so a repeated
                        // id keeps the later answer.
                        if (!TextUtils.isEmpty(answer)) {
                            SubjectiveCache.AnswerBean answerBean = new SubjectiveCache.AnswerBean();
                            answerBean.setAnswer(answer);
                            answerBean.setqId(sId);
                            answerBeanMappp.put(answerBean.getqId(), answerBean);
                        }
                    }

                    // The cache is saved only when at least one question has text.
                    if (answerBeanMappp.size() > 0) {
                        //存储答案
                        subjectiveCache.setAnswerBeanMap(answerBeanMappp);
                        // suCostTime is stored as the in-activity time. The submit methods read it
                        // back and send it as suCostTime.
                        subjectiveCache.setInActivityTime(suCostTime);
                        // Saved as a JSON string per mock paper and subjective topic id. The
                        // submit methods parse the same string from qidAnswerMap.
                        DBManager.getInstance().saveSubjectiveAnswer(activity, SubjectiveCache.typeMock, paperId, stopicId, JSON.toJSONString(subjectiveCache));
                    }
                }
            }
        }

        // Seconds left come from server time. A deadline 1,800,000 ms after currentTime gives
        // 1800. A gap of 5000 ms gives 5, which is raised to 10, and a passed deadline also ends
        // at 10.
        long leftTime = (deadTime - currentTime) / 1000;
        if (leftTime < 10) leftTime = 10;
        // totalTime is passed on unchanged, so the paper gets both the full duration and the
        // clamped time left.
        getMockHybrid(activity, gameName, gameId, examId, paperId, totalTime, createTime, deadTime, leftTime, finishActivity, randomNumber);
    }

    /**
     * 获取小课混合题试卷信息
     */
    public void getSmallCourseHybrid(final Activity context, SmallCourse smallCourse, int examId) {
        // Loads a small-course paper and picks the screen by content. Both subjective and
        // objective lists open HybridPaperActivity, only subjective opens SubPaperActivity, and
        // only objective opens PracticeActivity with a small-course category. With neither list a
        // no-topics toast is shown.
        addLoading(context);

        // An earlier paper fetch is cancelled. Its failure handler sees isCanceled and returns
        // quietly.
        if (getHybridPaper != null) {
            getHybridPaper.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("paperId", smallCourse.getObjectId());
        // Type 6 asks for paperType 2 and any other type for 1, matching the endpoint choice in
        // saveHybridExam.
        jsonObject.put("paperType", smallCourse.getType() == 6 ? 2 : 1);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // Small-course papers are fetched through the same getMockPaper endpoint as mock and card
        // papers, told apart by paperType.
        getHybridPaper = RestClient.getGameApi().getMockPaper(requestBody);
        getHybridPaper.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                removeLoading(context);

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            JSONObject jsonObject = JSON.parseObject(result.getData());
                            if (jsonObject != null) {
                                // paperInfo is null when the reply has no paperInfo object. The
                                // title step below checks for that.
                                PaperInfo paperInfo = JSON.toJavaObject(jsonObject.getJSONObject("paperInfo"), PaperInfo.class);

                                if (paperInfo != null) {
                                    // A non-empty paper title renames the course object, which the
                                    // objective-only branch uses as the category name.
                                    if (!TextUtils.isEmpty(paperInfo.getTitle()))
                                        smallCourse.setName(paperInfo.getTitle());
                                }


                                JSONArray subJsonArray = jsonObject.getJSONArray("subjectiveList");
                                JSONArray topicJsonArray = jsonObject.getJSONArray("topicList");
                                List<Subjective> subjectives = null;
                                List<Topic> topics = null;

                                if (subJsonArray != null && subJsonArray.size() > 0) {
                                    subjectives = JSON.parseArray(jsonObject.getJSONArray("subjectiveList").toString(), Subjective.class);
                                }

                                if (topicJsonArray != null && topicJsonArray.size() > 0) {
                                    topics = JSON.parseArray(jsonObject.getJSONArray("topicList").toString(), Topic.class);
                                }

                                // A course without a parent pack passes 0 as coursePackId to the
                                // screens.
                                Integer coursePackId = smallCourse.getCoursePackId();

                                if (coursePackId == null) {
                                    coursePackId = 0;
                                }

                                // Both lists are passed on as the raw JSON text of the reply, not
                                // re-serialized from the parsed objects.
                                if (subjectives != null && subjectives.size() > 0 && topics != null && topics.size() > 0) {
                                    HybridPaperActivity.startInstanceActivity(context, paperInfo, subJsonArray.toString(), topicJsonArray.toString(), examId, smallCourse.getObjectId(), smallCourse.getGoodsId(), coursePackId);
                                } else if (subjectives != null && subjectives.size() > 0) {
                                    SubPaperActivity.startInstanceActivity(context, paperInfo, subJsonArray.toJSONString(), examId , smallCourse.getObjectId(),smallCourse.getGoodsId(), coursePackId);
                                } else if (topics != null && topics.size() > 0) {
                                    // The objective-only screen needs a Category, so one is built
                                    // with the small-course id and type -1.
                                    Category category = new Category();
                                    category.setId(Category.categoryIdSmallCourse);
                                    category.setName(smallCourse.getName());
                                    category.setType((byte) -1);
                                    // The shorthand flag follows the same type-6 check used for
                                    // the endpoint and paperType.
                                    category.setShorthandPaper(smallCourse.getType() == 6);
                                    // Topics are re-serialized from the parsed list in this
                                    // branch.
                                    PracticeActivity.startInstanceActivity(context, smallCourse.getGoodsId(), coursePackId, examId, smallCourse.getObjectId(), category, JSON.toJSONString(topics));
                                } else {
                                    MyApplication.getMyApplication().toast("暂无题目", 0);
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading(context);

                if (call.isCanceled()) return;

                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 获取模考混合试卷信息
     */
    public void getMockHybrid(final Activity context, String gameName, int gameId, int examId, int paperId, long totalTime, long createTime, long deadTime, long timeLeft, boolean finishActivity, String randomNumber) {
        // Loads a mock paper (paperType 1) and opens the same three screen kinds as
        // getSmallCourseHybrid, passing the exam timing and randomNumber. After a parsed reply it
        // starts MockTimeService with timeLeft and finishes the caller when asked.
        addLoading(context);

        if (getHybridPaper != null) {
            getHybridPaper.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("paperId", paperId);
        jsonObject.put("paperType", 1);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getHybridPaper = RestClient.getGameApi().getMockPaper(requestBody);
        getHybridPaper.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                removeLoading(context);

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            JSONObject jsonObject = JSON.parseObject(result.getData());
                            if (jsonObject != null) {
                                PaperInfo paperInfo = JSON.toJavaObject(jsonObject.getJSONObject("paperInfo"), PaperInfo.class);
                                JSONArray subJsonArray = jsonObject.getJSONArray("subjectiveList");
                                JSONArray topicJsonArray = jsonObject.getJSONArray("topicList");
                                List<Subjective> subjectives = null;
                                List<Topic> topics = null;

                                if (subJsonArray != null && subJsonArray.size() > 0) {
                                    subjectives = JSON.parseArray(jsonObject.getJSONArray("subjectiveList").toString(), Subjective.class);
                                }

                                if (topicJsonArray != null && topicJsonArray.size() > 0) {
                                    topics = JSON.parseArray(jsonObject.getJSONArray("topicList").toString(), Topic.class);
                                }

                                // Each branch hands the paper totalTime, the create and deadline
                                // times, timeLeft and randomNumber to the screen, so the screen's
                                // timer and later saves use the same values.
                                if (subjectives != null && subjectives.size() > 0 && topics != null && topics.size() > 0) {
                                    HybridPaperActivity.startInstanceActivity(context, paperInfo, subJsonArray.toString(), topicJsonArray.toString(), examId, paperId, gameId, totalTime, createTime, deadTime, timeLeft, randomNumber);
                                } else if (subjectives != null && subjectives.size() > 0) {
                                    SubPaperActivity.startInstanceActivity(context, paperInfo, subJsonArray.toJSONString(), examId, paperId, gameId, totalTime, createTime, deadTime, timeLeft, randomNumber);
                                } else if (topics != null && topics.size() > 0) {
                                    Category category = new Category();
                                    category.setId(Category.categoryIdMock);
                                    // paperInfo can be null here if the response lacks
                                    // "paperInfo"; the game name is used instead.
                                    category.setName(paperInfo != null ? paperInfo.getTitle() : gameName);
                                    category.setType((byte) -1);

                                    PracticeActivity.startInstanceActivity(context, examId, paperId, gameId, category, JSON.toJSONString(topics), totalTime, createTime, deadTime, timeLeft, randomNumber);
                                } else {
                                    MyApplication.getMyApplication().toast("暂无题目", 0);
                                }

                                // The countdown service starts after the screen choice, including
                                // after the no-topics toast, with timeLeft in seconds and the
                                // paper and exam ids.
                                Intent intent = new Intent(context, MockTimeService.class);
                                intent.putExtra("time", timeLeft);
                                intent.putExtra("paperId", paperId);
                                intent.putExtra("examId", examId);

                                // The game name is kept in a static field of the service.
                                // saveTempMockAnswer reads it back for the gameName field of each
                                // autosave.
                                MockTimeService.gameName = gameName;
                                context.startService(intent);

                                // finishActivity closes the screen that started the mock. The
                                // checks keep finish from running twice on a closing activity.
                                if (finishActivity && !context.isFinishing() && !context.isDestroyed()) {
                                    context.finish();
                                }

                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading(context);

                if (call.isCanceled()) return;

                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * 获取NGEE混合试卷信息
     */
    public void getCardHybrid(final Activity context, final Course course, final Card card) {
        // Pauses video playback before leaving for the card paper, then loads the paper with
        // paperType 4 and opens a hybrid, subjective or objective screen with the course and card.
        MyVideoManager.getInstance(context).pauseVideo();
        addLoading(context);

        if (getHybridPaper != null) {
            getHybridPaper.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("paperId", card.getPaperId());
        jsonObject.put("paperType", 4);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getHybridPaper = RestClient.getGameApi().getMockPaper(requestBody);
        getHybridPaper.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // A reply that arrives while the activity is finishing or destroyed is dropped
                // before any UI work, including removing loading.
                if (context.isFinishing() || context.isDestroyed()) {
                    return;
                }
                removeLoading(context);

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            JSONObject jsonObject = JSON.parseObject(result.getData());
                            if (jsonObject != null) {
                                PaperInfo paperInfo = JSON.toJavaObject(jsonObject.getJSONObject("paperInfo"), PaperInfo.class);
                                JSONArray subJsonArray = jsonObject.getJSONArray("subjectiveList");
                                JSONArray topicJsonArray = jsonObject.getJSONArray("topicList");
                                List<Subjective> subjectives = null;
                                List<Topic> topics = null;

                                if (subJsonArray != null && subJsonArray.size() > 0) {
                                    subjectives = JSON.parseArray(jsonObject.getJSONArray("subjectiveList").toString(), Subjective.class);
                                }

                                if (topicJsonArray != null && topicJsonArray.size() > 0) {
                                    topics = JSON.parseArray(jsonObject.getJSONArray("topicList").toString(), Topic.class);
                                }

                                // Unlike the other paper loaders, the topics are re-serialized
                                // from the parsed list in the hybrid branch.
                                if (subjectives != null && subjectives.size() > 0 && topics != null && topics.size() > 0) {
                                    HybridPaperActivity.startInstanceActivity(context, paperInfo, subJsonArray.toJSONString(), JSON.toJSONString(topics), course, card);
                                } else if (subjectives != null && subjectives.size() > 0) {
                                    SubPaperActivity.startInstanceActivity(context, paperInfo, subJsonArray.toJSONString(), course, card,1);
                                } else if (topics != null && topics.size() > 0) {
                                    Category category = new Category();
                                    category.setId(Category.categoryTypeCard);
                                    category.setName(paperInfo.getTitle());

                                    PracticeActivity.startInstanceActivity(context, JSON.toJSONString(topics), category, course, card,1);
                                } else {
                                    MyApplication.getMyApplication().toast("暂无题目", 0);
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading(context);

                if (call.isCanceled()) return;
                if (context.isFinishing() || context.isDestroyed()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 获取考试结果记录
     */
    public void getHybridRecord(final Activity activity, long examId, boolean isFinish) {
        // Delegates with isAfterClass false, so the result screen gets the small-course category.
        getHybridRecord(activity, examId, isFinish, false);
    }

    /**
     * 获取考试结果记录
     */
    public void getHybridRecord(final Activity activity, long examId, boolean isFinish, boolean isAfterClass) {
        // Nothing is sent for a missing or closing activity, because the result screen has to
        // start from it.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        addLoading(activity);

        // Only the newest record request is kept. The cancelled one returns from onFailure without
        // a toast.
        if (getHybridRecord != null) {
            getHybridRecord.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("examId", examId);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getHybridRecord = RestClient.getNewStudyApi().listResultForExamId(requestBody);
        getHybridRecord.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                removeLoading(activity);

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            JSONObject jsonObject = JSON.parseObject(result.getData());
                            if (jsonObject != null) {
                                // Key 8 is cleared first, so topics from an earlier result do not
                                // stay when this record has none.
                                TempData.setTopicList(8, null);
                                JSONArray categoryJsonArray = jsonObject.getJSONArray("examCategoryList");
                                JSONArray subjectiveCategoryJsonArray = jsonObject.getJSONArray("examSubjectiveCategoryList");
                                JSONArray subjectiveTopicDetailArray = jsonObject.getJSONArray("subjectiveTopicDetail");
                                // examDetail is converted even when absent, giving null, and is
                                // passed on as is.
                                ExamDetail examDetail = JSON.toJavaObject(jsonObject.getJSONObject("examDetail"), ExamDetail.class);

                                Map<Integer, LocalDrawTopic> topicMap = null;
                                JSONArray topicDetailArray = jsonObject.getJSONArray("topicDetail");
                                // Objective details are optional, and without them topicMap stays
                                // null for the result screen.
                                if (topicDetailArray != null && topicDetailArray.size() > 0) {
                                    List<Topic> topics = JSON.parseArray(topicDetailArray.toString(), Topic.class);
                                    //本地需要保留抵挡的客观题答案
                                    topicMap = new HashMap<>();
                                    // Answer fields are swapped for the result screen: the user's
                                    // answer moves to yourAnswer and correctAnswer moves into
                                    // answer. For a topic that arrived with answer A and
                                    // correctAnswer C, yourAnswer becomes A and answer becomes C.
                                    // A LocalDrawTopic keyed by topic id keeps the user's A.
                                    for (Topic topic : topics) {
                                        topic.yourAnswer = topic.getAnswer();
                                        topic.setAnswer(topic.correctAnswer);
                                        LocalDrawTopic localDrawTopic = new LocalDrawTopic();
                                        localDrawTopic.setTopicId(topic.getId());
                                        localDrawTopic.setAnswer(topic.yourAnswer);
                                        topicMap.put(topic.getId(), localDrawTopic);
                                    }
                                    // The swapped list goes into TempData under key 8, which is
                                    // also the key cleared above.
                                    TempData.setTopicList(8, topics);
                                }

                                Category category = new Category();
                                // isAfterClass picks the card category. Otherwise the small-course
                                // category is used.
                                if (isAfterClass) {
                                    category.setId(Category.categoryTypeCard);

                                } else {
                                    category.setId(Category.categoryIdSmallCourse);
                                }


                                // The result screen receives each optional array as JSON text or
                                // null.
                                if (activity != null && !activity.isFinishing()) {
                                    PracticeResultActivity.startInstanceActivity(activity, categoryJsonArray != null ? categoryJsonArray.toString() : null, subjectiveCategoryJsonArray != null ? subjectiveCategoryJsonArray.toString() : null, examDetail, topicMap, subjectiveTopicDetailArray != null ? subjectiveTopicDetailArray.toString() : null, category);

                                }

                                // With isFinish the calling activity is closed after the result
                                // screen has been started.
                                if (isFinish) {
                                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                                        activity.finish();
                                    }
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                    // An HTTP error closes the calling activity whether or not isFinish was set.
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        activity.finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading(activity);

                if (call.isCanceled()) return;
                // On failure the activity closes only when isFinish is set. A cancelled call
                // returns earlier and closes nothing.
                if (isFinish) {
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        activity.finish();
                    }
                }

                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * Submits small-course answers to the memory endpoint. The body is built the same way as in
     * postSmallCourseHybridAnswer. Code 0 either opens the result at once or shows grading
     * progress and polls until grading ends.
     */
    public void postSmallCourseMemoryAnswer(Activity context, int timeUp, int coursePackId, int goodsId, int paperId, int examId, long totalTime, List<Subjective> subjectives, Map<Integer, String> qidAnswerMap, Map<Integer, LocalDrawTopic> topicIdAnswerMap, List<Topic> topics, String randomNumber) {
        // Kept in the field so the polling reply and the dialog callbacks can reach the activity
        // later.
        this.context = context;
        // A previous submission is cancelled and its failure handler returns quietly.
        if (postHybrid != null) {
            postHybrid.cancel();
        }

        // The dialog is created and shown once and reused while it is non-null, so a repeat
        // submission does not stack dialogs.
        if (revisingDialog == null) {
            revisingDialog = new RevisingDialog(context);
            revisingDialog.show();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());

        // isOverAnswer is timeUp plus one: a timeUp of 0 sends 1 and a timeUp of 1 sends 2.
        jsonObject.put("isOverAnswer", timeUp + 1);
        jsonObject.put("paperId", paperId);
        jsonObject.put("examId", examId);

        // goodsId and coursePackId are both sent, with 0 for whichever does not apply.
        jsonObject.put("goodsId", goodsId);
        //小课包id
        jsonObject.put("coursePackId", coursePackId);

        jsonObject.put("randomNumber", randomNumber); //随机数


        // costTime is whole minutes with a floor of 1. A totalTime of 59 gives 0, which is sent as
        // 1; 125 gives 2. obCostTime sends the raw total.
        long realCostTime = totalTime / 60;
        jsonObject.put("costTime", realCostTime > 0 ? realCostTime : 1);
        jsonObject.put("obCostTime", totalTime);

        //主观题答案部分
        if (subjectives != null) {

            JSONArray subjectiveJsonArray = new JSONArray();
            for (Subjective subjective : subjectives) {
                JSONArray answerJsonArray = new JSONArray();
                // qidAnswerMap holds each subjective topic's cache as JSON text keyed by topic id.
                // When no cache is found, every answer below is sent empty and suCostTime is 0.
                SubjectiveCache subCache = JSON.parseObject(qidAnswerMap.get(subjective.getId()), SubjectiveCache.class);
                // Each question of the topic gets an entry, empty by default, so the server
                // receives the full set of squestionIds even for unanswered ones.
                for (Subjective.QuestionsBean questionsBean : subjective.getQuestions()) {
                    JSONObject answerJson = new JSONObject();
                    answerJson.put("squestionId", questionsBean.getQid());
                    answerJson.put("answer", "");
                    if (subCache != null && subCache.getAnswerBeanMap() != null && subCache.getAnswerBeanMap().get(questionsBean.getQid()) != null) {
                        answerJson.put("answer", subCache.getAnswerBeanMap().get(questionsBean.getQid()).getAnswer());
                    }

                    answerJsonArray.add(answerJson);
                }

                // Each topic entry carries id, style, number, the answers array and the
                // in-activity time from the cache.
                JSONObject subjectiveAnswerJson = new JSONObject();
                subjectiveAnswerJson.put("stopicId", subjective.getId());
                subjectiveAnswerJson.put("style", subjective.getStyle());
                subjectiveAnswerJson.put("topicNum", subjective.getTopicNum());
                subjectiveAnswerJson.put("answers", answerJsonArray);
                subjectiveAnswerJson.put("suCostTime", subCache == null ? 0 : subCache.getInActivityTime());
                subjectiveJsonArray.add(subjectiveAnswerJson);
            }

            // An empty or missing subjective list is sent as an empty array, so the key is present
            // in the body in each case.
            if (subjectiveJsonArray.size() > 0) {
                jsonObject.put("subjectiveList", subjectiveJsonArray);
            } else {
                jsonObject.put("subjectiveList", new JSONArray());
            }

        } else {
            jsonObject.put("subjectiveList", new JSONArray());
        }

        //客观题答案部分
        if (topics != null) {
            JSONArray topicJsonArray = new JSONArray();
            // Each objective topic is sent with its number and id, even when unanswered.
            for (Topic topic : topics) {
                JSONObject answerJson = new JSONObject();
                answerJson.put("num", topic.getNumber());
                answerJson.put("topicId", topic.getId());
                answerJson.put("answer", "");

                // When a local entry exists, its note goes as flag, and its answer replaces the
                // empty default only when non-empty.
                if (topicIdAnswerMap != null) {
                    LocalDrawTopic answerTopic = topicIdAnswerMap.get(topic.getId());
                    if (answerTopic != null) {
                        answerJson.put("flag", answerTopic.getNote());
                        if (!TextUtils.isEmpty(answerTopic.getAnswer())) {
                            answerJson.put("answer", answerTopic.getAnswer());
                        }
                    }

                }

                topicJsonArray.add(answerJson);
            }

            // The objective list follows the same rule as the subjective one: an empty array when
            // there is nothing to send.
            if (topicJsonArray.size() > 0) {
                jsonObject.put("topicList", topicJsonArray);
            } else {
                jsonObject.put("topicList", new JSONArray());
            }

        } else {
            jsonObject.put("topicList", new JSONArray());
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        postHybrid = RestClient.getNewStudyApi().postSmallCourseMemoryHybrid(requestBody);

        postHybrid.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            // On success the local subjective cache, the drawn answers and the
                            // stored time of this paper are cleared, so reopening the paper starts
                            // fresh.
                            DBManager.getInstance().deleteSubjectiveAnswerByCategoryId(context, SubjectiveCache.typeSmallCourse, paperId);
                            DBManager.getInstance().deleteLocalDrawTopicByPaperId(context, paperId, Topic.topicPaperSmallCourse);
                            // Then a PracticeActivity is marked committed.
                            SharedPreferencesUtil.clearSmallCourseTime(context, paperId);
                            if (context instanceof PracticeActivity) {
                                ((PracticeActivity) context).setCommit(true);
                            }

                            JSONObject resultData = JSON.parseObject(result.getData());
                            // needContinue 2 means the result can be shown now: the dialog closes
                            // and the record opens with isFinish true. Any other value treats the
                            // data as grading progress for the dialog.
                            if (resultData.getIntValue("needContinue") == 2) {
                                if (revisingDialog != null && context != null && !context.isFinishing()) {
                                    revisingDialog.dismiss();
                                    revisingDialog = null;
                                }
                                // This examId comes from the submit reply and shadows the method
                                // parameter.
                                int examId = resultData.getIntValue("examId");

                                getHybridRecord(context, examId, true);
                            } else {
                                // The same data string is parsed a second time as SubRevisingData
                                // for the progress dialog.
                                SubRevisingData data = JSONObject.parseObject(result.getData(), SubRevisingData.class);
                                if (revisingDialog != null && data != null) {
                                    revisingDialog.setRevising(data);
                                    // The dialog button stops polling (its handler is set to null)
                                    // and closes the submitting activity.
                                    revisingDialog.setClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (timerHandler != null) {
                                                timerHandler.removeCallbacks(timerRunnable);
                                                timerHandler = null;
                                            }
                                            if (!context.isDestroyed() && !context.isFinishing()) {
                                                context.finish();
                                            }
                                        }
                                    });

                                    // onFinish queues this exam for polling, polls once at once
                                    // and starts the one-second timer chain.
                                    revisingDialog.setOnFinishListener(new RevisingDialog.OnFinishListener() {
                                        @Override
                                        public void onFinish() {
                                            // A handler left over from an earlier submit has its
                                            // pending posts removed first, so one chain of
                                            // timerRunnable ticks.
                                            if (timerHandler == null) {
                                                timerHandler = new Handler();
                                            } else {
                                                timerHandler.removeCallbacks(timerRunnable);
                                            }

                                            // The exam id is stored as a string key with value 0.
                                            // getSubExamStatus parses the keys back to integers.
                                            Map<String, Integer> map = new HashMap<>();
                                            map.put("" + data.getExamId(), 0);
                                            examDataList.add(map);
                                            // The first poll is immediate. Later ones come every
                                            // fifth tick of timerRunnable.
                                            getSubExamStatus();
                                            timerHandler.post(timerRunnable);
                                        }
                                    });
                                }
                            }
                        } else {
                            // A non-zero code closes and forgets the dialog before ResponseDeal
                            // handles the code.
                            if (revisingDialog != null && context != null && !context.isFinishing()) {
                                revisingDialog.dismiss();
                                revisingDialog = null;
                            }
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    if (revisingDialog != null && context != null && !context.isFinishing()) {
                        revisingDialog.dismiss();
                        revisingDialog = null;
                    }
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A submission cancelled by a newer one leaves the shared dialog alone, since the
                // newer submit uses it.
                if (call.isCanceled()) return;
                if (revisingDialog != null && context != null && !context.isFinishing()) {
                    revisingDialog.dismiss();
                    revisingDialog = null;
                }

                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 提交混合题答案
     */
    public void postSmallCourseHybridAnswer(Activity context, int timeUp, int coursePackId, int goodsId, int paperId, int examId, long totalTime, List<Subjective> subjectives, Map<Integer, String> qidAnswerMap, Map<Integer, LocalDrawTopic> topicIdAnswerMap, List<Topic> topics, String randomNumber) {
        // Submits small-course hybrid answers to the hybrid endpoint. Body, success handling and
        // grading polling match the memory variant.
        this.context = context;
        if (postHybrid != null) {
            postHybrid.cancel();
        }

        if (revisingDialog == null) {
            revisingDialog = new RevisingDialog(context);
            revisingDialog.show();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());

        // Example: a timeUp of 1 sends isOverAnswer 2.
        jsonObject.put("isOverAnswer", timeUp + 1);
        jsonObject.put("paperId", paperId);
        jsonObject.put("examId", examId);

        jsonObject.put("goodsId", goodsId);
        //小课包id
        jsonObject.put("coursePackId", coursePackId);


        // Example: totalTime 300 sends costTime 5; totalTime 30 sends 1; obCostTime carries 300 or
        // 30 unchanged.
        long realCostTime = totalTime / 60;
        jsonObject.put("costTime", realCostTime > 0 ? realCostTime : 1);
        jsonObject.put("obCostTime", totalTime);
        // randomNumber is the value fetched for this exam and checked by the server with the
        // answers.
        jsonObject.put("randomNumber", randomNumber); //随机数

        //主观题答案部分
        if (subjectives != null) {

            JSONArray subjectiveJsonArray = new JSONArray();
            for (Subjective subjective : subjectives) {
                JSONArray answerJsonArray = new JSONArray();
                SubjectiveCache subCache = JSON.parseObject(qidAnswerMap.get(subjective.getId()), SubjectiveCache.class);
                for (Subjective.QuestionsBean questionsBean : subjective.getQuestions()) {
                    JSONObject answerJson = new JSONObject();
                    answerJson.put("squestionId", questionsBean.getQid());
                    answerJson.put("answer", "");
                    if (subCache != null && subCache.getAnswerBeanMap() != null && subCache.getAnswerBeanMap().get(questionsBean.getQid()) != null) {
                        answerJson.put("answer", subCache.getAnswerBeanMap().get(questionsBean.getQid()).getAnswer());
                    }

                    answerJsonArray.add(answerJson);
                }

                JSONObject subjectiveAnswerJson = new JSONObject();
                subjectiveAnswerJson.put("stopicId", subjective.getId());
                subjectiveAnswerJson.put("style", subjective.getStyle());
                subjectiveAnswerJson.put("topicNum", subjective.getTopicNum());
                subjectiveAnswerJson.put("answers", answerJsonArray);
                subjectiveAnswerJson.put("suCostTime", subCache == null ? 0 : subCache.getInActivityTime());
                subjectiveJsonArray.add(subjectiveAnswerJson);
            }

            if (subjectiveJsonArray.size() > 0) {
                jsonObject.put("subjectiveList", subjectiveJsonArray);
            } else {
                jsonObject.put("subjectiveList", new JSONArray());
            }

        } else {
            jsonObject.put("subjectiveList", new JSONArray());
        }

        //客观题答案部分
        if (topics != null) {
            JSONArray topicJsonArray = new JSONArray();
            for (Topic topic : topics) {
                JSONObject answerJson = new JSONObject();
                answerJson.put("num", topic.getNumber());
                answerJson.put("topicId", topic.getId());
                answerJson.put("answer", "");

                if (topicIdAnswerMap != null) {
                    LocalDrawTopic answerTopic = topicIdAnswerMap.get(topic.getId());
                    if (answerTopic != null) {
                        answerJson.put("flag", answerTopic.getNote());
                        if (!TextUtils.isEmpty(answerTopic.getAnswer())) {
                            answerJson.put("answer", answerTopic.getAnswer());
                        }
                    }

                }

                topicJsonArray.add(answerJson);
            }

            if (topicJsonArray.size() > 0) {
                jsonObject.put("topicList", topicJsonArray);
            } else {
                jsonObject.put("topicList", new JSONArray());
            }

        } else {
            jsonObject.put("topicList", new JSONArray());
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // Posted to postSmallCourseHybrid, the one step that differs from the memory variant.
        postHybrid = RestClient.getNewStudyApi().postSmallCourseHybrid(requestBody);

        postHybrid.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            // Clears the small-course caches of this paper, as the memory variant
                            // does.
                            DBManager.getInstance().deleteSubjectiveAnswerByCategoryId(context, SubjectiveCache.typeSmallCourse, paperId);
                            DBManager.getInstance().deleteLocalDrawTopicByPaperId(context, paperId, Topic.topicPaperSmallCourse);
                            SharedPreferencesUtil.clearSmallCourseTime(context, paperId);
                            if (context instanceof PracticeActivity) {
                                ((PracticeActivity) context).setCommit(true);
                            }

                            JSONObject resultData = JSON.parseObject(result.getData());
                            // needContinue 2 opens the result at once; any other value starts the
                            // grading wait.
                            if (resultData.getIntValue("needContinue") == 2) {
                                if (revisingDialog != null && context != null && !context.isFinishing()) {
                                    revisingDialog.dismiss();
                                    revisingDialog = null;
                                }
                                int examId = resultData.getIntValue("examId");
                                getHybridRecord(context, examId, true);
                            } else {
                                // Parsed again as grading progress for the dialog.
                                SubRevisingData data = JSONObject.parseObject(result.getData(), SubRevisingData.class);
                                if (revisingDialog != null && data != null) {
                                    revisingDialog.setRevising(data);
                                    revisingDialog.setClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (timerHandler != null) {
                                                timerHandler.removeCallbacks(timerRunnable);
                                                timerHandler = null;
                                            }
                                            if (!context.isDestroyed() && !context.isFinishing()) {
                                                context.finish();
                                            }
                                        }
                                    });

                                    revisingDialog.setOnFinishListener(new RevisingDialog.OnFinishListener() {
                                        @Override
                                        public void onFinish() {

                                            // A fresh Handler binds to the looper of the thread
                                            // running onFinish. An existing one has its pending
                                            // runnable removed first.
                                            if (timerHandler == null) {
                                                timerHandler = new Handler();
                                            } else {
                                                timerHandler.removeCallbacks(timerRunnable);
                                            }

                                            // Queues the exam id as a string key for
                                            // getSubExamStatus.
                                            Map<String, Integer> map = new HashMap<>();
                                            map.put("" + data.getExamId(), 0);
                                            examDataList.add(map);
                                            getSubExamStatus();

                                            timerHandler.post(timerRunnable);
                                        }
                                    });
                                }
                            }
                        } else {
                            if (revisingDialog != null && context != null && !context.isFinishing()) {
                                revisingDialog.dismiss();
                                revisingDialog = null;
                            }
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    if (revisingDialog != null && context != null && !context.isFinishing()) {
                        revisingDialog.dismiss();
                        revisingDialog = null;
                    }
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Only non-cancelled failures close the dialog and toast.
                if (call.isCanceled()) return;
                if (revisingDialog != null && context != null && !context.isFinishing()) {
                    revisingDialog.dismiss();
                    revisingDialog = null;
                }

                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Autosaves mock answers while the exam runs, with no dialog and no loading. The reply goes to
     * handleTempMockResult with isUpdate true, so the screen's countdown is corrected from server
     * time. A network failure is ignored.
     */
    public void saveTempMockAnswer(Activity context, int paperId, int examId, int gameId, long startTime, long endTime, long totalTime, List<Subjective> subjectives, Map<Integer, String> qidAnswerMap, Map<Integer, LocalDrawTopic> topicIdAnswerMap, List<Topic> topics, String randomNumber) {

        // Elapsed seconds come from the countdown service. With totalTime 9000 and 7200 seconds
        // left, timeCount is 1800.
        long timeCount = totalTime - MockTimeService.mockTimeLeft;
        LogUtils.iTag("saveAnswerPerFiveMinutes", "timeLeft=" + MockTimeService.mockTimeLeft, "totalTime=" + totalTime, "time=" + timeCount);
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("ruserId", UserRouterService.getUserId());
        // gameName comes from the static field that getMockHybrid set when the exam opened.
        jsonObject.put("gameName", MockTimeService.gameName); //考试名称
        jsonObject.put("paperId", paperId);
        jsonObject.put("examId", examId);
        jsonObject.put("objectId", gameId);

        // Start and deadline times are sent back as received, so the server can match this save to
        // the exam.
        jsonObject.put("examCreateTime", startTime);
        jsonObject.put("examDeadlineTime", endTime);
        jsonObject.put("randomNumber", randomNumber);

        // totalTime goes in minutes: 9000 sends 150.
        jsonObject.put("totalTime", totalTime / 60);

        // With a timeCount of 1800 the costTime is 30. Anything below 60 seconds sends 1.
        long realCostTime = timeCount / 60;
        jsonObject.put("costTime", realCostTime > 0 ? realCostTime : 1);
        // obCostTime is the value stored per paper in AppKv, not derived from the timer.
        long obTime = AppKv.getMockObTime(paperId);
        //模考加上手动记录的时间
        jsonObject.put("obCostTime", obTime);

        //主观题答案部分
        if (subjectives != null) {

            JSONArray subjectiveJsonArray = new JSONArray();
            for (Subjective subjective : subjectives) {
                JSONArray answerJsonArray = new JSONArray();
                // Same subjective packing as the submit methods: each question is sent, empty when
                // no cache text exists.
                SubjectiveCache subCache = JSON.parseObject(qidAnswerMap.get(subjective.getId()), SubjectiveCache.class);
                for (Subjective.QuestionsBean questionsBean : subjective.getQuestions()) {
                    JSONObject answerJson = new JSONObject();
                    answerJson.put("squestionId", questionsBean.getQid());
                    answerJson.put("answer", "");
                    if (subCache != null && subCache.getAnswerBeanMap() != null && subCache.getAnswerBeanMap().get(questionsBean.getQid()) != null) {
                        answerJson.put("answer", subCache.getAnswerBeanMap().get(questionsBean.getQid()).getAnswer());
                    }

                    answerJsonArray.add(answerJson);
                }

                JSONObject subjectiveAnswerJson = new JSONObject();
                subjectiveAnswerJson.put("stopicId", subjective.getId());
                subjectiveAnswerJson.put("style", subjective.getStyle());
                subjectiveAnswerJson.put("topicNum", subjective.getTopicNum());
                subjectiveAnswerJson.put("answers", answerJsonArray);
                subjectiveAnswerJson.put("suCostTime", subCache == null ? 0 : subCache.getInActivityTime());
                subjectiveJsonArray.add(subjectiveAnswerJson);
            }

            if (subjectiveJsonArray.size() > 0) {
                jsonObject.put("subjectiveList", subjectiveJsonArray);
            } else {
                jsonObject.put("subjectiveList", new JSONArray());
            }

        } else {
            jsonObject.put("subjectiveList", new JSONArray());
        }

        //客观题答案部分
        if (topics != null) {
            JSONArray topicJsonArray = new JSONArray();
            for (Topic topic : topics) {
                JSONObject answerJson = new JSONObject();
                answerJson.put("num", topic.getNumber());
                answerJson.put("topicId", topic.getId());

                // Unlike the submit methods, a found local entry's answer is put as stored even
                // when empty, replacing the empty default, and the flag is always added with it.
                answerJson.put("answer", "");
                if (topicIdAnswerMap != null) {
                    LocalDrawTopic answerTopic = topicIdAnswerMap.get(topic.getId());
                    if (answerTopic != null) {
                        answerJson.put("answer", answerTopic.getAnswer());
                        answerJson.put("flag", answerTopic.getNote());
                    }

                }

                topicJsonArray.add(answerJson);
            }

            if (topicJsonArray.size() > 0) {
                jsonObject.put("topicList", topicJsonArray);
            } else {
                jsonObject.put("topicList", new JSONArray());
            }

        } else {
            jsonObject.put("topicList", new JSONArray());
        }
        LogUtils.iTag("saveAnswerPerFiveMinutes", "localCurrent=" + System.currentTimeMillis(), jsonObject.toJSONString());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // The call is not kept in a field, so cancel() does not stop it, and a reply is still
        // passed to handleTempMockResult.
        RestClient.getNewStudyApi().saveTempMockAnswer(requestBody).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // isUpdate true lets the reply adjust the screen's countdown.
                handleTempMockResult(context, response, paperId, examId, endTime, true);
            }


            // Failures are dropped silently; the next autosave sends the full answer set again.
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Same autosave body and endpoint as saveTempMockAnswer. Its reply is handled with isUpdate
     * false, so a normal reply does not push a new countdown. Time-up and error codes still end
     * the exam.
     */
    public void saveTempMockAnswerNoUpdate(Activity context, int paperId, int examId, int gameId, long startTime, long endTime, long totalTime, List<Subjective> subjectives, Map<Integer, String> qidAnswerMap, Map<Integer, LocalDrawTopic> topicIdAnswerMap, List<Topic> topics, String randomNumber) {
        long timeCount = totalTime - MockTimeService.mockTimeLeft;
        LogUtils.iTag("saveAnswerPerFiveMinutes", "timeLeft=" + MockTimeService.mockTimeLeft, "totalTime=" + totalTime, "time=" + timeCount);
        JSONObject jsonObject = new JSONObject();


        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("gameName", MockTimeService.gameName); //考试名称
        jsonObject.put("paperId", paperId);
        jsonObject.put("examId", examId);
        jsonObject.put("objectId", gameId);


        jsonObject.put("examCreateTime", startTime);
        jsonObject.put("examDeadlineTime", endTime);
        jsonObject.put("randomNumber", randomNumber);

        // totalTime is sent in minutes, as in the updating variant.
        jsonObject.put("totalTime", totalTime / 60);

        long realCostTime = timeCount / 60;
        jsonObject.put("costTime", realCostTime > 0 ? realCostTime : 1);
        long obTime = AppKv.getMockObTime(paperId);
        //模考加上手动记录的时间
        jsonObject.put("obCostTime", obTime);

        //主观题答案部分
        if (subjectives != null) {

            JSONArray subjectiveJsonArray = new JSONArray();
            for (Subjective subjective : subjectives) {
                JSONArray answerJsonArray = new JSONArray();
                SubjectiveCache subCache = JSON.parseObject(qidAnswerMap.get(subjective.getId()), SubjectiveCache.class);
                for (Subjective.QuestionsBean questionsBean : subjective.getQuestions()) {
                    JSONObject answerJson = new JSONObject();
                    answerJson.put("squestionId", questionsBean.getQid());
                    answerJson.put("answer", "");
                    if (subCache != null && subCache.getAnswerBeanMap() != null && subCache.getAnswerBeanMap().get(questionsBean.getQid()) != null) {
                        answerJson.put("answer", subCache.getAnswerBeanMap().get(questionsBean.getQid()).getAnswer());
                    }

                    answerJsonArray.add(answerJson);
                }

                JSONObject subjectiveAnswerJson = new JSONObject();
                subjectiveAnswerJson.put("stopicId", subjective.getId());
                subjectiveAnswerJson.put("style", subjective.getStyle());
                subjectiveAnswerJson.put("topicNum", subjective.getTopicNum());
                subjectiveAnswerJson.put("answers", answerJsonArray);
                subjectiveAnswerJson.put("suCostTime", subCache == null ? 0 : subCache.getInActivityTime());
                subjectiveJsonArray.add(subjectiveAnswerJson);
            }

            if (subjectiveJsonArray.size() > 0) {
                jsonObject.put("subjectiveList", subjectiveJsonArray);
            } else {
                jsonObject.put("subjectiveList", new JSONArray());
            }

        } else {
            jsonObject.put("subjectiveList", new JSONArray());
        }

        //客观题答案部分
        if (topics != null) {
            JSONArray topicJsonArray = new JSONArray();
            for (Topic topic : topics) {
                JSONObject answerJson = new JSONObject();
                answerJson.put("num", topic.getNumber());
                answerJson.put("topicId", topic.getId());

                answerJson.put("answer", "");
                if (topicIdAnswerMap != null) {
                    LocalDrawTopic answerTopic = topicIdAnswerMap.get(topic.getId());
                    if (answerTopic != null) {
                        answerJson.put("answer", answerTopic.getAnswer());
                        answerJson.put("flag", answerTopic.getNote());
                    }

                }

                topicJsonArray.add(answerJson);
            }

            if (topicJsonArray.size() > 0) {
                jsonObject.put("topicList", topicJsonArray);
            } else {
                jsonObject.put("topicList", new JSONArray());
            }

        } else {
            jsonObject.put("topicList", new JSONArray());
        }
        LogUtils.iTag("saveAnswerPerFiveMinutes", "localCurrent=" + System.currentTimeMillis(), jsonObject.toJSONString());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        RestClient.getNewStudyApi().saveTempMockAnswer(requestBody).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                // isUpdate false skips only the time-left broadcast in the handler.
                handleTempMockResult(context, response, paperId, examId, endTime, false);
            }


            // Failures are ignored, as in the updating variant.
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
    }

    /**
     * 处理保存临时答案的结果
     */
    private void handleTempMockResult(Activity context, Response<BaseResponse> response, int paperId, int examId, long endTime, boolean isUpdate) {
        // Handles an autosave reply. On code 0 the data is the server time in milliseconds, which
        // either ends the exam or updates the time left. Codes 50080, 50027 and 50086 end the exam
        // with a message, and other codes go to ResponseDeal.
        LogUtils.iTag("saveAnswerPerFiveMinutes", "response=" + response.toString());
        if (response.isSuccessful()) {
            BaseResponse result = response.body();
            if (result != null) {
                if (result.getCode() == 0) {
                    // The data is a plain number string, not JSON.
                    String currentTimeString = result.getData();
                    // An empty string does nothing.
                    if (!TextUtils.isEmpty(currentTimeString)) {

                        try {
                            // Non-numeric text throws here and is caught below, where it is only
                            // logged. Example: endTime 10,000,000 and server time 9,999,200 give
                            // 10,000,200, which is at least endTime, so the exam is treated as
                            // over.
                            long currentTime = Long.valueOf(currentTimeString);
                            //多一秒，防止时间不一样步
                            if (currentTime + 1000 >= endTime) {
                                // The ending steps need a live activity for the service stop, the
                                // broadcast and the dialog.
                                if (context == null || context.isFinishing() || context.isDestroyed()) {
                                    return;
                                }
                                //时间到了
                                context.stopService(new Intent(context, MockTimeService.class));
                                //通知activity时间到了
                                Intent intent = new Intent(Constant.ACTION_MOCK_TIME_END);
                                // Receivers registered for the time-end action get the paper and
                                // exam ids, the time-up flag and the hint text.
                                intent.putExtra("paperId", paperId);
                                intent.putExtra("examId", examId);
                                intent.putExtra("isTimeUp", true);
                                intent.putExtra("hint", "模考时间已到，自动交卷");

                                // LocalBroadcastManager delivers only within this app's process.
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);


                                // The dialog cannot be dismissed by touching outside. Its confirm
                                // action passed to DialogHint closes each live hybrid, practice
                                // and subjective paper activity.
                                BaseHintDialog noticeDialog = DialogHint.getDialog(context, "提示", "考试时间已到，本次考试已进入自动交卷队列，预计2分钟后可在模考记录中查看本次考试的成绩以及查看解析。", null, "稍后去模考记录查看",
                                        null, () -> {
                                            // The application keeps weak references to live
                                            // activities, so each is checked for a collected
                                            // referent before use.
                                            for (WeakReference<BaseActivity> act : MyApplication.getMyApplication().getLiveActs()) {
                                                if (act != null && act.get() != null) {
                                                    if (act.get() instanceof HybridPaperActivity && !act.get().isFinishing() && !act.get().isDestroyed()) {
                                                        act.get().finish();
                                                    }
                                                    if (act.get() instanceof PracticeActivity && !act.get().isFinishing() && !act.get().isDestroyed()) {
                                                        act.get().finish();
                                                    }
                                                    if (act.get() instanceof SubPaperActivity && !act.get().isFinishing() && !act.get().isDestroyed()) {
                                                        act.get().finish();
                                                    }
                                                }

                                            }

                                        });
                                // Both outside-touch settings are turned off so the user must use
                                // the button that closes the exam screens.
                                noticeDialog.setCancelOutside(false);
                                noticeDialog.setCanceledOnTouchOutside(false);
                                noticeDialog.show();
                            } else {
                                // Only the updating autosave sends the new time left; the other
                                // variant stops here.
                                if (isUpdate) {


                                    //更新剩余时间
                                    long leftTime = (endTime - currentTime) / 1000L;
                                    // Seconds left from server time: endTime 10,000,000 and
                                    // current 9,400,000 give 600.
                                    if (context == null || context.isFinishing() || context.isDestroyed()) {
                                        return;
                                    }

                                    // Receivers of the update action reset their countdown to this
                                    // timeLeft value.
                                    Intent intent = new Intent(Constant.ACTION_MOCK_TIME_UPDATE);
                                    intent.putExtra("timeLeft", leftTime);
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.eTag("saveTempMockAnswer", e.getMessage());
                        }
                    }
                } else {
                    // Filled only for the three codes below. It stays empty for other codes, which
                    // go to ResponseDeal instead.
                    StringBuilder hintMessage = new StringBuilder();

                    if (result.getCode() == 50080) { //试卷已经交卷
                        // The data is the submission time in milliseconds, formatted into the
                        // message with a date and time pattern.
                        long submitTime = Long.parseLong(result.getData());
                        hintMessage.append("该考试已经在");
                        hintMessage.append(DateUtil.getDateString(submitTime, "yyyy.M.d HH:mm:ss"));
                        hintMessage.append("交卷了，你可以前往模考-模考记录查看批改结果。请点击下方按钮关闭此次考试。");

                    } else if (result.getCode() == 50027) { //开始了一次新的考试
                        hintMessage.append("你有新的考试记录待交卷，请点击下方按钮关闭此次考试。");

                    } else if (result.getCode() == 50086) {
                        // Code 50086 gets its own fixed message, and like the two codes above it
                        // ends this exam on the device.
                        hintMessage.append("你已在其他设备开始了新的考试，本次考试将不会在此设备上进行。如想在此设备上继续考试，请关闭模考页面，并重新进入考试。");


                    } else {
                        // No hint is built, so the block below is skipped.
                        ResponseDeal.dealResponse(result);
                    }


                    // A non-empty hint means one of the three codes matched. The exam then ends
                    // the same way as on time-up, with this text as hint.
                    if (hintMessage.length() > 1) {
                        if (context == null || context.isFinishing() || context.isDestroyed()) {
                            return;
                        }
                        // The countdown service is stopped before the end broadcast, so the
                        // service cannot keep counting.
                        context.stopService(new Intent(context, MockTimeService.class));
                        //通知activity考试结束

                        Intent intent = new Intent(Constant.ACTION_MOCK_TIME_END);
                        intent.putExtra("paperId", paperId);
                        intent.putExtra("examId", examId);
                        intent.putExtra("isTimeUp", true);
                        intent.putExtra("hint", hintMessage.toString());

                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                        // The button on this dialog closes the exam activities, the same cleanup
                        // as on time-up.
                        BaseHintDialog noticeDialog = DialogHint.getDialog(context, "提示", hintMessage.toString(), null, "关闭考试",
                                null, () -> {
                                    for (WeakReference<BaseActivity> act : MyApplication.getMyApplication().getLiveActs()) {
                                        if (act != null && act.get() != null) {
                                            if (act.get() instanceof HybridPaperActivity && !act.get().isFinishing() && !act.get().isDestroyed()) {
                                                act.get().finish();
                                            }
                                            if (act.get() instanceof PracticeActivity && !act.get().isFinishing() && !act.get().isDestroyed()) {
                                                act.get().finish();
                                            }
                                            if (act.get() instanceof SubPaperActivity && !act.get().isFinishing() && !act.get().isDestroyed()) {
                                                act.get().finish();
                                            }
                                        }

                                    }

                                });
                        noticeDialog.setCancelOutside(false);
                        noticeDialog.setCanceledOnTouchOutside(false);
                        noticeDialog.show();
                    }
                }
            }
        } else {
            // An HTTP error is passed on with a shared label.
            ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
        }
    }

    /**
     * 提交NGEE答案
     */
    public void postCardAnswer(Activity context, int timeUp, int paperId, int courseId, int cardId, int isRecommend, long totalTime, long obCostTime, List<Subjective> subjectives, Map<Integer, String> qidAnswerMap, Map<Integer, LocalDrawTopic> topicIdAnswerMap, List<Topic> topics, String randomNumber) {
        // Submits card answers. isOverAnswer is timeUp unchanged, costTime is derived from
        // totalTime, and obCostTime is passed in separately. Code 0 clears the card caches and
        // opens the record with isAfterClass true. Code 70094 clears them too and waits for
        // grading.
        this.context = context;
        if (postHybrid != null) {
            postHybrid.cancel();
        }

        if (revisingDialog == null) {
            revisingDialog = new RevisingDialog(context);
            revisingDialog.show();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());

        // No +1 here, unlike the mock and small-course submits: a timeUp of 1 sends 1.
        jsonObject.put("isOverAnswer", timeUp);
        jsonObject.put("paperId", paperId);
        jsonObject.put("cardId", cardId);
        jsonObject.put("courseId", courseId);
        jsonObject.put("isRecommend", isRecommend);
        jsonObject.put("randomNumber", randomNumber); //随机数

        // costTime is whole minutes of totalTime with a floor of 1: 240 sends 4.
        long realCostTime = totalTime / 60;
        jsonObject.put("costTime", realCostTime > 0 ? realCostTime : 1);
        // obCostTime is sent as received, not derived from totalTime.
        jsonObject.put("obCostTime", obCostTime);

        //主观题答案部分
        if (subjectives != null) {

            JSONArray subjectiveJsonArray = new JSONArray();
            for (Subjective subjective : subjectives) {
                JSONArray answerJsonArray = new JSONArray();
                SubjectiveCache subCache = JSON.parseObject(qidAnswerMap.get(subjective.getId()), SubjectiveCache.class);
                for (Subjective.QuestionsBean questionsBean : subjective.getQuestions()) {
                    JSONObject answerJson = new JSONObject();
                    answerJson.put("squestionId", questionsBean.getQid());
                    answerJson.put("answer", "");
                    if (subCache != null && subCache.getAnswerBeanMap() != null && subCache.getAnswerBeanMap().get(questionsBean.getQid()) != null) {
                        answerJson.put("answer", subCache.getAnswerBeanMap().get(questionsBean.getQid()).getAnswer());
                    }

                    answerJsonArray.add(answerJson);
                }

                JSONObject subjectiveAnswerJson = new JSONObject();
                subjectiveAnswerJson.put("stopicId", subjective.getId());
                subjectiveAnswerJson.put("style", subjective.getStyle());
                subjectiveAnswerJson.put("topicNum", subjective.getTopicNum());
                subjectiveAnswerJson.put("answers", answerJsonArray);
                subjectiveAnswerJson.put("suCostTime", subCache == null ? 0 : subCache.getInActivityTime());
                subjectiveJsonArray.add(subjectiveAnswerJson);
            }

            if (subjectiveJsonArray.size() > 0) {
                jsonObject.put("subjectiveList", subjectiveJsonArray);
            } else {
                jsonObject.put("subjectiveList", new JSONArray());
            }

        } else {
            jsonObject.put("subjectiveList", new JSONArray());
        }

        //客观题答案部分
        if (topics != null) {
            JSONArray topicJsonArray = new JSONArray();
            for (Topic topic : topics) {
                JSONObject answerJson = new JSONObject();
                answerJson.put("num", topic.getNumber());
                answerJson.put("topicId", topic.getId());
                answerJson.put("answer", "");
                if (topicIdAnswerMap != null) {
                    LocalDrawTopic answerTopic = topicIdAnswerMap.get(topic.getId());
                    if (answerTopic != null) {
                        answerJson.put("flag", answerTopic.getNote());
                        if (!TextUtils.isEmpty(answerTopic.getAnswer())) {
                            answerJson.put("answer", answerTopic.getAnswer());
                        }
                    }

                }

                topicJsonArray.add(answerJson);
            }

            if (topicJsonArray.size() > 0) {
                jsonObject.put("topicList", topicJsonArray);
            } else {
                jsonObject.put("topicList", new JSONArray());
            }

        } else {
            jsonObject.put("topicList", new JSONArray());
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // Posted to posCardAnswer, which both card overloads use.
        postHybrid = RestClient.getNewStudyApi().posCardAnswer(requestBody);

        postHybrid.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            // On success the dialog closes at once, since the record is fetched
                            // right after.
                            if (revisingDialog != null && context != null && !context.isFinishing()) {
                                revisingDialog.dismiss();
                                revisingDialog = null;
                            }
                            // Caches are cleared by paper for subjective answers and by card id
                            // for drawn answers.
                            DBManager.getInstance().deleteSubjectiveAnswerByCategoryId(context, SubjectiveCache.typeCardPractice, paperId);
                            DBManager.getInstance().deleteLocalDrawTopicByCardId(context, cardId);
                            SharedPreferencesUtil.clearCardTime(context, paperId);
                            if (context instanceof PracticeActivity) {
                                ((PracticeActivity) context).setCommit(true);
                            }

                            // The reply data holds the examId of the new record.
                            int examId = JSON.parseObject(result.getData()).getIntValue("examId");

                            // isAfterClass true gives the result screen the card category.
                            getHybridRecord(context, examId, true, true);
                        } else {
                            if (result.getCode() == 70094) { //有批改不在获取简答题详情而是在当前页面展示修订的题目数量，修订成功后再获取简答题详情
                                // The same local cleanup as on success runs before waiting for
                                // grading.
                                DBManager.getInstance().deleteSubjectiveAnswerByCategoryId(context, SubjectiveCache.typeCardPractice, paperId);
                                DBManager.getInstance().deleteLocalDrawTopicByCardId(context, cardId);
                                SharedPreferencesUtil.clearCardTime(context, paperId);
                                if (context instanceof PracticeActivity) {
                                    ((PracticeActivity) context).setCommit(true);
                                }

                                // The check comes after the cache cleanup, so a closed screen
                                // still leaves clean storage but sets up no dialog.
                                if (context.isDestroyed() || context.isFinishing()) {
                                    return;
                                }
                                // Sets the field so the polling reply opens the graded result with
                                // the card category.
                                isAfterClass = true;
                                SubRevisingData data = JSONObject.parseObject(result.getData(), SubRevisingData.class);
                                if (revisingDialog != null && data != null) {
                                    revisingDialog.setRevising(data);
                                    // The button stops polling and closes the card screen.
                                    revisingDialog.setClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (timerHandler != null) {
                                                timerHandler.removeCallbacks(timerRunnable);
                                                timerHandler = null;
                                            }
                                            if (!context.isDestroyed() && !context.isFinishing()) {
                                                context.finish();
                                            }
                                        }
                                    });
                                    // onFinish queues the exam and starts polling, as in the other
                                    // submit methods.
                                    revisingDialog.setOnFinishListener(new RevisingDialog.OnFinishListener() {
                                        @Override
                                        public void onFinish() {
                                            if (timerHandler == null) {
                                                timerHandler = new Handler();
                                            } else {
                                                timerHandler.removeCallbacks(timerRunnable);
                                            }

                                            Map<String, Integer> map = new HashMap<>();
                                            map.put("" + data.getExamId(), 0);
                                            examDataList.add(map);
                                            getSubExamStatus();

                                            timerHandler.post(timerRunnable);
                                        }
                                    });
                                }
                            } else {
                                // Other codes close the dialog and go to ResponseDeal.
                                if (revisingDialog != null && context != null && !context.isFinishing()) {
                                    revisingDialog.dismiss();
                                    revisingDialog = null;
                                }
                                ResponseDeal.dealResponse(result);
                            }


                        }
                    }
                } else {
                    if (revisingDialog != null && context != null && !context.isFinishing()) {
                        revisingDialog.dismiss();
                        revisingDialog = null;
                    }
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                if (revisingDialog != null && context != null && !context.isFinishing()) {
                    revisingDialog.dismiss();
                    revisingDialog = null;
                }

                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 提交NGEE答案
     */
    public void postCardAnswer(Activity context, int timeUp, int paperId, int courseId, int cardId, int isRecommend, long obCostTime, List<Subjective> subjectives, Map<Integer, String> qidAnswerMap, Map<Integer, LocalDrawTopic> topicIdAnswerMap, List<Topic> topics, String randomNumber, int originType) {
        // Card submit variant that derives costTime from obCostTime and can add originType. The
        // reply handling matches the other card overload.
        this.context = context;
        if (postHybrid != null) {
            postHybrid.cancel();
        }

        if (revisingDialog == null) {
            revisingDialog = new RevisingDialog(context);
            revisingDialog.show();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());

        jsonObject.put("isOverAnswer", timeUp);
        jsonObject.put("paperId", paperId);
        jsonObject.put("cardId", cardId);
        jsonObject.put("courseId", courseId);
        jsonObject.put("isRecommend", isRecommend);
        jsonObject.put("randomNumber", randomNumber); //随机数

        // Seconds of at least 60 become whole minutes, anything lower becomes 1: 59 sends 1 and
        // 180 sends 3. originType is added below only when it is 0 or more.
        jsonObject.put("costTime", obCostTime >= 60 ? obCostTime / 60 : 1);
        jsonObject.put("obCostTime", obCostTime);

        //来源
        if (originType >= 0)
            jsonObject.put("originType", originType);


        //主观题答案部分
        if (subjectives != null) {

            JSONArray subjectiveJsonArray = new JSONArray();
            for (Subjective subjective : subjectives) {
                JSONArray answerJsonArray = new JSONArray();
                SubjectiveCache subCache = JSON.parseObject(qidAnswerMap.get(subjective.getId()), SubjectiveCache.class);
                for (Subjective.QuestionsBean questionsBean : subjective.getQuestions()) {
                    JSONObject answerJson = new JSONObject();
                    answerJson.put("squestionId", questionsBean.getQid());
                    answerJson.put("answer", "");
                    if (subCache != null && subCache.getAnswerBeanMap() != null && subCache.getAnswerBeanMap().get(questionsBean.getQid()) != null) {
                        answerJson.put("answer", subCache.getAnswerBeanMap().get(questionsBean.getQid()).getAnswer());
                    }

                    answerJsonArray.add(answerJson);
                }

                JSONObject subjectiveAnswerJson = new JSONObject();
                subjectiveAnswerJson.put("stopicId", subjective.getId());
                subjectiveAnswerJson.put("style", subjective.getStyle());
                subjectiveAnswerJson.put("topicNum", subjective.getTopicNum());
                subjectiveAnswerJson.put("answers", answerJsonArray);
                subjectiveAnswerJson.put("suCostTime", subCache == null ? 0 : subCache.getInActivityTime());
                subjectiveJsonArray.add(subjectiveAnswerJson);
            }

            if (subjectiveJsonArray.size() > 0) {
                jsonObject.put("subjectiveList", subjectiveJsonArray);
            } else {
                jsonObject.put("subjectiveList", new JSONArray());
            }

        } else {
            jsonObject.put("subjectiveList", new JSONArray());
        }

        //客观题答案部分
        if (topics != null) {
            JSONArray topicJsonArray = new JSONArray();
            for (Topic topic : topics) {
                JSONObject answerJson = new JSONObject();
                answerJson.put("num", topic.getNumber());
                answerJson.put("topicId", topic.getId());
                answerJson.put("answer", "");
                if (topicIdAnswerMap != null) {
                    LocalDrawTopic answerTopic = topicIdAnswerMap.get(topic.getId());
                    if (answerTopic != null) {
                        answerJson.put("flag", answerTopic.getNote());
                        if (!TextUtils.isEmpty(answerTopic.getAnswer())) {
                            answerJson.put("answer", answerTopic.getAnswer());
                        }
                    }

                }

                topicJsonArray.add(answerJson);
            }

            if (topicJsonArray.size() > 0) {
                jsonObject.put("topicList", topicJsonArray);
            } else {
                jsonObject.put("topicList", new JSONArray());
            }

        } else {
            jsonObject.put("topicList", new JSONArray());
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // Same endpoint as the other card overload.
        postHybrid = RestClient.getNewStudyApi().posCardAnswer(requestBody);

        postHybrid.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            // Closes the dialog before the record request, as in the other
                            // overload.
                            if (revisingDialog != null && context != null && !context.isFinishing()) {
                                revisingDialog.dismiss();
                                revisingDialog = null;
                            }
                            DBManager.getInstance().deleteSubjectiveAnswerByCategoryId(context, SubjectiveCache.typeCardPractice, paperId);
                            DBManager.getInstance().deleteLocalDrawTopicByCardId(context, cardId);
                            SharedPreferencesUtil.clearCardTime(context, paperId);
                            if (context instanceof PracticeActivity) {
                                ((PracticeActivity) context).setCommit(true);
                            }

                            int examId = JSON.parseObject(result.getData()).getIntValue("examId");

                            // Opens the record with the card category and closes the submitting
                            // activity.
                            getHybridRecord(context, examId, true, true);
                        } else {
                            if (result.getCode() == 70094) { //有批改不在获取简答题详情而是在当前页面展示修订的题目数量，修订成功后再获取简答题详情
                                // Clears the card caches before the grading wait, as in the other
                                // overload.
                                DBManager.getInstance().deleteSubjectiveAnswerByCategoryId(context, SubjectiveCache.typeCardPractice, paperId);
                                DBManager.getInstance().deleteLocalDrawTopicByCardId(context, cardId);
                                SharedPreferencesUtil.clearCardTime(context, paperId);
                                if (context instanceof PracticeActivity) {
                                    ((PracticeActivity) context).setCommit(true);
                                }

                                if (context.isDestroyed() || context.isFinishing()) {
                                    return;
                                }
                                // Marks card results for the polling reply.
                                isAfterClass = true;
                                SubRevisingData data = JSONObject.parseObject(result.getData(), SubRevisingData.class);
                                if (revisingDialog != null && data != null) {
                                    revisingDialog.setRevising(data);
                                    revisingDialog.setClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (timerHandler != null) {
                                                timerHandler.removeCallbacks(timerRunnable);
                                                timerHandler = null;
                                            }
                                            if (!context.isDestroyed() && !context.isFinishing()) {
                                                context.finish();
                                            }
                                        }
                                    });
                                    revisingDialog.setOnFinishListener(new RevisingDialog.OnFinishListener() {
                                        @Override
                                        public void onFinish() {
                                            if (timerHandler == null) {
                                                timerHandler = new Handler();
                                            } else {
                                                timerHandler.removeCallbacks(timerRunnable);
                                            }

                                            Map<String, Integer> map = new HashMap<>();
                                            map.put("" + data.getExamId(), 0);
                                            examDataList.add(map);
                                            getSubExamStatus();

                                            timerHandler.post(timerRunnable);
                                        }
                                    });
                                }
                            } else {
                                if (revisingDialog != null && context != null && !context.isFinishing()) {
                                    revisingDialog.dismiss();
                                    revisingDialog = null;
                                }
                                ResponseDeal.dealResponse(result);
                            }


                        }
                    }
                } else {
                    if (revisingDialog != null && context != null && !context.isFinishing()) {
                        revisingDialog.dismiss();
                        revisingDialog = null;
                    }
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                if (revisingDialog != null && context != null && !context.isFinishing()) {
                    revisingDialog.dismiss();
                    revisingDialog = null;
                }

                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 提交模考答案
     */
    public void postMockAnswer(Activity context, int timeUp, int paperId, int examId, int gameId, long startTime, long endTime, long totalTime, List<Subjective> subjectives, Map<Integer, String> qidAnswerMap, Map<Integer, LocalDrawTopic> topicIdAnswerMap, List<Topic> topics, String randomNumber) {
        // Final mock submit. It sends the paper duration from the exam times, the elapsed time
        // from the countdown service and obCostTime from AppKv. Code 0 clears the mock caches and
        // cancels the screen timer. Codes 50021 to 50027 and 50086 end with a dialog whose button
        // closes the exam.
        this.context = context;
        if (postHybrid != null) {
            postHybrid.cancel();
        }

        if (revisingDialog == null) {
            revisingDialog = new RevisingDialog(context);
            revisingDialog.show();
        }

        // Elapsed seconds: totalTime 9000 with 600 seconds left gives 8400, sent below as costTime
        // 140.
        long timeCount = totalTime - MockTimeService.mockTimeLeft;

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("ruserId", UserRouterService.getUserId());

        // Example: timeUp 0 sends isOverAnswer 1.
        jsonObject.put("isOverAnswer", timeUp + 1);
        jsonObject.put("paperId", paperId);
        jsonObject.put("examId", examId);
        jsonObject.put("objectId", gameId);


        // Minutes between start and deadline: 9,000,000 ms gives 150.
        long exmaTotalTime = (endTime - startTime) / (1000 * 60);
        jsonObject.put("totalTime", exmaTotalTime);

        long realCostTime = timeCount / 60;
        jsonObject.put("costTime", realCostTime > 0 ? realCostTime : 1);

        //模考加上手动记录的时间
        long obTime = AppKv.getMockObTime(paperId);

        // obCostTime is the per-paper value stored in AppKv when the exam was resumed.
        jsonObject.put("obCostTime", obTime);
        jsonObject.put("randomNumber", randomNumber);
        //主观题答案部分
        if (subjectives != null) {

            JSONArray subjectiveJsonArray = new JSONArray();
            for (Subjective subjective : subjectives) {
                JSONArray answerJsonArray = new JSONArray();
                SubjectiveCache subCache = JSON.parseObject(qidAnswerMap.get(subjective.getId()), SubjectiveCache.class);
                for (Subjective.QuestionsBean questionsBean : subjective.getQuestions()) {
                    JSONObject answerJson = new JSONObject();
                    answerJson.put("squestionId", questionsBean.getQid());
                    answerJson.put("answer", "");
                    if (subCache != null && subCache.getAnswerBeanMap() != null && subCache.getAnswerBeanMap().get(questionsBean.getQid()) != null) {
                        answerJson.put("answer", subCache.getAnswerBeanMap().get(questionsBean.getQid()).getAnswer());
                    }

                    answerJsonArray.add(answerJson);
                }

                JSONObject subjectiveAnswerJson = new JSONObject();
                subjectiveAnswerJson.put("stopicId", subjective.getId());
                subjectiveAnswerJson.put("style", subjective.getStyle());
                subjectiveAnswerJson.put("topicNum", subjective.getTopicNum());
                subjectiveAnswerJson.put("answers", answerJsonArray);
                subjectiveAnswerJson.put("suCostTime", subCache == null ? 0 : subCache.getInActivityTime());
                subjectiveJsonArray.add(subjectiveAnswerJson);
            }

            if (subjectiveJsonArray.size() > 0) {
                jsonObject.put("subjectiveList", subjectiveJsonArray);
            } else {
                jsonObject.put("subjectiveList", new JSONArray());
            }

        } else {
            jsonObject.put("subjectiveList", new JSONArray());
        }

        //客观题答案部分
        if (topics != null) {
            JSONArray topicJsonArray = new JSONArray();
            for (Topic topic : topics) {
                JSONObject answerJson = new JSONObject();
                answerJson.put("num", topic.getNumber());
                answerJson.put("topicId", topic.getId());
                answerJson.put("answer", "");
                if (topicIdAnswerMap != null) {
                    LocalDrawTopic answerTopic = topicIdAnswerMap.get(topic.getId());
                    if (answerTopic != null) {
                        answerJson.put("flag", answerTopic.getNote());
                        if (!TextUtils.isEmpty(answerTopic.getAnswer())) {
                            answerJson.put("answer", answerTopic.getAnswer());
                        }
                    }

                }

                topicJsonArray.add(answerJson);
            }

            if (topicJsonArray.size() > 0) {
                jsonObject.put("topicList", topicJsonArray);
            } else {
                jsonObject.put("topicList", new JSONArray());
            }

        } else {
            jsonObject.put("topicList", new JSONArray());
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // Posted to postMockAnswer.
        postHybrid = RestClient.getNewStudyApi().postMockAnswer(requestBody);

        postHybrid.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            // On success the mock caches and stored time of this paper are
                            // cleared, so a later attempt starts empty.
                            DBManager.getInstance().deleteSubjectiveAnswerByCategoryId(context, SubjectiveCache.typeMock, paperId);
                            DBManager.getInstance().deleteLocalDrawTopicByPaperId(context, paperId, Topic.topicPaperMock);
                            SharedPreferencesUtil.clearSmallCourseTime(context, paperId);
                            // Receivers of the cancel action stop their countdown once the exam is
                            // submitted.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Constant.ACTION_MOCK_TIME_CANCEL));

                            if (context instanceof PracticeActivity) {
                                ((PracticeActivity) context).setCommit(true);
                            }

                            // needContinue 2 opens the result at once; other values wait for
                            // grading.
                            JSONObject resultData = JSON.parseObject(result.getData());
                            if (resultData.getIntValue("needContinue") == 2) {
                                if (revisingDialog != null && context != null && !context.isFinishing()) {
                                    revisingDialog.dismiss();
                                    revisingDialog = null;
                                }

                                int examId = resultData.getIntValue("examId");
                                getHybridRecord(context, examId, true);
                            } else {


                                SubRevisingData data = JSONObject.parseObject(result.getData(), SubRevisingData.class);
                                if (revisingDialog != null && data != null) {
                                    revisingDialog.setRevising(data);
                                    // Same dialog handling as the other submit methods, written as
                                    // lambdas.
                                    revisingDialog.setClick(view -> {
                                        if (timerHandler != null) {
                                            timerHandler.removeCallbacks(timerRunnable);
                                            timerHandler = null;
                                        }
                                        if (!context.isDestroyed() && !context.isFinishing()) {
                                            context.finish();
                                        }
                                    });

                                    // Queues the exam, polls once and starts the timer chain.
                                    revisingDialog.setOnFinishListener(() -> {
                                        if (timerHandler == null) {
                                            timerHandler = new Handler();
                                        } else {
                                            timerHandler.removeCallbacks(timerRunnable);
                                        }


                                        Map<String, Integer> map = new HashMap<>();
                                        map.put("" + data.getExamId(), 0);
                                        examDataList.add(map);
                                        getSubExamStatus();

                                        timerHandler.post(timerRunnable);
                                    });
                                }
                            }

                        } else {
                            // The dialog is closed before any hint dialog is shown for the error.
                            if (revisingDialog != null && context != null && !context.isFinishing()) {
                                revisingDialog.dismiss();
                                revisingDialog = null;
                            }

                            String hint = null;
                            // Codes 50021 to 50027 use the server's message, except 50025, which
                            // has its own time-up text. Each also cancels the screen's timer.
                            if (result.getCode() >= 50021 && result.getCode() <= 50027) {
                                if (result.getCode() == 50025) {
                                    hint = "考试时间已到，系统将会自动交卷，交卷后可前往模考记录查看解析。";
                                } else {
                                    hint = result.getMsg();
                                }


                                //通知activity取消计时
                                Intent intent = new Intent(Constant.ACTION_MOCK_TIME_CANCEL);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            } else if (result.getCode() == 50086) {
                                //通知activity取消计时
                                Intent intent = new Intent(Constant.ACTION_MOCK_TIME_CANCEL);
                                // 50086 cancels the timer and uses a fixed message about another
                                // device.
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                hint = "你已在其他设备开始了新的考试，本次考试将不会在此设备上进行。如想在此设备上继续考试，请关闭模考页面，并重新进入考试。";
                            }

                            // Codes outside those ranges have no hint and go to ResponseDeal.
                            if (TextUtils.isEmpty(hint)) {
                                ResponseDeal.dealResponse(result);
                            } else {
                                // The dialog's only button closes the exam activity.
                                if (!context.isFinishing())
                                    new NormalDialog.Builder(context)
                                            .setContent(hint)
                                            .setOkText("关闭考试")
                                            .setOkClick(view -> context.finish())
                                            .build()
                                            .show();
                            }
                        }
                    }
                } else {
                    if (revisingDialog != null && context != null && !context.isFinishing()) {
                        revisingDialog.dismiss();
                        revisingDialog = null;
                    }

                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                if (revisingDialog != null && context != null && !context.isFinishing()) {
                    revisingDialog.dismiss();
                    revisingDialog = null;
                }

                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Exams waiting for grading. Each entry is a one-key map from the exam id as a string to 0.
     * The revising dialogs' onFinish adds entries, and getSubExamStatus removes them once graded.
     */
    List<Map<String, Integer>> examDataList = new ArrayList<>();

    /**
     * When true, a graded exam opens its result with the card category. The card submit methods
     * set it on code 70094.
     */
    boolean isAfterClass = false;
    /**
     * The timer's handler. Null means polling is stopped; the dialog button and getSubExamStatus
     * set it to null after removing the runnable.
     */
    Handler timerHandler;
    /**
     * Tick counter. It is not reset when polling restarts, so the five-tick rhythm continues from
     * its last value.
     */
    int timerCount = 0;
    /**
     * Ticks once a second while timerHandler is set.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Setting timerHandler to null ends the chain, because the next run finds it null and
            // posts nothing.
            if (timerHandler != null) {
                // The next tick is scheduled before any work, so a slow status call does not delay
                // the rhythm.
                timerHandler.postDelayed(timerRunnable, 1000);
                // A poll runs on ticks 5, 10, 15 and so on, about every five seconds, counted from
                // this counter rather than from when polling began.
                timerCount++;
                //每5秒查询一次批改状态
                if (timerCount % 5 == 0) {
                    getSubExamStatus();
                    MyLog.e("Lingo", "轮询计时.... " + timerCount);
                }
            }
        }
    };

    /**
     * 查询考试状态
     */
    private void getSubExamStatus() {
        // A poll still in flight is cancelled so replies do not overlap.
        if (getSubExamStatus != null) {
            getSubExamStatus.cancel();
        }

        // With no queued exam no request is sent, but the timer keeps ticking until stopped.
        if (examDataList == null || examDataList.size() == 0) {
            return;
        }

        // Keys of each queued map are parsed back to exam ids. A key that is not a number throws
        // NumberFormatException.
        List<Integer> examIdList = new ArrayList<>();
        for (Map<String, Integer> map : examDataList) {
            for (String key : map.keySet()) {
                examIdList.add(Integer.parseInt(key));
            }
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("examIdList", examIdList);
        jsonObject.put("ruserId", UserRouterService.getUserId());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getSubExamStatus = RestClient.getNewStudyApi().getSubExamStatus(requestBody);

        getSubExamStatus.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            // The data is a map keyed by exam id strings. Each value is converted
                            // to ExamData through a JSON round trip.
                            Map<String, Object> map = JSONObject.parseObject(result.getData(), Map.class);

                            if (map != null) {
                                Set<String> keys = map.keySet();
                                for (String key : keys) {
                                    ExamData data = JSONObject.parseObject(JSONObject.toJSONString(map.get(key)), ExamData.class);


                                    if (data != null) {
                                        // A copy is changed instead of examDataList, because
                                        // removing from a list while a for-each loop walks it
                                        // throws ConcurrentModificationException.
                                        List<Map<String, Integer>> tempDatas = new ArrayList<>();
                                        tempDatas.addAll(examDataList);
                                        for (Map<String, Integer> temp : examDataList) {
                                            if (temp != null && temp.get(key) != null) {
                                                int index = temp.get(key);

                                                // Status 2 means graded: the exam leaves the queue,
                                                // the dialog closes and the result opens.
                                                if (data.getExamStatus() == 2) { //2已批改
                                                    tempDatas.remove(temp);

                                                    //批改了，关闭升级弹窗，弹出简答题结果
                                                    if (revisingDialog != null && revisingDialog.isShowing() && context != null && !context.isFinishing()) {
                                                        revisingDialog.dismiss();
                                                    }

                                                    if (context != null) {
                                                        // Opens the result with isFinish true, so the
                                                        // submitting activity closes. isAfterClass picks
                                                        // card or small-course category.
                                                        getHybridRecord(context, data.getExamId(), true, isAfterClass);
                                                    }

                                                    // Stops the timer when the finished exam was the
                                                    // only one queued.
                                                    if (examDataList.size() == 1 && timerHandler != null) {
                                                        timerHandler.removeCallbacks(timerRunnable);
                                                        timerHandler = null;
                                                    }
                                                }
                                            }
                                        }
                                        // The queue becomes the copy without the graded exams.
                                        examDataList.clear();
                                        examDataList.addAll(tempDatas);

                                        // An empty queue also stops the timer.
                                        if (examDataList.size() == 0 && timerHandler != null) {
                                            timerHandler.removeCallbacks(timerRunnable);
                                            timerHandler = null;
                                        }

                                    }
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d("FastSubTopicListActivity", "getSubExamStatus result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubExamStatus", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // The stack trace is printed before the cancel check, so a poll cancelled by the
                // next poll is logged too.
                t.printStackTrace();
                if (call.isCanceled()) return;
                MyApplication.getMyApplication().toastNetFailure();

            }
        });
    }

    /**
     * Loads a finished exam's result by examId and opens PracticeResultActivity. With finish true
     * the calling activity closes as soon as any reply arrives, before its result is checked.
     */
    public void getHistoryDetail(final Activity activity, long examId, Category category, boolean finish) {
        addLoading(activity);

        // Replaces an earlier detail request still pending.
        if (examDetail != null) {
            examDetail.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("examId", examId);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        examDetail = RestClient.getNewStudyApi().listResultForExamId(requestBody);
        examDetail.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading(activity);

                // The instanceof check is true for any non-null activity, since the parameter is
                // an Activity.
                if (finish) {
                    if (activity instanceof Activity) {
                        activity.finish();
                    }
                }

                MyLog.d(TAG, "Status Code = " + response.code());

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));

                            JSONObject jsonObject = JSON.parseObject(result.getData());
                            // Without topicDetail no result screen opens and a no-records toast is
                            // shown.
                            if (jsonObject != null && jsonObject.getJSONArray("topicDetail") != null) {
                                List<Topic> topics = JSON.parseArray(jsonObject.getJSONArray("topicDetail").toJSONString(), Topic.class);

                                //本地需要保留抵挡的客观题答案
                                Map<Integer, LocalDrawTopic> topicAnswerMap = new HashMap<>();
                                for (Topic topic : topics) {
                                    LocalDrawTopic localDrawTopic = new LocalDrawTopic();
                                    localDrawTopic.setTopicId(topic.getId());
                                    // The user's answer is taken from userAnswer as sent. Unlike
                                    // getHybridRecord, no fields are swapped.
                                    localDrawTopic.setAnswer(topic.userAnswer);
                                    topicAnswerMap.put(topic.getId(), localDrawTopic);
                                }
                                // The parsed topics go into TempData under key 8 for the result
                                // screen.
                                TempData.setTopicList(8, topics);

                                JSONArray categoryList = jsonObject.getJSONArray("examCategoryList");
                                ExamDetail examDetail = JSON.toJavaObject(jsonObject.getJSONObject("examDetail"), ExamDetail.class);
                                // Both the category list and examDetail must be present, otherwise
                                // an error toast is shown.
                                if (categoryList != null && examDetail != null) {
                                    PracticeResultActivity.startInstanceActivity(activity, categoryList.toString(), examDetail, null, topicAnswerMap, 0, null, category, 1, true, true);
                                } else {
                                    MyApplication.getMyApplication().toast("获取记录异常", 0);
                                }
                            } else {
                                MyApplication.getMyApplication().toast("暂无记录", 0);
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading(activity);

                if (call.isCanceled()) return;

                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 获取简答题解析
     */
    public void getSubByExamId(final Activity activity, int examId, boolean isDownLoadPdf, boolean needFinish) {
        // When called from SubjectiveTestActivity, the entry counters of both result activities
        // are raised before the request.
        if (activity instanceof SubjectiveTestActivity) {
            SubjectiveResultActivity.countEnter++;
            SubjectiveResultActivity1.countEnter++;
        }
        // Delegates with isFastSub false.
        getSubByExamId(activity, examId, isDownLoadPdf, needFinish, false);
    }

    /**
     * 获取简答题解析
     */
    public void getSubByExamId(final Activity context, int examId, boolean isDownLoadPdf, boolean needFinish, boolean isFastSub) {
        // Fetches an exam's result and uses its first subjective topic only. With isDownLoadPdf it
        // downloads that topic's PDF; otherwise the record id and the exam's costTime go to
        // getSubByRecordId.
        addLoading(context);
        if (getSubjectiveResolve != null) {
            getSubjectiveResolve.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("examId", examId);
        jsonObject.put("ruserId", UserRouterService.getUserId());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getSubjectiveResolve = RestClient.getNewStudyApi().listResultForExamId(requestBody);
        getSubjectiveResolve.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading(context);

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            // An empty data string shows a parse-error toast and opens nothing.
                            if (TextUtils.isEmpty(result.getData())) {
                                MyApplication.getMyApplication().toast("获取解析异常", 0);
                            } else {
                                JSONObject jsonObject = JSON.parseObject(result.getData());
                                if (jsonObject != null) {

                                    JSONArray subjectiveTopicJsonArray = jsonObject.getJSONArray("subjectiveTopicDetail");
                                    ExamDetail examDetail = JSON.toJavaObject(jsonObject.getJSONObject("examDetail"), ExamDetail.class);

                                    if (subjectiveTopicJsonArray != null && subjectiveTopicJsonArray.size() > 0) {
                                        // Only the first subjective entry is read; any others in
                                        // the array are ignored.
                                        Subjective subjective = JSON.toJavaObject(subjectiveTopicJsonArray.getJSONObject(0), Subjective.class);

                                        // The PDF is requested by topic id and record id of that
                                        // entry.
                                        if (isDownLoadPdf) {
                                            PdfDownLoadHelper.downloadPdf(context, subjective.getTopicId(), subjective.getRecordId());
                                        } else {
                                            // getSubByRecordId cancels this field's call and
                                            // reuses it for the next request.
                                            getSubByRecordId(context, subjective.getRecordId(), examDetail.getCostTime(), needFinish, isFastSub);
                                        }
                                        removeLoading(context);
                                    }
                                }
                            }
                        } else {

                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {

                    ResponseDeal.dealHttpResponse("getDetailRecord", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading(context);

                t.printStackTrace();

                // Cancelled requests skip the network toast after loading has been removed.
                if (call.isCanceled()) return;

                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 获取简答题解析
     */
    public void getSubByRecordId(final Activity activity, int recordId, int costTime, boolean finishActivity) {
        // Delegates with isFastSubject false.
        getSubByRecordId(activity, recordId, costTime, finishActivity, false);
    }

    /**
     * 获取简答题解析
     */
    public void getSubByRecordId(final Activity context, int recordId, int costTime, boolean finishActivity, boolean isFastSubject) {
        // Fetches one subjective record and picks a result screen by app type, style and the
        // fast-subject flag. Most paths store the subjective in TempData for the next screen. With
        // finishActivity the caller closes afterwards.
        addLoading(context);
        if (getSubjectiveResolve != null) {
            getSubjectiveResolve.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("recordId", recordId);
        jsonObject.put("ruserId", UserRouterService.getUserId());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // Replaces any earlier subjective request, including the one that led here from
        // getSubByExamId.
        getSubjectiveResolve = RestClient.getNewStudyApi().getSubjectiveByRecordId(requestBody);
        getSubjectiveResolve.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading(context);

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            if (TextUtils.isEmpty(result.getData())) {
                                MyApplication.getMyApplication().toast("获取解析异常", 0);
                            } else {
                                // The data is parsed straight into a Subjective; an empty string
                                // was handled above.
                                Subjective subjective = JSON.parseObject(result.getData(), Subjective.class);
                                if (subjective != null && context != null) {
                                    //存在没有批阅结果的小题时，直接进入解析页
                                    if (Config.getCurrentAppType() == 2
                                            && subjective.getQuestions() != null
                                            && subjective.getQuestions().size() > 0) {
                                        // In app type 2, any question whose reading result is null
                                        // sends the user to the resolve screen instead of a result
                                        // screen, and the caller closes before returning when
                                        // asked.
                                        boolean isUnCommit = false;
                                        for (Subjective.QuestionsBean questionsBean: subjective.getQuestions()) {
                                            if (questionsBean.getReadingResult() == null){
                                               isUnCommit = true;
                                            }
                                        }
                                        // The loop does not stop at the first ungraded question,
                                        // but one is enough to set the flag.
                                        if (isUnCommit) {
                                            SubjectiveResolveActivity.startInstanceActivity(context, subjective, SubjectiveResolveActivity.typeResolve);
                                            if (finishActivity) {
                                                if (context != null && !context.isFinishing()) {
                                                    context.finish();
                                                }
                                            }
                                            return;
                                        }
                                    }

                                    // The lunshuType style goes to the resolve screen in app type
                                    // 2 and otherwise to SubjectiveResultActivity1 with the
                                    // subjective in TempData.
                                    if (subjective.getStyle() == SubjectiveResultActivity.lunshuType) {
                                        if (Config.getCurrentAppType() == 2) {
                                            SubjectiveResolveActivity.startInstanceActivity(context, subjective, SubjectiveResolveActivity.typeResolve);
                                        } else {
                                            TempData.setSubjective(subjective);
                                            SubjectiveResultActivity1.startInstanceActivity(context, null, recordId);
                                        }
                                    } else {
                                        // Fast-subject results use FastSubResultActivity with
                                        // costTime in app type 2, or SubjectiveResultActivity1
                                        // with its extra true flag otherwise.
                                        if (isFastSubject) {
                                            if (Config.getCurrentAppType() == 2) {
                                                FastSubResultActivity.startInstanceActivity(context, subjective, costTime);
                                            } else {
                                                TempData.setSubjective(subjective);
                                                SubjectiveResultActivity1.startInstanceActivity(context, null, recordId, true);
                                            }
                                        } else {
                                            // Other styles open SubjectiveResultActivity in app
                                            // type 2 and SubjectiveResultActivity1 otherwise, both
                                            // reading the subjective from TempData.
                                            if (Config.getCurrentAppType() == 2) {
                                                TempData.setSubjective(subjective);
                                                SubjectiveResultActivity.startInstanceActivity(context, null, recordId);
                                            } else {
                                                TempData.setSubjective(subjective);
                                                SubjectiveResultActivity1.startInstanceActivity(context, null, recordId);
                                            }
                                        }
                                    }
                                    // Runs after any of the screen choices above, except the
                                    // ungraded path, which returned earlier.
                                    if (finishActivity) {
                                        if (context != null && !context.isFinishing()) {
                                            context.finish();
                                        }
                                    }
                                }
                            }
                        } else {

                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {

                    ResponseDeal.dealHttpResponse("getDetailRecord", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading(context);

                t.printStackTrace();

                if (call.isCanceled()) return;

                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 获取简答题解析
     */
    public void getSubResolveBySubId(final Activity context, int subjectivetopicId, int type) {
        // Fetches a subjective topic by stopicId and opens its resolve or result screen with the
        // given type.
        addLoading(context);
        if (getSubjectiveResolve != null) {
            getSubjectiveResolve.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("stopicId", subjectivetopicId);
        jsonObject.put("ruserId", UserRouterService.getUserId());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // Shares the subjective field, so it cancels any record or exam fetch still running.
        getSubjectiveResolve = RestClient.getNewStudyApi().getSubjectiveById(requestBody);
        getSubjectiveResolve.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading(context);

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            if (TextUtils.isEmpty(result.getData())) {
                                MyApplication.getMyApplication().toast("获取解析异常", 0);
                            } else {
                                Subjective subjective = JSON.parseObject(result.getData(), Subjective.class);
                                if (subjective != null && context != null) {
                                    // App type 2 passes the subjective directly. Other apps store
                                    // it in TempData and pass type in the position the record-id
                                    // calls use for recordId.
                                    if (Config.getCurrentAppType() == 2) {
                                        SubjectiveResolveActivity.startInstanceActivity(context, subjective, type);
                                    } else {
                                        TempData.setSubjective(subjective);
                                        SubjectiveResultActivity1.startInstanceActivity(context, null, type);
                                    }
                                }
                            }
                        } else {

                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {

                    ResponseDeal.dealHttpResponse("getDetailRecord", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading(context);

                t.printStackTrace();

                if (call.isCanceled()) return;

                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 获取NGEE详情
     */
    public void getCardInfo(final Activity context, Card cardTemp, final Course course) {
        // Fetches card details without loading, then opens the card's paper through getCardHybrid,
        // which shows loading.
        if (getCard != null) {
                getCard.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        // Only the card id is sent. The other card fields used below come from the caller's card.
        jsonObject.put("cardId", cardTemp.getId());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getCard = RestClient.getCourseApi().cardInfo(requestBody);
        getCard.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));

                            // The body's data is parsed again from response.body(), the same
                            // object as result.
                            JSONObject jsonStr = JSON.parseObject(response.body().getData());
                            // status, specialType and courseId from the local card are put into
                            // the server data. put replaces any same-named server value, so the
                            // local values win in the built Card.
                            jsonStr.put("status", cardTemp.getStatus()); //将status添加到card中
                            jsonStr.put("specialType", cardTemp.getSpecialType()); //将specialType添加到card中
                            jsonStr.put("courseId", cardTemp.getCourseId());
                            Card card = JSON.toJavaObject(jsonStr, Card.class);

                            // The check follows parsing, so a closed screen gets nothing opened.
                            if(context.isFinishing()||context.isDestroyed()){
                                return;
                            }
                            if (card != null) {
                                // Chains into the paper loader with the merged card.
                                getCardHybrid(context, course, card);

                            } else {
                                MyApplication.getMyApplication().toast("获取课程失败,请重试", 0);
                            }

                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "cardInfo result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("cardInfo", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 获取NGEE详情
     */
    public void getCardInfo(final Activity context, final Card card ,final Course course, List<Card> cardList) {
        // For a course of this kind whose notice is unread, only the notice dialog appears. Its
        // button marks the notice read and calls this method again, which then skips the dialog
        // and sends the request.
        if(course.isJinghuaCourse() && !SharedPreferencesUtil.hasReadCourseNotice(context,course.getSubCourseId())){
            new NormalDialog.Builder(context)
                    .setContent(course.getSubHint())
                    .setOkColor(context.getResources().getColor(R.color.theme_color))
                    .setOkText("知道了")
                    .setOkClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The read flag is stored per sub-course id, so each sub course shows
                            // its notice once.
                            SharedPreferencesUtil.saveHasReadCourseNotice(context,course.getSubCourseId());
                            getCardInfo(context,card,course,cardList);
                        }
                    })
                    .build()
                    .show();
            return;
        }
        // Loading is shown only once the request really starts, not while the notice is open.
        addLoading(context);
        if (getCard != null) {
            getCard.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("cardId", card.getId());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getCard = RestClient.getCourseApi().cardInfo(requestBody);
        getCard.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());

                removeLoading(context);

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));

                            JSONObject jsonStr = JSON.parseObject(response.body().getData());
                            jsonStr.put("status", card.getStatus()); //将status添加到card中
                            jsonStr.put("specialType", card.getSpecialType()); //将specialType添加到card中
                            jsonStr.put("courseId", card.getCourseId());
                            // Same merge of local status, specialType and courseId as the other
                            // overload.
                            Card card2 = JSON.toJavaObject(jsonStr, Card.class);

                            if(context.isFinishing()||context.isDestroyed()){
                                return;
                            }

                            if (card2 != null) {
                                // Opens the study screen with the merged card, the card list and
                                // the course type.
                                CardStudyActivity.startInstanceActivity(context,course,card2,1,cardList,course.getType());
                            } else {
                                MyApplication.getMyApplication().toast("获取课程失败,请重试", 0);
                            }

                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "cardInfo result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("cardInfo", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                removeLoading(context);
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 获取NGEE主观题
     */
    public void getSpCardSubjectiveExam(final Activity context, Card card, Course course,List<Card> cardList,boolean isFinished) {
        // Stops and resets video and removes the floating media window before leaving for the
        // subjective list.
        MyVideoManager.getInstance(context).pauseVideo();
        MyVideoManager.getInstance(context).reset();
        SmallMediaWindow.get().remove();
        addLoading(context);

        if (getSubjectiveCall != null) {
            getSubjectiveCall.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        // Only the card id is sent; the subjective topics come from the course endpoint.
        jsonObject.put("cardId", card.getId());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        getSubjectiveCall = RestClient.getCourseApi().getSubjectiveExam(requestBody);
        getSubjectiveCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading(context);


                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {


                            JSONObject jsonObject = JSON.parseObject(result.getData());
                            if (jsonObject != null) {
                                JSONArray jsonArray = jsonObject.getJSONArray("subjectiveList");
                                // A non-empty list opens SubjectiveListActivity with a category
                                // built for special cards and returns. Otherwise, including when
                                // the data is missing, the no-topics toast is shown.
                                if (jsonArray != null && jsonArray.size() > 0) {
                                    Category category = new Category();
                                    category.setId(Category.categoryTypeSpCard);
                                    category.setName(card.getName());
                                    SubjectiveListActivity.startInstanceActivity(context, jsonArray.toString(), JSON.toJSONString(category), course, card,cardList);
                                    // isFinished closes the current screen after the list has been
                                    // opened.
                                    if(isFinished){
                                        context.finish();
                                    }
                                    return;
                                }
                            }
                            MyApplication.getMyApplication().toast("暂无题目", 0);
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {

                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading(context);

                if (call.isCanceled()) return;

                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 检查学习情况
     */
    public void checkFinishStage(final Activity context, int courseId, CallBack callBack) {
        // Checks a course's study stage. When the stage is complete, it either shows
        // FinishStageDialog and goes back after it closes, or goes back at once. Otherwise the
        // data is passed to the callBack argument, which is called without a null check and has to
        // be non-null.
        addLoading(context);

        // Replaces an earlier stage check still pending.
        if (checkFinishStage != null) {
            checkFinishStage.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("courseId", courseId);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        checkFinishStage = RestClient.getCourseApi().checkNeedReviewTimetable(requestBody);
        checkFinishStage.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());

                removeLoading(context);

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            JSONObject jsonObject = JSON.parseObject(result.getData());
                            if (jsonObject != null) {

                                // The check comes after parsing and before any dialog or
                                // navigation on the activity.
                                if (context.isDestroyed() || context.isFinishing()) {
                                    return;
                                }

                                int stageComplete = jsonObject.getIntValue("stageComplete");
                                if (stageComplete == 1) { //学习阶段完成
                                    int needApplyReview = jsonObject.getIntValue("needApplyReview"); //需要申请复习
                                    int leftTime = jsonObject.getIntValue("leftTime");
                                    String stageName = jsonObject.getString("stageName");
                                    String teacherImNumber = jsonObject.getString("teacherImNumber");
                                    // needApplyReview 1 shows the dialog first. Any other value
                                    // goes back right away.
                                    if (needApplyReview == 1) {
                                        FinishStageDialog finishStageDialog = new FinishStageDialog(context, stageName);
                                        finishStageDialog.show();
                                        // The back step waits for the dialog to close and is
                                        // skipped if the activity is already closing.
                                        finishStageDialog.setOnDismissListener(dialog -> {
                                            if (!context.isDestroyed() && !context.isFinishing()) {
                                                context.onBackPressed();
                                            }
                                        });
                                    } else {
                                        context.onBackPressed();
                                    }
                                } else {
                                    // Uses the parameter callBack, not the instance field, so
                                    // setCallBack has no effect here.
                                    callBack.callBack(jsonObject);
                                }
                            }
                        } else {

                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "checkFinishStage result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("checkFinishStage", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                if (call.isCanceled()) return;
                t.printStackTrace();
                removeLoading(context);
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * A BaseActivity shows its own loading. Any other activity gets the fallback RemindDialog,
     * created once and reused.
     */
    private void addLoading(Activity context) {
        // Closing or destroyed activities get no loading, so no dialog is attached to a window
        // that is going away.
        if (context == null || context.isFinishing() || context.isDestroyed()) {
            return;
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addLoading();
        } else {
            // Created on first use and kept for later calls.
            if (remindDialog == null) {
                remindDialog = new RemindDialog(context);
            }
            if (!remindDialog.isShowing()) remindDialog.show();
        }
    }

    /**
     * Mirrors addLoading: BaseActivity removes its own loading, other activities dismiss the
     * fallback dialog.
     */
    private void removeLoading(Activity context) {
        // A closing activity is skipped; its windows go with it.
        if (context == null || context.isFinishing() || context.isDestroyed()) {
            return;
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).removeLoading();
        } else {
            if (remindDialog != null) remindDialog.dismiss();
        }
    }

    /**
     * Receives parsed reply data. Some callers here pass null instead of data.
     */
    public interface CallBack {
        void callBack(JSONObject jsonObject);
    }

}
