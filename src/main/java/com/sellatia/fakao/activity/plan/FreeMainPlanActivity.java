/*
 * Shows a generated free study plan and lets the user confirm it, reset it, or browse it month by
 * month. startInstanceActivity passes the plan settings and the plan as extras. onCreate reads
 * them back, binds the views and calls initView, which fills the summary texts, indexes each plan
 * day by its "yyyy-MM-dd" string and builds one calendar page per month. Confirming posts the plan
 * to createFreePlan, and resetting may first ask checkCanModifyPlan. Both requests are held in
 * fields so that a repeat request or onDestroy can cancel the one in flight.
 */
package com.sellatia.fakao.activity.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.shop.ShopListActivity;
import com.sellatia.fakao.dialog.CreatingPlanDialog;
import com.sellatia.fakao.entry.DiyFreePlanBean;
import com.sellatia.fakao.entry.FreeMainPlan;
import com.sellatia.fakao.fragment.plan.FreePlanCalendarFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.HoveringScrollview;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most methods record their entry with LogSaveManager and bracket their body with MonitorTime
 * start and end calls under the same method tag.
 */
public class FreeMainPlanActivity extends BaseActivity {
    TitleView titleView;
    DiyFreePlanBean diyFreePlanBean;
    View confirmPlan;
    ViewGroup top;
    TextView titleBg;
    HoveringScrollview scrollview;
    FreeMainPlan freeMainPlan;
    TextView name;
    ImageView avatar;
    TextView dateRange, totalHour, learnDay, perHour, currentDate;
    ViewPager pager;
    View resetPlan;

    /**
     * Maps a plan day key such as "yyyy-MM-dd" to that day's name. It is filled in initView, and a
     * later entry for the same day overwrites an earlier one.
     */
    Map<String, String> calendarData;

    /**
     * Both objects travel as Serializable extras under the keys onCreate reads. The caller
     * receives this activity's result under request code 1038, which is what the setResult call in
     * checkModify answers.
     */
    public static void startInstanceActivity(Activity activity, DiyFreePlanBean diyFreePlanBean, FreeMainPlan freeMainPlan) {
        LogSaveManager.getInstance().record(4, "/FreeMainPlanActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(activity, FreeMainPlanActivity.class);
        intent.putExtra("diyFreePlanBean", diyFreePlanBean);
        intent.putExtra("freeMainPlan", freeMainPlan);
        activity.startActivityForResult(intent, 1038);
        MonitorTime.end("com/sellatia/fakao/activity/plan/FreeMainPlanActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/FreeMainPlanActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_main_plan);
        // Both extras are read before initView runs, because initView and every click handler
        // dereference them without null checks.
        diyFreePlanBean = (DiyFreePlanBean) getIntent().getSerializableExtra("diyFreePlanBean");
        freeMainPlan = (FreeMainPlan) getIntent().getSerializableExtra("freeMainPlan");
        titleView = findViewById(R.id.title_view);
        top = findViewById(R.id.top);
        titleBg = findViewById(R.id.title_bg);
        scrollview = findViewById(R.id.scroll_view);
        resetPlan = findViewById(R.id.reset_plan);
        confirmPlan = findViewById(R.id.confirm_plan);
        name = findViewById(R.id.name);
        avatar = findViewById(R.id.avatar);
        dateRange = findViewById(R.id.date_range);
        totalHour = findViewById(R.id.total_hour);
        pager = findViewById(R.id.pager);
        currentDate = findViewById(R.id.current_date);
        learnDay = findViewById(R.id.learn_day);
        perHour = findViewById(R.id.per_hour);

        // From API 23 the content draws under a transparent status bar. The title is pushed down
        // by the status bar height, and the header is pushed below both the title and the status
        // bar. titleBg is sized to cover exactly the status bar plus the title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarFullTransparent(true);
            titleView.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
            int titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height) + DeviceUtil.getStatusHeight(this);
            top.setPadding(0, titleHeight + DeviceUtil.dp2px(this, 20), 0, DeviceUtil.dp2px(this, 60));
            titleBg.setHeight(titleHeight);
        }

        // Fades the title background in as the content scrolls. Alpha is 0 at offset 0, rises
        // linearly, and stays at 1 past the 48dp threshold. For example, if the threshold comes to
        // 144 px, a scroll of 72 gives alpha 72 / 144 = 0.5.
        scrollview.setOnScrollListener(new HoveringScrollview.OnCustomserScrollListener() {
            @Override
            public void onMyScroll(int l) {
                int threshold = DeviceUtil.dp2px(FreeMainPlanActivity.this, 48);
                // Math.abs can't be negative, so this branch is taken only when l is exactly 0.
                if (Math.abs(l) <= 0) {
                    titleBg.setAlpha(0f);
                } else if (Math.abs(l) < threshold) {
                    titleBg.setAlpha((float) Math.abs(l) / threshold);
                } else {
                    titleBg.setAlpha(1f);
                }
            }
        });

        initView();
        MonitorTime.end("com/sellatia/fakao/activity/plan/FreeMainPlanActivity", "method:onCreate");
    }

