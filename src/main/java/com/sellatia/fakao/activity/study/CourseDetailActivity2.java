/*
 * Shows one course's cards grouped by chapter, decides which cards the user may open, and launches
 * the study, download, rating and recommendation screens from there. onCreate reads the course
 * JSON and a type code from the intent, wires the views and calls getCourseCard. A successful
 * reply rebuilds sourceCardList, cardFlatList and chapterList in place; updateView then redraws
 * the adapters that hold those same lists, and refreshDownLoad sets up the download icon. Every
 * onResume after the first fetches again, so progress made on the study screen shows on return.
 * Card taps and the start button reach getCardInfo, which fetches the full card before opening the
 * study screen, and onDestroy cancels the requests kept in fields.
 */
package com.sellatia.fakao.activity.study;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CardStudyActivity;
import com.sellatia.fakao.activity.DownloadManagerActivity;
import com.sellatia.fakao.activity.plan.FreeDailyPlanGuidActivity;
import com.sellatia.fakao.activity.plan.VipDailyPlanGuidActivity;
import com.sellatia.fakao.adapter.CourseChapterAdapter;
import com.sellatia.fakao.adapter.CourseChapterFlatAdapter;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Chapter;
import com.sellatia.fakao.entry.CommentCourseTemplate;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.CardInfoGet;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.CustomExpandableListView;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.dialog.NormalDialog;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is itself the click listener for the start-study button, the recommend button and
 * the title's right text, all routed through onClick.
 */
