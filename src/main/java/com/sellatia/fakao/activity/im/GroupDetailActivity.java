/*
 * Shows a chat group's details screen and lets the current user act on it: toggle notification
 * muting, edit their group card, open group sub-pages, and leave the group. It reads and writes
 * the static member list ChatActivity.groupMemberList, which other screens fill. onCreate fetches
 * group info from the Tencent IM SDK. When that list is already loaded, or a member-done local
 * broadcast arrives, it also fetches member profiles to fill in names and avatars. refreshUi works
 * out the current user's role from that list (isManger also caches the matching entry in
 * groupMember) and shows or hides the manager-only rows and the leave button. Results from child
 * screens and from the leave request flow back into the same shared list and into this activity's
 * result.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.account.ModifyActivity;
import com.sellatia.fakao.dialog.NormalDialog;
import com.sellatia.fakao.entry.GroupMember;
import com.sellatia.fakao.entry.IMGroup;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.PinyinUtils;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class GroupDetailActivity extends BaseActivity {
    View annSpot,fileSpot;
    View homeworkSpot;
    TextView myName;
    String TAG = "GroupDetailActivity";
    View topLayout;
    GridView gridView;
    View line1,line2;
    TextView name;
    TextView count;
    TextView num;
    ImageView silent;
    View myNameLayout,dakaLayout;
    /**
     * Set by searchGroup from the first result the SDK returns, and read there for the
     * IsAppointGroup custom field.
     */
    TIMGroupDetailInfoResult timGroupDetailInfo;
    /**
     * Holds the pending leave-group request started by deleteGroupMember.
     */
    Call<BaseResponse> normalCall;
    TextView out;

    View forbidSpeakLayout;
    /**
     * Opens the screen for a group id with its display name and avatar URL, using request code
     * 1005, so the caller can receive the updated name and faceUrl that onActivityResult puts in
     * this activity's result.
     */
    public static void startInstanceActivity(Activity context, String id, String name, String faceUrl){
        Intent intent = new Intent();
        intent.setClass(context, GroupDetailActivity.class);
        intent.putExtra("gid", id);
        intent.putExtra("name",name);
        intent.putExtra("faceUrl",faceUrl);
        context.startActivityForResult(intent,1005);
    }

    /**
     * The launching intent is kept so the name and faceUrl returned under request 1004 can be
     * written back into it and passed to setResult.
     */
    Intent intent;
    String gid,groupName,faceUrl;
    Adapter adapter;
    /**
     * The current user's own entry in the shared member list. It stays null until isManger or
     * isOwner finds a match, so readers check it first.
     */
    GroupMember groupMember;
    /**
     * True only when the group's IsAppointGroup custom value reads as exactly "1". Together with a
     * non-manager role, it shows the leave button.
     */
    boolean isAppoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        setStatusBar(getResources().getColor(R.color.blue7f));
        intent=getIntent();
        gid = getIntent().getStringExtra("gid");
        groupName = getIntent().getStringExtra("name");
        faceUrl = getIntent().getStringExtra("faceUrl");
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        annSpot = findViewById(R.id.group_ann_read);
        homeworkSpot = findViewById(R.id.homework_read);
        myNameLayout = findViewById(R.id.my_card_layout);
        dakaLayout = findViewById(R.id.daka_layout);
        name = findViewById(R.id.name);
        num = findViewById(R.id.group_num);
        count = findViewById(R.id.group_number);
        myName = findViewById(R.id.my_group_name);
        silent = findViewById(R.id.silent_ic);
        gridView = findViewById(R.id.grid);
        fileSpot = findViewById(R.id.group_file_read);
        forbidSpeakLayout = findViewById(R.id.forbid_speak_layout);
        topLayout = findViewById(R.id.top_layout);
        out = findViewById(R.id.out);
        // On API 23 and up the status bar is made transparent, so the top layout is padded by the
        // status-bar height to keep its content below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            topLayout.setPadding(0, DeviceUtil.getStatusHeight(this),0,0);
            setStatusBarFullTransparent(true);
        }
        name.setText(groupName);
        num.setText(String.format("觉晓群号：%s",gid));

        adapter = new Adapter();
        gridView.setAdapter(adapter);

        // The icon reflects the locally saved mute flag for this group: ic_open when muted,
        // ic_close otherwise.
        silent.setImageResource(SharedPreferencesUtil.isGroupSilent(this,gid) ? R.drawable.ic_open : R.drawable.ic_close);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                // The last grid cell opens the add-member screen (request 1009) when the current
                // user's role is not 200. Any other cell maps its position straight to the same
                // index in the shared member list and opens that member's name card.
                if(pos == adapter.getCount()-1 && groupMember.getMemberInfo().getRole() != 200){
                    AddMemberActivity.startInstanceActivity(GroupDetailActivity.this,1009,gid);
                }else {
                    GroupMember member = ChatActivity.groupMemberList.get(pos);
                    NameCardActivity.startInstanceActivity(GroupDetailActivity.this, member.getMemberInfo().getUser(), gid, true);
                }
            }
        });

        // Group info is requested every time. Member profiles are fetched here only if another
        // screen has already filled the shared list; otherwise the receiver below waits for the
        // member-done broadcast.
        searchGroup();
        if(ChatActivity.groupMemberList != null && ChatActivity.groupMemberList.size() > 0){
            getGroupMember();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_IM_GET_MEMBER_DONE");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,intentFilter);
    }

    /**
     * Listens for the local broadcast announcing that the shared member list is loaded, then runs
     * the same profile fetch and UI refresh that onCreate would.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.sellatia.fakao.action.ACTION_IM_GET_MEMBER_DONE".equals(intent.getAction())){
                getGroupMember();
            }
        }
    };

    /**
     * The unread dots come from ChatActivity.statusBean: announcements and homework show when
     * their status is 1. The file dot is reset to hidden and shown only when the file status has a
     * parentId above 0 and a ruserId of 0. With no statusBean, only the file dot is touched.
     */
    private void refreshSpot(){
        fileSpot.setVisibility(View.GONE);
        if(ChatActivity.statusBean != null){
            annSpot.setVisibility(ChatActivity.statusBean.getAnStatus() == 1 ? View.VISIBLE : View.GONE);
            homeworkSpot.setVisibility(ChatActivity.statusBean.getWorkStatus() == 1 ? View.VISIBLE : View.GONE);
            if(ChatActivity.statusBean.getFileStatus()!=null&&ChatActivity.statusBean.getFileStatus().getParentId()>0&&ChatActivity.statusBean.getFileStatus().getRuserId()==0){
                fileSpot.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter is set in onCreate, so each resume redraws the grid, the dots and the
        // role-dependent rows from shared state that child screens may have changed.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
            refreshSpot();
            refreshUi();
        }
        if(ChatActivity.groupMemberList != null){
            MyLog.d("zch","ChatActivity.groupMemberList="+ChatActivity.groupMemberList.size());
        }else {
            MyLog.d("zch","ChatActivity.groupMemberList=null");
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver stops calling into this
        // activity once it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 8 is the card-name editor opened from my_card_layout. The new name goes to the
        // label, to the cached own entry, and to every shared-list entry whose user id is the
        // current user's, so the grid shows it too.
        if(requestCode == 8&&resultCode == RESULT_OK){
            String newName = data.getStringExtra("name");
            myName.setText(newName);
            groupMember.setName(newName);
            if(ChatActivity.groupMemberList !=null){
                for(GroupMember m:ChatActivity.groupMemberList){
                    if(m.getMemberInfo().getUser()
                            .equals(MyApplication.getMyApplication().getUserInfo().getIdentifier())){
                        m.setName(newName);
                    }
                }
            }
            refreshUi();
            adapter.notifyDataSetChanged();
        }
        // Request 1004 returns a new group name and avatar URL. They are copied into the launching
        // intent and set as RESULT_OK, so the screen that started this one can update its own
        // header.
        if(requestCode == 1004&&resultCode==RESULT_OK){
            faceUrl = data.getStringExtra("faceUrl");
            groupName = data.getStringExtra("name");
            intent.putExtra("faceUrl",faceUrl);
            intent.putExtra("name",groupName);
            name.setText(groupName);
            setResult(RESULT_OK,intent);
        }
    }

    /**
     * Runs after any change to the shared list, the group info or the role. isManger(false) treats
     * a user it cannot find as a non-manager and hides the manager rows.
     */
    private void refreshUi (){
        adapter.notifyDataSetChanged();
        if(isManger(false)){
            line1.setVisibility(View.VISIBLE);
            myNameLayout.setVisibility(View.VISIBLE);

            Drawable drawable= getResources().getDrawable(R.drawable.edit_white);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            name.setCompoundDrawables(null,null,drawable,null);

            // The edit icon and this click handler are added only for managers. The listener opens
            // the group management screen with the current name and avatar.
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GroupManageActivity.startInstanceActivity(GroupDetailActivity.this, gid, groupName, faceUrl);
                }
            });

            line2.setVisibility(View.VISIBLE);
            forbidSpeakLayout.setVisibility(View.VISIBLE);
        }else{
            line1.setVisibility(View.GONE);
            myNameLayout.setVisibility(View.GONE);

            line2.setVisibility(View.GONE);
            forbidSpeakLayout.setVisibility(View.GONE);
        }

        if(groupMember != null){
            myName.setText(groupMember.getName());
        }

        // isManger(true) counts a user it cannot find (or a null list) as a manager, so the leave
        // button stays hidden until the current user is found as a non-manager in an appointed
        // group. For example, role 300 with isAppoint true keeps it hidden, while a role other
        // than 300 or 400 with isAppoint true shows it.
        if(!isManger(true) && isAppoint){
            out.setVisibility(View.VISIBLE);
        }else{
            out.setVisibility(View.GONE);
        }
    }

    /**
     * Click handler for the layout's views, dispatched on view id; ids with no case do nothing.
     */
    public void onGroupDetailClick (View v){
        switch (v.getId()){
            case R.id.back:
                onBackPressed();
                break;
            case R.id.silent_ic :
                // The local flag and icon are switched first, then the member's receive option on
                // the server is set to match: muted means messages still arrive but without
                // notification. Neither SDK callback acts on the result.
                TIMGroupManager.ModifyMemberInfoParam param = new TIMGroupManager.ModifyMemberInfoParam(gid,
                        MyApplication.getMyApplication().getUserInfo().getIdentifier());
                if(SharedPreferencesUtil.isGroupSilent(this,gid)){
                    SharedPreferencesUtil.saveSilentGroup(this,gid,false);
                    silent.setImageResource(R.drawable.ic_close);
                    param.setReceiveMessageOpt(TIMGroupReceiveMessageOpt.ReceiveAndNotify);
                }else{
                    SharedPreferencesUtil.saveSilentGroup(this,gid,true);
                    silent.setImageResource(R.drawable.ic_open);
                    param.setReceiveMessageOpt(TIMGroupReceiveMessageOpt.ReceiveNotNotify);
                }
                TIMGroupManager.getInstance().modifyMemberInfo(param, new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onSuccess() {
                    }
                });
                break;
            case R.id.group_number:
                GroupMemberListActivity.startInstanceActivity(this,gid,0);
                break;
            case R.id.dayly_question:
                DailyQuestionActivity.startInstanceActivity(this,gid);
                break;
            case R.id.group_ann:
                GroupActionListActivity.startInstanceActivity(this, gid, 3);
                break;
            case R.id.homework:
                GroupActionListActivity.startInstanceActivity(this, gid, 2);
                break;
            case R.id.file:
                GroupFileActivity.startInstanceActivity(this,gid,null);
                break;
            case R.id.daka_layout:
                GroupActionListActivity.startInstanceActivity(this, gid, 1);
                break;
            case R.id.group_history:
                GroupHistoryCategoryActivity.startInstanceActivity(this,gid,groupName,faceUrl);
                break;
            case R.id.my_card_layout:
                // The editor receives a JSON string with the group id and, when the own entry is
                // known, the current card name. It replies under request code 8.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("gid",gid);
                if(groupMember!=null){
                    jsonObject.put("name",groupMember.getName());
                }
                ModifyActivity.startInstanceActivity(this,8,jsonObject.toJSONString());
                break;
            case R.id.forbid_speak_layout:
                // isSilentALL takes the value of the last entry in IMFragment.groupList whose id
                // equals gid. It stays false when nothing matches or the list is null.
                boolean isSilentALL = false;
                if(IMFragment.groupList != null){
                    for(IMGroup imGroup : IMFragment.groupList){
                        if(gid.equals(imGroup.getId())) {
                            isSilentALL = imGroup.getTimGroupBaseInfo().isSilenceAll();
                        }
                    }
                }
                // The third argument says whether the user is the owner (role 400). The fourth is
                // true when the user's mute end, in epoch seconds, is later than now; for example,
                // an end of 1,000,600 against a current 1,000,000 gives true. It is also true when
                // the own entry is unknown.
                ForbidSpeakActivity.startInstanceActivity(this, gid, isSilentALL, groupMember != null && groupMember.getMemberInfo().getRole() == 400,
                        groupMember == null || groupMember.getMemberInfo().getSilenceSeconds() > System.currentTimeMillis() / 1000);
                break;
            case R.id.out:
                // Leaving runs only after the user confirms in this dialog.
                NormalDialog dialog = new NormalDialog.Builder(this).setContent("退出群聊后，将不能继续加入，确认退出吗？")
                .setCancelText("取消").setOkText("确定").setOkClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteGroupMember();
                    }
                }).build();
                dialog.show();
            default:break;
        }
    }

    // The first entry matching the current user decides; flag is returned when none matches.
    private boolean isManger(boolean flag){
        if(ChatActivity.groupMemberList != null){
            for(GroupMember groupMember : ChatActivity.groupMemberList){
                if(groupMember.getMemberInfo().getUser().equals(MyApplication.getMyApplication().getUserInfo().getIdentifier())){
                    this.groupMember = groupMember;
                    return groupMember.getMemberInfo().getRole() == 400 || groupMember.getMemberInfo().getRole() == 300;
                }
            }
        }
        return flag;
    }

    /**
     * Same lookup as isManger, and it also caches the own entry, but only role 400 counts. It
     * returns false when the user is not in the list or the list is null.
     */
    private boolean isOwner(){
        if(ChatActivity.groupMemberList != null){
            for(GroupMember groupMember : ChatActivity.groupMemberList){
                if(groupMember.getMemberInfo().getUser().equals(MyApplication.getMyApplication().getUserInfo().getIdentifier())){
                    this.groupMember = groupMember;
                    return groupMember.getMemberInfo().getRole() == 400;
                }
            }
        }
        return false;
    }

    /**
     * Asks the IM SDK for this single group's details and uses only the first result. refreshUi
     * runs only when the IsAppointGroup custom bytes are present, and their string form must be
     * "1" to set isAppoint. A failure just shows a toast.
     */
    private void searchGroup(){
        List<String> groupIds = new ArrayList<>();
        groupIds.add(gid);
        TIMGroupManager.getInstance().getGroupInfo(groupIds, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
            @Override
            public void onError(int code, String msg) {
                MyApplication.getMyApplication().toast("获取群信息失败",0);
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfoResult> result) {
                if(result!=null&&result.size()>0){
                    timGroupDetailInfo = result.get(0);
                    byte[] temp=timGroupDetailInfo.getCustom().get("IsAppointGroup");
                    if(temp!=null){
                        String type=new String(temp);
                        isAppoint="1".equals(type);
                        refreshUi();
                    }
                }
            }
        });
    }

    /**
     * Needs ChatActivity.groupMemberList to be non-null. It starts the asynchronous profile fetch,
     * then at once shows the member count and refreshes using whatever names are already set.
     */
    private void getGroupMember(){
        getUserInfos();
        count.setText(String.format("查看%s名群成员",String.valueOf(ChatActivity.groupMemberList.size())));
        refreshUi();
    }

    private void getUserInfos(){
        List<String> ids = new ArrayList<>();
        for(int i = 0; i< ChatActivity.groupMemberList.size(); i++){
            ids.add(ChatActivity.groupMemberList.get(i).getMemberInfo().getUser());
        }
        // Profiles are requested for every member id, in list order.
        TIMFriendshipManager.getInstance().getUsersProfile(ids, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                MyLog.d(TAG, "getUsersProfile failed: " + i + " desc");
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                // Each returned profile is attached to every member with the same user id. The
                // display name is the group name card, or the nickname when the card is empty, and
                // an upper-case pinyin of that name is stored alongside. The grid is redrawn once,
                // after all profiles are applied.
                for(TIMUserProfile timUserProfile : timUserProfiles){
                    for(GroupMember groupMember : ChatActivity.groupMemberList){
                        if(groupMember.getMemberInfo().getUser().equals(timUserProfile.getIdentifier())){
                            groupMember.setUserProfile(timUserProfile);
                            String name = groupMember.getMemberInfo().getNameCard();
                            if(TextUtils.isEmpty(name)){
                                name = timUserProfile.getNickName();
                            }
                            groupMember.setName(name);
                            groupMember.setFullPinyin(PinyinUtils.getPingYin(name).toUpperCase());
                            MyLog.d("zch","name="+name+" "+timUserProfile.getFaceUrl());
                        }
                    }
                }
                refreshUi();
            }
        });
    }

    /**
     * Grid adapter over the shared member list, capped at ten cells; for managers the last cell is
     * an add-member tile.
     */
    class Adapter extends BaseAdapter{

        /**
         * Cell size is the screen width minus 92dp, divided by five. For example, 1080 px wide at
         * 3x density gives (1080 - 276) / 5 = 160 px for the badge ring and 136 px (0.85 of that)
         * for the avatar.
         */
        int imgWidth = (DeviceUtil.getScreenWidth(GroupDetailActivity.this) - DeviceUtil.dp2px(GroupDetailActivity.this,92))/5 ;
        @Override
        public int getCount() {
            // A null list gives 0. For a manager with fewer than ten members, one tile is added (4
            // members give 5 cells); with ten or more, there are exactly 10 cells whose last is
            // the add tile, so only members 0 to 8 appear. A non-manager sees up to 10 members (12
            // members give 10 cells).
            return ChatActivity.groupMemberList==null?0: isManger(false)?
                    ChatActivity.groupMemberList.size() <10?ChatActivity.groupMemberList.size()+1:10:Math.min(ChatActivity.groupMemberList.size(),10);
        }

        @Override
        public Object getItem(int i) {
            // Items are identified only by position; click handling indexes the shared list
            // directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on each call rather than reusing the passed-in view, and
            // both image views are resized to the computed cell width.
            View v = LayoutInflater.from(GroupDetailActivity.this).inflate(R.layout.item_group_detail_item,viewGroup,false);
            ImageView img = v.findViewById(R.id.img);
            ImageView ring = v.findViewById(R.id.ring);
            TextView name = v.findViewById(R.id.name);
            ViewGroup.LayoutParams params = ring.getLayoutParams();
            params.height = imgWidth;
            params.width = imgWidth;
            ring.setLayoutParams(params);

            ViewGroup.LayoutParams params1 = img.getLayoutParams();
            params1.height = (int) (imgWidth*0.85);
            params1.width = (int) (imgWidth*0.85);
            img.setLayoutParams(params1);
            // The add tile uses the same last-index test as getCount, with a blank label and no
            // ring image.
            if(i == getCount()-1 && isManger(false)){
                name.setText(" ");
                img.setImageResource(R.drawable.add_group_member);
                ring.setImageBitmap(null);
            }else{
                TIMUserProfile userProfile = ChatActivity.groupMemberList.get(i).getUserProfile();
                String faceUrl = null;
                String ringUrl = null;
                // The avatar and badge ring come from the attached profile; the ring URL is the
                // badgeAva custom bytes read as a string. Without a profile or a badge, null is
                // what Glide is given for that image.
                if(userProfile != null){
                    faceUrl = userProfile.getFaceUrl();
                    Map<String, byte[]>  customInfo = userProfile.getCustomInfo();
                    byte [] ringImg;
                    if(customInfo != null && customInfo.get("badgeAva") != null){
                        ringImg = customInfo.get("badgeAva");
                        ringUrl = new String(ringImg);
                    }
                }
                name.setText(ChatActivity.groupMemberList.get(i).getName());
                Glide.with(GroupDetailActivity.this).load(faceUrl).apply(GlideOption.getAvatarOpt()).into(img);
                Glide.with(viewGroup.getContext()).load(ringUrl).into(ring);
            }
            return v;
        }
    }

    /**
     * Leaves the group through the app's own backend by posting the current user id and group id
     * as JSON, with the waiting dialog shown while the request runs.
     */
    public void deleteGroupMember(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("identifier",MyApplication.getMyApplication().getUserInfo().getIdentifier());
        jsonObject.put("groupNumber",gid);
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        normalCall = RestClient.getImApiInterface().deleteGroupMember(body);
        normalCall.enqueue(new retrofit2.Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if(baseResponse!=null){
                        // A non-zero code is passed to ResponseDeal and the screen stays open;
                        // only code 0 counts as a successful leave.
                        if(baseResponse.getCode()!=0){
                            ResponseDeal.dealResponse(baseResponse);
                        }else {
                            // The current user's first matching entry is removed from the shared
                            // list. A friend-change local broadcast then tells other screens to
                            // refresh, and RESULT_OK informs the caller before this screen closes.
                            GroupMember member1 = null;
                            if(ChatActivity.groupMemberList != null) {
                                for (GroupMember m : ChatActivity.groupMemberList) {
                                    if(m.getMemberInfo().getUser()
                                            .equals(MyApplication.getMyApplication().getUserInfo().getIdentifier())){
                                        member1 = m;
                                        break;
                                    }
                                }
                                if(member1!=null){
                                    ChatActivity.groupMemberList.remove(member1);
                                }
                            }
                            LocalBroadcastManager.getInstance(GroupDetailActivity.this).sendBroadcast(new Intent("com.sellatia.fakao.action.ACTION_IM_FRIEND_CHANGE"));
                            setResult(RESULT_OK);
                            MyApplication.getMyApplication().toast("退出成功",0);
                            finish();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call skips both the dialog dismissal and the error toast. Any other
                // failure closes the dialog and reports a network error.
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }
}
