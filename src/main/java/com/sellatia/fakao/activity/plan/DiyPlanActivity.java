/*
 * Runs a multi-screen wizard that builds a free study plan, where every screen is a new instance
 * of this activity launched for a result with a step number and the plan bean. Step 0 picks an
 * exam type and sets mockType. Step 1 loads daily study durations from the server and sets
 * learnTime, then fetches the course timetable and the remaining plan hours before opening step 2.
 * Steps 2 and up each show one timetable stage, whose courses are toggled in the bean's checkMap
 * within the leftTime budget. The last stage either opens a time screen or requests the generated
 * plan, and a finish flag in the result then closes each earlier step in turn.
 */
package com.sellatia.fakao.activity.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.DiyFreePlanBean;
import com.sellatia.fakao.entry.FreeMainPlan;
import com.sellatia.fakao.entry.PlanCourse;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.util.RoundBackgroundColorSpan;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 定制免费计划的科目选择、课时选择、生成计划
 */
public class DiyPlanActivity extends BaseActivity {
    TitleView titleView;
    TextView title;
    TextView subTitle;
    TextView submit;
    ScrollView scrollView;
    CustomListView listView;
    /**
     * 当前页面 0：选择考试类型，1：选择每日学习时长，>=2：选择第 step-1 个阶段的课程
     */
    int step;
    /**
     * Index picked on the single-choice steps 0 and 1, where -1 means nothing is chosen yet and
     * blocks the submit button. It belongs to each instance, so every step starts unselected.
     */
    int choosePosition = -1;
    /**
     * Exam-type labels for step 0. The click handler maps the two-entry list to mockType 1 and 3,
     * and the one-entry list to mockType 2.
     */
    String[] _examType = Config.getCurrentAppType() == 1 ? new String[]{"客观题", "主观题"} : new String[]{"法硕"};
    /**
     * Daily study durations in minutes, filled by getDayStudyTime on step 1 only; the adapter
     * renders them as whole hours.
     */
    List<Integer> timeList;
    Adapter adapter;
    /**
     * Plan state carried between steps in intent extras; course steps replace it with the bean
     * returned in onActivityResult.
     */
    DiyFreePlanBean diyFreePlanBean;
    /**
     * Pending network calls, held so that a repeated request can cancel the one still in flight.
     */
    Call<BaseResponse> getCourse;
    Call<BaseResponse> createPlan;
    Call<BaseResponse> getTime;
    /**
     * Result intent reused by every setResult call here, so the "data" bean and the "finish" flag
     * are set on the same object.
     */
    Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/DiyPlanActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_plan);
        step = getIntent().getIntExtra("step", 0);
        diyFreePlanBean = (DiyFreePlanBean) getIntent().getSerializableExtra("diyFreePlanBean");
        titleView = findViewById(R.id.title_view);
        title = findViewById(R.id.title);
        subTitle = findViewById(R.id.sub_title);
        submit = findViewById(R.id.submit);
        scrollView = findViewById(R.id.scroll_view);
        listView = findViewById(R.id.list_view);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        timeList = new ArrayList<>();
        // The adapter's count depends on step, so step must be read from the intent before this
        // point.
        listView.setAdapter(adapter = new Adapter());
        // Calls the overridden notifyDataSetChanged, which on course steps also writes the
        // chosen-time counter into the title bar.
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (step) {
                    case 0:
                        choosePosition = position;
                        // With the one-entry list (app type not 1), position 0 gives mockType 2.
                        // With two entries, position 0 gives 1 and position 1 gives 3.
                        if (position == 0) {
                            if (Config.getCurrentAppType() == 1) {
                                diyFreePlanBean.mockType = 1;
                            } else {
                                diyFreePlanBean.mockType = 2;
                            }
                        } else {
                            diyFreePlanBean.mockType = 3;
                        }
                        break;
                    case 1:
                        choosePosition = position;
                        // Stores the duration in minutes; for example, a row shown as 2小时 may hold
                        // 120.
                        diyFreePlanBean.learnTime = timeList.get(position);
                        break;
                    default:
                        // Course steps map to timetable stages by step - 2: step 2 shows stage 0,
                        // step 3 shows stage 1, and so on.
                        PlanCourse course = diyFreePlanBean.timetable.get(step - 2).getChildList().get(position);
                        // Tapping a checked course unchecks it with no budget check. The null test
                        // avoids unboxing a missing Boolean entry.
                        if (diyFreePlanBean.checkMap.get(course.getId()) != null && diyFreePlanBean.checkMap.get(course.getId())) {
                            diyFreePlanBean.checkMap.put(course.getId(), false);
                        } else {
                            // Checking is refused when it would exceed the budget. With leftTime
                            // 100 and 80 already chosen, a 30-hour course gives 110 > 100, so only
                            // a toast is shown.
                            if (diyFreePlanBean.getChosenTime() + course.getTotalTime() > diyFreePlanBean.leftTime) {
                                MyApplication.getMyApplication().toast("选择的课程总时长超过学习时长，请重新选择科目", 0);
                                return;
                            }
                            diyFreePlanBean.checkMap.put(course.getId(), true);
                        }
                        // The updated bean is set as the result after each toggle, so when the
                        // user backs out, the previous course step receives the selection in
                        // onActivityResult.
                        intent.putExtra("data", diyFreePlanBean);
                        setResult(RESULT_OK, intent);
                        break;
                }
                // Redraws the check marks and the chosen-time counter; this is skipped when the
                // budget check returned early.
                adapter.notifyDataSetChanged();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (step) {
                    case 0:
                        if (choosePosition < 0) {
                            MyApplication.getMyApplication().toast("请选择考试类型", 0);
                            return;
                        }
                        // Opens the next step as a new instance of this activity, passing the bean
                        // with its mockType set.
                        startInstanceActivity(DiyPlanActivity.this, step + 1, diyFreePlanBean);
                        break;
                    case 1:
                        if (choosePosition < 0) {
                            MyApplication.getMyApplication().toast("请选择学习时长", 0);
                            return;
                        }
                        // Step 1 does not advance directly; getFreeCourse opens step 2 from its
                        // dialog after the timetable loads.
                        getFreeCourse();
                        break;
                    default:
                        // This is the last stage when step - 1 reaches the stage count. With 3
                        // stages, step 4 shows stage index 2, and 3 <= 3 holds.
                        if (diyFreePlanBean.timetable.size() <= step - 1) {
                            if (diyFreePlanBean.getChosenTime() <= 0) {
                                MyApplication.getMyApplication().toast("请至少选择一个科目", 0);
                                return;
                            }
                            // App type 2 continues to a separate time screen with the bean; other
                            // app types request the plan here.
                            if (Config.getCurrentAppType() == 2) {
                                FashuoPlanTimeActivity.startInstanceActivity(DiyPlanActivity.this, diyFreePlanBean);
                            } else {
                                viewPlan();
                            }
                        } else {
                            startInstanceActivity(DiyPlanActivity.this, step + 1, diyFreePlanBean);
                        }
                        break;
                }
            }
        });

        switch (step) {
            case 0:
                // The entry screen swaps the back arrow for a close icon, but the back listener
                // still calls onBackPressed.
                titleView.back.setImageResource(R.drawable.close_x);
                title.setText("选择考试类型");
                submit.setText("下一步");
                break;
            case 1:
                title.setText("每日预计学习时长?");
                submit.setText("下一步");
                getDayStudyTime();
                // From step 1 on, the scroll view gets weight 1 so it takes the space left in its
                // parent; the cast requires that parent to be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                params.weight = 1;
                scrollView.setLayoutParams(params);
                break;
            default:
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                params1.weight = 1;
                scrollView.setLayoutParams(params1);
                // The title bar's right text becomes a non-clickable label showing the chosen-time
                // counter that notifyDataSetChanged writes.
                titleView.rightText1.setTextColor(getResources().getColor(R.color.gray666));
                titleView.rightText1.setTextSize(12);
                titleView.rightText1.setClickable(false);
                titleView.rightText1.setVisibility(View.VISIBLE);
                PlanCourse bean = diyFreePlanBean.timetable.get(step - 2);
                // Shows the stage name and its 1-based position; step 2 with 3 stages gives the
                // stage name followed by 选择（1/3）.
                title.setText(String.format("%s选择（%s）", bean.getContent(), (step - 1) + "/" + diyFreePlanBean.timetable.size()));
                if (!TextUtils.isEmpty(bean.getNotice())) {
                    subTitle.setText(bean.getNotice());
                    subTitle.setVisibility(View.VISIBLE);
                } else {
                    subTitle.setVisibility(View.GONE);
                }
                // The label reads 选择下一阶段 on every stage but the last. On the last stage it also
                // reads 选择下一阶段 unless the app type is 1, where it reads 生成计划.
                if (diyFreePlanBean.timetable.size() > step - 1 || Config.getCurrentAppType() != 1) {
                    submit.setText("选择下一阶段");
                } else {
                    submit.setText("生成计划");
                }
                break;
        }

        MonitorTime.end("com/sellatia/fakao/activity/plan/DiyPlanActivity", "method:onCreate");
    }

    /**
     * Renders the list for the step this instance shows: exam types, study durations, or the
     * courses of one stage.
     */
    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (step == 0) {
                return _examType.length;
            } else if (step == 1) {
                return timeList.size();
            }
            // Course steps list the children of stage step - 2; getFreeCourse keeps only stages
            // whose child list is non-empty.
            return diyFreePlanBean.timetable.get(step - 2).getChildList().size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; clicks and binding index each step's source list by
            // position instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            // Before each refresh on course steps, rewrites the title-bar counter as
            // 已选时长：chosen/leftTime with only the chosen number in the theme color, e.g.
            // 已选时长：40/100.
            if (step > 1) {
                SpannableString s = new SpannableString(diyFreePlanBean.getChosenTime() + "");
                s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleView.rightText1.setText("已选时长：");
                titleView.rightText1.append(s);
                titleView.rightText1.append("/" + diyFreePlanBean.leftTime);
            }
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(DiyPlanActivity.this).inflate(R.layout.item_diy_free_plan, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Course steps use the multi-select mark check1 plus a subtitle, while steps 0 and 1
            // use the single-select mark check2. doneStudy is reset to GONE on every bind so that
            // a recycled row does not keep it.
            if (step > 1) {
                holder.check1.setVisibility(View.VISIBLE);
                holder.check2.setVisibility(View.GONE);
                holder.subTitle.setVisibility(View.VISIBLE);
                holder.doneStudy.setVisibility(View.GONE);
            } else {
                holder.check2.setVisibility(View.VISIBLE);
                holder.check1.setVisibility(View.GONE);
                holder.subTitle.setVisibility(View.GONE);
                holder.doneStudy.setVisibility(View.GONE);
            }
            switch (step) {
                case 0:
                    holder.title.setText(_examType[position]);
                    break;
                case 1:
                    // Minutes are converted with integer division, so 120 shows 2小时 and 90 shows
                    // 1小时.
                    String s = timeList.get(position) / 60 + "小时";
                    holder.title.setText(s);
                    break;
                default:
                    PlanCourse course = diyFreePlanBean.timetable.get(step - 2).getChildList().get(position);
                    holder.title.setText(course.getContent());
                    // App type 2 appends the course type name after a tab, as a smaller badge with
                    // a rounded background.
                    if (Config.getCurrentAppType() == 2) {
                        SpannableString s1 = new SpannableString(course.getCourseTypeName());
                        s1.setSpan(new RoundBackgroundColorSpan(DiyPlanActivity.this, R.color.white, R.color.orange2e), 0, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        s1.setSpan(new RelativeSizeSpan(0.79f), 0, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.title.append("\t");
                        holder.title.append(s1);
                    }
                    holder.subTitle.setText(String.format("总时长：%s小时", course.getTotalTime()));
                    if (course.getLearned() == 1) {
                        holder.doneStudy.setVisibility(View.VISIBLE);
                    }
                    // check1 reflects checkMap, where a missing entry counts as unchecked.
                    if (diyFreePlanBean.checkMap.get(course.getId()) != null && diyFreePlanBean.checkMap.get(course.getId())) {
                        holder.check1.setImageResource(R.drawable.ic_privacy_s);
                    } else {
                        holder.check1.setImageResource(R.drawable.check_ic_n_big);
                    }
                    break;
            }
            // check2 follows choosePosition; it is hidden on course steps, so this has no visible
            // effect there.
            if (choosePosition == position) {
                holder.check2.setImageResource(R.drawable.ic_privacy_s);
            } else {
                holder.check2.setImageResource(R.drawable.check_ic_n_big);
            }
            return convertView;
        }
    }

    /**
     * Caches a row's child views in the row's tag so that recycled rows skip the findViewById
     * lookups.
     */
    class Holder {
        TextView title;
        TextView subTitle;
        TextView doneStudy;
        ImageView check1;
        ImageView check2;

        Holder(View view) {
            check1 = view.findViewById(R.id.check1);
            check2 = view.findViewById(R.id.check2);
            title = view.findViewById(R.id.title);
            subTitle = view.findViewById(R.id.sub_title);
            doneStudy = view.findViewById(R.id.done_study);
        }
    }

    /**
     * Launches a wizard step for a result with request code 0; the result comes back to the
     * caller's onActivityResult, which does not check the code.
     */
    public static void startInstanceActivity(Activity activity, int step, DiyFreePlanBean plan) {
        LogSaveManager.getInstance().record(4, "/DiyPlanActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(activity, DiyPlanActivity.class);
        intent.putExtra("step", step);
        intent.putExtra("diyFreePlanBean", plan);
        activity.startActivityForResult(intent, 0);
        MonitorTime.end("com/sellatia/fakao/activity/plan/DiyPlanActivity", "method:startInstanceActivity");
    }

    /**
     * Posts the learnTime and mockType chosen on steps 0 and 1 to load the remaining plan hours
     * and the stage timetable. The loading indicator added here is removed in both callbacks.
     */
    public void getFreeCourse() {
        LogSaveManager.getInstance().record(4, "/DiyPlanActivity", "method:getFreeCourse");
        MonitorTime.start();
        addLoading();
        // Cancels an earlier request so that only the latest response updates the bean; the
        // cancelled call's onFailure returns without a toast.
        if (getCourse != null) {
            getCourse.cancel();
        }
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("learnTime", diyFreePlanBean.learnTime);
        object.put("mockType", diyFreePlanBean.mockType);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getCourse = RestClient.getCourseApi().getFreeDiyCourse(requestBody);
        getCourse.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            JSONObject data = JSON.parseObject(body.getData());
                            if (data != null) {
                                // getIntValue yields 0 when leftTime is absent, and the check
                                // below treats 0 as no time available.
                                diyFreePlanBean.leftTime = data.getIntValue("leftTime");

                                JSONArray array = data.getJSONArray("timetable");
                                // The timetable is rebuilt on each load and drops stages without
                                // courses, so every course step has rows to show.
                                diyFreePlanBean.timetable = new ArrayList<>();
                                if (array != null) {
                                    List<PlanCourse> plans = JSON.parseArray(array.toString(), PlanCourse.class);
                                    if (plans != null) {
                                        for (PlanCourse bean : plans) {
                                            if (bean.getChildList() != null && bean.getChildList().size() > 0) {
                                                diyFreePlanBean.timetable.add(bean);
                                            }
                                        }
                                    }
                                }

                                // With no hours left or no usable stage, the user stays on step 1
                                // and sees a toast.
                                if (diyFreePlanBean.leftTime <= 0 || diyFreePlanBean.timetable.size() <= 0) {
                                    MyApplication.getMyApplication().toast("当前时间不能定制免费计划", 0);
                                } else {
                                    // The dialog states how many stages exist and gives leftTime
                                    // in hours as its sub text; its OK button opens step 2.
                                    SpannableStringBuilder builder = new SpannableStringBuilder("我们为你提供了" + diyFreePlanBean.timetable.size());
                                    builder.append("个学习阶段可供选择。根据你选择的学习时间以及实际考试时间，你的计划总时长为");
                                    NormalDialog dialog = new NormalDialog.Builder(DiyPlanActivity.this)
                                            .setContent(builder)
                                            .setSubContentText(diyFreePlanBean.leftTime + "小时")
                                            .setContentBold(false)
                                            .setContentSize(15)
                                            .setOkColor(getResources().getColor(R.color.theme_color))
                                            .setOkText("开始选择科目")
                                            .setOkClick(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    startInstanceActivity(DiyPlanActivity.this, step + 1, diyFreePlanBean);
                                                }
                                            })
                                            .build();
                                    dialog.show();
                                    dialog.content.setGravity(Gravity.LEFT);
                                }
                            }
                        } else {
                            // Non-zero business codes go to the shared response handler; a null
                            // body is ignored.
                            ResponseDeal.dealResponse(body);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getFreeCourse", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // A cancelled call returns without the network-failure toast.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/plan/DiyPlanActivity", "method:getFreeCourse");
    }

    /**
     * Sends the earlier choices plus the bean's getSubArray to build the plan, then opens the plan
     * screen with the result.
     */
    public void viewPlan() {
        LogSaveManager.getInstance().record(4, "/DiyPlanActivity", "method:viewPlan");
        MonitorTime.start();
        addLoading();
        if (createPlan != null) {
            createPlan.cancel();
        }
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("learnTime", diyFreePlanBean.learnTime);
        object.put("mockType", diyFreePlanBean.mockType);
        object.put("subjectArray", diyFreePlanBean.getSubArray());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        createPlan = RestClient.getCourseApi().viewFreePlan(requestBody);
        createPlan.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            FreeMainPlan plan = JSON.parseObject(body.getData(), FreeMainPlan.class);
                            if (plan != null) {
                                // Copies mockType from the bean onto the parsed plan before the
                                // plan screen opens.
                                plan.setMockType(diyFreePlanBean.mockType);
                                FreeMainPlanActivity.startInstanceActivity(DiyPlanActivity.this, diyFreePlanBean, plan);
                                // Setting finish and closing starts a chain: each earlier step
                                // sees the flag in onActivityResult, sets it on its own result and
                                // finishes too, so the whole wizard closes behind the plan screen.
                                intent.putExtra("finish", true);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } else {
                            ResponseDeal.dealResponse(body);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("viewPlan", response.code());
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
        MonitorTime.end("com/sellatia/fakao/activity/plan/DiyPlanActivity", "method:viewPlan");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/DiyPlanActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A RESULT_OK result is expected to carry an intent, as every setResult call in this
            // class provides.
            if (data.getBooleanExtra("finish", false)) {
                intent.putExtra("finish", true);
                setResult(RESULT_OK, intent);
                finish();
            } else if (step > 1) {
                diyFreePlanBean = (DiyFreePlanBean) data.getSerializableExtra("data");
                adapter.notifyDataSetChanged();
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/plan/DiyPlanActivity", "method:onActivityResult");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/DiyPlanActivity", "method:onDestroy");
        MonitorTime.start();
        // Cancels the timetable and plan requests if they are still pending; their onFailure then
        // removes the loading indicator and returns.
        if (getCourse != null) {
            getCourse.cancel();
        }
        if (createPlan != null) {
            createPlan.cancel();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/plan/DiyPlanActivity", "method:onDestroy");
    }

    /**
     * Loads the selectable daily durations for the mockType picked on step 0 and shows them as
     * step 1's list; onCreate calls it on step 1.
     */
    public void getDayStudyTime() {
        LogSaveManager.getInstance().record(4, "/DiyPlanActivity", "method:getDayStudyTime");
        MonitorTime.start();
        addLoading();
        if (getTime != null) {
            getTime.cancel();
        }
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("mockType", diyFreePlanBean.mockType);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getTime = RestClient.getUserApi().getDayStudyTime(requestBody);
        getTime.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            // The list is cleared and refilled in place because the adapter reads
                            // timeList directly.
                            timeList.clear();
                            List<Integer> times = JSON.parseArray(body.getData(), Integer.class); //返回学习时长信息，单位分钟
                            timeList.addAll(times);
                            adapter.notifyDataSetChanged();
                        } else {
                            ResponseDeal.dealResponse(body);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("viewPlan", response.code());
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
        MonitorTime.end("com/sellatia/fakao/activity/plan/DiyPlanActivity", "method:getDayStudyTime");
    }
}
