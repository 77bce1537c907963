/*
 * Lets the user split study time among the course types of a custom free plan, then submits that
 * split to build a plan preview. onCreate reads a DiyFreePlanBean from the intent, totals the
 * hours of checked child courses per course type, sorts the types by hours and derives default
 * whole-number percentages. The Adapter shows one editable row per type and writes each edit back
 * into percentBeanList. Reset restores the defaults from originPercent. Submit validates the
 * entries, turns them into fractions and hands them to viewPlan, which posts them with the plan
 * settings; a successful reply opens FreeMainPlanActivity and finishes this screen with a result
 * flag.
 */
package com.sellatia.fakao.activity.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.DiyFreePlanBean;
import com.sellatia.fakao.entry.FashuoCoursePercentBean;
import com.sellatia.fakao.entry.FreeMainPlan;
import com.sellatia.fakao.entry.PlanCourse;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FashuoPlanTimeActivity extends BaseActivity implements View.OnClickListener{

    TitleView titleView;

    TextView title;
    TextView submit;

    ScrollView scrollView;
    CustomListView listView;
    TextView reset, subTitle;

    /**
     * Plan chosen on the previous screen; onCreate finishes at once when it is absent, so the
     * list, the click handling and the request code read it without checks.
     */
    DiyFreePlanBean diyFreePlanBean;

    /**
     * One entry per course type, sorted by hours, largest first; the adapter rows, reset and
     * submit all index into it, and its percent strings hold the user's current input, which may
     * be empty.
     */
    List<FashuoCoursePercentBean> percentBeanList;

    /**
     * Default rounded percentages keyed by course type name, kept so reset can restore them.
     */
    Map<String, String> originPercent;

    /**
     * Unrounded percentages keyed by course type name; a row's daily minutes come from these, so
     * they do not change when the user edits a percent.
     */
    Map<String, Float> originFloatPercent;

    /**
     * Lower bound per course type that submit checks against; onCreate puts 0 for every type.
     */
    Map<String, Integer> minPercent;


    /**
     * Starts the screen for a result with request code 0; the caller can read the "finish" extra
     * that viewPlan sets on success.
     */
    public static void startInstanceActivity(Activity activity, DiyFreePlanBean diyFreePlanBean)
    {
        LogSaveManager.getInstance().record(4,"/FashuoPlanTimeActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(activity, FashuoPlanTimeActivity.class);
        intent.putExtra("diyFreePlanBean", diyFreePlanBean);
        activity.startActivityForResult(intent, 0);
        MonitorTime.end("com/sellatia/fakao/activity/plan/FashuoPlanTimeActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        LogSaveManager.getInstance().record(4,"/FashuoPlanTimeActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fashuo_plan_time);
        diyFreePlanBean = (DiyFreePlanBean) getIntent().getSerializableExtra("diyFreePlanBean");
        // Without a plan there is nothing to split, so a toast asks the user to pick courses and
        // the screen closes before any view is bound.
        if(diyFreePlanBean == null)
        {
            MyApplication.getMyApplication().toast("请选择课程", Toast.LENGTH_SHORT);
            finish();
            MonitorTime.end("com/sellatia/fakao/activity/plan/FashuoPlanTimeActivity", "method:onCreate");
            return;
        }
        titleView = (TitleView) findViewById(R.id.title_view);
        title = (TextView) findViewById(R.id.title);
        subTitle = (TextView) findViewById(R.id.sub_title);
        submit = (TextView) findViewById(R.id.submit);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        listView = (CustomListView) findViewById(R.id.list_view);
        reset = (TextView) findViewById(R.id.reset);

        titleView.setBackListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        // sum up the selected courses' hours per course type
        Map<String, FashuoCoursePercentBean> allPercentBeanMap = new HashMap<>();
        // Only child courses are counted; a top-level timetable entry without a child list is
        // skipped.
        for (PlanCourse planCourse : diyFreePlanBean.timetable)
        {
            List<PlanCourse> planCourseList = planCourse.getChildList();
            if (planCourseList == null)
            {
                continue;
            }
            for (PlanCourse planCourse1 : planCourseList)
            {
                // The null check must come first because the map value is unboxed to a boolean for
                // the test; a course missing from checkMap would otherwise throw.
                if(diyFreePlanBean.checkMap.get(planCourse1.getId()) != null && diyFreePlanBean.checkMap.get(planCourse1.getId()))
                {
                    // Courses sharing a type name accumulate into one bean: checked courses of 10
                    // and 6 hours under the same type give a total of 16. The type code is
                    // overwritten by each course, so the last one seen wins.
                    FashuoCoursePercentBean fashuoCoursePercentBean = allPercentBeanMap.get(planCourse1.getCourseTypeName());
                    if (fashuoCoursePercentBean == null)
                    {
                        fashuoCoursePercentBean = new FashuoCoursePercentBean();
                    }

                    fashuoCoursePercentBean.setCourseType(planCourse1.getCourseType());
                    fashuoCoursePercentBean.setCourseTypeName(planCourse1.getCourseTypeName());
                    fashuoCoursePercentBean.setTotalTime(fashuoCoursePercentBean.getTotalTime() + planCourse1.getTotalTime());
                    allPercentBeanMap.put(planCourse1.getCourseTypeName(), fashuoCoursePercentBean);
                }
            }
        }

        originPercent = new HashMap<>();
        originFloatPercent = new HashMap<>();
        minPercent = new HashMap<>();
        percentBeanList = new ArrayList<>();

        // Sum of hours across all types, used as the denominator for every percentage below.
        int totalTime = 0;
        for(String key : allPercentBeanMap.keySet())
        {
            FashuoCoursePercentBean coursePercentBean = allPercentBeanMap.get(key);
            totalTime += coursePercentBean.getTotalTime();
            percentBeanList.add(coursePercentBean);
        }

        // Sorts by total hours, largest first (second argument minus first), so the type that
        // absorbs the rounding remainder is the one with the fewest hours.
        Collections.sort(percentBeanList, new Comparator<FashuoCoursePercentBean>()
        {
            @Override
            public int compare(FashuoCoursePercentBean fashuoCoursePercentBean, FashuoCoursePercentBean t1)
            {
                return t1.getTotalTime() - fashuoCoursePercentBean.getTotalTime();
            }
        });

        // the last entry takes the remainder so the rounded percents add up to 100
        int leftTotalPercent = 100;
        for(int i = 0; i< percentBeanList.size(); i++)
        {
            FashuoCoursePercentBean coursePercentBean = percentBeanList.get(i);
            float coursePercent = coursePercentBean.getTotalTime() * 100f / totalTime;
            originFloatPercent.put(coursePercentBean.getCourseTypeName(), coursePercent);
            minPercent.put(coursePercentBean.getCourseTypeName(), 0);

            // Three types of 5 hours each give 33.33 apiece; the first two round to 33 and the
            // last gets 100 - 33 - 33 = 34.
            if(i == percentBeanList.size() - 1)
            {
                coursePercentBean.setPercent(String.valueOf(leftTotalPercent));
                originPercent.put(coursePercentBean.getCourseTypeName(), String.valueOf(leftTotalPercent));
            }else{
                int percent = Math.round(coursePercent);
                leftTotalPercent -= percent;
                coursePercentBean.setPercent(String.valueOf(percent));
                originPercent.put(coursePercentBean.getCourseTypeName(), String.valueOf(percent));
            }
        }

        subTitle.setText(String.format("距离考试还剩%s天", 0));

        // The adapter is created only after the list and originFloatPercent are filled, because
        // getView reads both.
        adapter = new Adapter();
        listView.setAdapter(adapter);

        reset.setOnClickListener(this);
        submit.setOnClickListener(this);
        MonitorTime.end("com/sellatia/fakao/activity/plan/FashuoPlanTimeActivity", "method:onCreate");
    }

    /**
     * Kept as a field so reset can refresh the rows after restoring the defaults.
     */
    Adapter adapter;

    @Override
    public void onClick(View view)
    {
        LogSaveManager.getInstance().record(4,"/FashuoPlanTimeActivity","method:onClick");
        MonitorTime.start();
        switch (view.getId())
        {
            // Puts back the defaults computed in onCreate; the rows are then rebuilt so the
            // percent fields show them again.
            case R.id.reset:
            {
                for(int i = 0; i < percentBeanList.size(); i++)
                {
                    FashuoCoursePercentBean coursePercentBean = percentBeanList.get(i);
                    coursePercentBean.setPercent(originPercent.get(coursePercentBean.getCourseTypeName()));
                }
                adapter.notifyDataSetChanged();
                break;
            }
            // Validation stops at the first problem in list order: an empty field, a zero, or a
            // value below minPercent, each with its own message. Only after every row passes is
            // the total checked.
            case R.id.submit:
            {
                int sumPercent = 0;
                for (int i = 0; i < percentBeanList.size(); i++)
                {
                    FashuoCoursePercentBean coursePercentBean = percentBeanList.get(i);
                    if (TextUtils.isEmpty(coursePercentBean.getPercent()))
                    {
                        MyApplication.getMyApplication().toast("请输入" + coursePercentBean.getCourseTypeName() + "学习时间百分比", Toast.LENGTH_SHORT);
                        MonitorTime.end("com/sellatia/fakao/activity/plan/FashuoPlanTimeActivity", "method:onClick");
                        return;
                    } else
                    {
                        int courseTypePercent = Integer.parseInt(coursePercentBean.getPercent());
                        if (courseTypePercent == 0)
                        {
                            MyApplication.getMyApplication().toast(coursePercentBean.getCourseTypeName() + "学习时间百分比不能为0", Toast.LENGTH_SHORT);
                            MonitorTime.end("com/sellatia/fakao/activity/plan/FashuoPlanTimeActivity", "method:onClick");
                            return;
                        }
                        sumPercent += courseTypePercent;
                        if (courseTypePercent < minPercent.get(coursePercentBean.getCourseTypeName()))
                        {
                            NormalDialog normalDialog = new NormalDialog.Builder(FashuoPlanTimeActivity.this)
                                    .setContent(coursePercentBean.getCourseTypeName() + "时间必须≥" + String.valueOf(minPercent.get(coursePercentBean.getCourseTypeName())) + "%，" +
                                            "才能在考试前学完此课程")
                                    .setOkText("知道了")
                                    .setOkColor(getResources().getColor(R.color.theme_color))
                                    .build();
                            normalDialog.show();
                            MonitorTime.end("com/sellatia/fakao/activity/plan/FashuoPlanTimeActivity", "method:onClick");
                            return;
                        }
                    }
                }
                // The entries must add up to exactly 100. For example, 40, 35 and 20 total 95 and
                // give the "less than" message, while 40, 35 and 30 total 105 and give the
                // "greater than" message.
                if(sumPercent != 100)
                {
                    MyApplication.getMyApplication().toast("您分配的总时间不能" + (sumPercent > 100 ? "大于" : "小于") + "100%", Toast.LENGTH_SHORT);
                    MonitorTime.end("com/sellatia/fakao/activity/plan/FashuoPlanTimeActivity", "method:onClick");
                    return;
                }else{
                    // New beans are sent so the beans behind the list keep their whole-number
                    // strings. Each new bean's percent becomes a fraction: "35" becomes 0.35
                    // before DeviceUtil.getFloatString formats it.
                    List<FashuoCoursePercentBean> coursePercentBeanList = new ArrayList<>();
                    for(int i = 0; i < percentBeanList.size(); i++)
                    {
                        FashuoCoursePercentBean coursePercentBean = new FashuoCoursePercentBean(percentBeanList.get(i));
                        coursePercentBean.setPercent(DeviceUtil.getFloatString(Float.parseFloat(coursePercentBean.getPercent()) / 100, 2, 2));
                        coursePercentBeanList.add(coursePercentBean);
                    }
                    viewPlan(coursePercentBeanList);
                }
                break;
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/plan/FashuoPlanTimeActivity", "method:onClick");
    }

    @Override
    protected void onDestroy()
    {
        LogSaveManager.getInstance().record(4,"/FashuoPlanTimeActivity","method:onDestroy");
        MonitorTime.start();
        // Cancelling the pending request sends the call to onFailure, which returns early for
        // cancelled calls, so nothing opens after this screen is gone.
        if(createPlan != null)
        {
            createPlan.cancel();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/plan/FashuoPlanTimeActivity", "method:onDestroy");
    }

    /**
     * Each getView call inflates a fresh row and ignores the recycled view, so every row gets
     * exactly one TextWatcher, bound to its own bean.
     */
    class Adapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return percentBeanList.size();
        }

        @Override
        public Object getItem(int i)
        {
            return null;
        }

        @Override
        public long getItemId(int i)
        {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            View view1 = LayoutInflater.from(FashuoPlanTimeActivity.this).inflate(R.layout.item_fashuo_time, viewGroup, false);
            TextView name = view1.findViewById(R.id.name);
            TextView time = view1.findViewById(R.id.time);
            TextView percent = view1.findViewById(R.id.percent);

            FashuoCoursePercentBean coursePercentBean = percentBeanList.get(i);
            name.setText(coursePercentBean.getCourseTypeName());
            // Daily minutes are the unrounded share of learnTime, truncated. With learnTime 120
            // and a share of 33.33, 33.33 * 120 / 100 comes out just under 40 in float arithmetic
            // and shows as 39.
            float totalFloat = originFloatPercent.get(coursePercentBean.getCourseTypeName());
            float totalTime = totalFloat * diyFreePlanBean.learnTime / 100;
            time.setText(String.format("总选择课时：%s小时，每日学习时长%s分钟", coursePercentBean.getTotalTime(), (int) totalTime));
            // setText runs before the watcher is attached, so filling the row does not write back
            // into the bean.
            percent.setText(coursePercentBean.getPercent());

            percent.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void afterTextChanged(Editable editable)
                {
                    // Every edit is stored as typed, including a cleared field; submit is where
                    // empty or zero values are caught.
                    coursePercentBean.setPercent(editable.toString());
                }
            });

            return view1;
        }
    }

    /**
     * The pending plan request; viewPlan cancels any previous one before sending, and onDestroy
     * cancels it as well.
     */
    Call<BaseResponse> createPlan;

    public void viewPlan(List<FashuoCoursePercentBean> coursePercentBeanList)
    {
        LogSaveManager.getInstance().record(4,"/FashuoPlanTimeActivity","method:viewPlan");
        MonitorTime.start();
        // The loading indicator is removed in both callbacks, including for cancelled calls.
        addLoading();
        if (createPlan != null)
        {
            createPlan.cancel();
        }

        // The body combines the user id, the plan's learnTime, mockType and subjects, and the
        // fraction list serialised through fastjson.
        JSONObject params = new JSONObject();
        params.put("ruserId", UserRouterService.getUserId());
        params.put("learnTime", diyFreePlanBean.learnTime);
        params.put("mockType", diyFreePlanBean.mockType);
        params.put("subjectArray", diyFreePlanBean.getSubArray());
        params.put("coursePercent", JSON.toJSON(coursePercentBeanList));

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
        createPlan = RestClient.getCourseApi().viewFreePlan(body);
        createPlan.enqueue(new Callback<BaseResponse>()
        {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response)
            {
                removeLoading();
                if (response.isSuccessful())
                {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null)
                    {
                        // Code 0 means success; any other code goes to ResponseDeal. A null parse
                        // result leaves the user on this screen with no message.
                        if (baseResponse.getCode() == 0)
                        {
                            FreeMainPlan freeDailyPlan = JSONObject.parseObject(baseResponse.getData(), FreeMainPlan.class);
                            if (freeDailyPlan != null)
                            {
                                // The parsed plan takes the request's mockType before
                                // FreeMainPlanActivity opens; this screen then returns RESULT_OK
                                // with "finish" set to true and closes.
                                freeDailyPlan.setMockType(diyFreePlanBean.mockType);
                                FreeMainPlanActivity.startInstanceActivity(FashuoPlanTimeActivity.this, diyFreePlanBean, freeDailyPlan);
                                Intent intent = new Intent();
                                intent.putExtra("finish", true);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        } else
                        {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else
                {
                    ResponseDeal.dealHttpResponse("viewPlan", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t)
            {
                removeLoading();
                // A call cancelled by a newer request or by onDestroy is not reported as a network
                // error.
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/plan/FashuoPlanTimeActivity", "method:viewPlan");
    }
}
