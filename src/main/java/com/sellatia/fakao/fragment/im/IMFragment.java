/*
 * Shows the logged-in user's IM conversation list and keeps it in step with the IM SDK, friend and
 * group caches and server-side flags. loginIM(1) starts a once-a-second countdown; any other step
 * starts the IM login. onSuccess then registers the message listeners and queues the profile,
 * friend and group, pendency, group-status and ordering loads. Every source writes into
 * normalConversationList. The adapter's myNotifyDataSetChanged rebuilds validConversationList from
 * it, with rows whose peer is in zhidingArray first and newer messages above older ones, and the
 * adapter and swipe handlers index rows by position in that list. Static fields expose friends,
 * groups, myClass, kefuNumber and the open peer to other classes.
 */
package com.sellatia.fakao.fragment.im;

import com.sellatia.routercore.moduleservice.UserRouterService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.account.ChangePhoneCallActivity;
import com.sellatia.fakao.activity.im.ChatActivity;
import com.sellatia.fakao.activity.im.ContactActivity;
import com.sellatia.fakao.activity.im.IMSearchActivity;
import com.sellatia.fakao.activity.im.SearchImHistoryActivity;
import com.sellatia.fakao.activity.im.SystemMsgActivity;
import com.sellatia.fakao.activity.im.VoiceCallActivity;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.fakao.entry.GroupStatus;
import com.sellatia.fakao.entry.IMGroup;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.entry.NormalConversation;
import com.sellatia.fakao.entry.UserInfo;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.CommentEmojiUtil;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.PermisionUtils;
import com.sellatia.fakao.util.PinyinUtils;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TimConfig;
import com.ralnedex.player.widget.MyVideoManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMMessageUpdateListener;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.group.TIMGroupPendencyGetParam;
import com.tencent.imsdk.ext.group.TIMGroupPendencyListGetSucc;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendPendencyRequest;
import com.tencent.imsdk.friendship.TIMFriendPendencyResponse;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment serves as the IM login callback (onError and onSuccess), the click listener for the
 * title icons, a new-message and message-update listener registered after login, and an Observer
 * of TimConfig through which revocations arrive.
 */
public class IMFragment extends BaseFragment implements TIMCallBack, View.OnClickListener, TIMMessageListener, TIMMessageUpdateListener, Observer {
    String TAG = "IMFragment";
    SwipeMenuRecyclerView listView;
    ImageView contact;
    ImageView add;
    View titleView;
    View notLoginLayout;
    /**
     * goLogin and hint are reused for the login countdown, not-logged-in, not-VIP, failure and
     * empty-list states, and goLogin's click listener is replaced each time the state changes, so
     * the last state set decides what the button does.
     */
    TextView goLogin, hint;
    View search;
    ImageView img;
    ImageView bindPhone;
    /**
     * Dot shown in onResume when currentSystemMsgTime is later than the last time the system row
     * was opened.
     */
    View spot;

    /**
     * Filtered copy of normalConversationList that the adapter displays; positions from row
     * clicks, swipe menus and update all index into it, and only myNotifyDataSetChanged refills
     * it.
     */
    List<NormalConversation> validConversationList;
    ConversationAdapter adapter;
    /**
     * Master list built from local conversations and new messages; entries without a name stay
     * here but are kept out of validConversationList until a profile or group name fills them in.
     */
    List<NormalConversation> normalConversationList = new LinkedList<>();

    /**
     * Static self profile set by getMyProfile and cleared by the constructor and onDestroy, so it
     * is null until the self-profile fetch returns.
     */
    public static IMUser mySelf = null;
    /**
     * Group name cards keyed by group id followed directly by the sender account, for example
     * group 100 and sender 42 give the key "10042"; filled by getGroupMemberData and read when
     * binding group rows.
     */
    Map<String, String> memberNameMap = new HashMap<>();

    /**
     * Link returned by getNotVipUrl; refreshNotVip wires goLogin to open it in the browser.
     */
    String notVipUrl;

    /**
     * Main-thread handler that runs hintRunnable; onDestroy removes its pending callback.
     */
    Handler handler;
    /**
     * Remaining seconds of the login countdown, set to 40 by loginIM(1) and forced to 0 by
     * onError.
     */
    int time = 30;

    /**
     * Resets the static state shared between instances so a new fragment starts without the
     * previous session's self profile, open conversation, friends, user map or groups.
     */
    public IMFragment() {
        mySelf = null;
        currentConversation = null;
        friendList = new ArrayList<>();
        userMap = new HashMap<>();
        groupList = new ArrayList<>();
    }

    /**
     * The first resume after creation skips the reload because isFirst is still true; later
     * resumes reload local conversations, all group statuses and the ordering, but only while an
     * IM user is logged in and the adapter exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null && !isFirst && !TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            MyLog.d("zch", "IMFragment onResume");
            getLocalConversation();
            getGroupStatus(null);
            getGroupOrder();
        }
        isFirst = false;
        // Clearing currentConversation makes onNewMessages treat no peer as open, so notifications
        // resume for the chat the user just left.
        currentConversation = null;

        // needShowNotice is set by the three-second check in onNewMessages; the toast is shown
        // once here and the flag is cleared further down whether or not it was set.
        if (needShowNotice) {
            MyLog.d("zch", "启动失败，弹出提示");
            MyApplication.getMyApplication().toast("请打开APP自启动、锁屏界面显示和允许从后台弹出界面的权限", 0);
        }

        // Reloads the self profile, friends, groups and pendencies whenever any of the static
        // caches is empty, for example after the constructor cleared them or an earlier fetch
        // failed.
        if (!TextUtils.isEmpty(TIMManager.getInstance().getLoginUser()) && (friendList == null || friendList.size() == 0 || groupList == null || groupList.size() == 0 || mySelf == null)) {
            getMyProfile();
            getFriendAndGroup(false);
            getFutureFriend();
        }

        needShowNotice = false;

        // The dot compares millisecond times: a newest pendency at 5 000 000 with a last read at 4
        // 000 000 shows it, while equal values hide it; with no IM user it is always hidden.
        if (getActivity() != null && spot != null) {
            long time = SharedPreferencesUtil.getLastReadSystemMsgTime(getActivity());
            if (currentSystemMsgTime > time && !TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                spot.setVisibility(View.VISIBLE);
            } else {
                spot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates the layout, binds the title icons, prepares the handler, status map, list and class
     * list, and registers the local broadcast receiver before any IM login is started.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_im, container, false);

        listView = v.findViewById(R.id.list_view);
        contact = v.findViewById(R.id.contact);
        add = v.findViewById(R.id.add);
        titleView = v.findViewById(R.id.title_view);
        notLoginLayout = v.findViewById(R.id.not_login_layout);
        hint = v.findViewById(R.id.hint);
        goLogin = v.findViewById(R.id.go_login);
        search = v.findViewById(R.id.search);
        img = v.findViewById(R.id.img);
        bindPhone = v.findViewById(R.id.bind_phone);
        spot = v.findViewById(R.id.spot);

        contact.setOnClickListener(this);
        bindPhone.setOnClickListener(this);
        add.setOnClickListener(this);
        search.setOnClickListener(this);

        // Bound to the main looper so hintRunnable, which changes views, always runs on the UI
        // thread.
        handler = new Handler(Looper.getMainLooper());
        // Must exist before onSuccess triggers getGroupStatus, whose response writes into it, and
        // before any row is bound, since onBindViewHolder reads it.
        groupStatusMap = new HashMap<>();

        // From API 23 on, the title view is padded down by the status bar height so its content
        // starts below the status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            titleView.setPadding(0, DeviceUtil.getStatusHeight(getActivity()), 0, 0);
        }

        // Pauses and resets the shared video player when the chat tab's view is created.
        MyVideoManager.getInstance(MyApplication.getMyApplication()).pauseVideo();
        MyVideoManager.getInstance(MyApplication.getMyApplication()).reset();

        // Cancels every notification this app has posted, including chat notifications from
        // senNotification; any exception is only printed.
        NotificationManager mNotificationManager = (NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            mNotificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initListView();

        // myClass is static, so replacing it here drops class ids left by a previous instance
        // until getMyClass refills it.
        myClass = new ArrayList<>();
        // The receiver reloads friends, groups and classes when ACTION_IM_FRIEND_CHANGE arrives;
        // it is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_IM_FRIEND_CHANGE");
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_REFRESH_UNREAD_COUNT");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);

        goLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserRouterService.goLoginPage(getActivity());
            }
        });
        // The host activity is cast to MainActivity, so this fragment must be attached to
        // MainActivity when the app account is logged in.
        if (MyApplication.getMyApplication().checkIsLogin()) {
            ((MainActivity) getActivity()).getMyInfo();
        }
        return v;
    }

    /**
     * Cancels each stored request so its callback does not update views after destruction; every
     * field holds only the latest call of its kind, so older calls of the same kind are not
     * cancelled here.
     */
    @Override
    public void onDestroy() {
        if (groupStatusCall != null) {
            groupStatusCall.cancel();
        }
        if (releaseGroupCall != null) {
            releaseGroupCall.cancel();
        }
        if (getGroupOrder != null) {
            getGroupOrder.cancel();
        }
        if (manageGroupOrder != null) {
            manageGroupOrder.cancel();
        }
        if (getNoteVipUrl != null) {
            getNoteVipUrl.cancel();
        }
        if (getMyClass != null) {
            getMyClass.cancel();
        }
        // Stops the login countdown so it cannot reschedule itself and touch views after the
        // fragment is gone.
        if (handler != null) {
            handler.removeCallbacks(hintRunnable);
        }
        // Undoes the registrations made in onSuccess and onCreateView; mySelf is cleared so other
        // classes no longer see this session's profile.
        TimConfig.getInstance().deleteObserver(this);
        TIMManager.getInstance().removeMessageListener(this);
        TIMManager.getInstance().removeMessageUpdateListener(this);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        mySelf = null;
        super.onDestroy();
    }

