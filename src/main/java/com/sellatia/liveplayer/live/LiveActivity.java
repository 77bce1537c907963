/*
 * Plays either a live stream or a replay, chosen by the type field of a course JSON passed in the
 * intent, and shows a chat list, a quick-question vote bar and an emoji input beside the player.
 * onCreate parses the course, creates the presenter, builds the tabs and the emoji grid, then
 * calls initLivePlayer. For a replay that method loads chat history page by page; for a live
 * stream it logs into the chat room. Room callbacks are posted to the main thread into addMsg and
 * handleSysMsg, which change msgList, the list the chat adapter shows. Presenter results come back
 * through the LiveContract.View methods such as imMsg, muteState, appraiseInfo and liveUrl.
 * Leaving passes through an appraisal check and a recommend dialog, and onDestroy reports
 * progress, leaves the room and notifies the room listener.
 */
package com.sellatia.liveplayer.live;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.roompaas.biz.exposable.RoomChannel;
import com.aliyun.roompaas.biz.exposable.RoomChannelEventHandler;
import com.aliyun.roompaas.biz.exposable.event.EntryEvent;
import com.aliyun.roompaas.biz.exposable.event.LeaveEvent;
import com.aliyun.roompaas.biz.exposable.event.LikeEvent;
import com.aliyun.roompaas.biz.exposable.event.RoomChannelEvent;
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
import com.sellatia.http.BaseResponse;
import com.sellatia.im.ChatMsgListener;
import com.sellatia.im.IMConfig;
import com.sellatia.im.IMService;
import com.sellatia.im.bean.IMMsg;
import com.sellatia.im.bean.SysMsg;
import com.sellatia.image.ImageLoad;
import com.sellatia.liveplayer.LiveConfig;
import com.sellatia.liveplayer.R;
import com.sellatia.liveplayer.bean.AppraiseInfo;
import com.sellatia.liveplayer.bean.ImMsg;
import com.sellatia.liveplayer.bean.ImMsgListResp;
import com.sellatia.liveplayer.bean.ImMsgReq;
import com.sellatia.liveplayer.bean.LiveCourseBean;
import com.sellatia.liveplayer.bean.LiveQuality;
import com.sellatia.liveplayer.bean.LiveSpeed;
import com.sellatia.liveplayer.bean.MuteStateReq;
import com.sellatia.liveplayer.bean.MuteStateResp;
import com.sellatia.liveplayer.bean.PlayInfo;
import com.sellatia.liveplayer.bean.QuickMsgBean;
import com.sellatia.liveplayer.util.ScreenUtils;
import com.sellatia.liveplayer.widget.AliRenderView;
import com.sellatia.util.KeyboardStateObserver;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.dialog.DialogHint;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the presenter's view and as the single click handler for every view registered in
 * initClickListener; the type string decides which player and chat features are set up.
 */
public class LiveActivity extends BaseActivity implements LiveContract.View, View.OnClickListener {

    RelativeLayout mContentView;
    AliRenderView mPlayerView;

    TextView mLeftNumTv, mRightNumTv, mTotalNumTv, mMyChooseTv, mNewMsgTv, mJoinInTv;

    LinearLayout mContainerLayout, mQuestionBottomLayout, mErrorLayout, mTopNumLayout,mIMErrorLayout;
    RelativeLayout mQuestionTopLayout, mContentLayout, mInputLayout, mEmojLayout;

    EditText mInputEt;
    ImageView mEmojIv, mLiveShareIv, mQustionRightTv, mQuestionErrorTv, mEmojDelIv, mScaleIv,mErrorIv;

    TextView mSendTv, mErrorTv, mIMLoginRetryTv;

    /**
     * Bound to the main looper so chat callbacks can touch views, and reused to time the hiding of
     * the join banner.
     */
    Handler mMainHandler = new Handler(Looper.getMainLooper());

    RecyclerView mImRecyclerView, mEmojRecyclerView;
    /**
     * Backed by msgList itself, so any change to msgList must be followed by a notify call on this
     * adapter before the list is drawn again.
     */
    BaseQuickAdapter imAdapter;

    CommonTabLayout mTabLayout;
    RelativeLayout mTabTitleLayout;

    RecommendDialog mRecommendDialog;

    private LiveContract.Presenter mPresenter;
    private BaseQuickAdapter<String, BaseViewHolder> mEmojAdapter;

    private Drawable mEmojNoDrawable = null, mEmojYesDrawable = null;

    /**
     * Stays 0 until onCreate reads the course; topicId and every presenter and listener call use
     * this id.
     */
    int mIntentLiveId = 0;
    /**
     * Compared against "TYPE_VOD" and "TYPE_LIVE". initLivePlayer treats any value other than
     * "TYPE_VOD" as live, while onBackPressed treats any value other than "TYPE_LIVE" as non-live.
     */
    String mLiveName = "", mLiveType = "TYPE_LIVE", mLiveUrl = "", mVodUrl = "";
    //快问快答
    private String mQuickId = "";
    //快问快答是否已回答
    Map<String, Boolean> mQuestionAnsweredMap = new HashMap<>();

    //身份 1:老师 2：助教 3：会员 4:普通学生
    int identity = 4;
    /**
     * Evaluated at construction while the id is still 0, so onCreate recomputes it once the real
     * id is known; loadHisMsg sends this value.
     */
    String topicId = mIntentLiveId + "@" + IMConfig.APP_ID;
    /**
     * Set only for live streams in onCreate and passed to exitRoom in onDestroy.
     */
    long enterTime = 0;

    String liveCourseInfo;
    private LiveCourseBean mLiveCourse;

    /**
     * Null until loginIM obtains it; sendMessage passes it to IMService as is.
     */
    ChatService chatService;
    RoomChannel roomChannel;
    /**
     * Read from the LiveConfig singleton in onCreate, where startInstanceActivity stored it; every
     * use checks for null.
     */
    LiveRoomListener roomListener;

    //清晰度
    List<LiveQuality> qualityList = new ArrayList<>();
    List<LiveSpeed> speedList = new ArrayList<>();

    /**
     * msgList is what the chat list shows. msgAllList and msgTeacherList keep the history pages
     * fetched under each filter, so filterIm can refill msgList without fetching again.
     */
    List<ImMsg> msgList = new ArrayList<>();
    List<ImMsg> msgAllList = new ArrayList<>();
    List<ImMsg> msgTeacherList = new ArrayList<>();

    /**
     * Time of the last time header drawn; set to 0 whenever the list is rebuilt so the first
     * message drawn gets a header.
     */
    long showTime = 0;

    /**
     * Copied from LiveConfig when the activity is constructed. userId must be numeric because it
     * is passed through Integer.parseInt for mute requests.
     */
    String userId = LiveConfig.USER_ID;
    String nickName = LiveConfig.USER_NAME;
    String avatar = LiveConfig.USER_AVATAR;

    LinearLayoutManager imManger;
    /**
     * isLiveEnd is set by the end-of-live event and exit by the confirmed exit dialog; either one
     * lets onBackPressed leave without asking again.
     */
    boolean isLiveEnd = false, exit = false;

    //已选方向，0，未选择，1，正方，2，反方
    int myChose = 0;

    //是否加载了所有历史数据
    boolean isOver = false;
    //是否正在加载历史数据
    boolean isLoading = false;
    //是否只显示老师
    boolean isShowTeacherMsg = false;

    //未评价 0，已评价 1，默认 -1
    int isAppraise = -1;

    /**
     * Applied when an emoji is inserted or deleted through the emoji grid; typing is not capped
     * here.
     */
    private static final int MAX_INPUT_LENGTH = 100;

    /**
     * 控件点击事件
     */
    private void initClickListener() {
        // Each view here is handled in onClick by its id. Because this runs at the end of findId,
        // the fields are assigned before listeners are attached.
        mLiveShareIv.setOnClickListener(this);
        mNewMsgTv.setOnClickListener(this);
        mQustionRightTv.setOnClickListener(this);
        mQuestionErrorTv.setOnClickListener(this);
        findViewById(R.id.error_reload_tv).setOnClickListener(this);
        mEmojIv.setOnClickListener(this);
        mEmojDelIv.setOnClickListener(this);
        mScaleIv.setOnClickListener(this);
        mSendTv.setOnClickListener(this);
    }


