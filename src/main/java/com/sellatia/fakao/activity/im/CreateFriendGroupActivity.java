/*
 * Lets the user create a friend group from a name typed into a text field and friends chosen in an
 * embedded SortFragmentFragment. onCreate passes the fragment the accounts of friends already
 * flagged isInGroup, together with a true flag. The done button checks the name (not empty, no
 * emoji) and checks that at least one friend is ticked, then createFriendGroup sends one group
 * name and the ticked accounts to the IM SDK. Success shows a toast and closes the screen; failure
 * shows a toast and leaves the screen open so the input can be changed.
 */
package com.sellatia.fakao.activity.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.fakao.fragment.im.SortFragmentFragment;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.widget.TitleView;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.List;

public class CreateFriendGroupActivity extends BaseActivity implements View.OnClickListener {

    TitleView titleView;
    EditText editContent;

    SortFragmentFragment fragment;

    public static void startInstanceActivity(Context context){
        Intent intent = new Intent(context,CreateFriendGroupActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_friend_group);
        titleView = (TitleView) findViewById(R.id.title_view);
        editContent = (EditText) findViewById(R.id.edit_content);

        titleView.setTitle("创建分组");
        titleView.setBackListener(this);
        titleView.rightText1.setText("完成");
        titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setOnClickListener(this);

        // Collects the accounts of every loaded friend whose isInGroup is true and hands them to
        // the fragment.
        ArrayList<String>  accounts = new ArrayList<>();
        for(IMUser imUser : IMFragment.friendList){
            if(imUser.isInGroup()){
                accounts.add(imUser.getAccount());
            }
        }
        fragment = SortFragmentFragment.getInstance(accounts,true);
        getSupportFragmentManager().beginTransaction().replace(R.id.content,fragment).commit();

    }

    private void createFriendGroup(){
        // The keys of the fragment's check map are the account identifiers that become group
        // members.
        List<String> identifierList = new ArrayList<>(fragment.getCheckMap().keySet());
        List<String> groupList = new ArrayList<>();
        // The SDK takes a list of group names; here the list always holds exactly the one typed
        // name.
        groupList.add(editContent.getText().toString());
        TIMFriendshipManager.getInstance().createFriendGroup(groupList, identifierList, new TIMValueCallBack<List<TIMFriendResult>>() {  //回调
            @Override
            public void onError(int code, String desc) {
                // Error code 30001 gets its own toast; every other error gets a generic failure
                // toast.
                if (code == 30001) {
                    MyApplication.getMyApplication().toast("已有相同分组名", Toast.LENGTH_SHORT);
                } else {
                    MyApplication.getMyApplication().toast("创建失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onSuccess(List<TIMFriendResult> result) {
                MyApplication.getMyApplication().toast("创建成功", Toast.LENGTH_SHORT);
                CreateFriendGroupActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_:
                onBackPressed();
                break;
            case R.id.right_text1_:
                if(TextUtils.isEmpty(editContent.getText().toString())){
                    MyApplication.getMyApplication().toast("请输入分组名称",Toast.LENGTH_SHORT);
                    return;
                }
                if(DeviceUtil.containsEmoji(editContent.getText().toString())){
                    MyApplication.getMyApplication().toast("名称不能包含表情字符",Toast.LENGTH_SHORT);
                    return;
                }
                // Checked last, after both name checks, so the name errors are reported first.
                if(fragment == null || fragment.getCheckMap().size() <= 0){
                    MyApplication.getMyApplication().toast("请选择好友",Toast.LENGTH_SHORT);
                    return;
                }
                createFriendGroup();
                break;
        }
    }
}
