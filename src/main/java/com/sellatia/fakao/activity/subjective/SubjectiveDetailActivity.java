/*
 * Shows one subjective case question in a mode chosen by the "type" extra: timed answering, card
 * practice, special card practice, resolve view, or opened from a note or question. onCreate
 * parses the "data" JSON into subjectiveBean and builds three fragments from the same string. It
 * adds two of them to the content container with one hidden, and later show/hide transactions
 * switch between them. In answering modes, answers returned by SubjectiveAnswerActivity go into
 * drawCache's map keyed by question id, and postAnswer sends them. Two main-thread runnables count
 * seconds on screen and, for typeAnswer, the reading and answering countdowns, which saveRecord
 * copies into drawCache. In resolve mode a draggable menu opens note and question editors that
 * post to the study API, and finish() returns the seconds spent as the "time" extra.
 */
package com.sellatia.fakao.activity.subjective;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.ActivityCollector;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.HintDialog;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.PostSubjectiveAnswer;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.fragment.subjective.SubjectiveFragment;
import com.sellatia.fakao.fragment.subjective.SubjectiveQuestionFragment;
import com.sellatia.fakao.fragment.subjective.SubjectiveResolveFragment;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.MenuBtn;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 主观题详情
 */
@Deprecated
public class SubjectiveDetailActivity extends BaseActivity {

    String TAG = "SubjectiveDetailActivity";
    FrameLayout content;
    TextView submit;
    TextView time;
    FrameLayout dragParent;
    TextView btnContent;
    TextView btnQuestion;
    View bottomNav;
    TitleView titleView;

    /**
     * 倒计时相关
     */
    public static int sourceTopicTime;
    /**
     * True only in typeAnswer with a reading time above zero; onCreate uses it to decide whether
     * the countdown label is shown at all.
     */
    public static boolean showDutiTime;
    public static boolean showAnswerTime;
    /**
     * Seconds of reading time left, decremented once per timeRunnable tick. It keeps going below
     * zero after reading ends, which is what lets the 30-second save check keep firing during the
     * answer phase. Like the other static counters, it is shared by every instance of this
     * activity and reset by each onCreate.
     */
    public static int topicTimeLeft;
    /**
     * Seconds of answer time left; timeRunnable only decrements it on ticks where topicTimeLeft
     * has already dropped to zero or below.
     */
    public static int answerTimeLeft;
    /**
     * Main-looper handler that runs timeRunnable and inActivityTimeRunnable; finish() and
     * onDestroy remove both so they stop rescheduling themselves.
     */
    Handler handler;
    /**
     * Raw JSON from the "data" extra, passed unchanged to all three fragment factories and parsed
     * separately into subjectiveBean.
     */
    String subjective;
    int type;
    /**
     * Single result intent reused for every setResult call, so a "subjectiveId" added after a
     * successful post is still present when finish() adds "time".
     */
    Intent resultData;
    /**
     * Seconds spent on this screen, starting from drawCache's stored value and advanced by
     * inActivityTimeRunnable; reported as cost time on submit and as "time" on finish.
     */
    int inActivityTime;
    /**
     * Set only after the server accepts a submission; onBackPressed then finishes without asking
     * whether to save.
     */
    boolean isPosted;
    /**
     * Created only in the three answering modes and holds answers keyed by question id plus the
     * saved timers; in resolve, note and question modes it stays null.
     */
    SubjectiveCache drawCache;
    /**
     * Kept so a repeated submit can cancel the pending request and onDestroy can cancel it too.
     */
    Call<BaseResponse> postSubjectiveAnswer;
    Subjective subjectiveBean;
    Category category;
    /**
     * Answer time in seconds as first given; timeRunnable shows the answer-time hint only when
     * this was above zero and answerTimeLeft has just reached zero.
     */
    public static int sourceAnswerTime;

    /**
     * 解析界面的控件
     */
    MenuBtn menuBtn;
    /**
     * Width and height of dragParent, captured on each ACTION_DOWN and used as the bounds that the
     * submit button is kept inside while dragged.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Raw Y of the previous touch event, so each ACTION_MOVE shifts the button by the distance
     * since the last event, not since the press.
     */
    int lastY;
    TextView questionNum;
    TextView noteNum;
    TextView submitNote;
    TextView submitQuestion;
    EditText editContentNote;
    EditText editContentQuestion;
    /**
     * Number of times the question panel has been opened here; the first opening of a question
     * with choice questions takes a different path in showQuestionLayoutOrNoteLayout.
     */
    int questionCount;
    /**
     * Pending note request, cancelled before a new one is sent and in onDestroy.
     */
    Call<BaseResponse> addNote;
    Call<BaseResponse> addQuestion;

    ImageView btnKB;
    ImageView btnVoice;
    View questionLayout;
    View noteLayout;
    /**
     * All three fragments are built in onCreate for every mode, but each mode adds only two of
     * them to the container.
     */
    SubjectiveFragment subjectiveFragment;
    SubjectiveResolveFragment subjectiveResolveFragment;
    SubjectiveQuestionFragment subjectiveQuestionFragment;

    /**
     * 界面类型
     */
    public static int typeAnswer = 1;
    public static int typeResolve = 2;
    public static int typeNote = 5;
    public static int typeQuestion = 6;
    /**
     * True from ACTION_DOWN until the finger moves far enough or the gesture is cancelled;
     * ACTION_UP only counts as a click while it is still true.
     */
    boolean performClick;
    public static int typeOnlyResolve = 4;
    /**
     * Request code that both startInstanceActivity variants use, so callers can match the result
     * that finish() sets.
     */
    public static int codeAnswer = 1001;

    public static int typeCardPractice = 3;
    /**
     * Special card practice has no countdown, and on submit it sends cardId and courseId instead
     * of cost times, to a different endpoint.
     */
    public static int typeSpCardPractice = 7;//专项整天做题,不限时间，提交的时候特殊

