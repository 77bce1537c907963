/*
 * Lets the user set or view the options of a recitation review plan (question range, weights,
 * categories, push way, show way and mastery setting) and then save it or end it. onCreate reads
 * the launch extras, binds the option buttons and calls getConfig, whose response runs updateView,
 * which in turn calls getConfigCategory to fill the category grid. The reciteConfig object is the
 * shared state: onClick and the grid edit it in place, and saveConfig serializes it. When status
 * is 1 the screen is read-only, and the only action left is ending the review through
 * setConfigStatus. A save completes only after both the save response and a three-second
 * CountDownTimer have finished, whichever comes last.
 */
package com.sellatia.fakao.activity.recite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.RecitePlanProgressDialog;
import com.sellatia.fakao.entry.ReciteConfig;
import com.sellatia.fakao.entry.ReciteConfigCategory;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomGridView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each method pairs MonitorTime.start with MonitorTime.end, early returns included, and records a
 * log entry on the way in; new methods should keep that pairing.
 */
public class ReciteConfigActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Plan identifier from the launch intent. It is sent with every request and handed back to
     * RecitePlanActivity.
     */
    String reciteId = "";
    TitleView titleView;
    TextView saveConfigTv;
    TextView topicCountTv;
    TextView topicRange1;
    TextView topicRange2;
    TextView topicWeight1;
    TextView topicWeight2;
    TextView pushWay1;
    TextView pushWay2;
    TextView showWay1;
    TextView showWay2;
    TextView showWay3;
    TextView hasGrasp1;
    TextView hasGrasp2;
    /**
     * Handles of the in-flight requests. Each request method cancels its previous call before
     * starting a new one, so an older response can't overwrite newer state.
     */
    private Call<BaseResponse> getConfig;
    private Call<BaseResponse> getConfigCategory;
    private Call<BaseResponse> saveConfig;
    private Call<BaseResponse> setConfigStatus;
    /**
     * Working copy of the plan settings. It comes from the intent and is then replaced by the
     * getConfig and saveConfig responses. onClick, the grid and saveConfig all mutate it directly.
     */
    ReciteConfig reciteConfig;
    View topicWeightCheck1;
    View topicWeightCheck2;

    TextView categoryTipsTv;
    View categoryDataLayout;
    TextView categoryEmptyTv;
    CustomGridView customGridView;
    Adapter adapter;

    /**
     * 1 switches the screen into read-only mode: option clicks are ignored, all categories are
     * counted, and the save button ends the review. It is overwritten from reciteConfig in
     * onCreate and updateView.
     */
    int status = 0;
    /**
     * Review turn passed in by the caller. It is used in the title arithmetic and sent in
     * setConfigStatus and in navigation.
     */
    int turn = 0;
    /**
     * Running total of questions in the counted categories. It is recomputed from scratch on every
     * grid tap and category load.
     */
    int topicCount = 0;
    /**
     * True only when the launch intent carried a ReciteConfig. Back then returns to
     * RecitePlanActivity instead of simply closing.
     */
    boolean isPlanEnter = false;
    /**
     * The same list instance is given to the adapter. Code therefore clears and refills it in
     * place and then calls notifyDataSetChanged, rather than replacing the reference.
     */
    List<ReciteConfigCategory> categoryList = new ArrayList<>();
    /**
     * Shared by the tips dialog and the help dialog. Whichever was shown last is the one the
     * listeners dismiss.
     */
    BaseHintDialog dialog;
    /**
     * Set after a successful end-of-review and cleared when the following getConfig response
     * arrives.
     */
    boolean isFinish = false;
    /**
     * Progress dialog for a save in progress. Nulling it after dismissal is what stops the timer
     * and the response callback from both navigating.
     */
    private RecitePlanProgressDialog mRoundCornerProgressDialog;

    @Override
    public void onBackPressed() {
        // When entered from a plan, a fresh RecitePlanActivity is started with the current
        // reciteConfig before this screen closes, so any in-memory edits are passed along unsaved.
        LogSaveManager.getInstance().record(4, "/ReciteConfigActivity", "method:onBackPressed");
        MonitorTime.start();
        if (isPlanEnter) {
            RecitePlanActivity.startInstanceActivity(this, reciteId, turn,reciteConfig);
            finish();
        }
        super.onBackPressed();
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteConfigActivity", "method:onBackPressed");
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4, "/ReciteConfigActivity", "method:onClick");
        MonitorTime.start();
        // In read-only mode every button except save is ignored, so no option can be changed on an
        // active plan.
        if (status == 1 && v.getId() != R.id.save_config_tv) {
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteConfigActivity", "method:onClick");
            return;
        }
        switch (v.getId()) {
            case R.id.save_config_tv:
                //结束本次复习
                if (status == 1) {
                    showTipsDialog();
                } else {
                    saveConfig();
                }
                break;
            // Re-selecting the current range still reloads categories. Only the highlight change
            // is skipped.
            case R.id.topic_range_1:
                if (reciteConfig.getTopicRange() != 1) {
                    reciteConfig.setTopicRange(1);
                    changeBtnStatus(topicRange1, topicRange2);
                }
                getConfigCategory();
                break;
            case R.id.topic_range_2:
                if (reciteConfig.getTopicRange() != 2) {
                    reciteConfig.setTopicRange(2);
                    changeBtnStatus(topicRange2, topicRange1);
                }
                getConfigCategory();
                break;
            // At least one weight must stay selected. A weight can be removed only while both are
            // present, and it is added only when missing. Example: from [1,2], tapping 1 gives
            // [2]; tapping 2 then does nothing because the size is 1.
            case R.id.topic_weight_1:
                if (reciteConfig.getTopicWeights().contains(1) && reciteConfig.getTopicWeights().size() == 2) {
                    reciteConfig.getTopicWeights().remove((Integer) 1);
                    // Passing null as the selected view only greys the given button. The
                    // single-argument call below only highlights.
                    changeBtnStatus(null, topicWeight1);
                    topicWeightCheck1.setVisibility(View.GONE);
                    getConfigCategory();
                } else if (!reciteConfig.getTopicWeights().contains(1)) {
                    reciteConfig.getTopicWeights().add((Integer) 1);
                    changeBtnStatus(topicWeight1);
                    topicWeightCheck1.setVisibility(View.VISIBLE);
                    getConfigCategory();
                }
                break;
            case R.id.topic_weight_2:
                if (reciteConfig.getTopicWeights().contains(2) && reciteConfig.getTopicWeights().size() == 2) {
                    reciteConfig.getTopicWeights().remove((Integer) 2);
                    changeBtnStatus(null, topicWeight2);
                    topicWeightCheck2.setVisibility(View.GONE);
                    getConfigCategory();
                } else if (!reciteConfig.getTopicWeights().contains(2)) {
                    reciteConfig.getTopicWeights().add((Integer) 2);
                    changeBtnStatus(topicWeight2);
                    topicWeightCheck2.setVisibility(View.VISIBLE);
                    getConfigCategory();
                }
                break;
            // Choosing push way 1 only makes show way 1 and mastery 1 available again. The current
            // show way and mastery selections are kept.
            case R.id.push_way_1:
                if (reciteConfig.getPushWay() != 1) {
                    reciteConfig.setPushWay(1);
                    changeBtnStatus(pushWay1, pushWay2);
                    showWay1.setVisibility(View.VISIBLE);
                    hasGrasp1.setVisibility(View.VISIBLE);
                }
                break;
            // Push way 2 does not allow show way 1 or mastery 1. Both buttons are hidden, and any
            // selection of 1 is moved to 2. Example: show way 1 with mastery 1 becomes show way 2
            // with mastery 2.
            case R.id.push_way_2:
                if (reciteConfig.getPushWay() != 2) {
                    reciteConfig.setPushWay(2);
                    changeBtnStatus(pushWay2, pushWay1);
                    showWay1.setVisibility(View.GONE);
                    hasGrasp1.setVisibility(View.GONE);
                    if (reciteConfig.getShowWay() == 1) {
                        reciteConfig.setShowWay(2);
                        changeBtnStatus(showWay2, showWay1, showWay3);
                        showWay2.setVisibility(View.VISIBLE);
                        showWay3.setVisibility(View.VISIBLE);
                    }
                    if (reciteConfig.getHasGrasp() == 1) {
                        reciteConfig.setHasGrasp(2);
                        hasGrasp2.setVisibility(View.VISIBLE);
                        changeBtnStatus(hasGrasp2, hasGrasp1);
                    }
                }
                break;
            // Show way 1 allows only mastery 1. Mastery 2 is hidden and, if it was selected,
            // switched to 1.
            case R.id.show_way_1:
                if (reciteConfig.getShowWay() != 1) {
                    reciteConfig.setShowWay(1);
                    changeBtnStatus(showWay1, showWay2, showWay3);
                    hasGrasp2.setVisibility(View.GONE);
                    if (reciteConfig.getHasGrasp() == 2) {
                        reciteConfig.setHasGrasp(1);
                        changeBtnStatus(hasGrasp1, hasGrasp2);
                        hasGrasp1.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Show ways 2 and 3 bring back the mastery 2 option but leave the current mastery
            // choice as it is.
            case R.id.show_way_2:
                if (reciteConfig.getShowWay() != 2) {
                    reciteConfig.setShowWay(2);
                    changeBtnStatus(showWay2, showWay1, showWay3);
                    hasGrasp2.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.show_way_3:
                if (reciteConfig.getShowWay() != 3) {
                    reciteConfig.setShowWay(3);
                    changeBtnStatus(showWay3, showWay1, showWay2);
                    hasGrasp2.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.has_grasp_1:
                if (reciteConfig.getHasGrasp() != 1) {
                    reciteConfig.setHasGrasp(1);
                    changeBtnStatus(hasGrasp1, hasGrasp2);
                }
                break;
            case R.id.has_grasp_2:
                if (reciteConfig.getHasGrasp() != 2) {
                    reciteConfig.setHasGrasp(2);
                    changeBtnStatus(hasGrasp2, hasGrasp1);
                }
                break;
            default:
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteConfigActivity", "method:onClick");
    }

    /**
     * Highlights selectedTv with the theme colour and rounded background, and greys every view in
     * tvs. Either part may be empty.
     */
    private void changeBtnStatus(TextView selectedTv, TextView... tvs) {
        LogSaveManager.getInstance().record(4, "/ReciteConfigActivity", "method:changeBtnStatus");
        MonitorTime.start();
        if (null != selectedTv) {
            selectedTv.setTextColor(getResources().getColor(R.color.theme_color));
            selectedTv.setBackgroundResource(R.drawable.shape_round5_fd);
        }
        // With no varargs Java passes an empty array, not null, so the loop then simply does not
        // run.
        if (null != tvs) {
            for (TextView tv : tvs) {
                tv.setTextColor(getResources().getColor(R.color.gray9a));
                tv.setBackgroundResource(R.drawable.shape_round_grayf8);
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteConfigActivity", "method:changeBtnStatus");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/ReciteConfigActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Two launch shapes exist: one with a status extra and no config, and one with a
        // ReciteConfig. When a config is present, its status overrides the extra.
        reciteId = getIntent().getStringExtra("reciteId");
        reciteConfig = (ReciteConfig) getIntent().getSerializableExtra("reciteConfig");
        status = getIntent().getIntExtra("status", 0);
        turn = getIntent().getIntExtra("turn", 0);
        if (reciteConfig != null) {
            status = reciteConfig.getStatus();
            isPlanEnter = true;
        }

        setContentView(R.layout.activity_recite_config);
        titleView = findViewById(R.id.title_view);
        // turn is offset by 100; turn 100 is shown as the first review
        int titleTurn = turn - 100 == 0 ? turn - 99 : turn - 100;
        titleView.setTitle(String.format("第%s次复习", titleTurn));
        titleView.setBackListener(R.drawable.ic_back_day, new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setRight1(R.drawable.recite_config_help, new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                showHelpDialog();
            }
        });


        topicCountTv = findViewById(R.id.topic_count_tv);
        saveConfigTv = findViewById(R.id.save_config_tv);
        saveConfigTv.setOnClickListener(this);
        topicRange1 = findViewById(R.id.topic_range_1);
        topicRange1.setOnClickListener(this);
        topicRange2 = findViewById(R.id.topic_range_2);
        topicRange2.setOnClickListener(this);
        topicWeight1 = findViewById(R.id.topic_weight_1);
        topicWeight1.setOnClickListener(this);
        topicWeight2 = findViewById(R.id.topic_weight_2);
        topicWeight2.setOnClickListener(this);
        pushWay1 = findViewById(R.id.push_way_1);
        pushWay1.setOnClickListener(this);
        pushWay2 = findViewById(R.id.push_way_2);
        pushWay2.setOnClickListener(this);
        showWay1 = findViewById(R.id.show_way_1);
        showWay1.setOnClickListener(this);
        showWay2 = findViewById(R.id.show_way_2);
        showWay2.setOnClickListener(this);
        showWay3 = findViewById(R.id.show_way_3);
        showWay3.setOnClickListener(this);
        hasGrasp1 = findViewById(R.id.has_grasp_1);
        hasGrasp1.setOnClickListener(this);
        hasGrasp2 = findViewById(R.id.has_grasp_2);
        hasGrasp2.setOnClickListener(this);
        topicWeightCheck1 = findViewById(R.id.topic_weight_check_1);
        topicWeightCheck2 = findViewById(R.id.topic_weight_check_2);

        categoryTipsTv = findViewById(R.id.category_tips_tv);
        categoryDataLayout = findViewById(R.id.category_data_layout);
        categoryEmptyTv = findViewById(R.id.category_empty_tv);
        customGridView = findViewById(R.id.category_grid);
        // The adapter reads categoryList by reference, so later in-place refills show up after
        // notifyDataSetChanged.
        adapter = new ReciteConfigActivity.Adapter(categoryList);
        customGridView.setAdapter(adapter);
        customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid works on categoryList directly, because the adapter's getItem returns
                // null.
                boolean isChecked = categoryList.get(position).isCheck();
                categoryList.get(position).setCheck(!isChecked);
                adapter.notifyDataSetChanged();

                // courseIds is rebuilt from scratch after each toggle. Example: checked categories
                // with counts 12 and 30 give a total of 42 and two ids.
                topicCount = 0;
                reciteConfig.getCourseIds().clear();
                for (ReciteConfigCategory category : categoryList) {
                    // When the plan is active, every category counts regardless of its check mark,
                    // matching the read-only grid, which shows no checks.
                    if (reciteConfig.getStatus() == 1) {
                        topicCount += category.getCount();
                        reciteConfig.getCourseIds().add(category.getCategoryId());
                    } else {
                        if (category.isCheck()) {
                            topicCount += category.getCount();
                            reciteConfig.getCourseIds().add(category.getCategoryId());
                        }
                    }
                }
                topicCountTv.setText(String.format("总题量：%s题", topicCount));
            }
        });
        // getConfig runs on both launch paths, so a config passed in the intent is replaced by the
        // server copy once the response arrives.
        getConfig();
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteConfigActivity", "method:onCreate");
    }

    private void getConfig() {
        LogSaveManager.getInstance().record(4, "/ReciteConfigActivity", "method:getConfig");
        MonitorTime.start();
        if (null != getConfig) {
            getConfig.cancel();
        }
        // When the user is not logged in nothing is requested, and the screen keeps its initial
        // bound state.
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteConfigActivity", "method:getConfig");
            return;
        }
        addLoading();
        getConfig = RestClient.getNewStudyApi().extensionConfig(reciteId, UserRouterService.getUserId());
        getConfig.enqueue(new Callback<BaseResponse>() {
            @Override

            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (null != baseResponse) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        // A null parse result or an empty JSON object both mean that no plan
                        // exists yet. A default config is then built with both weights selected,
                        // so getConfigCategory has a non-empty weight list to send.
                        reciteConfig = JSON.parseObject(baseResponse.getData(), ReciteConfig.class);
                        if (reciteConfig == null || "{}".equals(baseResponse.getData())) {
                            reciteConfig = new ReciteConfig();
                            List<Integer> topicWeights = new ArrayList<>();
                            topicWeights.add(1);
                            topicWeights.add(2);
                            reciteConfig.setTopicWeights(topicWeights);
                        }

                        // Clears the end-of-review marker once the refreshed config has arrived.
                        if (isFinish) {
                            isFinish = false;
                        }
                        // updateView is the only place the option buttons are set from
                        // reciteConfig. It also starts the category load.
                        updateView();
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getConfig", response.code());
                }
            }

            @Override

            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // A cancelled call is one superseded by a newer getConfig, so no error toast is
                // shown for it.
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteConfigActivity", "method:getConfig");
    }

    private void getConfigCategory() {
        LogSaveManager.getInstance().record(4, "/ReciteConfigActivity", "method:getConfigCategory");
        MonitorTime.start();
        // Category loads are triggered by range and weight changes as well as by updateView.
        // Cancelling the previous call keeps a stale response from refilling the grid.
        if (null != getConfigCategory) {
            getConfigCategory.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteConfigActivity", "method:getConfigCategory");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("recitationCourseId", reciteId);
        jsonObject.put("topicRange", reciteConfig.getTopicRange());
        List<Integer> topicWeights = reciteConfig.getTopicWeights();
        // With no weights no request is sent. A toast asks the user to pick a question level, and
        // the grid keeps its previous contents.
        if (topicWeights.size() == 0) {
            MyApplication.getMyApplication().toast("请选择题目级别", Toast.LENGTH_SHORT);
        } else {
            jsonObject.put("topicWeights", topicWeights);
            // Only an active plan sends its fixed categoryIds. In edit mode the server is asked
            // for all categories that match the range and weights.
            if (status == 1) {
                jsonObject.put("categoryIds", reciteConfig.getCourseIds());
            }
            // updateTime is added only when the config has one, so a new plan sends no such key.
            if (!TextUtils.isEmpty(reciteConfig.getUpdateTime())) {
                jsonObject.put("updateTime", reciteConfig.getUpdateTime());
            }
            String jsonStr = jsonObject.toJSONString();
            getConfigCategory = RestClient.getNewStudyApi().configCategory(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr));
            getConfigCategory.enqueue(new Callback<BaseResponse>() {
                @Override

                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.isSuccessful()) {
                        BaseResponse baseResponse = response.body();
                        if (null != baseResponse) {
                            if (baseResponse.getCode() != 0) {
                                ResponseDeal.dealResponse(baseResponse);
                                return;
                            }
                            // The list is cleared only after a success code. A failed or error
                            // response leaves the old categories on screen.
                            categoryList.clear();
                            List<ReciteConfigCategory> list = JSON.parseArray(baseResponse.getData(), ReciteConfigCategory.class);
                            if (list != null && list.size() > 0) {
                                categoryDataLayout.setVisibility(View.VISIBLE);
                                categoryEmptyTv.setVisibility(View.GONE);
                                for (ReciteConfigCategory category : list) {
                                    // Marks a category as checked when its id appears in the
                                    // config's courseIds, so previous choices survive a reload.
                                    // Categories not in courseIds keep whatever check flag came
                                    // from parsing.
                                    for (Integer id : reciteConfig.getCourseIds()) {
                                        if (id == category.getCategoryId()) {
                                            category.setCheck(true);
                                        }
                                    }
                                    categoryList.add(category);
                                }

                                // Uses the same counting rule as the grid click handler: all
                                // categories when active, only checked ones otherwise.
                                topicCount = 0;
                                boolean isOther = false;
                                for (ReciteConfigCategory category : categoryList) {
                                    if (reciteConfig.getStatus() == 1) {
                                        topicCount += category.getCount();
                                    } else {
                                        if (category.isCheck()) {
                                            topicCount += category.getCount();
                                        }
                                    }
                                    // A category with id 0 makes the extra tips text visible. The
                                    // adapter also draws that category in orange when unchecked.
                                    if (category.getCategoryId() == 0) {
                                        isOther = true;
                                    }
                                }
                                if (isOther) {
                                    categoryTipsTv.setVisibility(View.VISIBLE);
                                } else {
                                    categoryTipsTv.setVisibility(View.GONE);
                                }
                                topicCountTv.setText(String.format("总题量：%s题", topicCount));
                            } else {
                                categoryDataLayout.setVisibility(View.GONE);
                                categoryEmptyTv.setVisibility(View.VISIBLE);
                            }
                            // Runs for both the filled and the empty case, so the grid never keeps
                            // showing rows that have just been cleared.
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        ResponseDeal.dealHttpResponse("getConfig", response.code());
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
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteConfigActivity", "method:getConfigCategory");
    }

    private void saveConfig() {
        LogSaveManager.getInstance().record(4, "/ReciteConfigActivity", "method:saveConfig");
        MonitorTime.start();
        if (null != saveConfig) {
            saveConfig.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteConfigActivity", "method:saveConfig");
            return;
        }
        // An empty weight list is filled with both levels before saving, so a save always carries
        // at least one weight.
        List<Integer> topicWeights = reciteConfig.getTopicWeights();
        if (topicWeights.size() == 0) {
            topicWeights.add(1);
            topicWeights.add(2);
        }
        if (topicWeights.size() == 0) {
            MyApplication.getMyApplication().toast("请选择题目级别", Toast.LENGTH_SHORT);
        } else {
            // The course ids sent are taken from the check marks in categoryList, not from
            // reciteConfig.getCourseIds. Saving with nothing checked stops at the toast.
            List<Integer> cateIds = new ArrayList<>();
            for (ReciteConfigCategory category : categoryList) {
                if (category.isCheck()) {
                    cateIds.add(category.getCategoryId());
                }
            }
            if (cateIds.size() == 0) {
                MyApplication.getMyApplication().toast("请选择科目", Toast.LENGTH_SHORT);
            } else {
                reciteConfig.setTopicWeights(topicWeights);
                reciteConfig.setCourseIds(cateIds);
                reciteConfig.setRuserId(UserRouterService.getUserId());
                reciteConfig.setRecitationCourseId(reciteId);
                String jsonStr = JSON.toJSONString(reciteConfig);
                // The progress dialog, the isLoading flag and the three-second timer together make
                // the dialog stay up for at least three seconds even when the server replies
                // quickly.
                showProgressDialog();
                isLoading = true;
                // Example: a reply at 1.2 s finds isCountTimeFinish false, so the timer's onFinish
                // at 3 s navigates. A reply at 4.5 s finds the timer already finished and
                // navigates itself.
                countDownTimer.start();
                saveConfig = RestClient.getNewStudyApi().saveConfig(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr));
                saveConfig.enqueue(new Callback<BaseResponse>() {
                    @Override

                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        // Cleared before any other check, so the timer's onFinish can tell that
                        // the reply has arrived whatever its outcome.
                        isLoading = false;
                        if (response.isSuccessful()) {
                            BaseResponse baseResponse = response.body();
                            if (null != baseResponse) {
                                if (baseResponse.getCode() != 0) {
                                    // On an error code the dialog is dismissed and set to null
                                    // while the timer keeps running. onFinish then finds no dialog
                                    // and does nothing.
                                    if (mRoundCornerProgressDialog != null && mRoundCornerProgressDialog.isShowing()) {
                                        mRoundCornerProgressDialog.dismiss();
                                        mRoundCornerProgressDialog = null;
                                    }
                                    ResponseDeal.dealResponse(baseResponse);
                                    return;
                                }
                                // The saved config returned by the server replaces the local one
                                // and is what RecitePlanActivity receives.
                                reciteConfig = JSON.parseObject(baseResponse.getData(), ReciteConfig.class);
                                if (reciteConfig != null) {
                                    // Navigates only when the timer has already finished.
                                    // Otherwise the timer's onFinish performs the same steps once
                                    // it sees isLoading is false.
                                    if (isCountTimeFinish && mRoundCornerProgressDialog != null && mRoundCornerProgressDialog.isShowing()) {
                                        mRoundCornerProgressDialog.updatePercent(100);
                                        mRoundCornerProgressDialog.dismiss();
                                        mRoundCornerProgressDialog = null;
                                        MyApplication.getMyApplication().toast("计划设置成功", Toast.LENGTH_SHORT);
                                        RecitePlanActivity.startInstanceActivity(ReciteConfigActivity.this, reciteId, turn,reciteConfig);
                                        finish();
                                    }
                                }
                            }
                        } else {
                            // On an HTTP error the timer is cancelled as well, so no navigation
                            // can follow a failed save.
                            if (countDownTimer != null) countDownTimer.cancel();
                            if (mRoundCornerProgressDialog != null && mRoundCornerProgressDialog.isShowing()) {
                                mRoundCornerProgressDialog.dismiss();
                                mRoundCornerProgressDialog = null;
                            }
                            ResponseDeal.dealHttpResponse("saveConfig", response.code());
                        }
                    }

                    @Override

                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        isLoading = false;
                        // On a failure the timer is stopped and the dialog is dismissed before the
                        // cancellation check, so a cancelled save also leaves no dialog on screen.
                        if (countDownTimer != null) countDownTimer.cancel();
                        if (mRoundCornerProgressDialog != null) {
                            mRoundCornerProgressDialog.dismiss();
                        }
                        if (call.isCanceled()) return;
                        t.printStackTrace();
                        MyApplication.getMyApplication().toastNetFailure();
                    }
                });
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteConfigActivity", "method:saveConfig");
    }

    private void setConfigStatus() {
        LogSaveManager.getInstance().record(4, "/ReciteConfigActivity", "method:setConfigStatus");
        MonitorTime.start();
        if (null != setConfigStatus) {
            setConfigStatus.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteConfigActivity", "method:setConfigStatus");
            return;
        }
        // Sends status 2 together with the config id, plan id, user and turn to end the current
        // review.
        setConfigStatus = RestClient.getNewStudyApi().setConfigStatus(reciteConfig.getId(), reciteId, UserRouterService.getUserId(), 2, turn);
        setConfigStatus.enqueue(new Callback<BaseResponse>() {
            @Override

            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (null != baseResponse) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        MyApplication.getMyApplication().toast("已结束", Toast.LENGTH_SHORT);
                        // The local status is set to 3 straight away, and getConfig then reloads
                        // the config, whose server status decides how updateView redraws the
                        // screen.
                        status = 3;
                        isFinish = true;
                        getConfig();
                    }
                } else {
                    ResponseDeal.dealHttpResponse("setConfigStatus", response.code());
                }
            }

            @Override

            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteConfigActivity", "method:setConfigStatus");
    }

    private void showTipsDialog() {
        LogSaveManager.getInstance().record(4, "/ReciteConfigActivity", "method:showTipsDialog");
        MonitorTime.start();
        // Reached only from the save button while status is 1. Confirming ends the review;
        // declining just closes the dialog.
        dialog = new BaseHintDialog(this).setNightMode(true);
        dialog.setTitleVisible(true)
                .setMessage("确认结束本轮复习吗？结束后可以通过设置开始下一轮复习。")
                .setMsgGravity(Gravity.LEFT)
                .setTips("注：再次创建计划需要间隔至少1天。")
                .setYesColor(R.color.dn_bluef6_bluec9);
        dialog.setTitle("提示");
        dialog.setHideNoButton(false);
        dialog.setYesBold(false);
        dialog.setYesOnclickListener("确认结束", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                setConfigStatus();
                dialog.dismiss();
            }
        });
        dialog.setNoOnclickListener("暂不结束", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteConfigActivity", "method:showTipsDialog");
    }

    private void showHelpDialog() {
        LogSaveManager.getInstance().record(4, "/ReciteConfigActivity", "method:showHelpDialog");
        MonitorTime.start();
        // Shown from the title bar's help icon and also from updateView on every load in edit
        // mode.
        dialog = new BaseHintDialog(this).setNightMode(true);
        dialog.setTitleVisible(false)
                .setMessage("1.出题范围，选择从五轮背诵中出题还是从自己的收藏夹出题。\n"
                        + "2.题目级别，可以只推出题范围内一级或二级题目。\n"
                        + "3.科目，可以只选择推送对应科目的题目。\n"
                        + "4.推送方式，可以按科目章节的顺序推送（每日推送3天的内容）；也可以按记忆曲线每日推送正常学习内容和复习计划（每日推送1天的内容，类似第三轮）。\n"
                        + "5.展示方式，可以选择不遮挡（类似第一轮，遮挡关键词，类似第二轮，遮挡释义，类似第三轮）的展示方式。\n"
                        + "6.掌握程度，选择遮挡或记忆曲线推题后必须填写。\n"
                        + "7.以记忆曲线推题时，在学习回顾中复习计划将以橙色展示。")
                .setMsgGravity(Gravity.LEFT)
                .setTips("注： 配置完成后马上生成计划开始学习，整体计划可以主动结束，再次创建计划需要间隔至少1天。")
                .setYesColor(R.color.dn_bluef6_bluec9).setContentScroll(true);
        dialog.setTitle("温馨提示");
        dialog.setHideNoButton(true);
        dialog.setYesBold(false);
        dialog.setYesOnclickListener("知道了", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteConfigActivity", "method:showHelpDialog");
    }

    private void updateView() {
        LogSaveManager.getInstance().record(4, "/ReciteConfigActivity", "method:updateView");
        MonitorTime.start();
        // The status is taken from the loaded config before getConfigCategory runs, so the
        // category request already knows whether to send fixed categoryIds.
        this.status = reciteConfig.getStatus();
        getConfigCategory();
        // Edit mode: all option buttons are shown and the current choices highlighted. The else
        // branch shows only the chosen values, on a white background, with no way to change them.
        if (status != 1) {
            // Example: configIndex 2 shows the third review when turn is above 100, and the second
            // otherwise.
            titleView.setTitle(String.format("第%s次复习", turn > 100 ? reciteConfig.getConfigIndex() + 1 : reciteConfig.getConfigIndex()));
            showHelpDialog();
            //出题范围
            topicRange1.setVisibility(View.VISIBLE);
            topicRange2.setVisibility(View.VISIBLE);
            if (reciteConfig.getTopicRange() == 1) {
                changeBtnStatus(topicRange1, topicRange2);
            }
            if (reciteConfig.getTopicRange() == 2) {
                changeBtnStatus(topicRange2, topicRange1);
            }
            //题目级别
            topicWeight1.setVisibility(View.VISIBLE);
            topicWeight2.setVisibility(View.VISIBLE);
            // Only selected weights are highlighted here. An unselected weight keeps whatever look
            // it already had.
            for (Integer weight : reciteConfig.getTopicWeights()) {
                if (weight == 1) {
                    changeBtnStatus(topicWeight1);
                    topicWeightCheck1.setVisibility(View.VISIBLE);
                } else if (weight == 2) {
                    changeBtnStatus(topicWeight2);
                    topicWeightCheck2.setVisibility(View.VISIBLE);
                }
            }

            //推送方式
            pushWay1.setVisibility(View.VISIBLE);
            pushWay2.setVisibility(View.VISIBLE);
            if (reciteConfig.getPushWay() == 1) {
                changeBtnStatus(pushWay1, pushWay2);
            }
            if (reciteConfig.getPushWay() == 2) {
                changeBtnStatus(pushWay2, pushWay1);
            }
            //展示方式
            showWay1.setVisibility(View.VISIBLE);
            showWay2.setVisibility(View.VISIBLE);
            showWay3.setVisibility(View.VISIBLE);
            if (reciteConfig.getShowWay() == 1) {
                changeBtnStatus(showWay1, showWay2, showWay3);
            }
            if (reciteConfig.getShowWay() == 2) {
                changeBtnStatus(showWay2, showWay1, showWay3);
            }
            if (reciteConfig.getShowWay() == 3) {
                changeBtnStatus(showWay3, showWay2, showWay1);
            }
            //掌握程度
            hasGrasp1.setVisibility(View.VISIBLE);
            hasGrasp2.setVisibility(View.VISIBLE);
            if (reciteConfig.getHasGrasp() == 1) {
                changeBtnStatus(hasGrasp1, hasGrasp2);
            }
            if (reciteConfig.getHasGrasp() == 2) {
                changeBtnStatus(hasGrasp2, hasGrasp1);
            }
            // Applies the same push-way-2 rule as onClick to loaded data. A stored show way 1 or
            // mastery 1 is moved to 2 in reciteConfig, so the next save sends the corrected
            // values.
            if (reciteConfig.getPushWay() == 2) {
                showWay1.setVisibility(View.GONE);
                if (reciteConfig.getShowWay() == 1) {
                    reciteConfig.setShowWay(2);
                    changeBtnStatus(showWay2, showWay1, showWay3);
                }
                hasGrasp1.setVisibility(View.GONE);
                if (reciteConfig.getHasGrasp() == 1) {
                    reciteConfig.setHasGrasp(2);
                    changeBtnStatus(hasGrasp2, hasGrasp1);
                }
            }

            saveConfigTv.setText("确定");
        } else {
            // In read-only mode the title uses configIndex with no adjustment for turn.
            titleView.setTitle(String.format("第%s次复习", reciteConfig.getConfigIndex()));

            //出题范围
            if (reciteConfig.getTopicRange() == 1) {
                topicRange1.setBackgroundResource(R.color.white);
                topicRange1.setTextColor(getResources().getColor(R.color.theme_color));
                topicRange1.setVisibility(View.VISIBLE);
            } else {
                topicRange1.setVisibility(View.GONE);
            }
            if (reciteConfig.getTopicRange() == 2) {
                topicRange2.setBackgroundResource(R.color.white);
                topicRange2.setTextColor(getResources().getColor(R.color.theme_color));
                topicRange2.setVisibility(View.VISIBLE);
            } else {
                topicRange2.setVisibility(View.GONE);
            }
            //题目级别
            topicWeight1.setVisibility(View.GONE);
            // All weight buttons and check marks are hidden first, and the loop reveals only the
            // selected weights.
            topicWeightCheck1.setVisibility(View.GONE);
            topicWeight2.setVisibility(View.GONE);
            topicWeightCheck2.setVisibility(View.GONE);
            for (Integer weight : reciteConfig.getTopicWeights()) {
                if (weight == 1) {
                    topicWeight1.setBackgroundResource(R.color.white);
                    topicWeight1.setTextColor(getResources().getColor(R.color.theme_color));
                    topicWeight1.setVisibility(View.VISIBLE);
                }
                if (weight == 2) {
                    topicWeight2.setBackgroundResource(R.color.white);
                    topicWeight2.setTextColor(getResources().getColor(R.color.theme_color));
                    topicWeight2.setVisibility(View.VISIBLE);
                }
            }

            //推送方式
            if (reciteConfig.getPushWay() == 1) {
                pushWay1.setBackgroundResource(R.color.white);
                pushWay1.setTextColor(getResources().getColor(R.color.theme_color));
                pushWay1.setVisibility(View.VISIBLE);
            } else {
                pushWay1.setVisibility(View.GONE);
            }
            if (reciteConfig.getPushWay() == 2) {
                pushWay2.setBackgroundResource(R.color.white);
                pushWay2.setTextColor(getResources().getColor(R.color.theme_color));
                pushWay2.setVisibility(View.VISIBLE);
            } else {
                pushWay2.setVisibility(View.GONE);
            }
            //展示方式
            if (reciteConfig.getShowWay() == 1) {
                showWay1.setBackgroundResource(R.color.white);
                showWay1.setTextColor(getResources().getColor(R.color.theme_color));
                showWay1.setVisibility(View.VISIBLE);
            } else {
                showWay1.setVisibility(View.GONE);
            }
            if (reciteConfig.getShowWay() == 2) {
                showWay2.setBackgroundResource(R.color.white);
                showWay2.setTextColor(getResources().getColor(R.color.theme_color));
                showWay2.setVisibility(View.VISIBLE);
            } else {
                showWay2.setVisibility(View.GONE);
            }
            if (reciteConfig.getShowWay() == 3) {
                showWay3.setBackgroundResource(R.color.white);
                showWay3.setTextColor(getResources().getColor(R.color.theme_color));
                showWay3.setVisibility(View.VISIBLE);
            } else {
                showWay3.setVisibility(View.GONE);
            }
            //掌握程度
            if (reciteConfig.getHasGrasp() == 1) {
                hasGrasp1.setBackgroundResource(R.color.white);
                hasGrasp1.setTextColor(getResources().getColor(R.color.theme_color));
                hasGrasp1.setVisibility(View.VISIBLE);
            } else {
                hasGrasp1.setVisibility(View.GONE);
            }
            if (reciteConfig.getHasGrasp() == 2) {
                hasGrasp2.setBackgroundResource(R.color.white);
                hasGrasp2.setTextColor(getResources().getColor(R.color.theme_color));
                hasGrasp2.setVisibility(View.VISIBLE);
            } else {
                hasGrasp2.setVisibility(View.GONE);
            }

            saveConfigTv.setText("结束本次复习");
        }
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteConfigActivity", "method:updateView");
    }

    /**
     * Launches without a config. onCreate then keeps this status until getConfig returns, and back
     * closes the screen normally.
     */
    public static void startInstanceActivity(Context context, String reciteId, int turn, int status) {
        LogSaveManager.getInstance().record(4, "/ReciteConfigActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, ReciteConfigActivity.class);
        intent.putExtra("reciteId", reciteId);
        intent.putExtra("turn", turn);
        intent.putExtra("status", status);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteConfigActivity", "method:startInstanceActivity");
    }

    /**
     * Launches with a config. onCreate takes the status from it and sets isPlanEnter, so back
     * returns to RecitePlanActivity.
     */
    public static void startInstanceActivity(Context context, String reciteId, ReciteConfig reciteConfig, int turn) {
        LogSaveManager.getInstance().record(4, "/ReciteConfigActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, ReciteConfigActivity.class);
        intent.putExtra("reciteId", reciteId);
        intent.putExtra("turn", turn);
        intent.putExtra("reciteConfig", reciteConfig);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteConfigActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/ReciteConfigActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteConfigActivity", "method:onResume");
    }

    /**
     * Grid adapter over the activity's categoryList. Row appearance depends on the activity's
     * status as well as each item's check flag.
     */
    class Adapter extends BaseAdapter {

        List<ReciteConfigCategory> list;

        public Adapter(List<ReciteConfigCategory> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item. Callers read categoryList by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses rows through a Holder stored in the view tag, so findViewById runs only when
            // a row is first inflated.
            ReciteConfigActivity.Holder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(ReciteConfigActivity.this).inflate(R.layout.item_recite_config, parent, false);
                holder = new ReciteConfigActivity.Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ReciteConfigActivity.Holder) convertView.getTag();
            }
            ReciteConfigCategory item = list.get(position);
            holder.titleTv.setText(item.getCategory());
            holder.countTv.setText((item.getCount() + "题"));
            // Active plans show every category highlighted and hide the check mark, matching the
            // rule that all categories are counted.
            if (status == 1) {
                holder.contentLayout.setBackgroundResource(R.color.white);
                holder.titleTv.setTextColor(getResources().getColor(R.color.theme_color));
                holder.countTv.setTextColor(getResources().getColor(R.color.theme_color));
                holder.check.setVisibility(View.GONE);
            } else {
                if (item.isCheck()) {
                    holder.titleTv.setTextColor(getResources().getColor(R.color.theme_color));
                    holder.countTv.setTextColor(getResources().getColor(R.color.theme_color));
                    holder.contentLayout.setBackgroundResource(R.drawable.shape_round5_fd);
                    holder.check.setVisibility(View.VISIBLE);
                } else {
                    // An unchecked category with id 0 gets orange text instead of grey, setting it
                    // apart from the rest.
                    if (item.getCategoryId() == 0) {
                        holder.titleTv.setTextColor(getResources().getColor(R.color.orange2e));
                        holder.countTv.setTextColor(getResources().getColor(R.color.orange2e));
                    } else {
                        holder.titleTv.setTextColor(getResources().getColor(R.color.gray9a));
                        holder.countTv.setTextColor(getResources().getColor(R.color.gray9a));
                    }
                    holder.contentLayout.setBackgroundResource(R.drawable.shape_round_grayf8);
                    holder.check.setVisibility(View.GONE);
                }
            }

            return convertView;
        }
    }

    /**
     * Caches a row's child views so getView can rebind without searching the layout again.
     */
    class Holder {
        View contentLayout;
        TextView titleTv;
        TextView countTv;
        View check;

        Holder(View convertView) {
            contentLayout = convertView.findViewById(R.id.content_layout);
            titleTv = convertView.findViewById(R.id.title_tv);
            countTv = convertView.findViewById(R.id.count_tv);
            check = convertView.findViewById(R.id.check);
        }
    }

    /**
     * True between sending a save and receiving its reply or failure. onFinish uses it to decide
     * whether it should complete the save.
     */
    boolean isLoading = false;
    /**
     * Becomes true only in onFinish, and the response callback reads it to see whether the minimum
     * display time has passed.
     */
    boolean isCountTimeFinish = false;
    /**
     * Lasts three seconds with one-second ticks. It is started by each save and forms the second
     * half of the completion handshake described in saveConfig.
     */
    CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Keeps the flag false while the countdown is running, including after a restart from
            // an earlier save.
            isCountTimeFinish = false;
        }

        @Override
        public void onFinish() {
            isCountTimeFinish = true;
            // Navigates only while the dialog is still showing and the reply has arrived. A dialog
            // set to null by an error or an earlier completion prevents a second navigation.
            if (mRoundCornerProgressDialog != null && mRoundCornerProgressDialog.isShowing() && !isLoading) {
                mRoundCornerProgressDialog.updatePercent(100);
                mRoundCornerProgressDialog.dismiss();
                mRoundCornerProgressDialog = null;
                MyApplication.getMyApplication().toast("计划设置成功", Toast.LENGTH_SHORT);
                RecitePlanActivity.startInstanceActivity(ReciteConfigActivity.this, reciteId, turn,reciteConfig);
                finish();
            }
        }
    };

    /**
     * Creates the progress dialog only when none is held, so a second save reuses the existing
     * instance.
     */
    private void showProgressDialog() {
        LogSaveManager.getInstance().record(4, "/ReciteConfigActivity", "method:showProgressDialog");
        MonitorTime.start();
        // The dialog reference is set to null whenever a save finishes or fails with an error
        // code, so the next save builds a new one here.
        if (mRoundCornerProgressDialog == null) {
            mRoundCornerProgressDialog = new RecitePlanProgressDialog(this);
        }
        mRoundCornerProgressDialog.show();
        mRoundCornerProgressDialog.star();
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteConfigActivity", "method:showProgressDialog");
    }

}
