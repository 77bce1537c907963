/*
 * Shows the entry screen for a paper that mixes subjective and objective questions, in one of
 * three modes (mock exam, small course, daily card) chosen by the "type" extra. The static
 * launchers pack the paper, both question lists as JSON and mode-specific ids into an Intent.
 * onCreate unpacks them, and two rows open separate screens for the subjective and objective
 * parts. Each onResume reloads the locally stored answers for the current mode to refresh the
 * progress counts, and submission, back handling and the periodic mock autosave all read those
 * same two maps. In mock mode a Handler re-uploads the temporary answers every two minutes until a
 * matching time-up broadcast, or the end of the activity, stops it.
 */
package com.sellatia.fakao.activity.study;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.PaperInfo;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.List;
import java.util.Map;

/**
 * Holds the shared state for all three modes; most methods branch on type, so a new mode needs a
 * branch in onCreate, onResume, postTopic and onBackPressed.
 */
public class HybridPaperActivity extends BaseActivity {
    TitleView titleView;

    TextView count;
    TextView score;

    View subLayout;
    View obLayout;

    TextView subCount;
    TextView obCount;
    BaseHintDialog dialog;
    /**
     * Objective questions parsed from the "topicList" extra; its size is the denominator of the
     * objective progress count.
     */
    List<Topic> topicList;
    /**
     * Subjective questions parsed from the "subList" JSON kept in subString; its size is the
     * denominator of the subjective progress count.
     */
    List<Subjective> subjectiveList;
    PaperInfo paperInfo;
    Course course;
    //已作答的主观题
    Map<Integer, String> subjectiveCacheMap;
    //已作答的客观题
    Map<Integer, LocalDrawTopic> localDrawTopicMap;

    int examId;
    int paperId;
    /**
     * Compared against SubPaperActivity.typeMock, typeSmallCourse and typeCard to choose the
     * branch taken by every mode-dependent method here.
     */
    int type;
    //课程包ID
    int coursePackId;
    int goodsId;
    //主观题列表JSON
    String subString;

    int gameId;
    /**
     * The four mock timing values come only from the mock launcher and default to 0 for the other
     * modes; they are passed unchanged to the network and child-screen calls, and deadTime is also
     * shown in the exit dialog.
     */
    long mockTime;
    long createTime;
    long deadTime;
    long timeLeft;
    Card card;
    AutoCreateNet autoCreateNet;
    Handler handler = new Handler();
    /**
     * 120 * 1000 ms = 120000 ms, so the mock autosave runs two minutes after onCreate and then
     * every two minutes after that.
     */
    public static long autoSveMockAnswerTime = 120 * 1000;
    /**
     * Re-posts itself only while the activity is in mock mode and still alive, so one false check
     * ends the chain for good. For other types the first run does nothing and never reschedules.
     */
    Runnable saveAnswerRunnable = new Runnable() {
        @Override
        public void run() {
            if (type == SubPaperActivity.typeMock && !isFinishing() && !isDestroyed()) {
                saveTempAnswer();
                //每间隔2分钟保存一次
                handler.postDelayed(this, autoSveMockAnswerTime);
            }
        }
    };
    NormalDialog normalDialog;

    /**
     * Listens on the local broadcast bus, registered in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_MOCK_TIME_END.equals(intent.getAction())) {
                if (type == SubPaperActivity.typeMock) {
                    int paperId = intent.getIntExtra("paperId", 0);
                    int examId = intent.getIntExtra("examId", 0);
                    boolean isTimeUp = intent.getBooleanExtra("isTimeUp", false);
                    String hint = intent.getStringExtra("hint");
                    // Only a time-up end for this exact exam and paper stops the autosave; a
                    // broadcast for another paper, or one with isTimeUp false, leaves the
                    // two-minute cycle running.
                    if (examId == HybridPaperActivity.this.examId && paperId == HybridPaperActivity.this.paperId && isTimeUp) {
                        handler.removeCallbacks(saveAnswerRunnable);
                    }
                }
            }

        }
    };

    /**
     * Reloads both answer maps from the database and then uploads with mode -2. Mock uses the mock
     * storage keys, and every other type uses the small-course keys.
     */
    Runnable postRunnable = new Runnable() {
        @Override
        public void run() {
            localDrawTopicMap = DBManager.getInstance().queryLocalDrawTopicMapByPaperId(HybridPaperActivity.this, paperId,
                    type == SubPaperActivity.typeMock ? Topic.topicPaperMock : Topic.topicPaperSmallCourse);
            subjectiveCacheMap = DBManager.getInstance().getSubjectiveAnswerByCategoryId(HybridPaperActivity.this, paperId,
                    type == SubPaperActivity.typeMock ? SubjectiveCache.typeMock : SubjectiveCache.typeSmallCourse);
            autoCreateNet.postMockAnswer(HybridPaperActivity.this, -2, paperId, examId, gameId, createTime, deadTime, mockTime,
                    subjectiveList, subjectiveCacheMap, localDrawTopicMap, topicList, randomNumber);
        }
    };

