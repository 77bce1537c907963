/*
 * Runs a flash-card quiz screen where each topic is one page of a pager that cannot be swiped
 * freely, and the user marks it known or unknown, reveals its memory points, or adds it to the
 * card pack. A launcher writes the JSON payload into one MMKV store under a random key, and
 * onCreate reads it back. Each Topic is then saved again as Gson JSON in a second store keyed by
 * its id, so the pager, the fragments and the network calls all look topics up by id through
 * getTopicData and putTopicData. Answers live in memory in sparse arrays keyed by topic id. doTest
 * posts each answer, next either moves forward or asks getTest for another page, and
 * showCompleteDialog ends or restarts the run. The type field, set once from the intent, decides
 * titles, endpoints and paging rules throughout.
 */
package com.sellatia.fakao.activity.memory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.AutoSettingDialog;
import com.sellatia.fakao.dialog.MemoryCompleteDialog;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.entry.TopicMemoryPlan;
import com.sellatia.fakao.fragment.MemoryTopicFragment;
import com.sellatia.fakao.impl.AppKv;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.NoScrollViewPager;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Owns all pager, answer and paging state and is also the click listener for its own bottom
 * buttons. The topic fragments call back into it through getTopic, getAnswer, setAnswer and
 * doTest.
 */
public class MemoryTestActivity extends BaseActivity implements View.OnClickListener {
    String TAG = "MemoryTestActivity";

    /**
     * The answer states are stored per topic id in answerMap. answerNull is 0 because
     * SparseIntArray.get returns 0 for a missing key, so a topic with no entry reads as unanswered
     * without any extra check.
     */
    public static int answerNull = 0;           //未答
    public static int answerKnow = 1;           //知道
    public static int answerDont = 2;           //不知道
    /**
     * Set by the don't-know button on non-memory-point topics. updateView styles answerDont and
     * answerDontFinal the same way.
     */
    public static int answerDontFinal = 3;      //不知道终态
    /**
     * Marks a memory-point topic whose points have been revealed, or a page that was answered
     * through the next button or a touch-next gesture.
     */
    public static int answerShow = 4;           //展示答案
    /**
     * These two are written only for type 6 topics, from the don't-know and know buttons.
     */
    public static int answerAllDont = 5;        //全部不知道
    public static int answerAllKnow = 6;        //全部知道

    /**
     * typeCategory reads its launch payload as a bare topic array and shows today's target in the
     * title. Every other type reads a TopicMemoryPlan object that carries paging and progress
     * numbers.
     */
    public static int typeCategory = 1;//科目分页获取
    public static int typeCategoryPractice = 2;//科目章节分页获取
    public static int typePaperPractice = 3;//试卷分页获取
    /**
     * typeMemoryPractice and typeMemory share the card endpoints. In doTest the type argument sent
     * to the server comes from reciteMode, not from which of the two opened the screen.
     */
    public static int typeMemoryPractice = 4;
    public static int typeMemory = 5;

    View root;

    TitleView titleView;
    NoScrollViewPager pager;
    View container;
    View dont;
    ImageView dontIc;
    TextView dontText;
    View know;
    ImageView knowIc;
    TextView knowText;
    View collectionAnim;
    View bottomGuideView;
    View leftGuideView;
    View rightGuideView;
    View navAnimLayout;
    ImageView navAnim;
    View bottomLayout;
    View bottomFunctionLayout;
    TextView addMemoryCardTv;
    TextView tiankongCheck;
    TextView topicPreTv;
    TextView topicNextTv;
    MemoryTestAdapter adapter;
    AutoSettingDialog settingDialog;
    /**
     * Read from preferences in onCreate. initNavAnim shows the guide overlay while this is true,
     * then clears it and saves the cleared value.
     */
    boolean isFirstInto;

    boolean isNight;

    /**
     * Keyed by topic id, not by page index. Its size is the count of distinct topics answered in
     * this run. The category title arithmetic and the all-answered check in next both use that
     * count.
     */
    SparseIntArray answerMap;
    /**
     * Written only by the know and don't-know buttons on non-memory-point topics. A missing id
     * reads as false.
     */
    SparseBooleanArray correctMap;
    /**
     * Holds one MemoryTopicFragment per entry of topicIdList at the same index. The two lists are
     * appended together in getTest and cleared together on restart, and every
     * fragmentList.get(pager.getCurrentItem()) depends on that alignment.
     */
    private List<Fragment> fragmentList;



    /**
     * A parsed copy of the current page's topic. It is refreshed on page selection and at the
     * start of every click, so edits to it are not saved.
     */
    Topic curTopic;

    TopicMemoryPlan topicMemoryPlan;


    int type;

    /**
     * Gives the page order as topic ids only. The full topics stay in the MMKV store and are
     * parsed again on each lookup.
     */
    List<Integer> topicIdList = new ArrayList<>();

    /**
     * True while the pager scroll state is idle (0) and false while it is dragging or settling.
     */
    boolean stable = true;
    /**
     * curTotal is startNo plus the page index, that is, the 1-based number of the current question
     * in the whole set. showIndex is the same number wrapped into 1..totalCount. indexTemp is a
     * scratch target index. pageNum is the last page number asked for.
     */
    int curPagerIndex = 0;
    int curTotal = 0;
    int showIndex = 0;
    int indexTemp = 0;
    int pageNum = 0;//当前页码

    int categoryId = 0;

    /**
     * This is the 1-based number of the first loaded page within the whole set, and the page
     * titles count up from it.
     */
    int startNo = 1; //第一题

    int totalCount = 0;

    /**
     * Counts answers the server accepted in this run, and only successful doTest responses raise
     * it. It is reset to zero on restart.
     */
    int studyCount = 0;

    int todayComplete = 0;
    int todayTargetCount = 0;

    /**
     * Only one page request runs at a time, because getTest cancels the previous call before
     * starting a new one.
     */
    Call<BaseResponse> getTestCall;
    /**
     * Every answer call is kept so that onDestroy can cancel them. The failure callback returns
     * quietly for a cancelled call.
     */
    List<Call<BaseResponse>> doTestCallList;


    BaseHintDialog dialog;

    MemoryCompleteDialog memoryCompleteDialog;


    /**
     * Prefix for the "(n/total)" title on non-category types. It is switched to the card wording
     * for the memory types.
     */
    String titleStr = "速记刷题";

    /**
     * MMKV key under which the launcher stored this screen's JSON payload.
     */
    String uuid = "";

    /**
     * Listens for the local view-mode-change broadcast. It is registered at the end of onCreate
     * and unregistered in onDestroy, and the two calls must stay paired.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_VIEW_MODE_CHANGE.equals(intent.getAction())) {
            }
        }
    };

    /**
     * Loaded from preferences only for the memory types. In recite mode pages can be left without
     * answering, the bottom function bar is always shown, and the next gesture posts the answer as
     * false to the typeMemory card endpoint.
     */
    private boolean reciteMode = false; //背诵模式

    /**
     * True when a page move was started by a button or touch gesture rather than a swipe.
     * onPageSelected then refreshes the new fragment and clears the flag. onClick and the doTest
     * callback skip their own refresh while it is set, so each page is refreshed only once.
     */
    boolean changePage = false;

    boolean isTianKongResolveShow = false;

