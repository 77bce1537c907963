/*
 * Runs the answering screen for one multi-question subjective item. It reads the item, its
 * category and a mode from the launching intent, shows one tab and pager page per question, and
 * keeps each typed answer in drawCache keyed by question id. The mode picks the cache bucket, the
 * title-bar action and whether the reading and answering countdowns run, while a separate
 * per-second runnable counts time spent on the screen. Saving an answer or leaving writes
 * drawCache, with the remaining times and time spent, to DBManager so a later launch restores it.
 * Submitting posts every question's answer, then either opens the graded exam through
 * AutoCreateNet or polls the exam status every fifth second until grading finishes. Long-press
 * selections on the stem text become green, clickable marked ranges that clear when tapped.
 */
package com.sellatia.fakao.activity.subjective;

import aiven.guide.view.SmartGuide;
import aiven.guide.view.clip.ViewRectClip;
import aiven.guide.view.face.IntroPanel;
import aiven.guide.view.layer.GuidView;
import aiven.guide.view.util.SmartUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.sellatia.Constant;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.RevisingDialog;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.ExamData;
import com.sellatia.fakao.entry.PostSubAnswer;
import com.sellatia.fakao.entry.PostSubjectiveAnswer;
import com.sellatia.fakao.entry.SubRevisingData;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.fragment.subjective.SubjectiveQuestionContentFragment;
import com.sellatia.fakao.impl.AppKv;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.service.MockTimeService;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.RTEditorMovementMethod;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.routercore.routermap.AppRouterMap;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.BottomSheetBehavior;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.NormalDialog;
import com.sellatia.widget.selecttextview.SelectableTextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 主观题作答
 */
@Route(path = AppRouterMap.SUBJECTIVE_TEST_ACT_MAP)
public class SubjectiveTestActivity extends BaseSubTestActivity {

    /**
     * Request code used by both startInstanceActivity overloads, so a caller can match this
     * screen's result in its own onActivityResult.
     */
    public static int codeAnswer = 1000;
    /**
     * Mode values carried in the "type" extra. onCreate turns typeDailyPractice into typePractice
     * and sets isTopicPerDay to 1, so after onCreate the type field never holds 6.
     */
    public static int typePractice = 1;//主观题练习
    public static int typeCardPractice = 2;
    public static int typeSmallCourse = 3;//小课
    public static int typeMock = 4;// 模考大赛
    public static int typeSpCard = 5;//精品课试题
    public static int typeDailyPractice = 6;//每日一题

    /**
     * Set only in the practice and card-practice branch of onCreate. Being static, they keep the
     * last written value across instances and can be read without an instance.
     */
    public static boolean showDutiTime;
    public static boolean showAnswerTime;
    /**
     * Both counts are seconds and are static, so timeRunnable, saveRecord and any other reader
     * share one value. For example, a read time of 5 minutes starts topicTimeLeft at 300.
     */
    public static int topicTimeLeft;//读题时间
    public static int answerTimeLeft;//答题时间
    // 记录原始的读题时间和答题时间
    public static int sourceTopicTime;//读题时间
    /**
     * Filled together with the live counts in the practice branch of onCreate, and not changed by
     * the tick, so they keep the full starting values.
     */
    public static int sourceAnswerTime;//答题时间

    /**
     * The expand action passes inputMode == inputModeKeyBoard as a flag to the full-screen editor.
     * inputMode starts at this value and is set back to it whenever the editor gains focus.
     */
    int inputModeKeyBoard = 2;

    TitleView titleView;
    TextView content;
    TabLayout tabLayout;
    ViewPager pager;
    TextView editAnswer;
    View bottomSheet;
    BottomSheetBehavior bottomSheetBehavior;
    View answerLayout;
    View contentScroll;
    View contentLayout;
    EditText editContent;
    View expand;
    TextView saveAnswer;
    TextView time;
    View timeLayout;
    ImageView timeOutIv;
    TextView topicType;
    TextView score;
    TextView topicNum;
    TextView source;
    TextView searchLawTv;

    /**
     * Created in onCreate only after the null-subjective check. It gathers the subjectiveId,
     * examId and time extras and is handed to setResult several times; the last call before
     * finishing decides what the caller receives.
     */
    Intent resultData;

    //主观题-批改状态查询
    Call<BaseResponse> getSubExamStatus;
    //主观题-答案-批改
    Call<BaseResponse> postSubjectiveAnswer;

    /**
     * Main-looper handler that runs both timeRunnable and inActivityTimeRunnable; finish removes
     * every callback and message from it.
     */
    Handler handler;

    /**
     * 71dp converted to pixels in onCreate; onSlide applies it again as the peek height whenever
     * the sheet's current peek height differs.
     */
    int pkHeight;
    /**
     * Built with null in onCreate. getSubByExamId(this, examId, false, true) is the single route
     * this screen uses to open a graded exam.
     */
    AutoCreateNet autoCreateNet;
    /**
     * Created on the first postAnswer and reused afterwards. It is shown while a submit is in
     * flight and is then switched to a revising state, dismissed, or left open, depending on the
     * response.
     */
    RevisingDialog revisingDialog;

    /**
     * One slot per character of the stem string: 1 means marked and 0 means unmarked. The
     * selection listener sets slots and the click spans clear them; refreshContentMark turns the
     * slots into spans.
     */
    int[] underlineMark;

    //标记是否已提交
    boolean isPost;

    /**
     * Holds the mode after the daily-practice remap in onCreate; every branch below compares
     * against the constants above.
     */
    int type;
    Course course;
    Card card;
    ViewPagerAdapter viewPagerAdapter;
    List<Fragment> fragmentList;
    /**
     * SubjectiveCache bucket chosen from the mode in onCreate. Together with the category id and
     * subjective id it forms the key of every DBManager save, load and delete here.
     */
    int categoryType;
    /**
     * Tick views taken from each tab's custom view in tab order, so index i belongs to question i;
     * refreshAnswerState toggles them.
     */
    List<View> check;
    Category category;
    int inputMode = inputModeKeyBoard;

    /**
     * -1 means the flag is left out of the submit. onCreate sets it to 1 for daily practice, and
     * postAnswer then adds it to both the entity and the forced JSON body.
     */
    int isTopicPerDay = -1;
    /**
     * Seconds spent on this screen. It is restored from the cache, incremented by
     * inActivityTimeRunnable, sent as both costTime and suCostTime, and returned to the caller as
     * "time".
     */
    int inActivityTime = 0; //做题时间
    /**
     * Current milliseconds taken once per screen instance in onCreate; only the entity-built
     * submit carries it.
     */
    private String randomNumber; //答案随机码

