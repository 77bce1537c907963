/*
 * Shows the user's study plan as three pager tabs (unfinished past cards, today's cards and future
 * cards), each backed by a StudyPlanFragment. onCreate wires the title actions, pager and custom
 * tabs, then getPlan requests the plan. Its callback rebuilds the shared state: courseArray,
 * cardList, extCardList and projectInfo. It also stores courses through DBManager, saves the day
 * plan and hands each fragment its list. getCardInfo, changeToStudyPage and the rank button read
 * that state, so they only work after a successful getPlan. onResume refetches on every return
 * after the first, and onDestroy cancels any call still in flight.
 */
package com.sellatia.fakao.activity.study;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.CalendarActivity2;
import com.sellatia.fakao.activity.CardStudyActivity;
import com.sellatia.fakao.activity.StudyReportActivity;
import com.sellatia.fakao.adapter.ViewPagerAdapter;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.fakao.dialog.RankDialog;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Course;
import com.sellatia.course.bean.PlanCard;
import com.sellatia.fakao.entry.ProjectInfo;
import com.sellatia.fakao.entry.StudyReport;
import com.sellatia.fakao.fragment.study.StudyPlanFragment;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.CardInfoGet;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity hosting the three-tab study plan. Every card action depends on data loaded by getPlan.
 */
@Deprecated
public class StudyPlanActivity extends BaseActivity {
    TitleView titleView;
    TabLayout tabLayout;
    ViewPager pager;

    List<Fragment> fragment;
    ViewPagerAdapter adapter;
    ImageView spot;

    /**
     * Cards from the past and today buckets, in that order, as Card objects. This list is passed
     * on to CardStudyActivity and to the special-card flow.
     */
    List<Card> cardList;
    /**
     * Cards from the future bucket only, kept apart from cardList.
     */
    List<Card> extCardList;
    /**
     * Courses from the last plan response, keyed by course id. getCardInfo looks up a card's
     * course here by its courseId.
     */
    SparseArray<Course> courseArray;
    AutoCreateNet autoCreateNet;
    CardInfoGet cardInfoGet;

    /**
     * Null until the first successful getPlan response. Its card list map uses key 0 for today, 1
     * for past and 2 for future.
     */
    ProjectInfo projectInfo;
    /**
     * Kept so onDestroy can cancel the request. Cancelling also makes onFailure return early.
     */
    Call<BaseResponse> getPlan;
    Call<BaseResponse> cardInfo;
    Call<BaseResponse> getSubjectiveCall;

    /**
     * Stops onResume from repeating the fetch that onCreate already started.
     */
    boolean isFirstTime = true;

    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent(context, StudyPlanActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_plan);

