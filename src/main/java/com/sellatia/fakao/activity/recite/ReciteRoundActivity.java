/*
 * Runs one recitation screen. It loads a topic's cards from the study API, shows them as numbered
 * pager tabs of fragments or as a keyword list with a definition overlay, and times the stay. It
 * also lets the user mark grasp, collect the topic and keep a summary note, then posts a study
 * record and loads the next topic. Launch extras choose the mode (plan, review, extension with a
 * ReciteConfig, or back with a paged id list), and reciteType then steers requests, layout and
 * navigation. getSingleStudy feeds each response into initData; nextTopic and postRecord send the
 * record and move on, while getReciteBackList extends the back-mode id list.
 */
package com.sellatia.fakao.activity.recite;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.sellatia.CommonConfig;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.bean.CoursePlayInfo;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.EditNoteActivity;
import com.sellatia.fakao.dialog.ReciteBackSettingDialog;
import com.sellatia.fakao.dialog.ReciteDefinitionDialog;
import com.sellatia.fakao.dialog.ReciteMemoryMethodDialog;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.ReciteBackBean;
import com.sellatia.fakao.entry.ReciteBackIdBean;
import com.sellatia.fakao.entry.ReciteConfig;
import com.sellatia.fakao.entry.RecitePlan;
import com.sellatia.fakao.entry.ReciteTopicDetail;
import com.sellatia.fakao.fragment.recite.ReciteRoundFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.floatingMedia.SmallMediaWindow;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.reciever.MediaButtonReceiver;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.NormalDialog;
import com.ralnedex.player.service.PlayerOldService;
import com.ralnedex.player.widget.MyVideoManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the memory-method, collect, previous, next, summary and note
 * buttons all go through one onClick that switches on the view id.
 */
public class ReciteRoundActivity extends BaseActivity implements View.OnClickListener {
    ViewPager pager;
    FrameLayout rootContent;
    TabLayout tabLayout;
    TabLayout tabBackLayout;
    ReciteDefinitionDialog definitionDialog;
    RelativeLayout titleLayout;
    TextView titleTv;
    ImageView backIv;

    View memoryMethod;
    ImageView collectionIv;
    ImageView previousIv;
    ImageView nextIv;
    TextView nextTv;// 继续下一个
    TextView topicNumTv;
    TextView chapterTv;
    CardView topic_title_cv;
    TextView topicTitleTv;
    ImageView expandTopic;
    TextView suggestTimeTv;
    ImageView weightIv;
    CardView recite_suggest_layout;
    CardView recite_setting_layout;
    View recite_suggest_and_setting_layout;
    View contentLayout;
    View contentView;
    View emptyView;
    EmptyView empty;
    RecyclerView keywordListRv;
    LinearLayout keywordListLayout;
    View summary;
    View noteLayout;
    EditText editContentNote;
    ImageView graspYes;
    ImageView graspNo;
    View cancelNote;
    TextView saveNote;
    View expandNote;
    View deleteNote;
    View definitionView;
    View rootLayout;
    TextView keywordTv;
    TextView definition;
    ImageView close;

    /**
     * Single hint dialog shared by showDialog and showRoundTipsDialog; each of them dismisses a
     * showing dialog before building a new one, and the listener callbacks reach the current
     * dialog through this field to dismiss it.
     */
    BaseHintDialog dialog;

    /**
     * Pending topic-load call; getSingleStudy cancels it before issuing a new one, so an earlier
     * response cannot land after a newer request, and the cancelled call's onFailure returns
     * without a toast.
     */
    private Call<BaseResponse> getSingleStudy;
    /**
     * When false, initData adds the floating play window in recite mode for a topic with audio;
     * when true that step is skipped. Being static, the value is shared by every instance of this
     * screen.
     */
    public static boolean CARD_PLAY = false;
    ViewPagerAdapter adapter;

    ReciteBackBean reciteBackBean;
    List<Fragment> fragmentList = new ArrayList<>();
    String reciteId = "";
    /**
     * Topic to load; 0 means none was given and getSingleStudy then leaves topicId out of the
     * body. It is overwritten from each loaded topic and by previous and next navigation.
     */
    int topicId = 0;
    //进入页面的时长
    int studyTimes = 0;
    /**
     * Mode of the screen: 0 for a plain plan launch or one of the TYPE_RECITE_ constants; onCreate
     * sets it from the reciteType extra, the plan's turn and the presence of a ReciteConfig.
     */
    int reciteType = 0;
    public static final int TYPE_RECITE_NORMAL = 777;
    public static final int TYPE_RECITE_REVIEW = 888;
    public static final int TYPE_RECITE_EXTENSION = 1111;
    public static final int TYPE_RECITE_BACK = 999;
    /**
     * Index into recitePlan.getTopics() in review mode; previous and next move it, and
     * getSingleStudy and postRecord read that entry's topic id and turn.
     */
    int reviewIndex = 0;
    /**
     * Once true, the notice that today's plan is done and further topics are studied ahead of plan
     * is not shown again during this activity.
     */
    boolean isShowTomorrowTopic = false;
    /**
     * Set by postRecord just before it loads the next planned topic, so only that response may
     * raise the ahead-of-plan notice; the response handler clears it again.
     */
    boolean isClickNext = false;
    /**
     * Back mode entered from the collection list: topics load through reciteCollectTopic, next
     * skips posting a record, and the screen keeps the normal tab layout and colours.
     */
    boolean isCollectEnter = false;
    /**
     * Index into reciteBackIdList of the topic shown in back mode.
     */
    int backPosition = 0;
    /**
     * Index into categoryIdList; initData advances it when few ids remain and no further page of
     * the current category is left.
     */
    int categoryPosition = 0;
    /**
     * Page of the back list last requested or being prefetched; list requests ask for 20 rows per
     * page, and totalPage is refreshed from each list response.
     */
    int pageNum = 1;
    int totalPage = 1;

    ReciteTopicDetail reciteTopicDetail;
    RecitePlan recitePlan;

    /**
     * Time of the last isFastClick call, in milliseconds.
     */
    private long lastClickTime;
    /**
     * Main-looper handler created in onCreate before the first load; timeRunnable only re-posts
     * itself while this is non-null.
     */
    Handler handler;

    /**
     * Present only in extension mode; getShowWay() == 3 picks the keyword-list layout and
     * getHasGrasp() decides whether grasp is tracked and shown.
     */
    ReciteConfig reciteConfig;


    /**
     * Ticks once a second: it re-posts itself first, counts one second, then once the count passes
     * the topic's suggested time swaps the suggestion label to the overrun icon, text and colours.
     * Example: with getTime() of 120, the first run at post time gives 1, so the 121st run, about
     * 120 seconds later, applies the overrun style, and every later tick applies it again.
     * initData removes pending runs before posting, and postRecord and onDestroy remove them.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                handler.postDelayed(timeRunnable, 1000);
            }
            studyTimes++;
            if (studyTimes > reciteTopicDetail.getTime()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Drawable drawable = getResources().getDrawable(R.drawable.recite_time_out_icon);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        suggestTimeTv.setCompoundDrawables(drawable, null, null, null);
                        suggestTimeTv.setText("您已超出建议时长");
                        suggestTimeTv.setTextColor(Color.parseColor("#E5493E"));

                        recite_suggest_layout.setCardBackgroundColor(Color.parseColor("#FCD8D5"));
                    }
                });
            }
        }
    };

    private AudioManager mAudioManager;
    private ComponentName mComponentName;

    /**
     * Back-mode switches mirrored from the BackAutoPlay and BackAutoNext preference flags; the
     * playback code in initData reads the preferences directly rather than these fields.
     */
    boolean backAutoPlay = true;
    boolean backAutoNext = false;

    /**
     * Guards registerMediaButtonEventReceiver so repeated initData calls register the receiver
     * only once; onBackPressed unregisters it on the way out.
     */
    private boolean isRegister = false;
    private Call<BaseResponse> postRecord;
    /**
     * Cards of the current topic exactly as returned by the server. keysAdapter is built over this
     * same list, so grasp marks made in the definition overlay are written into these objects and
     * read back by postRecord.
     */
    List<ReciteTopicDetail.CardVosBean> cardVosBean = new ArrayList<>();
    /**
     * Per-card copies holding only id and grasp, rebuilt by initData in the same order as
     * cardVosBean; pager fragments and setGrasp write grasp into them and postRecord reads them in
     * the pager layout.
     */
    List<ReciteTopicDetail.CardVosBean> tempCardBean = new ArrayList<>();
    private Call<BaseResponse> getReciteBackList;
    ReciteMemoryMethodDialog memoryMethodDialog;
    Card card;
    /**
     * Ordered back-mode topic ids, each tagged with its page and category; getReciteBackList
     * appends entries for a new page or category and can prepend a previous category.
     */
    ArrayList<ReciteBackIdBean> reciteBackIdList;
    /**
     * Category ids handed over by the back-mode launcher; categoryPosition indexes it.
     */
    ArrayList<Integer> categoryIdList;  //当前分类列表ID
    int categoryId = 0;  //当前分类ID
    /**
     * Set once leaving is confirmed or the day's content is finished, so onBackPressed skips the
     * unsaved-progress prompt and closes.
     */
    boolean isExit = false;

