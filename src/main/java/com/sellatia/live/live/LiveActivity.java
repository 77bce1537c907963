/*
 * Runs a live-class screen. It plays a stream, or a replay when mLiveType is "TYPE_VOD", above a
 * chat panel, a two-choice quick-answer panel and an emoji input bar. onCreate parses the course
 * JSON passed through the router and builds the presenter, tabs and emoji grid. initLivePlayer
 * then wires the player and either pages chat history through the presenter or logs into IM and
 * listens for live comments and room system events. The presenter answers through the
 * LiveContract.View callbacks, and msgList, the chat adapter's backing list, is changed by history
 * pages, incoming comments, failed sends and the tab filter, each followed by an adapter notify.
 */
package com.sellatia.live.live;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.LiveRouterMap;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.roompaas.biz.exposable.RoomChannel;
import com.aliyun.roompaas.chat.exposable.ChatService;
import com.aliyun.roompaas.chat.exposable.event.CommentEvent;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.base.BaseActivity;
import com.sellatia.bean.LiveCourseBean;
import com.sellatia.http.BaseResponse;
import com.sellatia.im.IMConfig;
import com.sellatia.im.IMService;
import com.sellatia.im.bean.IMMsg;
import com.sellatia.im.bean.SysMsg;
import com.sellatia.image.ImageLoad;
import com.sellatia.live.R;
import com.sellatia.live.R2;
import com.sellatia.live.api.LiveConfig;
import com.sellatia.live.bean.QuickMsgBean;
import com.sellatia.liveplayer.bean.ImMsg;
import com.sellatia.liveplayer.bean.ImMsgListResp;
import com.sellatia.liveplayer.bean.ImMsgReq;
import com.sellatia.liveplayer.bean.MuteStateReq;
import com.sellatia.live.http.live.MuteStateResp;
import com.sellatia.live.http.live.StudyRecordReq;
import com.sellatia.liveplayer.bean.AppraiseInfo;
import com.sellatia.liveplayer.bean.LiveQuality;
import com.sellatia.liveplayer.bean.LiveSpeed;
import com.sellatia.liveplayer.bean.PlayInfo;
import com.sellatia.liveplayer.util.ScreenUtils;
import com.sellatia.liveplayer.widget.AliRenderView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.Config;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.sdk.CollectSdk;
import com.sellatia.usercenter.impl.UserCenterService;
import com.sellatia.util.KeyboardStateObserver;
import com.sellatia.util.record.time.TimeRecordManager;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.ShareBean;
import com.sellatia.widget.dialog.DialogHint;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = LiveRouterMap.LIVE_ACT_MAP)
public class LiveActivity extends BaseActivity implements LiveContract.View {

    /**
     * chatService and roomChannel are set only inside the IM login callback in loginIM, so they
     * stay null until that callback runs. onDestroy leaves the room only when roomChannel is
     * non-null.
     */
    ChatService chatService;
    RoomChannel roomChannel;
    /**
     * Banner that updateJoinIn shows for one second with the joiner's name. It is bound by a
     * numeric resource id rather than an R2 constant, and ButterKnife.bind in onCreate fills it
     * like the others.
     */
    @BindView(3571)
    TextView mJoinInTv;
    /**
     * Shown in place of the chat list when getting the chat service or entering the room fails.
     * loginIM toggles it together with mImRecyclerView so that only one of the two is visible.
     */
    @BindView(3525)
    LinearLayout mIMErrorLayout;
    /**
     * Retry control inside mIMErrorLayout. Its click listener is set on each failure path in
     * loginIM and simply runs loginIM again from the start.
     */
    @BindView(3526)
    TextView mIMLoginRetryTv;
    /**
     * Label marking which side the user chose in a quick-answer round. Its gravity follows myChose
     * and the screen orientation.
     */
    @BindView(R2.id.my_choose_tv)
    TextView mMyChooseTv;
    /**
     * New-message banner. addMsg shows it when someone else's message arrives while the user is
     * scrolled back, and moveToEndMsg and a tap on it scroll down and hide it.
     */
    @BindView(R2.id.new_msg_tv)
    TextView mNewMsgTv;
    /**
     * Row holding the all/teacher tabs, hidden in live mode and shown in replay mode by
     * scaleTabTitle.
     */
    @BindView(R2.id.tab_title_layout)
    RelativeLayout mTabTitleLayout;

    /**
     * Created in initRecycler, which initLivePlayer calls. imAdapter renders msgList directly, so
     * every change to msgList must be followed by a notify call. Both stay null when onCreate
     * finishes early on bad course data, which is why callers null-check them.
     */
    BaseQuickAdapter imAdapter;
    LinearLayoutManager imManger;
    /**
     * Main-looper handler used by updateJoinIn. It removes all of its pending callbacks before
     * each post, so only the latest banner's hide timer is ever pending.
     */
    Handler mMainHandler = new Handler(Looper.getMainLooper());
    @BindView(R2.id.left_num_tv)
    TextView mLeftNumTv;
    @BindView(R2.id.input_et)
    EditText mInputEt;
    @BindView(R2.id.emoj_iv)
    ImageView mEmojIv;
    @BindView(R2.id.tab_layout)
    CommonTabLayout mTabLayout;
    @BindView(R2.id.emoj_recycler_view)
    RecyclerView mEmojRecyclerView;
    @BindView(R2.id.emoj_layout)
    RelativeLayout mEmojLayout;
    @BindView(R2.id.im_recycler_view)
    RecyclerView mImRecyclerView;
    @BindView(R2.id.top_num_layout)
    LinearLayout mTopNumLayout;
    /**
     * Result panel of a quick-answer round, with the left and right counts, the total and the
     * user's side. It is shown after the user answers or when an answered round resumes.
     */
    @BindView(R2.id.question_top_layout)
    RelativeLayout mQuestionTopLayout;
    @BindView(R2.id.total_num_tv)
    TextView mTotalNumTv;
    /**
     * Answer-button panel of a quick-answer round. It is shown while the round is open and the
     * user has not answered. updatePlayerViewMode lays it out horizontally in portrait and
     * vertically in landscape.
     */
    @BindView(R2.id.question_bottom_layout)
    LinearLayout mQuestionBottomLayout;
    @BindView(R2.id.right_num_tv)
    TextView mRightNumTv;
    @BindView(R2.id.player_view)
    AliRenderView mPlayerView;
    @BindView(R2.id.content_layout)
    RelativeLayout mContentLayout;
    @BindView(R2.id.container_layout)
    LinearLayout mContainerLayout;
    @BindView(R2.id.send_tv)
    TextView mSendTv;
    /**
     * Chat and input area under the player. In landscape the scale button toggles it, and replay
     * mode hides it there.
     */
    @BindView(R2.id.content_view)
    RelativeLayout mContentView;
    @BindView(R2.id.emoj_del_iv)
    ImageView mEmojDelIv;
    @BindView(R2.id.input_layout)
    RelativeLayout mInputLayout;
    @BindView(R2.id.error_iv)
    ImageView mErrorIv;
    @BindView(R2.id.error_tv)
    TextView mErrorTv;
    @BindView(R2.id.error_layout)
    LinearLayout mErrorLayout;
    @BindView(R2.id.qustion_right_tv)
    ImageView mQustionRightTv;
    @BindView(R2.id.question_error_tv)
    ImageView mQuestionErrorTv;
    @BindView(R2.id.live_share_iv)
    ImageView mLiveShareIv;
    /**
     * Landscape-only toggle for mContentView. Its icon is ic_scale_off while the chat is shown and
     * ic_scale_on while it is hidden.
     */
    @BindView(R2.id.scale_iv)
    ImageView mScaleIv;
    /**
     * Created by initPresenter before the course JSON is parsed. The emoji list, data loading,
     * history, mute state, answers and study records all go through it, and onDestroy null-checks
     * it before calling destroy.
     */
    private LiveContract.Presenter mPresenter;
    private BaseQuickAdapter<String, BaseViewHolder> mEmojAdapter;
    private Drawable mEmojNoDrawable = null;
    private Drawable mEmojYesDrawable = null;
    /**
     * Course data parsed from the liveCourse extra. When present, its liveId and name replace the
     * injected id and mLiveName. When it is null, onCreate finishes the activity before any view
     * wiring, so later methods read it without checks.
     */
    private LiveCourseBean mLiveCourse;
    String mLiveName = "";
    /**
     * Mode switch read throughout the class. "TYPE_LIVE" starts IM, the quality choices and the
     * enter and quit events. "TYPE_VOD" sets up speeds, history paging and a study record on
     * destroy. It starts as "TYPE_LIVE".
     */
    String mLiveType = "TYPE_LIVE";
    String mLiveUrl = "";
    String mVodUrl = "";
    /**
     * Id of the latest quick-answer round, set by the QUICK_QUE_ANS_START event. It is the key
     * into mQuestionAnsweredMap and is sent with each answer through chooseQuestion.
     */
    private String mQuickId = "";
    //key quickId
    //value isAnswered
    Map<String, Boolean> mQuestionAnsweredMap = new HashMap<>();
    //身份 1:老师 2:助教 3:vip 4:普通学员
    int identity = 4;
    /**
     * Cap in characters, applied when an emoji tag is appended or a tail is deleted by cutting the
     * string. Example: 97 characters plus the six-character tag "[abcd]" make 103, which are cut
     * to the first 100 and leave "[ab" at the end.
     */
    private static final int MAX_INPUT_LENGTH = 100;
    /**
     * 直播id
     */
    @Autowired(name = "liveId")
    int mIntentLiveId;
    @Autowired(name = "livePdfStr")
    String mIntentPdfStr;
    /**
     * 直播课程信息（json）
     */
    @Autowired(name = "liveCourse")
    String liveCourseInfo;

