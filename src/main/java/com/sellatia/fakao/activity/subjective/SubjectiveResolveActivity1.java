/*
 * Shows the graded analysis of one subjective question set, with one tab per sub-question, and
 * lets the user collect the set, keep a single note on it and submit a doubt about one
 * sub-question. onCreate takes the Subjective from TempData or the launching intent, and finishes
 * at once when it has no sub-questions. It then picks which entry buttons show, builds the tabs
 * and chooses one media panel: a web lecture view when there is only rich text, or a compact audio
 * player driven by MyVideoManager when there is an audio or video URL. Note, question and
 * collection actions run as Retrofit calls kept in fields so onDestroy can cancel them. Their
 * callbacks change the shared subjective object and switch the note, question and bottom layouts.
 * On finish the subjective, possibly changed, is put back into TempData for the caller.
 */
package com.sellatia.fakao.activity.subjective;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.bean.InfoBean;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.sellatia.Constant;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CardStudyActivity;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.activity.study.EditNoteActivity;
import com.sellatia.fakao.activity.study.QuestionHistoryListActivity;
import com.sellatia.fakao.activity.study.TopicQuestionDetailActivity;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.fragment.subjective.SubResolveFragment1;
import com.sellatia.fakao.net.AccountHelper;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.CustomPhoneStateListener;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.CircleProgress;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.widget.X5WebView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.NormalDialog;
import com.ralnedex.player.widget.MyVideoManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for every bottom bar and panel button, and as the info, prepared and
 * state listener of the video manager, so the small audio player can follow playback position and
 * state.
 */
public class SubjectiveResolveActivity1 extends BaseActivity implements View.OnClickListener, MyVideoManager.OnInfoListener, MyVideoManager.OnPreparedListener, MyVideoManager.OnStateChangedListener{

    //解析视图
    TitleView titleView;
    /**
     * Entry views to other screens: onCreate always leaves exactly one of anqing and teachMe
     * visible, and relationshipTv shows only when the question set has a non-empty image URL.
     */
    View anqing;
    View teachMe;
    View relationshipTv;
    /**
     * Set true in onCreate when at least one sub-question has a reading result whose code is 0;
     * for users without subjective VIP it gates both teachMe and the law link.
     */
    boolean isPigai = false;
    TabLayout tabLayout;
    ViewPager pager;

    //进入类型
    public static int typeResolve = 1; //解析
    /**
     * Of these entry types, only typeNote and typeQuestion change behavior here: typeNote opens
     * with the note panel shown read-only, and typeQuestion hides the question button.
     */
    public static int typeNote = 2;  //笔记
    public static int typeCollection = 3;  //收藏
    public static int typeQuestion = 4;  //提问
    /**
     * Read from the "type" extra and defaults to typeResolve; several note handlers compare it
     * with typeNote to keep the note panel open in note mode.
     */
    int type;//type用来标志是 哪种情况从哪里进来
    /**
     * Only changes the first-collection hint, which drops the pointer to the collection list when
     * true.
     */
    boolean isFastSub = false;//是否是 闪现题 非必要

    View noteBtn;
    View noteLayout;

    /**
     * Visible only for subjective VIP users, and hidden again when the screen was opened with
     * typeQuestion.
     */
    View questionBtn;

    View questionLayout;
    View questionHistory;
    TextView questionCount;
    EditText editContent;
    View expandQuestion;
    TextView saveQuestion;
    View media;

    EditText editContentNote;
    View cancelNote;
    TextView saveNote;
    View expandNote;
    View deleteNote;
    View noteSpot;
    /**
     * Bottom action bar; it is hidden while the note editor (outside note mode) or the question
     * panel is open, and shown again when they close.
     */
    View bottomLayout;

    ViewPagerAdapter adapter;

    Subjective subjective;

    /**
     * Holds one SubResolveFragment1 per sub-question, in the same order as
     * subjective.getQuestions().
     */
    ViewPagerAdapter viewPagerAdapter;

    /**
     * Pager index taken when the question panel opens; it indexes subjective.getQuestions() to
     * pick the squestionId for submit, expand and history, so it must stay below the question
     * count.
     */
    int currentQustion;// 当前第几题
    /**
     * Remaining doubt count from the last getQuestionTimes reply; zero or less turns the submit
     * button into a cancel and blocks the expanded editor.
     */
    int questionTimes;//当前剩余疑问次数
    /**
     * In-flight requests are kept in fields so onDestroy can cancel them; addNote holds both note
     * saves and deletes.
     */
    Call<BaseResponse> collectionCall;

    Call<BaseResponse> addNote;

    Call<BaseResponse> addQuestion;

    /**
     * Created last in onCreate, used by showQuestionLayout to fetch the remaining doubt count, and
     * cancelled in onDestroy.
     */
    AccountHelper accountHelper;

    //动画
    Animation animationIn;
    /**
     * Slide-in and slide-out animations set on the lecture detail panel when it opens and closes.
     */
    Animation animationOut;

    /**
     * Filled only when the question set has audio or video; the player loads the audio URL when
     * there is one and the video URL otherwise.
     */
    String audioUrl = "";
    String videoUrl = "";

    //视频播放
    AliPlayer aliPlayer;
    /**
     * Set only in initAudioPlayView, so it stays null when the set has no audio or video; the
     * media receiver, the play button and onDestroy check it first, and onDestroy resets and
     * clears it.
     */
    MyVideoManager manager;

    //音频播放 相关
    View audioLayout;
    TextView audioName;
    TextView audioTime;
    ImageView audioStatus;
    View audioExpand;
    CircleProgress audioProgress;
    /**
     * Last playback position in milliseconds, from onInfo or read in setAudioListener; the 15
     * second seeks and the play button resume from it.
     */
    long currentPosition = 0;
    CustomPhoneStateListener customPhoneStateListener;