    /**
     * One-second countdown. While reading time remains it shows the reading count and then
     * decrements it; after that it decrements the answer count first and shows it. Colours turn
     * red under 60 seconds, and a GIF is reloaded on each tick at 3 seconds or less. Example with
     * 2 s reading and 2 s answering: the label shows reading 00:02 and 00:01, then answering
     * 00:01, then the overtime text twice, and answerTimeLeft ends at -1.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDestroyed() || isFinishing()) {
                return;
            }
            // The reschedule test runs before either count changes, so one tick still runs after
            // the last positive value; that tick draws the final state.
            if (handler != null && (topicTimeLeft > 0 || answerTimeLeft > 0)) {
                handler.postDelayed(timeRunnable, 1 * 1000);
            }
            // The answer count is decremented before drawing. A 600-second answer time therefore
            // first shows 09:59, not 10:00.
            if (topicTimeLeft <= 0) {
                answerTimeLeft--;
                timeOutIv.setVisibility(View.GONE);
                // From zero onward the countdown is replaced by a grey overtime message and the
                // GIF stays hidden.
                if (answerTimeLeft <= 0) {
                    time.setTextColor(ContextCompat.getColor(SubjectiveTestActivity.this, R.color.dn_graybb_60));
                    timeLayout.setBackgroundColor(ContextCompat.getColor(SubjectiveTestActivity.this, R.color.dn_grayed_d2e));
                    time.setText("已超过本题预估答题时间");
                } else {
                    if (answerTimeLeft <= 59) {
                        time.setTextColor(ContextCompat.getColor(SubjectiveTestActivity.this, R.color.dn_red3c_red2d));
                        timeLayout.setBackgroundColor(ContextCompat.getColor(SubjectiveTestActivity.this, R.color.dn_rede6_red2e));
                        if (answerTimeLeft <= 3) {
                            timeOutIv.setVisibility(View.VISIBLE);
                            Glide.with(SubjectiveTestActivity.this).asGif().load(R.mipmap.gif_time_out).into(timeOutIv);
                        }
                    } else {
                        time.setTextColor(ContextCompat.getColor(SubjectiveTestActivity.this, R.color.dn_bluef6_bluec9));
                        timeLayout.setBackgroundColor(ContextCompat.getColor(SubjectiveTestActivity.this, R.color.dn_bluebf5_d2e));
                    }
                    time.setText(String.format("答题时间剩余 %s", DateUtil.formatMinutesAndSeconds(answerTimeLeft * 1000)));
                }
            } else {
                // The reading count is drawn before it is decremented, so a 300-second reading
                // time first shows 05:00.
                if (topicTimeLeft <= 59) {
                    time.setTextColor(ContextCompat.getColor(SubjectiveTestActivity.this, R.color.dn_red3c_red2d));
                    timeLayout.setBackgroundColor(ContextCompat.getColor(SubjectiveTestActivity.this, R.color.dn_rede6_red2e));
                    if (topicTimeLeft <= 3) {
                        timeOutIv.setVisibility(View.VISIBLE);
                        Glide.with(SubjectiveTestActivity.this).asGif().load(R.mipmap.gif_time_out).into(timeOutIv);
                    }
                } else {
                    timeOutIv.setVisibility(View.GONE);
                    time.setTextColor(ContextCompat.getColor(SubjectiveTestActivity.this, R.color.dn_bluef6_bluec9));
                    timeLayout.setBackgroundColor(ContextCompat.getColor(SubjectiveTestActivity.this, R.color.dn_bluebf5_d2e));
                }
                time.setText(String.format("读题时间剩余 %s", DateUtil.formatMinutesAndSeconds(topicTimeLeft * 1000)));
            }
            // Guarded so that topicTimeLeft stops at 0; the next tick then takes the answer
            // branch.
            if (topicTimeLeft > 0) {
                topicTimeLeft--;
            }
        }
    };
    /**
     * Counts screen time once per second and always reposts itself; only finish removes it. It is
     * posted in onCreate before the cache is restored, but it first runs after onCreate returns,
     * so it counts on from the restored value.
     */
    Runnable inActivityTimeRunnable = new Runnable() {
        @Override
        public void run() {
            inActivityTime++;
            handler.postDelayed(inActivityTimeRunnable, 1 * 1000);
            // In mock mode the title's right text shows the shared mock countdown; the value is in
            // seconds and is converted to milliseconds for the formatter.
            if (type == typeMock) {
                titleView.rightText1.setText(DateUtil.formatMinutesAndSeconds(MockTimeService.mockTimeLeft * 1000L));
            }
        }
    };

    /**
     * Registered in onCreate through LocalBroadcastManager. It reacts only in mock mode and only
     * when the paperId extra (default 0) equals this category's id. It saves before finishing, so
     * the answers stay stored for a later launch.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_MOCK_TIME_END.equals(intent.getAction())) {
                if (type == typeMock && intent.getIntExtra("paperId", 0) == category.getId()) {
                    if (!isFinishing() && !isDestroyed()) {
                        ToastUtils.showShort("考试时间已到");
                        saveRecord();
                        finish();
                    }
                }
            }
        }
    };

    /**
     * Null for a normal submit, and the title submit action clears it. After a 70113 response it
     * holds the server's data object; postAnswer then adds force=1 and sends that object instead
     * of a newly built entity.
     */
    JSONObject postSubAnswerJson = null;
    /**
     * Blocks a second postAnswer while one request is outstanding; both callbacks clear it.
     */
    boolean isPosting = false; //答案是否正在提交中

    /**
     * Dispatches on the clicked view's id. Save closes the editor and stores the trimmed text for
     * the question on the current page, or drops that question's entry when the text is empty.
     * Edit reopens the editor with the stored text. Expand hands the text to the full-screen
     * editor.
     */
    public void onSubTestClick(View view) {
        LogSaveManager.getInstance().record(4, "/SubjectiveTestActivity", "method:onSubTestClick");
        MonitorTime.start();
        switch (view.getId()) {
            case R.id.save_answer:
                // Emoji are checked on the trimmed text before any layout change, so a rejected
                // save leaves the editor open with its text.
                if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("内容不能包含表情字符", 0);
                    MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTestActivity", "method:onSubTestClick");
                    return;
                }
                editAnswer.setVisibility(View.VISIBLE);
                answerLayout.setVisibility(View.GONE);
                bottomSheet.setVisibility(View.VISIBLE);
                // While the bottom sheet is visible, the content is padded by extPadding so the
                // sheet does not cover its end; the edit branch sets the padding to 0 because it
                // hides the sheet.
                contentScroll.setPadding(0, 0, 0, bottomSheetBehavior.extPadding);
                SubjectiveCache.AnswerBean answerBean = new SubjectiveCache.AnswerBean();
                // The key is the id of the question on the pager's current page, so the editor
                // always writes to whichever question is showing.
                answerBean.setqId(subjective.getQuestions().get(pager.getCurrentItem()).getQid());
                // Text that is empty after trimming removes the entry, so refreshAnswerState and
                // the submit check both treat the question as unanswered.
                if (!TextUtils.isEmpty(editContent.getText().toString().trim())) {
                    answerBean.setAnswer(editContent.getText().toString().trim());
                    drawCache.getAnswerBeanMap().put(subjective.getQuestions().get(pager.getCurrentItem()).getQid(), answerBean);
                } else {
                    drawCache.getAnswerBeanMap().remove(subjective.getQuestions().get(pager.getCurrentItem()).getQid());
                }
                refreshAnswerState();
                DeviceUtil.hideSoftKeyboard(this, editContent);
                // saveRecord stores the whole cache together with the current timers, so each
                // answer save also records the remaining times.
                saveRecord();
                break;
            case R.id.edit_answer:
                editAnswer.setVisibility(View.GONE);
                answerLayout.setVisibility(View.VISIBLE);
                contentScroll.setPadding(0, 0, 0, 0);
                bottomSheet.setVisibility(View.GONE);
                // Reuses the answerBean variable declared in the save case, since both cases share
                // the switch's scope.
                answerBean = drawCache.getAnswerBeanMap().get(subjective.getQuestions().get(pager.getCurrentItem()).getQid());
                if (answerBean != null) {
                    editContent.setText(answerBean.getAnswer());
                } else {
                    // Clears the editor when the current question has no stored answer, so text
                    // from another page does not carry over.
                    editContent.setText(null);
                }
                DeviceUtil.showSoftKeyboard(this);
                editContent.requestFocus();
                break;
            case R.id.expand:
                // The question is passed as fastjson text along with the untrimmed editor text;
                // the edited result comes back through onActivityResult.
                SubjectiveAnswerActivity.startInstanceActivity(this, JSON.toJSONString(subjective.getQuestions().get(pager.getCurrentItem())), editContent.getText().toString(),
                        inputMode == inputModeKeyBoard);

                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTestActivity", "method:onSubTestClick");
    }