    /**
     * Two-phase entry point. Step 1 only starts the countdown UI. Any other step checks the app
     * login: with both an identifier and a signature it starts the IM login with this fragment as
     * callback; without them it shows the not-VIP state and fetches the VIP link; without an app
     * login it shows the login prompt.
     */
    public void loginIM(int step) {
        if (getActivity() != null) {
            MyLog.d("zch", "登陆step" + step);
            if (step == 1) {
                goLogin.setVisibility(View.GONE);
                hint.setText("正在登录");
                // hintRunnable decrements before it checks, so starting at 40 shows 39 down to 1
                // and reports the timeout on its 40th run, about 40 seconds later.
                time = 40;
                // Removing before posting keeps at most one pending countdown even if step 1 is
                // called repeatedly.
                handler.removeCallbacks(hintRunnable);
                handler.postDelayed(hintRunnable, 1000);
            } else {
                if (MyApplication.getMyApplication().checkIsLogin()) {
                    UserInfo info = MyApplication.getMyApplication().getUserInfo();
                    // The IM login needs both an identifier and a signature; an account missing
                    // either is treated as not VIP and never logs in to IM.
                    if (!TextUtils.isEmpty(info.getIdentifier()) && !TextUtils.isEmpty(info.getSig())) {
                        MyLog.d("zch", "登陆IM");
                        // The outcome arrives later through this class's onSuccess or onError.
                        TIMManager.getInstance().login(info.getIdentifier(), info.getSig(), this);
                        MyLog.d("zch", "after登陆IM");
                    } else {
                        handler.removeCallbacks(hintRunnable);

                        hint.setText("您还不是VIP哦～\n");
                        SpannableString span = new SpannableString("仅VIP用户可使用聊天系统");
                        span.setSpan(new AbsoluteSizeSpan(DeviceUtil.dp2px(getActivity(), 13)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        hint.append(span);

                        img.setImageResource(R.drawable.not_vip);
                        // Fetches the link for the become-VIP button; refreshNotVip shows the
                        // button once the link arrives.
                        getNotVipUrl();
                    }
                } else {
                    handler.removeCallbacks(hintRunnable);
                    hint.setText("您还未登录，无法查看和使用聊天");
                    goLogin.setVisibility(View.VISIBLE);
                    notLoginLayout.setVisibility(View.VISIBLE);
                    goLogin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserRouterService.goLoginPage(getActivity());
                        }
                    });
                }
            }
        }
    }

    /**
     * Called for an IM login failure and, with code 0, by hintRunnable on timeout. It stops the
     * countdown, sets time to 0, shows the code in the hint and offers the login button again; no
     * retry is started.
     */
    @Override
    public void onError(int i, String s) {
        MyLog.d("zch", "登陆IM失败" + i + s);
        if (getActivity() == null) {
            MyLog.d("zch", "getActivity() == null");
        } else {
            handler.removeCallbacks(hintRunnable);
            time = 0;
            hint.setText("登录失败，请重试" + i);
            goLogin.setVisibility(View.VISIBLE);
            notLoginLayout.setVisibility(View.VISIBLE);
            search.setVisibility(View.GONE);
            goLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserRouterService.goLoginPage(getActivity());
                }
            });
        }
    }

    /**
     * Called by the IM SDK once login succeeds. It starts observing TimConfig for revocations,
     * loads classes and kefu accounts, then the profile, local conversations, friends and groups,
     * pendencies, group status and ordering, and registers the message listeners last.
     */
    @Override
    public void onSuccess() {
        MyLog.d("zch", "IM登录成功");
        if (getActivity() == null) {
            MyLog.d("zch", "getActivity() == null");
        } else {
            // Non-VIP users keep the list hidden here; refreshNotVipUi shows it later if the group
            // fetch finds any group.
            if (MyApplication.getMyApplication().getUserInfo().isOneVip()) {
                listView.setVisibility(View.VISIBLE);
            }

            TimConfig.getInstance().addObserver(this);
            getMyClass();
            getKefuNumber();

            handler.removeCallbacks(hintRunnable);

            MyLog.d("zch", "checkNotificationPermission");

            PermisionUtils.checkNotificationPermission(getActivity());
            MyLog.d("zch", "checkNotificationPermission2");
            notLoginLayout.setVisibility(View.GONE);
            MyLog.d("zch", "IM登录成功");

            UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
            if (userInfo.isOneVip()) {
                search.setVisibility(View.VISIBLE);
                // Manager accounts get the add icon and no bind-phone icon, and other VIP accounts
                // the reverse; non-VIP accounts are handled in refreshNotVipUi.
                add.setVisibility(userInfo.isManager() ? View.VISIBLE : View.GONE);
                contact.setVisibility(View.VISIBLE);
                bindPhone.setVisibility(userInfo.isManager() ? View.GONE : View.VISIBLE);
            }
            getMyProfile();
            getLocalConversation();
            getFriendAndGroup(false);
            getFutureFriend();
            getGroupStatus(null);
            getGroupOrder();
            TIMManager.getInstance().addMessageListener(this);
            TIMManager.getInstance().addMessageUpdateListener(this);
        }
    }

    /**
     * Wires row clicks and the swipe menu to the adapter; every callback resolves rows through
     * validConversationList, so a position is only valid against the list as last rebuilt.
     */
    private void initListView() {
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                TIMConversation conversation = adapter.getConversation(position).getTimConversation();
                // Opening the system row saves the current time as last read, which hides the
                // system dot on the next bind and the title dot on the next resume.
                if (conversation.getType() == TIMConversationType.System) {
                    SharedPreferencesUtil.saveLastReadSystemMsgTime(getActivity(), System.currentTimeMillis());
                    SystemMsgActivity.startInstanceActivity(getActivity());
                } else {
                    ChatActivity.startInstanceActivity(getActivity(), conversation.getType(), conversation.getPeer(), adapter.getConversation(position).getName(), adapter.getConversation(position).getFaceUrl());
                }
            }
        });

        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            // Every menu gets exactly two items so that menu position 0 is the top toggle and 1 is
            // delete; for a row of type 0 the first item gets no text and zero width, so delete
            // still sits at position 1.
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem item = new SwipeMenuItem(getActivity());
                item.setBackgroundColorResource(R.color.background_gray2);
                item.setText("\t\t\t\t置顶聊天");
                item.setTextSize(14);
                item.setTextColorResource(R.color.text_dark);
                // -1 is the match-parent value, so the item is as tall as the row.
                item.setHeight(-1);
                // Type 1 is a C2C or group row whose peer is in zhidingArray and gets the
                // alternate label, type 2 one that is not, and 0 any other conversation type.
                switch (adapter.getZhidingType(viewType)) {
                    case 1:
                        item.setText("\t\t\t\t取消置顶");
                        rightMenu.addMenuItem(item);
                        break;
                    case 2:
                        item.setText("\t\t\t\t置顶聊天");
                        rightMenu.addMenuItem(item);
                        break;
                    default:
                        item.setText("");
                        item.setWidth(0);
                        rightMenu.addMenuItem(item);
                        break;
                }

                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackgroundColorResource(R.color.background_gray2);
                deleteItem.setImage(R.drawable.delete_red);
                deleteItem.setHeight(-1);
                deleteItem.setWidth(getResources().getDimensionPixelOffset(R.dimen.left_sliding_item));
                rightMenu.addMenuItem(deleteItem);
            }
        };
        listView.setSwipeMenuCreator(swipeMenuCreator);
        listView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // The menu is closed before the handling below runs, which may rebuild and redraw
                // the list.
                menuBridge.closeMenu();
                final TIMConversation conversation = adapter.getConversation(position).getTimConversation();
                switch (menuBridge.getPosition()) {
                    case 0:
                        // The toggle changes zhidingArray and redraws at once while the server
                        // request runs in the background; a failed request leaves the local order
                        // changed until getGroupOrder reloads it.
                        if (zhidingArray.contains(conversation.getPeer())) {
                            manageGroupOrder(false, conversation.getPeer());
                            zhidingArray.remove(conversation.getPeer());
                            adapter.myNotifyDataSetChanged();
                        } else {
                            manageGroupOrder(true, conversation.getPeer());
                            zhidingArray.add(conversation.getPeer());
                            adapter.myNotifyDataSetChanged();
                        }
                        break;
                    case 1:
                        // Delete removes the SDK conversation, drops the entry from
                        // normalConversationList, calls setReadMessage with no message and
                        // broadcasts an unread refresh when that succeeds, then cancels the
                        // conversation's notification and rebuilds.
                        TIMManager.getInstance().deleteConversation(conversation.getType(), conversation.getPeer());
                        // The entry is looked up by position before the rebuild below, while the
                        // position still matches validConversationList.
                        normalConversationList.remove(adapter.getConversation(position));
                        conversation.setReadMessage(null, new TIMCallBack() {
                            @Override
                            public void onError(int i, String s) {

                            }

                            @Override
                            public void onSuccess() {
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.sellatia.fakao.action.ACTION_REFRESH_UNREAD_COUNT"));
                            }
                        });
                        if (getActivity() != null) {
                            NotificationManager mNotificationManager = (NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                            // senNotification posts with the peer parsed as an int id, falling
                            // back to 1, so the same derivation cancels that conversation's
                            // notification; for example peer "2048" cancels id 2048.
                            int conId = 1;
                            try {
                                conId = Integer.parseInt(conversation.getPeer());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (mNotificationManager != null) {
                                mNotificationManager.cancel(conId);
                            }
                        }
                        adapter.myNotifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });

        // validConversationList must exist before the adapter is attached, because getItemCount
        // reads it.
        validConversationList = new ArrayList<>();
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Fills the static mySelf asynchronously; errors are ignored, and onResume retries while
     * mySelf stays null.
     */
    private void getMyProfile() {
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(TIMUserProfile timUserProfile) {
                mySelf = new IMUser(timUserProfile);
            }
        });
    }

    /**
     * Fetches friends and groups through two independent SDK calls whose callbacks can finish in
     * either order. Each callback rebuilds its static list, rebuilds the visible list and
     * broadcasts a completion action; with needGetConversation set, the group callback then
     * reloads local conversations.
     */
    private void getFriendAndGroup(final boolean needGetConversation) {
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMFriend>>() {
            @Override
            public void onError(int i, String s) {
                MyLog.d("zch", "getFriendList failed: " + i + " desc:" + s);
            }

            @Override
            public void onSuccess(List<TIMFriend> timFriends) {
                MyLog.d("zch", "好友size" + timFriends.size());
                // friendList is cleared and refilled rather than replaced; userMap is only added
                // to, so accounts of removed friends stay mapped.
                friendList.clear();
                for (TIMFriend timFriend : timFriends) {
                    TIMUserProfile userProfile = timFriend.getTimUserProfile();
                    IMUser imUser = new IMUser(userProfile);
                    // A nickname with empty pinyin gets "#" as its index character; otherwise the
                    // upper-cased pinyin is stored.
                    String fullPinYin = PinyinUtils.getPingYin(userProfile.getNickName());
                    if (TextUtils.isEmpty(fullPinYin)) {
                        imUser.setCharacter("#");
                    } else {
                        imUser.setCharacter(fullPinYin.toUpperCase());
                    }
                    friendList.add(imUser);
                    userMap.put(imUser.getAccount(), imUser);
                }
                sortFriend();
                adapter.myNotifyDataSetChanged();
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.sellatia.fakao.action.ACTION_IM_GET_FRIEND_DONE"));
            }
        });

        TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int i, String s) {
                // On failure the not-VIP state is judged on whatever groupList already holds,
                // which is empty after the constructor.
                if (getActivity() != null) {
                    refreshNotVipUi();
                    MyLog.d("zch", "getGroupList failed: " + i + " desc:" + s);
                }
            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> timGroupBaseInfos) {
                if (getActivity() != null) {
                    MyLog.d("zch", "群size" + timGroupBaseInfos.size());
                    groupList.clear();
                    for (TIMGroupBaseInfo timGroupBaseInfo : timGroupBaseInfos) {
                        IMGroup imGroup = new IMGroup(timGroupBaseInfo);
                        String fullPinYin = PinyinUtils.getPingYin(imGroup.getName());
                        imGroup.setFullPinyin(fullPinYin);
                        groupList.add(imGroup);
                    }

                    // refreshNotVipUi decides visibility from groupList, so it runs only after
                    // groupList has been refilled.
                    refreshNotVipUi();
                    // drop group conversations of groups the user is no longer in
                    List<NormalConversation> tem = new ArrayList<>();
                    for (NormalConversation norc : normalConversationList) {
                        if (norc.getTimConversation().getType() == TIMConversationType.Group) {
                            boolean has = false;
                            for (IMGroup imGroup : groupList) {
                                if (imGroup.getId().equals(norc.getTimConversation().getPeer())) {
                                    has = true;
                                }
                            }
                            if (!has) {
                                tem.add(norc);
                            }
                        }
                    }
                    // Matches are collected first and removed after the loop, because removing
                    // from the LinkedList inside the for-each loop would throw
                    // ConcurrentModificationException.
                    normalConversationList.removeAll(tem);
                    sortGroup();
                    adapter.myNotifyDataSetChanged();
                    LocalBroadcastManager.getInstance(getActivity ()).sendBroadcast(new Intent("com.sellatia.fakao.action.ACTION_GET_GROUP_LIST_SUCCESS"));
                    // Set by callers reacting to group changes, so conversations of newly joined
                    // groups are read from local storage after groupList is current.
                    if (needGetConversation) {
                        getLocalConversation();
                    }
                }
            }
        });
    }

    /**
     * Visibility follows group membership. With at least one group the list is shown and the
     * placeholder hidden, and non-VIP users also get the bind-phone, contact and search icons.
     * With no groups, a non-VIP user sees the not-VIP placeholder and the VIP link is fetched; a
     * VIP user with no groups is left unchanged.
     */
    private void refreshNotVipUi() {
        if (groupList != null && groupList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            if (!MyApplication.getMyApplication().getUserInfo().isOneVip()) {
                bindPhone.setVisibility(View.VISIBLE);
                contact.setVisibility(View.VISIBLE);
                search.setVisibility(View.VISIBLE);
            }
            notLoginLayout.setVisibility(View.GONE);
        } else {
            if (!MyApplication.getMyApplication().getUserInfo().isOneVip()) {
                bindPhone.setVisibility(View.GONE);
                contact.setVisibility(View.GONE);
                search.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                // Stops the login countdown so it cannot overwrite the not-VIP text.
                handler.removeCallbacks(hintRunnable);

                hint.setText("您还不是VIP哦～\n");
                SpannableString span = new SpannableString("仅VIP用户可使用聊天系统");
                span.setSpan(new AbsoluteSizeSpan(DeviceUtil.dp2px(getActivity(), 13)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hint.append(span);

                img.setImageResource(R.drawable.not_vip);
                notLoginLayout.setVisibility(View.VISIBLE);
                getNotVipUrl();
            }
        }
    }

    /**
     * Orders by the first character of the full pinyin: uppercase A to Z (codes 65 to 90) come
     * before anything else, and otherwise plain string order decides. For example "ZHANG" sorts
     * before "#", and "LI" before "WANG". An exception such as an empty pinyin is caught and
     * printed, leaving the list possibly unsorted.
     */
    private void sortFriend() {
        try {
            Collections.sort(friendList, new Comparator<IMUser>() {
                @Override
                public int compare(IMUser o1, IMUser o2) {
                    int lhs_ascii = o1.getFullPinyin().charAt(0);
                    int rhs_ascii = o2.getFullPinyin().charAt(0);
                    if ((lhs_ascii < 65 || lhs_ascii > 90) && rhs_ascii >= 65 && rhs_ascii <= 90) {
                        return 1;
                    } else if ((rhs_ascii < 65 || rhs_ascii > 90) && lhs_ascii >= 65 && lhs_ascii <= 90) {
                        return -1;
                    } else {
                        return o1.getFullPinyin().compareTo(o2.getFullPinyin());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same ordering rule as sortFriend to groupList, using the pinyin stored by the
     * group callback.
     */
    private void sortGroup() {
        try {
            Collections.sort(groupList, new Comparator<IMGroup>() {
                @Override
                public int compare(IMGroup o1, IMGroup o2) {
                    int lhs_ascii = o1.getFullPinyin().charAt(0);
                    int rhs_ascii = o2.getFullPinyin().charAt(0);
                    if ((lhs_ascii < 65 || lhs_ascii > 90) && rhs_ascii >= 65 && rhs_ascii <= 90) {
                        return 1;
                    } else if ((rhs_ascii < 65 || rhs_ascii > 90) && lhs_ascii >= 65 && lhs_ascii <= 90) {
                        return -1;
                    } else {
                        return o1.getFullPinyin().compareTo(o2.getFullPinyin());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds normalConversationList from the SDK's local conversations: one entry per peer, each
     * conversation's last message kept when it qualifies, and C2C peers without a name queued for
     * a profile fetch. The adapter is then rebuilt and an unread refresh is broadcast.
     */
    private void getLocalConversation() {
        // Cleared first, so getConversationById below only finds entries already added in this
        // pass.
        normalConversationList.clear();
        List<TIMConversation> timConversationList = TIMManager.getInstance().getConversationList();
        MyLog.d("zch", "本地会话" + timConversationList.size());

        List<String> stranger = new ArrayList<>();
        for (TIMConversation con : timConversationList) {
            NormalConversation normalConversation = getConversationById(con.getPeer());
            if (normalConversation == null) {
                normalConversation = new NormalConversation(con);
                normalConversationList.add(normalConversation);
            }
            // Runs inside the loop, so a kefu peer added in this iteration is removed before the
            // next; the code below still updates that entry, but it is no longer in the list.
            refreshKefuConversation();

            List<TIMMessage> messageList = new ArrayList<>();
            // Only the conversation's last message is considered, and only when it is not null.
            if (con.getType() == TIMConversationType.Group) {
                if (con.getLastMsg() != null) {
                    messageList.add(con.getLastMsg());
                }
            } else {
                if (con.getLastMsg() != null) {
                    messageList.add(con.getLastMsg());
                }
            }

            for (TIMMessage message : messageList) {
                // The message becomes the shown one only if its first element is custom or a group
                // tip, or the conversation is the system one; otherwise lastMessage stays unset
                // and the row counts as time 0 when sorted.
                if (message != null && message.getElement(0) != null && (message.getElement(0).getType() == TIMElemType.Custom || message.getElement(0).getType() == TIMElemType.GroupTips || con.getType() == TIMConversationType.System)) {
                    CustomMessage lastMessage = new CustomMessage(message);
                    normalConversation.setLastMessage(lastMessage);
                    break;
                }
            }

            // A C2C peer without a name is queued for getStranger, which fills in its profile and
            // name.
            if (con.getType() == TIMConversationType.C2C) {
                if (TextUtils.isEmpty(normalConversation.getName())) {
                    stranger.add(con.getPeer());
                }

                for (int i = 0; i < messageList.size(); i ++) {
                    TIMMessage message = messageList.get(i);
                    CustomMessage customMessage = new CustomMessage(message);
                    // With a single candidate message i is 0, so any unread count of at least 1
                    // lets a mention of this user's identifier or "all" become the shown message.
                    if (customMessage.getNormalMessage().getAtUsers() != null && customMessage.getNormalMessage().getAtUsers().size() > 0 && normalConversation.getUnreadNum() > i) {
                        List<String> atUsers = customMessage.getNormalMessage().getAtUsers();
                        for (String account : atUsers) {
                            if (account.equals(MyApplication.getMyApplication().getUserInfo().getIdentifier()) || "all".equals(account)) {
                                normalConversation.setLastMessage(customMessage);
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Queued peers' rows stay out of validConversationList until getStranger attaches profiles
        // that give them a name.
        getStranger(stranger);
        adapter.myNotifyDataSetChanged();
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.sellatia.fakao.action.ACTION_REFRESH_UNREAD_COUNT"));
    }

    /**
     * Attaches each returned profile to the conversation with the same identifier and rebuilds the
     * list; profiles for identifiers not in normalConversationList are only logged, and errors are
     * only logged.
     */
    private void getStranger(List<String> stranger) {
        TIMFriendshipManager.getInstance().getUsersProfile(stranger, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                MyLog.d(TAG, "getUsersProfile failed: " + code + " desc");
            }

            @Override
            public void onSuccess(List<TIMUserProfile> result) {
                MyLog.d(TAG, "getUsersProfile succ");
                for (TIMUserProfile res : result) {
                    NormalConversation normalConversation = getConversationById(res.getIdentifier());
                    if (normalConversation != null) {
                        normalConversation.setImUser(new IMUser(res));

                    }
                    MyLog.d(TAG, "identifier: " + res.getIdentifier() + " nickName: " + res.getNickName());
                }
                adapter.myNotifyDataSetChanged();
            }
        });
    }

    /**
     * Reads the first page of friend pendencies (20 per page, type 1) and one group pendency, and
     * raises currentSystemMsgTime to the add time of the first item of each. Add times are in
     * seconds and are multiplied by 1000 to match the millisecond last-read time, so 1 234 s
     * becomes 1 234 000 ms. Errors are ignored.
     */
    private void getFutureFriend() {
        TIMFriendPendencyRequest request = new TIMFriendPendencyRequest();
        request.setNumPerPage(20);
        request.setTimPendencyGetType(1);
        TIMFriendshipManager.getInstance().getPendencyList(request, new TIMValueCallBack<TIMFriendPendencyResponse>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(TIMFriendPendencyResponse timFriendPendencyResponse) {
                if (timFriendPendencyResponse != null && timFriendPendencyResponse.getItems() != null && timFriendPendencyResponse.getItems().size() > 0) {
                    // The time is only raised, never lowered, so whichever callback finishes
                    // second cannot hide a newer pendency found by the other.
                    long time = timFriendPendencyResponse.getItems().get(0).getAddTime() * 1000L;
                    if (time > currentSystemMsgTime) {
                        currentSystemMsgTime = time;
                    }
                    adapter.myNotifyDataSetChanged();
                }
            }
        });

        TIMGroupPendencyGetParam param = new TIMGroupPendencyGetParam();
        param.setNumPerPage(1);
        TIMGroupManager.getInstance().getGroupPendencyList(param, new TIMValueCallBack<TIMGroupPendencyListGetSucc>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(TIMGroupPendencyListGetSucc timGroupPendencyListGetSucc) {
                if (timGroupPendencyListGetSucc != null && timGroupPendencyListGetSucc.getPendencies() != null && timGroupPendencyListGetSucc.getPendencies().size() > 0) {
                    long time = timGroupPendencyListGetSucc.getPendencies().get(0).getAddTime() * 1000L;
                    if (time > currentSystemMsgTime) {
                        currentSystemMsgTime = time;
                    }
                    adapter.myNotifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Returns the first entry whose peer equals the argument, or null when none matches; cost
     * grows linearly with the list.
     */
    private NormalConversation getConversationById(String peer) {
        for (NormalConversation con : normalConversationList) {
            if (con.getTimConversation().getPeer().equals(peer)) {
                return con;
            }
        }

        return null;
    }

    /**
     * Returns the first system entry and also removes it from normalConversationList; returning
     * right after the removal avoids continuing an iteration over the changed list.
     */
    private NormalConversation getConversationByIsSystem() {
        for (NormalConversation con : normalConversationList) {
            if (con.getTimConversation().getType() == TIMConversationType.System) {
                normalConversationList.remove(con);
                return con;
            }
        }
        return null;
    }

    /**
     * Routes the title icons to their screens; ids not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                IMSearchActivity.startInstanceActivity(getActivity());
                break;
            case R.id.search:
                SearchImHistoryActivity.startInstanceActivity(getActivity());
                break;
            case R.id.contact:
                ContactActivity.startInstanceActivity(getActivity());
                break;
            case R.id.bind_phone:
                ChangePhoneCallActivity.startInstanceActivity(getActivity(), 1);
                break;
            default:
                break;
        }
    }

    /**
     * Handles a batch in two passes. The first collects one fresh entry per qualifying message,
     * reacts to element and message types with reloads or call handling, and posts notifications.
     * The second merges the collected entries into normalConversationList at the front, fetches
     * C2C profiles and rebuilds. The method always returns false.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        List<NormalConversation> friendConversation = new ArrayList<>();
        for (TIMMessage message : list) {
            // System conversations are collected before the switch, because the switch may skip
            // the rest of the loop body for their element types.
            if (message.getConversation() != null && message.getConversation().getType() == TIMConversationType.System) {
                friendConversation.add(new NormalConversation(message.getConversation()));
            }
            // Only custom and group-tip first elements reach the conversation handling below;
            // group tips also reload friends and groups, group-system elements reload groups and
            // pendencies, and any other element reloads pendencies, the last two skipping to the
            // next message.
            switch (message.getElement(0).getType()) {
                case Custom:
                    break;
                case GroupTips: {
                    getFriendAndGroup(true);

                }
                break;
                case GroupSystem: {
                    getFriendAndGroup(true);
                    getFutureFriend();
                    continue;
                }
                default: {
                    getFutureFriend();
                    continue;
                }
            }

            TIMConversation conversation = message.getConversation();
            // Only C2C and group conversations go further; a system conversation was already
            // collected above.
            if (conversation.getType() != TIMConversationType.C2C && conversation.getType() != TIMConversationType.Group) {
                continue;
            }
            // A new entry is built for every message, so two messages from one peer in a batch
            // give two entries; the merge then replaces the first with the second, which ends up
            // on top.
            NormalConversation normalConversation = new NormalConversation(conversation);
            CustomMessage lastMessage = new CustomMessage(message);
            normalConversation.setLastMessage(lastMessage);
            friendConversation.add(normalConversation);
            // A type-15 message also reloads every group status, and a type-99 message broadcasts
            // ACTION_IM_FRIEND_CHANGE, which this fragment's receiver answers by reloading
            // friends, groups and classes.
            if (lastMessage.getNormalMessage().getType() == 15) {
                getGroupStatus(null);
            } else if (lastMessage.getNormalMessage().getType() == 99) {
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.sellatia.fakao.action.ACTION_IM_FRIEND_CHANGE"));
            }

            if (conversation.getType() == TIMConversationType.C2C) {
                // A C2C type-14 message from someone else opens VoiceCallActivity only when it is
                // the only message in the batch; if VoiceCallActivity already reports a call,
                // sendVoiceMsg reports busy to the server instead.
                if (lastMessage.getNormalMessage().getType() == 14 && list.size() == 1) {
                    if (!message.isSelf()) {
                        if (!VoiceCallActivity.isInChat) {
                            MyLog.d("zch", "收到来电 接" + conversation.getPeer());
                            VoiceCallActivity.startInstanceActivity(getActivity(), conversation.getType(), message.getSender(), normalConversation.getName(), lastMessage.getNormalMessage().getRoomId(), false, false);
                            // Three seconds later, if the call screen reports a call but still has
                            // no currentCid, needShowNotice is set so the next onResume shows the
                            // permission toast.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (VoiceCallActivity.isInChat && TextUtils.isEmpty(VoiceCallActivity.currentCid)) {
                                        MyLog.d("zch", "启动失败");
                                        needShowNotice = true;
                                    }
                                }
                            }, 3000);
                        } else {
                            MyLog.d("zch", "收到来电 拒绝" + conversation.getPeer());
                            sendVoiceMsg(conversation.getPeer(), lastMessage.getNormalMessage().getNumber());
                        }
                    }
                } else if (lastMessage.getNormalMessage().getType() == 15) {
                    // A C2C type-15 message sends its number to the call screen as the back type,
                    // but only while in a call with this peer or with no peer recorded yet.
                    if (VoiceCallActivity.isInChat && (conversation.getPeer().equals(VoiceCallActivity.currentCid) || TextUtils.isEmpty(VoiceCallActivity.currentCid))) {
                        int type = lastMessage.getNormalMessage().getNumber();
                        VoiceCallActivity.backToActivity(getActivity(), type);
                    }
                }
            } else {
                // For groups, a type-14 message opens the call screen with the group as peer, and
                // is never answered busy.
                if (lastMessage.getNormalMessage().getType() == 14 && list.size() == 1) {
                    if (!message.isSelf()) {
                        if (!VoiceCallActivity.isInChat) {
                            VoiceCallActivity.startInstanceActivity(getActivity(), conversation.getType(), conversation.getPeer(), normalConversation.getName(), lastMessage.getNormalMessage().getRoomId(), false, false);
                        }
                    }
                } else if (lastMessage.getNormalMessage().getType() == 15) {
                    // A group type-15 message always returns to the call screen with
                    // backTypeCancel, under the same in-call and peer check as C2C.
                    if (VoiceCallActivity.isInChat && (conversation.getPeer().equals(VoiceCallActivity.currentCid) || TextUtils.isEmpty(VoiceCallActivity.currentCid))) {
                        MyLog.d("zch", "收到群挂电话" + conversation.getPeer() + "  当前" + VoiceCallActivity.currentCid);
                        VoiceCallActivity.backToActivity(getActivity(), VoiceCallActivity.backTypeCancel);
                    }
                }
            }

            // Notifications go out only for unread messages whose peer is not currentConversation,
            // and never for a non-C2C conversation the user has silenced.
            if (!conversation.getPeer().equals(currentConversation) && getActivity() != null && normalConversation.getUnreadNum() > 0) {
                if (conversation.getType() != TIMConversationType.C2C && SharedPreferencesUtil.isGroupSilent(getActivity(), conversation.getPeer())) {
                    continue;
                }
                // With a name the notification is posted at once. Without one, a group's name and
                // face URL are fetched and stored on the entry, and a C2C profile is fetched and
                // the notification posted once it arrives.
                if (!TextUtils.isEmpty(normalConversation.getName())) {
                    senNotification(conversation, normalConversation, lastMessage);
                } else {
                    List<String> list1 = new ArrayList<>();
                    list1.add(conversation.getPeer());
                    if (conversation.getType() == TIMConversationType.Group) {
                        TIMGroupManager.getInstance().getGroupInfo(list1, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
                            @Override
                            public void onError(int i, String s) {

                            }

                            @Override
                            public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                                if (timGroupDetailInfoResults != null && timGroupDetailInfoResults.size() > 0) {
                                    normalConversation.setNameAndFaceUrl(timGroupDetailInfoResults.get(0).getGroupName(), timGroupDetailInfoResults.get(0).getFaceUrl());
                                }
                            }
                        });
                    } else {
                        TIMFriendshipManager.getInstance().getUsersProfile(list1, true, new TIMValueCallBack<List<TIMUserProfile>>() {
                            @Override
                            public void onError(int i, String s) {

                            }

                            @Override
                            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                                if (timUserProfiles != null && timUserProfiles.size() > 0) {
                                    normalConversation.setImUser(new IMUser(timUserProfiles.get(0)));
                                    senNotification(conversation, normalConversation, lastMessage);
                                }
                            }
                        });
                    }
                }
            }
        }

        // Second pass: each collected entry replaces its older counterpart and goes to the front,
        // so the last message in the batch ends up first before the rebuild re-sorts by time.
        List<String> needGet = new ArrayList<>();
        for (NormalConversation normalConversation : friendConversation) {
            NormalConversation temp;
            if (normalConversation.getTimConversation().getType() == TIMConversationType.System) {
                // For a system entry, getConversationByIsSystem both finds and removes the
                // existing system entry.
                temp = getConversationByIsSystem();
            } else {
                temp = getConversationById(normalConversation.getTimConversation().getPeer());
            }
            if (null != temp && normalConversation.getLastMessage() != null) {
                // keep an unread @-mention as the shown message unless the new one mentions the user too
                boolean has = false;
                CustomMessage.NormalMessage newMsg = normalConversation.getLastMessage().getNormalMessage();
                if (newMsg != null && newMsg.getAtUsers() != null && newMsg.getAtUsers().size() > 0) {
                    for (String account : newMsg.getAtUsers()) {
                        if (account.equals(MyApplication.getMyApplication().getUserInfo().getIdentifier()) || "all".equals(account)) {
                            has = true;
                        }
                    }
                }
                if (!has && temp.getLastMessage() != null) {
                    CustomMessage.NormalMessage currentLast = temp.getLastMessage().getNormalMessage();
                    if (currentLast != null && currentLast.getAtUsers() != null && currentLast.getAtUsers().size() > 0) {
                        // The older mention is kept only while its customInt is below the current
                        // unread count; for example customInt 2 with 5 unread keeps it, while 5
                        // with 5 unread does not.
                        if (temp.getLastMessage().getMessage().getCustomInt() < temp.getUnreadNum()) {
                            for (String account : temp.getLastMessage().getNormalMessage().getAtUsers()) {
                                if (account.equals(MyApplication.getMyApplication().getUserInfo().getIdentifier()) || "all".equals(account)) {
                                    normalConversation.setLastMessage(temp.getLastMessage());
                                    break;
                                }
                            }
                        }
                    }
                }
                // The old entry is removed whether or not its message was carried over, and the
                // new one is then inserted at index 0.
                normalConversationList.remove(temp);
            }
            normalConversationList.add(0, normalConversation);
            // Runs for every entry, so a kefu peer just inserted is removed again before the next
            // entry.
            refreshKefuConversation();
            if (normalConversation.getTimConversation().getType() == TIMConversationType.C2C) {
                needGet.add(normalConversation.getTimConversation().getPeer());
            }
        }
        // All C2C peers in the batch are refetched, named or not, so their profiles and names
        // follow the latest data.
        getStranger(needGet);
        adapter.myNotifyDataSetChanged();
        return false;
    }

    /**
     * Posts one notification for a conversation that opens ChatActivity for it. The notification
     * id is the peer parsed as an int, so a later message from the same peer replaces the earlier
     * notification, and the launcher badge is set to getNotifyCount. It does nothing when the
     * fragment is detached.
     */
    private void senNotification(TIMConversation conversation, NormalConversation normalConversation, CustomMessage lastMessage) {
        if (getActivity() != null) {
            NotificationManager mNotificationManager = (NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getActivity(), "default");
            // From API 26 a channel is required; creating a channel whose id already exists does
            // not add a second one, so this can run for every notification.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel channel = new NotificationChannel(getActivity().getPackageName() + ".im", "IM", NotificationManager.IMPORTANCE_DEFAULT);
                mBuilder.setChannelId(channel.getId());
                if (mNotificationManager != null) {mNotificationManager.createNotificationChannel(channel);}
            }
            Intent notificationIntent = new Intent(getActivity(), ChatActivity.class);
            notificationIntent.putExtra("gid", conversation.getPeer());
            // ChatActivity receives type 1 for C2C and 2 for any other type, along with peer, name
            // and face URL.
            notificationIntent.putExtra("type", conversation.getType() == TIMConversationType.C2C ? 1 : 2);
            notificationIntent.putExtra("name", normalConversation.getName());
            notificationIntent.putExtra("faceUrl", normalConversation.getFaceUrl());

            // The request code is derived from the peer, so each conversation gets its own
            // PendingIntent and opens its own chat.
            PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), conversation.getPeer().hashCode(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The title is the name followed by the unread count in parentheses; the ticker below
            // is the name, or nothing when it is empty, followed by the summary.
            mBuilder.setContentTitle(String.format("%s(%s条新消息)", normalConversation.getName(), normalConversation.getUnreadNum()))
                    .setContentText(lastMessage.getSummary())
                    .setContentIntent(pendingIntent)
                    .setTicker(String.format("%s%s", TextUtils.isEmpty(normalConversation.getName()) ? "" : "" + normalConversation.getName(), lastMessage.getSummary()))
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.mipmap.ic_launcher);
            Notification notify = mBuilder.build();
            // FLAG_AUTO_CANCEL removes the notification when the user taps it.
            notify.flags |= Notification.FLAG_AUTO_CANCEL;
            // Peers that do not parse as an int fall back to id 1, so all such conversations share
            // one notification slot and replace each other.
            int conId = 1;
            try {
                conId = Integer.parseInt(conversation.getPeer());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mNotificationManager != null) {
                // ShortcutBadger attaches the count to this notification for launchers that read
                // the badge from it.
                ShortcutBadger.applyNotification(getActivity(), notify, getNotifyCount());
                mNotificationManager.notify(conId, notify);
            }
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.sellatia.fakao.action.ACTION_REFRESH_UNREAD_COUNT"));
        }
    }

    /**
     * Sums unread counts over displayed non-system rows whose peer is not silenced, capped at 99;
     * for example rows with 60 and 50 unread give 99. While detached, getActivity() fails the
     * check for every row, so the result is 0.
     */
    public int getNotifyCount() {
        long unread = 0;
        for (NormalConversation conversation : validConversationList) {
            if (conversation.getTimConversation().getType() != TIMConversationType.System && getActivity() != null && !SharedPreferencesUtil.isGroupSilent(getActivity(), conversation.getTimConversation().getPeer())) {
                unread += conversation.getUnreadNum();
            }
        }
        return (int)Math.min(unread, 99);
    }

    Call<BaseResponse> releaseGroupCall;

    /**
     * Reports a busy result for an incoming call: the caller as sender, this user as receiver and
     * ruserId, the room number and zero duration. A non-zero result code goes to ResponseDeal, and
     * a network failure shows a toast unless the call was cancelled.
     */
    private void sendVoiceMsg(String account, int roomNumber) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fromRuserId", account);
        jsonObject.put("toRuserId", MyApplication.getMyApplication().getUserInfo().getIdentifier());
        jsonObject.put("type", VoiceCallActivity.backTypeBusy);
        jsonObject.put("roomId", roomNumber);
        jsonObject.put("duration", 0);
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getIdentifier());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        releaseGroupCall = RestClient.getImApiInterface().finishSingle(body);
        releaseGroupCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null && result.getCode() != 0) {
                        ResponseDeal.dealResponse(result);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Updates are not acted on; revocations reach the list through update from TimConfig instead.
     */
    @Override
    public boolean onMessagesUpdate(List<TIMMessage> list) {
        return false;
    }

    Call<BaseResponse> groupStatusCall;

    /**
     * Latest status flags per group id from getGroupStatus; entries are overwritten on each
     * response and never removed.
     */
    Map<String, GroupStatus.ResultStatusBean> groupStatusMap;

    /**
     * Requests status flags for all of the user's groups, or for one group when groupId is
     * non-empty, and merges them into groupStatusMap before rebuilding. onBindViewHolder turns the
     * flags into bracketed hints on group rows.
     */
    public void getGroupStatus(String groupId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("userId", MyApplication.getMyApplication().getUserInfo().getCurrentUserId());
        if (!TextUtils.isEmpty(groupId)) {
            jsonObject.put("groupId", groupId);
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        groupStatusCall = RestClient.getImApiInterface().getGroupStatus(body);
        groupStatusCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result == null) {
                        MyLog.d(TAG, "getSubjectiveExam result == null");
                    } else {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            // The data string is a JSON array parsed with fastjson; a null parse
                            // leaves the map unchanged, but the list is still rebuilt.
                            List<GroupStatus> list = JSON.parseArray(result.getData(), GroupStatus.class);
                            if (list != null) {
                                for (GroupStatus status : list) {
                                    groupStatusMap.put(status.getGroupId(), status.getResultStatus());
                                }
                            }

                            adapter.myNotifyDataSetChanged();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Latest ordering request, kept so onDestroy can cancel it.
     */
    Call<BaseResponse> getGroupOrder;
    /**
     * Replaces zhidingArray with the peers the server returns for this identifier, then rebuilds
     * so those rows move to the top.
     */
    public void getGroupOrder() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("identifier", MyApplication.getMyApplication().getUserInfo().getIdentifier());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        getGroupOrder = RestClient.getImApiInterface().getGroupOrder(body);
        getGroupOrder.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result == null) {
                        MyLog.d(TAG, "getSubjectiveExam result == null");
                    } else {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            // Cleared and refilled in place because zhidingArray is static and
                            // read by the swipe menu and the adapter.
                            zhidingArray.clear();
                            zhidingArray.addAll(JSON.parseArray(result.getData(), String.class));
                            adapter.myNotifyDataSetChanged();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    Call<BaseResponse> manageGroupOrder;
    /**
     * Adds or removes one peer, C2C or group, in the server-side ordering list. The caller has
     * already updated zhidingArray, so a successful reply changes nothing locally; only a non-zero
     * code or HTTP error is handled.
     */
    public void manageGroupOrder(boolean add, String groupId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("identifier", MyApplication.getMyApplication().getUserInfo().getIdentifier());
        jsonObject.put("conversationId", groupId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        if (add) {
            manageGroupOrder = RestClient.getImApiInterface().addGroupOrder(body);
        } else {
            manageGroupOrder = RestClient.getImApiInterface().removeGroupOrder(body);
        }
        manageGroupOrder.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result == null) {
                        MyLog.d(TAG, "getSubjectiveExam result == null");
                    } else {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    Call<BaseResponse> getNoteVipUrl;

    /**
     * Shows the dialog, posts an empty JSON body and stores the returned link, updating the UI
     * only if the activity is not finishing or destroyed. The dialog is dismissed on every
     * response and on failures that were not cancelled.
     */
    public void getNotVipUrl() {
        remindDialog.show();
        JSONObject jsonObject = new JSONObject();
        getNoteVipUrl = RestClient.getImApiInterface().getNotVipUrl(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()));
        getNoteVipUrl.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result == null) {
                        MyLog.d(TAG, "getSubjectiveExam result == null");
                    } else {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                                return;
                            }
                            notVipUrl = result.getData();
                            refreshNotVip();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    Call<BaseResponse> getMyClass;
    /**
     * Class group ids as ints, filled by getMyClass; group rows whose id is in it get the class
     * label.
     */
    public static ArrayList<Integer> myClass;

    /**
     * Accounts with a positive current user id query the admin endpoint with userId, others the
     * regular one with ruserId. The result replaces myClass in place, and the rows are redrawn
     * without rebuilding validConversationList.
     */
    public void getMyClass() {
        JSONObject jsonObject = new JSONObject();
        UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
        if (userInfo.getCurrentUserId() > 0) {
            jsonObject.put("userId", userInfo.getCurrentUserId());
        } else {
            jsonObject.put("ruserId", userInfo.getCurrentId());
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        if (userInfo.getCurrentUserId() > 0) {
            getMyClass = RestClient.getImApiInterface().getAdminMyClass(body);
        } else {
            getMyClass = RestClient.getImApiInterface().getMyClass(body);
        }
        getMyClass.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result == null) {
                        MyLog.d(TAG, "getSubjectiveExam result == null");
                    } else {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            myClass.clear();
                            myClass.addAll(JSON.parseArray(result.getData(), Integer.class));
                            if (myClass != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Peer of the chat currently open; onNewMessages posts no notification for it, and the
     * constructor and onResume clear it.
     */
    public static String currentConversation;
    /**
     * Set when the call screen failed to start; read and cleared in onResume.
     */
    boolean needShowNotice;
    /**
     * True until the first onResume, which uses it to skip a reload that onSuccess already
     * performs.
     */
    boolean isFirst = true;

    /**
     * Loads the kefu accounts from the FAQ service, replaces kefuNumber in place, removes their
     * conversations from normalConversationList and redraws the rows. The call is stored in
     * groupStatusCall.
     */
    public void getKefuNumber() {
        JSONObject jsonObject = new JSONObject();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        groupStatusCall = RestClient.getFaqApi().getALLCustomer(body);
        groupStatusCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            kefuNumber.clear();
                            kefuNumber.addAll(JSON.parseArray(result.getData(), String.class));
                            refreshKefuConversation();
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getKefuNumber", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Static list of peers to exclude, shared across instances; refreshKefuConversation filters by
     * it.
     */
    public static ArrayList<String> kefuNumber = new ArrayList<>();

    // conversations with customer-service accounts are kept out of the list
    private void refreshKefuConversation() {
        // The list is rebuilt from the kept entries instead of removing during iteration; an empty
        // kefuNumber keeps every entry. An unread refresh is broadcast on each call, including
        // once per conversation from getLocalConversation's loop.
        if (normalConversationList != null && kefuNumber != null) {
            List<NormalConversation> temp = new ArrayList<>();
            for (NormalConversation conversation : normalConversationList) {
                if (!kefuNumber.contains(conversation.getTimConversation().getPeer())) {
                    temp.add(conversation);
                }
            }
            normalConversationList.clear();
            normalConversationList.addAll(temp);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.sellatia.fakao.action.ACTION_REFRESH_UNREAD_COUNT"));
        }
    }

    /**
     * Acts only when a link exists and the user is non-VIP or has no groups: without an IM user it
     * shows the login prompt, otherwise goLogin becomes a button that opens notVipUrl in the
     * browser. In every other case goLogin is hidden.
     */
    private void refreshNotVip() {
        if (!TextUtils.isEmpty(notVipUrl) && (!MyApplication.getMyApplication().getUserInfo().isOneVip() || groupList.size() == 0)) {
            goLogin.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                hint.setText("您还未登录，无法查看和使用聊天");
                goLogin.setVisibility(View.VISIBLE);
                notLoginLayout.setVisibility(View.VISIBLE);
                goLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserRouterService.goLoginPage(getActivity());
                    }
                });
            } else {
                goLogin.setText("我要成为VIP");
                goLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeviceUtil.openInBrowser(getActivity(), notVipUrl);
                    }
                });
            }
        } else {
            goLogin.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the sender of the entry's last message in that group and caches a non-empty name
     * card in memberNameMap, then rebuilds so the row shows the card. It is called from
     * onBindViewHolder whenever no card is cached, so a sender without a card is looked up again
     * on each bind.
     */
    private void getGroupMemberData(final NormalConversation conversation) {
        List<String> list = new ArrayList<>();
        list.add(conversation.getLastMessage().getMessage().getSender());
        TIMGroupManager.getInstance().getGroupMembersInfo(conversation.getTimConversation().getPeer(), list, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                if (timGroupMemberInfos.size() > 0) {
                    TIMGroupMemberInfo timGroupMemberInfo = timGroupMemberInfos.get(0);
                    if (!TextUtils.isEmpty(timGroupMemberInfo.getNameCard())) {
                        memberNameMap.put(conversation.getTimConversation().getPeer() + timGroupMemberInfo.getUser(), timGroupMemberInfo.getNameCard());
                        adapter.myNotifyDataSetChanged();
                    }
                }
            }
        });
    }

    // counts down once a second while waiting for the IM login, then reports a timeout
    Runnable hintRunnable = new Runnable() {
        @Override
        public void run() {
            time --;
            // The countdown reschedules only while the app is logged in, no IM user is set yet and
            // both credentials exist. Showing the no-account or not-logged-in text stops it, and
            // once an IM user is set it stops silently. When time reaches 0 it reports a timeout
            // through onError with code 0.
            if (time > 0 && hint != null) {
                if (MyApplication.getMyApplication().checkIsLogin()) {
                    UserInfo info = MyApplication.getMyApplication().getUserInfo();
                    if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                        if (!TextUtils.isEmpty(info.getIdentifier()) && !TextUtils.isEmpty(info.getSig())) {
                            // %S upper-cases the formatted value, which leaves the digits
                            // unchanged.
                            hint.setText(String.format("正在登录(%S)", time));
                            handler.postDelayed(hintRunnable, 1000);
                        } else {
                            hint.setText("您还没有觉晓号，请联系管理员");
                        }
                    }
                } else {
                    hint.setText("您还未登录，无法查看和使用聊天");
                }
            } else if (hint != null) {
                onError(0, "手动超时");
            }
        }
    };

    /**
     * TimConfig passes a TIMMessageLocator when a message is revoked. The displayed row whose last
     * message matches is flagged revoked and that message marked read, and the row is redrawn
     * after the read succeeds; any other observable or argument is ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof TimConfig) {
            if (arg instanceof TIMMessageLocator) {
                TIMMessageLocator locator = (TIMMessageLocator) arg;
                // getItemCount is validConversationList's size, so only displayed rows are
                // checked, and every match is handled because the loop does not break.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    CustomMessage localMsg = validConversationList.get(i).getLastMessage();
                    if (null != localMsg) {
                        TIMMessage message = localMsg.getMessage();
                        if (null != message && message.checkEquals(locator)) {
                            localMsg.setRevoke(true);
                            // finalI captures the position for the asynchronous callback, which
                            // redraws only that row.
                            final int finalI = i;
                            validConversationList.get(i).getTimConversation().setReadMessage(message, new TIMCallBack() {
                                @Override
                                public void onError(int code, String desc) {

                                }

                                @Override
                                public void onSuccess() {
                                    if (adapter != null && getActivity() != null && !getActivity().isFinishing()) {
                                        adapter.notifyItemChanged(finalI);

                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Static set of peers shown at the top of the list; replaced by getGroupOrder and toggled by
     * the swipe menu.
     */
    public static ArrayList<String> zhidingArray = new ArrayList<>();
    /**
     * Newest pendency add time in milliseconds, raised by getFutureFriend and compared with the
     * saved last-read time for the system dots.
     */
    public static long currentSystemMsgTime = 0;
    /**
     * Static caches filled by getFriendAndGroup for other screens; userMap maps an account to its
     * IMUser.
     */
    public static ArrayList<IMUser> friendList = new ArrayList<>();
    public static Map<String, IMUser> userMap = new HashMap<>();
    public static ArrayList<IMGroup> groupList = new ArrayList<>();

    /**
     * Reloads friends, groups and classes when a friend-change broadcast arrives, including the
     * one onNewMessages sends for type-99 messages.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.sellatia.fakao.action.ACTION_IM_FRIEND_CHANGE".equals(intent.getAction())) {
                getFriendAndGroup(true);
                getMyClass();
            }
        }
    };

    /**
     * Displays validConversationList. myNotifyDataSetChanged re-sorts and re-filters before
     * redrawing, while the plain notifyDataSetChanged used by getMyClass and getKefuNumber only
     * redraws the current rows.
     */
    class ConversationAdapter extends RecyclerView.Adapter<Holder> {
        /**
         * Maps a view position to its entry; the position must be valid against the last rebuild.
         */
        NormalConversation getConversation(int pos) {
            return validConversationList.get(pos);
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(getActivity()).inflate(R.layout.item_conversation, parent, false));
        }

        @Override
        public int getItemCount() {
            return validConversationList.size();
        }

        /**
         * Rebuild order: rows whose peer is in zhidingArray are taken out, the rest are sorted by
         * last-message timestamp with the newest first, the taken rows are sorted the same way and
         * put in front, then named or system rows are copied into validConversationList. For
         * example, top row A at time 5 with B at 9 and C at 7 gives A, B, C; rows with no last
         * message count as time 0 and sink to the end of their part.
         */
        void myNotifyDataSetChanged() {
            List<NormalConversation> tempTop = new ArrayList<>();
            for (NormalConversation normalConversation : normalConversationList) {
                if (zhidingArray.contains(normalConversation.getTimConversation().getPeer())) {
                    tempTop.add(normalConversation);
                }
            }
            normalConversationList.removeAll(tempTop);

            // Explicit comparisons return 1 when o2 is newer, so newer rows come first, and they
            // avoid the overflow that casting a long difference to int could cause.
            Collections.sort(normalConversationList, new Comparator<NormalConversation>() {
                @Override
                public int compare(NormalConversation o1, NormalConversation o2) {
                    long t1 = 0;
                    long t2 = 0;
                    if (o1.getLastMessage() != null) {
                        t1 = o1.getLastMessage().getTimeStamp();
                    }
                    if (o2.getLastMessage() != null) {
                        t2 = o2.getLastMessage().getTimeStamp();
                    }
                    return t2 > t1 ? 1 : (t2 < t1 ? -1 : 0);
                }
            });
            if (tempTop.size() > 0) {
                Collections.sort(tempTop, new Comparator<NormalConversation>() {
                    @Override
                    public int compare(NormalConversation o1, NormalConversation o2) {
                        long t1 = 0;
                        long t2 = 0;
                        if (o1.getLastMessage() != null) {
                            t1 = o1.getLastMessage().getTimeStamp();
                        }
                        if (o2.getLastMessage() != null) {
                            t2 = o2.getLastMessage().getTimeStamp();
                        }
                        return t2 > t1 ? 1 : (t2 < t1 ? -1 : 0);
                    }
                });
                normalConversationList.addAll(0, tempTop);
            }

            validConversationList.clear();
            for (NormalConversation conversation : normalConversationList) {
                // Rows stay hidden until they have a name, except the system row, which is drawn
                // with its own label.
                if (!TextUtils.isEmpty(conversation.getName()) || conversation.getTimConversation().getType() == TIMConversationType.System) {
                    validConversationList.add(conversation);
                }
            }

            notifyDataSetChanged();
            // The empty-list placeholder is used only for users allowed the list, VIP or in at
            // least one group; for others the not-VIP placeholder set elsewhere stays.
            if (MyApplication.getMyApplication().getUserInfo().isOneVip() || groupList.size() > 0) {
                if (validConversationList.size() == 0) {
                    notLoginLayout.setVisibility(View.VISIBLE);
                    img.setImageResource(R.drawable.no_conversation);
                    hint.setText("还没有聊天消息~");
                    goLogin.setText("查看我的好友/群");
                    goLogin.setVisibility(View.VISIBLE);
                    goLogin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ContactActivity.startInstanceActivity(getActivity());
                        }
                    });
                } else {
                    notLoginLayout.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Returns 1 for a C2C or group row whose peer is in zhidingArray, 2 for one that is not,
         * and 0 for any other type; the swipe menu and the top icon both read it.
         */
        private int getZhidingType(int pos) {
            NormalConversation conversation = validConversationList.get(pos);
            switch (conversation.getTimConversation().getType()) {
                case C2C:
                case Group:
                    if (zhidingArray.contains(conversation.getTimConversation().getPeer())) {
                        return 1;
                    } else {
                        return 2;
                    }
                default:
                    return 0;
            }
        }
        /**
         * Binds three kinds of row: the system row with a fixed avatar, label and dot; group rows
         * with sender names, status hints, class label and group avatar; and C2C rows with
         * summary, revocation text and a badge ring. Silenced peers show a silent icon and a
         * new-message dot instead of the unread count.
         */
        @Override
        public void onBindViewHolder(@NonNull final Holder holder, final int position) {
            final NormalConversation con = validConversationList.get(position);
            holder.zhiding.setVisibility(getZhidingType(position) == 1 ? View.VISIBLE : View.GONE);
            if (con.getTimConversation().getType() == TIMConversationType.System) {
                holder.groupType.setVisibility(View.GONE);
                holder.line2Layout.setVisibility(View.GONE);
                holder.silentIc.setVisibility(View.GONE);
                holder.silentNewMsg.setVisibility(View.GONE);
                holder.time.setVisibility(View.GONE);
                Glide.with(getActivity()).load(R.drawable.system_msg_avatar).into(holder.avatar);
                holder.name.setText("新的好友/群");
                long time = SharedPreferencesUtil.getLastReadSystemMsgTime(getActivity());
                if (currentSystemMsgTime > time) {
                    holder.systemUnread.setVisibility(View.VISIBLE);
                } else {
                    holder.systemUnread.setVisibility(View.GONE);
                }

            } else {
                holder.line2Layout.setVisibility(View.VISIBLE);
                holder.systemUnread.setVisibility(View.GONE);
                holder.name.setText(con.getName());
                holder.time.setVisibility(View.VISIBLE);
                if (con.getLastMessage() != null) {
                    CustomMessage.NormalMessage normalMessage = con.getLastMessage().getNormalMessage();
                    float sp = holder.lastMsg.getTextSize();
                    // SDK message timestamps are in seconds, so they are multiplied by 1000 before
                    // building the Date.
                    holder.time.setText(DateUtil.getSimpleTime(new Date(con.getLastMessage().getMessage().timestamp() * 1000L)));

                    int type = normalMessage.getType();
                    // Group tips show the SDK's group system text; type 99 shows a self or admin
                    // prefix followed by the summary in blue; types 14 and 15 colour the summary's
                    // last two characters.
                    if (con.getTimConversation().getType() == TIMConversationType.Group) {
                        if (con.getLastMessage().getMessage().getElement(0).getType() == TIMElemType.GroupTips) {
                            holder.lastMsg.setText(con.getLastMessage().getGroupSystemString());
                        } else if (type == 99) {
                            SpannableString string;
                            if (con.getLastMessage().isSelf()) {
                                string = new SpannableString("我");
                            } else {
                                string = new SpannableString("管理员");
                            }
                            SpannableString spannableString = new SpannableString(con.getLastMessage().getSummary());
                            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.lastMsg.setText(string);
                            holder.lastMsg.append(spannableString);
                        } else if (type == 14 || type == 15){
                            SpannableString string = new SpannableString(con.getLastMessage().getSummary());
                            string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), string.length() - 2, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.lastMsg.setText(string);
                        } else {
                            if (con.getLastMessage().getMessage().isSelf()) {
                                // An own message counts as revoked when the SDK status says so or
                                // when update has flagged it, and then shows the revoke summary.
                                if (con.getLastMessage().getMessage().status() == TIMMessageStatus.HasRevoked || con.getLastMessage().isRevoke()) {
                                    holder.lastMsg.setText(String.format("你%s", con.getLastMessage().getRevokeSummary()));
                                } else {
                                    holder.lastMsg.setText(CommentEmojiUtil.getEmojiString(getActivity(), con.getLastMessage().getSummary(), 0.8F * sp));
                                }
                            } else {
                                // Other senders' messages use the cached name card when one
                                // exists; otherwise the card is requested and the sender name from
                                // the message is shown meanwhile.
                                if (!TextUtils.isEmpty(memberNameMap.get(con.getTimConversation().getPeer() + con.getLastMessage().getMessage().getSender()))) {
                                    holder.lastMsg.setText(CommentEmojiUtil.getEmojiString(getActivity(), con.getLastMessage().getSummary(memberNameMap.get(con.getTimConversation().getPeer() + con.getLastMessage().getMessage().getSender())), 0.8F * sp));
                                } else {
                                    getGroupMemberData(con);
                                    holder.lastMsg.setText(CommentEmojiUtil.getEmojiString(getActivity(), con.getLastMessage().getSummary(con.getLastMessage().getGroupSenderName()), 0.8F * sp));
                                }
                            }
                        }

                        // For types 7, 8, 9, 12 and 13 the text from the first "[" to the end is
                        // coloured blue, and the status hints are skipped.
                        if (type == 7 || type == 12 || type == 13 || type == 9 || type == 8) {
                            SpannableString spannableString = new SpannableString(holder.lastMsg.getText());
                            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), spannableString.toString().indexOf("["), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.lastMsg.setText(spannableString);
                        } else {
                            // Otherwise the group's status flags, plus an unread mention of this
                            // user or "all", replace the summary with bracketed blue hints and
                            // hide the time. For example chatStatus 2 and workStatus 1 give two
                            // hints, the chat hint first.
                            GroupStatus.ResultStatusBean bean = groupStatusMap.get(con.getTimConversation().getPeer());
                            String assistantMsg = "";
                            if (bean != null) {
                                if (bean.getChatStatus() > 0) {
                                    assistantMsg += "[发起语音]";
                                }
                                if (bean.getSignStatus() == 1) {
                                    assistantMsg += "[发起打卡]";
                                }
                                if (bean.getTitleStatus() == 1) {
                                    assistantMsg += "[每日一题·题目]";
                                }
                                if (bean.getAnswerStatus() == 1) {
                                    assistantMsg += "[每日一题·答案]";
                                }
                                if (bean.getWorkStatus() == 1) {
                                    assistantMsg += "[发布作业]";
                                }
                                if (bean.getAnStatus() == 1) {
                                    assistantMsg += "[发布公告]";
                                }
                            }

                            if (normalMessage.getAtUsers() != null && normalMessage.getAtUsers().size() > 0) {
                                // The mention counts only while customInt is below the unread
                                // count, the same test the merge in onNewMessages uses.
                                if (con.getLastMessage().getMessage().getCustomInt() < con.getUnreadNum()) {
                                    for (String account : normalMessage.getAtUsers()) {
                                        if (account.equals(MyApplication.getMyApplication().getUserInfo().getIdentifier()) || "all".equals(account)) {
                                            assistantMsg += "[有人@我]";
                                            break;
                                        }
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(assistantMsg)) {
                                SpannableString spannableString = new SpannableString(assistantMsg);
                                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                holder.lastMsg.setText(spannableString);
                                holder.time.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // A revoked C2C message names the sender with the self label for own
                        // messages or with the peer's name otherwise.
                        if (con.getLastMessage().getMessage().status() == TIMMessageStatus.HasRevoked || con.getLastMessage().isRevoke()) {
                            String sender;
                            if (con.getLastMessage().isSelf()) {
                                sender = "你";
                            } else {
                                sender = con.getName();
                            }
                            holder.lastMsg.setText(con.getLastMessage().getSummary(sender));
                        } else {
                            holder.lastMsg.setText(CommentEmojiUtil.getEmojiString(getActivity(), con.getLastMessage().getSummary(), 0.8F * sp));
                        }
                    }
                } else {
                    // With no last message, the summary and time are cleared so a recycled view
                    // shows no earlier row's text.
                    holder.lastMsg.setText("");
                    holder.time.setText("");
                }

                // The class label and ring are reset before the type checks because views are
                // recycled, and either would otherwise stay visible on an unrelated row.
                holder.groupType.setVisibility(View.GONE);
                holder.ring.setImageBitmap(null);
                if (con.getTimConversation().getType() == TIMConversationType.Group) {
                    // The group peer is parsed as an int for the class lookup, so this check
                    // expects numeric group ids.
                    if (myClass.contains(Integer.parseInt(con.getTimConversation().getPeer()))) {
                        holder.groupType.setVisibility(View.VISIBLE);
                        holder.groupType.setText("班");
                    }
                    Glide.with(getActivity()).load(con.getFaceUrl()).apply(GlideOption.getGroupAvatarOpt()).into(holder.avatar);
                } else {
                    Glide.with(getActivity()).load(con.getFaceUrl()).apply(GlideOption.getAvatarOpt()).into(holder.avatar);
                    if (con.getImUser() != null && con.getImUser().getUserProfile() != null) {
                        String url = null;
                        // The ring URL comes from the profile's badgeAva custom field, decoded as
                        // bytes with the platform default charset; without that field url stays
                        // null.
                        Map<String, byte[]> ext = con.getImUser().getUserProfile().getCustomInfo();
                        if (ext != null && ext.get("badgeAva") != null) {
                            url = new String(ext.get("badgeAva"));
                        }
                        Glide.with(getActivity()).load(url).into(holder.ring);
                    }
                }
                // Silence is checked by peer for C2C and group rows alike, and it hides the
                // numeric count even when messages are unread.
                if (SharedPreferencesUtil.isGroupSilent(getActivity(), con.getTimConversation().getPeer())) {
                    holder.silentIc.setVisibility(View.VISIBLE);
                    holder.unread.setVisibility(View.GONE);
                    if (con.getUnreadNum() > 0 && con.getLastMessage() != null) {
                        holder.silentNewMsg.setVisibility(View.VISIBLE);
                    } else {
                        holder.silentNewMsg.setVisibility(View.GONE);
                    }
                } else {
                    holder.silentIc.setVisibility(View.GONE);
                    holder.silentNewMsg.setVisibility(View.GONE);
                    if (con.getUnreadNum() > 0) {
                        holder.unread.setVisibility(View.VISIBLE);
                        // Counts of 99 or more show "99+", and counts of 10 or more use the wider
                        // background; for example 7 shows "7" on unread_msg1, 42 shows "42" on
                        // unread_msg2 and 150 shows "99+".
                        if (con.getUnreadNum() >= 99) {
                            holder.unread.setText("99+");
                        } else {
                            holder.unread.setText(String.valueOf(con.getUnreadNum()));
                        }
                        if (con.getUnreadNum() >= 10) {
                            holder.unread.setBackgroundResource(R.drawable.unread_msg2);
                        } else {
                            holder.unread.setBackgroundResource(R.drawable.unread_msg1);
                        }
                    } else {
                        holder.unread.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Holds one row's views, found once per inflated row and reused whenever the row is bound
     * again.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView avatar;
        ImageView silentIc;
        ImageView silentNewMsg;
        TextView name;
        TextView time;
        TextView lastMsg;
        TextView unread;
        TextView systemUnread;
        View line2Layout;
        ImageView zhiding;
        TextView groupType;
        ImageView ring;

        public Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            silentIc = itemView.findViewById(R.id.silent_ic);
            silentNewMsg = itemView.findViewById(R.id.silent_new_msg);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            lastMsg = itemView.findViewById(R.id.last_msg);
            unread = itemView.findViewById(R.id.unread);
            systemUnread = itemView.findViewById(R.id.system_unread);
            line2Layout = itemView.findViewById(R.id.line2_layout);
            zhiding = itemView.findViewById(R.id.zhiding_ic);
            groupType = itemView.findViewById(R.id.group_type);
            ring = itemView.findViewById(R.id.ring);
        }
    }
}