    /**
     * Opens the screen in back mode over a list of topic ids; backPosition picks the starting
     * entry, and onCreate takes that entry's own page number instead of the pageNum extra. The
     * screen is started for result with request code 1234, and postRecord sets RESULT_OK after
     * each saved record.
     */
    public static void startInstanceActivity(Activity activity, String topTitle, String reciteId, ArrayList<Integer> categoryIdList, ArrayList<ReciteBackIdBean> reciteBackIdList, int categoryPosition, int backPosition, int pageNum, int totalPage, boolean isCollectEnter) {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(activity, ReciteRoundActivity.class);
        intent.putExtra("reciteType", TYPE_RECITE_BACK);
        intent.putExtra("reciteId", reciteId);
        intent.putExtra("topTitle", topTitle);
        intent.putExtra("pageNum", pageNum);
        intent.putExtra("totalPage", totalPage);
        intent.putExtra("backPosition", backPosition);
        intent.putExtra("categoryPosition", categoryPosition);
        intent.putExtra("reciteBackIdList", reciteBackIdList);
        intent.putExtra("isCollectEnter", isCollectEnter);
        intent.putIntegerArrayListExtra("categoryIdList", categoryIdList);
        activity.startActivityForResult(intent, 1234);
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                "method:startInstanceActivity");
    }

    /**
     * Opens a plan topic; onCreate switches a plan whose turn is 6 to review mode, which here
     * starts at review index 0.
     */
    public static void startInstanceActivity(Activity activity, RecitePlan recitePlan, String reciteId, int topicId) {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(activity, ReciteRoundActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("reciteId", reciteId);
        intent.putExtra("recitePlan", recitePlan);
        activity.startActivityForResult(intent, 1234);
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                "method:startInstanceActivity");
    }

    /**
     * Plan launch that also passes reviewIndex, which onCreate reads only when the plan's turn is
     * 6.
     */
    public static void startInstanceActivity(Activity activity, RecitePlan recitePlan, String reciteId, int topicId, int reviewIndex) {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(activity, ReciteRoundActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("reciteId", reciteId);
        intent.putExtra("recitePlan", recitePlan);
        intent.putExtra("reviewIndex", reviewIndex);
        activity.startActivityForResult(intent, 1234);
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                "method:startInstanceActivity");
    }

    /**
     * Opens extension mode: the non-null ReciteConfig makes onCreate set TYPE_RECITE_EXTENSION
     * whatever the plan's turn is.
     */
    public static void startInstanceActivity(Activity activity, RecitePlan recitePlan, String reciteId, int topicId, ReciteConfig reciteConfig) {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(activity, ReciteRoundActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("reciteId", reciteId);
        intent.putExtra("recitePlan", recitePlan);
        intent.putExtra("reciteConfig", reciteConfig);
        activity.startActivityForResult(intent, 1234);
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                "method:startInstanceActivity");
    }

    /**
     * Reads the launch extras into mode state, binds the views, sets the title and starts the
     * first load. The handler must exist before getSingleStudy, because initData posts the timer
     * on it when the response arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_round);
        rootContent = findViewById(android.R.id.content);
        rootLayout = findViewById(R.id.root_layout);

        //初始化信息
        Intent intent = getIntent();
        // Only the back-mode launcher puts reciteType; other launches leave 0 here, which the
        // checks below may turn into review or extension.
        reciteType = intent.getIntExtra("reciteType", 0);
        reciteId = intent.getStringExtra("reciteId");
        if (reciteType == TYPE_RECITE_BACK) {
            reciteBackIdList = (ArrayList<ReciteBackIdBean>) intent.getSerializableExtra("reciteBackIdList");
            categoryIdList = intent.getIntegerArrayListExtra("categoryIdList");
            backPosition = intent.getIntExtra("backPosition", 0);
            categoryPosition = intent.getIntExtra("categoryPosition", 0);
            // pageNum and topicId come from the chosen list entry, so a list spanning several
            // pages resumes on that entry's own page; this indexing needs backPosition to lie
            // within the list.
            pageNum = reciteBackIdList.get(backPosition).getPageNum();
            totalPage = intent.getIntExtra("totalPage", 1);
            isCollectEnter = intent.getBooleanExtra("isCollectEnter", false);
            topicId = reciteBackIdList.get(backPosition).getId();
            if (isCollectEnter) {
                // Collection entry keeps the drawable background used by the other modes; the
                // plain back list gets a flat colour instead.
                rootLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_recite_bg));
            } else {
                rootLayout.setBackgroundColor(Color.parseColor("#76C5FF"));
            }
        } else {
            recitePlan = (RecitePlan) intent.getSerializableExtra("recitePlan");
            topicId = intent.getIntExtra("topicId", 0);
            rootLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_recite_bg));
            // Turn 6 marks a review plan; review then takes topic and turn from
            // recitePlan.getTopics() at reviewIndex rather than from topicId.
            if (recitePlan != null && recitePlan.getTurn() == 6) {
                reciteType = TYPE_RECITE_REVIEW;
                reviewIndex = intent.getIntExtra("reviewIndex", 0);
            }
        }
        // Checked after the branches above, so a ReciteConfig overrides whatever mode was chosen
        // there.
        reciteConfig = (ReciteConfig) getIntent().getSerializableExtra("reciteConfig");
        if (reciteConfig != null) {
            reciteType = TYPE_RECITE_EXTENSION;
        }

        titleLayout = findViewById(R.id.title_layout);
        titleTv = findViewById(R.id.title_tv);
        backIv = findViewById(R.id.back_iv);
        memoryMethod = findViewById(R.id.memory_method_cv);
        memoryMethod.setOnClickListener(this);
        collectionIv = findViewById(R.id.collection_iv);
        collectionIv.setOnClickListener(this);
        previousIv = findViewById(R.id.previous_iv);
        previousIv.setOnClickListener(this);
        nextIv = findViewById(R.id.next_iv);
        nextIv.setOnClickListener(this);
        nextTv = findViewById(R.id.next_tv);
        nextTv.setOnClickListener(this);
        backIv = findViewById(R.id.back_iv);
        weightIv = findViewById(R.id.weight_iv);
        topicNumTv = findViewById(R.id.topic_num_tv);
        chapterTv = findViewById(R.id.chapter_tv);
        topic_title_cv = findViewById(R.id.topic_title_cv);
        topicTitleTv = findViewById(R.id.topic_title_tv);
        expandTopic = findViewById(R.id.expand_topic);
        suggestTimeTv = findViewById(R.id.suggest_time_tv);
        contentLayout = findViewById(R.id.content_layout);
        contentView = findViewById(R.id.content_view);
        emptyView = findViewById(R.id.empty_view);
        empty = findViewById(R.id.empty);
        empty.setEmpty();

        keywordListRv = findViewById(R.id.keyword_list_rv);
        keywordListLayout = findViewById(R.id.keyword_list_layout);
        summary = findViewById(R.id.summary_tv);
        noteLayout = findViewById(R.id.note_layout);
        editContentNote = findViewById(R.id.edit_content_note);
        editContentNote.setHint("请输入总结内容");
        cancelNote = findViewById(R.id.cancel_note);
        saveNote = findViewById(R.id.save_note);
        expandNote = findViewById(R.id.expand_note);
        deleteNote = findViewById(R.id.delete_note);
        summary.setOnClickListener(this);
        cancelNote.setOnClickListener(this);
        saveNote.setOnClickListener(this);
        expandNote.setOnClickListener(this);
        deleteNote.setOnClickListener(this);
        definitionView = findViewById(R.id.definition_view);
        recite_suggest_and_setting_layout = findViewById(R.id.recite_suggest_and_setting_layout);

        // From Android M the status bar is made transparent and the content is padded by the
        // status bar height plus 16dp sides, so the title row does not sit under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            setStatusBarFullTransparent(true);
            contentLayout.setPadding(DeviceUtil.dp2px(this, 16), DeviceUtil.getStatusHeight(this), DeviceUtil.dp2px(this, 16), 0);
        }
        // Example: in extension mode a plan turn of 103 gives the title 第3次自主复习, while a normal
        // plan turn is written in Chinese numerals through numToChinese. Outside back mode
        // initData rewrites the title again from the loaded topic's turn.
        if (reciteType == TYPE_RECITE_BACK) {
            titleTv.setText(getIntent().getStringExtra("topTitle"));
        } else if (recitePlan == null) {
            titleTv.setText("背诵");
        } else if (reciteType == TYPE_RECITE_EXTENSION && recitePlan != null) {
            titleTv.setText(String.format("第%s次自主复习", recitePlan.getTurn() - 100));
        } else {
            titleTv.setText(String.format("第%s轮背诵", DeviceUtil.numToChinese(recitePlan.getTurn())));
        }
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tabLayout = findViewById(R.id.tab_layout);
        tabBackLayout = findViewById(R.id.tab_back_layout);
        pager = findViewById(R.id.pager);
        // Review mode has no suggested time or back settings, so the whole bar is hidden.
        if (reciteType == TYPE_RECITE_REVIEW) {
            recite_suggest_and_setting_layout.setVisibility(View.GONE);
        }

        handler = new Handler(getMainLooper());
        getSingleStudy();

        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                "method:onCreate");
    }

    /**
     * Loads one topic. It cancels any pending load, stops and resets the global player and removes
     * the floating window, then builds a JSON body whose endpoint and fields depend on the mode.
     * The callback replaces reciteTopicDetail and cardVosBean and hands over to initData, showGuid
     * and the first-entry tips. Nothing is sent for a logged-out user.
     */
    private void getSingleStudy() {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:getSingleStudy");
        MonitorTime.start();
        if (getSingleStudy != null) {
            getSingleStudy.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                    "method:getSingleStudy");
            return;
        }
        //停止全局播放器音乐播放
        MyVideoManager.getInstance(this).pauseVideo();
        MyVideoManager.getInstance(this).reset();
        if (SmallMediaWindow.get().getView() != null) {
            SmallMediaWindow.get().getView().isRecite(false);
        }
        SmallMediaWindow.get().remove();

        addLoading();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("recitationCourseId", reciteId);
        // Review sends the plan entry's own topic id below, and a 0 topicId is left out entirely.
        if (topicId != 0 && reciteType != TYPE_RECITE_REVIEW) {
            jsonObject.put("topicId", topicId);
        }

        if (reciteType == TYPE_RECITE_BACK) {
            // The collection entry passes course id, topic id and user id directly; the plain back
            // list sends a paged body with the page and category of the current entry.
            if (isCollectEnter) {
                getSingleStudy = RestClient.getNewStudyApi().reciteCollectTopic(reciteId, topicId, UserRouterService.getUserId());
            } else {
                jsonObject.put("pageRow", 20);
                jsonObject.put("pageNum", reciteBackIdList.get(backPosition).getPageNum());
                jsonObject.put("categoryId", reciteBackIdList.get(backPosition).getCategoryId());
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
                getSingleStudy = RestClient.getNewStudyApi().backReciteStudy(body);
            }
        } else if (reciteType == TYPE_RECITE_REVIEW) {
            // Review asks for the plan entry at reviewIndex together with the plan's date and that
            // entry's turn.
            jsonObject.put("topicId", recitePlan.getTopics().get(reviewIndex).getTopicId());
            jsonObject.put("currentDay", recitePlan.getDate());
            jsonObject.put("turn", recitePlan.getTopics().get(reviewIndex).getTurn());

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
            getSingleStudy = RestClient.getNewStudyApi().getTopicInfo(body);
        } else {
            // A plain launch without a plan sends no turn.
            if (recitePlan != null) {
                jsonObject.put("turn", recitePlan.getTurn());
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
            getSingleStudy = RestClient.getNewStudyApi().getSingleStudy(body);
        }

        getSingleStudy.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            // Code 70120 opens the notice that today's content is finished;
                            // confirming sets isExit so onBackPressed closes without the
                            // unsaved-progress prompt.
                            if (baseResponse.getCode() == 70120) {
                                showDialog("今日学习内容已经全部完成，继续学习请前往带背课或查看增补资料。", "知道了", new BaseHintDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        isExit = true;
                                        onBackPressed();
                                    }
                                }, "", new BaseHintDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                    }
                                }, false);
                            } else {
                                ResponseDeal.dealResponse(baseResponse);
                            }
                            return;
                        }

                        //重新初始化
                        reciteTopicDetail = null;
                        // The previous detail is dropped and replaced by the parsed data; a null
                        // parse stops here and leaves the screen as it was.
                        reciteTopicDetail = JSON.parseObject(baseResponse.getData(), ReciteTopicDetail.class);

                        if (reciteTopicDetail == null) return;

                        // A topic without cards is ignored unless it is marked deleted; a deleted
                        // topic goes on so initData can show the empty view.
                        if ((reciteTopicDetail.getCardVos() == null || reciteTopicDetail.getCardVos().size() <= 0) && !reciteTopicDetail.isHasDelete()) {
                            return;
                        }

                        if (cardVosBean != null) {
                            cardVosBean.clear();
                            cardVosBean = null;
                        }

                        // The list created here is replaced at once by the response list, which
                        // the fragments and keysAdapter then share.
                        cardVosBean = new ArrayList<>();
                        cardVosBean = reciteTopicDetail.getCardVos();

                        initData();
                        // Guides exist for turns 1 to 3; each shows only while its preference flag
                        // reads true.
                        showGuid(reciteTopicDetail.getTurn());// 显示 动图

                        // Only first entries of turns below 100 get the round-method tips, so
                        // turns of 100 and above, which titles show as turn minus 100, never do.
                        if (reciteTopicDetail.isFirstEntry() && reciteTopicDetail.getTurn() < 100) {
                            showRoundTipsDialog(reciteTopicDetail.getTurn());
                        }

                        // The ahead-of-plan notice is shown in plain mode only, after the user
                        // pressed next, when the new topic is outside today's plan and the notice
                        // has not yet appeared; it also needs getStudy() == 2. Both buttons mark
                        // it as shown.
                        if (reciteType != TYPE_RECITE_REVIEW && reciteType != TYPE_RECITE_EXTENSION &&
                                reciteType != TYPE_RECITE_BACK && reciteTopicDetail.isTodayPlan() == false && !isShowTomorrowTopic
                                && isClickNext) {
                            isClickNext = false;
                            if (reciteTopicDetail.getStudy() == 2) {
                                showDialog("今日计划内容已经全部完成，继续下一题可以超前学习。", "知道了", new BaseHintDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        isShowTomorrowTopic = true;
                                        dialog.dismiss();
                                    }
                                }, "", new BaseHintDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        dialog.dismiss();
                                    }
                                }, false);
                            }
                        } else if (reciteTopicDetail.isTodayPlan() == false) {
                            isShowTomorrowTopic = true;
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSingleStudy", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // A call cancelled by a newer load ends here without a network-failure toast.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                "method:getSingleStudy");
    }

    /**
     * Rebuilds the topic view from reciteTopicDetail and cardVosBean: layout choice, tabs or
     * keyword list, navigation icons, note text, header, suggestion or settings bar, timer, audio
     * and media-button receiver. In back mode it also decides whether to prefetch more ids. It
     * must run after cardVosBean is set, since the fragments and keyword adapter read it.
     */
    private void initData() {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity", "method:initData");
        MonitorTime.start();
        // A deleted topic shows only the empty view and returns before any other part of the
        // screen is updated.
        if (reciteTopicDetail.isHasDelete()) {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                    "method:initData");
            return;
        }

        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);

        // The pager adapter holds this same list object, so clearing and refilling it changes the
        // page count the pager sees.
        fragmentList.clear();
        //第几次背诵
        if (reciteType == TYPE_RECITE_BACK) {
            if (isCollectEnter) {
                topic_title_cv.setCardBackgroundColor(Color.parseColor("#7CBBFE"));
                topicTitleTv.setTextColor(Color.WHITE);
            } else {
                topic_title_cv.setCardBackgroundColor(Color.WHITE);
                topicTitleTv.setTextColor(ContextCompat.getColor(this, R.color.dark222));
            }
            // Prefetch rule: with two or fewer ids left from backPosition, another category
            // available and no page left, the next category is loaded from page 1. Example: 20
            // ids, backPosition 18, pageNum 1 of totalPage 1, categoryPosition 0 of 3 gives
            // categoryPosition 1 and a request for its first page.
            categoryId = categoryIdList.get(categoryPosition);
            if ((reciteBackIdList.size() - backPosition) <= 2 && categoryPosition < categoryIdList.size() - 1 && pageNum >= totalPage) {
                categoryId = categoryIdList.get(++categoryPosition);
                pageNum = 1;
                getReciteBackList(false, true, false);
            } else if (pageNum < totalPage) {
                pageNum++;
                if (reciteBackIdList.get(reciteBackIdList.size() - 1).getPageNum() < pageNum) {
                    getReciteBackList(false, false, true);
                }
            }
        } else {
            topic_title_cv.setCardBackgroundColor(Color.parseColor("#7CBBFE"));
            topicTitleTv.setTextColor(Color.WHITE);

            // Review forces turn 6 on the loaded detail so tabs, fragments and postRecord treat
            // every review topic alike.
            if (reciteType == TYPE_RECITE_REVIEW) {
                titleTv.setText("学习回顾");
                reciteTopicDetail.setTurn(6);
            } else if (reciteType == TYPE_RECITE_EXTENSION) {
                titleTv.setText(String.format("第%s次自主复习", reciteTopicDetail.getTurn() - 100));
            } else {
                titleTv.setText(String.format("第%s轮背诵", DeviceUtil.numToChinese(reciteTopicDetail.getTurn())));
            }
        }

        // The icon follows the server flag; collection and unCollection later flip it only after a
        // successful call.
        if (reciteTopicDetail.isHasCollect()) {
            collectionIv.setImageDrawable(getResources().getDrawable(R.drawable.recite_collect_icon));
        } else {
            collectionIv.setImageDrawable(getResources().getDrawable(R.drawable.recite_collect_nor_icon));
        }
        // Keeps topicId on the loaded topic, which the note calls and postRecord send.
        topicId = reciteTopicDetail.getTopicId();

        // Extension with showWay 3 and turns 3 and 4 use the keyword list instead of the pager;
        // grasp in this layout is marked through the definition overlay.
        if ((reciteType == TYPE_RECITE_EXTENSION && reciteConfig.getShowWay() == 3)
                || reciteTopicDetail.getTurn() == 3
                || reciteTopicDetail.getTurn() == 4) {

            tabLayout.setVisibility(View.GONE);
            tabBackLayout.setVisibility(View.GONE);
            pager.setVisibility(View.GONE);
            keywordListLayout.setVisibility(View.VISIBLE);
            keywordListRv.setLayoutManager(new LinearLayoutManager(this));
            // The adapter is rebuilt for every topic over cardVosBean itself, not a copy.
            keysAdapter = new Adapter(cardVosBean);
            keywordListRv.setAdapter(keysAdapter);

        } else {
            // The plain back list uses its own tab strip; every other case, including the
            // collection entry, uses tabLayout.
            if (reciteType == TYPE_RECITE_BACK && !isCollectEnter) {
                tabBackLayout.setVisibility(View.VISIBLE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
            }
            pager.setVisibility(View.VISIBLE);
            keywordListLayout.setVisibility(View.GONE);

            // One id-and-grasp copy and one fragment are built per card, at the same index, so
            // position i in tempCardBean, fragmentList and the tabs means the same card.
            if (reciteTopicDetail != null && cardVosBean != null) {
                tempCardBean.clear();
                tempCardBean = null;
                tempCardBean = new ArrayList<>();
                for (int i = 0; i < cardVosBean.size(); i++) {
                    // Back mode forces turn 0 and review turn 6 on the detail before each fragment
                    // is built, so every fragment gets the forced turn.
                    if (reciteType == TYPE_RECITE_BACK) {
                        reciteTopicDetail.setTurn(0);
                    }

                    if (reciteType == TYPE_RECITE_REVIEW) {
                        reciteTopicDetail.setTurn(6);
                    }
                    ReciteTopicDetail.CardVosBean cardVosBean = new ReciteTopicDetail.CardVosBean();
                    cardVosBean.setGrasp(this.cardVosBean.get(i).getGrasp());
                    cardVosBean.setId(this.cardVosBean.get(i).getId());
                    tempCardBean.add(cardVosBean);

                    // The fragment is created and then given the same data through setData.
                    ReciteRoundFragment instance = ReciteRoundFragment.getInstance(this.cardVosBean.get(i), cardVosBean, reciteTopicDetail.getTurn(), i, reciteTopicDetail.getStudy());
                    instance.setData(this.cardVosBean.get(i), cardVosBean, reciteTopicDetail.getTurn(), i, reciteTopicDetail.getStudy());
                    fragmentList.add(instance);
                }
            }


            // The adapter is created once and reused; later topics refresh it through
            // notifyDataSetChanged, which together with POSITION_NONE recreates every page.
            if (adapter == null) {
                adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
                pager.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();

            // setupWithViewPager recreates the tabs from the adapter, so the custom views below
            // must be attached after it.
            if (reciteType == TYPE_RECITE_BACK && !isCollectEnter) {
                tabBackLayout.setupWithViewPager(pager);
            } else
                tabLayout.setupWithViewPager(pager);

            // Each tab gets a custom view labelled with its 1-based index; the grasp icon is shown
            // only where grasp is tracked, with grasp 1 giving the yes icon, grasp 2 the no icon
            // and grasp 0 none.
            for (int i = 0; i < fragmentList.size(); i++) {
                View inflate = LayoutInflater.from(this).inflate(R.layout.item_tab_cus, null);

                TextView textview = inflate.findViewById(R.id.tab_item_textview);
                textview.setText(i + 1 + "");
                // Since && binds tighter than ||, this reads as turn 2, or review, or extension
                // with a config whose getHasGrasp() is 2.
                if (reciteTopicDetail.getTurn() == 2 || reciteType == TYPE_RECITE_REVIEW || (reciteType == TYPE_RECITE_EXTENSION && reciteConfig != null) && reciteConfig.getHasGrasp() == 2) {
                    ImageView grasp_icon = inflate.findViewById(R.id.grasp_icon);
                    if (grasp_icon != null) {
                        if (cardVosBean.get(i).getGrasp() == 1) {
                            grasp_icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_grasp_yes_icon));
                            grasp_icon.setVisibility(View.VISIBLE);
                        } else if (cardVosBean.get(i).getGrasp() == 2) {
                            grasp_icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_grasp_no_icon));
                            grasp_icon.setVisibility(View.VISIBLE);
                        }
                    }
                }

                if (reciteType == TYPE_RECITE_BACK && !isCollectEnter) {
                    tabBackLayout.getTabAt(i).setCustomView(inflate);
                } else
                    tabLayout.getTabAt(i).setCustomView(inflate);
            }

            // Listeners recolour the label of the selected and unselected tabs; the selected one
            // takes the darker colour.
            if (reciteType == TYPE_RECITE_BACK && !isCollectEnter) {
                tabBackLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        View customView = tab.getCustomView();
                        if (customView != null)
                            ((TextView) customView.findViewById(R.id.tab_item_textview)).setTextColor(Color.parseColor("#000000"));
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        View customView = tab.getCustomView();
                        if (customView != null)
                            ((TextView) customView.findViewById(R.id.tab_item_textview)).setTextColor(Color.parseColor("#ffffff"));
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            } else {
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        View customView = tab.getCustomView();
                        if (customView != null)
                            ((TextView) customView.findViewById(R.id.tab_item_textview)).setTextColor(Color.parseColor("#000000"));
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        View customView = tab.getCustomView();
                        if (customView != null)
                            ((TextView) customView.findViewById(R.id.tab_item_textview)).setTextColor(Color.parseColor("#ffffff"));
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            }

            // setupWithViewPager already selected tab 0 before the listener existed, and selecting
            // an already selected tab counts as a reselect, so the first label is recoloured by
            // hand.
            if (fragmentList.size() > 0) {
                if (reciteType == TYPE_RECITE_BACK && !isCollectEnter) {
                    tabBackLayout.getTabAt(0).select();
                    View customView = tabBackLayout.getTabAt(0).getCustomView();
                    if (customView != null) {
                        ((TextView) customView.findViewById(R.id.tab_item_textview)).setTextColor(Color.parseColor("#000000"));
                    }
                } else {
                    tabLayout.getTabAt(0).select();
                    View customView = tabLayout.getTabAt(0).getCustomView();
                    if (customView != null) {
                        ((TextView) customView.findViewById(R.id.tab_item_textview)).setTextColor(Color.parseColor("#000000"));
                    }
                }
            }
        }

        // The literals 888 and 999 equal TYPE_RECITE_REVIEW and TYPE_RECITE_BACK. The previous
        // arrow shows its disabled image on the first review entry, the first back entry, or when
        // a plan topic has no previous topic id.
        if (reciteType == 888 && reviewIndex == 0) {
            previousIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_pre_question_no_click));
        } else if (backPosition == 0 && reciteType == 999) {
            previousIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_pre_question_no_click_back));
        } else if (reciteType != TYPE_RECITE_BACK && reciteTopicDetail.getPrevTopicId() == 0 && reciteType != TYPE_RECITE_REVIEW) {
            previousIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_pre_question_no_click));
        } else {
            previousIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_pre_question));
        }

        // && binds tighter than ||: the arrow shows when review has more entries or the topic has
        // a next planned topic. Otherwise the 继续下一个 text shows when there is no id list or the
        // last id is reached, as in plain mode without a plan.
        if (reciteType == TYPE_RECITE_REVIEW && reviewIndex < recitePlan.getTopics().size() - 1 || reciteTopicDetail.isHasPlan()
        ) {
            nextIv.setVisibility(View.VISIBLE);
            nextTv.setVisibility(View.GONE);
        } else if (reciteBackIdList == null || backPosition >= reciteBackIdList.size() - 1) {
            nextIv.setVisibility(View.GONE);
            nextTv.setVisibility(View.VISIBLE);
        } else {
            nextIv.setVisibility(View.VISIBLE);
            nextTv.setVisibility(View.GONE);
        }

        // The note editor starts with the stored summary, or empty when there is none.
        if (TextUtils.isEmpty(reciteTopicDetail.getSummary())) {
            editContentNote.setText("");
        } else {
            editContentNote.setText(reciteTopicDetail.getSummary());
        }
        if (reciteTopicDetail.getWeight() == 1) {
            weightIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_level));
        }
        // White header text is used on the flat back-list background, the lighter colour on the
        // drawable background.
        if (reciteType == TYPE_RECITE_BACK && !isCollectEnter) {
            topicNumTv.setTextColor(Color.WHITE);
            chapterTv.setTextColor(Color.WHITE);
        } else {
            topicNumTv.setTextColor(Color.parseColor("#a2d5fc"));
            chapterTv.setTextColor(Color.parseColor("#a2d5fc"));
        }
        topicNumTv.setText("题号：" + reciteTopicDetail.getTopicNumber());
        chapterTv.setText("章节：" + reciteTopicDetail.getCourse() + "—" + reciteTopicDetail.getChapter());

        topicTitleTv.setText(reciteTopicDetail.getTopicTitle());

        // Posted so the title has been laid out before its line count is read; getLineCount is not
        // meaningful before layout.
        topicTitleTv.post(new Runnable() {

            @Override
            public void run() {
                // Short titles keep an INVISIBLE arrow, which holds its space in the layout;
                // longer ones start collapsed with tag false and are cut to three lines.
                if (topicTitleTv.getLineCount() < 3) {
                    expandTopic.setVisibility(View.INVISIBLE);
                } else {
                    if (reciteType == TYPE_RECITE_BACK && !isCollectEnter) {
                        expandTopic.setImageDrawable(getResources().getDrawable(R.drawable.recite_arrow_down_gray));
                    } else {
                        expandTopic.setImageDrawable(getResources().getDrawable(R.drawable.recite_arrow_down_white));
                    }

                    expandTopic.setVisibility(View.VISIBLE);
                    expandTopic.setTag(false);
                    expandTopic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            toggleExpand(topicTitleTv, expandTopic, reciteTopicDetail.getTopicTitle());
                        }
                    });
                    collsString(topicTitleTv);
                }
            }
        });

        // The plain back list shows the auto-play settings card; every other mode shows the
        // suggested-time card.
        recite_suggest_layout = findViewById(R.id.recite_suggest_layout);
        recite_setting_layout = findViewById(R.id.recite_setting_layout);
        if (reciteType == TYPE_RECITE_BACK && !isCollectEnter) {
            recite_suggest_layout.setVisibility(View.GONE);
            recite_setting_layout.setVisibility(View.VISIBLE);

            // While the BackAutoSetting flag reads true, all three flags are written false and
            // both switches start off; later topics read the saved switch values.
            if (SharedPreferencesUtil.getIsFirst(this, "BackAutoSetting")) {
                SharedPreferencesUtil.saveIsFirst(this, false, "BackAutoPlay");
                SharedPreferencesUtil.saveIsFirst(this, false, "BackAutoNext");
                SharedPreferencesUtil.saveIsFirst(this, false, "BackAutoSetting");
                backAutoPlay = false;
                backAutoNext = false;
            } else {
                backAutoPlay = SharedPreferencesUtil.getIsFirst(this, "BackAutoPlay");
                backAutoNext = SharedPreferencesUtil.getIsFirst(this, "BackAutoNext");
            }

            // The dialog is opened with freshly read flags, and each switch change is saved at
            // once; the playback code reads those preferences when the next topic loads and when
            // audio completes.
            recite_setting_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    backAutoPlay = SharedPreferencesUtil.getIsFirst(ReciteRoundActivity.this, "BackAutoPlay");
                    backAutoNext = SharedPreferencesUtil.getIsFirst(ReciteRoundActivity.this, "BackAutoNext");
                    ReciteBackSettingDialog reciteBackSettingDialog = new ReciteBackSettingDialog(ReciteRoundActivity.this, backAutoPlay, backAutoNext, new ReciteBackSettingDialog.OnSwitchClickListener() {
                        @Override
                        public boolean onAutoPlayClick(boolean isOpen) {
                            SharedPreferencesUtil.saveIsFirst(ReciteRoundActivity.this, isOpen, "BackAutoPlay");
                            return false;
                        }

                        @Override
                        public boolean onAutoNextClick(boolean isOpen) {
                            SharedPreferencesUtil.saveIsFirst(ReciteRoundActivity.this, isOpen, "BackAutoNext");
                            return false;
                        }
                    });
                    reciteBackSettingDialog.show();
                }
            });
        } else {
            // The suggestion card is reset to its normal icon, text and colours here, because the
            // timer may have switched it to the overrun style on the previous topic.
            recite_suggest_layout.setVisibility(View.VISIBLE);
            recite_setting_layout.setVisibility(View.GONE);
            recite_suggest_layout.setCardBackgroundColor(Color.parseColor("#A2D5FC"));
            Drawable drawable = getResources().getDrawable(R.drawable.recite_suggest_time_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            suggestTimeTv.setCompoundDrawables(drawable, null, null, null);
            String s = DateUtil.sec2String(reciteTopicDetail.getTime());
            // A formatted time longer than four characters moves to a second line under the label.
            if (s.length() > 4) {
                suggestTimeTv.setText(String.format("建议时长：\n%s", s));
            } else {
                suggestTimeTv.setText(String.format("建议时长：%s", s));

            }
            suggestTimeTv.setTextColor(Color.parseColor(CommonConfig.getThemeColor()));
        }

        // 避免切换题目时叠加多个计时任务
        handler.removeCallbacks(timeRunnable);
        handler.post(timeRunnable);
        //背诵开始，暂停全局播放器音乐播放
        MyVideoManager videoManager = MyVideoManager.getInstance(this);
        if (videoManager.isPlayingOrLoading()) {
            videoManager.pauseVideo();
        }

        // A Card with title, audio url and topic id is broadcast locally under
        // ACTION_REFRESH_CHANGE, and the floating window and note screen are given the same card.
        card = new Card();
        card.setName(reciteTopicDetail.getTopicTitle());
        card.setAudioUrl(reciteTopicDetail.getAudioUrl());
        card.setId(reciteTopicDetail.getTopicId());
        Intent intent = new Intent(Constant.ACTION_REFRESH_CHANGE);
        intent.putExtra("card", card);
        LocalBroadcastManager.getInstance(MyApplication.getMyApplication()).sendBroadcast(intent);

        // With audio, the global player is bound to this card and the track is loaded from
        // position 0; without audio the player is paused, reset and the floating window removed.
        if (!TextUtils.isEmpty(reciteTopicDetail.getAudioUrl())) {
            CoursePlayInfo playInfo = new CoursePlayInfo();
            playInfo.setCurrCard(card.getId(), card.getName(), "");
            playInfo.setAudioUrl(reciteTopicDetail.getAudioUrl());
            videoManager.setCardIdAndType(card.getId(), 6, playInfo);
            if (CARD_PLAY == false) {
                SmallMediaWindow.get().add();
                SmallMediaWindow.get().getView().isRecite(true);
                SmallMediaWindow.get().getView().initRecitePlayView(this, card);
            }
            // The plain back list starts playing and pauses at once unless BackAutoPlay is on, and
            // on completion moves to the next topic when BackAutoNext is on.
            if (reciteType == TYPE_RECITE_BACK && !isCollectEnter) {
                videoManager.startPlay(reciteTopicDetail.getAudioUrl(), 0);
                if (!SharedPreferencesUtil.getIsFirst(this, "BackAutoPlay")) {
                    videoManager.pauseVideo();
                }
                videoManager.setOnCompletionListener(new MyVideoManager.OnCompletionListener() {
                    @Override
                    public void onCompletion() {
                        if (reciteType == TYPE_RECITE_BACK && SharedPreferencesUtil.getIsFirst(ReciteRoundActivity.this, "BackAutoNext")) {
                            nextTopic();
                        }
                    }
                });
            } else {
                // Other modes load the track paused and replace any earlier completion listener
                // with one that does nothing.
                videoManager.startPlay(reciteTopicDetail.getAudioUrl(), 0);
                videoManager.pauseVideo();
                videoManager.setOnCompletionListener(new MyVideoManager.OnCompletionListener() {
                    @Override
                    public void onCompletion() {
                    }
                });
            }

            // The player service is started with the topic title as its name, using
            // startForegroundService from Android O on.
            Intent intent1 = new Intent(this, PlayerOldService.class);
            intent1.putExtra("name", reciteTopicDetail.getTopicTitle());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent1);
            } else {
                startService(intent1);
            }

        } else {
            videoManager.pauseVideo();
            videoManager.reset();
            SmallMediaWindow.get().remove();
        }

        // The media-button receiver is registered on the first topic only; later topics skip this
        // through isRegister.
        if (isRegister == false) {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mComponentName = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
            mAudioManager.registerMediaButtonEventReceiver(mComponentName);
            isRegister = true;
        }
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                "method:initData");
    }


    /**
     * Shows the bottom overlay with one card's keyword, HTML answer and grasp buttons. study,
     * planType and turn decide whether the overlay can be dismissed by tapping the backdrop and
     * whether grasp can be changed; a grasp tap writes into the shared card and refreshes that row
     * in keysAdapter.
     */
    private void showDefinitionView(ReciteTopicDetail.CardVosBean content, int study, int planType, int turn, int position) {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:showDefinitionView");
        MonitorTime.start();
        View view = findViewById(R.id.definite_dialog_view);
        Animation setAnimationIn = AnimationUtils.loadAnimation(this, R.anim.dialog_bottom_in);
        Animation setAnimationOut = AnimationUtils.loadAnimation(this, R.anim.dialog_bottom_out);

        definitionView.setVisibility(View.VISIBLE);
        definitionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: study 2 with planType 1 and turn 4 allows backdrop dismissal, while
                // study 2 with planType 1 and turn 3 does not; the close icon always works.
                if (study == 2 && (planType != 1 || turn == 4)) {
                    definitionView.setVisibility(View.GONE);
                    view.setAnimation(setAnimationOut);
                }
            }
        });
        view.setAnimation(setAnimationIn);

        View grasp_big_layout = findViewById(R.id.grasp_big_layout);

        // Extension without grasp tracking (getHasGrasp() == 1) keeps the grasp row's space but
        // hides it.
        if (reciteType == TYPE_RECITE_EXTENSION && reciteConfig.getHasGrasp() == 1) {
            grasp_big_layout.setVisibility(View.INVISIBLE);
        } else {
            grasp_big_layout.setVisibility(View.VISIBLE);
        }

        close = (ImageView) this.findViewById(R.id.close_iv);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                definitionView.setVisibility(View.GONE);
                view.setAnimation(setAnimationOut);
            }
        });
        keywordTv = this.findViewById(R.id.keyword_tv);
        String keyWord = content.getKeyWord();
        // A missing keyword is shown as 暂无关键词, the same fallback the keyword list uses.
        if (TextUtils.isEmpty(keyWord)) {
            keyWord = "暂无关键词";
        }
        keywordTv.setText(keyWord);

        definition = this.findViewById(R.id.definition_tv);
        definition.setText(Html.fromHtml(content.getAnswer()));

        graspYes = this.findViewById(R.id.grasp_yes_big_iv);
        graspNo = this.findViewById(R.id.grasp_no_big_iv);

        // Grasp 1 highlights yes, grasp 2 highlights no, grasp 0 highlights neither; other values
        // leave the previous images.
        if (content.getGrasp() == 1) {
            graspYes.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_grasp_yes_big));
            graspNo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_grasp_no_big_default));
        } else if (content.getGrasp() == 2) {
            graspYes.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_grasp_yes_big_default));
            graspNo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_grasp_no_big));
        } else if (content.getGrasp() == 0) {
            graspYes.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_grasp_yes_big_default));
            graspNo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_grasp_no_big_default));
        }

        // Same rule as the backdrop tap: grasp can be changed only under study 2 with a planType
        // other than 1 or turn 4.
        if (study == 2 && (planType != 1 || turn == 4)) {
            graspYes.setClickable(true);
            graspNo.setClickable(true);
            graspYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    graspYes.setImageDrawable(ContextCompat.getDrawable(ReciteRoundActivity.this, R.drawable.recite_grasp_yes_big));
                    graspNo.setImageDrawable(ContextCompat.getDrawable(ReciteRoundActivity.this, R.drawable.recite_grasp_no_big_default));

                    // content is the object inside cardVosBean, so setGrasp here is what
                    // postRecord later reads through keysAdapter; the row refresh and close happen
                    // only when keysAdapter exists.
                    content.setGrasp(1);
                    if (keysAdapter != null) {
                        keysAdapter.getDataList().set(position, content);
                        keysAdapter.notifyItemChanged(position);
                        definitionView.setVisibility(View.GONE);
                        view.setAnimation(setAnimationOut);
                    }
                }
            });

            graspNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    graspYes.setImageDrawable(ContextCompat.getDrawable(ReciteRoundActivity.this, R.drawable.recite_grasp_yes_big_default));
                    graspNo.setImageDrawable(ContextCompat.getDrawable(ReciteRoundActivity.this, R.drawable.recite_grasp_no_big));

                    content.setGrasp(2);

                    if (keysAdapter != null) {
                        keysAdapter.getDataList().set(position, content);
                        keysAdapter.notifyItemChanged(position);
                        definitionView.setVisibility(View.GONE);
                        view.setAnimation(setAnimationOut);
                    }

                }
            });
        } else {
            // Outside that rule the buttons are made unclickable but keep the listeners set by an
            // earlier call.
            graspYes.setClickable(false);
            graspNo.setClickable(false);
        }

        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                "method:showDefinitionView");
    }

    //cut the text after its third line and append an ellipsis
    private void collsString(TextView content) {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:collsString");
        MonitorTime.start();
        // getLineEnd(2) is the end offset of the third line, and two more characters are dropped
        // before the ellipsis. Example: a third line ending at offset 60 keeps characters 0 to 57
        // plus ... The view needs a layout with at least three lines, which the caller checks
        // first.
        int i = content.getLayout().getLineEnd(2);
        CharSequence subSequence = content.getText().subSequence(0, i - 2);
        content.setText(subSequence + "...");
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                "method:collsString");
    }


    /**
     * Adds the current topic to the collection. It shares the collection call field with
     * unCollection, so a quick toggle cancels the other pending request, and the icon and flag
     * change only after a zero response code.
     */
    private void collection() {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:collection");
        MonitorTime.start();
        if (collection != null)
            collection.cancel();
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                    "method:collection");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("recitationCourseId", reciteId);
        List<Integer> ids = new ArrayList<>();
        ids.add(reciteTopicDetail.getTopicId());
        jsonObject.put("topicIds", ids);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        collection = RestClient.getNewStudyApi().reciteCollection(body);
        collection.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        MyApplication.getMyApplication().toast("收藏成功", Toast.LENGTH_SHORT);
                        reciteTopicDetail.setHasCollect(true);
                        collectionIv.setImageDrawable(getResources().getDrawable(R.drawable.recite_collect_icon));
                    }
                } else {
                    ResponseDeal.dealHttpResponse("collection", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                "method:collection");
    }

    private Call<BaseResponse> collection;

    /**
     * Removes the current topic from the collection; same request body and cancellation as
     * collection, with the flag and icon reset only on success.
     */
    private void unCollection() {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:unCollection");
        MonitorTime.start();
        if (collection != null)
            collection.cancel();
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                    "method:unCollection");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("recitationCourseId", reciteId);
        List<Integer> ids = new ArrayList<>();
        ids.add(reciteTopicDetail.getTopicId());
        jsonObject.put("topicIds", ids);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        collection = RestClient.getNewStudyApi().reciteUnCollection(body);
        collection.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        MyApplication.getMyApplication().toast("已取消收藏", Toast.LENGTH_SHORT);
                        reciteTopicDetail.setHasCollect(false);
                        collectionIv.setImageDrawable(getResources().getDrawable(R.drawable.recite_collect_nor_icon));
                    }
                } else {
                    ResponseDeal.dealHttpResponse("collection", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                "method:unCollection");
    }


    /**
     * Dispatches the screen's button taps by view id. Navigation clears the note text first, and
     * the next buttons go through isFastClick.
     */
    @Override
    public void onClick(View view) {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:onClick");
        MonitorTime.start();
        switch (view.getId()) {
            case R.id.memory_method_cv:
                // The memory-method dialog is created once and then only given the current topic's
                // text.
                if (memoryMethodDialog == null) {
                    memoryMethodDialog = new ReciteMemoryMethodDialog(this, reciteTopicDetail.getMemoryMethod());
                } else {
                    memoryMethodDialog.setContents(reciteTopicDetail.getMemoryMethod());
                }
                memoryMethodDialog.show();
                break;
            case R.id.collection_iv:
                // Taps before the first topic loads do nothing; afterwards the current collect
                // flag decides between removing and adding.
                if (reciteTopicDetail != null) {
                    if (reciteTopicDetail.isHasCollect()) {
                        unCollection();
                    } else {
                        collection();
                    }
                }

                break;
            case R.id.previous_iv:
                editContentNote.setText("");
                // Back mode steps back only when an earlier entry exists, lowering pageNum when
                // position 0 is reached, then loads that entry's id.
                if (reciteType == TYPE_RECITE_BACK) {
                    if (backPosition > 0) {
                        backPosition--;
                        if (backPosition == 0) {
                            pageNum--;
                        }
                        topicId = reciteBackIdList.get(backPosition).getId();
                        getSingleStudy();
                    }
                } else if (reciteType == TYPE_RECITE_REVIEW) {
                    // Review clamps the index at 0 but reloads the topic in either case.
                    if (reviewIndex > 0) {
                        reviewIndex--;
                    }
                    getSingleStudy();
                } else {
                    // Plain mode needs a previous topic id. While getStudy() is 2 it asks first;
                    // the yes slot carries the 取消 label and only dismisses, the no slot carries 确定
                    // and loads the previous topic.
                    if (reciteTopicDetail.getPrevTopicId() != 0) {
                        topicId = reciteTopicDetail.getPrevTopicId();
                        if (reciteTopicDetail.getStudy() == 2) {
                            showDialog("现在离开本题学习时长和掌握状态将不会被记录，确定离开吗？", "取消", new BaseHintDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    dialog.dismiss();
                                }
                            }, "确定", new BaseHintDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    dialog.dismiss();
                                    getSingleStudy();
                                    noteLayout.setVisibility(View.GONE);
                                }
                            }, false);
                        } else {
                            getSingleStudy();
                            noteLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case R.id.next_tv:
            // Both next controls run nextTopic only when at least 500 ms passed since the last
            // tap.
            case R.id.next_iv:
                if (isFastClick())
                    nextTopic();
                break;
            case R.id.summary_tv:
                showNoteLayout(noteLayout.getVisibility() == View.GONE ? true : false);
                break;
            case R.id.cancel_note:
                showNoteLayout(false);
                break;
            case R.id.save_note:
                // A read-only editor is first switched to edit mode; only a later tap saves, after
                // rejecting blank text and text containing emoji.
                if (!editContentNote.isFocusable()) {
                    changeNoteEditType(true);
                    break;
                }
                if (TextUtils.isEmpty(editContentNote.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
                    break;
                }
                if (DeviceUtil.containsEmoji(editContentNote.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
                    break;
                }
                DeviceUtil.hideSoftKeyboard(this, editContentNote);
                addNote();
                break;

            case R.id.expand_note:
                // Opens the full-screen note editor with the current text; its result is handled
                // in onActivityResult.
                EditNoteActivity.startInstanceActivity(this, editContentNote.getText().toString(), true);
                break;

            case R.id.delete_note:
                DeviceUtil.hideSoftKeyboard(this, editContentNote);
                // Clearing asks for confirmation first; only the confirm button calls deleteNote.
                NormalDialog deleteDialog = new NormalDialog.Builder(this)
                        .setCancelText("暂不清除")
                        .setCancelColor(getResources().getColor(R.color.text_dark))
                        .setOkText("确认清除")
                        .setOkColor(getResources().getColor(R.color.theme_color))
                        .setContentSize(15)
                        .setContent("是否清除此题的笔记并将题目从笔记列表移除？")
                        .setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteNote();
                            }
                        })
                        .build();
                deleteDialog.show();

                break;
            default:
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                "method:onClick");
    }

    /**
     * Turns 1 to 3 each have a guide; other turns show none.
     */
    private void showGuid(int turn) {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:showGuid");
        MonitorTime.start();
        switch (turn) {
            case 1:
                // 展示  动图
                showGuid1();
                break;
            case 2:
                // 展示  动图
                showGuid2();
                break;
            case 3:
                // 展示  动图
                showGuid3();
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                "method:showGuid");
    }

    /**
     * Step-by-step guide overlay shown once while the reciteGuid flag reads true. Each tap on next
     * hides the visible step and shows the following one: previous/next, suggested time, memory
     * method, play window, then for turn 2 or 3 a grasp step, after which the overlay hides and
     * the flag is saved false.
     */
    private void showGuid1() {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity", "method:showGuid1");
        MonitorTime.start();
        if (SharedPreferencesUtil.getIsFirst(this, "reciteGuid")) {
            final View guid = LayoutInflater.from(this).inflate(R.layout.guid_recite_round, rootContent, false);
            final View itemPreTopic = guid.findViewById(R.id.guid_pre_topic);
            final View itemSuggestTime = guid.findViewById(R.id.guid_suggest_time);
            final View itemMethod = guid.findViewById(R.id.guid_method);
            final View itemGrasp = guid.findViewById(R.id.guid_grasp);
            final View itemGraspThree = guid.findViewById(R.id.guid_grasp_three);
            final View itemPlayWindow = guid.findViewById(R.id.guid_play_window);
            final TextView next = guid.findViewById(R.id.next);
            rootContent.addView(guid);
            // 步骤指引:先出来上一个下一个
            itemPreTopic.setVisibility(View.VISIBLE);


            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemPreTopic.getVisibility() == View.VISIBLE) {
                        itemPreTopic.setVisibility(View.GONE);
                        itemSuggestTime.setVisibility(View.VISIBLE);

                    } else if (itemSuggestTime.getVisibility() == View.VISIBLE) {
                        itemSuggestTime.setVisibility(View.GONE);
                        itemMethod.setVisibility(View.VISIBLE);

                    } else if (itemMethod.getVisibility() == View.VISIBLE) {
                        itemMethod.setVisibility(View.GONE);
                        itemPlayWindow.setVisibility(View.VISIBLE);
                        // On turns other than 2 and 3 the play-window step is the last, so its
                        // button already reads 完成探索.
                        if (reciteTopicDetail.getTurn() != 2 && reciteTopicDetail.getTurn() != 3) {
                            next.setText("完成探索");
                        }
                    } else if (itemPlayWindow.getVisibility() == View.VISIBLE) {
                        itemPlayWindow.setVisibility(View.GONE);
                        if (reciteTopicDetail.getTurn() != 2 && reciteTopicDetail.getTurn() != 3) {
                            guid.setVisibility(android.view.View.GONE);
                            SharedPreferencesUtil.saveIsFirst(ReciteRoundActivity.this, false, "reciteGuid");
                        } else if (reciteTopicDetail.getTurn() == 2) {
                            itemGrasp.setVisibility(View.VISIBLE);
                            next.setText("完成探索");
                        } else if (reciteTopicDetail.getTurn() == 3) {
                            itemGraspThree.setVisibility(View.VISIBLE);
                            next.setText("完成探索");
                        }

                    } else if (itemGrasp.getVisibility() == View.VISIBLE) {
                        guid.setVisibility(android.view.View.GONE);
                        SharedPreferencesUtil.saveIsFirst(ReciteRoundActivity.this, false, "reciteGuid");
                        SharedPreferencesUtil.saveIsFirst(ReciteRoundActivity.this, false, "reciteGuid2");

                    } else if (itemGraspThree.getVisibility() == View.VISIBLE) {
                        guid.setVisibility(android.view.View.GONE);
                        SharedPreferencesUtil.saveIsFirst(ReciteRoundActivity.this, false, "reciteGuid");
                        SharedPreferencesUtil.saveIsFirst(ReciteRoundActivity.this, false, "reciteGuid3");

                    } else {
                        guid.setVisibility(android.view.View.GONE);
                        SharedPreferencesUtil.saveIsFirst(ReciteRoundActivity.this, false, "reciteGuid");
                    }
                }
            });

        }
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity", "method:showGuid1");
    }

    /**
     * One-step guide for turn 2 shown while reciteGuid2 reads true; it uses the next_temp button
     * with the finish label and hides the normal next button.
     */
    private void showGuid2() {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:showGuid2");
        MonitorTime.start();
        if (SharedPreferencesUtil.getIsFirst(this, "reciteGuid2")) {
            final View guid = LayoutInflater.from(this).inflate(R.layout.guid_recite_round, rootContent, false);
            final View itemGrasp = guid.findViewById(R.id.guid_grasp);
            final TextView nextTemp = guid.findViewById(R.id.next_temp);
            final TextView next = guid.findViewById(R.id.next);
            nextTemp.setVisibility(View.VISIBLE);
            next.setVisibility(View.GONE);
            rootContent.addView(guid);
            itemGrasp.setVisibility(View.VISIBLE);
            nextTemp.setText("完成探索");
            nextTemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemGrasp.getVisibility() == View.VISIBLE) {
                        guid.setVisibility(android.view.View.GONE);
                        SharedPreferencesUtil.saveIsFirst(ReciteRoundActivity.this, false, "reciteGuid2");
                    }
                }
            });

        }
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                "method:showGuid2");
    }

    /**
     * One-step guide for turn 3 shown while reciteGuid3 reads true, built like showGuid2 but
     * showing the three-step grasp hint.
     */
    private void showGuid3() {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:showGuid3");
        MonitorTime.start();
        if (SharedPreferencesUtil.getIsFirst(this, "reciteGuid3")) {
            final View guid = LayoutInflater.from(this).inflate(R.layout.guid_recite_round, rootContent, false);
            final View itemGrasp = guid.findViewById(R.id.guid_grasp_three);
            final TextView nextTemp = guid.findViewById(R.id.next_temp);
            final TextView next = guid.findViewById(R.id.next);
            nextTemp.setVisibility(View.VISIBLE);
            next.setVisibility(View.GONE);
            rootContent.addView(guid);
            itemGrasp.setVisibility(View.VISIBLE);
            nextTemp.setText("完成探索");
            nextTemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemGrasp.getVisibility() == View.VISIBLE) {
                        guid.setVisibility(android.view.View.GONE);
                        SharedPreferencesUtil.saveIsFirst(ReciteRoundActivity.this, false, "reciteGuid3");
                    }
                }
            });

        }
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                "method:showGuid3");
    }

    /**
     * Returns the loaded topic's plan type, or 0 before any topic is loaded.
     */
    public int getPlanType() {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:getPlanType");
        MonitorTime.start();
        if (reciteTopicDetail != null) {
            return reciteTopicDetail.getPlanType();
        }
        return 0;
    }

    /**
     * Records a grasp status for the card at position and, where grasp is shown on tabs, updates
     * that tab's icon. Example: on turn 2, position 1 with status 2 stores 2 and shows the no
     * icon; on turn 1 with status 1 only the stored value changes.
     */
    public void setGrasp(int position, int status) {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:setGrasp");
        MonitorTime.start();
        // Positions past the copies list are ignored, which also covers calls made after
        // postRecord cleared the list.
        if (position > tempCardBean.size() - 1) {
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                    "method:setGrasp");
            return;
        }
        // 只有第二轮或开启掌握度的自主复习才在标签上显示掌握图标
        if (reciteTopicDetail.getTurn() != 2 || position >= tabLayout.getTabCount() || status == 0) {
            if (reciteType != TYPE_RECITE_EXTENSION || reciteConfig == null || reciteConfig.getHasGrasp() != 2) {
                tempCardBean.get(position).setGrasp(status);
                MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                        "method:setGrasp");
                return;
            }
        }
        // Icons are updated on tabLayout only; status 1 shows the yes icon, any other status that
        // reaches here shows the no icon.
        View customView = tabLayout.getTabAt(position).getCustomView();
        ImageView grasp_icon = customView.findViewById(R.id.grasp_icon);
        if (grasp_icon != null) {
            if (status == 1) {
                grasp_icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_grasp_yes_icon));
            } else {
                grasp_icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_grasp_no_icon));
            }
            grasp_icon.setVisibility(View.VISIBLE);
        }

        tempCardBean.get(position).setGrasp(status);
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                "method:setGrasp");
    }

    /**
     * Requests one page of back-list or collection-list ids for categoryId and pageNum. On success
     * it refreshes totalPage, adds the ids according to which flag is set, and recomputes whether
     * next shows the arrow or the text. Only one request is kept: a new call cancels the pending
     * one.
     */
    public void getReciteBackList(boolean preCategory, boolean nextCategory, boolean nextPage) {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:getReciteBackList");
        MonitorTime.start();
        if (getReciteBackList != null)
            getReciteBackList.cancel();
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                    "method:getReciteBackList");
            return;
        }
        addLoading();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("recitationCourseId", reciteId);
        jsonObject.put("categoryId", categoryId);
        jsonObject.put("pageRow", 20);
        // The page sent is the pageNum field that initData just advanced.
        jsonObject.put("pageNum", pageNum);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        if (isCollectEnter) {
            getReciteBackList = RestClient.getNewStudyApi().collectReciteList(body);
        } else {
            getReciteBackList = RestClient.getNewStudyApi().backReciteList(body);
        }
        getReciteBackList.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A non-zero code leaves the id list and paging unchanged.
                        if (baseResponse.getCode() != 0) {
                            return;
                        }
                        reciteBackBean = new Gson().fromJson(baseResponse.getData(), ReciteBackBean.class);
                        totalPage = reciteBackBean.getTotalPage();
                        // New category: its ids are appended tagged with pageNum, which initData
                        // set to 1, and pageNum stays 1.
                        if (nextCategory) {
                            if (reciteBackBean != null && reciteBackBean.getList() != null) {
                                for (ReciteTopicDetail reciteTopicDetail : reciteBackBean.getList()) {
                                    reciteBackIdList.add(new ReciteBackIdBean(reciteTopicDetail.getTopicId(), pageNum, categoryId));
                                }
                                pageNum = 1;
                            }
                            if (backPosition >= reciteBackIdList.size() - 1) {
                                nextTv.setVisibility(View.VISIBLE);
                                nextIv.setVisibility(View.GONE);
                            } else {
                                nextTv.setVisibility(View.GONE);
                                nextIv.setVisibility(View.VISIBLE);
                            }
                        } else if (nextPage) {
                            // New page: its ids are appended tagged with the page just requested,
                            // so a later getSingleStudy sends that page back to the server.
                            if (reciteBackBean.getList() != null) {
                                for (ReciteTopicDetail reciteTopicDetail : reciteBackBean.getList()) {
                                    reciteBackIdList.add(new ReciteBackIdBean(reciteTopicDetail.getTopicId(), pageNum, categoryId));
                                }
                            }
                            if (backPosition >= reciteBackIdList.size() - 1) {
                                nextTv.setVisibility(View.VISIBLE);
                                nextIv.setVisibility(View.GONE);
                            } else {
                                nextTv.setVisibility(View.GONE);
                                nextIv.setVisibility(View.VISIBLE);
                            }
                        } else if (preCategory) {
                            // Previous category: once its last page is in hand, its ids are put in
                            // front and backPosition shifts by their count. Example: list [a, b]
                            // at backPosition 1 and fetched [x, y, z] give [x, y, z, a, b] and
                            // backPosition 4, still on b.
                            if (reciteBackBean != null && reciteBackBean.getList() != null) {
                                if (reciteBackBean.getTotalPage() == 1 || pageNum == reciteBackBean.getTotalPage()) {
                                    List<ReciteBackIdBean> tempReciteBackIdList = new ArrayList<>();
                                    ArrayList<ReciteBackIdBean> tempReciteBackIdList1 = new ArrayList<>(reciteBackIdList);
                                    for (ReciteTopicDetail reciteTopicDetail : reciteBackBean.getList()) {
                                        tempReciteBackIdList.add(new ReciteBackIdBean(reciteTopicDetail.getTopicId(), pageNum, categoryId));
                                    }

                                    reciteBackIdList.clear();
                                    reciteBackIdList.addAll(tempReciteBackIdList);
                                    reciteBackIdList.addAll(tempReciteBackIdList1);
                                    backPosition += tempReciteBackIdList.size();
                                } else {
                                    // When the first answer is not the last page, the request is
                                    // repeated for the last page reported by the server.
                                    pageNum = reciteBackBean.getTotalPage();
                                    getReciteBackList(true, false, false);
                                }
                            }
                        }

                    }
                } else {
                    ResponseDeal.dealHttpResponse("getReciteCourseInfo", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                "method:getReciteBackList");
    }


    /**
     * Pager adapter over fragmentList for the card tabs; fragmentList gives the page count, while
     * the pages are built from cardVosBean and tempCardBean at the same index.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> list;

        public ViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Back mode forces turn 0 here as well, since the pager may build pages after
            // initData's loop.
            if (reciteType == TYPE_RECITE_BACK) {
                reciteTopicDetail.setTurn(0);
            }
            return ReciteRoundFragment.getInstance(cardVosBean.get(position), tempCardBean.get(position), reciteTopicDetail.getTurn(), position, reciteTopicDetail.getStudy());
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The base class may return an existing fragment instead of calling getItem, so the
            // current card data is pushed in through setData every time.
            ReciteRoundFragment item = (ReciteRoundFragment) super.instantiateItem(container, position);
            if (reciteType == TYPE_RECITE_BACK) {
                reciteTopicDetail.setTurn(0);
            }
            item.setData(cardVosBean.get(position), tempCardBean.get(position), reciteTopicDetail.getTurn(), position, reciteTopicDetail.getStudy());
            return item;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }


    /**
     * Saves the editor text as the topic's note and, on success, stores it as the summary, clears
     * and closes the editor and shows a one-time first-note dialog.
     */
    public void addNote() {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:addNote");
        MonitorTime.start();
        addLoading();
        if (addNote != null)
            addNote.cancel();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("tcid", topicId);
        jsonObject.put("note", editContentNote.getText().toString());
        jsonObject.put("type", 5);
        jsonObject.put("status", 2);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        // With no stored summary the body goes to updateNote, otherwise to addNote; both receive
        // the same fields.
        if (TextUtils.isEmpty(reciteTopicDetail.getSummary())) {
            addNote = RestClient.getNewStudyApi().updateNote(body);
        } else {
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

                        // The saved summary is read back from the request body, so it matches
                        // exactly what was sent.
                        reciteTopicDetail.setSummary(jsonObject.getString("note"));
                        editContentNote.setText("");
                        showNoteLayout(false);
                        MyApplication.getMyApplication().toast("保存成功", Toast.LENGTH_SHORT);
                        // The first manual note opens a dialog, and only its OK button marks the
                        // first-note dialog as seen.
                        if (SharedPreferencesUtil.isFirstNote(ReciteRoundActivity.this)) {
                            //第一次手动添加笔记时弹窗
                            NormalDialog dialog = new NormalDialog.Builder(ReciteRoundActivity.this)

                                    .setContent("添加成功")
                                    .setOkText("我知道了")
                                    .setOkColor(getResources().getColor(R.color.theme_color))
                                    .setOkClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            SharedPreferencesUtil.saveIsFirstNote(ReciteRoundActivity.this);
                                        }
                                    })
                                    .build();
                            dialog.show();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addNote", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                "method:addNote");
    }


    private Call<BaseResponse> addNote;

    /**
     * Clears the topic's note through updateNote with an empty note and isDelete 2, then empties
     * the summary, clears and closes the editor.
     */
    public void deleteNote() {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:deleteNote");
        MonitorTime.start();
        addLoading();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("tcid", topicId);
        jsonObject.put("note", "");
        jsonObject.put("type", 5);
        jsonObject.put("isDelete", 2);// 删除状态
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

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

                        reciteTopicDetail.setSummary("");
                        editContentNote.setText("");
                        showNoteLayout(false);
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
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                "method:deleteNote");
    }


    /**
     * Flips the title between its three-line cut and the full text; the tag holds true while
     * expanded, and the arrow image changes with it.
     */
    private void toggleExpand(TextView tv, ImageView checkBox, String content) {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:toggleExpand");
        MonitorTime.start();

        if ((boolean) checkBox.getTag()) {
            collsString(tv);
            checkBox.setImageDrawable(reciteType == TYPE_RECITE_BACK ? getResources().getDrawable(R.drawable.recite_arrow_down_gray) : getResources().getDrawable(R.drawable.recite_arrow_down_white));
        } else {
            tv.setText(content);
            checkBox.setImageDrawable(reciteType == TYPE_RECITE_BACK ? getResources().getDrawable(R.drawable.recite_arrow_up_gray) : getResources().getDrawable(R.drawable.recite_arrow_up_white));
        }

        checkBox.setTag(!((boolean) checkBox.getTag()));
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity", "method:toggleExpand");
    }

    /**
     * Opens or closes the note panel. While open, the floating play window is removed; on close it
     * comes back for topics with audio. The keyboard shows only when opening with no saved
     * summary, and the delete control is visible only when a summary exists.
     */
    private void showNoteLayout(boolean isShow) {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:showNoteLayout");
        MonitorTime.start();

        if (noteLayout == null) {
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                    "method:showNoteLayout");
            return;
        }
        if (isShow) {
            noteLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(reciteTopicDetail.getSummary())) {
                DeviceUtil.showSoftKeyboard(this);
                editContentNote.requestFocus();
                editContentNote.setSelection(editContentNote.getText().toString().length());
            } else {
                DeviceUtil.hideSoftKeyboard(this, editContentNote);
            }
            SmallMediaWindow.get().remove();
        } else {
            DeviceUtil.hideSoftKeyboard(this, editContentNote);
            noteLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(reciteTopicDetail.getAudioUrl())) {
                SmallMediaWindow.get().add();
                SmallMediaWindow.get().getView().initRecitePlayView(this, card);
                SmallMediaWindow.get().getView().isRecite(true);
            }
        }
        // An emptied editor is refilled from the stored summary so reopening shows the saved note.
        if (TextUtils.isEmpty(editContentNote.getText().toString())) {
            editContentNote.setText(reciteTopicDetail.getSummary());
        }
        if (!TextUtils.isEmpty(reciteTopicDetail.getSummary())) {
            deleteNote.setVisibility(View.VISIBLE);
        } else {
            deleteNote.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                "method:showNoteLayout");
    }

    /**
     * Row views of the keyword list: grasp icon, keyword and the button that opens the definition
     * overlay.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView grasp_iv;
        TextView item_keyword_tv;
        TextView definition_check_tv;

        public Holder(@NonNull View itemView) {
            super(itemView);
            grasp_iv = itemView.findViewById(R.id.grasp_iv);
            item_keyword_tv = itemView.findViewById(R.id.item_keyword_tv);
            definition_check_tv = itemView.findViewById(R.id.definition_check_tv);
        }
    }

    /**
     * Keyword-list adapter over the topic's card list. Rows show grasp marks and open
     * showDefinitionView for their card, which writes grasp back into the same list through
     * getDataList.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<ReciteTopicDetail.CardVosBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<ReciteTopicDetail.CardVosBean> dataList) {
            this.dataList = dataList;
        }

        List<ReciteTopicDetail.CardVosBean> dataList;

        public Adapter(List<ReciteTopicDetail.CardVosBean> cardVosBean) {
            dataList = cardVosBean;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(ReciteRoundActivity.this).inflate(R.layout.item_recite_keyword, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Holder holder1 = (Holder) holder;
            ReciteTopicDetail.CardVosBean cardVosBean = dataList.get(position);
            String keyWord = cardVosBean.getKeyWord();
            if (TextUtils.isEmpty(keyWord)) {
                keyWord = "暂无关键词";
            }
            holder1.item_keyword_tv.setText(keyWord);
            // Visibility is reset to VISIBLE first so a row hidden while ungraded shows its icon
            // after a grasp mark.
            holder1.grasp_iv.setVisibility(View.VISIBLE);
            // Ungraded cards, and every card in extension without grasp tracking, keep the icon's
            // space but hide it.
            if (cardVosBean.getGrasp() == 0 || reciteType == TYPE_RECITE_EXTENSION && reciteConfig.getHasGrasp() == 1) {
                holder1.grasp_iv.setVisibility(View.INVISIBLE);
            } else if (cardVosBean.getGrasp() == 1) {
                holder1.grasp_iv.setImageDrawable(ContextCompat.getDrawable(ReciteRoundActivity.this, R.drawable.recite_grasp_yes_icon));
            } else if (cardVosBean.getGrasp() == 2) {
                holder1.grasp_iv.setImageDrawable(ContextCompat.getDrawable(ReciteRoundActivity.this, R.drawable.recite_grasp_no_icon));
            }
            holder1.definition_check_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An open note panel is closed first, with the floating window restored for
                    // topics with audio, so the overlay is not covered.
                    if (noteLayout.getVisibility() == View.VISIBLE) {
                        DeviceUtil.hideSoftKeyboard(ReciteRoundActivity.this, editContentNote);
                        noteLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(reciteTopicDetail.getAudioUrl())) {
                            SmallMediaWindow.get().add();
                            SmallMediaWindow.get().getView().initRecitePlayView(ReciteRoundActivity.this, card);
                            SmallMediaWindow.get().getView().isRecite(true);
                        }
                    }

                    showDefinitionView(cardVosBean, reciteTopicDetail.getStudy(), reciteTopicDetail.getPlanType(), reciteTopicDetail.getTurn(), position);
                    if (!TextUtils.isEmpty(reciteTopicDetail.getAudioUrl()) && SmallMediaWindow.get().getView() != null) {
                        SmallMediaWindow.get().getView().collapsePlayWindow();
                    }
                }
            });
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so RecyclerView never reuses one row's holder
            // for another.
            return position;
        }

        @Override
        public int getItemCount() {
            // A null list shows as empty.
            return dataList != null ? dataList.size() : 0;
        }

    }

    Adapter keysAdapter;

    /**
     * Returns the launch config, which is null outside extension mode.
     */
    public ReciteConfig getReciteConfig() {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:getReciteConfig");
        MonitorTime.start();
        return reciteConfig;
    }

    private final int MIN_CLICK_DELAY_TIME = 500;

    /**
     * Returns true when at least 500 ms passed since the previous call, and always records the
     * current time. Example: calls at 1000, 1300 and 1700 ms give true, false, false, because each
     * gap is measured from the last call.
     */
    public boolean isFastClick() {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:isFastClick");
        MonitorTime.start();
        long currentTime = System.currentTimeMillis();
        boolean flag = false;
        if ((currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = currentTime;
        return flag;
    }

    /**
     * True while postRecord is running, so nextTopic ignores further taps until the request
     * answers or an early branch clears it.
     */
    boolean isLoading = false;

    /**
     * Moves on from the current topic: in plain modes it may first ask for confirmation, then
     * postRecord saves and loads the next topic. The note editor is cleared and the note panel
     * hidden at once.
     */
    public void nextTopic() {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:nextTopic");
        MonitorTime.start();
        if (isLoading) {
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                    "method:nextTopic");
            return;
        }
        editContentNote.setText("");
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        final Date date = new Date(System.currentTimeMillis());
        // The preference key ends with today's yyyyMMdd date, so opting out hides the prompt only
        // for the current calendar day.
        final boolean b = SharedPreferencesUtil.getIsFirst(ReciteRoundActivity.this, "reciteNextTopicDialog" + sdf.format(date));

        // The prompt covers turns 0, 1 and 5 outside back mode; cancelling saves nothing and stays
        // on the topic.
        if (reciteType != TYPE_RECITE_BACK && b && (reciteTopicDetail.getTurn() == 1 || reciteTopicDetail.getTurn() == 5 || reciteTopicDetail.getTurn() == 0)) {
            showDialog("确认进入下一题吗？进入下一提前请保证已经充分学习本题目", "确定", new BaseHintDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    dialog.dismiss();
                    postRecord();
                    if (dialog.getTodayShowStatus())
                        SharedPreferencesUtil.saveIsFirst(ReciteRoundActivity.this, false, "reciteNextTopicDialog" + sdf.format(date));
                }
            }, "取消", new BaseHintDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                    if (dialog.getTodayShowStatus())
                        SharedPreferencesUtil.saveIsFirst(ReciteRoundActivity.this, false, "reciteNextTopicDialog" + sdf.format(date));
                }
            }, true);
        } else
            postRecord();

        noteLayout.setVisibility(View.GONE);
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                "method:nextTopic");
    }

    private void postRecord() {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:postRecord");
        MonitorTime.start();
        isLoading = true;
        // A deleted review topic is skipped without a record: the next review entry loads, or the
        // screen closes after the last one.
        if (reciteType == TYPE_RECITE_REVIEW && reciteTopicDetail.isHasDelete()) {
            if (reviewIndex < recitePlan.getTopics().size() - 1) {
                reviewIndex++;
                getSingleStudy();
            } else onBackPressed();
            isLoading = false;
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                    "method:postRecord");
            return;
        }

        // The collection entry never posts a record; it steps to the next id or closes at the end.
        if (isCollectEnter) {
            if (reciteBackIdList != null && backPosition < reciteBackIdList.size() - 1) {
                backPosition++;
                topicId = reciteBackIdList.get(backPosition).getId();
                getSingleStudy();
            } else onBackPressed();
            isLoading = false;
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                    "method:postRecord");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        // Grasp is required in extension with tracking and in every plain or review turn except 1
        // and 5; in those cases graspCardIds must be built before the record can be sent.
        if ((reciteType == TYPE_RECITE_EXTENSION && reciteConfig.getHasGrasp() == 2) || (reciteTopicDetail.getTurn() != 1 && reciteTopicDetail.getTurn() != 5 && reciteType != TYPE_RECITE_BACK && reciteType != TYPE_RECITE_EXTENSION)) {
            List<Integer> cardIdList = new ArrayList<>();
            // The keyword-list layout reads grasp from keysAdapter's list, the pager layout from
            // tempCardBean.
            if ((((reciteType == TYPE_RECITE_EXTENSION && reciteConfig.getHasGrasp() == 2) && reciteConfig.getShowWay() == 3) || ((reciteType != TYPE_RECITE_EXTENSION) && (reciteTopicDetail.getTurn() == 3 || reciteTopicDetail.getTurn() == 4))) && keysAdapter != null) {
                // Cards are checked in order until the first ungraded one; ids with grasp 1 are
                // collected. Example: grasps [1, 2, 1] give count 3 and the ids of cards 0 and 2;
                // [1, 0, 2] stops at count 1, so no graspCardIds is sent. An empty list sends an
                // empty graspCardIds.
                int count = 0;
                for (int i = 0; i < keysAdapter.getDataList().size(); i++) {
                    if (keysAdapter.getDataList().get(i).getGrasp() != 0) {
                        if (keysAdapter.getDataList().get(i).getGrasp() == 1)
                            cardIdList.add(keysAdapter.getDataList().get(i).getId());
                    } else
                        break;
                    count++;
                }
                if (count == keysAdapter.getDataList().size())
                    jsonObject.put("graspCardIds", cardIdList);
            } else {
                int count = 0;
                for (int i = 0; i < tempCardBean.size(); i++) {
                    if (tempCardBean.get(i).getGrasp() != 0) {
                        if (tempCardBean.get(i).getGrasp() == 1)
                            cardIdList.add(tempCardBean.get(i).getId());
                    } else
                        break;
                    count++;
                }
                if (count == tempCardBean.size())
                    jsonObject.put("graspCardIds", cardIdList);
            }


            // Outside review a missing graspCardIds stops the save with a notice asking to grade
            // every keyword; review sends the record without it.
            if (reciteType != TYPE_RECITE_REVIEW && jsonObject.containsKey("graspCardIds") == false) {
                showDialog("请先明确所有关键词的掌握程度。进入下一题后将不能调整本题的掌握程度。", "知道了", new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        dialog.dismiss();
                    }
                }, "", new BaseHintDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                    }
                }, false);
                isLoading = false;
                MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                        "method:postRecord");
                return;
            }
        }
        if (postRecord != null)
            postRecord.cancel();
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                    "method:postRecord");
            return;
        }
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("recitationCourseId", reciteId);
        jsonObject.put("topicId", topicId);
        jsonObject.put("learnTime", studyTimes);
        // cardCount is the server card list size, or 0 when the list is null.
        jsonObject.put("cardCount", cardVosBean == null ? 0 : cardVosBean.size());
        // The timer is stopped and the count reset before the request, so the sent learnTime
        // covers only the stay up to the press.
        handler.removeCallbacks(timeRunnable);
        studyTimes = 0;
        jsonObject.toJSONString();

        if (reciteType == TYPE_RECITE_REVIEW) {
            // Review records carry the plan entry's turn and the topic's plan type.
            jsonObject.put("turn", recitePlan.getTopics().get(reviewIndex).getTurn());
            jsonObject.put("planType", reciteTopicDetail.getPlanType());
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        if (reciteType == TYPE_RECITE_BACK) {
            postRecord = RestClient.getNewStudyApi().saveReciteBackRecord(body);
        } else if (reciteType == TYPE_RECITE_REVIEW) {
            postRecord = RestClient.getNewStudyApi().saveReciteReviewRecord(body);
        } else {
            postRecord = RestClient.getNewStudyApi().saveReciteRecord(body);
        }

        postRecord.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isLoading = false;
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        // RESULT_OK tells the caller at least one record was saved; tempCardBean
                        // is cleared so grades from this topic cannot reach the next one.
                        setResult(Activity.RESULT_OK);
                        tempCardBean.clear();
                        if (reciteType == TYPE_RECITE_BACK) {
                            if (reciteBackIdList != null && backPosition < reciteBackIdList.size() - 1) {
                                backPosition++;
                                topicId = reciteBackIdList.get(backPosition).getId();
                                getSingleStudy();
                            } else onBackPressed();
                        } else if (reciteType == TYPE_RECITE_REVIEW) {
                            if (reviewIndex < recitePlan.getTopics().size() - 1) {
                                reviewIndex++;
                                getSingleStudy();
                            } else onBackPressed();
                        } else {
                            // Plain mode follows getNextTopicId and marks the load as a next
                            // press; without a next planned topic it pauses audio and shows the
                            // day-finished notice, whose button exits.
                            if (reciteTopicDetail.isHasPlan()) {
                                topicId = reciteTopicDetail.getNextTopicId();
                                isClickNext = true;
                                getSingleStudy();
                            } else {
                                if (MyVideoManager.getInstance(ReciteRoundActivity.this).isPlayingOrLoading()) {
                                    MyVideoManager.getInstance(ReciteRoundActivity.this).pauseVideo();
                                }
                                showDialog("今日学习内容已经全部完成，继续学习请前往带背课或查看增补资料。", "知道了", new BaseHintDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        isExit = true;
                                        onBackPressed();
                                    }
                                }, "", new BaseHintDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                    }
                                }, false);
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("postRecord", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // isLoading is cleared on any failure so next can be pressed again; a cancelled
                // call returns without a toast.
                isLoading = false;
                if (call.isCanceled()) {
                    return;
                }
                isLoading = false;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                "method:postRecord");
    }

    /**
     * Closes the note panel if open; otherwise, while getStudy() is 2 outside back mode, asks
     * before leaving. Leaving stops and removes the floating player, unregisters the media-button
     * receiver and finishes.
     */
    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:onBackPressed");
        MonitorTime.start();
        if (noteLayout.getVisibility() == View.VISIBLE) {
            showNoteLayout(false);
        } else {
            if (!isExit && reciteType != TYPE_RECITE_BACK && reciteTopicDetail != null && reciteTopicDetail.getStudy() == 2) {
                showDialog("现在离开本题学习时长和掌握状态将不会被记录，确定离开吗？", "取消", new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        dialog.dismiss();
                    }
                }, "确定", new BaseHintDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                        // With isExit set, the repeated onBackPressed call takes the leaving
                        // branch instead of prompting again.
                        dialog = null;
                        isExit = true;
                        onBackPressed();
                    }
                }, false);
            } else {
                if (SmallMediaWindow.get() != null && SmallMediaWindow.get().getView() != null) {
                    MyVideoManager.getInstance(this).pauseVideo();
                    MyVideoManager.getInstance(this).reset();
                    SmallMediaWindow.get().getView().isRecite(false);
                    SmallMediaWindow.get().remove();
                }
                if (isRegister && mAudioManager != null) {
                    mAudioManager.unregisterMediaButtonEventReceiver(mComponentName);
                }
                super.onBackPressed();
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                "method:onBackPressed");
    }

    /**
     * Switches the note editor between editing and read-only. Both ways reload the stored summary;
     * editing focuses, puts the cursor at the end and shows the keyboard, read-only hides it and
     * cuts long text.
     */
    private void changeNoteEditType(boolean focus) {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:changeNoteEditType");
        MonitorTime.start();
        editContentNote.setFocusable(focus);
        editContentNote.setFocusableInTouchMode(focus);
        editContentNote.setText(reciteTopicDetail.getSummary());
        if (focus) {
            editContentNote.requestFocus();//获取焦点 光标出现
            editContentNote.setSelection(editContentNote.getText().toString().length());
            //弹出键盘
            DeviceUtil.showSoftKeyboard(this);
        } else {
            // Runs after layout so the line count is known; more than five lines are cut at the
            // end of the fifth line minus two characters, plus an ellipsis.
            editContentNote.post(new Runnable() {
                @Override
                public void run() {
                    if (editContentNote.getLineCount() > 5) {
                        String s = editContentNote.getText().subSequence(0, editContentNote.getLayout().getLineEnd(4) - 2) + "...";
                        editContentNote.setText(s);

                    }
                }
            });
            DeviceUtil.hideSoftKeyboard(this, editContentNote);
        }
        cancelNote.setVisibility(focus ? View.VISIBLE : View.GONE);
        saveNote.setText(focus ? "保存" : "编辑");

        deleteNote.setVisibility(TextUtils.isEmpty(reciteTopicDetail.getSummary()) ? View.GONE : View.VISIBLE);
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                "method:changeNoteEditType");
    }

    /**
     * Removes pending timer runs so timeRunnable does not keep re-posting itself after the screen
     * is gone.
     */
    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:onDestroy");
        MonitorTime.start();
        if (handler != null) {
            handler.removeCallbacks(timeRunnable);
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                "method:onDestroy");
    }

    /**
     * Shows the study-method tips for rounds 1 to 5, replacing any showing dialog; other turns get
     * the round title with an empty message.
     */
    private void showRoundTipsDialog(int turn) {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:showRoundTipsDialog");
        MonitorTime.start();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        String title = "";
        String message = "";

        title = String.format("第%s轮学习方法", DeviceUtil.numToChinese(turn));

        switch (turn) {
            case 1:
                message = "\t\t全面细致背诵所有的主观题，背诵时重点记忆并理解关键词；每一点的第一句最好能完全记忆，后面可以自己展开论述，不需要完全一字不动地背诵。" +
                        "\n\t\t需要理解，联想关键词与展开句子的关系，以及各个关键词之间的逻辑关系，在脑海中形成题目关键词的整体结构。";
                break;
            case 2:
                message = "\t\t第二轮全面铺开背诵，看着大段文字，回忆每一点对应关键词，一定要“过脑”；并检验自己是否掌握，并标记。\n\t\t遮住关键词，认真看每一点，强化题目与关键词与表述之间的整体结构关系。然后开始做减法，整题看完后，想下整道题的关键词有哪些，然后开始下一题。";
                break;
            case 3:
                message = "\t\t 背第二轮未掌握的题（做减法），仅看题目关键词+自行回忆展开表述，将背诵内容越变越薄，实在记不住的，推荐结合带背课和讲义学习。\n\t\t通过记忆曲线将未掌握的重复巩固，强化记忆。";
                break;
            case 4:
                message = "\t\t两个科目同步进行，例如今天刑法背两个小时，然后民法背两个小时，两个科目同步进行，交叉背诵。\n\t\t配合带背课不断重复记忆没有掌握的内容，会有更好的效果。";
                break;
            case 5:
                message = "\t\t快速拉通过一遍第四轮没有记住的题目，看关键词，一定要在脑海中默记，强调过脑！！！\n\t\t学习新大纲内容，并通过线下增补资料进行强化记忆。";
                break;
        }

        dialog = new BaseHintDialog(this);
        dialog.setTitleVisible(true)
                .setMessage(message)
                .setMsgGravity(Gravity.CENTER_VERTICAL)
                .setYesColor(R.color.theme_color);
        dialog.setTitle(title);
        dialog.setHideNoButton(true);
        dialog.setYesOnclickListener("知道了", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                "method:showRoundTipsDialog");
    }

    /**
     * Handles two returns: request code 1032 with RESULT_OK carries the full-screen note editor's
     * outcome, and 1028 with RESULT_CANCELED rebinds the floating play window to the current card.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1032 && resultCode == Activity.RESULT_OK) {
            boolean isCancel = data.getBooleanExtra("isCancel", false);
            int type = data.getIntExtra("type", 0);
            if (isCancel) {
                // A cancelled edit goes through the cancel button's own click path, which closes
                // the note panel.
                cancelNote.callOnClick();
            } else {
                String content = data.getStringExtra("content");
                boolean isCommit = data.getBooleanExtra("isCommit", false);
                if (type == EditNoteActivity.typeNote) {
                    editContentNote.setText(content);
                    editContentNote.setSelection(editContentNote.getText().toString().length());
                    if (isCommit) {
                        // A committed edit goes through the save button's click path, so the same
                        // blank and emoji checks run before addNote.
                        saveNote.callOnClick();
                    }
                }
            }
        } else if (requestCode == 1028 && resultCode == RESULT_CANCELED && SmallMediaWindow.get().getView() != null) {
            SmallMediaWindow.get().getView().initRecitePlayView(this, card);
        }
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                "method:onActivityResult");
    }

    /**
     * 显示提示弹窗
     */
    private void showDialog(String text, String yesText, BaseHintDialog.onYesOnclickListener yesClick, String noText, BaseHintDialog.onNoOnclickListener noClick, boolean todayShowStatus) {
        LogSaveManager.getInstance().record(4, "/ReciteRoundActivity",
                "method:showDialog");
        MonitorTime.start();
        // Only one hint dialog exists at a time; a showing one is dismissed and dropped before the
        // new one is built.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new BaseHintDialog(this);
        dialog.setTitleVisible(false)
                .setMessage(text)
                .setYesColor(R.color.theme_color)
                .setNoColor(R.color.dark222);
        // An empty noText hides the second button, which gives the single-button notices used
        // across the screen.
        if (TextUtils.isEmpty(noText)) {
            dialog.setHideNoButton(true);
        } else {
            dialog.setNoOnclickListener(noText, noClick);
        }
        // todayShowStatus controls the dialog's today option, whose state nextTopic reads back
        // through getTodayShowStatus.
        dialog.setTodayShowVisible(todayShowStatus);
        dialog.setYesOnclickListener(yesText, yesClick);
        dialog.show();
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteRoundActivity",
                "method:showDialog");
    }
}