    /**
     * Creates one fragment per question by index and lets setupWithViewPager create the tabs. Each
     * tab then gets a numbered custom view about a 5.5th of the screen wide; on a 1080 px screen
     * that is 196 px. The first tab is styled as selected because the pager starts on page 0.
     */
    private void generateTab() {
        LogSaveManager.getInstance().record(4, "/SubjectiveTestActivity", "method:generateTab");
        MonitorTime.start();
        // Rebuilt here; refreshAnswerState indexes check and fragmentList by question position, so
        // this must run first.
        check = new ArrayList<>();
        fragmentList = new ArrayList<>();
        for (int i = 0; i < subjective.getQuestions().size(); i++) {
            fragmentList.add(SubjectiveQuestionContentFragment.getInstance(i));
        }
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);

        pager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(pager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_fast_sub_tab, tabLayout, false);
                TextView textView = view.findViewById(R.id.num);
                View bg = view.findViewById(R.id.bg);
                View check2 = view.findViewById(R.id.check);
                check.add(check2);
                textView.setText(String.format("%s", i + 1));
                view.setLayoutParams(new ViewGroup.LayoutParams((int) (DeviceUtil.getScreenWidth(this) / 5.5), ViewGroup.LayoutParams.MATCH_PARENT));
                if (i == 0) {
                    textView.setTextColor(getResources().getColor(R.color.dn_white_bluec9));
                    bg.setVisibility(View.VISIBLE);
                } else {
                    textView.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
                    bg.setVisibility(View.GONE);
                }
                tab.setCustomView(view);
            }
        }

        // Selecting a tab moves the pager and calls refreshAnswerState, so the button reads "编辑答案"
        // only when the new page has a saved answer. Unselecting restores the plain style.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();
                if (view != null) {
                    TextView textView = view.findViewById(R.id.num);
                    View bg = view.findViewById(R.id.bg);
                    textView.setTextColor(getResources().getColor(R.color.dn_white_bluec9));
                    bg.setVisibility(View.VISIBLE);
                }
                refreshAnswerState();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                View view = tab.getCustomView();
                if (view != null) {
                    TextView textView = view.findViewById(R.id.num);
                    View bg = view.findViewById(R.id.bg);
                    textView.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
                    bg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTestActivity", "method:generateTab");
    }

    /**
     * Non-null only while polling. A revising dialog's finish listener creates it, and it is set
     * back to null when the last polled exam finishes grading or the screen finishes.
     */
    Handler timerHandler;
    /**
     * Each entry is a one-key map from an exam id, as a decimal string, to 0; getSubExamStatus
     * polls every key in the list.
     */
    List<Map<String, Integer>> examDataList = new ArrayList<>();
    int timerCount = 0;
    /**
     * Reposts itself every second while timerHandler is non-null and polls on every fifth tick.
     * With a fresh count, runs at 0, 1, 2, 3 and 4 s give a poll at about 4 s, then every 5 s.
     * timerCount is never reset, so a restarted chain keeps the old phase.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (timerHandler != null) {
                timerHandler.postDelayed(timerRunnable, 1000);
                timerCount++;
                if (timerCount % 5 == 0) {
                    getSubExamStatus();
                    MyLog.e("Lingo", "轮询计时.... " + timerCount);
                }
            }
        }
    };

    /**
     * Cancels any earlier status call and returns when nothing is waiting. Otherwise it posts
     * {examIdList, ruserId}. The response data maps exam ids to status objects; each exam with
     * status 2 is removed, the dialog is closed and its graded exam is opened, and the timer stops
     * once the list is empty.
     */
    private void getSubExamStatus() {
        LogSaveManager.getInstance().record(4, "/SubjectiveTestActivity", "method:getSubExamStatus");
        MonitorTime.start();
        if (getSubExamStatus != null) {
            // The cancel happens even when the list is empty; the cancelled call's onFailure sees
            // isCanceled and returns without a toast.
            getSubExamStatus.cancel();
        }
        if (examDataList == null || examDataList.size() == 0) {
            MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTestActivity", "method:getSubExamStatus");
            return;
        }
        List<Integer> examIdList = new ArrayList<>();
        for (Map<String, Integer> map : examDataList) {
            for (String key : map.keySet()) {
                // Keys were written as int + "", so parseInt turns each one back into the original
                // id; a map with several keys would add all of them.
                examIdList.add(Integer.parseInt(key));
            }
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("examIdList", examIdList);
        jsonObject.put("ruserId", UserRouterService.getUserId());

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        getSubExamStatus = RestClient.getNewStudyApi().getSubExamStatus(body);
        getSubExamStatus.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            // Parsing into a Map leaves each value as a generic JSON object, so
                            // each value is serialised again and parsed into ExamData.
                            Map<String, Object> map = JSONObject.parseObject(result.getData(), Map.class);
                            if (map != null) {
                                for (String key : map.keySet()) {
                                    ExamData examData = JSONObject.parseObject(JSONObject.toJSONString(map.get(key)), ExamData.class);
                                    if (examData != null) {
                                        // Removals go to a copy while examDataList is iterated,
                                        // which avoids a ConcurrentModificationException; the copy
                                        // is written back after the loop.
                                        List<Map<String, Integer>> newList = new ArrayList<>();
                                        newList.addAll(examDataList);
                                        for (Map<String, Integer> map1 : examDataList) {
                                            // Entries match only when the response key is the same
                                            // decimal string that was stored, for example "1234"
                                            // for exam 1234.
                                            if (map1 != null && map1.get(key) != null) {
                                                Integer flag = map1.get(key);
                                                //批改完成
                                                if (examData.getExamStatus() == 2) {
                                                    newList.remove(map1);
                                                    //在此处处理轮询结束后的逻辑
                                                    if (revisingDialog != null && revisingDialog.isShowing()) {
                                                        revisingDialog.dismiss();
                                                    }
                                                    autoCreateNet.getSubByExamId(SubjectiveTestActivity.this, examData.getExamId(), false, true);
                                                    // If this was the only exam, the timer is stopped
                                                    // and the handler is dropped, so a later revising
                                                    // response creates a new one.
                                                    if (examDataList.size() == 1 && timerHandler != null) {
                                                        timerHandler.removeCallbacks(timerRunnable);
                                                        timerHandler = null;
                                                    }
                                                }
                                            }
                                        }
                                        examDataList.clear();
                                        examDataList.addAll(newList);
                                        // Covers lists that held several exams: once the last one
                                        // is removed, the chain stops but the handler object is
                                        // kept.
                                        if (examDataList.size() == 0 && timerHandler != null) {
                                            timerHandler.removeCallbacks(timerRunnable);
                                        }
                                    }
                                }
                            }

                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d("FastSubTopicListActivity", "getSubExamStatus result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubExamStatus", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                // Calls cancelled by the next poll or by the empty-list return end here without a
                // network toast.
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTestActivity", "method:getSubExamStatus");
    }

    /**
     * Builds a submission from the user id, item id, style and random number; it adds course and
     * card ids only in premium-card mode, the screen time twice, one answer per question in
     * question order, and isTopicPerDay when it is set. When postSubAnswerJson holds server data,
     * that object is sent with force=1 instead. Premium-card mode posts to its own endpoint.
     */
    private void postAnswer() {
        LogSaveManager.getInstance().record(4, "/SubjectiveTestActivity", "method:postAnswer");
        MonitorTime.start();
        // A repeated tap while a request is outstanding is ignored. Both callbacks clear the flag
        // before any dialog button can call this again, which is what lets the forced resubmit go
        // through.
        if (isPosting) {
            MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTestActivity", "method:postAnswer");
            return;
        }
        isPosting = true;

        // The local PostSubjectiveAnswer declared below shadows this field, which is why the
        // Retrofit call is written as this.postSubjectiveAnswer from there on.
        if (postSubjectiveAnswer != null) {
            postSubjectiveAnswer.cancel();
        }

        if (revisingDialog == null) {
            revisingDialog = new RevisingDialog(this);
        }
        revisingDialog.show();

        PostSubjectiveAnswer postSubjectiveAnswer = new PostSubjectiveAnswer();
        postSubjectiveAnswer.setRuserId(UserRouterService.getUserId());
        postSubjectiveAnswer.setStopicId(subjective.getId());
        postSubjectiveAnswer.setStyle(subjective.getStyle());
        postSubjectiveAnswer.setRandomNumber(randomNumber);
        if (type == typeSpCard) {
            postSubjectiveAnswer.setCardId(card.getId());
            postSubjectiveAnswer.setCourseId(course.getId());
        }
        postSubjectiveAnswer.setCostTime(inActivityTime);
        postSubjectiveAnswer.setSuCostTime(inActivityTime);

        List<PostSubjectiveAnswer.AnswersBean> answerList = new ArrayList<>();
        for (Subjective.QuestionsBean questionsBean : subjective.getQuestions()) {
            // The title submit calls this only after checking that the answer map has no empty
            // answers and at least as many entries as there are questions.
            SubjectiveCache.AnswerBean answerBean = drawCache.getAnswerBeanMap().get(questionsBean.getQid());
            PostSubjectiveAnswer.AnswersBean answersBean = new PostSubjectiveAnswer.AnswersBean();
            answersBean.setSquestionId(questionsBean.getQid());
            answersBean.setAnswer(answerBean.getAnswer());
            answerList.add(answersBean);
        }
        postSubjectiveAnswer.setAnswers(answerList);
        if (isTopicPerDay != -1) {
            postSubjectiveAnswer.setIsTopicPerDay(isTopicPerDay);
        }
        String json;
        // The forced path keeps the server's own fields and only adds force and, when set,
        // isTopicPerDay.
        if (this.postSubAnswerJson != null) {
            // 保留原有参数
            this.postSubAnswerJson.put("force", 1);
            if (isTopicPerDay != -1) {
                this.postSubAnswerJson.put("isTopicPerDay", isTopicPerDay);
            }
            json = JSON.toJSONString(this.postSubAnswerJson);
        } else {
            // 通过实体类提交
            json = JSON.toJSONString(postSubjectiveAnswer);

        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        if (type == typeSpCard) {
            this.postSubjectiveAnswer = RestClient.getNewStudyApi().postSubjectiveAnswerForSp(body);
        } else {
            this.postSubjectiveAnswer = RestClient.getNewStudyApi().postSubjectiveAnswer(body);
        }

        this.postSubjectiveAnswer.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The loading state and the re-entry flag are cleared first, so every branch
                // below, and any dialog button it shows, may start a new submit.
                removeLoading();
                isPosting = false;
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // Success: return the item id, clear the in-memory answers and mark the
                        // item as posted, so back navigation deletes the local record instead of
                        // asking.
                        if (result.getCode() == 0) {
                            resultData.putExtra("subjectiveId", subjective.getId());
                            setResult(RESULT_OK, resultData);
                            if (drawCache != null) {
                                drawCache.getAnswerBeanMap().clear();
                            }
                            isPost = true;

                            // Premium-card mode opens the graded exam straight from the examId in
                            // the response data.
                            if (type == typeSpCard) {
                                JSONObject jsonObject = JSON.parseObject(result.getData());
                                if (jsonObject != null) {
                                    int examId = jsonObject.getIntValue("examId");
                                    resultData.putExtra("examId", examId);

                                    autoCreateNet.getSubByExamId(SubjectiveTestActivity.this, examId, false, true);
                                }
                            } else {
                                // examId stays 0 when the data has no object. When needContinue is
                                // 1, the dialog switches to its revising state: its click returns
                                // to the caller and its finish starts polling this exam. Any other
                                // value closes the dialog and opens the exam at once.
                                int examId = 0;
                                JSONObject jsonObject = JSON.parseObject(result.getData());
                                if (jsonObject != null) {
                                    examId = jsonObject.getIntValue("examId");
                                    resultData.putExtra("examId", examId);
                                }
                                SubRevisingData revisingData = JSONObject.parseObject(result.getData(), SubRevisingData.class);
                                if (revisingData != null) {
                                    // 批改判断
                                    if (revisingData.getNeedContinue() == 1) {
                                        revisingDialog.setRevising(revisingData);
                                        int finalExamId = examId;
                                        revisingDialog.setClick(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                resultData.putExtra("subjectiveId", subjective.getId());
                                                setResult(RESULT_OK, resultData);
                                                if (drawCache != null) {
                                                    drawCache.getAnswerBeanMap().clear();
                                                }
                                                isPost = true;
                                                resultData.putExtra("examId", finalExamId);
                                                DBManager.getInstance().deleteSubjectiveAnswerBySubjectiveId(SubjectiveTestActivity.this, categoryType, category.getId(), subjective.getId());
                                                // isPost is already true, so in practice modes
                                                // onBackPressed deletes the local record and
                                                // finishes without asking.
                                                onBackPressed();
                                            }
                                        });
                                        revisingDialog.setOnFinishListener(new RevisingDialog.OnFinishListener() {
                                            @Override
                                            public void onFinish() {
                                                // Any existing chain is removed before the new post,
                                                // so only one timerRunnable sequence runs even when
                                                // a second exam joins the polling.
                                                if (timerHandler == null) {
                                                    timerHandler = new Handler();
                                                } else {
                                                    timerHandler.removeCallbacks(timerRunnable);
                                                }
                                                // Stored as a string key, for example 1234 becomes
                                                // "1234", which getSubExamStatus parses back.
                                                Map<String, Integer> map = new HashMap<>();
                                                map.put(finalExamId + "", 0);
                                                examDataList.add(map);
                                                // Polls once at once, then the timer takes over with
                                                // its every-fifth-tick schedule.
                                                getSubExamStatus();
                                                timerHandler.post(timerRunnable);
                                            }
                                        });
                                        revisingDialog.show();
                                    } else {
                                        if (revisingDialog != null && revisingDialog.isShowing()) {
                                            revisingDialog.dismiss();
                                        }
                                        autoCreateNet.getSubByExamId(SubjectiveTestActivity.this, examId, false, true);
                                    }
                                }
                            }

                            // Runs for every success path, before any dialog callback, so the
                            // stored draft is removed even if the user never taps the dialog.
                            DBManager.getInstance().deleteSubjectiveAnswerBySubjectiveId(SubjectiveTestActivity.this, categoryType, category.getId(), subjective.getId());

                        } else if (result.getCode() == 70094) {
                            resultData.putExtra("subjectiveId", subjective.getId());
                            setResult(RESULT_OK, resultData);
                            if (drawCache != null) {
                                drawCache.getAnswerBeanMap().clear();
                            }
                            isPost = true;
                            if (!isDestroyed() && !isFinishing()) {
                                SubRevisingData revisingData = JSONObject.parseObject(result.getData(), SubRevisingData.class);
                                if (revisingDialog != null && revisingData != null) {
                                    revisingDialog.setRevising(revisingData);
                                    // 批改中跳转逻辑
                                    revisingDialog.setClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            resultData.putExtra("subjectiveId", subjective.getId());
                                            setResult(RESULT_OK, resultData);
                                            if (drawCache != null) {
                                                drawCache.getAnswerBeanMap().clear();
                                            }
                                            isPost = true;
                                            if (revisingData != null) {
                                                resultData.putExtra("examId", revisingData.getExamId());
                                            }
                                            //直接删除本地答案
                                            DBManager.getInstance().deleteSubjectiveAnswerBySubjectiveId(SubjectiveTestActivity.this, categoryType, category.getId(), subjective.getId());
                                            onBackPressed();
                                        }
                                    });
                                    revisingDialog.setOnFinishListener(new RevisingDialog.OnFinishListener() {
                                        @Override
                                        public void onFinish() {
                                            //继续轮询判断是否批改完成
                                            if (timerHandler == null) {
                                                timerHandler = new Handler();
                                            } else {
                                                timerHandler.removeCallbacks(timerRunnable);
                                            }
                                            Map<String, Integer> map = new HashMap<>();
                                            map.put(revisingData.getExamId() + "", 0);
                                            examDataList.add(map);
                                            getSubExamStatus();
                                            timerHandler.post(timerRunnable);
                                        }
                                    });
                                }
                            }
                            //已提交，清除本地答案
                            DBManager.getInstance().deleteSubjectiveAnswerBySubjectiveId(SubjectiveTestActivity.this, categoryType, category.getId(), subjective.getId());
                        } else if (result.getCode() == 70113) {
                            if (!isDestroyed() && !isFinishing()) {
                                resultData.putExtra("subjectiveId", subjective.getId());
                                setResult(RESULT_OK, resultData);
                                NormalDialog normalDialog = new NormalDialog.Builder(SubjectiveTestActivity.this)
                                        .setTitle("提示")
                                        .setContent(result.getMsg())
                                        .setOkText("提交批改")
                                        .setCancelText("仅查看答案")
                                        .setOkClick(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // 带 force 参数重新提交一次
                                                postSubAnswerJson = JSONObject.parseObject(result.getData());
                                                postAnswer();
                                                //发起提交后再删除本地记录
                                                DBManager.getInstance().deleteSubjectiveAnswerBySubjectiveId(SubjectiveTestActivity.this, categoryType, category.getId(), subjective.getId());
                                            }
                                        })
                                        .setCancelClick(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // An exam id of -1 skips opening the exam and keeps
                                                // the local record; any other id opens the exam and
                                                // deletes the record.
                                                PostSubAnswer postSubAnswer = new Gson().fromJson(result.getData(), PostSubAnswer.class);
                                                int examId = postSubAnswer.getSaveResult().getExamId();
                                                if (examId != -1) {
                                                    resultData.putExtra("examId", examId);
                                                    autoCreateNet.getSubByExamId(SubjectiveTestActivity.this, examId, false, true);
                                                    DBManager.getInstance().deleteSubjectiveAnswerBySubjectiveId(SubjectiveTestActivity.this, categoryType, category.getId(), subjective.getId());
                                                }

                                            }
                                        }).build();
                                normalDialog.setCancelable(false);
                                normalDialog.setCanceledOnTouchOutside(false);
                                normalDialog.show();
                            }
                        } else if (result.getCode() == 70114) {
                            if (!isDestroyed() && !isFinishing()) {
                                PostSubAnswer postSubAnswer = new Gson().fromJson(result.getData(), PostSubAnswer.class);
                                int examId = postSubAnswer.getSaveResult().getExamId();

                                resultData.putExtra("subjectiveId", subjective.getId());
                                setResult(RESULT_OK, resultData);

                                if (!SharedPreferencesUtil.getIsFirst(SubjectiveTestActivity.this, "NoReviseTimes")) {
                                    if (examId != -1) {
                                        resultData.putExtra("examId", examId);
                                        autoCreateNet.getSubByExamId(SubjectiveTestActivity.this, examId, false, true);
                                        DBManager.getInstance().deleteSubjectiveAnswerBySubjectiveId(SubjectiveTestActivity.this, categoryType, category.getId(), subjective.getId());
                                    }
                                } else {
                                    NormalDialog normalDialog = new NormalDialog.Builder(SubjectiveTestActivity.this)
                                            .setTitle("提示")
                                            .setContent(result.getMsg())
                                            .setCancelText("查看参考答案")
                                            .setCancelClick(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (examId != -1) {
                                                        resultData.putExtra("examId", examId);
                                                        autoCreateNet.getSubByExamId(SubjectiveTestActivity.this, examId, false, true);
                                                        DBManager.getInstance().deleteSubjectiveAnswerBySubjectiveId(SubjectiveTestActivity.this, categoryType, category.getId(), subjective.getId());
                                                    }
                                                    SharedPreferencesUtil.saveIsFirst(SubjectiveTestActivity.this, false, "NoReviseTimes");
                                                }
                                            }).build();
                                    normalDialog.setCancelable(false);
                                    normalDialog.setCanceledOnTouchOutside(false);
                                    normalDialog.show();
                                }
                            }
                        } else {
                            if (revisingDialog != null && revisingDialog.isShowing()) {
                                revisingDialog.dismiss();
                            }
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    if (revisingDialog != null && revisingDialog.isShowing()) {
                        revisingDialog.dismiss();
                    }
                    ResponseDeal.dealHttpResponse("postAnswer", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                if (revisingDialog != null && revisingDialog.isShowing()) {
                    revisingDialog.dismiss();
                }
                removeLoading();
                isPosting = false;
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTestActivity", "method:postAnswer");
    }

    /**
     * For each question it shows the tab tick when the stored answer is non-empty and tells the
     * fragment to refresh. The bottom button reads "编辑答案" only when the current page's question is
     * answered, and "立即作答" otherwise.
     */
    private void refreshAnswerState() {
        LogSaveManager.getInstance().record(4, "/SubjectiveTestActivity", "method:refreshAnswerState");
        MonitorTime.start();
        editAnswer.setText("立即作答");
        for (int i = 0; i < subjective.getQuestions().size(); i++) {
            SubjectiveCache.AnswerBean answerBean = this.drawCache.getAnswerBeanMap().get(this.subjective.getQuestions().get(i).getQid());
            if (answerBean != null && !TextUtils.isEmpty(answerBean.getAnswer())) {
                this.check.get(i).setVisibility(View.VISIBLE);
            } else {
                this.check.get(i).setVisibility(View.GONE);
            }
            if (this.pager.getCurrentItem() == i) {
                if (answerBean != null && !TextUtils.isEmpty(answerBean.getAnswer())) {
                    this.editAnswer.setText("编辑答案");
                }
            }
            ((SubjectiveQuestionContentFragment) this.fragmentList.get(i)).refreshAnswer();
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTestActivity", "method:refreshAnswerState");
    }

    /**
     * Turns underlineMark into half-open [start, end) runs. For example, slots 0 0 1 1 0 1 give
     * [2,4) and [5,6). Each run gets a green background and a click span that zeroes the run and
     * rebuilds. The movement method is set so that taps reach the ClickableSpan.
     */
    private void refreshContentMark() {
        LogSaveManager.getInstance().record(4, "/SubjectiveTestActivity", "method:refreshContentMark");
        MonitorTime.start();
        content.setMovementMethod(RTEditorMovementMethod.getInstance());
        List<int[]> mark = new ArrayList<>();
        // outside is true while scanning unmarked slots. Entering a run records its start with a
        // placeholder end that is filled when the run closes.
        boolean outside = true;
        for (int i = 0; i < underlineMark.length; i++) {

            if (outside && underlineMark[i] == 1) {
                outside = false;
                mark.add(new int[]{i, 0});
            } else if (!outside && underlineMark[i] == 0) {
                outside = true;
                mark.get(mark.size() - 1)[1] = i;
            }

            // A run that reaches the last slot is closed at the array length. In the example
            // above, i=5 opens [5,?) and this sets the end to 6.
            if (!outside && i == (underlineMark.length - 1)) {
                outside = true;
                mark.get(mark.size() - 1)[1] = i + 1;
            }
        }

        // The text is rebuilt from the content, in the same form it is shown, on every call. Old
        // spans are not removed one by one; they are replaced with the whole text.
        SpannableString spannableString = new SpannableString(content.getText().toString().equals(subjective.getContent()) ? subjective.getContent() : Html.fromHtml(subjective.getContent()));

        // The background colour is chosen again on every rebuild, so a night-mode change shows up
        // the next time a mark is added or cleared.
        for (int i = 0; i < mark.size(); i++) {
            if (SharedPreferencesUtil.isNightMode(this)) {
                spannableString.setSpan(new BackgroundColorSpan(ContextCompat.getColor(this, R.color.bg_green_night)), mark.get(i)[0], mark.get(i)[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new BackgroundColorSpan(ContextCompat.getColor(this, R.color.bg_green)), mark.get(i)[0], mark.get(i)[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Each span keeps the local mark list of this call, so a click clears exactly the run
            // it covered when the text was built.
            int finalI = i;
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    MyLog.d("zch", "点击" + mark.get(finalI)[0] + "  " + mark.get(finalI)[1]);
                    for (int j = 0; j < underlineMark.length; j++) {
                        if (j >= mark.get(finalI)[0] && j < mark.get(finalI)[1]) {
                            underlineMark[j] = 0;
                        }
                    }
                    // Rebuilding from the updated slots removes the cleared run's spans and keeps
                    // the other runs.
                    refreshContentMark();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // ClickableSpan underlines and recolours by default; turning the underline off
                    // leaves the background as the only mark.
                    ds.setUnderlineText(false);
                }
            }, mark.get(i)[0], mark.get(i)[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        content.setText(spannableString);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTestActivity", "method:refreshContentMark");
    }


    /**
     * Copies the remaining reading and answer seconds and the screen time into the cache, then
     * stores the whole cache as fastjson text under this screen's three-part key. Without a cache
     * nothing is written.
     */
    private void saveRecord() {
        LogSaveManager.getInstance().record(4, "/SubjectiveTestActivity", "method:saveRecord");
        MonitorTime.start();
        if (drawCache != null) {
            drawCache.setTopicTime(topicTimeLeft);
            drawCache.setAnswerTime(answerTimeLeft);
            drawCache.setInActivityTime(inActivityTime);
            DBManager.getInstance().saveSubjectiveAnswer(this, categoryType, category.getId(), subjective.getId(), JSON.toJSONString(drawCache));
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTestActivity", "method:saveRecord");
    }

    /**
     * The item and category travel as Gson strings and are parsed back in onCreate; type is one of
     * the mode constants, and the result comes back under codeAnswer.
     */
    public static void startInstanceActivity(Activity activity, Subjective subjective, Category category, int type) {
        LogSaveManager.getInstance().record(4, "/SubjectiveTestActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(activity, SubjectiveTestActivity.class);
        intent.putExtra("subjective", GsonUtils.toJson(subjective));
        intent.putExtra("category", GsonUtils.toJson(category));
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, codeAnswer);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTestActivity", "method:startInstanceActivity");
    }

    /**
     * 精品课试题
     */
    public static void startInstanceActivity(Activity activity, Subjective subjective, Category category, Course course, Card card) {
        LogSaveManager.getInstance().record(4, "/SubjectiveTestActivity", "method:startInstanceActivity");
        MonitorTime.start();
        // Course and card travel as Serializable extras, and onCreate reads them only when the
        // type is typeSpCard, which this overload always sets.
        Intent intent = new Intent(activity, SubjectiveTestActivity.class);
        intent.putExtra("subjective", GsonUtils.toJson(subjective));
        intent.putExtra("category", GsonUtils.toJson(category));
        intent.putExtra("course", course);
        intent.putExtra("card", card);
        intent.putExtra("type", typeSpCard);
        activity.startActivityForResult(intent, codeAnswer);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTestActivity", "method:startInstanceActivity");
    }

    /**
     * Stops the countdown, the screen-time counter and any polling before super.finish, so no tick
     * runs on a finishing screen. The screen time in seconds is added to the result last, so it
     * reaches the caller along with any earlier extras.
     */
    @Override
    public void finish() {
        LogSaveManager.getInstance().record(4, "/SubjectiveTestActivity", "method:finish");
        MonitorTime.start();
        if (handler != null) {
            handler.removeCallbacks(this.timeRunnable);
            handler.removeCallbacks(this.inActivityTimeRunnable);
            handler.removeCallbacksAndMessages(null);
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
            timerHandler = null;
        }
        // onCreate 提前结束时 resultData 尚未创建
        if (resultData != null) {
            resultData.putExtra("time", inActivityTime);
            setResult(RESULT_OK, resultData);
        }
        super.finish();
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTestActivity", "method:finish");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/SubjectiveTestActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the full-screen editor's OK result. The returned text replaces the editor's
        // text, and an isSave flag runs the same save click as the button, so both paths store
        // answers the same way.
        if ((resultCode == RESULT_OK) && (requestCode == SubjectiveAnswerActivity.answerCode)) {
            String answerString = data.getStringExtra("answerString");
            data.getIntExtra("qid", 0);
            data.getIntExtra("inputMode", 0);
            boolean isSave = data.getBooleanExtra("isSave", false);
            editContent.setText(answerString);
            if (isSave) {
                saveAnswer.callOnClick();
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTestActivity", "method:onActivityResult");
    }

    /**
     * With the editor open, back acts as save and stays on the screen. Otherwise, practice modes
     * finish at once when the item is posted or nothing is answered, and ask to keep or discard
     * when there are answers. Card, small-course and mock modes store or delete without asking.
     * For any other type value, back does nothing once the editor is closed.
     */
    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4, "/SubjectiveTestActivity", "method:onBackPressed");
        MonitorTime.start();
        if (answerLayout.getVisibility() == View.VISIBLE) {
            saveAnswer.callOnClick();
        } else {
            // Saving keeps the record with its timers; declining zeroes the cached screen time and
            // deletes the record.
            String tips = "是否保存输入内容，\n不保存记录则本次不会记录做题时长";
            if (type == typePractice || type == typeSpCard) {
                if (isPost || drawCache == null || drawCache.getAnswerBeanMap() == null || drawCache.getAnswerBeanMap().size() <= 0) {
                    DBManager.getInstance().deleteSubjectiveAnswerBySubjectiveId(this, categoryType, category.getId(), subjective.getId());
                    finish();
                } else {
                    DialogUtil.showHint(SubjectiveTestActivity.this, true,
                            tips,
                            new BaseHintDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    saveRecord();
                                    finish();
                                }
                            },
                            new BaseHintDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    if (drawCache != null) {
                                        drawCache.setInActivityTime(0);
                                    }
                                    DBManager.getInstance().deleteSubjectiveAnswerBySubjectiveId(SubjectiveTestActivity.this, categoryType, category.getId(), subjective.getId());
                                    finish();
                                }
                            });
                }
            } else if (type == typeCardPractice || type == typeSmallCourse || type == typeMock) {
                // 离开时保存作答信息
                if (drawCache != null && drawCache.getAnswerBeanMap() != null && drawCache.getAnswerBeanMap().size() > 0) {
                    saveRecord();
                } else {
                    DBManager.getInstance().deleteSubjectiveAnswerBySubjectiveId(this, categoryType, category.getId(), subjective.getId());
                }
                finish();
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTestActivity", "method:onBackPressed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/SubjectiveTestActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Generated once per screen instance, so repeated submits from the same visit share the
        // value.
        randomNumber = String.valueOf(System.currentTimeMillis());
        setContentView(R.layout.activity_fast_sub_test);
        subjective = GsonUtils.fromJson(getIntent().getStringExtra("subjective"), Subjective.class);
        category = GsonUtils.fromJson(getIntent().getStringExtra("category"), Category.class);
        type = getIntent().getIntExtra("type", 0);
        // The remap happens before every other type check, so daily practice takes every practice
        // path and differs only by the isTopicPerDay field.
        if (type == typeDailyPractice) {
            isTopicPerDay = 1;
            type = typePractice;
        }
        // This early exit runs before resultData exists, which is why finish checks resultData for
        // null.
        if (subjective == null) {
            MyApplication.getMyApplication().toast("未找到题目，请稍候重试", 0);
            finish();
            MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTestActivity", "method:onCreate");
            return;
        }
        titleView = findViewById(R.id.title_view);
        content = findViewById(R.id.content);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);
        editAnswer = findViewById(R.id.edit_answer);
        bottomSheet = findViewById(R.id.bottom_sheet);
        answerLayout = findViewById(R.id.answer_layout);
        contentScroll = findViewById(R.id.content_scroll);
        contentLayout = findViewById(R.id.content_layout);
        editContent = findViewById(R.id.edit_content);
        expand = findViewById(R.id.expand);
        saveAnswer = findViewById(R.id.save_answer);
        time = findViewById(R.id.time);
        timeLayout = findViewById(R.id.time_layout);
        timeOutIv = findViewById(R.id.time_out_iv);
        topicType = findViewById(R.id.topic_type);
        score = findViewById(R.id.score);
        source = findViewById(R.id.source);
        source.setVisibility(View.GONE);
        searchLawTv = findViewById(R.id.search_law_tv);
        searchLawTv.setVisibility(AppRouterService.getCurAppType() == 1 ? View.VISIBLE : View.GONE);
        searchLawTv.setOnClickListener((v) -> {
            LogSaveManager.getInstance().record(4, "/SubjectiveTestActivity", "method:lambda$onCreate$0");
            MonitorTime.start();
            if (subjective == null) {
                MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTestActivity", "method:lambda$onCreate$0");
                return;
            }
            SubLawContentActivity.startInstanceActivity(this, subjective.getId());
            MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTestActivity", "method:lambda$onCreate$0");
        });
        topicNum = findViewById(R.id.topic_num);
        topicNum.setText("题号：" + subjective.getTopicNumber());
        resultData = new Intent();
        handler = new Handler(getMainLooper());
        if (type == typeSpCard) {
            course = (Course) getIntent().getSerializableExtra("course");
            card = (Card) getIntent().getSerializableExtra("card");
        }
        time.setTag(time.getTextSize());
        // Text with newlines has them replaced by <p> and is shown as HTML, and the rewritten
        // string is kept in subjective. refreshContentMark compares the shown text with this
        // string to choose between a plain rebuild and an HTML rebuild.
        if (!TextUtils.isEmpty(subjective.getContent()) && subjective.getContent().contains("\n")) {
            subjective.setContent(subjective.getContent().replace("\n", "<p>"));
            content.setText(Html.fromHtml(subjective.getContent()));
        } else {
            content.setText(subjective.getContent());
        }
        topicType.setText(subjective.getTypeName());
        // The score is the sum of each question's goal; for example, goals 10 and 15 show an
        // orange 25.
        int total = 0;
        if (subjective != null && subjective.getQuestions() != null) {
            for (Subjective.QuestionsBean questionsBean : subjective.getQuestions()) {
                total += questionsBean.getGoal();
            }
        }
        score.setText("分数：");
        SpannableString ss = new SpannableString(String.valueOf(total));
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange2e)), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        score.append(ss);

        titleView.setTitle("答题");
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        titleView.back.setImageResource(R.drawable.dn_back);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Practice modes get a submit action in the title. It refuses while the editor holds
        // unsaved text. It then requires every stored answer to be non-empty and at least one
        // entry per question; with 3 questions and 2 saved answers it shows the "请回答所有问题" toast.
        if (type == typePractice || type == typeSpCard) {
            categoryType = SubjectiveCache.typePractice;
            titleView.rightText1.setText("交卷");
            titleView.rightText1.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
            titleView.rightText1.setTextSize(13);
            titleView.rightText1.setVisibility(View.VISIBLE);
            titleView.rightText1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (answerLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(editContent.getText().toString())) {
                        MyApplication.getMyApplication().toast("请先保存答案", 0);
                        return;
                    }
                    if (drawCache != null && drawCache.getAnswerBeanMap().size() > 0) {
                        boolean b = true;
                        for (Integer key : drawCache.getAnswerBeanMap().keySet()) {
                            if (TextUtils.isEmpty(drawCache.getAnswerBeanMap().get(key).getAnswer())) {
                                b = false;
                            }
                        }
                        if (drawCache.getAnswerBeanMap().size() < subjective.getQuestions().size()) {
                            b = false;
                        }
                        if (b) {
                            postSubAnswerJson = null;
                            postAnswer();
                            return;
                        }
                    }

                    MyApplication.getMyApplication().toast("请回答所有问题", 0);
                }
            });
        } else if (type == typeSmallCourse) {
            // Small-course mode has no title action and no countdown; back is the only way to
            // store answers.
            categoryType = SubjectiveCache.typeSmallCourse;
        } else if (type == typeMock) {
            // The title text stays empty here; inActivityTimeRunnable fills it each second with
            // the remaining mock time.
            categoryType = SubjectiveCache.typeMock;
            titleView.rightText1.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
            titleView.rightText1.setTextSize(13);
            titleView.rightText1.setVisibility(View.VISIBLE);
        } else if (type == typeCardPractice) {
            // Card-practice "保存" goes through onBackPressed, which stores or deletes the record
            // and then finishes.
            categoryType = SubjectiveCache.typeCardPractice;
            titleView.rightText1.setText("保存");
            titleView.rightText1.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
            titleView.rightText1.setTextSize(13);
            titleView.rightText1.setVisibility(View.VISIBLE);
            titleView.rightText1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // Posted now but run only after onCreate returns, so the restored inActivityTime below is
        // already in place when counting starts.
        handler.post(inActivityTimeRunnable);
        pkHeight = DeviceUtil.dp2px(this, 71);

        // categoryType must be set above, because it is part of the lookup key. A new cache starts
        // the timers from the item's minutes, for example 3 minutes gives 180 seconds.
        drawCache = DBManager.getInstance().getSubjectiveAnswerBySubjectiveId(this, categoryType, category.getId(), subjective.getId());
        if (drawCache == null) {
            drawCache = new SubjectiveCache();
            topicTimeLeft = subjective.getReadTime() * 60;
            answerTimeLeft = subjective.getAnswerTime() * 60;
            inActivityTime = 0;
        } else {
            topicTimeLeft = drawCache.getTopicTime();
            answerTimeLeft = drawCache.getAnswerTime();
            inActivityTime = drawCache.getInActivityTime();
        }
        // The answer map is made non-null here, so later get, put and remove calls need no check.
        if (drawCache.getAnswerBeanMap() == null) {
            drawCache.setAnswerBeanMap(new HashMap<>());
        }

        // In these two modes the restored counts are replaced by the full times, so a relaunch
        // starts the countdown again. The tick starts only when either count is positive, and the
        // label shows only when there is reading time.
        if (type == typePractice || type == typeCardPractice) {
            topicTimeLeft = subjective.getReadTime() * 60;
            sourceTopicTime = subjective.getReadTime() * 60;
            answerTimeLeft = subjective.getAnswerTime() * 60;
            sourceAnswerTime = subjective.getAnswerTime() * 60;
            showDutiTime = topicTimeLeft > 0;
            showAnswerTime = answerTimeLeft > 0;
            if (topicTimeLeft > 0 || answerTimeLeft > 0) {
                handler.post(timeRunnable);
            }
            time.setVisibility(showDutiTime ? View.VISIBLE : View.GONE);
        } else {
            time.setVisibility(View.GONE);
        }
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // The behaviour's peek height can change while the sheet slides, so it is set back
                // to 71dp on each slide and the content padding is updated to match.
                if (bottomSheetBehavior.getPeekHeight() != pkHeight) {
                    bottomSheetBehavior.setPeekHeight(pkHeight);
                }
                contentScroll.setPadding(0, 0, 0, bottomSheetBehavior.extPadding);
            }
        });
        editContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputMode = inputModeKeyBoard;
                }
            }
        });
        // generateTab must run before refreshAnswerState, because the latter reads the check views
        // and fragments it creates.
        autoCreateNet = new AutoCreateNet(null);
        setStatusBar(getResources().getColor(R.color.dn_white_d1a));

        generateTab();
        refreshAnswerState();

        // Only the mock-end action is registered; onDestroy unregisters the receiver.
        IntentFilter filter = new IntentFilter(Constant.ACTION_MOCK_TIME_END);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        // Sized from the stem string after the newline rewrite. The selection listener sets the
        // slots in [start, end) to 1; for example, start 4 and end 7 mark slots 4, 5 and 6, and
        // then the spans are rebuilt.
        underlineMark = new int[subjective.getContent().length()];
        new SelectableTextHelper.Builder(content)
                .setSelectedColor(getResources().getColor(R.color.dn_sel_text_color))
                .setCursorHandleSizeInDp(20)
                .setCursorHandleColor(getResources().getColor(R.color.dn_sel_cursor_color))
                .build()
                .setSelectListener((selStr, start, end) -> {
                    LogSaveManager.getInstance().record(4, "/SubjectiveTestActivity", "method:lambda$onCreate$1");
                    MonitorTime.start();
                    for (int i = 0; i < underlineMark.length; i++) {
                        if (i >= start && i < end) {
                            underlineMark[i] = 1;
                        }
                    }
                    refreshContentMark();
                    MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTestActivity", "method:lambda$onCreate$1");
                });


        // The long-press guide shows on the first visit only; the flag is stored right after the
        // guide is shown.
        if (AppKv.getIsFirst("guide_long_click_light_text")) {
            showGuideView();
            AppKv.saveIsFirst("guide_long_click_light_text", false);
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTestActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/SubjectiveTestActivity", "method:onDestroy");
        MonitorTime.start();
        // Cancelling the submit makes its onFailure close the dialog and free the guard without a
        // toast.
        if (this.postSubjectiveAnswer != null) {
            this.postSubjectiveAnswer.cancel();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTestActivity", "method:onDestroy");
    }

    //显示长按文字新手引导
    public void showGuideView() {
        LogSaveManager.getInstance().record(4, "/SubjectiveTestActivity", "method:showGuideView");
        MonitorTime.start();
        // One guide layer darkens the screen and cuts out the target view with 5dp of padding and
        // square corners. The intro picture is placed from the bottom-right with fixed dp size and
        // offset. Tapping either the cut-out or the picture dismisses the guide.
        SmartGuide.newGuide(SubjectiveTestActivity.this)
                .initBaseColor(0xBB000000) //遮罩背景色
                .newLayer("guide_long_click_light")
                .buildViewRectClip(() -> {
                    LogSaveManager.getInstance().record(4, "/SubjectiveTestActivity", "method:lambda$showGuideView$2");
                    MonitorTime.start();
                    return ViewRectClip.newClipPos() //生成顶层引导控件
                            .setDstView(R.id.guide_content_target_view) //设置要引导的控件id
                            .setPadding(SmartUtils.dip2px(getApplicationContext(), 5)) //裁剪范围向外填充5dp
                            .clipRadius(SmartUtils.dip2px(getApplicationContext(), 0)); //设置裁剪圆角
                })
                .buildIntroPanel(() -> {
                    LogSaveManager.getInstance().record(4, "/SubjectiveTestActivity", "method:lambda$showGuideView$3");
                    MonitorTime.start();
                    return IntroPanel.newIntroPanel(getApplicationContext()) //实例化介绍面板Panel
                            .setIntroBmp(R.drawable.ic_guide_long_click_light) //设置介绍图片
                            .setAlign(SmartGuide.AlignX.ALIGN_RIGHT, SmartGuide.AlignY.ALIGN_BOTTOM) //设置引导图的定位方式
                            .setSize(SmartUtils.dip2px(getApplicationContext(), 190), SmartUtils.dip2px(getApplicationContext(), 120)) //设置引导图的大小(宽、高)
                            .setOffset(SmartUtils.dip2px(getApplicationContext(), -300), SmartUtils.dip2px(getApplicationContext(), -30)); //设置引导图的偏移
                })
                .setOnGuidClickListener(new SmartGuide.OnGuidClickListener() {
                    @Override
                    public void clipClicked(SmartGuide guide, GuidView guidView, String layerKey) {
                        guidView.dismiss();
                    }

                    @Override
                    public void introClicked(SmartGuide guide, GuidView guidView, String layerKey) {
                        guidView.dismiss();
                    }

                    @Override
                    public boolean emptyErrorClicked(SmartGuide guide) {
                        return true;
                    }
                }) //设置引导图的点击监听器
                .show();
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTestActivity", "method:showGuideView");
    }
}