    /**
     * Set as soon as showCompleteDialog runs. next uses it so the daily-target dialog appears at
     * most once per run, and the subject-finished response uses it to choose which dialog to show.
     */
    boolean showComplete = false;
    /**
     * Set when the server reports the subject finished while the daily-target dialog is up. That
     * dialog's yes button then opens the subject hint instead of moving to the next page.
     */
    boolean needShowAllComplete = false;

    boolean isComplete = false;//已完成今日目标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The method opens with a log record and a timing start. Every exit, including the early
        // finish below, calls MonitorTime.end so each start has a matching end.
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:onCreate");
MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_test);
        // Clears the fragment class's stored answers before any page is built, so answers from an
        // earlier run do not show on the new pages.
        MemoryTopicFragment.clearStoreAnswer();
        // Only the uuid comes through the intent; the topic JSON itself is read from the MMKV
        // store that startInstanceActivity filled.
        uuid = getIntent().getStringExtra("uuid");
        String jsonStr = getData(uuid);
        type = getIntent().getIntExtra("type", 0);
        // The intent gives the number of questions already done, and adding one turns it into the
        // number of the first page. For example, 12 done means the first page is question 13.
        startNo = getIntent().getIntExtra("startNo", 0);//开始数字
        startNo += 1;//第一题
        totalCount = getIntent().getIntExtra("totalCount", 0);
        topicIdList.clear();
        // The category payload is a plain JSON array of topics. Each topic is saved by id and only
        // its id is kept in the page list.
        if(type == typeCategory){
            List<Topic> list = JSON.parseArray(jsonStr, Topic.class);
            for (Topic topic : list) {
                topicIdList.add(topic.getId());
                putTopicData(topic.getId(), topic);
            }
            // After the ids and stored copies are taken the parsed list is no longer needed. From
            // here on, topics are read only from the store.
            list.clear();
            categoryId = getIntent().getIntExtra("categoryId", 0);
            todayComplete = getIntent().getIntExtra("todayComplete", 0);
            todayTargetCount = getIntent().getIntExtra("todayTargetCount", 0);
        }else{
            // Every other type carries a plan object with a page number, a data list and progress
            // counts.
            topicMemoryPlan = JSON.parseObject(jsonStr, TopicMemoryPlan.class);
            if(topicMemoryPlan != null){
                // Seeds the page counter from the plan, so that the pre-increment in getTest asks
                // for the page after this one.
                pageNum = topicMemoryPlan.getPageNum();
                for (Topic topic : topicMemoryPlan.getDataList()) {
                    topicIdList.add(topic.getId());
                    putTopicData(topic.getId(), topic);
                }
                topicMemoryPlan.getDataList().clear();
            }

            if(type == typeCategoryPractice && topicMemoryPlan != null){
                // This line checks topicMemoryPlan for null, like the block above.
                startNo = topicMemoryPlan.getStartNo();
            }

            // Both the position and the total come from the server's progress. For example, total
            // 50 with 20 remaining gives totalCount 50 and startNo 50 − 20 + 1 = 31.
            if((type == typeMemory || type == typeMemoryPractice) && topicMemoryPlan != null){
                totalCount = topicMemoryPlan.getProgressNum().getTotalNum();
                startNo = totalCount - topicMemoryPlan.getProgressNum().getRemainNum() + 1;
            }

            // Paper practice keeps totalCount from the intent and takes only the remaining count
            // from the plan. For example, totalCount 40 with 15 remaining gives startNo 26.
            if(type == typePaperPractice && topicMemoryPlan != null){
                startNo = totalCount - topicMemoryPlan.getProgressNum().getRemainNum() + 1;
            }
            // For paper practice this id is sent as paperId when answers are posted.
            categoryId = getIntent().getIntExtra("categoryId", 0);
        }

        // With nothing to show, the screen toasts and finishes before any view is bound.
        // Everything after this point can assume at least one id.
        if(topicIdList == null || topicIdList.size() == 0){
            MyApplication.getMyApplication().toast("未找到相关题目", 0);
            finish();
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:onCreate");
            return;
        }

        isNight = SharedPreferencesUtil.isNightMode(this);

        // The answer maps are created only after the empty check, and nothing before this point
        // reads them.
        answerMap = new SparseIntArray();
        correctMap = new SparseBooleanArray();

        root = findViewById(R.id.root);

        titleView = findViewById(R.id.title_view);
        pager = findViewById(R.id.pager);
        container = findViewById(R.id.container);
        dont = findViewById(R.id.dont_know_layout);
        dontIc = findViewById(R.id.dont_know_ic);
        dontText = findViewById(R.id.dont_know_text);
        know = findViewById(R.id.know_layout);
        knowIc = findViewById(R.id.know_ic);
        knowText = findViewById(R.id.know_text);
        collectionAnim = findViewById(R.id.collection_anim);
        bottomGuideView = findViewById(R.id.bottom_guide_view);
        leftGuideView = findViewById(R.id.left_guide_view);
        rightGuideView = findViewById(R.id.right_guide_view);
        navAnimLayout = findViewById(R.id.nav_anim_layout);
        navAnim = findViewById(R.id.nav_anim);
        bottomLayout = findViewById(R.id.bottom_layout);
        bottomFunctionLayout = findViewById(R.id.bottom_function_layout);
        addMemoryCardTv = findViewById(R.id.add_memory_card_tv);
        topicPreTv = findViewById(R.id.topic_pre_tv);
        topicNextTv = findViewById(R.id.topic_next_tv);
        addMemoryCardTv.setOnClickListener(this);
        topicPreTv.setOnClickListener(this);
        topicNextTv.setOnClickListener(this);
        tiankongCheck = findViewById(R.id.tiankong_check);
        // Title for the daily target. For example, with startNo 8 (7 done) and a target of 10: 8 −
        // 1 − 10 = −3 shows 3 remaining, 10 done gives 0 and the completed text, and 12 done gives
        // +2 over target.
        if(type == typeCategory){
            int todayFinished = startNo - 1 - todayTargetCount;
            if (todayFinished == 0) {
                //今日目标已完成
                titleView.setTitle("今日目标已完成");
            } else if (todayFinished > 0) {
                //超出今日目标x题
                titleView.setTitle("超出今日目标" + todayFinished + "题");
            } else if (todayFinished < 0) {
                //今日目标剩余x题
                titleView.setTitle("今日目标剩余" + Math.abs(todayFinished) + "题");
            }
        }else{
            titleStr = "速记刷题";
            // The memory types use the card wording, hide the right title button, and load recite
            // mode from preferences.
            if(type == typeMemory || type == typeMemoryPractice){
                titleStr = "记忆卡刷题";
                titleView.right1.setVisibility(View.GONE);
                reciteMode = SharedPreferencesUtil.getIsFirst(this, "memory_mode_position");
            }else{
                titleView.right1.setVisibility(View.VISIBLE);
            }

            // Shows the first page's number against the total, for example "(31/50)".
            titleView.setTitle(titleStr + "(" + startNo + "/" + totalCount + ")");
        }

        titleView.setBackListener(R.drawable.dn_back, v -> onBackPressed());

        // The right button is hidden again for the memory types. All other types get the
        // night-setting button, which opens the auto-setting dialog.
        if(type == typeMemory || type == typeMemoryPractice){
            titleView.right1.setVisibility(View.GONE);
        }else{
            titleView.setRight1(R.drawable.dn_night_setting, v -> {
                settingDialog = new AutoSettingDialog(this, new AutoSettingDialog.OnOKClickListener() {
                    @Override
                    public void onClick(int hourAuto) {

                    }
                });
                settingDialog.show();
            });
        }

        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));

        fragmentList = new ArrayList<>();

        // Builds one fragment per loaded id and gives each its page index. getTopic turns that
        // index back into a topic through topicIdList.
        for (int i = 0; i < topicIdList.size(); i++) {
            MemoryTopicFragment fragment = MemoryTopicFragment.newInstance(i, this);
            fragmentList.add(fragment);
        }

        reCreateAdapter();

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                curPagerIndex = position;
                // curTotal can pass totalCount after more pages are loaded, so the shown number
                // wraps by modulo. For example, startNo 48, index 4 and total 50 give curTotal 52,
                // which is shown as 2.
                curTotal = startNo + curPagerIndex;
                int total = curTotal <= totalCount ? curTotal : curTotal % totalCount;
                showIndex = total;
                if (type == typeCategory) {
                    // Counts progress by answered topics rather than by page. For example, startNo
                    // 1, a target of 10 and 4 answers give 4 + 1 − 1 − 10 = −6, so 6 remain.
                    int todayFinished = answerMap.size() + startNo - 1 - todayTargetCount;
                    if (todayFinished == 0) {
                        //今日目标已完成
                        titleView.setTitle("今日目标已完成");
                    } else if (todayFinished > 0) {
                        //超出今日目标x题
                        titleView.setTitle("超出今日目标" + todayFinished + "题");
                    } else if (todayFinished < 0) {
                        //今日目标剩余x题
                        titleView.setTitle("今日目标剩余" + Math.abs(todayFinished) + "题");
                    }
                }else{
                    titleView.setTitle(titleStr + "(" + total+ "/" + totalCount + ")");
                }

                // Parses the newly selected page's topic so that the click handlers and touch
                // gestures act on it.
                curTopic = getTopicData(topicIdList.get(curPagerIndex));

                updateView();
                // Only moves started by code refresh the fragment here; a plain swipe does not.
                // The flag is cleared so the next swipe is treated as a swipe again.
                if (changePage) {//滑动不修改 点击上下滚动导致滑动
                    MemoryTopicFragment fragment = (MemoryTopicFragment)
                            fragmentList.get(position);
                    fragment.updateView();
                    changePage = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // State 0 is the ViewPager idle state.
                stable = state == 0;
            }
        });

        dont.setOnClickListener(this);
        know.setOnClickListener(this);
        navAnimLayout.setOnClickListener(this);
        tiankongCheck.setOnClickListener(this);

        doTestCallList = new ArrayList<>();

        // Must be read before initNavAnim, which decides from it whether to show the first-entry
        // guide.
        isFirstInto = SharedPreferencesUtil.getIsFirst(this, "first_into_memory_test");

        // Both the content root and the guide overlay are padded by the status bar height, because
        // the status bar is made fully transparent just below.
        navAnimLayout.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);

        root.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);


        setStatusBar(getResources().getColor(R.color.dn_white_d11));
        setStatusBarFullTransparent(false);
        initNavAnim();


        // Draws the bottom bar for page 0; no page-selected event has fired yet at this point.
        updateView();

        //view mode change
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_VIEW_MODE_CHANGE);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

        // ViewPager does not call onPageSelected for the first page, so curTopic is still null
        // here and is loaded directly. The touch-gesture listener is installed only when this
        // block runs.
        if (curTopic == null && topicIdList.size() > 0 && pager.getCurrentItem() == 0) {
            curTopic = getTopicData(topicIdList.get(0));
            setOnViewTouchListener();
        }
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:onCreate");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:onActivityResult");
MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1002 is handled. Its result JSON holds a numberArray whose entries give a
        // resolve-item index ("number") and a "know" flag.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1002) {
                JSONObject result = JSON.parseObject(data.getStringExtra("data"));
                if(result != null){
                    JSONArray array = result.getJSONArray("numberArray");
                    if (array != null && array.size() > 0) {
                        for (int i = 0; i < array.size(); i++) {//第x条记忆点
                            int knowingStatus = array.getJSONObject(i).getIntValue("number");
                            // The topic is parsed again and saved back on every pass, so each
                            // item's flag is stored before the next pass reads the topic.
                            Topic topic = getTopicData(topicIdList.get(pager.getCurrentItem()));
                            List<Topic.ResolveItemListBean> resolveItemListBeanList = topic.getResolveItemList();
                            // An index at or beyond the resolve list size is skipped, and so is a
                            // topic without a resolve list.
                            if (resolveItemListBeanList != null && resolveItemListBeanList.size() > knowingStatus) {
                                Topic.ResolveItemListBean bean = resolveItemListBeanList.get(knowingStatus);
                                bean.setKnow(array.getJSONObject(i).getBooleanValue("know") ? 1 : 0);
                            }
                            putTopicData(topic.getId(), topic);
                        }
                    }
                }
                // After the points are updated the page counts as revealed. Both the activity bar
                // and the page fragment are redrawn.
                setAnswer(topicIdList.get(pager.getCurrentItem()), answerShow);
                updateView();
                MemoryTopicFragment fragment = (MemoryTopicFragment)
                        fragmentList.get(pager.getCurrentItem());
                fragment.updateView();
            }
        }
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:onActivityResult");
    }

    private void reCreateAdapter() {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:reCreateAdapter");
MonitorTime.start();
        // A new adapter is built over the same list each time pages are added or cleared. An
        // offscreen limit of 2 keeps two pages alive on each side of the current one.
        adapter = new MemoryTestAdapter(getSupportFragmentManager(), fragmentList);
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:reCreateAdapter");
    }

    private void initNavAnim() {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:initNavAnim");
MonitorTime.start();
        // On first entry this picks the guide GIF by night mode, shows the overlay with only the
        // bottom guide, and saves the flag as false. Later calls, including taps on the overlay,
        // reach the else branch and hide it.
        if (isFirstInto) {
            if(isNight){
                Glide.with(this).asGif().load(R.drawable.dn_memory_test_guide_night).into(navAnim);
            }else{
                Glide.with(this).asGif().load(R.drawable.dn_memory_test_guide).into(navAnim);
            }
            navAnimLayout.setVisibility(View.VISIBLE);
            bottomGuideView.setVisibility(View.VISIBLE);
            leftGuideView.setVisibility(View.GONE);
            rightGuideView.setVisibility(View.GONE);

            isFirstInto = false;
            SharedPreferencesUtil.saveIsFirst(this, isFirstInto, "first_into_memory_test");
        } else {
            navAnimLayout.setVisibility(View.GONE);
        }
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:initNavAnim");
    }

    private void initResolveGuide() {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:initResolveGuide");
MonitorTime.start();
        // The first time an answered topic is drawn, the left and right guides are shown and the
        // flag is saved as false. The overlay's click listener is replaced with one that only
        // hides it, so the activity's own overlay branch in onClick no longer runs.
        if (SharedPreferencesUtil.getIsFirst(this, "first_show_memory_resolve")) {
            navAnimLayout.setVisibility(View.VISIBLE);
            bottomGuideView.setVisibility(View.GONE);
            leftGuideView.setVisibility(View.VISIBLE);
            rightGuideView.setVisibility(View.VISIBLE);

            isFirstInto = false;
            SharedPreferencesUtil.saveIsFirst(this, isFirstInto, "first_show_memory_resolve");

            navAnimLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navAnimLayout.setVisibility(View.GONE);
                }
            });
        }
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:initResolveGuide");
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:onBackPressed");
MonitorTime.start();
        // With the subject hint open, Back closes it and finishes the screen. The default back
        // handling still runs afterwards.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
            finish();
        }
        super.onBackPressed();
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:onBackPressed");
    }

    /**
     * Posts one answer for the page showing now, where true means known or correct. It updates the
     * stored progress counts, builds the JSON body, and picks the endpoint by type. On success it
     * redraws, counts the answer in studyCount, and moves on by itself for memory-point topics or
     * in recite mode.
     */
    public void doTest(boolean answer) {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:doTest");
MonitorTime.start();
        // Does nothing when the pager index is past the loaded ids.
        if (topicIdList == null || pager.getCurrentItem() >= topicIdList.size()) {
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:doTest");
            return;
        }
        // 成绩上报
        if (studyCount + startNo == todayTargetCount && type == typeCategory) {
            //完成今日目标
            isComplete = true;
        }
        Topic topic = getTopicData(topicIdList.get(pager.getCurrentItem()));
        // getTopicData returns a new parsed object, so the progress change must be saved back or
        // it is lost. For example, complete 3 of total 5 becomes 4 of 6 after a true answer, or 3
        // of 6 after a false one.
        if (topic.getProgressNum() != null) {
            //刷题计划
            int totalNum = topic.getProgressNum().getTotalNum();
            int completeNum = topic.getProgressNum().getCompleteNum();
            topic.getProgressNum().setTotalNum(totalNum + 1);
            if (answer) {
                topic.getProgressNum().setCompleteNum(completeNum + 1);
            }
            putTopicData(topic.getId(), topic);
        }

        JSONObject params = new JSONObject();
        params.put("ruserId", UserRouterService.getUserId());
        params.put("topicId", topic.getId());
        params.put("categoryId", topic.getCategoryId());
        params.put("targetSubjectId", AppKv.getMemoryCategoryId());
        params.put("parentId", topic.getParentId());
        params.put("answer", answer);
        params.put("type", topic.getType());
        // For paper practice, categoryId holds the paper id.
        if(type == typePaperPractice){
            params.put("paperId", categoryId);
        }
        // Memory-point topics also send the fragment's resolve items, which carry the per-point
        // know flags.
        if (topic.getType() == 6) {
            List<Topic.ResolveItemListBean> resolveItemListBeanList = ((MemoryTopicFragment) fragmentList.get(pager.getCurrentItem())).getResolveItemListBeanList();
            params.put("resolveItemList", resolveItemListBeanList);
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());

        Call<BaseResponse> call;

        if (type == typeMemoryPractice || type == typeMemory) {
            // The card endpoint's type comes from the recite setting. Recite mode sends
            // typeMemory, and otherwise typeMemoryPractice is sent.
            call = RestClient.getNewStudyApi().memoryCardRecord(requestBody, reciteMode ? typeMemory : typeMemoryPractice);
        } else if (type == typePaperPractice) {
            call = RestClient.getNewStudyApi().memoryPaperRecord(requestBody, type);
        } else {
            // The category types may add a topicTypes filter, which is the practice-type
            // preference plus 3 (for example, 2 gives [5]). A second body is built because the
            // filter is added after the first body was already serialized.
            List<Integer> list = new ArrayList<>();
            int practiceType = SharedPreferencesUtil.getMemoryMode(this, "memory_practice_type");
            if (practiceType > 0) {
                int index = practiceType + 3;
                list.add(index);
                params.put("topicTypes", list);
            }
            RequestBody requestBody2 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
            call = RestClient.getNewStudyApi().memoryRecord(requestBody2, type);
        }
        // Retrofit on Android delivers these callbacks on the main thread, so they can touch views
        // directly.
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A non-zero business code goes to ResponseDeal and leaves all local state
                        // as it was; studyCount is not raised.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        // If a page move is pending, onPageSelected will do the redraw, so it is
                        // skipped here.
                        if (!changePage) {
                            updateView();
                            MemoryTopicFragment fragment = (MemoryTopicFragment)
                                    fragmentList.get(pager.getCurrentItem());
                            fragment.updateView();
                        }
                        synchronized (MemoryTestActivity.this) {
                            studyCount++;
                        }
                        // This reads the page showing when the response arrives, which may differ
                        // from the answered page if the user has moved. Memory-point topics and
                        // recite mode then advance through next.
                        if (pager.getCurrentItem() < topicIdList.size()) {
                            Topic topic = getTopicData(topicIdList.get(pager.getCurrentItem()));
                            if (topic.getType() == 6 || reciteMode) {
                                //分解题直接下一题
                                next();
                            }
                        }
                    } else {
                        MyLog.d(TAG, "getMemoryList result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMemoryList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Calls cancelled by onDestroy end quietly, with no toast.
                if (call.isCanceled()) {
                    return;
                }
                MyLog.e(TAG, "getMemoryList onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();

            }
        });
        doTestCallList.add(call);
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:doTest");
    }

    /**
     * Parses a new Topic from Gson JSON on each call, so edits to the result have no effect until
     * putTopicData stores them. Returns null when the id has no entry, for example after
     * clearTopicData has wiped the store.
     */
    public Topic getTopicData(int topicId) {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:getTopicData");
MonitorTime.start();
        MMKV mmkv = MMKV.mmkvWithID("memory_test_data");
        String s = mmkv.getString("memory_topic_" + topicId, "");
        if (!TextUtils.isEmpty(s)) {
            return GsonUtils.fromJson(s, Topic.class);
        }
        return null;
    }

    private void setOnViewTouchListener() {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:setOnViewTouchListener");
MonitorTime.start();
        // The pager reports −1 for a previous gesture and 1 for a next gesture. Going back is
        // allowed only to a page already answered, or in recite mode. On the first page a toast is
        // shown and nothing moves.
        pager.setTouchListener(new NoScrollViewPager.TouchListener() {
            @Override
            public void touch(int type) {
                if (type == -1) { //previous
                    LogUtils.vTag("Lingo", "上一题");
                    indexTemp = curPagerIndex - 1;
                    if (curPagerIndex == 0) {
                        MyApplication.getMyApplication().toast("已到本次刷题第一题", 0);
                    }
                    if (indexTemp >= 0 && indexTemp < fragmentList.size()) {
                        if (getAnswer(topicIdList.get(indexTemp)) != answerNull || reciteMode) {
                            pager.setCurrentItem(indexTemp);
                        }
                    }
                } else if (type == 1) { //next
                    LogUtils.vTag("Lingo", "下一题");
                    // For ordinary topics outside recite mode, next handles the move. Read the
                    // condition as (answered and type 6) or recite mode: a revealed memory-point
                    // topic, or any page in recite mode, is marked shown and posted. The doTest
                    // callback then advances.
                    changePage = true;
                    if (curTopic.getType() != 6 && !reciteMode) {
                        next();
                    } else if (getAnswer(curTopic.getId()) != answerNull && curTopic.getType() == 6 || reciteMode) {
                        setAnswer(curTopic.getId(), answerShow);
                        doTest(!reciteMode);
                    }
                }
            }
        });
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:setOnViewTouchListener");
    }

    public void putTopicData(int topicId, Topic topicData) {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:putTopicData");
MonitorTime.start();
        // A null topic is ignored. Entries go into the same store that clearTopicData wipes, under
        // "memory_topic_" plus the id.
        if (topicData == null) {
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:putTopicData");
            return;
        }
        MMKV mmkv = MMKV.mmkvWithID("memory_test_data");
        String json = GsonUtils.toJson(topicData);
        mmkv.putString("memory_topic_" + topicId, json);
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:putTopicData");
    }

    /**
     * Uses a separate store for launch payloads, keyed by the uuid that startInstanceActivity
     * creates.
     */
    private static void putData(String key, String json) {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:putData");
MonitorTime.start();
        MMKV mmkv = MMKV.mmkvWithID("memory_test_activity_intent");
        mmkv.putString(key, json);
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:putData");
    }

    private static String getData(String key) {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:getData");
MonitorTime.start();
        MMKV mmkv = MMKV.mmkvWithID("memory_test_activity_intent");
        // Returns an empty string when the key is absent.
        String json = mmkv.getString(key, "");
        return json;
    }

    /**
     * Fetches the next batch of topics and appends it to the pager. Without a login it shows the
     * login dialog and stops. A call still in flight is cancelled first.
     */
    public void getTest() {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:getTest");
MonitorTime.start();
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(this);
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:getTest");
            return;
        }
        if (getTestCall != null) {
            getTestCall.cancel();
        }
        JSONObject params = new JSONObject();
        params.put("ruserId", UserRouterService.getUserId());
        // Only the paged types send a page number, and it is increased before use. For example, a
        // plan seeded with page 1 asks for page 2 with a size of 20.
        if (type == typeMemoryPractice || type == typeMemory || type == typePaperPractice) {
            params.put("pageNum", ++pageNum);
            params.put("pageSize", 20);
        }
        List<Integer> list = new ArrayList<>();
        // The topic-type filter is the preference value plus 3. Chapter practice and the card
        // modes read different preference keys.
        if (type == typeCategoryPractice) {
            int practiceType = SharedPreferencesUtil.getMemoryMode(this, "memory_practice_type");
            if (practiceType > 0) {
                int index = practiceType + 3;
                list.add(index);
                params.put("topicTypes", list);
            }
        } else if (type == typeMemoryPractice || type == typeMemory) {
            int practiceType = SharedPreferencesUtil.getMemoryMode(this, "memory_type");
            if (practiceType > 0) {
                int index = practiceType + 3;
                list.add(index);
                params.put("topicTypes", list);
            }
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());

        if (type == typeCategory) {
            getTestCall = RestClient.getNewStudyApi().getMemoryTest3(requestBody, categoryId, 20);
        }else if (type == typeCategoryPractice) {
            getTestCall = RestClient.getNewStudyApi().getMemoryTest2(requestBody, categoryId, 20);
        } else if (type == typeMemoryPractice || type == typeMemory) {
            // For the card modes the request carries the id of the last loaded topic still in the
            // card pack, found by scanning backwards. It stays 0 when no such topic exists.
            int lastHasTopicId = 0;
            if (pageNum >= 1) {
                for (int i = topicIdList.size() - 1; i >= 0; i--) {
                    Topic topic = getTopicData(topicIdList.get(i));
                    if (topic.isInSign()) {
                        lastHasTopicId = topicIdList.get(i);
                        break;
                    }
                }
            }
            getTestCall = RestClient.getNewStudyApi().getMemoryTest4(requestBody, categoryId, lastHasTopicId);
        } else if (type == typePaperPractice) {
            getTestCall = RestClient.getNewStudyApi().getMemoryTest5(requestBody, categoryId);
        }
        // No request is made when the type matches none of the branches above.
        if (getTestCall == null) {
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:getTest");
            return;
        }
        getTestCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            //51001 该科目已完成
                            if (result.getCode() == 51001 && type == typeCategory) {
                                if (!showComplete && startNo <= todayTargetCount) {
                                    showCompleteDialog();
                                    needShowAllComplete = true;//关闭对话框后显示科目完成提示
                                }else{
                                    showDialog();
                                }
                                return;
                            }
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        List<Topic> list = new ArrayList<>();
                        if(type == typeCategory){
                            list = JSON.parseArray(result.getData(), Topic.class);
                        }else {//记忆卡 速记
                            // The card and quick-note types send a plan object. The card types
                            // also take a new total from its progress counts.
                            TopicMemoryPlan plan = JSON.parseObject(result.getData(), TopicMemoryPlan.class);
                            if(plan != null){
                                list.clear();
                                list.addAll(plan.getDataList());
                                if(type == typeMemory || type == typeMemoryPractice) {
                                    if(plan.getProgressNum() != null) {
                                        //刷题计划
                                        totalCount = plan.getProgressNum().getTotalNum();
                                    }
                                }
                            }
                        }
                        // indexTemp keeps the first new index. Each topic is stored, its id
                        // appended and a fragment built with its absolute index. For example, 20
                        // loaded and 20 new gives pages 20 to 39, and the pager jumps to page 20.
                        if (list != null && list.size() > 0) {
                            indexTemp = topicIdList.size();
                            for (int i = 0; i < list.size(); i++) {
                                putTopicData(list.get(i).getId(), list.get(i));
                                topicIdList.add(list.get(i).getId());
                                MemoryTopicFragment fragment = MemoryTopicFragment.newInstance(indexTemp + i, MemoryTestActivity.this);
                                fragmentList.add(fragment);
                            }
                            if (topicIdList.size() > 0) {
                                reCreateAdapter();

                                pager.setOffscreenPageLimit(2);
                                if (indexTemp < topicIdList.size()) {
                                    // Setting changePage makes onPageSelected refresh the new
                                    // page's fragment after the jump.
                                    changePage = true;
                                    pager.setCurrentItem(indexTemp);
                                    updateView();
                                }
                            }
                        } else {
                            // An empty first page leaves the screen. An empty later page means the
                            // set is done and shows the completion dialog.
                            if (pageNum == 1) {
                                //第一页且无题
                                onBackPressed();
                            } else {
                                showCompleteDialog();
                                updateView();
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMemoryTest", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                // Clears any loading indicator on a real network failure; cancelled calls have
                // already returned above.
                removeLoading();
                MyLog.e(TAG, "getMemoryTest onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:getTest");
    }

    /**
     * Leaves the current page only after it has an answer, unless in recite mode. On the last
     * loaded page it either ends the run or loads more.
     */
    private void next() {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:next");
MonitorTime.start();
        if (getAnswer(curTopic.getId()) == answerNull && !reciteMode) {
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:next");
            return;
        }
        indexTemp = curPagerIndex + 1;
        if (indexTemp < topicIdList.size()) {
            // In the category type, reaching the daily target (curTotal equal to the target) shows
            // the daily dialog once instead of moving on. Its yes button then moves on.
            if (curTotal == todayTargetCount && type == typeCategory && !showComplete) {
                showCompleteDialog();
            }else if(getAnswer(topicIdList.get(curPagerIndex)) != answerNull || reciteMode){
                changePage = true;
                pager.setCurrentItem(indexTemp);
            }
        } else {
            //最后一题 题目未刷完时请求下一页数据
            boolean noMoreTopic = false;
            // The run is finished when the current or first number equals the total and the
            // answers cover it. For example, startNo 41, total 50 and page index 9 give curTotal
            // 50, and 10 answers give 10 + 41 ≥ 50.
            if ((curTotal == totalCount || startNo == totalCount) && (answerMap.size() + startNo) >= totalCount) {
                //所有题答完
                noMoreTopic = true;
            }
            if (type != typeCategory) {
                if (noMoreTopic) {
                    showCompleteDialog();
                }else if (type == typeMemory || type == typeMemoryPractice) {
                    // The card modes also finish when the current number reaches the total,
                    // whether counted from curTotal or from the wrapped showIndex. Otherwise they
                    // load another page.
                    if(curTotal == totalCount || showIndex == totalCount){
                        showCompleteDialog();
                    }else{
                        getTest();
                    }
                }else{
                    getTest();
                }
            } else { //科目做题
                getTest();
            }
        }
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:next");
    }

    /**
     * showComplete is set first, so that next and the subject-finished response see the dialog as
     * already shown. Any dialog already open is dismissed before a new one is built.
     */
    private void showCompleteDialog() {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:showCompleteDialog");
MonitorTime.start();
        showComplete = true;
        String title = "";
        String msg = "";
        String yesStr = "重新开始";
        String noStr = "确定";
        if (memoryCompleteDialog != null && memoryCompleteDialog.isShowing()) {
            memoryCompleteDialog.dismiss();
            memoryCompleteDialog = null;
        }

        // The category type passes empty button, title and message strings to the dialog.
        if (type == typeCategory) {
            yesStr = "";
            noStr = "";
            title = "";
            msg = "";
        } else if (type == typeCategoryPractice) {
            title = "章节刷题已刷完";
            // The chapter message depends on the practice-type preference, where keys 1 to 3 each
            // name one topic type. Any other value gives the general message.
            int key = SharedPreferencesUtil.getMemoryMode(this, "memory_practice_type");
            switch (key) {
                case 1:
                    msg = "恭喜你！已经完成本章节判断题刷题";
                    break;
                case 2:
                    msg = "恭喜你！已经完成本章节填空题刷题";
                    break;
                case 3:
                    msg = "恭喜你！已经完成本章节简答题刷题";
                    break;
                default:
                    msg = "恭喜你！已经完成本章节刷题";
            }
        } else if (type == typePaperPractice) {
            title = "试卷已完成";
            msg = "恭喜你！已经完成本张试卷";
        } else if (type == typeMemory || type == typeMemoryPractice) {
            title = "记忆卡已刷完";
            int key = SharedPreferencesUtil.getMemoryMode(this, "memory_type");
            switch (key) {
                case 1:
                    // MemoryListActivity.groupEnter chooses the subject wording over the chapter
                    // wording.
                    msg = MemoryListActivity.groupEnter ? "恭喜你！已经完成本科目判断题记忆卡" : "恭喜你！已经完成本章节判断题记忆卡";
                    break;
                case 2:
                    msg = MemoryListActivity.groupEnter ? "恭喜你！已经完成本科目填空题记忆卡" : "恭喜你！已经完成本章节填空题记忆卡";
                    break;
                case 3:
                    msg = MemoryListActivity.groupEnter ? "恭喜你！已经完成本科目简答题记忆卡" : "恭喜你！已经完成本章节简答题记忆卡";
                    break;
                default:
                    msg = MemoryListActivity.groupEnter ? "恭喜你！已经完成本科目记忆卡" : "恭喜你！已经完成本章节记忆卡";
            }
        }

        // The text is built first, but no dialog is created or shown once the activity is
        // finishing or destroyed.
        if(isFinishing() || isDestroyed()){
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:showCompleteDialog");
            return;
        }

        memoryCompleteDialog = new MemoryCompleteDialog(this).setTitle(title).setMsg(msg);

        memoryCompleteDialog.setNoOnclickListener(noStr, new MemoryCompleteDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                if (type == typeCategory) {
                    memoryCompleteDialog.dismiss();
                } else {
                    memoryCompleteDialog.dismiss();
                }
            }
        });
        memoryCompleteDialog.setYesOnclickListener(yesStr, new MemoryCompleteDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                memoryCompleteDialog.dismiss();
                // In the category type, yes either opens the queued subject hint or moves one page
                // forward.
                if (type == typeCategory) {
                    if (needShowAllComplete) {
                        showDialog();
                        needShowAllComplete = false;
                    } else if (curPagerIndex < topicIdList.size() - 1) {
                        changePage = true;
                        pager.setCurrentItem(curPagerIndex + 1);
                    }
                } else {
                    // The other types restart only when the user is on the last loaded page. All
                    // counters, answers, lists, fragment answers and stored topics are reset
                    // before page 1 is fetched again. pageNum 0 becomes 1 through the
                    // pre-increment in getTest.
                    if(curPagerIndex == topicIdList.size() - 1){
                        if(fragmentList.size() > 0){
                            answerMap.clear();
                            correctMap.clear();
                            curPagerIndex = 0;
                            indexTemp = 0;
                            pageNum = 0;
                            startNo = 1;
                            curTotal = 0;
                            studyCount = 0;
                            topicIdList.clear();
                            fragmentList.clear();
                            // The adapter is rebuilt over the now-empty list before new pages
                            // arrive, so the pager never points at removed fragments.
                            reCreateAdapter();
                            MemoryTopicFragment.clearStoreAnswer();
                            clearTopicData();
                            titleView.setTitle(titleStr + "(" + startNo + "/" + totalCount + ")");
                            getTest();
                        }
                    }
                }
            }
        });
        memoryCompleteDialog.show();
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:showCompleteDialog");
    }

    /**
     * Tells the user the subject is finished. Both buttons open another screen for the same
     * categoryId and then finish this one. The dialog is shown only while the activity is still
     * alive.
     */
    private void showDialog() {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:showDialog");
MonitorTime.start();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new BaseHintDialog(MemoryTestActivity.this).setNightMode(true);
        dialog.setCancelOutside(true);
        dialog.setTitleVisible(true).setMessage("该科目已经完成，请前往修改计划科目或者进入记忆卡进行记忆刷题").setMsgGravity(Gravity.LEFT).setTips("注：如果想继续本科目速记刷题，请在设置计划页面重置科目").setYesColor(R.color.dn_bluef6_bluec9);
        dialog.setTitle("温馨提示");
        dialog.setHideNoButton(false);
        dialog.setYesBold(false);
        dialog.setYesOnclickListener("前往记忆卡", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                MemoryListActivity.startInstanceActivity(MemoryTestActivity.this, categoryId, 2);
                finish();
            }
        });

        dialog.setNoOnclickListener("设置计划", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
                MemoryPlanActivity.startInstanceActivity(MemoryTestActivity.this, categoryId);
                finish();
            }
        });
        if(!isFinishing() && !isDestroyed()){
            dialog.show();
        }
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:showDialog");
    }

    /**
     * The payload is saved in MMKV under a new random UUID, and only that key goes into the
     * intent, whatever the JSON size. onCreate adds one to the startNo given here.
     */
    public static void startInstanceActivity(Context activity, String json, int type, int categoryId, int startNo, int totalCount) {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:startInstanceActivity");
MonitorTime.start();
        Intent intent = new Intent();
        String uuid = UUID.randomUUID().toString();
        putData(uuid, json);
        intent.putExtra("uuid", uuid);
        intent.putExtra("type", type);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("startNo", startNo);
        intent.putExtra("totalCount", totalCount);
        intent.setClass(activity, MemoryTestActivity.class);
        activity.startActivity(intent);
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:startInstanceActivity");
    }

    /**
     * Launcher for the category type. startNo is set from todayComplete, so onCreate's +1 gives
     * the next question. For example, 7 done today means the first page is question 8.
     */
    public static void startInstanceActivity(Context activity, String json, int type, int categoryId, int todayComplete, int todayTargetCount, int totalCount) {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:startInstanceActivity");
MonitorTime.start();
        Intent intent = new Intent();
        String uuid = UUID.randomUUID().toString();
        putData(uuid, json);
        intent.putExtra("uuid", uuid);
        intent.putExtra("type", type);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("todayComplete", todayComplete);
        intent.putExtra("todayTargetCount", todayTargetCount);
        intent.putExtra("startNo", todayComplete);
        intent.putExtra("totalCount", totalCount);
        intent.setClass(activity, MemoryTestActivity.class);
        activity.startActivity(intent);
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:startInstanceActivity");
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:onClick");
MonitorTime.start();
        // Clicks do nothing when the pager index is past the loaded ids. Otherwise the current
        // topic is parsed again so each branch acts on fresh data.
        if (pager.getCurrentItem() >= topicIdList.size()) {
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:onClick");
            return;
        }
        curTopic = getTopicData(topicIdList.get(pager.getCurrentItem()));
        switch (v.getId()) {
            case R.id.dont_know_layout:
                // Clicking an answer button leaves the page where it is, so the shared redraw at
                // the end runs. The doTest response arrives after setAnswer below has already run.
                changePage = false;
                if(curTopic.getType() == 6){
                    doTest(false);
                    setAnswer(curTopic.getId(), answerAllDont);
                }else {
                    // Don't-know counts as correct only when the topic's answer equals the literal
                    // compared here. A wrong pick also adds the topic to the card pack when the
                    // Auto_add_topic_card preference is on and the topic is not already in it.
                    if("错误".equals(curTopic.getAnswer())){//对
                        setCorrect(curTopic.getId(), true);
                        doTest(true);
                    } else {
                        setCorrect(curTopic.getId(), false);
                        doTest(false);
                        if (SharedPreferencesUtil.getIsFirst(this, "Auto_add_topic_card")) {
                            if (!curTopic.isInSign()) {
                                MemoryTopicFragment fragment = (MemoryTopicFragment)
                                        fragmentList.get(pager.getCurrentItem());
                                fragment.collection(true);
                            }
                        }
                    }
                    setAnswer(curTopic.getId(), answerDontFinal);
                }
                break;
            case R.id.know_layout:
                changePage = false;
                if(curTopic.getType() == 6){
                    doTest(true);
                    setAnswer(curTopic.getId(), answerAllKnow);
                }else {
                    // The mirror of the don't-know branch: know is correct only when the answer
                    // equals this literal. The answer state is recorded as answerKnow whether the
                    // pick was right or wrong.
                    if("正确".equals(curTopic.getAnswer())){//对
                        setCorrect(curTopic.getId(), true);
                        doTest(true);
                    } else {
                        setCorrect(curTopic.getId(), false);
                        doTest(false);
                        if (SharedPreferencesUtil.getIsFirst(this, "Auto_add_topic_card")) {
                            if (!curTopic.isInSign()) {
                                MemoryTopicFragment fragment = (MemoryTopicFragment)
                                        fragmentList.get(pager.getCurrentItem());
                                fragment.collection(true);
                            }
                        }
                    }
                    setAnswer(curTopic.getId(), answerKnow);
                }
                break;
            case R.id.nav_anim_layout:
                // isFirstInto is already false by now, so this hides the overlay.
                initNavAnim();
                break;
            case R.id.tiankong_check:
                if(curTopic != null) {
                    changePage = false;
                    // A type 5 topic is submitted as known. A type 6 topic only reveals its memory
                    // points and posts nothing until the user moves on.
                    if (curTopic.getType() == 5) {//填空
                        setAnswer(curTopic.getId(), answerKnow);
                        doTest(true);
                    }
                    if (curTopic.getType() == 6) {//记忆点
                        setAnswer(curTopic.getId(), answerShow);
                        isTianKongResolveShow = true;
                        updateView();
                        MemoryTopicFragment fragment = (MemoryTopicFragment)
                                fragmentList.get(pager.getCurrentItem());
                        fragment.updateView();
                    }
                }
                break;
            case R.id.topic_pre_tv:
                // Unlike the previous-page gesture, this button moves back without checking
                // whether the earlier page was answered.
                indexTemp = curPagerIndex - 1;
                if (indexTemp >= 0 && indexTemp < fragmentList.size()) {
                    pager.setCurrentItem(indexTemp);
                }
                break;
            case R.id.topic_next_tv:
                changePage = true;
                // For memory-point topics and recite mode, the button posts the answer only after
                // the points are shown or in recite mode, and the doTest callback then advances.
                // Other topics go through next.
                if(curTopic.getType() == 6 || reciteMode) {
                    if(getAnswer(curTopic.getId()) != answerNull && curTopic.getType() == 6 || reciteMode) { //答案已展示的记忆点题自动答题
                        setAnswer(curTopic.getId(), answerShow);
                        doTest(!reciteMode);
                    }
                    break;
                }
                next();
                break;
            case R.id.add_memory_card_tv:
                changePage = false;
                // Toggles card-pack membership through the page fragment, according to the topic's
                // current isInSign value.
                if (!curTopic.isInSign()) {
                    MemoryTopicFragment fragment = (MemoryTopicFragment)
                            fragmentList.get(pager.getCurrentItem());
                    fragment.collection(false);
                } else {
                    MemoryTopicFragment fragment = (MemoryTopicFragment)
                            fragmentList.get(pager.getCurrentItem());
                    fragment.removeCollection();
                }
                break;
        }
        // The shared redraw runs only when no page move is pending; otherwise onPageSelected
        // redraws the new page.
        if (!changePage) {
            updateView();
            MemoryTopicFragment fragment = (MemoryTopicFragment)
                    fragmentList.get(pager.getCurrentItem());
            fragment.updateView();
        }
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:onClick");
    }

    public boolean isReciteMode() {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:isReciteMode");
MonitorTime.start();
        return reciteMode;
    }

    /**
     * Redraws the bottom bar for the page showing now. All three bottom areas are hidden first,
     * then one is shown: the check button for an unanswered page, or the function bar once
     * answered or in recite mode. Only type 4 topics reach the button styling at the end.
     */
    public void updateView() {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:updateView");
MonitorTime.start();
        Topic topic = getTopicData(topicIdList.get(pager.getCurrentItem()));

        if(topic == null){
            ToastUtils.showShort("数据异常");
            MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:updateView");
            return;
        }

        // The resolve guide is offered only once the current topic has an answer.
        if (getAnswer(topic.getId()) != answerNull) {
            initResolveGuide();
        }

        // On the first page the previous button takes the greyed colour and icon. Drawable bounds
        // are set from the drawable's own minimum size, which setCompoundDrawables needs.
        if (pager.getCurrentItem() == 0) {
            topicPreTv.setTextColor(getResources().getColor(R.color.dn_graybb_40));
            Drawable drawable = getResources().getDrawable(R.drawable.dn_topic_pre_n);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            topicPreTv.setCompoundDrawables(drawable, null, null, null);
        } else {
            topicPreTv.setTextColor(getResources().getColor(R.color.dn_gray666_d80));
            Drawable drawable = getResources().getDrawable(R.drawable.dn_topic_pre);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            topicPreTv.setCompoundDrawables(drawable, null, null, null);
        }
        updateCollectionView();

        int answer = getAnswer(topic.getId());
        bottomLayout.setVisibility(View.GONE);
        tiankongCheck.setVisibility(View.GONE);
        bottomFunctionLayout.setVisibility(View.GONE);
        // A memory-point topic shows the reveal button until it has any answer state, or at once
        // in recite mode.
        if (topic.getType() == 6) {
            if (answer == answerNull && !reciteMode) {
                bottomFunctionLayout.setVisibility(View.GONE);
                tiankongCheck.setVisibility(View.VISIBLE);
                tiankongCheck.setText("查看记忆点");
            } else {
                bottomFunctionLayout.setVisibility(View.VISIBLE);
                tiankongCheck.setVisibility(View.GONE);
            }
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:updateView");
            return;
        } else if (topic.getType() == 4) {
            knowText.setText("说法正确");
            dontText.setText("说法错误");
            bottomLayout.setVisibility(View.GONE);
            bottomFunctionLayout.setVisibility(View.GONE);
        } else {
            if (answer == answerNull && !reciteMode) {
                tiankongCheck.setVisibility(View.VISIBLE);
                bottomFunctionLayout.setVisibility(View.GONE);
                tiankongCheck.setText("提交答案");
            } else {
                tiankongCheck.setVisibility(View.GONE);
                bottomFunctionLayout.setVisibility(View.VISIBLE);
            }
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:updateView");
            return;
        }

        if(reciteMode){
            bottomFunctionLayout.setVisibility(View.VISIBLE);
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:updateView");
            return;
        }

        // A known pick is outlined blue when the topic's answer equals this literal and red
        // otherwise. The don't-know button is set to neutral. States such as answerShow fall into
        // the last branch and show the unanswered buttons.
        if (answer == answerKnow) {
            bottomFunctionLayout.setVisibility(View.VISIBLE);
            if ("正确".equals(topic.getAnswer())) {//回答正确
                know.setBackgroundResource(R.drawable.dn_shape_border_round21_bluef6_bluec9);
                knowText.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
                knowIc.setImageResource(R.drawable.memory_g_right);
            } else {
                know.setBackgroundResource(R.drawable.dn_shape_border_round21_red3e_red2d);
                knowText.setTextColor(getResources().getColor(R.color.dn_red3e_red2d));
                knowIc.setImageResource(R.drawable.memory_g_wrong);
            }
            dont.setBackgroundResource(R.drawable.dn_shape_border_round21_grayddd_d40);
            dontText.setTextColor(getResources().getColor(R.color.dn_dark333_d60));
            dontIc.setImageResource(R.drawable.memory_x_n);
        } else if (answer == answerDont || answer == answerDontFinal) {
            bottomFunctionLayout.setVisibility(View.VISIBLE);
            if ("错误".equals(topic.getAnswer())) {//回答正确
                dont.setBackgroundResource(R.drawable.dn_shape_border_round21_bluef6_bluec9);
                dontText.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
                dontIc.setImageResource(R.drawable.memory_x_right);
            } else {
                dont.setBackgroundResource(R.drawable.dn_shape_border_round21_red3e_red2d);
                dontText.setTextColor(getResources().getColor(R.color.dn_red3e_red2d));
                dontIc.setImageResource(R.drawable.memory_x_wrong);
            }
            know.setBackgroundResource(R.drawable.dn_shape_border_round21_grayddd_d40);
            knowText.setTextColor(getResources().getColor(R.color.dn_dark333_d60));
            knowIc.setImageResource(R.drawable.memory_g_n);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            dont.setBackgroundResource(R.drawable.dn_shape_border_round21_grayddd_d40);
            dontText.setTextColor(getResources().getColor(R.color.dn_dark333_d60));
            dontIc.setImageResource(R.drawable.memory_x_n);
            know.setBackgroundResource(R.drawable.dn_shape_border_round21_grayddd_d40);
            knowText.setTextColor(getResources().getColor(R.color.dn_dark333_d60));
            knowIc.setImageResource(R.drawable.memory_g_n);
        }
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:updateView");
    }

    /**
     * Shows the remove text and orange style when the topic is in the card pack, and the add text
     * and blue style otherwise.
     */
    public void updateCollectionView() {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:updateCollectionView");
MonitorTime.start();
        Topic topic = getTopicData(topicIdList.get(pager.getCurrentItem()));
        boolean isCollection = topic.isInSign();
        addMemoryCardTv.setText(isCollection ? "从记忆卡包移除" : "加入记忆卡");
        addMemoryCardTv.setTextColor(getResources().getColor(isCollection ?
                R.color.dn_white_brown1d : R.color.dn_white_bluec9));
        addMemoryCardTv.setBackgroundResource(isCollection ?
                R.drawable.dn_shape_round5_orange2e_orange1e : R.drawable.dn_shape_round5_bluef6_d2f);
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:updateCollectionView");
    }

    public void setAnswer(int topicId, int answer) {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:setAnswer");
MonitorTime.start();
        // Overwrites any earlier state for the topic; the map grows only when a new id is
        // answered.
        answerMap.put(topicId, answer);
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:setAnswer");
    }

    public void setCorrect(int topicId, boolean correct) {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:setCorrect");
MonitorTime.start();
        correctMap.put(topicId, correct);
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:setCorrect");
    }

    public int getAnswer(int topicId) {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:getAnswer");
MonitorTime.start();
        // A missing id returns 0, which equals answerNull.
        return answerMap.get(topicId);
    }
    public boolean getCorrect(int topicId) {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:getCorrect");
MonitorTime.start();
        // A missing id returns false.
        return correctMap.get(topicId);
    }

    public int getType() {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:getType");
MonitorTime.start();
        return type;
    }

    public Topic getTopic(int pos) {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:getTopic");
MonitorTime.start();
        // Returns null for an index past the loaded ids or when nothing is loaded.
        if (topicIdList != null && topicIdList.size() > 0 && pos < topicIdList.size()) {
            return getTopicData(topicIdList.get(pos));
        }
        return null;
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:onDestroy");
MonitorTime.start();
        // Cancels every answer call. Their failure callbacks see the cancel and return without a
        // toast.
        if (doTestCallList != null && doTestCallList.size() > 0) {
            for (int i = 0; i < doTestCallList.size(); i++) {
                doTestCallList.get(i).cancel();
            }
        }
        //unregister
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // Wipes all stored topics once the screen closes.
        clearTopicData();
        super.onDestroy();
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:onDestroy");
    }

    /**
     * Clears the whole topic store, covering every page of the run. Afterwards getTopicData
     * returns null for any id until pages are stored again.
     */
    public void clearTopicData() {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:clearTopicData");
MonitorTime.start();
        MMKV mmkv = MMKV.mmkvWithID("memory_test_data");
        mmkv.clearAll();
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:clearTopicData");
    }

    /**
     * Only hands off to the superclass. The answer maps, page lists and paging counters are
     * rebuilt by onCreate from the uuid payload, not from the bundle.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MemoryTestActivity","method:onRestoreInstanceState");
MonitorTime.start();
        super.onRestoreInstanceState(savedInstanceState);
MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryTestActivity","method:onRestoreInstanceState");
    }
}
