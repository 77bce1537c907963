/*
 * Shows a course's cards, grouped by chapter in an expandable list or in one flat list when type
 * is 3, inside the host activity it casts to CourseDetailActivity. getMaterialFromNet posts the
 * user and course ids and parses each returned row into a Card. It gives each card a study status
 * from the course's and user's VIP flags and today's plan, and fills three lists that hold the
 * same Card objects. updateView then sets the header progress, buttons and icons and binds both
 * adapters, while changeStatus marks a finished card and promotes the next one. setType has to be
 * called before the view is created, because onCreateView reads type to choose the visible list.
 */
package com.sellatia.fakao.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CourseDetailActivity;
import com.sellatia.fakao.activity.MyCourseActivity;
import com.sellatia.fakao.activity.RecommendCourseActivity;
import com.sellatia.fakao.activity.study.CourseDetailActivity2;
import com.sellatia.fakao.adapter.CourseChapterAdapter;
import com.sellatia.fakao.adapter.CourseChapterFlatAdapter;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Chapter;
import com.sellatia.fakao.entry.Course;
import com.sellatia.course.bean.PlanCard;
import com.sellatia.fakao.entry.ProjectInfo;
import com.sellatia.fakao.entry.UserInfo;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.EmptyView;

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
 * Header clicks come to this class's onClick; list rows use their own listeners, set up in
 * onCreateView.
 */
public class CourseMaterialFragment extends BaseFragment implements View.OnClickListener{
    private static final String TAG = "CourseMaterialFragment";
    private ExpandableListView customExpandableListView;
    private CourseChapterAdapter adapter;
    /**
     * Chapters in the order their chapterId first appears; each holds the cards of that chapter,
     * the same instances as in the two card lists below.
     */
    private List<Chapter> chapterList = new ArrayList<>();
    /**
     * Every card in server order, backing the flat list; a clicked row position is mapped onto
     * this list.
     */
    private List<Card> cardFlatList = new ArrayList<>();
    /**
     * Every card in server order, which updateView counts to show progress; it shares Card objects
     * with the other two lists.
     */
    private List<Card> sourceCardList = new ArrayList<>();
    private PullToRefreshExpandableListView pullToRefreshExpandableListView;
    /**
     * The latest requests started, kept so onDestroy can cancel them.
     */
    private Call<BaseResponse> userCourseCard, recommendCard, getSubjectiveCall;
    /**
     * Set while a card load is in flight so another pull does not start a second request; cleared
     * by the response handler, the missing-course return and any failure that is not a
     * cancellation.
     */
    private boolean isRefreshing = false;
    /**
     * True when a load finds chapterList empty, that is on the first load; it makes updateView
     * expand and scroll to the card being studied.
     */
    boolean reView;
    /**
     * Display mode: 3 selects the flat list, 4 is also sent to the server, and the value is passed
     * to both adapters.
     */
    private int type;
    View planLayout;
    View left,top;
    TextView courseName;
    public EmptyView emptyView;
    TextView teacher, yixuexi;
    ImageView ic1,ic2;
    View startStudy, recommendCourse;
    public ImageView right;
    private PullToRefreshListView pullToRefreshListView;

    private CourseChapterFlatAdapter flatAdapter;
    ArrayList<Card> spCardList;

