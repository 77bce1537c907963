/*
 * Runs one question-by-question practice or exam session inside a ViewPager, with one
 * TopicDetailFragment per topic followed by an answer-card page, for six session kinds chosen by
 * the "type" intent extra. The static starters pack the topics as a JSON string, along with the
 * session ids, into an Intent. onCreate parses them, loads earlier answers from DBManager into
 * localDrawTopicMap keyed by topic id, and opens the first unanswered page. A one-second Handler
 * tick grows inActivityTime and redraws the timer label, while saveRecord and onPause write
 * answers and elapsed time to the database and preference stores that belong to the type.
 * postTopic submits through AutoCreateNet or, for the practice kinds, a JSON request built here;
 * setCommit(true) then makes later pauses clear the stored progress instead of saving it, and an
 * MMKV temp file carries the answer and mark maps across activity recreation.
 */
package com.sellatia.fakao.activity.study;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.LogUtils;
import com.sellatia.Constant;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.dialog.NightSettingDialog;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.LocalDrawTopicMark;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.fragment.AnswerFragment;
import com.sellatia.fakao.fragment.TopicDetailFragment;
import com.sellatia.fakao.impl.AppKv;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.service.MockTimeService;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.setting.SettingKV;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.NormalDialog;
import com.tencent.mmkv.MMKV;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PracticeActivity extends BaseActivity {
    /**
     * Session kinds carried in the "type" extra; onCreate falls back to typeCardWord (1) when the
     * extra is missing, and each kind reads and writes its progress in a different store.
     */
    public static int typeCardWord = 1;
    public static int typePractice = 2;
    public static int typeSmartPractice = 3; // 智能练习
    public static int typeSmallCourse = 4;   // 小课
    public static int typeMock = 5;
    public static int typeError = 6;

    /**
     * Holds one of the type* constants; it selects the store used in onCreate, refreshData,
     * onPause and saveRecord, and which submit path postTopic takes.
     */
    private int type;
    private TitleView titleView;
    private ViewPager viewPager;
    /**
     * Topics parsed from the JSON "topicList" extra; their order is the page order, and onCreate
     * ends the session when the list is missing or empty.
     */
    private List<Topic> topicList;
    /**
     * One fragment per topic at the same index plus a trailing AnswerFragment, so its size is
     * topicList.size() + 1 and the last index is always the answer-card page.
     */
    private List<Fragment> fragmentList;
    /**
     * Answer card added to R.id.container over the pager and toggled with show and hide;
     * isShowAnswer records whether it is currently visible.
     */
    private AnswerFragment answerFragment;
    private Handler handler;
    private int paperId;
    private int gameId;
    /**
     * Server id of the session; 0 or less means there is none, which makes temp uploads no-ops and
     * lets onBackPressed leave at once while keeping answers.
     */
    private int examId;  //针对模拟考试保存答案
    private int goodsId; //针对小课，在商品下
    private int coursePackId;// 套餐id
    private int status;
    private long mockTime;
    /**
     * Together with deadTime and mockTime, this value is only forwarded to the mock save and
     * submit calls; deadTime is also shown as the automatic submit time in the exit dialog.
     */
    private long createTime;    // 模拟考试开始时间戳
    private long deadTime;       // 模拟考试结束时间戳
    /**
     * Elapsed seconds, raised by one on each tick of runnable and reloaded from the type's store
     * in onCreate, onResume and refreshData; mock sessions show the remaining time instead of this
     * value.
     */
    private long inActivityTime = 0;
    private Category category;
    private String paperName;
    /**
     * Saved answers keyed by topic id, the key onCreate, refreshData, jumpToPosition and postTopic
     * look up with getId(); a topic with no entry counts as unanswered when the start page is
     * chosen.
     */
    private Map<Integer, LocalDrawTopic> localDrawTopicMap;
    /**
     * Per-topic mark arrays kept in memory and in the MMKV temp file across recreation; nothing
     * here writes them to DBManager.
     */
    Map<Integer, LocalDrawTopicMark> topicMarkMap = new HashMap<>();
    /**
     * Sent with every temp save and submit; onCreate fills it from the clock when the launching
     * intent carries none.
     */
    private String randomNumber; // 练习/考试时生成的随机数

    /**
     * Index of the page to show; -1 means none has been chosen, and the loops in onCreate and
     * refreshData then set it to the first topic without an answer.
     */
    int curPosition = -1;
    private boolean isShowAnswer = false;
    private boolean isCommit = false;
    private boolean isOverHalfTime = false;

    private ViewPagerAdapter adapter;

    /**
     * Page to return to after a night-mode recreate; it is set just before recreate(), written
     * into outState once in onSaveInstanceState and reset there to -1.
     */
    private int pagerIndex = -1;
    /**
     * Gate for onPause writing the answer list to the database; it is set to true only on the exit
     * paths (back with examId <= 0, "keep" in the save dialog, setSaveCacheNfinish).
     */
    private boolean saveCache = false;

    /**
     * Makes onResume skip refreshData on the first resume, because onCreate has just loaded the
     * same data.
     */
    private boolean firstLoad = true;

    Card card;
    Course course;

    /**
     * Pending direct submit; postTopic cancels the previous call before enqueuing a new one, and
     * onFailure returns quietly for a cancelled call.
     */
    Call<BaseResponse> dealResultTwo;

    AutoCreateNet autoCreateNet;

    BaseHintDialog dialog;
    NormalDialog normalDialog;

    /**
     * Forwarded to postCardAnswer; -1 when the launching intent has no "originType" extra.
     */
    int originType = -1;

    /**
     * Chooses the type from the category id: the small-course id gives typeSmallCourse and the
     * smart id typeSmartPractice; any other id gives typeError when paperId equals
     * Category.categoryError, else typePractice. A null id puts no type, so onCreate falls back to
     * typeCardWord. The category itself must not be null because getId() is called on it.
     */
    public static void startInstanceActivity(Context context, int examId, int paperId, Category category, String topicList) {
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(context, PracticeActivity.class);
        if (category.getId() != null) {
            if (category.getId() == Category.categoryIdSmallCourse) {
                intent.putExtra("type", PracticeActivity.typeSmallCourse);
            } else if (category.getId() == Category.categoryIdSmart) {
                intent.putExtra("type", PracticeActivity.typeSmartPractice);
            } else {
                if (paperId == Category.categoryError) {
                    intent.putExtra("type", PracticeActivity.typeError);
                } else {
                    intent.putExtra("type", PracticeActivity.typePractice);
                }
            }
        }
        intent.putExtra("category", category);
        intent.putExtra("examId", examId);
        intent.putExtra("paperId", paperId);
        intent.putExtra("topicList", (Serializable) topicList);
        // From an Activity the session is started for a result with request code 1034, so the
        // caller is told when it ends; any other context just starts it.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1034);
        } else {
            context.startActivity(intent);
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:startInstanceActivity");
    }

    // 小课
    public static void startInstanceActivity(Context context, int goodsId, int examId, int paperId, Category category,
                                             String topicList) {
        // Always starts a small-course session; goodsId is forwarded to the small-course submit
        // calls in postTopic, and coursePackId stays 0 because no extra is put for it.
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(context, PracticeActivity.class);
        intent.putExtra("type", PracticeActivity.typeSmallCourse);
        intent.putExtra("category", category);
        intent.putExtra("examId", examId);
        intent.putExtra("paperId", paperId);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("topicList", (Serializable) topicList);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1034);
        } else {
            context.startActivity(intent);
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:startInstanceActivity");
    }

    // 套餐下的小课
    public static void startInstanceActivity(Context context, int goodsId, int coursePackId, int examId, int paperId, Category category,
                                             String topicList) {
        // Like the small-course starter, but also carries coursePackId, which postTopic passes
        // with goodsId to both small-course submit calls.
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(context, PracticeActivity.class);
        intent.putExtra("type", PracticeActivity.typeSmallCourse);
        intent.putExtra("category", category);
        intent.putExtra("examId", examId);
        intent.putExtra("paperId", paperId);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("coursePackId", coursePackId);
        intent.putExtra("topicList", (Serializable) topicList);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1034);
        } else {
            context.startActivity(intent);
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:startInstanceActivity");
    }

    /**
     * Starts a timed mock exam: createTime and deadTime bound the exam, mockTime goes with every
     * mock save and submit, and gameId > 0 with examId > 0 enables the confirm-before-exit dialog
     * in onBackPressed.
     */
    public static void startInstanceActivity(Context context, int examId, int paperId, int gameId, Category category,
                                             String topicList, long mockTime, long createTime, long deadTime, long timeLeft,String randomNumber) {
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(context, PracticeActivity.class);
        intent.putExtra("type", PracticeActivity.typeMock);
        intent.putExtra("category", category);
        intent.putExtra("examId", examId);
        intent.putExtra("paperId", paperId);
        intent.putExtra("gameId", gameId);
        intent.putExtra("mockTime", mockTime);
        intent.putExtra("createTime", createTime);
        intent.putExtra("deadTime", deadTime);
        intent.putExtra("timeLeft", timeLeft);
        intent.putExtra("topicList", (Serializable) topicList);
        intent.putExtra("randomNumber", randomNumber);

        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1034);
        } else {
            context.startActivity(intent);
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:startInstanceActivity");
    }

    /**
     * Starts a card session and forwards originType to postCardAnswer; it always uses
     * startActivity, so no result comes back to the caller.
     */
    public static void startInstanceActivity(Context context, String topicList, Category category, Course course, Card card,
                                             int examId, int originType) {
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(context, PracticeActivity.class);
        intent.putExtra("type", PracticeActivity.typeCardWord);
        intent.putExtra("course", course);
        intent.putExtra("category", category);
        intent.putExtra("topicList", topicList);
        intent.putExtra("card", card);
        intent.putExtra("examId", examId);
        intent.putExtra("originType", originType);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:startInstanceActivity");
    }

    /**
     * Card session without originType, so onCreate reads the default -1 for it.
     */
    public static void startInstanceActivity(Context context, String topicList, Category category, Course course, Card card, int examId) {
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(context, PracticeActivity.class);
        intent.putExtra("type", PracticeActivity.typeCardWord);
        intent.putExtra("course", course);
        intent.putExtra("category", category);
        intent.putExtra("topicList", topicList);
        intent.putExtra("card", card);
        intent.putExtra("examId", examId);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:startInstanceActivity");
    }


    public LocalDrawTopic createLocalDrawTopic(){
        // Builds an empty answer record prefilled with this session's ids and goals equal to the
        // topic count, e.g. 20 topics on paper 7 give paperId 7 and goals 20; the category id is
        // set only when it is known.
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:createLocalDrawTopic");
        MonitorTime.start();
        LocalDrawTopic localDrawTopic = new LocalDrawTopic();
        localDrawTopic.setPaperId(this.paperId);
        localDrawTopic.setExamId(this.examId);
        localDrawTopic.setGoals(this.topicList.size());
        if(category != null && category.getId() != null) {
            localDrawTopic.setCategoryId(category.getId());
        }
        return localDrawTopic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_layout);
        // Without the extra, the current System.currentTimeMillis() value as a decimal string is
        // used, so every session has a non-empty value to send.
        randomNumber = getIntent().getStringExtra("randomNumber");
        if(TextUtils.isEmpty(randomNumber)){
            randomNumber = String.valueOf(System.currentTimeMillis());
        }
        originType = getIntent().getIntExtra("originType", -1);
        // A missing type reads as 1, typeCardWord, whose branch below needs the "card" extra to be
        // present.
        type = getIntent().getIntExtra("type", 1);
        category = getIntent().getParcelableExtra("category");

        paperId = getIntent().getIntExtra("paperId", 0);
        examId = getIntent().getIntExtra("examId", 0);  //examId, 模拟考试id，可能为0
        gameId = getIntent().getIntExtra("gameId", 0);
        goodsId = getIntent().getIntExtra("goodsId", 0);  //goodsId 从套餐点进来才有
        coursePackId = getIntent().getIntExtra("coursePackId", 0);
        mockTime = getIntent().getLongExtra("mockTime", 0L);
        createTime = getIntent().getLongExtra("createTime", 0L);
        deadTime = getIntent().getLongExtra("deadTime", 0L);
        isOverHalfTime = getIntent().getBooleanExtra("isOverHalfTime", false);
        titleView = (TitleView) findViewById(R.id.title_view);
        viewPager = (ViewPager) findViewById(R.id.vp_pager);
        autoCreateNet = new AutoCreateNet(null);
        // The null check below covers both a missing extra and an empty array, and either ends the
        // session with a toast before any further setup.
        topicList = JSON.parseArray(getIntent().getStringExtra("topicList"), Topic.class);
        if (topicList == null || topicList.size() == 0) {
            MyApplication.getMyApplication().toast("未找到相关题目", 0);
            finish();
            MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:onCreate");
            return;
        }
        // Plain practice needs its category for submit and is stopped early without one; every
        // type then reaches category.getName(), so a category is required for all of them.
        if (type == typePractice && category == null) {
            MyApplication.getMyApplication().toast("未找到相关题目", 0);
            finish();
            MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:onCreate");
            return;
        }

        // Answers and time are read from the store of each type: by card id, by small-course
        // paper, by mock paper, or by examId. Smart, practice and error sessions get their time
        // later in onResume.
        if (type == typeCardWord) {
            course = (Course) getIntent().getSerializableExtra("course");
            card = (Card) getIntent().getSerializableExtra("card");
            localDrawTopicMap = DBManager.getInstance().queryLocalDrawTopicMapByCardId(this, card.getId());
            inActivityTime = SharedPreferencesUtil.getCardTime(this, card.getPaperId());
        } else if (type == typeSmallCourse) {
            localDrawTopicMap = DBManager.getInstance().queryLocalDrawTopicMapByPaperId(this, paperId, Topic.topicPaperSmallCourse);
            inActivityTime = SharedPreferencesUtil.getSmallCourseTime(this, paperId);
        } else if (type == typeMock) {
            localDrawTopicMap = DBManager.getInstance().queryLocalDrawTopicMapByPaperId(this, paperId, Topic.topicPaperMock);
            inActivityTime = AppKv.getMockObTime(paperId);
        } else if (type == typeSmartPractice) {
            localDrawTopicMap = DBManager.getInstance().queryLocalDrawTopicMapByExamId(this, examId);
        } else {
            localDrawTopicMap = DBManager.getInstance().queryLocalDrawTopicMapByExamId(this, examId);
        }
        paperName = category.getName();
        // Main-looper handler shared by the one-second clock and the periodic mock save; onDestroy
        // removes everything posted to it.
        handler = new Handler(getMainLooper());
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        titleView.back.setImageResource(R.drawable.dn_back);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setRight1(R.drawable.dn_night_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new NightSettingDialog(PracticeActivity.this, new NightSettingDialog.OnOKClickListener(){
                    @Override
                    public void onClick(int choice) {
                        // Choice 1 rebuilds the activity: the current page is kept in pagerIndex
                        // and the temp file is marked not clearable, so onDestroy of the old
                        // instance keeps the answers for onRestoreInstanceState. Any other choice
                        // only broadcasts a view-mode change.
                        if(choice == 1){
                            //重新加载
                            pagerIndex = viewPager.getCurrentItem();
                            setClearAble(false);
                            recreate();
                        }else{
                            LocalBroadcastManager.getInstance(PracticeActivity.this).sendBroadcast(new Intent(Constant.ACTION_VIEW_MODE_CHANGE));
                        }
                    }
                }).show();
            }
        });
        // The answer card lives outside the pager and starts hidden; showAnswerFragment shows it
        // and onBackPressed or showNextPage hide it again.
        answerFragment = new AnswerFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.container, answerFragment);
        fragmentTransaction.hide(answerFragment).commit();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                curPosition = position;
                showTitle(fragmentList.get(position));
                updateTimeView();
                fragmentList.get(position).onResume();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is ViewPager.SCROLL_STATE_IDLE, so progress is saved once each swipe
                // settles, not on every scroll frame.
                if(state == 0){
                    saveRecord();
                }
            }
        });
        // Builds one TopicDetailFragment per index and records the first topic with no saved
        // answer, e.g. ids [1,2,3] with answers for 1 and 2 give curPosition 2.
        fragmentList = new ArrayList<>();
        for (int i = 0; i < topicList.size(); i++) {
            if (localDrawTopicMap.get(topicList.get(i).getId()) == null && curPosition == -1) {
                curPosition = i;
            }
            fragmentList.add(TopicDetailFragment.newInstance(i));
        }
        // The trailing AnswerFragment is the page opened when every topic already has an answer,
        // because curPosition then stays -1.
        fragmentList.add(new AnswerFragment());
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        if (curPosition >= 0) {
            viewPager.setCurrentItem(curPosition);
            showTitle(fragmentList.get(curPosition));
        } else {
            viewPager.setCurrentItem(fragmentList.size() - 1);
            showTitle(fragmentList.get(fragmentList.size() - 1));
        }
        // The limit equals the page count, so every page stays alive and keeps its state while the
        // user swipes.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        setStatusBar(ContextCompat.getColor(this, R.color.dn_white_d11));

        // Removing before posting keeps only one copy of each periodic runnable in the queue.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);

        handler.removeCallbacks(saveAnswerRunnable);
        // Mock answers are also uploaded every HybridPaperActivity.autoSveMockAnswerTime
        // milliseconds; for any other session the first run does nothing and does not post again.
        handler.postDelayed(saveAnswerRunnable, HybridPaperActivity.autoSveMockAnswerTime);

        // Listens for the end of the mock timer; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter(Constant.ACTION_MOCK_TIME_END);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);

        //引导
        if(fragmentList.size() > 1){
            Fragment fragment = fragmentList.get(0);
            if(fragment instanceof TopicDetailFragment){
                if(AppKv.getIsFirst("guide_long_click_light_text") || AppKv.getIsFirst("guide_long_remove_selection")){
                    new Handler().postDelayed(() -> {
                        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:lambda$onCreate$0");
                        MonitorTime.start();
                        if(AppKv.getIsFirst("guide_long_click_light_text")){
                            ((TopicDetailFragment)fragmentList.get(0)).showGuideView();
                        }else if(AppKv.getIsFirst("guide_long_remove_selection")){
                            ((TopicDetailFragment)fragmentList.get(0)).showGuideView2();
                        }
                        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:lambda$onCreate$0");
                    }, 500);
                }
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:onCreate");
    }

    /**
     * Self-rescheduling upload of the mock answers in progress; it stops for good once the
     * activity is finishing or destroyed, or when the session is not a mock with a server exam.
     */
    Runnable saveAnswerRunnable = new Runnable() {
        @Override
        public void run() {
            if(type == typeMock && examId > 0 && !isFinishing() && !isDestroyed()){
                saveTempAnswer();
                handler.postDelayed(this, HybridPaperActivity.autoSveMockAnswerTime);
            }
        }
    };

    /**
     * Acts only on the mock-time-end action in a mock session and only for this paper: it stores
     * the elapsed time, then with a server exam either saves once more (isTimeUp false) or stops
     * the periodic save (isTimeUp true); with no exam id it leaves through onBackPressed.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_MOCK_TIME_END.equals(intent.getAction()) && type == PracticeActivity.typeMock) {
                int paperId = intent.getIntExtra("paperId", 0);
                int intent_examId = intent.getIntExtra("examId", 0);
                boolean isTimeUp = intent.getBooleanExtra("isTimeUp", false);
                String hint = intent.getStringExtra("hint");
                if (paperId == PracticeActivity.this.paperId) {
                    AppKv.saveMockObTime(PracticeActivity.this.paperId, inActivityTime);
                    if(examId > 0){
                        if(!isTimeUp){
                            //自动保存
                            saveTempAnswer();
                        }else{
                            //停止保存
                            if(saveAnswerRunnable != null && handler != null){
                                handler.removeCallbacks(saveAnswerRunnable);
                            }
                        }
                    }else{
                        onBackPressed();
                    }
                }
            }
        }
    };

    /**
     * Submits the mock answers through postMockAnswer with -2 passed as the current position.
     */
    Runnable postRunnable = new Runnable() {
        @Override
        public void run() {
            autoCreateNet.postMockAnswer(PracticeActivity.this, -2, paperId, examId, gameId, createTime, deadTime, mockTime, null,
                    null, localDrawTopicMap, topicList, randomNumber);
        }
    };

    /**
     * Elapsed seconds for the fragments, the same value the timer label is built from in non-mock
     * sessions.
     */
    public long getInActivityTime() {
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:getInActivityTime");
        MonitorTime.start();
        return inActivityTime;
    }


    /**
     * One-second clock: it adds one to inActivityTime, redraws the label and posts itself again,
     * so it keeps running until onPause or onDestroy removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            inActivityTime++;
            updateTimeView();
            handler.postDelayed(runnable, 1000);
        }
    };

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        //非第一次进入需要刷新数据
        if (!firstLoad) {
            refreshData();
        }
        firstLoad = false;
        LogUtils.i("onResume", "start type = " + type);
        handler.removeCallbacks(runnable);
        // Practice, smart and error sessions share one stored elapsed time from getLastCostTime,
        // reloaded on every resume; other types keep the value read in onCreate or refreshData.
        if (type == typeSmartPractice || type == typePractice || type == typeError) {
            inActivityTime = SharedPreferencesUtil.getLastCostTime(this);
        }
        handler.postDelayed(runnable, 1000);
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:onResume");
    }

    /**
     * Repeats the per-type load done in onCreate. Only when no page has been chosen does it then
     * pick the first unanswered topic, and it moves the pager there; an index outside the page
     * list falls back to page 0.
     */
    private void refreshData() {
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:refreshData");
        MonitorTime.start();
        if (type == typeCardWord) {
            course = (Course) getIntent().getSerializableExtra("course");
            card = (Card) getIntent().getSerializableExtra("card");
            localDrawTopicMap = DBManager.getInstance().queryLocalDrawTopicMapByCardId(this, card.getId());
            inActivityTime = SharedPreferencesUtil.getCardTime(this, card.getPaperId());
        } else if (type == typeSmallCourse) {
            localDrawTopicMap = DBManager.getInstance().queryLocalDrawTopicMapByPaperId(this, paperId, Topic.topicPaperSmallCourse);
            inActivityTime = SharedPreferencesUtil.getSmallCourseTime(this, paperId);
        } else if (type == typeMock) {
            localDrawTopicMap = DBManager.getInstance().queryLocalDrawTopicMapByPaperId(this, paperId, Topic.topicPaperMock);
            inActivityTime = AppKv.getMockObTime(paperId);
        } else if (type == typeSmartPractice) {
            localDrawTopicMap = DBManager.getInstance().queryLocalDrawTopicMapByExamId(this, examId);
        } else {
            localDrawTopicMap = DBManager.getInstance().queryLocalDrawTopicMapByExamId(this, examId);
        }

        // Unlike onCreate this loop breaks at the first hit, which gives the same index.
        if(curPosition == -1 && topicList != null) {
            for (int i = 0; i < topicList.size(); i++) {
                if(localDrawTopicMap.get(topicList.get(i).getId()) == null && curPosition == -1){
                    curPosition = i;
                    break;
                }
            }
        }
        if(viewPager != null && fragmentList != null && fragmentList.size() > 0) {
            if(curPosition >=0 && curPosition < fragmentList.size()) {
                viewPager.setCurrentItem(curPosition);
                showTitle(fragmentList.get(curPosition));
            }else{
                viewPager.setCurrentItem(0);
                showTitle(fragmentList.get(0));
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:refreshData");
    }

    @Override
    protected void onPause() {
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:onPause");
        MonitorTime.start();
        super.onPause();
        if (type == typeSmartPractice || type == typePractice || type == typeError) {
            if(isCommit){
                SharedPreferencesUtil.saveLastCostTime(this, 0L);
                // Practice, smart and error answers are deleted under card id 0, the same id the
                // discard path in onBackPressed uses for them.
                DBManager.getInstance().deleteLocalDrawTopicByCardId(this,0);
            }else{
                SharedPreferencesUtil.saveLastCostTime(this, inActivityTime);
                if (localDrawTopicMap.size() > 0 && saveCache) {
                    List<LocalDrawTopic> localDrawTopicList = new ArrayList<>();
                    localDrawTopicList.addAll(localDrawTopicMap.values());
                    DBManager.getInstance().saveDrawTopicList(this, localDrawTopicList);
                }
            }
        } else if (type == typeSmallCourse) {
            if(isCommit){
                SharedPreferencesUtil.clearSmallCourseTime(this, paperId);
                DBManager.getInstance().deleteLocalDrawTopicByPaperId(this, paperId, Topic.topicPaperSmallCourse);
            }else if (localDrawTopicMap.size() > 0) {
                SharedPreferencesUtil.saveSmallCourseTime(this, paperId, inActivityTime);
                if (saveCache) {
                    List<LocalDrawTopic> localDrawTopicList = new ArrayList<>();
                    localDrawTopicList.addAll(localDrawTopicMap.values());
                    DBManager.getInstance().saveSmallCourseDrawTopicList(this, localDrawTopicList, Topic.topicPaperSmallCourse);
                }
            }
        } else if(type == typeMock){
            if (isCommit) {
                AppKv.saveMockObTime(paperId, 0L);
                DBManager.getInstance().deleteLocalDrawTopicByPaperId(this, paperId, Topic.topicPaperMock);
            } else {
                AppKv.saveMockObTime(paperId, inActivityTime);
                if (localDrawTopicMap.size() > 0 && saveCache) {
                    List<LocalDrawTopic> localDrawTopicList = new ArrayList<>();
                    localDrawTopicList.addAll(localDrawTopicMap.values());
                    DBManager.getInstance().saveSmallCourseDrawTopicList(this, localDrawTopicList, Topic.topicPaperMock);
                }

                // With no commit, mock answers are also sent to the server through
                // saveTempAnswerNoUpdate whenever any exist, whether or not saveCache is set.
                if(localDrawTopicMap != null && localDrawTopicMap.size() > 0) {
                    saveTempAnswerNoUpdate();
                }
            }
        } else if (type == typeCardWord) {
            if (isCommit) {
                SharedPreferencesUtil.clearCardTime(this, card.getPaperId());
                DBManager.getInstance().deleteLocalDrawTopicByCardId(this, card.getId());
            } else if (localDrawTopicMap.size() > 0) {
                SharedPreferencesUtil.saveCardTime(this, card.getPaperId(), inActivityTime);
                if (saveCache) {
                    List<LocalDrawTopic> localDrawTopicList = new ArrayList<>();
                    localDrawTopicList.addAll(localDrawTopicMap.values());
                    DBManager.getInstance().saveDrawTopicList(this, card.getId(), localDrawTopicList);
                }
            }
        }

        // Stops the clock while paused; onResume posts it again.
        handler.removeCallbacks(runnable);
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:onPause");
    }

    // 保存单题作答，并写入本地记录
    public void saveAnswer(int pos, LocalDrawTopic topic) {
        // Does nothing until localDrawTopicMap exists. Otherwise the record replaces any earlier
        // one under pos, and because the rest of the class looks answers up by topic id, pos must
        // be that id; saveRecord then stores it at once.
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:saveAnswer");
        MonitorTime.start();
        if (localDrawTopicMap == null) {
            MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:saveAnswer");
            return;
        }
        localDrawTopicMap.put(pos, topic);
        saveRecord();
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:saveAnswer");
    }

    private void saveRecord() {
        // Stores answers and time right away, without the saveCache gate used by onPause, and only
        // when at least one answer exists; practice-type time is the exception and is saved on
        // every call. Practice, smart and error sessions also store the topic-id list under their
        // own key and set the other two keys to null, so at most one key holds a list afterwards.
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:saveRecord");
        MonitorTime.start();
        if (type == typeSmartPractice || type == typePractice || type == typeError) {
            SharedPreferencesUtil.saveLastCostTime(this, inActivityTime);
            if (localDrawTopicMap.size() > 0) {
                List<LocalDrawTopic> localDrawTopicList = new ArrayList<>();
                localDrawTopicList.addAll(localDrawTopicMap.values());
                DBManager.getInstance().saveDrawTopicList(this, localDrawTopicList);
                List<Integer> topics = new ArrayList<>();
                for (Topic ciTopic : topicList) {
                    topics.add(ciTopic.getId());
                }
                if(type == typePractice) {
                    SharedPreferencesUtil.saveLastDrawListId(this, "practice", topics);
                    SharedPreferencesUtil.saveLastDrawListId(this, "smart_practice", null);
                    SharedPreferencesUtil.saveLastDrawListId(this, "error", null);
                }else if(type == typeSmartPractice){
                    SharedPreferencesUtil.saveLastDrawListId(this, "smart_practice", topics);
                    SharedPreferencesUtil.saveLastDrawListId(this, "practice", null);
                    SharedPreferencesUtil.saveLastDrawListId(this, "error", null);
                }else{
                    // Error sessions also copy the current error filter settings (wrong times,
                    // years, start date) from SettingKV into AppKv next to the list.
                    AppKv.saveContinueWrongTimes(SettingKV.getErrorWrongTimes());
                    AppKv.saveContinueYears(SettingKV.getErrorYears());
                    AppKv.saveContinueStartDate(SettingKV.getErrorStartDate());
                    SharedPreferencesUtil.saveLastDrawListId(this, "error", topics);
                    SharedPreferencesUtil.saveLastDrawListId(this, "practice", null);
                    SharedPreferencesUtil.saveLastDrawListId(this, "smart_practice", null);
                }
            }
        } else if (type == typeSmallCourse || type == typeMock) {
            if (localDrawTopicMap.size() > 0) {
                if(type == typeSmallCourse) {
                    SharedPreferencesUtil.saveSmallCourseTime(this, paperId, inActivityTime);
                }else{
                    AppKv.saveMockObTime(paperId, inActivityTime);
                }
                List<LocalDrawTopic> localDrawTopicList = new ArrayList<>();
                localDrawTopicList.addAll(localDrawTopicMap.values());
                // Mock and small-course answers share one writer and differ only in the paper kind
                // constant passed.
                DBManager.getInstance().saveSmallCourseDrawTopicList(this, localDrawTopicList, type == typeMock ? Topic.topicPaperMock : Topic.topicPaperSmallCourse);
            }
        } else if (type == typeCardWord) {
            if (localDrawTopicMap.size() > 0) {
                List<LocalDrawTopic> localDrawTopicList = new ArrayList<>();
                localDrawTopicList.addAll(localDrawTopicMap.values());
                DBManager.getInstance().saveDrawTopicList(this, card.getId(), localDrawTopicList);
                SharedPreferencesUtil.saveCardTime(this, card.getPaperId(), inActivityTime);
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:saveRecord");
    }

    private void saveTempAnswer(){
        // Uploads the in-progress mock answers only when there is a server exam;
        // saveTempAnswerNoUpdate below makes the same upload through the NoUpdate variant used by
        // onPause.
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:saveTempAnswer");
        MonitorTime.start();
        if(examId > 0) {
            autoCreateNet.saveTempMockAnswer(this, paperId, examId, gameId, createTime, deadTime, mockTime, null,
                    null, localDrawTopicMap, topicList, randomNumber);
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:saveTempAnswer");
    }

    private void saveTempAnswerNoUpdate(){
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:saveTempAnswerNoUpdate");
        MonitorTime.start();
        if(examId > 0) {
            autoCreateNet.saveTempMockAnswerNoUpdate(this, paperId, examId, gameId, createTime, deadTime, mockTime, null,
                    null, localDrawTopicMap, topicList, randomNumber);
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:saveTempAnswerNoUpdate");
    }

    public void postTopic(boolean force, int cur) {
        // Without force, an unfinished paper opens a confirm dialog whose force button calls back
        // here with force true and the position it reports. Small-course, mock and card sessions
        // submit through AutoCreateNet; practice, smart and error sessions build their request
        // here.
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:postTopic");
        MonitorTime.start();
        if (!force && !TopicPropertiesUtil.isFinishAll(localDrawTopicMap, topicList, null, null)) {
            DialogUtil.showFinishAllDialog(PracticeActivity.this, localDrawTopicMap, topicList, null, null, new DialogUtil.OnForceClickListener() {
                @Override
                public void onClick(int cur) {
                    postTopic(true, cur);
                }
            });
            MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:postTopic");
            return;
        }

        // Shorthand papers use the memory submit and other papers the hybrid one; both receive
        // coursePackId and goodsId, which are 0 when the starter did not supply them.
        if (type == typeSmallCourse) {
            if (category.isShorthandPaper()) {
                autoCreateNet.postSmallCourseMemoryAnswer(this, cur, coursePackId, goodsId, paperId, examId, inActivityTime, null,
                        null, localDrawTopicMap, topicList, randomNumber);
            }else {
                autoCreateNet.postSmallCourseHybridAnswer(this, cur, coursePackId, goodsId, paperId, examId, inActivityTime,
                        null, null, localDrawTopicMap, topicList, randomNumber);
            }
            MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:postTopic");
            return;
        }
        if (type == typeMock) {
            AppKv.saveMockObTime(paperId, inActivityTime);
            autoCreateNet.postMockAnswer(this, cur, paperId, examId, gameId,
                    createTime, deadTime, mockTime, null, null, localDrawTopicMap, topicList, randomNumber);
            MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:postTopic");
            return;
        }

        if (type == typeCardWord) {
            // Course type -1 is sent as 1 and any other course type as 2.
            autoCreateNet.postCardAnswer(this, cur, card.getPaperId(), course.getCourseId(),
                    card.getId(), course.getType() == -1 ? 1 : 2, inActivityTime, null, null,
                    localDrawTopicMap, topicList, randomNumber, originType);
            MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:postTopic");
            return;
        }

        // The progress dialog stays up until the response or failure handler dismisses it.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject params = new JSONObject();
        List<JSONObject> responseList = new ArrayList<>();
        // Each topic becomes {topicId, num, answer, flag}; an unanswered topic sends an empty
        // answer and no flag, and a saved null answer is also sent as an empty string.
        for (Topic topic : topicList) {
            JSONObject resObj = new JSONObject();
            LocalDrawTopic local = localDrawTopicMap.get(topic.getId());
            resObj.put("topicId", topic.getId());
            resObj.put("num", topic.getNumber());
            if (local != null) {
                resObj.put("answer", local.getAnswer() == null ? "" : local.getAnswer());
                resObj.put("flag", local.getNote());
            } else {
                resObj.put("answer", "");
            }
            responseList.add(resObj);
        }
        params.put("randomNumber", randomNumber);
        params.put("data", responseList);
        // Sent as a 1-based position, e.g. cur 4 gives isOverAnswer 5.
        params.put("isOverAnswer", cur + 1);
        // costTime is whole minutes with a floor of 1: 59 s sends 1 and 150 s sends 2, while
        // obCostTime carries the raw seconds.
        params.put("costTime", inActivityTime / 60 > 0 ? inActivityTime / 60 : 1L);
        params.put("obCostTime", inActivityTime);
        params.put("ruserId", UserRouterService.getUserId());
        // Type codes 3, 4 and 9 mark practice, smart and error submits; smart submits carry no
        // categoryId.
        if(type == typePractice){
            params.put("type", 3);
            params.put("categoryId", category.getId());
        }else if(type == typeSmartPractice){
            params.put("type", 4);
        }else if(type == typeError){
            params.put("type", 9);
            params.put("categoryId", category.getId());
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
        if(dealResultTwo != null){
            dealResultTwo.cancel();
        }
        dealResultTwo = RestClient.getNewStudyApi().submitPractice(requestBody);
        dealResultTwo.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if(response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A non-zero code is passed to ResponseDeal and nothing is committed.
                        if (baseResponse.getCode() != 0) {
                            remindDialog.dismiss();
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        // The examId returned by the server opens the history detail screen; error
                        // sessions first have their category id set to Category.categoryError.
                        // Then setCommit(true) makes the next onPause clear the stored progress.
                        JSONObject content = JSON.parseObject(baseResponse.getData());
                        if (content != null) {
                            int examId = content.getIntValue("examId");
                            if(PracticeActivity.this.type == PracticeActivity.typeError){
                                category.setId(Category.categoryError);
                            }
                            PracticeResultActivity.countEnter++;
                            autoCreateNet.getHistoryDetail(PracticeActivity.this, examId, category, true);
                            setCommit(true);
                        }
                    }
                    remindDialog.dismiss();
                }else{
                    remindDialog.dismiss();
                    ResponseDeal.dealHttpResponse("dealResultTwo", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call cancelled by a newer submit ends without a message and leaves the dialog
                // to the newer call.
                if(call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:postTopic");
    }

    public void setCommit(boolean commit) {
        // Once true, onPause clears the stored time and answers instead of saving them, and
        // onBackPressed no longer shows the save prompts.
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:setCommit");
        MonitorTime.start();
        isCommit = commit;
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:setCommit");
    }

    public void setSaveCacheNfinish() {
        // Exit that keeps the answers: saveCache makes the onPause that follows finish() write the
        // answer list to the database.
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:setSaveCacheNfinish");
        MonitorTime.start();
        saveCache = true;
        finish();
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:setSaveCacheNfinish");
    }

    public void showAnswerFragment() {
        // Shows the answer card over the pager, refreshes it and the timer label, saves progress
        // and hides the night-setting button.
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:showAnswerFragment");
        MonitorTime.start();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        answerFragment.onResume();
        fragmentTransaction.show(answerFragment).commit();
        isShowAnswer = true;
        showTitle(answerFragment);
        updateTimeView();
        saveRecord();
        titleView.right1.setVisibility(View.GONE);
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:showAnswerFragment");
    }

    public void updateTimeView() {
        // Formats elapsed seconds as mm:ss, e.g. 125 s gives "02:05"; minutes are not wrapped at
        // 60, so 3725 s gives "62:05". Mock sessions show MockTimeService.mockTimeLeft instead.
        // The text goes to the shown answer card, otherwise to the current pager page.
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:updateTimeView");
        MonitorTime.start();
        long second = inActivityTime % 60;
        long minute = inActivityTime / 60;
        String time = (minute < 10 ? "0" + minute : String.valueOf(minute)) + ":" + (second < 10 ? "0" + second : String.valueOf(second));

        if(type == typeMock){
            time = DateUtil.formatMinutesAndSeconds(MockTimeService.mockTimeLeft * 1000L);
        }

        if (isShowAnswer) {
            answerFragment.updateTimeView(time);
        } else {
            if (fragmentList.get(viewPager.getCurrentItem()) instanceof AnswerFragment) {
                ((AnswerFragment) fragmentList.get(viewPager.getCurrentItem())).updateTimeView(time);
            } else {
                ((TopicDetailFragment) fragmentList.get(viewPager.getCurrentItem())).updateTimeView(time);
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:updateTimeView");
    }

    @Override
    public void onBackPressed() {
        // An open answer card is closed first. Otherwise examId <= 0 leaves and keeps the answers;
        // an unsubmitted mock game with answers asks before leaving; other unsubmitted sessions
        // with answers ask whether to keep or discard progress; anything else just finishes.
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:onBackPressed");
        MonitorTime.start();
        if (isShowAnswer) {
            isShowAnswer = false;
            try {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.hide(answerFragment);
                fragmentTransaction.commit();
                showTitle(fragmentList.get(viewPager.getCurrentItem()));
            } catch (Exception e) {
            }
        } else {
            if(examId <= 0){
                saveCache = true;
                finish();
            }else if (!isCommit && localDrawTopicMap.size() > 0 && type == typeMock && gameId > 0) {
                // The tips line shows the automatic submit time taken from deadTime, formatted as
                // yyyy-MM-dd HH:mm:ss.
                final BaseHintDialog dialog = new BaseHintDialog(PracticeActivity.this).setNightMode(true);
                dialog.setTitleVisible(false);
                dialog.setTips("自动交卷时间：" + DateUtil.getDateString(deadTime, "yyyy-MM-dd HH:mm:ss"))
                        .setMessage("是否确认退出。退出后我们保存本次作答的记录。在考试时间到之前都可以接着考试。考试时间到了系统就会自动交卷")
                        .setMsgGravity(Gravity.CENTER_VERTICAL)
                        .setYesColor(R.color.dn_bluef6_bluec9);
                        dialog.setHideNoButton(false);
                        dialog.setYesBold(false);
                        dialog.setYesOnclickListener(
                                "我要退出", new BaseHintDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        // Cancels the mock timer, then saves locally and to the
                                        // server before finishing.
                                        LocalBroadcastManager.getInstance(PracticeActivity.this).sendBroadcast(new Intent(Constant.ACTION_MOCK_TIME_CANCEL));
                                        saveRecord();
                                        saveTempAnswer();
                                        finish();
                                        dialog.dismiss();
                                    }
                                });
                dialog.setNoOnclickListener(
                        "暂不退出", new BaseHintDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
            }else if (!isCommit && localDrawTopicMap.size() > 0 && (type == typeCardWord || type == typeSmartPractice || type == typePractice || type == typeSmallCourse || type == typeError)) {
                DialogUtil.showSaveAlert(PracticeActivity.this, type, new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        saveCache = true;
                        finish();
                    }
                }, new BaseHintDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        // Discard path: clears the stored time and answers in the session's own
                        // store, then empties the in-memory map, so the onPause that follows has
                        // nothing to write.
                        if (type == typeCardWord) {
                            SharedPreferencesUtil.clearCardTime(PracticeActivity.this, card.getPaperId());
                            DBManager.getInstance().deleteLocalDrawTopicByCardId(PracticeActivity.this, card.getId());
                        } else if (type == typeSmallCourse) {
                            SharedPreferencesUtil.clearSmallCourseTime(PracticeActivity.this, paperId);
                            DBManager.getInstance().deleteLocalDrawTopicByPaperId(PracticeActivity.this, paperId, type == typeMock ? Topic.topicPaperMock : Topic.topicPaperSmallCourse);
                        } else if (type == typePractice || type == typeSmartPractice || type == typeError) {
                            PracticeActivity.this.inActivityTime = 0;
                            SharedPreferencesUtil.saveLastCostTime(PracticeActivity.this, inActivityTime);
                            DBManager.getInstance().deleteLocalDrawTopicByCardId(PracticeActivity.this, 0);
                        }
                        if (localDrawTopicMap != null) {
                            localDrawTopicMap.clear();
                        }
                        finish();
                    }
                }).setCanceledOnTouchOutside(true);
            } else {
                finish();
            }
        }

        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:onBackPressed");
    }

    public void showNextPage(int nextPage) {
        // Hides the answer card if it is showing and sets the title for the target page, 1-based
        // (page 0 of 20 shows "(1/20)"), then moves the pager; onPageSelected updates the rest.
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:showNextPage");
        MonitorTime.start();
        if (isShowAnswer) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(answerFragment);
            fragmentTransaction.commit();
            isShowAnswer = false;
            titleView.setTitle(getPaperName() + "  (" + (nextPage + 1) + "/" + getTopicList().size() + ")");
        }
        titleView.right1.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(nextPage);
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:showNextPage");
    }

    public int[] getTopicMark(int topicId) {
        // Returns null when the topic has no marks; otherwise the array stored by setTopicMark.
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:getTopicMark");
        MonitorTime.start();
        if (topicMarkMap.get(topicId) == null) {
            return null;
        } else {
            return topicMarkMap.get(topicId).getMarks();
        }
    }

    public void setTopicMark(int topicId, int[] marks) {
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:setTopicMark");
        // Replaces any earlier marks for the topic; onSaveInstanceState carries them into the temp
        // file.
        MonitorTime.start();
        LocalDrawTopicMark mark = new LocalDrawTopicMark(topicId, marks);
        topicMarkMap.put(topicId, mark);
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:setTopicMark");
    }

    public String getPaperName() {
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:getPaperName");
        MonitorTime.start();
        return paperName;
    }

    public int getPaperId() {
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:getPaperId");
        MonitorTime.start();
        return paperId;
    }

    public int getExamId() {
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:getExamId");
        MonitorTime.start();
        return examId;
    }

    public int getStatus() {
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:getStatus");
        MonitorTime.start();
        return status;
    }

    public List<Topic> getTopicList() {
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:getTopicList");
        MonitorTime.start();
        return topicList;
    }

    public int getType() {
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:getType");
        MonitorTime.start();
        return type;
    }

    private void storeLocalDrawTopicMap(String key, String data){
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:storeLocalDrawTopicMap");
        // Writes to the shared MMKV temp file; an empty key is ignored, and empty data removes the
        // key rather than storing it.
        MonitorTime.start();
        final MMKV mmkv = MMKV.mmkvWithID("APP_PRACTICE_ACTIVITY_TEMP_FILE");

        if (!TextUtils.isEmpty(key)) {
            if(TextUtils.isEmpty(data)){
                mmkv.remove(key);
            }else {
                mmkv.putString(key, data);
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:storeLocalDrawTopicMap");
    }

    private String restoreLocalDrawTopicMap(String key){
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:restoreLocalDrawTopicMap");
        // Returns null when nothing is stored under the key.
        MonitorTime.start();
        final MMKV mmkv = MMKV.mmkvWithID("APP_PRACTICE_ACTIVITY_TEMP_FILE");

        return mmkv.getString(key, null);
    }

    private void clearLocalDrawTopicMap(){
        // Wipes the temp file on destroy unless a night-mode recreate marked it not clearable, so
        // the new instance can still read the answers.
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:clearLocalDrawTopicMap");
        MonitorTime.start();
        if(isClearAble()){
            final MMKV mmkv = MMKV.mmkvWithID("APP_PRACTICE_ACTIVITY_TEMP_FILE");
            mmkv.clearAll();
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:clearLocalDrawTopicMap");
    }

    private void setClearAble(boolean flag){
        // The flag lives in the same MMKV file, so it carries from the old instance to the
        // recreated one; a missing flag reads as true.
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:setClearAble");
        MonitorTime.start();
        final MMKV mmkv = MMKV.mmkvWithID("APP_PRACTICE_ACTIVITY_TEMP_FILE");
        mmkv.putBoolean("record_temp_clear_able", flag);
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:setClearAble");
    }

    private boolean isClearAble(){
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:isClearAble");
        MonitorTime.start();
        final MMKV mmkv = MMKV.mmkvWithID("APP_PRACTICE_ACTIVITY_TEMP_FILE");
        return mmkv.getBoolean("record_temp_clear_able", true);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate when the activity is recreated. Answers are replaced by the MMKV
        // copy only when it is non-empty; marks are always replaced, and null becomes an empty
        // map. It then re-arms clearing, returns to the handed-over page or the first unanswered
        // one, restarts the clock and, for mock sessions, restarts MockTimeService with the
        // remaining time.
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:onRestoreInstanceState");
        MonitorTime.start();
        super.onRestoreInstanceState(savedInstanceState);
        inActivityTime = savedInstanceState.getLong("inActivityTime", 0L);
        String data =  restoreLocalDrawTopicMap("data");
        String markMapStr =  restoreLocalDrawTopicMap("markMapStr");

        LogUtils.i("onRestoreInstanceState", data);

        // -1 means no page was handed over by a night-mode recreate.
        int tmpIndex = savedInstanceState.getInt("pagerIndex", -1);

        if (!TextUtils.isEmpty(data)) {
            localDrawTopicMap = JSON.parseObject(data, new TypeReference<Map<Integer, LocalDrawTopic>>() {}.getType());
        }
        topicMarkMap = JSON.parseObject(markMapStr, new TypeReference<Map<Integer, LocalDrawTopicMark>>() {}.getType());
        if(localDrawTopicMap == null){
            localDrawTopicMap = new HashMap<>();
        }
        if(topicMarkMap == null){
            topicMarkMap = new HashMap<>();
        }
        setClearAble(true);
        if(tmpIndex != -1){
            recreateToPosition(tmpIndex);
        }else{
            jumpToPosition();
        }
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Constant.ACTION_VIEW_MODE_CHANGE));

        if(type == typeMock){
            Intent i = new Intent(this, MockTimeService.class);
            i.putExtra("time", MockTimeService.mockTimeLeft);
            i.putExtra("paperId", paperId);
            i.putExtra("examId", examId);
            startService(i);
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:onRestoreInstanceState");
    }

    private void jumpToPosition() {
        // Same first-unanswered rule as onCreate, with the answer card as the fallback, e.g. 10
        // topics all answered give page 10, the card.
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:jumpToPosition");
        MonitorTime.start();
        int curPos = -1;
        for (int i = 0; i < topicList.size(); i++) {
            if (localDrawTopicMap.get(topicList.get(i).getId()) == null && curPos == -1) {
                curPos = i;
            }
        }

        if (curPos >= 0) {
            viewPager.setCurrentItem(curPos);
            showTitle(fragmentList.get(curPos));
        } else {
            viewPager.setCurrentItem(fragmentList.size() - 1);
            showTitle(fragmentList.get(fragmentList.size() - 1));
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:jumpToPosition");
    }

    private void recreateToPosition(int tmpIndex) {
        // A negative index falls back to the last page, the answer card.
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:recreateToPosition");
        MonitorTime.start();
        if (tmpIndex >= 0) {
            viewPager.setCurrentItem(tmpIndex);
            showTitle(fragmentList.get(tmpIndex));
        } else {
            viewPager.setCurrentItem(fragmentList.size() - 1);
            showTitle(fragmentList.get(fragmentList.size() - 1));
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:recreateToPosition");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the elapsed time and the one-time pagerIndex go into outState; super writes into a
        // new Bundle instead of outState. The answer and mark maps are stored as JSON in the MMKV
        // temp file.
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:onSaveInstanceState");
        MonitorTime.start();
        super.onSaveInstanceState(new Bundle());
        outState.putLong("inActivityTime", inActivityTime);
        if(pagerIndex != -1){
            outState.putInt("pagerIndex", pagerIndex);
            pagerIndex = -1;
        }
        String data = JSON.toJSONString(localDrawTopicMap);
        String markMapStr = JSON.toJSONString(topicMarkMap);
        LogUtils.i("onSaveInstanceState", data);
        storeLocalDrawTopicMap("data", data);
        storeLocalDrawTopicMap("markMapStr", markMapStr);
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:onSaveInstanceState");
    }

    /**
     * Read once from the intent in onCreate; false when the extra is missing.
     */
    public boolean isOverHalfTime(){
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:isOverHalfTime");
        MonitorTime.start();
        return isOverHalfTime;
    }

    public Category getCategory() {
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:getCategory");
        MonitorTime.start();
        return category;
    }

    /**
     * Returns the field itself, so callers read and change the same answers this class saves and
     * submits.
     */
    public Map<Integer, LocalDrawTopic> getLocalDrawTopicMap() {
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:getLocalDrawTopicMap");
        MonitorTime.start();
        return localDrawTopicMap;
    }

    public void showTitle(Fragment fragment) {
        // Topic pages show "name  (current/total)" taken from the pager's current item, e.g. item
        // 2 of 20 gives "(3/20)", and show the night button; the answer card gets its own title
        // and hides the button. Other fragment kinds leave the title unchanged.
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:showTitle");
        MonitorTime.start();
        if (fragment instanceof TopicDetailFragment) {
            titleView.setTitle(getPaperName() + "  (" + (viewPager.getCurrentItem() + 1) + "/" + getTopicList().size() + ")");
            titleView.right1.setVisibility(View.VISIBLE);
        } else if (fragment instanceof AnswerFragment) {
            titleView.setTitle("答题卡");
            titleView.right1.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:showTitle");
    }

    @Override
    protected void onDestroy() {
        // Clears the temp file unless a recreate is pending, drops every callback queued on the
        // handler, cancels the mock timer for server exams and unregisters the receiver before
        // calling super.
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:onDestroy");
        MonitorTime.start();
        clearLocalDrawTopicMap();
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        if(type == typeMock && examId > 0){
            if(saveAnswerRunnable != null && handler != null){
                handler.removeCallbacks(saveAnswerRunnable);
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Constant.ACTION_MOCK_TIME_CANCEL));
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:onDestroy");
    }

    @Override
    public void finish() {
        // Dismisses the dialog field when it is showing, then finishes as usual.
        LogSaveManager.getInstance().record(4, "/PracticeActivity", "method:finish");
        MonitorTime.start();
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        super.finish();
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeActivity", "method:finish");
    }
}
