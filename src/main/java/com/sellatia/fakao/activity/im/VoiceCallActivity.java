/*
 * Runs a one-to-one (C2C) or group voice call on a TRTC room and leaves it through the server's
 * end-of-call requests. onCreate reads the call setup from intent extras and picks one of four
 * start paths: caller, callee, group creator, or group member. TRTCCloudListenerImpl turns room
 * events into changes of activity state. Handler message 0 drives the call timer and message 1
 * drives the ringing timeout. Speaking rights in a group call are group member roles in the IM
 * group named by roomNumber. The static fields let startInstanceActivity and backToActivity reach
 * the running screen, and finish() clears them and exits the room.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.fakao.entry.GroupMember;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.AssetsUtil;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.PinyinUtils;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.permission.FloatWindowManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupMemberResult;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VoiceCallActivity extends BaseActivity {
    /**
     * Codes carried in the "backType" extra of backToActivity and sent as "type" by
     * stopSingleVoice. 0 leaves a call open; onNewIntent treats the other three as refused, busy
     * or cancelled endings.
     */
    public static int backTypeNormal = 0;
    public static int backTypeReFuse = 1;
    public static int backTypeBusy = 2;
    public static int backTypeCancel = 3;
    /**
     * Chat-group members keyed by user id. onCreate replaces it with a new map, and the second
     * request in getGroupMember rebuilds it. The adapter reads it for names and avatars, and
     * refreshManager reads it to find role targets.
     */
    public static Map<String, GroupMember> groupMemberList;
    /**
     * Set in onCreate and cleared in finish(). backToActivity only relaunches this screen while it
     * is non-empty.
     */
    public static String currentCid;
    /**
     * Set true by startInstanceActivity before the screen exists. Cleared by finish() or by any
     * non-normal backToActivity call.
     */
    public static boolean isInChat = false;
    /**
     * Ids allowed to speak. getGroupMember fills it with the role-400 member first, then role-300
     * members, and refreshManager replaces it with the picker's choice. The group grid shows at
     * most its first six entries.
     */
    ArrayList<String> allowSpeakList;
    /**
     * Every member id of the voice-room group, taken from the latest getGroupMember result.
     */
    ArrayList<String> inChatMember;
    TRTCCloud trtcCloud;
    ImageView callSilent, callSpeaker;
    GridView gridView;
    TextView title, hint, inCallingPeople;
    /**
     * Used both as the TRTC room id and, as a string, as the IM group id of the voice room.
     */
    int roomNumber;
    /**
     * Only used to send sendCustomoMsg off the main thread.
     */
    ThreadPoolExecutor executor;
    /**
     * myLocalCanSpeak follows the mute button. myRemoteCanSpeak is true when this user's
     * voice-room role is 300 or 400. refreshCanSpeak needs both for a group microphone, and only
     * the first for C2C.
     */
    boolean myLocalCanSpeak = true, myRemoteCanSpeak;
    Adapter adapter;
    ImageView choosePeople, answerCall;
    View choosePeopleBlank, answerCallBlank;
    TextView chooseText, silentText, speakerText;
    IMUser imUser;
    /**
     * callTime is the elapsed call time in milliseconds, shown in hint and sent as seconds in
     * stopSingleVoice. lastChangeTime is the last time the timer advanced, so overlapping timer
     * loops count each second once.
     */
    long callTime, lastChangeTime;
    /**
     * Seconds spent ringing, counted by handler message 1 up to maxWaiteTime.
     */
    int beforeAnswerCallTime;
    /**
     * Connection losses since the last recovery. onConnectionLost leaves the call when it reaches
     * 3.
     */
    int tryCount;
    int maxWaiteTime = 30;
    /**
     * C2C  或者 Group
     */
    TIMConversationType type;
    /**
     * For C2C, the other user's id. For Group, the chat group whose member names getGroupMember
     * loads and that stopGroupVoice ends.
     */
    String cid;
    /**
     * True while audio goes to the earpiece. Kept as the inverse of the last setSpeakerphoneOn
     * argument.
     */
    boolean isEarVoice;
    boolean isCreator;
    boolean directEnterRoom;
    /**
     * Set by enterRoom. Once set, the group ringing timeout no longer closes the screen.
     */
    boolean hasEnterRoom;
    /**
     * Set when the C2C peer joins the room. From then on, hanging up asks for confirmation and the
     * caller's busy timeout no longer fires.
     */
    boolean isChatting;
    TRTCCloudListenerImpl trtcListener;
    MediaPlayer player;
    /**
     * Both requests are held so onDestroy can cancel them. releaseGroupCall holds whichever
     * end-of-call request, group or single, was sent last.
     */
    Call<BaseResponse> createSingleRoomCall;
    Call<BaseResponse> releaseGroupCall;
    /**
     * Sends custom command 1 with payload "1" over TRTC, marked reliable and ordered. Receivers
     * refresh their member lists in onRecvCustomCmdMsg. The null check covers the time before
     * enterRoom and after exitRoom.
     */
    Runnable sendCustomoMsg = new Runnable() {
        @Override
        public void run() {
            if (trtcCloud != null) {
                String msg = "1";
                boolean result = trtcCloud.sendCustomCmdMsg(1, msg.getBytes(), true, true);
                MyLog.d("zch", "发送自定义消息" + result);
            }

        }
    };

    /**
     * Marks the user as in a call before the screen is created. NEW_TASK lets a non-Activity
     * context start it. An Activity caller gets a result under request code 1017.
     */
    public static void startInstanceActivity(Context activity, TIMConversationType type, String cid, String roomTitle, int roomId, boolean isCreator, boolean directEnterRoom) {
        VoiceCallActivity.isInChat = true;
        Intent intent = new Intent(activity, VoiceCallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("cid", cid);
        intent.putExtra("isCreator", isCreator);
        intent.putExtra("name", roomTitle);
        intent.putExtra("type", type);
        intent.putExtra("roomNumber", roomId);
        intent.putExtra("directEnterRoom", directEnterRoom);
        if (activity instanceof Activity) {
            ((Activity) activity).startActivityForResult(intent, 1017);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Delivers a backType to the running call screen. CLEAR_TOP with SINGLE_TOP hands the intent
     * to the existing instance's onNewIntent instead of creating a second one. A non-normal type
     * clears isInChat even when no screen is running.
     */
    public static void backToActivity(Context context, int type) {
        MyLog.d("zch", "收到返回通知" + type);
        if (type != backTypeNormal) {
            VoiceCallActivity.isInChat = false;
        }
        if (!TextUtils.isEmpty(currentCid)) {
            Intent intent = new Intent(context, VoiceCallActivity.class);
            //此flag可使该activity移到task的最前
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("backType", type);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets an incoming call show over the lock screen and wake the display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_voice_call);
        setStatusBar(getResources().getColor(R.color.text_dark));
        cid = getIntent().getStringExtra("cid");
        // Published at once, so backToActivity can find this screen while it is still setting up.
        VoiceCallActivity.currentCid = cid;
        roomNumber = getIntent().getIntExtra("roomNumber", 0);
        type = (TIMConversationType) getIntent().getSerializableExtra("type");
        isCreator = getIntent().getBooleanExtra("isCreator", false);
        directEnterRoom = getIntent().getBooleanExtra("directEnterRoom", false);
        gridView = findViewById(R.id.grid);
        title = findViewById(R.id.name);
        hint = findViewById(R.id.hint);
        inCallingPeople = findViewById(R.id.in_calling_people);
        callSilent = findViewById(R.id.call_silent);
        callSpeaker = findViewById(R.id.call_speaker);
        choosePeople = findViewById(R.id.choose_speaker);
        choosePeopleBlank = findViewById(R.id.choose_speaker_blank);
        answerCall = findViewById(R.id.answer_call);
        answerCallBlank = findViewById(R.id.answer_call_blank);
        silentText = findViewById(R.id.call_silent_text);
        speakerText = findViewById(R.id.call_speaker_text);
        chooseText = findViewById(R.id.choose_speaker_text);
        executor = new ScheduledThreadPoolExecutor(10);
        trtcListener = new TRTCCloudListenerImpl(this);
        TRTCCloud.setLogCompressEnabled(false);
        allowSpeakList = new ArrayList<>();
        // A fresh map, so a previous call's members are not carried over.
        groupMemberList = new HashMap<>();
        inChatMember = new ArrayList<>();

        adapter = new Adapter();
        gridView.setAdapter(adapter);

        // The full screen is showing, so any floating call window is closed.
        FloatWindowManager.getInstance().dismissWindow();

        // The empty listener discards the SDK's log lines.
        TRTCCloud.setLogListener(new TRTCCloudListener.TRTCLogListener() {
            @Override
            public void onLog(String log, int level, String module) {

            }
        });
        // Both button groups start hidden; the branches below show the one each path needs.
        showChoosePeople(false);
        showAnswerCall(false);
        // Caller: enters the room, rings and starts the timeout. Callee: rings and shows the
        // answer button, and enters the room on tap. Group creator: enters the room and starts the
        // timer. Group member: joins at once with directEnterRoom, otherwise rings with an answer
        // button.
        if (type == TIMConversationType.C2C) {
            if (isCreator) {
                hint.setText("正在等待对方接听");
                // The caller is in the room before the peer answers. onEnterRoom then reports the
                // room to the server, and onUserEnter starts the timer.
                enterRoom();
                playRingtone();
                handler.sendEmptyMessage(1);
            } else {
                hint.setText("给你拨打语音电话");
                showAnswerCall(true);
                answerCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAnswerCall(false);
                        enterRoom();
                        // The timer starts when the call is answered. onUserEnter also sends
                        // message 0, and the 900 ms guard keeps the two loops from double
                        // counting.
                        handler.sendEmptyMessage(0);
                    }
                });
                playRingtone();
                handler.sendEmptyMessage(1);
            }
            // Loads the peer's profile for the title and the avatar tile.
            getUserInfo();
        } else {
            // Member data is requested before joining, so the grid and the count can fill in while
            // the room connects.
            getGroupMember();
            if (isCreator) {
                enterRoom();
                showChoosePeople(true);
                handler.sendEmptyMessage(0);
            } else {
                if (directEnterRoom) {
                    // enterGroup joins the IM group first and only enters the TRTC room if that
                    // succeeds.
                    enterGroup();
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                    showAnswerCall(true);
                    answerCall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showAnswerCall(false);
                            enterGroup();
                            handler.sendEmptyMessage(0);
                        }
                    });
                    playRingtone();
                }
            }

        }

        // A friend-change broadcast refreshes members and notifies others; onDestroy unregisters
        // it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_IM_FRIEND_CHANGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    /**
     * Only the group creator is shown the speaker-choice button.
     */
    private void showChoosePeople(boolean show) {
        choosePeople.setVisibility(show ? View.VISIBLE : View.GONE);
        choosePeopleBlank.setVisibility(show ? View.VISIBLE : View.GONE);
        chooseText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While this screen is visible the floating window is closed; onStop asks
        // FloatWindowManager to show it again, so the call stays reachable after leaving the
        // screen.
        FloatWindowManager.getInstance().dismissWindow();
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatWindowManager.getInstance().applyOrShowFloatWindowNoCheck(this);
    }

    private void showAnswerCall(boolean show) {
        answerCall.setVisibility(show ? View.VISIBLE : View.GONE);
        answerCallBlank.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finish() {
        // Every way of ending the call passes through here, including onExitRoom. The static state
        // is cleared and the room is left before the activity goes.
        isInChat = false;
        currentCid = null;
        exitRoom();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Both handler loops reschedule themselves, so they must be removed here or they keep
        // running after the screen is gone.
        handler.removeMessages(0);
        handler.removeMessages(1);
        stopRingtone();
        if (createSingleRoomCall != null) {
            createSingleRoomCall.cancel();
        }
        if (releaseGroupCall != null) {
            releaseGroupCall.cancel();
        }
        // Restores speaker output and normal audio mode for the rest of the app.
        setSpeakerphoneOn(true);
        FloatWindowManager.getInstance().dismissWindow();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Examples: a caller given backTypeBusy or backTypeReFuse sees a hint dialog and finishes
        // on confirm. A C2C user given backTypeCancel gets a toast and finishes. A group call
        // reacts only to backTypeCancel, and backTypeNormal only closes the floating window.
        int backType = intent.getIntExtra("backType", 0);
        if (backType != backTypeNormal) {
            stopRingtone();
        }
        MyLog.d("zch", "处理返回通知" + backType);
        super.onNewIntent(intent);
        if (type == TIMConversationType.C2C) {
            if (isCreator && (backType == backTypeBusy || backType == backTypeReFuse)) {
                DialogUtil.showOnlyHint(this, "对方正忙，请稍候重试", new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        finish();
                    }
                });
            } else {
                if (backType != backTypeNormal) {
                    MyApplication.getMyApplication().toast("通话结束", 0);
                    finish();
                }
            }
        } else {
            if (backType == backTypeCancel) {
                MyApplication.getMyApplication().toast("通话结束", 0);
                finish();
            }
        }

        FloatWindowManager.getInstance().dismissWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1018 is the speaker picker. On success, peers are told to refresh, role changes
        // are applied against the old list, and the grid is redrawn. data is read without a null
        // check.
        if (requestCode == 1018 && resultCode == RESULT_OK) {
            executor.execute(sendCustomoMsg);
            refreshManager(data.getStringArrayListExtra("allowSpeak"));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns TRTC room events into activity changes. The activity is held weakly for dialogs and
     * finish(), while the other fields of the enclosing instance are used directly.
     */
    class TRTCCloudListenerImpl extends TRTCCloudListener {
        String TAG = "TRTCCloudListenerImpl";
        private WeakReference<VoiceCallActivity> mContext;

        public TRTCCloudListenerImpl(VoiceCallActivity activity) {
            super();
            mContext = new WeakReference<>(activity);
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            Log.d(TAG, "sdk callback onError");
            MyLog.d("zch", "语音sdk问题" + errCode + errMsg);
            final VoiceCallActivity activity = mContext.get();
            if (activity != null) {
                DialogUtil.showOnlyHint(activity,
                        "语音出现异常,请尝试退出后重新登录，" + errMsg, new BaseHintDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                if (type == TIMConversationType.Group) {
                                    quitGroup();
                                } else {
                                    stopSingleVoice(backTypeCancel);
                                }
                            }
                        });
            }
            if (type == TIMConversationType.C2C && errCode == -3301) {
                if (createSingleRoomCall != null) {
                    createSingleRoomCall.cancel();
                }
                // The caller is always "from" and the callee "to", so both sides send the same
                // pair for one call.
                JSONObject jsonObject = new JSONObject();
                if (isCreator) {
                    jsonObject.put("fromRuserId", MyApplication.getMyApplication().getUserInfo().getIdentifier());
                    jsonObject.put("toRuserId", cid);
                } else {
                    jsonObject.put("fromRuserId", cid);
                    jsonObject.put("toRuserId", MyApplication.getMyApplication().getUserInfo().getIdentifier());
                }
                jsonObject.put("roomId", roomNumber);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
                createSingleRoomCall = RestClient.getImApiInterface().createSingleRoomFail(body);
                createSingleRoomCall.enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (response.isSuccessful()) {
                            BaseResponse result = response.body();
                            if (result != null) {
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
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            tryCount++;
            if (tryCount >= 3) {
                MyApplication.getMyApplication().toast("与服务器断开连接"
                        , 0);
                if (type == TIMConversationType.Group) {
                    if (!isCreator) {
                        quitGroup();
                    }
                } else {
                    finish();
                }
            }
        }

        @Override
        public void onFirstAudioFrame(String userId) {
            super.onFirstAudioFrame(userId);
        }

        @Override
        public void onConnectionRecovery() {
            super.onConnectionRecovery();
            tryCount = 0;
        }

        @Override
        public void onEnterRoom(long elapsed) {
            super.onEnterRoom(elapsed);
            if (type == TIMConversationType.C2C && isCreator) {
                if (createSingleRoomCall != null) {
                    createSingleRoomCall.cancel();
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("fromRuserId", MyApplication.getMyApplication().getUserInfo().getIdentifier());
                jsonObject.put("toRuserId", cid);
                jsonObject.put("roomId", roomNumber);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
                createSingleRoomCall = RestClient.getImApiInterface().createSingleRoomSuccess(body);
                createSingleRoomCall.enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (response.isSuccessful()) {
                            BaseResponse result = response.body();
                            if (result != null) {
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
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setSpeakerphoneOn(false);
                    }
                }, 500);
            }

        }

        @Override
        public void onExitRoom(int reason) {
            super.onExitRoom(reason);
            final VoiceCallActivity activity = mContext.get();
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public void onUserEnter(String userId) {
            super.onUserEnter(userId);
            MyLog.d("zch", "user enter " + userId);
            trtcCloud.startRemoteView(userId, null);
            if (type == TIMConversationType.Group) {
                getGroupMember();
            } else {
                if (userId.equals(cid)) {
                    isChatting = true;
                    stopRingtone();
                    handler.sendEmptyMessage(0);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setSpeakerphoneOn(false);
                        }
                    }, 500);

                }
            }
        }

        @Override
        public void onUserExit(String userId, int reason) {
            super.onUserExit(userId, reason);

            if (type == TIMConversationType.C2C) {
                MyLog.d("zch", "退出房间" + userId + " " + reason);
                stopSingleVoice(backTypeCancel);
            } else {
                if (isCreator) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(userId);
                    TIMGroupManager.DeleteMemberParam param = new TIMGroupManager.DeleteMemberParam(String.valueOf(roomNumber), list);
                    TIMGroupManager.getInstance().deleteGroupMember(param, new TIMValueCallBack<List<TIMGroupMemberResult>>() {
                        @Override
                        public void onError(final int code, final String desc) {
                            MyLog.d("zch", "删人失败" + code + desc);
                        }

                        @Override
                        public void onSuccess(List<TIMGroupMemberResult> timGroupMemberResults) {
                            MyLog.d("zch", "删人成功");
                        }
                    });
                }
            }
        }

        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
            MyLog.d("zch", "onRecvCustomCmdMsg=" + cmdID);
            super.onRecvCustomCmdMsg(userId, cmdID, seq, message);
            // Command 1 comes from sendCustomoMsg on another client; other command ids are
            // ignored.
            switch (cmdID) {
                case 1:
                    getGroupMember();
                    break;
            }
        }
    }

    /**
     * Message 0 is the call timer, rescheduled every second until onDestroy removes it. Message 1
     * is the ringing timeout. It counts to maxWaiteTime and then either ends the call or stops
     * without rescheduling.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The next tick is queued before the guard, so a skipped tick does not end the
                    // loop.
                    handler.sendEmptyMessageDelayed(0, 1000);
                    // Example: two loops fire at 0 ms and 300 ms. The second sees a 300 ms gap and
                    // does nothing, so callTime grows by 1000 per real second.
                    if (System.currentTimeMillis() - lastChangeTime >= 900) {
                        lastChangeTime = System.currentTimeMillis();
                        callTime += 1000;
                        hint.setText(DateUtil.formatMinutesAndSeconds(callTime));
                    }
                    break;
                case 1:
                    // Example: starting from 0, after 30 one-second ticks the count equals 30. A
                    // C2C caller whose peer never joined then ends the call as busy. A group
                    // member who never entered the room closes the screen. A C2C callee just stops
                    // counting.
                    if (beforeAnswerCallTime >= maxWaiteTime) {
                        if (type == TIMConversationType.C2C) {
                            if (!isChatting && isCreator) {
                                MyApplication.getMyApplication().toast("对方正忙或不在线", 0);
                                stopSingleVoice(backTypeBusy);
                            }
                        } else {
                            if (!(isCreator || hasEnterRoom)) {
                                finish();
                            }
                        }
                    } else {
                        beforeAnswerCallTime++;
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * A change to IM friends reloads members here and tells other clients to reload theirs.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.sellatia.fakao.action.ACTION_IM_FRIEND_CHANGE".equals(action)) {
                getGroupMember();
                executor.execute(sendCustomoMsg);
            }
        }
    };

    private void playRingtone() {
        // A new looping player plays the ring from assets. Output is forced to the speaker first.
        // An IOException is logged and the call goes on without a ring.
        player = new MediaPlayer();
        player.setLooping(true);
        try {
            AssetFileDescriptor fd = AssetsUtil.getRingStone(this);
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.prepare();
            setSpeakerphoneOn(true);
            player.start();
            player.seekTo(1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The player is only stopped and released while it is playing. It is then nulled, so later
     * calls do nothing.
     */
    private void stopRingtone() {
        if (player != null && player.isPlaying()) {
            player.stop();
            player.release();
            player = null;
        }
    }


    /**
     * Compares the old and new speaker lists for members present in both inChatMember and
     * groupMemberList. Example: old [A,B], new [A,C], members A, B, C: B is set to role 200, C to
     * role 300, A is untouched. The local list then takes the new value without waiting for the
     * role changes to finish.
     */
    private void refreshManager(final ArrayList<String> newList) {
        for (String id : inChatMember) {
            GroupMember member = groupMemberList.get(id);
            if (member != null) {
                TIMGroupManager.ModifyMemberInfoParam param = new TIMGroupManager.ModifyMemberInfoParam(String.valueOf(roomNumber),
                        member.getMemberInfo().getUser());
                boolean needChange = false;
                if (allowSpeakList.contains(member.getMemberInfo().getUser()) && !newList.contains(member.getMemberInfo().getUser())) {
                    needChange = true;
                    // 200: normal member
                    param.setRoleType(200);
                    MyLog.d("zch", "设为普通" + id + member.getName());
                } else if (!allowSpeakList.contains(member.getMemberInfo().getUser()) && newList.contains(member.getMemberInfo().getUser())) {
                    needChange = true;
                    // 300: admin, allowed to speak
                    param.setRoleType(300);
                    MyLog.d("zch", "设为管理员" + id + member.getName());
                }
                if (needChange) {
                    TIMGroupManager.getInstance().modifyMemberInfo(param, new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            MyLog.d("zch", "modifyMemberInfo failed, code:" + code + "|msg: " + desc);
                        }

                        @Override
                        public void onSuccess() {
                            MyLog.d("zch", "modifyMemberInfo succ");
                        }
                    });
                }
            }
        }
        allowSpeakList.clear();
        allowSpeakList.addAll(newList);
    }

    /**
     * Each returned profile replaces imUser, so the last one wins; one id is asked for. The title
     * is set only for C2C, and the grid is redrawn so the avatar tile reloads.
     */
    private void getUserInfo() {
        List<String> ids = new ArrayList<>();
        ids.add(cid);
        TIMFriendshipManager.getInstance().getUsersProfile(ids, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(final int code, final String desc) {
            }

            @Override
            public void onSuccess(final List<TIMUserProfile> timUserProfiles) {
                for (TIMUserProfile userProfile : timUserProfiles) {
                    imUser = new IMUser(userProfile);
                }
                if (type == TIMConversationType.C2C) {
                    if (imUser != null) {
                        title.setText(imUser.getNickName());
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Makes two independent requests whose callbacks may arrive in either order. The voice-room
     * group (roomNumber) gives who is in the call and their roles. The chat group (cid) gives
     * names, and then profiles for avatars and nickname fallback. The grid is redrawn after each
     * one.
     */
    private void getGroupMember() {
        TIMGroupManagerExt.getInstance().getGroupMembers(String.valueOf(roomNumber), new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String desc) {
                MyLog.d("zch", "获取语音成员失败" + code + "|msg: " + desc);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                // Both lists are rebuilt from scratch. The role-400 member goes to index 0, so it
                // is the first tile.
                allowSpeakList.clear();
                inChatMember.clear();
                for (TIMGroupMemberInfo info : timGroupMemberInfos) {
                    inChatMember.add(info.getUser());
                    // 400: owner, 300: admin
                    if (info.getRole() == 400) {
                        allowSpeakList.add(0, info.getUser());
                    } else if (info.getRole() == 300) {
                        allowSpeakList.add(info.getUser());
                    }
                    // This user's own role sets myRemoteCanSpeak, and refreshCanSpeak applies it
                    // to the microphone below.
                    if (info.getUser().equals(MyApplication.getMyApplication().getUserInfo().getIdentifier())) {
                        myRemoteCanSpeak = info.getRole() == 300 ||
                                info.getRole() == 400;
                    }
                }
                refreshCanSpeak();
                MyLog.d("zch", "获取语音成员成功size=" + inChatMember.size() + "  speak size=" + allowSpeakList.size());
                inCallingPeople.setText(String.format("%s人通话中", inChatMember.size()));
                inCallingPeople.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                // More than one speaker means the owner plus at least one admin, which switches
                // the choose-speaker button to its "on" style.
                if (allowSpeakList.size() > 1) {
                    choosePeople.setImageResource(R.drawable.choose_speaker_on);
                    chooseText.setTextColor(getResources().getColor(R.color.text_bbb));
                } else {
                    choosePeople.setImageResource(R.drawable.choose_speaker_off);
                    chooseText.setTextColor(getResources().getColor(R.color.gray666));
                }
            }
        });
        TIMGroupManager.getInstance().getGroupMembers(String.valueOf(cid), new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(final int code, final String desc) {
            }

            @Override
            public void onSuccess(final List<TIMGroupMemberInfo> timGroupMemberInfos) {
                groupMemberList.clear();
                for (TIMGroupMemberInfo info : timGroupMemberInfos) {
                    GroupMember member = new GroupMember(info);
                    // The name card may be empty at this point. The profile callback below falls
                    // back to the nickname.
                    String name = member.getMemberInfo().getNameCard();
                    member.setName(name);
                    member.setFullPinyin(PinyinUtils.getPingYin(name).toUpperCase());
                    groupMemberList.put(info.getUser(), member);
                }
                adapter.notifyDataSetChanged();

                List<String> ids = new ArrayList<>(groupMemberList.keySet());
                TIMFriendshipManager.getInstance().getUsersProfile(ids, true, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> result) {
                        for (TIMUserProfile timUserProfile : result) {
                            GroupMember member = groupMemberList.get(timUserProfile.getIdentifier());
                            if (member != null) {
                                member.setUserProfile(timUserProfile);
                                String name = member.getMemberInfo().getNameCard();
                                if (TextUtils.isEmpty(name)) {
                                    name = timUserProfile.getNickName();
                                }
                                member.setName(name);
                                member.setFullPinyin(PinyinUtils.getPingYin(name).toUpperCase());
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Shows remindDialog, asks to quit the voice-room group, then finishes at once without
     * waiting. The callbacks only log and dismiss the dialog.
     */
    private void quitGroup() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        TIMGroupManager.getInstance().quitGroup(String.valueOf(roomNumber), new TIMCallBack() {
            @Override
            public void onError(final int code, final String desc) {
                MyLog.d("zch", "退群失败" + code + desc);
                if (remindDialog != null) {
                    remindDialog.dismiss();
                }
            }


            @Override
            public void onSuccess() {
                MyLog.d("zch", "退群成功");
                if (remindDialog != null) {
                    remindDialog.dismiss();
                }
            }
        });
        finish();
    }

    private void enterGroup() {
        // Applies to join the voice-room group with an empty reason. The room is entered only on
        // success.
        TIMGroupManager.getInstance().applyJoinGroup(String.valueOf(roomNumber), "", new TIMCallBack() {
            @Override
            public void onError(final int code, final String desc) {
                MyLog.d("zch", "加群失败" + code + desc);
            }


            @Override
            public void onSuccess() {
                enterRoom();
                MyLog.d("zch", "加群成功");
            }
        });
        // The earpiece switch is queued 500 ms later whether or not the join succeeds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setSpeakerphoneOn(false);
            }
        }, 500);
    }

    /**
     * Creates a TRTC instance bound to trtcListener. The microphone starts here only for C2C or
     * the group creator; other group members stay silent until refreshCanSpeak finds a speaking
     * role. Ringing stops, and the room id is roomNumber with the current user's id and signature.
     */
    void enterRoom() {
        trtcCloud = TRTCCloud.create(this, trtcListener);
        if (type == TIMConversationType.C2C || isCreator) {
            trtcCloud.startLocalAudio();
        }
        hasEnterRoom = true;
        stopRingtone();
        MyLog.d("zch", "room=" + roomNumber);
        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();
        trtcParams.sdkAppId = RestClient.imSdkAppId;
        trtcParams.userId = MyApplication.getMyApplication().getUserInfo().getIdentifier();
        trtcParams.userSig = MyApplication.getMyApplication().getUserInfo().getSig();
        trtcParams.roomId = roomNumber;
        trtcCloud.enterRoom(trtcParams, 0);
    }

    /**
     * Leaves the room, detaches the listener and destroys the instance. The field is then nulled
     * so sendCustomoMsg and refreshCanSpeak skip later calls; with no instance it only closes the
     * floating window.
     */
    public void exitRoom() {
        FloatWindowManager.getInstance().dismissWindow();
        if (trtcCloud != null) {
            trtcCloud.exitRoom();
            trtcCloud.setListener(null);
            trtcCloud.destroy();
        }
        trtcCloud = null;
    }


    /**
     * Click handler for the call screen's buttons, chosen by view id.
     */
    public void onVoiceCallClick(View view) {
        switch (view.getId()) {
            case R.id.move_to_back:
                // Moving to the background shows the floating window instead of closing the call.
                FloatWindowManager.getInstance().applyOrShowFloatWindow(this);
                break;
            case R.id.call_silent:
                // The icon shows the new state: while speaking, tapping shows the "silent on" icon
                // and then mutes through refreshCanSpeak.
                if (myLocalCanSpeak) {
                    callSilent.setImageResource(R.drawable.call_silent_on);
                    silentText.setTextColor(getResources().getColor(R.color.text_bbb));
                } else {
                    callSilent.setImageResource(R.drawable.call_silent_off);
                    silentText.setTextColor(getResources().getColor(R.color.gray666));
                }
                myLocalCanSpeak = !myLocalCanSpeak;
                refreshCanSpeak();
                break;
            case R.id.call_speaker:
                // Toggles routing: from earpiece to speaker, otherwise from speaker to earpiece.
                if (isEarVoice) {
                    setSpeakerphoneOn(true);
                } else {
                    setSpeakerphoneOn(false);
                }
                break;
            case R.id.choose_speaker:
                // Opens the speaker picker with the current lists; its result comes back to
                // onActivityResult as 1018.
                GroupMemberListActivity.startInstanceActivity(this, inChatMember, allowSpeakList, 1018);
                //choose speaker
                break;
            case R.id.cancel_call:
                MyLog.d("zch", "creater" + isCreator + "  type=" + type);
                // Group creator: after confirming, ends the group call for everyone through the
                // server. Group member: just quits. C2C while talking: confirms, then cancels. C2C
                // before connecting: the caller cancels and the callee refuses.
                if (type == TIMConversationType.Group) {
                    if (isCreator) {
                        DialogUtil.showHint(this, "是否结束群聊", new BaseHintDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                stopGroupVoice();
                            }
                        }, null);
                    } else {
                        quitGroup();
                    }
                } else {
                    if (isChatting) {
                        DialogUtil.showHint(this, "是否退出聊天", new BaseHintDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                stopSingleVoice(backTypeCancel);
                            }
                        }, null);

                    } else {
                        if (isCreator) {
                            stopSingleVoice(backTypeCancel);
                        } else {
                            stopSingleVoice(backTypeReFuse);
                        }
                    }
                }
                //stopVoice
                break;
        }

    }

    /**
     * Speaker mode means speakerphone on, MODE_NORMAL, and volume keys on the music stream.
     * Earpiece mode means speakerphone off, MODE_IN_COMMUNICATION, and the voice-call stream. It
     * also updates the speaker button and isEarVoice, and does nothing if there is no
     * AudioManager.
     */
    private void setSpeakerphoneOn(boolean on) {
        MyLog.d("zch", "设置为外放" + on);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            isEarVoice = !on;
            if (on) {
                callSpeaker.setImageResource(R.drawable.call_speaker_on);
                speakerText.setTextColor(getResources().getColor(R.color.text_bbb));
                audioManager.setSpeakerphoneOn(true);
                audioManager.setMode(AudioManager.MODE_NORMAL);
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
            } else {
                callSpeaker.setImageResource(R.drawable.call_speaker_off);
                speakerText.setTextColor(getResources().getColor(R.color.gray666));
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            }
            MyLog.d("zch", "设置为外放" + on + "  成功");
        }
    }


    /**
     * Starts the microphone only when it is unmuted locally and either the call is C2C or the
     * group role allows speaking; otherwise it stops it. Example: an unmuted group member with
     * role 200 is stopped. Current routing is applied again after starting, and nothing happens
     * before enterRoom.
     */
    private void refreshCanSpeak() {
        MyLog.d("zch", "can speak myLocalCanSpeak=" + myLocalCanSpeak + "  myRemoteCanSpeak" + myRemoteCanSpeak);
        if (trtcCloud != null) {
            if (myLocalCanSpeak && (type == TIMConversationType.C2C || myRemoteCanSpeak)) {
                trtcCloud.startLocalAudio();
                setSpeakerphoneOn(!isEarVoice);
            } else {
                trtcCloud.stopLocalAudio();
            }
        }
    }

    /**
     * Asks the server to end the group call for the chat group cid. A code of 0 or 80056 finishes
     * the screen. Other codes go to ResponseDeal and the call stays open, as it does on network
     * failure.
     */
    private void stopGroupVoice() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("groupId", cid);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        releaseGroupCall = RestClient.getImApiInterface().finishGroupVoice(body);
        releaseGroupCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            if (result.getCode() == 80056) {
                                finish();
                            } else {
                                ResponseDeal.dealResponse(result);
                            }
                        } else {
                            finish();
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

    /**
     * The parameter type is a backType code and hides the field type. The from/to order matches
     * onEnterRoom. Only a code of 0 finishes the screen; an error or network failure leaves the
     * call open.
     */
    private void stopSingleVoice(int type) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        if (isCreator) {
            jsonObject.put("fromRuserId", MyApplication.getMyApplication().getUserInfo().getIdentifier());
            jsonObject.put("toRuserId", cid);
        } else {
            jsonObject.put("fromRuserId", cid);
            jsonObject.put("toRuserId", MyApplication.getMyApplication().getUserInfo().getIdentifier());
        }
        jsonObject.put("type", type);
        jsonObject.put("roomId", roomNumber);
        // Integer seconds. Example: callTime 75400 becomes 75.
        jsonObject.put("duration", callTime / 1000);
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getIdentifier());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        releaseGroupCall = RestClient.getImApiInterface().finishSingle(body);
        releaseGroupCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            finish();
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

    /**
     * The back key does not end the call; it moves the call into the floating window.
     */
    @Override
    public void onBackPressed() {
        FloatWindowManager.getInstance().applyOrShowFloatWindow(this);
    }

    /**
     * Grid of speaker tiles: one peer avatar in C2C, up to six speakers in a group. Sizes scale
     * from a 360-wide design. Example: on a 1080-pixel screen a big tile is 288, a small tile 174,
     * and padding 360.
     */
    class Adapter extends BaseAdapter {
        int bigLogoSize = DeviceUtil.getScreenWidth(VoiceCallActivity.this) * 96 / 360;
        int smallLogoSize = DeviceUtil.getScreenWidth(VoiceCallActivity.this) * 58 / 360;
        int padding = DeviceUtil.getScreenWidth(VoiceCallActivity.this) * 120 / 360;
        int screenWidth = DeviceUtil.getScreenWidth(VoiceCallActivity.this);

        public Adapter() {
            // One column until notifyDataSetChanged works out the real layout.
            gridView.setNumColumns(1);
        }

        @Override
        public int getCount() {
            return type == TIMConversationType.C2C ? 1 : Math.min(allowSpeakList.size(), 6);
        }

        @Override
        public void notifyDataSetChanged() {
            int space;
            if (getCount() < 3) {
                gridView.setNumColumns(getCount());
                space = screenWidth - padding - bigLogoSize * 2;
            } else {
                gridView.setNumColumns(3);
                space = (screenWidth - padding - smallLogoSize * 3) / 2;
            }
            gridView.setHorizontalSpacing(space);
            ViewGroup.LayoutParams lp = gridView.getLayoutParams();
            switch (getCount()) {
                case 1:
                    lp.width = bigLogoSize;
                    break;
                case 2:
                    lp.width = bigLogoSize * 2 + space;
                    break;
                default:
                    lp.width = smallLogoSize * 3 + space * 2;
            }
            super.notifyDataSetChanged();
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
            // A new view is inflated for each position and convertView is not reused. Every tile
            // is a speaker, so its can-speak icon is always shown.
            View root = LayoutInflater.from(VoiceCallActivity.this).inflate(R.layout.item_group_detail_item, parent, false);
            root.setBackgroundColor(Color.TRANSPARENT);
            ImageView img = root.findViewById(R.id.img);
            TextView name = root.findViewById(R.id.name);
            ImageView canSpeakIc = root.findViewById(R.id.can_speak_ic);
            canSpeakIc.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = img.getLayoutParams();
            if (getCount() < 3) {
                lp.height = bigLogoSize;
                lp.width = bigLogoSize;
            } else {
                lp.height = smallLogoSize;
                lp.width = smallLogoSize;
            }
            if (type == TIMConversationType.C2C) {
                name.setVisibility(View.GONE);
                // An empty URL is loaded until getUserInfo fills imUser.
                String faceUrl = imUser == null ? "" : imUser.getAvatar();
                Glide.with(VoiceCallActivity.this).load(faceUrl).apply(GlideOption.getAvatarOpt()).into(img);
            } else {
                name.setVisibility(View.VISIBLE);
                // A speaker with no chat-group entry yet gets the default user icon and no name.
                GroupMember groupMember = groupMemberList.get(allowSpeakList.get(position));
                if (groupMember != null) {
                    name.setText(groupMember.getName());
                    name.setTextColor(getResources().getColor(R.color.gray999999));
                    String faceUrl = groupMember.getUserProfile() == null ? "" : groupMember.getUserProfile().getFaceUrl();
                    Glide.with(VoiceCallActivity.this).load(faceUrl).apply(GlideOption.getAvatarOptNoHolder()).into(img);
                } else {
                    Glide.with(VoiceCallActivity.this).load(R.drawable.default_user_ic).apply(GlideOption.getAvatarOpt()).into(img);
                }
            }
            img.setLayoutParams(lp);
            return root;
        }
    }
}