    /**
     * Holds the calendar pager height computed in initView.
     */
    int cellHeight;

    CreatingPlanDialog dialog;
    /**
     * Holds the in-flight create request so that a new attempt or onDestroy can cancel it.
     */
    Call<BaseResponse> createPlan;

    /**
     * Shows the creating dialog first, then sends the plan. On server code 0 the dialog is told it
     * may go on with setCanGoOn. Its onTimeUp listener then dismisses it and shows a notice whose
     * OK button finishes the activity. Any error path dismisses the dialog instead, so the notice
     * never appears.
     */
    public void createPlan() {
        LogSaveManager.getInstance().record(4, "/FreeMainPlanActivity", "method:createPlan");
        MonitorTime.start();
        dialog = new CreatingPlanDialog(this, new CreatingPlanDialog.OnTimeUpListener() {
            @Override
            public void onTimeUp() {
                dialog.dismiss();
                new NormalDialog.Builder(FreeMainPlanActivity.this).setContent("你的免费计划已经生成，我们将在明天开始给你安排学习计划")
                        .setOkText("知道了")
                        .setOkColor(getResources().getColor(R.color.theme_color))
                        .setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).build().show();
            }
        });
        dialog.show();

        // A previous request still running is cancelled before the field is replaced. Its
        // onFailure then sees isCanceled and returns without touching the dialog.
        if (createPlan != null) {
            createPlan.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("learnTime", diyFreePlanBean.learnTime);
        jsonObject.put("mockType", diyFreePlanBean.mockType);
        // learnTime, mockType and the subject array come from the settings bean, and the user id
        // comes from the router service.
        jsonObject.put("subjectArray", diyFreePlanBean.getSubArray());
        // coursePercent is added only when the app type is 2. It is converted with JSON.toJSON so
        // that it nests as JSON instead of being written as a string.
        if (Config.getCurrentAppType() == 2) {
            jsonObject.put("coursePercent", JSON.toJSON(freeMainPlan.getCoursePercent()));
        }
        // This local named JSON shadows the fastjson JSON class for the rest of the method, so
        // JSON.toJSON is usable only above this line.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toJSONString());
        createPlan = RestClient.getCourseApi().createFreePlan(body);
        createPlan.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse brs = response.body();
                    if (brs != null) {
                        if (brs.getCode() == 0) {
                            // The dialog is rebuilt on every call, so this null check only guards
                            // the field before the first call.
                            if (dialog != null) {
                                dialog.setCanGoOn(true);
                            }
                        } else {
                            // A non-zero code is handed to ResponseDeal, and the dialog is
                            // dismissed without the success notice.
                            ResponseDeal.dealResponse(brs);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ResponseDeal.dealHttpResponse("viewPlan", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled calls, from a newer attempt or from onDestroy, return silently so that
                // no toast or dismiss happens on a replaced or destroyed screen.
                if (call.isCanceled()) {
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/plan/FreeMainPlanActivity", "method:createPlan");
    }

    /**
     * Formats the calendar's day as "yyyy-MM-dd" and looks up that day's array. It returns null
     * for a day with no plan entry, and it relies on initView having created calendarArrayData.
     */
    public String[] getCellArray(Calendar calendar) {
        LogSaveManager.getInstance().record(4, "/FreeMainPlanActivity", "method:getCellArray");
        MonitorTime.start();
        String needData = DateUtil.getDateString(calendar.getTimeInMillis(), "yyyy-MM-dd");
        return calendarArrayData.get(needData);
    }

    /**
     * Same lookup as getCellArray but returns the day's name from calendarData, which is null for
     * days outside the plan.
     */
    public String getCellName(Calendar calendar) {
        LogSaveManager.getInstance().record(4, "/FreeMainPlanActivity", "method:getCellName");
        MonitorTime.start();
        String needData = DateUtil.getDateString(calendar.getTimeInMillis(), "yyyy-MM-dd");
        return calendarData.get(needData);
    }

    List<Fragment> fragmentList;
    /**
     * Maps a plan day key to its array, filled alongside calendarData in initView.
     */
    Map<String, String[]> calendarArrayData;

    private void initView() {
        LogSaveManager.getInstance().record(4, "/FreeMainPlanActivity", "method:initView");
        MonitorTime.start();
        titleView.setTitle("定制计划");
        titleView.title.setTextColor(getResources().getColor(R.color.white));
        // A leftTime of 0 or less shows a white back arrow and hides the confirm button. Otherwise
        // the back arrow is not set, confirm is shown, and onBackPressed also ignores back
        // presses.
        if (diyFreePlanBean.leftTime <= 0) {
            titleView.setBackListener(R.drawable.ic_back_white, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            confirmPlan.setVisibility(View.GONE);
        } else {
            confirmPlan.setVisibility(View.VISIBLE);
        }
        name.setText(UserRouterService.getUserName());
        Glide.with(this).load(UserRouterService.getUserAvatar()).apply(GlideOption.getAvatarOpt()).into(avatar);
        learnDay.setText(String.format("%s", freeMainPlan.getPlanTotalDay()));
        // The learn time from the plan is divided by 60 before display.
        perHour.setText(String.format("%s", freeMainPlan.getLearnTime() / 60));
        // Start and end times arrive as "yyyy-MM-dd HH:mm:ss" and are shown as "yyyy.M.d", so a
        // month of 03 appears as 3.
        dateRange.setText(String.format("计划日期：%s-%s", DateUtil.getDateString(freeMainPlan.getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy.M.d"), DateUtil.getDateString(freeMainPlan.getEndTime(), "yyyy-MM-dd HH:mm:ss", "yyyy.M.d")));
        totalHour.setText(String.format("%s", freeMainPlan.getPlanTotalTime()));
        // 日历高度按屏幕宽度计算
        ViewGroup.LayoutParams calendarParams = pager.getLayoutParams();
        // The multiply comes before the integer divide to keep precision. With a screen 1080 px
        // wide and 50dp at 150 px, (1080 - 150) * 10 / 11 = 9300 / 11 = 845 px. The same value is
        // stored in cellHeight.
        calendarParams.height = cellHeight = (DeviceUtil.getScreenWidth(this) - DeviceUtil.dp2px(this, 50)) * 10 / 11;
        pager.setLayoutParams(calendarParams);

        calendarData = new HashMap<>();
        calendarArrayData = new HashMap<>();
        // With no subject detail, the maps stay empty, no pages are built and adapter stays null,
        // which the month buttons check for.
        if (freeMainPlan.getSubjectDetail() != null && freeMainPlan.getSubjectDetail().size() > 0) {
            for (FreeMainPlan.SubjectDetailBean reqDataBean : freeMainPlan.getSubjectDetail()) {
                calendarData.put(reqDataBean.getDay(), reqDataBean.getName());
                calendarArrayData.put(reqDataBean.getDay(), reqDataBean.getArray());
            }
            // The month span is taken from the first and last entries of the list, so the list
            // order decides which months get pages.
            String startY = DateUtil.getDateString(freeMainPlan.getSubjectDetail().get(0).getDay(), "yyyy-MM-dd", "yyyy");
            String startM = DateUtil.getDateString(freeMainPlan.getSubjectDetail().get(0).getDay(), "yyyy-MM-dd", "M");
            String stopY = DateUtil.getDateString(freeMainPlan.getSubjectDetail().get(freeMainPlan.getSubjectDetail().size() - 1).getDay(), "yyyy-MM-dd", "yyyy");
            String stopM = DateUtil.getDateString(freeMainPlan.getSubjectDetail().get(freeMainPlan.getSubjectDetail().size() - 1).getDay(), "yyyy-MM-dd", "M");
            // Year and month are parsed back to ints for the month count, which sets how many
            // calendar pages are built. Each page gets only its index i.
            int monthCount = DateUtil.betweenMonthByTwoCalendar(Integer.parseInt(startY), Integer.parseInt(startM), Integer.parseInt(stopY), Integer.parseInt(stopM));
            // The header starts on the first plan month and is then updated by onPageSelected.
            currentDate.setText(String.format("%s年%s月", startY, startM));
            fragmentList = new ArrayList<>();
            for (int i = 0; i < monthCount; i++) {
                fragmentList.add(FreePlanCalendarFragment.getFragment(i));
            }
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Each page is cast back to FreePlanCalendarFragment, which holds because the
                    // list is built only from getFragment. The header shows that page's first
                    // calendar day as "yyyy年M月".
                    FreePlanCalendarFragment freePlanCalendarFragment = (FreePlanCalendarFragment) fragmentList.get(position);
                    final Calendar firstCalendar = freePlanCalendarFragment.getFirstCalendar();
                    currentDate.setText(DateUtil.getDateString(firstCalendar.getTimeInMillis(), "yyyy年M月"));
                }
            });
            adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
            pager.setAdapter(adapter);
        }
        MonitorTime.end("com/sellatia/fakao/activity/plan/FreeMainPlanActivity", "method:initView");

    }

    /**
     * Null until initView finds subject detail and sets a pager adapter.
     */
    ViewPagerAdapter adapter;

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4, "/FreeMainPlanActivity", "method:onBackPressed");
        MonitorTime.start();
        if (diyFreePlanBean.leftTime <= 0) {
            super.onBackPressed();
        }
        MonitorTime.end("com/sellatia/fakao/activity/plan/FreeMainPlanActivity", "method:onBackPressed");
    }

    /**
     * Holds the in-flight check request so a repeat tap or onDestroy can cancel it.
     */
    Call<BaseResponse> checkModify;

    /**
     * Asks the server whether the plan may be reset. A loading view is added first and removed in
     * both callbacks. Only a code 0 response with canResetPlan equal to 1 offers the reset dialog.
     * Code 0 otherwise toasts that the plan can't be changed now, 99999 goes to ResponseDeal, and
     * any other code toasts the server message.
     */
    public void checkModify() {
        LogSaveManager.getInstance().record(4, "/FreeMainPlanActivity", "method:checkModify");
        MonitorTime.start();
        addLoading();
        if (checkModify != null) {
            checkModify.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, jsonObject.toJSONString());
        checkModify = RestClient.getCourseApi().checkCanModifyPlan(body);
        checkModify.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse brs = response.body();
                    if (brs != null) {
                        if (brs.getCode() == 0) {
                            JSONObject jsonObject = JSON.parseObject(brs.getData());
                            if (jsonObject != null && jsonObject.getIntValue("canResetPlan") == 1) {
                                // The interval shown in the dialog is 7 days for app type 2 and 15
                                // days otherwise.
                                int period = (Config.getCurrentAppType() == 2) ? 7 : 15;
                                new NormalDialog.Builder(FreeMainPlanActivity.this).setContent("修改计划间隔为" + period + "天，" + period + "天内只能修改一次计划。是否修改计划？")
                                        .setOkText("是")
                                        .setCancelText("否")
                                        .setCancelColor(getResources().getColor(R.color.theme_color))
                                        .setOkColor(getResources().getColor(R.color.theme_color))
                                        .setOkClick(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                DiyPlanActivity.startInstanceActivity(FreeMainPlanActivity.this, 0, new DiyFreePlanBean());
                                                // RESULT_OK is set before finish so that the
                                                // activity that started this one with request code
                                                // 1038 learns the plan is being redone.
                                                setResult(Activity.RESULT_OK);
                                                finish();
                                            }
                                        }).build().show();
                            } else {
                                MyApplication.getMyApplication().toast("当前不能修改计划", Toast.LENGTH_SHORT);
                            }
                        } else if (brs.getCode() == 99999) {
                            ResponseDeal.dealResponse(brs);
                        } else {
                            MyApplication.getMyApplication().toast(brs.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("checkModify", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // removeLoading runs before the cancel check, so even a cancelled call clears the
                // loading view.
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/plan/FreeMainPlanActivity", "method:checkModify");
    }

    /**
     * Click handler shared by the reset, month navigation, pay and confirm views.
     */
    public void onFreeMainPlanClick(View v) {
        LogSaveManager.getInstance().record(4, "/FreeMainPlanActivity", "method:onFreeMainPlanClick");
        MonitorTime.start();
        switch (v.getId()) {
            case R.id.reset_plan:
                // With leftTime above 0 the reset opens DiyPlanActivity directly, without the
                // server check and without setting a result. Otherwise checkModify decides.
                if (diyFreePlanBean.leftTime > 0) {
                    DiyPlanActivity.startInstanceActivity(FreeMainPlanActivity.this, 0, new DiyFreePlanBean());
                    finish();
                } else {
                    checkModify();
                }
                break;
            case R.id.next_month:
                // Page moves are bounded to 0 through count minus 1. Both buttons do nothing when
                // no adapter was set.
                if (adapter != null && pager.getCurrentItem()< adapter.getCount() - 1) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
                break;
            case R.id.fore_month:
                if (adapter != null &&pager.getCurrentItem() > 0) {
                    pager.setCurrentItem(pager.getCurrentItem() - 1);
                }
                break;
            case R.id.pay_now:
                ShopListActivity.startInstanceActivity(this, ShopListActivity.idVip);
                break;
            case R.id.confirm_plan:
                // Blocks taps on confirm for 1000 ms so a quick double tap can't open two dialogs
                // or send two create requests. The posted runnable re-enables it.
                confirmPlan.setClickable(false);
                confirmPlan.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (confirmPlan != null) {
                            confirmPlan.setClickable(true);
                        }
                    }
                }, 1000);
                // App type 2 first shows a red confirmation that the plan can be changed only
                // after 7 days, and createPlan runs only on OK. Other app types create the plan at
                // once.
                if (Config.getCurrentAppType() == 2) {
                    SpannableString spannableStringContent = new SpannableString("计划生成后，7天才可修改");
                    spannableStringContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red3e)), 0, spannableStringContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    new NormalDialog.Builder(this).setContent(spannableStringContent)
                            .setCancelText("取消")
                            .setOkText("确定")
                            .setOkColor(getResources().getColor(R.color.theme_color))
                            .setOkClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    createPlan();
                                }
                            }).build().show();
                } else {
                    createPlan();
                }
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/plan/FreeMainPlanActivity", "method:onFreeMainPlanClick");
    }

    /**
     * Returns the first plan day's "yyyy-MM-dd" key, or null when the plan has no subject detail.
     */
    public String getFirstDate() {
        LogSaveManager.getInstance().record(4, "/FreeMainPlanActivity", "method:getFirstDate");
        MonitorTime.start();
        if (freeMainPlan.getSubjectDetail() != null && freeMainPlan.getSubjectDetail().size() > 0) {
            return freeMainPlan.getSubjectDetail().get(0).getDay();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/FreeMainPlanActivity", "method:onDestroy");
        MonitorTime.start();
        // Both requests are cancelled before the activity is torn down. Their callbacks then take
        // the isCanceled path and return early. The one exception is checkModify, which still
        // calls removeLoading first.
        if (createPlan != null) {
            createPlan.cancel();
        }
        if (checkModify != null) {
            checkModify.cancel();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/plan/FreeMainPlanActivity", "method:onDestroy");
    }
}
