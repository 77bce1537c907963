package com.sellatia.fakao.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.activity.BaseActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;

/**
 * Renames in a chat group: type 8 changes the user's own name card, type 9 the group name. The
 * data is {"gid", "name"}; the saved name goes back under "name" with the type as request code.
 */
public class ModifyActivity extends BaseActivity {
    private static final int typeGroupCard = 8;
    private static final int typeGroupName = 9;

    private String gid;
    private int type;

    public static void startInstanceActivity(Activity activity, int type, String data) {
        Intent intent = new Intent(activity, ModifyActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", data);
        activity.startActivityForResult(intent, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", typeGroupCard);
        JSONObject data = JSON.parseObject(getIntent().getStringExtra("data"));
        gid = data == null ? null : data.getString("gid");
        LinearLayout content = setTitledContent(type == typeGroupName ? "修改群名称" : "修改群名片");
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        final EditText edit = new EditText(this);
        edit.setSingleLine(true);
        edit.setText(data == null ? null : data.getString("name"));
        content.addView(edit);
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(v -> save(edit.getText().toString().trim()));
        content.addView(save);
    }

    private void save(final String name) {
        if (TextUtils.isEmpty(name)) {
            MyApplication.getMyApplication().toast("名称不能为空", Toast.LENGTH_SHORT);
            return;
        }
        TIMCallBack callBack = new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                MyApplication.getMyApplication().toast("修改失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess() {
                Intent intent = new Intent();
                intent.putExtra("name", name);
                setResult(RESULT_OK, intent);
                finish();
            }
        };
        if (type == typeGroupName) {
            TIMGroupManager.ModifyGroupInfoParam param = new TIMGroupManager.ModifyGroupInfoParam(gid);
            param.setGroupName(name);
            TIMGroupManager.getInstance().modifyGroupInfo(param, callBack);
        } else {
            TIMGroupManager.ModifyMemberInfoParam param = new TIMGroupManager.ModifyMemberInfoParam(gid,
                    MyApplication.getMyApplication().getUserInfo().getIdentifier());
            param.setNameCard(name);
            TIMGroupManager.getInstance().modifyMemberInfo(param, callBack);
        }
    }
}
