/*
 * Shows answer explanations for a list of topics, one ResolveDetailFragment page per kept topic in
 * a ViewPager, with a hidden AnswerFragment overlay and a right-side SlidingMenu whose buttons
 * continue studying or close the screen. onCreate reads the launch extras, loads topics from the
 * Intent JSON or from TempData depending on the type, and then filters them by comparing each
 * draft answer in localMap with the correct answer. topicList and fragmentList stay index-aligned,
 * and each fragment is created with its index into topicList. On finish, every topic seen is
 * written back to TempData under typeResolveBack and flagged in the result Intent.
 */
package com.sellatia.fakao.activity.study;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.sellatia.Constant;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.baidunetdisk.play.PlayerControlService;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.CardStudyActivity;
import com.sellatia.fakao.activity.subjective.SubTopicReportActivity;
import com.sellatia.fakao.dialog.ShareTopicDialog;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.PracticeCardCache;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.fragment.AnswerFragment;
import com.sellatia.fakao.fragment.ResolveDetailFragment;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.CardInfoGet;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.routermap.AppRouterMap;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as an ARouter route, so it can be opened without the startInstanceActivity helpers;
 * any missing extras then fall back to the defaults read in onCreate.
 */
@Route(path = AppRouterMap.RESOLVE_ACT_MAP)
public class ResolveActivity extends BaseActivity implements View.OnClickListener {
    /**
     * onCreate overwrites this from the "type" extra, defaulting to 1. It can then be forced to
     * typeErrorBook when the category is the error category.
     */
    private int type = typeErrorResolve;//答题方式：1错题解析，2全部解析，3错题本，4收藏本，5笔记本,6题目详情,7问题反馈，8做题历史,9我的收藏解析
    public static final int typeErrorResolve = 1;
    public static final int typeAllResolve = 2;
    public static final int typeErrorBook = 3;
    public static final int typeCollection = 4;
    public static final int typeNote = 5;
    public static final int typeTopicDetail = 6;
    public static final int typeQuestion = 7;
    public static final int typeHistory = 8;
    public static final int typeCollectionResolve = 9;
    /**
     * For this type, onCreate takes the history list and keeps only topics that have a non-empty
     * user answer that differs from the correct answer.
     */
    public static final int typeErrorHistory = 10;
    public static final int typeOnlyTopic = 11;//仅仅题目
    public static final int typeResolveBack = 12;//返回解析数据
    /**
     * Used only as the TempData key for the fallback topic list when the Intent carries no topics.
     */
    public static final int typeTempData = 9909;//存在缓存中
    /**
     * When non-null, the sliding menu's first button drives chapter progression through the course
     * instead of practice actions.
     */
    private PracticeCardCache cache;
    private boolean isToNext = false;
    private Category category;
    private int courseType;
    /**
     * Cleared and refilled in onCreate. For typeErrorBook it receives every kept topic; for other
     * types it receives only topics whose draft differs from the correct answer, excluding
     * typeCollectionResolve.
     */
    private List<Integer> wrongBookIdList = new ArrayList<>();//存在errorBook的id
    private Context context;
    private ViewPagerAdapter adapter;
    private int startPosition;
    /**
     * Both network helpers are created lazily by the menu buttons and cancelled in onDestroy.
     */
    private CardInfoGet cardInfoGet;
    private AutoCreateNet autoCreateNet;