        titleView = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);

        titleView.setTitle("我的学习计划");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The rank dialog needs projectInfo, so until the plan has loaded this only shows a
        // wait-and-retry toast. Confirming the dialog jumps to whichever tab still has a card to
        // study.
        titleView.setRight2(R.drawable.my_plan_rank, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (projectInfo == null) {
                    MyApplication.getMyApplication().toast("等待数据加载，请稍候重试", Toast.LENGTH_SHORT);
                } else {
                    RankDialog dialog = new RankDialog(StudyPlanActivity.this, projectInfo, new RankDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            changeToStudyPage();
                        }
                    });
                    dialog.show();
                }
            }
        });
        titleView.setRight1(R.drawable.my_plan_calendar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarActivity2.startInstanceActivity(StudyPlanActivity.this, Calendar.getInstance(), null);
            }
        });

        // Both helpers are created before initPage and getPlan, because the card callbacks and
        // onDestroy use them.
        autoCreateNet = new AutoCreateNet(null);
        cardInfoGet = new CardInfoGet();
        initPage();
        generateTab();
        getPlan();
        // Opens on the "today" tab (index 1) rather than the unfinished tab.
        pager.setCurrentItem(1);
        CourseDetailActivity2.canStudy = true;
    }

    @Override
    protected void onResume() {
        // The first resume follows onCreate, which has already called getPlan. Later resumes, such
        // as coming back from a study screen, reload the plan so statuses and the red spot stay
        // current.
        if (!isFirstTime) {
            getPlan();
        }
        super.onResume();
        isFirstTime = false;
    }

    public ProjectInfo getProjectInfo() {
        return projectInfo;
    }

    @Override
    protected void onDestroy() {
        // Cancelled calls reach onFailure with isCanceled() true and return without a toast, so no
        // UI is touched after destruction.
        if (getPlan != null) {
            getPlan.cancel();
        }
        if (cardInfo != null) {
            cardInfo.cancel();
        }
        if (getSubjectiveCall != null) {
            getSubjectiveCall.cancel();
        }
        if (autoCreateNet != null) {
            autoCreateNet.cancel();
        }

        super.onDestroy();
    }

    /**
     * Page order is fixed: 0 = unfinished (fed from past bucket 1), 1 = today (bucket 0), 2 =
     * future (bucket 2). getPlan's setData calls and the setCurrentItem jumps all depend on this
     * order.
     */
    private void initPage() {
        fragment = new ArrayList<>();
        fragment.add(StudyPlanFragment.getFragment(StudyPlanFragment.typeUndo));
        fragment.add(StudyPlanFragment.getFragment(StudyPlanFragment.typeToday));
        fragment.add(StudyPlanFragment.getFragment(StudyPlanFragment.typeFuture));
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragment);
        // A limit of 3 with three pages keeps every fragment retained, so setData can reach all of
        // them at any time.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);
    }

    /**
     * Replaces the tabs created by setupWithViewPager with custom views of equal width. Only the
     * first tab's view holds the red spot, kept in the spot field.
     */
    private void generateTab() {
        tabLayout.removeAllTabs();
        String[] titleArray = {"未完成计划","今日计划","未来计划"};
        for (int i = 0; i < titleArray.length; i++) {
            View tabView = LayoutInflater.from(this).inflate(R.layout.item_tab_with_spot, tabLayout, false);

            TextView titleTab = tabView.findViewById(R.id.tab_item_textview);
            titleTab.setText(titleArray[i]);
            // The first tab starts large and bold. From then on the selection listener restyles
            // tabs: 16sp bold when selected, 13sp normal when unselected.
            if (i == 0) {
                titleTab.setTextSize(18);
                titleTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                spot = tabView.findViewById(R.id.spot);

            } else {
                titleTab.setTextSize(14);
                titleTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            TabLayout.Tab tabTemp = tabLayout.newTab();
            tabTemp.setCustomView(tabView);
            tabLayout.addTab(tabTemp);

            ViewGroup.LayoutParams layoutParams = tabView.getLayoutParams();
            //每个tab平分屏幕宽度
            layoutParams.width = DeviceUtil.getScreenWidth(this) / titleArray.length;
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView titleTab = tab.getCustomView().findViewById(R.id.tab_item_textview);
                titleTab.setTextSize(16);
                titleTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView titleTab = tab.getCustomView().findViewById(R.id.tab_item_textview);
                titleTab.setTextSize(13);
                titleTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Posts the current user id and rebuilds all plan state from the response. Cards are split by
     * day against projectInfo.getDay(). Statuses are set, today's cards are reordered, and the
     * fragments are filled. It then compares against the previous projectInfo to decide on the
     * completion and rest hints.
     */
    public void getPlan() {
        JSONObject map = new JSONObject();
        map.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), map.toJSONString());
        getPlan = RestClient.getStudyApiInterface().getStudyPlan(requestBody);
        getPlan.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The shared collections are reset before the response is checked. After an HTTP
                // error or a non-zero code they stay empty rather than keeping the old data.
                courseArray = new SparseArray<>();
                cardList = new ArrayList<>();
                extCardList = new ArrayList<>();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            JSONObject jsonObject = JSON.parseObject(baseResponse.getData());
                            if (jsonObject != null) {
                                JSONObject courseObj = jsonObject.getJSONObject("courseJson");
                                if (courseObj != null) {
                                    String key;
                                    Map<Integer, JSONArray> courseMap = new HashMap<>();
                                    // Each entry in courseJson becomes a Course. It is indexed by
                                    // id in courseArray and grouped by type into JSONArrays for
                                    // DBManager.saveCourses.
                                    for (Iterator iterator = courseObj.keySet().iterator(); iterator.hasNext();) {
                                        key = (String) iterator.next();
                                        JSONObject temp = courseObj.getJSONObject(key);
                                        Course course = new Course();
                                        course.setId(temp.getIntValue("id"));
                                        course.setTagId(temp.getIntValue("tagId"));
                                        course.setCover(temp.getString("courseImgUrl"));
                                        course.setName(temp.getString("name"));
                                        course.setTeacher(temp.getString("teacherName"));
                                        course.setType(temp.getIntValue("type"));
                                        course.setPlanCourseId(temp.getIntValue("planCourseId"));
                                        course.setCoursePdfUrl(temp.getString("coursePdfUrl"));
                                        course.setIsSubjective(temp.getIntValue("isSubjective"));
                                        // A missing vipRequired key defaults the VIP value to 2. A
                                        // key that is present keeps its value, even if that value
                                        // is null.
                                        if (temp.containsKey("vipRequired")) {
                                            course.setIsVip(temp.getInteger("vipRequired"));
                                        } else {
                                            course.setIsVip(2);
                                        }
                                        course.setNum(temp.getIntValue("num"));

                                        courseArray.put(course.getId(), course);
                                        JSONArray courseList = courseMap.get(course.getType());
                                        if (courseList == null) {
                                            courseList = new JSONArray();
                                        }
                                        courseList.add(JSON.toJSON(course));
                                        courseMap.put(course.getType(), courseList);
                                    }
                                    DBManager.getInstance().saveCourses(StudyPlanActivity.this, courseMap);
                                }

                                // These flags capture the plan shown before this refresh, read
                                // from the old projectInfo before it is overwritten below. They
                                // drive the two hint dialogs at the end.
                                boolean hasPlanBefore = false;
                                boolean hasPlanNowBefore = false;
                                boolean hasPlanFutureBefore = false;
                                PlanCard lastPlanFuture = null;
                                if (projectInfo != null) {
                                    Map<Integer, List<PlanCard>> tempMap = projectInfo.getCardListMap();
                                    if (tempMap != null) {
                                        // hasPlanBefore is set if the previous today bucket (key
                                        // 0) held any card whose isLock is not 2.
                                        List<PlanCard> temp = tempMap.get(0);
                                        if (temp != null && temp.size() > 0) {
                                            for (PlanCard planCard : temp) {
                                                if (planCard.getIsLock() != 2) {
                                                    hasPlanBefore = true;
                                                }
                                            }
                                        }

                                        // Remembers the last card of the previous future bucket.
                                        // The new future bucket is checked for it below.
                                        temp = tempMap.get(2);
                                        if (temp != null && temp.size() > 0) {
                                            lastPlanFuture = temp.get(temp.size() - 1);
                                            hasPlanFutureBefore = true;
                                        }
                                    }
                                }
                                projectInfo = JSON.toJavaObject(jsonObject, ProjectInfo.class);
                                JSONArray cardArray = jsonObject.getJSONArray("cardList");
                                // Three buckets in a LinkedHashMap: 0 = same day as
                                // projectInfo.getDay(), 1 = earlier day, 2 = later day. For
                                // example, with project day 5, a card of day 3 goes to 1, day 5 to
                                // 0 and day 7 to 2.
                                Map<Integer, List<PlanCard>> cardMap = new LinkedHashMap<>();
                                cardMap.put(0, new ArrayList<PlanCard>());
                                cardMap.put(1, new ArrayList<PlanCard>());
                                cardMap.put(2, new ArrayList<PlanCard>());
                                int cardType;
                                // Across the whole card array, only the first card with isLock !=
                                // 2 becomes studying, and every later one becomes locked. Cards
                                // with isLock == 2 become doneStudy if useTime > 0, otherwise
                                // unStudy.
                                boolean isFirstStudy = true;
                                for (int i = 0; i < cardArray.size(); i++) {
                                    PlanCard planCard = JSON.toJavaObject(cardArray.getJSONObject(i), PlanCard.class);
                                    if (planCard.getDay() < projectInfo.getDay()) {
                                        cardType = 1;
                                    } else if (planCard.getDay() > projectInfo.getDay()) {
                                        cardType = 2;
                                    } else {
                                        cardType = 0;
                                    }
                                    if (planCard.getIsLock() != 2) {
                                        if (isFirstStudy) {
                                            planCard.setStatus(Card.studying);
                                            isFirstStudy = false;
                                        } else {
                                            planCard.setStatus(Card.locked);
                                        }
                                    } else {
                                        if (planCard.getUseTime() > 0) {
                                            planCard.setStatus(Card.doneStudy);
                                        } else {
                                            planCard.setStatus(Card.unStudy);
                                        }
                                    }

                                    List<PlanCard> temp = cardMap.get(cardType);
                                    temp.add(planCard);
                                    cardMap.put(cardType, temp);
                                }
                                // Today's list is reordered. Cards with isPlan == 1 come first, in
                                // response order. The rest follow, grouped by course: each card
                                // goes right after the last card already placed with the same
                                // courseId, or at the end if none matches. Example: non-plan
                                // courses A, B, A end up as A, A, B.
                                List<PlanCard> tempCardList = cardMap.get(0);
                                if (tempCardList != null && tempCardList.size() > 0) {
                                    List<PlanCard> todayList = new ArrayList<>();
                                    List<PlanCard> nonTagList = new ArrayList<>();
                                    for (PlanCard planCard : tempCardList) {
                                        // hasPlanNowBefore ends true if any card in the new today
                                        // bucket still has isLock != 2.
                                        if (planCard.getIsLock() != 2) {
                                            hasPlanNowBefore = true;
                                        }
                                        if (planCard.getIsPlan() == 1) {
                                            todayList.add(planCard);
                                        } else {
                                            boolean flag = false;
                                            for (int i = nonTagList.size() - 1; i >= 0; i--) {
                                                if (planCard.getCourseId() == nonTagList.get(i).getCourseId()) {
                                                    nonTagList.add(i + 1, planCard);
                                                    flag = true;
                                                    break;
                                                }
                                            }
                                            if (!flag) {
                                                nonTagList.add(planCard);
                                            }
                                        }
                                    }
                                    todayList.addAll(nonTagList);
                                    cardMap.put(0, todayList);
                                }

                                tempCardList = cardMap.get(2);
                                // If the old last future card is still in the new future bucket,
                                // the rest hint is cancelled. If the old future list was non-empty
                                // and that card is gone, or the new future bucket is empty, the
                                // hint stays armed.
                                if (lastPlanFuture != null && tempCardList != null && tempCardList.size() > 0) {
                                    for (PlanCard planCard : tempCardList) {
                                        if (planCard.getCardId() == lastPlanFuture.getCardId()) {
                                            hasPlanFutureBefore = false;
                                        }
                                    }
                                }
                                // The red spot on the unfinished tab shows exactly when the past
                                // bucket (1) has cards. checkCard also reads this visibility.
                                if (cardMap.get(1) != null && cardMap.get(1).size() > 0) {
                                    if (spot != null) {
                                        spot.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (spot != null) {
                                        spot.setVisibility(View.GONE);
                                    }
                                }

                                // Walks keys 2, 1, 0. Future cards go to extCardList; past cards
                                // and then today cards go to cardList, so cardList lists past
                                // before today.
                                for (int i = cardMap.size() - 1; i >= 0; i--) {
                                    List<PlanCard> temp = cardMap.get(i);
                                    for (PlanCard planCard : temp) {
                                        Card card = new Card();
                                        card.setPlanData(planCard);
                                        if (i == 2) {
                                            extCardList.add(card);
                                        } else {
                                            cardList.add(card);
                                        }
                                    }
                                }
                                projectInfo.setCardListMap(cardMap);

                                // The day plan is saved only after setCardListMap, so the stored
                                // projectInfo includes the reordered buckets.
                                SharedPreferencesUtil.saveTheDayPlan(getContext(), projectInfo);

                                // The unfinished tab gets bucket 1 and the today tab gets bucket
                                // 0, following the page order built in initPage.
                                if (fragment != null && fragment.size() >= 3) {
                                    ((StudyPlanFragment)fragment.get(0)).setData(cardMap.get(1));
                                    ((StudyPlanFragment)fragment.get(1)).setData(cardMap.get(0));
                                    ((StudyPlanFragment)fragment.get(2)).setData(cardMap.get(2));
                                }

                                // Shows the "today's tasks done" dialog only on a change between
                                // refreshes. The old today bucket had a card with isLock != 2 and
                                // the new one has none. A first load never triggers it, because
                                // projectInfo was null.
                                if (hasPlanBefore && !hasPlanNowBefore) {
                                    DialogUtil.showOnlyHint(StudyPlanActivity.this, "今日任务已完成", "查看未来计划", "查看学习报告", R.drawable.info_correct_ic, new BaseHintDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            pager.setCurrentItem(2);
                                        }
                                    }, new BaseHintDialog.onNoOnclickListener() {
                                        @Override
                                        public void onNoClick() {
                                            // The secondary button loads the study report through
                                            // cardInfoGet while remindDialog is shown, then opens
                                            // StudyReportActivity with the parsed report. Failure
                                            // is ignored.
                                            cardInfoGet.getStudyReport(remindDialog, new CardInfoGet.CallBack() {
                                                @Override
                                                public void callBack(JSONObject jsonObject) {
                                                    StudyReport studyReport = JSON.toJavaObject(jsonObject, StudyReport.class);
                                                    StudyReportActivity.startInstanceActivity(StudyPlanActivity.this, studyReport);
                                                }

                                                @Override
                                                public void failed() {

                                                }
                                            });
                                        }
                                    });
                                }
                                // The rest hint appears when future cards seen before this refresh
                                // no longer end with the same card.
                                if (hasPlanFutureBefore) {
                                    DialogUtil.showOnlyHint(StudyPlanActivity.this, "同学你已经学习太多了，请休息一下吧!", "查看未来计划", null, R.drawable.info_correct_ic, null, null);
                                }
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            // Network failures clear all three fragments with null and show a network toast.
            // Manual cancellation from onDestroy skips all of that.
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

                //手动取消
                if (call.isCanceled()) {
                    return;
                }
                if (fragment != null && fragment.size() >= 3) {
                    ((StudyPlanFragment)fragment.get(0)).setData(null);
                    ((StudyPlanFragment)fragment.get(1)).setData(null);
                    ((StudyPlanFragment)fragment.get(2)).setData(null);
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * Opens a card for study after checkCard allows it. Special cards go through autoCreateNet
     * with a Card built from the plan data. Normal cards fetch full card details first and then
     * start CardStudyActivity. Both paths read courseArray and cardList, so they reflect the
     * latest getPlan.
     */
    public void getCardInfo(final PlanCard planCard) {
        if (!checkCard(planCard)) {//校验卡片
            return;
        }
        if (planCard.isSpCard()) {
            Card cardInfo = new Card();
            cardInfo.setPlanData(planCard);
            Course course = courseArray.get(planCard.getCourseId());


            autoCreateNet.getSpCardSubjectiveExam(this, cardInfo, course, cardList, false);

        } else {
            //普通课卡片
            if (!remindDialog.isShowing()) {
                // remindDialog is shown only when not already visible. Both callbacks dismiss it.
                remindDialog.show();
            }
            JSONObject map = new JSONObject();
            map.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
            map.put("cardId", planCard.getCardId());
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                            map.toJSONString());
            cardInfo = RestClient.getStudyApiInterface().cardInfo(requestBody);

            cardInfo.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    remindDialog.dismiss();
                    if (response.isSuccessful()) {
                        BaseResponse baseResponse = response.body();
                        if (baseResponse != null) {
                            if (baseResponse.getCode() != 0) {
                                ResponseDeal.dealResponse(baseResponse);
                            } else {
                                JSONObject jsonObject = JSON.parseObject(response.body().getData());
                                // status, specialType and courseId come from the plan card, not
                                // the card detail response. They are merged into the JSON before
                                // it is parsed into a Card.
                                jsonObject.put("status", planCard.getStatus());
                                jsonObject.put("specialType", planCard.getSpecialType());
                                jsonObject.put("courseId", planCard.getCourseId());
                                Card dataInfo = JSON.parseObject(jsonObject.toJSONString(), Card.class);
                                if (dataInfo != null) {
                                    Course course = courseArray.get(planCard.getCourseId());
                                    // A course missing from courseArray, for example after a
                                    // failed reload emptied it, ends with a retry toast instead of
                                    // opening the study screen.
                                    if (course == null) {
                                        MyApplication.getMyApplication().toast("获取课程失败,请重试", Toast.LENGTH_SHORT);
                                    } else {
                                        // Passes cardList, the past and today cards, alongside the
                                        // chosen card.
                                        CardStudyActivity.startInstanceActivity(StudyPlanActivity.this, course, dataInfo, 1, cardList);
                                    }

                                } else {
                                    MyApplication.getMyApplication().toast("获取课程失败,请重试", Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    } else {
                        ResponseDeal.dealHttpResponse("cardInfo", response.code());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    t.printStackTrace();
                    remindDialog.dismiss();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            });
        }
    }

    /**
     * Lets a card through if its status is doneStudy, studying or unStudy, or if it is a special
     * card. A locked normal card is refused. If the red spot shows unfinished past cards, it
     * offers a dialog to go study them; otherwise it toasts that the card is not unlocked.
     */
    private boolean checkCard(PlanCard planData) {
        boolean status = false;
        if (planData.getStatus() == Card.doneStudy) {
            status = true;
        } else if (planData.getStatus() == Card.studying) {
            status = true;
        } else if (planData.getStatus() == Card.unStudy) {
            status = true;
        } else if (planData.isSpCard()){
            status = true;
        }
        if (!status) {
            //小红点显示时，才有未完成的计划
            if (spot != null && spot.getVisibility() == View.VISIBLE) {
                DialogUtil.showOnlyHint(this, "您还有未完成的计划", "去学习", "取消", R.drawable.info_correct_ic, new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        changeToStudyPage();
                    }
                }, null);
            } else {
                MyApplication.getMyApplication().toast("当前未解锁", Toast.LENGTH_SHORT);
            }
        }
        return status;
    }

    /**
     * Chooses a tab holding a card with isLock != 2. It picks the unfinished tab (0) if the past
     * bucket has more than one card and its last card qualifies. Otherwise it picks the today tab
     * (1) if that bucket has more than one card and any of them qualifies. In every other case it
     * stays put. It needs projectInfo and its card map to be set.
     */
    private void changeToStudyPage() {
        //获取未完成的计划，判断是否上锁
        List<PlanCard> planCardListToday = projectInfo.getCardListMap().get(1);
        if (!(planCardListToday != null && planCardListToday.size() > 1 && planCardListToday.get(planCardListToday.size() - 1).getIsLock() != 2)) {
            //否则在今日计划中寻找未上锁的卡片
            planCardListToday = projectInfo.getCardListMap().get(0);
            if (planCardListToday != null && planCardListToday.size() > 1) {
                for (PlanCard planCard : planCardListToday) {
                    if (planCard.getIsLock() != 2) {
                        pager.setCurrentItem(1);
                        break;
                    }
                }
            }
        } else {
            pager.setCurrentItem(0);
        }
    }

    /**
     * Returns whichever of cardList or extCardList holds a card with the same id, checking
     * cardList first. With no match it returns a new empty list.
     */
    private List<Card> getCardList(Card card) {
        for (Card temp : cardList) {
            if (card.getId() == temp.getId()) {
                return cardList;
            }
        }
        for (Card temp : extCardList) {
            if (card.getId() == temp.getId()) {
                return extCardList;
            }
        }
        return new ArrayList<>();
    }

}
