/*
 * Shows a paper of subjective questions as a list, marks each question answered or unanswered from
 * locally cached answers, and opens the answering screen for a tapped question. Callers enter
 * through one of the static starters, which pack the paper, a JSON question list and a mode (mock
 * exam, small course or card practice) into the Intent. onCreate unpacks these and loads the
 * elapsed time and answer cache for that mode, and onResume reloads the cache each time the page
 * comes back so the badges refresh. In a real mock exam (examId above 0), onResume also starts a
 * repeating handler task that uploads a draft, and a local mock-time-end broadcast either saves a
 * draft or stops that task. The title button submits through postTopic in a real exam and acts as
 * back otherwise.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.subjective.SubjectiveTestActivity;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.PaperInfo;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.impl.AppKv;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.DeviceUtil;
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

public class SubPaperActivity extends BaseActivity {

    /**
     * Mode values sent under the "type" extra. onCreate reads that extra with default 0, which
     * matches none of them, so an Intent without it loads no elapsed time and no answer cache.
     */
    public static int typeMock = 1;
    public static int typeSmallCourse = 2;
    public static int typeCard = 3;

    ListView listView;
    TitleView titleView;
    TextView count;
    TextView score;
    View top;
    /**
     * Parsed from the "subList" JSON extra in onCreate. Its order fixes each row's position, and
     * so the numeral shown in that row's label.
     */
    List<Subjective> subjectiveList;
    /**
     * Above 0 means a real mock exam: the title button reads submit and back shows an exit dialog.
     * Otherwise the button reads save and the header with question count and score is hidden.
     */
    int examId;
    int paperId;
    int gameId;
    PaperInfo paperInfo;

    Adapter adapter;
    AutoCreateNet autoCreateNet;
    BaseHintDialog dialog;
    NormalDialog normalDialog;
    //本地缓存的作答，题目id -> 答案json
    Map<Integer, String> subjectiveCacheMap;
    /**
     * Set only in card mode. Its paper id, not the paperId field, keys the stored time, the answer
     * cache and the card upload.
     */
    Card card;
    Course course;
    /**
     * Passed unchanged to every upload call. onCreate fills it with the current time in
     * milliseconds when the extra is missing or empty, so each page instance has a non-empty
     * value.
     */
    String randomNumber;
    /**
     * mockTime, createTime, deadTime and timeLeft are set only by the mock starter; other modes
     * read them as 0. They are forwarded to the mock upload calls, and deadTime is also shown
     * formatted in the exit dialog.
     */
    long mockTime;
    long createTime;
    long deadTime;
    long timeLeft;
    int type;
    int coursePackId;

    /**
     * goodsId is set only by the small-course starters. The six-argument starter omits
     * coursePackId, so onCreate reads it as 0.
     */
    int goodsId;
    final int typeTime = 1;

    /**
     * @param activity       页面
     * @param paperInfo      试卷详细信息
     * @param subList        题目列表
     * @param examId         考试id，大于0 是真模考，否则是练习
     * @param paperId        试卷id
     * @param gameId         考试id
     * @param mockTime       模拟考试时长
     * @param createTime     创建时间
     * @param deadTime       自动交卷时间
     * @param timeLeft       交卷剩余时间
     * @param randomNumber   随机数
     */
    public static void startInstanceActivity(Activity activity, PaperInfo paperInfo, String subList, int examId, int paperId, int gameId, long mockTime, long createTime, long deadTime, long timeLeft, String randomNumber) {
        // Mock-exam starter. A null paperInfo only shows a toast and nothing is launched; the log
        // record and timing calls run on both paths.
        LogSaveManager.getInstance().record(4,"/SubPaperActivity","method:startInstanceActivity");
        MonitorTime.start();
        if (paperInfo == null) {
            ToastUtils.showShort("试卷数据为空");
        } else {
            Intent intent = new Intent(activity, SubPaperActivity.class);
            intent.putExtra("paperInfo", paperInfo);
            intent.putExtra("subList", subList);
            intent.putExtra("examId", examId);
            intent.putExtra("paperId", paperId);
            intent.putExtra("gameId", gameId);
            intent.putExtra("mockTime", mockTime);
            intent.putExtra("createTime", createTime);
            intent.putExtra("deadTime", deadTime);
            intent.putExtra("timeLeft", timeLeft);
            intent.putExtra("type", typeMock);
            intent.putExtra("randomNumber", randomNumber);
            // Started for a result with request code 1029, so the caller's onActivityResult runs
            // when this page finishes.
            activity.startActivityForResult(intent, 1029);
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/SubPaperActivity","method:startInstanceActivity");
    }

    public static void startInstanceActivity(Activity activity, PaperInfo paperInfo, String subList, Course course, Card card, int examId) {
        // Card-practice starter. Unlike the other starters it uses startActivity, so the caller
        // gets no result back. It also passes no paperId, so card mode keys everything by
        // card.getPaperId().
        LogSaveManager.getInstance().record(4,"/SubPaperActivity","method:startInstanceActivity");
        MonitorTime.start();
        if (paperInfo == null) {
            ToastUtils.showShort("试卷数据为空");
        } else {
            Intent intent = new Intent(activity, SubPaperActivity.class);
            intent.putExtra("paperInfo", paperInfo);
            intent.putExtra("subList", subList);
            intent.putExtra("course", course);
            intent.putExtra("card", card);
            intent.putExtra("type", typeCard);
            intent.putExtra("examId", examId);
            activity.startActivity(intent);
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/SubPaperActivity","method:startInstanceActivity");
    }

    /**
     * 做小课程主观题试卷
     * @param activity       页面
     * @param paperInfo      试卷详细信息
     * @param subList        题目列表
     * @param examId         考试id
     * @param paperId        试卷id
     * @param goodsId        goodsId
     * @param coursePackId   课程包id
     */
    public static void startInstanceActivity(Activity activity, PaperInfo paperInfo, String subList, int examId, int paperId, int goodsId, int coursePackId) {
        // Small-course starter that also carries a course pack id. It is started for a result with
        // the same request code as the mock starter.
        LogSaveManager.getInstance().record(4,"/SubPaperActivity","method:startInstanceActivity");
        MonitorTime.start();
        if (paperInfo == null) {
            ToastUtils.showShort("试卷数据为空");
        } else {
            Intent intent = new Intent(activity, SubPaperActivity.class);
            intent.putExtra("paperInfo", paperInfo);
            intent.putExtra("subList", subList);
            intent.putExtra("examId", examId);
            intent.putExtra("paperId", paperId);
            intent.putExtra("goodsId", goodsId);
            intent.putExtra("coursePackId", coursePackId);
            intent.putExtra("type", typeSmallCourse);
            activity.startActivityForResult(intent, 1029);
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/SubPaperActivity","method:startInstanceActivity");
    }

    /**
     * 做小课程主观题试卷
     * @param activity       页面
     * @param paperInfo      试卷详细信息
     * @param subList        题目列表
     * @param examId         考试id
     * @param paperId        试卷id
     * @param goodsId        goodsId
     */
    public static void startInstanceActivity(Activity activity, PaperInfo paperInfo, String subList, int examId, int paperId, int goodsId) {
        // Small-course starter without a course pack id, which onCreate then reads as 0.
        LogSaveManager.getInstance().record(4,"/SubPaperActivity","method:startInstanceActivity");
        MonitorTime.start();
        if (paperInfo == null) {
            ToastUtils.showShort("试卷数据为空");
        } else {
            Intent intent = new Intent(activity, SubPaperActivity.class);
            intent.putExtra("paperInfo", paperInfo);
            intent.putExtra("subList", subList);
            intent.putExtra("examId", examId);
            intent.putExtra("paperId", paperId);
            intent.putExtra("goodsId", goodsId);
            intent.putExtra("type", typeSmallCourse);
            activity.startActivityForResult(intent, 1029);
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/SubPaperActivity","method:startInstanceActivity");
    }

    /**
     * Elapsed answering time. onCreate seeds it from storage for the mode, and each answer screen
     * that returns adds its own "time" extra. For example, a stored 120 plus a return carrying 30
     * gives 150. Small-course and card submissions send this total.
     */
    long time = 0;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogSaveManager.getInstance().record(4,"/SubPaperActivity","method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, intent);
        // Only successful results from the answering screen's request code are read; any other
        // result leaves time and finishAct unchanged.
        if (resultCode == RESULT_OK && requestCode == SubjectiveTestActivity.codeAnswer) {
            int time = intent.getIntExtra("time", 0);
            this.time += time;
            //模考练习中时间到，回到本页时直接退出
            if (Constant.ACTION_MOCK_TIME_END.equals(intent.getAction())) {
                // Only mock practice (no real exam) sets the flag. onResume runs after
                // onActivityResult when this page returns, and it checks the flag there to close
                // the page.
                if (type == SubPaperActivity.typeMock && examId <= 0) {
                    finishAct = true;
                }
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/SubPaperActivity","method:onActivityResult");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/SubPaperActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_paper);

        // Falls back to the current time so later uploads always receive some value.
        randomNumber = getIntent().getStringExtra("randomNumber");
        if (TextUtils.isEmpty(randomNumber)) {
            randomNumber = String.valueOf(System.currentTimeMillis());
        }
        paperInfo = (PaperInfo) getIntent().getSerializableExtra("paperInfo");
        // Rows, the header count and every upload use this parsed list.
        subjectiveList = JSON.parseArray(getIntent().getStringExtra("subList"), Subjective.class);
        examId = getIntent().getIntExtra("examId", 0);
        paperId = getIntent().getIntExtra("paperId", 0);
        type = getIntent().getIntExtra("type", 0);
        gameId = getIntent().getIntExtra("gameId", 0);
        goodsId = getIntent().getIntExtra("goodsId", 0);
        coursePackId = getIntent().getIntExtra("coursePackId", 0);
        mockTime = getIntent().getLongExtra("mockTime", 0);
        createTime = getIntent().getLongExtra("createTime", 0);
        deadTime = getIntent().getLongExtra("deadTime", 0);
        timeLeft = getIntent().getLongExtra("timeLeft", 0);

        //按类型读取已用时间和本地缓存的作答
        if (type == typeCard) {
            card = (Card) getIntent().getSerializableExtra("card");
            course = (Course) getIntent().getSerializableExtra("course");
            // Card mode reads the card extra and dereferences it right away, so the card starter
            // must supply a non-null card.
            time = SharedPreferencesUtil.getCardTime(SubPaperActivity.this,card.getPaperId());
            subjectiveCacheMap = DBManager.getInstance().getSubjectiveAnswerByCategoryId(SubPaperActivity.this,card.getPaperId(), SubjectiveCache.typeCardPractice);
        } else if (type == typeMock) {
            //如果是模考，读取缓存中的时间
            time = AppKv.getMockObTime(paperId);
            // Each mode reads its own cache kind, so the same paper id answered in different modes
            // keeps separate answers.
            subjectiveCacheMap = DBManager.getInstance().getSubjectiveAnswerByCategoryId(SubPaperActivity.this,paperId, SubjectiveCache.typeMock);
        } else if (type == typeSmallCourse) {
            time = SharedPreferencesUtil.getSmallCourseTime(SubPaperActivity.this,paperId);
            subjectiveCacheMap = DBManager.getInstance().getSubjectiveAnswerByCategoryId(SubPaperActivity.this,paperId, SubjectiveCache.typeSmallCourse);
        }
        listView = findViewById(R.id.list_view);
        titleView = findViewById(R.id.title_view);
        count = findViewById(R.id.count);
        score = findViewById(R.id.score);
        top = findViewById(R.id.top_layout);

        // The starters reject a null paperInfo, so the title and total score can be read here
        // without a check.
        titleView.setTitle(paperInfo.getTitle());
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //模考则为交卷，否则为保存
        if (examId > 0) {
            titleView.rightText1.setText("交卷");
        } else {
            titleView.rightText1.setText("保存");
            // The count and score header is shown only in a real exam.
            top.setVisibility(View.GONE);
        }

        titleView.rightText1.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
        titleView.rightText1.setTextSize(14);
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果是模考，则是交卷
                if (examId > 0) {
                    // A non-forced submit checks completeness first. If it is incomplete,
                    // postTopic shows a dialog instead of uploading.
                    postTopic(false,0);
                } else {
                    //保存习题

                    onBackPressed();
                }
            }
        });
        // The total shown is the size of the parsed list, not a value taken from paperInfo.
        count.setText(String.format("试卷总题目数量：%s", subjectiveList.size()));
        score.setText(String.format("总分数：%s", paperInfo.getTotalCore()));

        adapter = new Adapter();
        listView.setAdapter(adapter);


        // One instance serves postTopic, saveTempAnswer and postRunnable for every upload.
        autoCreateNet = new AutoCreateNet(null);
        setStatusBar(getResources().getColor(R.color.dn_white_d1a));
        //监听模考时间结束的广播
        IntentFilter filter = new IntentFilter(Constant.ACTION_MOCK_TIME_END);
        // Registered here and unregistered in onDestroy, so the receiver stays active for the
        // whole life of the activity, including while the answering screen is on top.
        LocalBroadcastManager.getInstance(SubPaperActivity.this).registerReceiver(receiver, filter);

        MonitorTime.end("com/sellatia/fakao/activity/study/SubPaperActivity","method:onCreate");

    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/SubPaperActivity","method:onDestroy");
        MonitorTime.start();
        // The receiver is removed before the cancel broadcast below is sent.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (type == typeMock && examId > 0) {
            // Tells listeners the mock timer is cancelled whenever a real-exam page is destroyed,
            // whatever the path that closed it.
            LocalBroadcastManager.getInstance(SubPaperActivity.this).sendBroadcast(new Intent(Constant.ACTION_MOCK_TIME_CANCEL));
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/study/SubPaperActivity","method:onDestroy");
    }

    /**
     * Set in onActivityResult when mock practice time ends, and read in onResume.
     */
    boolean finishAct = false;

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4,"/SubPaperActivity","method:onResume");
        MonitorTime.start();
        //提交答案后会回调，刷新页面状态
        if (type == typeCard) {
            // The answering screen writes answers to the database, and the adapter reads only this
            // map. Reloading on every resume is what turns a row to answered after the user
            // returns.
            subjectiveCacheMap = DBManager.getInstance().getSubjectiveAnswerByCategoryId(SubPaperActivity.this,card.getPaperId(), SubjectiveCache.typeCardPractice);
        } else if (type == typeMock) {
            subjectiveCacheMap = DBManager.getInstance().getSubjectiveAnswerByCategoryId(SubPaperActivity.this,paperId, SubjectiveCache.typeMock);
            //提交答案后会回调，刷新页面状态,交卷过程时间到强制退出
            if (finishAct && examId == 0) {
                finish();
            } else {
                if (examId > 0) {
                    // Removing first means repeated resumes never stack more than one save loop.
                    // The first draft upload runs 500 ms after resume, and the runnable then
                    // reschedules itself.
                    handler.removeCallbacks(saveAnswerRunnable);
                    handler.postDelayed(saveAnswerRunnable, 500);
                }
            }
        } else if (type == typeSmallCourse) {
            subjectiveCacheMap = DBManager.getInstance().getSubjectiveAnswerByCategoryId(SubPaperActivity.this,paperId, SubjectiveCache.typeSmallCourse);
        }
        // Rebinds every visible row against the map reloaded above.
        adapter.notifyDataSetChanged();
        super.onResume();
        MonitorTime.end("com/sellatia/fakao/activity/study/SubPaperActivity","method:onResume");
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4,"/SubPaperActivity","method:onBackPressed");
        MonitorTime.start();
        // In mock mode, a real exam asks before leaving and shows the automatic submit time, while
        // practice closes at once.
        if (type == typeMock) {
            //返回有考试
            if (examId > 0) {
                BaseHintDialog dialog = new BaseHintDialog(this)
                        .setNightMode(true);
                dialog.setTitleVisible(false)
                        .setTips("自动交卷时间：" + DateUtil.getDateString(deadTime, "yyyy-MM-dd HH:mm:ss"))
                        .setMessage("是否确认退出。退出后我们保存本次作答的记录。在考试时间到之前都可以接着考试。考试时间到了系统就会自动交卷")
                        .setMsgGravity(Gravity.CENTER_VERTICAL)
                        .setYesColor(R.color.dn_bluef6_bluec9)
                ;
                dialog.setHideNoButton(false);
                dialog.setYesBold(false);
                dialog.setYesOnclickListener("我要退出", () -> {
                    LogSaveManager.getInstance().record(4,"/SubPaperActivity","method:lambda$onBackPressed$0");
                    MonitorTime.start();
                    // The draft is saved and the timer cancel is broadcast before finishing, so
                    // the answers made so far are uploaded as the page closes.
                    saveTempAnswer();
                    LocalBroadcastManager.getInstance(SubPaperActivity.this).sendBroadcast(new Intent(Constant.ACTION_MOCK_TIME_CANCEL));
                    finish();
                    dialog.dismiss();
                    MonitorTime.end("com/sellatia/fakao/activity/study/SubPaperActivity","method:lambda$onBackPressed$0");
                });
                dialog.setNoOnclickListener("暂不退出", () -> {
                    LogSaveManager.getInstance().record(4,"/SubPaperActivity","method:lambda$onBackPressed$1");
                    MonitorTime.start();
                    dialog.dismiss();
                    MonitorTime.end("com/sellatia/fakao/activity/study/SubPaperActivity","method:lambda$onBackPressed$1");
                });
                dialog.show();
            } else {
                //返回无考试
                finish();
            }
        } else {
            // In the other modes, the confirm dialog appears only for an exam id above 0 with at
            // least one cached answer; otherwise the default back handling runs. The map must
            // already be loaded here, so type must match a known mode.
            if (examId > 0 && subjectiveCacheMap.size() > 0) {
                BaseHintDialog dialog = new BaseHintDialog(this)
                        .setNightMode(true);
                dialog.setTitleVisible(true)
                        .setMessage("是否保存做题记录，\n不保存记录则本次不会记录做题时长")
                        .setMsgGravity(Gravity.CENTER_VERTICAL)
                        .setYesColor(R.color.dn_bluef6_bluec9)
                ;
                dialog.setTitle("提示");

                dialog.setHideNoButton(false);
                dialog.setYesBold(false);
                dialog.setYesOnclickListener("确定", new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // Confirming keeps the stored time and cached answers, so they are loaded
                        // again the next time this paper opens.
                        finish();
                        dialog.dismiss();
                    }
                });
                dialog.setNoOnclickListener("取消", new BaseHintDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        // Cancelling discards the stored time and cached answers for this mode,
                        // using the same keys onCreate read them with. Card mode uses the card's
                        // paper id.
                        if (type == typeSmallCourse) {
                            SharedPreferencesUtil.clearSmallCourseTime(SubPaperActivity.this,paperId);
                            DBManager.getInstance().deleteSubjectiveAnswerByCategoryId(SubPaperActivity.this, SubjectiveCache.typeSmallCourse, paperId);
                        } else if (type == typeCard) {
                            SharedPreferencesUtil.clearCardTime(SubPaperActivity.this,card.getPaperId());
                            DBManager.getInstance().deleteSubjectiveAnswerByCategoryId(SubPaperActivity.this, SubjectiveCache.typeCardPractice, card.getPaperId());
                        }
                        finish();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                super.onBackPressed();
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/SubPaperActivity","method:onBackPressed");
    }

    /**
     * Rows follow subjectiveList by position. getItem returns the position itself rather than the
     * question.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return subjectiveList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the Holder stored in its tag, so the child views are looked up
            // only once per inflated row.
            Holder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(SubPaperActivity.this).inflate(R.layout.item_sub_paper, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            Subjective subjective = subjectiveList.get(position);
            // The label numeral comes from position plus one, so position 0 is labelled as
            // question one.
            holder.label.setText(String.format("第%s题", DeviceUtil.numToChinese(position + 1)));
            holder.title.setText(subjective.getContent());
            holder.type.setText(String.format("%s·%s·%s", subjective.getYear(), subjective.getStatusString(), subjective.getTypeName()));

            // The listener is set on every bind, so a recycled row opens the question now at its
            // position and not the one it showed before.
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The Category carries only the key under which the answering screen stores
                    // the answer. It must match the key this page reads in onResume; card mode
                    // replaces it with the card's paper id.
                    Category category = new Category();
                    category.setId(paperId);

                    if (type == typeMock) {
                        SubjectiveTestActivity.startInstanceActivity(SubPaperActivity.this, subjective, category, SubjectiveTestActivity.typeMock);
                    } else if (type == typeSmallCourse) {
                        SubjectiveTestActivity.startInstanceActivity(SubPaperActivity.this, subjective, category, SubjectiveTestActivity.typeSmallCourse);
                    } else if (type == typeCard) {
                        category.setId(card.getPaperId());
                        SubjectiveTestActivity.startInstanceActivity(SubPaperActivity.this, subjective, category, SubjectiveTestActivity.typeCardPractice);
                    }
                }
            });
            //处理页面显示，绑定已答未答
            String answerJson = subjectiveCacheMap.get(subjective.getId());
            // A row counts as answered only when the cached JSON parses to a SubjectiveCache with
            // a non-empty answer map. A missing key, an empty string or an empty map all show
            // unanswered.
            boolean answered = false;
            if (!TextUtils.isEmpty(answerJson)) {
                SubjectiveCache cache = JSON.parseObject(answerJson, SubjectiveCache.class);
                if (cache != null && cache.getAnswerBeanMap() != null && cache.getAnswerBeanMap().size() > 0) {
                    answered = true;
                }
            }
            holder.status.setText(answered ? "已答" : "未答");
            holder.status.setTextColor(getResources().getColor(answered ? R.color.dn_white_bluec9 : R.color.dn_white_d80));
            holder.status.setBackgroundResource(answered ? R.drawable.dn_shape_round2_bluef6_d2e : R.drawable.dn_shape_round2_grayccc_d2e);
            return convertView;
        }

        class Holder {
            TextView label, title, type, status;
            View content;

            public Holder(View view) {
                label = view.findViewById(R.id.label);
                title = view.findViewById(R.id.title);
                type = view.findViewById(R.id.type);
                status = view.findViewById(R.id.status);
                content = view.findViewById(R.id.content);
            }
        }
    }

    /**
     * The force flag skips the completeness check. The int parameter is passed straight to the
     * upload call and shadows the mode field, which is why the mode is read as this.type.
     */
    private void postTopic(boolean force,int type) {
        LogSaveManager.getInstance().record(4,"/SubPaperActivity","method:postTopic");
        MonitorTime.start();
        // The completeness check is given null for the first two arguments and only the subjective
        // map and list.
        if (force || TopicPropertiesUtil.isFinishAll(null, null, subjectiveCacheMap, subjectiveList)) {
            if (this.type == typeMock) {
                autoCreateNet.postMockAnswer(this, type, paperId, examId, gameId, createTime, deadTime, mockTime, subjectiveList, subjectiveCacheMap, null, null, randomNumber);
            } else if (this.type == typeSmallCourse) {
                // Small-course submission sends the accumulated time together with the course pack
                // and goods ids.
                autoCreateNet.postSmallCourseHybridAnswer(SubPaperActivity.this, type, coursePackId, goodsId, paperId, examId, time, subjectiveList, subjectiveCacheMap, null, null, randomNumber);
            } else if (this.type == typeCard) {
                // Card submission maps a course type of -1 to 1 and every other value to 2. For
                // example, -1 sends 1 and 0 sends 2.
                autoCreateNet.postCardAnswer(SubPaperActivity.this, type, card.getPaperId(), course.getCourseId(), card.getId(), (course.getType() == -1) ? 1 : 2, time, 0, subjectiveList, subjectiveCacheMap, null, null, randomNumber);
            }
        } else {
            // When the check fails, the dialog's force callback calls back in with force set and
            // the position the dialog reports, and that call uploads without checking again.
            DialogUtil.showFinishAllDialog(this, null, null, subjectiveCacheMap, subjectiveList, new DialogUtil.OnForceClickListener() {
                @Override
                public void onClick(int currentPosition) {
                    postTopic(true,currentPosition);
                }
            });
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/SubPaperActivity","method:postTopic");
    }

    Handler handler = new Handler();
    /**
     * Repeats only while the page is a real mock exam that is neither finishing nor destroyed.
     * Once any condition fails, it skips the reschedule and the loop stops.
     */
    Runnable saveAnswerRunnable = new Runnable() {
        @Override
        public void run() {
            if (type == typeMock
                    //如果是 模考 做题页
                    && examId > 0
                    && !isFinishing()
                    && !isDestroyed()) {
                saveTempAnswer();
                // The repeat interval comes from the constant shared with HybridPaperActivity.
                handler.postDelayed(this, HybridPaperActivity.autoSveMockAnswerTime);
            }
        }
    };
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //收到模拟考试时间结束的广播
            if (Constant.ACTION_MOCK_TIME_END.equals(intent.getAction())) {
                //模考才响应事件
                if (type == typeMock) {
                    // These locals shadow the fields, so the fields are read through
                    // SubPaperActivity.this below.
                    int paperId = intent.getIntExtra("paperId", 0);
                    int examId = intent.getIntExtra("examId", 0);
                    boolean isTimeUp = intent.getBooleanExtra("isTimeUp", false);
                    String hint = intent.getStringExtra("hint");
                    //只处理本页对应的试卷
                    if (paperId == SubPaperActivity.this.paperId) {
                        //真模考
                        if (SubPaperActivity.this.examId > 0) {
                            //考试时间没到，保存草稿
                            if (!isTimeUp) {
                                // While time remains, a draft upload runs on each broadcast, in
                                // addition to the timed loop.
                                saveTempAnswer();
                            } else {
                                //时间到了，停止定时保存
                                if (saveAnswerRunnable != null && handler != null) {
                                    // Once time is up, only the loop stops here; the page itself
                                    // stays open.
                                    handler.removeCallbacks(saveAnswerRunnable);
                                }
                            }
                        } else {
                            // In mock practice, back handling finishes the page directly, because
                            // mock mode without an exam shows no dialog.
                            onBackPressed();
                        }
                    }
                }
            }
        }
    };

    /**
     * Reloads the mock cache before uploading, so the draft includes answers the answering screen
     * has just written. It always reads the mock cache kind whatever the page's mode.
     */
    private void saveTempAnswer() {
        LogSaveManager.getInstance().record(4,"/SubPaperActivity","method:saveTempAnswer");
        MonitorTime.start();
        //读取本地缓存的作答
        subjectiveCacheMap = DBManager.getInstance().getSubjectiveAnswerByCategoryId(SubPaperActivity.this,paperId, SubjectiveCache.typeMock);

        // Sends the same paper, exam, timing and random-number fields as the mock submission, but
        // as a temporary draft.
        autoCreateNet.saveTempMockAnswer(
                this,
                paperId,
                examId,
                gameId,
                createTime,
                deadTime,
                mockTime,
                subjectiveList,
                subjectiveCacheMap,
                null,
                null,
                randomNumber
        );
        MonitorTime.end("com/sellatia/fakao/activity/study/SubPaperActivity","method:saveTempAnswer");
    }

    //批量上传缓存
    Runnable postRunnable = new Runnable() {
        @Override
        public void run() {
            // Mock mode reads the mock cache, and every other mode reads the small-course cache.
            subjectiveCacheMap = DBManager.getInstance().getSubjectiveAnswerByCategoryId(SubPaperActivity.this,paperId, type == typeMock ? SubjectiveCache.typeMock : SubjectiveCache.typeSmallCourse);
            // Posts through the mock answer call with type -2 in every mode, using the map just
            // reloaded.
            autoCreateNet.postMockAnswer(SubPaperActivity.this, -2, paperId, examId, gameId, createTime, deadTime, mockTime, subjectiveList, subjectiveCacheMap, null, null, randomNumber);
        }
    };
}
