/*
 * Shows a read-only summary of one review plan, opened through startInstanceActivity with a
 * numeric id and a reciteId string. onCreate binds every view and calls getConfigInfo, which loads
 * the plan detail by id. On success it stores the detail and its embedded config, then fires
 * getConfigCategory and runs updateView. getConfigCategory posts the config's range, weights,
 * update time and category ids and refills categoryList, the same list the grid's Adapter reads.
 * Both requests need a logged-in user, and each cancels its own earlier in-flight call before
 * starting a new one.
 */
package com.sellatia.fakao.activity.recite;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.ReciteConfig;
import com.sellatia.fakao.entry.ReciteConfigCategory;
import com.sellatia.fakao.entry.ReciteConfigDetail;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomGridView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReciteExtensionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * id comes from the "id" extra and selects the detail in getConfigInfo; reciteId comes from
     * the "reciteId" extra and is sent as recitationCourseId in getConfigCategory.
     */
    int id = 0;
    String reciteId = "";

    ScrollView scrollView;
    View contentView;
    TitleView titleView;

    ReciteConfig reciteConfig;
    /**
     * The same list instance is handed to the Adapter in onCreate, so it must be changed in place
     * with clear/addAll and never reassigned, or the grid would keep showing the old list.
     */
    List<ReciteConfigCategory> categoryList = new ArrayList<>();
    Adapter adapter;

    TextView stepTitleTv;
    TextView startTimeTv;
    TextView statusTv;
    ImageView statusIv;
    View endTimeLayout;
    TextView endTimeTv;
    TextView studyTimeTv;
    TextView studyCountTv;
    TextView totalCountTv;
    TextView completePercentTv;
    TextView graspCountTv;
    TextView graspTotalCountTv;
    TextView graspPercentTv;
    View graspLayout;
    View topicWeightCheck1;
    View topicWeightCheck2;
    TextView topicCountTv;
    CustomGridView customGridView;
    TextView categoryTipsTv;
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
     * Each in-flight call is kept so the next request of the same kind can cancel it; the canceled
     * call's onFailure then returns without a toast.
     */
    private Call<BaseResponse> getConfigInfo;
    private Call<BaseResponse> getConfigCategory;

    /**
     * Set only when a detail response parses to non-null; updateView and getConfigCategory both
     * rely on it and on reciteConfig taken from it.
     */
    ReciteConfigDetail reciteConfigDetail;

    /**
     * 获得当前配置的分类数据
     */
    private void getConfigCategory() {
        // Precondition: reciteConfig must already be set, which holds because getConfigInfo calls
        // this only after assigning it.
        LogSaveManager.getInstance().record(4, "/ReciteExtensionActivity", "method:getConfigCategory");
        MonitorTime.start();
        // Canceling first keeps a slow earlier response from overwriting categoryList after a
        // newer one arrives.
        if (getConfigCategory != null) {
            getConfigCategory.cancel();
        }

        // Without a logged-in user no request is made; the timer is still ended here so every
        // start has a matching end.
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteExtensionActivity", "method:getConfigCategory");
            return;
        }

        // The body carries the user id, the course id and the plan's topic range, weights and
        // category ids, so the server returns category counts for exactly this plan.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("recitationCourseId", reciteId);
        jsonObject.put("topicRange", reciteConfig.getTopicRange());
        jsonObject.put("topicWeights", reciteConfig.getTopicWeights());
        // updateTime is left out entirely, not sent empty, when the config has none.
        if (!TextUtils.isEmpty(reciteConfig.getUpdateTime())) {
            jsonObject.put("updateTime", reciteConfig.getUpdateTime());
        }
        jsonObject.put("categoryIds", reciteConfig.getCourseIds());
        // The JSON object is sent as a raw UTF-8 JSON request body rather than form fields.
        getConfigCategory = RestClient.getNewStudyApi().configCategory(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString()));

        getConfigCategory.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // The list is cleared before parsing, so a successful but empty answer
                            // empties the grid while the total and tip keep their earlier state.
                            categoryList.clear();
                            List<ReciteConfigCategory> list = JSON.parseArray(baseResponse.getData(), ReciteConfigCategory.class);
                            // Total and tip are only recomputed for a non-empty list; a null or
                            // empty parse skips straight to the notify below.
                            if (list != null && list.size() > 0) {
                                categoryList.addAll(list);

                                int total = 0;

                                boolean hasZero = false;
                                // Sums every category count and notes whether any category has id
                                // 0; for example counts 12 and 8 with ids 5 and 0 give a total of
                                // 20 and show the tip.
                                for (ReciteConfigCategory category : categoryList) {
                                    total += category.getCount();

                                    if (category.getCategoryId() == 0) {
                                        hasZero = true;
                                    }
                                }

                                if (hasZero) {
                                    categoryTipsTv.setVisibility(View.VISIBLE);
                                } else {
                                    categoryTipsTv.setVisibility(View.GONE);
                                }

                                // Renders the summed count in the total-questions label, e.g. a
                                // total of 20 yields the text with 20 before the question unit.
                                topicCountTv.setText(String.format("总题量：%s题", total));
                            }
                            // Runs for every code-0 response, including an empty list, so the grid
                            // redraws from the shared list.
                            adapter.notifyDataSetChanged();
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    // A non-2xx status is passed on with the "getConfig" tag and the HTTP code.
                    ResponseDeal.dealHttpResponse("getConfig", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call canceled by a newer request lands here, and returning early keeps it from
                // showing a network-failure toast.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteExtensionActivity", "method:getConfigCategory");
    }

    /**
     * Keeps the first ten characters of a date-time string and, if they split on '-' into exactly
     * three parts, rewrites them as year 年 month 月 day 日. Null, empty or shorter input comes back
     * unchanged. Ten or more characters without three dash parts come back cut to ten.
     */
    private String getDateString(String timeStr) {
        LogSaveManager.getInstance().record(4, "/ReciteExtensionActivity", "method:getDateString");
        MonitorTime.start();
        String dateStr = timeStr;
        if (!TextUtils.isEmpty(timeStr) && timeStr.length() >= 10) {
            dateStr = timeStr.substring(0, 10);
            String[] arr = dateStr.split("-");
            if (arr.length == 3) {
                dateStr = String.format("%s年%s月%s日", arr[0], arr[1], arr[2]);
            }
        }
        return dateStr;
    }


    /**
     * Launch helper; the extra keys "id" and "reciteId" must match the ones onCreate reads back.
     */
    public static void startInstanceActivity(Context context, int id, String reciteId) {
        LogSaveManager.getInstance().record(4, "/ReciteExtensionActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, ReciteExtensionActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("reciteId", reciteId);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteExtensionActivity", "method:startInstanceActivity");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/ReciteExtensionActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // A missing "id" extra falls back to 0; a missing "reciteId" leaves reciteId null, and
        // that null is then put into the category request body.
        id = getIntent().getIntExtra("id", 0);
        reciteId = getIntent().getStringExtra("reciteId");
        setContentView(R.layout.activity_recite_extension);
        titleView = findViewById(R.id.title_view);
        scrollView = findViewById(R.id.scroll_view);
        contentView = findViewById(R.id.content_layout);

        // On API 23 and above the status bar is made transparent, and the title is padded by the
        // status bar height so its content is not drawn under it.
        if (Build.VERSION.SDK_INT >= 23) {
            setStatusBarFullTransparent(true);
            titleView.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
        }

        titleView.setTitle("复习计划详情");
        titleView.title.setTextColor(getResources().getColor(R.color.white));
        titleView.setBackListener(R.drawable.ic_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        topicCountTv = findViewById(R.id.topic_count_tv);
        stepTitleTv = findViewById(R.id.step_title);
        startTimeTv = findViewById(R.id.start_time_tv);
        statusTv = findViewById(R.id.status_tv);
        statusIv = findViewById(R.id.status_iv);
        endTimeLayout = findViewById(R.id.end_time_layout);
        endTimeTv = findViewById(R.id.end_time_tv);
        studyTimeTv = findViewById(R.id.study_time_tv);
        studyCountTv = findViewById(R.id.study_count_tv);
        totalCountTv = findViewById(R.id.total_count_tv);
        completePercentTv = findViewById(R.id.complete_percent_tv);
        graspCountTv = findViewById(R.id.grasp_count_tv);
        graspTotalCountTv = findViewById(R.id.grasp_total_count_tv);
        graspPercentTv = findViewById(R.id.grasp_percent_tv);
        graspLayout = findViewById(R.id.grasp_layout);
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
        customGridView = findViewById(R.id.category_grid);
        // The Adapter wraps categoryList itself, so getConfigCategory only has to refill that list
        // and call notifyDataSetChanged.
        adapter = new Adapter(categoryList);
        customGridView.setAdapter(adapter);
        customGridView.setFocusable(false);

        // Starts the chain: the detail request, then on success the category request and the view
        // fill.
        getConfigInfo();
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteExtensionActivity", "method:onCreate");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/ReciteExtensionActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteExtensionActivity", "method:onResume");
    }

    /**
     * Fills the summary from reciteConfig and reciteConfigDetail, so it may only run after
     * getConfigInfo has set both. For each option row, only the chosen option's label is shown and
     * highlighted; the others are hidden.
     */
    private void updateView() {
        LogSaveManager.getInstance().record(4, "/ReciteExtensionActivity", "method:updateView");
        MonitorTime.start();
        stepTitleTv.setText(String.format("第%s次复习总结", reciteConfig.getConfigIndex()));
        startTimeTv.setText("开始时间：" + getDateString(reciteConfigDetail.getStartTime()));

        //进行中 1  未完成 2 已完成 3
        switch (reciteConfig.getStatus()) {
            // Status 1 hides the end date; 2 and 3 show it, formatted by getDateString. Any other
            // value leaves the status views as the layout defined them.
            case 1:
                statusTv.setText("进行中");
                statusTv.setTextColor(getResources().getColor(R.color.orange2e));
                statusIv.setImageResource(R.drawable.icon_recite_ing);
                endTimeLayout.setVisibility(View.GONE);
                break;
            case 2:
                statusTv.setText("未完成");
                statusTv.setTextColor(getResources().getColor(R.color.red3e));
                statusIv.setImageResource(R.drawable.icon_recite_close);
                endTimeLayout.setVisibility(View.VISIBLE);
                endTimeTv.setText(getDateString(reciteConfigDetail.getEndTime()));
                break;
            case 3:
                statusTv.setText("已完成");
                statusTv.setTextColor(getResources().getColor(R.color.theme_color));
                statusIv.setImageResource(R.drawable.icon_recite_complete);
                endTimeLayout.setVisibility(View.VISIBLE);
                endTimeTv.setText(getDateString(reciteConfigDetail.getEndTime()));
                break;
        }

        // Learn time is divided by 60, raised to at least 1, then rounded up. If the getter
        // returns an integer type the division truncates first, so 150 gives 2 and 30 gives 0,
        // which is then raised to 1.
        float studyTime = reciteConfigDetail.getLearnTime() / 60;

        if (studyTime < 1) {
            studyTime = 1;
        }

        studyTimeTv.setText(String.valueOf((int) Math.ceil(studyTime)));
        studyCountTv.setText(String.valueOf(reciteConfigDetail.getStudyCount()));
        totalCountTv.setText("/" + reciteConfigDetail.getTotalCount() + "  题");

        // Ratios strictly between 0 and 1 show two decimals, e.g. 0.4567 gives "45.67". Exactly 0
        // or 1 shows a whole number, "0" or "100", because the int cast applies before the
        // division by 1.
        double percent = reciteConfigDetail.getFinishRatio() * 100;
        if (percent > 0 && percent < 100) {
            completePercentTv.setText(String.format("%.2f", percent));
        } else {
            completePercentTv.setText(String.valueOf((int) percent / 1));
        }

        //1:无；2：有
        if (reciteConfig.getHasGrasp() == 2) {
            // Mastery figures are shown only when hasGrasp is 2. They use the same total count and
            // the same two-decimal rule as the completion percentage.
            graspLayout.setVisibility(View.VISIBLE);
            graspCountTv.setText(String.valueOf(reciteConfigDetail.getGraspCount()));
            graspTotalCountTv.setText("/" + reciteConfigDetail.getTotalCount() + "  题");
            percent = reciteConfigDetail.getGraspRatio() * 100;
            if (percent > 0 && percent < 100) {
                graspPercentTv.setText(String.format("%.2f", percent));
            } else {
                graspPercentTv.setText(String.valueOf((int) percent / 1));
            }
        } else {
            graspLayout.setVisibility(View.GONE);
        }

        // Each option pair uses the same pattern: a label is styled with a white background and
        // theme-colored text and shown only if it matches the config value. A value matching
        // neither label hides both.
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

        // Unlike the single-choice rows, weights form a collection, so both labels start hidden.
        // The loop then reveals each one present, and both appear if the collection holds 1 and 2.
        // The check marks stay hidden.
        topicWeight1.setVisibility(View.GONE);
        topicWeightCheck1.setVisibility(View.GONE);
        topicWeight2.setVisibility(View.GONE);
        topicWeightCheck2.setVisibility(View.GONE);
        for (int i : reciteConfig.getTopicWeights()) {
            if (i == 1) {
                topicWeight1.setBackgroundResource(R.color.white);
                topicWeight1.setTextColor(getResources().getColor(R.color.theme_color));
                topicWeight1.setVisibility(View.VISIBLE);
            }
            if (i == 2) {
                topicWeight2.setBackgroundResource(R.color.white);
                topicWeight2.setTextColor(getResources().getColor(R.color.theme_color));
                topicWeight2.setVisibility(View.VISIBLE);
            }
        }
        // Push way 1 or 2 selects which of the two labels is visible.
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


        // Show way has three choices; exactly one label is visible for values 1 to 3, none
        // otherwise.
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

        // These labels show whether mastery tracking is off (1) or on (2). Value 2 also shows the
        // mastery figures above.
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
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteExtensionActivity", "method:updateView");

    }

    /**
     * Loads the plan detail for id. On a code-0 response with parseable data it stores the detail
     * and its config, then drives the category request and the view fill. A non-zero code goes to
     * ResponseDeal.
     */
    public void getConfigInfo() {
        LogSaveManager.getInstance().record(4, "/ReciteExtensionActivity", "method:getConfigInfo");
        MonitorTime.start();
        if (getConfigInfo != null) {
            getConfigInfo.cancel();
        }

        if (!MyApplication.getMyApplication().checkIsLogin()) {
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteExtensionActivity", "method:getConfigInfo");
            return;
        }

        // The loading indicator covers the detail request only; the follow-up category request
        // runs without it.
        addLoading();
        getConfigInfo = RestClient.getNewStudyApi().getConfigInfo(id);

        getConfigInfo.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The indicator is removed before any branching, so it goes away on every
                // response, whatever its status or body.
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            reciteConfigDetail = JSON.parseObject(baseResponse.getData(), ReciteConfigDetail.class);
                            if (reciteConfigDetail != null) {
                                // reciteConfig must be assigned before both calls below.
                                // getConfigCategory only enqueues its request, so updateView runs
                                // first and the category grid fills in later.
                                reciteConfig = reciteConfigDetail.getConfigVo();
                                getConfigCategory();
                                updateView();
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Loading is removed before the cancel check, so a call canceled by a newer
                // request still clears the indicator it added.
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteExtensionActivity", "method:getConfigInfo");
    }

    /**
     * Grid adapter over the shared category list, showing each category's name and question count.
     */
    class Adapter extends BaseAdapter {

        List<ReciteConfigCategory> list;

        public Adapter(List<ReciteConfigCategory> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero items, so the grid renders empty instead of failing.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView already carries its Holder in its tag, so lookups happen only
            // when a new item view is inflated.
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ReciteExtensionActivity.this).inflate(R.layout.item_recite_config, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            ReciteConfigCategory category = list.get(position);
            holder.titleTv.setText(category.getCategory());
            holder.countTv.setText(category.getCount() + "题");
            // Every item gets the same white background and theme-colored text with its check mark
            // hidden. Since every style is set on each bind, a recycled view carries no state
            // over.
            holder.contentLayout.setBackgroundResource(R.color.white);
            holder.titleTv.setTextColor(getResources().getColor(R.color.theme_color));
            holder.countTv.setTextColor(getResources().getColor(R.color.theme_color));
            holder.check.setVisibility(View.GONE);
            return convertView;
        }

    }

    /**
     * Caches the four child views of one grid item so getView can rebind without calling
     * findViewById again.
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
     * Registered on every option label in onCreate; it only records the event and the timing, and
     * reads nothing from the clicked view.
     */
    @Override
    public void onClick(View view) {
        LogSaveManager.getInstance().record(4, "/ReciteExtensionActivity", "method:onClick");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteExtensionActivity", "method:onClick");
    }
}