    Call<BaseResponse> getSubjectiveResolve;
    /**
     * Read from the intent only in typeSpCardPractice; in every other mode both stay 0.
     */
    int cardId;
    int courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every method here brackets its work with a LogSaveManager record and a MonitorTime
        // start/end pair; the end call must stay after the last step it is meant to time.
        LogSaveManager.getInstance().record(4, "/SubjectiveDetailActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_detail);
        // Category comes from a separate "category" extra; getResolve starts a new instance with a
        // null category.
        category = JSON.parseObject(getIntent().getStringExtra("category"), Category.class);
        subjective = getIntent().getStringExtra("data");
        subjectiveBean = JSON.parseObject(subjective, Subjective.class);
        // A missing "type" extra falls back to typeAnswer, which enables the countdown and the
        // submit button.
        type = getIntent().getIntExtra("type", typeAnswer);
        //处理专项整天
        if (type == typeSpCardPractice) {
            // Only this mode reads these extras, matching the six-argument startInstanceActivity.
            cardId = getIntent().getIntExtra("cardId", 0);
            courseId = getIntent().getIntExtra("courseId", 0);
        }


        titleView = findViewById(R.id.title_view);
        content = findViewById(R.id.content);
        submit = findViewById(R.id.submit);
        time = findViewById(R.id.time);
        dragParent = findViewById(R.id.drag_parent);
        btnContent = findViewById(R.id.btn_content);
        btnQuestion = findViewById(R.id.btn_question);
        bottomNav = findViewById(R.id.bottom_nav_layout);
        btnKB = findViewById(R.id.keyboard_btn);
        btnVoice = findViewById(R.id.voice_btn);
        menuBtn = findViewById(R.id.menu_btn);
        questionLayout = findViewById(R.id.question_layout);
        noteLayout = findViewById(R.id.note_layout);
        noteNum = findViewById(R.id.text_num_note);
        questionNum = findViewById(R.id.text_num);
        submitNote = findViewById(R.id.submit_note);
        submitQuestion = findViewById(R.id.submit_question);
        editContentNote = findViewById(R.id.edit_content_note);
        editContentQuestion = findViewById(R.id.edit_content);

        // Bound to the main looper so the runnables can touch the time label and dialogs directly.
        handler = new Handler(getMainLooper());
        resultData = new Intent();

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        menuBtn.setVisibility(View.GONE);

        subjectiveFragment = SubjectiveFragment.getFragment(subjective, type);
        subjectiveResolveFragment = SubjectiveResolveFragment.getFragment(subjective, type);
        subjectiveQuestionFragment = SubjectiveQuestionFragment.getFragment(subjective);

        //解析模式清除笔记和提问的缓存
        if (type == typeResolve || type == typeOnlyResolve) {
            // Entering a resolve view drops any saved note and question drafts, so stale copied
            // text is not restored into the editors.
            SharedPreferencesUtil.clearSubjectiveCopyNote(this);
            SharedPreferencesUtil.clearSubjectiveCopyQuestion(this);
            // Questions with a card get a lecture label on the right side of the title bar;
            // toggleResolve sets the same label again whenever the resolve view is shown.
            if (subjectiveBean.hasCard()) {
                titleView.rightText1.setText("题目讲解");
                titleView.rightText1.setTextColor(ContextCompat.getColor(this, R.color.click_text_color));
                titleView.rightText1.setVisibility(View.VISIBLE);
                titleView.rightText1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
        // Read and answer times come in minutes and are kept in seconds: a read time of 5 gives
        // 300 in both topicTimeLeft and sourceTopicTime.
        topicTimeLeft = subjectiveBean.getReadTime() * 60;
        sourceTopicTime = subjectiveBean.getReadTime() * 60;
        answerTimeLeft = subjectiveBean.getAnswerTime() * 60;
        sourceAnswerTime = subjectiveBean.getAnswerTime() * 60;
        // Both flags need typeAnswer, so practice modes never show the countdown even when the
        // question has times.
        showDutiTime = topicTimeLeft > 0 && type == typeAnswer;
        showAnswerTime = answerTimeLeft > 0 && type == typeAnswer;
        editContentQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only updates the counter label, for example 12 characters gives "12/300"; this
                // listener does not cut the text at 300.
                questionNum.setText(s.length() + "/300");
            }
        });
        editContentNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same counter for notes with a 1000 limit shown, for example "37/1000".
                noteNum.setText(String.format("%s/1000", s.length()));
            }
        });

        submitNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty and emoji input is refused before anything
                // is sent. addNote itself sends the untrimmed text.
                if (TextUtils.isEmpty(editContentNote.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("请输入内容", 0);
                    return;
                } else if (DeviceUtil.containsEmoji(editContentNote.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("内容不能包含表情字符", 0);
                    return;
                }
                addNote();
            }
        });
        submitQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same checks for the question text; addQuestion sends the trimmed version.
                if (TextUtils.isEmpty(editContentQuestion.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("请输入问题", 0);
                    return;
                } else if (DeviceUtil.containsEmoji(editContentQuestion.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("内容不能包含表情字符", 0);
                    return;
                }
                addQuestion();
            }
        });
        // The three answering modes share the answer cache, the stay timer, the bottom navigation
        // and the case/question fragment pair.
        if (type == typeAnswer || type == typeCardPractice || type == typeSpCardPractice) {
            // drawCache has not been assigned anywhere before this point in onCreate, so a fresh
            // cache with an empty answer map is set up here.
            if (drawCache == null) {
                drawCache = new SubjectiveCache();
            }
            if (drawCache.getAnswerBeanMap() == null) {
                drawCache.setAnswerBeanMap(new HashMap<Integer, SubjectiveCache.AnswerBean>());
            }
            inActivityTime = drawCache.getInActivityTime();
            //启动做题时间的计时器
            handler.post(inActivityTimeRunnable);
            bottomNav.setVisibility(View.VISIBLE);
            submit.setVisibility(View.GONE);
            titleView.setTitle("案情");
            // The case fragment is shown first and the question list is added hidden, so
            // toggleQuestion can switch between them with show/hide alone.
            FragmentManager manager = getSupportFragmentManager();
            manager.beginTransaction()
                    .add(R.id.content, subjectiveFragment)
                    .add(R.id.content, subjectiveQuestionFragment)
                    .hide(subjectiveQuestionFragment)
                    .commit();
            //启动计时
            if ((topicTimeLeft > 0 || answerTimeLeft > 0) && type == typeAnswer) {
                handler.post(timeRunnable);
            }

            // Only typeAnswer and typeSpCardPractice get the submit action in the title bar;
            // typeCardPractice saves on back instead.
            if (type == typeAnswer || type == SubjectiveDetailActivity.typeSpCardPractice) {
                titleView.rightText1.setText("交卷");
                titleView.rightText1.setTextColor(ContextCompat.getColor(this, R.color.click_text_color));
                titleView.rightText1.setVisibility(View.VISIBLE);
                titleView.rightText1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Submit is allowed only when the cache has at least as many entries as
                        // there are questions and at least one entry has a non-empty answer. With
                        // 3 questions and 2 cached answers, flag ends false and the toast is
                        // shown.
                        if (drawCache != null && drawCache.getAnswerBeanMap().size() > 0) {
                            boolean flag = false;
                            for (Integer integer : drawCache.getAnswerBeanMap().keySet()) {
                                if (!TextUtils.isEmpty(drawCache.getAnswerBeanMap().get(integer).getAnswer())) {
                                    flag = true;
                                }
                            }
                            if (drawCache.getAnswerBeanMap().size() < subjectiveBean.getQuestions().size()) {
                                flag = false;
                            }
                            if (flag) {//每个问题都有记录且至少有一个非空答案才可交卷
                                postAnswer();
                                return;
                            }
                        }
                        MyApplication.getMyApplication().toast("请回答问题", 0);
                    }
                });
            }
        } else if (type != typeNote && type != typeQuestion) {//解析和被标注的状态
            bottomNav.setVisibility(View.GONE);
            titleView.setTitle("解析");
            submit.setVisibility(View.GONE);
            menuBtn.setVisibility(View.VISIBLE);
            // Gives the floating menu the container it may be dragged within.
            menuBtn.setParentView(dragParent);
            refreshMenuBtn();
            // Pre-fills the note editor with the stored note, so submitting edits that note
            // through updateNote.
            editContentNote.setText(subjectiveBean.getNote());
            menuBtn.setOnMenuClick(onMenuClick);
            FragmentManager manager = getSupportFragmentManager();
            // The resolve fragment is shown first and the case fragment is added hidden, so
            // toggleResolve can swap them.
            manager.beginTransaction()
                    .add(R.id.content, subjectiveResolveFragment)
                    .add(R.id.content, subjectiveFragment)
                    .hide(subjectiveFragment)
                    .commit();
        } else if (type == typeNote || type == typeQuestion) {//从笔记和疑问过来的
            // Opened from a note or question: the case is shown first, and the draggable submit
            // button, labelled for the resolve view, switches to it.
            bottomNav.setVisibility(View.GONE);
            titleView.setTitle("案情");
            submit.setText("解析");
            FragmentManager manager = getSupportFragmentManager();
            manager.beginTransaction()
                    .add(R.id.content, subjectiveResolveFragment)
                    .add(R.id.content, subjectiveFragment)
                    .hide(subjectiveResolveFragment)
                    .commit();
        }
        // Stores the label's initial text size in its tag before initNightMode calls resizeText on
        // it.
        time.setTag(time.getTextSize());
        time.setVisibility(showDutiTime ? View.VISIBLE : View.GONE);
        //拖动与点击监听
        submit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Starts a possible click: records the press position and the current drag
                        // bounds.
                        lastY = (int) event.getRawY();
                        screenWidth = dragParent.getWidth();
                        screenHeight = dragParent.getHeight();
                        performClick = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dy = (int) event.getRawY() - lastY;
                        // A move of at least screen width / 360 pixels cancels the click; on a
                        // 1080-pixel-wide screen that is 3 pixels, so smaller jitter still counts
                        // as a tap.
                        if (Math.abs(dy) >= DeviceUtil.getScreenWidth(SubjectiveDetailActivity.this) / 360) {
                            performClick = false;
                        }
                        // Despite its name, top holds the left edge. Only vertical movement is
                        // applied, and the horizontal clamps just keep the unchanged left/right
                        // inside the parent.
                        int top = submit.getLeft();
                        int detailY = submit.getTop() + dy;
                        int right = submit.getRight();
                        int bottom = submit.getBottom() + dy;
                        if (top < 0) {
                            top = 0;
                            right = top + submit.getWidth();
                        }
                        if (right > screenWidth) {
                            right = screenWidth;
                            top = right - submit.getWidth();
                        }
                        // Vertical clamping: with a parent 1000 high and a button 100 high, a
                        // bottom of 1050 becomes 1000 and the top becomes 900.
                        if (detailY < 0) {
                            detailY = 0;
                            bottom = detailY + submit.getHeight();
                        }
                        if (bottom > screenHeight) {
                            bottom = screenHeight;
                            detailY = bottom - submit.getHeight();
                        }
                        submit.layout(top, detailY, right, bottom);
                        // Updating lastY after each move makes the next delta relative to this
                        // event.
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (performClick) {
                            // The click is dispatched by hand from ACTION_UP, going through
                            // onSubjectiveDetailClick with the submit id.
                            onSubjectiveDetailClick(submit);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        performClick = false;
                        break;
                }
                return false;
            }
        });
        // Applies the current day/night colours once; the receiver registered next applies them
        // again on each view-mode broadcast.
        initNightMode();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_VIEW_MODE_CHANGE);
        // Local broadcast only, registered here and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveDetailActivity", "method:onCreate");
    }

    /**
     * 日夜间模式切换时刷新界面
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // onActivityResult also sends this action after saving an answer, so this screen
            // re-colours itself on each answer.
            if (Constant.ACTION_VIEW_MODE_CHANGE.equals(intent.getAction())) {
                initNightMode();
            }
        }
    };

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/SubjectiveDetailActivity", "method:onResume");
        MonitorTime.start();
        MyLog.d("zch", "set isAlive=true");

        super.onResume();
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveDetailActivity", "method:onResume");
    }

    @Override
    protected void onStop() {
        LogSaveManager.getInstance().record(4, "/SubjectiveDetailActivity", "method:onStop");
        MonitorTime.start();

        super.onStop();
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveDetailActivity", "method:onStop");
    }

    /**
     * Dispatches on view id. btn_content and btn_question only toggle when the other fragment is
     * visible, so tapping the tab already shown does nothing.
     */
    public void onSubjectiveDetailClick(View view) {
        LogSaveManager.getInstance().record(4, "/SubjectiveDetailActivity", "method:onSubjectiveDetailClick");
        MonitorTime.start();
        switch (view.getId()) {
            case R.id.btn_content:
                if (!subjectiveFragment.isVisible()) {
                    toggleQuestion();
                }
                break;
            case R.id.btn_question:
                if (subjectiveFragment.isVisible()) {
                    toggleQuestion();
                }
                break;
            case R.id.submit:
                // In answering modes the submit button is hidden and this id does nothing.
                if (type == typeResolve || type == typeOnlyResolve || type == typeNote || type == typeQuestion) {
                    toggleResolve();
                }
                break;
            // Opens the answer editor for the question currently shown in the list, passing that
            // question's cached answer or "" if none exists. The last argument is true for
            // keyboard input and false for voice input.
            case R.id.keyboard_btn:
                //获取当前问题已有的答案
                int currentPosition = subjectiveQuestionFragment.getCurrentPosition();
                // currentPosition indexes subjectiveBean's question list, the same list the
                // question fragment was built from.
                Subjective.QuestionsBean questionsBean = subjectiveBean.getQuestions().get(currentPosition);
                String originalAnswer = "";
                if (drawCache.getAnswerBeanMap().get(questionsBean.getQid()) != null) {
                    originalAnswer = drawCache.getAnswerBeanMap().get(questionsBean.getQid()).getAnswer();
                }
                SubjectiveAnswerActivity.startInstanceActivity(this, JSON.toJSONString(questionsBean), originalAnswer, true);
                break;
            case R.id.voice_btn:
                currentPosition = subjectiveQuestionFragment.getCurrentPosition();
                questionsBean = subjectiveBean.getQuestions().get(currentPosition);
                originalAnswer = "";
                if (drawCache.getAnswerBeanMap().get(questionsBean.getQid()) != null) {
                    originalAnswer = drawCache.getAnswerBeanMap().get(questionsBean.getQid()).getAnswer();
                }
                SubjectiveAnswerActivity.startInstanceActivity(this, JSON.toJSONString(questionsBean), originalAnswer, false);
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveDetailActivity", "method:onSubjectiveDetailClick");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/SubjectiveDetailActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from SubjectiveAnswerActivity's request code with RESULT_OK are applied; a
        // cancelled editor leaves the cache unchanged.
        if (resultCode == RESULT_OK && requestCode == SubjectiveAnswerActivity.answerCode) {
            String answerString = data.getStringExtra("answerString");
            int qid = data.getIntExtra("qid", 0);
            // The editor can ask which view to land on: 1 shows the case, 2 shows the question
            // list, and any other value leaves the fragments as they are.
            int showType = data.getIntExtra("showType", 0);//界面类型
            if (showType == 1) {
                if (!subjectiveFragment.isVisible()) {
                    toggleQuestion();
                }
            } else if (showType == 2) {
                if (subjectiveFragment.isVisible()) {
                    toggleQuestion();
                }
            }
            // An empty answer removes the question's entry, so it no longer counts toward the
            // submit check in onCreate.
            if (TextUtils.isEmpty(answerString)) {
                drawCache.getAnswerBeanMap().remove(qid);
            } else {
                //组装Map
                SubjectiveCache.AnswerBean answerBean = new SubjectiveCache.AnswerBean(answerString, qid);
                drawCache.getAnswerBeanMap().put(qid, answerBean);
            }
            // saveRecord stores the current timers into drawCache along with the updated answers.
            saveRecord();
            //通知界面刷新
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Constant.ACTION_VIEW_MODE_CHANGE));
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveDetailActivity", "method:onActivityResult");
    }

    /**
     * Rebuilds the three menu entries: note, question, and a third entry that switches views. The
     * note icon is blue when a note exists, and the third entry names the view it will switch to,
     * "案情" while the resolve fragment is visible and "解析" otherwise.
     */
    private void refreshMenuBtn() {
        LogSaveManager.getInstance().record(4, "/SubjectiveDetailActivity", "method:refreshMenuBtn");
        MonitorTime.start();
        MyLog.d("zch", "刷新menu  解析=" + subjectiveResolveFragment.isVisible());
        int[] imgId = new int[]{
                TextUtils.isEmpty(subjectiveBean.getNote()) ? R.drawable.ic_note_dark : R.drawable.ic_note_blue,
                R.drawable.ic_question_dark,
                subjectiveResolveFragment.isVisible() ? R.drawable.ic_anqing : R.drawable.ic_jiexi};
        String[] strings = new String[]{"笔记", "提问", subjectiveResolveFragment.isVisible() ? "案情" : "解析"};
        menuBtn.setSubMenu(imgId, strings);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveDetailActivity", "method:refreshMenuBtn");
    }

    /**
     * Menu positions: -2 only rebuilds the entries, 0 toggles the note panel, 1 toggles the
     * question panel, 2 switches between resolve and case.
     */
    MenuBtn.OnMenuClick onMenuClick = new MenuBtn.OnMenuClick() {
        @Override
        public void onClick(int position) {
            switch (position) {
                case -2:
                    refreshMenuBtn();
                    break;
                case 0:
                    showQuestionLayoutOrNoteLayout(noteLayout);
                    break;
                case 1:
                    showQuestionLayoutOrNoteLayout(questionLayout);
                    break;
                case 2:
                    toggleResolve();
                    break;
            }
        }
    };

    /**
     * Does nothing in note and question modes. Otherwise it hides the question panel before
     * showing the note panel, so only one editor is open at a time, and focuses the note field.
     */
    public void showNoteLayout() {
        LogSaveManager.getInstance().record(4, "/SubjectiveDetailActivity", "method:showNoteLayout");
        MonitorTime.start();
        if (type == typeNote || type == typeQuestion) {
            MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveDetailActivity", "method:showNoteLayout");
            return;
        }
        questionLayout.setVisibility(View.GONE);
        noteLayout.setVisibility(View.VISIBLE);
        editContentNote.requestFocus();
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveDetailActivity", "method:showNoteLayout");
    }

    /**
     * Records the call and its timing only; this method does not change questionLayout's
     * visibility.
     */
    public void showQuestionLayout() {
        LogSaveManager.getInstance().record(4, "/SubjectiveDetailActivity", "method:showQuestionLayout");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveDetailActivity", "method:showQuestionLayout");
    }

    /**
     * Toggles the given panel, matched by view id. Opening the question panel goes through the
     * choice-question check, and opening the note panel goes through showNoteLayout.
     */
    private void showQuestionLayoutOrNoteLayout(View layout) {
        LogSaveManager.getInstance().record(4, "/SubjectiveDetailActivity", "method:showQuestionLayoutOrNoteLayout");
        MonitorTime.start();
        if (questionLayout.getId() == layout.getId()) {
            if (questionLayout.getVisibility() == View.VISIBLE) {
                questionLayout.setVisibility(View.GONE);
            } else {
                // On the first opening for a question that has choice questions, the resolve
                // fragment shows its question part and is brought to the front instead.
                // questionCount is then 1, so the next opening takes the normal path.
                if (subjectiveResolveFragment != null && questionCount == 0
                        && subjectiveBean.getChoiceQuestions() != null && subjectiveBean.getChoiceQuestions().size() > 0) {
                    //选择题 & 第一遍
                    subjectiveResolveFragment.showQuestion();
                    questionCount += 1;
                    if (!subjectiveResolveFragment.isVisible()) {
                        toggleResolve();
                    }
                    MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveDetailActivity", "method:showQuestionLayoutOrNoteLayout");
                    return;
                }
                questionCount += 1;
                showQuestionLayout();
            }
        } else {
            if (noteLayout.getVisibility() == View.VISIBLE) {
                noteLayout.setVisibility(View.GONE);
            } else {
                showNoteLayout();
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveDetailActivity", "method:showQuestionLayoutOrNoteLayout");
    }

    /**
     * Sends the note for this question: it updates when the question already has a note and adds
     * one otherwise, and cancels any earlier pending note request first. On success the question,
     * the resolve fragment and local listeners all get the new text.
     */
    public void addNote() {
        LogSaveManager.getInstance().record(4, "/SubjectiveDetailActivity", "method:addNote");
        MonitorTime.start();
        addLoading();
        if (addNote != null) {
            addNote.cancel();
        }
        final JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("tcid", subjectiveBean.getId());
        // The note is sent as typed, not trimmed, and the same stored value is reused on success
        // for the broadcast and subjectiveBean.
        object.put("note", editContentNote.getText().toString());
        object.put("type", 3);
        object.put("status", 2);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        //已有笔记则更新，否则新增
        if (!TextUtils.isEmpty(subjectiveBean.getNote())) {
            addNote = RestClient.getStudyApiInterface().updateNote(body);
        } else {
            addNote = RestClient.getStudyApiInterface().addNote(body);
        }
        addNote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                // The loading view is removed before the result is checked, so it clears on every
                // response, successful or not.
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A non-zero code in the body is handed to ResponseDeal and leaves the
                        // panel open with its text.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            //删除保存的内容
                            SharedPreferencesUtil.clearSubjectiveCopyNote(SubjectiveDetailActivity.this);
                            Intent intent = new Intent(Constant.ACTION_ADD_SUBJECTIVE_NOTE);
                            intent.putExtra("note", object.getString("note"));
                            LocalBroadcastManager.getInstance(SubjectiveDetailActivity.this).sendBroadcast(intent);
                            // Saving the note into subjectiveBean makes a later submit use
                            // updateNote and turns the menu's note icon blue on its next refresh.
                            subjectiveBean.setNote(object.getString("note"));
                            subjectiveResolveFragment.refreshNote(subjectiveBean.getNote());
                            MyApplication.getMyApplication().toast("提交成功", 0);
                            //隐藏布局
                            noteLayout.setVisibility(View.GONE);
                            DeviceUtil.hideSoftKeyboard(SubjectiveDetailActivity.this, editContentNote);
                            MyLog.d(TAG, "response = " + JSON.toJSONString(baseResponse));
                        }
                    } else {
                        MyLog.d(TAG, "addNote result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addNote", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                removeLoading();
                // A request cancelled by a newer submit or by onDestroy still clears the loading
                // view but shows no network error.
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveDetailActivity", "method:addNote");
    }

    /**
     * Sends the trimmed question text for this question, cancelling any earlier pending one. On
     * success it clears the saved draft, empties the editor and closes the panel.
     */
    public void addQuestion() {
        LogSaveManager.getInstance().record(4, "/SubjectiveDetailActivity", "method:addQuestion");
        MonitorTime.start();
        addLoading();
        if (addQuestion != null) {
            addQuestion.cancel();
        }
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("topicId", subjectiveBean.getId());
        object.put("content", editContentQuestion.getText().toString().trim());
        object.put("type", 3);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());

        addQuestion = RestClient.getStudyApiInterface().addQuestion(body);
        addQuestion.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            MyApplication.getMyApplication().toast("你的疑问已经提交", 0);
                            SharedPreferencesUtil.clearSubjectiveCopyQuestion(SubjectiveDetailActivity.this);
                            MyLog.d(TAG, "response = " + JSON.toJSONString(baseResponse));
                            //隐藏布局
                            questionLayout.setVisibility(View.GONE);
                            // Clearing the editor also resets its counter to "0/300" through the
                            // text watcher.
                            editContentQuestion.setText("");
                            DeviceUtil.hideSoftKeyboard(SubjectiveDetailActivity.this, editContentQuestion);
                        }
                    } else {
                        MyLog.d(TAG, "addQuestion result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addQuestion", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveDetailActivity", "method:addQuestion");
    }

    /**
     * Applies day or night colours to the title bar, bottom bar, input icons and status bar. The
     * countdown background depends on whether reading time remains, and the tab matching the
     * visible fragment gets white text.
     */
    private void initNightMode() {

        LogSaveManager.getInstance().record(4, "/SubjectiveDetailActivity", "method:initNightMode");
        MonitorTime.start();
        if (SharedPreferencesUtil.isNightMode(this)) {
            titleView.setBackgroundColor(ContextCompat.getColor(this, R.color.night_card_bg));
            titleView.right1.setImageResource(R.drawable.night_setting_light);
            titleView.title.setTextColor(ContextCompat.getColor(this, R.color.night_text_title));
            titleView.rightText1.setTextColor(ContextCompat.getColor(this, R.color.night_text_title));
            titleView.back.setImageResource(R.drawable.ic_back_night);

            bottomNav.setBackgroundColor(ContextCompat.getColor(this, R.color.night_card_bg));
            btnKB.setImageResource(R.drawable.kb_night_n);
            btnVoice.setImageResource(R.drawable.voice_night_n);

            // Same background rule that timeRunnable applies on each tick, so the colour stays
            // consistent after a mode switch.
            if (topicTimeLeft <= 0) {
                time.setBackgroundColor(ContextCompat.getColor(this, R.color.night_bg_forward));
            } else {
                time.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_yellow_night));
            }
            if (subjectiveQuestionFragment.isVisible()) {
                btnQuestion.setTextColor(Color.WHITE);
                btnContent.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
            } else {
                btnContent.setTextColor(Color.WHITE);
                btnQuestion.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
            }
            setStatusBar(ContextCompat.getColor(this, R.color.night_card_bg));
        } else {
            titleView.setBackgroundColor(Color.WHITE);
            titleView.right1.setImageResource(R.drawable.night_setting);
            titleView.title.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
            titleView.rightText1.setTextColor(ContextCompat.getColor(this, R.color.click_text_color));
            titleView.back.setImageResource(R.drawable.ic_back_day);
            btnKB.setImageResource(R.drawable.kb_n);
            btnVoice.setImageResource(R.drawable.voice_n);

            if (topicTimeLeft <= 0) {
                time.setBackgroundColor(ContextCompat.getColor(this, R.color.background_gray3));
            } else {
                time.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_yellow));
            }
            if (subjectiveQuestionFragment.isVisible()) {
                btnQuestion.setTextColor(Color.WHITE);
                btnContent.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
            } else {
                btnContent.setTextColor(Color.WHITE);
                btnQuestion.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
            }
            bottomNav.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            setStatusBar(Color.WHITE);
        }
        // Runs after the colours in both modes and works on the label whose initial size onCreate
        // stored in its tag.
        TopicPropertiesUtil.resizeText(this, time);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveDetailActivity", "method:initNightMode");
    }

    /**
     * Returns null in resolve, note and question modes, where no cache is created.
     */
    public SubjectiveCache getDrawCache() {
        LogSaveManager.getInstance().record(4, "/SubjectiveDetailActivity", "method:getDrawCache");
        MonitorTime.start();
        return drawCache;
    }

    /**
     * Lets callers check whether the question editor panel is open.
     */
    public boolean isQuestionShowing() {
        LogSaveManager.getInstance().record(4, "/SubjectiveDetailActivity", "method:isQuestionShowing");
        MonitorTime.start();
        return questionLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isNoteShowing() {
        LogSaveManager.getInstance().record(4, "/SubjectiveDetailActivity", "method:isNoteShowing");
        MonitorTime.start();
        return noteLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Type 0 targets the note editor and any other value the question editor. Text goes in as is
     * when the editor is empty and on a new line otherwise: "A" plus "B" gives "A\nB".
     */
    public void addCopyString(int type, String string) {
        LogSaveManager.getInstance().record(4, "/SubjectiveDetailActivity", "method:addCopyString");
        MonitorTime.start();
        if (type == 0) {
            if (TextUtils.isEmpty(editContentNote.getText())) {
                editContentNote.setText(string);
            } else {
                editContentNote.append("\n" + string);
            }
        } else {
            if (TextUtils.isEmpty(editContentQuestion.getText())) {
                editContentQuestion.setText(string);
            } else {
                editContentQuestion.append("\n" + string);
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveDetailActivity", "method:addCopyString");
    }

    /**
     * Back first closes any open note or question panel. Only when neither is open does it apply
     * the per-mode save or prompt rules before finishing.
     */
    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4, "/SubjectiveDetailActivity", "method:onBackPressed");
        MonitorTime.start();
        if (noteLayout.getVisibility() == View.VISIBLE || questionLayout.getVisibility() == View.VISIBLE) {
            noteLayout.setVisibility(View.GONE);
            questionLayout.setVisibility(View.GONE);
        } else {
            if (type == typeAnswer) {
                if (!isPosted) {
                    // An unsubmitted timed answer asks whether to keep its state. Yes stores the
                    // timers; no resets only the cache's stay time, and finish still reports the
                    // inActivityTime field.
                    DialogUtil.showHint(this, "是否保存输入内容", new BaseHintDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            saveRecord();
                            finish();
                        }
                    }, new BaseHintDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            if (drawCache != null) {
                                drawCache.setInActivityTime(0);
                            }
                            finish();
                        }
                    });
                } else {
                    finish();
                }
            } else if (type == typeCardPractice) {
                // Card practice saves the timers without asking, and only when at least one answer
                // is cached.
                if (drawCache != null && drawCache.getAnswerBeanMap() != null && drawCache.getAnswerBeanMap().size() > 0) {
                    saveRecord();
                }
                finish();
            } else if (type == typeSpCardPractice) {
                if (!isPosted) {
                    // Special card practice asks the same question, but choosing no leaves the
                    // cache's stay time as it is.
                    DialogUtil.showHint(this, "是否保存输入内容", new BaseHintDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            saveRecord();
                            finish();
                        }
                    }, new BaseHintDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            finish();
                        }
                    });
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveDetailActivity", "method:onBackPressed");
    }

    /**
     * Gives callers the question parsed in onCreate; addNote's setNote updates this same object.
     */
    public Subjective getSubjectiveBean() {
        LogSaveManager.getInstance().record(4, "/SubjectiveDetailActivity", "method:getSubjectiveBean");
        MonitorTime.start();
        return subjectiveBean;
    }


    //倒计时
    Runnable timeRunnable = new Runnable() {
        // One countdown tick. With 60 s of reading and 60 s of answering, the label counts reading
        // time down, the reading hint appears on the tick where topicTimeLeft is 0, and the tick
        // that starts with answerTimeLeft at 0 shows the answer hint and is the last one
        // scheduled.
        @Override
        public void run() {
            // Rescheduled before the rest of the tick runs, and only while a counter is positive,
            // so the tick that finds both at or below zero runs once more and then stops.
            if (handler != null && (topicTimeLeft > 0 || answerTimeLeft > 0)) {  //还有倒计时
                handler.postDelayed(timeRunnable, 1000);
            }
            //提示
            if (topicTimeLeft == 0 && sourceTopicTime > 0) {
                // Hint dialogs appear only while a SubjectiveDetailActivity is in the foreground,
                // so a tick that happens behind another screen shows nothing.
                if (ActivityCollector.getForegroundActivity() != null && ActivityCollector.getForegroundActivity() instanceof SubjectiveDetailActivity) {
                    new HintDialog(SubjectiveDetailActivity.this, HintDialog.typeTopic).show();
                }
            }
            if (answerTimeLeft == 0 && sourceAnswerTime > 0) {
                if (ActivityCollector.getForegroundActivity() != null && ActivityCollector.getForegroundActivity() instanceof SubjectiveDetailActivity) {
                    new HintDialog(SubjectiveDetailActivity.this, HintDialog.typeAnswer).show();
                }
            }
            if (SharedPreferencesUtil.isNightMode(SubjectiveDetailActivity.this)) {
                if (topicTimeLeft <= 0) {
                    time.setBackgroundColor(ContextCompat.getColor(SubjectiveDetailActivity.this, R.color.night_bg_forward));
                } else {
                    time.setBackgroundColor(ContextCompat.getColor(SubjectiveDetailActivity.this, R.color.bg_yellow_night));
                }
            } else {
                if (topicTimeLeft <= 0) {
                    time.setBackgroundColor(ContextCompat.getColor(SubjectiveDetailActivity.this, R.color.background_gray3));
                } else {
                    time.setBackgroundColor(ContextCompat.getColor(SubjectiveDetailActivity.this, R.color.bg_yellow));
                }
            }
            String string = topicTimeLeft > 0 ? "读题时间剩余 " + DateUtil.formatMinutesAndSeconds(topicTimeLeft * 1000)
                    : "答题时间剩余 " + DateUtil.formatMinutesAndSeconds(Math.max(answerTimeLeft, 0) * 1000);
            time.setText(string);
            topicTimeLeft -= 1;
            // On the tick where reading drops from 1 to 0, answer time starts decreasing at once.
            if (topicTimeLeft <= 0) {
                answerTimeLeft -= 1;
            }
            //每30s保存
            if (topicTimeLeft == 0 || topicTimeLeft % 30 == 0) {
                saveRecord();
            }
        }
    };
    //记录在当前界面的时间
    Runnable inActivityTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Increments and reschedules with no stop condition; only removeCallbacks in finish or
            // onDestroy ends it.
            inActivityTime += 1;
            handler.postDelayed(inActivityTimeRunnable, 1000);
        }
    };

    /**
     * 结束时回传停留时间
     */
    @Override
    public void finish() {
        // Stops both runnables before reading inActivityTime, so the reported stay time cannot
        // change after it is added to the result. The result is set to RESULT_OK on every finish,
        // keeping any subjectiveId set earlier.
        LogSaveManager.getInstance().record(4, "/SubjectiveDetailActivity", "method:finish");
        MonitorTime.start();
        if (handler != null) {
            handler.removeCallbacks(timeRunnable);
            handler.removeCallbacks(inActivityTimeRunnable);
            handler.removeCallbacksAndMessages(null);
        }
        resultData.putExtra("time", inActivityTime);
        setResult(Activity.RESULT_OK, resultData);
        super.finish();
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveDetailActivity", "method:finish");
    }

    /**
     * 切换解析和案情
     */
    private void toggleResolve() {
        // Swaps the resolve and case fragments based on whether the resolve fragment is visible.
        // The submit button's label names the view it will switch to next, and the title-bar
        // action is hidden for the case view and set to the lecture label for the resolve view
        // when a card exists.
        LogSaveManager.getInstance().record(4, "/SubjectiveDetailActivity", "method:toggleResolve");
        MonitorTime.start();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        if (subjectiveResolveFragment.isVisible()) {
            titleView.setTitle("案情");
            submit.setText("解析");
            transaction
                    .show(subjectiveFragment)
                    .hide(subjectiveResolveFragment)
                    .commit();
            titleView.rightText1.setVisibility(View.GONE);
        } else {
            titleView.setTitle("解析");
            submit.setText("案情");
            transaction
                    .show(subjectiveResolveFragment)
                    .hide(subjectiveFragment)
                    .commit();
            if (subjectiveBean.hasCard()) {
                titleView.rightText1.setText("题目讲解");
                titleView.rightText1.setTextColor(ContextCompat.getColor(this, R.color.click_text_color));
                titleView.rightText1.setVisibility(View.VISIBLE);
                titleView.rightText1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                titleView.rightText1.setVisibility(View.GONE);
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveDetailActivity", "method:toggleResolve");
    }

    /**
     * Swaps the case and question-list fragments, updating the title, the tab highlight and the
     * tab text colours for the current day/night mode. In typeAnswer the submit action is shown
     * again on either side.
     */
    private void toggleQuestion() {
        LogSaveManager.getInstance().record(4, "/SubjectiveDetailActivity", "method:toggleQuestion");
        MonitorTime.start();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        if (subjectiveFragment.isVisible()) {
            titleView.setTitle("问题");
            if (type == typeAnswer) {
                titleView.rightText1.setVisibility(View.VISIBLE);
            }
            transaction
                    .show(subjectiveQuestionFragment)
                    .hide(subjectiveFragment)
                    .commit();
            btnQuestion.setBackgroundResource(R.drawable.choose_bg);
            btnQuestion.setTextColor(Color.WHITE);

            btnContent.setBackground(null);
            if (SharedPreferencesUtil.isNightMode(this)) {
                btnContent.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
            } else {
                btnContent.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
            }
        } else {
            titleView.setTitle("案情");
            if (type == typeAnswer) {
                titleView.rightText1.setVisibility(View.VISIBLE);
            }
            transaction
                    .show(subjectiveFragment)
                    .hide(subjectiveQuestionFragment)
                    .commit();
            btnContent.setBackgroundResource(R.drawable.choose_bg);
            btnContent.setTextColor(Color.WHITE);

            btnQuestion.setBackground(null);
            if (SharedPreferencesUtil.isNightMode(this)) {
                btnQuestion.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
            } else {
                btnQuestion.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveDetailActivity", "method:toggleQuestion");
    }

    /**
     * 保存做题的时间数据
     */
    private void saveRecord() {
        // Copies the two countdowns and the stay time into drawCache and does nothing when there
        // is no cache; answers are already in the cache's map.
        LogSaveManager.getInstance().record(4, "/SubjectiveDetailActivity", "method:saveRecord");
        MonitorTime.start();
        if (drawCache != null) {
            drawCache.setTopicTime(topicTimeLeft);
            drawCache.setAnswerTime(answerTimeLeft);
            drawCache.setInActivityTime(inActivityTime);
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveDetailActivity", "method:saveRecord");
    }

    @Override
    protected void onDestroy() {
        // Stops the timers, unregisters the view-mode receiver and cancels pending submit, note
        // and resolve requests, so their callbacks fail as cancelled and skip the network error
        // toast.
        LogSaveManager.getInstance().record(4, "/SubjectiveDetailActivity", "method:onDestroy");
        MonitorTime.start();
        if (handler != null) {
            handler.removeCallbacks(timeRunnable);
            handler.removeCallbacks(inActivityTimeRunnable);
            handler.removeCallbacksAndMessages(null);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (postSubjectiveAnswer != null) {
            postSubjectiveAnswer.cancel();
        }
        if (addNote != null) {
            addNote.cancel();
        }
        if (getSubjectiveResolve != null) {
            getSubjectiveResolve.cancel();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveDetailActivity", "method:onDestroy");
    }

    /**
     * 交卷
     */
    private void postAnswer() {
        // Builds one answer entry per question, in the order of subjectiveBean's list, each looked
        // up in the cache by qid. Special card practice sends card and course ids to the special
        // endpoint; other modes send inActivityTime as both cost fields to the other API.
        LogSaveManager.getInstance().record(4, "/SubjectiveDetailActivity", "method:postAnswer");
        MonitorTime.start();
        if (postSubjectiveAnswer != null) {
            postSubjectiveAnswer.cancel();
        }
        addLoading();
        PostSubjectiveAnswer answer = new PostSubjectiveAnswer();
        answer.setRuserId(UserRouterService.getUserId());
        answer.setStopicId(subjectiveBean.getId());
        answer.setStyle(subjectiveBean.getStyle());
        if (type == typeSpCardPractice) {
            answer.setCardId(cardId);
            answer.setCourseId(courseId);
        } else {
            answer.setCostTime(inActivityTime);
            answer.setSuCostTime(inActivityTime);
        }
        List<PostSubjectiveAnswer.AnswersBean> answersBeanList = new ArrayList<>();
        for (Subjective.QuestionsBean questionsBean : subjectiveBean.getQuestions()) {
            // Answers come from the cache keyed by qid, the same keys onActivityResult writes.
            SubjectiveCache.AnswerBean answerBean = drawCache.getAnswerBeanMap().get(questionsBean.getQid());
            PostSubjectiveAnswer.AnswersBean answersBean = new PostSubjectiveAnswer.AnswersBean();
            answersBean.setSquestionId(questionsBean.getQid());
            answersBean.setAnswer(answerBean.getAnswer());
            answersBeanList.add(answersBean);
        }
        answer.setAnswers(answersBeanList);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(answer));
        if (type == typeSpCardPractice) {
            postSubjectiveAnswer = RestClient.getStudyApiInterface().postSubjectiveAnswerForSp(body);
        } else {
            postSubjectiveAnswer = RestClient.getNewStudyApi().postSubjectiveAnswer(body);
        }

        postSubjectiveAnswer.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            // After a successful post, back no longer prompts. The result carries
                            // subjectiveId, and the dialog's button calls onBackPressed, which
                            // finishes directly now that isPosted is true.
                            isPosted = true;
                            resultData.putExtra("subjectiveId", subjectiveBean.getId());
                            setResult(Activity.RESULT_OK, resultData);
                            DialogUtil.showOnlyHint(SubjectiveDetailActivity.this, "交卷成功，试卷正在批改，请稍后到做题记录查看！",
                                    "知道了", null, new BaseHintDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    onBackPressed();
                                }
                            }, null);
                            if (drawCache != null) {
                                // The submitted answers are removed from the cache, so a later
                                // back-save in practice modes finds an empty map.
                                drawCache.getAnswerBeanMap().clear();
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("postAnswer", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "postAnswer onFailure");
                t.printStackTrace();
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveDetailActivity", "method:postAnswer");
    }

    /**
     * 根据做题记录获取解析并打开解析页面
     */
    private void getResolve(int recordId) {
        // Fetches the resolve data for a record id. On success it opens a new instance of this
        // activity in typeResolve with that data and a null category, then runs this screen's back
        // handling.
        LogSaveManager.getInstance().record(4, "/SubjectiveDetailActivity", "method:getResolve");
        MonitorTime.start();
        addLoading();
        JSONObject object = new JSONObject();
        object.put("recordId", recordId);
        object.put("ruserId", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getSubjectiveResolve = RestClient.getStudyApiInterface().getSubjectiveByRecordId(body);
        getSubjectiveResolve.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else if (TextUtils.isEmpty(baseResponse.getData())) {
                            MyApplication.getMyApplication().toast("获取结果异常", 0);
                        } else {
                            startInstanceActivity(SubjectiveDetailActivity.this, baseResponse.getData(), null, typeResolve);
                            onBackPressed();
                        }
                    } else {
                        MyLog.d(TAG, "getDetailRecord result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getDetailRecord", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "getDetailRecord onFailure");
                t.printStackTrace();
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveDetailActivity", "method:getResolve");
    }

    /**
     * 跳转做题页面
     */
    public static void startInstanceActivity(Activity activity,
                                             String subjectiveBean, String category, int type) {
        // Starts the activity for a result with the question JSON, category and mode; the result
        // arrives under codeAnswer.
        LogSaveManager.getInstance().record(4, "/SubjectiveDetailActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(activity, SubjectiveDetailActivity.class);
        intent.putExtra("data", subjectiveBean);
        intent.putExtra("category", category);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, codeAnswer);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveDetailActivity", "method:startInstanceActivity");
    }

    /**
     * 跳转做题页面
     */
    public static void startInstanceActivity(Activity activity,
                                             String subjectiveBean, String category, int courseId, int cardId, int type) {
        // Same as the four-argument version plus course and card ids, which onCreate reads only
        // when type is typeSpCardPractice.
        LogSaveManager.getInstance().record(4, "/SubjectiveDetailActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(activity, SubjectiveDetailActivity.class);
        intent.putExtra("data", subjectiveBean);
        intent.putExtra("category", category);
        intent.putExtra("type", type);
        intent.putExtra("courseId", courseId);
        intent.putExtra("cardId", cardId);
        activity.startActivityForResult(intent, codeAnswer);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveDetailActivity", "method:startInstanceActivity");
    }
}
