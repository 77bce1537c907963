/*
 * Hosts the recitation course home screen, which switches between a round-based view and a
 * category-based view and starts the study screens from either. onCreate reads the course id from
 * the intent, wires the views and loads the category tree. Each resume reloads course info and the
 * category study time, and initView rebuilds the round views from the course info. The selType
 * field, set by the two tab clicks, decides both the header text and which request the continue
 * button sends. Each request is held in a Call field of the same name, and its callback updates
 * shared fields such as infoBean, backLearnTime and the category lists.
 */
package com.sellatia.fakao.activity.recite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.BackReciteAdapter;
import com.sellatia.fakao.dialog.ReciteStudyTimeDialog;
import com.sellatia.fakao.entry.ReciteBackCategory;
import com.sellatia.fakao.entry.ReciteBackContinueBean;
import com.sellatia.fakao.entry.ReciteBackIdBean;
import com.sellatia.fakao.entry.ReciteConfig;
import com.sellatia.fakao.entry.ReciteCourseInfoBean;
import com.sellatia.fakao.entry.ReciteTopicDetail;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.ReciteRoundView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views are looked up once in onCreate. The data fields below are overwritten by each request
 * callback, so they hold the values from the last response that reached them.
 */
public class ReciteMainActivity extends BaseActivity {
    public static final String TAG = "ReciteMainActivity";
    TitleView titleView;

    LinearLayout tipsLayout;
    LinearLayout contentLayout;
    TextView continueTv;
    TextView studyDaysTv;
    View reviewLayout;
    View collectionLayout;
    ExpandableListView expandableListView;
    EmptyView emptyView;
    BackReciteAdapter adapter;
    /**
     * Hour choices for the study-time dialog, filled in onCreate with 3 through 8. The dialog
     * position for an hour value h is h - 3, so index 0 means 3 hours.
     */
    List<Integer> timesList;

    HorizontalScrollView reciteRoundScroll;
    RelativeLayout reciteBackRl;
    LinearLayout reciteSelLl;
    LinearLayout reciteBackSelLl;
    TextView reciteSelTv;
    TextView reciteBackSelTv;
    View reciteSelLine;
    View reciteBackSelLine;

    /**
     * Course id from the launching intent, sent with every request on this screen. onCreate
     * replaces this empty default with whatever getStringExtra returns.
     */
    String reciteId = "";
    /**
     * Only one hint dialog is kept. showDialog dismisses a showing one before replacing it, and
     * the yes handler in getSingleStudy dismisses the dialog through this field.
     */
    BaseHintDialog dialog;

    /**
     * Last config parsed by getConfig; it is passed on to the round screen.
     */
    ReciteConfig reciteConfig;
    /**
     * Latest course info from getReciteCourseInfo. It is null until the first successful response,
     * which is why the round-tab click returns early on null.
     */
    ReciteCourseInfoBean infoBean;

    /**
     * Also read by initView and the continue button, so switching tabs changes both the header
     * text and the request that continue sends.
     */
    int selType = 0;   //0:轮次背  1:专区
    /**
     * Passed to DateUtil.sec2HMString for display. It stays zero until getReciteBackLearnTime
     * succeeds, and zero hides the continue button on the category tab.
     */
    int backLearnTime = 0;  //专题带背时长
    /**
     * Index of the turn that initView found in progress; it is multiplied by the item width to
     * scroll the round strip. initView does not reset it, so a later load with no matching turn
     * keeps the previous index.
     */
    int studyingPosition = 0;  //开始序号

    /**
     * Filled in place by getBackCategoryTree and handed to the adapter in onCreate. The child
     * click handler indexes it with the group position reported by the list view.
     */
    List<ReciteBackCategory> backCategoryList = new ArrayList<>();
    /**
     * Flattened child category ids in tree order: every child of the first group, then the
     * children of the next group, and so on. A group with children 11 and 12 followed by one with
     * 21 gives [11, 12, 21]. Indexes into this list are passed to the category list and round
     * screens.
     */
    ArrayList<Integer> categoryIdList = new ArrayList<>();

    /**
     * 获取背诵目录结构
     */
    private Call<BaseResponse> getBackCategoryTree;