    /**
     * Only records a log entry and a timing mark; it runs after setup and again whenever the
     * view-mode broadcast arrives.
     */
    private void initNightMode() {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:initNightMode");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/fakao/activity/study/ResolveActivity", "method:initNightMode");
    }

    /**
     * Topics travel as a Gson JSON string, and drafts travel as a Serializable map. courseType and
     * startPosition are not set here, so onCreate uses 1 and 0. The caller receives the result
     * under request code 1.
     */
    public static void startInstanceActivity(Activity activity, int type, List<Topic> topicList,
                                             Map<Integer, LocalDrawTopic> localMap,
                                             PracticeCardCache cache, boolean isToNext, Category category) {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(activity, ResolveActivity.class);
        intent.putExtra("type", type);
        // A non-Serializable map implementation throws ClassCastException here; a null map passes
        // through as a null extra.
        intent.putExtra("localDrawTopicMap", (Serializable) localMap);
        // A null list is omitted, and onCreate then falls back to TempData. That fallback applies
        // only to types other than history, error book and error history.
        if (topicList != null)
            intent.putExtra("topicList", GsonUtils.toJson(topicList));
        intent.putExtra("cache", cache);
        intent.putExtra("isToNext", isToNext);
        intent.putExtra("category", category);
        activity.startActivityForResult(intent, 1);
        MonitorTime.end("com/sellatia/fakao/activity/study/ResolveActivity", "method:startInstanceActivity");
    }

    /**
     * Same as the first overload, plus courseType and startPosition. startPosition is honoured
     * only if it is below the number of topics kept after filtering.
     */
    public static void startInstanceActivity(Activity activity, int type, List<Topic> topicList,
                                             Map<Integer, LocalDrawTopic> localMap,
                                             PracticeCardCache cache, boolean isToNext, Category category, int courseType, int startPosition) {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(activity, ResolveActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("courseType", courseType);
        intent.putExtra("localDrawTopicMap", (Serializable) localMap);
        if (topicList != null)
            intent.putExtra("topicList", GsonUtils.toJson(topicList));
        intent.putExtra("cache", cache);
        intent.putExtra("isToNext", isToNext);
        intent.putExtra("category", category);
        intent.putExtra("startPosition", startPosition);
        activity.startActivityForResult(intent, 1);
        MonitorTime.end("com/sellatia/fakao/activity/study/ResolveActivity", "method:startInstanceActivity");
    }

    /**
     * Always opens with typeTopicDetail. Because that type is not one of the four that keep
     * drafts, onCreate discards localMap and every topic takes the no-draft branch.
     */
    public static void startInstanceActivity(Activity activity, List<Topic> topicList,
                                             Map<Integer, LocalDrawTopic> localMap,
                                             PracticeCardCache cache, boolean isToNext, Category
                                                     category) {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(activity, ResolveActivity.class);
        intent.putExtra("type", typeTopicDetail);
        intent.putExtra("editAble", false);
        intent.putExtra("localDrawTopicMap", (Serializable) localMap);
        if (topicList != null)
            intent.putExtra("topicList", GsonUtils.toJson(topicList));
        intent.putExtra("cache", cache);
        intent.putExtra("isToNext", isToNext);
        intent.putExtra("category", category);
        activity.startActivityForResult(intent, 1);
        MonitorTime.end("com/sellatia/fakao/activity/study/ResolveActivity", "method:startInstanceActivity");
    }

    /**
     * Per-topic-id flags. onCreate replaces this with a fresh map, and setisPosted only ever
     * stores true.
     */
    public Map<Integer, Boolean> postedMap;

    //存储题目列表
    private List<Topic> topicList;
    /**
     * Keyed by topic id. The map is replaced with an empty one unless the type is error resolve,
     * all resolve, collection resolve or error history.
     */
    private Map<Integer, LocalDrawTopic> localMap;//存的是草稿
    View root;
    private TitleView titleView;
    private ViewPager viewPager;
    /**
     * After onCreate, entry i is the page for topicList.get(i), because removals happen before any
     * fragment is added.
     */
    private List<Fragment> fragmentList;
    AnswerFragment answerFragment;
    private SlidingMenu slidingMenu;

    /**
     * 日夜间模式切换时刷新
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_VIEW_MODE_CHANGE.equals(intent.getAction())) {
                initNightMode();
            }
        }
    };

    /**
     * moreLayout is an overlay opened by the title's right button. Tapping it, sharing or
     * reporting hides it again.
     */
    View moreLayout, share, report;
    ShareTopicDialog shareTopicDialog;

    /**
     * 结束时是否在返回结果中带上isFinish
     */
    private boolean isFinishResult = false;

    /**
     * A topic with no entry, or a null map, counts as not posted.
     */
    public boolean checkIsPosted(int topicId) {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:checkIsPosted");
        MonitorTime.start();
        if (postedMap == null || postedMap.get(topicId) == null) {
            return false;
        }
        return postedMap.get(topicId);
    }

    /**
     * Creates the map on demand, so it works even if onCreate has not run yet.
     */
    public void setisPosted(int topicId) {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:setisPosted");
        MonitorTime.start();
        if (postedMap == null) {
            postedMap = new HashMap<>();
        }
        postedMap.put(topicId, true);
        MonitorTime.end("com/sellatia/fakao/activity/study/ResolveActivity", "method:setisPosted");
    }

    /**
     * Insertion-ordered by id. It holds every topic loaded in onCreate, including ones the filter
     * later removed, so finish can hand back the full set.
     */
    private Map<Integer, Topic> originTopicList;

    /**
     * Merges the current topicList into originTopicList by id. Existing ids keep their position
     * and take the newer object, so the returned list keeps the original order.
     */
    @Override
    public void finish() {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:finish");
        MonitorTime.start();
        Intent intent = new Intent();
        if (topicList != null && topicList.size() > 0) {
            for (Topic topic : topicList) {
                originTopicList.put(topic.getId(), topic);
            }
            List<Topic> temp = new ArrayList<>(originTopicList.values());
            if (temp.size() > 0) {
                // The caller can read the list back from TempData under typeResolveBack. The
                // hasBackData flag signals that it was stored.
                TempData.setTopicList(typeResolveBack, temp);
                intent.putExtra("hasBackData", true);
            }
        }
        if (isFinishResult) intent.putExtra("isFinish", true);
        setResult(RESULT_OK, intent);
        // Hides the keyboard and stops every page's video before the window goes away.
        // resetAllVideo relies on fragmentList, which onCreate always creates before its own
        // finish calls.
        DeviceUtil.hideSoftKeyboard(this, titleView);
        resetAllVideo();
        super.finish();
        MonitorTime.end("com/sellatia/fakao/activity/study/ResolveActivity", "method:finish");
    }

    public PracticeCardCache getCache() {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:getCache");
        MonitorTime.start();
        return cache;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_layout);
        // Copies the saved playback speed into CardStudyActivity's static field, which is shared
        // with that screen.
        CardStudyActivity.playSpeed = SharedPreferencesUtil.getSpeedMode(this);
        postedMap = new HashMap<>();
        cache = (PracticeCardCache) getIntent().getSerializableExtra("cache");
        isToNext = getIntent().getBooleanExtra("isToNext", false);
        category = getIntent().getParcelableExtra("category");
        // The default of 1 equals typeErrorResolve.
        type = getIntent().getIntExtra("type", 1);
        courseType = getIntent().getIntExtra("courseType", 1);
        localMap = (Map<Integer, LocalDrawTopic>) getIntent().getSerializableExtra("localDrawTopicMap");
        startPosition = getIntent().getIntExtra("startPosition", 0);
        // Only these four types use the passed drafts. For every other type, an empty map makes
        // the filter below treat all topics as not wrong.
        if (type != typeAllResolve && type != typeErrorResolve && type != typeCollectionResolve && type != typeErrorHistory) {
            localMap = new LinkedHashMap<>();
        }
        // History and error book ignore the topicList extra and read the shared list stored under
        // the typeHistory key.
        if (type == typeHistory || type == typeErrorBook) {
            topicList = TempData.getTopicList(typeHistory);
        } else if (type == typeErrorHistory){
            List<Topic> temp = TempData.getTopicList(typeHistory);
            topicList = new ArrayList<>();
            if (temp != null) {
                for (Topic t : temp) {
                    // For example, with answer "AB" and userAnswer "A", the topic is kept; with an
                    // empty userAnswer, it is skipped. Only the correct answer is trimmed before
                    // the comparison.
                    if (!TextUtils.isEmpty(t.userAnswer) && !t.getAnswer().trim().equals(t.userAnswer)) {
                        topicList.add(t);
                    }
                }
            }
        } else {
            // If parsing yields null or an empty list, the list stored under typeTempData is used
            // instead, and it may also be null.
            topicList = GsonUtils.fromJson(getIntent().getStringExtra("topicList"), new TypeToken<List<Topic>>() {
            }.getType());
            if (topicList == null || topicList.size() == 0) {
                topicList = TempData.getTopicList(typeTempData);
            }
        }
        // This override runs after the list is loaded, so the source follows the launch type while
        // the filtering below follows typeErrorBook.
        if (category != null && category.getId() == Category.categoryError) {
            type = typeErrorBook;
        }
        // Must exist before the filter loop fills it, and before any early finish, which iterates
        // over it.
        originTopicList = new LinkedHashMap<>();
        titleView = findViewById(R.id.title_view);
        viewPager = findViewById(R.id.vp_pager);
        root = findViewById(R.id.root);
        moreLayout = findViewById(R.id.more_layout);
        share = findViewById(R.id.share);
        report = findViewById(R.id.report);

        moreLayout.setOnClickListener(this);
        share.setOnClickListener(this);
        report.setOnClickListener(this);
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        titleView.back.setImageResource(R.drawable.dn_back);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setRight1(R.drawable.more_dark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreLayout.setVisibility(View.VISIBLE);
            }
        });
        context = this;
        // Has to run after cache, isToNext, category and type are read, because it picks button
        // labels and visibility from them. It also has to run before the loop, which sets its
        // touch mode.
        initSlidingMenu();
        // The answer card is added hidden into the container; showAnswerFragment and showNextPage
        // or back toggle it.
        answerFragment = new AnswerFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.container, answerFragment);
        ft.hide(answerFragment);
        ft.commit();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Restores the previous page's play state, moves curPosition, and refreshes the title,
            // swipe mode and more button. It then resets every video and prepares the player on
            // the new page.
            @Override
            public void onPageSelected(int i) {
                if (curPosition >= 0 && curPosition < fragmentList.size()) {
                    ((ResolveDetailFragment) fragmentList.get(curPosition)).restorPlayState();
                }
                curPosition = i;
                showTitle(fragmentList.get(i));
                // Full-screen swiping opens the menu only from the last page. This applies for
                // collection, for history or error history with a category that passes
                // invalidCategory, or for the card category.
                if (i == fragmentList.size() - 1 && (type == typeCollection || ((type == typeHistory || type == typeErrorHistory) && invalidCategory()))) {
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                } else if (i == fragmentList.size() - 1 && category != null && category.getId() == Category.categoryTypeCard) {
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                } else {
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                }
                // Topics of type 4 hide the title's more button.
                if (topicList.get(i).getType() == 4) {
                    titleView.right1.setVisibility(View.GONE);
                } else {
                    titleView.right1.setVisibility(View.VISIBLE);
                }
                resetAllVideo();
                if (curPosition >= 0 && curPosition < fragmentList.size()) {
                    ((ResolveDetailFragment) fragmentList.get(curPosition)).initPlayer();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Keeps up to two pages on each side attached, which is why video resets walk the whole
        // fragment list.
        viewPager.setOffscreenPageLimit(2);
        fragmentList = new ArrayList<>();
        wrongBookIdList.clear();
        if (topicList != null && topicList.size() != 0) {
            for (int i = 0; i < topicList.size(); i++) {
                Topic topic = topicList.get(i);
                originTopicList.put(topic.getId(), topic);
                // A topic counts as not wrong when it has no draft, has an empty draft answer, or
                // has a draft equal to the correct answer after trimming both.
                if (localMap.get(topic.getId()) == null || TextUtils.isEmpty(localMap.get(topic.getId()).getAnswer()) || topic.getAnswer().trim().equals(localMap.get(topic.getId()).getAnswer().trim())) {
                    if (type == typeErrorResolve) {
                        //移除后下标不前进
                        topicList.remove(i);
                        i--;
                        continue;
                    }
                    // Error book keeps correct topics too and records every kept id.
                    if (type == typeErrorBook) {
                        fragmentList.add(ResolveDetailFragment.newInstance(i, type));
                        wrongBookIdList.add(topic.getId());
                        continue;
                    }
                    // Collection resolve drops any topic whose collectionStatus is not 1, whatever
                    // its answer.
                    if (type == typeCollectionResolve) {
                        if (topic.collectionStatus != 1) {
                            topicList.remove(i);
                            i--;
                            continue;
                        }
                        fragmentList.add(ResolveDetailFragment.newInstance(i, type));
                        continue;
                    }
                    fragmentList.add(ResolveDetailFragment.newInstance(i, type));
                    continue;
                }
                //草稿答案与正确答案不一致
                if (type == typeCollectionResolve) {
                    if (topic.collectionStatus != 1) {
                        topicList.remove(i);
                        i--;
                        continue;
                    }
                    fragmentList.add(ResolveDetailFragment.newInstance(i, type));
                    continue;
                }
                // Wrong topics are kept for every type other than collection resolve, and their
                // ids go into wrongBookIdList.
                fragmentList.add(ResolveDetailFragment.newInstance(i, type));
                wrongBookIdList.add(topic.getId());
            }
            // If filtering removed everything, a toast is shown and the screen closes before the
            // receiver is registered.
            if (fragmentList.size() == 0) {
                MyApplication.getMyApplication().toast("未找到相关题目", 0);
                finish();
            } else {
                adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
                viewPager.setAdapter(adapter);
                // With a single page, that page is also the last one. The same swipe rule as
                // onPageSelected is applied here for the initial page.
                if ((type == typeCollection || ((type == typeHistory || type == typeErrorHistory) && invalidCategory())) && fragmentList.size() < 2) {
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                } else if (fragmentList.size() < 2 && category != null && category.getId() == Category.categoryTypeCard) {
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                } else {
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                }
                // After the loop, topicList and fragmentList have equal sizes, so this bound also
                // protects fragmentList.get. For example, startPosition 5 with 3 kept topics opens
                // on page 0.
                if (startPosition < topicList.size()) {
                    viewPager.setCurrentItem(startPosition);
                    showTitle(fragmentList.get(startPosition));
                } else {
                    showTitle(fragmentList.get(0));
                }
                if (startPosition < topicList.size() && topicList.get(startPosition).getType() == 4) {
                    titleView.right1.setVisibility(View.GONE);
                }
                setStatusBar(getResources().getColor(R.color.dn_white_d1a));
                initNightMode();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Constant.ACTION_VIEW_MODE_CHANGE);
                LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);

                // Sends ACTION_STUDY_CARD_COMPLETE with id 0 to local receivers once the pages are
                // ready.
                Intent intent = new Intent(Constant.ACTION_STUDY_CARD_COMPLETE);
                intent.putExtra("id", 0);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        } else {
            MyApplication.getMyApplication().toast("未找到题目", 0);
            finish();
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/ResolveActivity", "method:onCreate");
    }

    /**
     * Builds a right-side menu. The behind offset is half the screen width, so on a
     * 1080-pixel-wide screen, 540 pixels of content stay visible while the menu is open.
     */
    private void initSlidingMenu() {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:initSlidingMenu");
        MonitorTime.start();
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.RIGHT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        slidingMenu.setBehindOffset(mScreenWidth / 2);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(R.layout.sliding_menu_in_resolve);
        TextView button1 = slidingMenu.findViewById(R.id.button1);
        TextView button2 = slidingMenu.findViewById(R.id.button2);
        // By default, the second button closes the screen with the isFinish flag.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFinishResult = true;
                finish();
            }
        });
        // The first button is hidden for small course, mock and card categories.
        if (category != null && category.getId() != null && (category.getId() == Category.categoryIdSmallCourse || (category.getId() == Category.categoryIdMock
                || category.getId() == Category.categoryTypeCard || category.getId() == Category.categoryTypeSpCard || category.getId() == Category.categoryTypeCard))) {
            button1.setVisibility(View.GONE);
        }

        // The label follows the same branches as the click handler below: chapter flow when cache
        // is set, otherwise an action chosen by type.
        if (cache != null && isToNext) {
            if (cache.getNextSimpleCard() != null) {
                button1.setText("下一节");
            } else {
                button1.setText("完成");
            }
        } else if (cache != null) {
            button1.setText("重新学习");
        } else {
            if (type == typeCollection || type == typeNote) {
                button1.setText("从头开始");
            } else if (type == typeErrorBook) {
                button1.setText("换一批");
            } else {
                button1.setText("继续练习");
            }
        }
        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cache != null && isToNext) {
                    Card nextCard = cache.getNextSimpleCard();
                    if (nextCard != null) {
                        // Marks the current card as studied in the chapter list before moving on,
                        // by matching on id.
                        for (Card card : cache.getChapters()) {
                            if (card.getId() == cache.getCard().getId()) {
                                card.setStatus(Card.doneStudy);
                            }
                        }
                        // A special next card is opened through AutoCreateNet. That helper is
                        // created here without a callback, so the screen itself stays open.
                        if (nextCard.isSpCard()) {
                            if (autoCreateNet == null)
                                autoCreateNet = new AutoCreateNet(null);
                            autoCreateNet.getSpCardSubjectiveExam(ResolveActivity.this, cache.getNextSimpleCard(), cache.getCourse(), cache.getChapters(), true);

                        } else {
                            if (cache.getNextCard() == null) {
                                // A locked next card, when CourseDetailActivity2.canStudy is
                                // false, shows a hint that closes the screen only when the user
                                // confirms.
                                if (nextCard.getStatus() == Card.locked && !CourseDetailActivity2.canStudy) {
                                    DialogUtil.showFinishPlanFirstHint(ResolveActivity.this, new BaseHintDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            isFinishResult = true;
                                            finish();
                                        }
                                    });
                                } else {
                                    if (cardInfoGet == null)
                                        cardInfoGet = new CardInfoGet();
                                    // The screen closes only after next-card info arrives; on
                                    // failure, nothing happens and the screen stays open.
                                    cardInfoGet.getNextCardInfo(cache.getCard(), nextCard, remindDialog, new CardInfoGet.CallBack() {
                                        @Override
                                        public void callBack(JSONObject jsonObject) {
                                            isFinishResult = true;
                                            finish();
                                        }

                                        @Override
                                        public void failed() {

                                        }
                                    });
                                }
                            } else {
                                isFinishResult = true;
                                finish();
                            }
                        }
                    } else {
                        isFinishResult = true;
                        finish();
                    }

                } else if (cache != null) {
                    isFinishResult = true;
                    finish();
                } else {
                    // Created once with a callback that closes the screen after a new set of
                    // topics is produced. cache never changes after onCreate, so the callback-free
                    // creation above never runs in this branch.
                    if (autoCreateNet == null)
                        autoCreateNet = new AutoCreateNet(new AutoCreateNet.CallBack() {
                            @Override
                            public void callBack(JSONObject jsonObject) {
                                isFinishResult = true;
                                finish();
                            }
                        });
                    // Collection and note restart from the first page and close the menu, without
                    // any network call.
                    if (type == typeCollection || type == typeNote) {
                        viewPager.setCurrentItem(0);
                        slidingMenu.toggle();
                    } else if (type == typeErrorBook) {
                        autoCreateNet.autoCreateByWrong(ResolveActivity.this, category);
                    } else {
                        // The smart category is passed as a new Category carrying only its id and
                        // a name.
                        if (category.getId() == Category.categoryIdSmart) {
                            Category smartCategory = new Category();
                            smartCategory.setId(Category.categoryIdSmart);
                            smartCategory.setName("智能出题");
                            autoCreateNet.getPracticeTopic(ResolveActivity.this, smartCategory);
                        } else {
                            autoCreateNet.getPracticeTopic(ResolveActivity.this, category);
                        }
                    }
                }
            }
        });
        // For the card category, the second button gets a different label but keeps the same
        // close-with-flag action.
        if (category != null && category.getId() == Category.categoryTypeCard) {
            button2.setText("返回听课");
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isFinishResult = true;
                    finish();
                }
            });
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/ResolveActivity", "method:initSlidingMenu");
    }

    /**
     * Returns true when the category has an id above zero or equal to the smart category id, and
     * false for a null category or a null id.
     */
    public boolean invalidCategory() {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:invalidCategory");
        MonitorTime.start();
        return category != null && category.getId() != null && (category.getId() > 0 || category.getId() == Category.categoryIdSmart);
    }

    /**
     * Hides the answer card first if it is showing. A position at or beyond the page count is
     * ignored.
     */
    public void showNextPage(int position) {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:showNextPage");
        MonitorTime.start();
        if (isShowAnswer) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(answerFragment);
            ft.commit();
            isShowAnswer = false;
        }
        if (adapter.getCount() > position) {
            viewPager.setCurrentItem(position);
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/ResolveActivity", "method:showNextPage");
    }

    /**
     * Calls onResume on the fragment directly before showing it, then marks it shown so that back
     * and showNextPage can hide it.
     */
    public void showAnswerFragment() {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:showAnswerFragment");
        MonitorTime.start();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        answerFragment.onResume();
        ft.show(answerFragment);
        ft.commit();
        isShowAnswer = true;
        showTitle(answerFragment);
        MonitorTime.end("com/sellatia/fakao/activity/study/ResolveActivity", "method:showAnswerFragment");
    }

    /**
     * The counter uses the pager's current item, not the fragment argument. For example, index 2
     * of 10 topics gives "(3/10)". A single page, or typeQuestion, shows no counter.
     */
    public void showTitle(Fragment fragment) {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:showTitle");
        MonitorTime.start();
        if (fragment instanceof AnswerFragment) {
            titleView.setTitle("答题卡");
            titleView.right1.setVisibility(View.GONE);
        } else if (fragmentList.size() == 1 || type == typeQuestion) {
            titleView.setTitle("答案解析");
        } else {
            titleView.setTitle("答案解析  (" + (viewPager.getCurrentItem() + 1) + "/" + getTopicList().size() + ")");
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/ResolveActivity", "method:showTitle");
    }

    /**
     * Resets the video only on the page currently displayed.
     */
    @Override
    protected void onMediaClick() {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:onMediaClick");
        MonitorTime.start();
        super.onMediaClick();
        for (int i = 0; i < fragmentList.size(); i++) {
            if (i == viewPager.getCurrentItem()) {
                ((ResolveDetailFragment) fragmentList.get(i)).resetVideo();
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/ResolveActivity", "method:onMediaClick");
    }

    /**
     * Holds the last selected page so that onPageSelected can restore its play state before
     * switching.
     */
    int curPosition = 0;
    boolean isShowAnswer = false;

    /**
     * In landscape, back only rotates the screen to portrait. Otherwise it first closes the answer
     * card; with no card shown, it finishes only if the current page's canGoBack allows it.
     */
    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:onBackPressed");
        MonitorTime.start();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            MonitorTime.end("com/sellatia/fakao/activity/study/ResolveActivity", "method:onBackPressed");
            return;
        }
        if (isShowAnswer) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(answerFragment);
            ft.commit();
            isShowAnswer = false;
            showTitle(fragmentList.get(viewPager.getCurrentItem()));
        } else {
            if(((ResolveDetailFragment)fragmentList.get(viewPager.getCurrentItem())).canGoBack()){
                finish();
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/ResolveActivity", "method:onBackPressed");
    }

    public List<Integer> getWrongBookIdList() {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:getWrongBookIdList");
        MonitorTime.start();
        return wrongBookIdList;
    }

    public List<Topic> getTopicList() {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:getTopicList");
        MonitorTime.start();
        return topicList;
    }

    public Map<Integer, LocalDrawTopic> getLocalDrawTopicMap() {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:getLocalDrawTopicMap");
        MonitorTime.start();
        return localMap;
    }

    /**
     * Returns 0 if the pager is not created yet.
     */
    public int getCurrentPosition() {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:getCurrentPosition");
        MonitorTime.start();
        return viewPager != null && viewPager.getCurrentItem() >= 0 ? viewPager.getCurrentItem() : 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        MonitorTime.end("com/sellatia/fakao/activity/study/ResolveActivity", "method:onActivityResult");
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:onClick");
        MonitorTime.start();
        switch (v.getId()) {
            case R.id.more_layout:
                moreLayout.setVisibility(View.GONE);
                break;
            case R.id.share:
                // Shares the current topic together with its draft, which is null when localMap
                // has no entry for that id.
                Topic tempT = topicList.get(viewPager.getCurrentItem());
                shareTopicDialog = new ShareTopicDialog(this, tempT, localMap.get(tempT.getId()));
                shareTopicDialog.show();
                moreLayout.setVisibility(View.GONE);
                break;
            case R.id.report:
                SubTopicReportActivity.startInstanceActivity(this, topicList.get(viewPager.getCurrentItem()));
                moreLayout.setVisibility(View.GONE);
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/ResolveActivity", "method:onClick");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:onConfigurationChanged");
        MonitorTime.start();
        super.onConfigurationChanged(newConfig);
        MonitorTime.end("com/sellatia/fakao/activity/study/ResolveActivity", "method:onConfigurationChanged");
    }

    /**
     * Casts every page to ResolveDetailFragment, so fragmentList must hold only that type.
     */
    private void resetAllVideo() {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:resetAllVideo");
        MonitorTime.start();
        for (Fragment fragment : fragmentList) {
            ((ResolveDetailFragment) fragment).resetVideo();
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/ResolveActivity", "method:resetAllVideo");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:onDestroy");
        MonitorTime.start();
        // Cancels any pending network request so that its callback cannot call finish after
        // destruction.
        if (cardInfoGet != null) {
            cardInfoGet.cancel();
        }
        if (autoCreateNet != null) {
            autoCreateNet.cancel();
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/study/ResolveActivity", "method:onDestroy");
    }

    /**
     * Stops every page's video, clears the app-wide playing flag and stops PlayerControlService
     * whenever the screen leaves the foreground.
     */
    @Override
    protected void onStop() {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:onStop");
        MonitorTime.start();
        super.onStop();
        resetAllVideo();
        AppRouterService.getRouterApplication().setPlaying(false);
        AppRouterService.getRouterApplication().stopService(new Intent(AppRouterService.getRouterApplication(), PlayerControlService.class));
        MonitorTime.end("com/sellatia/fakao/activity/study/ResolveActivity", "method:onStop");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:onSaveInstanceState");
        MonitorTime.start();
        // With more than 40 topics, super writes into a throwaway Bundle, so pager and fragment
        // state are not saved. For example, 41 topics are not saved, while 40 are.
        if (topicList != null && topicList.size() > 40) {
            super.onSaveInstanceState(new Bundle());
        } else {
            super.onSaveInstanceState(outState);
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/ResolveActivity", "method:onSaveInstanceState");
    }

    @Override
    protected void onPause() {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:onPause");
        MonitorTime.start();
        super.onPause();
        // The screen stays awake only between onResume and onPause.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MonitorTime.end("com/sellatia/fakao/activity/study/ResolveActivity", "method:onPause");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/ResolveActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MonitorTime.end("com/sellatia/fakao/activity/study/ResolveActivity", "method:onResume");
    }
}
