/*
 * Shows a profile card for a single IM user (uid only), a group (gid only), or a user inside a
 * group (both uid and gid). onCreate reads the intent extras and picks which lookups to start. IM
 * SDK callbacks and Retrofit calls then fill the shared fields timUserProfile, timGroupDetailInfo,
 * me, other, gMember, joinedGroupList and kingNumber, in no fixed order. Because of that,
 * refreshNum and refreshBtn run again after each result and decide what to show from whatever has
 * loaded so far. Taps go through onClick to the friend, join, quit, member-removal and admin
 * actions, and most of these close the screen when they succeed.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.account.ModifyActivity;
import com.sellatia.fakao.entry.GroupMember;
import com.sellatia.fakao.entry.IMGroup;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.entry.JoinedGroup;
import com.sellatia.fakao.entry.UserInfo;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.group.TIMGroupMemberResult;
import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class NameCardActivity extends BaseActivity implements View.OnClickListener {
    TitleView titleView;
    ImageView avatar;
    TextView name;
    TextView number;
    TextView btn1;
    TextView btn2;
    TextView btn3;
    TextView groupSilent;
    TextView joinedGroupName;
    View joinedGroupLayout;
    View exLine;
    View exLayout;
    View exLineRecord;
    View setAdmin;
    Switch aSwitch;
    ImageView ring;
    /**
     * Profile of uid, set by searchUser. It is null until that call answers, and whether it is
     * null selects the user branches in refreshBtn and onClick.
     */
    TIMUserProfile timUserProfile;
    /**
     * Group details for gid, set by searchGroup. It is non-null only after a successful group
     * lookup.
     */
    TIMGroupDetailInfoResult timGroupDetailInfo;
    /**
     * Membership records of the signed-in user (me) and of the viewed uid (other) in gid, both
     * found by getGroupMember. Each stays null when gid is empty or that user is not in the
     * returned member list.
     */
    TIMGroupMemberInfo me, other;
    /**
     * Taken from the intent extras, and either one may be null or empty. Their combination decides
     * which kind of card is shown.
     */
    String uid, gid;
    UserInfo userInfo;
    /**
     * Groups that uid belongs to, parsed from the backend reply in getJoinedGroup. It is null
     * until that request succeeds.
     */
    List<JoinedGroup> joinedGroupList;
    /**
     * Full member list of gid. Being non-null marks that the member list has loaded, which the
     * member-card branch of refreshBtn requires.
     */
    List<TIMGroupMemberInfo> gMember;
    boolean canChat;
    /**
     * Identifiers gathered from the two arrays returned by get4kingNum. refreshNum blanks the
     * number for any uid in this list, and it stays null until that request succeeds.
     */
    ArrayList<String> kingNumber;
    String tag = "NameCardActivity";
    /**
     * Starts this screen for a user card (gid null), a group card (uid null) or a member card
     * (both set). canChat controls whether a chat button may appear.
     */
    public static void startInstanceActivity(Context context, String uid, String gid, boolean canChat) {
        Intent intent = new Intent();
        intent.setClass(context, NameCardActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("canChat", canChat);
        intent.putExtra("gid", gid);
        context.startActivity(intent);
    }

    /**
     * getGroup is assigned in turn by getJoinedGroup, get4kingNum and deleteGroupMember, so it
     * refers to whichever of those started last. onDestroy cancels that call and checkBind.
     */
    Call<BaseResponse> getGroup, checkBind, get4King;
    /**
     * Set to true after a successful friend request or join application. onClick then refuses a
     * second request from this screen instance and shows a toast instead.
     */
    boolean isPosted = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_card);
        uid = getIntent().getStringExtra("uid");
        gid = getIntent().getStringExtra("gid");
        canChat = getIntent().getBooleanExtra("canChat", false);
        titleView = findViewById(R.id.title_view);
        avatar = findViewById(R.id.avatar);
        name = findViewById(R.id.name);
        number = findViewById(R.id.number);
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        btn3 = findViewById(R.id.btn3);
        groupSilent = findViewById(R.id.group_silent);
        joinedGroupName = findViewById(R.id.class_name);
        joinedGroupLayout = findViewById(R.id.class_name_layout);
        exLine = findViewById(R.id.ex_line);
        exLayout = findViewById(R.id.ex_info_layout);
        exLineRecord = findViewById(R.id.ex_line_record);
        setAdmin = findViewById(R.id.set_admin);
        aSwitch = findViewById(R.id.check);
        ring = findViewById(R.id.ring);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        groupSilent.setOnClickListener(this);
        // With no uid the screen is a group card and gets the group-card title; otherwise it gets
        // the personal-card title.
        titleView.setTitle(TextUtils.isEmpty(uid) ? "群名片" : "名片");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Only the text is set here. The visibility and click listener of this edit button are set
        // in refreshBtn, and only for a manager viewing their own card within a group.
        titleView.rightText1.setText("编辑");
        userInfo = MyApplication.getMyApplication().getUserInfo();
        // A uid loads the user's profile and the groups they have joined. Only when there is no
        // uid does a gid load the group's own info.
        if (!TextUtils.isEmpty(uid)) {
            searchUser();
            getJoinedGroup();
        } else if (!TextUtils.isEmpty(gid)){
            searchGroup(false);
        }
        // The member list is fetched whenever a gid is given, so uid plus gid yields a member card
        // that has role data in me and other.
        if (!TextUtils.isEmpty(gid)) {
            getGroupMember();
        }
        // The identifiers whose number must be hidden are fetched for every kind of card, because
        // refreshNum needs them before it shows any number.
        get4kingNum();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling makes the onFailure callbacks see isCanceled() and skip their dismiss and
        // toast once the screen is gone.
        if (getGroup != null) {
            getGroup.cancel();
        }
        if (checkBind != null) {
            checkBind.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 8 matches the one passed to ModifyActivity in refreshBtn. The new name is
        // shown here and also written into the matching entries of the shared
        // ChatActivity.groupMemberList, so an open chat shows the renamed member.
        if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
            String _name = data.getStringExtra("name");
            name.setText(_name);
            if (ChatActivity.groupMemberList != null) {
                for (GroupMember member : ChatActivity.groupMemberList) {
                    if (member.getMemberInfo().getUser().equals(uid)) {
                        member.setName(_name);
                    }
                }
            }
        }
    }

    /**
     * Linear scan of the shared IMFragment.friendList, comparing each identifier with uid. It
     * returns false when the list is empty.
     */
    private boolean isFriend() {
        for (IMUser imUser : IMFragment.friendList) {
            if (imUser.getUserProfile().getIdentifier().equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear scan of the shared IMFragment.groupList for gid. It decides between the join and quit
     * labels on a group card.
     */
    private boolean isAlreadyInGroup() {
        for (IMGroup imGroup : IMFragment.groupList) {
            if (imGroup.getTimGroupBaseInfo().getGroupId().equals(gid)) {
                return true;
            }
        }
        return false;
    }

    // 群角色：400 群主，300 管理员，200 普通成员
    private void refreshBtn() {
        // Viewing your own card: the only possible action is editing your own name card, and only
        // for a manager when a group is known.
        if (userInfo.getIdentifier().equals(uid)) {
            if (userInfo.isManager() && !TextUtils.isEmpty(gid)) {
                titleView.rightText1.setVisibility(View.VISIBLE);
                titleView.rightText1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The payload carries gid and, once getGroupMember has found me, the
                        // current name card, so the edit screen can start from it.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("gid", gid);
                        if (me != null) {
                            jsonObject.put("name", me.getNameCard());
                        }
                        // Request code 8 routes the edited name back to onActivityResult.
                        ModifyActivity.startInstanceActivity(NameCardActivity.this, 8, jsonObject.toJSONString());
                    }
                });
            }
        } else {
            // refreshBtn runs once per arriving result, so the silence entry is hidden first and
            // shown again only if the role check below passes.
            groupSilent.setVisibility(View.GONE);
            // Example: an owner (me role 400) can silence anyone, and an admin (300) can silence a
            // plain member (200). An admin viewing another admin (300 vs 300) gets nothing.
            if (me != null && other != null && !uid.equals(userInfo.getIdentifier()) &&
                    (me.getRole() == 400 || (me.getRole() == 300 && other.getRole() == 200))) {
                exLayout.setVisibility(View.VISIBLE);
                groupSilent.setVisibility(View.VISIBLE);
            }
            // The joined-groups row is also reset first, so it is shown only once joinedGroupList
            // has arrived and is non-empty.
            joinedGroupLayout.setVisibility(View.GONE);
            if (joinedGroupList != null && joinedGroupList.size() > 0) {
                joinedGroupLayout.setVisibility(View.VISIBLE);
                exLayout.setVisibility(View.VISIBLE);
                // Group names are joined one per line, so ["A", "B"] becomes "A\nB" with no
                // trailing newline.
                StringBuilder name = new StringBuilder();
                for (int i = 0; i < joinedGroupList.size(); i++) {
                    name.append(joinedGroupList.get(i).getName());
                    if (i != joinedGroupList.size() - 1) {
                        name.append("\n");
                    }
                }
                joinedGroupName.setText(name);
            }
            // Plain user card with no group context. It needs the profile to be loaded.
            if (timUserProfile != null && TextUtils.isEmpty(gid)) {
                if (canChat) {
                    btn1.setVisibility(View.VISIBLE);
                    btn1.setText(isFriend() ? "发送消息" : "私聊");
                }
                // The add or remove friend button is offered only to managers, and never for
                // identifiers listed in IMFragment.kefuNumber.
                if (userInfo.isManager() && !IMFragment.kefuNumber.contains(uid)) {
                    btn2.setVisibility(View.VISIBLE);
                    if (isFriend()) {
                        btn2.setText("移除好友");
                        btn2.setTextColor(getResources().getColor(R.color.red3c));
                        btn2.setBackgroundResource(R.drawable.shape_round2_white);
                    } else {
                        btn2.setText("添加好友");
                        btn2.setTextColor(getResources().getColor(R.color.white));
                        btn2.setBackgroundResource(R.drawable.shape_round2_orange2e);
                    }
                }
            } else if (timGroupDetailInfo != null && TextUtils.isEmpty(uid)) {
                // If the group is not in the local group list the button offers to join. If it is,
                // only a non-owner gets a quit button, and an owner gets no button.
                if (!isAlreadyInGroup()) {
                    btn2.setVisibility(View.VISIBLE);
                    btn2.setText("申请入群");
                } else if (me != null && me.getRole() != 400) {
                    btn2.setVisibility(View.VISIBLE);
                    btn2.setText("退出该群");
                }
            } else if (timUserProfile != null && gMember != null) {
                // Chat is offered when the viewed member is an admin or owner, or when the current
                // user is a manager, and canChat must also be set.
                if (other != null && (other.getRole() == 300
                        || other.getRole() == 400 || userInfo.isManager()) && canChat) {
                    btn1.setVisibility(View.VISIBLE);
                    btn1.setText(isFriend() ? "发送消息" : "私聊");
                }
                if (userInfo.isManager()) {
                    btn2.setVisibility(View.VISIBLE);
                    if (isFriend()) {
                        btn2.setText("移除好友");
                        btn2.setTextColor(getResources().getColor(R.color.red3c));
                        btn2.setBackgroundResource(R.drawable.shape_round2_white);
                    } else {
                        btn2.setText("添加好友");
                        btn2.setTextColor(getResources().getColor(R.color.white));
                        btn2.setBackgroundResource(R.drawable.shape_round2_orange2e);
                    }
                }
                // The removal button (btn3) appears for an owner or admin viewing any member who
                // is not the owner, so an admin can see it for another admin as well.
                if (me != null && (me.getRole() == 400 || me.getRole() == 300) && other != null && other.getRole() != 400) {
                    btn3.setVisibility(View.VISIBLE);
                }
                // Only an owner viewing someone else who is not an owner gets the admin switch.
                if (me != null && !me.getUser().equalsIgnoreCase(uid) && me.getRole() == 400 && other != null && other.getRole() != 400) {
                    setAdmin.setVisibility(View.VISIBLE);
                    // The switch is set from the current role before the new listener is attached.
                    // A listener left from an earlier refresh is ignored because of the role
                    // checks below.
                    aSwitch.setChecked(other.getRole() == 300);
                    aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Turning the switch on first asks the backend whether uid is bound
                            // (checkBind), which promotes only if it is. Turning it off demotes
                            // directly. Each role check makes a state that already matches other's
                            // role do nothing.
                            if (isChecked) {
                                if (other.getRole() != 300) {
                                    checkBind();
                                }
                            } else {
                                if (other.getRole() != 200) {
                                    bingAdmin(false);
                                }
                            }
                        }
                    });
                }
            }
            // The divider between the joined-groups row and the silence row appears only when both
            // rows are visible.
            if (joinedGroupLayout.getVisibility() == View.VISIBLE && groupSilent.getVisibility() == View.VISIBLE) {
                exLine.setVisibility(View.VISIBLE);
            } else {
                exLine.setVisibility(View.GONE);
            }
            // The divider above the admin row appears only when the admin row and at least one row
            // above it are visible.
            if ((joinedGroupLayout.getVisibility() == View.VISIBLE || groupSilent.getVisibility() == View.VISIBLE) && setAdmin.getVisibility() == View.VISIBLE) {
                exLineRecord.setVisibility(View.VISIBLE);
            } else {
                exLineRecord.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_silent:
                SilentTimeActivity.startInstanceActivity(this, uid, gid);
                break;
            case R.id.btn1:
                // Opens a one-to-one chat with the loaded profile's identifier, nickname and
                // avatar.
                ChatActivity.startInstanceActivity(this, TIMConversationType.C2C, timUserProfile.getIdentifier(),
                        timUserProfile.getNickName(), timUserProfile.getFaceUrl());
                break;
            case R.id.btn2:
                // Mirrors refreshBtn's three branches in the same order, so a tap acts on the
                // action the button was labelled with.
                if (timUserProfile != null && TextUtils.isEmpty(gid)) {
                    if (!isFriend()) {
                        if (isPosted) {
                            MyApplication.getMyApplication().toast("您已经发起过申请了", Toast.LENGTH_SHORT);
                            return;
                        }
                        addFriend();
                    } else {
                        deleteFriend();
                    }
                } else if (timGroupDetailInfo != null && TextUtils.isEmpty(uid)) {
                    // On a group card the action is chosen by the label that refreshBtn set.
                    if (btn2.getText().toString().equals("申请入群")) {
                        if (isPosted) {
                            MyApplication.getMyApplication().toast("您已经发起过申请了", Toast.LENGTH_SHORT);
                            return;
                        }
                        applyInGroup();
                    } else if (btn2.getText().toString().equals("退出该群")){
                        quitGroup();
                    }
                } else if (timUserProfile != null && gMember != null) {
                    // On a member card there is no isPosted guard, so the tap toggles the
                    // friendship based on the current friend list.
                    if (isFriend()) {
                        deleteFriend();
                    } else {
                        addFriend();
                    }
                }
                break;
            case R.id.btn3:
                // Group info is fetched again with forDelete set, so removal can read the group's
                // custom data before choosing a removal path.
                searchGroup(true);
                break;
            default:
                break;
        }
    }

    private void searchUser() {
        List<String> users = new ArrayList<>();
        users.add(uid);
        // Requests the profile of the single uid. The result drives the name, avatar, badge ring,
        // number and buttons.
        TIMFriendshipManager.getInstance().getUsersProfile(users, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                MyLog.d(tag, "getUsersProfile failed: " + code + " desc");
            }

            @Override
            public void onSuccess(List<TIMUserProfile> result) {
                // The callback may arrive after the screen has closed, and in that case no views
                // or Glide loads are touched.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                for (TIMUserProfile res : result) {
                    timUserProfile = res;
                    // A group name card found by getGroupMember takes priority, so the nickname is
                    // written only if there is no member record or its card is empty.
                    if (other == null || TextUtils.isEmpty(other.getNameCard())) {
                        name.setText(res.getNickName());
                    }
                    refreshNum();
                    Glide.with(NameCardActivity.this).load(res.getFaceUrl()).apply(GlideOption.getAvatarOpt()).into(avatar);
                    String _ring = null;
                    // Custom profile fields are byte arrays. The badgeAva bytes are turned into a
                    // string with the platform charset and loaded into the ring. _ring stays null
                    // when the key is absent.
                    Map<String, byte[]> ext = res.getCustomInfo();
                    if (ext != null && ext.get("badgeAva") != null) {
                        _ring = new String(ext.get("badgeAva"));
                    }
                    Glide.with(NameCardActivity.this).load(_ring).into(ring);
                    // Runs after each profile so the buttons reflect the profile now being
                    // present.
                    refreshBtn();
                }
            }
        });
    }

    /**
     * Used two ways: with forDelete false it fills in the group card, and with forDelete true it
     * chooses how to remove uid from the group.
     */
    private void searchGroup(boolean forDelete) {
        List<String> groupList = new ArrayList<>();
        groupList.add(gid);
        TIMGroupManager.getInstance().getGroupInfo(groupList, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
            @Override
            public void onError(int i, String s) {
                MyApplication.getMyApplication().toast("获取群信息失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                for (TIMGroupDetailInfoResult info : timGroupDetailInfoResults) {
                    timGroupDetailInfo = info;
                    if (forDelete) {
                        // A group whose IsAppointGroup field decodes to "1" is removed through the
                        // backend (deleteGroupMember). Any other group with custom data goes
                        // through the IM SDK (removeFromGroup). When getCustom() is null, neither
                        // removal runs.
                        if (timGroupDetailInfo.getCustom() != null) {
                            byte[] bytes = timGroupDetailInfo.getCustom().get("IsAppointGroup");
                            if (bytes != null) {
                                String IsAppointGroup = new String(bytes);
                                if ("1".equals(IsAppointGroup)) {
                                    deleteGroupMember();
                                    return;
                                }
                            }
                            removeFromGroup();
                        }
                    } else {
                        // Only the display path checks the screen's lifecycle, because it touches
                        // views and Glide.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        name.setText(info.getGroupName());
                        // The number line is a fixed label followed by the group id.
                        number.setText(String.format("%s%s", "觉晓群号：", info.getGroupId()));
                        Glide.with(NameCardActivity.this).load(info.getFaceUrl()).apply(GlideOption.getAvatarOpt()).into(avatar);
                        refreshBtn();
                    }
                }
            }
        });
    }

    private void getGroupMember() {
        TIMGroupManager.getInstance().getGroupMembers(gid, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {

            @Override
            public void onError(int i, String s) {
                MyLog.e(tag, "get gruop list failed: " + i + " desc" + s);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                // Stores the full list first so that refreshBtn treats the member data as loaded
                // even if neither user is found in it.
                gMember = timGroupMemberInfos;
                for (TIMGroupMemberInfo info : timGroupMemberInfos) {
                    // For the viewed user, a non-empty group name card replaces the nickname, and
                    // the number is refreshed once other is known.
                    if (info.getUser().equals(uid)) {
                        other = info;
                        if (!TextUtils.isEmpty(other.getNameCard())) {
                            name.setText(other.getNameCard());
                        }
                        refreshNum();
                    }
                    // When a user views their own card, uid equals the signed-in identifier, so me
                    // and other refer to the same record.
                    if (info.getUser().equals(userInfo.getIdentifier())) {
                        me = info;
                    }
                }
                // Runs even when neither record matched. It also runs again after bingAdmin
                // succeeds, so the switch and buttons show the new role.
                refreshBtn();
            }
        });
    }

    private void addFriend() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Sends a friend request to uid. The progress dialog is shown only if not already showing,
        // to avoid stacking it.
        TIMFriendRequest request = new TIMFriendRequest(uid);
        TIMFriendshipManager.getInstance().addFriend(request, new TIMValueCallBack<TIMFriendResult>() {
            @Override
            public void onError(int i, String s) {
                remindDialog.dismiss();
                MyApplication.getMyApplication().toast("操作失败" + i, Toast.LENGTH_SHORT);
                MyLog.d(tag, "addFriend failed: " + i + s);
            }

            @Override
            public void onSuccess(TIMFriendResult timFriendResult) {
                remindDialog.dismiss();
                // isPosted is set for any result code that reaches onSuccess, including the
                // failure codes handled below.
                isPosted = true;
                MyLog.d(tag, "addFriend succ");
                // Each handled code has its own toast and unknown codes are silent. Either way the
                // screen refreshes and closes afterwards.
                switch (timFriendResult.getResultCode()) {
                    case 30010: // 你的好友数已到达上限
                        MyApplication.getMyApplication().toast("您的好友数已到达上限", Toast.LENGTH_SHORT);
                        break;
                    case -1: // 未知错误
                        MyApplication.getMyApplication().toast("发生未知错误，请检查是否已经是好友了", Toast.LENGTH_SHORT);
                        break;
                    case 30539:
                        // 等待好友验证
                        MyApplication.getMyApplication().toast("等待好友审核通过", Toast.LENGTH_SHORT);
                        break;
                    case 0:
                        MyApplication.getMyApplication().toast("操作成功", Toast.LENGTH_SHORT);
                        finish();
                        break;
                    default:
                        break;
                }
                refreshBtn();
                finish();
            }
        });
    }

    private void applyInGroup() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Applies to join gid with an empty reason text.
        TIMGroupManager.getInstance().applyJoinGroup(gid, "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                remindDialog.dismiss();
                // Error code 10014 has its own toast; every other code shows the generic failure
                // toast with the code appended.
                if (code == 10014) {
                    MyApplication.getMyApplication().toast("群成员达到上限", Toast.LENGTH_SHORT);
                } else {
                    MyApplication.getMyApplication().toast("操作失败" + code, Toast.LENGTH_SHORT);
                }
                MyLog.d(tag, "disconnected");
            }

            @Override
            public void onSuccess() {
                isPosted = true;
                remindDialog.dismiss();
                MyLog.d(tag, "join group");
                MyApplication.getMyApplication().toast("申请成功", Toast.LENGTH_SHORT);
                finish();
            }
        });
    }

    private void quitGroup() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Leaves gid and closes the screen on success. The button only shows for a non-owner
        // member.
        TIMGroupManager.getInstance().quitGroup(gid, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                remindDialog.dismiss();
                MyApplication.getMyApplication().toast("操作失败" + i, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess() {
                remindDialog.dismiss();
                MyApplication.getMyApplication().toast("已退出该群", Toast.LENGTH_SHORT);
                finish();
            }
        });
    }

    private void deleteFriend() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        List<String> ids = new ArrayList<>();
        ids.add(uid);
        // Deletes the single friend uid and closes the screen on success.
        TIMFriendshipManager.getInstance().deleteFriends(ids, 1, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int i, String s) {
                remindDialog.dismiss();
                MyApplication.getMyApplication().toast("操作失败" + i, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                MyApplication.getMyApplication().toast("删除成功", Toast.LENGTH_SHORT);
                finish();
            }
        });
    }

    private void removeFromGroup() {
        ArrayList<String> list = new ArrayList<>();
        list.add(uid);
        TIMGroupManager.DeleteMemberParam param = new TIMGroupManager.DeleteMemberParam(gid, list);
        // Removes uid from gid through the IM SDK. This path is used for groups whose
        // IsAppointGroup flag is not "1".
        TIMGroupManager.getInstance().deleteGroupMember(param, new TIMValueCallBack<List<TIMGroupMemberResult>>() {
            @Override
            public void onError(int i, String s) {
                MyApplication.getMyApplication().toast("操作失败" + i, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberResult> timGroupMemberResults) {
                // Removes the first matching entry from the shared chat member list. The break
                // right after remove stops the for-each from stepping over the changed list, which
                // would throw ConcurrentModificationException.
                if (ChatActivity.groupMemberList != null) {
                    for (GroupMember member : ChatActivity.groupMemberList) {
                        if (member.getMemberInfo().getUser().equals(uid)) {
                            ChatActivity.groupMemberList.remove(member);
                            break;
                        }
                    }
                }
                MyApplication.getMyApplication().toast("删除成功", Toast.LENGTH_SHORT);
                finish();
            }
        });
    }

    /**
     * Posts {"identifier": uid} to the backend and stores the joined groups for the card's
     * class-name row.
     */
    public void getJoinedGroup() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("identifier", uid);
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getGroup = RestClient.getImApiInterface().getJoinedGroup(body);
        getGroup.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if(result != null){
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            // On code 0, the data field is a JSON array string that is parsed into
                            // JoinedGroup objects before the buttons are refreshed.
                            joinedGroupList = JSON.parseArray(result.getData(), JoinedGroup.class);
                            refreshBtn();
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

    public void checkBind() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("imNumber", uid);
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Any earlier check still in flight is cancelled, so only the latest switch change gets an
        // answer.
        if (checkBind != null) {
            checkBind.cancel();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        checkBind = RestClient.getImApiInterface().checkBind(body);
        checkBind.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if(result != null){
                        if (result.getCode() != 0) {
                            // A non-zero code means promotion can't go ahead, so the switch is
                            // turned back off before the message is handled.
                            aSwitch.setChecked(false);
                            remindDialog.dismiss();
                            ResponseDeal.dealResponse(result);
                        } else {
                            // Boolean.parseBoolean yields true only for "true" in any letter case.
                            // On true the dialog stays up, because bingAdmin dismisses it when the
                            // role change finishes.
                            boolean isBind = Boolean.parseBoolean(result.getData());
                            if (isBind) {
                                bingAdmin(true);
                            } else {
                                // Not bound: the switch is reverted and a hint explains that uid
                                // must be bound first.
                                aSwitch.setChecked(false);
                                remindDialog.dismiss();
                                DialogUtil.showOnlyHint(NameCardActivity.this, "该用户还没有绑定后台权限哦\n请绑定后再设置管理员", "知道了", null, null, null);
                            }
                        }
                    }
                } else {
                    // On an HTTP error the switch is turned back off and the dialog dismissed.
                    aSwitch.setChecked(false);
                    remindDialog.dismiss();
                    ResponseDeal.dealHttpResponse("checkBind", response.code());
                }
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    aSwitch.setChecked(false);
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    public void get4kingNum() {
        JSONObject jsonObject = new JSONObject();
        // The request body is an empty JSON object, "{}".
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getGroup = RestClient.getImApiInterface().get4KingNumber(body);
        getGroup.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if(result != null){
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            // Both arrays are merged into a new list. A missing array is skipped,
                            // so a reply without either gives an empty but non-null kingNumber.
                            JSONObject object = JSON.parseObject(result.getData());
                            if (object != null) {
                                kingNumber = new ArrayList<>();
                                JSONArray array = object.getJSONArray("imNumberOne");
                                if (array != null) {
                                    kingNumber.addAll(JSON.parseArray(array.toString(), String.class));
                                }
                                array = object.getJSONArray("imNumberTwo");
                                if (array != null) {
                                    kingNumber.addAll(JSON.parseArray(array.toString(), String.class));
                                }
                            }

                            // Runs even when the data object is null, and in that case kingNumber
                            // keeps its previous value.
                            refreshNum();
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
     * Posts uid and gid to the backend as identifier and groupNumber. This removal path is used
     * when the group's IsAppointGroup flag is "1".
     */
    public void deleteGroupMember() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("identifier", uid);
        jsonObject.put("groupNumber", gid);
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getGroup = RestClient.getImApiInterface().deleteGroupMember(body);
        getGroup.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if(result != null){
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            // Removes the first matching entry from the shared chat member list,
                            // with the same break-after-remove reason as in removeFromGroup.
                            if (ChatActivity.groupMemberList != null) {
                                for (GroupMember member : ChatActivity.groupMemberList) {
                                    if (member.getMemberInfo().getUser().equals(uid)) {
                                        ChatActivity.groupMemberList.remove(member);
                                        break;
                                    }
                                }
                            }
                            MyApplication.getMyApplication().toast("移出成功", Toast.LENGTH_SHORT);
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
     * bind true sets uid to the admin role and bind false sets it back to a plain member.
     */
    private void bingAdmin(final boolean bind) {
        TIMGroupManager.ModifyMemberInfoParam param = new TIMGroupManager.ModifyMemberInfoParam(gid, uid);
        if (bind) {
            param.setRoleType(300);
        } else {
            param.setRoleType(200);
        }
        TIMGroupManager.getInstance().modifyMemberInfo(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                remindDialog.dismiss();
                MyApplication.getMyApplication().toast("设置失败" + code, Toast.LENGTH_SHORT);
                // On failure the switch is put back to the position it had before the attempt.
                aSwitch.setChecked(!bind);
            }
            @Override
            public void onSuccess() {
                remindDialog.dismiss();
                aSwitch.setChecked(bind);
                // Member data is reloaded so other's new role reaches refreshBtn and the switch's
                // role checks.
                getGroupMember();
            }
        });
    }

    /**
     * Only user and member cards show an identifier number, and it stays blank until kingNumber
     * has loaded.
     */
    private void refreshNum() {
        if (!TextUtils.isEmpty(uid)) {
            if (kingNumber != null) {
                // other and timUserProfile both carry uid's identifier. When both are loaded, the
                // profile check runs last and gives the final text.
                if (other != null) {
                    if (kingNumber.contains(other.getUser())) {
                        number.setText("");
                    } else {
                        number.setText(String.format("%s%s", "觉晓号：", other.getUser()));
                    }
                }
                if (timUserProfile != null) {
                    // Example: with kingNumber ["a1"] and uid "a1" the number is blanked. With uid
                    // "b2" it shows the label followed by "b2".
                    if (kingNumber.contains(timUserProfile.getIdentifier())) {
                        number.setText("");
                    } else {
                        number.setText(String.format("%s%s", "觉晓号：", timUserProfile.getIdentifier()));
                    }
                }
            } else {
                number.setText("");
            }
        }
    }
}
