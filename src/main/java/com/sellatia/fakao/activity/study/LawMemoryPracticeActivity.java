/*
 * Runs a timed practice session over a list of law-text topics, where answers are filled into
 * "[input]" placeholders. Topics arrive as a JSON array in the launching intent. Each topic gets
 * its own LawMemoryPracticeFragment page in a ViewPager. In practice mode a LawAnswerFragment
 * answer-sheet page is appended and a one-second countdown runs through the handler. A second,
 * hidden LawAnswerFragment can be shown over the pager. submitPaper scores the answers held in
 * localDrawTopicMap (keyed by topic id) and posts them as JSON. On success it opens a result or
 * rank screen; on failure it falls back to the answer sheet.
 */
package com.sellatia.fakao.activity.study;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.dialog.LawTimeUpDialog;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.LawGame;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.fragment.study.LawAnswerFragment;
import com.sellatia.fakao.fragment.study.LawMemoryPracticeFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.LawTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LawMemoryPracticeActivity extends BaseActivity {
    /**
     * Parsed from the "array" extra in onCreate. Its order fixes the page order: page i shows
     * topic i, and titles and scoring walk this list.
     */
    List<Topic> topicList;
    /**
     * Overlay instance added hidden to R.id.container, separate from the LawAnswerFragment
     * appended as the last pager page; updateTimeView targets only this one while isShowAnswer is
     * true.
     */
    LawAnswerFragment answerFragment;
    /**
     * Seconds remaining; the handler decrements it once per tick and updateTimeView formats it.
     */
    int time;
    /**
     * Starting seconds, kept so getCostTime can report elapsed time as originTime minus time.
     */
    int originTime;
    TitleView titleView;
    ViewPager pager;
    List<Fragment> fragmentList;
    ViewPagerAdapter adapter;
    /**
     * True while the overlay answer sheet is visible; updateTimeView, showNextPage, onBackPressed
     * and the submit error paths all branch on it.
     */
    boolean isShowAnswer = false;
    /**
     * Most recent submit request, cancelled before a new submit and in onDestroy; its onFailure
     * ignores cancelled calls.
     */
    Call<BaseResponse> submitCall;
    /**
     * Dismissing this dialog, for any reason, triggers submitPaper.
     */
    LawTimeUpDialog timeUpDialog;
    Category category;
    /**
     * Per-topic answers keyed by topic id, read by submitPaper; created at the end of onCreate.
     */
    Map<Integer, LocalDrawTopic> localDrawTopicMap;
    /**
     * Built with the same remindDialog that submitPaper shows, and used after a successful type 1
     * submit.
     */
    LawTools lawTools;
    //动画
    ImageView collectionAnim;
    /**
     * Total GIF duration in milliseconds; stays 0 until the first Glide load succeeds, which
     * forces showCollectionAnim down the loading path.
     */
    int imgDelay;
    /**
     * Decoded GIF cached after the first load so later calls replay it without reloading.
     */
    GifDrawable gifImg;

    /**
     * Mode codes passed in the "type" extra; practice runs the countdown and appends the
     * answer-sheet page.
     */
    public static int typePractice = 1;//答题
    public static int typeResolve = 2;//解析

    /**
     * Either typePractice or typeResolve, read from the intent with practice as the default.
     */
    int type;

    /**
     * Practice entry; time is in minutes and onCreate turns it into seconds.
     */
    public static void startInstanceActivity(Context context, Category category, String array, int time) {
        LogSaveManager.getInstance().record(4,"/LawMemoryPracticeActivity","method:startInstanceActivity");
        MonitorTime.start();

        Intent intent = new Intent(context, com.sellatia.fakao.activity.study.LawMemoryPracticeActivity.class);
        intent.putExtra("array", array);
        intent.putExtra("time", time);
        intent.putExtra("category", category);
        intent.putExtra("type", typePractice);
        context.startActivity(intent);

        MonitorTime.end("com/sellatia/fakao/activity/study/LawMemoryPracticeActivity", "method:startInstanceActivity");
    }

    /**
     * Resolve entry; it passes no "time" extra, so onCreate falls back to 5 minutes, but no
     * countdown is started in this mode.
     */
    public static void startInstanceActivity(Context context, Category category, String array) {
        LogSaveManager.getInstance().record(4,"/LawMemoryPracticeActivity","method:startInstanceActivity");
        MonitorTime.start();

        Intent intent = new Intent(context, com.sellatia.fakao.activity.study.LawMemoryPracticeActivity.class);
        intent.putExtra("array", array);
        intent.putExtra("type", typeResolve);
        intent.putExtra("category", category);
        context.startActivity(intent);

        MonitorTime.end("com/sellatia/fakao/activity/study/LawMemoryPracticeActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onKeyboardOpen(boolean isShow) {
        LogSaveManager.getInstance().record(4,"/LawMemoryPracticeActivity","method:onKeyboardOpen");
        MonitorTime.start();

        super.onKeyboardOpen(isShow);

        // Only a practice page reacts to the keyboard closing; the trailing answer-sheet page
        // fails the instanceof check and is skipped.
        if (!isShow) {
            if (fragmentList.get(pager.getCurrentItem()) instanceof LawMemoryPracticeFragment) {
                ((LawMemoryPracticeFragment) fragmentList.get(pager.getCurrentItem())).onKeyboardClose();
            }
        }

        MonitorTime.end("com/sellatia/fakao/activity/study/LawMemoryPracticeActivity", "method:onKeyboardOpen");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/LawMemoryPracticeActivity","method:onCreate");
        MonitorTime.start();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law_memory_practice);

        topicList = JSON.parseArray(getIntent().getStringExtra("array"), Topic.class);
        // Minutes become seconds, e.g. an extra of 3 gives 180 for both fields, so getCostTime
        // starts at 0.
        originTime = time = getIntent().getIntExtra("time", 5) * 60;

        type = getIntent().getIntExtra("type", typePractice);
        category = getIntent().getParcelableExtra("category");

        // Returning early leaves the views, fragmentList and localDrawTopicMap unset, so nothing
        // below may run for an empty list.
        if (topicList == null || topicList.size() == 0) {
            MyApplication.getMyApplication().toast("未找到题目",0);
            finish();
            MonitorTime.end("com/sellatia/fakao/activity/study/LawMemoryPracticeActivity", "method:onCreate");
            return;
        }

        titleView = findViewById(R.id.title_view);
        pager = findViewById(R.id.pager);
        collectionAnim = findViewById(R.id.collection_anim);
        timeUpDialog = new LawTimeUpDialog(this);
        // Fires when the handler shows the dialog at time 0, so running out of time ends in a
        // submit.
        timeUpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LawMemoryPracticeActivity.this.submitPaper();
            }
        });

        answerFragment = new LawAnswerFragment();
        lawTools = new LawTools(this,remindDialog);

        // Added hidden up front so showAnswerFragment and the back handling only need to toggle
        // visibility.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, answerFragment);
        transaction.hide(answerFragment);
        transaction.commit();

        fragmentList = new ArrayList<>();
        // Fragment index i matches topicList index i.
        for (int i = 0; i < topicList.size(); i++) {
            fragmentList.add(LawMemoryPracticeFragment.getFragment(i));
        }
        // Only practice mode gets the trailing answer-sheet page and the first tick, sent
        // immediately so the clock is drawn at once.
        if(type == typePractice){
            fragmentList.add(new LawAnswerFragment());
            handler.sendEmptyMessage(0);
        }

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title in step with swipes.
                showTitle(fragmentList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Every attached practice page is told about each scroll-state change, not just
                // the selected one; the clock is then redrawn.
                for (Fragment f : fragmentList){
                    if(f != null && !f.isDetached() && f instanceof LawMemoryPracticeFragment){
                        ((LawMemoryPracticeFragment) f).pageChange();
                    }
                }

                updateTimeView();
            }
        });
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Sets the initial title, since onPageSelected does not fire for the first page.
        showTitle(fragmentList.get(0));

        localDrawTopicMap = new HashMap<>();

        MonitorTime.end("com/sellatia/fakao/activity/study/LawMemoryPracticeActivity", "method:onCreate");
    }

    public Map<Integer, LocalDrawTopic> getLocalDrawTopicMap() {
        LogSaveManager.getInstance().record(4,"/LawMemoryPracticeActivity","method:getLocalDrawTopicMap");
        MonitorTime.start();

        return localDrawTopicMap;
    }

    /**
     * Each call returns a fresh instance; storing it in the map is left to the caller.
     */
    public LocalDrawTopic createLocalDrawTopic() {
        LogSaveManager.getInstance().record(4,"/LawMemoryPracticeActivity","method:createLocalDrawTopic");
        MonitorTime.start();

        return new LocalDrawTopic();
    }

    public Category getCategory() {
        LogSaveManager.getInstance().record(4,"/LawMemoryPracticeActivity","method:getCategory");
        MonitorTime.start();

        return category;
    }

    /**
     * Each tick redraws the clock, then decrements and schedules the next tick. From time 2: shows
     * 00:02, time becomes 1; shows 00:01, time becomes 0 and the time-up dialog opens; the last
     * queued tick shows 00:00 and schedules no more.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message msg) {
            // Stops the chain once the activity is going away, since a tick may already be queued.
            if (isFinishing() || isDestroyed()) return false;
            updateTimeView();
            if (time > 0) {
                time--;
                handler.sendEmptyMessageDelayed(0, 1000);
                if (time == 0) {
                    timeUpDialog.show();
                }
            }

            return false;
        }
    });

    public void updateTimeView() {
        LogSaveManager.getInstance().record(4,"/LawMemoryPracticeActivity","method:updateTimeView");
        MonitorTime.start();

        // e.g. 125 seconds gives minute 2, second 5, formatted "02:05"; values of 100 minutes or
        // more print all their digits.
        long minute = time / 60;
        long second = time % 60;

        String timeString = (minute < 10 ? "0" + minute : String.valueOf(minute)) + ":" +
                (second < 10 ? "0" + second : String.valueOf(second));

        // While the overlay is up only it is updated; otherwise every attached pager page gets the
        // string, including the trailing answer sheet.
        if (isShowAnswer) {
            answerFragment.updateTimeView(timeString);
        }else{
            for (Fragment f : fragmentList){
                if(f != null && !f.isDetached()){
                    if(f instanceof LawAnswerFragment){
                        LawAnswerFragment frag = (LawAnswerFragment) f;
                        frag.updateTimeView(timeString);
                    }else if(f instanceof LawMemoryPracticeFragment){
                        LawMemoryPracticeFragment frag = (LawMemoryPracticeFragment) f;
                        frag.updateTimeView(timeString);
                    }
                }
            }
        }

        MonitorTime.end("com/sellatia/fakao/activity/study/LawMemoryPracticeActivity", "method:updateTimeView");
    }

    /**
     * Hides the overlay first, so moving to a page always reveals the pager; a position at or past
     * the page count is ignored apart from that hiding.
     */
    public void showNextPage(int position) {
        LogSaveManager.getInstance().record(4,"/LawMemoryPracticeActivity","method:showNextPage");
        MonitorTime.start();

        if (isShowAnswer) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(answerFragment);
            transaction.commit();
            isShowAnswer = false;
        }

        if(position < fragmentList.size()){
            pager.setCurrentItem(position);
            showTitle(fragmentList.get(position));
        }

        MonitorTime.end("com/sellatia/fakao/activity/study/LawMemoryPracticeActivity", "method:showNextPage");
    }

    /**
     * onResume is called by hand before showing so the overlay refreshes its contents each time it
     * appears.
     */
    public void showAnswerFragment() {
        LogSaveManager.getInstance().record(4,"/LawMemoryPracticeActivity","method:showAnswerFragment");
        MonitorTime.start();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        answerFragment.onResume();
        transaction.show(answerFragment);
        // Allows state loss because this also runs from network callbacks, which may arrive after
        // the activity state is saved.
        transaction.commitAllowingStateLoss();
        isShowAnswer = true;

        showTitle(answerFragment);
        updateTimeView();

        DeviceUtil.hideSoftKeyboard(this, titleView);

        MonitorTime.end("com/sellatia/fakao/activity/study/LawMemoryPracticeActivity", "method:showAnswerFragment");
    }

    /**
     * Turns a JSON string array into a pipe-joined string, e.g. ["a","b"] becomes "a|b"; null or
     * empty input gives "". The first element is appended without a separator so there is no
     * leading pipe.
     */
    private String getAnswerString(String in) {
        LogSaveManager.getInstance().record(4,"/LawMemoryPracticeActivity","method:getAnswerString");
        MonitorTime.start();

        if (TextUtils.isEmpty(in)) {
            return "";
        }
        String ret = "";
        List<String> answerList = JSON.parseArray(in, String.class);
        StringBuilder answerBuilder = new StringBuilder(ret);
        for (int i = 0; i < answerList.size(); i++) {
            if (i == 0) {
                answerBuilder.append(answerList.get(0));
            } else {
                answerBuilder.append("|");
                answerBuilder.append(answerList.get(i));
            }
        }
        return answerBuilder.toString();
    }

    /**
     * Treats each pipe segment of correctAnswer as one blank; true only if the JSON array has a
     * non-empty entry at every such index. E.g. correct "x|y" with ["x",""] gives false, while
     * extra entries past the blank count are ignored.
     */
    public static boolean isAllAnswered(String answer, String correctAnswer) {
        LogSaveManager.getInstance().record(4,"/LawMemoryPracticeActivity","method:isAllAnswered");
        MonitorTime.start();

        if(TextUtils.isEmpty(answer)){
            return false;
        }
        List<String> answers = JSON.parseArray(answer,String.class);
        String[] correctArrays = correctAnswer.split("\\|");
        for (int i = 0;i<correctArrays.length;i++){
            if(i >= answers.size() || TextUtils.isEmpty(answers.get(i))){
                return false;
            }
        }
        return true;
    }

    /**
     * Same check for answers already stored pipe-joined. String.split drops trailing empty
     * segments, so "a|" counts as one answer and fails a two-blank topic.
     */
    public static boolean isAllAnsweredResolve(String answer, String correctAnswer) {
        LogSaveManager.getInstance().record(4,"/LawMemoryPracticeActivity","method:isAllAnsweredResolve");
        MonitorTime.start();

        if(TextUtils.isEmpty(answer)){
            return false;
        }
        String[] answers = answer.split("\\|");
        String[] correctArrays = correctAnswer.split("\\|");
        for (int i = 0;i<correctArrays.length;i++){
            if(i >= answers.length || TextUtils.isEmpty(answers[i])){
                return false;
            }
        }
        return true;
    }

    /**
     * topic.getAnswer() holds one template segment per blank, each containing "[input]". User and
     * correct values are put into the same segments, and the two sets must contain each other, so
     * order does not matter. Template "[input]|[input]" with correct "3|6" accepts ["6","3"].
     * Template "[input] years|[input] months" rejects it, because "6 years" never appears among
     * the correct segments.
     */
    public static boolean isAnswerRight(String answer, Topic topic) {
        LogSaveManager.getInstance().record(4,"/LawMemoryPracticeActivity","method:isAnswerRight");
        MonitorTime.start();

        String correctAnswer = topic.correctAnswer;
        String topicAnswer = topic.getAnswer();
        if(TextUtils.isEmpty(answer) || TextUtils.isEmpty(correctAnswer) || TextUtils.isEmpty(topicAnswer)){
            return false;
        }
        List<String> correctList = new ArrayList<>(Arrays.asList(correctAnswer.split("\\|")));
        List<String> answerList = new ArrayList<>(Arrays.asList(topicAnswer.split("\\|")));
        List<String> userAnswer = JSON.parseArray(answer,String.class);
        // All three must have the same count, otherwise the index-by-index fill below would be
        // uneven.
        if(userAnswer.size() != correctList.size() || userAnswer.size() != answerList.size()){
            return false;
        }

        List<String> percentList = new ArrayList<>();
        List<String> correctPercentList = new ArrayList<>();
        for (int i=0;i<userAnswer.size();i++){
            percentList.add(answerList.get(i).replace("[input]",userAnswer.get(i)));
            correctPercentList.add(answerList.get(i).replace("[input]",correctList.get(i)));
        }

        for (int i=0;i<percentList.size();i++){
            String percent = percentList.get(i);
            String correctPercent = correctPercentList.get(i);

            if(!percentList.contains(correctPercent) || !correctPercentList.contains(percent)){
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the pager's current index, not the fragment passed in, for the counter. E.g. index 2 of
     * 10 topics in a type 1 category named N gives "【N】法条3/10"; other category types drop the
     * brackets, and a null category gives just "3/10".
     */
    public void showTitle(Fragment fragment){
        LogSaveManager.getInstance().record(4,"/LawMemoryPracticeActivity","method:showTitle");
        MonitorTime.start();

        if(fragment instanceof LawMemoryPracticeFragment){
            if(category != null){
                if(category.getType() == 1){
                    titleView.setTitle(String.format("【%s】法条%s/%s",category.getName(),pager.getCurrentItem()+1,topicList.size()));
                }else{
                    titleView.setTitle(String.format("%s%s/%s",category.getName(),pager.getCurrentItem()+1,topicList.size()));
                }
            }else{
                titleView.setTitle(String.format("%s/%s",pager.getCurrentItem()+1,topicList.size()));
            }
        }else if(fragment instanceof LawAnswerFragment){
            titleView.setTitle("答题卡");
        }

        MonitorTime.end("com/sellatia/fakao/activity/study/LawMemoryPracticeActivity", "method:showTitle");
    }

    public int getTime(){
        LogSaveManager.getInstance().record(4,"/LawMemoryPracticeActivity","method:getTime");
        MonitorTime.start();

        return time;
    }

    /**
     * e.g. originTime 300 and time 120 give 180 seconds spent.
     */
    public int getCostTime(){
        LogSaveManager.getInstance().record(4,"/LawMemoryPracticeActivity","method:getCostTime");
        MonitorTime.start();

        return originTime - time;
    }

    public List<Topic> getTopicList() {
        LogSaveManager.getInstance().record(4,"/LawMemoryPracticeActivity","method:getTopicList");
        MonitorTime.start();

        return topicList;
    }

    public int getType() {
        LogSaveManager.getInstance().record(4,"/LawMemoryPracticeActivity","method:getType");
        MonitorTime.start();

        return type;
    }

    /**
     * Stops the countdown first so no further tick can reopen the time-up dialog, then cancels any
     * previous request, whose onFailure returns early on cancel.
     */
    public void submitPaper() {
        LogSaveManager.getInstance().record(4,"/LawMemoryPracticeActivity","method:submitPaper");
        MonitorTime.start();

        handler.removeMessages(0);
        if (submitCall != null) {
            submitCall.cancel();
        }

        JSONObject submitObj = new JSONObject();
        submitObj.put("ruserId", UserRouterService.getUserId());
        submitObj.put("type", category.getType());
        submitObj.put("objectId", category.getId());
        submitObj.put("costTime", getCostTime());
        submitObj.put("totalTopic", topicList.size());
        // Topics with no map entry count as neither done nor correct.
        int doneTopic = 0;
        int correctTopic = 0;
        for (Topic topic : topicList) {
            LocalDrawTopic localDrawTopic = localDrawTopicMap.get(topic.getId());
            if (localDrawTopic != null) {
                if (isAllAnswered(localDrawTopic.getAnswer(), topic.correctAnswer)) {
                    doneTopic++;
                }
                if (isAnswerRight(localDrawTopic.getAnswer(), topic)) {
                    correctTopic++;
                }
            }
        }
        submitObj.put("doneTopic", doneTopic);
        submitObj.put("correctTopic", correctTopic);

        List<JSONObject> data = new ArrayList<>();
        for (int i = 0; i < topicList.size(); i++) {
            Topic topic = topicList.get(i);
            JSONObject dataObj = new JSONObject();

            LocalDrawTopic localDrawTopic = localDrawTopicMap.get(topic.getId());
            dataObj.put("topicId", topic.getId());
            dataObj.put("categoryId", topic.getCategoryId());
            // Flags use 1 for yes and 2 for no, for both hasAnswer and isCorrect.
            if (localDrawTopic != null && isAllAnswered(localDrawTopic.getAnswer(), topic.correctAnswer)) {
                dataObj.put("hasAnswer", 1);
            } else {
                dataObj.put("hasAnswer", 2);
            }
            if (localDrawTopic != null && isAnswerRight(localDrawTopic.getAnswer(), topic)) {
                dataObj.put("isCorrect", 1);
            } else {
                dataObj.put("isCorrect", 2);
            }
            if (localDrawTopic != null) {
                // The stored JSON array is sent pipe-joined; unanswered topics send an empty
                // string.
                dataObj.put("answer", getAnswerString(localDrawTopic.getAnswer()));
            } else {
                dataObj.put("answer", "");
            }

            data.add(dataObj);
        }
        submitObj.put("data", data);

        // Stays visible while the request is in flight; the error paths dismiss it.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), submitObj.toJSONString());

        submitCall = RestClient.getTopicApi().lawSubmitPaper(requestBody);
        submitCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // The response data carries the new paper id as a numeric string.
                            int paperId = Integer.parseInt(baseResponse.getData());
                            // Type 1 categories fetch the practice result through lawTools; any
                            // other type opens the rank screen for a game with status 2 and closes
                            // this activity.
                            if(category.getType() == 1){
                                lawTools.getPracticeResult(category,paperId,LawPracticeResultActivity.typePractice);
                            }else{
                                LawGame game = new LawGame();
                                game.setName(category.getName());
                                game.setId(category.getId());
                                game.setStatus(2);
                                com.sellatia.fakao.activity.study.LawRankActivity.startInstanceActivity(LawMemoryPracticeActivity.this,game);
                                finish();
                            }
                        } else {
                            // The server rejected the submit: the message is handled by
                            // ResponseDeal and the answer sheet is brought back so the user can
                            // try again.
                            remindDialog.dismiss();
                            ResponseDeal.dealResponse(baseResponse);
                            if (!isShowAnswer) {
                                showAnswerFragment();
                            }
                        }
                    }
                } else {
                    remindDialog.dismiss();
                    if (!isShowAnswer) {
                        showAnswerFragment();
                    }
                    ResponseDeal.dealHttpResponse("submitPaper", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancel comes from a newer submit or onDestroy, so the UI must not be touched.
                if (call.isCanceled()) return;

                remindDialog.dismiss();
                if (!isShowAnswer) {
                    showAnswerFragment();
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

        MonitorTime.end("com/sellatia/fakao/activity/study/LawMemoryPracticeActivity", "method:submitPaper");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/LawMemoryPracticeActivity","method:onDestroy");
        MonitorTime.start();

        // Cancelling the request and removing queued ticks keeps callbacks from reaching a
        // destroyed activity.
        if (submitCall != null) {
            submitCall.cancel();
        }

        if (handler != null) {
            handler.removeMessages(0);
        }

        super.onDestroy();

        MonitorTime.end("com/sellatia/fakao/activity/study/LawMemoryPracticeActivity", "method:onDestroy");
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4,"/LawMemoryPracticeActivity","method:onBackPressed");
        MonitorTime.start();

        // With the overlay up and time left, back just returns to the current pager page. Once
        // time is 0 this falls through to the exit path.
        if (isShowAnswer && time > 0) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(answerFragment);
            transaction.commit();
            isShowAnswer = false;
            showTitle(fragmentList.get(pager.getCurrentItem()));
        } else{
            if(type == typePractice){
                // Practice mode asks before leaving; the "退出" button finishes without submitting,
                // and "继续答题" passes a null listener. Resolve mode uses normal back handling.
                BaseHintDialog baseHintDialog = DialogUtil.showOnlyHint(this,"考试未完成，退出将不记录成绩；\n确认是否退出","继续答题","退出",null, new BaseHintDialog.onNoOnclickListener(){
                    @Override
                    public void onNoClick() {
                        finish();
                    }
                });
                baseHintDialog.messageTv.setGravity(Gravity.CENTER);
            }else{
                super.onBackPressed();
            }
        }

        MonitorTime.end("com/sellatia/fakao/activity/study/LawMemoryPracticeActivity", "method:onBackPressed");
    }

    /**
     * Hides the animation view and drops its image once the GIF has played through.
     */
    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if(collectionAnim != null){
                collectionAnim.setVisibility(View.GONE);
                collectionAnim.setImageBitmap(null);
            }
        }
    };

    /**
     * The first call loads the GIF through Glide and works out its duration. Later calls reuse the
     * cached drawable and duration, restarting from frame one and rescheduling the hide.
     */
    public void showCollectionAnim() {
        LogSaveManager.getInstance().record(4,"/LawMemoryPracticeActivity","method:showCollectionAnim");
        MonitorTime.start();

        if (gifImg != null && imgDelay > 0) {
            collectionAnim.setImageDrawable(gifImg);
            collectionAnim.setVisibility(View.VISIBLE);
            // Removing the pending hide first means repeated calls each get the full duration.
            collectionAnim.removeCallbacks(dismissRunnable);
            collectionAnim.postDelayed(dismissRunnable,imgDelay);
            if (gifImg.isRunning()) {
                gifImg.stop();
            }
            if (!gifImg.isRunning()) {
                gifImg.startFromFirstFrame();
            }
        } else {
            Glide.with(this).asGif().load(R.drawable.collection_anim).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(new SimpleTarget<GifDrawable>() {
                @Override
                public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                    try {
                        // Each frame's delay is read through reflection, following GifDrawable's
                        // state to its frameLoader to its gifDecoder. Any failure is only printed,
                        // which leaves gifImg null so the next call loads again.
                        Field gifStateFiled = GifDrawable.class.getDeclaredField("state");
                        gifStateFiled.setAccessible(true);
                        Field gifFrameLoaderField = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState").getDeclaredField("frameLoader");
                        gifFrameLoaderField.setAccessible(true);
                        Field gifDecoderField = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader").getDeclaredField("gifDecoder");
                        gifDecoderField.setAccessible(true);
                        Class<?> gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                        Object gifDecoder = gifDecoderField.get(gifFrameLoaderField.get(gifStateFiled.get(resource)));
                        Method getDelayMethod = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                        getDelayMethod.setAccessible(true);

                        //设置播放次数
                        resource.setLoopCount(1);
                        //获得总帧数
                        int count = resource.getFrameCount();
                        int delay = 0;
                        // Adds up the per-frame delays, e.g. three frames of 100 ms give an
                        // imgDelay of 300.
                        for (int i = 0; i < count; i++) {
                            //计算每一帧所需要的时间进行累加
                            delay += (int) getDelayMethod.invoke(gifDecoder, i);
                        }
                        imgDelay = delay;

                        // Checked after the duration is stored, because the load can finish after
                        // the activity starts finishing.
                        if(isFinishing() || isDestroyed()) return;

                        collectionAnim.setVisibility(View.VISIBLE);
                        collectionAnim.removeCallbacks(dismissRunnable);
                        collectionAnim.postDelayed(dismissRunnable,imgDelay);

                        //开始播放动画
                        if (resource.isRunning()) {
                            resource.stop();
                        }
                        if (!resource.isRunning()) {
                            resource.startFromFirstFrame();
                        }

                        gifImg = resource;
                        collectionAnim.setImageDrawable(gifImg);
                    } catch (IllegalArgumentException | NoSuchFieldException | ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        MonitorTime.end("com/sellatia/fakao/activity/study/LawMemoryPracticeActivity", "method:showCollectionAnim");
    }
}