    /**
     * Chat topic id, which is the live id, then '@', then IMConfig.APP_ID. When this initializer
     * runs, injection has not happened yet and mIntentLiveId is still 0. onCreate therefore
     * rebuilds the value once the course id is known, and loadHisMsg reads that rebuilt value.
     */
    String topicId =mIntentLiveId+"@"+ IMConfig.APP_ID;


    /**
     * The order of steps matters here. inject must run before liveCourseInfo is read, bind before
     * any view access, and initialize creates mPresenter before the emoji adapter and loadLiveData
     * use it. loadLibrary loads the native library before the player is set up and throws
     * UnsatisfiedLinkError when the library cannot be found. A missing or null course shows a
     * toast and finishes without wiring the views, the player or IM.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        AppRouterService.stopPlay();
        setContentView(R.layout.activity_live_live);
        ButterKnife.bind(this);
        System.loadLibrary("RtsSDK");
        initialize();
        // Course data comes only from the JSON extra. When it parses, its live id replaces the
        // injected liveId extra, so every later request and event uses the course's own id.
        if (!TextUtils.isEmpty(liveCourseInfo)) {
            mLiveCourse = GsonUtils.fromJson(liveCourseInfo, LiveCourseBean.class);
            if (mLiveCourse != null) {
                mIntentLiveId = mLiveCourse.getLiveId();
                mLiveName = mLiveCourse.getLiveName();
            }
        }
        if (mLiveCourse == null) {
            ToastUtils.showShort("数据有误");
            finish();
        } else {
            // The enter time is recorded only in live mode. onDestroy uses it to report the stay
            // in whole seconds with the quit event.
            if (mLiveType.equals("TYPE_LIVE")) {
                enterTime = System.currentTimeMillis();
                //采集事件 直播进入
                CollectSdk.$liveEnter(
                        mIntentLiveId + "",
                        mLiveName,
                        mLiveCourse.getTeacherId(),
                        mLiveCourse.getTeacherName(),
                        "android");
            }
            // Rebuilt here because the field initializer ran before injection and before the
            // course id replaced mIntentLiveId.
            topicId =mIntentLiveId+"@"+ IMConfig.APP_ID;
            mEmojDelIv.setTransitionName("FAST_CLICK");
            mEmojNoDrawable = getResources().getDrawable(R.mipmap.ic_live_live_emoj);
            mEmojNoDrawable.setBounds(0, 0, mEmojNoDrawable.getMinimumWidth(), mEmojNoDrawable.getMinimumHeight());
            mEmojYesDrawable = getResources().getDrawable(R.mipmap.ic_live_live_emoj_input);
            mEmojYesDrawable.setBounds(0, 0, mEmojYesDrawable.getMinimumWidth(), mEmojYesDrawable.getMinimumHeight());
            // Two tabs: position 0 lists all messages, and position 1 lists only teacher and
            // assistant messages. The listener passes position == 0 as filterIm's close flag, so
            // tab 1 turns the teacher-only filter on.
            ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>(2);
            CustomTabEntity tabEntity1 = new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return "查看所有";
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            };
            mTabEntities.add(tabEntity1);
            CustomTabEntity tabEntity2 = new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return "只看老师";
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            };
            mTabEntities.add(tabEntity2);
            mTabLayout.setTabData(mTabEntities);
            mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    filterIm(position == 0);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
            // Grid items are emoji names taken from the presenter. Each cell shows the bitmap that
            // the presenter returns for its name.
            mEmojAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_live_live_emoj, mPresenter.getEmojList()) {
                @Override
                protected void convert(BaseViewHolder baseViewHolder, String o) {
                    baseViewHolder.setImageBitmap(R.id.emoj_iv, mPresenter.getBitmapByName(o));
                }
            };
            mEmojAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int i) {
                    String tmp = (String) adapter.getItem(i);

                    // The tag is added at the end of the text, not at the cursor. The spannable is
                    // then rebuilt so tags render as images, and the cursor moves to the end.
                    // Example: "hi" plus the item smile gives "hi[smile]" with the selection at 9.
                    // Past MAX_INPUT_LENGTH both the text and the cursor stop at 100.
                    String msg = mInputEt.getText().toString() + "[" + tmp + "]";
                    mInputEt.setText(mPresenter.createSpannableString(msg.length() > MAX_INPUT_LENGTH ? msg.substring(0, MAX_INPUT_LENGTH) : msg));
                    mInputEt.setSelection(msg.length() <= MAX_INPUT_LENGTH ? msg.length() : MAX_INPUT_LENGTH);
                }
            });
            // Eight columns for the first layout. updatePlayerViewMode later switches between 8 in
            // portrait and 5 in landscape.
            mEmojRecyclerView.setLayoutManager(new GridLayoutManager(this, 8));
            mEmojRecyclerView.setAdapter(mEmojAdapter);
            mEmojIv.setTransitionName("FAST_CLICK");
            // Same request as the reload button in onViewClicked.
            mPresenter.loadLiveData(mIntentLiveId);
            setStatusBar(getResources().getColor(R.color.white));
            // Runs right after loadLiveData is requested, so the first PlayInfo uses mLiveUrl or
            // mVodUrl as they stand now. The liveUrl and liveBackUrl callbacks replace the play
            // info when URLs arrive.
            initLivePlayer();
            //监听软键盘的开关状态
            KeyboardStateObserver.getKeyboardStateObserver(LiveActivity.this).setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
                // When the soft keyboard opens, the emoji panel is hidden and its toggle icon is
                // reset, so the panel and the keyboard never show together. openEmoj handles the
                // opposite direction.
                @Override
                public void onKeyboardShow() {
                    //软键盘弹出时收起表情面板
                    mEmojIv.setImageResource(R.mipmap.ic_live_live_emoj);
                    if (mEmojLayout.getVisibility() == View.VISIBLE) {
                        mEmojLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onKeyboardHide() {

                }
            });
        }
        MonitorTime.end("com/sellatia/live/live/LiveActivity", "method:onCreate");
    }

    /**
     * initRecycler runs first so that imManger and imAdapter exist before history paging or IM
     * messages touch them. The replay branch builds seven speeds with 1.0X selected, shows the tab
     * row and pages history on scroll. The live branch hides the tabs, offers three qualities with
     * the middle one selected and logs into IM. Both branches then share one state listener that
     * drives TimeRecordManager.
     */
    private void initLivePlayer() {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:initLivePlayer");
        MonitorTime.start();
        //IM聊天加载
        initRecycler();
        mPlayerView.setKeepScreenOn(true);
        mPlayerView.setAutoPlay(true);
        if (mLiveType.equals("TYPE_VOD")) {
            //回放
            speedList.add(new LiveSpeed("0.5X", 0.5f));
            speedList.add(new LiveSpeed("0.75X", 0.75f));
            LiveSpeed liveSpeed = new LiveSpeed("1.0X", 1f);
            liveSpeed.setSelect(true);
            speedList.add(liveSpeed);
            speedList.add(new LiveSpeed("1.25X", 1.25f));
            speedList.add(new LiveSpeed("1.5X", 1.5f));
            speedList.add(new LiveSpeed("1.75X", 1.75f));
            speedList.add(new LiveSpeed("2.0X", 2f));
            mPlayerView.setSpeedList(speedList);
            // Marks only the chosen index as selected and applies its multiplier. An index outside
            // the list leaves every entry unselected and the speed unchanged.
            mPlayerView.setSpeedSelectListener(index -> {
                LogSaveManager.getInstance().record(4, "/LiveActivity", "method:lambda$initLivePlayer$0");
                MonitorTime.start();
                for (int i = 0; i < speedList.size(); i++) {
                    if (i == index) {
                        speedList.get(i).setSelect(true);
                        mPlayerView.setSpeed(speedList.get(i).getCode());
                    } else {
                        speedList.get(i).setSelect(false);
                    }
                }
                MonitorTime.end(
                        "com/sellatia/live/live/LiveActivity",
                        "method:lambda$initLivePlayer$0");
            });
            PlayInfo playInfo = new PlayInfo("TYPE_VOD", mLiveName);
            if (TextUtils.isEmpty(mVodUrl)) {
                ToastUtils.showShort("回放生成中...");
            }
            playInfo.setVideoUrl(mVodUrl);
            mPlayerView.setPlayInfo(playInfo);
            // Replay mode shows the all/teacher tabs, because the filter applies to paged history.
            scaleTabTitle(false);
            mImRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Loads the next page when the last visible row is within two of the end.
                    // Example: with 20 messages, a last visible position of 18 or more triggers
                    // it. isLoading blocks overlapping requests, and isOver stops paging after an
                    // empty page.
                    if (imManger.findLastVisibleItemPosition() >= msgList.size() - 2 && !isLoading && !isOver) {
                        loadHisMsg();
                    }
                }
            });
            //加载历史聊天记录
            loadHisMsg();
        } else {
            // Live mode hides the all/teacher tabs and shows comments as they arrive.
            scaleTabTitle(true);
            //直播
            mPlayerView.setOnShareListener(() -> {
                LogSaveManager.getInstance().record(4, "/LiveActivity", "method:lambda$initLivePlayer$1");
                MonitorTime.start();
                share();
                MonitorTime.end(
                        "com/sellatia/live/live/LiveActivity",
                        "method:lambda$initLivePlayer$1");
            });
            // Three quality codes, with the second one preselected. The same local variable is
            // reused for each entry.
            LiveQuality liveSpeed = new LiveQuality("超清", "ud-RTS");
            qualityList.add(liveSpeed);
            liveSpeed = new LiveQuality("高清", "hd-RTS");
            liveSpeed.setSelect(true);
            qualityList.add(liveSpeed);
            liveSpeed = new LiveQuality("流畅", "ld-RTS");
            qualityList.add(liveSpeed);
            mPlayerView.setQualityList(qualityList);
            mPlayerView.setQualitySelectListener(index -> {
                LogSaveManager.getInstance().record(4, "/LiveActivity", "method:lambda$initLivePlayer$2");
                MonitorTime.start();
                String code = "";
                // Marks only the chosen entry and asks the presenter for a new stream URL with its
                // code. The URL comes back through liveUrl, which swaps the play info.
                for (int i = 0; i < qualityList.size(); i++) {
                    if (i == index) {
                        qualityList.get(i).setSelect(true);
                        code = qualityList.get(i).getCode();
                        mPresenter.getLiveUrl(mIntentLiveId, code);
                    } else {
                        qualityList.get(i).setSelect(false);
                    }
                }
                MonitorTime.end(
                        "com/sellatia/live/live/LiveActivity",
                        "method:lambda$initLivePlayer$2");
            });
            PlayInfo playInfo = new PlayInfo("TYPE_LIVE", mLiveName);
            // An empty URL only shows a warning. The player still receives this play info, and a
            // later liveUrl callback replaces it.
            if (TextUtils.isEmpty(mLiveUrl)) {
                ToastUtils.showShort("当前直播走丢了~");
            }
            playInfo.setLiveUrl(mLiveUrl);
            mPlayerView.setPlayInfo(playInfo);
            //开启IM聊天
            loginIM();
        }
        mPlayerView.setOnStateChangedListener(state -> {
            LogSaveManager.getInstance().record(4, "/LiveActivity", "method:lambda$initLivePlayer$3");
            MonitorTime.start();
            // Per the inline notes, state 3 starts the study timer with the course identifiers,
            // and states 4 or 5 stop it. In replay mode, duration and progress are pushed before
            // end so the record carries both. Other states change nothing.
            if (state == 3) {
                //播放
                if (mLiveCourse != null) {
                    TimeRecordManager.getInstance().start(
                            mLiveCourse.getCoursePkgId(),
                            mLiveCourse.getCoursePkgName(),
                            mLiveCourse.getCourseId(),
                            mLiveCourse.getCardId()
                    );
                }
            } else if (state == 5 || state == 4) {
                //结束和异常停止
                if (mLiveType.equals("TYPE_VOD")) {
                    TimeRecordManager.getInstance().updateTotalTime(
                            mPlayerView.getDuration()
                    );
                    TimeRecordManager.getInstance().updateLearnTime(
                            mPlayerView.getProgress()
                    );
                }
                TimeRecordManager.getInstance().end();
            }
            MonitorTime.end(
                    "com/sellatia/live/live/LiveActivity",
                    "method:lambda$initLivePlayer$3");
        });
        MonitorTime.end("com/sellatia/live/live/LiveActivity", "method:initLivePlayer");
    }

    /**
     * A null response counts as not muted. Mute-all takes precedence over the personal mute type.
     * Types 2 and 3 disable input, and any other type enables it, each with its own hint.
     */
    @Override
    public void muteState(MuteStateResp muteStateResp) {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:muteState");
        MonitorTime.start();
        if (muteStateResp == null) {
            setInputUseful(true, "请输入...");
            MonitorTime.end(
                    "com/sellatia/live/live/LiveActivity",
                    "method:muteState");
            return;
        }
        if (muteStateResp.isMuteAll()) {
            ToastUtils.showShort("全体禁言中");
            setInputUseful(false, "全体禁言中...");
        } else {
            if (muteStateResp.getMuteType() == 3
                    || muteStateResp.getMuteType() == 2) {
                setInputUseful(false, "你已被禁言");
            } else {
                setInputUseful(true, "请输入...");
            }
        }
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:muteState");
    }

    /**
     * Stores whether an appraisal exists (1) or not (0) and then calls onBackPressed again.
     * Because isAppraise is no longer -1, that call skips the lookup, sets the result when the
     * value is 0 and finishes. This completes the back flow that started while isAppraise was -1.
     */
    @Override
    public void appraiseInfo(AppraiseInfo appraiseInfo) {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:appraiseInfo");
        MonitorTime.start();
        if (appraiseInfo == null) {
            isAppraise = 0;
        } else {
            isAppraise = 1;
        }
        onBackPressed();
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:appraiseInfo");
    }

    /**
     * Sets RESULT_OK with the live id, the same result onBackPressed sets when isAppraise is 0. It
     * does not finish the activity.
     */
    @Override
    public void backNeedComment() {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:backNeedComment");
        MonitorTime.start();
        Intent mIntent = new Intent();
        mIntent.putExtra("liveId", mIntentLiveId);
        setResult(RESULT_OK, mIntent);
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:backNeedComment");
    }

    /**
     * Posts to the UI thread because it is reached from IM and send callbacks. It scrolls to the
     * last row and hides the new-message banner. With an empty list, scrollToPosition receives -1.
     */
    @Override
    public void moveToEndMsg() {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:moveToEndMsg");
        MonitorTime.start();
        runOnUiThread(() -> {
            LogSaveManager.getInstance().record(4, "/LiveActivity", "method:lambda$moveToEndMsg$13");
            MonitorTime.start();
            imManger.scrollToPosition(msgList.size() - 1);
            scaleNewMsg(true);
            MonitorTime.end(
                    "com/sellatia/live/live/LiveActivity",
                    "method:lambda$moveToEndMsg$13");
        });
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:moveToEndMsg");
    }

    /**
     * Gives the presenter this activity as a BaseActivity.
     */
    @Override
    public BaseActivity getSelf() {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:getSelf");
        MonitorTime.start();
        return this;
    }

    /**
     * Binds presenter requests to this activity so they stop at the DESTROY event. The argument
     * only fixes the generic type.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * Handles one history page. The loading flag is cleared first so scrolling can request again.
     * A total count of 0 or an empty list marks the end. A page is appended to the cache for the
     * current filter and to msgList, so switching tabs can restore what was already fetched. A
     * null response only clears loading and leaves isOver alone, so the next scroll retries.
     */
    @Override
    public void imMsg(ImMsgListResp imMsgListResp) {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:imMsg");
        MonitorTime.start();
        disCurLoading();
        isLoading = false;
        if (imMsgListResp == null) {
            MonitorTime.end(
                    "com/sellatia/live/live/LiveActivity",
                    "method:imMsg");
            return;
        }
        if (imMsgListResp.getTotalCount() == 0) {
            isOver = true;
            MonitorTime.end(
                    "com/sellatia/live/live/LiveActivity",
                    "method:imMsg");
            return;
        }
        if (imMsgListResp.getList() != null
                && imMsgListResp.getList().size() > 0) {
            if (isShowTeacherMsg) {
                msgTeacherList.addAll(imMsgListResp.getList());
            } else {
                msgAllList.addAll(imMsgListResp.getList());
            }
            msgList.addAll(imMsgListResp.getList());
            if (imAdapter != null) {
                imAdapter.notifyDataSetChanged();
            }
        } else {
            isOver = true;
        }
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:imMsg");
    }

    /**
     * Skipped once the activity is finishing.
     */
    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:showCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:showCurLoading");
    }

    /**
     * Skipped once the activity is finishing, matching showCurLoading.
     */
    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:disCurLoading");
    }


    /**
     * Replaces the play info with a fresh live PlayInfo for the returned URL. An empty URL only
     * warns and keeps the current play info.
     */
    @Override
    public void liveUrl(String url) {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:liveUrl");
        MonitorTime.start();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShort("当前直播走丢了~");
        } else {
            PlayInfo playInfo = new PlayInfo("TYPE_LIVE", mLiveName);
            playInfo.setLiveUrl(url);
            mPlayerView.setPlayInfo(playInfo);
        }
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:liveUrl");
    }

    /**
     * Stores the replay URL for later use. An empty URL finishes the screen after the toast,
     * because there is nothing to play.
     */
    @Override
    public void liveBackUrl(String url) {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:liveBackUrl");
        MonitorTime.start();
        mVodUrl = url;
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShort("回放生成中...");
            finish();
        } else {
            PlayInfo playInfo = new PlayInfo("TYPE_VOD", mLiveName);
            playInfo.setVideoUrl(url);
            mPlayerView.setPlayInfo(playInfo);
        }
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:liveBackUrl");
    }

    /**
     * Continues from the seq of the last message in msgList, or from null for the first page. With
     * the teacher filter on, the teacher and assistant ids are sent as creator filters; otherwise
     * the creator list is left empty. It needs mLiveCourse, which onCreate guarantees is non-null
     * before initLivePlayer runs. isLoading is set before the request and cleared in imMsg.
     */
    private void loadHisMsg() {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:loadHisMsg");
        MonitorTime.start();
        // 查看历史纪录
        Integer seq = null;
        if (msgList.size() > 0) {
            seq = msgList.get(msgList.size() - 1).getSeq();
        }
        ImMsgReq imMsgReq = new ImMsgReq(topicId, seq);
        List<String> creatorOpenIds = new ArrayList<>();
        if (isShowTeacherMsg) {
            if (mLiveCourse.getTeacherId() != null)
                creatorOpenIds.add(mLiveCourse.getTeacherId() + "");
            if (mLiveCourse.getAssistantId() != null)
                creatorOpenIds.add(mLiveCourse.getAssistantId() + "");
        }
        imMsgReq.setCreatorOpenIds(creatorOpenIds);
        isLoading = true;
        showCurLoading();
        mPresenter.getImMsg(imMsgReq);
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:loadHisMsg");
    }

    /**
     * Switches the visible list between the two caches. msgList is rebuilt from msgAllList or
     * msgTeacherList, showTime is reset so time headers are worked out again, isOver is cleared,
     * and one more page is requested for the chosen filter. close=true shows all messages, so tab
     * 1 passes false and turns on teacher-only.
     */
    @Override
    public void filterIm(boolean close) {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:filterIm");
        MonitorTime.start();
        msgList.clear();
        showTime = 0;
        isOver = false;
        isShowTeacherMsg = !close;
        if (isShowTeacherMsg) {
            msgList.addAll(msgTeacherList);
        } else {
            msgList.addAll(msgAllList);
        }
        loadHisMsg();
        if (imAdapter != null) {
            imAdapter.notifyDataSetChanged();
        }
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:filterIm");
    }

    /**
     * Time of the last time header drawn by the chat adapter. Resetting it to 0 makes the next
     * bound row with a time show its header.
     */
    long showTime = 0;
    /**
     * Read once when the activity object is created. userId is compared with creatorOpenId to
     * decide which rows are the user's own.
     */
    String userId = UserCenterService.getUserId();
    String nickName = UserCenterService.getName();

    /**
     * Clears the chat list and logs in. The login callback gets the room and chat service,
     * registers the comment and room-event listeners and enters the room, and each failure shows
     * the retry layout, whose click runs loginIM again. After starting the login, the method
     * derives identity and requests the mute state without waiting for the login result.
     */
    public void loginIM() {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:loginIM");
        MonitorTime.start();
        msgList.clear();
        if (imAdapter != null) {
            showTime = 0;
            imAdapter.notifyDataSetChanged();
        }
        IMService.login(userId, () -> {
            LogSaveManager.getInstance().record(4, "/LiveActivity", "method:lambda$loginIM$7");
            MonitorTime.start();
            // 获取房间信息
            roomChannel = IMService.getRoomChannel(mIntentLiveId + "");
            // 获取消息
            if (roomChannel != null) {
                // A missing chat service is reported and the retry layout replaces the list.
                // Listeners and room entry are attempted only when the service exists.
                chatService = IMService.getChatService(roomChannel);
                // 失败提示用户
                if (chatService == null) {
                    ToastUtils.showShort("获取聊天服务异常");
                    //聊天登录失败
                    mIMErrorLayout.setVisibility(View.VISIBLE);
                    mImRecyclerView.setVisibility(View.GONE);
                    mIMLoginRetryTv.setOnClickListener(v -> {
                        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:lambda$null$4");
                        MonitorTime.start();
                        loginIM();
                        MonitorTime.end(
                                "com/sellatia/live/live/LiveActivity",
                                "method:lambda$null$4");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                } else {
                    //聊天登录成功
                    mIMErrorLayout.setVisibility(View.GONE);
                    mImRecyclerView.setVisibility(View.VISIBLE);
                    //聊天消息
                    IMService.addChatMsgListener(chatService,
                            commentEvent -> runOnUiThread(() -> addMsg(commentEvent)));
                    //房间系统消息
                    roomChannel.addEventHandler(roomEvent -> runOnUiThread(() -> {
                        // Room event data that fails to parse leaves sysMsg null, which
                        // handleSysMsg logs and ignores. Both listeners run their work on the UI
                        // thread because addMsg and handleSysMsg touch views and msgList.
                        SysMsg sysMsg = null;
                        try {
                            sysMsg = GsonUtils.fromJson(roomEvent.data, SysMsg.class);
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                        handleSysMsg(sysMsg);
                    }));
                    // 设置人员进入
                    IMService.enterRoom(roomChannel, nickName, (success, errMsg) -> {
                        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:lambda$null$6");
                        MonitorTime.start();
                        // A failed room entry shows the retry layout even though the comment
                        // listeners are already registered. Success shows the list and hides the
                        // error layout.
                        if (!success) {
                            //聊天登录失败
                            mIMErrorLayout.setVisibility(View.VISIBLE);
                            mImRecyclerView.setVisibility(View.GONE);
                            mIMLoginRetryTv.setOnClickListener(v -> {
                                LogSaveManager.getInstance().record(4, "/LiveActivity", "method:lambda$null$5");
                                MonitorTime.start();
                                loginIM();
                                MonitorTime.end(
                                        "com/sellatia/live/live/LiveActivity",
                                        "method:lambda$null$5");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            });
                        } else {
                            mImRecyclerView.setVisibility(View.VISIBLE);
                            //聊天登录成功
                            mIMErrorLayout.setVisibility(View.GONE);
                        }
                        MonitorTime.end(
                                "com/sellatia/live/live/LiveActivity",
                                "method:lambda$null$6");
                    });
                }
            }
            MonitorTime.end(
                    "com/sellatia/live/live/LiveActivity",
                    "method:lambda$loginIM$7");
        });
        // Identity compares the user id with the course's teacher id, then its assistant id, then
        // checks VIP status, and stays at its default of 4 otherwise. It goes into every outgoing
        // message and mute request.
        if (mLiveCourse != null) {
            if (mLiveCourse.getTeacherId() != null
                    && UserCenterService.getUserId().equals(mLiveCourse.getTeacherId() + "")) {
                identity = 1;

            } else if (mLiveCourse.getAssistantId() != null
                    && UserCenterService.getUserId().equals(mLiveCourse.getAssistantId() + "")) {
                identity = 2;
            } else {
                if (UserRouterService.userIsOneVip()) {
                    identity = 3;
                }
            }
        }
        MuteStateReq muteStateReq = null;
        // App type 1 sends 5 as the system code and any other type sends 3, the same mapping share
        // uses for sysId. parseInt throws NumberFormatException when the user id is not numeric.
        if (AppRouterService.getCurAppType() == 1) {
            muteStateReq = new MuteStateReq(Integer.parseInt(UserCenterService.getUserId()), UserCenterService.getName(),
                    mIntentLiveId, 5, identity, UserCenterService.getAvatar());
        } else {
            muteStateReq = new MuteStateReq(Integer.parseInt(UserCenterService.getUserId()), UserCenterService.getName(),
                    mIntentLiveId, 3, identity, UserCenterService.getAvatar());
        }

        mPresenter.getMuteState(muteStateReq);
        MonitorTime.end("com/sellatia/live/live/LiveActivity", "method:loginIM");
    }


    //文本聊天回调
    final void addMsg(CommentEvent commentEvent) {
        // Turns a live comment into a row. The comment content is IMMsg JSON that provides the
        // text, avatar and claimed identity, while the sender ids, nick and time come from the
        // event. Empty or unparsable content is dropped.
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:addMsg");
        MonitorTime.start();
        if (commentEvent == null || TextUtils.isEmpty(commentEvent.content)) {
            MonitorTime.end(
                    "com/sellatia/live/live/LiveActivity",
                    "method:addMsg");
            return;
        }
        LogUtils.d(commentEvent.content);
        IMMsg fromJson = null;
        try {
            fromJson = GsonUtils.fromJson(commentEvent.content, IMMsg.class);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        if (fromJson == null) {
            MonitorTime.end(
                    "com/sellatia/live/live/LiveActivity",
                    "method:addMsg");
            return;
        }
        ImMsg imMsg = new ImMsg();
        imMsg.commentId = commentEvent.commentId;
        imMsg.content = fromJson.getContent();
        imMsg.createAt = commentEvent.createAt;
        imMsg.creatorNick = commentEvent.creatorNick;
        imMsg.creatorOpenId = commentEvent.creatorOpenId;
        imMsg.topicId = commentEvent.topicId;
        imMsg.type = commentEvent.type;
        imMsg.setHasSysMsg(false);
        imMsg.setCreatorAvatar(fromJson.getCreatorAvatar());
        // senderIdentity checks the claimed identity, so a teacher or assistant tag needs a
        // matching sender id.
        imMsg.setIdentity(senderIdentity(fromJson.getIdentity(), commentEvent.creatorOpenId));
        msgList.add(imMsg);
        if (imManger != null && imAdapter != null) {
            // If the user has scrolled back more than two rows and the message is someone else's,
            // the new-message banner appears instead of a jump. Own messages, or a list already
            // near the end, scroll to the bottom. Example: with 30 rows and the last visible
            // position at 20, 20 < 28, so the banner shows.
            if (imManger.findLastVisibleItemPosition() < msgList.size() - 2
                    && !commentEvent.creatorOpenId.equals(userId)) {
                scaleNewMsg(false);
            }
            imAdapter.notifyItemChanged(msgList.size() - 1);
            if (commentEvent.creatorOpenId.equals(userId) || imManger.findLastVisibleItemPosition() >= msgList.size() - 2) {
                moveToEndMsg();
            }
        }
        //自己发送的消息保存记录
        if (commentEvent.creatorOpenId.equals(userId)) {
            // Only the user's own messages that come back through the channel are saved through
            // the presenter. Failed local rows from sendMessage never reach this point.
            mPresenter.saveImMsg(imMsg);
        }
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:addMsg");
    }

    /**
     * Returns the identity to display. An empty claim gives 4, a non-numeric claim gives 4, and
     * any other number passes through. Claims of 1 or 2 are kept only when openId equals the
     * course's teacher or assistant id. Example: claim "1" from a sender whose id differs from a
     * teacherId of 88 returns 4, while claim "3" returns 3 unchecked.
     */
    private int senderIdentity(String claimed, String openId) {
        int value = 4;
        if (!TextUtils.isEmpty(claimed)) {
            try {
                value = Integer.parseInt(claimed);
            } catch (NumberFormatException e) {
                return 4;
            }
        }
        if (value == 1) {
            return mLiveCourse != null && mLiveCourse.getTeacherId() != null
                    && (mLiveCourse.getTeacherId() + "").equals(openId) ? 1 : 4;
        }
        if (value == 2) {
            return mLiveCourse != null && mLiveCourse.getAssistantId() != null
                    && (mLiveCourse.getAssistantId() + "").equals(openId) ? 2 : 4;
        }
        return value;
    }

    /**
     * Interface callback that changes no state.
     */
    @Override
    public void moveToTopMsg() {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:moveToTopMsg");
        MonitorTime.start();
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:moveToTopMsg");
    }

    /**
     * Dispatches room events by event name. The quick-answer events drive two panels: the bottom
     * one offers the two answers, and the top one shows the counts and the user's side.
     * mQuestionAnsweredMap records for each round whether the user answered, so pause and resume
     * can decide which panel to restore. Unknown event names are ignored.
     */
    final void handleSysMsg(SysMsg sysMsg) {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:handleSysMsg");
        MonitorTime.start();
        if (sysMsg == null) {
            LogUtils.e("直播系统消息解析异常");
            MonitorTime.end(
                    "com/sellatia/live/live/LiveActivity",
                    "method:handleSysMsg");
            return;
        }
        switch (sysMsg.getEvent()) {
            case "QUICK_QUE_ANS_START":
                //开始抢答
                if (!TextUtils.isEmpty(sysMsg.getContent())) {
                    // Start registers the new round id as unanswered and shows the answer buttons,
                    // hiding any earlier result panel. An empty content leaves the panels as they
                    // were.
                    QuickMsgBean quickMsgBean = GsonUtils.fromJson(sysMsg.getContent(), QuickMsgBean.class);
                    mQuickId = quickMsgBean.getQuickId();
                    mQuestionAnsweredMap.put(mQuickId, false);
                    mQuestionBottomLayout.setVisibility(View.VISIBLE);
                    mQuestionTopLayout.setVisibility(View.GONE);
                }
                break;
            case "QUICK_QUE_ANS_PAUSE":
                //暂停抢答
                mQuestionBottomLayout.setVisibility(View.GONE);
                if (mQuestionAnsweredMap.containsKey(mQuickId)) {
                    mQuestionTopLayout.setVisibility(View.VISIBLE);
                }
                break;
            case "QUICK_QUE_ANS_REUSE":
                //恢复抢答
                if (mQuestionAnsweredMap.containsKey(mQuickId)) {
                    boolean nowAnswered = mQuestionAnsweredMap.get(mQuickId) == null ? false : mQuestionAnsweredMap.get(mQuickId);
                    if (nowAnswered) {
                        mQuestionBottomLayout.setVisibility(View.GONE);
                        mQuestionTopLayout.setVisibility(View.VISIBLE);
                    } else {
                        mQuestionBottomLayout.setVisibility(View.VISIBLE);
                        mQuestionTopLayout.setVisibility(View.GONE);
                    }
                } else {
                    mQuestionBottomLayout.setVisibility(View.GONE);
                    mQuestionTopLayout.setVisibility(View.GONE);
                }
                break;
            case "QUICK_QUE_ANS_END":
                //结束抢答
                mQuestionTopLayout.setVisibility(View.GONE);
                mQuestionBottomLayout.setVisibility(View.GONE);
                break;
            case "QUICK_QUE_ANS_CHANGE":
                //抢答数据变更
                if (!TextUtils.isEmpty(sysMsg.getContent()) && mQuestionAnsweredMap.containsKey(mQuickId)) {
                    QuickMsgBean quickMsgBean = GsonUtils.fromJson(sysMsg.getContent(), QuickMsgBean.class);
                    updateQuestionMsg(quickMsgBean.getR(), quickMsgBean.getW(), quickMsgBean.getT());
                }
                break;
            case "LIVE_END":
                //课程结束
                isLiveEnd = true;
                // Full screen is left before the dialog appears. Because isLiveEnd is now set,
                // onBackPressed skips both the full-screen step and the exit confirmation, so the
                // dialog's button goes straight to the appraisal step.
                if (mPlayerView != null && mPlayerView.isFullScreen()) {
                    mPlayerView.changeScreenMode();
                }
                DialogHint.showDialog(LiveActivity.this, "温馨提示", "直播已结束", null, "知道了", null,
                        () -> {
                            LogSaveManager.getInstance().record(4, "/LiveActivity", "method:lambda$handleSysMsg$10");
                            MonitorTime.start();
                            onBackPressed();
                            MonitorTime.end(
                                    "com/sellatia/live/live/LiveActivity",
                                    "method:lambda$handleSysMsg$10");
                        });
                break;
            case "LIVE_PUBLISH_STATUS":
                // Only the content "3" shows the player's control error. Other values are ignored.
                if (sysMsg != null && sysMsg.getContent() != null && sysMsg.getContent().equals("3")) {
                    mPlayerView.showControlError();
                }

                break;
            // Any mute or blacklist change fetches the full mute state again rather than reading
            // the event. The request uses the identity set in loginIM, and the answer arrives in
            // muteState.
            case "MUTE_ON":
            case "MUTE_OFF":
            case "MUTE_ALL_ON":
            case "MUTE_ALL_OFF":
            case "BLACK_ON":
            case "BLACK_OFF":
                //禁言、拉黑
                MuteStateReq muteStateReq = null;
                if (AppRouterService.getCurAppType() == 1) {
                    muteStateReq = new MuteStateReq(Integer.parseInt(UserCenterService.getUserId()), UserCenterService.getName(),
                            mIntentLiveId, 5, identity, UserCenterService.getAvatar());
                } else {
                    muteStateReq = new MuteStateReq(Integer.parseInt(UserCenterService.getUserId()), UserCenterService.getName(),
                            mIntentLiveId, 3, identity, UserCenterService.getAvatar());
                }

                mPresenter.getMuteState(muteStateReq);
                break;
            default:
                break;
        }
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:handleSysMsg");
    }

    /**
     * Shows the joiner's name with the room-entry text for one second. A new join removes the
     * pending hide and restarts the timer, so rapid joins keep the banner up and show the latest
     * name.
     */
    @Override
    public void updateJoinIn(String nickName) {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:updateJoinIn");
        MonitorTime.start();
        mJoinInTv.setText(nickName + "：进入直播间");
        mJoinInTv.setVisibility(View.VISIBLE);
        mMainHandler.removeCallbacksAndMessages(null);
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mJoinInTv != null) {
                    mJoinInTv.setVisibility(View.GONE);
                }
            }
        }, 1000);
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:updateJoinIn");
    }

    /**
     * Interface callback that changes no state. onCreate does the view setup itself.
     */
    @Override
    public void initViews() {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:initViews");
        MonitorTime.start();
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:initViews");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:initialize");
    }

    /**
     * Creates the presenter and runs its init. It must run before onCreate builds the emoji
     * adapter, which asks the presenter for the emoji list.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new LivePresenter(this);
        mPresenter.init();
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:initPresenter");
    }

    /**
     * Builds the chat adapter over msgList. Each row is drawn either as the user's own message or
     * as another person's, by comparing creatorOpenId with userId. Identity picks the tag: 1 and 2
     * get colored tags and colored text, 3 gets a VIP badge, and other values get plain dark text.
     */
    private void initRecycler() {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:initRecycler");
        MonitorTime.start();
        imManger = new LinearLayoutManager(this);
        mImRecyclerView.setLayoutManager(imManger);
        imAdapter = new BaseQuickAdapter<ImMsg, BaseViewHolder>(R.layout.item_live_live_im, msgList) {

            @Override
            protected void convert(BaseViewHolder baseViewHolder, ImMsg s) {
                //与上一条显示时间相隔超过5分钟才显示时间
                if ((s.createAt != null && showTime + 5 * 60 * 1000 < s.createAt) || s.isShowTime()) {
                    showTime = s.createAt;
                    Date cDate = new Date(showTime);
                    baseViewHolder.setText(R.id.time_tv, DateUtil.getDayHHmm(cDate));
                    baseViewHolder.setVisible(R.id.time_tv, true);
                    s.setShowTime(true);
                } else {
                    baseViewHolder.setGone(R.id.time_tv, true);
                }
                // All four optional blocks are hidden first because rows are recycled and each
                // branch turns on only what it needs.
                baseViewHolder.setGone(R.id.msg_layout, true);
                baseViewHolder.setGone(R.id.my_msg_layout, true);
                baseViewHolder.setGone(R.id.my_vip_tag_iv, true);
                baseViewHolder.setGone(R.id.vip_tag_iv, true);
                CharSequence empty = "";
                if (s.creatorOpenId.equals(userId)) {
                    baseViewHolder.setVisible(R.id.my_msg_layout, true);
                    ImageLoad.loadCircle(LiveActivity.this, s.getCreatorAvatar(),
                            (ImageView) baseViewHolder.getView(R.id.my_head_tv), R.drawable.default_user_ic);
                    baseViewHolder.setText(R.id.my_name_tv, s.creatorNick);
                    baseViewHolder.setText(R.id.my_content_tv,
                            !TextUtils.isEmpty(s.content) ? mPresenter.createSpannableString(s.content) : empty);
                    if (s.getIdentity() == 1) {
                        baseViewHolder.setText(R.id.my_tag_tv, "讲师");
                        baseViewHolder.setVisible(R.id.my_tag_tv, true);
                        baseViewHolder.setTextColor(R.id.my_tag_tv, getContext().getResources().getColor(R.color.red_f93408));
                        baseViewHolder.setBackgroundResource(R.id.my_tag_tv, R.drawable.shape_round8_fee7df_line_f93408);
                        baseViewHolder.setTextColor(R.id.my_content_tv, getContext().getResources().getColor(R.color.red_f93408));
                    } else if (s.getIdentity() == 2) {
                        baseViewHolder.setVisible(R.id.my_tag_tv, true);
                        baseViewHolder.setText(R.id.my_tag_tv, "助教");
                        baseViewHolder.setTextColor(R.id.my_tag_tv, getContext().getResources().getColor(R.color.theme_color));
                        baseViewHolder.setBackgroundResource(R.id.my_tag_tv, R.drawable.shape_round8_e1eaff_line_4379ff);
                        baseViewHolder.setTextColor(R.id.my_content_tv, getContext().getResources().getColor(R.color.theme_color));
                    } else if (s.getIdentity() == 3) {
                        baseViewHolder.setGone(R.id.my_tag_tv, true);
                        baseViewHolder.setTextColor(R.id.my_content_tv, getContext().getResources().getColor(R.color.text_dark));
                        baseViewHolder.setVisible(R.id.my_vip_tag_iv, true);
                    } else {
                        baseViewHolder.setGone(R.id.my_tag_tv, true);
                        baseViewHolder.setTextColor(R.id.my_content_tv, getContext().getResources().getColor(R.color.text_dark));
                    }
                    // Failed local sends (sendSuc false) show a retry control that resends the
                    // text with the row's current position. The two-argument sendMessage removes
                    // that row when the resend succeeds.
                    if (!s.isSendSuc()) {
                        baseViewHolder.setVisible(R.id.msg_send_error_layout, true);
                        baseViewHolder.getView(R.id.msg_send_error_layout).setOnClickListener(v -> {
                            //重发
                            sendMessage(s.content, baseViewHolder.getLayoutPosition());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                    } else {
                        baseViewHolder.setGone(R.id.msg_send_error_layout, true);
                    }
                } else {
                    baseViewHolder.setVisible(R.id.msg_layout, true);
                    ImageLoad.loadCircle(LiveActivity.this, s.getCreatorAvatar(),
                            (ImageView) baseViewHolder.getView(R.id.head_iv), R.drawable.default_user_ic);
                    baseViewHolder.setText(R.id.name_tv, s.creatorNick);
                    baseViewHolder.setText(R.id.content_tv,
                            !TextUtils.isEmpty(s.content) ? mPresenter.createSpannableString(s.content) : empty);
                    if (s.getIdentity() == 1) {
                        baseViewHolder.setText(R.id.tag_tv, "讲师");
                        baseViewHolder.setVisible(R.id.tag_tv, true);
                        baseViewHolder.setTextColor(R.id.tag_tv, getContext().getResources().getColor(R.color.red_f93408));
                        baseViewHolder.setBackgroundResource(R.id.tag_tv, R.drawable.shape_round8_fee7df_line_f93408);
                        baseViewHolder.setTextColor(R.id.content_tv, getContext().getResources().getColor(R.color.red_f93408));
                    } else if (s.getIdentity() == 2) {
                        baseViewHolder.setVisible(R.id.tag_tv, true);
                        baseViewHolder.setText(R.id.tag_tv, "助教");
                        baseViewHolder.setTextColor(R.id.tag_tv, getContext().getResources().getColor(R.color.theme_color));
                        baseViewHolder.setBackgroundResource(R.id.tag_tv, R.drawable.shape_round8_e1eaff_line_4379ff);
                        baseViewHolder.setTextColor(R.id.content_tv, getContext().getResources().getColor(R.color.theme_color));
                    } else if (s.getIdentity() == 3) {
                        baseViewHolder.setGone(R.id.tag_tv, true);
                        baseViewHolder.setTextColor(R.id.content_tv, getContext().getResources().getColor(R.color.text_dark));
                        baseViewHolder.setVisible(R.id.vip_tag_iv, true);
                    } else {
                        baseViewHolder.setGone(R.id.tag_tv, true);
                        baseViewHolder.setTextColor(R.id.content_tv, getContext().getResources().getColor(R.color.text_dark));
                    }
                }
            }
        };
        mImRecyclerView.setAdapter(imAdapter);
        MonitorTime.end("com/sellatia/live/live/LiveActivity", "method:initRecycler");
    }

    /**
     * Devices listed here skip the full-screen window flag and the immersive UI flags in
     * landscape, while the player is still resized. Build.DEVICE is matched without regard to
     * case. Because && binds tighter than ||, each manufacturer check applies only to the device
     * name beside it.
     */
    protected boolean isStrangePhone() {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:isStrangePhone");
        MonitorTime.start();
        boolean result = "mx5".equalsIgnoreCase(Build.DEVICE)
                || "Redmi Note2".equalsIgnoreCase(Build.DEVICE)
                || "Z00A_1".equalsIgnoreCase(Build.DEVICE)
                || "hwH60-L02".equalsIgnoreCase(Build.DEVICE)
                || "hermes".equalsIgnoreCase(Build.DEVICE)
                || "V4".equalsIgnoreCase(Build.DEVICE) && "Meitu".equalsIgnoreCase(Build.MANUFACTURER)
                || "m1metal".equalsIgnoreCase(Build.DEVICE) && "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
        return result;
    }

    /**
     * Back works in steps. Before the live ends, full screen only returns to normal. In live mode
     * before the end and before confirming, a dialog asks first, and confirming sets exit and
     * calls back in. Otherwise, while isAppraise is -1, the presenter looks up the appraisal and
     * appraiseInfo calls back in. With a value of 0 the result carries the live id, and then the
     * activity finishes.
     */
    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:onBackPressed");
        MonitorTime.start();
        if (!isLiveEnd
                && mPlayerView != null
                && mPlayerView.isFullScreen()) {
            mPlayerView.changeScreenMode();
        } else {
            if (!isLiveEnd
                    && !exit
                    && mLiveType.equals("TYPE_LIVE")) {
                DialogHint.showDialog(this, "", "确定要退出直播吗？", "取消", "确定", null, () -> {
                    LogSaveManager.getInstance().record(4, "/LiveActivity", "method:lambda$onBackPressed$11");
                    MonitorTime.start();
                    exit = true;
                    onBackPressed();
                    MonitorTime.end(
                            "com/sellatia/live/live/LiveActivity",
                            "method:lambda$onBackPressed$11");
                });
            } else {
                if (isAppraise == -1) {
                    mPresenter.getLiveAppraise(mIntentLiveId, userId);
                } else {
                    if (isAppraise == 0) {
                        //未评价
                        Intent mIntent = new Intent();
                        mIntent.putExtra("liveId", mIntentLiveId);
                        setResult(RESULT_OK, mIntent);
                    }
                    super.onBackPressed();
                }
            }
        }
        MonitorTime.end("com/sellatia/live/live/LiveActivity", "method:onBackPressed");
    }

    /**
     * Builds a study record from the course fields and sends it through the presenter. It is
     * called only from onDestroy in replay mode. The package id fills both id and coursePackId,
     * and the user id must be numeric for parseInt.
     */
    private void postStudyRecord() {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:postStudyRecord");
        MonitorTime.start();
        if (mLiveCourse == null) {
            MonitorTime.end(
                    "com/sellatia/live/live/LiveActivity",
                    "method:postStudyRecord");
            return;
        }
        StudyRecordReq studyRecordReq = new StudyRecordReq();
        studyRecordReq.setCardId(mLiveCourse.getCardId());
        studyRecordReq.setLiveId(mLiveCourse.getLiveId());
        studyRecordReq.setId(mLiveCourse.getCoursePkgId());
        studyRecordReq.setCardName(mLiveCourse.getLiveName());
        studyRecordReq.setCourseId(mLiveCourse.getCourseId());
        studyRecordReq.setRuserId(Integer.parseInt(UserCenterService.getUserId()));
        studyRecordReq.setCoursePackId(mLiveCourse.getCoursePkgId());
        studyRecordReq.setCourseType(3);
        studyRecordReq.setType(2);
        studyRecordReq.setAssistantId(mLiveCourse.getAssistantId());
        studyRecordReq.setTeacherId(mLiveCourse.getTeacherId());
        mPresenter.saveStudyRecord(studyRecordReq);
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:postStudyRecord");
    }

    /**
     * Time in milliseconds when live mode was entered, and 0 otherwise. onDestroy subtracts it
     * from the exit time.
     */
    long enterTime = 0;
    /**
     * Filled once in initLivePlayer for the current mode. The select listeners walk these lists by
     * index to flip the selected flag.
     */
    List<LiveQuality> qualityList = new ArrayList<>();
    List<LiveSpeed> speedList = new ArrayList<>();

    /**
     * Releases in this order: the presenter, the study record for replay, the keyboard observer,
     * the player, then the room. IM logout happens only in the room leave's success callback, so
     * without roomChannel there is neither a leave nor a logout. The quit event reports whole
     * seconds since enterTime; for example, 125,900 ms gives 125.
     */
    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:onDestroy");
        MonitorTime.start();
        if (mPresenter != null) {
            mPresenter.destroy();
        }

        if (mLiveType.equals("TYPE_VOD")) {
            postStudyRecord();
        }

        KeyboardStateObserver.getKeyboardStateObserver(LiveActivity.this).unRegist();

        if (mPlayerView != null) {
            mPlayerView.destroy();
        }

        if (roomChannel != null) {
            IMService.leaveRoom(roomChannel, (success, errMsg) -> {
                LogSaveManager.getInstance().record(4, "/LiveActivity", "method:lambda$onDestroy$12");
                MonitorTime.start();
                if (success) {
                    IMService.logout();
                } else {
                    ToastUtils.showShort(errMsg);
                }
                MonitorTime.end(
                        "com/sellatia/live/live/LiveActivity",
                        "method:lambda$onDestroy$12");
            });
        }
        if (mLiveType.equals("TYPE_LIVE") && mLiveCourse != null) {
            long exitTime = System.currentTimeMillis();
            //采集事件 直播退出
            CollectSdk.$liveQuit(
                    mIntentLiveId + "",
                    mLiveName,
                    mLiveCourse.getTeacherId(),
                    mLiveCourse.getTeacherName(),
                    (int) ((exitTime - enterTime) / 1000L),
                    DateUtil.getDateString(exitTime, "yyyy-MM-dd HH:mm:ss"),
                    "android"
            );
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/live/live/LiveActivity", "method:onDestroy");
    }

    private void toast(String msg) {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:toast");
        MonitorTime.start();
        ToastUtils.showShort(msg);
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:toast");
    }

    /**
     * Rotation is handled in place, and updatePlayerViewMode reapplies the layout for the new
     * orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:onConfigurationChanged");
        MonitorTime.start();
        super.onConfigurationChanged(newConfig);
        updatePlayerViewMode();
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:onConfigurationChanged");
    }

    /**
     * The input bar is shown only in live mode. Portrait: the player is 210dp tall, the chat sits
     * below with a 210dp top margin, the window is normal, the grid has 8 emoji columns, the
     * answer buttons are horizontal and the side label is bottom-aligned. Landscape: the player
     * fills the screen, the chat column is a third of the screen width, the grid has 5 columns,
     * the buttons are vertical and the label is top-aligned. Replay also hides the chat and the
     * scale toggle in landscape.
     */
    private void updatePlayerViewMode() {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:updatePlayerViewMode");
        MonitorTime.start();
        if (!mLiveType.equals("TYPE_VOD")) {
            mInputLayout.setVisibility(View.VISIBLE);
        } else {
            mInputLayout.setVisibility(View.GONE);
        }
        if (mPlayerView != null) {
            int mOrientation = getResources().getConfiguration().orientation;
            if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                mContentView.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mPlayerView.setSystemUiVisibility(0);
                mContainerLayout.setSystemUiVisibility(0);
                //竖屏大小
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPlayerView.getLayoutParams();
                layoutParams.height = ConvertUtils.dp2px(210);
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams = (RelativeLayout.LayoutParams) mContainerLayout.getLayoutParams();
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.topMargin = ConvertUtils.dp2px(210);
                mScaleIv.setVisibility(View.GONE);
                //竖屏表情 每行8个
                mEmojRecyclerView.setLayoutManager(new GridLayoutManager(this, 8));
                if (mEmojAdapter != null) {
                    mEmojAdapter.notifyDataSetChanged();
                }
                //竖屏底部数据
                mQuestionBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
                //竖屏底部答案
                if (myChose == 1) {
                    // Reapplies the side label's gravity from myChose so it follows rotation. A
                    // value of 0 leaves it unchanged.
                    mMyChooseTv.setGravity(Gravity.LEFT | Gravity.BOTTOM);
                } else if (myChose == 2) {
                    mMyChooseTv.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                }
                //竖屏数据
                mTopNumLayout.setPadding(ConvertUtils.dp2px(40), 0, ConvertUtils.dp2px(40), 0);
                RelativeLayout.LayoutParams questionParams = (RelativeLayout.LayoutParams) mQuestionTopLayout.getLayoutParams();
                questionParams.width = ConvertUtils.dp2px(329);
                questionParams.height = ConvertUtils.dp2px(64);
                questionParams.leftMargin = ConvertUtils.dp2px(25);
                questionParams.rightMargin = ConvertUtils.dp2px(25);
                mQuestionTopLayout.setLayoutParams(questionParams);
                mQuestionTopLayout.setBackgroundResource(R.mipmap.ic_live_live_question_top);

                RelativeLayout.LayoutParams totalParams = (RelativeLayout.LayoutParams) mTotalNumTv.getLayoutParams();
                totalParams.width = ConvertUtils.dp2px(141);
                totalParams.height = ConvertUtils.dp2px(22);
                mTotalNumTv.setLayoutParams(totalParams);
            } else if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                if (!isStrangePhone()) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    mContainerLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
                //横屏大小
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPlayerView.getLayoutParams();
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams = (RelativeLayout.LayoutParams) mContainerLayout.getLayoutParams();
                // The chat column takes a third of the screen width; for example, a screen 2340 px
                // wide gives a 780 px column.
                layoutParams.width = ScreenUtils.getWidth(this) / 3;
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.topMargin = 0;
                if (!mLiveType.equals("TYPE_VOD")) {
                    // The scale icon reflects whether the chat is visible: ic_scale_off while
                    // shown and ic_scale_on while hidden. scaleContent flips both together.
                    if (mContentView.getVisibility() == View.VISIBLE) {
                        mScaleIv.setImageResource(R.mipmap.ic_scale_off);
                    } else {
                        mScaleIv.setImageResource(R.mipmap.ic_scale_on);
                    }
                    mScaleIv.setVisibility(View.VISIBLE);
                } else {
                    mContentView.setVisibility(View.GONE);
                    mScaleIv.setVisibility(View.GONE);
                }
                //横屏底部数据
                mQuestionBottomLayout.setOrientation(LinearLayout.VERTICAL);
                //横屏表情 每行5个
                mEmojRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
                if (mEmojAdapter != null) {
                    mEmojAdapter.notifyDataSetChanged();
                }
                //横屏底部答案
                if (myChose == 1) {
                    mMyChooseTv.setGravity(Gravity.LEFT | Gravity.TOP);
                } else if (myChose == 2) {
                    mMyChooseTv.setGravity(Gravity.RIGHT | Gravity.TOP);
                }
                //横屏数据
                RelativeLayout.LayoutParams questionParams = (RelativeLayout.LayoutParams) mQuestionTopLayout.getLayoutParams();
                questionParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                questionParams.height = ConvertUtils.dp2px(51);
                questionParams.leftMargin = ConvertUtils.dp2px(10);
                questionParams.rightMargin = ConvertUtils.dp2px(10);
                mQuestionTopLayout.setLayoutParams(questionParams);
                mTopNumLayout.setPadding(ConvertUtils.dp2px(35), 0, ConvertUtils.dp2px(35), 0);
                mQuestionTopLayout.setBackgroundResource(R.mipmap.ic_live_live_question_top_1);

                RelativeLayout.LayoutParams totalParams = (RelativeLayout.LayoutParams) mTotalNumTv.getLayoutParams();
                totalParams.width = ConvertUtils.dp2px(110);
                totalParams.height = ConvertUtils.dp2px(19);
                mTotalNumTv.setLayoutParams(totalParams);
            }
        }
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:updatePlayerViewMode");
    }

    /**
     * Closes the emoji panel and the keyboard first, then toggles the chat panel and sets the
     * scale icon to match its new state.
     */
    @Override
    public void scaleContent() {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:scaleContent");
        MonitorTime.start();
        mEmojLayout.setVisibility(View.GONE);
        KeyboardUtils.hideSoftInput(mInputEt);
        if (mContentView.getVisibility() == View.GONE) {
            mScaleIv.setImageResource(R.mipmap.ic_scale_off);
            mContentView.setVisibility(View.VISIBLE);
        } else {
            mScaleIv.setImageResource(R.mipmap.ic_scale_on);
            mContentView.setVisibility(View.GONE);
        }
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:scaleContent");
    }

    /**
     * Switches between the emoji panel and the keyboard so that only one is open. The icon shows
     * which kind of input the next tap switches to.
     */
    @Override
    public void openEmoj() {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:openEmoj");
        MonitorTime.start();
        if (mEmojLayout.getVisibility() == View.VISIBLE) {
            mEmojIv.setImageResource(R.mipmap.ic_live_live_emoj);
            mEmojLayout.setVisibility(View.GONE);
            KeyboardUtils.showSoftInput(mInputEt);
        } else {
            KeyboardUtils.hideSoftInput(mInputEt);
            mEmojIv.setImageResource(R.mipmap.ic_live_live_emoj_input);
            mEmojLayout.setVisibility(View.VISIBLE);
        }
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:openEmoj");
    }

    /**
     * Sends the text as IMMsg JSON carrying the avatar, name and identity. A successful send adds
     * no row here, because addMsg adds rows for the user's own messages. A failure appends a local
     * row with sendSuc false, so initRecycler shows a retry control for it.
     */
    public void sendMessage(String message) {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:sendMessage");
        MonitorTime.start();
        //创建消息内容
        IMMsg imMsg = new IMMsg(message, UserCenterService.getAvatar(), UserCenterService.getName(), identity + "");
        showCurLoading();
        IMService.sendMsg(chatService, GsonUtils.toJson(imMsg), (success, errMsg) -> {
            LogSaveManager.getInstance().record(4, "/LiveActivity", "method:lambda$sendMessage$8");
            MonitorTime.start();
            disCurLoading();
            if (!success) {
                toast("发送失败");
                //发送失败的消息加入列表，可点击重发
                ImMsg model = new ImMsg();
                model.content = message;
                model.creatorNick = nickName;
                model.creatorOpenId = userId;
                model.setHasSysMsg(false);
                model.setCreatorAvatar(imMsg.getCreatorAvatar());
                model.setIdentity(identity);
                model.setSendSuc(false);
                msgList.add(model);
                if (imAdapter != null) {
                    imAdapter.notifyItemChanged(msgList.size() - 1);
                    moveToEndMsg();
                }
            }
            MonitorTime.end(
                    "com/sellatia/live/live/LiveActivity",
                    "method:lambda$sendMessage$8");
        });
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:sendMessage");
    }

    /**
     * Resends a failed row. Empty text is ignored. On success the row at the given position is
     * removed and the list is redrawn, and on failure the row stays with only a toast.
     */
    public void sendMessage(String message, int position) {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:sendMessage");
        MonitorTime.start();
        if (TextUtils.isEmpty(message)) {
            MonitorTime.end(
                    "com/sellatia/live/live/LiveActivity",
                    "method:sendMessage");
            return;
        }
        showCurLoading();
        //创建消息内容
        IMMsg imMsg = new IMMsg(message, UserCenterService.getAvatar(), UserCenterService.getName(), identity + "");
        IMService.sendMsg(chatService, GsonUtils.toJson(imMsg), (success, errMsg) -> {
            LogSaveManager.getInstance().record(4, "/LiveActivity", "method:lambda$sendMessage$9");
            MonitorTime.start();
            disCurLoading();
            if (!success) {
                toast("发送失败");
            } else {
                //重发成功，移除失败的那条
                msgList.remove(position);
                if (imAdapter != null) {
                    imAdapter.notifyDataSetChanged();
                }
            }
            MonitorTime.end(
                    "com/sellatia/live/live/LiveActivity",
                    "method:lambda$sendMessage$9");
        });
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:sendMessage");
    }

    /**
     * Disabling also clears any typed text. The hint tells the user why input is off, and the send
     * button's background shows the state.
     */
    @Override
    public void setInputUseful(boolean useful, String hint) {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:setInputUseful");
        MonitorTime.start();
        mInputEt.setEnabled(useful);
        mEmojIv.setEnabled(useful);
        mSendTv.setEnabled(useful);
        mSendTv.setBackgroundResource(useful ? R.drawable.shape_round2_text_blue : R.drawable.shape_round2_graybbb);
        if (!useful) {
            mInputEt.setText("");
        }
        mInputEt.setHint(hint);

        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:setInputUseful");
    }

    /**
     * Interface callback that changes no state.
     */
    @Override
    public void scaleQuestion(boolean useTop) {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:scaleQuestion");
        MonitorTime.start();
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:scaleQuestion");
    }

    /**
     * Negative values mean no change. Each non-negative count replaces its text, and the total
     * gets the participant suffix.
     */
    public void updateQuestionMsg(int nums1, int nums2, int totle) {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:updateQuestionMsg");
        MonitorTime.start();
        if (nums1 >= 0) {
            mLeftNumTv.setText(nums1 + "");
        }
        if (nums2 >= 0) {
            mRightNumTv.setText(nums2 + "");
        }
        if (totle >= 0) {
            mTotalNumTv.setText(totle + "人参与");
        }
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:updateQuestionMsg");
    }

    /**
     * Appraisal state: -1 means not looked up yet, 0 means no appraisal and 1 means appraised.
     * appraiseInfo sets it and onBackPressed reads it.
     */
    int isAppraise = -1;

    /**
     * Stores myChose so updatePlayerViewMode can reuse it on rotation. A value of 0 shows the
     * buttons. Values 1 and 2 show the results with the label on the left or right, at the top in
     * full screen and at the bottom otherwise. Any other value only updates the counts.
     */
    @Override
    public void updateQuestionMsg(int nums1, int nums2, int totle, int myChose) {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:updateQuestionMsg");
        MonitorTime.start();
        updateQuestionMsg(nums1, nums2, totle);
        this.myChose = myChose;
        if (myChose == 0) {
            mMyChooseTv.setText("");
            mQuestionBottomLayout.setVisibility(View.VISIBLE);
            mQuestionTopLayout.setVisibility(View.GONE);
        } else if (myChose == 1) {
            mMyChooseTv.setText("你的持方");
            if (mPlayerView != null && mPlayerView.isFullScreen()) {
                mMyChooseTv.setGravity(Gravity.LEFT | Gravity.TOP);
            } else {
                mMyChooseTv.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            }
            mQuestionTopLayout.setVisibility(View.VISIBLE);
            mQuestionBottomLayout.setVisibility(View.GONE);
        } else if (myChose == 2) {
            mMyChooseTv.setText("你的持方");
            if (mPlayerView != null && mPlayerView.isFullScreen()) {
                mMyChooseTv.setGravity(Gravity.RIGHT | Gravity.TOP);
            } else {
                mMyChooseTv.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
            }
            mQuestionTopLayout.setVisibility(View.VISIBLE);
            mQuestionBottomLayout.setVisibility(View.GONE);
        }
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:updateQuestionMsg");
    }


    /**
     * The user's side in the current round: 0 for none, and 1 or 2 for left or right.
     */
    int myChose = 0;
    /**
     * History paging end flag. imMsg sets it on an empty page, and filterIm clears it.
     */
    boolean isOver = false;
    /**
     * Set by loadHisMsg and cleared by imMsg, so the scroll listener cannot start a second request
     * while one is in flight.
     */
    boolean isLoading = false;
    /**
     * Set by the LIVE_END event. It makes onBackPressed skip the full-screen and confirmation
     * steps.
     */
    boolean isLiveEnd = false;
    /**
     * Set when the exit dialog is confirmed, so the next onBackPressed goes on to the appraisal
     * step.
     */
    boolean exit = false;
    /**
     * Rows currently shown by imAdapter. The two caches keep pages per filter so filterIm can
     * restore them.
     */
    List<ImMsg> msgList = new ArrayList<>();
    List<ImMsg> msgAllList = new ArrayList<>();
    List<ImMsg> msgTeacherList = new ArrayList<>();

    /**
     * true:老师信息
     */
    boolean isShowTeacherMsg = false;

    /**
     * Single click handler for the bound ids. The answer buttons mark the round as answered before
     * calling the presenter, so a later resume event shows the results.
     */
    @OnClick({R2.id.live_share_iv, R2.id.new_msg_tv, R2.id.qustion_right_tv, R2.id.question_error_tv, R2.id.error_reload_tv, R2.id.emoj_iv, R2.id.scale_iv, R2.id.emoj_del_iv, R2.id.send_tv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:onViewClicked");
        MonitorTime.start();
        int id = view.getId();

        if (id == R.id.live_share_iv) {
            share();
        } else if (id == R.id.new_msg_tv) {
            moveToEndMsg();
        } else if (id == R.id.qustion_right_tv) {
            mQuestionAnsweredMap.put(mQuickId, true);
            mPresenter.chooseQuestion(true, mIntentLiveId, mQuickId);
        } else if (id == R.id.question_error_tv) {
            mQuestionAnsweredMap.put(mQuickId, true);
            mPresenter.chooseQuestion(false, mIntentLiveId, mQuickId);
        } else if (id == R.id.error_reload_tv) {
            mPresenter.loadLiveData(mIntentLiveId);
        } else if (id == R.id.emoj_iv) {
            openEmoj();
        } else if (id == R.id.scale_iv) {
            scaleContent();
        } else if (id == R.id.emoj_del_iv) {
            String msg = mInputEt.getText().toString();
            if (!TextUtils.isEmpty(msg)) {
                //末尾是表情则整体删除，否则删除一个字符
                int lastRight = msg.lastIndexOf("]");
                int lastLeft = msg.lastIndexOf("[");
                if (lastLeft > -1 && lastRight > lastLeft && lastRight == (msg.length() - 1)) {
                    String tmp = msg.substring(lastLeft + 1, lastRight);
                    if (mPresenter.getBitmapByName(tmp) != null) {
                        msg = msg.substring(0, lastLeft);
                    } else {
                        msg = msg.substring(0, msg.length() - 1);
                    }
                } else {
                    msg = msg.substring(0, msg.length() - 1);
                }
                mInputEt.setText(mPresenter.createSpannableString(msg.length() > MAX_INPUT_LENGTH ? msg.substring(0, MAX_INPUT_LENGTH) : msg));
                mInputEt.setSelection(msg.length() <= MAX_INPUT_LENGTH ? msg.length() : MAX_INPUT_LENGTH);

            }
        } else if (id == R.id.send_tv) {
            String msg = mInputEt.getText().toString();
            // Only non-empty text is sent. The input, the keyboard and the emoji panel are reset
            // right away, before the send result arrives, and a failed send comes back as a retry
            // row.
            if (!TextUtils.isEmpty(msg)) {
                sendMessage(msg);
                KeyboardUtils.hideSoftInput(mInputEt);
                mInputEt.setText("");
                mPresenter.sendEmoj("");
                mEmojIv.setImageResource(R.mipmap.ic_live_live_emoj);
                mEmojLayout.setVisibility(View.GONE);
            }
        }
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:onViewClicked");
    }

    /**
     * Reports the share event, then builds the share URL from the base URL, course id, package id,
     * sysId (5 for app type 1, otherwise 3), user id and platform. Example:
     * "<base>/live?liveCourseId=12&packageId=7&sysId=3&uid=100&from=android". It needs
     * mLiveCourse, which onCreate guarantees is set before any view is wired.
     */
    @Override
    public void share() {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:share");
        MonitorTime.start();

        //采集事件 分享
        CollectSdk.$liveShare(
                mIntentLiveId + "",
                mLiveName,
                mLiveCourse.getTeacherId(),
                mLiveCourse.getTeacherName());

        ShareBean shareBean = new ShareBean(AppRouterService.getShareTypeNormal());
        StringBuilder urlBuilder = new StringBuilder();
        //增加uid
        urlBuilder.append(Config.shareBaseUrl())
                .append("/live?")
                .append("liveCourseId=").append(mLiveCourse.getCourseId())
                .append("&packageId=").append(mLiveCourse.getCoursePkgId())
                .append("&sysId=").append(AppRouterService.getCurAppType() == 1 ? "5" : "3")
                .append("&uid=").append(UserCenterService.getUserId())
                .append("&from=android");
        shareBean.url = urlBuilder.toString();
        shareBean.title = "你的好友发现了一个宝藏直播课，快来一起学";
        shareBean.des = mLiveCourse.getLiveName();
        //分享图片地址
        shareBean.filePath = "";
        AppRouterService.showShareByShareBean(this, shareBean, false);
        // When a live callback is registered, it is told about the share with the live id.
        if (LiveConfig.getLiveCallBack() != null) {
            LiveConfig.getLiveCallBack().liveCall(LiveConfig.LiveClickType.SHARE_DETIAL, mIntentLiveId + "");
        }
        MonitorTime.end("com/sellatia/live/live/LiveActivity", "method:share");
    }

    /**
     * Reapplies the orientation layout on each resume as well as on each configuration change.
     */
    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        updatePlayerViewMode();
        MonitorTime.end("com/sellatia/live/live/LiveActivity", "method:onResume");
    }

    /**
     * 是否隐藏最新消息 通知
     *
     * @param hide
     */
    @Override
    public void scaleNewMsg(boolean hide) {
        // Changes visibility only when it differs from the request: hide=true hides a visible
        // banner and false shows a hidden one.
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:scaleNewMsg");
        MonitorTime.start();
        if (hide && mNewMsgTv.getVisibility() == View.VISIBLE) {
            mNewMsgTv.setVisibility(View.GONE);
        } else if (!hide && mNewMsgTv.getVisibility() == View.GONE) {
            mNewMsgTv.setVisibility(View.VISIBLE);
        }
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:scaleNewMsg");
    }

    /**
     * hide=true removes the all/teacher tab row. initLivePlayer hides it in live mode and shows it
     * in replay mode.
     */
    @Override
    public void scaleTabTitle(boolean hide) {
        LogSaveManager.getInstance().record(4, "/LiveActivity", "method:scaleTabTitle");
        MonitorTime.start();
        if (hide) {
            mTabTitleLayout.setVisibility(View.GONE);
        } else {
            mTabTitleLayout.setVisibility(View.VISIBLE);
        }
        MonitorTime.end(
                "com/sellatia/live/live/LiveActivity",
                "method:scaleTabTitle");
    }
}
