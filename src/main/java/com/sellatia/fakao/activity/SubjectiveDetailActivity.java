/*
 * Shows one subjective exam item and drives answering, timing and analysis for it, in a mode
 * chosen by the launching intent's type. In answer and card-practice modes it swaps a case
 * fragment and a question fragment. A separate answer screen returns per-question answers, which
 * are kept in a draft cache keyed by question id. That cache is saved to the local database
 * together with the remaining timers and the time spent on screen. In answer mode a one-second
 * handler tick counts reading time and then answer time, the title-bar action posts the answers,
 * and the server's record id leads either to a result screen or to a fresh instance of this screen
 * in resolve mode; the other modes swap case and analysis and post notes and questions from two
 * slide-in panels.
 */
package com.sellatia.fakao.activity;

import com.sellatia.fakao.activity.subjective.SubjectiveResultActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.ActivityCollector;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.fakao.dialog.HintDialog;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.PostSubjectiveAnswer;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.fragment.subjective.SubjectiveFragment;
import com.sellatia.fakao.fragment.SubjectiveQuestionFragment;
import com.sellatia.fakao.fragment.SubjectiveResolveFragment;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.MenuBtn;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubjectiveDetailActivity extends BaseActivity {

    /**
     * Mode values read from the intent's type extra. onCreate groups them into three layouts:
     * answer and card practice, note and question, and every other value including resolve and
     * only-resolve.
     */
    public static int typeAnswer = 1;//答题
    public static int typeResolve = 2;//答案解析
    public static int typeCardPractice = 3;//卡片练习
    public static int typeOnlyResolve = 4;//只展示解析
    public static int typeNote = 5;//卡片笔记
    public static int typeQuestion = 6;

    /**
     * Request code passed to startActivityForResult by startInstanceActivity, including when this
     * screen relaunches itself from getResolve.
     */
    public static int codeAnswer = 1001;

    /**
     * Static, so every instance shares them and the latest onCreate wins; both are true only in
     * answer mode with a positive time from the item.
     */
    public static boolean showDutiTime;
    public static boolean showAnswerTime;
    /**
     * Countdown state in seconds, also static. The two source values keep the starting totals so
     * the tick can tell a zero that means expired from a zero that means no limit was set.
     */
    public static int topicTimeLeft;//单位：秒
    public static int answerTimeLeft;//单位：秒
    public static int sourceTopicTime;//单位：秒
    public static int sourceAnswerTime;//单位：秒

    /**
     * Parsed from the category extra; its id is part of the database key for the cached draft, so
     * the answer and card-practice paths need it to be present.
     */
    Category category;

    int type;
    /**
     * The same item held twice: the raw JSON string is handed to the fragments, the parsed bean is
     * used here for ids, times, questions and the note.
     */
    Subjective subjectiveBean;

    String TAG = "SubjectiveDetailActivity";
    String subjective;

    TitleView titleView;
    FrameLayout content;
    TextView submit;
    TextView time;
    Handler handler;
    SubjectiveFragment subjectiveFragment;
    SubjectiveResolveFragment subjectiveResolveFragment;
    SubjectiveQuestionFragment subjectiveQuestionFragment;
    /**
     * Answer draft for this item, loaded from or saved to the database; its map is keyed by
     * question id and, through onActivityResult, only holds non-empty answers. It is set only in
     * answer and card-practice modes and stays null otherwise.
     */
    SubjectiveCache drawCache;
    FrameLayout dragParent;
    TextView btnContent;
    TextView btnQuestion;
    View bottomNav;
    ImageView btnKB;
    ImageView btnVoice;

    MenuBtn menuBtn;
    View questionLayout;
    View noteLayout;
    TextView noteNum;
    TextView questionNum;
    TextView submitNote;
    TextView submitQuestion;
    EditText editContentNote;
    EditText editContentQuestion;

    /**
     * Restyles this screen when the view-mode broadcast arrives, which onActivityResult also sends
     * after every stored answer.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.sellatia.fakao.action.ACTION_VIEW_MODE_CHANGE".equals(intent.getAction())) {
                initNightMode();
            }
        }
    };
    /**
     * Runs once a second on the main looper while reading or answer time is left. Each tick
     * reschedules itself first, shows an expiry dialog once, colors and fills the time label, then
     * counts down and periodically saves the draft.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // Rescheduling is decided before the counters drop, so the tick that finds
            // answerTimeLeft at 1 still posts one more run; that run finds 0, shows the answer
            // hint and posts nothing further, which ends the clock.
            if (handler != null && (topicTimeLeft > 0 || answerTimeLeft > 0)) {
                handler.postDelayed(timeRunnable, 1000);
            }
            // The counter passes through exactly 0 on a single tick, so the dialog appears once;
            // sourceTopicTime > 0 keeps it from appearing when no reading limit was set and the
            // counter merely starts at 0. It shows only when ActivityCollector reports an instance
            // of this screen in the foreground.
            if (topicTimeLeft == 0 && sourceTopicTime > 0) {
                if (ActivityCollector.getForegroundActivity() != null && ActivityCollector.getForegroundActivity()
                        instanceof SubjectiveDetailActivity) {
                    new HintDialog(SubjectiveDetailActivity.this, HintDialog.typeTopic).show();
                }
            }
            if (answerTimeLeft == 0 && sourceAnswerTime > 0) {
                if (ActivityCollector.getForegroundActivity() != null && ActivityCollector.getForegroundActivity()
                        instanceof SubjectiveDetailActivity) {
                    new HintDialog(SubjectiveDetailActivity.this, HintDialog.typeAnswer).show();
                }
            }
            // Yellow while reading time remains, grey once it is used up; initNightMode applies
            // the same rule when the mode changes.
            if (SharedPreferencesUtil.isNightMode(SubjectiveDetailActivity.this)) {
                //夜间模式
                if (topicTimeLeft <= 0) {
                    time.setBackgroundColor(ContextCompat.getColor(SubjectiveDetailActivity.this,
                            R.color.night_bg_forward));
                } else {
                    time.setBackgroundColor(ContextCompat.getColor(SubjectiveDetailActivity.this,
                            R.color.bg_yellow_night));
                }
            } else {
                //日间模式
                if (topicTimeLeft <= 0) {
                    time.setBackgroundColor(ContextCompat.getColor(SubjectiveDetailActivity.this,
                            R.color.background_gray3));
                } else {
                    time.setBackgroundColor(ContextCompat.getColor(SubjectiveDetailActivity.this, R.color.bg_yellow));
                }
            }
            // The reading time is shown until it runs out, then the answer time. With readTime = 2
            // the first pass shows 120 s as two minutes, and the value then drops to 119.
            time.setText(topicTimeLeft > 0 ? String.format("读题时间剩余 %s", DateUtil.formatMinutesAndSeconds(topicTimeLeft * 1000))
                    : String.format("答题时间剩余 %s", DateUtil.formatMinutesAndSeconds(Math.max(answerTimeLeft, 0) * 1000)));
            // The reading counter keeps dropping below zero on every tick, which is why the checks
            // here and in initNightMode use <= 0.
            topicTimeLeft--;
            // Answer time starts on the same tick that reading time reaches 0. With readTime = 1
            // and answerTime = 1, tick 60 takes the reading counter from 1 to 0 and the answer
            // counter from 60 to 59, so the next tick first shows 59 seconds of answer time.
            if (topicTimeLeft <= 0) {
                answerTimeLeft--;
            }
            // Java's % yields 0 for negative multiples too, so the draft is saved every 30 ticks
            // for the whole countdown, at reading-counter values 90, 60, 30, 0, -30 and so on.
            if (topicTimeLeft == 0 || topicTimeLeft % 30 == 0) {
                saveRecord();
            }
        }
    };
    /**
     * Kept so a repeated request can cancel the previous one and onDestroy can cancel whatever is
     * still in flight.
     */
    Call<BaseResponse> postSubjectiveAnswer;
    Call<BaseResponse> getSubjectiveResolve;
    /**
     * Counts opens of the question panel. The first open may show the analysis fragment's question
     * instead of the panel; see showQuestionLayoutOrNoteLayout.
     */
    int questionCount;
    Call<BaseResponse> addNote;
    Call<BaseResponse> addQuestion;

    /**
     * Set once the server accepts the answers; onBackPressed then deletes the stored draft without
     * asking.
     */
    boolean isPosted;

    /**
     * Item and category travel as JSON strings. The caller gets the result under codeAnswer, and
     * postAnswer sets RESULT_OK with the submitted item's id.
     */
    public static void startInstanceActivity(Activity context, String bean, String category, int type) {
        Intent intent = new Intent();
        intent.setClass(context, SubjectiveDetailActivity.class);
        intent.putExtra("data", bean);
        intent.putExtra("category", category);
        intent.putExtra("type", type);
        context.startActivityForResult(intent, codeAnswer);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_detail);
        category = JSON.parseObject(getIntent().getStringExtra("category"), Category.class);
        subjective = getIntent().getStringExtra("data");
        subjectiveBean = JSON.parseObject(subjective, Subjective.class);
        // Defaults to answer mode when the extra is missing.
        type = getIntent().getIntExtra("type", typeAnswer);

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

        // Both countdown runnables post here, so their view updates run on the main thread.
        handler = new Handler(getMainLooper());
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // All three fragments are built from the same raw JSON, but only the pair the mode needs
        // is added below; the third is never attached, so its isVisible() returns false.
        subjectiveFragment = SubjectiveFragment.getFragment(subjective, type);
        subjectiveResolveFragment = SubjectiveResolveFragment.getFragment(subjective, type);
        subjectiveQuestionFragment = SubjectiveQuestionFragment.getFragment(subjective);

        // Analysis modes start with empty copy buffers for the note and question panels.
        if (type == typeResolve || type == typeOnlyResolve) {
            SharedPreferencesUtil.clearSubjectiveCopyNote(this);
            SharedPreferencesUtil.clearSubjectiveCopyQuestion(this);
        }

        // Minutes from the item become seconds: readTime 3 gives 180. The source values keep these
        // totals even after a saved draft replaces the counters further down.
        topicTimeLeft = subjectiveBean.getReadTime() * 60;
        sourceTopicTime = subjectiveBean.getReadTime() * 60;
        answerTimeLeft = subjectiveBean.getAnswerTime() * 60;
        sourceAnswerTime = subjectiveBean.getAnswerTime() * 60;
        // Only answer mode shows a clock; in every other mode both flags stay false even if the
        // item carries times.
        if (topicTimeLeft > 0 && type == typeAnswer) {//自定义时间
            showDutiTime = true;
        } else {
            showDutiTime = false;
        }
        if (answerTimeLeft > 0 && type == typeAnswer) {
            showAnswerTime = true;
        } else {
            showAnswerTime = false;
        }
        // Live character counters for the question box (out of 300) and the note box (out of 500);
        // they display the length and do not limit it.
        editContentQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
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
                noteNum.setText(s.length() + "/500");
            }
        });
        // Input is trimmed only for these checks. addNote still sends the untrimmed note text,
        // while addQuestion trims what it sends.
        submitNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(editContentNote.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
                } else if (DeviceUtil.containsEmoji(editContentNote.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
                } else {
                    addNote();
                }
            }
        });
        submitQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(editContentQuestion.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("请输入问题", Toast.LENGTH_SHORT);
                } else if (DeviceUtil.containsEmoji(editContentQuestion.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
                } else {
                    addQuestion();
                }
            }
        });
        // Answer and card-practice modes share the case/question layout and the draft cache; only
        // answer mode adds the clock and the title-bar submit action.
        if (type == typeAnswer || type == typeCardPractice) {
            //如果是作答、或者练一练，首页进行显示模块切换
            drawCache = DBManager.getInstance().getSubjectiveAnswerBySubjectiveId(this, SubjectiveCache.typePractice, category.getId(), subjectiveBean.getId());
            // No draft yet for this category and item, so an empty one is started and later code
            // can put answers without null checks.
            if (drawCache == null) {
                drawCache = new SubjectiveCache();
            }
            if (drawCache.getAnswerBeanMap() == null) {
                drawCache.setAnswerBeanMap(new HashMap<Integer, SubjectiveCache.AnswerBean>());
            }
            // Time already spent on this item is restored, and the per-second counter resumes from
            // that value.
            inActivityTime = drawCache.getInActivityTime();
            handler.post(inActivityTimeRunnable);
            bottomNav.setVisibility(View.VISIBLE);
            submit.setVisibility(View.GONE);
            titleView.setTitle("案情");
            // The case fragment shows first; the question fragment is added hidden so
            // toggleQuestion only has to swap the two.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, subjectiveFragment)
                    .add(R.id.content, subjectiveQuestionFragment)
                    .hide(subjectiveQuestionFragment)
                    .commit();
            // Reads the same row as above; a saved draft's counters replace the fresh totals so a
            // resumed attempt continues its clock. They can be 0 or negative if time ran out
            // earlier, and then the clock does not start.
            SubjectiveCache subjectiveCache = DBManager.getInstance().getSubjectiveAnswerBySubjectiveId(this,
                    SubjectiveCache.typePractice, category.getId(), subjectiveBean.getId());
            if (subjectiveCache != null) {
                topicTimeLeft = subjectiveCache.getTopicTime();
                answerTimeLeft = subjectiveCache.getAnswerTime();
            }
            // Card practice never runs the clock, whatever times the item carries.
            if ((topicTimeLeft > 0 || answerTimeLeft > 0) && type == typeAnswer) {
                handler.post(timeRunnable);
            }
            if (type == typeAnswer) {
                titleView.rightText1.setText("交卷");
                titleView.rightText1.setTextColor(ContextCompat.getColor(this, R.color.click_text_color));
                titleView.rightText1.setVisibility(View.VISIBLE);
                titleView.rightText1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Submitting needs at least one non-empty answer and as many map entries
                        // as the item has questions. Since onActivityResult removes emptied
                        // answers, an item with 3 questions and 2 saved answers fails the size
                        // test and gets the toast instead.
                        boolean isAnswered = false;
                        if (drawCache != null && drawCache.getAnswerBeanMap().size() > 0) {
                            for (Integer key : drawCache.getAnswerBeanMap().keySet()) {
                                SubjectiveCache.AnswerBean answerBean = drawCache.getAnswerBeanMap().get(key);
                                if (!TextUtils.isEmpty(answerBean.getAnswer())) {
                                    isAnswered = true;
                                }
                            }
                            if (drawCache.getAnswerBeanMap().size() < subjectiveBean.getQuestions().size()) {
                                isAnswered = false;
                            }
                        }
                        if (isAnswered) {
                            postAnswer();
                        } else {
                            MyApplication.getMyApplication().toast("请回答问题", Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        } else if (type == typeNote || type == typeQuestion) {
            // Note and question modes show the case first with the analysis hidden; the floating
            // submit button, still visible here, swaps the two.
            bottomNav.setVisibility(View.GONE);
            titleView.setTitle("案情");
            submit.setText("解析");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, subjectiveResolveFragment)
                    .add(R.id.content, subjectiveFragment)
                    .hide(subjectiveResolveFragment)
                    .commit();
        } else {
            // Every other type, including resolve and only-resolve, opens on the analysis with the
            // case hidden and uses the draggable menu button for note, question and swap actions.
            bottomNav.setVisibility(View.GONE);
            titleView.setTitle("解析");
            submit.setVisibility(View.GONE);
            menuBtn.setVisibility(View.VISIBLE);
            menuBtn.setParentView(dragParent);
            refreshMenuBtn();
            // The note box is prefilled with the saved note, so submitting it edits that note.
            editContentNote.setText(subjectiveBean.getNote());
            // Menu indices: 0 and 1 toggle the note and question panels, 2 swaps case and
            // analysis, and -2 rebuilds the menu so its icons and labels match the current state.
            menuBtn.setOnMenuClick(new MenuBtn.OnMenuClick() {
                @Override
                public void onClick(int index) {
                    switch (index) {
                        case 0:
                            showQuestionLayoutOrNoteLayout(noteLayout);
                            break;
                        case 1:
                            showQuestionLayoutOrNoteLayout(questionLayout);
                            break;
                        case 2:
                            toggleResolve();
                            break;
                        case -2:
                            refreshMenuBtn();
                            break;
                    }
                }
            });
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, subjectiveResolveFragment)
                    .add(R.id.content, subjectiveFragment)
                    .hide(subjectiveFragment)
                    .commit();
        }
        // Stores the starting text size as the view's tag before initNightMode calls resizeText on
        // this view.
        time.setTag(time.getTextSize());
        time.setVisibility(showDutiTime ? View.VISIBLE : View.GONE);
        // Makes the floating submit button draggable up and down within dragParent; a press that
        // barely moves is treated as a click.
        submit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = (int) event.getRawY();
                        screenWidth = dragParent.getWidth();
                        screenHeight = dragParent.getHeight();
                        performClick = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dy = (int) event.getRawY() - lastY;
                        // Movement of at least 1/360 of the screen width cancels the click, which
                        // is 3 px on a 1080 px wide screen. Only vertical motion is applied; left
                        // and right change only through clamping.
                        if (Math.abs(dy) >= DeviceUtil.getScreenWidth(SubjectiveDetailActivity.this) / 360) {
                            performClick = false;
                        }
                        int left = submit.getLeft();
                        int top = submit.getTop() + dy;
                        int right = submit.getRight();
                        int bottom = submit.getBottom() + dy;
                        // Clamping keeps the whole button inside the dragParent size captured on
                        // ACTION_DOWN.
                        if (left < 0) {
                            left = 0;
                            right = left + submit.getWidth();
                        }
                        if (right > screenWidth) {
                            right = screenWidth;
                            left = right - submit.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + submit.getHeight();
                        }
                        if (bottom > screenHeight) {
                            bottom = screenHeight;
                            top = bottom - submit.getHeight();
                        }
                        submit.layout(left, top, right, bottom);
                        // Reset so each move applies only the change since the previous event.
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A press that stayed under the threshold goes through the same click
                        // handler as the other buttons.
                        if (performClick) {
                            onSubjectiveDetailClick(submit);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        performClick = false;
                        break;
                }
                // Returning false leaves the event to the view's own handling as well.
                return false;
            }
        });
        // Colors are applied now and again whenever the view-mode broadcast arrives; the receiver
        // is unregistered in onDestroy.
        initNightMode();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_VIEW_MODE_CHANGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    /**
     * Sets day or night colors for the title bar, bottom tabs, clock and status bar. The tab
     * styled as selected follows whether the question fragment is visible; during onCreate the
     * fragment transaction has not run yet, so the case tab gets the selected style.
     */
    private void initNightMode() {
        if (SharedPreferencesUtil.isNightMode(this)) {
            //夜间模式
            titleView.setBackgroundColor(ContextCompat.getColor(this, R.color.night_card_bg));
            titleView.right1.setImageResource(R.drawable.night_setting_light);
            titleView.title.setTextColor(ContextCompat.getColor(this, R.color.night_text_title));
            titleView.rightText1.setTextColor(ContextCompat.getColor(this, R.color.night_text_title));
            titleView.back.setImageResource(R.drawable.ic_back_night);
            bottomNav.setBackgroundColor(ContextCompat.getColor(this, R.color.night_card_bg));
            btnKB.setImageResource(R.drawable.kb_night_n);
            btnVoice.setImageResource(R.drawable.voice_night_n);
            if (topicTimeLeft <= 0) {
                time.setBackgroundColor(ContextCompat.getColor(this, R.color.night_bg_forward));
            } else {
                time.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_yellow_night));
            }
            if (subjectiveQuestionFragment.isVisible()) {
                btnQuestion.setTextColor(Color.WHITE);//选中问题
                btnContent.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
            } else {
                btnContent.setTextColor(Color.WHITE);//选中案情
                btnQuestion.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
            }
            setStatusBar(ContextCompat.getColor(this, R.color.night_card_bg));
        } else {
            //日间模式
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
                btnQuestion.setTextColor(Color.WHITE);//选中问题
                btnContent.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
            } else {
                btnContent.setTextColor(Color.WHITE);//选中案情
                btnQuestion.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
            }
            bottomNav.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            setStatusBar(Color.WHITE);
        }
        TopicPropertiesUtil.resizeText(this, time);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        MyLog.d("dbg", "set isAlive=true");
        super.onResume();
    }

    /**
     * Back first closes an open note or question panel. Otherwise answer mode asks whether to keep
     * an unsubmitted draft (yes saves it, no deletes it) and deletes a submitted one, card
     * practice keeps the draft only if it holds answers, and other modes just finish.
     */
    @Override
    public void onBackPressed() {
        if (noteLayout.getVisibility() == View.VISIBLE || questionLayout.getVisibility() == View.VISIBLE) {
            noteLayout.setVisibility(View.GONE);
            questionLayout.setVisibility(View.GONE);
        } else {
            if (type == typeAnswer) {
                if (!isPosted) {
                    DialogUtil.showHint(this, "是否保存输入内容", new BaseHintDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            saveRecord();
                            finish();
                        }
                    }, new BaseHintDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            DBManager.getInstance().deleteSubjectiveAnswerBySubjectiveId(SubjectiveDetailActivity
                                    .this, SubjectiveCache.typePractice, category.getId(), subjectiveBean.getId());
                            finish();
                        }
                    });
                } else {
                    DBManager.getInstance().deleteSubjectiveAnswerBySubjectiveId(SubjectiveDetailActivity
                            .this, SubjectiveCache.typePractice, category.getId(), subjectiveBean.getId());
                    finish();
                }
            } else if (type == typeCardPractice) {
                // An empty answer map holds nothing worth keeping, so the stored row is removed
                // instead of saving the timers alone.
                if (drawCache == null || drawCache.getAnswerBeanMap() == null || drawCache.getAnswerBeanMap().size() ==
                        0) {
                    DBManager.getInstance().deleteSubjectiveAnswerBySubjectiveId(this, SubjectiveCache.typePractice, category.getId(), subjectiveBean.getId());
                } else {
                    saveRecord();
                }
                finish();
            } else {
                finish();
            }
        }
    }

    /**
     * Both runnables re-post themselves every second, so all pending handler work is removed
     * before the screen closes; onDestroy repeats this.
     */
    @Override
    public void finish() {
        if (handler != null) {
            handler.removeCallbacks(timeRunnable);
            handler.removeCallbacks(inActivityTimeRunnable);
            handler.removeCallbacksAndMessages(null);
        }
        super.finish();
    }

    /**
     * 保存做题的所有做题信息
     */
    private void saveRecord() {
        // Stores the current counters and time on screen with the answers as one JSON row keyed by
        // practice type, category id and item id. Does nothing outside answer and card-practice
        // modes, where drawCache stays null.
        if (drawCache != null) {
            drawCache.setTopicTime(topicTimeLeft);
            drawCache.setAnswerTime(answerTimeLeft);
            drawCache.setInActivityTime(inActivityTime);
            DBManager.getInstance().saveSubjectiveAnswer(SubjectiveDetailActivity.this, SubjectiveCache.typePractice, category.getId(),
                    subjectiveBean.getId(),
                    JSON.toJSONString(drawCache));
        }
    }

    /**
     * Cancelled calls still reach onFailure, where the isCanceled() check suppresses the
     * network-error toast.
     */
    @Override
    protected void onDestroy() {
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
        if (addQuestion != null) {
            addQuestion.cancel();
        }
        if (getSubjectiveResolve != null) {
            getSubjectiveResolve.cancel();
        }
        super.onDestroy();
    }

    /**
     * Routes clicks by view id, including those the submit button's touch listener forwards. The
     * keyboard and voice buttons are only shown in the bottom bar of answer and card-practice
     * modes, where drawCache is set.
     */
    public void onSubjectiveDetailClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // In answer and card-practice modes the submit button is hidden, so only the
                // analysis modes swap here.
                if (type == typeResolve || type == typeOnlyResolve || type == typeNote || type == typeQuestion) {
                    toggleResolve();
                }
                break;
            case R.id.keyboard_btn:
                // Opens the answer editor for the question the question fragment currently shows,
                // passing its saved answer or an empty string. The last argument is true from the
                // keyboard button and false from the voice button, and the result returns in
                // onActivityResult.
                int position = subjectiveQuestionFragment.getCurrentPosition();
                Subjective.QuestionsBean questionsEntity = subjectiveBean.getQuestions().get(position);
                SubjectiveAnswerActivity.startInstanceActivity(this, JSON.toJSONString(questionsEntity),
                        drawCache.getAnswerBeanMap().get(questionsEntity.getQid()) != null ?
                                drawCache.getAnswerBeanMap().get(questionsEntity.getQid()).getAnswer() : "", true);
                break;
            case R.id.voice_btn:
                int position2 = subjectiveQuestionFragment.getCurrentPosition();
                Subjective.QuestionsBean questionsEntity2 = subjectiveBean.getQuestions().get(position2);
                SubjectiveAnswerActivity.startInstanceActivity(this, JSON.toJSONString(questionsEntity2),
                        drawCache.getAnswerBeanMap().get(questionsEntity2.getQid()) != null ?
                                drawCache.getAnswerBeanMap().get(questionsEntity2.getQid()).getAnswer() : "", false);
                break;
            // Each tab toggles only when the other fragment is showing, so tapping the active tab
            // does nothing.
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
        }
    }

    public Subjective getSubjectiveBean() {
        return subjectiveBean;
    }

    /**
     * Returns the live cache object, so changes made through it are included in the next save.
     */
    public SubjectiveCache getDrawCache() {
        return drawCache;
    }

    /**
     * Swaps the case and question fragments and restyles the two tabs to match; in answer mode the
     * title-bar submit action is made visible in both directions.
     */
    private void toggleQuestion() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        if (subjectiveFragment.isVisible()) {
            titleView.setTitle("问题");
            if (type == typeAnswer) {
                titleView.rightText1.setVisibility(View.VISIBLE);
            }
            ft.show(subjectiveQuestionFragment).hide(subjectiveFragment).commit();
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
            ft.show(subjectiveFragment).hide(subjectiveQuestionFragment).commit();
            btnContent.setBackgroundResource(R.drawable.choose_bg);
            btnContent.setTextColor(Color.WHITE);
            btnQuestion.setBackground(null);
            if (SharedPreferencesUtil.isNightMode(this)) {
                btnQuestion.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
            } else {
                btnQuestion.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
            }
        }
    }

    /**
     * 案情和解析切换
     */
    private void toggleResolve() {
        // The submit button's label always names the view it will switch to, so while the case
        // shows it offers the analysis and the other way round.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        if (subjectiveResolveFragment.isVisible()) {
            titleView.setTitle("案情");
            submit.setText("解析");
            ft.show(subjectiveFragment).hide(subjectiveResolveFragment).commit();
        } else {
            titleView.setTitle("解析");
            submit.setText("案情");
            ft.show(subjectiveResolveFragment).hide(subjectiveFragment).commit();
        }
    }

    /**
     * A type of 0 targets the note box and any other value the question box. Copied text goes on a
     * new line: note A plus copy B becomes A, a line break, then B; an empty box just takes the
     * copy.
     */
    public void addCopyString(int type, String copy) {
        if (type == 0) {
            if (TextUtils.isEmpty(editContentNote.getText())) {
                editContentNote.setText(copy);
            } else {
                editContentNote.append("\n" + copy);
            }
        } else {
            if (TextUtils.isEmpty(editContentQuestion.getText())) {
                editContentQuestion.setText(copy);
            } else {
                editContentQuestion.append("\n" + copy);
            }
        }
    }

    /**
     * Rebuilds the three menu entries from the current state: the note icon changes once a note
     * exists, and the third entry offers whichever of case or analysis is not showing at call
     * time.
     */
    private void refreshMenuBtn() {
        MyLog.d("dbg", "刷新menu  解析=" + subjectiveResolveFragment.isVisible());
        menuBtn.setSubMenu(
                new int[]{
                        TextUtils.isEmpty(subjectiveBean.getNote()) ? R.drawable.ic_note_dark : R.drawable
                                .ic_note_blue,
                        R.drawable.ic_question_dark,
                        subjectiveResolveFragment.isVisible() ? R.drawable.ic_anqing : R.drawable.ic_jiexi
                },
                new String[]{
                        "笔记",
                        "提问",
                        subjectiveResolveFragment.isVisible() ? "案情" : "解析",
                });
    }


    /**
     * 笔记和提问切换
     */
    private void showQuestionLayoutOrNoteLayout(View v) {
        // The first open of the question panel, when the item has choice questions, asks the
        // analysis fragment to show its question and switches to the analysis instead of opening
        // the panel; from the second open on, the panel itself opens. Without choice questions the
        // first open already shows the panel.
        if (questionLayout.getId() == v.getId()) {
            if (questionLayout.getVisibility() == View.VISIBLE) {
                questionLayout.setVisibility(View.GONE);
            } else {
                if (subjectiveResolveFragment != null && questionCount == 0 && subjectiveBean.getChoiceQuestions() !=
                        null && subjectiveBean.getChoiceQuestions().size() > 0) {
                    subjectiveResolveFragment.showQuestion();
                    questionCount++;
                    if (!subjectiveResolveFragment.isVisible()) {
                        toggleResolve();
                    }
                } else {
                    // Incremented before showQuestionLayout so its questionCount > 0 check passes.
                    questionCount++;
                    showQuestionLayout();
                }
            }
        } else {
            if (noteLayout.getVisibility() == View.VISIBLE) {
                noteLayout.setVisibility(View.GONE);
            } else {
                showNoteLayout();
            }
        }
    }

    /**
     * 展示笔记
     */
    public void showNoteLayout() {
        // Note and question modes never show these panels. The two panels exclude each other:
        // opening one hides the other.
        if (type == typeNote || type == typeQuestion) {
            return;
        }
        questionLayout.setVisibility(View.GONE);
        noteLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 展示提问
     */
    public void showQuestionLayout() {
        if (type == typeNote || type == typeQuestion) {
            return;
        }
        // The question panel stays closed until showQuestionLayoutOrNoteLayout has counted an
        // open, though the note panel is still hidden.
        if (questionCount > 0) {
            questionLayout.setVisibility(View.VISIBLE);
        }
        noteLayout.setVisibility(View.GONE);
    }

    public boolean isNoteShowing() {
        return noteLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isQuestionShowing() {
        return questionLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Sends the cached answers for this item. On success the activity result is set and the
     * draft's answers are cleared; one style fetches the analysis through getResolve, any other
     * opens the result screen. After that onBackPressed runs with isPosted set, so the stored
     * draft is deleted and the screen finishes.
     */
    private void postAnswer() {
        // Cancelling an earlier submission keeps only the latest request alive; the cancelled
        // one's onFailure sees isCanceled() and shows nothing.
        if (postSubjectiveAnswer != null) {
            postSubjectiveAnswer.cancel();
        }
        // The progress dialog is inherited from the base class and is dismissed in every callback
        // path.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        PostSubjectiveAnswer subjectiveAnswer = new PostSubjectiveAnswer();
        subjectiveAnswer.setRuserId(MyApplication.getMyApplication().getUserInfo().getId());
        subjectiveAnswer.setStopicId(subjectiveBean.getId());
        subjectiveAnswer.setStyle(subjectiveBean.getStyle());
        List<PostSubjectiveAnswer.AnswersBean> answersBeans = new ArrayList<>();
        // Only non-empty answers are sent; unanswered questions are left out of the list instead
        // of being posted with empty text.
        for (int key : drawCache.getAnswerBeanMap().keySet()) {
            SubjectiveCache.AnswerBean answer = drawCache.getAnswerBeanMap().get(key);
            PostSubjectiveAnswer.AnswersBean answersBean = new PostSubjectiveAnswer.AnswersBean();
            if (!TextUtils.isEmpty(answer.getAnswer())) {
                answersBean.setSquestionId(answer.getqId());
                answersBean.setAnswer(answer.getAnswer());
                answersBeans.add(answersBean);
            }
        }
        subjectiveAnswer.setAnswers(answersBeans);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; " + "charset=utf-8"),
                JSON.toJSONString(subjectiveAnswer));

        postSubjectiveAnswer = RestClient.getStudyApiInterface().postSubjectiveAnswer(body);
        postSubjectiveAnswer.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A non-zero code is an application-level error handed to ResponseDeal; 0
                        // means the answers were accepted.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            // Set as soon as the server accepts, even if recordId is missing
                            // below, so back navigation no longer offers to save.
                            isPosted = true;
                            JSONObject jsonObject = JSON.parseObject(result.getData());
                            if (jsonObject != null && jsonObject.containsKey("recordId")) {
                                int recordId = jsonObject.getIntValue("recordId");
                                Intent intent = new Intent();
                                intent.putExtra("subjectiveId", subjectiveBean.getId());
                                // Tells the caller which question was submitted, so it can update
                                // its list. Set before onBackPressed below finishes the screen.
                                setResult(RESULT_OK, intent);
                                // Items of the style matched here are shown in this screen's
                                // resolve mode, fetched by record id; others open the result
                                // screen with the record id and close this one.
                                if (subjectiveBean.getStyle() == SubjectiveResultActivity.lunshuType) {
                                    getResolve(recordId);
                                } else {
                                    SubjectiveResultActivity.startInstanceActivity(SubjectiveDetailActivity
                                            .this, subjectiveBean, recordId);
                                    onBackPressed();
                                }
                                // Runs after onBackPressed may already have finished the screen;
                                // it only clears the in-memory map.
                                if (drawCache != null) {
                                    drawCache.getAnswerBeanMap().clear();
                                }
                            }
                        }
                    } else {
                        MyLog.d(TAG, "postAnswer result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("postAnswer", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "postAnswer onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                if (!call.isCanceled()) {
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    int lastY;
    boolean performClick;
    int screenWidth;
    int screenHeight;
    int inActivityTime;
    /**
     * Counts whole seconds spent on this screen in answer and card-practice modes, restored from
     * and saved with the draft; it keeps ticking until finish or onDestroy removes it.
     */
    Runnable inActivityTimeRunnable = new Runnable() {
        @Override
        public void run() {
            inActivityTime++;
            handler.postDelayed(inActivityTimeRunnable, 1000);
        }
    };

    /**
     * Posts the note for this item, using the update call when the item already has a note and the
     * add call otherwise. On success the note is stored in the bean so later submissions become
     * updates, the analysis fragment is refreshed and other listeners receive the text by local
     * broadcast.
     */
    public void addNote() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        if (addNote != null) {
            addNote.cancel();
        }

        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());
        jsonObject.put("tcid", subjectiveBean.getId());
        jsonObject.put("note", editContentNote.getText().toString());
        jsonObject.put("type", 3);
        jsonObject.put("status", 2);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; " + "charset=utf-8"), jsonObject
                .toJSONString());
        if (!TextUtils.isEmpty(subjectiveBean.getNote())) {
            addNote = RestClient.getStudyApiInterface().updateNote(body);
        } else {
            addNote = RestClient.getStudyApiInterface().addNote(body);
        }
        addNote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            // The note copy buffer is cleared only once the server accepts, so a
                            // failed request leaves it in place.
                            SharedPreferencesUtil.clearSubjectiveCopyNote(SubjectiveDetailActivity.this);
                            Intent intent1 = new Intent("com.sellatia.fakao.action.ACTION_ADD_SUBJECTIVE_NOTE");
                            intent1.putExtra("note", jsonObject.getString("note"));
                            LocalBroadcastManager.getInstance(SubjectiveDetailActivity.this).sendBroadcast
                                    (intent1);
                            subjectiveBean.setNote(jsonObject.getString("note"));
                            subjectiveResolveFragment.refreshNote(subjectiveBean.getNote());
                            MyApplication.getMyApplication().toast("提交成功", Toast.LENGTH_SHORT);
                            noteLayout.setVisibility(View.GONE);
                            DeviceUtil.hideSoftKeyboard(SubjectiveDetailActivity.this, editContentNote);
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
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
                remindDialog.dismiss();
                if (!call.isCanceled()) {
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Posts the trimmed question text for this item; on success the box is emptied, the panel
     * closed and the keyboard hidden. Failures leave the text in the box for another try.
     */
    public void addQuestion() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (addQuestion != null) {
            addQuestion.cancel();
        }

        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());
        jsonObject.put("topicId", subjectiveBean.getId());
        jsonObject.put("content", editContentQuestion.getText().toString().trim());
        jsonObject.put("type", 3);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; " + "charset=utf-8"),
                jsonObject.toJSONString());
        addQuestion = RestClient.getStudyApiInterface().addQuestion(body);
        addQuestion.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            MyApplication.getMyApplication().toast("你的疑问已经提交", Toast.LENGTH_LONG);
                            SharedPreferencesUtil.clearSubjectiveCopyQuestion(SubjectiveDetailActivity.this);
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            questionLayout.setVisibility(View.GONE);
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
                remindDialog.dismiss();
                if (!call.isCanceled()) {
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * 根据recordId 获取解析
     */
    private void getResolve(final int recordId) {
        // Fetches the analysed item by the record id from postAnswer and reopens this screen in
        // resolve mode with it, then runs onBackPressed so the answering instance deletes its
        // draft and finishes. Empty data shows an error toast and keeps this screen open.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("recordId", recordId);
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; " + "charset=utf-8"),
                jsonObject.toJSONString());
        getSubjectiveResolve = RestClient.getStudyApiInterface().getSubjectiveByRecordId(body);
        getSubjectiveResolve.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            if (!TextUtils.isEmpty(result.getData())) {
                                // The category extra is null here; the resolve path of this screen
                                // does not read category.
                                startInstanceActivity(SubjectiveDetailActivity.this, result.getData(), null,
                                        typeResolve);
                                onBackPressed();
                            } else {
                                MyApplication.getMyApplication().toast("获取结果异常", Toast.LENGTH_SHORT);
                            }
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
                remindDialog.dismiss();
                if (!call.isCanceled()) {
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Receives an answer from the answer editor. showType 1 brings the case forward and 2 the
     * questions; then an empty answer removes the question's entry and any other text replaces it,
     * so the map only ever holds non-empty answers. The data intent must be present whenever the
     * result is OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == SubjectiveAnswerActivity.answerCode) {
            String answerString = data.getStringExtra("answerString");
            int qid = data.getIntExtra("qid", 0);
            int showType = data.getIntExtra("showType", 0);
            if (showType == 1) {
                //打开案情
                if (!subjectiveFragment.isVisible()) {
                    toggleQuestion();
                }
            } else {
                if (showType == 2) {
                    //打开问题
                    if (subjectiveFragment.isVisible()) {
                        toggleQuestion();
                    }
                }
            }
            if (TextUtils.isEmpty(answerString)) {
                drawCache.getAnswerBeanMap().remove(qid);
            } else {
                SubjectiveCache.AnswerBean answerBean = new SubjectiveCache.AnswerBean(answerString, qid);
                drawCache.getAnswerBeanMap().put(qid, answerBean);
            }
            // The view-mode broadcast doubles as a refresh signal after each answer; this screen's
            // own receiver reapplies its colors.
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(new Intent("com.sellatia.fakao.action.ACTION_VIEW_MODE_CHANGE"));
        }
    }
}
