/*
 * Shows one day of a study plan, fetched from the server, as a single list with three sections in
 * this order: course cards, mock exams, then "dm" sale items. getDayPlan posts the day and splits
 * the reply's "courseMockList" into cards and mocks, giving each card a study status. It then
 * hands off to refreshView, which rebuilds the day tabs and the month drop-down from the reply's
 * dates. Choosing a tab or a month, returning to the screen, or confirming a card all request a
 * day again. Every step reads and rewrites the same lists and calendar fields, so the adapter's
 * positions depend on getDayPlan filling them in a fixed order.
 */
package com.sellatia.fakao.activity.plan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.mock.MockPaperHistoryActivity;
import com.sellatia.fakao.dialog.MockPaperChooseDialog;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.DailyFreePlanCourse;
import com.sellatia.fakao.entry.DiyFreePlanBean;
import com.sellatia.fakao.entry.FreeMainPlan;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.util.RoundBackgroundColorSpan;
import com.sellatia.widget.dialog.NormalDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FreeDailyPlanActivity extends BaseActivity implements View.OnClickListener {

    TitleView titleView;
    TextView menu;
    View menuBg;
    ListView listView;
    CommonTabLayout tabLayout;
    EmptyRecyclerView recyclerView;
    EmptyView emptyView;

    /**
     * Cards of the shown day in display order; a card's index here equals its adapter position
     * because cards are added to objectList in the same order and come first.
     */
    List<Card> cardList;
    /**
     * Cards first, then mock exams; its size marks where the dm section of the adapter begins.
     */
    List<Object> objectList;
    /**
     * Sale items shown after every card and mock; rebuilt on each successful day reply.
     */
    List<DailyFreePlanCourse.Dm> dmList;

    /**
     * Maps the adapter position of each course's first card to that course, so a lookup hit means
     * "this card starts a course". Example: a course with three cards followed by a second course
     * gives keys 0 and 3.
     */
    SparseArray<Course> courseSparseArray=new SparseArray<>();

    Adapter adapter;
    DailyFreePlanCourse dailyFreePlanCourse;
    /**
     * The three calls are kept in fields so a newer request or onDestroy can cancel them.
     */
    Call<BaseResponse> viewPlan;
    Call<BaseResponse> getDayPlan;
    Call<BaseResponse> unlockCard;

    MonthAdapter monthAdapter;
    /**
     * One Calendar per month from the plan's first month to the month of lastDay, each set to day
     * 1; backs the month drop-down.
     */
    List<Calendar> monthList;

    /**
     * firstDay and lastDay come from the reply's timetable first day and current day;
     * currentCalendar is the day being shown and stays null until the first reply is parsed.
     */
    Calendar firstDay;
    Calendar lastDay;
    Calendar currentCalendar;

    /**
     * Same mock exams as the mock part of objectList, in the same order, so the adapter can index
     * it by position minus the card count.
     */
    List<MokaoBean> mokaoBeanList;
    AutoCreateNet autoCreateNet;
    ShopTools shopTools;

    /**
     * Builds one tab per selectable day of currentCalendar's month, clamped to start no earlier
     * than firstDay. It then selects the tab of the current day and wires tab clicks to day
     * requests. Relies on refreshView having set firstDay, lastDay and currentCalendar first.
     */
    private void generateTab() {
        LogSaveManager.getInstance().record(4,"/FreeDailyPlanActivity","method:generateTab");
        MonitorTime.start();
        Calendar tmp = Calendar.getInstance();
        tmp.setTime(currentCalendar.getTime());
        tmp.set(Calendar.DAY_OF_MONTH, 1);
        // Example: firstDay on the 10th of this month makes the month's 1st fall before it, so
        // tabs start at day 10; when firstDay is in an earlier month, they start at day 1.
        final int firstPos = tmp.before(firstDay) ? firstDay.get(Calendar.DAY_OF_MONTH) : 1;

        // Moving to the 1st of the next month and stepping back one day of the year lands on the
        // last day of the current month, e.g. the 1st of April becomes the 31st of March.
        tmp.set(Calendar.MONTH, tmp.get(Calendar.MONTH) + 1);
        tmp.set(Calendar.DAY_OF_YEAR, tmp.get(Calendar.DAY_OF_YEAR) - 1);

        // When the month ends after lastDay, the tabs stop at today's day of month from the device
        // clock rather than lastDay's; otherwise they run to the month's last day.
        int lastPos = tmp.after(lastDay) ? Calendar.getInstance().get(Calendar.DAY_OF_MONTH) : tmp.get(Calendar.DAY_OF_MONTH);
        ArrayList<CustomTabEntity> pageList = new ArrayList<>();
        for (int i = firstPos; i <= lastPos; i++) {
            final int finalI = i;
            pageList.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return finalI + "日";
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }

        if (pageList.size() > 0) {
            // The listener is detached while the tabs are rebuilt and reattached below with the
            // new firstPos.
            tabLayout.setOnTabSelectListener(null);
            if (tabLayout.getTabCount() > 0) {
                tabLayout.setCurrentTab(0);
            }

            tabLayout.setTabData(pageList);

            // Tab index of the shown day, e.g. the 15th with tabs starting at the 10th gives index
            // 5. Index 0 is not posted; the post is delayed 100 ms.
            final int position = currentCalendar.get(Calendar.DAY_OF_MONTH) - firstPos;
            if (tabLayout.getCurrentTab() != position && position < tabLayout.getTabCount() && position > 0) {
                tabLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabLayout.setCurrentTab(position);
                    }
                }, 100);
            }

            final int firstDate=firstPos;
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // Tab index back to a day: with tabs starting at the 10th, tab 3 is the 13th.
                    // The tabs stay as they are, so isGenerate is false.
                    currentCalendar.set(Calendar.DAY_OF_MONTH, firstDate + position);
                    getDayPlan(DateUtil.getDateString(currentCalendar.getTimeInMillis(), "yyyy-MM-dd"), false);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
        } else {
            // No selectable day in this month, so the tab strip is emptied.
            tabLayout.removeAllViews();
        }
        MonitorTime.end("com/sellatia/fakao/activity/plan/FreeDailyPlanActivity","method:generateTab");
    }

    /**
     * Redraws the list and, when the reply carries all three date strings, copies them into the
     * calendar fields. It optionally rebuilds the tabs and then rebuilds the month list. A date
     * string that fails to parse stops the remaining steps, leaving the tabs and months as they
     * were.
     */
    private void refreshView(boolean isGenerate) {
        LogSaveManager.getInstance().record(4,"/FreeDailyPlanActivity","method:refreshView");
        MonitorTime.start();
        adapter.notifyDataSetChanged();
        // Returns the list to its top after each new day is loaded.
        recyclerView.scrollTo(0, 0);
        if (dailyFreePlanCourse != null && !TextUtils.isEmpty(dailyFreePlanCourse.getQueryDay()) && !TextUtils.isEmpty(dailyFreePlanCourse.getCurDay()) && !TextUtils.isEmpty(dailyFreePlanCourse.getTimetableFirstday())) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            try {
                firstDay.setTime(dateFormat.parse(dailyFreePlanCourse.getTimetableFirstday()));

                Date date = dateFormat.parse(dailyFreePlanCourse.getQueryDay());
                // The drop-down label shows the queried day's month number followed by "月".
                menu.setText(DateUtil.getDateString(date.getTime(), "M月"));

                // The first reply creates currentCalendar; from then on onResume can reload the
                // shown day.
                if (currentCalendar == null) {
                    currentCalendar = Calendar.getInstance();
                }

                currentCalendar.setTime(date);

                date = dateFormat.parse(dailyFreePlanCourse.getCurDay());
                lastDay.setTime(date);

                // Tabs are built only after firstDay, currentCalendar and lastDay hold the new
                // dates, because generateTab reads all three.
                if (isGenerate) {
                    generateTab();
                }

                monthList.clear();

                // Both ends are moved to day 1 so the month count below depends only on year and
                // month.
                Calendar fCalendar = Calendar.getInstance();
                Calendar lCalendar = Calendar.getInstance();
                fCalendar.setTime(firstDay.getTime());
                fCalendar.set(Calendar.DAY_OF_MONTH, 1);
                lCalendar.setTime(lastDay.getTime());
                lCalendar.set(Calendar.DAY_OF_MONTH, 1);

                monthList.add(fCalendar);
                int yearDel = lCalendar.get(Calendar.YEAR) - fCalendar.get(Calendar.YEAR);
                int monthDel = lCalendar.get(Calendar.MONTH) - fCalendar.get(Calendar.MONTH);
                // Example: first month November, last month February of the next year gives
                // yearDel 1, monthDel 1 - 10 = -9, all 3. The list then holds November, December,
                // January and February.
                int all = yearDel * 12 + monthDel;

                if (all > 0) {
                    for (int i = 0; i < all; i++) {
                        Calendar tmp = Calendar.getInstance();
                        tmp.setTime(fCalendar.getTime());
                        // A month value past 11 rolls into the next year because Calendar is
                        // lenient by default, so month 12 becomes January of the next year.
                        tmp.set(Calendar.MONTH, fCalendar.get(Calendar.MONTH) + i + 1);
                        monthList.add(tmp);
                    }
                }
                monthAdapter.notifyDataSetChanged();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            MonitorTime.end("com/sellatia/fakao/activity/plan/FreeDailyPlanActivity","method:refreshView");
        }else{
            MonitorTime.end("com/sellatia/fakao/activity/plan/FreeDailyPlanActivity","method:refreshView");
        }
    }

    public static void startInstanceActivity(Context context){
        LogSaveManager.getInstance().record(4,"/FreeDailyPlanActivity","method:startInstanceActivity");
        MonitorTime.start();
        context.startActivity(new Intent(context, FreeDailyPlanActivity.class));
        MonitorTime.end("com/sellatia/fakao/activity/plan/FreeDailyPlanActivity","method:startInstanceActivity");
    }

    /**
     * Requests the plan of one day and, on a code-0 reply, rebuilds every list the adapter reads
     * before calling refreshView. isGenerate is passed through to decide whether the day tabs are
     * rebuilt.
     */
    public void getDayPlan(String day, final boolean isGenerate) {
        LogSaveManager.getInstance().record(4,"/FreeDailyPlanActivity","method:getDayPlan");
        MonitorTime.start();
        addLoading();
        // The getDayPlan call is cancelled before a new day is requested, so a slow earlier
        // reply cannot overwrite a newer day. viewPlan() uses its own field and leaves it alone.
        if (getDayPlan != null) {
            getDayPlan.cancel();
        }

        emptyView.setLoading();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        // With a null day, as on first open, the request carries only the user id.
        if (day != null) {
            jsonObject.put("day", day);
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        getDayPlan = RestClient.getCourseApi().getDayPlan(requestBody);
        getDayPlan.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                // The empty view leaves its loading state on any reply, successful or not.
                emptyView.setEmpty();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // All lists and the course map are cleared together so adapter
                            // positions never mix two days.
                            dmList.clear();
                            cardList.clear();
                            objectList.clear();
                            List<MokaoBean> courseMockList = new ArrayList<>();
                            courseSparseArray.clear();
                            dailyFreePlanCourse = JSON.parseObject(baseResponse.getData(), DailyFreePlanCourse.class);
                            if (dailyFreePlanCourse != null) {
                                // The raw array is read again so each entry can be parsed as
                                // either a Course or a MokaoBean according to its planType.
                                JSONArray array = JSON.parseObject(baseResponse.getData()).getJSONArray("courseMockList");
                                if (array != null) {
                                    List<MokaoBean> mokaoBeans=new ArrayList<MokaoBean>();
                                    List<Course> courseList=new ArrayList<>();
                                    // Adapter position of the next card to be added; each course
                                    // is keyed in courseSparseArray by this value.
                                    int position = 0;
                                    // Marks that the next locked VIP card may still become the one
                                    // being studied. Starts true only when the day allows
                                    // learning, and turns false at the first course with an
                                    // earlier plan or the first card it promotes.
                                    boolean isTopLearn = dailyFreePlanCourse.getIsAllowLearnDay() == 1;
                                    for (int i = 0; i < array.size(); i++) {
                                        JSONObject courseMockObj = array.getJSONObject(i);
                                        if (courseMockObj != null) {
                                            // planType 1 entries are courses with cards; every
                                            // other entry is kept as a mock exam.
                                            if (courseMockObj.getIntValue("planType") == 1) {
                                                Course course = JSON.parseObject(courseMockObj.toJSONString(), Course.class);
                                                courseList.add(course);

                                                if (isTopLearn && course.isHasBeforePlan()) {
                                                    isTopLearn = false;
                                                }

                                                //插入卡片位置
                                                courseSparseArray.put(position, course);
                                                if (course != null) {
                                                    // every card of a course points at the course's first position
                                                    int cardPosition = position;
                                                    for (Card card : course.getCardList()) {
                                                        cardPosition++;
                                                        // Example: a course starting at position 4 with
                                                        // three cards sets tempPosition 4 on each, and
                                                        // position becomes 7 for the next course.
                                                        card.setTempPosition(position);
                                                        card.setCourseId(course.getId());
                                                        //vip 和 免费区分
                                                        card.setNeedVip(course.getVipRequired() == 2);
                                                        // VIP course: a card with isLock other than 2 is
                                                        // locked, except the first such card while
                                                        // isTopLearn holds, which becomes studying. An
                                                        // isLock 2 card is done when useTime is above 0,
                                                        // otherwise unStudy.
                                                        if (course.getVipRequired() == 2) {
                                                            //vip
                                                            if (card.getIsLock() != 2) {
                                                                if (isTopLearn) {
                                                                    card.setStatus(Card.studying);
                                                                    isTopLearn = false;
                                                                } else {
                                                                    card.setStatus(Card.locked);
                                                                }
                                                            } else {
                                                                if (card.getUseTime() > 0) {
                                                                    card.setStatus(Card.doneStudy);
                                                                } else {
                                                                    card.setStatus(Card.unStudy);
                                                                }
                                                            }
                                                        } else {
                                                            // Free course: a learned card is done; an unlearned
                                                            // one is studying only when the day allows learning
                                                            // and its course has no earlier plan, otherwise
                                                            // locked.
                                                            if (card.getIsLearn() == 1) {
                                                                card.setStatus(Card.doneStudy);
                                                            } else {
                                                                //免费区域
                                                                if (dailyFreePlanCourse.getIsAllowLearnDay() == 1 && !course.isHasBeforePlan()) {
                                                                    card.setStatus(Card.studying);
                                                                } else {
                                                                    card.setStatus(Card.locked);
                                                                }
                                                            }
                                                        }
                                                        cardList.add(card);
                                                        objectList.add(card);
                                                    }
                                                    position = cardPosition;
                                                }
                                            } else {
                                                MokaoBean mokaoBean=JSON.parseObject(courseMockObj.toJSONString(), MokaoBean.class);
                                                courseMockList.add(mokaoBean);
                                                mokaoBeans.add(mokaoBean);
                                            }
                                        }
                                    }

                                    // Mocks go after every card, which is what lets the adapter
                                    // use cardList indexes for card rows.
                                    objectList.addAll(courseMockList);
                                    dailyFreePlanCourse.setCourseList(courseList);
                                    dailyFreePlanCourse.setMokaoBeanList(mokaoBeans);
                                }
                                dmList.addAll(dailyFreePlanCourse.getDmCourseList());
                                mokaoBeanList.clear();
                                // mokaoBeanList is refilled from the parsed plan so it matches the
                                // mocks placed in objectList.
                                mokaoBeanList.addAll(dailyFreePlanCourse.getMokaoBeanList());
                                refreshView(isGenerate);
                            }

                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getDayPlan", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call means a newer request replaced it, so no error toast is shown.
                if (call.isCanceled()) {
                    return;
                }
                emptyView.setEmpty();
                removeLoading();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/plan/FreeDailyPlanActivity","method:getDayPlan");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4,"/FreeDailyPlanActivity","method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen when the started screen reports RESULT_OK for this request code;
        // other results go only to super.
        if (resultCode == RESULT_OK && requestCode==(0x400+14)){
            finish();
        }
        MonitorTime.end("com/sellatia/fakao/activity/plan/FreeDailyPlanActivity","method:onActivityResult");
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4,"/FreeDailyPlanActivity","method:onClick");
        MonitorTime.start();
        Drawable drawable;
        switch (v.getId()) {
            case R.id.menu:
            case R.id.menu_bg:
                // The menu text and its background both toggle the month drop-down, and the arrow
                // icon follows its visibility.
                if (menuBg.getVisibility() == View.VISIBLE) {
                    menuBg.setVisibility(View.GONE);
                    drawable = getResources().getDrawable(R.drawable.arrow_down_dark);
                } else {
                    menuBg.setVisibility(View.VISIBLE);
                    drawable = getResources().getDrawable(R.drawable.arrow_up_dark);
                }
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be
                // set or the arrow is not drawn at its size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                menu.setCompoundDrawables(null, null, drawable, null);
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/plan/FreeDailyPlanActivity","method:onClick");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/FreeDailyPlanActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_daily_plan);

        titleView=findViewById(R.id.title_view);
        menu=findViewById(R.id.menu);
        menuBg=findViewById(R.id.menu_bg);
        listView=findViewById(R.id.list_view);
        tabLayout=findViewById(R.id.tab_layout);
        recyclerView=findViewById(R.id.recycler_view);
        emptyView=findViewById(R.id.empty);

        menuBg.setVisibility(View.GONE);
        // firstDay and lastDay must exist before the first reply, since refreshView only calls
        // setTime on them.
        firstDay = Calendar.getInstance();
        lastDay = Calendar.getInstance();

        titleView.setTitle("我的计划");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.rightText1.setText("整体计划");
        titleView.rightText1.setTextColor(getResources().getColor(R.color.gray666));
        titleView.rightText1.setTextSize(13);
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPlan();
            }
        });
        menu.setOnClickListener(this);
        menuBg.setOnClickListener(this);

        // Lists and adapters are created before the first getDayPlan below, because its callback
        // clears and fills them.
        cardList = new ArrayList<>();
        objectList = new ArrayList<>();
        dmList = new ArrayList<>();
        mokaoBeanList = new ArrayList<>();

        adapter = new Adapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);

        monthList = new ArrayList<>();
        monthAdapter = new MonthAdapter();
        listView.setAdapter(monthAdapter);
        // Picking a month loads its 1st day, or firstDay when the plan starts later in that month,
        // and rebuilds the tabs for it. The list entry's own Calendar is changed in place.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Calendar forwardCalendar = monthList.get(position);
                forwardCalendar.set(Calendar.DAY_OF_MONTH, 1);
                if (forwardCalendar.before(firstDay)) {
                    forwardCalendar.setTime(firstDay.getTime());
                }
                // currentCalendar is set now so generateTab in the reply's refreshView has a day
                // in the chosen month even before queryDay overwrites it.
                currentCalendar.setTime(forwardCalendar.getTime());
                getDayPlan(DateUtil.getDateString(forwardCalendar.getTimeInMillis(), "yyyy-MM-dd"), true);
                menu.setText(DateUtil.getDateString(forwardCalendar.getTimeInMillis(), "M月"));
                menuBg.setVisibility(View.GONE);
            }
        });

        autoCreateNet=new AutoCreateNet(null);
        shopTools=new ShopTools(this);
        // First load with no day; tabs are built from the reply. onResume does not load yet
        // because currentCalendar is still null.
        getDayPlan(null, true);
        MonitorTime.end("com/sellatia/fakao/activity/plan/FreeDailyPlanActivity","method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/FreeDailyPlanActivity","method:onDestroy");
        MonitorTime.start();
        // All pending calls are cancelled so no callback touches views after the activity is gone.
        if (viewPlan != null) {
            viewPlan.cancel();
        }

        if (getDayPlan != null) {
            getDayPlan.cancel();
        }

        if (unlockCard != null) {
            unlockCard.cancel();
        }

        if(shopTools!=null)shopTools.cancel();

        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/plan/FreeDailyPlanActivity","method:onDestroy");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4,"/FreeDailyPlanActivity","method:onResume");
        MonitorTime.start();
        // Reloads the shown day whenever the screen returns, e.g. after a card was studied
        // elsewhere; the tabs are kept.
        if(currentCalendar!=null) {
            getDayPlan(DateUtil.getDateString(currentCalendar.getTimeInMillis(), "yyyy-MM-dd"), false);
        }
        super.onResume();
        MonitorTime.end("com/sellatia/fakao/activity/plan/FreeDailyPlanActivity","method:onResume");
    }

    /**
     * Sets the five degree icons from the card's correct rate: icon i uses hammer_s_p when (i + 1)
     * * 20 is at most the rate, otherwise hammer_s_n. Example: rate 65 gives p for icons 0 to 2
     * (20, 40, 60) and n for icons 3 and 4 (80, 100).
     */
    public void setStatusLayout(Card card,CardHolder holder){
        LogSaveManager.getInstance().record(4,"/FreeDailyPlanActivity","method:setStatusLayout");
        MonitorTime.start();
        for (int i = 0; i < holder.statusArray.length; i++) {
            if ((i + 1) * 20 > card.getCorrectRate()) {
                holder.statusArray[i].setImageResource(R.drawable.hammer_s_n);
            } else {
                holder.statusArray[i].setImageResource(R.drawable.hammer_s_p);
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/plan/FreeDailyPlanActivity","method:setStatusLayout");
    }

    /**
     * Posts an update for one card with fixed values (useTime 1, isRecommend 2, isForce 1,
     * learnPercent 0), sent after the user confirms in the card's button dialog. A code-0 reply
     * reloads the shown day so the card's new status appears.
     */
    public void updatePlanCard(Card card,Course course) {
        LogSaveManager.getInstance().record(4,"/FreeDailyPlanActivity","method:updatePlanCard");
        MonitorTime.start();
        addLoading();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("cardId", card.getId());
        jsonObject.put("courseId", course.getId());
        jsonObject.put("useTime", 1);
        jsonObject.put("isRecommend", 2);
        jsonObject.put("isForce", 1);
        jsonObject.put("learnPercent", 0);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        unlockCard = RestClient.getCourseApi().updateCard(requestBody);
        unlockCard.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // onResume is called directly to rerun the current-day request.
                            onResume();
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    // The string passed here is only the label handed to ResponseDeal with the
                    // HTTP code.
                    ResponseDeal.dealHttpResponse("listExam", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                removeLoading();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/plan/FreeDailyPlanActivity","method:updatePlanCard");
    }

    /**
     * Fetches the overall plan and opens it. A new call cancels any earlier overall plan call.
     */
    public void viewPlan() {
        LogSaveManager.getInstance().record(4,"/FreeDailyPlanActivity","method:viewPlan");
        MonitorTime.start();
        addLoading();
        if (viewPlan != null) {
            viewPlan.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        viewPlan = RestClient.getCourseApi().checkFreePlan(requestBody);
        viewPlan.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // Only a parsed plan opens the overall-plan screen, with a new empty
                            // DiyFreePlanBean alongside it.
                            FreeMainPlan freeMainPlan=JSON.parseObject(baseResponse.getData(),FreeMainPlan.class);
                            if(freeMainPlan!=null){
                                FreeMainPlanActivity.startInstanceActivity(FreeDailyPlanActivity.this,new DiyFreePlanBean(),freeMainPlan);
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("createPlan", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                removeLoading();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/plan/FreeDailyPlanActivity","method:viewPlan");
    }

    /**
     * Feeds the month drop-down from monthList; item clicks are handled in onCreate by reading
     * monthList directly.
     */
    class MonthAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return monthList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(FreeDailyPlanActivity.this).inflate(R.layout.item_free_month, parent, false);
                holder = new Holder();
                holder.textView = (TextView) convertView;
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }


            // Calendar.MONTH counts from 0, so 1 is added to show January as "1月".
            holder.textView.setText(String.format("%s月", monthList.get(position).get(Calendar.MONTH) + 1));
            return convertView;
        }
    }

    class Holder{
        TextView textView;
    }

    /**
     * One RecyclerView adapter for three row types: card rows (1), mock rows (2) and dm rows (3).
     * Types come from getItemViewType, and each type maps the adapter position to an index in its
     * own list.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new CardHolder(LayoutInflater.from(FreeDailyPlanActivity.this).inflate(R.layout.item_free_daily_plan_card, parent, false));
            } else if (viewType == 2) {
                return new ExtMockHolder(LayoutInflater.from(FreeDailyPlanActivity.this).inflate(R.layout.item_free_daily_plan_ext_mock, parent, false));
            } else {
                return new ExtDmHolder(LayoutInflater.from(FreeDailyPlanActivity.this).inflate(R.layout.item_free_daily_plan_ext_dm, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            if (getItemViewType(position) == 1) {
                final CardHolder cardHolder = (CardHolder) holder;
                // Valid because cards occupy the first cardList.size() positions of objectList.
                final Card card = cardList.get(position);

                // A hit means this card is the first of its course, so the course header with its
                // badge and notice is shown and the card gets the rounded top.
                Course topCourse = courseSparseArray.get(position);
                RelativeLayout.LayoutParams contentLp = (RelativeLayout.LayoutParams) cardHolder.contentLayout.getLayoutParams();
                if (topCourse != null) {
                    cardHolder.courseLayout.setVisibility(View.VISIBLE);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    // getIsVip 2 gets the "vip" badge and any other value the "免" badge; both are
                    // followed by two spaces before the name.
                    if (topCourse.getIsVip() == 2) {
                        SpannableString ss = new SpannableString("vip");
                        ss.setSpan(new RoundBackgroundColorSpan(FreeDailyPlanActivity.this, R.color.browna5, R.color.brown7d, R.color.white, 6), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new RelativeSizeSpan(0.79f), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(ss);
                        spannableStringBuilder.append("  ");
                    } else {
                        SpannableString ss = new SpannableString("免");
                        ss.setSpan(new RoundBackgroundColorSpan(FreeDailyPlanActivity.this, R.color.white, R.color.theme_color), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new RelativeSizeSpan(0.79f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(ss);
                        spannableStringBuilder.append("  ");
                    }
                    spannableStringBuilder.append(topCourse.getName());
                    cardHolder.courseName.setText(spannableStringBuilder);

                    if (!TextUtils.isEmpty(topCourse.getNotice())) {
                        cardHolder.courseHint.setVisibility(View.VISIBLE);
                        cardHolder.courseHint.setText(topCourse.getNotice());
                    } else {
                        cardHolder.courseHint.setVisibility(View.GONE);
                    }

                    cardHolder.contentLayout.setBackgroundResource(R.drawable.shape_top_round8_white);
                    contentLp.topMargin = DeviceUtil.dp2px(FreeDailyPlanActivity.this, 15);
                } else {
                    cardHolder.courseLayout.setVisibility(View.GONE);
                    cardHolder.contentLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    contentLp.topMargin = DeviceUtil.dp2px(FreeDailyPlanActivity.this, 0);
                }

                cardHolder.contentLayout.setLayoutParams(contentLp);
                // When the next position starts another course, this card closes its group: the
                // line is hidden and the rounded bottom background replaces any set above,
                // including a single-card course's rounded top.
                if (courseSparseArray.get(position + 1) != null) {
                    cardHolder.bottomLine.setVisibility(View.GONE);
                    cardHolder.contentLayout.setBackgroundResource(R.drawable.shape_bottom_round8_white);
                } else {
                    cardHolder.bottomLine.setVisibility(View.VISIBLE);
                }

                // tempPosition is the position of the course's first card, so this always finds
                // the owning course of a card filled in by getDayPlan.
                final Course course = courseSparseArray.get(card.getTempPosition());
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                // The "可试听" badge appears only on VIP courses whose card has canTest 1.
                if (course.getIsVip() == 2 && card.getCanTest() == 1) {
                    SpannableString ss = new SpannableString("可试听");
                    ss.setSpan(new RoundBackgroundColorSpan(FreeDailyPlanActivity.this, R.color.white, R.color.red3e), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new RelativeSizeSpan(0.79f), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(ss);
                    spannableStringBuilder.append("  ");
                }

                spannableStringBuilder.append(card.getName());
                cardHolder.cardName.setText(spannableStringBuilder);

                setStatusLayout(card,cardHolder);

                if (card.getStudyTime() > 0) {
                    cardHolder.cardTime.setVisibility(View.VISIBLE);
                    // studyTime is shown with ":00" appended, e.g. 12 becomes "12:00".
                    cardHolder.cardTime.setText(String.format("%s:00", card.getStudyTime()));
                } else {
                    cardHolder.cardTime.setVisibility(View.GONE);
                }


                // Rows are recycled, so button, status views and text colours are reset to their
                // defaults before the status branches change them.
                cardHolder.btn.setVisibility(View.GONE);
                cardHolder.status.setVisibility(View.VISIBLE);
                cardHolder.statusIc.setVisibility(View.VISIBLE);
                cardHolder.cardName.setTextColor(getResources().getColor(R.color.text_dark));
                cardHolder.cardTime.setTextColor(getResources().getColor(R.color.gray999999));

                // Three outcomes: done; learnable when the card is an sp card on a learnable day
                // or its status is studying or unStudy (&& binds before ||); locked otherwise.
                if (card.getStatus() == Card.doneStudy) {
                    //已完成
                    cardHolder.status.setText("已完成");
                    cardHolder.statusIc.setImageResource(R.drawable.study_done);
                    cardHolder.status.setTextColor(ContextCompat.getColor(FreeDailyPlanActivity.this, R.color.theme_color));
                } else if (card.isSpCard() && dailyFreePlanCourse.getIsAllowLearnDay() == 1 || card.getStatus() == Card.studying || card.getStatus() == Card.unStudy) {
                    //可学习
                    if (course.getIsVip() == 2 && card.getCanTest() != 1 && !card.isSpCard()) {
                        //vip学习中，解锁按钮
                        cardHolder.btn.setVisibility(View.VISIBLE);
                        // VIP cards without trial that are not sp cards show a button instead of a
                        // status; after confirmation it calls updatePlanCard.
                        cardHolder.status.setVisibility(View.GONE);
                        cardHolder.statusIc.setVisibility(View.GONE);
                        cardHolder.btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new NormalDialog.Builder(FreeDailyPlanActivity.this)
                                        .setOkText("确认")
                                        .setCancelText("取消")
                                        .setContent("确认已经自行完成此卡片内容的学习？")
                                        .setOkColor(getResources().getColor(R.color.theme_color))
                                        .setOkClick(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                updatePlanCard(card,course);
                                            }
                                        })
                                        .build().show();
                            }
                        });
                    } else {
                        //免费可学习
                        cardHolder.status.setText("可学习");
                        // Free or trial cards, and sp cards on a learnable day, show "可学习".
                        cardHolder.statusIc.setImageResource(R.drawable.study_ing);
                        cardHolder.status.setTextColor(ContextCompat.getColor(FreeDailyPlanActivity.this, R.color.orange2e));
                    }
                } else {
                    //未解锁
                    cardHolder.cardName.setTextColor(getResources().getColor(R.color.grayccc));
                    cardHolder.cardTime.setTextColor(getResources().getColor(R.color.grayccc));

                    // Locked cards also grey out their name and time.
                    cardHolder.status.setText("未解锁");
                    cardHolder.statusIc.setImageResource(R.drawable.study_to_be_unlocked);
                    cardHolder.status.setTextColor(ContextCompat.getColor(FreeDailyPlanActivity.this, R.color.grayccc));

                }

                // sp cards show the fast marker in place of the degree icons.
                if (card.isSpCard()) {
                    cardHolder.fast.setVisibility(View.VISIBLE);
                    cardHolder.degreeLayout.setVisibility(View.GONE);
                } else {
                    cardHolder.fast.setVisibility(View.GONE);
                    cardHolder.degreeLayout.setVisibility(View.VISIBLE);
                }

                // A click builds the list of cards handed on with the clicked card and then opens
                // it according to its type and status.
                cardHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<Card> cards = new ArrayList<>();
                        //处理是不是在可学习区域内
                        boolean isHead = true;
                        // Every card up to and including the clicked one is added. Later cards are
                        // added while their course is learnable (the day allows learning and the
                        // course has no earlier plan) or they are already learned. The first later
                        // card that fails both ends the list.
                        for (int i = 0; i < cardList.size(); i++) {
                            Card item = cardList.get(i);
                            if (!isHead) {
                                boolean isLast = false;
                                // Scans every course to find the item's course; the last matching
                                // entry sets isLast.
                                for (int j = 0; j < courseSparseArray.size(); j++) {
                                    int key = courseSparseArray.keyAt(j);
                                    Course course = courseSparseArray.get(key);
                                    if (course != null && course.getId() == item.getCourseId()) {
                                        isLast = course.isHasBeforePlan();
                                    }
                                }

                                if (!(dailyFreePlanCourse.getIsAllowLearnDay() == 1 && !isLast)) {
                                    if (item.getIsLearn() == 1) {
                                        cards.add(item);
                                    } else {
                                        break;
                                    }
                                } else {
                                    cards.add(item);
                                }
                            } else {
                                cards.add(item);
                            }

                            if (item.getId() == card.getId()) {
                                isHead = false;
                            }

                        }

                        // sp cards on a learnable day open their subjective exam whatever their
                        // status.
                        if (card.isSpCard() && dailyFreePlanCourse.getIsAllowLearnDay() == 1) {
                            autoCreateNet.getSpCardSubjectiveExam(FreeDailyPlanActivity.this,card, course,cards,false);
                        } else {
                            if (card.getStatus() == Card.locked) {
                                MyApplication.getMyApplication().toast("当前卡片未解锁", 0);
                            } else {
                                // Unlocked cards open only for courses with isVip 1 or cards with
                                // canTest 1; other VIP cards open nothing here and use the row
                                // button instead.
                                if (course.getIsVip() == 1 || card.getCanTest() == 1) {
                                    autoCreateNet.getCardInfo(FreeDailyPlanActivity.this,card, course,cards);
                                }
                            }
                        }
                    }
                });
            } else if (getItemViewType(position) == 2) {
                final ExtMockHolder mockHolder = (ExtMockHolder) holder;
                // Mock rows follow the cards, e.g. with 4 cards the mock at position 5 is
                // mokaoBeanList index 1.
                final MokaoBean mokaoBean = mokaoBeanList.get(position - cardList.size());
                mockHolder.hint.setText(String.format("已有%s人做过", mokaoBean.getDoneUser()));

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                SpannableString ss = new SpannableString("模考");
                ss.setSpan(new RoundBackgroundColorSpan(FreeDailyPlanActivity.this, R.color.white, R.color.red3e), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new RelativeSizeSpan(0.79f), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(ss);
                spannableStringBuilder.append("  ");
                spannableStringBuilder.append(mokaoBean.getContent());
                mockHolder.name.setText(spannableStringBuilder);

                // A mock already taken offers a retest; otherwise the button starts the exam.
                if (mokaoBean.getIsLearn() == 1) {
                    mockHolder.btn.setText("重新测试");
                } else {
                    mockHolder.btn.setText("开始考试");
                }

                mockHolder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //模考
                        if (mokaoBean.getPapers() != null && mokaoBean.getPapers().size() > 0) {
                            // The user first picks one of the mock's papers; without papers only a
                            // toast is shown.
                            new MockPaperChooseDialog(FreeDailyPlanActivity.this, mokaoBean.getPapers(),
                                    new MockPaperChooseDialog.OnOKClickListener() {
                                        @Override
                                        public void onClick(int position) {

                                            // For a mock already taken, the dialog offers the
                                            // paper's history or another attempt; a new mock
                                            // starts directly.
                                            if (mokaoBean.getIsLearn() == 1) {
                                                new NormalDialog.Builder(FreeDailyPlanActivity.this)
                                                        .setContent("你已经做过该模考，你可以选择")
                                                        .setOkText("查看模考历史")
                                                        .setCancelText("再做一次")
                                                        .setOkClick(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                MockPaperHistoryActivity.startInstanceActivity(FreeDailyPlanActivity.this, null, mokaoBean.getGameId(), mokaoBean.getPapers().get(position).getPaperId());
                                                            }
                                                        })
                                                        .setCancelClick(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // The paper's time is multiplied by 60 before it is
                                                                // passed, e.g. 90 becomes 5400.
                                                                autoCreateNet.saveMockExam(FreeDailyPlanActivity.this,2, mokaoBean.getContent(), mokaoBean.getPapers().get(position).getPaperId(), mokaoBean.getGameId(), mokaoBean.getPapers().get(position).getTime() * 60, 2,false);
                                                            }
                                                        })
                                                        .build()
                                                        .show();
                                            } else {
                                                autoCreateNet.saveMockExam(FreeDailyPlanActivity.this,2, mokaoBean.getContent(), mokaoBean.getPapers().get(position).getPaperId(), mokaoBean.getGameId(), mokaoBean.getPapers().get(position).getTime() * 60, 2,false);
                                            }

                                        }
                                    }).show();
                        } else {
                            MyApplication.getMyApplication().toast("当前试卷不可用，请联系管理员", 0);
                        }
                    }
                });
            } else {
                final ExtDmHolder dmHolder=(ExtDmHolder)holder;
                // dm rows follow cards and mocks, e.g. 4 cards and 2 mocks put dm index 0 at
                // position 6.
                final DailyFreePlanCourse.Dm dm=dmList.get(position-cardList.size()-mokaoBeanList.size());
                dmHolder.hint.setText(dm.getNotice());
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                SpannableString ss = new SpannableString("单卖小课");
                ss.setSpan(new RoundBackgroundColorSpan(FreeDailyPlanActivity.this, R.color.white, R.color.green9f), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new RelativeSizeSpan(0.79f), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(ss);
                spannableStringBuilder.append("  ");
                spannableStringBuilder.append(dm.getContent());
                dmHolder.name.setText(spannableStringBuilder);
                dmHolder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the goods detail for this item's goodsId.
                        AppRouterService.goodsGetItemDetail(FreeDailyPlanActivity.this,"",dm.getGoodsId(),null,null);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Total rows: cards and mocks from objectList plus the dm items.
            return objectList.size()+dmList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Positions inside objectList are card or mock rows by the element's class; every
            // position after them is a dm row.
            if(position<objectList.size()) {
                if (objectList.get(position) instanceof Card) {
                    return 1;
                }
                return 2;
            }

            return 3;
        }
    }

    class CardHolder extends RecyclerView.ViewHolder {
        TextView cardName, degreeText, status, cardTime;
        ImageView statusIc;
        View bottomLine, fast;
        View degreeLayout;
        ImageView[] statusArray;
        TextView courseName, courseHint;
        View courseLayout;
        View contentLayout;
        View btn;

        public CardHolder(View itemView) {
            super(itemView);

            cardName = (TextView) itemView.findViewById(R.id.card_name);
            degreeText = (TextView) itemView.findViewById(R.id.degree_text);
            status = itemView.findViewById(R.id.status);
            statusIc = itemView.findViewById(R.id.status_ic);
            cardTime = (TextView) itemView.findViewById(R.id.card_time);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            fast = itemView.findViewById(R.id.fast);
            degreeLayout = itemView.findViewById(R.id.degree_layout);
            // Five degree icons, in order, that setStatusLayout sets from the card's correct rate.
            statusArray = new ImageView[5];
            statusArray[0] = itemView.findViewById(R.id.degree1);
            statusArray[1] = itemView.findViewById(R.id.degree2);
            statusArray[2] = itemView.findViewById(R.id.degree3);
            statusArray[3] = itemView.findViewById(R.id.degree4);
            statusArray[4] = itemView.findViewById(R.id.degree5);
            courseName = (TextView) itemView.findViewById(R.id.course_name);
            courseHint = (TextView) itemView.findViewById(R.id.hint);
            courseLayout = itemView.findViewById(R.id.course_layout);
            contentLayout = itemView.findViewById(R.id.content_layout);
            btn = itemView.findViewById(R.id.btn);
        }
    }

    class ExtMockHolder extends RecyclerView.ViewHolder {

        TextView name, hint;
        TextView btn;

        public ExtMockHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
            hint = (TextView) itemView.findViewById(R.id.hint);
            btn = (TextView) itemView.findViewById(R.id.btn);
        }
    }

    class ExtDmHolder extends RecyclerView.ViewHolder {

        TextView name, hint;
        TextView btn;

        public ExtDmHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
            hint = (TextView) itemView.findViewById(R.id.hint);
            btn = (TextView) itemView.findViewById(R.id.btn);
        }
    }
}