    /**
     * 根据type 更新相关UI及数据
     */
    private void initLivePlayer() {
        // Runs first so that imManger and imAdapter exist before the replay scroll listener and
        // the first history load use them.
        initRecycler();

        //播放器相关初始化
        mPlayerView.setKeepScreenOn(true);
        mPlayerView.setAutoPlay(true);
        // A replay gets a speed list with 1.0X preselected and loads paged history; anything else
        // gets a quality list and a chat-room login.
        if (mLiveType.equals("TYPE_VOD")) {
            //为点播,初始化倍速
            //0.5X、0.75X、1.0X、1.25X、1.5X、1.75X、2.0X
            speedList.add(new LiveSpeed("0.5X", 0.5f));
            speedList.add(new LiveSpeed("0.75X", 0.75f));
            LiveSpeed normalSpeed = new LiveSpeed("1.0X", 1.0f);
            normalSpeed.setSelect(true);
            speedList.add(normalSpeed);
            speedList.add(new LiveSpeed("1.25X", 1.25f));
            speedList.add(new LiveSpeed("1.5X", 1.5f));
            speedList.add(new LiveSpeed("1.75X", 1.75f));
            speedList.add(new LiveSpeed("2.0X", 2.0f));

            mPlayerView.setSpeedList(speedList);
            // Marks only the tapped index as selected, clears the rest and applies that entry's
            // speed. An index outside the list clears every entry and leaves the speed unchanged.
            mPlayerView.setSpeedSelectListener((index) -> {
                for (int i = 0; i < speedList.size(); i++) {
                    if (i == index) {
                        speedList.get(i).setSelect(true);
                        mPlayerView.setSpeed(speedList.get(i).getCode());
                    } else {
                        speedList.get(i).setSelect(false);
                    }
                }
            });

            PlayInfo p = new PlayInfo("TYPE_VOD", mLiveName);
            // An empty URL still goes into the play info; the user only sees the toast.
            if (TextUtils.isEmpty(mVodUrl)) {
                toast("回放生成中...");
            }
            p.setVideoUrl(mVodUrl);
            mPlayerView.setPlayInfo(p);
            // The start progress is in seconds and the player takes milliseconds, e.g. 90 becomes
            // 90000 for an accurate seek.
            if (mLiveCourse.getStartProgress() != null) {
                mPlayerView.seekTo((mLiveCourse.getStartProgress() * 1000L), IPlayer.SeekMode.Accurate);
            }
            //回放显示切换头
            scaleTabTitle(false);
            // Loads the next page when the last visible row is within two rows of the end. With 20
            // messages, last visible index 18 gives 18 >= 18 and triggers a load. isLoading blocks
            // a second request while one is in flight, and isOver stops paging after an empty
            // page.
            mImRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (imManger.findLastVisibleItemPosition() >= msgList.size() - 2 && !isLoading && !isOver) {
                        loadHisMsg();
                    }
                }
            });
            //加载IM消息历史纪录
            loadHisMsg();
        } else {
            // The live layout hides the filter tabs; replays show them.
            scaleTabTitle(true);
            mPlayerView.setOnShareListener(() -> share());
            //为直播，登录聊天室
            qualityList.add(new LiveQuality("超清", "ud-RTS"));
            LiveQuality highQ = new LiveQuality("高清", "hd-RTS");
            highQ.setSelect(true);
            qualityList.add(highQ);
            qualityList.add(new LiveQuality("流畅", "ld-RTS"));
            mPlayerView.setQualityList(qualityList);
            // Picking a quality only requests a new address; the stream switches when the
            // presenter answers through liveUrl.
            mPlayerView.setQualitySelectListener((index) -> {
                //请求对应播放地址
                for (int i = 0; i < qualityList.size(); i++) {
                    if (i == index) {
                        qualityList.get(i).setSelect(true);
                        mPresenter.getLiveUrl(mIntentLiveId, qualityList.get(i).getCode());
                    } else {
                        qualityList.get(i).setSelect(false);
                    }
                }
            });
            PlayInfo p = new PlayInfo("TYPE_LIVE", mLiveName);
            if (TextUtils.isEmpty(mLiveUrl)) {
                toast("当前直播走丢了~");
            }
            p.setLiveUrl(mLiveUrl);
            mPlayerView.setPlayInfo(p);
            loginIM();
        }
        // State 3 starts a viewing-time record, but only when the course and the listener are
        // present. States 4, 5 and 6 close the record; for a replay the current progress and
        // duration are reported first.
        mPlayerView.setOnStateChangedListener(newState -> {
            if (newState == 3) {
                //开始播放
                //更新/创建 成功查看时长记录
                if (mLiveCourse != null && roomListener != null) {
                    roomListener.timeRecordStart(mIntentLiveId);
                }
            } else if (newState == 5 || newState == 4 || newState == 6) {
                //暂停、停止、播放完成
                if (roomListener != null) {
                    if (mLiveType.equals("TYPE_VOD")) {
                        //回放需要更新进度，其余结束
                        roomListener.timeRecordUpdate(mIntentLiveId, mPlayerView.getProgress(), mPlayerView.getDuration());
                    }
                    //结束 更新 成功查看时长记录
                    roomListener.timeRecordEnd(mIntentLiveId);
                }
            }
        });
        // For replays, each CurrentPosition report is converted from milliseconds to whole seconds
        // before it is forwarded, e.g. 12345 becomes 12.
        mPlayerView.setOnInfoListener(infoBean -> {
            //视频回调状态
            //当前播放时间
            if (roomListener != null && mLiveType.equals("TYPE_VOD")) {
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    roomListener.timeRecordUpdate(mIntentLiveId,
                            (int) (infoBean.getExtraValue() / 1000), mPlayerView.getDuration());
                }
            }
        });
    }

    private void initRecycler() {
        imManger = new LinearLayoutManager(this);
        mImRecyclerView.setLayoutManager(imManger);
        // The adapter holds a reference to msgList rather than a copy, so appends made elsewhere
        // show up after a notify.
        imAdapter = new BaseQuickAdapter<ImMsg, BaseViewHolder>(R.layout.item_live_live_im, msgList) {
            @Override
            protected void convert(BaseViewHolder helper, ImMsg item) {
                // A header is drawn when the message is more than five minutes (300000 ms) after
                // the last header drawn, or when the item was already flagged. For example, with
                // headers at 1000000 a message at 1200000 gets none, while one at 1400000 gets a
                // new header. The flag keeps the header when the row is bound again.
                if ((item.createAt != null &&
                        (showTime + (5 * 60 * 1000)) < (item.getCreateAt())) || item.isShowTime()) {
                    showTime = item.getCreateAt();
                    Date d = new Date(showTime);
                    helper.setText(R.id.time_tv, DateUtil.getDayHHmm(d));
                    helper.setVisible(R.id.time_tv, true);
                    item.setShowTime(true);
                } else {
                    helper.setGone(R.id.time_tv, true);
                }
                // Rows are recycled, so every optional part is hidden first and only the parts for
                // this message are shown again.
                helper.setGone(R.id.msg_layout, true);
                helper.setGone(R.id.my_msg_layout, true);
                helper.setGone(R.id.my_vip_tag_iv, true);
                helper.setGone(R.id.vip_tag_iv, true);

                // A message counts as the user's own when its creator id equals userId;
                // creatorOpenId must be non-null here.
                if (item.creatorOpenId.equals(userId)) {
                    //我发的消息
                    helper.setVisible(R.id.my_msg_layout, true);
                    ImageLoad.loadCircle(LiveActivity.this, item.getCreatorAvatar(), helper.getView(R.id.my_head_tv), R.drawable.default_user_ic);
                    helper.setText(R.id.my_name_tv, item.creatorNick);
                    // Text goes through the presenter's createSpannableString, the same converter
                    // used for the input box, so chat rows render the bracketed emoji names the
                    // same way the input does.
                    helper.setText(R.id.my_content_tv, !TextUtils.isEmpty(item.content) ? mPresenter.createSpannableString(item.content) : "");
                    // Identity 1 gets a red tag and red text, 2 a blue tag and text, 3 no tag but
                    // the member icon; any other value gets plain dark text.
                    if (item.getIdentity() == 1) {
                        //老师
                        helper.setText(R.id.my_tag_tv, "讲师");
                        helper.setVisible(R.id.my_tag_tv, true);
                        helper.setTextColor(R.id.my_tag_tv, getContext().getResources().getColor(R.color.red_f93408));
                        helper.setBackgroundResource(R.id.my_tag_tv, R.drawable.shape_round8_fee7df_line_f93408);
                        helper.setTextColor(R.id.my_content_tv, getContext().getResources().getColor(R.color.red_f93408));
                    } else if (item.getIdentity() == 2) {
                        //助教
                        helper.setVisible(R.id.my_tag_tv, true);
                        helper.setText(R.id.my_tag_tv, "助教");
                        helper.setTextColor(R.id.my_tag_tv, getContext().getResources().getColor(R.color.theme_color));
                        helper.setBackgroundResource(R.id.my_tag_tv, R.drawable.shape_round8_e1eaff_line_4379ff);
                        helper.setTextColor(R.id.my_content_tv, getContext().getResources().getColor(R.color.theme_color));
                    } else if (item.getIdentity() == 3) {
                        //会员
                        helper.setGone(R.id.my_tag_tv, true);
                        helper.setTextColor(R.id.my_content_tv, getContext().getResources().getColor(R.color.text_dark));
                        //显示会员标识
                        helper.setVisible(R.id.my_vip_tag_iv, true);
                    } else {
                        //其他
                        helper.setGone(R.id.my_tag_tv, true);
                        helper.setTextColor(R.id.my_content_tv, getContext().getResources().getColor(R.color.text_dark));
                    }
                    // Only entries created by the failure path of sendMessage have sendSuc false.
                    // Their retry button resends the text together with the row's current
                    // position, which the retry removes on success.
                    if (!item.isSendSuc()) {
                        //重新发送
                        helper.setVisible(R.id.msg_send_error_layout, true);
                        helper.getView(R.id.msg_send_error_layout).setOnClickListener(v -> {
                            sendMessage(item.content, helper.getLayoutPosition());
                        });
                    } else {
                        helper.setGone(R.id.msg_send_error_layout, true);
                    }
                } else {
                    // Messages from others use the left-hand layout with the same identity styling
                    // and never get a retry button.
                    helper.setVisible(R.id.msg_layout, true);
                    ImageLoad.loadCircle(LiveActivity.this, item.getCreatorAvatar(), helper.getView(R.id.head_iv), R.drawable.default_user_ic);
                    helper.setText(R.id.name_tv, item.creatorNick);
                    helper.setText(R.id.content_tv, !TextUtils.isEmpty(item.content) ? mPresenter.createSpannableString(item.content) : "");
                    if (item.getIdentity() == 1) {
                        //老师
                        helper.setText(R.id.tag_tv, "讲师");
                        helper.setVisible(R.id.tag_tv, true);
                        helper.setTextColor(R.id.tag_tv, getContext().getResources().getColor(R.color.red_f93408));
                        helper.setBackgroundResource(R.id.tag_tv, R.drawable.shape_round8_fee7df_line_f93408);
                        helper.setTextColor(R.id.content_tv, getContext().getResources().getColor(R.color.red_f93408));
                    } else if (item.getIdentity() == 2) {
                        //助教
                        helper.setVisible(R.id.tag_tv, true);
                        helper.setText(R.id.tag_tv, "助教");
                        helper.setTextColor(R.id.tag_tv, getContext().getResources().getColor(R.color.theme_color));
                        helper.setBackgroundResource(R.id.tag_tv, R.drawable.shape_round8_e1eaff_line_4379ff);
                        helper.setTextColor(R.id.content_tv, getContext().getResources().getColor(R.color.theme_color));
                    } else if (item.getIdentity() == 3) {
                        //会员
                        helper.setGone(R.id.tag_tv, true);
                        helper.setTextColor(R.id.content_tv, getContext().getResources().getColor(R.color.text_dark));
                        helper.setVisible(R.id.vip_tag_iv, true);
                    } else {
                        //其他
                        helper.setGone(R.id.tag_tv, true);
                        helper.setTextColor(R.id.content_tv, getContext().getResources().getColor(R.color.text_dark));
                    }
                }
            }
        };
        mImRecyclerView.setAdapter(imAdapter);
    }

    /**
     * 视图初始化
     */
    @Override
    public void initViews() {

    }

    /**
     * 初始化数据，加载资源
     */
    private void initialize() {
        //创建presenter
        initPresenter();
    }

    private void initPresenter() {
        // Created before the course is parsed so that onDestroy has a presenter to destroy even
        // when onCreate finishes early.
        mPresenter = new LivePresenter(this);
        mPresenter.init();
    }

    /**
     * The course travels as a JSON string extra named "liveCourseInfo", while the listener is
     * stored in the LiveConfig singleton and read back in onCreate.
     */
    public static void startInstanceActivity(Context context, String liveCourseInfo, LiveRoomListener roomListener) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("liveCourseInfo", liveCourseInfo);
        LiveConfig.getInstance().setRoomListener(roomListener);
        context.startActivity(intent);
    }


    private void toast(String msg) {
        ToastUtils.showShort(msg);
    }


    /**
     * 在配置改变的时候将调用重载方法
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-applies the orientation layout; onResume calls the same method.
        super.onConfigurationChanged(newConfig);
        updatePlayerViewMode();
    }

    /*
     * 更新视图展示效果
     * */
    private void updatePlayerViewMode() {

        // The input bar exists only for live streams.
        if (!mLiveType.equals("TYPE_VOD")) {
            mInputLayout.setVisibility(View.VISIBLE);
        } else {
            mInputLayout.setVisibility(View.GONE);
        }

        if (mPlayerView != null) {
            int orientation = this.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //切换为竖屏
                mContentView.setVisibility(View.VISIBLE);
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);//显示状态栏
                mContainerLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                RelativeLayout.LayoutParams playParam = (RelativeLayout.LayoutParams) mPlayerView.getLayoutParams();
                playParam.height = ConvertUtils.dp2px(210f);
                playParam.width = ViewGroup.LayoutParams.MATCH_PARENT;

                RelativeLayout.LayoutParams hintParam = (RelativeLayout.LayoutParams) mContainerLayout.getLayoutParams();
                hintParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
                hintParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
                hintParam.topMargin = ConvertUtils.dp2px(210f);

                mScaleIv.setVisibility(View.GONE);

                // The emoji grid has 8 columns in portrait and 5 in landscape. Setting a new
                // layout manager needs a notify so the cells are bound again.
                mEmojRecyclerView.setLayoutManager(new GridLayoutManager(this, 8));
                if (mEmojAdapter != null) {
                    mEmojAdapter.notifyDataSetChanged();
                }

                mQuestionBottomLayout.setOrientation(LinearLayout.HORIZONTAL);

                // The "your side" label is aligned to the bottom in portrait and to the top in
                // landscape. A choice of 0 leaves the alignment unchanged.
                if (myChose == 1) {
                    mMyChooseTv.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                } else if (myChose == 2) {
                    mMyChooseTv.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                }

                mTopNumLayout.setPadding(ConvertUtils.dp2px(40f), 0, ConvertUtils.dp2px(40f), 0);
                RelativeLayout.LayoutParams topLayoutP = (RelativeLayout.LayoutParams) mQuestionTopLayout.getLayoutParams();
                topLayoutP.width = ConvertUtils.dp2px(329f);
                topLayoutP.height = ConvertUtils.dp2px(64f);
                topLayoutP.leftMargin = ConvertUtils.dp2px(25f);
                topLayoutP.rightMargin = ConvertUtils.dp2px(25f);
                mQuestionTopLayout.setLayoutParams(topLayoutP);
                mQuestionTopLayout.setBackgroundResource(R.mipmap.ic_live_live_question_top);

                RelativeLayout.LayoutParams totalP = (RelativeLayout.LayoutParams) mTotalNumTv.getLayoutParams();
                totalP.width = ConvertUtils.dp2px(141f);
                totalP.height = ConvertUtils.dp2px(22f);
                mTotalNumTv.setLayoutParams(totalP);

            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //切换为横屏
                //有些特殊型号的手机无法设置，对此进行过滤
                if(!isStrangePhone()) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//隐藏状态栏
                    mContainerLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }

                RelativeLayout.LayoutParams playParam = (RelativeLayout.LayoutParams) mPlayerView.getLayoutParams();
                playParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
                playParam.width = ViewGroup.LayoutParams.MATCH_PARENT;

                RelativeLayout.LayoutParams hintParam = (RelativeLayout.LayoutParams) mContainerLayout.getLayoutParams();
                // In landscape the chat panel takes one third of the screen width, e.g. 2400 px
                // gives 800 px.
                hintParam.width = ScreenUtils.getWidth(this) / 3;
                hintParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
                hintParam.topMargin = 0;
                // Live streams show the scale button, and its icon reflects whether the chat panel
                // is shown. Replays hide both the panel and the button in landscape.
                if(!mLiveType.equals("TYPE_VOD")){
                    if (mContentView.getVisibility() == View.VISIBLE) {
                        mScaleIv.setImageResource(R.mipmap.ic_scale_off);
                    } else {
                        mScaleIv.setImageResource(R.mipmap.ic_scale_on);
                    }
                    mScaleIv.setVisibility(View.VISIBLE);
                }else{
                    mContentView.setVisibility(View.GONE);
                    mScaleIv.setVisibility(View.GONE);
                }

                mQuestionBottomLayout.setOrientation(LinearLayout.VERTICAL);

                mEmojRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
                if (mEmojAdapter != null) {
                    mEmojAdapter.notifyDataSetChanged();
                }

                if (myChose == 1) {
                    mMyChooseTv.setGravity(Gravity.TOP | Gravity.LEFT);
                } else if (myChose == 2) {
                    mMyChooseTv.setGravity(Gravity.TOP | Gravity.RIGHT);
                }


                RelativeLayout.LayoutParams topLayoutP = (RelativeLayout.LayoutParams) mQuestionTopLayout.getLayoutParams();
                topLayoutP.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                topLayoutP.height = ConvertUtils.dp2px(51f);
                topLayoutP.leftMargin = ConvertUtils.dp2px(10f);
                topLayoutP.rightMargin = ConvertUtils.dp2px(10f);
                mQuestionTopLayout.setLayoutParams(topLayoutP);

                mTopNumLayout.setPadding(ConvertUtils.dp2px(35f), 0, ConvertUtils.dp2px(35f), 0);
                mQuestionTopLayout.setBackgroundResource(R.mipmap.ic_live_live_question_top_1);

                RelativeLayout.LayoutParams totalP = (RelativeLayout.LayoutParams) mTotalNumTv.getLayoutParams();
                totalP.width = ConvertUtils.dp2px(110f);
                totalP.height = ConvertUtils.dp2px(19f);
                mTotalNumTv.setLayoutParams(totalP);
            }
        }
    }

    /**
     * 登录IM
     */
    public void loginIM() {

        // Clears the list and resets showTime before logging in, so a retry starts from an empty
        // chat with fresh headers.
        msgList.clear();
        if (imAdapter != null) {
            showTime = 0;
            imAdapter.notifyDataSetChanged();
        }

        // If the room channel for this id comes back null, nothing further happens: no handlers
        // are added and no error layout is shown.
        IMService.login(userId, () -> {
            roomChannel = IMService.getRoomChannel("" + mIntentLiveId);
            if (roomChannel != null) {
                //有效房间
                chatService = IMService.getChatService(roomChannel);
                // When the chat service is missing, the retry button runs the whole login again.
                if (chatService == null) {
                    //服务获取异常
                    ToastUtils.showShort("获取聊天服务异常");
                    mIMErrorLayout.setVisibility(View.VISIBLE);
                    mImRecyclerView.setVisibility(View.GONE);
                    mIMLoginRetryTv.setOnClickListener(v -> {
                        loginIM();
                    });
                } else {
                    mIMErrorLayout.setVisibility(View.GONE);
                    mImRecyclerView.setVisibility(View.VISIBLE);
                    //IM 相关初始化及回调
                    IMService.addChatMsgListener(chatService, new ChatMsgListener() {
                        @Override
                        public void onMsg(CommentEvent commentEvent) {
                            //收到消息回调，需要转发至前端显示
                            mMainHandler.post(() -> {
                                addMsg(commentEvent);
                            });
                        }
                    });
                    roomChannel.addEventHandler(new RoomChannelEventHandler() {
                        @Override
                        public void onLike(LikeEvent likeEvent) {
                            //收到点赞回调
                        }

                        @Override
                        public void onEntry(EntryEvent entryEvent) {
                            //收到加入房间消息
                            if (entryEvent != null && entryEvent.creator != null) {
                                // Only entries that carry a creator show the join banner.
                                mMainHandler.post(() -> {
                                    updateJoinIn(entryEvent.creator.nick);
                                });
                            }
                        }

                        @Override
                        public void onLeave(LeaveEvent leaveEvent) {
                            //收到离开房间消息
                        }

                        @Override
                        public void onCustomEvent(RoomChannelEvent roomChannelEvent) {
                            //其他消息
                            try {
                                // Only "custom" events are handled. Their content is parsed as a
                                // system message, and a null parse result, a null type or a parse
                                // exception all end in the same toast.
                                if (roomChannelEvent.type.equals("custom")) {
                                    SysMsg sysMsg = GsonUtils.fromJson(roomChannelEvent.content, SysMsg.class);
                                    if (sysMsg != null) {
                                        mMainHandler.post(() -> {
                                            handleSysMsg(sysMsg);
                                        });
                                    } else {
                                        ToastUtils.showShort("系统消息无法解析，请退出重进~");
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.e(e);
                                ToastUtils.showShort("系统消息无法解析，请退出重进~");
                            }
                        }
                    });
                    //进入聊天室
                    IMService.enterRoom(roomChannel, nickName, (success, errors) -> {
                        if (!success) {
                            //进入房间失败
                            mIMErrorLayout.setVisibility(View.VISIBLE);
                            mImRecyclerView.setVisibility(View.GONE);
                            //点击事件
                            mIMLoginRetryTv.setOnClickListener(v -> {
                                loginIM();
                            });
                        } else {
                            mImRecyclerView.setVisibility(View.VISIBLE);
                            mIMErrorLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
        // Identity is checked in order: teacher id first, then assistant id, then the member flag;
        // otherwise it keeps its current value, initially 4. For example, userId "105" with
        // teacher id 105 gives "105".equals("105") and identity 1. This runs right after the login
        // is started, and the login itself completes asynchronously.
        if (mLiveCourse != null) {
            if (mLiveCourse.getTeacherId() != null && userId.equals("" + mLiveCourse.getTeacherId())) {
                identity = 1;
            } else if (mLiveCourse.getAssistantId() != null && userId.equals("" + mLiveCourse.getAssistantId())) {
                identity = 2;
            } else if (LiveConfig.IS_VIP) {
                identity = 3;
            }
        }
        // The mute-state answer arrives in muteState, which enables or disables the input.
        // Integer.parseInt throws for a non-numeric userId.
        mPresenter.getMuteState(new MuteStateReq(Integer.parseInt(userId), nickName,
                mIntentLiveId, LiveConfig.SYS_ID, identity, avatar));
    }

    /**
     * 聊天消息处理
     */
    final void addMsg(CommentEvent event) {
        // Events with no content are dropped before parsing.
        if (event == null || TextUtils.isEmpty(event.content)) {
            return;
        }
        LogUtils.d(event.content);
        IMMsg immsg = null;
        try {
            // The comment body is JSON carrying the text, avatar and identity. A parse failure
            // leaves immsg null, and the message is dropped without any notice.
            immsg = GsonUtils.fromJson(event.content, IMMsg.class);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        if (immsg != null) {
            ImMsg msg = new ImMsg();
            msg.commentId = event.commentId;
            msg.content = immsg.getContent();
            msg.createAt = event.createAt;
            msg.creatorNick = event.creatorNick;
            msg.creatorOpenId = event.creatorOpenId;
            msg.topicId = event.topicId;
            msg.type = event.type;
            msg.setHasSysMsg(false);
            msg.setCreatorAvatar(immsg.getCreatorAvatar());
            // An empty identity falls back to 4. A non-numeric one throws here, because this parse
            // is outside the try.
            msg.setIdentity(!TextUtils.isEmpty(immsg.getIdentity()) ? Integer.parseInt(immsg.getIdentity()) : 4);
            msgList.add(msg);
            if (imManger != null && imAdapter != null) {
                // The new-message badge appears only for others' messages when the reader has
                // scrolled up. For example, with 30 messages after the append and last visible
                // index 20, 20 < 28 shows the badge.
                if (imManger.findLastVisibleItemPosition() < (msgList.size() - 2) &&
                        !event.creatorOpenId.equals(userId)) {
                    scaleNewMsg(false);
                }
                // Refreshes the appended last position only, rather than rebinding the whole list.
                imAdapter.notifyItemChanged(msgList.size() - 1);
                // The list scrolls to the end for the user's own message, or when the reader is
                // already within two rows of the end.
                if (event.creatorOpenId.equals(userId)) {
                    moveToEndMsg();
                } else if (imManger.findLastVisibleItemPosition() >= (msgList.size() - 2)) {
                    moveToEndMsg();
                }
            }

            // Only the user's own messages are passed to the presenter to be saved.
            if (event.creatorOpenId.equals(userId)) {
                //自身发送，SP存储记录
                mPresenter.saveImMsg(msg);
            }
        }
    }

    /**
     * 系统消息处理
     */
    final void handleSysMsg(SysMsg systemMsg) {
        if (systemMsg == null) {
            LogUtils.e("直播系统消息解析异常");
            return;
        }
        // Switches on the event string, which must be non-null because a Java switch on a null
        // String throws.
        switch (systemMsg.getEvent()) {
            // Records the new question as unanswered, shows the answer buttons and hides the
            // result bar. An empty content leaves the state unchanged.
            case "QUICK_QUE_ANS_START":
                //发布 快问快答 start
                if (!TextUtils.isEmpty(systemMsg.getContent())) {
                    QuickMsgBean quickMsgBean = GsonUtils.fromJson(systemMsg.getContent(), QuickMsgBean.class);
                    mQuickId = quickMsgBean.getQuickId();
                    mQuestionAnsweredMap.put(mQuickId, false);
                    mQuestionBottomLayout.setVisibility(View.VISIBLE);
                    mQuestionTopLayout.setVisibility(View.GONE);
                }
                break;
            // Hides the buttons, and shows the result bar only if this client saw the start of the
            // current question.
            case "QUICK_QUE_ANS_PAUSE":
                //暂停 快问快答 pause
                mQuestionBottomLayout.setVisibility(View.GONE);
                if (mQuestionAnsweredMap.containsKey(mQuickId)) {
                    mQuestionTopLayout.setVisibility(View.VISIBLE);
                }
                break;
            // When the question resumes: answered questions show results, unanswered ones show the
            // buttons again, and unknown ones show neither.
            case "QUICK_QUE_ANS_REUSE":
                //继续 快问快答 reuse
                if (mQuestionAnsweredMap.containsKey(mQuickId)) {
                    Boolean status = mQuestionAnsweredMap.get(mQuickId);
                    if (status != null && status) {
                        //已回答 切换显示
                        mQuestionBottomLayout.setVisibility(View.GONE);
                        mQuestionTopLayout.setVisibility(View.VISIBLE);
                    } else {
                        //未回答 切换显示
                        mQuestionBottomLayout.setVisibility(View.VISIBLE);
                        mQuestionTopLayout.setVisibility(View.GONE);
                    }
                } else {
                    //继续未回答 不显示
                    mQuestionBottomLayout.setVisibility(View.GONE);
                    mQuestionTopLayout.setVisibility(View.GONE);
                }
                break;
            // Counts update only for a question this client saw start. R, W and T map to left,
            // right and total, and negative values are ignored by updateQuestionMsg.
            case "QUICK_QUE_ANS_CHANGE":
                if (!TextUtils.isEmpty(systemMsg.getContent())
                        && mQuestionAnsweredMap.containsKey(mQuickId)) {
                    QuickMsgBean quickMsgBean = GsonUtils.fromJson(systemMsg.getContent(), QuickMsgBean.class);
                    //刷新数量
                    updateQuestionMsg(quickMsgBean.getR(), quickMsgBean.getW(), quickMsgBean.getT());
                }
                break;
            case "QUICK_QUE_ANS_END":
                //终止 快问快答 end
                mQuestionTopLayout.setVisibility(View.GONE);
                mQuestionBottomLayout.setVisibility(View.GONE);
                break;
            // Every mute or block event triggers a fresh query of this user's state rather than
            // reading the event itself.
            case "MUTE_ON":
            case "MUTE_OFF":
            case "MUTE_ALL_ON":
            case "MUTE_ALL_OFF":
            case "BLACK_ON":
            case "BLACK_OFF":
                mPresenter.getMuteState(new MuteStateReq(Integer.parseInt(userId), nickName,
                        mIntentLiveId, LiveConfig.SYS_ID, identity, avatar));
                break;
            // Only the content string "3" triggers the player's control error display.
            case "LIVE_PUBLISH_STATUS":
                if (systemMsg != null
                        && systemMsg.getContent() != null
                        && systemMsg.getContent().equals("3")) {
                    mPlayerView.showControlError();
                }
                break;
            case "LIVE_END":
                // Setting the flag makes later back presses skip both the fullscreen step and the
                // exit confirmation.
                isLiveEnd = true;
                if (mPlayerView != null && mPlayerView.isFullScreen()) {
                    //如果为全屏下 就返回竖屏
                    mPlayerView.changeScreenMode();
                }
                //直播已结束弹框
                DialogHint.showDialog(LiveActivity.this,
                        "温馨提示",
                        "直播已结束",
                        null,
                        "知道了",
                        null, () -> {
                            // Confirming the dialog goes through onBackPressed, which leads to the
                            // appraisal check.
                            onBackPressed();
                        });
                break;
            default:
                break;
        }
    }

    /**
     * 加载历史消息，进行展示
     */
    private void loadHisMsg() {
        // Uses the seq of the last message as the paging cursor; an empty list sends null to
        // request the first page.
        Integer msId = null;
        if (msgList.size() > 0) {
            msId = msgList.get(msgList.size() - 1).getSeq();
        }
        ImMsgReq req = new ImMsgReq(topicId, msId);
        List<String> userIds = new ArrayList<>();
        // The teacher filter sends the teacher and assistant ids, and a missing id is skipped; the
        // all-messages filter sends an empty list. This branch requires mLiveCourse to be
        // non-null.
        if (isShowTeacherMsg) {
            if (mLiveCourse.getTeacherId() != null) {
                userIds.add("" + mLiveCourse.getTeacherId());
            }
            if (mLiveCourse.getAssistantId() != null) {
                userIds.add("" + mLiveCourse.getAssistantId());
            }
        }
        req.setCreatorOpenIds(userIds);
        // Stays true until imMsg runs, which blocks further scroll-triggered loads.
        isLoading = true;
        showCurLoading();
        mPresenter.getImMsg(req);
    }

    @Override
    public void imMsg(ImMsgListResp resp) {
        // The loading state is cleared for every response. A null response leaves isOver false, so
        // the next scroll retries.
        disCurLoading();
        isLoading = false;
        if (resp == null) {
            return;
        }
        // A total count of 0 or an empty page marks the history as fully loaded until filterIm
        // resets it.
        if (resp.getTotalCount() == 0) {
            isOver = true;
            return;
        }
        if (resp.getList() != null && resp.getList().size() > 0) {
            //有消息加载
            if (isShowTeacherMsg) {
                // Each page is stored in the cache of the current filter as well as in msgList, so
                // switching tabs can restore it.
                msgTeacherList.addAll(resp.getList());
            } else {
                msgAllList.addAll(resp.getList());
            }
            msgList.addAll(resp.getList());
            if (imAdapter != null) {
                imAdapter.notifyDataSetChanged();
            }
        } else {
            //没有消息，加载完成
            isOver = true;
        }
    }

    @Override
    public void appraiseInfo(AppraiseInfo appraiseInfo) {
        // Null means the user has not rated yet: record 0 and show the recommend dialog. Otherwise
        // record 1 and call onBackPressed again, which can now leave because the state is no
        // longer -1.
        if (appraiseInfo == null) {
            isAppraise = 0;
            recommend();
        } else {
            isAppraise = 1;
            onBackPressed();
        }
    }

    @Override
    public void muteState(MuteStateResp muteStateResp) {
        // A null answer means no restriction. A full-room mute is checked before the per-user
        // types, and mute types 2 and 3 disable input; every other type enables it.
        if (muteStateResp == null) {
            //无禁言状态
            setInputUseful(true, "请输入...");
            return;
        }
        if (muteStateResp.isMuteAll()) {
            //全体禁言
            ToastUtils.showShort("全体禁言中");
            setInputUseful(false, "全体禁言中...");
            return;
        }
        if (muteStateResp.getMuteType() == 3 || muteStateResp.getMuteType() == 2) {
            //已被禁言
            setInputUseful(false, "你已被禁言");
            return;
        }
        setInputUseful(true, "请输入...");
    }

    @Override
    public void scaleTabTitle(boolean expand) {
        // true hides the filter tab header, false shows it.
        if (expand) {
            mTabTitleLayout.setVisibility(View.GONE);
        } else {
            mTabTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setInputUseful(boolean useful, String tip) {

        mInputEt.setEnabled(useful);
        mEmojIv.setEnabled(useful);
        mSendTv.setEnabled(useful);

        mSendTv.setBackgroundResource(useful ? R.drawable.shape_round2_text_blue : R.drawable.shape_round2_graybbb);
        // Disabling clears any typed text so nothing can be sent later; the hint shows the reason.
        if (!useful) {
            mInputEt.setText("");
        }
        mInputEt.setHint(tip);
    }

    @Override
    public void updateJoinIn(String msg) {
        mJoinInTv.setText(msg + "：进入直播间");
        mJoinInTv.setVisibility(View.VISIBLE);
        // This clears only the previous hide timer on mMainHandler. Each
        // entry event restarts the one-second display.
        mMainHandler.removeCallbacks(mHideJoinInTask);
        mMainHandler.postDelayed(mHideJoinInTask, 1000);
    }

    /**
     * Kept as one instance so removeCallbacks in updateJoinIn can find and cancel the pending
     * hide.
     */
    private final Runnable mHideJoinInTask = new Runnable() {
        @Override
        public void run() {
            if (mJoinInTv != null) {
                mJoinInTv.setVisibility(View.GONE);
            }

        }
    };

    /**
     * 刷新快问快答人数，负数不更新
     */
    public void updateQuestionMsg(int left, int right, int total) {

        // A negative count means "leave as is", which lets callers update only some of the
        // counters.
        if (left >= 0) {
            mLeftNumTv.setText("" + left);
        }

        if (right >= 0) {
            mRightNumTv.setText("" + right);
        }

        if (total >= 0) {
            mTotalNumTv.setText(total + "人参与");
        }

    }

    @Override
    public void updateQuestionMsg(int left, int right, int total, int myChose) {
        // Choice 0 shows the answer buttons. Choice 1 or 2 shows the result bar with the label on
        // the left or right, at the top in fullscreen and at the bottom otherwise. Any other value
        // only updates the counts and the stored choice.
        updateQuestionMsg(left, right, total);
        //刷新myChose
        this.myChose = myChose;
        if (myChose == 0) {
            mMyChooseTv.setText("");
            mQuestionBottomLayout.setVisibility(View.VISIBLE);
            mQuestionTopLayout.setVisibility(View.GONE);
        } else if (myChose == 1) {
            mMyChooseTv.setText("你的持方");
            if (mPlayerView != null && mPlayerView.isFullScreen()) {
                mMyChooseTv.setGravity(Gravity.TOP | Gravity.LEFT);
            } else {
                mMyChooseTv.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            }
            mQuestionTopLayout.setVisibility(View.VISIBLE);
            mQuestionBottomLayout.setVisibility(View.GONE);
        } else if (myChose == 2) {
            mMyChooseTv.setText("你的持方");
            if (mPlayerView != null && mPlayerView.isFullScreen()) {
                mMyChooseTv.setGravity(Gravity.TOP | Gravity.RIGHT);
            } else {
                mMyChooseTv.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            }
            mQuestionTopLayout.setVisibility(View.VISIBLE);
            mQuestionBottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Three paths: fullscreen leaves fullscreen unless the live has ended; an ended live, a
        // confirmed exit or any non-live type goes through the appraisal check; a running live
        // asks for confirmation first.
        if(!isLiveEnd && mPlayerView != null && mPlayerView.isFullScreen()){
            //如果为全屏下 就返回竖屏
            mPlayerView.changeScreenMode();
        }else if (isLiveEnd || exit || !mLiveType.equals("TYPE_LIVE")) {
            if (isAppraise == -1) {
                // The answer arrives in appraiseInfo, which either shows the recommend dialog or
                // calls back here once the state is known.
                mPresenter.getLiveAppraise(mIntentLiveId, userId);
            } else {
                if (roomListener != null) {
                    roomListener.onActBack();
                }
                // The caller receives the live id with RESULT_OK once the appraisal state is
                // known.
                Intent intent = new Intent();
                intent.putExtra("liveId", mIntentLiveId);
                setResult(RESULT_OK, intent);
                super.onBackPressed();
            }
        } else {
            //退出提醒
            DialogHint.showDialog(this, "", "确定要退出直播吗？", "取消", "确定", null, () -> {
                exit = true;
                onBackPressed();
            });
        }
    }

    @Override
    public BaseActivity getSelf() {
        return this;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        // Presenter requests are tied to this activity and stop at DESTROY, so late responses do
        // not reach the view.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void showCurLoading() {
        // Loading changes are skipped once the activity is finishing.
        if (!this.isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        if (!this.isFinishing()) {
            removeLoading();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room);
        // The native RTS library is loaded before any player setup below.
        System.loadLibrary("RtsSDK");
        findId();
        roomListener = LiveConfig.getInstance().getRoomListener();
        liveCourseInfo = getIntent().getStringExtra("liveCourseInfo");

        // The presenter is created before the intent data is checked, so it exists even if the
        // activity finishes right away.
        initialize();

        // A missing extra or JSON that parses to null both toast and finish without setting up the
        // player.
        if (TextUtils.isEmpty(liveCourseInfo)) {
            toast("数据异常，请退出重试");
            finish();
        } else {
            mLiveCourse = GsonUtils.fromJson(liveCourseInfo, LiveCourseBean.class);

            if (mLiveCourse != null) {
                mIntentLiveId = mLiveCourse.getLiveId();
                mLiveName = mLiveCourse.getLiveName();
                mLiveType = mLiveCourse.getLiveType();
                mLiveUrl = mLiveCourse.getLiveUrl();
                mVodUrl = mLiveCourse.getVodUrl();

                // Only live streams record the entry time and report entering the room; exitRoom
                // in onDestroy uses the same condition.
                if (mLiveType.equals("TYPE_LIVE")) {
                    //获取当前时间
                    enterTime = System.currentTimeMillis();
                    //进入直播间，记录进入时间
                    if (roomListener != null) {
                        roomListener.enterRoom(mIntentLiveId);
                    }
                }

                // Recomputed here because the field initializer ran while the id was still 0.
                topicId = mIntentLiveId + "@" + IMConfig.APP_ID;
                mEmojDelIv.setTransitionName("FAST_CLICK");
                mEmojNoDrawable = getResources().getDrawable(
                        R.mipmap.ic_live_live_emoj);
                mEmojNoDrawable.setBounds(0, 0, mEmojNoDrawable.getMinimumWidth(),
                        mEmojNoDrawable.getMinimumHeight());

                mEmojYesDrawable = getResources().getDrawable(R.mipmap.ic_live_live_emoj_input);
                mEmojYesDrawable.setBounds(0, 0, mEmojYesDrawable.getMinimumWidth(),
                        mEmojYesDrawable.getMinimumHeight());

                ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>(2);
                mTabEntities.add(new CustomTabEntity() {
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
                });
                mTabEntities.add(new CustomTabEntity() {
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
                });

                mTabLayout.setTabData(mTabEntities);
                // Tab 1 shows only teacher and assistant messages, and every other position shows
                // all messages; each switch rebuilds the list and refetches.
                mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                    @Override
                    public void onTabSelect(int position) {
                        if (position == 1) {
                            filterIm(false);
                        } else {
                            filterIm(true);
                        }
                    }

                    @Override
                    public void onTabReselect(int position) {

                    }
                });

                // The emoji list comes from the presenter, and each cell shows the bitmap the
                // presenter maps to that name.
                mEmojAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_live_live_emoj, mPresenter.getEmojList()) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        helper.setImageBitmap(R.id.emoj_iv, mPresenter.getBitmapByName(item));
                    }
                };
                mEmojAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        // Appends "[name]" to the text and caps it at 100 characters. For example,
                        // 98 characters plus "[ok]" gives 102, so the first 100 are kept and the
                        // cursor is placed at 100.
                        String item = (String) adapter.getItem(position);
                        String input = mInputEt.getText().toString();
                        input = input + "[" + item + "]";
                        mInputEt.setText(mPresenter.createSpannableString(input.length() > MAX_INPUT_LENGTH ? input.substring(0, MAX_INPUT_LENGTH) : input));
                        mInputEt.setSelection(input.length() > MAX_INPUT_LENGTH ? MAX_INPUT_LENGTH : input.length());
                    }
                });
                mEmojRecyclerView.setLayoutManager(new GridLayoutManager(this, 8));
                mEmojRecyclerView.setAdapter(mEmojAdapter);
                mEmojIv.setTransitionName("FAST_CLICK");
                //加载直播数据
                mPresenter.loadLiveData(mIntentLiveId);

                //直播播放相关初始化
                setStatusBar(getResources().getColor(R.color.white));
                // initLivePlayer needs mLiveCourse, which is non-null on this path.
                initLivePlayer();

                // Showing the keyboard closes the emoji panel so both never cover the input
                // together. onDestroy unregisters this observer.
                KeyboardStateObserver.getKeyboardStateObserver(this).setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
                    @Override
                    public void onKeyboardShow() {
                        // 如果表情框是打开的，则关闭，回到文本状态
                        mEmojIv.setImageResource(R.mipmap.ic_live_live_emoj);
                        if (mEmojLayout.getVisibility() == View.VISIBLE) {
                            mEmojLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onKeyboardHide() {

                    }
                });
            } else {
                toast("数据异常，请退出重试");
                finish();
            }
        }
    }

    private void findId() {
        // Must run after setContentView because every lookup uses the inflated layout; it ends by
        // attaching the click listeners.
        mContainerLayout = findViewById(R.id.container_layout);
        mPlayerView = findViewById(R.id.player_view);
        mTabLayout = findViewById(R.id.tab_layout);
        mTabTitleLayout = findViewById(R.id.tab_title_layout);
        mImRecyclerView = findViewById(R.id.im_recycler_view);
        mJoinInTv = findViewById(R.id.join_in_tv);
        mNewMsgTv = findViewById(R.id.new_msg_tv);
        mLeftNumTv = findViewById(R.id.left_num_tv);
        mRightNumTv = findViewById(R.id.right_num_tv);
        mTotalNumTv = findViewById(R.id.total_num_tv);
        mMyChooseTv = findViewById(R.id.my_choose_tv);
        mQuestionTopLayout = findViewById(R.id.question_top_layout);
        mTopNumLayout = findViewById(R.id.top_num_layout);
        mQustionRightTv = findViewById(R.id.qustion_right_tv);
        mQuestionErrorTv = findViewById(R.id.question_error_tv);
        mQuestionBottomLayout = findViewById(R.id.question_bottom_layout);
        mErrorIv = findViewById(R.id.error_iv);
        mErrorTv = findViewById(R.id.error_tv);
        mErrorLayout = findViewById(R.id.error_layout);
        mInputEt = findViewById(R.id.input_et);
        mEmojIv = findViewById(R.id.emoj_iv);
        mSendTv = findViewById(R.id.send_tv);
        mScaleIv = findViewById(R.id.scale_iv);
        mContentLayout = findViewById(R.id.content_layout);
        mContentView = findViewById(R.id.content_view);
        mInputLayout = findViewById(R.id.input_layout);
        mEmojRecyclerView = findViewById(R.id.emoj_recycler_view);
        mEmojLayout = findViewById(R.id.emoj_layout);
        mEmojDelIv = findViewById(R.id.emoj_del_iv);
        mLiveShareIv = findViewById(R.id.live_share_iv);
        mIMErrorLayout = findViewById(R.id.im_error_layout);
        mIMLoginRetryTv = findViewById(R.id.im_login_retry_tv);
        initClickListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the layout each time the screen returns, in case the orientation changed
        // while the activity was in the background.
        updatePlayerViewMode();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: presenter, keyboard observer, final replay progress read from the player
        // before it is destroyed, room exit, then the listener callbacks.
        if (mPresenter != null) {
            mPresenter.destroy();
        }

        //注销键盘展示监听
        KeyboardStateObserver.getKeyboardStateObserver(this).unRegist();
        if (mPlayerView != null) {
            if (mLiveType.equals("TYPE_VOD") && roomListener != null) {
                //回放需要更新进度，其余结束
                roomListener.timeRecordUpdate(mIntentLiveId, mPlayerView.getProgress(), mPlayerView.getDuration());
            }
            mPlayerView.destroy();
        }
        //退出房间，注销im登录
        if (roomChannel != null) {
            // Logs out only after leaving the room succeeds; otherwise the error text is shown.
            IMService.leaveRoom(roomChannel, (success, errors) -> {
                if (success) {
                    IMService.logout();
                } else {
                    ToastUtils.showShort(errors);
                }
            });
        }

        if (mLiveType.equals("TYPE_LIVE")) {
            //直播间结束
            if (roomListener != null) {
                // Passes the entry time recorded in onCreate so the listener can compute the stay.
                roomListener.exitRoom(mIntentLiveId, enterTime);
            }
        }

        if (roomListener != null) {
            // Called on every destroy, after the live-only exitRoom.
            roomListener.onActDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void filterIm(boolean isAll) {
        // Rebuilds msgList from the cache of the chosen filter, resets the header time and paging
        // flag, then requests the page after the last cached seq. For example, switching to
        // teacher-only with 10 cached messages shows those 10 and asks for messages after the
        // tenth.
        msgList.clear();
        showTime = 0;
        isOver = false;
        isShowTeacherMsg = !isAll;
        if (isShowTeacherMsg) {
            msgList.addAll(msgTeacherList);
        } else {
            msgList.addAll(msgAllList);
        }
        //切换后重新加载历史消息
        loadHisMsg();
        if (imAdapter != null) {
            imAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void scaleContent() {
        // Closes the emoji panel and keyboard first, then toggles the chat panel and sets the
        // scale icon to match.
        mEmojLayout.setVisibility(View.GONE);
        KeyboardUtils.hideSoftInput(mInputEt);
        if (mContentView.getVisibility() == View.GONE) {
            mScaleIv.setImageResource(R.mipmap.ic_scale_off);
            mContentView.setVisibility(View.VISIBLE);
        } else {
            mScaleIv.setImageResource(R.mipmap.ic_scale_on);
            mContentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void openEmoj() {
        // Switches between the emoji panel and the soft keyboard, so only one of them is open at a
        // time.
        if (mEmojLayout.getVisibility() == View.VISIBLE) {
            mEmojIv.setImageResource(R.mipmap.ic_live_live_emoj);
            mEmojLayout.setVisibility(View.GONE);
            KeyboardUtils.showSoftInput(mInputEt);
        } else {
            //关闭键盘
            KeyboardUtils.hideSoftInput(mInputEt);
            mEmojIv.setImageResource(R.mipmap.ic_live_live_emoj_input);
            mEmojLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void scaleQuestion(boolean isHidden) {

    }

    @Override
    public void scaleNewMsg(boolean isAtEnd) {
        // true hides the new-message badge and false shows it; each branch only acts when the
        // visibility actually changes.
        if (isAtEnd) {
            if (mNewMsgTv.getVisibility() == View.VISIBLE) {
                mNewMsgTv.setVisibility(View.GONE);
            }
        } else {
            if (mNewMsgTv.getVisibility() == View.GONE) {
                mNewMsgTv.setVisibility(View.VISIBLE);
            }
        }
    }

    public void sendMessage(String msg) {
        // Wraps the text with avatar, nickname and identity as JSON. On success nothing is added
        // here; addMsg treats incoming events whose creator is this user as the user's own.
        IMMsg sendMsg = new IMMsg(msg, avatar, nickName, identity + "");
        IMService.sendMsg(chatService, GsonUtils.toJson(sendMsg), (success, errors) -> {
            disCurLoading();
            if (!success) {
                //MSG发送失败
                toast("发送失败");
                // A failed send adds a local entry with no timestamp and sendSuc false, which
                // makes the row show its retry button.
                ImMsg loseMsg = new ImMsg();
                loseMsg.content = msg;
                loseMsg.creatorNick = nickName;
                loseMsg.creatorOpenId = userId;
                loseMsg.setHasSysMsg(false);
                loseMsg.setCreatorAvatar(sendMsg.getCreatorAvatar());
                loseMsg.setIdentity(identity);
                loseMsg.setSendSuc(false);
                msgList.add(loseMsg);
                if (imAdapter != null) {
                    imAdapter.notifyItemChanged(msgList.size() - 1);
                    moveToEndMsg();
                }
            }
        });
    }

    /**
     * Retry path: empty text is ignored, and on success the failed entry at the position captured
     * at tap time is removed. On failure the entry stays so it can be retried.
     */
    public void sendMessage(String msg, int position) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        IMMsg sendMsg = new IMMsg(msg, avatar, nickName, identity + "");
        IMService.sendMsg(chatService, GsonUtils.toJson(sendMsg), (success, errors) -> {
            disCurLoading();
            if (success) {
                //MSG发送成功
                msgList.remove(position);
                if (imAdapter != null) {
                    imAdapter.notifyDataSetChanged();
                }
            } else {
                //MSG发送失败
                toast("发送失败");
            }
        });
    }

    @Override
    public void share() {
        if (roomListener != null) {
            roomListener.shareRoom(this, mIntentLiveId);
        }
    }

    @Override
    public void backNeedComment() {
        // Sets the same result as a normal exit but does not finish the activity.
        Intent intent = new Intent();
        intent.putExtra("liveId", mIntentLiveId);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.live_share_iv) {//分享
            share();
        } else if (id == R.id.new_msg_tv) {//未读消息
            moveToEndMsg();
        } else if (id == R.id.qustion_right_tv) {//支持正方
            // The question is marked answered before the request, so a later resume event shows
            // results instead of the buttons.
            mQuestionAnsweredMap.put(mQuickId, true);
            mPresenter.chooseQuestion(true, mIntentLiveId, mQuickId);
        } else if (id == R.id.question_error_tv) {//支持反方
            mQuestionAnsweredMap.put(mQuickId, true);
            mPresenter.chooseQuestion(false, mIntentLiveId, mQuickId);
        } else if (id == R.id.error_reload_tv) {//错误重加载
            mPresenter.loadLiveData(mIntentLiveId);
        } else if (id == R.id.emoj_iv) {//表情
            openEmoj();
        } else if (id == R.id.scale_iv) {//隐藏输入框
            scaleContent();
        } else if (id == R.id.emoj_del_iv) {//删除
            // If the text ends with "]" after a "[" and the bracketed name maps to an emoji
            // bitmap, the whole token is removed; otherwise only the last character is. For
            // example, "hi[smile]" becomes "hi" if "smile" maps to a bitmap, or "hi[smile" if it
            // does not. The result is then capped at 100 characters.
            String input = mInputEt.getText().toString();
            if (!TextUtils.isEmpty(input)) {
                int startIndex = input.lastIndexOf("]");
                int endIndex = input.lastIndexOf("[");
                if (endIndex > -1 && startIndex > endIndex && startIndex == (input.length() - 1)) {
                    String emojiName = input.substring(endIndex + 1, startIndex);
                    Bitmap bitmap = mPresenter.getBitmapByName(emojiName);
                    if (bitmap == null) {
                        input = input.substring(0, (input.length() - 1));
                    } else {
                        input = input.substring(0, endIndex);
                    }
                } else {
                    input = input.substring(0, (input.length() - 1));
                }
                mInputEt.setText(mPresenter.createSpannableString(input.length() > MAX_INPUT_LENGTH ?
                        input.substring(0, MAX_INPUT_LENGTH) : input));
                mInputEt.setSelection((input.length() > MAX_INPUT_LENGTH ? MAX_INPUT_LENGTH : input.length()));
            }
        } else if (id == R.id.send_tv) {//发送
            // Only non-empty text is sent. The input, the presenter's emoji state and the emoji
            // panel are all reset at once.
            String input1 = mInputEt.getText().toString();
            if (!TextUtils.isEmpty(input1)) {
                sendMessage(input1);
                KeyboardUtils.hideSoftInput(mInputEt);
                mInputEt.setText("");
                mPresenter.sendEmoj("");
                mEmojIv.setImageResource(R.mipmap.ic_live_live_emoj);
                mEmojLayout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void moveToTopMsg() {

    }

    @Override
    public void moveToEndMsg() {
        // Runs on the UI thread so callbacks on other threads can call it. It scrolls to the last
        // index and hides the badge.
        runOnUiThread(() -> {
            imManger.scrollToPosition(msgList.size() - 1);
            scaleNewMsg(true);
        });
    }

    /**
     * 判断是否是特殊手机，其全屏无法使用相关参数判断
     */
    protected boolean isStrangePhone() {
        // Returns true for a fixed set of Build.DEVICE names, compared without case, two of which
        // also require a matching Build.MANUFACTURER.
        boolean mx5 = "mx5".equalsIgnoreCase(Build.DEVICE);
        boolean strangePhone = "Redmi Note2".equalsIgnoreCase(Build.DEVICE);
        strangePhone = strangePhone || "Z00A_1".equalsIgnoreCase(Build.DEVICE);
        strangePhone = strangePhone || "hwH60-L02".equalsIgnoreCase(Build.DEVICE);
        strangePhone = strangePhone || "hermes".equalsIgnoreCase(Build.DEVICE);
        strangePhone = strangePhone ||
                "V4".equalsIgnoreCase(Build.DEVICE) && "Meitu".equalsIgnoreCase(Build.MANUFACTURER);
        strangePhone = strangePhone ||
                "m1metal".equalsIgnoreCase(Build.DEVICE) && "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
        return mx5 || strangePhone;
    }


    @Override
    public void liveUrl(String url) {
        // An empty address keeps the current stream and only shows a toast.
        if (TextUtils.isEmpty(url)) {
            toast("当前直播走丢了~");
        } else {
            PlayInfo p = new PlayInfo("TYPE_LIVE", mLiveName);
            p.setLiveUrl(url);
            mPlayerView.setPlayInfo(p);
        }
    }

    @Override
    public void liveBackUrl(String url) {
        // The address is stored even when empty, and an empty one closes the activity.
        mVodUrl = url;
        if (TextUtils.isEmpty(url)) {
            toast("回放生成中...");
            finish();
        } else {
            PlayInfo p = new PlayInfo("TYPE_VOD", mLiveName);
            p.setVideoUrl(url);
            mPlayerView.setPlayInfo(p);
        }
    }

    public void recommend() {
        // Replaces the reference without dismissing any earlier dialog. Dismissing the new dialog
        // finishes the activity.
        if (mRecommendDialog != null) {
            mRecommendDialog = null;
        }
        mRecommendDialog = new RecommendDialog(this, mIntentLiveId, mPresenter);
        mRecommendDialog.setOnDismissListener(dialog -> {
            finish();
        });
        mRecommendDialog.show();
    }

    @Override
    public void recommendSuc() {
        // Dismissing also finishes the activity through the listener set in recommend.
        // onBackPressed then runs with the appraisal state already known and sets the result.
        if (mRecommendDialog != null && mRecommendDialog.isShowing()) {
            mRecommendDialog.dismiss();
        }
        onBackPressed();
    }
}