    /**
     * Submits the answers. Without force, TopicPropertiesUtil.isFinishAll decides whether every
     * question has an answer; if not, a dialog appears whose callback calls postTopic again with
     * force true and the mode the user picked. The mode then goes unchanged to the network call
     * for the current type.
     */
    private void postTopic(boolean force, int mode) {
        LogSaveManager.getInstance().record(4, "/HybridPaperActivity", "method:postTopic");
        MonitorTime.start();
        if (force || TopicPropertiesUtil.isFinishAll(localDrawTopicMap, topicList, subjectiveCacheMap, subjectiveList)) {
            if (type == SubPaperActivity.typeMock) {
                autoCreateNet.postMockAnswer(this, mode, paperId, examId, gameId, createTime, deadTime, mockTime, subjectiveList, subjectiveCacheMap
                        , localDrawTopicMap, topicList, randomNumber);
            } else if (type == SubPaperActivity.typeSmallCourse) {
                autoCreateNet.postSmallCourseHybridAnswer(this, mode, coursePackId, goodsId, paperId, examId,
                        SharedPreferencesUtil.getSmallCourseTime(this, paperId),
                        subjectiveList, subjectiveCacheMap, localDrawTopicMap, topicList, randomNumber);
            } else if (type == SubPaperActivity.typeCard) {
                long time = SharedPreferencesUtil.getCardTime(this, card.getPaperId());
                // For cards, course type -1 is sent as 1 and any other type as 2; the stored card
                // time is passed in both time arguments.
                autoCreateNet.postCardAnswer(this, mode, card.getPaperId(), course.getCourseId(), card.getId(),
                        course.getType() == -1 ? 1 : 2, time, time, subjectiveList, subjectiveCacheMap
                        , localDrawTopicMap, topicList, randomNumber);
            }
        } else {
            DialogUtil.showFinishAllDialog(this, localDrawTopicMap, topicList, subjectiveCacheMap, subjectiveList, new DialogUtil.OnForceClickListener() {
                @Override
                public void onClick(int mode) {
                    postTopic(true, mode);
                }
            });
            // MonitorTime.end is called here as well because this branch returns early and would
            // otherwise skip the closing call below.
            MonitorTime.end("com/sellatia/fakao/activity/study/HybridPaperActivity", "method:postTopic");
            return;
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/HybridPaperActivity", "method:postTopic");
    }

    /**
     * Always reads and uploads with the mock storage keys, whatever the current type. It reloads
     * both maps from the database first, so answers saved by the child screens are included in the
     * upload. It is called from the autosave runnable, the mock exit dialog and the mock branch of
     * onResume.
     */
    private void saveTempAnswer() {
        LogSaveManager.getInstance().record(4, "/HybridPaperActivity", "method:saveTempAnswer");
        MonitorTime.start();
        localDrawTopicMap = DBManager.getInstance().queryLocalDrawTopicMapByPaperId(this, paperId, Topic.topicPaperMock);
        subjectiveCacheMap = DBManager.getInstance().getSubjectiveAnswerByCategoryId(this, paperId, SubjectiveCache.typeMock);
        autoCreateNet.saveTempMockAnswer(this, paperId, examId, gameId, createTime, deadTime, mockTime, subjectiveList,
                subjectiveCacheMap, localDrawTopicMap, topicList, randomNumber);
        MonitorTime.end("com/sellatia/fakao/activity/study/HybridPaperActivity", "method:saveTempAnswer");
    }

    /**
     * Small-course launcher without a course pack; onCreate then reads coursePackId as its default
     * 0. Like the other non-card launchers, it starts for result with request code 1029.
     */
    public static void startInstanceActivity(Activity context, PaperInfo paperInfo, String subList, String topicList, int examId, int paperId, int goodsId) {
        LogSaveManager.getInstance().record(4, "/HybridPaperActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, HybridPaperActivity.class);
        intent.putExtra("paperInfo", paperInfo);
        intent.putExtra("topicList", topicList);
        intent.putExtra("subList", subList);
        intent.putExtra("examId", examId);
        intent.putExtra("paperId", paperId);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("type", SubPaperActivity.typeSmallCourse);
        context.startActivityForResult(intent, 1029);
        MonitorTime.end("com/sellatia/fakao/activity/study/HybridPaperActivity", "method:startInstanceActivity");
    }

    /**
     * Same as the launcher above, except that it also carries coursePackId, which postTopic sends
     * with small-course submissions.
     */
    public static void startInstanceActivity(Activity context, PaperInfo paperInfo, String subList, String topicList, int examId, int paperId, int goodsId, int coursePackId) {
        LogSaveManager.getInstance().record(4, "/HybridPaperActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, HybridPaperActivity.class);
        intent.putExtra("paperInfo", paperInfo);
        intent.putExtra("topicList", topicList);
        intent.putExtra("subList", subList);
        intent.putExtra("examId", examId);
        intent.putExtra("paperId", paperId);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("coursePackId", coursePackId);
        intent.putExtra("type", SubPaperActivity.typeSmallCourse);
        context.startActivityForResult(intent, 1029);
        MonitorTime.end("com/sellatia/fakao/activity/study/HybridPaperActivity", "method:startInstanceActivity");
    }

    /**
     * Mock-exam launcher. It is the only launcher that carries gameId, the timing values and
     * randomNumber, all of which feed the autosave and submission calls.
     */
    public static void startInstanceActivity(Activity context, PaperInfo paperInfo, String subList, String topicList, int examId,
                                             int paperId, int gameId, long mockTime, long createTime, long deadTime, long timeLeft, String randomNumber) {
        LogSaveManager.getInstance().record(4, "/HybridPaperActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, HybridPaperActivity.class);
        intent.putExtra("paperInfo", paperInfo);
        intent.putExtra("topicList", topicList);
        intent.putExtra("subList", subList);
        intent.putExtra("examId", examId);
        intent.putExtra("paperId", paperId);
        intent.putExtra("gameId", gameId);
        intent.putExtra("mockTime", mockTime);
        intent.putExtra("createTime", createTime);
        intent.putExtra("deadTime", deadTime);
        intent.putExtra("timeLeft", timeLeft);
        intent.putExtra("type", SubPaperActivity.typeMock);
        intent.putExtra("randomNumber", randomNumber);
        context.startActivityForResult(intent, 1029);
        MonitorTime.end("com/sellatia/fakao/activity/study/HybridPaperActivity", "method:startInstanceActivity");
    }

    /**
     * 每日修卡
     */
    public static void startInstanceActivity(Activity context, PaperInfo paperInfo, String subList, String topicList, Course course, Card card) {
        LogSaveManager.getInstance().record(4, "/HybridPaperActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, HybridPaperActivity.class);
        intent.putExtra("paperInfo", paperInfo);
        intent.putExtra("topicList", topicList);
        intent.putExtra("subList", subList);
        intent.putExtra("course", course);
        intent.putExtra("card", card);
        intent.putExtra("type", SubPaperActivity.typeCard);
        // The card launcher uses plain startActivity, so the caller receives no request-code-1029
        // result.
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/study/HybridPaperActivity", "method:startInstanceActivity");
    }

    /**
     * In mock mode leaving always asks for confirmation, and answers stay saved for a later
     * return. In the other modes a prompt appears only if at least one answer is stored; with
     * none, the default back behaviour closes the screen.
     */
    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4, "/HybridPaperActivity", "method:onBackPressed");
        MonitorTime.start();
        if (type == SubPaperActivity.typeMock) {
            BaseHintDialog dialog = new BaseHintDialog(this).setNightMode(true);
            dialog.setTitleVisible(false)
                    .setTips("自动交卷时间：" + DateUtil.getDateString(deadTime, "yyyy-MM-dd HH:mm:ss"))
                    .setMessage("是否确认退出。退出后我们保存本次作答的记录。在考试时间到之前都可以接着考试。考试时间到了系统就会自动交卷").setMsgGravity(Gravity.CENTER_VERTICAL).setYesColor(R.color.dn_bluef6_bluec9);
            dialog.setHideNoButton(false);
            dialog.setYesBold(false);
            dialog.setYesOnclickListener("我要退出", () -> {
                LogSaveManager.getInstance().record(4, "/HybridPaperActivity", "method:lambda$onBackPressed$3");
                MonitorTime.start();
                // The cancel broadcast goes out first, then the answers are uploaded once more
                // with saveTempAnswer before the activity finishes.
                LocalBroadcastManager.getInstance(HybridPaperActivity.this).sendBroadcast(new Intent(Constant.ACTION_MOCK_TIME_CANCEL));
                saveTempAnswer();
                finish();
                dialog.dismiss();
                MonitorTime.end("com/sellatia/fakao/activity/study/HybridPaperActivity", "method:lambda$onBackPressed$3");
            });
            dialog.setNoOnclickListener("暂不退出", () -> {
                LogSaveManager.getInstance().record(4, "/HybridPaperActivity", "method:lambda$onBackPressed$4");
                MonitorTime.start();
                dialog.dismiss();
                MonitorTime.end("com/sellatia/fakao/activity/study/HybridPaperActivity", "method:lambda$onBackPressed$4");
            });
            dialog.show();
        } else {
            // Both maps were loaded in onResume, so these sizes reflect the answers stored for the
            // current mode.
            if (localDrawTopicMap.size() > 0 || subjectiveCacheMap.size() > 0) {
                // The first callback only finishes and keeps the stored answers. The second
                // deletes them and clears the saved timer before finishing.
                DialogUtil.showSaveAlert(this, 1, () -> {
                    LogSaveManager.getInstance().record(4, "/HybridPaperActivity", "method:lambda$onBackPressed$5");
                    MonitorTime.start();
                    finish();
                    MonitorTime.end("com/sellatia/fakao/activity/study/HybridPaperActivity", "method:lambda$onBackPressed$5");
                }, () -> {
                    LogSaveManager.getInstance().record(4, "/HybridPaperActivity", "method:lambda$onBackPressed$6");
                    MonitorTime.start();
                    if (type == SubPaperActivity.typeSmallCourse) {
                        // Small-course answers are deleted by paper id, while card answers below
                        // are deleted by card id and the card's paper id, matching the keys
                        // onResume reads them with.
                        DBManager.getInstance().deleteSubjectiveAnswerByCategoryId(this, SubjectiveCache.typeSmallCourse, paperId);
                        DBManager.getInstance().deleteLocalDrawTopicByPaperId(this, paperId, Topic.topicPaperSmallCourse);
                        SharedPreferencesUtil.clearSmallCourseTime(this, paperId);
                    } else if (type == SubPaperActivity.typeCard) {
                        DBManager.getInstance().deleteSubjectiveAnswerByCategoryId(this, SubjectiveCache.typeCardPractice, card.getPaperId());
                        DBManager.getInstance().deleteLocalDrawTopicByCardId(this, card.getId());
                        SharedPreferencesUtil.clearCardTime(this, card.getPaperId());
                    }
                    finish();
                    MonitorTime.end("com/sellatia/fakao/activity/study/HybridPaperActivity", "method:lambda$onBackPressed$6");
                });

            } else {
                super.onBackPressed();
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/HybridPaperActivity", "method:onBackPressed");
    }

    /**
     * 外部传入的，为空时使用当前时间戳
     */
    String randomNumber;

    /**
     * Every field must be filled before the listeners can fire, and the maps stay unset until
     * onResume runs, which follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/HybridPaperActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hybrid_paper);
        randomNumber = getIntent().getStringExtra("randomNumber");
        // When the extra is missing or empty, the current epoch milliseconds are used as a string,
        // so each non-mock opening gets its own value.
        if (TextUtils.isEmpty(randomNumber)) {
            randomNumber = String.valueOf(System.currentTimeMillis());
        }
        subString = getIntent().getStringExtra("subList");
        paperInfo = (PaperInfo) getIntent().getSerializableExtra("paperInfo");
        topicList = JSON.parseArray(getIntent().getStringExtra("topicList"), Topic.class);
        subjectiveList = JSON.parseArray(subString, Subjective.class);
        examId = getIntent().getIntExtra("examId", 0);
        paperId = getIntent().getIntExtra("paperId", 0);
        gameId = getIntent().getIntExtra("gameId", 0);
        type = getIntent().getIntExtra("type", 0);
        goodsId = getIntent().getIntExtra("goodsId", 0);
        coursePackId = getIntent().getIntExtra("coursePackId", 0);
        mockTime = getIntent().getLongExtra("mockTime", 0);
        createTime = getIntent().getLongExtra("createTime", 0);
        deadTime = getIntent().getLongExtra("deadTime", 0);
        timeLeft = getIntent().getLongExtra("timeLeft", 0);
        // course and card are read only for the card type and stay null otherwise, so every card
        // branch in this class relies on type being typeCard.
        if (type == SubPaperActivity.typeCard) {
            course = (Course) getIntent().getSerializableExtra("course");
            card = (Card) getIntent().getSerializableExtra("card");
        }
        titleView = findViewById(R.id.title_view);
        count = findViewById(R.id.count);
        score = findViewById(R.id.score);
        subLayout = findViewById(R.id.sub_layout);
        obLayout = findViewById(R.id.ob_layout);
        subCount = findViewById(R.id.sub_count);
        obCount = findViewById(R.id.ob_count);
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setTitle(paperInfo.getTitle());
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        count.setText(String.format("试卷总题目数量：%s", paperInfo.getTopicNum()));
        score.setText(String.format("总分数：%s", paperInfo.getTotalCore()));
        // Opens the subjective screen with the raw subjective JSON and the mode's identifiers;
        // returning from it triggers onResume, which refreshes the counts.
        subLayout.setOnClickListener(view -> {
            LogSaveManager.getInstance().record(4, "/HybridPaperActivity", "method:lambda$onCreate$0");
            MonitorTime.start();
            if (type == SubPaperActivity.typeMock) {
                SubPaperActivity.startInstanceActivity(this, paperInfo, subString, 0, paperId, gameId, mockTime, 0, 0, timeLeft, randomNumber);
            } else if (type == SubPaperActivity.typeSmallCourse) {
                SubPaperActivity.startInstanceActivity(this, paperInfo, subString, 0, paperId, goodsId);
            } else if (type == SubPaperActivity.typeCard) {
                SubPaperActivity.startInstanceActivity(this, paperInfo, subString, course, card, 0);
            }
            MonitorTime.end("com/sellatia/fakao/activity/study/HybridPaperActivity", "method:lambda$onCreate$0");
        });
        obLayout.setOnClickListener(view -> {
            LogSaveManager.getInstance().record(4, "/HybridPaperActivity", "method:lambda$onCreate$1");
            MonitorTime.start();
            // Builds a Category named after the paper, whose id tells the objective practice
            // screen which mode it serves.
            Category category = new Category();
            category.setName(paperInfo.getTitle());
            if (type == SubPaperActivity.typeMock) {
                category.setId(Category.categoryIdMock);
                PracticeActivity.startInstanceActivity(this, 0, paperId, gameId, category,
                        JSON.toJSONString(topicList), mockTime, createTime, deadTime, timeLeft, randomNumber);
            } else if (type == SubPaperActivity.typeSmallCourse) {
                category.setId(Category.categoryIdSmallCourse);
                PracticeActivity.startInstanceActivity(this, goodsId, 0, paperId, category, JSON.toJSONString(topicList));
            } else if (type == SubPaperActivity.typeCard) {
                category.setId(Category.categoryTypeCard);
                PracticeActivity.startInstanceActivity(this, JSON.toJSONString(topicList), category, course, card, 0);
            }
            MonitorTime.end("com/sellatia/fakao/activity/study/HybridPaperActivity", "method:lambda$onCreate$1");
        });
        titleView.rightText1.setText("交卷");
        titleView.rightText1.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
        titleView.rightText1.setTextSize(14);
        titleView.rightText1.setVisibility(View.VISIBLE);
        // Submit passes force false, so an unfinished paper first shows the finish-all dialog.
        titleView.rightText1.setOnClickListener(view -> {
            LogSaveManager.getInstance().record(4, "/HybridPaperActivity", "method:lambda$onCreate$2");
            MonitorTime.start();
            postTopic(false, 0);
            MonitorTime.end("com/sellatia/fakao/activity/study/HybridPaperActivity", "method:lambda$onCreate$2");
        });
        // Removing any pending copy first keeps the runnable to a single scheduled instance. It is
        // posted for every type, but its own type check makes it a no-op outside mock mode.
        handler.removeCallbacks(saveAnswerRunnable);
        handler.postDelayed(saveAnswerRunnable, autoSveMockAnswerTime);
        // autoCreateNet is created after the post, but the first run is 120 s away, so it exists
        // before any autosave needs it.
        autoCreateNet = new AutoCreateNet(null);
        setStatusBar(getResources().getColor(R.color.dn_white_d1a));
        IntentFilter filter = new IntentFilter(Constant.ACTION_MOCK_TIME_END);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        MonitorTime.end("com/sellatia/fakao/activity/study/HybridPaperActivity", "method:onCreate");
    }

    /**
     * The handler callbacks are not removed here; a pending autosave does nothing after
     * destruction because the runnable checks isFinishing and isDestroyed.
     */
    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/HybridPaperActivity", "method:onDestroy");
        MonitorTime.start();
        if (autoCreateNet != null) {
            autoCreateNet.cancel();
        }
        LocalBroadcastManager.getInstance(HybridPaperActivity.this).unregisterReceiver(receiver);
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/study/HybridPaperActivity", "method:onDestroy");
    }

    /**
     * Reloads the answers for the current mode each time the screen comes back, so the counts
     * match what the child screens stored. Mock mode also uploads a temporary save on every
     * resume.
     */
    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/HybridPaperActivity", "method:onResume");
        MonitorTime.start();
        if (type == SubPaperActivity.typeSmallCourse) {
            localDrawTopicMap = DBManager.getInstance().queryLocalDrawTopicMapByPaperId(this, paperId, Topic.topicPaperSmallCourse);
            subjectiveCacheMap = DBManager.getInstance().getSubjectiveAnswerByCategoryId(this, paperId, SubjectiveCache.typeSmallCourse);
        } else if (type == SubPaperActivity.typeMock) {
            localDrawTopicMap = DBManager.getInstance().queryLocalDrawTopicMapByPaperId(this, paperId, Topic.topicPaperMock);
            subjectiveCacheMap = DBManager.getInstance().getSubjectiveAnswerByCategoryId(this, paperId, SubjectiveCache.typeMock);
            saveTempAnswer();
        } else if (type == SubPaperActivity.typeCard) {
            localDrawTopicMap = DBManager.getInstance().queryLocalDrawTopicMapByCardId(this, card.getId());
            subjectiveCacheMap = DBManager.getInstance().getSubjectiveAnswerByCategoryId(this, card.getPaperId(), SubjectiveCache.typeCardPractice);
        }

        // With 3 of 10 objective questions answered, obCount reads "已完成3/10" in the theme colour
        // with the ic arrow; with 0 answered it shows the gray colour and the dn arrow.
        subCount.setText(String.format("已完成%s/%s", subjectiveCacheMap.size(), subjectiveList.size()));
        obCount.setText(String.format("已完成%s/%s", localDrawTopicMap.size(), topicList.size()));
        Drawable obDrawable;
        if (localDrawTopicMap.size() > 0) {
            obCount.setTextColor(getResources().getColor(R.color.theme_color));
            obDrawable = getResources().getDrawable(R.drawable.ic_arrow_right_small);
        } else {
            obCount.setTextColor(getResources().getColor(R.color.dn_gray999_d40));
            obDrawable = getResources().getDrawable(R.drawable.dn_arrow_right_small);
        }
        Drawable subDrawable;
        if (subjectiveCacheMap.size() > 0) {
            subCount.setTextColor(getResources().getColor(R.color.theme_color));
            subDrawable = getResources().getDrawable(R.drawable.ic_arrow_right_small);
        } else {
            subCount.setTextColor(getResources().getColor(R.color.dn_gray999_d40));
            subDrawable = getResources().getDrawable(R.drawable.dn_arrow_right_small);
        }
        // setCompoundDrawables draws using each drawable's existing bounds, so they are set here
        // from the minimum size first; without this the arrows would not show at their intended
        // size.
        obDrawable.setBounds(0, 0, obDrawable.getMinimumWidth(), obDrawable.getMinimumHeight());
        subDrawable.setBounds(0, 0, subDrawable.getMinimumWidth(), subDrawable.getMinimumHeight());
        obCount.setCompoundDrawables(null, null, obDrawable, null);
        subCount.setCompoundDrawables(null, null, subDrawable, null);
        super.onResume();
        MonitorTime.end("com/sellatia/fakao/activity/study/HybridPaperActivity", "method:onResume");
    }
}