public class CourseDetailActivity2 extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "CourseMaterialFragment";
    /**
     * Created in onCreate with a null argument. Special cards (isSpCard) go to its
     * getSpCardSubjectiveExam instead of the card-info request, and onDestroy calls its cancel.
     */
    AutoCreateNet autoCreateNet;

    public static final int typeRecommend = -1;
    public static final int typeNormal = 1;
    public static final int typeSpecial = 2;
    public static final int typeWork = 3;
    public static final int typeStander = 4;
    public static final int typeSmallCourse = 5;
    public static final int typeNoLock = 6; //该课程的目录不会上锁，默认解锁
    /**
     * Starts as the intent's "type" extra, 0 when absent, and may be raised to typeStander in
     * onCreate. It picks the card endpoint, which list widget is shown, whether cards unlock one
     * at a time, and the type passed on to the study screen.
     */
    private int type;

    /**
     * The course on screen. It is parsed from the intent, replaced by onActivityResult for request
     * 1039, and its two appraise flags are overwritten from each card response.
     */
    Course course;
    /**
     * Chapters built from the latest card response. The expandable adapter holds this same list
     * object, so the list is cleared and refilled rather than reassigned.
     */
    private List<Chapter> chapterList = new ArrayList<>();
    private CustomExpandableListView pullToRefreshExpandableListView;
    private CustomListView customListView;
    private CourseChapterAdapter adapter;
    private CourseChapterFlatAdapter flatAdapter;
    /**
     * The same Card objects as sourceCardList, in server order. It backs the flat adapter, the
     * flat-list click index and startStudy's search.
     */
    private List<Card> cardFlatList = new ArrayList<>();

    /**
     * Cards as parsed from the latest response, with locally computed statuses. The whole list is
     * passed to the study screen and to getSpCardSubjectiveExam.
     */
    private List<Card> sourceCardList = new ArrayList<>();

    public EmptyView emptyView;
    /**
     * True while a getCourseCard request is in flight. Only the pull-to-refresh listener reads it.
     */
    private boolean isRefreshing = false;

    TitleView titleView;
    LinearLayout top;
    NestedScrollView nestedScrollView;
    TextView courseName;
    TextView teacher;
    View startStudy;
    ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Starts true and is rewritten only when the app type is 2, from the response's
     * isInActiveBatch or a course isVip of 1. When false it hides the download icon and changes
     * the locked-card toast.
     */
    boolean isInBatch = true;

    ArrayList<Card> spCardList;
    /**
     * Null until the first refresh that has cards. updateView compares against it so the rating
     * flow opens by itself only on the change from not finished to finished.
     */
    Boolean isLearnAllToComment;

    View recommendCourse;

    private Call<BaseResponse> getSubjectiveCall;

    /**
     * State for showToast's throttle: when and what was last shown, and the window in milliseconds
     * within which the same text is dropped.
     */
    private long lastShowTime = 0;
    private String lastShowMsg = null;
    private String curShowMsg = null;
    private final int TOAST_DURATION = 2000;

    /**
     * Decides whether the rate-course text is shown. The course must have isAppraise 1, and either
     * the course itself is isVip 1 or the user holds the VIP flag that matches the app type and
     * the course's subjective flag. Example: app type 1, isAppraise 1, isSubjective 2, course
     * isVip 2 and userGetIsVip 1 give true; the same with userGetIsVip 0 gives false.
     */
    private boolean needShowBtn() {
        // Most methods here open with this usage record and MonitorTime.start, and close with
        // MonitorTime.end.
        LogSaveManager.getInstance().record(4,"/CourseDetailActivity2","method:needShowBtn");
        MonitorTime.start();
        if (course.getIsAppraise() == 1) {
            // App type 2 checks only getIsVip2 and ignores isSubjective.
            if (Config.getCurrentAppType() == 2) {
                if (course.getIsVip() == 1 || UserRouterService.getIsVip2() == 1) {
                    return true;
                }
            } else {
                if (course.getIsSubjective() == 1) {//1:3.0主观题，2：非3.0主观题
                    if (course.getIsVip() == 1 || UserRouterService.getIsSubjectiveVip() == 1) {
                        return true;
                    }
                } else {
                    if (course.getIsVip() == 1 || UserRouterService.userGetIsVip() == 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shows the download icon and binds it to the download manager only when the user may study
     * the course. It runs after each successful card response, so isInBatch and chapterList
     * reflect that response.
     */
    private void refreshDownLoad() {
        LogSaveManager.getInstance().record(4,"/CourseDetailActivity2","method:refreshDownLoad");
        MonitorTime.start();
        // The icon is hidden for a VIP-only course (isVip 2) whose matching user VIP flag is not
        // 1, in recommend mode, and when isInBatch is false. An isSubjective value other than 1 or
        // 2 triggers neither of the first two clauses.
        if (((course.getIsVip() == 2 && course.getIsSubjective() == 1 && UserRouterService.getIsSubjectiveVip() != 1) ||  // 3.0 专享课程，用户非付费情况下屏蔽下载
                (course.getIsVip() == 2 && course.getIsSubjective() == 2 && UserRouterService.userGetIsVip() != 1))  // 非3.0主观题专享课程，用户非付费情况下屏蔽下载
                || chapterList == null || type == typeRecommend || !isInBatch) {//未开通的课程也不能下载
            titleView.right1.setVisibility(View.GONE);
        } else {
            titleView.right1.setVisibility(View.VISIBLE);
            // The listener reads chapterList when tapped, so it sees whatever the latest refresh
            // put there. Each call replaces the previous listener.
            titleView.right1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DownloadManagerActivity.startInstanceActivity(CourseDetailActivity2.this, chapterList, course);
                }
            });
        }

        MonitorTime.end("com/juexiao/fakao/activity/study/CourseDetailActivity2","method:refreshDownLoad");
    }

    /**
     * Shows msg unless it equals the last shown text and no more than TOAST_DURATION has passed; a
     * dropped call does not move lastShowTime. Example: "A" at 0 ms shows, "A" at 1500 ms is
     * dropped, and "A" at 2100 ms shows because 2100 - 0 > 2000. "B" shows at once at any time.
     * msg must not be null, since equals is called on it.
     */
    private void showToast(String msg) {
        LogSaveManager.getInstance().record(4,"/CourseDetailActivity2","method:showToast");
        MonitorTime.start();
        curShowMsg = msg;
        long currentTime = System.currentTimeMillis();
        if (curShowMsg.equals(lastShowMsg)) {
            if (currentTime - lastShowTime > TOAST_DURATION) {
                Toasty.normal(this, msg, Toast.LENGTH_SHORT).show();
                lastShowTime = currentTime;
                lastShowMsg = curShowMsg;
            }
        } else {
            Toasty.normal(this, msg, Toast.LENGTH_SHORT).show();
            lastShowTime = currentTime;
            lastShowMsg = curShowMsg;
        }

        MonitorTime.end("com/juexiao/fakao/activity/study/CourseDetailActivity2","method:showToast");
    }

    /**
     * Writes the course JSON as a string extra, which onCreate parses back into a Course, and
     * passes type as an int extra. getRecommendCard uses this to reopen the screen in recommend
     * mode.
     */
    public static void startInstanceActivity(Context context, JSONObject course, int type) {
        LogSaveManager.getInstance().record(4,"/CourseDetailActivity2","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(context, CourseDetailActivity2.class);
        intent.putExtra("course", course.toString());
        intent.putExtra("type", type);
        context.startActivity(intent);
        MonitorTime.end("com/juexiao/fakao/activity/study/CourseDetailActivity2","method:startInstanceActivity");
    }

    boolean isPlanCourse;//是否是计划课程
    boolean hasLockedCard;//是否有上锁的卡片

    /**
     * Opens the card the user should continue with: the first studying card, else the first
     * unStudy card, else the last doneStudy card. Locked cards are never picked, and if none
     * qualify nothing happens. Example: statuses done, done, unStudy, studying open the fourth
     * card; done, done open the second.
     */
    private void startStudy() {
        LogSaveManager.getInstance().record(4,"/CourseDetailActivity2","method:startStudy");
        MonitorTime.start();
        Card studyCard = null;
        Card unStudyCard = null;
        Card doneStudyCard = null;
        boolean hasStudy = false;
        boolean hasUnStudy = false;
        for (Card card : cardFlatList) {
            if (card.getStatus() == Card.studying&&!hasStudy) {
                hasStudy = true;
                studyCard = card;
            }
            if (card.getStatus() == Card.unStudy&&!hasUnStudy) {
                hasUnStudy = true;
                unStudyCard = card;
            }
            // There is no first-only guard here, so the last finished card in list order wins.
            if (card.getStatus() == Card.doneStudy) {
                doneStudyCard = card;
            }
        }
        if (studyCard != null) {
            getCardInfo(studyCard,true);
        }else if (unStudyCard != null) {
            getCardInfo(unStudyCard,true);
        }else if (doneStudyCard != null) {
            getCardInfo(doneStudyCard,true);
        }
        MonitorTime.end("com/juexiao/fakao/activity/study/CourseDetailActivity2","method:startStudy");
    }

    private Call<BaseResponse> cardInfo;
    CardInfoGet cardInfoGet;

    /**
     * Special cards go straight to autoCreateNet. Other cards are fetched by id, and the full card
     * opens CardStudyActivity.
     */
    public void getCardInfo(Card card,boolean needNet) {
        LogSaveManager.getInstance().record(4,"/CourseDetailActivity2","method:getCardInfo");
        MonitorTime.start();
        if (card.isSpCard()) {
            autoCreateNet.getSpCardSubjectiveExam(this, card, course, sourceCardList, false);
        } else {
            // Each call overwrites the cardInfo field, so onDestroy cancels only the most recent
            // request; the loading indicator is removed in both callbacks.
            addLoading();
            JSONObject object = new JSONObject();
            object.put("ruserId", UserRouterService.getUserId());
            object.put("cardId", card.getId());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());

            cardInfo = RestClient.getCourseApi().cardInfo(requestBody);
            cardInfo.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    MyLog.d(TAG, "Status Code = " + response.code());
                    removeLoading();
                    if (response.isSuccessful()) {
                        // The network call was a success and we got a response
                        BaseResponse result = response.body();
                        if (result != null) {
                            if (result.getCode() != 0) {
                                ResponseDeal.dealResponse(result);
                            } else {
                                MyLog.d(TAG, "response = " + JSON.toJSONString(result));

                                JSONObject object = JSON.parseObject(response.body().getData());

                                // The tapped card's locally computed status and its specialType
                                // are written over the server data before conversion. The study
                                // screen therefore gets the same lock state this list shows.
                                object.put("status", card.getStatus());
                                object.put("specialType", card.getSpecialType());
                                Card card = JSON.toJavaObject(object, Card.class);

                                if (card != null) {
                                    course.setShowInStudy(true);
                                    // Request mode 1 is passed with sourceCardList as the full
                                    // card sequence. typeStander (4) is mapped to 2, the value of
                                    // typeSpecial, and every other type passes unchanged.
                                    CardStudyActivity.startInstanceActivity(CourseDetailActivity2.this, course, card, 1, sourceCardList,type==4?2:type);
                                } else {
                                    MyApplication.getMyApplication().toast("获取课程失败,请重试", Toast.LENGTH_SHORT);
                                }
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
                    removeLoading();
                    //网络请求失败
                    MyApplication.getMyApplication().toastNetFailure();
                }
            });
        }
        MonitorTime.end("com/juexiao/fakao/activity/study/CourseDetailActivity2","method:getCardInfo");
    }

    /**
     * Latest card-list request. getCourseCard replaces it on every call, and onDestroy cancels it.
     */
    private Call<BaseResponse> planInfo;

    /**
     * Fetches all cards of the course, gives each a study status from the user's rights and the
     * lock data, and groups them into chapters before updateView and refreshDownLoad run. It is
     * called from onCreate, from pull-to-refresh and from every onResume after the first.
     */
    public void getCourseCard() {
        LogSaveManager.getInstance().record(4,"/CourseDetailActivity2","method:getCourseCard");
        MonitorTime.start();
        // Cleared in both callbacks, except when the call was cancelled. The pull-to-refresh
        // listener reads it to avoid starting a second request.
        isRefreshing = true;
        if (emptyView != null) {
            emptyView.setLoading();
        }
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("courseId", course.getId());
        // Courses for which isJinghuaCourse is true also need the sub-course id in the body.
        if (course.isJinghuaCourse()) {
            object.put("subCourseId", course.getSubCourseId());
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());

        // Recommend mode uses the recommendCard endpoint, whose data is a bare card array. Other
        // modes get an object with chapterCards, lockedCount, isInActiveBatch and courseInfo.
        if (type == typeRecommend) {
            planInfo = RestClient.getCourseApi().recommendCard(requestBody);
        } else {
            planInfo = RestClient.getCourseApi().getCourseCard(requestBody);
        }
        planInfo.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                boolean isApply = false;//是否所有的卡片都可以被申请

                // Refresh state and the empty view are reset before any response check, so a
                // server error still stops the spinner.
                isRefreshing = false;
                if (emptyView != null) {
                    emptyView.setEmpty();
                }
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Study rights: a VIP-only course (isVip 2) outside recommend mode is denied when
                // there is no user info, on app type 2 when userGetIsVip is not 1, and on other
                // app types when the user lacks the flag that matches isSubjective. Example:
                // isSubjective 1 needs getIsSubjectiveVip 1, isSubjective 2 needs userGetIsVip 1,
                // and any other isSubjective value is denied there.
                if (course.getIsVip() == 2 && type != CourseDetailActivity2.typeRecommend&& //非vip专享课程
                        (!UserRouterService.isHasUserInfo() ||
                                (Config.getCurrentAppType() == 2 ? UserRouterService.userGetIsVip() != 1 :
                                        (course.getIsSubjective() != 1 || UserRouterService.getIsSubjectiveVip() != 1) && //3.0主观题专享课程
                                                (course.getIsSubjective() != 2 || UserRouterService.userGetIsVip() != 1)))) {   //非3.0主观题课程
                    isApply = false;
                } else {//免费课程||vip专享课程&&用户为付费会员
                    isApply = true;
                }
                if (response.isSuccessful()) {
                    // The network call was a success and we got a response
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A nonzero code is handed to ResponseDeal and returns before updateView,
                        // leaving the previous lists and buttons in place.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        JSONObject responseObject = null;
                        JSONArray responseArray = null;
                        if (type == typeRecommend) {
                            responseArray = JSON.parseArray(result.getData());
                        } else {
                            responseObject = JSON.parseObject(result.getData());
                        }
                        if (responseObject != null || responseArray != null) {
                            if (responseObject != null) {
                                boolean isActiveBatch = responseObject.getIntValue("isInActiveBatch") == 1 ? true : false;
                                // On app type 2 the batch flag replaces the rights computed above.
                                // The user may study when in an active batch or when the course is
                                // isVip 1, and isInBatch keeps that result for the download icon
                                // and the locked-card toast.
                                if (Config.getCurrentAppType() == 2) {
                                    isApply = isActiveBatch || course.getIsVip() == 1;
                                    isInBatch = isApply;
                                }
                                responseArray = responseObject.getJSONArray("chapterCards");
                                // lockedCount only feeds hasLockedCard. Together with isPlanCourse
                                // it decides whether taps first show the plan dialog.
                                int lockedCount = responseObject.getIntValue("lockedCount");
                                JSONObject courseObject = responseObject.getJSONObject("courseInfo");
                                if (courseObject != null) {
                                    // This local course is the server's copy and shadows the
                                    // field. Only isPlanCourse, the notice dialog and the two
                                    // appraise flags copied below use it. isPlanCourse and
                                    // hasLockedCard keep their old values when courseInfo is
                                    // missing.
                                    Course course = JSON.parseObject(courseObject.toString(), Course.class);
                                    isPlanCourse=course.getIsPlanCourse()== 1;
                                    hasLockedCard=lockedCount>0;
                                    // The notice shows on every refresh until its OK is tapped,
                                    // because only the OK click stores the read mark for the
                                    // sub-course id.
                                    if (course.isJinghuaCourse()&&!SharedPreferencesUtil.hasReadCourseNotice(CourseDetailActivity2.this,course.getSubCourseId())) {
                                        new NormalDialog.Builder(CourseDetailActivity2.this)
                                                .setContent(course.getSubHint())
                                                .setOkColor(getResources().getColor(R.color.theme_color))
                                                .setOkText("知道了")
                                                .setOkClick(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // The mark is keyed by the field course's sub-course
                                                        // id, not by the server copy's.
                                                        SharedPreferencesUtil.saveHasReadCourseNotice(CourseDetailActivity2.this,CourseDetailActivity2.this.course.getSubCourseId());
                                                    }
                                                })
                                                .build().show();
                                    }

                                    // These two flags feed needShowBtn and the already-rated
                                    // prompt in onClick.
                                    CourseDetailActivity2.this.course.setAlreadyAppraise(course.getAlreadyAppraise());
                                    CourseDetailActivity2.this.course.setIsAppraise(course.getIsAppraise());
                                }
                            }
                            if (responseArray != null) {
                                // reView is true only when no chapters were loaded before this
                                // reply. The auto-expand in updateView therefore happens on the
                                // first load and not on later refreshes.
                                reView = chapterList.size() <= 0;
                                // The lists are cleared and refilled in place because the adapters
                                // and the download listener hold these same list objects.
                                chapterList.clear();
                                cardFlatList.clear();
                                sourceCardList.clear();
                                sourceCardList.addAll(JSON.parseArray(responseArray.toString(), Card.class));
                                boolean canStudy = true;
                                // Status rules for each card when the user has rights. A card with
                                // isLock other than 2 becomes studying if it is the first such
                                // card or the screen is in recommend mode, and locked otherwise.
                                // An isLock 2 card is doneStudy if useTime is above 0, else
                                // unStudy. Example: isLock 2 with useTime 5, isLock 2 with useTime
                                // 0, isLock 1, isLock 1 give doneStudy, unStudy, studying, locked.
                                for (Card card : sourceCardList) {
                                    card.generatePosition();
                                    card.setCourseId(course.getId());
                                    if (isApply) {
                                        if (card.getIsLock() != 2) {
                                            // 仅第一张此类卡片设为正在学习，其余上锁（推荐课程除外）
                                            if (!canStudy && type != CourseDetailActivity2.typeRecommend) {
                                                card.setStatus(Card.locked);
                                            } else {
                                                card.setStatus(Card.studying);
                                                canStudy = false;
                                            }
                                        } else {                      // 判断当前卡片是否使用过，使用过更新状态
                                            if (card.getUseTime() > 0) {
                                                card.setStatus(Card.doneStudy);
                                            } else {
                                                card.setStatus(Card.unStudy);
                                            }
                                        }
                                    } else {  //用户无学习权限
                                        // Without rights every card is locked, which makes
                                        // updateView hide the start button.
                                        card.setStatus(Card.locked);
                                    }
                                }
                                cardFlatList.addAll(sourceCardList);
                                // Cards are grouped by chapter id in a LinkedHashMap. Chapters
                                // keep the order of their first card, and cards of one chapter are
                                // collected even when not adjacent. Example: c1 in A, c2 in B and
                                // c3 in A give chapter A with c1 and c3, then chapter B with c2.
                                Map<Integer, Chapter> chapterMap = new LinkedHashMap<>();
                                for (Card card : sourceCardList) {
                                    List<Card> list = null;
                                    Chapter chapter;
                                    if (chapterMap.get(card.getChapterId()) != null) {
                                        chapter = chapterMap.get(card.getChapterId());
                                        list = chapter.getCardList();
                                    } else {
                                        chapter = new Chapter();
                                        chapter.setId(card.getChapterId());
                                        chapter.setName(card.getChapterName());
                                        chapter.setCourseId(course.getId());
                                    }
                                    // list is null only for a new chapter. For an existing chapter
                                    // it is that chapter's own list, so setCardList and put store
                                    // the same objects again.
                                    if (list == null) {
                                        list = new ArrayList<>();
                                    }
                                    list.add(card);
                                    chapter.setCardList(list);
                                    chapterMap.put(chapter.getId(), chapter);
                                }
                                chapterList.addAll(chapterMap.values());
                            }
                        }
                    }

                    // Runs for any successful reply with code 0, even when the data held no card
                    // array and the lists were left unchanged.
                    updateView();
                    refreshDownLoad();
                } else {
                    ResponseDeal.dealHttpResponse("planInfo", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancellation comes from onDestroy. Returning here keeps the callback from
                // touching the views of a destroyed activity.
                if (call.isCanceled()) {
                    //如果是取消请求，不处理
                    return;
                }

                isRefreshing = false;
                if (emptyView != null) {
                    emptyView.setEmpty();
                }
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                //网络请求失败
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/juexiao/fakao/activity/study/CourseDetailActivity2","method:getCourseCard");
    }

    private Call<BaseResponse> recommendCard;

    /**
     * Checks whether the course has any recommended cards and, if so, opens a new instance of this
     * screen in recommend mode, which loads the cards itself. The array fetched here is only
     * tested for size.
     */
    public void getRecommendCard() {
        LogSaveManager.getInstance().record(4,"/CourseDetailActivity2","method:getRecommendCard");
        MonitorTime.start();
        addLoading();
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("courseId", course.getId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        MyLog.d(TAG, "getMaterialFromNet:" + object.toString());
        recommendCard = RestClient.getCourseApi().recommendCard(requestBody);
        recommendCard.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    // The network call was a success and we got a response
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            JSONArray responseObject = JSON.parseArray(result.getData());
                            if (responseObject != null && responseObject.size() > 0) {
                                // The course is turned back into a JSONObject because
                                // startInstanceActivity takes JSON; the new screen parses it again
                                // in onCreate.
                                CourseDetailActivity2.startInstanceActivity(CourseDetailActivity2.this, (JSONObject) JSON.toJSON(course), typeRecommend);
                            } else {
                                MyApplication.getMyApplication().toast("暂无推荐课程", Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        MyLog.d(TAG, "userCourseCard result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("userCourseCard", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    //如果是取消请求，不处理
                    return;
                }
                removeLoading();
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                //网络请求失败
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/juexiao/fakao/activity/study/CourseDetailActivity2","method:getRecommendCard");
    }

    private Call<BaseResponse> templateCall;

    /**
     * Fetches the rating template and opens CommentCourseActivity with it. It runs from the rating
     * text, from the already-rated dialog, or by itself from updateView when the course becomes
     * fully studied.
     */
    public void getTemplate() {
        LogSaveManager.getInstance().record(4,"/CourseDetailActivity2","method:getTemplate");
        MonitorTime.start();
        addLoading();
        // A previous template request is cancelled first, so only the newest one can open the
        // rating screen.
        if (templateCall != null) {
            templateCall.cancel();
        }
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());

        templateCall = RestClient.getCourseApi().getTemplate(requestBody);
        templateCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                MyLog.d(TAG, "Status Code = " + response.code());
                removeLoading();
                if (response.isSuccessful()) {
                    // The network call was a success and we got a response
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));

                            CommentCourseTemplate template = JSON.parseObject(response.body().getData(), CommentCourseTemplate.class);

                            // A template with id 0 or less means the course cannot be rated now.
                            if (template != null && template.getId() > 0) {
                                CommentCourseActivity.startInstanceActivity(CourseDetailActivity2.this, course, template);
                            } else {
                                MyApplication.getMyApplication().toast("当前不能评价", Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        MyLog.d(TAG, "getTemplate result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getTemplate", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                // removeLoading comes before the cancel check, so a request cancelled by a newer
                // getTemplate call still removes its loading indicator.
                removeLoading();
                if (call.isCanceled()) {
                    //如果是取消请求，不处理
                    return;
                }
                t.printStackTrace();
                //网络请求失败
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/juexiao/fakao/activity/study/CourseDetailActivity2","method:getTemplate");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4,"/CourseDetailActivity2","method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // Takes the updated course back from a result for request code 1039. The onResume that
        // follows fetches the cards again with it.
        if (resultCode == RESULT_OK && requestCode == 1039) {
            course = (Course) data.getSerializableExtra("course");
        }
        MonitorTime.end("com/juexiao/fakao/activity/study/CourseDetailActivity2","method:onActivityResult");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/CourseDetailActivity2","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail2);
        // The course arrives as a JSON string in the "course" extra, as written by
        // startInstanceActivity.
        course = JSON.toJavaObject(JSON.parseObject(getIntent().getStringExtra("course")), Course.class);
        type = getIntent().getIntExtra("type", 0);
        // A missing course finishes the screen at once and skips all view setup and requests.
        if (course == null) {
            MyApplication.getMyApplication().toast("未找到该课程，请重试", Toast.LENGTH_SHORT);
            finish();
        } else {

            // A typeSpecial launch for a course whose own type is 4 is treated as typeStander.
            // getCardInfo maps it back to 2 when opening a card.
            if (type == CourseDetailActivity2.typeSpecial && course.getType() == CourseDetailActivity2.typeStander) {
                type = CourseDetailActivity2.typeStander;
            }

            // The header starts transparent over the status bar; the scroll listener below toggles
            // this at half of the slide limit.
            setStatusBarFullTransparent(true);

            emptyView = findViewById(R.id.empty_view);
            pullToRefreshExpandableListView = findViewById(R.id.expandable_list_view);
            customListView = findViewById(R.id.list_view);
            titleView = findViewById(R.id.title_view);
            top = findViewById(R.id.top);
            courseName = findViewById(R.id.course_name);
            teacher = findViewById(R.id.teacher);
            startStudy = findViewById(R.id.start_study);
            recommendCourse = findViewById(R.id.recommend_course);
            nestedScrollView = findViewById(R.id.scroll_view);
            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);

            startStudy.setOnClickListener(this);
            recommendCourse.setOnClickListener(this);

            autoCreateNet = new AutoCreateNet(null);


            // On API 23 and above the title is pushed below the status bar, and the top block is
            // offset by the status bar height plus 48dp.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                titleView.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
                top.setPadding(0, DeviceUtil.getStatusHeight(this) + DeviceUtil.dp2px(this, 48), 0, 0);
            }


            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(final NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Over the first 60dp of scroll the title blends from color 0 (fully
                    // transparent) to white by scroll fraction, and past that it stays opaque
                    // white. Example: if 60dp is 180px, scrollY 90 gives fraction 0.5, a half-way
                    // blend, and scrollY 200 gives 0xffffffff.
                    final int slideLimit = DeviceUtil.dp2px(CourseDetailActivity2.this, 60);
                    if (scrollY <= slideLimit) {
                        float scrollPercent = (float) scrollY / slideLimit;
                        int color = (int) argbEvaluator.evaluate(scrollPercent, 0, getResources().getColor(R.color.white));
                        titleView.setBackgroundColor(color);
                    } else {
                        titleView.setBackgroundColor(0xffffffff);
                    }
                    // Icons and text switch at half the limit: light icons with a transparent
                    // status bar up to that point, then dark icons with
                    // setStatusBarFullTransparent(false).
                    if (scrollY <= slideLimit / 2) {
                        titleView.back.setImageResource(R.drawable.ic_back_white);
                        titleView.title.setTextColor(0xffffffff);
                        titleView.right1.setImageResource(R.drawable.download_white);
                        titleView.rightText1.setBackgroundResource(R.drawable.shape_round_blueaff);
                        titleView.rightText1.setTextColor(getResources().getColor(R.color.theme_color));

                        setStatusBarFullTransparent(true);

                    } else {
                        titleView.back.setImageResource(R.drawable.ic_back_day);
                        titleView.title.setTextColor(getResources().getColor(R.color.text_dark));
                        titleView.right1.setImageResource(R.drawable.download_dark);
                        titleView.rightText1.setBackgroundResource(R.drawable.shape_round_text_blue);
                        titleView.rightText1.setTextColor(getResources().getColor(R.color.white));

                        setStatusBarFullTransparent(false);
                    }
                }
            });
            spCardList = new ArrayList<>();
            // Recommend mode uses the flat list and other modes use the chapter list; only the
            // visible list gets the empty view.
            if (type == typeRecommend) {
                customListView.setEmptyView(emptyView);
                customListView.setVisibility(View.VISIBLE);
                pullToRefreshExpandableListView.setVisibility(View.GONE);
            } else {
                pullToRefreshExpandableListView.setEmptyView(emptyView);
                customListView.setVisibility(View.GONE);
                pullToRefreshExpandableListView.setVisibility(View.VISIBLE);
            }
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull is skipped while a load is running; the spinner is then cleared when
                    // that load answers.
                    if (!isRefreshing) {
                        getCourseCard();
                    }
                }
            });

            pullToRefreshExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                    // Special cards open their exam whatever their status.
                    if (chapterList.get(groupPosition).getCardList().get(childPosition).isSpCard()) {

                        Card card = chapterList.get(groupPosition).getCardList().get(childPosition);
                        autoCreateNet.getSpCardSubjectiveExam(CourseDetailActivity2.this, card, course, sourceCardList, false);
                        return true;
                    }
                    if (chapterList.get(groupPosition).getCardList().get(childPosition).getStatus() > 1) {//状态大于1时可学习
                        // When the course has locked cards and is not a plan course, the user
                        // first chooses between the plan guide and studying this card. Which plan
                        // guide opens depends on userIsOneVip.
                        if (hasLockedCard&&!isPlanCourse) {
                            new NormalDialog.Builder(CourseDetailActivity2.this)
                                    .setContent("该课程不是你的计划课程，跟着计划学习会更有效果,请每天完成计划")
                                    .setOkColor(getResources().getColor(R.color.theme_color))
                                    .setOkText("前往计划")
                                    .setCancelColor(getResources().getColor(R.color.gray999999))
                                    .setCancelText("自由学习")
                                    .setOkClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (UserRouterService.userIsOneVip()) {
                                                VipDailyPlanGuidActivity.startInstanceActivity(CourseDetailActivity2.this);
                                            } else {
                                                FreeDailyPlanGuidActivity.startInstanceActivity(CourseDetailActivity2.this);
                                            }
                                        }
                                    })
                                    .setCancelClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            getCardInfo(chapterList.get(groupPosition).getCardList().get(childPosition),true);
                                        }
                                    })
                                    .build().show();
                        } else {
                            getCardInfo(chapterList.get(groupPosition).getCardList().get(childPosition),true);
                        }
                    } else {
                        // On app type 2 without batch rights, the toast names the missing VIP
                        // right; otherwise it says the card is locked. showToast drops repeats
                        // within two seconds.
                        if (Config.getCurrentAppType() == 2 && isInBatch == false) {
                            showToast("您没有此类型课程的vip权限");
                            return true;
                        }
                        showToast("当前卡片未解锁");
                    }

                    return true;
                }
            });

            customListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The flat list opens the card at the tapped index with no status or
                    // special-card check. Its positions match cardFlatList because the flat
                    // adapter is built on that list.
                    getCardInfo(cardFlatList.get(i),true);
                }
            });

            // Removes the default group arrow and the child dividers.
            pullToRefreshExpandableListView.setGroupIndicator(null);
            pullToRefreshExpandableListView.setChildDivider(new ColorDrawable(Color.TRANSPARENT));

            // The teacher line set here is replaced with progress text once updateView sees cards.
            if (type == typeRecommend) {
                courseName.setText("推荐课程");
            } else {
                courseName.setText(course.getName());
                if (!TextUtils.isEmpty(course.getTeacher())) {
                    teacher.setText(String.format("老师：%s", course.getTeacher()));
                }
            }

            titleView.setTitle("目录");
            titleView.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            titleView.back.setImageResource(R.drawable.ic_back_white);
            titleView.title.setTextColor(0xffffffff);
            titleView.right1.setImageResource(R.drawable.download_white);

            // Restyles the title's right text as a 68x22dp rate-course pill with a 15dp right
            // margin. updateView makes it visible when needShowBtn is true.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.rightText1.getLayoutParams();
            layoutParams.setMargins(0, 0, DeviceUtil.dp2px(this, 15), 0);
            layoutParams.width = DeviceUtil.dp2px(this, 68);
            layoutParams.height = DeviceUtil.dp2px(this, 22);
            titleView.rightText1.setLayoutParams(layoutParams);
            titleView.rightText1.setTextSize(13);
            titleView.rightText1.setPadding(0, 0, 0, 0);
            titleView.rightText1.setText("评价课程");

            titleView.rightText1.setBackgroundResource(R.drawable.shape_round_blueaff);
            titleView.rightText1.setTextColor(getResources().getColor(R.color.theme_color));

            titleView.rightText1.setOnClickListener(this);

            cardInfoGet = new CardInfoGet();

            // First load. onResume skips its first run because of isFirst, so the cards are not
            // requested twice at start.
            getCourseCard();
        }
        MonitorTime.end("com/juexiao/fakao/activity/study/CourseDetailActivity2","method:onCreate");
    }

    @Override
    public void onClick(View view) {
        LogSaveManager.getInstance().record(4,"/CourseDetailActivity2","method:onClick");
        MonitorTime.start();
        // Routes clicks from the rate text, the left view, the start button and the recommend
        // button.
        switch (view.getId()) {
            case R.id.right_text1_:
                // A user who already rated is asked before the template is fetched again.
                if (course.getAlreadyAppraise() == 1) {
                    new NormalDialog.Builder(this)
                            .setContent("你已经评价过此课程，是否再次评价？")
                            .setCancelText("否")
                            .setOkText("是")
                            .setOkClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getTemplate();
                                }
                            })
                            .build().show();
                } else {
                    getTemplate();
                }
                break;
            case R.id.left:
                finish();
                break;
            case R.id.start_study:
                // Same plan-course check as tapping a card, but free study resumes through
                // startStudy instead of opening a chosen card.
                if (hasLockedCard&&!isPlanCourse) {
                    new NormalDialog.Builder(this)
                            .setContent("该课程不是你的计划课程，跟着计划学习会更有效果,请每天完成计划")
                            .setOkColor(getResources().getColor(R.color.theme_color))
                            .setOkText("前往计划")
                            .setCancelColor(getResources().getColor(R.color.gray999999))
                            .setCancelText("自由学习")
                            .setOkClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (UserRouterService.userIsOneVip()) {
                                        VipDailyPlanGuidActivity.startInstanceActivity(CourseDetailActivity2.this);
                                    } else {
                                        FreeDailyPlanGuidActivity.startInstanceActivity(CourseDetailActivity2.this);
                                    }
                                }
                            })
                            .setCancelClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startStudy();
                                }
                            })
                            .build().show();
                } else {
                    startStudy();
                }
                break;
            case R.id.recommend_course:
                getRecommendCard();
                break;
        }
        MonitorTime.end("com/juexiao/fakao/activity/study/CourseDetailActivity2","method:onClick");
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4,"/CourseDetailActivity2","method:onDestroy");
        MonitorTime.start();
        // Cancels every request kept in a field. Retrofit then reports each to onFailure with
        // isCanceled true, which the card-list and recommend callbacks ignore.
        if (templateCall != null) {
            templateCall.cancel();
        }

        if (recommendCard != null) {
            recommendCard.cancel();
        }

        if (getSubjectiveCall != null) {
            getSubjectiveCall.cancel();
        }

        if (cardInfo != null) {
            cardInfo.cancel();
        }

        if (planInfo != null) {
            planInfo.cancel();
        }

        // autoCreateNet is null when onCreate finished early for a missing course.
        if (autoCreateNet != null) {
            autoCreateNet.cancel();
        }

        super.onDestroy();
        MonitorTime.end("com/juexiao/fakao/activity/study/CourseDetailActivity2","method:onDestroy");
    }

    boolean reView = false;    // 控制扩张展开
    public static boolean canStudy;
    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(4,"/CourseDetailActivity2","method:onResume");
        MonitorTime.start();
        super.onResume();
        // Redraws the lists at once with the data already held, before the fresh request below
        // answers.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (flatAdapter != null) {
            flatAdapter.notifyDataSetChanged();
        }

        // Every resume after the first reloads the cards, so statuses changed on the study screen
        // appear on return.
        if (!isFirst) {
            getCourseCard();
        }
        isFirst = false;
        MonitorTime.end("com/juexiao/fakao/activity/study/CourseDetailActivity2","method:onResume");
    }

    /**
     * Set false after the first onResume; it stops onResume from repeating the load onCreate
     * already started.
     */
    boolean isFirst = true;

    /**
     * Brings the rate text, the buttons, the progress text and both adapters in line with the
     * current lists. It is called after each successful card reply with code 0.
     */
    public void updateView() {
        LogSaveManager.getInstance().record(4,"/CourseDetailActivity2","method:updateView");
        MonitorTime.start();
        // The rate text is only ever made visible here; nothing in this screen hides it again.
        if (needShowBtn()) {
            titleView.rightText1.setVisibility(View.VISIBLE);
        }

        // With no cards, the buttons and the teacher line are left as they were.
        if (sourceCardList != null && sourceCardList.size() > 0 && startStudy != null) {
            int doneCount = 0;
            boolean hasUnLock = false;
            boolean hasStudying = false;
            // One pass counts finished cards and notes whether any card is unlocked or studying.
            for (Card card : sourceCardList) {
                if (card.getStatus() != Card.locked) {
                    hasUnLock = true;
                }
                if (card.getStatus() == Card.doneStudy) {
                    doneCount++;
                }
                if (card.getStatus() == Card.studying) {
                    hasStudying = true;
                }
            }
            // Auto-rating: when every card is done and the rate button applies, getTemplate runs
            // only if the previous refresh was not all done. Example: a first load with 9 of 10
            // done sets false; after the last card is studied, the onResume reload sees 10 of 10
            // and opens the template. A first load already at 10 of 10 only sets true.
            if (doneCount == sourceCardList.size() && type != CourseDetailActivity2.typeRecommend && needShowBtn()) {
                if (isLearnAllToComment != null) {
                    if (!isLearnAllToComment) {  //从未学习完整个课程到学习完整个课程
                        getTemplate();
                    }
                }
                isLearnAllToComment = true;
            } else {
                isLearnAllToComment = false;
            }
            // When all cards are done and the type is not typeSmallCourse, the start button hides.
            // The recommend button shows only on app type 1, for a VIP-only course with
            // isSubjective 2, for a user with userGetIsVip 1, and outside recommend mode.
            if (doneCount == sourceCardList.size() && type != typeSmallCourse) {//学完并且不是小视频课时
                if (Config.getCurrentAppType() == 1 && course.getIsVip() == 2 && UserRouterService.userGetIsVip() == 1 && course.getIsSubjective() == 2 && type != CourseDetailActivity2.typeRecommend) {
                    recommendCourse.setVisibility(View.VISIBLE);
                } else {
                    recommendCourse.setVisibility(View.GONE);
                }
                startStudy.setVisibility(View.GONE);
            } else {
                // Otherwise start shows when some card is studying or unlocked, and hides when all
                // cards are locked; recommend stays hidden. A small course with every card done
                // lands here, so its start button stays visible and startStudy reopens its last
                // finished card.
                if (hasStudying) {
                    startStudy.setVisibility(View.VISIBLE);
                    recommendCourse.setVisibility(View.GONE);
                } else if (hasUnLock) {
                    startStudy.setVisibility(View.VISIBLE);
                    recommendCourse.setVisibility(View.GONE);
                } else {
                    startStudy.setVisibility(View.GONE);
                    recommendCourse.setVisibility(View.GONE);
                }
            }
            // Example: with a teacher set and 3 of 10 cards done, the line shows the teacher name
            // followed by 3/10. Recommend mode, or no teacher, shows the count alone.
            if (!TextUtils.isEmpty(course.getTeacher()) && type != CourseDetailActivity2.typeRecommend) {
                teacher.setText(String.format("主讲老师：%s   |   已学%s/%s", course.getTeacher(), doneCount, sourceCardList.size()));
            } else {
                teacher.setText(String.format("已学%s/%s", doneCount, sourceCardList.size()));
            }
        }

        // Adapters are built once on chapterList and cardFlatList and afterwards only notified,
        // which works because those lists are refilled in place.
        if (adapter == null) {
            adapter = new CourseChapterAdapter(this, chapterList, pullToRefreshExpandableListView, type);
            pullToRefreshExpandableListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        if (flatAdapter == null) {
            flatAdapter = new CourseChapterFlatAdapter(cardFlatList,this, -1);
            customListView.setAdapter(flatAdapter);
        } else {
            flatAdapter.notifyDataSetChanged();
        }

        if (reView) {  //展开含有正在学习卡片的章节并定位到该卡片
            for (int i = 0; i < chapterList.size(); i++) {
                // Each chapter is searched for its first studying card. The break ends only the
                // inner loop, so every chapter holding one is expanded; outside recommend mode the
                // status rules give at most one studying card.
                for (int j = 0; j < chapterList.get(i).getCardList().size(); j++) {
                    if (chapterList.get(i).getCardList().get(j).getStatus() == Card.studying) {
                        final int curExpand = i;
                        final int child = j;
                        pullToRefreshExpandableListView.expandGroup(curExpand, false);
                        // Position (0,0) is not selected. Other positions are selected in a posted
                        // runnable so it runs after the expandGroup call has been handled.
                        if (curExpand > 0 || child > 0) {
                            pullToRefreshExpandableListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    pullToRefreshExpandableListView.setSelectedChild(curExpand, child, true);
                                }
                            });
                        }
                        break;
                    }
                }
            }
        }
        MonitorTime.end("com/juexiao/fakao/activity/study/CourseDetailActivity2","method:updateView");
    }
}
