/*
 * Shows the user's station messages in two swipeable tabs and opens the screen a single message
 * points to. A caller passes a letter id through the intent, either at creation or later through
 * onNewIntent. getMsgDetail fetches that message and broadcasts that it was read, then hands it to
 * dealMessage, which picks the destination by message type. The title bar's two buttons mark every
 * message read or delete every message, and on success both fragments are updated. Each pending
 * request is kept in a field so onDestroy can cancel it.
 */
package com.sellatia.fakao.activity.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.handout.HandoutQuestionListActivity;
import com.sellatia.fakao.activity.mock.MyMokaoActivity;
import com.sellatia.fakao.activity.study.TopicQuestionDetailActivity;
import com.sellatia.fakao.adapter.ViewPagerAdapter;
import com.sellatia.fakao.dialog.NormalDialog;
import com.sellatia.fakao.entry.StationMessage;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.fragment.StationMsgFragment;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.BbsTools;
import com.sellatia.fakao.net.CampTools;
import com.sellatia.fakao.net.FaqTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Title bar, tabs and pager are found in onCreate; sys and action are the two tab fragments whose
 * message lists also feed getMsgCount.
 */
public class MessageActivity extends BaseActivity {

    TitleView titleView;
    SlidingTabLayout tabLayout;
    ViewPager pager;

    StationMsgFragment sys;
    StationMsgFragment action;

    List<Fragment> fragmentList;

    /**
     * Cancels every pending request and asks each helper to stop its own work before the activity
     * is torn down. The callbacks touch the dialog, the fragments and the activity itself, so they
     * should not run afterwards. A cancelled call reaches onFailure, and most of those handlers
     * skip their toast when call.isCanceled() is true.
     */
    @Override
    protected void onDestroy() {
        if (getMsgById != null) {
            getMsgById.cancel();
        }
        if (deleteMsg != null) {
            deleteMsg.cancel();
        }
        if (bbsTools != null) {
            bbsTools.cancel();
        }
        if (campTools != null) {
            campTools.cancel();
        }

        if (autoCreateNet != null) {
            autoCreateNet.cancel();
        }

        if (faqTools != null) {
            faqTools.cancel();
        }

        if (getQuestionDetail != null) {
            getQuestionDetail.cancel();
        }

        super.onDestroy();
    }

    /**
     * Created in onCreate, except autoCreateNet, which dealMessage creates on first use;
     * dealMessage hands message targets to these helpers.
     */
    BbsTools bbsTools;
    CampTools campTools;
    AutoCreateNet autoCreateNet;
    FaqTools faqTools;

    /**
     * Opens this screen for one message; a letterId of 0 or less only shows the lists and fetches
     * no message.
     */
    public static void startInstanceActivity(Context context, int letterId) {

        Intent intent = new Intent();
        intent.setClass(context, MessageActivity.class);
        intent.putExtra("letterId", letterId);
        context.startActivity(intent);
    }

    /**
     * Id of the message to open; 0 is the default when the intent has no such extra.
     */
    int letterId;