    /**
     * Loads the category tree for reciteId. Both lists are cleared first, so a retry from the
     * empty view does not append duplicates. On a code-0 reply with non-empty data it fills
     * backCategoryList and flattens the child ids. An empty data string leaves the lists empty and
     * the empty view in its empty state.
     */
    private void getBackCategoryTree() {
        // Every method here logs an INFO entry and brackets itself with MonitorTime start and end.
        // Early returns call end themselves, so each start is matched by an end.
        LogSaveManager.getInstance().record(Log.INFO, "/" + "ReciteMainActivity", "method:getBackCategoryTree");
        // The matching end call runs right after enqueue, so the measured span covers building and
        // queuing the request, not the network round trip.
        MonitorTime.start();
        // The empty view starts in the loading state. The response switches it to empty and a
        // failure to the network-problem state. The list view shows it only while the adapter has
        // no items.
        emptyView.setLoading();
        addLoading();
        backCategoryList.clear();
        categoryIdList.clear();
        getBackCategoryTree = RestClient.getNewStudyApi().backReciteCategory(reciteId);
        getBackCategoryTree.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                // Set to empty on any response, including errors. When the list was filled, the
                // empty view stays hidden because the list has items.
                removeLoading();
                emptyView.setEmpty();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            if (!TextUtils.isEmpty(result.getData())) {
                                MyLog.e("Lingo", result.getData());
                                // fastjson parses the data string as a JSON array of
                                // ReciteBackCategory.
                                List<ReciteBackCategory> list = JSON.parseArray(result.getData(), ReciteBackCategory.class);
                                if (list != null) {
                                    backCategoryList.addAll(list);
                                    for (ReciteBackCategory reciteBackCategory : list) {
                                        // getChildren is iterated without a null check, so each
                                        // category in the reply must carry a children array.
                                        for (ReciteBackCategory.ChildrenBean childrenBean : reciteBackCategory.getChildren()) {
                                            categoryIdList.add(childrenBean.getCategoryId());
                                        }
                                    }
                                    // The id list reaches the adapter before the refresh, so the
                                    // rows are redrawn with the new ids.
                                    adapter.setCategoryIdList(categoryIdList);
                                    adapter.notifyDataSetChanged();
                                }
                            }


                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "getTopicPackage result == null");
                    }
                } else {
                    // A non-2xx HTTP status goes to the shared handler together with the status
                    // code.
                    ResponseDeal.dealHttpResponse("getTopicPackage", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "getTopicPackage onFailure");
                t.printStackTrace();
                // The network-problem state offers a retry, which calls this method again through
                // the listener set in onCreate.
                emptyView.setNetProblem();
                removeLoading();
                // A cancelled call returns before the toast, so cancellations stay silent; the
                // empty view and loading indicator were already updated above.
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteMainActivity", "method:getBackCategoryTree");
    }

    /**
     * 获取配置
     */
    private Call<BaseResponse> getConfig;

    /**
     * Fetches the extension config for the course and user, then opens the round screen for
     * topicId with that config. It is called only from the success path of getSingleStudy when the
     * turn is above 100. A newer call cancels a pending one, and a logged-out user gets no request
     * and no feedback.
     */
    private void getConfig(int topicId) {
        LogSaveManager.getInstance().record(Log.INFO, "/" + "ReciteMainActivity", "method:getConfig");
        MonitorTime.start();
        if (getConfig != null) {
            getConfig.cancel();
        }
        // The login check comes after the cancel, so even a skipped request drops the older
        // pending one.
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteMainActivity", "method:getConfig");
            return;
        }
        getConfig = RestClient.getNewStudyApi().extensionConfig(reciteId, UserRouterService.getUserId());
        getConfig.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            // A null parse result takes the toast branch below instead of opening
                            // the round screen.
                            reciteConfig = JSON.parseObject(result.getData(), ReciteConfig.class);
                            if (reciteConfig != null) {
                                ReciteRoundActivity.startInstanceActivity(ReciteMainActivity.this, null, reciteId, topicId, reciteConfig);
                            } else {
                                MyApplication.getMyApplication().toast("未获取到自主复习配置", Toast.LENGTH_SHORT);
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getConfig", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled calls exit quietly. No loading indicator was added for this request,
                // so none needs removing.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteMainActivity", "method:getConfig");
    }

    /**
     * 获取今日题目
     */
    private Call<BaseResponse> getSingleStudy;

    /**
     * Asks the server for today's topic in round mode and opens it. Code 0 with a topic goes
     * either through getConfig or straight to the round screen. Code 70120 shows a one-button
     * dialog, and other codes go to ResponseDeal. The continue button sends this when selType is
     * 0.
     */
    private void getSingleStudy() {
        LogSaveManager.getInstance().record(Log.INFO, "/" + "ReciteMainActivity", "method:getSingleStudy");
        MonitorTime.start();
        if (getSingleStudy != null) {
            getSingleStudy.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteMainActivity", "method:getSingleStudy");
            return;
        }
        // This addLoading is paired with removeLoading on the response and on every failure,
        // cancelled ones included.
        addLoading();

        // The body is a JSON object holding the user id and course id, posted as UTF-8
        // application/json.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("recitationCourseId", reciteId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getSingleStudy = RestClient.getNewStudyApi().getSingleStudy(body);
        getSingleStudy.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            ReciteTopicDetail reciteTopicDetail = JSON.parseObject(result.getData(), ReciteTopicDetail.class);
                            if (reciteTopicDetail != null) {
                                // Only a turn strictly greater than 100 takes the config route. A
                                // turn of exactly 100, or a null learn-hour object, opens the
                                // round screen directly. infoBean must already have been loaded by
                                // getReciteCourseInfo.
                                if (infoBean.getLearnHourVo() != null && infoBean.getLearnHourVo().getTurn() > 100) {
                                    getConfig(reciteTopicDetail.getTopicId());
                                } else {
                                    ReciteRoundActivity.startInstanceActivity(ReciteMainActivity.this, null, reciteId, reciteTopicDetail.getTopicId());
                                }
                            }

                        } else if (result.getCode() == 70120) {   //今日学习内容已经全部完成，继续学习请前往带背课或查看增补资料。
                            // Single-button message dialog. The empty no label makes showDialog
                            // hide the no button, so the empty no listener is never attached, and
                            // false hides the today-show control.
                            showDialog("今日学习内容已经全部完成，继续学习请前往带背课或查看增补资料。", "知道了", new BaseHintDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    dialog.dismiss();
                                }
                            }, "", new BaseHintDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {

                                }
                            }, false);
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSingleStudy", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteMainActivity", "method:getSingleStudy");
    }


    /**
     * Reads the course id before inflating the layout, wires the tab and navigation clicks, sets
     * up the category list and its adapter, then starts the category tree request. Course info and
     * study time are not requested here; onResume, which runs after onCreate, requests them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/" + "ReciteMainActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);

        // The id must be present before any request below, since every request sends it.
        reciteId = getIntent().getStringExtra("reciteId");
        setContentView(R.layout.activity_recite_main);

        titleView = findViewById(R.id.title_view);
        tipsLayout = findViewById(R.id.tips_layout);
        contentLayout = findViewById(R.id.content_layout);
        studyDaysTv = findViewById(R.id.study_days_tv);
        continueTv = findViewById(R.id.continue_tv);
        // The continue button dispatches on selType. Round mode fetches today's topic, and
        // category mode resumes the last category study.
        continueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selType == 0) {
                    getSingleStudy();
                } else {
                    backReciteContinueStudy();
                }
            }
        });

        reciteRoundScroll = findViewById(R.id.recite_round_scroll);
        reciteBackRl = findViewById(R.id.recite_back_rl);
        reciteSelLl = findViewById(R.id.recite_sel_ll);
        reciteBackSelLl = findViewById(R.id.recite_back_sel_ll);
        // The screen starts on the round tab, matching the initial selType of 0.
        reciteRoundScroll.setVisibility(View.VISIBLE);
        reciteBackRl.setVisibility(View.GONE);
        reviewLayout = findViewById(R.id.review_layout);
        reviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复习列表
                ReciteReviewListActivity.startInstanceActivity(ReciteMainActivity.this, reciteId);
            }
        });
        collectionLayout = findViewById(R.id.collection_layout);
        collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //收藏夹
                ReciteCollectCategoryListActivity.startInstanceActivity(ReciteMainActivity.this, reciteId);
            }
        });

        reciteSelTv = findViewById(R.id.recite_sel_tv);
        reciteBackSelTv = findViewById(R.id.recite_back_sel_tv);
        reciteSelLine = findViewById(R.id.recite_sel_line);
        reciteBackSelLine = findViewById(R.id.recite_back_line);
        // Round tab: shows the round strip, restyles both tab headers and sets selType to 0, then
        // refreshes the header text from infoBean. Until course info has loaded, only the visual
        // switch happens. The text rules match the selType 0 branch of initView, so change both
        // together.
        reciteSelLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择轮次背
                reciteRoundScroll.setVisibility(View.VISIBLE);
                reciteBackRl.setVisibility(View.GONE);
                reciteSelTv.setTextColor(ContextCompat.getColor(ReciteMainActivity.this, R.color.dark222));
                reciteSelLine.setVisibility(View.VISIBLE);
                reciteBackSelTv.setTextColor(Color.parseColor("#ff999999"));
                reciteBackSelLine.setVisibility(View.INVISIBLE);
                selType = 0;
                if (infoBean == null) {
                    return;
                }
                // Zero study days hides continue. Otherwise, for example 12 days, the count is
                // formatted into the message and continue is shown.
                if (infoBean.getStudyDay() == 0) {
                    studyDaysTv.setText("请从正在学习的轮次开始学习。");
                    continueTv.setVisibility(View.GONE);
                } else {
                    studyDaysTv.setText(String.format("您已坚持学习%s天，请再接再厉！", infoBean.getStudyDay()));
                    continueTv.setVisibility(View.VISIBLE);
                }
            }
        });
        // Category tab: a mirror of the round tab with selType 1. The header uses backLearnTime,
        // an int that defaults to 0, so no null guard is needed. Its text rules match the else
        // branch of initView.
        reciteBackSelLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择专区背
                reciteRoundScroll.setVisibility(View.GONE);
                reciteBackRl.setVisibility(View.VISIBLE);
                reciteBackSelTv.setTextColor(ContextCompat.getColor(ReciteMainActivity.this, R.color.dark222));
                reciteBackSelLine.setVisibility(View.VISIBLE);
                reciteSelTv.setTextColor(Color.parseColor("#ff999999"));
                reciteSelLine.setVisibility(View.INVISIBLE);
                selType = 1;
                if (backLearnTime == 0) {
                    studyDaysTv.setText("请开始学习。");
                    continueTv.setVisibility(View.GONE);
                } else {
                    studyDaysTv.setText(String.format("您已坚持学习%s，请再接再厉！", DateUtil.sec2HMString(backLearnTime)));
                    continueTv.setVisibility(View.VISIBLE);
                }
            }
        });

        emptyView = findViewById(R.id.empty_view);
        expandableListView = findViewById(R.id.expandable_list_view);
        // With an empty view set, the list shows emptyView in its place whenever the adapter has
        // no items.
        expandableListView.setEmptyView(emptyView);
        // A child click in an unlocked group opens the category list screen with the whole
        // flattened id list and the index of the clicked id. A click in a locked group does
        // nothing. Returning true marks the click as handled in both cases.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (!backCategoryList.get(groupPosition).isLock()) {
                    int currentId = backCategoryList.get(groupPosition).getChildren().get(childPosition).getCategoryId();
                    int position = 0;
                    // Linear search for the clicked id. With duplicate ids the last match wins,
                    // and an id missing from the list leaves position at 0.
                    for (int i = 0; i < categoryIdList.size(); i++) {
                        if (currentId == categoryIdList.get(i)) {
                            position = i;
                        }
                    }
                    ReciteBackListActivity.startInstanceActivity(ReciteMainActivity.this, "专属带背课", reciteId, currentId, categoryIdList, position);
                }
                return true;
            }
        });
        // Null removes the default group indicator; the group click handler below manages
        // expansion itself.
        expandableListView.setGroupIndicator(null);
        expandableListView.setChildDivider(getResources().getDrawable(R.drawable.shape_15dp_height_bggray2));
        // Toggles the group and returns true, so the list view does not also run its own expand or
        // collapse.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    expandableListView.collapseGroup(groupPosition);
                } else {
                    expandableListView.expandGroup(groupPosition);
                }
                return true;
            }
        });

        expandableListView.setDividerHeight(1);
        expandableListView.setDivider(getResources().getDrawable(R.drawable.shape_gray_line));
        // The adapter is built over backCategoryList and is also given the list view.
        adapter = new BackReciteAdapter(this, backCategoryList, expandableListView);
        expandableListView.setAdapter(adapter);

        // First load of the category tree; the empty view listener below repeats it on retry.
        getBackCategoryTree();
        emptyView.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                getBackCategoryTree();
            }
        });

        titleView.setTitle("五轮背诵课");
        titleView.back.setVisibility(View.VISIBLE);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The right title text doubles as the study-hours button. It shows an icon and the current
        // hours, and initView and setReciteHours both set it again.
        titleView.rightText1.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.recite_suggest_time_icon, 0, 0, 0);
        titleView.rightText1.setCompoundDrawablePadding(20);

        // Placeholder with no number until course info arrives; while it shows, the click handler
        // skips preselection.
        titleView.rightText1.setText("小时");
        titleView.rightText1.setVisibility(View.VISIBLE);

        timesList = new ArrayList<>();
        // 3 to 8 inclusive, six choices. The preselect index below relies on 3 being the first
        // value.
        for (int i = 3; i <= 8; i++) {
            timesList.add(i);
        }

        // Opens the hour picker. A chosen value goes to setReciteHours, which updates this title
        // text only after the server accepts it.
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择复习耗时
                ReciteStudyTimeDialog reciteStudyTimeDialog = new ReciteStudyTimeDialog(ReciteMainActivity.this,
                        timesList, false, new ReciteStudyTimeDialog.OnItemClick() {
                    @Override
                    public void onClick(Integer hours) {
                        setReciteHours(hours);
                    }
                });
                // Only the first character of the title text is read, and only when it is a digit:
                // the text is "小时" until the hours load, then "N小时" with N taken from timesList
                // (3..8), so N is a single digit. For example, "5小时" gives 5. Keep hour values
                // single-digit, or change this parse when the range changes.
                String learnTimeText = titleView.rightText1.getText().toString();
                reciteStudyTimeDialog.show();
                if (!learnTimeText.isEmpty() && Character.isDigit(learnTimeText.charAt(0))) {
                    int currentLearnTime = Integer.parseInt(learnTimeText.substring(0, 1));
                    // Subtracting 3 maps the hour to its index in timesList, so 3 hours selects
                    // index 0 and 8 hours selects index 5.
                    reciteStudyTimeDialog.setChoosePosition(currentLearnTime - 3);
                }
            }
        });

        setStatusBar(getResources().getColor(R.color.background_gray2));
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteMainActivity", "method:onCreate");
    }

    /**
     * Reloads course info and category study time on every return to the screen, so progress made
     * in the round or category screens appears without a restart. The two requests are
     * independent, and neither waits for the other.
     */
    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(Log.INFO, "/" + "ReciteMainActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        getReciteCourseInfo();

        // initView reads backLearnTime when the category tab is selected, so its header shows
        // whatever value this field holds when the course info arrives.
        getReciteBackLearnTime();
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteMainActivity", "method:onResume");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(Log.INFO, "/" + "ReciteMainActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        //获取带背课信息

        if (resultCode == RESULT_OK) {
            getReciteCourseInfo();
        }
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteMainActivity", "method:onActivityResult");
    }

    /**
     * 获取课程当前信息
     */
    private Call<BaseResponse> getReciteCourseInfo;

    /**
     * Posts the user and course ids, parses the reply with Gson into infoBean and redraws the
     * screen with initView. A pending request is cancelled first, and a logged-out user gets
     * nothing.
     */
    public void getReciteCourseInfo() {
        LogSaveManager.getInstance().record(Log.INFO, "/" + "ReciteMainActivity", "method:getReciteCourseInfo");
        MonitorTime.start();
        if (getReciteCourseInfo != null) {
            getReciteCourseInfo.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteMainActivity", "method:getReciteCourseInfo");
            return;
        }
        addLoading();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("recitationCourseId", reciteId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getReciteCourseInfo = RestClient.getNewStudyApi().getReciteCourseInfo(body);
        getReciteCourseInfo.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            // Whatever Gson returns is stored, even null, and initView runs only
                            // for a non-null result.
                            infoBean = new Gson().fromJson(result.getData(), ReciteCourseInfoBean.class);
                            if (infoBean != null) {
                                initView();
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getReciteCourseInfo", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteMainActivity", "method:getReciteCourseInfo");
    }

    /**
     * Rebuilds the screen from infoBean: the header text for the current tab, the hour label, one
     * ReciteRoundView per turn, an optional report screen and a delayed scroll to the turn in
     * progress. It runs after each successful course info load, so it must tolerate repeat runs.
     */
    private void initView() {
        LogSaveManager.getInstance().record(Log.INFO, "/" + "ReciteMainActivity", "method:initView");
        MonitorTime.start();
        if (infoBean == null) {
            MyApplication.getMyApplication().toast("获取数据错误", Toast.LENGTH_SHORT);
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteMainActivity", "method:initView");
            return;
        }


        // Same text rules as the two tab click handlers; keep all three in step.
        if (selType == 0) {
            if (infoBean.getStudyDay() == 0) {
                studyDaysTv.setText("请从正在学习的轮次开始学习。");
                continueTv.setVisibility(View.GONE);
            } else {
                studyDaysTv.setText(String.format("您已坚持学习%s天，请再接再厉！", infoBean.getStudyDay()));
                continueTv.setVisibility(View.VISIBLE);
            }
        } else {
            if (backLearnTime == 0) {
                studyDaysTv.setText("请开始学习。");
                continueTv.setVisibility(View.GONE);
            } else {
                studyDaysTv.setText(String.format("您已坚持学习%s，请再接再厉！", DateUtil.sec2HMString(backLearnTime)));
                continueTv.setVisibility(View.VISIBLE);
            }
        }

        // For example, a learnHour of 5 sets the label to 5 followed by the hours suffix, which
        // the hour picker click later parses back to 5.
        if (infoBean.getLearnHourVo() != null) {
            titleView.rightText1.setText(infoBean.getLearnHourVo().getLearnHour() + "小时");
        }

        // Removes the round views from the previous run, so repeated loads do not stack
        // duplicates.
        contentLayout.removeAllViews();

        boolean showReport = false;

        // getTurnInfos is used without a null check, so the reply must carry a turn list.
        for (int i = 0; i < infoBean.getTurnInfos().size(); i++) {
            ReciteCourseInfoBean.TurnInfosBean turnInfosBean = infoBean.getTurnInfos().get(i);
            ReciteRoundView reciteRoundView = new ReciteRoundView(ReciteMainActivity.this);
            reciteRoundView.setData(turnInfosBean, reciteId, i);
            contentLayout.addView(reciteRoundView);
            // && binds tighter than ||, so this reads (status 2 and turn below 100) or (turn 100
            // or more and begun). The last matching turn sets studyingPosition. With turns at
            // indices 0 to 4 where only index 2 has status 2 and turn 3, the position becomes 2.
            if (turnInfosBean.getStatus() == 2 && turnInfosBean.getTurn() < 100 || turnInfosBean.getTurn() >= 100 && turnInfosBean.isBegin()) {
                studyingPosition = i;
            }
        }
        // Only the first report turn is checked. The report screen opens when a turn with that
        // number has a study count above zero; if several turns share the number, any one of them
        // is enough.
        if (infoBean.getReportTurns() != null && infoBean.getReportTurns().size() > 0) {
            int reportTurn = infoBean.getReportTurns().get(0);
            for (ReciteCourseInfoBean.TurnInfosBean turnInfosBean : infoBean.getTurnInfos()) {
                if (turnInfosBean.getTurn() == reportTurn) {
                    if (turnInfosBean.getStudyCount() > 0) {
                        showReport = true;
                    }
                }
            }
            if (showReport) {
                // This runs from initView, so the report screen can open again on each course info
                // reload while the server keeps listing this turn.
                ReciteReportActivity.startInstanceActivity(ReciteMainActivity.this, reciteId, reportTurn);
            }

        }

        // Index 0 needs no scroll. Each round item is taken as 239 dp wide, so index 2 scrolls to
        // 478 dp converted to pixels. The scroll is posted 200 ms later rather than run now,
        // because the views just added have not yet been measured.
        if (studyingPosition > 0) {
            int finalItemWidth = DeviceUtil.dp2px(this, 239);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable reads studyingPosition when it runs, not when it was posted, so
                    // an initView run within the delay changes the target.
                    reciteRoundScroll.smoothScrollTo(finalItemWidth * studyingPosition, 0);
                }
            }, 200);


        }
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteMainActivity", "method:initView");
    }

    /**
     * Builds a hint dialog with no title. An empty no label hides the no button and skips its
     * listener, and todayShow toggles the dialog's today-show control. Replacing the field means
     * only the newest dialog can be dismissed through it.
     */
    private void showDialog(String content, String yes, BaseHintDialog.onYesOnclickListener yesListener, String no, BaseHintDialog.onNoOnclickListener noListener, boolean todayShow) {
        LogSaveManager.getInstance().record(Log.INFO, "/" + "ReciteMainActivity", "method:showDialog");
        MonitorTime.start();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new BaseHintDialog(this);
        dialog.setTitleVisible(false)
                .setMessage(content)
                .setYesColor(R.color.theme_color)
                .setNoColor(R.color.dark222);
        if (TextUtils.isEmpty(no)) {
            dialog.setHideNoButton(true);
        } else {
            dialog.setNoOnclickListener(no, noListener);
        }
        dialog.setTodayShowVisible(todayShow);
        dialog.setYesOnclickListener(yes, yesListener);
        dialog.show();
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteMainActivity", "method:showDialog");
    }

    /**
     * @param context context
     * @param reciteId 背诵课
     */
    public static void startInstanceActivity(Context context, String reciteId) {
        LogSaveManager.getInstance().record(Log.INFO, "/" + "ReciteMainActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, ReciteMainActivity.class);
        // The course id travels under the reciteId key, which onCreate reads back.
        intent.putExtra("reciteId", reciteId);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteMainActivity", "method:startInstanceActivity");
    }

    /**
     * 设置专区带背目标时长
     */
    private Call<BaseResponse> setReciteHours;

    /**
     * Posts the chosen target hours with the user and course ids. The title text changes only on
     * code 0, so a failed save keeps the old label and the picker's next preselection. infoBean is
     * not updated here, so the next initView run resets the label from server data.
     */
    public void setReciteHours(int times) {
        LogSaveManager.getInstance().record(Log.INFO, "/" + "ReciteMainActivity", "method:setReciteHours");
        MonitorTime.start();
        if (setReciteHours != null) {
            setReciteHours.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteMainActivity", "method:setReciteHours");
            return;
        }
        addLoading();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("recitationCourseId", reciteId);
        jsonObject.put("learnHour", times);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        setReciteHours = RestClient.getNewStudyApi().setReciteHours(body);
        setReciteHours.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            // For example, times of 6 gives the 6-hour label, which the picker
                            // reads back as index 3.
                            titleView.rightText1.setText(times + "小时");
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("setReciteHours", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteMainActivity", "method:setReciteHours");
    }


    /**
     * 获取专区背诵时长
     */
    private Call<BaseResponse> getReciteBackLearnTime;

    /**
     * Fetches the category study time for the course and user and stores it in backLearnTime. The
     * header text is not updated here; it changes on the next tab click or initView run.
     */
    public void getReciteBackLearnTime() {
        LogSaveManager.getInstance().record(Log.INFO, "/" + "ReciteMainActivity", "method:getReciteBackLearnTime");
        MonitorTime.start();
        if (getReciteBackLearnTime != null) {
            getReciteBackLearnTime.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteMainActivity", "method:getReciteBackLearnTime");
            return;
        }
        addLoading();
        getReciteBackLearnTime = RestClient.getNewStudyApi().backReciteLearnTimes(reciteId, UserRouterService.getUserId());
        getReciteBackLearnTime.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            // An empty data string is treated as 0 so parseInt gets a number. A
                            // non-numeric string would throw NumberFormatException inside the
                            // callback.
                            if (TextUtils.isEmpty(result.getData())) {
                                result.setData("0");
                            }
                            backLearnTime = Integer.parseInt(result.getData());
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getReciteBackLearnTime", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteMainActivity", "method:getReciteBackLearnTime");
    }


    /**
     * 专区带背继续学习
     */
    private Call<BaseResponse> backReciteContinueStudy;

    /**
     * Asks where category study left off and resumes it in the round screen. The continue button
     * sends this when selType is 1. A pending request is cancelled first, and a logged-out user
     * gets no request.
     */
    public void backReciteContinueStudy() {
        LogSaveManager.getInstance().record(Log.INFO, "/" + "ReciteMainActivity", "method:backReciteContinueStudy");
        MonitorTime.start();
        if (backReciteContinueStudy != null) {
            backReciteContinueStudy.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteMainActivity", "method:backReciteContinueStudy");
            return;
        }
        addLoading();
        backReciteContinueStudy = RestClient.getNewStudyApi().backReciteContinueStudy(reciteId, UserRouterService.getUserId());
        backReciteContinueStudy.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            ReciteBackContinueBean reciteBackContinueBean = new Gson().fromJson(result.getData(), ReciteBackContinueBean.class);
                            if (reciteBackContinueBean != null) {
                                // Each topic on the returned page becomes an id bean tagged with
                                // the reply's page number and category id. The round screen
                                // receives this list together with the paging data.
                                ArrayList<ReciteBackIdBean> reciteBackIdBeans = new ArrayList<>();
                                if (reciteBackContinueBean.getPageData() != null
                                        && reciteBackContinueBean.getPageData().getList() != null) {

                                    for (ReciteTopicDetail reciteTopicDetail : reciteBackContinueBean.getPageData().getList()) {
                                        reciteBackIdBeans.add(new ReciteBackIdBean(reciteTopicDetail.getTopicId(), reciteBackContinueBean.getPageNum(), reciteBackContinueBean.getCategoryId()));
                                    }
                                    int curPos = 0;
                                    // Same last-match search as the child click. A category absent
                                    // from the list, for example before the tree has loaded,
                                    // leaves curPos at 0.
                                    for (int i = 0; i < categoryIdList.size(); i++) {
                                        if (reciteBackContinueBean.getCategoryId() == categoryIdList.get(i)) {
                                            curPos = i;
                                        }
                                    }
                                    // A negative position gets the deleted-topic toast. Zero and
                                    // above open the round screen at that position with the page
                                    // number and total page count.
                                    if (reciteBackContinueBean.getPosition() >= 0) {
                                        ReciteRoundActivity.startInstanceActivity(ReciteMainActivity.this, "专属带背课", reciteId,
                                                categoryIdList, reciteBackIdBeans, curPos, reciteBackContinueBean.getPosition(),
                                                reciteBackContinueBean.getPageNum(), reciteBackContinueBean.getPageData().getTotalPage()
                                                , false);
                                    } else {
                                        MyApplication.getMyApplication().toast("该题目已被删除，请从列表中选择题目开始学习。", Toast.LENGTH_SHORT);
                                    }

                                } else {
                                    // A reply without page data or without a topic list gets this
                                    // toast and opens nothing.
                                    MyApplication.getMyApplication().toast("没有获取到数据", Toast.LENGTH_SHORT);
                                }
                            } else {
                                // A null parsed reply gets the same toast as a negative position.
                                MyApplication.getMyApplication().toast("该题目已被删除，请从列表中选择题目开始学习。", Toast.LENGTH_SHORT);
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("backReciteContinueStudy", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteMainActivity", "method:backReciteContinueStudy");
    }

}
