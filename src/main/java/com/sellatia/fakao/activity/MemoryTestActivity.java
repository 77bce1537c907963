/*
 * Runs a flash-card memory session over topics passed in as JSON extras, with one
 * MemoryTopicFragment page per topic in a ViewPager. Taps on the know and don't-know buttons
 * change a per-topic state in answerMap and post the choice through doTest. Most doTest replies
 * then trigger getDegree, which refreshes currentDegree and broadcasts it. After every change,
 * updateView and the current fragment's updateView redraw from that state. On the last page with a
 * positive degree, the right-hand SlidingMenu is unlocked so that swiping it open opens
 * MemoryDegreeActivity and closes this screen.
 */
package com.sellatia.fakao.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.StateViewPagerAdapter;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.fragment.MemoryTopicFragment;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickListener itself, so a single onClick handles the two answer buttons, the
 * check-answer bar, the answer link and the guide animation.
 */
public class MemoryTestActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values of type. typePractive sessions title pages with the category name and fetch the
     * degree via getMemoryDegree; any other type, such as typePaper, uses the category title and
     * getMemoryPaper.
     */
    public static int typePractive = 1;
    public static int typePaper = 2;
    /**
     * Per-topic answer states stored in answerMap. answerNull is 0, so a topic with no entry reads
     * as unanswered; answerKnow, answerDont and answerDontFinal serve ordinary topics,
     * answerAllKnow and answerAllDont serve type-6 topics under typeFashuo, and answerShow marks a
     * revealed answer.
     */
    public static int answerNull = 0;
    public static int answerKnow = 1;
    public static int answerDont = 2;
    public static int answerDontFinal = 3;
    public static int answerShow = 4;
    public static int answerAllDont = 5;
    public static int answerAllKnow = 6;
    SlidingMenu slidingMenu;
    View container;
    ViewPager pager;
    StateViewPagerAdapter adapter;
    int type;
    /**
     * Every doTest call is appended here and kept until onDestroy cancels them all; nothing
     * removes finished calls, so the list grows by one per request sent.
     */
    List<Call<BaseResponse>> doTestCallList;
    /**
     * Holds the one degree request in flight: getDegree cancels it before issuing a new one, so a
     * late reply cannot overwrite a newer degree.
     */
    Call<BaseResponse> getDegree;
    /**
     * Seeded from the category's degree and replaced by each successful degree reply; a positive
     * value on the last page unlocks the swipe to the degree screen.
     */
    float currentDegree;
    View checkDegreeHint;
    private List<Fragment> fragmentList;
    TitleView titleView;
    List<Topic> topicList;
    /**
     * Keyed by topic id, not page index, and held only in memory, so answers do not survive the
     * activity being recreated.
     */
    SparseIntArray answerMap;
    ImageView dont;
    ImageView know;
    ImageView navAnim;
    ImageView collectionAnim;
    /**
     * Guide progress read from and saved through SharedPreferencesUtil; initNavAnim maps it to one
     * of three GIFs or hides the guide.
     */
    int step;
    View root;
    View bottomLayout;
    View checkAnswerLayout;
    TextView answer;
    TextView checkAnswer;
    Category category;
    String TAG = "MemoryTestActivity";
    /**
     * True only while the pager is idle, as set by onPageScrollStateChanged.
     */
    boolean stable = true;
    /**
     * Cached collection GIF and, in imgDelay, its summed frame time in milliseconds; both are
     * filled by the first successful load in showCollectionAnim and reused afterwards.
     */
    GifDrawable gifImg;
    int imgDelay;
    View emptyView;
    /**
     * Topics and category travel as JSON strings in the extras and are parsed back with fastjson
     * in onCreate; type picks the title text and the degree request.
     */
    public static void startInstanceActivity(Context context, String data,String category, int type) {
        Intent intent = new Intent();
        intent.putExtra("data", data);
        intent.putExtra("category", category);
        intent.putExtra("type", type);
        intent.setClass(context, MemoryTestActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // The null check covers onCreate closing early on an empty topic list, before
        // doTestCallList exists. Cancelled calls reach onFailure with isCanceled true, where they
        // are skipped instead of showing a network-failure toast.
        if (doTestCallList != null && doTestCallList.size() > 0) {
            for (int i = 0; i < doTestCallList.size(); i++) {
                doTestCallList.get(i).cancel();
            }
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_test);
        // A missing or empty data extra can leave topicList null or empty, which the check below
        // handles.
        topicList = JSON.parseArray(getIntent().getStringExtra("data"), Topic.class);
        category = JSON.parseObject(getIntent().getStringExtra("category"), Category.class);

        // Defaults to typePractive when the extra is absent.
        type = getIntent().getIntExtra("type", typePractive);

        // With no topics the screen closes at once, and the return skips the rest of setup, so
        // answerMap, the views and the listeners stay unset.
        if (topicList == null || topicList.size() == 0) {
            MyApplication.getMyApplication().toast("未找到相关题目", 0);
            finish();
            return;
        }
        answerMap = new SparseIntArray();
        titleView = (TitleView) findViewById(R.id.title_view);
        pager = (ViewPager) findViewById(R.id.pager);
        container = findViewById(R.id.container);
        dont = (ImageView) findViewById(R.id.dont_know_layout);
        know = (ImageView) findViewById(R.id.know_layout);
        checkDegreeHint = findViewById(R.id.check_degree_hint);
        collectionAnim = (ImageView) findViewById(R.id.collection_anim);
        navAnim = (ImageView) findViewById(R.id.nav_anim);
        bottomLayout = findViewById(R.id.bottom_layout);
        root = findViewById(R.id.root);
        checkAnswerLayout = findViewById(R.id.bottom_layout_check);
        answer = (TextView) findViewById(R.id.answer);
        checkAnswer = (TextView) findViewById(R.id.check_answer);

        // Shows the category name for typePractive and the category title otherwise, followed by
        // the 1-based position; a 20-topic session opens as "(1/20)".
        titleView.setTitle((type == typePractive?category.getName():category.getTitle()) + "(1/" + topicList.size() + ")");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        fragmentList = new ArrayList<>();

        // Each fragment is created with its page index, which is the same index that getTopic
        // accepts.
        for (int i = 0; i < topicList.size(); i++) {
            MemoryTopicFragment memoryTopicFragment = MemoryTopicFragment.newInstance(i, this);
            fragmentList.add(memoryTopicFragment);
        }
        adapter = new StateViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        // Keeps up to two pages on each side attached, so neighbouring cards are already built
        // when the transformer scales them.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);

        // Under typeFakao the pager is narrowed to nine tenths of the screen and inset by half a
        // tenth on each side, leaving strips where the neighbouring cards show. On a 1080 px wide
        // screen, padding is 108, the pager is 972 px wide, and the container gets 54 px on each
        // side.
        if (MainActivity.getCurrentAppType() == MainActivity.typeFakao){
            pager.setPageTransformer(true, new ZoomOutPageTransformer());

            int padding = DeviceUtil.getScreenWidth(this) / 10 ;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(9 *padding, FrameLayout.LayoutParams.MATCH_PARENT);
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen_15dp);
            pager.setLayoutParams(params);
            container.setPadding(padding/2,0,padding/2,0);
            // Forwards touches on the container's side strips to the pager, so swipes there still
            // turn pages.
            container.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return pager.dispatchTouchEvent(event);
                }
            });
        }

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Same title format as at start, now with the newly selected 1-based position.
                titleView.setTitle((type == typePractive?category.getName():category.getTitle()) + "(" + (position + 1) + "/" + fragmentList.size() + ")");
                updateView();
                // Only on the last page with a positive degree is the sliding menu draggable from
                // anywhere, making the swipe that opens it the way into the degree screen. On
                // every other page, dragging is disabled and the hint is hidden.
                if (position == topicList.size() - 1 && currentDegree > 0) {
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                    checkDegreeHint.setVisibility(View.VISIBLE);
                }else {
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                    checkDegreeHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                stable = state == ViewPager.SCROLL_STATE_IDLE;
            }
        });
        dont.setOnClickListener(this);
        know.setOnClickListener(this);
        navAnim.setOnClickListener(this);
        checkAnswer.setOnClickListener(this);
        answer.setOnClickListener(this);
        doTestCallList = new ArrayList<>();
        // Seeds currentDegree and the guide step before initNavAnim and initSlideMenu, since both
        // read them.
        currentDegree = category.getDegree();
        step = SharedPreferencesUtil.getMemoryStep(this);
        initNavAnim();
        initSlideMenu();
        updateView();

        // initNightMode ends with its own updateView, so the button images match the day or night
        // setting.
        initNightMode();

        // Restyles the screen whenever another screen broadcasts a view-mode change; the receiver
        // is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_VIEW_MODE_CHANGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    public int getType() {
        return type;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.sellatia.fakao.action.ACTION_VIEW_MODE_CHANGE".equals(intent.getAction())) {
                initNightMode();
            }
        }
    };

    /**
     * Plays the collection GIF once and hides it after its running time. The first call loads it
     * and measures that time; later calls reuse gifImg and imgDelay, stopping any running playback
     * and restarting it from the first frame. If imgDelay stays 0, each call loads again.
     */
    public void showCollectionAnim() {
        if (gifImg != null && imgDelay > 0) {
            collectionAnim.setImageDrawable(gifImg);
            collectionAnim.setVisibility(View.VISIBLE);
            // Removing the pending dismiss first restarts the timer, so repeated calls keep the
            // view up for a full run after the latest call rather than hiding it early.
            collectionAnim.removeCallbacks(dismissRunnable);
            collectionAnim.postDelayed(dismissRunnable, imgDelay);
            if (gifImg.isRunning()) {
                gifImg.stop();
            }
            if (!gifImg.isRunning()) {
                gifImg.startFromFirstFrame();
            }
        } else {
            // Glide hands the decoded GIF to this target rather than to a view, so its duration
            // can be measured before it is shown.
            Glide.with(this)
                    .asGif()
                    .load(R.drawable.collection_anim)
                    .into(new SimpleTarget<GifDrawable>() {
                        @Override
                        public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                            try {
                                // Reflection walks GifDrawable.state, then its frameLoader, then
                                // that loader's gifDecoder, and calls GifDecoder.getDelay for each
                                // frame index. Any missing field, class or method lands in the
                                // catch before the view is made visible, leaving gifImg null so
                                // the next call tries the load again.
                                Field state = GifDrawable.class.getDeclaredField("state");
                                state.setAccessible(true);
                                Field frameLoader = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState").getDeclaredField("frameLoader");
                                frameLoader.setAccessible(true);
                                Field gifDecoder = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader").getDeclaredField("gifDecoder");
                                gifDecoder.setAccessible(true);
                                Class<?> gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                                Object gifDecoder1 = gifDecoder.get(frameLoader.get(state.get(resource)));
                                Method getDelay = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                                getDelay.setAccessible(true);
                                // A loop count of 1 stops the GIF after one pass, so the summed
                                // delay matches how long it plays.
                                resource.setLoopCount(1);
                                int count = resource.getFrameCount();
                                int delay = 0;
                                // Total running time is the sum of the frame delays: for example,
                                // 20 frames of 50 ms give imgDelay 1000, and the dismiss fires one
                                // second after playback starts.
                                for (int i = 0; i < count; i++) {
                                    // 单帧延迟
                                    int frameDelay = (int) getDelay.invoke(gifDecoder1, i);
                                    delay += frameDelay;
                                }
                                imgDelay = delay;
                                collectionAnim.setVisibility(View.VISIBLE);
                                collectionAnim.removeCallbacks(dismissRunnable);
                                collectionAnim.postDelayed(dismissRunnable, imgDelay);

                                if (resource.isRunning()) {
                                    resource.stop();
                                }
                                if (!resource.isRunning()) {
                                    resource.startFromFirstFrame();
                                }
                                gifImg = resource;
                                collectionAnim.setImageDrawable(gifImg);
                            } catch (NoSuchFieldException | ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                                e.printStackTrace();
                            }

                        }
                    });
        }
    }

    /**
     * Hides the GIF view and drops its image once the playback time has passed.
     */
    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            collectionAnim.setVisibility(View.GONE);
            collectionAnim.setImageBitmap(null);
        }
    };

    /**
     * Sets up a right-side menu whose content is an empty TextView; it serves only as a swipe
     * target. Opening it starts MemoryDegreeActivity with the category and currentDegree, then
     * finishes this activity.
     */
    private void initSlideMenu() {
        slidingMenu = (SlidingMenu) findViewById(R.id.sliding);
        slidingMenu.setMode(SlidingMenu.RIGHT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The behind offset is two thirds of the screen width, for example 720 px on a 1080 px
        // wide display.
        slidingMenu.setBehindOffset(dm.widthPixels * 2 / 3);
        slidingMenu.setFadeDegree(0.0f);
        slidingMenu.setMenu(new TextView(this));
        slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                MemoryDegreeActivity.startInstanceActivity(MemoryTestActivity.this, JSON.toJSONString(category), currentDegree, type);
                finish();
            }
        });

        // The pager does not report the first page through onPageSelected, so the last-page rule
        // is applied here. A single-topic session with a positive degree starts unlocked;
        // otherwise the full-screen mode set above is replaced by no touch.
        if (topicList.size() == 1 && currentDegree > 0) {
            checkDegreeHint.setVisibility(View.VISIBLE);
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        }else {
            checkDegreeHint.setVisibility(View.GONE);
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }
    }

    /**
     * Steps 0-2, 4-6 and 8-10 show the step1, step2 and step3 GIFs in turn. Any other step (3, 7,
     * or 11 and up) is advanced once more, saved, and hides the guide. For example, a tap at step
     * 2 raises it to 3, which falls through here to 4 and hides the guide; the next session then
     * shows step1. From 11 on, the guide is never shown again.
     */
    private void initNavAnim() {
        if (step == 0 || step == 4 || step == 8) {
            Glide.with(MemoryTestActivity.this)
                    .asGif()
                    .load(R.drawable.memory_step1)
                    .into(navAnim);
            navAnim.setVisibility(View.VISIBLE);
        } else if (step == 1 || step == 5 || step == 9) {
            Glide.with(this)
                    .asGif()
                    .load(R.drawable.memory_step2)
                    .into(navAnim);
            navAnim.setVisibility(View.VISIBLE);
        } else if (step == 2 || step == 6 || step == 10) {
            Glide.with(MemoryTestActivity.this)
                    .asGif()
                    .load(R.drawable.memory_step3)
                    .into(navAnim);
            navAnim.setVisibility(View.VISIBLE);
        } else {
            step++;
            SharedPreferencesUtil.saveMemoryStep(this, step);
            navAnim.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a page position into topicList, not a topic id.
     */
    public Topic getTopic(int num) {
        return topicList.get(num);
    }

    /**
     * Keys are topic ids; an id with no entry returns 0, which equals answerNull.
     */
    public int getAnswer(int id) {
        return answerMap.get(id);
    }

    public void setAnswer(int id, int answer) {
        answerMap.put(id, answer);
    }

    /**
     * Redraws the bottom bar for the current page from its answer state and the night-mode flag.
     * Type-6 topics under typeFashuo show the check-answer bar instead of the know/don't bar until
     * any answer is stored, then use the "all" image set with at most one button pressed. Other
     * topics always show the bar, with know pressed for answerKnow and don't pressed for
     * answerDont or answerDontFinal.
     */
    public void updateView() {
        Topic topic = topicList.get(pager.getCurrentItem());
        int answer = getAnswer(topic.getId());
        boolean isNight = SharedPreferencesUtil.isNightMode(this);
        if (topic.getType() == 6&& MainActivity.getCurrentAppType() == MainActivity.typeFashuo) {
            if (answer == answerNull) {
                bottomLayout.setVisibility(View.GONE);
                checkAnswerLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                checkAnswerLayout.setVisibility(View.GONE);
                if (answer == answerAllKnow) {
                    know.setImageResource(isNight?R.drawable.know_allnight_p:R.drawable.know_allday_p);
                    dont.setImageResource(isNight?R.drawable.dont_allnight_n:R.drawable.dont_allday_n);
                } else if (answer == answerAllDont) {
                    know.setImageResource(isNight?R.drawable.know_allnight_n:R.drawable.know_allday_n);
                    dont.setImageResource(isNight?R.drawable.dont_allnight_p:R.drawable.dont_allday_p);
                    //到这里 对所有答案均为不会点击
                } else {
                    know.setImageResource(isNight?R.drawable.know_allnight_n:R.drawable.know_allday_n);
                    dont.setImageResource(isNight?R.drawable.dont_allnight_n:R.drawable.dont_allday_n);
                }
            }
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            checkAnswerLayout.setVisibility(View.GONE);
            if (answer == answerKnow) {
                know.setImageResource(isNight?R.drawable.know_night_p:R.drawable.know_day_p);
                dont.setImageResource(isNight?R.drawable.dont_night_n:R.drawable.dont_day_n);
            } else if (answer == answerDont | answer == answerDontFinal) {
                know.setImageResource(isNight?R.drawable.know_night_n:R.drawable.know_day_n);
                dont.setImageResource(isNight?R.drawable.dont_night_p:R.drawable.dont_day_p);
            } else {
                know.setImageResource(isNight?R.drawable.know_night_n:R.drawable.know_day_n);
                dont.setImageResource(isNight?R.drawable.dont_night_n:R.drawable.dont_day_n);
            }
        }
    }

    /**
     * Posts the current page's topic id, its category id and the known flag for the logged-in
     * user. A reply with a non-zero code goes to ResponseDeal and stops there. Any other reply,
     * including an HTTP error or an empty body, still calls getDegree; network failures only toast
     * unless the call was cancelled.
     */
    public void doTest(boolean know) {

        JSONObject object = new JSONObject();
        object.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());
        object.put("topicId", topicList.get(pager.getCurrentItem()).getId());
        object.put("categoryId", topicList.get(pager.getCurrentItem()).getCategoryId());
        object.put("known",know);
        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        Call<BaseResponse> doTestCall = RestClient.getMockApiInterface().memoryKnow(requestBody);
        doTestCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {

                    BaseResponse result = response.body();
                    if (result != null) {

                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        } else {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        }
                    } else {
                        MyLog.d(TAG, "getMemoryList result == null");
                    }

                } else {
                    ResponseDeal.dealHttpResponse("getMemoryList", response.code());
                }
                getDegree();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    MyLog.e(TAG, "getMemoryList onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
        // Tracked so that onDestroy can cancel it.
        doTestCallList.add(doTestCall);
    }

    /**
     * Fetches the current degree. On success it stores the value, re-applies the last-page menu
     * rule, and broadcasts ACTION_MEMORY_DEGREE_CHANGE with the degree and category id.
     */
    public void getDegree() {
        if (getDegree != null) {
            getDegree.cancel();
        }
        // typePractive asks getMemoryDegree with the user, the category and two mode flags; other
        // types ask getMemoryPaper and take the degree from the first entry of the returned list.
        if (type == typePractive) {
            JSONObject object = new JSONObject();
            object.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());
            object.put("categoryId", category.getId());
            // Entries 2 and 3 of the stored settings array are sent as modeIsLaw and
            // modeOnlyShort, so the array must hold at least four values.
            int[] typeAndNum = SharedPreferencesUtil.getMemorySetting(this);
            int faxueType = typeAndNum[2];
            int tixingType = typeAndNum[3];
            object.put("modeIsLaw", faxueType);
            object.put("modeOnlyShort", tixingType);
            RequestBody requestBody = RequestBody
                    .create(MediaType.parse("application/json; charset=utf-8"), object.toString());
            getDegree = RestClient.getManagerClient().getMemoryDegree(requestBody);
            getDegree.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    MyLog.d(TAG, "Status Code = " + response.code());
                    if (response.isSuccessful()) {

                        BaseResponse result = response.body();
                        if (result != null) {

                            if (result.getCode() != 0) {
                                ResponseDeal.dealResponse(result);
                            } else {
                                JSONObject jsonObject = JSON.parseObject(result.getData());
                                // A reply without a degree field reads as 0, which keeps the menu
                                // locked.
                                currentDegree = jsonObject.getFloatValue("degree");
                                if (pager.getCurrentItem() == topicList.size() - 1  && currentDegree > 0) {
                                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                                    checkDegreeHint.setVisibility(View.VISIBLE);
                                }else {
                                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                                    checkDegreeHint.setVisibility(View.GONE);
                                }
                                Intent intent = new Intent("com.sellatia.fakao.action.ACTION_MEMORY_DEGREE_CHANGE");
                                intent.putExtra("degree", currentDegree);
                                intent.putExtra("id", category.getId());
                                LocalBroadcastManager.getInstance(MemoryTestActivity.this).sendBroadcast(intent);
                                MyLog.d(TAG, "response = " + JSON.toJSONString(result));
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
                    if (!call.isCanceled()) {
                        MyLog.e(TAG, "getMemoryList onFailure");
                        t.printStackTrace();
                        MyApplication.getMyApplication().toastNetFailure();
                    }
                }
            });
        } else {
            JSONObject object = new JSONObject();
            object.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());
            object.put("status", 2);
            object.put("id", category.getId());
            RequestBody requestBody = RequestBody
                    .create(MediaType.parse("application/json; charset=utf-8"), object.toString());
            getDegree = RestClient.getManagerClient().getMemoryPaper(requestBody);
            getDegree.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    MyLog.d(TAG, "Status Code = " + response.code());
                    if (response.isSuccessful()) {

                        BaseResponse result = response.body();
                        if (result != null) {

                            if (result.getCode() != 0) {
                                ResponseDeal.dealResponse(result);
                            } else {
                                MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                                // Empty data, or an absent or empty list, leaves currentDegree
                                // unchanged and sends no broadcast.
                                if (!TextUtils.isEmpty(result.getData())) {
                                    JSONObject jsonObject = JSON.parseObject(result.getData());
                                    JSONArray array = jsonObject.getJSONArray("list");
                                    if (array != null && array.size() > 0) {
                                        List<Category> tem = JSON.parseArray(array.toString(), Category.class);
                                        if (tem != null && tem.size() > 0) {

                                            currentDegree = tem.get(0).getDegree();
                                            if (pager.getCurrentItem() == topicList.size() - 1 && currentDegree > 0) {
                                                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                                                checkDegreeHint.setVisibility(View.VISIBLE);
                                            }else {
                                                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                                                checkDegreeHint.setVisibility(View.GONE);
                                            }
                                            Intent intent = new Intent("com.sellatia.fakao.action.ACTION_MEMORY_DEGREE_CHANGE");
                                            intent.putExtra("degree", currentDegree);
                                            intent.putExtra("id", category.getId());
                                            LocalBroadcastManager.getInstance(MemoryTestActivity.this).sendBroadcast(intent);
                                        }
                                    }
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
                    if (!call.isCanceled()) {
                        MyLog.e(TAG, "getMemoryList onFailure");
                        t.printStackTrace();
                        MyApplication.getMyApplication().toastNetFailure();
                    }
                }
            });
        }
    }

    /**
     * Reads the current page's topic and answer before the switch, so each case compares against
     * the state as it was on entry; after any case, both this screen and the current fragment
     * redraw.
     */
    @Override
    public void onClick(View v) {
        Topic topic = topicList.get(pager.getCurrentItem());
        int answer = getAnswer(topic.getId());
        switch (v.getId()) {
            // For ordinary topics, the first tap moves answerNull to answerDont and sends one
            // request; a second tap moves answerDont to answerDontFinal without a request. Both
            // ifs test the saved local value, so one tap never goes from null straight to
            // answerDontFinal.
            case R.id.dont_know_layout:

                // Type-6 topics under typeFashuo switch between answerAllDont and answerAllKnow;
                // each switch sends one request, and tapping the same choice again sends nothing.
                if (topic.getType() == 6&& MainActivity.getCurrentAppType() == MainActivity.typeFashuo) {
                    if (answer != answerAllDont) {
                        doTest(false);
                        setAnswer(topic.getId(), answerAllDont);
                    }
                    break;
                }

                if (answer == answerDont) {
                    setAnswer(topic.getId(), answerDontFinal);
                }
                if (answer == answerNull) {
                    setAnswer(topic.getId(), answerDont);
                    doTest(false);
                }
                break;
            case R.id.know_layout:
                if (topic.getType() == 6 && MainActivity.getCurrentAppType() == MainActivity.typeFashuo) {
                    if (answer != answerAllKnow) {
                        doTest(true);
                        setAnswer(topic.getId(), answerAllKnow);
                    }
                    break;
                }
                // Know on an unanswered topic stores answerKnow and sends true; know after don't
                // only moves to answerDontFinal locally, with no request.
                if (answer == answerNull) {
                    setAnswer(topic.getId(), answerKnow);
                    doTest(true);
                }
                if (answer == answerDont) {
                    setAnswer(topic.getId(), answerDontFinal);
                }
                break;
            case R.id.check_answer:
                // Marks the answer as revealed; for type-6 topics, updateView then swaps the
                // check-answer bar for the know/don't bar.
                setAnswer(topic.getId(), answerShow);
                break;
            case R.id.nav_anim:
                // Advances the guide, redraws it and saves it; initNavAnim may advance and save
                // once more, and this save then writes that same final value.
                step++;
                initNavAnim();
                SharedPreferencesUtil.saveMemoryStep(this, step);
                break;
            case R.id.answer:
                // Opens the answer screen with this topic as JSON and the title currently shown,
                // for example "name(3/20)".
                MemoryAnswerActivity.startInstanceActivity(this, JSON.toJSONString(topic), titleView.title.getText().toString());
                break;
            default:
                break;
        }
        updateView();
        MemoryTopicFragment fragment = (MemoryTopicFragment) fragmentList.get(pager.getCurrentItem());
        fragment.updateView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == MemoryAnswerActivity.answerCode) {
            JSONObject jsonObject = JSON.parseObject(data.getStringExtra("data"));
            if (jsonObject != null) {
                JSONArray array = jsonObject.getJSONArray("numberArray");
                if (array != null && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        int num = array.getJSONObject(i).getIntValue("number");
                        if (topicList.get(pager.getCurrentItem()).getResolveItem() != null && topicList.get(pager.getCurrentItem()).getResolveItem().size() > num) {
                            Topic.ResolveItem resolveItem = topicList.get(pager.getCurrentItem()).getResolveItem().get(num);

                            resolveItem.setItemBoolean(array.getJSONObject(i).getBooleanValue("know"));
                        }
                    }
                }
            }
            setAnswer(topicList.get(pager.getCurrentItem()).getId(), answerShow);
            updateView();
            MemoryTopicFragment memoryTopicFragment = (MemoryTopicFragment) fragmentList.get(pager.getCurrentItem());
            memoryTopicFragment.updateView();
            getDegree();
        }
    }

    /**
     * Applies night or day colours and icons to the title bar, the root and the status bar; in day
     * mode the root colour differs between typeFashuo and other app types.
     */
    private void initNightMode() {
        if (SharedPreferencesUtil.isNightMode(this)) {
            titleView.setBackgroundColor(ContextCompat.getColor(this, R.color.night_card_bg));
            titleView.right1.setImageResource(R.drawable.night_setting_light);
            titleView.title.setTextColor(ContextCompat.getColor(this, R.color.night_text_title));
            titleView.back.setImageResource(R.drawable.ic_back_night);
            root.setBackgroundColor(ContextCompat.getColor(this, R.color.night_bg));
            setStatusBar(ContextCompat.getColor(this, R.color.night_card_bg));
        } else {
            titleView.setBackgroundColor(Color.WHITE);
            titleView.right1.setImageResource(R.drawable.night_setting);
            titleView.title.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
            titleView.back.setImageResource(R.drawable.ic_back_day);
            if (MainActivity.getCurrentAppType() == MainActivity.typeFashuo) {
                root.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                root.setBackgroundColor(ContextCompat.getColor(this, R.color.background_gray2));
            }
            setStatusBar(Color.WHITE);
        }

        updateView();
    }
    /**
     * Shrinks pages as they move away from the centre. The pivot sits at the bottom middle, so
     * cards shrink toward their base.
     */
    class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        //设置最大缩放
        private static final float MAX_SCALE = 1.0f;
        //设置最小缩放
        private static final float MIN_SCALE = 0.94f;
        private static final float MIN_SCALEY = 0.92f;

        @Override
        public void transformPage(View view, float position) {
            view.setPivotX(view.getWidth() / 2);
            view.setPivotY(view.getHeight());

            // Position is 0 for the centred page and ±1 one page away; pages beyond that keep the
            // minimum scale of 0.94 by 0.92. In between, the scale falls linearly: at 0.5, scaleX
            // = 0.06 × 0.5 + 0.94 = 0.97 and scaleY = 0.08 × 0.5 + 0.92 = 0.96.
            if (position < -1) {
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALEY);
            } else if (position <= 1) {
                float scaleFactor = (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position)) + MIN_SCALE;
                float scaleFactorY = (MAX_SCALE - MIN_SCALEY) * (1 - Math.abs(position)) + MIN_SCALEY;
                view.setScaleX(scaleFactor);
                // Side pages are shifted about 2 px toward the centre, scaled by the same factor;
                // a page on the right at 0.5 moves -1.94 px.
                if (position > 0) {
                    view.setTranslationX(-scaleFactor * 2);
                } else if (position < 0) {
                    view.setTranslationX(scaleFactor * 2);
                }

                view.setScaleY(scaleFactorY);
            } else {
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALEY);
            }
        }
    }

}