    /**
     * Handles an intent delivered to an existing instance of this activity. letterId is read
     * again, so a new notification can open its message without rebuilding the tabs. Ids of 0 or
     * less, including a missing extra, skip the fetch.
     */
    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);
        letterId = data.getIntExtra("letterId", 0);
        if (letterId > 0) {
            getMsgDetail(letterId);
        }

        MyLog.d("zch","onNewIntent letterId="+letterId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        // A letterId of 0 (no extra) leaves only the message lists on screen.
        letterId = getIntent().getIntExtra("letterId", 0);

        titleView = (TitleView) findViewById(R.id.title_view);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        pager = (ViewPager) findViewById(R.id.pager);

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleView.setTitle("消息");

        titleView.setRight2(R.drawable.msg_read_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count comes from the lists already loaded in both tabs, so an empty screen
                // shows a toast instead of the confirm dialog.
                if (getMsgCount() <= 0) {
                    MyApplication.getMyApplication().toast("暂无任何消息", Toast.LENGTH_SHORT);
                    return;
                }

                new NormalDialog.Builder(MessageActivity.this)
                        .setContent("是否标记所有消息为已读")
                        .setOkText("全部标记").setCancelText("暂不标记")
                        .setContentSize(16)
                        .setOkBold(true)
                        .setCancelBold(true)
                        .setContentBold(false)
                        .setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readAllMessage();
                            }
                        }).build().show();
            }
        });

        titleView.setRight1(R.drawable.msg_clear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getMsgCount() <= 0) {
                    MyApplication.getMyApplication().toast("暂无任何消息", Toast.LENGTH_SHORT);
                    return;
                }

                new NormalDialog.Builder(MessageActivity.this)
                        .setContent("是否删除所有消息")
                        .setOkText("全部删除").setCancelText("暂不删除")
                        .setContentSize(16)
                        .setOkBold(true)
                        .setCancelBold(true)
                        .setContentBold(false)
                        .setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteAllMessage();
                            }
                        }).build().show();
            }
        });

        // The helpers are created before getMsgDetail is called, so dealMessage finds them ready
        // when the asynchronous response arrives.
        bbsTools = new BbsTools(this);
        campTools = new CampTools(this);
        faqTools = new FaqTools(this);

        if (letterId > 0) {
            getMsgDetail(letterId);
        }

        // The two fragments are added in the same order as the tab titles given below: argument 1
        // goes with the first tab and 2 with the second.
        sys = StationMsgFragment.getFragment(1);
        action = StationMsgFragment.getFragment(2);

        fragmentList = new ArrayList<>();

        fragmentList.add(sys);
        fragmentList.add(action);

        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        tabLayout.setViewPager(pager, new String[]{"系统通知", "互动消息"});

        // Marks the first tab as selected when the screen opens.
        tabLayout.onPageSelected(0);
    }

    /**
     * Adds up the sizes of both fragments' message lists, counting a missing fragment or a null
     * list as zero. For example, 3 system notices and 2 interaction messages give 5. Only the
     * entries loaded into the fragments are counted, not a server total.
     */
    private int getMsgCount() {

        int count = 0;

        if (sys != null && sys.getStationMessageList() != null) {
            count += sys.getStationMessageList().size();
        }

        if (action != null && action.getStationMessageList() != null) {
            count += action.getStationMessageList().size();
        }

        return count;
    }

    /**
     * Pending message-detail request; a new one cancels it, and so does onDestroy.
     */
    Call<BaseResponse> getMsgById;

    /**
     * Fetches one message by id for the current user and opens what it points to. An older fetch
     * still in flight is cancelled first, so only the latest letter is handled. On result code 0 a
     * local ACTION_READ_STATION_MSG broadcast carrying the id goes out first. Then, if data is
     * present, it is parsed into a StationMessage and passed to dealMessage. A nonzero code goes
     * to ResponseDeal.dealResponse, and an HTTP error goes to dealHttpResponse.
     */
    public void getMsgDetail(final int id) {

        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        if (getMsgById != null) {
            getMsgById.cancel();
        }

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("letterId", id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getMsgById = RestClient.getNewStudyApi().getMsgById(body);

        getMsgById.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                remindDialog.dismiss();

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            // The read broadcast is sent even when the response carries no data,
                            // so listeners can mark the letter read either way.
                            Intent intent = new Intent("com.sellatia.fakao.action.ACTION_READ_STATION_MSG");
                            intent.putExtra("letterId", id);
                            LocalBroadcastManager.getInstance(MessageActivity.this).sendBroadcast(intent);

                            if (!TextUtils.isEmpty(result.getData())) {

                                StationMessage msg = JSON.parseObject(result.getData(), StationMessage.class);
                                dealMessage(msg);
                            }

                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call (from a newer fetch or onDestroy) leaves the dialog and toast
                // alone.
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Message type codes compared against StationMessage.getType() in dealMessage.
     */
    final int typeSub = 7; //主观题详情页面
    final int typePost = 6; //消息类型，贴子(点赞也是)
    final int typeMock = 10; //模考消息
    final int typeCamp = 9; //训练营消息
    final int typeComplain = 13; //投诉建议
    final int typeQuestion = 16;//教研课后练习
    /**
     * Same value as the literal 17 tested in dealMessage.
     */
    final int typeCardPracticeHistory = 17;

    /**
     * Routes a message to its destination by type. The checks run in order and the first match
     * wins. Most branches also need params, and the first one needs a positive record id. If a
     * type matches but its condition fails, the later branches are still tried, and the last one
     * opens the message text in MessageWebActivity when content is non-empty. For example, type 16
     * with questionType 3 calls getSubjectiveQuestionDetail. A message with no matching type and
     * empty content does nothing.
     */
    public void dealMessage(StationMessage msg) {

        // Created lazily with a null argument; later messages reuse the same instance, which
        // onDestroy cancels.
        if (autoCreateNet == null) {
            autoCreateNet = new AutoCreateNet(null);
        }

        if (msg.getType() == typeSub && msg.getRecordId() > 0) {
            autoCreateNet.getSubByRecordId(this, msg.getRecordId(), 0, false);
        } else if (msg.getType() == typePost && msg.getParams() != null) {
            bbsTools.getPostDetail(msg.getParams().getPostId(), false);
        } else if (msg.getType() == typeMock) {
            // Mock exam messages open the mock list only when the app type is 1; for other app
            // types nothing is opened.
            if (Config.getCurrentAppType() == 1) {
                MyMokaoActivity.startInstanceActivity(this);
            }
        } else if (msg.getType() == typeCamp && msg.getParams() != null) {
            campTools.getCampFinal(msg.getParams().getGoodsId());
        } else if (msg.getType() == typeComplain && msg.getParams() != null) {
            faqTools.getComplainDetail(msg.getParams().getFeedBackId());
        } else if (msg.getType() == typeQuestion && msg.getParams() != null) {
            // Any questionType other than 1, 2 or 3 falls through and nothing is opened.
            if (msg.getParams().getQuestionType() == 1) { //选择题
                getQuestionDetail(msg.getParams().getQuestionId());
            } else if (msg.getParams().getQuestionType() == 3) { //主观题
                getSubjectiveQuestionDetail(msg.getParams().getQuestionId());
            } else if (msg.getParams().getQuestionType() == 2) { //讲义
                HandoutQuestionListActivity.startInstanceActivity(this, msg.getParams().getQuestionId());
            }
        } else if (msg.getType() == 17 && msg.getParams() != null) { //试卷或者作业
            // An exam id of 0 or less opens nothing; exam type 8 goes through getSubByExamId, and
            // every other exam type goes through getHybridRecord.
            if (msg.getParams().getExamId() > 0) {
                if (msg.getParams().getExamType() == 8) {
                    autoCreateNet.getSubByExamId(this, msg.getParams().getExamId(), false, false, true);
                } else {
                    autoCreateNet.getHybridRecord(this, msg.getParams().getExamId(), false);
                }
            }
        } else if (!TextUtils.isEmpty(msg.getContent())) {

            // The whole message is passed to the web screen as a JSON string.
            MessageWebActivity.startWebActivity(this, JSON.toJSONString(msg));
        }
    }

    /**
     * Holds whichever delete-all or read-all request was started last, so onDestroy cancels that
     * one.
     */
    Call<BaseResponse> deleteMsg;

    /**
     * Deletes all of the current user's messages on the server. Called only after the user
     * confirms in the dialog. On result code 0 both tab fragments clear their lists and a local
     * broadcast asks listeners to refresh the message count. RESULT_OK tells the screen that
     * started this one that messages changed.
     */
    public void deleteAllMessage() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        deleteMsg = RestClient.getNewStudyApi().deleteAllMsg(body);
        deleteMsg.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();

                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {

                            // The fragments are cleared only after the server reports success, so
                            // a failed request leaves the lists as they were.
                            if (sys != null) {
                                sys.deleteAll();
                            }

                            if (action != null) {
                                action.deleteAll();
                            }

                            Intent intent = new Intent("com.sellatia.fakao.action.ACTION_REFRESH_MSG_COUNT");
                            LocalBroadcastManager.getInstance(MessageActivity.this).sendBroadcast(intent);

                            setResult(Activity.RESULT_OK);
                        }
                    } else {
                        MyLog.d(TAG, "getSubjectiveExam result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Log tag for this activity's request logging.
     */
    String TAG = "MessageActivity";

    /**
     * Marks all of the current user's messages read on the server, following the same steps as
     * deleteAllMessage. On success the fragments are told readAll instead of deleteAll. Its call
     * is stored in deleteMsg as well.
     */
    public void readAllMessage() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        deleteMsg = RestClient.getNewStudyApi().readAllMsg(body);
        deleteMsg.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();

                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {

                            if (sys != null) {
                                sys.readAll();
                            }

                            if (action != null) {
                                action.readAll();
                            }

                            Intent intent = new Intent("com.sellatia.fakao.action.ACTION_REFRESH_MSG_COUNT");
                            LocalBroadcastManager.getInstance(MessageActivity.this).sendBroadcast(intent);

                            setResult(Activity.RESULT_OK);
                        }
                    } else {
                        MyLog.d(TAG, "getSubjectiveExam result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Shared by getQuestionDetail and getSubjectiveQuestionDetail, so starting either one cancels
     * a pending request from the other.
     */
    Call<BaseResponse> getQuestionDetail;

    /**
     * Loads a multiple-choice question by id and opens it in TopicQuestionDetailActivity. The data
     * may be one JSON object or an array. An object becomes a single Topic, an array becomes one
     * Topic per element, and only the first Topic is opened. Data that starts with neither brace,
     * or an empty array, gives an empty list, and the not-found toast is shown instead.
     */
    public void getQuestionDetail(Integer questionId) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        if (getQuestionDetail != null) {
            getQuestionDetail.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("questionId", questionId);

        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getQuestionDetail = RestClient.getFaqApi().getQuestionDetail(body);
        getQuestionDetail.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            if (TextUtils.isEmpty(result.getData())) {
                                MyApplication.getMyApplication().toast("没有查询到对应的题目", Toast.LENGTH_SHORT);
                            } else {
                                List<Topic> topicList = new ArrayList<>();

                                if (result.getData().startsWith("{")) {
                                    topicList.add(JSON.parseObject(result.getData(), Topic.class));
                                } else if (result.getData().startsWith("[")) {

                                    JSONArray jsonArray = JSON.parseArray(result.getData());
                                    for (int i = 0; i < jsonArray.size(); ++i) {
                                        topicList.add(JSON.toJavaObject(jsonArray.getJSONObject(i), Topic.class));
                                    }
                                }

                                // Results that arrive while the activity is finishing or destroyed
                                // do not start a new screen.
                                if (!MessageActivity.this.isFinishing() && !MessageActivity.this.isDestroyed()) {
                                    if (topicList.size() > 0) {
                                        TopicQuestionDetailActivity.startInstanceActivity(MessageActivity.this, topicList.get(0));
                                    } else {
                                        MyApplication.getMyApplication().toast("没有查询到对应的题目", Toast.LENGTH_SHORT);
                                    }
                                }
                            }
                        }
                    } else {
                        MyLog.d(TAG, "searchTopic result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("searchTopic", response.code());
                }
            }

            // Unlike the other handlers, this one dismisses the dialog even for a cancelled call.
            // It skips only the toast.
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();

                MyLog.e(TAG, "onFailure");
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Loads a subjective question by id. The data is parsed as a single Subjective object and
     * opened in TopicQuestionDetailActivity. Empty data shows the not-found toast instead.
     */
    public void getSubjectiveQuestionDetail(Integer questionId) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        if (getQuestionDetail != null) {
            getQuestionDetail.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("questionId", questionId);

        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getQuestionDetail = RestClient.getFaqApi().getSubjectiveQuestionDetail(body);
        getQuestionDetail.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            if (TextUtils.isEmpty(result.getData())) {
                                MyApplication.getMyApplication().toast("没有查询到对应的题目", Toast.LENGTH_SHORT);
                            } else {

                                if (!MessageActivity.this.isFinishing() && !MessageActivity.this.isDestroyed()) {
                                    TopicQuestionDetailActivity.startInstanceActivity(MessageActivity.this, JSON.parseObject(result.getData(), Subjective.class));
                                }
                            }
                        }
                    } else {
                        MyLog.d(TAG, "searchTopic result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("searchTopic", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();

                MyLog.e(TAG, "onFailure");
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }
}