    /**
     * Must be called before onCreateView, which reads type once to pick the visible list.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Redraws both lists so that status changes made through changeStatus while the fragment
        // was paused are shown.
        super.onResume();
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
        if (flatAdapter != null){
            flatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Once cancelled, each callback's onFailure sees a cancelled call and returns without
        // touching views.
        if (userCourseCard != null){
            userCourseCard.cancel();
        }
        if (recommendCard != null){
            recommendCard.cancel();
        }
        if (getSubjectiveCall != null){
            getSubjectiveCall.cancel();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.course_material_fragment, container, false);
        emptyView = v.findViewById(R.id.empty_view);
        pullToRefreshExpandableListView = v.findViewById(R.id.expandable_list_view);
        pullToRefreshListView = v.findViewById(R.id.list);
        top = v.findViewById(R.id.top);
        planLayout = v.findViewById(R.id.plan_layout);
        left = v.findViewById(R.id.left);
        courseName = v.findViewById(R.id.course_name);
        teacher = v.findViewById(R.id.teacher);
        ic1 = v.findViewById(R.id.ic1);
        ic2 = v.findViewById(R.id.ic2);
        yixuexi = v.findViewById(R.id.yixue);
        startStudy = v.findViewById(R.id.start_study);
        recommendCourse = v.findViewById(R.id.recommend_course);
        right = v.findViewById(R.id.right);

        planLayout.setOnClickListener(this);
        left.setOnClickListener(this);
        startStudy.setOnClickListener(this);
        recommendCourse.setOnClickListener(this);
        right.setOnClickListener(this);
        // From Android M the header gets top padding equal to the status bar height, so its
        // content starts below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            top.setPadding(0, DeviceUtil.getStatusHeight(getActivity()), 0,0);
        }
        ViewGroup.LayoutParams params = top.getLayoutParams();
        // Keeps the header at 551/1080 of the screen width: a 1080-pixel screen gives 551, a
        // 720-pixel one gives 720*551/1080 = 367 after integer division.
        params.height = DeviceUtil.getScreenWidth(getActivity()) * 551 /1080;
        top.setLayoutParams(params);

        spCardList = new ArrayList<>();

        // Both lists share one empty view, which getMaterialFromNet also switches between loading,
        // empty and network-error states.
        pullToRefreshListView.setEmptyView(emptyView);
        pullToRefreshExpandableListView.setEmptyView(emptyView);

        // Only visibility depends on type; updateView fills both lists either way.
        if (type == 3){
            pullToRefreshExpandableListView.setVisibility(View.GONE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
        }else {
            pullToRefreshExpandableListView.setVisibility(View.VISIBLE);
            pullToRefreshListView.setVisibility(View.GONE);
        }

        pullToRefreshExpandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Ignored while a load is running, so repeated pulls do not send duplicate
                // requests.
                if (!isRefreshing){
                    getMaterialFromNet();
                }
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isRefreshing){
                    getMaterialFromNet();
                }
            }
        });

        customExpandableListView = pullToRefreshExpandableListView.getRefreshableView();
        customExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Special cards open the subjective exam unless they are locked while
                // CourseDetailActivity2.canStudy is false. Other cards open only with a status
                // above 1; otherwise a hint or a toast is shown.
                if (chapterList.get(groupPosition).getCardList().get(childPosition).isSpCard()) {
                    if (!CourseDetailActivity2.canStudy && chapterList.get(groupPosition).getCardList().get(childPosition).getStatus() == Card.locked) {
                        DialogUtil.showFinishPlanFirstHint(getActivity(), null);
                    } else {
                        ((CourseDetailActivity) getActivity()).getSubjectiveExam(chapterList.get(groupPosition).getCardList().get(childPosition));
                    }
                } else if (chapterList.get(groupPosition).getCardList().get(childPosition).getStatus() > 1) {
                    ((CourseDetailActivity) getActivity()).getCardInfo((chapterList.get(groupPosition)).getCardList().get(childPosition), true);
                }else{
                    if (!CourseDetailActivity2.canStudy){
                        DialogUtil.showFinishPlanFirstHint(getActivity(), null);
                    }else {
                        MyApplication.getMyApplication().toast("当前卡片未解锁",Toast.LENGTH_SHORT);
                    }
                }
                // Returning true marks the click as handled.
                return true;
            }
        });

        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position runs one ahead of cardFlatList, so row 1 is the first card;
                // unlike the chapter list, special cards open here with no lock check.
                if (cardFlatList.get(i - 1).isSpCard()) {
                    ((CourseDetailActivity) getActivity()).getSubjectiveExam(cardFlatList.get(i - 1));
                } else if (cardFlatList.get(i - 1).getStatus() > 1) {
                    ((CourseDetailActivity) getActivity()).getCardInfo(cardFlatList.get(i - 1), true);
                } else {
                    MyApplication.getMyApplication().toast(getString(R.string.start_study_card_error), Toast.LENGTH_SHORT);
                }
            }
        });

        customExpandableListView.setGroupIndicator(null);
        customExpandableListView.setChildDivider(new ColorDrawable(0));
        // The header is filled from the host's course, so the host has to be a
        // CourseDetailActivity, as the cast requires.
        Course course = ((CourseDetailActivity)getActivity()).getCourse();
        courseName.setText(course.getName());
        // An empty or null teacher hides the label but keeps its space, since INVISIBLE is used
        // rather than GONE.
        if (TextUtils.isEmpty(course.getTeacher())){
            teacher.setVisibility(View.INVISIBLE);
        }else{
            teacher.setVisibility(View.VISIBLE);
            teacher.setText(String.format("老师：%s", course.getTeacher()));
        }

        emptyView.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                // The retry button does not reload directly; it sends an in-app broadcast of the
                // card-complete action with id 0.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.sellatia.fakao.action.ACTION_STUDY_CARD_COMPLETE").putExtra("id",0));
            }
        });

        return v;
    }

    /**
     * Loads the course's cards and rebuilds all three card lists. It returns at once when
     * detached; otherwise it marks a load as running and shows the loading state before building
     * the JSON body.
     */
    public void getMaterialFromNet() {
        if (getActivity() == null){
            return;
        }
        isRefreshing = true;
        if (emptyView != null) {
            emptyView.setLoading();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        // When the course is missing, the refresh state is cleared and the pull indicators are
        // stopped before returning.
        if (getActivity() == null || ((CourseDetailActivity)getActivity()).getCourse() == null){
            isRefreshing = false;
            if (pullToRefreshExpandableListView != null){
                pullToRefreshExpandableListView.onRefreshComplete();
            }
            if (pullToRefreshListView != null){
                pullToRefreshListView.onRefreshComplete();
            }
            return;
        }

        // Only type 4 adds a type field; other types send just the user and course ids.
        if (type == 4) {
            jsonObject.put("type", type);
        }
        jsonObject.put("courseId", ((CourseDetailActivity)getActivity()).getCourse().getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        MyLog.d(TAG, "getMaterialFromNet:" + jsonObject.toString());
        userCourseCard = RestClient.getStudyApiInterface().userCourseCard(body);


        userCourseCard.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Loading ends and the pull indicators stop before any result check, so every
                // response leaves the lists idle.
                if (emptyView !=null){
                    emptyView.setEmpty();
                }
                isRefreshing = false;
                if (pullToRefreshExpandableListView != null) {
                    pullToRefreshExpandableListView.onRefreshComplete();
                }
                if (pullToRefreshListView != null) {
                    pullToRefreshListView.onRefreshComplete();
                }

                // The callback can arrive after the fragment is detached; in that case nothing
                // below runs.
                if(getActivity() == null){
                   return;
                }
                MyLog.d(TAG, "Status Code = " + response.code());
                // isStudy decides whether cards may leave the locked state. A course with isVip 2
                // needs a logged-in member: in app type 2 a user with isVip 1; otherwise an
                // isSubjective 1 course needs isSubjectiveVip 1 and an isSubjective 2 course needs
                // isVip 1. Any other course isVip value opens the cards to everyone. Example: app
                // type 1, course isVip 2 and isSubjective 1, user isVip 1 but isSubjectiveVip 0
                // gives false.
                boolean isStudy = false;
                Course course = ((CourseDetailActivity)getActivity()).getCourse();
                UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
                if (course.getIsVip() == 2){
                    if (userInfo != null) {
                        if (Config.getCurrentAppType() == 2){
                            if (userInfo.getIsVip() == 1) {
                                isStudy = true;
                            }
                        }else {
                            if (course.getIsSubjective() == 1 && userInfo.getIsSubjectiveVip() == 1) {
                                isStudy = true;
                            } else if (course.getIsSubjective() == 2 && userInfo.getIsVip() == 1) {
                                isStudy = true;
                            }
                        }
                    }
                } else {
                    isStudy = true;
                }

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {

                        if (result.getCode() == 0) {
                            // Read before the lists are cleared, so it is true only when nothing
                            // was loaded before.
                            reView = chapterList.size() <= 0;
                            chapterList.clear();
                            cardFlatList.clear();
                            sourceCardList.clear();
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            JSONArray array = JSON.parseArray(result.getData());
                            boolean isFirst = true;
                            // Keyed by chapterId in insertion order, so chapters appear in the
                            // order their first card arrives.
                            Map<Integer, Chapter> map = new LinkedHashMap<>();
                            if (getActivity() != null){
                                // Today's plan decides whether the first card without isLock 2 may
                                // become the studying one.
                                ProjectInfo projectInfo = SharedPreferencesUtil.getTheDayPlan(getContext());
                                for (int i = 0; i < array.size(); i++) {
                                    JSONObject temp = array.getJSONObject(i);
                                    Chapter chapter = new Chapter();
                                    chapter.setId(temp.getIntValue("chapterId"));
                                    chapter.setName(temp.getString("chapterName"));

                                    Card card = new Card();
                                    card.setId(temp.getIntValue("id"));
                                    // A missing correctRate becomes 0, and the getIntValue fields
                                    // default to 0 when absent.
                                    card.setCorrectRate(temp.getFloat("correctRate") == null ? 0 : temp.getFloat("correctRate"));
                                    card.setName(temp.getString("name"));
                                    card.setAudioUrl(temp.getString("audioUrl"));
                                    card.setVideoUrl(temp.getString("videoUrl"));
                                    card.setCardHint(temp.getString("cardHint"));
                                    card.setStudyTime(temp.getIntValue("studyTime"));
                                    card.setIsLock(temp.getIntValue("isLock"));
                                    card.setSpecialType(temp.getIntValue("specialType"));
                                    // Position is the row's index in the whole response, so it
                                    // keeps counting across chapters.
                                    card.setPosition(i);
                                    int useTime = temp.getIntValue("useTime");
                                    sourceCardList.add(card);

                                    if (isStudy) {
                                        // With isLock 2 the status comes from useTime: 30 gives
                                        // doneStudy, 0 gives unStudy.
                                        if (card.getIsLock() == 2) {
                                            if (useTime > 0) {
                                                card.setStatus(Card.doneStudy);
                                            } else {
                                                card.setStatus(Card.unStudy);
                                            }
                                        } else {
                                            // the first locked card becomes the current one when today's plan allows studying
                                            if (isFirst && projectInfo != null && projectInfo.getCanStudy() == 1) {
                                                card.setStatus(Card.studying);
                                                isFirst = false;
                                            } else {
                                                card.setStatus(Card.locked);
                                            }
                                        }
                                    } else {
                                        // Without access every card stays locked, whatever its
                                        // isLock value or the plan.
                                        card.setStatus(Card.locked);
                                    }

                                    // Each row builds a new Chapter but reuses the card list
                                    // already stored for that id, then replaces the map entry, so
                                    // the chapter name kept is the one from the chapter's last
                                    // row. Example: rows with chapterIds 5, 5, 7 yield chapter 5
                                    // with two cards and chapter 7 with one.
                                    List<Card> cards;
                                    if (map.get(chapter.getId()) == null) {
                                        cards = new ArrayList<>();
                                    } else {
                                        cards = map.get(chapter.getId()).getCardList();
                                        if (cards == null) cards = new ArrayList<>();
                                    }

                                    // The same Card object goes into the flat list and the chapter
                                    // list, so a status change made through one list shows in the
                                    // other.
                                    cardFlatList.add(card);
                                    cards.add(card);

                                    chapter.setCardList(cards);
                                    map.put(chapter.getId(), chapter);
                                }
                                chapterList.addAll(map.values());

                                if (getActivity() != null){
                                    updateView();
                                }
                                isRefreshing = false;
                                if (pullToRefreshExpandableListView != null) {
                                    pullToRefreshExpandableListView.onRefreshComplete();
                                }
                                if (pullToRefreshListView != null) {
                                    pullToRefreshListView.onRefreshComplete();
                                }
                                // The host receives the freshly built chapter list.
                                if (getActivity() != null){
                                    ((CourseDetailActivity)getActivity()).setDownload(chapterList);
                                }
                            }
                            // After a parsed success it returns before setDownload(null), so the
                            // activity keeps the chapter list it was just given.
                            return;
                        } else {
                            // A non-zero code is passed to ResponseDeal and the method returns
                            // without calling setDownload.
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                    } else {
                        MyLog.d(TAG, "userCourseCard result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("userCourseCard",response.code());
                }

                // Reached for an empty body or an HTTP error; the host is given null instead of
                // chapters.
                if (getActivity() != null){
                    ((CourseDetailActivity)getActivity()).setDownload(null);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancellation happens only in onDestroy, when the views are going away, so
                // nothing is updated.
                if (call.isCanceled()) {
                    return;
                }
                isRefreshing = false;
                if (pullToRefreshExpandableListView != null) {
                    pullToRefreshExpandableListView.onRefreshComplete();
                }
                if (pullToRefreshListView != null) {
                    pullToRefreshListView.onRefreshComplete();
                }
                if (emptyView != null) {
                    // Switches the shared empty view to its network-error state.
                    emptyView.setNetProblem();
                }
                if(getActivity() != null){
                    ((CourseDetailActivity)getActivity()).setDownload(null);
                }
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Asks the server for courses to recommend and opens RecommendCourseActivity with them. The
     * dialog is shown first unless it is already up, and it is dismissed on any response or on a
     * failure that is not a cancellation.
     */
    public void getRecommendCard(){
        if (!remindDialog.isShowing()){
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("courseId", ((CourseDetailActivity)getActivity()).getCourse().getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        MyLog.d(TAG, "getMaterialFromNet:" + jsonObject.toString());
        recommendCard = RestClient.getStudyApiInterface().recommendCard(body);


        recommendCard.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            JSONArray array = JSON.parseArray(result.getData());
                            // A null or empty array shows a toast instead; otherwise the
                            // recommendations and the current course are passed on as JSON text.
                            if (array != null && array.size() > 0) {
                                RecommendCourseActivity.startInstanceActivity(getActivity(), array.toString(), JSON.toJSONString(((CourseDetailActivity)getActivity()).getCourse()));
                            }else{
                                MyApplication.getMyApplication().toast("暂无推荐课程", Toast.LENGTH_SHORT);
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "userCourseCard result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("userCourseCard",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Refreshes the header from sourceCardList and then binds or refreshes both adapters. The
     * header part runs only when cards exist and the views have been created.
     */
    public void updateView(){
        if (sourceCardList != null && sourceCardList.size() > 0 && startStudy != null){
            // canStudy means some card is not locked, inStudying means some card is studying, and
            // doneNum counts doneStudy cards.
            boolean canStudy = false;
            boolean inStudying = false;
            int doneNum = 0;
            for (Card card : sourceCardList){
                if (card.getStatus() != Card.locked){
                    canStudy = true;
                }
                if (card.getStatus() == Card.doneStudy){
                    doneNum ++;
                }
                if (card.getStatus() == Card.studying){
                    inStudying = true;
                }
            }
            // When the host has plan info, its done-card count replaces the counted one.
            if (getActivity() != null){
                ProjectInfo projectInfo = ((CourseDetailActivity)getActivity()).getProjectInfo();
                if (projectInfo != null){
                    doneNum = projectInfo.getDoneCardNum();
                }
            }

            // With every card done, start is hidden and the done icons are shown. The recommend
            // button appears only in app type 1, for a user with isVip 1 on a course with isVip 2
            // and isSubjective 2.
            if (doneNum == sourceCardList.size()){
                UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
                Course course = ((CourseDetailActivity) getActivity()).getCourse();
                if (Config.getCurrentAppType() == 1 && course.getIsVip() == 2 && userInfo.getIsVip() == 1 && course.getIsSubjective() == 2){
                    recommendCourse.setVisibility(View.VISIBLE);
                }else{
                    recommendCourse.setVisibility(View.GONE);
                }
                startStudy.setVisibility(View.GONE);
                ic1.setImageResource(R.drawable.index_done1);
                ic2.setImageResource(R.drawable.index_done);
            }else{
                // A studying card shows start with the in-progress icons; other unlocked cards
                // show start but hide both icons; when all are locked, both buttons are hidden.
                if (inStudying){
                    startStudy.setVisibility(View.VISIBLE);
                    recommendCourse.setVisibility(View.GONE);
                    ic1.setImageResource(R.drawable.index_time);
                    ic2.setImageResource(R.drawable.index_ing);
                }else if(canStudy){
                    startStudy.setVisibility(View.VISIBLE);
                    recommendCourse.setVisibility(View.GONE);
                    ic1.setVisibility(View.GONE);
                    ic2.setVisibility(View.GONE);
                }else {
                    startStudy.setVisibility(View.GONE);
                    recommendCourse.setVisibility(View.GONE);
                    ic1.setVisibility(View.GONE);
                    ic2.setVisibility(View.GONE);
                }
            }
            // Progress as done/total after a fixed prefix; 3 of 10 cards done shows 3/10.
            yixuexi.setText(String.format("已学%s/%s", doneNum, sourceCardList.size()));
        }

        // Each adapter is created once around the long-lived lists; later loads change those lists
        // in place and only notify.
        if (adapter == null){
            adapter = new CourseChapterAdapter(getActivity(), chapterList, customExpandableListView, type);
            customExpandableListView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }

        if (flatAdapter == null){
            flatAdapter = new CourseChapterFlatAdapter(cardFlatList,getActivity(), type);
            pullToRefreshListView.setAdapter(flatAdapter);
        }else {
            flatAdapter.notifyDataSetChanged();
        }

        // on first load, expand each chapter holding the card being studied and scroll to it
        if (reView) {
            for (int i = 0; i < chapterList.size(); i++) {
                int j = 0;
                for (Card card : chapterList.get(i).getCardList()) {
                    if (card.getStatus() == Card.studying) {
                        final int curExpand = i, child = j;
                        customExpandableListView.expandGroup(curExpand, false);
                        // The first child of the first group needs no scroll. Any other position
                        // is selected in a posted runnable, so it runs after the expansion call
                        // has returned.
                        if (i > 0 || j > 0) {
                            customExpandableListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    customExpandableListView.setSelectedChild(curExpand, child, true);
                                }
                            });
                        }
                        // Only the first studying card of each chapter is handled.
                        break;
                    }
                    j++;
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy, so callers see later reloads.
     */
    public List<Chapter> getChapterList() {
        return chapterList;
    }

    /**
     * Returns the live flat list, not a copy.
     */
    public List<Card> getCardList(){
        return cardFlatList;
    }

    /**
     * Marks card cardId as done with correct rate rate and makes the next card that is not done
     * the studying one. Example: cards A (done), B, C, D with cardId B leave B done, C studying
     * and D unchanged. In the chapter pass the flag carries past a chapter's end, so the promoted
     * card may be in the next chapter. Promotion there happens only when
     * MyCourseActivity.hasOtherPlan is false and CourseDetailActivity2.canStudy is true.
     */
    public void changeStatus(int cardId, float rate){
        boolean nextShouldToSetStatus = false;
        for (int i = 0; i < chapterList.size(); i++) {
            for (int j = 0; j < chapterList.get(i).getCardList().size(); j++) {
                Card card = chapterList.get(i).getCardList().get(j);
                if (card.getId() == cardId) {
                    MyLog.e(TAG, "set status 3:" + card);
                    // addDone is called only when the card was not already done, so completing a
                    // card twice counts once.
                    if (chapterList.get(i).getCardList().get(j).getStatus() != Card.doneStudy){
                        ((CourseDetailActivity)getActivity()).addDone();
                    }
                    chapterList.get(i).getCardList().get(j).setStatus(Card.doneStudy);
                    chapterList.get(i).getCardList().get(j).setCorrectRate(rate);
                    nextShouldToSetStatus = true;
                } else if (nextShouldToSetStatus && chapterList.get(i).getCardList().get(j).getStatus() != Card.doneStudy) {
                    if (!MyCourseActivity.hasOtherPlan && CourseDetailActivity2.canStudy){
                        chapterList.get(i).getCardList().get(j).setStatus(Card.studying);
                        nextShouldToSetStatus = false;
                    }
                }
            }
        }
        // The flat pass promotes without those checks; because it holds the same Card objects, it
        // can set studying where the chapter pass did not.
        nextShouldToSetStatus = false;
        for (int i = 0; i < cardFlatList.size(); i++) {
            if (cardFlatList.get(i).getId() == cardId) {
                cardFlatList.get(i).setStatus(Card.doneStudy);
                cardFlatList.get(i).setCorrectRate(rate);
                nextShouldToSetStatus = true;
            } else if (nextShouldToSetStatus && cardFlatList.get(i).getStatus() != Card.doneStudy) {
                cardFlatList.get(i).setStatus(Card.studying);
                nextShouldToSetStatus = false;
            }
        }

        // Repeats the marking over sourceCardList, the list updateView counts for progress.
        for (int i = 0; i < sourceCardList.size(); i++) {
            if (sourceCardList.get(i).getId() == cardId) {
                sourceCardList.get(i).setStatus(Card.doneStudy);
                sourceCardList.get(i).setCorrectRate(rate);
                nextShouldToSetStatus = true;
            } else if (nextShouldToSetStatus && sourceCardList.get(i).getStatus() != Card.doneStudy) {
                sourceCardList.get(i).setStatus(Card.studying);
                nextShouldToSetStatus = false;
            }
        }
    }

    /**
     * True when today's plan lists this card with a plan status other than 3, searching the card
     * lists under every key of the plan map. False when there is no plan or the map is empty.
     */
    private boolean isInPlan(Card card){
        ProjectInfo projectInfo = SharedPreferencesUtil.getTheDayPlan(getActivity());
        if (projectInfo != null && projectInfo.getCardListMap() != null && projectInfo.getCardListMap().size() > 0){
            List<PlanCard> cards = new ArrayList<>();
            for (int i : projectInfo.getCardListMap().keySet()){
                cards.addAll(projectInfo.getCardListMap().get(i));
            }

            if (cards.size() > 0){
                for (PlanCard temp : cards){
                    if (card.getId() == temp.getCardId()) {
                        if (temp.getStatus() != 3){
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each case matches one of the header views given this listener in onCreateView.
        switch (v.getId()){
            case R.id.plan_layout:
                ((CourseDetailActivity)getActivity()).showFragment(0);
                break;

            case R.id.left:
                getActivity().finish();
                break;

            // Opens the first studying card, else the first unstudied one, else the last done one;
            // with no such card nothing happens.
            case R.id.start_study:
                boolean hasIngCard = false,studyUnStudy = false;
                Card ing = null, unStudy = null, doneStudy = null;
                for (Card card : cardFlatList){
                    if (card.getStatus() == Card.studying){
                        if (!hasIngCard){
                            hasIngCard = true;
                            ing = card;
                        }
                    }
                    if (card.getStatus() == Card.unStudy){
                        if (!studyUnStudy){
                            studyUnStudy = true;
                            unStudy = card;
                        }
                    }
                    if (card.getStatus() == Card.doneStudy){
                        doneStudy = card;
                    }
                }
                if (ing != null){
                    ((CourseDetailActivity) getActivity()).getCardInfo(ing, true);
                    break;
                }
                if (unStudy != null){
                    ((CourseDetailActivity) getActivity()).getCardInfo(unStudy, true);
                    break;
                }
                if (doneStudy != null){
                    ((CourseDetailActivity) getActivity()).getCardInfo(doneStudy, true);
                }

                break;

            case R.id.recommend_course:
                getRecommendCard();
                break;
        }
    }
}
