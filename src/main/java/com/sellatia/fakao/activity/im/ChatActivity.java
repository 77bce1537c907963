/*
 * Drives one chat screen for a one-to-one or group conversation, plus a support-desk mode chosen
 * from intent extras and a list of desk accounts. onCreate wires the input bar, the emoji, more
 * and quick-reply panels, and the hold-to-talk bar. It loads history from the local IM store and,
 * in desk mode, from a REST endpoint that is merged in. It registers as IM message listener,
 * revoke observer and local-broadcast receiver; onDestroy undoes these and cancels the REST calls
 * kept in fields. Every outgoing kind of content becomes a custom IM message sent through
 * sendCustomMessage, which shows it before the send completes; images, voice and files are first
 * uploaded to object storage and sent as a URL. For groups, onResume refreshes members, silence
 * state and a pager of top cards, each card type fetched by its own request and placed by
 * sortListAndRefresh.
 */
package com.sellatia.fakao.activity.im;

import com.sellatia.routercore.routermap.HelpRouterMap;
import com.alibaba.android.arouter.launcher.ARouter;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.czt.mp3recorder.Mp3Recorder;
import com.czt.mp3recorder.Mp3RecorderUtil;
import com.sellatia.fakao.ActivityCollector;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.ChatAdapter;
import com.sellatia.base.adapter.SimpleViewPagerAdapter;
import com.sellatia.fakao.dialog.AnnDialog;
import com.sellatia.fakao.dialog.BottomChooseDialog;
import com.sellatia.fakao.dialog.ChatItemPop;
import com.sellatia.fakao.dialog.JudgeKefuDialog;
import com.sellatia.fakao.dialog.TrianglePop;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.fakao.entry.CustomerLabel;
import com.sellatia.fakao.entry.DailyQuestion;
import com.sellatia.fakao.entry.DakaAndHomework;
import com.sellatia.fakao.entry.FaqBean;
import com.sellatia.fakao.entry.GroupFile;
import com.sellatia.fakao.entry.GroupMember;
import com.sellatia.fakao.entry.GroupStatus;
import com.sellatia.fakao.entry.IMGroup;
import com.sellatia.fakao.entry.NormalConversation;
import com.sellatia.fakao.entry.RecordMessage;
import com.sellatia.fakao.fragment.im.EmojiFragment;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.image.MyMatisseGlideEngine;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.AssetsUtil;
import com.sellatia.fakao.util.BitmapUtil;
import com.sellatia.fakao.util.CenterImageSpan;
import com.sellatia.fakao.util.CommentEmojiUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.FileUploadUtil;
import com.sellatia.fakao.util.PermisionUtils;
import com.sellatia.fakao.util.PinyinUtils;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TimConfig;
import com.sellatia.fakao.widget.EmojiView;
import com.sellatia.fakao.widget.FastReplyView;
import com.sellatia.fakao.widget.IMMoreView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.widget.TopActionView;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMMessageUpdateListener;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import droidninja.filepicker.FilePickerBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 聊天界面
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener,
        TIMMessageListener,
        TIMMessageUpdateListener,
        EmojiFragment.OnEmojiClickListener,
        ChatAdapter.OnItemLongClick,
        ChatItemPop.OnChatItemClick,
        View.OnTouchListener,
        FastReplyView.OnFastReplyClick, Observer {

    String tag = "ChatActivity";

    /**
     * Static so other screens can read the open group's members. getGroupMember rebuilds it,
     * naming each member by name card and then by profile nickname, and finish replaces it with an
     * empty list for group chats.
     */
    public static List<GroupMember> groupMemberList;//群成员变量
    /**
     * Latest group status from getGroupStatus. It is static, null until the first response, and
     * set to null in onCreate and onDestroy, so every reader checks for null; card callbacks
     * re-check its flags before adding a card.
     */
    public static GroupStatus.ResultStatusBean statusBean;//群状态数据

    TitleView titleView;

    List<CustomMessage> messageList;
    String id;//会话id
    String name;//标题
    String faceUrl;//头像
    LinearLayoutManager manager;
    EmojiView emojiView;
    IMMoreView moreView;
    /**
     * Obtained from the IM manager in onCreate once type and id are known. Local paging, sending,
     * revoking and read-marking for this screen all go through it.
     */
    TIMConversation currentConversation;//当前会话
    /**
     * Snapshot of the unread count taken once in onCreate through the conversation wrapper.
     */
    int totalUnreadNum;//未读数量
    /**
     * Paging cursor for local history. Null means the first page has not loaded. After each page
     * it holds the oldest message returned, so the next getMessage call continues from before it.
     */
    TIMMessage lastMessage;//要开始拉取的消息
    /**
     * Voice room id taken from the group status chatStatus; 0 when the status reports no call. It
     * is passed to the call screen when the call bar is tapped.
     */
    int currentRoom;//当前群语音id
    /**
     * True only when the group is silenced for everyone and the user's role is neither 400 nor
     * 300. refreshGroup sets it once me is known.
     */
    boolean isSilentALL;//是否全员禁言
    /**
     * Set in getGroupMember when a member's user id equals the logged-in identifier. It stays null
     * in one-to-one chats and until members load, and that keeps draft restore, avatar mentions
     * and the admin menu items from acting.
     */
    GroupMember me;//自己在群的信息
    /**
     * When non-null, the send button routes to sendReplyText. It is cleared after sending, when
     * backspace leaves only the zero-width char, and when silence locks the input.
     */
    CustomMessage replyMsg;//要回复的消息
    FastReplyView fastReplyView;//快捷回复
    TextView replyContent;//回复的内容

    ImageView more;
    ImageView img;
    TextView send;
    EditText editContent;
    ImageView emoji;
    /**
     * Decoded from the int extra in onCreate: 1 gives one-to-one, any other value gives group.
     */
    TIMConversationType type;//群聊还是单聊
    /**
     * Keyed by voice file name, holding the whole seconds recorded so far. It is read on finger-up
     * and after upload, then removed.
     */
    Map<String,Integer> durationMap;//录音时长集合
    RecyclerView recyclerView;
    ChatAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    FrameLayout container;
    TextView jumpToTop;//跳转到上次未读视图
    LinearLayout contentLayout;
    View voiceBlank;//语音输入按钮占位
    View fastBlank;//快捷输入按钮占位
    View root;
    DakaAndHomework daka;//今日打卡
    DakaAndHomework homework;//群作业
    DakaAndHomework ann;//群通告
    /**
     * Vertical finger travel beyond which a release cancels the recording. onCreate sets it to a
     * third of the screen width, for example 360 px on a 1080 px wide screen.
     */
    float maxVoiceY;//手势上移累计最大值
    View inputLayout;
    View voiceHintLayout;
    View voiceLevelLayout;
    TextView voiceHint;
    View cancelVoice;
    ImageView voiceLevel;
    Mp3Recorder recorder;// 录音
    File soundFile;//语音文件
    TextView voiceLayout;
    /**
     * Passed to the recorder as its limit, and used to cap the durations stored while recording.
     */
    int maxVoice=60;//语音最大长度，60秒
    /**
     * Set when the max-duration callback has already uploaded the clip, so the later finger-up
     * neither sends nor deletes it again. recordRunnable resets it for each new recording.
     */
    boolean isVoiceSend;//语音是否已发送
    /**
     * Raw Y at finger-down. The distance to the current raw Y is compared with maxVoiceY on move
     * and on release.
     */
    float voiceY;//录音时手指Y坐标
    ImageView voice;
    View chatHintLayout;//语音悬浮视图
    TextView chatCount;//通话中人数
    TIMGroupDetailInfo chatRoomGroup;//语音群详细信息
    List<View> topViewList;//顶部视图集合
    SimpleViewPagerAdapter viewPagerAdapter;
    ViewPager pager;
    /**
     * Adapter index of the oldest unread or mentioned message found by the first local load. The
     * scroll listener hides the jump banner once the first visible row reaches it.
     */
    int scrollToPosition;
    Map<String,String> atMap;//艾特人map,姓名-id
    TextView imNumber;//im号
    LinearLayout customerFastAsk;//用户快捷提问标签
    /**
     * True when the screen was started as a support chat, or when the peer id is in the
     * desk-number list. It switches history to the REST source and hides voice, more and quick
     * input.
     */
    boolean isCustomer;//是否是客服对话
    boolean isOnline;//对方客服是否在线
    /**
     * Desk accounts read support history by the peer's id and get an id label and VIP badge in
     * one-to-one chats.
     */
    boolean isKefuAccount;//是否是当前登录的是客服号
    JudgeKefuDialog judgeKefuDialog;//评价客服窗口

    /**
     * The field always holds at least this zero-width char. The watcher puts it back when the
     * field empties. A backspace that leaves only this char is how a pending reply is cancelled.
     * Sending strips it from the text.
     */
    String zero="\uFEFF";//空字符（零宽）
    /**
     * Placeholders shown in the disabled field while silenced. onDestroy skips saving them as a
     * draft, and refreshGroup wipes them when input unlocks, by matching the full text or its
     * prefix.
     */
    String silentAllString="全体"+zero+"禁言中";//全员禁言提示
    String silentIngString="禁言中"+zero;//禁言提示

    /**
     * Main-thread handler for the delayed runnables: silence recheck, no-reply notice, record
     * start and the dialog auto-dismiss. onDestroy removes all its callbacks and messages.
     */
    Handler handler=new Handler();

    /**
     * Quick-question labels of type 2 from getCustomerLabel; cleared and refilled on each
     * successful response.
     */
    List<CustomerLabel> customerLabelList=new ArrayList<>();

    /**
     * Default support texts. getCustomerLabel overwrites them with server labels of type 1: id 1
     * replaces the welcome text, id 2 the busy notice and id 3 the offline text.
     */
    String buzy="由于咨询的人数太多，客服忙碌中，请耐心等待回复";
    String welcome="欢迎咨询，请问有什么可以帮您？";
    String offline="当前客服未在线，您有什么问题，请留言";

    /**
     * Opens a normal chat. The type is flattened to 1 for one-to-one and 2 otherwise. Tag 1 marks
     * a launch made through these helpers, which onCreate checks before closing other chat
     * screens.
     */
    public static void startInstanceActivity(Context context, TIMConversationType type, String id, String name, String faceUrl) {
        Intent intent = new Intent();
        intent.setClass(context, ChatActivity.class);
        intent.putExtra("gid", id);
        intent.putExtra("type", type == TIMConversationType.C2C ? 1 : 2);
        intent.putExtra("name", name);
        intent.putExtra("faceUrl", faceUrl);
        intent.putExtra("tag",1);
        context.startActivity(intent);
    }

    /**
     * Same as the helper above, but it marks the chat as support and passes the desk's online
     * flag. That flag decides whether the welcome or the offline text is added after history
     * merges.
     */
    public static void startInstanceActivityCustomer(Context context, TIMConversationType type, String id, String name, String faceUrl, boolean isOnline) {
        Intent intent = new Intent();
        intent.setClass(context, ChatActivity.class);
        intent.putExtra("gid", id);
        intent.putExtra("type", type == TIMConversationType.C2C ? 1 : 2);
        intent.putExtra("name", name);
        intent.putExtra("isCustomer", true);
        intent.putExtra("isOnline", isOnline);
        intent.putExtra("faceUrl", faceUrl);
        intent.putExtra("tag",1);
        context.startActivity(intent);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        id = getIntent().getStringExtra("gid");
        // A missing type extra defaults to 1, so the chat opens as one-to-one.
        type = getIntent().getIntExtra("type", 1) == 1 ? TIMConversationType.C2C : TIMConversationType.Group;
        name = getIntent().getStringExtra("name");
        faceUrl = getIntent().getStringExtra("faceUrl");
        isCustomer = getIntent().getBooleanExtra("isCustomer", false);
        isOnline = getIntent().getBooleanExtra("isOnline", false);

        // Any launch not made through the helpers (tag other than 1), and every group chat, first
        // closes other open chat screens.
        if(getIntent().getIntExtra("tag",0)!=1||type==TIMConversationType.Group){
            MyLog.d("dbg","需要清理activity");
            ActivityCollector.finishOtherChat();
        }

        // A peer found in the desk-number list forces support mode and assumes the desk is online,
        // whatever the extras said.
        if (!isCustomer && IMFragment.kefuNumber.contains(id)) {
            isCustomer = true;
            isOnline = true;
        }

        // Checks whether the logged-in user is a desk account. Such users get the support history
        // keyed by the peer and never see the greeting texts.
        isKefuAccount=IMFragment.kefuNumber.contains(MyApplication.getMyApplication().getUserInfo().getIdentifier());

        Mp3RecorderUtil.init(this,false);
        durationMap = new HashMap<>();

        // Registers with the config observable so peer revokes reach update(); onDestroy removes
        // the registration.
        TimConfig.getInstance().addObserver(this);

        // Publishes the open conversation id to the list fragment's static field.
        IMFragment.currentConversation = id;//当前会话
        root = findViewById(R.id.root);
        editContent = (EditText) findViewById(R.id.edit_content);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);

        titleView = (TitleView) findViewById(R.id.title_view);

        send = (TextView) findViewById(R.id.send);
        img = (ImageView) findViewById(R.id.img);
        emoji = (ImageView) findViewById(R.id.emoji);
        emojiView = (EmojiView) findViewById(R.id.emoji_view);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        more = (ImageView) findViewById(R.id.more);
        moreView = (IMMoreView) findViewById(R.id.more_view);
        fastReplyView = (FastReplyView) findViewById(R.id.fast_reply);
        replyContent = (TextView) findViewById(R.id.reply_content);
        inputLayout = findViewById(R.id.input_layout);
        voiceLayout = (TextView) findViewById(R.id.voice_layout);
        voice = (ImageView) findViewById(R.id.voice);
        voiceHintLayout = findViewById(R.id.voice_hint_layout);
        voiceHint = (TextView) findViewById(R.id.voice_hint_text);
        voiceLevel = (ImageView) findViewById(R.id.voice_level);
        cancelVoice = findViewById(R.id.cancel_voice);
        voiceLevelLayout = findViewById(R.id.voice_level_layout);
        fastInput=findViewById(R.id.fast_input);
        chatCount = (TextView) findViewById(R.id.chat_count);
        chatHintLayout = findViewById(R.id.chat_hint_layout);
        jumpToTop = (TextView) findViewById(R.id.jump_to_top);
        pager = (ViewPager) findViewById(R.id.top_pager);
        container = (FrameLayout) findViewById(R.id.top_container);
        voiceBlank=findViewById(R.id.voice_blank);
        fastBlank=findViewById(R.id.fast_blank);
        imNumber=(TextView)findViewById(R.id.im_number);

        customerFastAsk=(LinearLayout)findViewById(R.id.customer_fast);

        topViewList = new ArrayList<>();
        viewPagerAdapter = new SimpleViewPagerAdapter(topViewList);

        // Keeps up to five card pages on each side attached, so swiping across the few top cards
        // does not recreate them.
        pager.setOffscreenPageLimit(5);
        pager.setAdapter(viewPagerAdapter);
        // Card pager geometry. On a 1080 px screen the padding is 108, the pager is 972 px wide,
        // pages are 27 px apart and the container pads 54 px on each side, so neighbouring cards
        // show at the edges.
        int padding = DeviceUtil.getScreenWidth(this) / 10;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(padding * 9, LinearLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen_15dp);
        pager.setLayoutParams(params);
        pager.setPageMargin(padding / 4);
        container.setPadding(padding / 2, 0, padding / 2, 0);
        //控制父控件的点击事件
        container.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return pager.dispatchTouchEvent(event);
            }
        });

        titleView.setBackListener(this);
        send.setOnClickListener(this);
        img.setOnClickListener(this);
        emoji.setOnClickListener(this);
        editContent.setOnClickListener(this);
        emojiView.setListener(this);
        fastReplyView.setReplyClick(this);
        more.setOnClickListener(this);
        voice.setOnClickListener(this);
        fastInput.setOnClickListener(this);
        chatHintLayout.setOnClickListener(this);

        messageList = new ArrayList<>();
        // The adapter shares messageList; every add, prepend or clear below must be followed by
        // one of its notify calls.
        adapter = new ChatAdapter(messageList, this, type, this);
        manager = new LinearLayoutManager(this);
        // Stacking from the end keeps the newest messages at the bottom when the list is shorter
        // than the screen.
        manager.setStackFromEnd(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Change animations are turned off so single-row refreshes, such as a revoke or a send
        // result, redraw in place instead of cross-fading.
        if (recyclerView.getItemAnimator() != null && recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        adapter.setKefu(isCustomer);

        // Pull-to-refresh loads older history. Normal chats page the local store through
        // lastMessage. Support chats ask the server for messages before the oldest shown
        // timestamp, or before 1 when the list is empty, because 0 is reserved for the first load.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isCustomer && !isKefuAccount) {
                    getLocalMessage();
                } else {
                    long time = 1;
                    if (messageList != null && messageList.size() > 0) {
                        time = messageList.get(0).getTimeStamp();
                    }
                    getCustomerMessage(time);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Hides the jump banner once the user has scrolled up to the oldest unread row.
                if (manager.findFirstVisibleItemPosition() <= scrollToPosition) {
                    jumpToTop.setVisibility(View.GONE);
                }
            }
        });

        if (type == TIMConversationType.Group) {
            titleView.setRight1(R.drawable.im_group_more, this);
        }
        emojiView.connectView(editContent, contentLayout);
        moreView.connectView(editContent, contentLayout);
        fastReplyView.connectView(editContent, contentLayout);
        maxVoiceY = DeviceUtil.getScreenWidth(this) / 3.0f;
        // One-to-one chats hand the peer's name, avatar and id to the adapter, and desk accounts
        // also get the id label and a VIP check. Group chats start the shared member list empty
        // and fetch it.
        if (type == TIMConversationType.C2C) {
            adapter.setNameAndFaceUrl(name, faceUrl, id);
            if(isKefuAccount){
                imNumber.setText(String.format("-  星禾号：%s  -",id));
                imNumber.setVisibility(View.VISIBLE);

                checkUserVip();
            }
        } else {
            groupMemberList = new ArrayList<>();
            getGroupMember();
        }
        currentConversation = TIMManager.getInstance().getConversation(type, id);
        NormalConversation normalConversation = new NormalConversation(currentConversation);
        totalUnreadNum = (int) normalConversation.getUnreadNum();
        // Clears status left over from an earlier chat screen, because the field is static.
        statusBean = null;
        atMap=new HashMap<>();
        // Support chats load labels first; getCustomerLabel then calls getLocalMessage, whose
        // first page starts the server fetch. History therefore arrives in that order. Other chats
        // load local history directly.
        if(isCustomer){
            titleView.setTitle("星禾客服");
            voice.setVisibility(View.GONE);
            voiceBlank.setVisibility(View.GONE);
            more.setVisibility(View.INVISIBLE);
            fastInput.setVisibility(View.INVISIBLE);
            // With voice, more and quick input hidden, the spacer gets weight 2 to keep the input
            // row balanced.
            LinearLayout.LayoutParams params1=(LinearLayout.LayoutParams)fastBlank.getLayoutParams();
            params1.weight=2f;
            fastBlank.setLayoutParams(params1);
            getCustomerLabel();
        }else{
            titleView.setTitle(name);
            getLocalMessage();
        }


        // Both listeners are removed in onDestroy; until then onNewMessages sees every incoming
        // message and filters by peer.
        TIMManager.getInstance().addMessageListener(this);
        TIMManager.getInstance().addMessageUpdateListener(this);

        // Seeds the field with the zero-width char before the watcher is attached, so the first
        // edit starts from a non-empty field.
        editContent.setText(zero);
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Reacts to a single-character delete (count 1, after 0); s is still the text
                // before the delete. If the text is only the zero-width char, the reply is
                // cancelled. Otherwise the text between the last @ before the cursor and the
                // cursor is looked up in atMap. Example: in "hi @Tom" with the cursor at 7,
                // startIndex is 3 and the name is "Tom", so the mention is dropped.
                if(after == 0 && count == 1 && s.length()>0){
                    if(s.toString().equalsIgnoreCase(zero)){//删除到只剩零宽字符时取消回复
                        replyContent.setVisibility(View.GONE);
                        replyMsg=null;
                    }else{
                        int index =editContent.getSelectionStart();
                        if(index>0&&index<=s.length()){
                            int startIndex =s.toString().substring(0,index).lastIndexOf("@");//只找光标前面的@
                            if(startIndex>=0){
                                String temName =s.toString().substring(startIndex+1,index);
                                if(!TextUtils.isEmpty(atMap.get(temName))){
                                    atMap.remove(temName);
                                    // The field is rebuilt from the text before the @, the cursor
                                    // is placed there, and then any text that followed the cursor
                                    // is appended.
                                    CharSequence front =s.subSequence(0,startIndex);
                                    CharSequence end =null;
                                    if(index<s.length()){
                                        end=s.subSequence(index,s.length());
                                    }
                                    editContent.setText(front);
                                    editContent.setSelection(front.length());
                                    if(end!=null){
                                        editContent.append(end);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In groups, typing a single @ opens the member picker with request code 1016, and
                // onActivityResult inserts the picked name. One-to-one chats ignore @.
                if (count == 1 && s.toString().length() > 0 && type == TIMConversationType.Group){
                    int index =editContent.getSelectionStart();
                    if(index>0&&index<=editContent.length()&&s.toString().substring(index-1,index).equalsIgnoreCase("@")){
                        GroupMemberListActivity.startInstanceActivity(ChatActivity.this,id,1016);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the field holds one char and the cursor sits before the zero-width char,
                // the cursor moves past it so new text goes after it.
                if(s.length()==1){
                    int index =editContent.getSelectionStart();
                    if(index>=0&&index<editContent.length()){
                        String lastBeforeSelector = editContent.getText().toString().substring(index,index+1);
                        if(lastBeforeSelector.equalsIgnoreCase(zero)){
                            editContent.setSelection(index+1);
                        }
                    }
                }
                // An emptied field gets the zero-width char back and the send button turns grey;
                // any other text turns it blue. The field keeps focus either way.
                if (s.toString().length() == 0) {
                    editContent.setText(zero);
                    send.setBackgroundResource(R.drawable.shape_round2_grayddd);
                }else{
                    send.setBackgroundResource(R.drawable.shape_round2_text_blue);
                }
                editContent.requestFocus();
            }
        });
        voiceLayout.setOnTouchListener(this);
        // Menu entries are dispatched by the clicked view's tag text. The tags set by the more
        // panel must match these case strings exactly, or the tap does nothing.
        moreView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String tag = (String) view.getTag();
                switch (tag) {
                    case "发起群打卡":
                        CreateGroupActionActivity.startInstanceActivity(ChatActivity.this, ChatActivity.this.id, 1);
                        break;
                    case "发布作业":
                        CreateGroupActionActivity.startInstanceActivity(ChatActivity.this, ChatActivity.this.id, 2);
                        break;
                    case "每日一题":
                        DailyQuestionPostActivity.startInstanceActivity(ChatActivity.this, ChatActivity.this.id);
                        break;
                    case "群语音通话":
                        // Only one voice call may run at a time. If a call is active for this
                        // conversation, its screen is brought back. If it belongs to another
                        // conversation, the user is told. Otherwise a new room is requested.
                        if (VoiceCallActivity.isInChat) {
                            if (ChatActivity.this.id.equals(VoiceCallActivity.currentCid)) {
                                VoiceCallActivity.backToActivity(ChatActivity.this, VoiceCallActivity.backTypeNormal);
                            } else {
                                MyApplication.getMyApplication().toast(String.format("您当前还有其他正在进行的语音通话"), Toast.LENGTH_SHORT);
                            }
                        } else {
                            startGroupVoice();
                        }
                        break;
                    case "语音通话":
                        if (VoiceCallActivity.isInChat) {
                            if (ChatActivity.this.id.equals(VoiceCallActivity.currentCid)) {
                                VoiceCallActivity.backToActivity(ChatActivity.this, VoiceCallActivity.backTypeNormal);
                            } else {
                                MyApplication.getMyApplication().toast(String.format("您当前还有其他正在进行的语音通话"), Toast.LENGTH_SHORT);
                            }
                        } else {
                            createSingleRoom();
                        }
                        break;
                    case "拨打电话":
                        // The panel closes first, and startTelephone closes it again after a
                        // successful response.
                        moreView.hideMoreView(ChatActivity.this, false);
                        startTelephone();
                        break;
                    case "我的收藏":
                        CollectionActivity.startInstanceActivity(ChatActivity.this, type == TIMConversationType.Group ? 1 : 2, ChatActivity.this.id);
                        break;
                    case "发送文件":
                        // Option 0 picks one zip or rar archive with the document picker (request
                        // 1020). Option 1 opens the general file browser (request 1003). Both end
                        // in uploadFile with type 10.
                        BottomChooseDialog chooseDialog = new BottomChooseDialog(ChatActivity.this, "文档", "查看所有文件", new BottomChooseDialog.OnOKClickListener() {
                            @Override
                            public void onClick(int position) {
                                switch (position) {
                                    case 0:
                                        String[] zipTypes = {".zip", ".rar"};
                                        FilePickerBuilder.getInstance()
                                                .setActivityTitle("文档")
                                                .addFileSupport("ZIP", zipTypes, R.drawable.file_zip)
                                                .setMaxCount(1)
                                                .setActivityTheme(R.style.fileChooseStyle)
                                                .pickFile(ChatActivity.this, 1020);
                                        break;
                                    case 1:
                                        openFileBrowser();
                                        break;
                                }
                            }
                        });
                        chooseDialog.show();
                        break;
                    case "结束聊天":
                        moreView.hideMoreView(ChatActivity.this, false);
                        endKefuConversation();
                        break;
                }

            }
        });

        // Clears the system notification for this chat, using the conversation id parsed as an int
        // as the notification id. An id that does not parse falls back to 1.
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        int conId=1;
        try{
            conId=Integer.parseInt(id);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(mNotificationManager!=null){
            mNotificationManager.cancel(conId);
        }

        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_IM_ADD_NEW_MSG");
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_IM_MESSAGE_REVOKE");
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_REFRESH_GROUP_MEMBER");
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_GET_GROUP_LIST_SUCCESS");
        // Registered for the life of the screen and unregistered in onDestroy, so the broadcast
        // sends run only while the chat exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Group screens refetch status, members and name or silence state on each resume, so
        // changes made on other screens appear on return.
        if (type != null) {
            if (type == TIMConversationType.Group) {//获取群状态,语音聊天群
                getGroupStatus();
                getGroupMember();
                refreshGroup();
            }
        }

        if (adapter != null) {
            // Reapplies the stored earpiece or speaker choice to voice playback.
            adapter.toggleSpeaker();//刷新一下播放语音的模式
        }
        // Restores a saved draft when the field is empty.
        refreshEditContent();
    }

    @Override
    protected void onPause() {
        // Stops any voice clip and resets the audio route when leaving, so playback does not
        // continue in the background.
        if (adapter != null) {
            adapter.stopPlayVoice();//停止播放语音
            adapter.resetSpeaker();
        }
        super.onPause();
    }

    /**
     * Restores the draft saved for this conversation and user, then saves an empty string so the
     * draft is used only once. In groups it waits until me is known; refreshGroup calls it again
     * after unlocking input.
     */
    private void refreshEditContent(){
        String s = SharedPreferencesUtil.getTempChatString(this,id, MyApplication.getMyApplication().getUserInfo().getIdentifier());
        if(!TextUtils.isEmpty(s)&&isEditEmpty()&&(type==TIMConversationType.C2C||me!=null)){
            editContent.setText(CommentEmojiUtil.getEmojiString(this, s, editContent.getTextSize()));
            SharedPreferencesUtil.saveTempChatString(this,id, MyApplication.getMyApplication().getUserInfo().getIdentifier(), "");
        }
    }

    /**
     * Counts as empty when the text trims to nothing or is exactly the zero-width char.
     */
    private boolean isEditEmpty(){
        return TextUtils.isEmpty(editContent.getText().toString().trim())||editContent.getText().toString().equals(zero);
    }

    @Override
    protected void onDestroy() {
        TimConfig.getInstance().deleteObserver(this);

        TIMManager.getInstance().removeMessageListener(this);
        TIMManager.getInstance().removeMessageUpdateListener(this);
        if(editContent!=null){
            // Saves the current text as a draft unless it is one of the silence placeholders.
            // refreshEditContent picks it up on the next open.
            String s =editContent.getText().toString().trim();
            if(!s.equals(silentAllString)&&!s.startsWith(silentIngString)){
                SharedPreferencesUtil.saveTempChatString(this,id, MyApplication.getMyApplication().getUserInfo().getIdentifier(), s);
            }
        }
        // Drops every pending runnable, including a scheduled record start, so none touches the
        // views after destruction.
        handler.removeCallbacksAndMessages(null);
        // A running recording is stopped and reset so the recorder releases the microphone.
        if (recorder != null) {
            recorder.stop(1);
            recorder.reset();
        }
        if (groupStatusCall != null) {
            groupStatusCall.cancel();
        }
        if(getCurrentDaka!=null){
            getCurrentDaka.cancel();
        }
        if(getCurrentHomework!=null){
            getCurrentHomework.cancel();
        }
        if(getAnnCall!=null){
            getAnnCall.cancel();
        }
        if(startVoiceCall!=null){
            startVoiceCall.cancel();
        }
        if(getDaily!=null){
            getDaily.cancel();
        }
        if(startTelePhoneCall!=null){
            startTelePhoneCall.cancel();
        }
        if(getCustomerMsg!=null){
            getCustomerMsg.cancel();
        }
        if(getCustomerLabel!=null){
            getCustomerLabel.cancel();
        }
        if(addFastAsk!=null){
            addFastAsk.cancel();
        }
        if(endKefuConversation!=null){
            endKefuConversation.cancel();
        }
        if(normalCall!=null){
            normalCall.cancel();
        }
        if(checkVipCall!=null){
            checkVipCall.cancel();
        }
        // Static status is cleared so the next chat screen does not inherit it.
        statusBean = null;
        // The adapter's player is released last among the view resources, after playback was
        // already stopped in onPause.
        adapter.releasePlayer();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

        super.onDestroy();
    }

    @Override
    public void finish() {
        // The shared member list is replaced so screens opened afterwards do not see this group's
        // members.
        if (type == TIMConversationType.Group) {
            groupMemberList = new ArrayList<>();
        }
        // Hands the launching intent back with RESULT_OK to whichever screen started this one for
        // a result.
        Intent intent = getIntent();
        setResult(RESULT_OK, intent);
        // The silence recheck and no-reply notice are cancelled here as well, since finish comes
        // before onDestroy.
        if (handler != null) {
            handler.removeCallbacks(refreshSilentRunnable);
            handler.removeCallbacks(noReplyRunnable);
        }
        if(editContent!=null){
            DeviceUtil.hideSoftKeyboard(this, editContent);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes whichever panel is open first; only with no panel open does it leave the
        // screen.
        if (emojiView.getVisibility() == View.VISIBLE) {
            emojiView.hideEmojiView(this,false);
        } else if (moreView.getVisibility() == View.VISIBLE) {
            moreView.hideMoreView(this,false);
        }else if(fastReplyView.getVisibility()== View.VISIBLE){
            fastReplyView.hideFastReply(this,false);
        }else{
            super.onBackPressed();
        }
    }

    private BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other screens ask this one to send by broadcasting the kind as an int plus its
            // fields. Each case reads its own extras and calls the matching send helper; unknown
            // kinds are ignored.
            if("com.sellatia.fakao.action.ACTION_IM_ADD_NEW_MSG".equals(intent.getAction())){
                int type =intent.getIntExtra("type",0);
                switch (type){
                    case 5://打卡
                        String content =intent.getStringExtra("content");
                        int number=intent.getIntExtra("number",0);
                        sendDakaMsg(content,number);
                        break;
                    case 6://作业
                        String title =intent.getStringExtra("title");
                        sendFinishHomework(title);
                        // Finishing homework changes the group's status, so it is refetched in
                        // group chats.
                        if(ChatActivity.this.type==TIMConversationType.Group){
                            getGroupStatus();
                        }
                        break;
                    case 9://文本
                        content =intent.getStringExtra("content");
                        sendText(content);
                        break;
                    case 11://群文件
                        String name =intent.getStringExtra("name");
                        String url =intent.getStringExtra("url");
                        long size =intent.getLongExtra("size",0);
                        JSONObject extJson =(JSONObject)intent.getSerializableExtra("extJson");
                        // A group file is sent only with a name, a URL and a positive size.
                        if(!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(url)&&size>0){
                            sendGroupFile(name,url,size,extJson);
                        }
                        break;
                    case 99://全员禁言
                        content =intent.getStringExtra("content");
                        sendSilentAllMsg(content);
                        // After silencing everyone, a friend-change broadcast lets other screens
                        // refresh.
                        LocalBroadcastManager.getInstance(ChatActivity.this).sendBroadcast(new Intent("com.sellatia.fakao.action.ACTION_IM_FRIEND_CHANGE"));
                        break;
                }

            }else if("com.sellatia.fakao.action.ACTION_REFRESH_GROUP_MEMBER".equals(intent.getAction())){
                // The member-refresh broadcast is sent by onNewMessages on group tips, and by
                // other screens, so membership changes reload the list here.
                getGroupMember();
            }else if("com.sellatia.fakao.action.ACTION_GET_GROUP_LIST_SUCCESS".equals(intent.getAction())){
                refreshGroup();
            }

        }
    };

    //群相关信息刷新，包括群名称，自己是否在群，是否能发言
    private void refreshGroup(){
        // Any pending silence recheck is cancelled before deciding again, so at most one is
        // scheduled.
        handler.removeCallbacks(refreshSilentRunnable);
        // Takes the group name and the silence-all flag from the group list cached by the list
        // fragment. Members with role 400 or 300 are exempt from silence-all. Without me,
        // isSilentALL keeps its previous value.
        if (IMFragment.groupList != null) {
            for (IMGroup imGroup : IMFragment.groupList) {
                if (id.equals(imGroup.getId())) {
                    name = imGroup.getName();
                    titleView.setTitle(name);
                    if (me != null) {
                        isSilentALL = imGroup.getTimGroupBaseInfo().isSilenceAll();
                        if (me.getMemberInfo().getRole() == 400 || me.getMemberInfo().getRole() == 300) {//群主或群管理员
                            isSilentALL = false;
                        }
                    }
                }
            }
        }
        // Input locks when everyone is silenced or when the user's silence end, in epoch seconds,
        // is still ahead. Panels close, the field becomes a centred, grey, non-focusable
        // placeholder, the reply is dropped and the input buttons lose their listeners.
        if(isSilentALL||me!=null&&me.getMemberInfo().getSilenceSeconds()>(System.currentTimeMillis()/1000)){
            DeviceUtil.hideSoftKeyboard(this, editContent);
            emojiView.hideEmojiView(this,false);
            moreView.hideMoreView(this,false);
            fastReplyView.hideFastReply(this,false);
            showInputOrVoiceLayout(true,false);
            editContent.setFocusable(false);
            editContent.setFocusableInTouchMode(false);
            editContent.setGravity(Gravity.CENTER);
            editContent.setTextColor(getResources().getColor(R.color.gray666));
            send.setVisibility(View.GONE);
            replyContent.setVisibility(View.GONE);
            replyMsg=null;
            voice.setOnClickListener(null);
            img.setOnClickListener(null);
            emoji.setOnClickListener(null);
            more.setOnClickListener(null);
            fastInput.setOnClickListener(null);
            if(isSilentALL){
                editContent.setText(silentAllString);
            }else{
                editContent.setText(String.format(silentIngString+",约%s后解禁",me.getSilentMinLeft()));
                // Schedules a recheck so the remaining-time text refreshes and input unlocks on
                // time: every 60 s while more than a minute is left, then at the exact end.
                // Example: 150 s left rechecks after 60 s, again after 60 s, then after 30 s.
                long step = me.getMemberInfo().getSilenceSeconds()-System.currentTimeMillis()/1000;
                if(step>60){
                    handler.postDelayed(refreshSilentRunnable,60*1000);
                }else{
                    handler.postDelayed(refreshSilentRunnable,step*1000);
                }
            }
        }else{
            // Unlocking makes the field editable again, wipes a placeholder if one is shown,
            // reloads a draft and restores all the input listeners.
            editContent.setFocusable(true);
            editContent.setFocusableInTouchMode(true);
            editContent.setGravity(Gravity.TOP | Gravity.LEFT);
            editContent.setTextColor(getResources().getColor(R.color.text_dark));
            if(editContent.getText().toString().equals(silentAllString)||editContent.getText().toString().startsWith(silentIngString)){
                editContent.setText("");
            }
            refreshEditContent();

            send.setVisibility(View.VISIBLE);
            voice.setOnClickListener(this);
            img.setOnClickListener(this);
            emoji.setOnClickListener(this);
            more.setOnClickListener(this);
            fastInput.setOnClickListener(this);
        }
    }

    /**
     * Rerun by refreshGroup's timer; each run may schedule the next one.
     */
    Runnable refreshSilentRunnable=new Runnable() {
        @Override
        public void run() {
            refreshGroup();
        }
    };

    /**
     * Posted 60 s after each successful send by a support user, and removed whenever a message for
     * this peer arrives, so the busy notice appears only after a minute without an answer.
     */
    Runnable noReplyRunnable=new Runnable() {
        @Override
        public void run() {
            if(!isFinishing()||!isDestroyed()){
                addSysMsg(buzy);
            }
        }
    };


                /**
                 * 刷新adapter
                 */
                private void addMessage(CustomMessage customMessage) {
                    // Appends, notifies only the new last row, and scrolls down when the user was
                    // at or next to the bottom or sent the message. Example: with 30 items after
                    // adding, a last visible index of 28 scrolls, 27 does not. Every addition also
                    // marks the conversation read.
                    messageList.add(customMessage);
                    adapter.notifyDataChange(adapter.getItemCount() - 1);
                    if (manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2 || customMessage.getMessage().isSelf()) {
                        manager.scrollToPosition(adapter.getItemCount() - 1);
                    }
                    MyLog.d("dbg", JSON.toJSONString(customMessage.getNormalMessage()));
                    readMsg();//会话中的消息，马上设置已读
                }

                //获取消息
                private void getLocalMessage() {
                    // The loading dialog is shown only for the first page; pull-to-refresh pages
                    // use the refresh spinner.
                    if (lastMessage == null && !remindDialog.isShowing()) {
                        remindDialog.show();
                    }
                    currentConversation.getMessage(getMsgPageRow(), lastMessage, new TIMValueCallBack<List<TIMMessage>>() {
                        @Override
                        public void onError(int i, String s) {
                            // On failure, support modes still fall back to the server history with
                            // a first-load request.
                            if(!isCustomer&&!isKefuAccount){
                                remindDialog.dismiss();
                            }else{
                                getCustomerMessage(0);
                            }
                        }

                        @Override
                        public void onSuccess(List<TIMMessage> timMessages) {
                            remindDialog.dismiss();
                            if (timMessages != null) {
                                MyLog.d("dbg", "消息条数" + timMessages.size());

                                refreshLayout.setRefreshing(false);

                                // An empty page after the first one means the start of history has
                                // been reached.
                                if (lastMessage != null && timMessages.size() == 0) {
                                    MyApplication.getMyApplication().toast("无更多消息", Toast.LENGTH_SHORT);
                                }

                                boolean shouldSetBaseTime;
                                if (lastMessage == null) {
                                    shouldSetBaseTime = true;
                                } else {
                                    shouldSetBaseTime = false;
                                }

                                int unreadNum=0;
                                boolean hasAt=false;
                                List<CustomMessage> temp =new ArrayList<>();
                                // The SDK returns newest first, so index i counts back from the
                                // newest message. Messages of another peer are skipped. Support
                                // modes insert each message at the head directly and are redrawn
                                // after the server merge. Normal chats build the same oldest-first
                                // order in temp and insert it in one batch.
                                for (int i = 0; i < timMessages.size(); i++) {
                                    TIMMessage timMessage = timMessages.get(i);
                                    if(!timMessage.getConversation().getPeer().equals(id)){
                                        continue;
                                    }
                                    CustomMessage customMessage = new CustomMessage(timMessage);
                                    if(isCustomer||isKefuAccount){
                                        messageList.add(0, customMessage);//顺序插入
                                    }else{
                                        temp.add(0,customMessage);

                                        CustomMessage.NormalMessage normalMessage =customMessage.getNormalMessage();

                                        // On the first page, an unread message that mentions the
                                        // user or all and lacks custom int 20 sets hasAt and moves
                                        // unreadNum to reach it. The mark is set either way, so
                                        // the same mention never triggers the banner twice.
                                        if (lastMessage == null && normalMessage.getAtUsers() != null && normalMessage.getAtUsers().size() > 0 && !timMessage.isRead()) {//判断是否有人艾特我
                                            List<String> at = normalMessage.getAtUsers();
                                            for (String a : at) {
                                                if (a.equals(MyApplication.getMyApplication().getUserInfo().getIdentifier()) || "all".equals(a)) {
                                                    if (timMessage.getCustomInt() != 20) {//customInt为20表示已处理过
                                                        hasAt = true;
                                                        unreadNum = i + 1;
                                                    }
                                                    timMessage.setCustomInt(20);
                                                    break;
                                                }
                                            }
                                        }
                                        // Until a mention is found, unreadNum ends one past the
                                        // index of the oldest unread message seen. Example: unread
                                        // messages at indexes 0 to 14 give 15.
                                        if (!hasAt) {
                                            if (!timMessage.isRead()){
                                                unreadNum = i + 1;
                                            }
                                        }
                                    }
                                }

                                // One batch insert at the head, then a range notify, keeps the
                                // current rows in place while older ones appear above.
                                if (!isCustomer&&!isKefuAccount) {
                                    messageList.addAll(0, temp);
                                    adapter.notifyDataRangeChange(0,temp.size());
                                }

                                // First page only: the banner says someone mentioned the user, or
                                // gives the unread count shown as 99+ from 100. It appears only
                                // with a mention or more than 10 unread. Example: 50 loaded with
                                // 15 unread gives scrollToPosition 35.
                                if (lastMessage == null) {
                                    if(hasAt){
                                        jumpToTop.setText("有人@我");
                                    }else{
                                        jumpToTop.setText(String.format("%s条未读消息",unreadNum>=100?"99+":unreadNum));
                                    }
                                    if(hasAt||unreadNum>10){//有人@我或未读条数大于10条才显示
                                        MyLog.d("dbg", "未读条数" + unreadNum);
                                        jumpToTop.setVisibility(View.VISIBLE);
                                        scrollToPosition = adapter.getItemCount() - unreadNum;
                                        jumpToTop.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                jumpToTop.setVisibility(View.GONE);
                                                recyclerView.smoothScrollToPosition(scrollToPosition);
                                            }
                                        });
                                    }

                                    // Support modes fetch server history only after the first
                                    // local page, so dealMsgFirstTime can merge the two lists.
                                    if(isCustomer||isKefuAccount) {//本地消息加载完成后再加载客服消息
                                        getCustomerMessage(0);
                                    }
                                }
                                readMsg();
                                if (timMessages.size() > 0) {
                                    // The last element is the oldest, so it becomes the cursor for
                                    // the next page.
                                    lastMessage = timMessages.get(timMessages.size() - 1);//消息按照发送时间逆序排列
                                }
                                // The adapter's base time is set once, from the oldest message of
                                // the first page.
                                if (shouldSetBaseTime && lastMessage != null) {//要拉取消息之前设置基准时间
                                    adapter.setBaseTime(lastMessage.timestamp());
                                }
                            }
                        }
                    });
                }

    /**
     * Support label request: an empty JSON body. The response fills the canned texts and the
     * chips, and then starts the local history load.
     */
    Call<BaseResponse> getCustomerLabel;
    private void getCustomerLabel(){
        JSONObject jsonObject = new JSONObject();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // Chips are hidden and cleared before the request, so repeated calls do not stack them.
        customerFastAsk.setVisibility(View.GONE);
        customerFastAsk.removeAllViews();
        getCustomerLabel = RestClient.getFaqApi().getCustomerFastLabel(body);
        getCustomerLabel.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(tag, "Status Code = " + response.code());
                refreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            JSONArray array = JSON.parseArray(result.getData());
                            customerLabelList.clear();
                            if(array!=null&&array.size()>0){
                                for(int i=0;i<array.size();i++){
                                    JSONObject object =array.getJSONObject(i);
                                    if(object!=null){
                                        CustomerLabel customerLabel =JSON.parseObject(object.toString(), CustomerLabel.class);
                                        // Type 1 labels only replace the greeting texts and never
                                        // become chips; type 2 labels become chips; other types
                                        // are ignored.
                                        if(customerLabel.getType()==1){//欢迎语等
                                            switch (customerLabel.getId()){
                                                case 1:
                                                    welcome=customerLabel.getContent();
                                                    break;
                                                case 2:
                                                    buzy=customerLabel.getContent();
                                                    break;
                                                case 3:
                                                    offline=customerLabel.getContent();
                                                    break;
                                            }
                                        }else if(customerLabel.getType()==2){
                                            customerLabelList.add(customerLabel);
                                        }
                                    }
                                }
                            }

                            if(customerLabelList.size()>0){
                                for(CustomerLabel customerLabel:customerLabelList){
                                    TextView textView=(TextView)LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_customer_fast_ask, customerFastAsk,false);
                                    textView.setText(customerLabel.getTitle());
                                    customerFastAsk.addView(textView);
                                    // Labels with status 3 are tagged -1, and tapping them opens
                                    // the help center instead of posting a question.
                                    if(customerLabel.getStatus()==3){
                                        textView.setTag(-1);
                                    }else{
                                        textView.setTag(customerLabel.getId());
                                    }
                                    textView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if((int)v.getTag()==-1){//查看帮助中心
                                                getHelpCenter();
                                            }else{
                                                addCustomerFastAsk((int)v.getTag());
                                            }
                                        }
                                    });
                                }
                                customerFastAsk.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(tag, "getCustomerMessage result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCustomerMessage", response.code());
                }
                // Every received response, successful or not, continues into the local history
                // load.
                getLocalMessage();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(!call.isCanceled()){
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }


    Call<BaseResponse> addFastAsk;
    /**
     * Posts the tapped label id with the peer id and the user's identifier. Nothing is added to
     * the list locally; only errors are reported.
     */
    private void addCustomerFastAsk(int id){
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id",id);
        jsonObject.put("customerIdentifier",this.id);
        jsonObject.put("ruserIdentifier", MyApplication.getMyApplication().getUserInfo().getIdentifier());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        addFastAsk = RestClient.getFaqApi().addCustomerFastAsk(body);
        addFastAsk.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(tag, "Status Code = " + response.code());
                if(remindDialog!=null){
                    remindDialog.dismiss();
                }

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(tag, "getCustomerMessage result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCustomerMessage", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(!call.isCanceled()){
                    if(remindDialog!=null){
                        remindDialog.dismiss();
                    }
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }


    Call<BaseResponse> normalCall;
    /**
     * Cancels any earlier request, then asks for help-center entries for the current user. It
     * opens the complaint list route with only the type-3 entries as JSON, or toasts that there is
     * no data.
     */
    private void getHelpCenter() {//获取帮助中心
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (normalCall != null) {
            normalCall.cancel();
        }
        JSONObject object = new JSONObject();
        object.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        object.put("status", 1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        normalCall = RestClient.getFaqApi().getHelpCenter(body);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            // Nothing is shown when data is missing or the screen is finishing.
                            if(result.getData()==null||isFinishing()){
                                return;
                            }
                            List<FaqBean> temp = JSON.parseArray(result.getData(), FaqBean.class);
                            if (temp != null && temp.size() > 0) {
                                List<FaqBean> itemList =new ArrayList<>();
                                for(FaqBean faqBean:temp){
                                    if(faqBean.getType()==3){
                                        itemList.add(faqBean);
                                    }
                                }
                                if(itemList.size()>0){
                                    ARouter.getInstance().build(HelpRouterMap.COMPLAIN_ITEM_LIST_ACT_MAP).withString("data", JSON.toJSONString(itemList)).navigation(ChatActivity.this);
                                    return;
                                }
                            }
                            MyApplication.getMyApplication().toast("暂无数据，请稍后重试", Toast.LENGTH_SHORT);
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getLogistics", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();
                if(!call.isCanceled()){
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    Call<BaseResponse> endKefuConversation;
    /**
     * Ends the support session. The peer id is sent as ruserIdentifier and the logged-in
     * identifier as customerIdentifier; only errors are reported.
     */
    private void endKefuConversation() {//结束客服会话
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserIdentifier", id);
        jsonObject.put("customerIdentifier", MyApplication.getMyApplication().getUserInfo().getIdentifier());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        endKefuConversation = RestClient.getFaqApi().endChat(body);
        endKefuConversation.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(tag, "Status Code = " + response.code());
                if(remindDialog!=null){
                    remindDialog.dismiss();
                }

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(tag, "getCustomerMessage result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCustomerMessage", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(!call.isCanceled()){
                    if(remindDialog!=null){
                        remindDialog.dismiss();
                    }
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    Call<BaseResponse> getCustomerMsg;
    /**
     * Fetches support history up to a time. A time of 0 means first load: endTime is now and
     * dealMsgFirstTime merges the result with the local list. Any other time fetches older
     * messages and prepends them. Desk accounts query by the peer id, other users by their own
     * identifier.
     */
    private void getCustomerMessage(long time) {//获取客服消息
        JSONObject jsonObject = new JSONObject();
        if(isKefuAccount){
            jsonObject.put("identifier", id);
        }else{
            jsonObject.put("identifier", MyApplication.getMyApplication().getUserInfo().getIdentifier());
        }
        if (time == 0) {
            jsonObject.put("endTime", System.currentTimeMillis());
        } else {
            jsonObject.put("endTime", time);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getCustomerMsg = RestClient.getFaqApi().getCustomerMsg(body);
        getCustomerMsg.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(tag, "Status Code = " + response.code());
                // The refresh spinner stops on every received response, including errors.
                refreshLayout.setRefreshing(false);

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            JSONArray array = JSON.parseArray(result.getData());
                            List<CustomMessage> temMsg = new ArrayList<>();
                            if (array != null && array.size() > 0) {
                                List<RecordMessage> temp = JSON.parseArray(array.toString(), RecordMessage.class);
                                for (int i = 0; i < temp.size(); i++) {
                                    RecordMessage recordMessage = temp.get(i);
                                    // Each record's msg field holds the JSON of a normal message;
                                    // it is parsed and attached to the wrapper built from the
                                    // record.
                                    CustomMessage.NormalMessage normalMessage = JSON.parseObject(recordMessage.getMsg(), CustomMessage.NormalMessage.class);
                                    CustomMessage customMessage = new CustomMessage(recordMessage);
                                    // A record is drawn as the user's own when its sender id, as
                                    // text, equals the logged-in identifier; ids of 0 or below
                                    // never count as own.
                                    if(recordMessage.getFuId()>0&&String.valueOf(recordMessage.getFuId()).equals(MyApplication.getMyApplication().getUserInfo().getIdentifier())){
                                        customMessage.setSelf(true);
                                    }
                                    customMessage.setNormalMessage(normalMessage);
                                    temMsg.add(customMessage);
                                }
                                if (time == 0) {
                                    dealMsgFirstTime(temp, temMsg);
                                } else {
                                    // Older pages go to the head with a range notify, keeping the
                                    // rows below in place.
                                    messageList.addAll(0, temMsg);
                                    adapter.notifyDataRangeChange(0, temMsg.size());
                                    for(CustomMessage message:messageList){
                                        MyLog.d("dbg",message.getSummary());
                                    }
                                }
                                // Returns before the final full refresh, because the branches
                                // above already notified.
                                return;
                            } else {
                                // An empty first load still runs the merge, so the welcome or
                                // offline text is added; an empty later page only toasts.
                                if (time == 0) {
                                    dealMsgFirstTime(null, null);
                                } else {
                                    MyApplication.getMyApplication().toast("没有更多消息", Toast.LENGTH_SHORT);
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(tag, "getCustomerMessage result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCustomerMessage", response.code());
                }
                // Error paths end with a full list refresh.
                adapter.notifyDataChange(-1);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call, as done in onDestroy, skips all UI work.
                if(!call.isCanceled()){
                    refreshLayout.setRefreshing(false);
                    if(!isFinishing()){
                        adapter.notifyDataChange(-1);
                    }
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * 整合本地消息和客服消息
     */
    private void dealMsgFirstTime(List<RecordMessage> temMsg, List<CustomMessage> temCus) {
        // Works on the local messages already in messageList from the first local page.
        List<CustomMessage> customMessages = new ArrayList<>();
        if (temMsg != null && messageList != null) {
            for (CustomMessage customMessage : messageList) {
                MyLog.d("dbg",customMessage.getTimeStamp()+" "+customMessage.getSummary());
            }
            MyLog.d("dbg","===================");
            for (RecordMessage recordMessage : temMsg) {
                CustomMessage.NormalMessage normalMessage = JSON.parseObject(recordMessage.getMsg(), CustomMessage.NormalMessage.class);
                MyLog.d("dbg",recordMessage.getSt()+" "+normalMessage.getContent());
            }
        }
        // Keeps only local messages newer than the last server record's st, in their original
        // order, then puts all server messages before them. Example: if that st is 300 and local
        // timestamps are 250, 320 and 400, the result is the server messages followed by 320 and
        // 400. With no server records, the list ends up empty before the greeting.
        if (messageList != null && messageList.size() > 0 && temMsg != null && temMsg.size() > 0) {
            long firstCusTIme = temMsg.get(temMsg.size() - 1).getSt();
            for (int i = messageList.size() - 1; i >= 0; i--) {
                if (firstCusTIme < messageList.get(i).getTimeStamp()) {//只保留晚于客服消息的本地消息
                    customMessages.add(0, messageList.get(i));
                }
            }
        }
        if (temCus != null) {
            customMessages.addAll(0, temCus);
        }
        // messageList is cleared and refilled in place rather than replaced, because the adapter
        // holds the same list.
        messageList.clear();
        messageList.addAll(customMessages);
        adapter.notifyDataChange(-1);

        // Support users who are not desk accounts then get, if the desk is online, a system line
        // naming the desk and the welcome text, or otherwise only the offline text. These lines
        // are built locally like received messages and are never sent.
        if (isCustomer&&!isKefuAccount) {
            if (isOnline) {
                addSysMsg(name+"为您服务");

                CustomMessage.NormalMessage normalMessage=new CustomMessage.NormalMessage(1);
                normalMessage.setContent(welcome);
                TIMMessage msg=new TIMMessage();
                TIMCustomElem elem=new TIMCustomElem();
                elem.setData(JSON.toJSONString(normalMessage).getBytes());
                msg.addElement(elem);
                CustomMessage customMessage=new CustomMessage(msg);
                customMessage.setSelf(false);
                addMessage(customMessage);
            } else {
                CustomMessage.NormalMessage normalMessage=new CustomMessage.NormalMessage(1);
                normalMessage.setContent(offline);
                TIMMessage msg=new TIMMessage();
                TIMCustomElem elem=new TIMCustomElem();
                elem.setData(JSON.toJSONString(normalMessage).getBytes());
                msg.addElement(elem);
                CustomMessage customMessage=new CustomMessage(msg);
                customMessage.setSelf(false);
                addMessage(customMessage);
            }
        }

    }

    /**
     * Builds a local message of type -1 with the given text and appends it as received. It is not
     * sent through the conversation, so it disappears on reload.
     */
    private void addSysMsg(String text) {
        CustomMessage.NormalMessage normalMessage=new CustomMessage.NormalMessage(-1);
        normalMessage.setContent(text);
        TIMMessage msg=new TIMMessage();
        TIMCustomElem elem=new TIMCustomElem();
        elem.setData(JSON.toJSONString(normalMessage).getBytes());
        msg.addElement(elem);
        CustomMessage customMessage=new CustomMessage(msg);
        customMessage.setSelf(false);
        addMessage(customMessage);
    }

    /**
     * The first page loads all unread messages plus 10, capped at 500: 35 unread load 45, 600
     * unread load 500. Later pages load 20.
     */
    private int getMsgPageRow() {
        return lastMessage == null ? (currentConversation.getUnreadMessageNum() < 490 ? (int) (currentConversation.getUnreadMessageNum() + 10) : 500) : 20;
    }


    /**
     * Rebuilds the shared member list from the IM group, first naming each member by name card,
     * and records me. It then reapplies silence state and notifies listeners. A profile lookup
     * later fills empty name cards with nicknames and notifies again. Errors in either step are
     * ignored.
     */
    private void getGroupMember() {
        TIMGroupManager.getInstance().getGroupMembers(id, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                groupMemberList.clear();

                for (TIMGroupMemberInfo info : timGroupMemberInfos) {

                    GroupMember member = new GroupMember(info);
                    String name =member.getMemberInfo().getNameCard();
                    member.setName(name);
                    // The uppercase full pinyin is recomputed whenever the name changes, so it
                    // always matches the stored name.
                    member.setFullPinyin(PinyinUtils.getPingYin(name).toUpperCase());
                    groupMemberList.add(member);

                    // Matching the logged-in identifier makes this member me; the adapter gets it
                    // too.
                    if (info.getUser().equals(MyApplication.getMyApplication().getUserInfo().getIdentifier())) {
                        me = member;
                        MyLog.d("dbg","禁言时长"+me.getMemberInfo().getSilenceSeconds());
                        if(adapter!=null){
                            adapter.setMe(me);
                        }
                    }
                }

                List<String> ids =new ArrayList<>();
                for(int i=0;i<groupMemberList.size();i++){
                    ids.add(groupMemberList.get(i).getMemberInfo().getUser());
                }

                // Profiles are requested for every member id in one call; the true flag asks the
                // SDK to fetch them from the server.
                TIMFriendshipManager.getInstance().getUsersProfile(ids, true, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int code, String desc) {

                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> result) {
                        for(TIMUserProfile timUserProfile:result){
                            for(GroupMember member:groupMemberList){
                                if(member.getMemberInfo().getUser().equals(timUserProfile.getIdentifier())){
                                    member.setUserProfile(timUserProfile);
                                    String name =member.getMemberInfo().getNameCard();
                                    // A member with no name card falls back to the profile
                                    // nickname.
                                    if(TextUtils.isEmpty(name)){
                                        name=timUserProfile.getNickName();
                                    }
                                    member.setName(name);
                                    member.setFullPinyin(PinyinUtils.getPingYin(name).toUpperCase());
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        LocalBroadcastManager.getInstance(ChatActivity.this).sendBroadcast(new Intent("com.sellatia.fakao.action.ACTION_IM_GET_MEMBER_DONE"));
                    }
                });
                MyLog.d("dbg","刷新群成员");
                // Silence state depends on me, so refreshGroup runs as soon as the member list is
                // rebuilt, before the profiles arrive.
                refreshGroup();
                adapter.notifyDataSetChanged();
                LocalBroadcastManager.getInstance(ChatActivity.this).sendBroadcast(new Intent("com.sellatia.fakao.action.ACTION_IM_GET_MEMBER_DONE"));
            }
        });
    }

    /**
     * 发送文字消息
     */
    private void sendText(String text) {
        // Text passed in, from a broadcast, is sent as given. Otherwise the field is read with
        // zero-width chars removed. Only names still present as @name become mention ids, so a
        // mention deleted by hand is not sent.
        if(TextUtils.isEmpty(text)){
            text = editContent.getText().toString()
                    .replace(zero, "");
        }
        if (TextUtils.isEmpty(text)) {
            MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
        } else {
            // Clearing the field makes the watcher put the zero-width char back.
            editContent.setText("");
            List<String> atId = new ArrayList<>();
            for (String name : atMap.keySet()) {
                if (text.contains("@" + name)) {
                    atId.add(atMap.get(name));
                }
            }
            TIMMessage normalMessage =CustomMessage.createTextMessage(text,atId);
            sendCustomMessage(normalMessage);
            // Mentions are forgotten after each send; later messages need fresh picks.
            atMap.clear();
        }
    }

    /**
     * Requires replyMsg to be set. The quoted author is the user's own nickname for own messages,
     * the chat title in one-to-one chats, or the sender nickname in groups. Types 5 and 6 get a
     * check-in or homework prefix, and the quoted message's timestamp is sent as a string.
     */
    private void sendReplyText(){
        String text = editContent.getText().toString()
                .replace(zero, "");
        if (TextUtils.isEmpty(text)) {
            MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
        } else {
            editContent.setText(zero);
            replyContent.setVisibility(View.GONE);
            String name=null;
            if(replyMsg.isSelf()){
                if(IMFragment.mySelf!=null){
                    name=IMFragment.mySelf.getNickName();
                }
            }else{
                if(type==TIMConversationType.C2C){
                    name=this.name;
                }else{
                    name=replyMsg.getMessage().getSenderNickname();
                }
            }
            List<String> atId = new ArrayList<>();
            for (String na : atMap.keySet()) {
                if (text.contains("@" + na)) {
                    atId.add(atMap.get(na));
                }
            }
            CustomMessage.NormalMessage temp =replyMsg.getNormalMessage();
            String replyString=temp.getContent();

            if(temp.getType()==5){
                replyString="打卡"+temp.getNumber()+"，"+replyString;
            }else if(temp.getType()==6){
                replyString="作业，"+replyString;
            }

            long time=replyMsg.getTimeStamp();

            TIMMessage normalMessage = CustomMessage.createReplyTextMessage(text,name,replyString,time+"",atId);
            sendCustomMessage(normalMessage);
            replyMsg=null;
            atMap.clear();
        }
    }

    /**
     * 发送图片消息
     */
    private void sendImg(String path, int width, int height) {
        TIMMessage normalMessage = CustomMessage.createImgMessage(path, width, height);
        sendCustomMessage(normalMessage);
    }

    /**
     * 发送语音消息
     */
    private void sendVoice(String path, int duration) {
        // The duration is the whole seconds stored in durationMap for the clip.
        TIMMessage normalMessage = CustomMessage.createVoiceMessage(path, duration);
        sendCustomMessage(normalMessage);
    }

    /**
     * 发送普通文件消息
     */
    private void sendFile(String path, String name, long size) {
        TIMMessage normalMessage = CustomMessage.createFileMessage(path, name, size);
        sendCustomMessage(normalMessage);
    }

    /**
     * 发送群文件消息
     */
    private void sendGroupFile(String path, String name, long size, JSONObject extJson) {
        TIMMessage normalMessage = CustomMessage.createGroupFileMsg(path, name, size,extJson);
        sendCustomMessage(normalMessage);
    }

    /**
     * 发送完成作业消息
     */
    private void sendFinishHomework(String title) {
        TIMMessage normalMessage = CustomMessage.createFinishHomework(title);
        sendCustomMessage(normalMessage);
    }

    /**
     * 发送打卡消息
     */
    private void sendDakaMsg(String content,int number) {
        TIMMessage normalMessage = CustomMessage.createDakaMsg(content,number);
        sendCustomMessage(normalMessage);
    }

    /**
     * 全员禁言
     */
    private void sendSilentAllMsg(String content) {
        // Built directly as a type-99 custom element. A non-zero return from addElement means the
        // element was not added; the message becomes null, and sendCustomMessage then reports
        // failure.
        CustomMessage.NormalMessage normalMessage=new CustomMessage.NormalMessage(99);
        normalMessage.setContent(content);
        TIMMessage msg=new TIMMessage();
        TIMCustomElem elem=new TIMCustomElem();
        elem.setData(JSON.toJSONString(normalMessage).getBytes());
        if(msg.addElement(elem)!=0){
            msg=null;
        }

        sendCustomMessage(msg);
    }

    /**
     * 发送自定义消息
     */
    private void sendCustomMessage(TIMMessage timMessage) {
        if(timMessage==null){
            MyApplication.getMyApplication().toast("创建消息失败", Toast.LENGTH_SHORT);
        }else{
            // The message is added to the list before sending, posted to the main looper so
            // callers off the main thread can use this method; the send results only refresh the
            // list.
            final CustomMessage customMessage = new CustomMessage(timMessage);

            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    addMessage(customMessage);
                }
            });
            final CustomMessage.NormalMessage normalMessage = customMessage.getNormalMessage();
            // Offline push text is derived from the message, the chat title and the conversation
            // type.
            timMessage.setOfflinePushSettings(CustomMessage.getOffLineMsg(normalMessage, name, type));

            // A mention of all also notifies the server with the user's id; that response is
            // ignored.
            if(normalMessage.getAtUsers()!=null&&normalMessage.getAtUsers().size()>0){
                boolean atAll=false;
                for(String s :normalMessage.getAtUsers()){
                    if(s.equals("all")){
                        atAll=true;
                        break;
                    }
                }
                if(atAll){
                    JSONObject jsonObject =new JSONObject();
                    jsonObject.put("ruserId",MyApplication.getMyApplication().getUserInfo().getCurrentId());
                    RequestBody body =RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString());
                    RestClient.getImApiInterface().insertAtAll(body).enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {

                        }
                    });
                }

            }

            // Marked with custom int 20, the same mark getLocalMessage sets on handled mentions,
            // so a later first load does not count it as a new mention.
            timMessage.setCustomInt(20);
            currentConversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int i, String s) {
                    // Every attempt is reported through log. A failed send has no seq, time or
                    // rand, so zeros are sent in their place.
                    log(normalMessage, id, type, String.valueOf(i), new Long[]{0l,0l,0l});
                    MyLog.d("dbg", "send message failed. code: " + i + " errmsg: " + s);
                    adapter.notifyDataChange(-1);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    log(normalMessage, id, type, "0", new Long[]{timMessage.getSeq(),timMessage.timestamp(),timMessage.getRand()});
                    MyLog.d("dbg", "SendMsg ok");
                    adapter.notifyDataChange(-1);
                    // Support users restart the 60 s no-reply timer after each successful send.
                    if(handler!=null&&isCustomer&&!isKefuAccount){
                        handler.removeCallbacks(noReplyRunnable);
                        handler.postDelayed(noReplyRunnable,60*1000);
                    }
                }
            });
        }
    }

    /**
     * Sends a forwarded message body, the JSON of a normal message, to any conversation. Mentions
     * are stripped so forwarding never re-notifies anyone. The message appears in this list only
     * when the target is this conversation, and the user gets a toast for either outcome.
     */
    private void sendCustomMessage(final TIMConversationType type, final String id, String msg, final String name) {
        final CustomMessage.NormalMessage normalMessage = JSON.parseObject(msg, CustomMessage.NormalMessage.class);
        if(normalMessage==null){
            MyApplication.getMyApplication().toast("创建消息失败", Toast.LENGTH_SHORT);
        }else{
            normalMessage.setAtUsers(null);//禁止二次转发@
            TIMMessage timMessage = CustomMessage.createTimMessage(normalMessage);
            if(timMessage==null){
                MyApplication.getMyApplication().toast("创建消息失败", Toast.LENGTH_SHORT);
            }else{
                timMessage.setOfflinePushSettings(CustomMessage.getOffLineMsg(normalMessage, name, type));

                if (this.id.equals(id)) {//如果是转发到当前会话，则需要添加到adapter里
                    final CustomMessage customMessage = new CustomMessage(timMessage);
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            addMessage(customMessage);
                        }
                    });
                }
                TIMManager.getInstance().getConversation(type, id).sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int i, String s) {
                        log(normalMessage, id, type, String.valueOf(i), new Long[]{0l,0l,0l});
                        MyApplication.getMyApplication().toast("发送消息失败", Toast.LENGTH_SHORT);
                        adapter.notifyDataChange(-1);
                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        log(normalMessage, id, type, "0", new Long[]{timMessage.getSeq(),timMessage.timestamp(),timMessage.getRand()});
                        MyApplication.getMyApplication().toast("发送成功", Toast.LENGTH_SHORT);
                        adapter.notifyDataChange(-1);

                        if(handler!=null&&isCustomer&&!isKefuAccount){
                            handler.removeCallbacks(noReplyRunnable);
                            handler.postDelayed(noReplyRunnable,60*1000);
                        }
                    }
                });
            }
        }
    }

    /**
     * Reports a send attempt and ignores the response. It sends the sender, the target, 2 for
     * group or 1 otherwise, the message JSON with & replaced by spaces, the time, type, content,
     * network type and result, plus the seq, timestamp and rand locator.
     */
    private void log(CustomMessage.NormalMessage normalMessage, String id, TIMConversationType type, String success, Long[] locator) {
        RestClient.getTestLogApi().log(
                MyApplication.getMyApplication().getUserInfo().getIdentifier(),
                id, type == TIMConversationType.Group ? 2 : 1,
                JSON.toJSONString(normalMessage).replace("&", " "),
                System.currentTimeMillis(), normalMessage.getType(), normalMessage.getContent(), DeviceUtil.getNetType(this), success,
                locator[0], locator[1], locator[2]
        ).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
    }

    /**
     * 撤回消息
     */
    private void revokeMsg(final int position) {
        // Revokes the message at position; on success only that row is redrawn. Error 6223 gets
        // the expired-time toast, and other errors show the SDK message and code.
        currentConversation.revokeMessage(messageList.get(position).getMessage(), new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                if (i == 6223) {
                    MyApplication.getMyApplication().toast("撤回失败,已过撤回时效", Toast.LENGTH_SHORT);
                } else {
                    MyApplication.getMyApplication().toast("撤回失败" + s + i, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onSuccess() {
                adapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * 对方撤回消息
     */
    @Override
    public void update(Observable o, Object arg) {
        // Called by the config observable when a peer revokes a message. Every list message
        // matching the locator is flagged and its row redrawn; other arguments are ignored.
        if (o instanceof TimConfig && arg instanceof TIMMessageLocator) {
            for (int i = 0; i < messageList.size(); i++) {
                TIMMessage message = messageList.get(i).getMessage();
                if (message != null && message.checkEquals((TIMMessageLocator) arg)) {
                    messageList.get(i).setRevoke(true);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * 读取消息
     */
    private void readMsg() {
        // Marks this conversation read. On success it broadcasts so other screens refresh unread
        // badges; errors are ignored.
        currentConversation.setReadMessage(null, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess() {
                LocalBroadcastManager.getInstance(ChatActivity.this).sendBroadcast(new Intent("com.sellatia.fakao.action.ACTION_REFRESH_UNREAD_COUNT"));
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send://发送按钮
                // A pending reply changes what send does: it quotes replyMsg instead of sending
                // plain text.
                if (replyMsg != null) {
                    sendReplyText();
                } else {
                    sendText(null);
                }
                break;
            case R.id.voice:
                // Toggles between the text bar and the hold-to-talk bar. Switching to voice closes
                // every panel; switching back shows the keyboard.
                if (inputLayout.getVisibility() == View.VISIBLE) {
                    showInputOrVoiceLayout(false, false);
                    emojiView.hideEmojiView(this, false);
                    moreView.hideMoreView(this, false);
                    fastReplyView.hideFastReply(this,false);
                } else {
                    showInputOrVoiceLayout(true, true);
                }
                break;
            case R.id.edit_content:
                // Tapping the field closes the panels with their true argument.
                emojiView.hideEmojiView(this, true);
                moreView.hideMoreView(this, true);
                fastReplyView.hideFastReply(this, true);
                break;
            case R.id.emoji:
                if (emojiView.getVisibility() == View.VISIBLE) {
                    emojiView.hideEmojiView(this,false);
                } else {
                    moreView.hideMoreView(this, false);
                    fastReplyView.hideFastReply(this,false);
                    emojiView.showEmojiView(this);
                    showInputOrVoiceLayout(true, false);
                }
                break;
            case R.id.fast_input:
                if (fastReplyView.getVisibility() == View.VISIBLE) {
                    fastReplyView.hideFastReply(this,false);
                } else {
                    emojiView.hideEmojiView(this, false);
                    moreView.hideMoreView(this, false);
                    fastReplyView.showFastReply(this);
                    showInputOrVoiceLayout(true, false);
                }
                break;
            case R.id.more:
                if (moreView.getVisibility() == View.VISIBLE) {
                    moreView.hideMoreView(this,false);
                } else {
                    emojiView.hideEmojiView(this, false);
                    fastReplyView.hideFastReply(this,false);
                    // The third argument is true only when me exists with role 300 or 400, so
                    // one-to-one chats always pass false.
                    moreView.showMoreView(this, type,(me!=null&&(me.getMemberInfo().getRole()==300||me.getMemberInfo().getRole()==400)));
                    showInputOrVoiceLayout(true, false);
                }
                break;
            case R.id.img:
                DeviceUtil.hideSoftKeyboard(this,editContent);

                PermisionUtils.verifyStoragePermissions(this);
                // Read and write storage are checked separately. A result of -1, a denial,
                // requests permission again and shows a toast instead of opening the chooser.
                int permission = ActivityCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
                int permission2 = ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");

                if (permission == -1) {
                    PermisionUtils.verifyStoragePermissions(this);
                    MyApplication.getMyApplication().toast("请允许访问存储空间权限", Toast.LENGTH_SHORT);
                } else if (permission2 == -1) {
                    PermisionUtils.verifyStoragePermissions(this);
                    MyApplication.getMyApplication().toast("请允许访问相机权限", Toast.LENGTH_SHORT);
                } else {
                    openChooseDialog();
                }
                break;
            case R.id.back_:
                onBackPressed();
                break;
            case R.id.chat_hint_layout:
                if(chatRoomGroup!=null){
                    MyLog.d("dbg","own="+chatRoomGroup.getGroupOwner());
                }
                // Opens the call screen for the running room; the owner flag is true only when the
                // room group's owner is the logged-in user.
                VoiceCallActivity.startInstanceActivity(this, type, id, name,currentRoom,(chatRoomGroup != null
                        && chatRoomGroup.getGroupOwner().equals(MyApplication.getMyApplication().getUserInfo().getIdentifier())),true);
                break;
            case R.id.right1_:
                // The group detail screen gets the id, title and avatar.
                GroupDetailActivity.startInstanceActivity(this, id, name, faceUrl);
                break;
        }
    }


    Call<BaseResponse> groupStatusCall;

    /**
     * Fetches this group's status for the user. It removes cards whose feature is off (types 1, 2,
     * 5, 4 and 6 follow the sign, work, answer, title and folder flags) and starts a fetch for
     * each feature that is on. chatStatus, doubling as the room id, shows or hides the call bar.
     */
    public void getGroupStatus() {//获取群状态
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("userId", MyApplication.getMyApplication().getUserInfo().getCurrentUserId());
        jsonObject.put("groupId", id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        groupStatusCall = RestClient.getImApiInterface().getGroupStatus(body);
        groupStatusCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            List<GroupStatus> groupStatuses = JSON.parseArray(result.getData(), GroupStatus.class);
                            if (groupStatuses != null && groupStatuses.size() > 0 && groupStatuses.get(0).getResultStatus() != null) {
                                statusBean = groupStatuses.get(0).getResultStatus();
                                List<View> temp = new ArrayList<>();
                                for (View view : topViewList) {
                                    if (((TopActionView) view).getType() == 1 && statusBean.getSignStatus() != 1) {
                                        temp.add(view);
                                    } else if (((TopActionView) view).getType() == 2 && statusBean.getWorkStatus() != 1) {
                                        temp.add(view);
                                    } else if (((TopActionView) view).getType() == 5 && statusBean.getAnswerStatus() != 1) {
                                        temp.add(view);
                                    } else if (((TopActionView) view).getType() == 4 && statusBean.getTitleStatus() != 1) {
                                        temp.add(view);
                                    } else if(((TopActionView) view).getType() == 6&&(statusBean.getFileStatus()==null||statusBean.getFileStatus().getParentId()==0||statusBean.getFileStatus().getRuserId()>0)) {
                                        temp.add(view);
                                    }
                                }
                                topViewList.removeAll(temp);
                                viewPagerAdapter.notifyDataSetChanged();

                                // The card strip hides when no card is left.
                                if (viewPagerAdapter.getCount() == 0) {
                                    container.setVisibility(View.GONE);
                                }

                                // One request pair serves both the check-in and the homework
                                // cards.
                                if (statusBean.getSignStatus() == 1 || statusBean.getWorkStatus() == 1) {
                                    getCurrentGroupAction();
                                }
                                if (statusBean.getAnStatus() == 1) {
                                    getAnn();
                                }

                                if (statusBean.getTitleStatus() == 1) {
                                    getDaily(1);
                                }

                                if (statusBean.getAnswerStatus() == 1) {
                                    getDaily(2);
                                }

                                if(statusBean.getFileStatus()!=null&&statusBean.getFileStatus().getParentId()>0&&statusBean.getFileStatus().getRuserId()==0){
                                    TopActionView topActionView = new TopActionView(ChatActivity.this);
                                    topActionView.setData(statusBean.getFileStatus(), 6);
                                    topActionView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The card opens the group file screen inside the
                                            // folder named by the latest status, or at the top
                                            // when no status is available.
                                            GroupFile dir=null;
                                            if(statusBean!=null&&statusBean.getFileStatus()!=null){
                                                dir=new GroupFile();
                                                dir.setName(statusBean.getFileStatus().getFolderName());
                                                dir.setId(statusBean.getFileStatus().getParentId());
                                            }
                                            GroupFileActivity.startInstanceActivity(ChatActivity.this,ChatActivity.this.id,dir);
                                        }
                                    });
                                    sortListAndRefresh(topActionView);
                                }

                                // A positive chatStatus is the voice room id; its group info
                                // supplies the member count shown in the bar.
                                if (statusBean.getChatStatus() > 0) {
                                    currentRoom=statusBean.getChatStatus();
                                    chatHintLayout.setVisibility(View.VISIBLE);
                                    getVoiceGroup(statusBean.getChatStatus());
                                } else {
                                    chatHintLayout.setVisibility(View.GONE);
                                    currentRoom=0;
                                    chatRoomGroup=null;
                                }
                            }
                            // Runs after every successful response, even when no status came back.
                            adapter.notifyDataChange(-1);
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(!call.isCanceled()){
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

        Call<BaseResponse> getCurrentDaka;//获取当前的打卡
        Call<BaseResponse> getCurrentHomework;//获取当前作业

    /**
     * Cancels earlier requests, then asks for active (status 2) items of type 1 and, reusing the
     * same JSON with type changed to 2, of type 2. Each response keeps the first item, uses
     * customField as its user name when present, and adds a card.
     */
    private void getCurrentGroupAction() {
        if(getCurrentDaka!=null){
            getCurrentDaka.cancel();
        }
        if(getCurrentHomework!=null){
            getCurrentHomework.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", id);
        jsonObject.put("type", 1);
        jsonObject.put("status", 2);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getCurrentDaka = RestClient.getImApiInterface().getGroupAction(body);
        getCurrentDaka.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(tag, "Status Code = " + response.code());

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            JSONObject object = JSON.parseObject(result.getData());
                            if (object != null) {
                                JSONArray array = object.getJSONArray("list");
                                if (array != null && array.size() > 0) {
                                    List<DakaAndHomework> list = JSON.parseArray(array.toString(), DakaAndHomework.class);
                                    if (list != null && list.size() > 0) {
                                        daka = list.get(0);
                                        String customName=object.getString("customField");
                                        if(!TextUtils.isEmpty(customName)){
                                            daka.setUsername(customName);
                                        }
                                        // The flag is checked again at response time, so a card is
                                        // not added after the feature was turned off.
                                        if (statusBean != null && statusBean.getSignStatus() == 1) {
                                            TopActionView topActionView = new TopActionView(ChatActivity.this);
                                            topActionView.setData(daka, 1);
                                            topActionView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The card opens the homework screen with its item
                                                    // as JSON and its card type.
                                                    HomeworkActivity.startInstanceActivity(ChatActivity.this, JSON.toJSONString(((TopActionView) v).getData()), ((TopActionView) v).getType(), id);
                                                }
                                            });
                                            sortListAndRefresh(topActionView);
                                        }
                                    }
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }

                    } else {
                        MyLog.d(tag, "getSubjectiveExam result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(!call.isCanceled()){
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });

        // The first body was already built from the JSON, so changing type here affects only the
        // second request.
        jsonObject.put("type", 2);
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getCurrentHomework = RestClient.getImApiInterface().getGroupAction(body);
        getCurrentHomework.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(tag, "Status Code = " + response.code());

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            JSONObject object = JSON.parseObject(result.getData());
                            if (object != null) {
                                JSONArray array = object.getJSONArray("list");
                                if (array != null && array.size() > 0) {
                                    List<DakaAndHomework> list = JSON.parseArray(array.toString(), DakaAndHomework.class);
                                    if (list != null && list.size() > 0) {
                                        homework = list.get(0);
                                        String customName=object.getString("customField");
                                        if(!TextUtils.isEmpty(customName)){
                                            homework.setUsername(customName);
                                        }

                                        if (statusBean != null && statusBean.getWorkStatus() == 1) {
                                            TopActionView topActionView = new TopActionView(ChatActivity.this);
                                            topActionView.setData(homework, 2);
                                            topActionView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    HomeworkActivity.startInstanceActivity(ChatActivity.this, JSON.toJSONString(((TopActionView) v).getData()), ((TopActionView) v).getType(), id);
                                                }
                                            });
                                            sortListAndRefresh(topActionView);
                                        }
                                    }
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }

                    } else {
                        MyLog.d(tag, "getSubjectiveExam result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(!call.isCanceled()){
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    Call<BaseResponse> getAnnCall;

    /**
     * Loads the first announcement and shows it in a dialog unless the screen is closing.
     * Dismissing the dialog refetches group status, which fetches the announcement again only
     * while its flag is 1.
     */
    public void getAnn() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("groupId", id);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getAnnCall = RestClient.getImApiInterface().getAnn(body);
        getAnnCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            JSONObject object = JSON.parseObject(result.getData());
                            if (object != null) {
                                JSONArray array = object.getJSONArray("list");
                                if (array != null && array.size() > 0) {
                                    List<DakaAndHomework> list = JSON.parseArray(array.toString(), DakaAndHomework.class);
                                    if (list != null && list.size() > 0) {
                                        ann = list.get(0);
                                        String customName=object.getString("customField");
                                        if(!TextUtils.isEmpty(customName)){
                                            ann.setUsername(customName);
                                        }
                                        if(isFinishing()||isDestroyed()){
                                            return;
                                        }
                                        AnnDialog dialog = new AnnDialog(ChatActivity.this, ann);
                                        dialog.show();
                                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                getGroupStatus();
                                            }
                                        });

                                    }
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(!call.isCanceled()){
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    Call<BaseResponse> getDaily;

    /**
     * Type 1 becomes card type 4 and type 2 becomes card type 5. The card is added only while the
     * matching flag is 1. It opens the question detail with the content URL, the question id and
     * this type.
     */
    public void getDaily(int type) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("groupId", id);
        jsonObject.put("type", type);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getDaily = RestClient.getImApiInterface().getTodayDailyQuestion(body);
        getDaily.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            DailyQuestion dailyQuestion = JSON.parseObject(result.getData(), DailyQuestion.class);
                            if (statusBean != null&&(type==1&&statusBean.getTitleStatus()==1||type==2&&statusBean.getAnswerStatus()==1)) {
                                TopActionView topActionView = new TopActionView(ChatActivity.this);
                                topActionView.setData(dailyQuestion, type == 1 ? 4 : 5);
                                topActionView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DailyQuestionDetailActivity.startInstanceActivity(ChatActivity.this,((TopActionView)v).getDaily().getContentUrl()
                                                ,ChatActivity.this.id,((TopActionView)v).getDaily().getId(),type);
                                    }
                                });
                                sortListAndRefresh(topActionView);
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(!call.isCanceled()){
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Keeps at most one card per type: a card of the same type is replaced, the list is sorted by
     * each card's order value, and the strip is shown. A comparator failure is logged and the list
     * keeps its unsorted order.
     */
    private void sortListAndRefresh(TopActionView topActionView) {
        List<View> temp = new ArrayList<>();
        for (View view : topViewList) {
            if (((TopActionView) view).getType() == topActionView.getType()) {
                temp.add(view);
            }
        }
        topViewList.removeAll(temp);
        topViewList.add(topActionView);
        try {
            Collections.sort(topViewList, new Comparator<View>() {
                @Override
                public int compare(View o1, View o2) {
                    return ((TopActionView) o1).getOrder().compareTo(((TopActionView) o2).getOrder());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewPagerAdapter.notifyDataSetChanged();
        pager.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);

        MyLog.d("dbg", "刷新打卡" + topViewList.size());
    }


    Call<BaseResponse> startTelePhoneCall;
    /**
     * Cancels any earlier request and asks the server to place a phone call between the user and
     * the peer. Success closes the more panel and tells the user to wait.
     */
    private void startTelephone(){//拨打电话
        if(startTelePhoneCall!=null){
            startTelePhoneCall.cancel();
        }

        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("userId",MyApplication.getMyApplication().getUserInfo().getCurrentUserId());
        jsonObject.put("identifier",id);
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString());
        startTelePhoneCall= RestClient.getImApiInterface().sendTelephoneCall(body);
        startTelePhoneCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if(response.isSuccessful()){
                    BaseResponse result=response.body();
                    if(result!=null){
                        if(result.getCode()==0){
                            // A success that arrives after the screen started closing shows
                            // nothing.
                            if(isFinishing()||isDestroyed()){
                                return;
                            }
                            MyApplication.getMyApplication().toast("已提交，请等待电话",Toast.LENGTH_SHORT);
                            moreView.hideMoreView(ChatActivity.this,false);
                        }else{
                            ResponseDeal.dealResponse(result);
                        }
                    }
                }else{
                    ResponseDeal.dealHttpResponse("startTelephone",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(!call.isCanceled()){
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }


    Call<BaseResponse> startVoiceCall;
    /**
     * Asks the server to start a group voice call; the response data is parsed as the room number
     * and the call screen opens with it.
     */
    private void startGroupVoice(){//发起群语音通话
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        if(startVoiceCall!=null){
            startVoiceCall.cancel();
        }
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("identifier", MyApplication.getMyApplication().getUserInfo().getIdentifier());
        jsonObject.put("groupId",id);
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString());
        startVoiceCall= RestClient.getImApiInterface().startGroupVoice(body);
        startVoiceCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if(response.isSuccessful()){
                    BaseResponse result=response.body();
                    if(result!=null){
                        if(result.getCode()==0){
                            int roomNumber=Integer.parseInt(result.getData());
                            VoiceCallActivity.startInstanceActivity(ChatActivity.this, type, id, name,roomNumber,true,true);
                        }else{
                            ResponseDeal.dealResponse(result);
                        }
                    }
                }else{
                    ResponseDeal.dealHttpResponse("getSubjectiveExam",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(!call.isCanceled()){
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Gets a room id for the user and the peer and opens the call screen. It shares startVoiceCall
     * with startGroupVoice, so either one cancels the other's pending request.
     */
    private void createSingleRoom(){
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        if(startVoiceCall!=null){
            startVoiceCall.cancel();
        }
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("fromRuserId", MyApplication.getMyApplication().getUserInfo().getIdentifier());
        jsonObject.put("toRuserId",id);
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString());
        startVoiceCall= RestClient.getImApiInterface().getSingleRoomId(body);
        startVoiceCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if(response.isSuccessful()){
                    BaseResponse result=response.body();
                    if(result!=null){
                        if(result.getCode()==0){
                            int roomNumber=Integer.parseInt(result.getData());
                            VoiceCallActivity.startInstanceActivity(ChatActivity.this, type, id, name,roomNumber,true,true);
                        }else{
                            ResponseDeal.dealResponse(result);
                        }
                    }
                }else{
                    ResponseDeal.dealHttpResponse("getSubjectiveExam",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(!call.isCanceled()){
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    Call<BaseResponse> checkVipCall;
    /**
     * Runs for desk accounts in one-to-one chats. If any of isVip, isVip2 or isSubjectiveVip is 1,
     * a badge is drawn right of the title, and the title width switches to wrap content so the
     * badge sits beside the text.
     */
    private void checkUserVip(){
        if(checkVipCall!=null){
            checkVipCall.cancel();
        }
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("identifier",id);
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString());
        checkVipCall= RestClient.getFaqApi().checkUserVip(body);
        checkVipCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if(response.isSuccessful()){
                    BaseResponse result=response.body();
                    if(result!=null){
                        if(result.getCode()==0){
                            JSONObject object=JSON.parseObject(result.getData());
                            if(object!=null){
                                int isSubjectiveVip=object.getIntValue("isSubjectiveVip");
                                int isVip2=object.getIntValue("isVip2");
                                int isVip=object.getIntValue("isVip");

                                if((isVip==1||isVip2==1||isSubjectiveVip==1)&& titleView!=null){
                                    TextView textView=titleView.title;
                                    textView.getLayoutParams().width=LinearLayout.LayoutParams.WRAP_CONTENT;
                                    textView.setCompoundDrawablePadding(DeviceUtil.dp2px(ChatActivity.this,8));
                                    Drawable drawable=getResources().getDrawable(R.drawable.one_vip);
                                    // Bounds from the drawable's minimum size are required,
                                    // because setCompoundDrawables draws nothing without bounds.
                                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                                    textView.setCompoundDrawables(null,null,drawable,null);
                                }
                            }
                        }else{
                            ResponseDeal.dealResponse(result);
                        }
                    }
                }else{
                    ResponseDeal.dealHttpResponse("getSubjectiveExam",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(!call.isCanceled()){
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }


    /**
     * Looks up the voice room's IM group by its id as a string and shows the member count in the
     * call bar. It keeps the group info for the owner check; errors are ignored.
     */
    private void getVoiceGroup(int chatRoomId) {
        List<String> gids =new ArrayList<>();
        gids.add(String.valueOf(chatRoomId));
        TIMGroupManager.getInstance().getGroupInfo(gids, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                if(timGroupDetailInfoResults!=null&&timGroupDetailInfoResults.size()>0){

                    chatRoomGroup=timGroupDetailInfoResults.get(0);
                    chatCount.setText(String.format("%s人正在语音通话中", chatRoomGroup.getMemberNum()));
                }

            }
        });
    }

    /**
     * When showInput is true, it shows the text bar and focuses it, opening the keyboard only if
     * showKb is set. When false, it switches to the hold-to-talk bar only if audio permission is
     * granted, and otherwise toasts and asks for permissions. The recorder is created the first
     * time voice mode opens, and onTouch relies on it.
     */
    private void showInputOrVoiceLayout(boolean showInput, boolean showKb) {
        if (showInput) {
            inputLayout.setVisibility(View.VISIBLE);
            voiceLayout.setVisibility(View.GONE);
            voice.setImageResource(R.drawable.btn_voice);
            if (showKb) {
                DeviceUtil.showSoftKeyboard(this);
            }
            editContent.requestFocus();
        } else {
            DeviceUtil.hideSoftKeyboard(this, editContent);
            int permission = ActivityCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO");
            if (permission == -1) {
                MyApplication.getMyApplication().toast("请允许语音权限", Toast.LENGTH_SHORT);
                PermisionUtils.verifyStoragePermissions(this);
            } else {
                inputLayout.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.VISIBLE);
                voice.setImageResource(R.drawable.btn_kb_im);

                if (recorder == null) {
                    recorder = new Mp3Recorder();
                }
            }
        }
    }

    //打开选择拍照还是相册窗口
    public void openChooseDialog() {
        // Option 0 takes a photo and option 1 picks from the gallery; both are handled in
        // onActivityResult.
        BottomChooseDialog chooseDialog = new BottomChooseDialog(this, "拍照", "相册", new BottomChooseDialog.OnOKClickListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        openPicture();
                        break;
                }
            }
        });
        chooseDialog.show();
    }

    /**
     * Set by openCamera and read when request 1001 returns; the camera app writes into it.
     */
    File takePick;//拍照的图片临时文件

    //拍照
    public void openCamera() {
        // Writes the shot to a time-named jpg under temp on external storage. From API 24 the path
        // is registered with MediaStore and passed as a content URI; earlier versions pass a file
        // URI. Both use request 1001.
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/temp/";
        File dir = new File(savePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        takePick = new File(dir, System.currentTimeMillis() + ".jpg");
        if (Build.VERSION.SDK_INT >= 24) {
            takePhotoBiggerThan7(takePick.getAbsolutePath());
        } else {
            try {
                //启动MediaStore
                Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri mUri = Uri.fromFile(takePick);
                //将拍照结果保存至outputFile的Uri中
                mIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                startActivityForResult(mIntent, 1001);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("image", e.getMessage());
                MyApplication.getMyApplication().toast("请打开摄像头的使用权限！", Toast.LENGTH_SHORT);
            }
        }
    }

    //Android 7.0调用系统相机
    private void takePhotoBiggerThan7(String absolutePath) {
        Uri mCameraTempUri;
        try {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            values.put(MediaStore.Images.Media.DATA, absolutePath);
            // Inserting the row with DATA set to the path makes the camera's output land in the
            // takePick file.
            mCameraTempUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // If the insert fails, the camera is still launched without an output URI.
            if (mCameraTempUri != null) {
                mIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraTempUri);
                mIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            }
            startActivityForResult(mIntent, 1001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //选择图片
    public void openPicture() {
        // Up to five images, numbered in selection order, returned under request 1006.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(5)
                .imageEngine(new MyMatisseGlideEngine())
                .forResult(1006);
    }

    /**
     * 28 MiB, that is 29,360,128 bytes. It is checked after picking a file and passed to the file
     * browser as its size limit.
     */
    public static long maxFileLength=28*1024*1024;//文件上传大小限制，28M

    /**
     * Single-file browse from the external storage root, returned under request 1003 as a paths
     * list.
     */
    private void openFileBrowser() {
        new LFilePicker()
                .withActivity(ChatActivity.this)
                .withRequestCode(1003)
                .withStartPath(Environment.getExternalStorageDirectory().getAbsolutePath())
                .withTitle("音频选择")
                .withMaxNum(1)
                .withIsGreater(false)
                .withMutilyMode(false)
                .withChooseMode(true)
                .withFileSize(maxFileLength)
                .start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. The temp directory is ensured first because
        // compressed outputs go there.
        if (resultCode == RESULT_OK) {
            String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/temp/";
            File dir = new File(savePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            switch (requestCode) {
                case 1001:
                    // A missing or empty capture counts as failed; otherwise a compressed copy is
                    // uploaded as an image (type 2).
                    if (takePick != null && takePick.length() > 0) {
                        File temp = new File(dir, System.currentTimeMillis() + ".jpg");
                        BitmapUtil.compressImage(takePick, temp);
                        uploadFile(temp, 2);
                    } else {
                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", Toast.LENGTH_SHORT);
                    }
                    break;
                // Handles a result that may carry a new title and avatar. If the shared member
                // list no longer contains the user, the chat closes.
                case 1005:
                    if (data != null) {
                        faceUrl = data.getStringExtra("faceUrl");
                        name = data.getStringExtra("name");
                        titleView.setTitle(name);
                    }
                    boolean inGroup=false;
                    for(GroupMember groupMember:ChatActivity.groupMemberList){
                        if(MyApplication.getMyApplication().getUserInfo().getIdentifier().equals(groupMember.getMemberInfo().getUser())){
                            inGroup=true;
                            break;
                        }
                    }
                    if(!inGroup){//自己已不在群内
                        finish();
                    }
                    break;
                case 1006:
                    // Each picked image is resolved to a path, and a missing path stops the loop.
                    // A loading dialog shows for at most 1.5 s. GIF files are uploaded unchanged;
                    // others are compressed by Luban into the temp directory first.
                    for (Uri uri : Matisse.obtainResult(data)) {
                        String path = BitmapUtil.getUriPath(this, uri);
                        if (TextUtils.isEmpty(path)) {
                            MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", Toast.LENGTH_SHORT);
                            break;
                        } else {
                            if (remindDialog != null && !remindDialog.isShowing()) {
                                remindDialog.show();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (remindDialog != null) {
                                            remindDialog.dismiss();
                                        }
                                    }
                                }, 1500);
                            }
                            File photo = new File(path);
                            if (path.endsWith(".gif")) {
                                uploadFile(photo, 2);
                            } else {
                                Luban.with(this)
                                        .load(path)
                                        .setTargetDir(dir.getAbsolutePath())
                                        .setFocusAlpha(true)
                                        .setCompressListener(new OnCompressListener() {
                                            @Override
                                            public void onStart() {
                                            }

                                            @Override
                                            public void onSuccess(File file) {
                                                uploadFile(file, 2);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", Toast.LENGTH_SHORT);
                                            }
                                        }).launch();
                            }
                        }
                    }
                    break;
                // Forward result: for one-to-one targets the push sender name becomes the user's
                // own name, not the target's.
                case 1008:
                    TIMConversationType type = (TIMConversationType) data.getSerializableExtra("type");
                    String msg = data.getStringExtra("data");
                    String id = data.getStringExtra("id");
                    String senderName =data.getStringExtra("name");
                    if (type == TIMConversationType.C2C) {
                        senderName = MyApplication.getMyApplication().getUserInfo().getName();
                    }
                    sendCustomMessage(type, id, msg, senderName);
                    break;
                // Inserts the picked member's name at the cursor, right after the typed @, or at
                // the end. It remembers name to id so sendText can build the mention list.
                case 1016:
                    String name =data.getStringExtra("name");
                    String uid =data.getStringExtra("id");
                    int index = editContent.getSelectionStart();
                    Editable edit = editContent.getEditableText();
                    if(index>=0&&index<edit.length()){
                        edit.insert(index, name);
                    }else{
                        edit.append(name);
                    }
                    DeviceUtil.showSoftKeyboard(this);
                    atMap.put(name,uid);
                    break;
                // Forward result that uses this chat's title as the push name.
                case 1019:
                    TIMConversationType type2 = (TIMConversationType) data.getSerializableExtra("type");
                    String msg2 = data.getStringExtra("data");
                    String id2 = data.getStringExtra("id");
                    sendCustomMessage(type2, id2, msg2,this.name);
                    break;
                // The first picked document is uploaded as a file (type 10) if it is within
                // maxFileLength.
                case 1020:
                    List<String> docPaths = data.getStringArrayListExtra("SELECTED_DOCS");
                        if(docPaths!=null&&docPaths.size()>0){
                            String path=docPaths.get(0);
                            if(TextUtils.isEmpty(path)){
                                MyApplication.getMyApplication().toast("文件选择异常",Toast.LENGTH_SHORT);
                            }else{
                                File file =new File(path);
                                if(file.length()>maxFileLength){
                                    MyApplication.getMyApplication().toast("文件超过最大限制",Toast.LENGTH_SHORT);
                                }else{
                                    uploadFile(file,10);
                                }
                            }
                        }
                    break;
                // Same as 1020 for the file browser's paths list; an empty list does nothing, and
                // an empty path toasts and returns.
                case 1003:
                    List<String> list = data.getStringArrayListExtra("paths");
                    if (list == null || list.size() == 0) {
                    } else {
                        String path = list.get(0);
                        if(TextUtils.isEmpty(path)){
                            MyApplication.getMyApplication().toast("文件选择异常",Toast.LENGTH_SHORT);
                            return;
                        }
                        File file = new File(path);
                        if (file.length()>maxFileLength) {
                            MyApplication.getMyApplication().toast("文件超过最大限制", Toast.LENGTH_SHORT);
                        } else {
                            uploadFile(file, 10);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 语音或图片上传OSS
     *
     * @param file 要上传的文件
     * @param type 2,图片 3,语音 10,普通文件
     */
    private void uploadFile(File file, int type) {
        // Type picks the object-key prefix: 2 image, 3 voice, 10 file. Voice files under 10 bytes
        // count as failed recordings and are deleted. Voice and files show the loading dialog,
        // images do not.
        if(isDestroyed()||isFinishing()){
            return;
        }
        String key = null;
        if (type == 2) {
            key = FileUploadUtil.objectKeyImg;
        } else if (type == 3) {
            if (file==null||file.length() < 10) {
                MyApplication.getMyApplication().toast("录音失败，请稍后重试", Toast.LENGTH_SHORT);
                if (file != null) {
                    file.delete();
                }
                return;
            }
            key = FileUploadUtil.objectKeyVoice;
            if (!remindDialog.isShowing()) {
                remindDialog.show();
            }
        } else if (type == 10) {
            key = FileUploadUtil.objectKeyFile;
            if (!remindDialog.isShowing()) {
                remindDialog.show();
            }
        }
        FileUploadUtil.uploadFile(key, file, null, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                remindDialog.dismiss();
                MyLog.d("PutObject", "UploadSuccess");

                MyLog.d("ETag", result.getETag());
                MyLog.d("RequestId", result.getRequestId());
                File f = new File(request.getUploadFilePath());
                // The public URL is built from the bucket and the key; the key's prefix tells
                // which kind was uploaded.
                String url = MyApplication.oss.presignPublicObjectURL(FileUploadUtil.bucketName, request.getObjectKey());
                MyLog.d("dbg","url="+url);
                if (request.getObjectKey().startsWith(FileUploadUtil.objectKeyImg)) {
                    // The image's width and height are read from the local file and sent with the
                    // URL.
                    int[] wh = BitmapUtil.getImgWH(request.getUploadFilePath());
                    sendImg(url, wh[0], wh[1]);
                } else if (request.getObjectKey().startsWith(FileUploadUtil.objectKeyVoice)) {
                    // Voice needs the duration stored under the file name. Without it the user is
                    // told to retry; the local clip is deleted either way.
                    Integer d = durationMap.get(f.getName());
                    if (d != null) {
                        sendVoice(url, d);
                        durationMap.remove(f.getName());
                    } else {
                        MyApplication.getMyApplication().toast("语音出现异常，请重试", Toast.LENGTH_SHORT);
                    }
                    f.delete();
                } else if (request.getObjectKey().startsWith(FileUploadUtil.objectKeyFile)) {
                    sendFile(url, f.getName(), f.length());
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The failure is reported on the main thread through the handler, with the dialog
                // closed.
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            remindDialog.dismiss();
                            MyApplication.getMyApplication().toast("发送失败", Toast.LENGTH_SHORT);
                        }
                    });
                }
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    MyLog.d("ErrorCode", serviceException.getErrorCode());
                    MyLog.d("RequestId", serviceException.getRequestId());
                    MyLog.d("HostId", serviceException.getHostId());
                    MyLog.d("RawMessage", serviceException.getRawMessage());
                }
            }
        });

    }

    /**
     * Shows only messages for this peer whose first element is custom or group tips, and any of
     * them cancels the no-reply timer. By type: the listed group notice types refetch status in
     * groups, 99 broadcasts a friend change, group tips request a member refresh, and 19 opens the
     * rating dialog, one at a time, for users who are not desk accounts.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage message : list) {
            if (message.getConversation().getPeer().equals(id) && (message.getElement(0).getType() == TIMElemType.Custom || message.getElement(0).getType() == TIMElemType.GroupTips)) {
                final CustomMessage customMessage = new CustomMessage(message);
                addMessage(customMessage);
                if(handler!=null){
                    handler.removeCallbacks(noReplyRunnable);
                }
                if ((customMessage.getNormalMessage().getType() == 11 || customMessage.getNormalMessage().getType() == 14 || customMessage.getNormalMessage().getType() == 15 || customMessage.getNormalMessage().getType() == 12 || customMessage.getNormalMessage().getType() == 6|| customMessage.getNormalMessage().getType() == 13|| customMessage.getNormalMessage().getType() == 8|| customMessage.getNormalMessage().getType() == 9|| customMessage.getNormalMessage().getType() == 7) && type == TIMConversationType.Group) {//属于群聊提醒的
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getGroupStatus();
                        }
                    });
                }else if(customMessage.getNormalMessage().getType()==99){
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.sellatia.fakao.action.ACTION_IM_FRIEND_CHANGE"));
                }else if(message.getElement(0).getType() == TIMElemType.GroupTips){
                    MyLog.d("dbg","群系统消息");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.sellatia.fakao.action.ACTION_REFRESH_GROUP_MEMBER"));
                }else if(customMessage.getNormalMessage().getType()==19&&(judgeKefuDialog==null||!judgeKefuDialog.isShowing())&&!isKefuAccount){
                    judgeKefuDialog=new JudgeKefuDialog(this,customMessage.getNormalMessage().getMessageId());
                    judgeKefuDialog.show();
                }
            }
        }
        // Returns false whether or not any message was shown.
        return false;
    }

    @Override
    public boolean onMessagesUpdate(List<TIMMessage> list) {
        return false;
    }

    /**
     * Inserts "[name]" with an image span covering the whole token, at the cursor or appended when
     * the cursor is at the end. The bracketed text is what the field holds and what gets sent.
     */
    @Override
    public void onClick(String emj) {
        String text = "[" + emj + "]";
        SpannableString ss = new SpannableString(text);
        Drawable drawable = AssetsUtil.getEmojiNoblank(this, emj, editContent.getTextSize());
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        CenterImageSpan imageSpan = new CenterImageSpan(drawable, CenterImageSpan.ALIGN_FONTCENTER);
        ss.setSpan(imageSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int index = editContent.getSelectionStart();
        Editable edit = editContent.getEditableText();
        if(index>=0&&index<edit.length()){
            edit.insert(index, ss);
        }else{
            edit.append(ss);
        }
    }

    /**
     * Inserts the chosen phrase at the cursor, or appends it when the cursor is at the end.
     */
    @Override
    public void onFastReplyClick(String fastReply) {
        int index = editContent.getSelectionStart();
        Editable edit = editContent.getEditableText();
        if(index>=0&&index<edit.length()){
            edit.insert(index, fastReply);
        }else{
            edit.append(fastReply);
        }
    }

    /**
     * Sends a real DEL key down and up to the field, so the watcher's mention and reply handling
     * runs as for a typed backspace.
     */
    @Override
    public void onDelete() {
        int keyCode=KeyEvent.KEYCODE_DEL;
        KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        KeyEvent keyEventUp = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
        editContent.onKeyDown(keyCode,keyEventDown);
        editContent.onKeyUp(keyCode,keyEventUp);
    }

    @Override
    public void onLongClick(int position, int x, int y) {//x,y为-1，说明是长按头像，则只艾特不显示pop
        MyLog.d("dbg","x="+x+" y="+y);
        // An avatar long press adds a mention, but only when the user is not silenced and me is
        // known. The name prefers the member's resolved name over the message's sender name.
        if (x == -1 && y == -1) {
            if(!isSilentALL&& me!=null&&me.getMemberInfo().getSilenceSeconds()<=System.currentTimeMillis()/1000){
                messageList.get(position).getFuid();
                String name =messageList.get(position).getGroupSenderName();
                if(groupMemberList!=null){
                    for(GroupMember member:groupMemberList){
                        if(member.getMemberInfo().getUser().equals(messageList.get(position).getMessage().getSender())){
                            if(!TextUtils.isEmpty(member.getName())){
                                name=member.getName();
                            }
                        }
                    }
                }
                String uid=messageList.get(position).getMessage().getSender();

                // The mention is inserted at the cursor with its @ and recorded in atMap, so
                // sendText turns it into a mention id.
                int index =editContent.getSelectionStart();
                Editable edit = editContent.getEditableText();
                if(index>=0&&index<edit.length()){
                    edit.insert(index,"@"+name);
                }else{
                    edit.append("@"+name);
                }
                DeviceUtil.showSoftKeyboard(this);
                atMap.put(name,uid);
            }
        }else if(!isCustomer|| messageList.get(position).getNormalMessage().getType()==1||isKefuAccount){
            TrianglePop pop = new TrianglePop(this);
            int triX = x - DeviceUtil.dp2px(this, 5);
            int triY = y - DeviceUtil.dp2px(this, 10);
            pop.showAtLocation(root, Gravity.TOP | Gravity.LEFT, triX, triY);

            final ChatItemPop chatItemPop = new ChatItemPop(this, position, id, messageList.get(position),me, this,isCustomer&&!isKefuAccount);
            int cX = x - chatItemPop.getContentView().getMeasuredWidth() / 2;
            int cY = y - DeviceUtil.dp2px(this, 10) - chatItemPop.getContentView().getMeasuredHeight();
            chatItemPop.showAtLocation(root, Gravity.TOP | Gravity.LEFT, cX, cY);

            chatItemPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    pop.dismiss();
                }
            });
        }
    }

    /**
     * Handles the menu choice by its label text. Reply is refused while the field is not
     * focusable, which is how silence shows; otherwise the quote preview appears with the same
     * type 5 and 6 prefixes used when sending. The speaker options store the preference and
     * reapply it to the adapter.
     */
    @Override
    public void onChatItemClick(String string, int position, CustomMessage customMessage) {
        CustomMessage.NormalMessage normalMessage=customMessage.getNormalMessage();
        switch (string) {
            case "撤回":
                revokeMsg(position);
                break;
            case "转发":
                TransSendActivity.startInstanceActivity(this, JSON.toJSONString(customMessage.getNormalMessage()));
                break;
            case "回复":
                if(!editContent.isFocusable()){
                    MyApplication.getMyApplication().toast("禁言中",Toast.LENGTH_SHORT);
                }else{
                    String replyString=normalMessage.getContent();
                    if(normalMessage.getType()==5){
                        replyString="打卡"+normalMessage.getNumber()+"，"+replyString;
                    }else if(normalMessage.getType()==6){
                        replyString="作业，"+replyString;
                    }
                    replyContent.setText(CommentEmojiUtil.getEmojiString(this, replyString, replyContent.getTextSize()));
                    replyContent.setVisibility(View.VISIBLE);
                    replyMsg=customMessage;
                }
                break;
            case "使用扬声器模式":
                SharedPreferencesUtil.saveTingTongMode(ChatActivity.this,false);
                MyApplication.getMyApplication().toast("切换为使用扬声器播放",Toast.LENGTH_SHORT);
                adapter.toggleSpeaker();
                break;
            case "使用听筒模式":
                SharedPreferencesUtil.saveTingTongMode(ChatActivity.this,true);
                MyApplication.getMyApplication().toast("切换为使用听筒播放",Toast.LENGTH_SHORT);
                adapter.toggleSpeaker();
                break;
        }
    }

    /**
     * Hold-to-talk gesture. Finger-down stops playback and schedules recordRunnable after 600 ms,
     * so a quick tap never records. Finger-up or cancel drops a start that has not run yet. Move
     * switches the hint between send and cancel. Returns true so the bar receives the whole
     * gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        MyLog.d("dbg", "v gid=" + v.getId() + "  event=" + event.getAction());
        if (v.getId() == voiceLayout.getId()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    adapter.stopPlayVoice();
                    voiceY = event.getRawY();
                    MyLog.d("dbg","初始"+voiceY);
                    handler.removeCallbacks(recordRunnable);
                    voiceLayout.setText("松开发送");
                    voiceLayout.setBackgroundResource(R.drawable.shape_round_grayf5);
                    recorder.stop(1);
                    handler.postDelayed(recordRunnable,600);//延迟开始录音
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    MyLog.d("dbg","松手了1");
                    handler.removeCallbacks(recordRunnable);
                    MyLog.d("dbg","松手了2");
                    if (!isVoiceSend&&recorder.getRecorderState() == 2) {//正在录音时才处理
                        // A vertical move beyond maxVoiceY deletes the clip. A stored duration
                        // under 1 s deletes it as too short. Otherwise it is stopped and uploaded
                        // as voice.
                        if(Math.abs(voiceY - event.getRawY())>maxVoiceY){
                            MyLog.d("dbg", "取消发送");
                            soundFile.delete();
                        }else{
                            MyLog.d("dbg", "发送");
                            Integer d=durationMap.get(soundFile.getName());
                            if(d==null||d<1){
                                MyApplication.getMyApplication().toast("您的语音太短了", Toast.LENGTH_SHORT);
                                soundFile.delete();
                            }else{
                                recorder.stop(1);
                                uploadFile(soundFile, 3);
                            }
                        }
                    }
                    MyLog.d("dbg","stop前 status="+recorder.getRecorderState());
                    // The recorder is stopped in every case and the bar returns to its idle text
                    // and background.
                    recorder.stop(1);
                    MyLog.d("dbg","stop后 status="+recorder.getRecorderState());
                    MyLog.d("dbg", "松手发送");
                    voiceHintLayout.setVisibility(View.GONE);
                    voiceLayout.setText("按住说话");
                    voiceLayout.setBackgroundResource(R.drawable.shape_white_round_solid_gray_border);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!isVoiceSend) {
                        // Past maxVoiceY the hint turns red and shows the cancel icon; back within
                        // range it shows the level meter again.
                        if(Math.abs(voiceY - event.getRawY())>maxVoiceY){
                            voiceLayout.setText("松开取消");
                            voiceHint.setText("松开手指，取消发送");
                            voiceHint.setBackgroundColor(getResources().getColor(R.color.red34));
                            voiceLevelLayout.setVisibility(View.GONE);
                            cancelVoice.setVisibility(View.VISIBLE);
                            MyLog.d("dbg", "取消发送中");
                        }else{
                            voiceLevelLayout.setVisibility(View.VISIBLE);
                            cancelVoice.setVisibility(View.GONE);
                            voiceLayout.setText("松开发送");
                            voiceHint.setText("手指上滑，取消发送");
                            voiceHint.setBackgroundColor(0);
                        }
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * Creates a time-named mp3 in the app's podcasts directory; if that fails, nothing records.
     * Otherwise it vibrates 100 ms, resets the hint UI and starts the recorder with the 60 s cap.
     */
    Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
            soundFile = new File(getExternalFilesDir(Environment.DIRECTORY_PODCASTS).getAbsolutePath() + "/" + System.currentTimeMillis() + ".mp3");
            boolean createSuccess=false;try {
                createSuccess=soundFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(createSuccess){
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(100);
                isVoiceSend = false;
                voiceHint.setText("手指上滑，取消发送");
                voiceHint.setBackgroundColor(0);
                voiceLevelLayout.setVisibility(View.VISIBLE);
                cancelVoice.setVisibility(View.GONE);
                voiceHintLayout.setVisibility(View.VISIBLE);
                voiceLevel.setImageResource(R.drawable.voice_l1);
                recorder.setOutputFile(soundFile.getAbsolutePath())
                        .setMaxDuration(maxVoice)
                        .setCallback(new Mp3Recorder.Callback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onPause() {

                            }

                            @Override
                            public void onResume() {

                            }

                            @Override
                            public void onStop(int state) {

                            }

                            @Override
                            public void onReset() {

                            }

                            @Override
                            public void onRecording(double time, double db) {
                                // Level icons step every 5 dB, from above 35 up to above 80; 35
                                // and below share the lowest icon. Example: 62 dB shows level 6.
                                if (db > 80) {
                                    voiceLevel.setImageResource(R.drawable.voice_l10);
                                } else if (db > 75) {
                                    voiceLevel.setImageResource(R.drawable.voice_l9);
                                } else if (db > 70) {
                                    voiceLevel.setImageResource(R.drawable.voice_l8);
                                } else if (db > 65) {
                                    voiceLevel.setImageResource(R.drawable.voice_l7);
                                } else if (db > 60) {
                                    voiceLevel.setImageResource(R.drawable.voice_l6);
                                } else if (db > 55) {
                                    voiceLevel.setImageResource(R.drawable.voice_l5);
                                } else if (db > 50) {
                                    voiceLevel.setImageResource(R.drawable.voice_l4);
                                } else if (db > 45) {
                                    voiceLevel.setImageResource(R.drawable.voice_l3);
                                } else if (db > 40) {
                                    voiceLevel.setImageResource(R.drawable.voice_l2);
                                } else if (db > 35) {
                                    voiceLevel.setImageResource(R.drawable.voice_l1);
                                } else {
                                    voiceLevel.setImageResource(R.drawable.voice_l1);
                                }
                                // The duration is stored in whole seconds while within the cap;
                                // for example 4,300 ms stores 4.
                                if (time / 1000 <= maxVoice) {
                                    durationMap.put(soundFile.getName(), (int) (time / 1000));
                                }
                            }

                            @Override
                            public void onMaxDurationReached() {
                                // At the cap the clip is sent without waiting for release, and
                                // isVoiceSend makes the later finger-up skip sending.
                                if (!isVoiceSend) {
                                    MyLog.d("dbg", "满时间发送");
                                    isVoiceSend = true;
                                    durationMap.put(soundFile.getName(), maxVoice);
                                    voiceHintLayout.setVisibility(View.GONE);
                                    voiceLayout.setText("按住说话");
                                    voiceLayout.setBackgroundResource(R.drawable.shape_white_round_solid_gray_border);
                                    recorder.stop(1);
                                    uploadFile(soundFile, 3);
                                }
                            }
                        });
                recorder.start();
            }else{
                MyApplication.getMyApplication().toast("语音异常，请稍后重试",Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Quick-input toggle, looked up in onCreate. It is hidden in support chats and loses its
     * listener while silenced.
     */
    View fastInput;
}
