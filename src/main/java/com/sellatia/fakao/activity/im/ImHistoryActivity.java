/*
 * Shows a slice of chat history around an entry message and extends it page by page from a remote
 * API. onCreate reads the preloaded messages and the entry message from the intent, builds the
 * adapter on messageList, positions the list, and for groups loads member names from the IM SDK
 * into the adapter. Pulling down asks for earlier messages and scrolling to the end asks for later
 * ones. Both go through getGroupMoreMsg, which keeps one request in getMoreMesg and inserts its
 * results into messageList. Long-pressing a row opens a menu whose speaker or earpiece choice is
 * handled back here.
 */
package com.sellatia.fakao.activity.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.ChatRecordAdapter;
import com.sellatia.fakao.dialog.ChatItemPop;
import com.sellatia.fakao.dialog.TrianglePop;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.fakao.entry.GroupMember;
import com.sellatia.fakao.entry.RecordMessage;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.PinyinUtils;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImHistoryActivity extends BaseActivity implements ChatRecordAdapter.OnItemLongClick, ChatItemPop.OnChatItemClick {
    LinearLayoutManager manager;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    ChatRecordAdapter adapter;
    String title;
    View root;
    TitleView titleView;
    boolean isGroup;
    boolean isOwner;
    List<RecordMessage> messageList;
    String keyWord;
    RecordMessage baseRecordMessage;
    /**
     * Set when an earlier-page request returns an empty page; pull-to-refresh is then disabled.
     */
    boolean isEarlyOver;
    /**
     * Set when a later-page request returns an empty page; the scroll listener then stops asking
     * for more.
     */
    boolean isLaterOver;
    /**
     * True once the first scroll position has been chosen, so the owner-mode jump to the newest
     * row happens at most once.
     */
    boolean hasAdjustPosition;
    /**
     * The one outstanding history request; it is cancelled before a new one starts and in
     * onDestroy.
     */
    Call<BaseResponse> getMoreMesg;
    List<GroupMember> groupMemberList;

    /**
     * Opens the screen with a JSON array of messages and a keyword for the adapter; isGroup is
     * derived from the entry message's mtype being 2.
     */
    public static void startInstanceActivity(Context context, String messages, String keyWord, String title,
                                             RecordMessage recordMessage) {
        Intent intent = new Intent(context, ImHistoryActivity.class);
        intent.putExtra("data", messages);
        intent.putExtra("keyWord", keyWord);
        intent.putExtra("title", title);
        intent.putExtra("recordMessage", recordMessage);
        intent.putExtra("isGroup", recordMessage.getMtype() == 2);
        context.startActivity(intent);
    }

    /**
     * Opens with no preloaded messages and forces group and owner mode, so onCreate loads earlier
     * messages at once and no later pages are ever requested.
     */
    public static void startInstanceActivity(Context context, String title, RecordMessage recordMessage) {
        Intent intent = new Intent(context, ImHistoryActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("recordMessage", recordMessage);
        intent.putExtra("isGroup", true);
        intent.putExtra("isOwner", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_history);

        String data = getIntent().getStringExtra("data");
        // When the data extra is absent, as from the second entry point, a null parse result falls
        // back to an empty list.
        messageList = JSON.parseArray(data, RecordMessage.class);
        if (messageList == null) {
            messageList = new ArrayList<>();
        }
        keyWord = getIntent().getStringExtra("keyWord");
        baseRecordMessage = (RecordMessage) getIntent().getSerializableExtra("recordMessage");
        title = getIntent().getStringExtra("title");
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        isOwner = getIntent().getBooleanExtra("isOwner", false);

        recyclerView = findViewById(R.id.recycler_view);
        swipeRefreshLayout = findViewById(R.id.refresh);
        titleView = findViewById(R.id.title_view);
        root = findViewById(R.id.root);
        titleView.setTitle(title);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // The adapter gets the other party's id: if the entry message's fuId is the current user
        // it gets tId, otherwise fuId. For example, user 100 with fuId 100 and tId 200 gives 200.
        if (String.valueOf(baseRecordMessage.getFuId()).equals(MyApplication.getMyApplication().getUserInfo().getIdentifier())) {
            adapter = new ChatRecordAdapter(this, messageList, baseRecordMessage.getTId(), isGroup, this);
        } else {
            adapter = new ChatRecordAdapter(this, messageList, baseRecordMessage.getFuId(), isGroup, this);
        }

        adapter.setKeyword(keyWord);
        recyclerView.setAdapter(adapter);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Turning off change animations stops rows that are refreshed in place from cross-fading.
        if (recyclerView.getItemAnimator() != null && recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // adjustFirst must run before the owner load below, because hasAdjustPosition must reflect
        // only the preloaded list.
        adjustFirst();

        if (isGroup) getGroupMember();

        if (isOwner) {
            getGroupMoreMsg(false, baseRecordMessage);
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down fetches messages older than the first one shown, or repeats the
                // first load around the entry message while messageList is still empty.
                getGroupMoreMsg(false, messageList.isEmpty() ? baseRecordMessage : messageList.get(0));
            }
        });

        // With 1 to 7 preloaded messages, pull-down is turned off. An empty list keeps it on so
        // the first load can be retried.
        if (messageList.size() > 0 && messageList.size() < 8) {
            swipeRefreshLayout.setEnabled(false);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A later page is requested only when more than 8 messages are shown, scrolling
                // has stopped, no refresh is running and the last row is visible. Owner mode never
                // requests later pages.
                if (messageList.size() > 8 && newState == RecyclerView.SCROLL_STATE_IDLE && !swipeRefreshLayout.isRefreshing() &&
                        manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {

                    if (!isLaterOver && !isOwner) {
                        getGroupMoreMsg(true, messageList.get(messageList.size() - 1));
                    }
                }
            }
        });

        // Called once at start. It is called again after each mode change in onChatItemClick.
        adapter.toggleSpeaker();
    }

    @Override
    protected void onDestroy() {
        // A cancelled call reaches onFailure, where cancelled calls skip all UI work, so nothing
        // touches the views after destroy.
        if (getMoreMesg != null) getMoreMesg.cancel();
        super.onDestroy();
    }

    /**
     * The view scrolls to the first message whose st equals the entry message's st. If none
     * matches it stays at the top, but a non-empty list still counts as adjusted, so the
     * owner-only scroll to the bottom is skipped.
     */
    private void adjustFirst() {
        for (int i = 0; i < messageList.size(); i++) {
            RecordMessage recordMessage = messageList.get(i);
            if (recordMessage.getSt() == baseRecordMessage.getSt()) {
                manager.scrollToPosition(i);
                break;
            }
        }
        hasAdjustPosition = !messageList.isEmpty();
    }

    /**
     * Works in two steps: fetch the group's members, then their profiles. Each member's display
     * name is its group name card, falling back to the profile nickname. Errors at either step are
     * ignored, leaving the adapter without a member map.
     */
    private void getGroupMember() {
        //获取成员信息
        TIMGroupManager.getInstance().getGroupMembers(String.valueOf(baseRecordMessage.getTId()), new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                groupMemberList = new ArrayList<>();
                for (TIMGroupMemberInfo info : timGroupMemberInfos) {
                    GroupMember member = new GroupMember(info);
                    //设置群备注
                    String name = member.getMemberInfo().getNameCard();
                    member.setName(name);
                    member.setFullPinyin(PinyinUtils.getPingYin(name).toUpperCase());
                    groupMemberList.add(member);
                }

                //获取个人信息
                List<String> ids = new ArrayList<>();
                for (int i = 0; i < groupMemberList.size(); i++) {
                    ids.add(groupMemberList.get(i).getMemberInfo().getUser());
                }
                TIMFriendshipManager.getInstance().getUsersProfile(ids, true, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> result) {
                        for (TIMUserProfile timUserProfile : result) {
                            for (GroupMember member : groupMemberList) {
                                if (member.getMemberInfo().getUser().equals(timUserProfile.getIdentifier())) {
                                    member.setUserProfile(timUserProfile);
                                    String name = member.getMemberInfo().getNameCard();
                                    if (TextUtils.isEmpty(name)) {
                                        name = timUserProfile.getNickName();
                                    }
                                    member.setName(name);
                                    member.setFullPinyin(PinyinUtils.getPingYin(name).toUpperCase());
                                }
                            }
                        }

                        Map<Integer, GroupMember> map = new HashMap<>();
                        for (GroupMember groupMember : groupMemberList) {
                            // User ids must be numeric strings; a non-numeric id makes parseInt
                            // throw.
                            map.put(Integer.parseInt(groupMember.getMemberInfo().getUser()), groupMember);
                        }

                        // The profile callback can arrive after the screen has closed, so the
                        // adapter is only updated while the activity is alive.
                        if (!isFinishing() && !isDestroyed()) {
                            adapter.setMemberMap(map);
                        }
                    }
                });
            }
        });
    }


    /**
     * Builds a JSON body from the anchor message's time and st, which are omitted when the anchor
     * or its timestamp is null. It adds groupId, plus the isOwner flag for groups, or tId and fuId
     * for friend chats. isLater then picks the later or earlier endpoint.
     */
    public void getGroupMoreMsg(final boolean isLater, RecordMessage recordMessage) {
        swipeRefreshLayout.setRefreshing(true);
        // Cancelling the previous request means only the newest response changes messageList.
        if (getMoreMesg != null) getMoreMesg.cancel();

        JSONObject jsonObject = new JSONObject();
        if (recordMessage != null && recordMessage.getTimestamp() != null) {
            jsonObject.put("time", recordMessage.getTimestamp());
            jsonObject.put("st", recordMessage.getSt());
        }
        if (isGroup) {
            jsonObject.put("groupId", baseRecordMessage.getTId());
            if (isOwner) jsonObject.put("isOwner", 1);

            RequestBody body =
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
            if (isLater) getMoreMesg = RestClient.getImApiInterface().getGroupLaterRecord(body);
            else getMoreMesg = RestClient.getImApiInterface().getGroupEarlyRecord(body);
        } else {
            jsonObject.put("tId", baseRecordMessage.getTId());
            jsonObject.put("fuId", baseRecordMessage.getFuId());
            RequestBody body =
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
            if (isLater) getMoreMesg = RestClient.getImApiInterface().getFriendLaterRecord(body);
            else getMoreMesg = RestClient.getImApiInterface().getFriendEarlyRecord(body);
        }

        getMoreMesg.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            // data holds a JSON array string; it is parsed into RecordMessage
                            // objects through a second parse of its text.
                            JSONArray jsonArray = JSON.parseArray(baseResponse.getData());
                            if (jsonArray != null) {
                                List<RecordMessage> temp = JSON.parseArray(jsonArray.toString(), RecordMessage.class);
                                if (isLater) {
                                    if (temp != null && temp.size() != 0) {
                                        messageList.addAll(temp);
                                        adapter.notifyDataChange();
                                    } else {
                                        isLaterOver = true;
                                    }
                                } else {
                                    if (temp != null && temp.size() != 0) {
                                        // Earlier pages go in at index 0 and their count is passed
                                        // to notifyDataChange. For example, with 10 rows and 20
                                        // older messages, the old first row moves to index 20.
                                        messageList.addAll(0, temp);
                                        adapter.notifyDataChange(temp.size());
                                    } else {
                                        isEarlyOver = true;
                                    }
                                }
                            }

                            // In owner mode with no preloaded list, this jumps to the newest row
                            // after the first successful response.
                            if (!hasAdjustPosition && isOwner) {
                                manager.scrollToPosition(adapter.getItemCount() - 1);
                                hasAdjustPosition = true;
                            }

                            // Pull-down stays off once the start of history is reached or nothing
                            // could be loaded at all.
                            if (isEarlyOver || messageList.size() == 0) {
                                swipeRefreshLayout.setEnabled(false);
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getRecord", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled calls, whether replaced or stopped in onDestroy, leave the refresh
                // indicator to the replacing request and show no error.
                if (!call.isCanceled()) {
                    swipeRefreshLayout.setRefreshing(false);
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });

    }


    @Override
    public void onLongClick(int position, int x, int y) {
        TrianglePop pop = new TrianglePop(this);
        int triX = x - DeviceUtil.dp2px(this, 5);
        int triY = y - DeviceUtil.dp2px(this, 10);
        pop.showAtLocation(root, Gravity.LEFT | Gravity.TOP, triX, triY);

        int source;
        // source is the group id for groups. For friend chats it is the id of whichever side is
        // not the current user.
        if (isGroup) {
            source = baseRecordMessage.getTId();
        } else {
            if (MyApplication.getMyApplication().getUserInfo().getIdentifier().equalsIgnoreCase(String.valueOf(baseRecordMessage.getTId()))) {
                source = baseRecordMessage.getFuId();
            } else {
                source = baseRecordMessage.getTId();
            }
        }

        ChatItemPop chatItemPop = new ChatItemPop(this, String.valueOf(source), messageList.get(position), this);
        int cX = x - chatItemPop.getContentView().getMeasuredWidth() / 2;
        int cY = y - DeviceUtil.dp2px(this, 10) -
                chatItemPop.getContentView().getMeasuredHeight();
        chatItemPop.showAtLocation(root, Gravity.LEFT | Gravity.TOP, cX, cY);
        chatItemPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pop.dismiss();
            }
        });
    }

    @Override
    public void onChatItemClick(String string, int position, CustomMessage customMessage) {
        // string is the chosen menu label. The speaker label saves false and the earpiece label
        // saves true, then toggleSpeaker re-applies the mode; any other label is ignored.
        switch (string) {
            case "使用扬声器模式":
                SharedPreferencesUtil.saveTingTongMode(this, false);
                MyApplication.getMyApplication().toast("切换为使用扬声器播放",0);
                adapter.toggleSpeaker();
                break;
            case "使用听筒模式":
                SharedPreferencesUtil.saveTingTongMode(this, true);
                MyApplication.getMyApplication().toast("切换为使用听筒播放",0);
                adapter.toggleSpeaker();
                break;
        }
    }
}
