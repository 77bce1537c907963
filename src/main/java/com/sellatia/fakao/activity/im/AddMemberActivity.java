/*
 * Lets the user pick contacts in a SortFragmentFragment and then, depending on the "type" extra,
 * invites them into a group chat (1009), adds them to a friend group (1010), or hands one chosen
 * contact back to the caller (1011). onCreate reads the type and id, sets up the title bar, and
 * builds a list of identifiers to exclude before it creates the fragment. The title's right text
 * calls onClick, which reads the keys of the fragment's check map and passes them to
 * inviteIntoGroup (a REST call) or move2Group (an IM SDK call). Selecting a single contact goes
 * through onFriendClick, which returns the identifier with setResult.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.fakao.entry.GroupMember;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.fakao.fragment.im.SortFragmentFragment;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddMemberActivity extends BaseActivity implements View.OnClickListener {

    String TAG = "AddMemberActivity";

    TitleView titleView;
    SortFragmentFragment fragment;

    int type;
    String gid;//type为群聊时用来记录gid

    /**
     * The type value is also the request code for startActivityForResult, so the caller can tell
     * the three modes apart in onActivityResult; id travels under "data" and is read back into
     * gid.
     */
    public static void startInstanceActivity(Activity context, int type, String id){
        Intent intent = new Intent();
        intent.setClass(context, AddMemberActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", id);
        context.startActivityForResult(intent, type);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);
        // A missing type defaults to 0, which matches no case below, so no title is set and the
        // fragment gets an empty exclusion list.
        type = getIntent().getIntExtra("type", 0);
        gid = getIntent().getStringExtra("data");
        titleView =findViewById(R.id.title_view);
        titleView.setBackListener(this);
        // Identifiers in forbid are passed to the fragment: current group members in 1009, friends
        // already flagged as in a group in 1010; in 1011 the list stays empty.
        ArrayList<String> forbid = new ArrayList<>();
        switch (type){
            case 1009:
                titleView.setTitle("添加群成员");
                titleView.rightText1.setText("完成");
                titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
                titleView.rightText1.setOnClickListener(this);
                titleView.rightText1.setVisibility(View.VISIBLE);
                if(ChatActivity.groupMemberList != null){
                    for(GroupMember groupMember : ChatActivity.groupMemberList){
                        forbid.add(groupMember.getMemberInfo().getUser());
                    }
                }
                break;
            case 1010:
                titleView.setTitle("添加成员");
                titleView.rightText1.setText("完成");
                titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
                titleView.rightText1.setOnClickListener(this);
                titleView.rightText1.setVisibility(View.VISIBLE);
                if(IMFragment.friendList != null){
                    for(IMUser user : IMFragment.friendList){
                        if(user.isInGroup()){
                            forbid.add(user.getUserProfile().getIdentifier());
                        }
                    }
                }
                break;
            case 1011:
                titleView.setTitle("选择联系人");
                break;
        }
        // The second argument is false only for 1011, the one mode that has no 完成 button.
        fragment = SortFragmentFragment.getInstance(forbid, type != 1011);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_:
                onBackPressed();
                break;
            case R.id.right_text1_:
                // Both null checks guard against a fragment whose selection map does not exist
                // yet; an empty map shows a toast instead of sending a request.
                if(fragment != null && fragment.getCheckMap() != null){
                    if(fragment.getCheckMap().size() == 0){
                        MyApplication.getMyApplication().toast("请选择好友", Toast.LENGTH_SHORT);
                    }else{
                        // The map keys are the selected identifiers, and their order follows the
                        // map's key set.
                        ArrayList<String> ids = new ArrayList<>(fragment.getCheckMap().keySet());
                        if(type == 1009){
                            inviteIntoGroup(ids);
                        }else if(type == 1010){
                            move2Group(ids);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 单聊选择好友
     */
    public void onFriendClick(TIMUserProfile userProfile){
        // Only mode 1011 reacts. The result reuses the incoming intent, so its original "type"
        // extra is overwritten with TIMConversationType.C2C, and "id" carries the chosen
        // identifier.
        if(type == 1011){
            DialogUtil.showHint(AddMemberActivity.this, "确认发送到该聊天吗", new BaseHintDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    Intent intent = getIntent();
                    intent.putExtra("type", TIMConversationType.C2C);
                    intent.putExtra("id", userProfile.getIdentifier());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }, null);
        }
    }

    /**
     * 添加好友到好友分组
     */
    private void move2Group(List<String> ids){
        // gid here is the friend group received under "data". On error, the SDK description and
        // code are toasted joined with no separator. On success, each returned identifier found in
        // IMFragment.userMap is marked in-group, so opening mode 1010 again excludes it;
        // identifiers missing from the map are skipped.
        TIMFriendshipManager.getInstance().addFriendsToFriendGroup(gid, ids, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int code, String desc) {
                MyApplication.getMyApplication().toast(desc+code, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                MyApplication.getMyApplication().toast("添加成功", Toast.LENGTH_SHORT);
                for(TIMFriendResult result : timFriendResults){
                    IMUser imUser = IMFragment.userMap.get(result.getIdentifier());
                    if(imUser != null){
                        imUser.setInGroup(true);
                    }
                }
                finish();
            }
        });
    }

    /**
     * 邀请加群
     */
    Call<BaseResponse> invitCall;
    /**
     * Shows the wait dialog and cancels any earlier invite call before starting a new one, so a
     * repeated tap does not leave two requests running.
     */
    private void inviteIntoGroup(List<String> ids){
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        if(invitCall != null) invitCall.cancel();
        // The body has the shape {"GroupId": gid, "MemberList": [{"Member_Account": id}, ...]};
        // for example, two selected ids give two objects in MemberList.
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for(String id : ids){
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Member_Account", id);
            jsonArray.add(jsonObject);
        }
        json.put("GroupId", gid);
        json.put("MemberList", jsonArray);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                json.toJSONString());
        invitCall = RestClient.getImApiInterface().invitIntoGroup(body);
        invitCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    // 请求处理,输出结果

                    BaseResponse result = response.body();
                    // Code 0 means success: a toast, a local ACTION_REFRESH_GROUP_MEMBER broadcast
                    // so listeners reload the member list, and finish. Any other code goes to
                    // ResponseDeal.dealResponse and the screen stays open.
                    if(result != null){
                        if (result.getCode()!= 0) {
                            ResponseDeal.dealResponse(result);
                        }else{
                            MyApplication.getMyApplication().toast("邀请成功", Toast.LENGTH_SHORT);
                            LocalBroadcastManager.getInstance(AddMemberActivity.this).sendBroadcast(new Intent("com.sellatia.fakao.action.ACTION_REFRESH_GROUP_MEMBER"));
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            finish();
                        }
                    }else
                        MyLog.d(TAG, "getGetAddressList result == null");
                } else {
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();
                // A cancelled call returns silently, without logging or the network-failure toast.
                if(call.isCanceled()) return;
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();

            }
        });
    }
}