    /**
     * Handles the forward and back 15 second broadcasts registered in setAudioListener; media
     * button actions are ignored, and a seek happens only while the manager reports playing or
     * loading.
     */
    private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && !Constant.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
                if (Constant.ACTION_FORWARD15.equals(intent.getAction())) {
                    //前进15s
                    if (manager != null && aliPlayer != null && manager.isPlayingOrLoading()) {
                        // Forward seek is clamped to one second before the end: at 50000 ms of a
                        // 60000 ms track the target 65000 becomes 59000.
                        long currentPos = currentPosition + 15000;
                        if (currentPos >= manager.getDuration()) {
                            currentPos = manager.getDuration() - 1000;
                        }
                        aliPlayer.seekTo(currentPos);
                    }
                } else if (Constant.ACTION_BACK15.equals(intent.getAction())) {
                    //后退15s
                    if (manager != null && aliPlayer != null && manager.isPlayingOrLoading()) {
                        // Backward seek stops at zero: from 8000 ms the target -7000 becomes 0.
                        long currentPos = currentPosition - 15000;
                        if (currentPos < 0) {
                            currentPos = 0;
                        }
                        aliPlayer.seekTo(currentPos);
                    }
                }
            }
        }
    };

    //课件相关
    FrameLayout rootContent;
    /**
     * The lecture panel shows only when the set has rich text but no audio or video URL; tapping
     * it opens lectureDetailLayout, which holds lectureWebView, and lectureCloseIv closes it
     * again.
     */
    View lectureLayout;
    View lectureDetailLayout;
    View lectureCloseIv;
    X5WebView lectureWebView;

    /**
     * 初始化界面
     * @param savedInstanceState
     */
    protected void onCreate(Bundle savedInstanceState) {
        // Like the other methods, onCreate opens with a log record and MonitorTime.start, and each
        // early return below calls MonitorTime.end before leaving.
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveActivity1","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_resolve_1);

        // TempData comes before the intent extra; when it supplies the object it is cleared at
        // once, so the same object is not read from it again by the next reader.
        subjective = TempData.getSubjective();
        if(subjective == null){
            subjective = (Subjective) getIntent().getSerializableExtra("subjective");
        }else{
            TempData.setSubjective(null);
        }

        rootContent = findViewById(android.R.id.content);
        // Entry type and flash-question flag come from the extras set by startInstanceActivity,
        // with typeResolve and false as defaults.
        type = getIntent().getIntExtra("type", typeResolve);
        isFastSub = getIntent().getBooleanExtra("isFastSub", false);

        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);

        // With no sub-questions there is nothing to put in tabs, so the screen toasts and
        // finishes; finish() still sets RESULT_OK when the subjective itself is non-null.
        if(subjective == null || subjective.getQuestions() == null || subjective.getQuestions().size() == 0){
            MyApplication.getMyApplication().toast("获取解析异常", Toast.LENGTH_SHORT);
            finish();
            MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:onCreate");
            return;
        }

        setStatusBar(getResources().getColor(R.color.dn_white_d11));

        titleView = findViewById(R.id.title_view);
        anqing = findViewById(R.id.anqing);
        teachMe = findViewById(R.id.teach_me_tv);
        relationshipTv = findViewById(R.id.relationship_tv);


        // isPigai becomes true if any sub-question has a reading result with code 0, and isTeach
        // if any has a question mark flag of 1; both stay false otherwise.
        boolean isTeach = false;
        if(subjective != null && subjective.getQuestions()!= null && subjective.getQuestions().size() > 0){
            for (Subjective.QuestionsBean questionsBean :subjective.getQuestions()) {
                if(questionsBean.getReadingResult() != null && questionsBean.getReadingResult().getIntValue("code") == 0){
                    isPigai = true;
                }
                if(questionsBean.getHasQuestionMark() == 1){
                    isTeach = true;
                }
            }
        }
        // For app type 1 with subjective VIP, isTeach alone picks teachMe over anqing. Without VIP
        // both isTeach and isPigai are needed, and the law link also needs isPigai. Any other app
        // type shows anqing only.
        if(Config.getCurrentAppType() == 1) {
            if(UserRouterService.getIsSubjectiveVip()==1){
                if (isTeach) {
                    anqing.setVisibility(View.GONE);
                    teachMe.setVisibility(View.VISIBLE);
                } else {
                    anqing.setVisibility(View.VISIBLE);
                    teachMe.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(subjective.getImgUrl())) {
                    relationshipTv.setVisibility(View.VISIBLE);
                } else {
                    relationshipTv.setVisibility(View.GONE);
                }
            }else {
                if (isTeach&&isPigai) {
                    anqing.setVisibility(View.GONE);
                    teachMe.setVisibility(View.VISIBLE);
                } else {
                    anqing.setVisibility(View.VISIBLE);
                    teachMe.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(subjective.getImgUrl())&&isPigai) {
                    relationshipTv.setVisibility(View.VISIBLE);
                } else {
                    relationshipTv.setVisibility(View.GONE);
                }
            }
        }else {
            anqing.setVisibility(View.VISIBLE);
            teachMe.setVisibility(View.GONE);
            relationshipTv.setVisibility(View.GONE);
        }

        noteBtn = findViewById(R.id.note_btn);
        noteLayout = findViewById(R.id.note_layout);

        //判断是否展示问题入口
        questionBtn = findViewById(R.id.question_btn);
        // The doubt entry depends only on subjective VIP here; showQuestionLayout later checks
        // userIsOneVip separately.
        if(UserRouterService.getIsSubjectiveVip()!=1){
            questionBtn.setVisibility(View.GONE);
        }else {
            questionBtn.setVisibility(View.VISIBLE);
        }

        noteLayout = findViewById(R.id.note_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        editContentNote = findViewById(R.id.edit_content_note);
        cancelNote = findViewById(R.id.cancel_note);
        saveNote = findViewById(R.id.save_note);
        expandNote = findViewById(R.id.expand_note);
        deleteNote = findViewById(R.id.delete_note);
        noteSpot = findViewById(R.id.note_spot);
        media = findViewById(R.id.media);

        questionLayout = findViewById(R.id.question_layout);
        questionHistory = findViewById(R.id.history_question);
        expandQuestion = findViewById(R.id.expand_question);
        saveQuestion = findViewById(R.id.submit_question);
        questionCount = findViewById(R.id.times);
        editContent = findViewById(R.id.edit_content);

        // All these views go to onClick below, which dispatches on the view id.
        noteBtn.setOnClickListener(this);
        cancelNote.setOnClickListener(this);
        saveNote.setOnClickListener(this);
        expandNote.setOnClickListener(this);
        deleteNote.setOnClickListener(this);

        questionBtn.setOnClickListener(this);

        anqing.setOnClickListener(this);
        relationshipTv.setOnClickListener(this);
        teachMe.setOnClickListener(this);
        media.setOnClickListener(this);
        questionHistory.setOnClickListener(this);
        expandQuestion.setOnClickListener(this);
        saveQuestion.setOnClickListener(this);

        titleView.setTitle("题目解析");

        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        // The title back arrow goes through onBackPressed, so open panels close before the screen
        // does.
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Fills the note editor with the stored note, which may be empty; refreshNoteIcon then
        // shows the dot only when a note exists.
        editContentNote.setText(subjective.getNote());

        refreshNoteIcon();

        //课件播放
        audioLayout = findViewById(R.id.audio_layout);
        lectureLayout = findViewById(R.id.lecture_layout);
        lectureDetailLayout = findViewById(R.id.lecture_detail_layout);
        lectureCloseIv = findViewById(R.id.lecture_close_iv);
        lectureWebView = findViewById(R.id.lecture_web_view);
        animationIn = AnimationUtils.loadAnimation(this, R.anim.dialog_bottom_in);
        animationOut = AnimationUtils.loadAnimation(this, R.anim.dialog_bottom_out);

        // All three media panels start hidden, and at most one of lecture or audio is shown below.
        lectureLayout.setVisibility(View.GONE);
        lectureDetailLayout.setVisibility(View.GONE);
        audioLayout.setVisibility(View.GONE);
        // Rich text alone means a lecture in the web view; any audio or video URL means the audio
        // player, even when rich text also exists.
        if(!TextUtils.isEmpty(subjective.getVideoUrl()) || !TextUtils.isEmpty(subjective.getAudioUrl()) || !TextUtils.isEmpty(subjective.getRichText())){
            if (TextUtils.isEmpty(subjective.getVideoUrl()) && TextUtils.isEmpty(subjective.getAudioUrl())) {
                //作为讲义播放

                lectureLayout.setVisibility(View.VISIBLE);
                setRichText(subjective.getRichText());
                // Opens the detail panel only when it is not already visible, so the slide-in
                // animation is not replayed.
                lectureLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (lectureDetailLayout.getVisibility() != View.VISIBLE) {
                            lectureDetailLayout.setVisibility(View.VISIBLE);
                            lectureDetailLayout.setAnimation(animationIn);
                        }
                    }
                });
                lectureCloseIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (lectureDetailLayout.getVisibility() == View.VISIBLE) {
                            lectureDetailLayout.setVisibility(View.GONE);
                            lectureDetailLayout.setAnimation(animationOut);
                        }
                    }
                });
            } else {
                //音频播放器
                audioUrl = !TextUtils.isEmpty(subjective.getAudioUrl()) ? subjective.getAudioUrl() : "";
                videoUrl = !TextUtils.isEmpty(subjective.getVideoUrl()) ? subjective.getVideoUrl() : "";
                // audioUrl and videoUrl must be set before this call, because it starts loading
                // one of them.
                initAudioPlayView();
            }
        }

        TopicPropertiesUtil.resizeText(this, titleView.title);

        // generateTab reads subjective.getQuestions() by index, which the empty-list guard above
        // keeps non-empty.
        generateTab();

        // The collection icon shows the current status. Un-collecting asks for confirmation first,
        // while collecting runs at once; collectionTopic reads the status again, so add or delete
        // is decided when the request is built.
        titleView.setRight1(subjective.getCollectionStatus() == 1 ? R.drawable.dn_collection_p : R.drawable.resolve_collection, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(subjective.getCollectionStatus() == 1){
                    final BaseHintDialog dialog = new BaseHintDialog(SubjectiveResolveActivity1.this).setNightMode(true);
                    dialog.setTitleVisible(false).setMessage("取消收藏后将会从收藏列表中移除").setMsgGravity(Gravity.CENTER_VERTICAL).setYesColor(R.color.dn_bluef6_bluec9);
                    dialog.setHideNoButton(false);
                    dialog.setYesBold(false);
                    dialog.setYesOnclickListener("取消收藏", new BaseHintDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            collectionTopic();
                            dialog.dismiss();
                        }
                    });
                    dialog.setNoOnclickListener("暂不取消", new BaseHintDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }else {
                    collectionTopic();
                }
            }
        });

        // Note mode opens with the note panel visible and then switches it to read-only; every
        // other entry type starts with the panel closed and the bottom bar shown.
        if(type == typeNote){
            showNoteLayout(true);
            changeNoteEditType(false);
        }else{
            showNoteLayout(false);
        }

        // Overrides the VIP-based visibility set above, so the question entry never shows in
        // question mode.
        if(type == typeQuestion){
            questionBtn.setVisibility(View.GONE);
        }

        // Must exist before the question button is used, since showQuestionLayout calls it to
        // fetch the remaining count.
        accountHelper = new AccountHelper();
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:onCreate");
    }

    //生成titleTab
    private void generateTab() {
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveActivity1","method:generateTab");
        MonitorTime.start();
        // One fragment and one tab title per sub-question; titles are "第" + numToChinese(i+1) +
        // "问", numbered from one, and fragment i gets index i.
        List<Fragment> fragments = new ArrayList<>();
        String[] titles = new String[subjective.getQuestions().size()];
        for(int i = 0; i < subjective.getQuestions().size(); i++){
            titles[i] = "第" + DeviceUtil.numToChinese(i+1) +"问";
            fragments.add(SubResolveFragment1.getFragment(i, 1, true,false));
        }
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(viewPagerAdapter);
        // Tabs come from the pager here; the loop below reads question i for tab i to fill in each
        // custom view.
        tabLayout.setupWithViewPager(pager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {

                // Each tab gets a custom view with title, score and indicator, so the default tab
                // text and indicator are replaced by these views.
                View customView = LayoutInflater.from(this).inflate(R.layout.item_sub_score_tab, tabLayout, false);
                TextView titleTextView = customView.findViewById(R.id.title_tv);
                View indicatorView = customView.findViewById(R.id.indicator_view);
                TextView tv_showScore= customView.findViewById(R.id.score_tv);
                // Shows points scored over full marks, each with one decimal: score 7.5 and goal
                // 10 give "7.5/10.0".
                tv_showScore.setText(String.format("%.1f", subjective.getQuestions().get(i).getScore())+"/"+ String.format("%.1f", (float) subjective.getQuestions().get(i).getGoal()));
                titleTextView.setText(titles[i]);
                TopicPropertiesUtil.resizeText(this, titleTextView,tv_showScore);
                // Fixed tab width of screen width / 4.5, so about four and a half tabs fit across;
                // a 1080 px wide screen gives 240 px tabs.
                customView.setLayoutParams(new ViewGroup.LayoutParams((int)(DeviceUtil.getScreenWidth(this) / 4.5), ViewGroup.LayoutParams.MATCH_PARENT));

                // The first tab is styled as selected here because the pager starts at item 0 and
                // the listener below only reacts to later changes.
                if (i == 0) {
                    titleTextView.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
                    indicatorView.setVisibility(View.VISIBLE);
                } else {
                    titleTextView.setTextColor(getResources().getColor(R.color.dn_graybb_40));
                    indicatorView.setVisibility(View.INVISIBLE);
                }
                tab.setCustomView(customView);
            }
        }

        // Keeps pager position, title color and indicator in step with the selected tab;
        // reselecting the same tab changes nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView title = customView.findViewById(R.id.title_tv);
                    View indicatorView = customView.findViewById(R.id.indicator_view);

                    title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
                    indicatorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView title = customView.findViewById(R.id.title_tv);
                    View indicatorView = customView.findViewById(R.id.indicator_view);

                    title.setTextColor(getResources().getColor(R.color.dn_graybb_40));
                    indicatorView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:generateTab");
    }

    //改变笔记模式
    private void changeNoteEditType(boolean edit){
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveActivity1","method:changeNoteEditType");
        MonitorTime.start();
        // Focusability doubles as the edit-mode flag: the save button handler and onBackPressed
        // read isFocusable() to tell edit mode from read mode.
        editContentNote.setFocusable(edit);
        editContentNote.setFocusableInTouchMode(edit);
        // The text is reset to the saved note in both modes, so unsaved edits are dropped when
        // leaving edit mode.
        editContentNote.setText(subjective.getNote());
        if(edit) {
            editContentNote.requestFocus();
            editContentNote.setSelection(editContentNote.getText().toString().length());
            DeviceUtil.showSoftKeyboard(this);
        }else{
            //非编辑状态下超过5行时截断显示
            editContentNote.post(new Runnable() {
                @Override
                public void run() {
                    // Runs after layout so the line count is known. With more than five lines the
                    // text is cut at the end of line five (index 4) minus two characters and ends
                    // in "..."; a fifth line ending at offset 120 keeps characters 0 to 117.
                    // Entering edit mode reloads the full note.
                    if(editContentNote.getLineCount()>5){
                        int lineStartIndex = editContentNote.getLayout().getLineEnd(4);
                        CharSequence charSequence = editContentNote.getText().subSequence(0, lineStartIndex - 2);
                        String subString = charSequence + "...";
                        editContentNote.setText(subString);
                    }
                }
            });
            DeviceUtil.hideSoftKeyboard(this, editContentNote);
        }
        // The cancel button shows only while editing, and the save button label switches between
        // save and edit to match its click handler.
        cancelNote.setVisibility(edit ? View.VISIBLE : View.GONE);
        saveNote.setText(edit ? "保存" : "编辑");
        // Delete is offered only when a note is already saved, not just typed.
        deleteNote.setVisibility(TextUtils.isEmpty(subjective.getNote()) ? View.GONE : View.VISIBLE);
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:changeNoteEditType");
    }

    //刷新笔记图标
    private void refreshNoteIcon(){
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveActivity1","method:refreshNoteIcon");
        MonitorTime.start();
        // The dot on the note button follows the saved note, not the editor text.
        noteSpot.setVisibility(TextUtils.isEmpty(subjective.getNote()) ? View.GONE : View.VISIBLE);
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:refreshNoteIcon");
    }

    /**
     * 展示输入框
     */
    private void showNoteLayout(boolean show) {
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveActivity1","method:showNoteLayout");
        MonitorTime.start();
        // Three cases follow. In note mode with a saved note and the question panel closed, the
        // note panel and bottom bar both stay visible whatever show is. Otherwise show opens the
        // editor alone with the keyboard, and hiding brings back the bottom bar only when the
        // question panel is closed.
        if(noteLayout == null || bottomLayout == null){
            MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:showNoteLayout");
            return;
        }
        if(type == typeNote && !TextUtils.isEmpty(subjective.getNote()) && questionLayout.getVisibility() != View.VISIBLE){
            noteLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }else if(show){
            noteLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            DeviceUtil.showSoftKeyboard(this);
            editContentNote.requestFocus();
            editContentNote.setSelection(editContentNote.getText().toString().length());
        }else{
            noteLayout.setVisibility(View.GONE);
            if(questionLayout.getVisibility() != View.VISIBLE) {
                bottomLayout.setVisibility(View.VISIBLE);
                DeviceUtil.hideSoftKeyboard(this, editContentNote);
            }
        }
        // Refills an empty editor from the saved note, so after a save or delete clears the editor
        // it picks up the new value.
        if(TextUtils.isEmpty(editContentNote.getText().toString())){
            editContentNote.setText(subjective.getNote());
        }

        if(!TextUtils.isEmpty(subjective.getNote())){
            deleteNote.setVisibility(View.VISIBLE);
        }else{
            deleteNote.setVisibility(View.GONE);
        }
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:showNoteLayout");
    }

    //显示疑问布局
    private void showQuestionLayout(boolean show){
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveActivity1","method:showQuestionLayout");
        MonitorTime.start();
        if(questionLayout == null || bottomLayout == null){
            MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:showQuestionLayout");
            return;
        }
        if(show) {
            // Only users for whom userIsOneVip is true may ask; others get a toast and the panel
            // stays closed.
            if(!UserRouterService.userIsOneVip()){
                MyApplication.getMyApplication().toast("非VIP用户不能使用此特权", Toast.LENGTH_SHORT);
                MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:showQuestionLayout");
                return;
            }
            // The sub-question is taken when the panel opens; swiping tabs afterwards does not
            // change which question a submission targets.
            currentQustion = pager.getCurrentItem();
            editContent.setHint("");
            // The panel is shown only inside the callback, once the remaining count arrives. With
            // zero or fewer uses left, the editor is cleared and made non-focusable, and the
            // submit button reads cancel.
            accountHelper.getQuestionTimes(SubjectiveResolveActivity1.this, 1, new AccountHelper.OnGetTimesListener() {
                @Override
                public void onGetTimes(int total) {
                    questionTimes = total;
                    questionLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    questionCount.setText(String.format("%s",total));
                    if(total <= 0){
                        editContent.setText("");
                        saveQuestion.setText("取消");
                        editContent.setFocusable(false);
                        editContent.setHint("您的答疑次数已用完");
                    }else{

                        // The hint names the sub-question in Chinese numerals, counting from one.
                        editContent.setHint("目前针对问题"+DeviceUtil.numToChinese(currentQustion+1)+"进行提问");
                        saveQuestion.setText("提交");
                        editContent.setFocusable(true);
                        editContent.requestFocus();
                        editContent.setSelection(editContent.getText().toString().length());
                        DeviceUtil.showSoftKeyboard(SubjectiveResolveActivity1.this);
                    }
                    // Closes the note panel; because the question panel is now visible,
                    // showNoteLayout leaves the bottom bar hidden.
                    showNoteLayout(false);
                }
            });
        }else{
            // Closing always restores the bottom bar and hides the keyboard for the question
            // editor.
            questionLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            DeviceUtil.hideSoftKeyboard(this, editContent);
        }
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:showQuestionLayout");
    }

    /**
     * 收藏题目
     */
    public void collectionTopic(){
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveActivity1","method:collectionTopic");
        MonitorTime.start();
        addLoading();

        // Request body carries the user id, the topic id and a fixed type of 2.
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("topicId", subjective.getId());
        object.put("type", 2);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        // The current status picks the endpoint: status 1 deletes the collection, any other value
        // adds it.
        if(subjective.getCollectionStatus() == 1){
            collectionCall = RestClient.getNewStudyApi().deleteCollection(body);
        }else {
            collectionCall = RestClient.getNewStudyApi().addCollection(body);
        }
        collectionCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Loading is removed before any result check, so every response path clears it; a
                // non-zero code goes to ResponseDeal and leaves the status unchanged.
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }

                        // On success the local status flips and the icon follows. Collecting and
                        // un-collecting share the same first-time flag, so whichever happens first
                        // shows the dialog and stores the flag, and later ones show a toast.
                        if(subjective.getCollectionStatus() == 1){
                            subjective.setCollectionStatus(0);
                            titleView.right1.setImageDrawable(ContextCompat.getDrawable(SubjectiveResolveActivity1.this, R.drawable.resolve_collection));
                            if (SharedPreferencesUtil.isFirstCollection(SubjectiveResolveActivity1.this)) {
                                final BaseHintDialog dialog = new BaseHintDialog(SubjectiveResolveActivity1.this).setNightMode(true);
                                dialog.setTitleVisible(false).setMessage("已取消收藏").setMsgGravity(Gravity.CENTER).setYesColor(R.color.dn_bluef6_bluec9);
                                dialog.setHideNoButton(true);
                                dialog.setYesBold(false);
                                dialog.setYesOnclickListener("我知道了", new BaseHintDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                                SharedPreferencesUtil.saveIsFirstCollection(SubjectiveResolveActivity1.this);
                            }else {
                                ToastUtils.showShort("已取消收藏");
                            }

                        }else{
                            subjective.setCollectionStatus(1);
                            titleView.right1.setImageDrawable(ContextCompat.getDrawable(SubjectiveResolveActivity1.this, R.drawable.dn_collection_p));
                            boolean isFirstCollection = SharedPreferencesUtil.isFirstCollection(SubjectiveResolveActivity1.this);
                            if (isFirstCollection) {
                                String baseHintMsg = isFastSub ? "收藏成功" : "收藏成功，请在个人中心-我的收藏中查看";
                                final BaseHintDialog dialog = new BaseHintDialog(SubjectiveResolveActivity1.this).setNightMode(true);
                                dialog.setTitleVisible(false).setMessage(baseHintMsg).setMsgGravity(Gravity.CENTER).setYesColor(R.color.dn_bluef6_bluec9);
                                dialog.setHideNoButton(true);
                                dialog.setYesBold(false);
                                dialog.setYesOnclickListener("我知道了", new BaseHintDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                                SharedPreferencesUtil.saveIsFirstCollection(SubjectiveResolveActivity1.this);
                            }else {
                                ToastUtils.showShort("收藏成功");
                            }
                        }
                        // Sends a local broadcast with the topic id, typeSub and the new status to
                        // any receivers of ACTION_COLLECTION_TOPIC.
                        Intent intent = new Intent(Constant.ACTION_COLLECTION_TOPIC);
                        intent.putExtra("id", subjective.getId());
                        intent.putExtra("type", TopicQuestionDetailActivity.typeSub);
                        intent.putExtra("collectionStatus", subjective.getCollectionStatus());
                        LocalBroadcastManager.getInstance(SubjectiveResolveActivity1.this).sendBroadcast(intent);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("deleteCollection", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // On network failure the status and icon are left as they were.
                t.printStackTrace();
                removeLoading();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:collectionTopic");
    }


    public void addNote() {
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveActivity1","method:addNote");
        MonitorTime.start();
        addLoading();
        // Cancels any earlier save still in flight; its onFailure then sees isCanceled and returns
        // without a toast.
        if (addNote != null) {
            addNote.cancel();
        }
        // The note text is read from the editor now and kept in this object, which the success
        // callback reads back.
        final JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("tcid", subjective.getId());
        object.put("note", editContentNote.getText().toString());
        object.put("type", EditNoteActivity.TYPE_SUB);
        object.put("status", 2);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        if(TextUtils.isEmpty(subjective.getNote())){
            addNote = RestClient.getNewStudyApi().updateNote(body);
        }else {
            addNote = RestClient.getNewStudyApi().addNote(body);
        }

        addNote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        // The saved note comes from the request object rather than the editor. The
                        // editor is then cleared, and showNoteLayout(false) refills it from the
                        // new note, so setNote must come first.
                        subjective.setNote(object.getString("note"));
                        editContentNote.setText("");

                        showNoteLayout(false);

                        // In note mode the editor goes back to read mode, which also cuts long
                        // notes to five lines.
                        if(type == typeNote){
                            changeNoteEditType(false);
                        }
                        refreshNoteIcon();
                        MyApplication.getMyApplication().toast("保存成功", Toast.LENGTH_SHORT);
                        // The first-note hint flag is saved only in the OK click handler.
                        if(SharedPreferencesUtil.isFirstNote(SubjectiveResolveActivity1.this)) {
                            new NormalDialog.Builder(SubjectiveResolveActivity1.this)
                                    .setContent("添加成功，请在个人中心-笔记 中查看")
                                    .setOkText("我知道了")
                                    .setOkColor(getResources().getColor(R.color.theme_color))
                                    .setOkClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SharedPreferencesUtil.saveIsFirstNote(SubjectiveResolveActivity1.this);
                                        }
                                    })
                                    .build()
                                    .show();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addNote", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call still removes loading, then returns without the failure toast.
                removeLoading();
                if(call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:addNote");
    }

    public void deleteNote(){
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveActivity1","method:deleteNote");
        MonitorTime.start();
        addLoading();
        // A delete is sent as an update with an empty note and isDelete 2 through the same addNote
        // field.
        final JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("tcid", subjective.getId());
        object.put("note", "");
        object.put("type", EditNoteActivity.TYPE_SUB);
        object.put("isDelete", 2);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        addNote = RestClient.getNewStudyApi().updateNote(body);

        addNote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        // Clears the local note before showNoteLayout(false), so the note-mode
                        // branch that keeps the panel open no longer applies and the panel closes;
                        // refreshNoteIcon then hides the dot.
                        subjective.setNote("");
                        editContentNote.setText("");

                        showNoteLayout(false);

                        refreshNoteIcon();
                        MyApplication.getMyApplication().toast("删除成功", Toast.LENGTH_SHORT);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addNote", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                removeLoading();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:deleteNote");
    }

    public void addQuestion() {
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveActivity1","method:addQuestion");
        MonitorTime.start();
        // Blank input after trimming is rejected before any request or loading indicator.
        if(TextUtils.isEmpty(editContent.getText().toString().trim())){
            MyApplication.getMyApplication().toast("请输入问题", Toast.LENGTH_SHORT);
            MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:addQuestion");
            return;
        }

        //去除emoji表情输入
        if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("内容不能包含表情字符",Toast.LENGTH_SHORT);
            MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:addQuestion");
            return;
        }

        // The keyboard is hidden and loading shown only after both checks pass.
        DeviceUtil.hideSoftKeyboard(this, editContent);
        addLoading();

        // Cancels an earlier submission still in flight; its onFailure returns quietly once
        // isCanceled is true.
        if (addQuestion != null) {
            addQuestion.cancel();
        }
        final JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("topicId", subjective.getId());
        object.put("content", editContent.getText().toString().trim());
        // The sub-question id comes from the index taken when the panel opened; type is a fixed 3.
        object.put("squestionId", subjective.getQuestions().get(currentQustion).getQuestionId());
        object.put("type",3);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        addQuestion = RestClient.getFaqApi().addQuestion(body);

        addQuestion.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }

                        // The text is cleared and the panel closed only on code 0; on an error
                        // code the typed doubt stays for another try.
                        editContent.setText("");

                        showQuestionLayout(false);
                        MyApplication.getMyApplication().toast("你的疑问已经提交", Toast.LENGTH_SHORT);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addQuestion", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                removeLoading();
                if(call.isCanceled()){
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:addQuestion");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveActivity1","method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1032 carries the expanded editor's result; a cancel result acts like a tap on
        // the note cancel button.
        if (requestCode == 1032 && resultCode == RESULT_OK) {
            boolean isCancel = data.getBooleanExtra("isCancel", false);
            // This local type is the editor's mode from the result and hides the entry-type field
            // inside this block.
            int type = data.getIntExtra("type", 0);
            if (isCancel) {
                cancelNote.callOnClick();
                MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:onActivityResult");
                return;
            }
            String content = data.getStringExtra("content");
            boolean isCommit = data.getBooleanExtra("isCommit", false);

            // For notes, the text is copied into the editor. isCommit runs the save button's click
            // handler; otherwise the text becomes the local note with no server call, and the dot
            // is refreshed.
            if (type == EditNoteActivity.typeNote) {
                editContentNote.setText(content);
                editContentNote.setSelection(editContentNote.getText().toString().length());
                if (isCommit) {
                    saveNote.callOnClick();
                } else {
                    subjective.setNote(content);
                    refreshNoteIcon();
                }
            } else {
                // Any other editor type fills the question editor with the returned text.
                editContent.setText(content);
                editContent.setSelection(editContent.getText().toString().length());
            }
        }
        // After returning from request 1046 the player state, listeners and receivers are set up
        // again through setAudioListener.
        if(requestCode == 1046){
            setAudioListener(true);
        }
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:onActivityResult");
    }

    @Override
    public void onBackPressed() { LogSaveManager.getInstance().record(4,"/SubjectiveResolveActivity1","method:onBackPressed");
        MonitorTime.start();
        // Back closes things in order: the question panel first. In note mode with a saved note it
        // leaves edit mode, or exits if already read-only. After that it closes an open note
        // panel, and only then the screen.
        if (questionLayout.getVisibility() == View.VISIBLE) {
            showQuestionLayout(false);
        } else if (type == typeNote && !TextUtils.isEmpty(subjective.getNote())) {
            if (editContentNote.isFocusable()) {
                changeNoteEditType(false);
            } else {
                super.onBackPressed();
            }
        }else if (noteLayout.getVisibility() == View.VISIBLE) {
            showNoteLayout(false);
        }else {
            super.onBackPressed();
        }
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:onBackPressed");
    }

    /**
     * 添加js接口，实现点击图片可放大功能
     */
    private void addImageClickListner() {
        LogSaveManager.getInstance().record(4, "/SubjectiveResolveActivity1", "method:addImageClickListner");
        MonitorTime.start();
        // 遍历所有的img节点并添加onclick函数，点击时调用本地java接口方法openImage
        String jsCode = "javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "    objs[i].onclick=function()  " +
                "    {  " +
                "        window.imagelistner.openImage(this.src);  " +
                "    }  " +
                "}" +
                "})()";
        // Called after each page load by MyWebViewClient; the script calls
        // window.imagelistner.openImage, the name under which setRichText registers
        // JavaScriptInterface.
        lectureWebView.loadUrl(jsCode);
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1", "method:addImageClickListner");
    }

    /**
     * After a page loads, images are resized, click handlers added, and in night mode the body
     * background is set to 2e2e2e and paragraph text to 606060.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgReset();
            addImageClickListner();
            if(SharedPreferencesUtil.isNightMode(SubjectiveResolveActivity1.this)){
                lectureWebView.loadUrl("javascript:function getSub(){document.getElementsByTagName('body')[0].style.background='#" + "2e2e2e" + "'};getSub();" +
                        "function changeTextColor(){var objs = document.getElementsByTagName('p'); for(var i=0;i<objs.length;i++)  { var p = objs[i];    " +
                        "p.style.color = '#" + "606060" + "'; }};changeTextColor();");
            }
        }

        /**
         * Each link is loaded in the same web view; returning true marks the URL as handled here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * js通信接口
     */
    public static class JavaScriptInterface {
        /**
         * Holds the context passed in setRichText, the activity itself, and uses it to open
         * PhotosActivity with the clicked image source.
         */
        private Context context;

        public JavaScriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String img) {
            PhotosActivity.startInstanceActivity(context, img);
        }
    }

    //重新设置webview的图片大小
    private void imgReset() {
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveActivity1","method:imgReset");
        MonitorTime.start();
        // Caps each image at the view width and sets its height to auto so it keeps its aspect
        // ratio.
        lectureWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i]; " +
                "      img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:imgReset");
    }

    /**
     * 设置webview的内容
     *
     * @param html 需要加载的内容
     */
    @SuppressLint("JavascriptInterface")
    public void setRichText(String html) {
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveActivity1","method:setRichText");
        MonitorTime.start();
        WebSettings webSettings = lectureWebView.getSettings();
        // Single-column layout, wide viewport and overview mode fit the lecture to the screen;
        // zoom controls let the user enlarge it.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // JavaScript must be on for the image resize, click and night-mode scripts run after each
        // page load.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // The text zoom percentage is the value DeviceUtil.dp2px returns for 28.
        webSettings.setTextZoom(DeviceUtil.dp2px(this,28));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(0);
        }
        lectureWebView.setWebViewClient(new MyWebViewClient());
        // The name "imagelistner" must match the window.imagelistner call in the injected image
        // script.
        lectureWebView.addJavascriptInterface(new JavaScriptInterface(this), "imagelistner");
        lectureWebView.loadUrl(html);

        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:setRichText");
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveActivity1","method:onClick");
        MonitorTime.start();
        // Dispatches on view id; any id not listed here does nothing beyond logging.
        switch (v.getId()) {
            case R.id.relationship_tv: //法条链接
                LawRelationActivity.startInstanceActivity(this, subjective.getImgUrl());
                break;
            case R.id.teach_me_tv:
                // Both analysis entries store the subjective in TempData before launching and pass
                // null as the launch argument.
                TempData.setSubjective(subjective);
                SubjectiveAnalyzeActivity1.startInstanceActivity(this, null);
                break;
            case R.id.anqing:
                TempData.setSubjective(subjective);
                SubjectiveTitleActivity.startInstanceActivity(SubjectiveResolveActivity1.this, null);
                break;
            case R.id.media:
                // Wraps the set's audio, video and rich text in a Card named 讲义 and opens the card
                // screen with an empty Course and mode 4.
                Card card = new Card();
                card.setName("讲义");
                card.setAudioUrl(subjective.getAudioUrl());
                card.setVideoUrl(subjective.getVideoUrl());
                card.setRichText(subjective.getRichText());
                card.setId(subjective.getId());
                CardStudyActivity.startInstanceActivity(SubjectiveResolveActivity1.this, new Course(), card, 4, null);
                break;
            case R.id.note_btn:
                // In note mode the button first enters edit mode; the panel then opens unless
                // there is no saved note and the panel is already showing, in which case it hides.
                // Elsewhere the button toggles the panel.
                if(type == typeNote){
                    changeNoteEditType(true);
                    showNoteLayout(TextUtils.isEmpty(subjective.getNote()) && noteLayout.getVisibility() != View.GONE ? false : true);
                }else {
                    showNoteLayout(noteLayout.getVisibility() != View.GONE ? false : true);
                }
                break;
            case R.id.cancel_note:
                // Cancel returns note mode to read-only, which also reloads the saved text, and
                // then hides the panel.
                if(type == typeNote){
                    changeNoteEditType(false);
                }
                showNoteLayout(false);
                break;
            case R.id.delete_note:
                // The keyboard is hidden before the confirm dialog; deleteNote runs only on the OK
                // button.
                DeviceUtil.hideSoftKeyboard(this, editContentNote);
                new NormalDialog.Builder(SubjectiveResolveActivity1.this)
                        .setCancelText("暂不清除")
                        .setCancelColor(getResources().getColor(R.color.text_dark))
                        .setOkText("确认清除")
                        .setOkColor(getResources().getColor(R.color.theme_color))
                        .setContentSize(15)
                        .setContent("是否清除此题的笔记并将题目从笔记列表移除？")
                        .setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteNote();
                            }
                        })
                        .build()
                        .show();
                break;
            case R.id.save_note:
                // In read mode the save button switches to edit mode; in edit mode it rejects
                // blank text and otherwise saves.
                if(!editContentNote.isFocusable()){
                    changeNoteEditType(true);
                }else{
                    if(!TextUtils.isEmpty(editContentNote.getText().toString().trim())){
                        DeviceUtil.hideSoftKeyboard(this, editContentNote);
                        addNote();
                    }else{
                        MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
                        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:onClick");
                        return;
                    }
                }
                break;
            case R.id.expand_note:
                // Opens the full-screen note editor with the current editor text.
                EditNoteActivity.startInstanceActivity(this, editContentNote.getText().toString(), true);
                break;
            case R.id.question_btn:
                showQuestionLayout(true);
                break;
            case R.id.expand_question:
                // The expanded editor opens only with uses left; it gets the remaining count,
                // whether history is visible, the topic id and the current sub-question id.
                if(questionTimes > 0) {
                    EditNoteActivity.startInstanceActivity(this, editContent.getText().toString(), questionTimes,
                            questionHistory.getVisibility() == View.VISIBLE, subjective.getId(), subjective.getQuestions().get(currentQustion).getQuestionId());
                }
                break;
            case R.id.history_question:
                // The history list is for the sub-question taken when the panel opened, and the
                // panel closes after launching it.
                QuestionHistoryListActivity.startInstanceActivity(SubjectiveResolveActivity1.this, subjective.getId(), subjective.getQuestions().get(currentQustion).getQuestionId(), QuestionHistoryListActivity.questionTypeSub);
                showQuestionLayout(false);
                break;
            case R.id.submit_question:
                // With no uses left the submit button, labelled cancel, only closes the panel.
                if(questionTimes <= 0){
                    showQuestionLayout(false);
                }else{
                    addQuestion();
                }
                break;
        }
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:onClick");
    }

    @Override
    public void onPrepared() {
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveActivity1","method:onPrepared");
        MonitorTime.start();
        // Shows the play icon once the source is loaded, because initAudioPlayView pauses right
        // after starting.
        Glide.with(this).load(R.drawable.dn_audio_play).into(audioStatus);
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:onPrepared");
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveActivity1","method:onInfo");
        MonitorTime.start();
        // Only position reports are handled. Zero positions are ignored, so currentPosition keeps
        // its last value. Progress is multiplied before dividing, so 30000 of 120000 ms gives 25,
        // while the 90000 ms left is passed to DateUtil; the duration check avoids dividing by
        // zero.
        switch (infoBean.getCode()) {
            case CurrentPosition:
                if (infoBean.getExtraValue() > 0) {
                    currentPosition = infoBean.getExtraValue();
                    if (manager.getDuration() > 0) {
                        audioTime.setText(DateUtil.formatMinutesAndSeconds(manager.getDuration() - currentPosition));
                        audioProgress.setProgress((int) (currentPosition * 100 / manager.getDuration()));
                    }
                }
                break;
        }
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:onInfo");
    }

    /**
     * 根据播放状态切换播放按钮图标
     */
    @Override
    public void onStateChanged(int newState) {
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveActivity1","method:onStateChanged");
        MonitorTime.start();
        // States 0, 4, 5 and 6 show the play icon, 3 the pause icon, and -50 the buffering icon
        // with a night variant; any other state leaves the icon as it is.
        switch (newState) {
            case 0:
                Glide.with(this).load(R.drawable.dn_audio_play).into(audioStatus);
                break;
            case -50:
                //缓冲中
                if (SharedPreferencesUtil.isNightMode(SubjectiveResolveActivity1.this)) {
                    Glide.with(this).load(R.drawable.dn_audio_buffer_night).into(audioStatus);
                }else {
                    Glide.with(this).load(R.drawable.dn_audio_buffer).into(audioStatus);
                }
                break;
            case 3:
                Glide.with(this).load(R.drawable.dn_audio_pause).into(audioStatus);
                break;
            case 4:
            case 5:
            case 6:
                Glide.with(this).load(R.drawable.dn_audio_play).into(audioStatus);
                break;
        }
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:onStateChanged");
    }

    //初始化音频播放控件
    private void initAudioPlayView() {
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveActivity1","method:initAudioPlayView");
        MonitorTime.start();
        // These views are looked up only here, so onInfo, onStateChanged and setAudioListener
        // depend on this method having run.
        audioLayout.setVisibility(View.VISIBLE);
        audioName = findViewById(R.id.audio_name);
        audioTime = findViewById(R.id.audio_time);
        audioStatus = findViewById(R.id.audio_play_status);
        audioExpand = findViewById(R.id.audio_expand);
        audioProgress = findViewById(R.id.audio_circle_progress);

        audioProgress.setColorAndRadius(R.color.dn_grayeee_d40, R.color.dn_bluef6_bluec9,22, 2);
        audioProgress.setProgress(0);


        // Gets the manager and its player, which the seek receiver and play button check before
        // use.
        manager = MyVideoManager.getInstance(this);
        aliPlayer = manager.getPlayer();

        customPhoneStateListener = new CustomPhoneStateListener(this);

        setAudioListener(true);

        audioName.setText("题目讲解");
        // Loads the audio URL, or the video URL when there is no audio, from position 0 and pauses
        // at once, so playback waits for a tap on the play icon.
        manager.startPlay(!TextUtils.isEmpty(audioUrl) ? audioUrl : videoUrl, 0);
        manager.pauseVideo();
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:initAudioPlayView");
    }

    /**
     * 监听播放状态，注册播放、暂停和快进快退事件
     *
     * @param set 为true时注册视频监听
     */
    private void setAudioListener(boolean set) {
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveActivity1","method:setAudioListener");
        MonitorTime.start();
        // Nothing happens when set is false; true is the only value passed here.
        if (set) {
            // Matches the icon to the player: pause while playing or loading; otherwise reads the
            // position and redraws remaining time and progress when the duration is known.
            if (manager.isPlayingOrLoading()) {
                Glide.with(this).load(R.drawable.dn_audio_pause).into(audioStatus);
            } else {
                currentPosition = manager.getCurrentPosition();
                if (manager.getDuration() > 0) {
                    audioTime.setText(DateUtil.formatMinutesAndSeconds(manager.getDuration() - currentPosition));
                    audioProgress.setProgress((int) (currentPosition * 100 / manager.getDuration()));
                }
                Glide.with(this).load(R.drawable.dn_audio_play).into(audioStatus);
            }

            // Listeners are registered with this activity as owner; onDestroy clears them by
            // passing null.
            manager.setOnInfoListener(this, this);
            manager.setOnPreparedListener(this, this);
            manager.setOnStateChangedListener(this, this);
            audioStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pauses while playing or loading, otherwise resumes from the last known
                    // position; without a player it only toasts.
                    if (manager != null && aliPlayer != null) {
                        if (manager.isPlayingOrLoading()) {
                            manager.pauseVideo();
                        } else {
                            manager.startPlay(currentPosition);
                        }
                    } else {
                        MyApplication.getMyApplication().toast("播放器初始化失败，请重新打开页面", Toast.LENGTH_SHORT);
                    }
                }
            });
            audioExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card's audio URL falls back to the video URL, and its video URL is empty
                    // when there is none; the manager is given the card id and type 4 before the
                    // card screen opens.
                    Card card = new Card();
                    card.setId(subjective.getId());
                    manager.setCurrentCardId(subjective.getId());
                    manager.setType(4);
                    card.setName("题目讲解");
                    card.setAudioUrl(!TextUtils.isEmpty(audioUrl) ? audioUrl : videoUrl);
                    card.setVideoUrl(!TextUtils.isEmpty(videoUrl) ? videoUrl : "");
                    card.setRichText(subjective.getRichText());
                    card.setId(subjective.getId());

                    CardStudyActivity.startInstanceActivity(SubjectiveResolveActivity1.this, new Course(), card, 4, null);
                }
            });

            // The phone-state listener and the media receiver are registered here, the receiver on
            // the application context; onDestroy unregisters both only when the manager is
            // non-null.
            CustomPhoneStateListener.registerPhoneStateListener(this, customPhoneStateListener);
            IntentFilter intentFilter = new IntentFilter(Constant.ACTION_MEDIA_BUTTON);
            intentFilter.addAction(Constant.ACTION_FORWARD15);
            intentFilter.addAction(Constant.ACTION_BACK15);
            MyApplication.getMyApplication().registerReceiver(mediaReceiver, intentFilter);
        }
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:setAudioListener");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveActivity1","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // Cancels every request field that was started, plus the account helper, so no callback
        // touches the views after destruction.
        if(collectionCall != null){
            collectionCall.cancel();
        }
        if(addNote != null){
            addNote.cancel();
        }
        if(addQuestion != null){
            addQuestion.cancel();
        }
        if(accountHelper != null){
            accountHelper.cancel();
        }

        // Media teardown runs only in audio mode: listeners cleared, receivers unregistered,
        // playback paused, the manager reset, and the field set to null.
        if (manager != null) {
            manager.setOnInfoListener(this, null);
            manager.setOnPreparedListener(this, null);
            manager.setOnStateChangedListener(this, null);
            CustomPhoneStateListener.unregisterPhoneStateListener(this, customPhoneStateListener);
            MyApplication.getMyApplication().unregisterReceiver(mediaReceiver);

            if (manager.isPlayingOrLoading()) {
                manager.pauseVideo();
            }
            manager.reset();
            manager = null;
        }

        // The lecture web view is destroyed whether or not it was ever loaded.
        if (lectureWebView != null) {
            lectureWebView.destroy();
        }
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:onDestroy");
    }

    /**
     * Returns the same object that the note and collection callbacks change, not a copy.
     */
    public Subjective getSubjective(){
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveActivity1","method:getSubjective");
        MonitorTime.start();
        return subjective;
    }

    @Override
    public void finish() {
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveActivity1","method:finish");
        MonitorTime.start();
        // Puts the subjective, with any collection or note changes, back in TempData and sets
        // RESULT_OK; the result intent has no extras.
        if(subjective != null){
            Intent intent = new Intent();
            TempData.setSubjective(subjective);
            setResult(RESULT_OK, intent);
        }
        super.finish();
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:finish");
    }

    public static void startInstanceActivity(Activity context, Subjective subjective, int type){
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveActivity1","method:startInstanceActivity");
        MonitorTime.start();
        // Starts with request code 1033 and passes the subjective as an extra, which onCreate uses
        // only when TempData holds nothing.
        Intent intent = new Intent(context, SubjectiveResolveActivity1.class);
        intent.putExtra("subjective",subjective);
        intent.putExtra("type",type);
        context.startActivityForResult(intent, 1033);
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:startInstanceActivity");
    }

    public static void startInstanceActivity(Activity context, Subjective subjective, int type, boolean isFastSub){
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveActivity1","method:startInstanceActivity");
        MonitorTime.start();
        // Same as the overload above, and also sets isFastSub, which changes only the
        // first-collection hint text.
        Intent intent = new Intent(context, SubjectiveResolveActivity1.class);
        intent.putExtra("subjective",subjective);
        intent.putExtra("type",type);
        intent.putExtra("isFastSub",isFastSub);
        context.startActivityForResult(intent, 1033);
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResolveActivity1","method:startInstanceActivity");
    }
}
