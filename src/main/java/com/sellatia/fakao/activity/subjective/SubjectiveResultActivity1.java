/*
 * Shows the graded result of one answered subjective question. It shows a score ring, a score over
 * total, and one tab per sub-question with that sub-question's own score. In fast mode it also
 * shows a bottom bar for notes, follow-up questions, collection and related screens. The
 * Subjective comes in through TempData or the launching intent, and it is the shared state that
 * the note, question and collection handlers and both broadcast receivers read and update. Note,
 * question and collection changes are sent as JSON through Retrofit calls kept in fields, so
 * onDestroy can cancel them. When a lecture is attached, either a WebView shows it as rich text or
 * a MyVideoManager player plays it behind a small control bar that also reacts to media-button and
 * 15-second seek broadcasts.
 */
package com.sellatia.fakao.activity.subjective;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.sellatia.fakao.dialog.MarketCommentDialog;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.fragment.subjective.SubResolveFragment1;
import com.sellatia.fakao.net.AccountHelper;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.AppMarketUtil;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.CustomPhoneStateListener;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.CircleProgress;
import com.sellatia.fakao.widget.RoundProgressBar;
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
 * Acts as the click listener for most buttons in the layout and as the info, prepared and state
 * listener that setAudioListener registers with the MyVideoManager.
 */
public class SubjectiveResultActivity1 extends BaseActivity implements View.OnClickListener, MyVideoManager.OnInfoListener,
        MyVideoManager.OnPreparedListener, MyVideoManager.OnStateChangedListener {
    String TAG = "SubjectiveResultActivity";
    TitleView titleView;
    TabLayout tabLayout;
    ViewPager pager;
    ViewPagerAdapter viewPagerAdapter;
    Subjective subjective;
    Context context;
    /**
     * Read from the launching intent and false by default. When true, refreshView builds the
     * collection icon and bottom action bar and hides the check-resolve button, and onCreate may
     * set up the lecture views. The value is also passed to every tab fragment and to the resolve
     * screen.
     */
    boolean isFastSub = false;
    boolean isPosted;
    View media, anqing, noteBtn, noteLayout, noteSpot, cancelNote, expandNote, questionBtn, questionLayout, questionHistory, expandQuestion, deleteNote
            , relationshipTv, teachMe;
    TextView submitTime, score, total, questionCount, checkResolveBtn, saveNote, saveQuestion;
    View submit_time_layout;
    EditText editContent, editContentNote;
    RoundProgressBar progressBar;
    LinearLayout bottomLayout;
    /**
     * Listens on the local broadcast manager for note and collection changes announced by other
     * screens, and updates the shared Subjective in place so later reads such as refreshNoteIcon
     * or the collection click see the new values.
     */
    private BroadcastReceiver receiverNote = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a non-empty note is copied in. An empty "note" extra never clears the note held
            // here.
            if (Constant.ACTION_ADD_SUBJECTIVE_NOTE.equals(intent.getAction())) {
                String note = intent.getStringExtra("note");
                if (!TextUtils.isEmpty(note)) {
                    subjective.setNote(note);
                }
            }

            // collectionTopic in this class sends this same action, so the screen also receives
            // its own broadcast. The status it carries is the one already set on the Subjective,
            // so the write changes nothing in that case.
            if (Constant.ACTION_COLLECTION_TOPIC.equals(intent.getAction())) {
                int type = intent.getIntExtra("type", 0);
                int topicId = intent.getIntExtra("id", 0);
                int collecionStatus = intent.getIntExtra("collectionStatus", 0);
                // The type check and the id check together keep a collection change for a
                // different topic, or for an item of another type with the same id, from touching
                // this Subjective.
                if (TopicQuestionDetailActivity.typeSub == type && subjective != null && subjective.getId() == topicId) {
                    subjective.setCollectionStatus(collecionStatus);
                }
            }


        }
    };
    /**
     * addNote holds either the save call or the delete call, whichever was made last. onDestroy
     * cancels only that one.
     */
    Call<BaseResponse> addNote;
    Call<BaseResponse> addQuestion;
    Call<BaseResponse> collectionCall;
    /**
     * recordId comes from the intent and goes back to the caller in finish. type is compared with
     * typeNote to switch the note panel into its read-then-edit mode. currentQustion is the pager
     * index captured when the question panel opens. questionTimes is the remaining question count
     * from the last fetch.
     */
    int recordId, type, currentQustion, questionTimes;
    Animation animationIn, animationOut;

    View lectureLayout, lectureDetailLayout, audioLayout, lectureCloseIv;
    X5WebView lectureWebView;

    TextView audioName, audioTime;
    ImageView audioStatus;

    /**
     * Stay empty unless onCreate takes the audio/video lecture branch. Playback and the expand
     * card prefer audioUrl and fall back to videoUrl.
     */
    String audioUrl = "", videoUrl = "";

    View audioExpand;

    CircleProgress audioProgress;

    MyVideoManager manager;
    AliPlayer aliPlayer;
    CustomPhoneStateListener customPhoneStateListener;

    /**
     * Playback position in milliseconds. onInfo and setAudioListener update it. The 15-second
     * seeks start from it, and the play button resumes from it.
     */
    long currentPosition = 0;
    /**
     * Tells onDestroy and setAudioListener whether mediaReceiver is currently registered on the
     * application, so each registration is removed exactly once.
     */
    boolean mediaReceiverRegistered = false;

    /**
     * Turns media-button and seek broadcasts into player actions. It is registered on the
     * application in setAudioListener, not on the local broadcast manager.
     */
    private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (Constant.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
                // Reuses the play/pause click handler, so a hardware button behaves like a tap on
                // the icon. audioStatus is null until initAudioPlayView runs, so this does nothing
                // before a lecture player exists.
                if (audioStatus != null) {
                    audioStatus.callOnClick();
                }
            } else if (Constant.ACTION_FORWARD15.equals(intent.getAction())) {
                // Seeks only while the player is playing or loading. A paused player ignores these
                // broadcasts.
                if (manager != null && aliPlayer != null && manager.isPlayingOrLoading()) {
                    long aimTme = currentPosition + 15000L;
                    // The target is clamped to one second before the end. For example, at position
                    // 100000 in a 110000 ms item, 115000 is past the duration and becomes 109000.
                    if (aimTme >= manager.getDuration()) {
                        aimTme = manager.getDuration() - 1000L;
                    }
                    aliPlayer.seekTo(aimTme);
                }
            } else if (Constant.ACTION_BACK15.equals(intent.getAction())) {
                if (manager != null && aliPlayer != null && manager.isPlayingOrLoading()) {

                    long aimTme = currentPosition - 15000L;
                    // Clamped at zero. For example, at position 10000 the target of -5000 becomes
                    // 0.
                    if (aimTme < 0) {
                        aimTme = 0;
                    }
                    aliPlayer.seekTo(aimTme);
                }
            }


        }
    };

    AccountHelper accountHelper;

    /**
     * Opens the result screen with request code 1000. No isFastSub extra is added, so onCreate
     * reads false and the screen shows only the check-resolve button at the bottom.
     */
    public static void startInstanceActivity(Activity activity, Subjective subjective, int recordId) {
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity1", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(activity, SubjectiveResultActivity1.class);
        intent.putExtra("subjective", subjective);
        intent.putExtra("recordId", recordId);
        activity.startActivityForResult(intent, 1000);
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:startInstanceActivity");
    }

    /**
     * Same as the overload above but passes isFastSub and uses request code 0, so a caller can
     * tell the two launches apart in its onActivityResult.
     */
    public static void startInstanceActivity(Activity activity, Subjective subjective, int recordId, boolean isFastSub) {
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity1", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(activity, SubjectiveResultActivity1.class);
        intent.putExtra("subjective", subjective);
        intent.putExtra("recordId", recordId);
        intent.putExtra("isFastSub", isFastSub);
        activity.startActivityForResult(intent, 0);
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity1", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_result_1);

        context = this;
        recordId = getIntent().getIntExtra("recordId", 0);
        isFastSub = getIntent().getBooleanExtra("isFastSub", false);
        // TempData takes priority over the intent extra. It is cleared right after reading so a
        // later screen that reads TempData does not get this object again.
        subjective = TempData.getSubjective();
        if (subjective == null) {
            subjective = (Subjective) getIntent().getSerializableExtra("subjective");
        } else {
            TempData.setSubjective(null);
        }
        // Neither starter in this class sets a "type" extra, so type is typeResolve unless another
        // launcher adds it.
        type = getIntent().getIntExtra("type", SubjectiveResolveActivity.typeResolve);
        titleView = findViewById(R.id.title_view);
        media = findViewById(R.id.media);

        checkResolveBtn = findViewById(R.id.check_resolve);
        TopicPropertiesUtil.resizeText(this, checkResolveBtn);
        bottomLayout = findViewById(R.id.bottom_layout);
        anqing = findViewById(R.id.anqing);
        teachMe = findViewById(R.id.teach_me_tv);
        relationshipTv = findViewById(R.id.relationship_tv);

        noteBtn = findViewById(R.id.note_btn);
        noteSpot = findViewById(R.id.note_spot);
        noteLayout = findViewById(R.id.note_layout);
        editContentNote = findViewById(R.id.edit_content_note);
        cancelNote = findViewById(R.id.cancel_note);
        saveNote = findViewById(R.id.save_note);
        expandNote = findViewById(R.id.expand_note);
        deleteNote = findViewById(R.id.delete_note);

        noteBtn.setOnClickListener(this);
        cancelNote.setOnClickListener(this);
        saveNote.setOnClickListener(this);
        expandNote.setOnClickListener(this);
        deleteNote.setOnClickListener(this);

        questionBtn = findViewById(R.id.question_btn);
        // The question button is shown only when the subjective-VIP flag equals 1.
        // showQuestionLayout still checks a separate VIP flag before opening the panel.
        if (UserRouterService.getIsSubjectiveVip() != 1) {
            questionBtn.setVisibility(View.GONE);
        } else {
            questionBtn.setVisibility(View.VISIBLE);
        }
        questionLayout = findViewById(R.id.question_layout);
        questionHistory = findViewById(R.id.history_question);
        expandQuestion = findViewById(R.id.expand_question);
        saveQuestion = findViewById(R.id.submit_question);
        questionCount = findViewById(R.id.times);
        editContent = findViewById(R.id.edit_content);

        questionBtn.setOnClickListener(this);
        questionHistory.setOnClickListener(this);
        expandQuestion.setOnClickListener(this);
        saveQuestion.setOnClickListener(this);
        anqing.setOnClickListener(this);
        relationshipTv.setOnClickListener(this);
        teachMe.setOnClickListener(this);

        progressBar = findViewById(R.id.progress);
        submit_time_layout = findViewById(R.id.submit_time_layout);
        submitTime = findViewById(R.id.time);
        score = findViewById(R.id.score);
        total = findViewById(R.id.total_score);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);

        titleView.setTitle("智能批改结果");
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        checkResolveBtn.setOnClickListener(this);

        // refreshView runs only for a loaded Subjective with a positive id. Otherwise the score
        // views, tabs and bottom bar keep their layout defaults.
        if (subjective != null && subjective.getId() > 0) {
            refreshView();
        }


        audioLayout = findViewById(R.id.audio_layout);
        lectureLayout = findViewById(R.id.lecture_layout);
        lectureDetailLayout = findViewById(R.id.lecture_detail_layout);
        lectureCloseIv = findViewById(R.id.lecture_close_iv);
        lectureWebView = findViewById(R.id.lecture_web_view);

        animationIn = AnimationUtils.loadAnimation(this, R.anim.dialog_bottom_in);
        animationOut = AnimationUtils.loadAnimation(this, R.anim.dialog_bottom_out);


        // All three lecture areas start hidden. Only the fast-mode branch below makes one of them
        // visible.
        lectureLayout.setVisibility(View.GONE);
        lectureDetailLayout.setVisibility(View.GONE);
        audioLayout.setVisibility(View.GONE);


        // Needs fast mode and at least one of video, audio or rich text. Rich text alone gets the
        // text panel, while any audio or video URL gets the player, even if rich text is also
        // present.
        if (isFastSub && subjective != null && (!TextUtils.isEmpty(subjective.getVideoUrl()) || !TextUtils.isEmpty(subjective.getAudioUrl()) || !TextUtils.isEmpty(subjective.getRichText()))) {
            if (TextUtils.isEmpty(subjective.getVideoUrl()) && TextUtils.isEmpty(subjective.getAudioUrl())) {//显示文本讲义
                lectureLayout.setVisibility(View.VISIBLE);
                setRichText(subjective.getRichText());
                // Tapping the collapsed lecture bar slides the detail panel in. The visibility
                // check keeps a second tap from replaying the animation.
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

            } else {//查看音频
                // Empty URLs are stored as "" so the prefer-audio-then-video choice in
                // initAudioPlayView and the expand card can rely on TextUtils.isEmpty.
                audioUrl = !TextUtils.isEmpty(subjective.getAudioUrl()) ? subjective.getAudioUrl() : "";
                videoUrl = !TextUtils.isEmpty(subjective.getVideoUrl()) ? subjective.getVideoUrl() : "";
                initAudioPlayView();
            }

        }


        setStatusBar(getResources().getColor(R.color.dn_white_d11));
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_ADD_SUBJECTIVE_NOTE);
        filter.addAction(Constant.ACTION_COLLECTION_TOPIC);
        // These actions come from other screens in the app and from collectionTopic here. The
        // registration is matched by the unregister at the start of onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiverNote, filter);

        accountHelper = new AccountHelper();
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:onCreate");
    }


    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity1", "method:onDestroy");
        MonitorTime.start();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiverNote);
        // mediaReceiver exists only after setAudioListener has run. The flag keeps a screen
        // without a lecture player from unregistering a receiver it never registered.
        if (mediaReceiverRegistered) {
            MyApplication.getMyApplication().unregisterReceiver(mediaReceiver);
            mediaReceiverRegistered = false;
        }
        super.onDestroy();
        if (collectionCall != null) {
            collectionCall.cancel();
        }
        if (addNote != null) {
            addNote.cancel();
        }

        if (addQuestion != null) {
            addQuestion.cancel();
        }

        if (null != accountHelper) {
            accountHelper.cancel();
        }


        // manager is non-null only when initAudioPlayView ran. After reset the field is nulled so
        // the seek receiver and the play button see no player.
        if (manager != null) {
            manager.setOnInfoListener(this, null);
            manager.setOnPreparedListener(this, null);
            manager.setOnStateChangedListener(this, null);
            CustomPhoneStateListener.unregisterPhoneStateListener(this, customPhoneStateListener);
            if (manager.isPlayingOrLoading()) {
                manager.pauseVideo();
            }
            manager.reset();
            manager = null;
        }
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:onDestroy");
    }

    private void refreshView() {
        // Adds up every sub-question's goal and score into the totalScore and myScore fields,
        // which start at zero. It then fills the score texts, the ring and the tabs, and picks the
        // bottom controls by mode, VIP state and question data.
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity1", "method:refreshView");
        MonitorTime.start();
        if (subjective.getQuestions() != null && subjective.getQuestions().size() > 0) {
            // Sums rather than assigns, so the totals are right only for the single call made from
            // onCreate. For example, goals 10 and 20 with scores 7.5 and 0.3 give totalScore 30
            // and myScore 7.8.
            for (Subjective.QuestionsBean bean : subjective.getQuestions()) {
                totalScore += bean.getGoal();
                myScore += bean.getScore();
            }
            // A zero score prints as "0" rather than "0.0". Other scores print with one decimal,
            // so 7.8 over 30 shows "7.8" and "7.8/30.0".
            score.setText(myScore == 0.0 ? "0" : String.format("%.1f", myScore));
            total.setText(new StringBuilder().append(myScore == 0.0 ? "0" : String.format("%.1f", myScore)).append("/").append(String.format("%.1f", (double) totalScore)).toString());
            progressBar.setMax(totalScore);
            // The ring takes an int. Any score above 0 and below 1 is raised to 1 so a small
            // non-zero score still shows a sliver, and other scores are truncated, so 7.8 draws as
            // 7 of 30.
            progressBar.setProgress(myScore < 1 && myScore > 0 ? 1 : (int) myScore);
            generateTab();
        }
        // Shows the submit time only for a positive update time and hides the row otherwise.
        if (subjective.getUpdateTime() > 0) {//时间
            submit_time_layout.setVisibility(View.VISIBLE);
            submitTime.setText(DateUtil.getDateString(subjective.getUpdateTime(), "yyyy.M.d HH:mm:ss"));
        } else {
            submit_time_layout.setVisibility(View.GONE);
        }

        TopicPropertiesUtil.resizeText(context, titleView.title, score, total, submitTime);

        if (isFastSub) {

            // The icon reflects the current collection status. When the item is already collected,
            // the click asks for confirmation before calling collectionTopic to remove it, while
            // adding happens at once.
            titleView.setRight1(subjective.getCollectionStatus() == 1 ? R.drawable.dn_collection_p : R.drawable.resolve_collection, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subjective.getCollectionStatus() == 1) {
                        BaseHintDialog dialog = new BaseHintDialog(SubjectiveResultActivity1.this).setNightMode(true);
                        dialog.setTitleVisible(false)
                                .setMessage("取消收藏后将会从收藏列表中移除")
                                .setMsgGravity(Gravity.CENTER)
                                .setYesColor(R.color.dn_bluef6_bluec9);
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
                    } else {
                        collectionTopic();
                    }

                }
            });
            bottomLayout.setVisibility(View.VISIBLE);
            checkResolveBtn.setVisibility(View.GONE);
            refreshNoteIcon();
            // Two 0/1 flags gathered across all sub-questions: hasReading is set by any
            // readingResult whose "code" reads as 0, and hasQuestionMark by any hasQuestionMark of
            // 1.
            int hasQuestionMark = 0;
            int hasReading = 0;
            if (subjective != null && subjective.getQuestions() != null && subjective.getQuestions().size() > 0) {
                for (Subjective.QuestionsBean bean : subjective.getQuestions()) {
                    if (bean.getReadingResult() != null && bean.getReadingResult().getIntValue("code") == 0) {//有讲义
                        hasReading = 1;
                    }
                    if (bean.getHasQuestionMark() == 1) {//问题标注
                        hasQuestionMark = 1;
                    }
                }
            }
            // In app type 1, VIP users see the analyze entry whenever any question is marked, and
            // the relation entry whenever a background image URL exists. Non-VIP users need a
            // reading result as well for both. Any other app type shows only the title entry.
            if (Config.getCurrentAppType() == 1) {
                if (UserRouterService.getIsSubjectiveVip() == 1) {//VIP
                    if (hasQuestionMark != 0) {//问题标注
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
                } else {//非VIP
                    if (hasQuestionMark != 0 && hasReading != 0) {//问题标注和讲义
                        anqing.setVisibility(View.GONE);
                        teachMe.setVisibility(View.VISIBLE);
                    } else {
                        anqing.setVisibility(View.VISIBLE);
                        teachMe.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(subjective.getImgUrl()) && hasReading != 0) {//有背景 && 有讲义的时候显示关系
                        relationshipTv.setVisibility(View.VISIBLE);
                    } else {
                        relationshipTv.setVisibility(View.GONE);
                    }
                }
            } else {
                anqing.setVisibility(View.VISIBLE);
                teachMe.setVisibility(View.GONE);
                relationshipTv.setVisibility(View.GONE);
            }
        } else {
            // Outside fast mode only style 3 gets the "批改说明" title action, which opens a
            // one-button explanation dialog. The bottom bar is hidden and the check-resolve button
            // is shown instead.
            if (subjective.getStyle() == 3) {
                titleView.rightText1.setVisibility(View.VISIBLE);
                titleView.rightText1.setText("批改说明");
                TopicPropertiesUtil.resizeText(context, titleView.rightText1);
                titleView.rightText1.setTextSize(14);
                titleView.rightText1.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
                titleView.rightText1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseHintDialog dialog = new BaseHintDialog(SubjectiveResultActivity1.this).setNightMode(true);
                        dialog.setTitleVisible(true)
                                .setMessage("论述题批改仅针对于答案中的论点部分和对策部分进行批改给分")
                                .setMsgGravity(Gravity.CENTER_VERTICAL)
                                .setYesColor(R.color.dn_bluef6_bluec9);
                        dialog.setTitle("批改说明");
                        dialog.setHideNoButton(true);
                        dialog.setYesBold(false);
                        dialog.setYesOnclickListener("我知道了", new BaseHintDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                dialog.dismiss();

                            }
                        });
                        dialog.show();

                    }
                });
            }
            bottomLayout.setVisibility(View.GONE);
            checkResolveBtn.setVisibility(View.VISIBLE);
        }
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:refreshView");
    }

    private void refreshNoteIcon() {
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity1", "method:refreshNoteIcon");
        MonitorTime.start();
        // The red spot next to the note button is shown exactly when the Subjective holds a
        // non-empty note.
        noteSpot.setVisibility(TextUtils.isEmpty(subjective.getNote()) ? View.GONE : View.VISIBLE);
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:refreshNoteIcon");
    }

    private void generateTab() {
        // Builds one fragment and one tab title per sub-question. After linking the TabLayout to
        // the pager it replaces every tab with a custom view showing the title and that question's
        // score over goal.
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity1", "method:generateTab");
        MonitorTime.start();

        List<Fragment> fragments = new ArrayList<>();
        String[] titleTabs = new String[subjective.getQuestions().size()];
        for (int i = 0; i < subjective.getQuestions().size(); i++) {
            // Titles count from one, so index 0 gets numToChinese(1) between the two fixed
            // characters.
            titleTabs[i] = "第" + DeviceUtil.numToChinese(i + 1) + "问";
            fragments.add(SubResolveFragment1.getFragment(i, 1, isFastSub, true));
        }
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(pager);
        // Custom views are set after setupWithViewPager because that call recreates the tabs from
        // the adapter. Views set earlier would be lost.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View item = LayoutInflater.from(this).inflate(R.layout.item_sub_score_tab, tabLayout, false);
                TextView titleTv = item.findViewById(R.id.title_tv);
                View indicatorView = item.findViewById(R.id.indicator_view);
                TextView scoreTv = item.findViewById(R.id.score_tv);
                // Both numbers print with one decimal. A question scoring 3.5 of 10 shows
                // "3.5/10.0".
                scoreTv.setText(String.format("%.1f", subjective.getQuestions().get(i).getScore()) + "/" + String.format("%.1f", (float) subjective.getQuestions().get(i).getGoal()));
                titleTv.setText(titleTabs[i]);
                TopicPropertiesUtil.resizeText(context, titleTv, scoreTv);
                // Each tab is a fixed fraction of the screen width, so on a 1080 px wide screen a
                // tab is 240 px wide and about four and a half tabs fit before scrolling.
                item.setLayoutParams(new ViewGroup.LayoutParams((int) (DeviceUtil.getScreenWidth(this) / 4.5), ViewGroup.LayoutParams.MATCH_PARENT));
                // Only the first tab starts in the selected style, matching the pager's initial
                // page. The listener below keeps the styles in sync after that.
                if (i == 0) {
                    titleTv.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
                    indicatorView.setVisibility(View.VISIBLE);
                } else {
                    titleTv.setTextColor(getResources().getColor(R.color.dn_graybb_40));
                    indicatorView.setVisibility(View.INVISIBLE);
                }
                tab.setCustomView(item);
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();
                if (view != null) {
                    TextView titleTv = view.findViewById(R.id.title_tv);
                    View indicatorView = view.findViewById(R.id.indicator_view);
                    titleTv.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
                    indicatorView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView titleTv = view.findViewById(R.id.title_tv);
                    View indicatorView = view.findViewById(R.id.indicator_view);
                    titleTv.setTextColor(getResources().getColor(R.color.dn_graybb_40));
                    indicatorView.setVisibility(View.INVISIBLE);

                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:generateTab");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity1", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1033) {
            // Like onCreate, TempData takes priority and is cleared after reading. Only the note
            // and question list are copied, so the object that receivers and handlers here already
            // hold stays the same.
            Subjective temS = TempData.getSubjective();
            if (null == temS) {
                temS = (Subjective) data.getSerializableExtra("subjective");
            } else {
                TempData.setSubjective(null);
            }
            if (temS != null && subjective != null) {
                subjective.setNote(temS.getNote());
                subjective.setQuestions(temS.getQuestions());
            }
        }

        // The 1046 check does not look at the result code, so the player listeners, play button
        // and media receiver are set up again after that screen returns in any way.
        if (requestCode == 1046) {
            setAudioListener(true);
        }

        if (requestCode == 1032 && resultCode == RESULT_OK) {
            boolean isCancel = data.getBooleanExtra("isCancel", false);
            int type = data.getIntExtra("type", 0);
            // A cancel from the editor runs the same path as tapping the panel's cancel button,
            // then returns before any content is read.
            if (isCancel) {
                cancelNote.callOnClick();
                MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:onActivityResult");
                return;
            }
            String content = data.getStringExtra("content");
            boolean isCommit = data.getBooleanExtra("isCommit", false);
            if (type == EditNoteActivity.typeNote) {
                editContentNote.setText(content);
                editContentNote.setSelection(editContentNote.getText().toString().length());
                // When the editor asked to commit, the text is saved through the save button's
                // handler, which calls addNote. Otherwise the text is stored only locally on the
                // Subjective and the note spot refreshed.
                if (isCommit) {
                    saveNote.callOnClick();
                } else {
                    subjective.setNote(content);
                    refreshNoteIcon();
                }
            } else {
                // Any type other than the note type is treated as question text and only placed in
                // the question box, not submitted.
                editContent.setText(content);
                editContent.setSelection(editContent.getText().toString().length());
            }
        }
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:onActivityResult");
    }

    public Subjective getSubjective() {
        // Returns the same Subjective instance that the handlers and receivers in this class
        // update, not a copy.
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity1", "method:getSubjective");
        MonitorTime.start();
        return subjective;
    }

    @Override
    public void finish() {
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity1", "method:finish");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.putExtra("recordId", recordId);
        intent.putExtra("isPosted", isPosted);

        setResult(RESULT_OK, intent);
        super.finish();
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:finish");
    }

    /**
     * Toggles collection on the server. The endpoint is chosen by the current status, delete when
     * it is 1 and add otherwise. Status and icon flip only after a response with code 0.
     */
    public void collectionTopic() {//收藏
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity1", "method:collectionTopic");
        MonitorTime.start();
        addLoading();
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("topicId", subjective.getId());
        jsonObject.put("type", 2);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        if (subjective.getCollectionStatus() == 1) {
            collectionCall = RestClient.getNewStudyApi().deleteCollection(requestBody);
        } else {
            collectionCall = RestClient.getNewStudyApi().addCollection(requestBody);
        }
        collectionCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // The branch tests the status before flipping it, so a status of 1
                            // means the delete just succeeded and becomes 0, and anything else
                            // becomes 1.
                            if (subjective.getCollectionStatus() == 1) {
                                subjective.setCollectionStatus(0);
                                titleView.right1.setImageDrawable(ContextCompat.getDrawable(SubjectiveResultActivity1.this, R.drawable.resolve_collection));


                                // The first collection change ever shows a one-time dialog and
                                // then saves the flag. Later changes show only a short toast.
                                if (SharedPreferencesUtil.isFirstCollection(SubjectiveResultActivity1.this)) {
                                    BaseHintDialog dialog = new BaseHintDialog(SubjectiveResultActivity1.this).setNightMode(true);
                                    dialog.setTitleVisible(false)
                                            .setMessage("已取消收藏")
                                            .setMsgGravity(Gravity.CENTER)
                                            .setYesColor(R.color.dn_bluef6_bluec9);
                                    dialog.setHideNoButton(true);
                                    dialog.setYesBold(false);
                                    dialog.setYesOnclickListener("我知道了", new BaseHintDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            dialog.dismiss();


                                        }
                                    });
                                    dialog.show();
                                    SharedPreferencesUtil.saveIsFirstCollection(SubjectiveResultActivity1.this);
                                } else {
                                    ToastUtils.showShort("已取消收藏");
                                }


                            } else {
                                subjective.setCollectionStatus(1);
                                titleView.right1.setImageDrawable(ContextCompat.getDrawable(SubjectiveResultActivity1.this, R.drawable.dn_collection_p));
                                if (SharedPreferencesUtil.isFirstCollection(SubjectiveResultActivity1.this)) {
                                    BaseHintDialog dialog = new BaseHintDialog(SubjectiveResultActivity1.this).setNightMode(true);
                                    dialog.setTitleVisible(false)
                                            .setMessage(isFastSub ? "收藏成功" : "收藏成功，请在个人中心-我的收藏中查看")
                                            .setMsgGravity(Gravity.CENTER)
                                            .setYesColor(R.color.dn_bluef6_bluec9);
                                    dialog.setHideNoButton(true);
                                    dialog.setYesBold(false);
                                    dialog.setYesOnclickListener("我知道了", new BaseHintDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            dialog.dismiss();


                                        }
                                    });
                                    dialog.show();
                                    SharedPreferencesUtil.saveIsFirstCollection(SubjectiveResultActivity1.this);
                                } else {
                                    ToastUtils.showShort("收藏成功");
                                }

                            }

                            // Announces the new status to other screens with the same id and type
                            // fields that receiverNote checks.
                            Intent intent = new Intent(Constant.ACTION_COLLECTION_TOPIC);
                            intent.putExtra("id", subjective.getId());
                            intent.putExtra("type", TopicQuestionDetailActivity.typeSub);
                            intent.putExtra("collectionStatus", subjective.getCollectionStatus());
                            LocalBroadcastManager.getInstance(SubjectiveResultActivity1.this).sendBroadcast(intent);

                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    // HTTP errors are reported under the "deleteCollection" label for both add and
                    // delete.
                    ResponseDeal.dealHttpResponse("deleteCollection", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                removeLoading();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:collectionTopic");
    }

    /**
     * A static counter shared by every instance of this screen. onBackPressed resets it to 0 on
     * both paths, and the rating dialog appears only when it equals 2 at that moment.
     */
    public static int countEnter = 0;

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity1", "method:onBackPressed");
        MonitorTime.start();
        // myScore is a double, so the ratio is not integer-divided. The totalScore > 0 check keeps
        // a question with no goal from dividing by zero.
        if (null != subjective
                && myScore >= 15
                && totalScore > 0
                && (myScore / totalScore >= 0.8)
                && countEnter == 2
                && SharedPreferencesUtil.getIsFirst(this, "show_market_comment")) {
            MarketCommentDialog dialog = new MarketCommentDialog(this, new MarketCommentDialog.OnClickListener() {
                @Override
                public void onClick(int type) {
                    if (type == 1) {
                        AppMarketUtil.startMarket(SubjectiveResultActivity1.this);
                    }
                }
            });
            dialog.show();
            countEnter = 0;
            SharedPreferencesUtil.saveIsFirst(this, false, "show_market_comment");
        } else {
            countEnter = 0;
            super.onBackPressed();
        }
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:onBackPressed");
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity1", "method:onClick");
        MonitorTime.start();
        switch (v.getId()) {
            // Opens the lecture in the card study screen with type 4, copying the audio, video and
            // rich text from the Subjective into a fresh Card.
            case R.id.media:
                Card card = new Card();
                card.setName("讲义");
                card.setAudioUrl(subjective.getAudioUrl());
                card.setVideoUrl(subjective.getVideoUrl());
                card.setRichText(subjective.getRichText());
                card.setId(subjective.getId());
                CardStudyActivity.startInstanceActivity(this, new Course(), card, 4, null);
                break;

            case R.id.note_btn:
                // In note mode the tap always enters edit mode, and the panel is opened when a
                // note exists or the panel is closed. In other modes the tap toggles the panel,
                // showing it only when it is currently GONE.
                if (type == SubjectiveResolveActivity.typeNote) {
                    changeNoteEditType(true);
                    showNoteLayout(!TextUtils.isEmpty(subjective.getNote()) || noteLayout.getVisibility() == View.GONE);
                } else {
                    showNoteLayout(!(noteLayout.getVisibility() != View.GONE));
                }
                break;

            case R.id.cancel_note:
                // Leaving edit mode also reloads the saved note into the box, so cancel throws
                // away unsaved typing.
                if (type == SubjectiveResolveActivity.typeNote) {
                    changeNoteEditType(false);
                }
                showNoteLayout(false);
                break;

            case R.id.save_note:
                // A read-only box, which only note mode produces, makes the first tap switch to
                // editing. Saving happens only once the box is focusable and its trimmed text is
                // not blank.
                if (!editContentNote.isFocusable()) {
                    changeNoteEditType(true);
                } else {
                    if (!TextUtils.isEmpty(editContentNote.getText().toString().trim())) {
                        DeviceUtil.hideSoftKeyboard(this, editContentNote);
                        addNote();
                    } else {
                        MyApplication.getMyApplication().toast("请输入内容", 0);
                    }
                }
                break;

            case R.id.expand_note:
                // Hands the current note text to the full-screen editor. Its result comes back
                // through onActivityResult under request code 1032.
                EditNoteActivity.startInstanceActivity(this, editContentNote.getText().toString(), true);
                break;

            case R.id.delete_note:
                DeviceUtil.hideSoftKeyboard(this, editContentNote);
                // Deleting asks for confirmation first. Only the OK action calls deleteNote.
                new NormalDialog.Builder(this)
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

            case R.id.question_btn:
                showQuestionLayout(true);
                break;

            case R.id.history_question:
                // The history is for the sub-question selected when the question panel last
                // opened, because currentQustion is set only in showQuestionLayout.
                QuestionHistoryListActivity.startInstanceActivity(this, subjective.getId(), subjective.getQuestions().get(currentQustion).getQuestionId(), QuestionHistoryListActivity.questionTypeSub);
                showQuestionLayout(false);
                break;

            case R.id.expand_question:
                // The expand editor opens only while questions remain. Whether the history entry
                // is visible is passed along with the topic and sub-question ids.
                if (questionTimes > 0) {
                    EditNoteActivity.startInstanceActivity(this, editContent.getText().toString(), questionTimes, questionHistory.getVisibility() == View.VISIBLE, subjective.getId(), subjective.getQuestions().get(currentQustion).getQuestionId());
                }
                break;

            case R.id.submit_question:
                // With no questions left the submit button reads "取消" and just closes the panel
                // instead of sending.
                if (questionTimes <= 0) {
                    showQuestionLayout(false);
                } else {
                    addQuestion();
                }


                break;

            case R.id.anqing: {
                // The three follow-up screens receive the Subjective through TempData rather than
                // as an intent extra.
                TempData.setSubjective(subjective);
                SubjectiveTitleActivity.startInstanceActivity(this, null);
                break;
            }

            case R.id.teach_me_tv: {
                TempData.setSubjective(subjective);
                SubjectiveAnalyzeActivity1.startInstanceActivity(this, null);
                break;
            }

            case R.id.check_resolve:
                TempData.setSubjective(subjective);
                SubjectiveResolveActivity1.startInstanceActivity(this, null, SubjectiveResolveActivity.typeResolve, isFastSub);
                break;

            case R.id.relationship_tv: {
                LawRelationActivity.startInstanceActivity(this, subjective.getImgUrl());
                break;
            }
        }
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:onClick");
    }

    private void changeNoteEditType(boolean isEdit) {
        // Switches the note box between editing and read-only. In both cases it reloads the saved
        // note first, so read-only mode always shows the server-confirmed text.
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity1", "method:changeNoteEditType");
        MonitorTime.start();
        editContentNote.setFocusable(isEdit);
        editContentNote.setFocusableInTouchMode(isEdit);
        editContentNote.setText(subjective.getNote());
        if (isEdit) {
            editContentNote.requestFocus();
            editContentNote.setSelection(editContentNote.getText().toString().length());
            DeviceUtil.showSoftKeyboard(this);
        } else {
            // Posted so the line count is read after the box has laid out the new text. With more
            // than five lines it keeps text up to two characters before the end of the fifth line
            // and adds "...". For example, a fifth line ending at offset 120 leaves 118 characters
            // plus the ellipsis.
            editContentNote.post(new Runnable() {
                @Override
                public void run() {
                    if (editContentNote.getLineCount() > 5) {
                        int end = editContentNote.getLayout().getLineEnd(4);
                        String text = editContentNote.getText().subSequence(0, end - 2) + "...";
                        editContentNote.setText(text);
                    }
                }
            });
            DeviceUtil.hideSoftKeyboard(this, editContentNote);
        }

        // The cancel button exists only while editing, and the save button's label tells onClick
        // which action a tap will take.
        cancelNote.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        saveNote.setText(isEdit ? "保存" : "编辑");
        deleteNote.setVisibility(TextUtils.isEmpty(subjective.getNote()) ? View.GONE : View.VISIBLE);
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:changeNoteEditType");
    }

    private void addImageClickListner() {
        // Attaches a click handler to every img in the loaded page that passes the image's src to
        // the "imagelistner" bridge registered in setRichText. It has to run after each page load,
        // which MyWebViewClient ensures.
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity1", "method:addImageClickListner");
        MonitorTime.start();
        // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
        lectureWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "    objs[i].onclick=function()  " +
                "    {  " +
                "        window.imagelistner.openImage(this.src);  " +
                "    }  " +
                "}" +
                "})()");
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:addImageClickListner");
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgReset();
            addImageClickListner();
            if (SharedPreferencesUtil.isNightMode(SubjectiveResultActivity1.this)) {
                lectureWebView.loadUrl("javascript:function getSub(){document.getElementsByTagName('body')[0].style.background='#2e2e2e'};getSub();" +
                        "function changeTextColor(){var objs = document.getElementsByTagName('p'); for(var i=0;i<objs.length;i++)  { var p = objs[i];    p.style.color = '#606060'; }};changeTextColor();");
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    }

    /**
     * 设置webview
     */
    public void setRichText(String res) {
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity1", "method:setRichText");
        MonitorTime.start();
        // Configures the lecture WebView and loads res directly as a URL. JavaScript must be on
        // for the injected image and night-mode scripts and for the bridge to work.
        WebSettings webSettings = lectureWebView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // setTextZoom takes a percentage, and here it is a dp conversion of 28. On a screen with
        // density 3 it becomes 84, a text size of 84%.
        webSettings.setTextZoom(DeviceUtil.dp2px(this, 28));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(0);
        }

        lectureWebView.setWebViewClient(new MyWebViewClient());
        // The bridge name must match the "window.imagelistner" used by the script in
        // addImageClickListner.
        lectureWebView.addJavascriptInterface(new JavaScriptInterface(this), "imagelistner");
        lectureWebView.loadUrl(res);
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:setRichText");
    }

    /**
     * Static, holding only the Context it is given, so the page's image clicks can open the photo
     * viewer through that context.
     */
    public static class JavaScriptInterface {

        private Context context;

        public JavaScriptInterface(Context context) {
            this.context = context;
        }

        /**
         * 与js交互时用到的方法，在js里直接调用的
         */
        @JavascriptInterface
        public void openImage(String img) {
            // Called from page script with the tapped image's src, which goes unchanged to the
            // photo viewer.
            PhotosActivity.startInstanceActivity(context, img);
        }

    }

    private void imgReset() {
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity1", "method:imgReset");
        MonitorTime.start();
        // Sets every image's max width to 100% and its height to auto so wide images shrink to fit
        // the single-column layout without distortion.
        lectureWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];       " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");

        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:imgReset");

    }

    /**
     * 展示笔记布局
     */
    private void showNoteLayout(boolean isShow) {
        // Shows or hides the note panel and keeps it from overlapping the bottom bar and the
        // question panel. Afterwards it fills an empty box with the saved note and shows the
        // delete button only when a note exists.
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity1", "method:showNoteLayout");
        MonitorTime.start();
        // The views are all found in onCreate, so this guard matters only for calls made before
        // they are assigned.
        if (noteLayout == null || bottomLayout == null) {
            MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:showNoteLayout");
            return;
        }
        // In note mode, an existing note with the question panel closed keeps both the note panel
        // and the bottom bar visible, whatever isShow is.
        if (type == SubjectiveResolveActivity.typeNote && !TextUtils.isEmpty(subjective.getNote()) && questionLayout.getVisibility() != View.VISIBLE) {
            noteLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            if (isShow) {
                noteLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                DeviceUtil.showSoftKeyboard(this);
                editContentNote.requestFocus();
                editContentNote.setSelection(editContentNote.getText().toString().length());
            } else {
                noteLayout.setVisibility(View.GONE);
                // Hiding the note panel brings the bottom bar back only when the question panel is
                // closed. Otherwise the bar stays hidden beneath the open question panel.
                if (questionLayout.getVisibility() != View.VISIBLE) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    DeviceUtil.hideSoftKeyboard(this, editContentNote);
                }

            }
        }
        // Only an empty box is refilled, so text typed before the panel was hidden survives
        // reopening.
        if (TextUtils.isEmpty(editContentNote.getText().toString())) {
            editContentNote.setText(subjective.getNote());
        }
        if (!TextUtils.isEmpty(subjective.getNote())) {
            deleteNote.setVisibility(View.VISIBLE);
        } else {
            deleteNote.setVisibility(View.GONE);
        }
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:showNoteLayout");
    }


    private void showQuestionLayout(boolean isShow) {
        // Opening needs the VIP flag checked here and a fresh question count from the server. The
        // panel appears only in that callback. Closing is immediate and brings the bottom bar
        // back.
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity1", "method:showQuestionLayout");
        MonitorTime.start();
        if (questionLayout == null || bottomLayout == null) {
            MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:showQuestionLayout");
            return;
        }
        if (isShow) {
            if (!UserRouterService.userIsOneVip()) {
                MyApplication.getMyApplication().toast("非VIP用户不能使用此特权", 0);
                MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:showQuestionLayout");
                return;
            }
            // The sub-question is fixed at open time. Swiping the pager while the panel is open
            // does not change which question addQuestion targets.
            currentQustion = pager.getCurrentItem();
            editContent.setHint("");
            accountHelper.getQuestionTimes(this, 1, new AccountHelper.OnGetTimesListener() {
                @Override
                public void onGetTimes(int times) {
                    questionTimes = times;
                    questionLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    questionCount.setText(String.format("%s", times));
                    // With zero or fewer questions left the box is cleared and made non-focusable
                    // and the button turns into cancel. Otherwise the hint names the current
                    // sub-question counting from one, so pager index 0 shows numToChinese(1).
                    if (times <= 0) {
                        editContent.setText("");
                        saveQuestion.setText("取消");
                        editContent.setFocusable(false);
                        editContent.setHint("您的答疑次数已用完");
                    } else {
                        editContent.setHint("目前针对问题" + DeviceUtil.numToChinese((currentQustion + 1)) + "进行提问");
                        saveQuestion.setText("提交");
                        editContent.setFocusable(true);
                        editContent.requestFocus();
                        editContent.setSelection(editContent.getText().toString().length());
                        DeviceUtil.showSoftKeyboard(SubjectiveResultActivity1.this);
                    }
                    // Runs after the question panel is shown, so showNoteLayout(false) hides the
                    // note panel but leaves the bottom bar hidden.
                    showNoteLayout(false);
                }
            });
        } else {
            questionLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            DeviceUtil.hideSoftKeyboard(this, editContent);
        }
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:showQuestionLayout");
    }

    /**
     * Running totals from refreshView. totalScore sums the integer goals and myScore the
     * fractional scores. onBackPressed reads both.
     */
    int totalScore = 0;
    double myScore = 0;

    /**
     * 添加笔记
     */
    public void addNote() {
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity1", "method:addNote");
        MonitorTime.start();
        addLoading();
        // A pending note call, whether a save or a delete, is cancelled before the new one
        // replaces it in the field. onFailure ignores the cancelled call's error.
        if (addNote != null) {
            addNote.cancel();
        }
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("tcid", subjective.getId());
        jsonObject.put("note", editContentNote.getText().toString());
        jsonObject.put("type", EditNoteActivity.TYPE_SUB);
        jsonObject.put("status", 2);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // The endpoint is chosen by the note held on the Subjective: an empty note goes through
        // updateNote and a non-empty one through addNote.
        if (TextUtils.isEmpty(subjective.getNote())) {
            addNote = RestClient.getNewStudyApi().updateNote(requestBody);
        } else {
            addNote = RestClient.getNewStudyApi().addNote(requestBody);
        }
        addNote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // The saved note is taken from the JSON body sent, not from the box,
                            // so typing during the request does not change what is stored locally.
                            subjective.setNote(jsonObject.getString("note"));
                            editContentNote.setText("");
                            showNoteLayout(false);

                            if (type == SubjectiveResolveActivity.typeNote) {
                                changeNoteEditType(false);
                            }
                            refreshNoteIcon();
                            MyApplication.getMyApplication().toast("保存成功", 0);
                            // The one-time "saved" dialog repeats until its OK button is tapped,
                            // because the flag is saved only in that click handler.
                            if (SharedPreferencesUtil.isFirstNote(SubjectiveResultActivity1.this)) {
                                new NormalDialog.Builder(SubjectiveResultActivity1.this)
                                        .setContent("添加成功，请在个人中心-笔记 中查看")
                                        .setOkText("我知道了")
                                        .setOkColor(getResources().getColor(R.color.theme_color))
                                        .setOkClick(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SharedPreferencesUtil.saveIsFirstNote(SubjectiveResultActivity1.this);
                                            }
                                        })
                                        .build()
                                        .show();
                            }

                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addNote", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // Loading is removed before the cancel check so a superseded request never leaves
                // the spinner on screen.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:addNote");
    }

    public void addQuestion() {
        // Checks the trimmed text locally for blank input and emoji before any network call.
        // Either failure shows a toast and leaves the panel open with the text in place.
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity1", "method:addQuestion");
        MonitorTime.start();
        if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("请输入问题", 0);
            MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:addQuestion");
            return;
        }

        if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("内容不能包含表情字符", 0);
            MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:addQuestion");
            return;
        }
        DeviceUtil.hideSoftKeyboard(this, editContent);
        addLoading();

        // A pending question call is cancelled before being replaced, and its failure callback
        // returns without the network toast.
        if (addQuestion != null) {
            addQuestion.cancel();
        }
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("topicId", subjective.getId());
        jsonObject.put("content", editContent.getText().toString().trim());
        // Uses the sub-question id for the index captured in showQuestionLayout, so that panel
        // must have been opened before this call.
        jsonObject.put("squestionId", subjective.getQuestions().get(currentQustion).getQuestionId());
        jsonObject.put("type", 3);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        addQuestion = RestClient.getFaqApi().addQuestion(requestBody);
        addQuestion.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            editContent.setText("");
                            showQuestionLayout(false);
                            MyApplication.getMyApplication().toast("你的疑问已经提交", 0);
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addQuestion", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:addQuestion");
    }

    /**
     * 删除笔记
     */
    public void deleteNote() {
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity1", "method:deleteNote");
        MonitorTime.start();
        addLoading();
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("tcid", subjective.getId());
        // Deleting is sent as an update with an empty note and an isDelete field, through the same
        // updateNote endpoint addNote may use. The call is kept in the addNote field.
        jsonObject.put("note", "");
        jsonObject.put("type", EditNoteActivity.TYPE_SUB);
        jsonObject.put("isDelete", 2);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        addNote = RestClient.getNewStudyApi().updateNote(requestBody);
        addNote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            subjective.setNote("");
                            editContentNote.setText("");
                            showNoteLayout(false);
                            refreshNoteIcon();
                            MyApplication.getMyApplication().toast("删除成功", 0);
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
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
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:deleteNote");
    }

    private void initAudioPlayView() {
        // Shows the audio bar, gets the player from MyVideoManager and hooks up its listeners. The
        // lecture starts at position 0 and is paused right away, so playback waits for the play
        // button.
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity1", "method:initAudioPlayView");
        MonitorTime.start();
        audioLayout.setVisibility(View.VISIBLE);
        audioName = findViewById(R.id.audio_name);
        audioTime = findViewById(R.id.audio_time);
        audioStatus = findViewById(R.id.audio_play_status);
        audioExpand = findViewById(R.id.audio_expand);
        audioProgress = findViewById(R.id.audio_circle_progress);
        audioProgress.setColorAndRadius(R.color.dn_grayeee_d40, R.color.dn_bluef6_bluec9, 22, 2);
        audioProgress.setProgress(0);
        manager = MyVideoManager.getInstance(this);
        aliPlayer = manager.getPlayer();
        // The phone-state listener is created here, registered in setAudioListener and
        // unregistered in onDestroy through the same instance.
        customPhoneStateListener = new CustomPhoneStateListener(this);
        setAudioListener(true);

        audioName.setText("题目讲解");

        // Audio takes priority, and videoUrl is played only when audioUrl is empty.
        manager.startPlay(!TextUtils.isEmpty(audioUrl) ? audioUrl : videoUrl, 0);

        manager.pauseVideo();
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:initAudioPlayView");
    }

    private void setAudioListener(boolean isSet) {
        // With isSet true it syncs the icon, time and progress with the player, registers this
        // activity as the player's listener, wires the play and expand buttons, and registers the
        // phone and media receivers. With false it does nothing.
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity1", "method:setAudioListener");
        MonitorTime.start();
        if (isSet) {
            if (manager.isPlayingOrLoading()) {
                Glide.with(this).load(R.drawable.dn_audio_pause).into(audioStatus);
            } else {
                // When not playing, the stored position is refreshed from the player and the
                // remaining time and percent are drawn at once instead of waiting for onInfo. The
                // duration check prevents dividing by zero before the item is prepared.
                currentPosition = manager.getCurrentPosition();
                if (manager.getDuration() > 0) {
                    audioTime.setText(DateUtil.formatMinutesAndSeconds(manager.getDuration() - currentPosition));
                    audioProgress.setProgress((int) (currentPosition * 100 / manager.getDuration()));
                }
                Glide.with(this).load(R.drawable.dn_audio_play).into(audioStatus);
            }

            //监听状态
            manager.setOnInfoListener(this, this);
            manager.setOnPreparedListener(this, this);
            manager.setOnStateChangedListener(this, this);

            audioStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback resumes from currentPosition, not from the start, so a pause
                    // followed by a tap picks up where onInfo last reported.
                    if (manager != null && aliPlayer != null) {
                        if (manager.isPlayingOrLoading()) {
                            manager.pauseVideo();
                        } else {
                            manager.startPlay(currentPosition);
                        }
                    } else {
                        MyApplication.getMyApplication().toast("播放器初始化失败，请重新打开页面", 0);
                    }
                }
            });

            audioExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Card card = new Card();
                    card.setId(subjective.getId());
                    // The manager's current card id and type are set to match the Card before the
                    // card study screen opens, using the same type 4 as the card screen launch.
                    manager.setCurrentCardId(subjective.getId());
                    manager.setType(4);
                    card.setName("题目讲解");
                    card.setAudioUrl(!TextUtils.isEmpty(audioUrl) ? audioUrl : videoUrl);
                    card.setVideoUrl(!TextUtils.isEmpty(videoUrl) ? videoUrl : "");
                    card.setRichText(subjective.getRichText());
                    card.setId(subjective.getId());
                    CardStudyActivity.startInstanceActivity(SubjectiveResultActivity1.this, new Course(), card, 4, null);
                }
            });


            CustomPhoneStateListener.registerPhoneStateListener(this, customPhoneStateListener);
            IntentFilter filter = new IntentFilter(Constant.ACTION_MEDIA_BUTTON);
            filter.addAction(Constant.ACTION_FORWARD15);
            filter.addAction(Constant.ACTION_BACK15);
            // Registered on the application context, so media-button intents reach this screen
            // outside local broadcasts. Any earlier registration is removed first, and onDestroy
            // removes the last one.
            if (mediaReceiverRegistered) {
                MyApplication.getMyApplication().unregisterReceiver(mediaReceiver);
            }
            MyApplication.getMyApplication().registerReceiver(mediaReceiver, filter);
            mediaReceiverRegistered = true;
        }
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:setAudioListener");
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity1", "method:onInfo");
        MonitorTime.start();
        switch (infoBean.getCode()) {
            // Only position updates are handled. Non-positive values are ignored so
            // currentPosition keeps its last value. For example, 30000 of 120000 ms leaves 90000
            // ms remaining and sets the ring to 25.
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
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:onInfo");
    }

    @Override
    public void onPrepared() {
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity1", "method:onPrepared");
        MonitorTime.start();
        Glide.with(this).load(R.drawable.dn_audio_play).into(audioStatus);
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:onPrepared");
    }

    @Override
    public void onStateChanged(int state) {
        // Maps player states to the play/pause icon. The loading state picks a night or day
        // buffering image, and any state not listed leaves the current icon unchanged.
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity1", "method:onStateChanged");
        MonitorTime.start();
        switch (state) {
            case -50://	音频加载中
                if (SharedPreferencesUtil.isNightMode(this)) {
                    Glide.with(this).load(R.drawable.dn_audio_buffer_night).into(audioStatus);
                } else {
                    Glide.with(this).load(R.drawable.dn_audio_buffer).into(audioStatus);
                }
                break;
            case 3://播放中
                Glide.with(this).load(R.drawable.dn_audio_pause).into(audioStatus);
                break;
            case 0://未播放
                Glide.with(this).load(R.drawable.dn_audio_play).into(audioStatus);
                break;
            case 4://暂停播放/播放暂停
            case 5:
            case 6://停止播放/播放结束
                Glide.with(this).load(R.drawable.dn_audio_play).into(audioStatus);
                break;
        }
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveResultActivity1", "method:onStateChanged");
    }
}
