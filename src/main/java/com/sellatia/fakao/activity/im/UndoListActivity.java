/*
 * Lists the members who have not yet done one DakaAndHomework item (type 1 or 2, per the field
 * comment) and sends a chosen subset a reminder message. Both the members and the item arrive as
 * JSON strings, which onCreate parses with fastjson. Every member starts selected. Taps toggle
 * entries in checkMap, and both the adapter and sendNotice read that map. The title's right-hand
 * text either opens a message dialog that leads to sendNotice, or only shows a status. A
 * successful send returns RESULT_OK with the item's swgId and closes the screen.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.dialog.SendSiliaoDialog;
import com.sellatia.fakao.entry.DakaAndHomework;
import com.sellatia.fakao.entry.UndoUser;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UndoListActivity extends BaseActivity{

    TitleView titleView;
    ListView listView;
    /**
     * Parsed from "userData". When it is null, no adapter is attached.
     */
    List<UndoUser> undoUsers;
    //key 发送人员account
    //value 为null时发送，非null时不发送
    Map<String, String> checkMap;
    DakaAndHomework dakaAndHomework;
    Adapter adapter;
    /**
     * Holds the one reminder request in flight. sendNotice cancels any earlier request before it
     * enqueues a new one, and onDestroy cancels it so no result is handled once the screen is
     * gone.
     */
    Call<BaseResponse> sendCall;
    int type;//未打卡1 未完成2

    /**
     * Both objects travel as JSON strings and are parsed in onCreate. The request code is 1.
     */
    public static void startInstanceActivity(Activity context, String undoUsers, String dakaAndHomework, int type) {
        Intent intent = new Intent(context, UndoListActivity.class);
        intent.putExtra("userData", undoUsers);
        intent.putExtra("dakaData", dakaAndHomework);
        intent.putExtra("type", type);
        context.startActivityForResult(intent, 1);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_undo_list);
        undoUsers = JSON.parseArray(getIntent().getStringExtra("userData"),UndoUser.class);
        dakaAndHomework = JSON.parseObject(getIntent().getStringExtra("dakaData"),DakaAndHomework.class);
        type = getIntent().getIntExtra("type",0);
        titleView = (TitleView) findViewById(R.id.title_view);
        listView = (ListView) findViewById(R.id.list_view);
        checkMap=new HashMap<>();
        // A type other than 1 or 2 leaves the title unset.
        switch (getIntent().getIntExtra("type",0)){
            case 1:
                titleView.setTitle("未打卡");
                break;
            case 2:
                titleView.setTitle("未完成");
                break;
        }
        if(undoUsers!=null) {
            adapter = new Adapter();
            listView.setAdapter(adapter);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A missing or null value means the account is selected. The first tap stores
                // "true" to deselect it, and the next tap stores null to select it again. For
                // example, on a fresh list everyone is ticked, and one tap on member A leaves A
                // out of the request.
                if(checkMap.get(undoUsers.get(position).getAccount()) == null){
                    checkMap.put(undoUsers.get(position).getAccount(),"true");
                }else {
                    checkMap.put(undoUsers.get(position).getAccount(),null);
                }
                adapter.notifyDataSetChanged();
            }
        });

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The right-hand text is set up only when the item parsed, and it is then always made
        // visible. If type is 1 and the end date has passed, a grey label that only toasts is
        // shown. Otherwise, isRemind 1 gives the active send label, and any other value gives a
        // grey label with no click action.
        if(dakaAndHomework!=null) {
            long time = System.currentTimeMillis();
            if (time > dakaAndHomework.getEndDate() && type == 1) {
                titleView.rightText1.setText("已过期");
                titleView.rightText1.setTextColor(getResources().getColor(R.color.gray666));
                titleView.rightText1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyApplication.getMyApplication().toast("已过期", Toast.LENGTH_SHORT);
                    }
                });
            } else {
                if (dakaAndHomework.getIsRemind() == 1) {
                    titleView.rightText1.setText("一键提醒");
                    titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
                    titleView.rightText1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            long time = System.currentTimeMillis();
                            // The time is checked again at tap time, since the end date can pass
                            // while the screen stays open.
                            if (time > dakaAndHomework.getEndDate() && type == 1)
                                MyApplication.getMyApplication().toast("打卡已过时效", Toast.LENGTH_SHORT);
                            else {
                                new SendSiliaoDialog(UndoListActivity.this, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog passes its input field as the clicked view,
                                        // so the typed text becomes the reminder content.
                                        sendNotice(((EditText) v).getText().toString());
                                        DeviceUtil.hideSoftKeyboard(UndoListActivity.this, v);
                                    }
                                }).show();
                            }
                        }
                    });
                } else {
                    titleView.rightText1.setText("已提醒");
                    titleView.rightText1.setTextColor(getResources().getColor(R.color.gray666));
                }
            }
            titleView.rightText1.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling makes Retrofit report the call to onFailure as cancelled, and the callback
        // below ignores it.
        if (sendCall != null) {
            sendCall.cancel();
        }
        super.onDestroy();
    }

    //向选中的学员发送提醒
    private void sendNotice(String str){
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("groupId",dakaAndHomework.getGroupId());
        jsonObject.put("swgId",dakaAndHomework.getSwgId());
        JSONArray jsonArray=new JSONArray();
        // Collects every member whose checkMap value is null, which includes members never tapped.
        // For example, four members with one of them tapped once give a rusers array of three
        // accounts.
        for (UndoUser undoUser:undoUsers){
            if(checkMap.get(undoUser.getAccount()) == null){
                JSONObject jsonObject1=new JSONObject();
                jsonObject1.put("account",undoUser.getAccount());
                jsonArray.add(jsonObject1);
            }
        }
        // If nothing is selected, the method stops before showing the dialog or sending anything.
        if(jsonArray.size()==0){
            MyApplication.getMyApplication().toast("请选择需要提醒的学员",0);
            return;
        }
        jsonObject.put("rusers",jsonArray);
        jsonObject.put("content",str);

        if (!remindDialog.isShowing())
            remindDialog.show();
        // Cancelling here keeps a single request in flight. The old call's onFailure sees
        // isCanceled and does not dismiss the dialog the new call just showed.
        if (sendCall != null) {
            sendCall.cancel();
        }
        // The body is sent as UTF-8 JSON: groupId, swgId, rusers as a list of {account} and
        // content.
        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString());
        sendCall = RestClient.getImApiInterface().sendNotice(requestBody);
        sendCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                // An HTTP success with code 0 toasts, returns swgId with RESULT_OK and finishes. A
                // non-zero code goes to ResponseDeal.dealResponse and an HTTP error goes to
                // dealHttpResponse. A null body only dismisses the dialog.
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() != 0) {
                            ResponseDeal.dealResponse(body);
                        } else {
                            MyApplication.getMyApplication().toast("已发送提醒", Toast.LENGTH_SHORT);
                            Intent intent=new Intent();
                            intent.putExtra("swgId",dakaAndHomework.getSwgId());
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled calls, whether replaced in sendNotice or cancelled in onDestroy, are
                // skipped, so they neither dismiss the dialog nor show a network error.
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });

    }

    class Adapter extends BaseAdapter{
        @Override
        public int getCount() {
            return undoUsers.size();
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
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(UndoListActivity.this).inflate(R.layout.item_contact, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = ((Holder) convertView.getTag());
            }
            holder.name.setText(undoUsers.get(position).getNickName());
            Glide.with(UndoListActivity.this).load(undoUsers.get(position).getAvatar()).apply(GlideOption.getAvatarOpt()).into(holder.avatar);
            // The top view is shown only on row 0, and the divider is hidden only on the last row.
            holder.top.setVisibility(position==0?View.VISIBLE:View.GONE);
            holder.line.setVisibility(position==getCount()-1?View.GONE:View.VISIBLE);
            holder.check.setVisibility(View.VISIBLE);
            long time = System.currentTimeMillis();
            // The tick mirrors checkMap while reminding is still open: isRemind is 1, and for type
            // 1 the end date has not passed (type 2 ignores the date). Otherwise the tick shows
            // each member's own isRemind, and taps still change checkMap without changing the
            // icon. For example, a type 1 list past its end date shows the per-member flags.
            if(dakaAndHomework.getIsRemind()==1&&(time<dakaAndHomework.getEndDate()||type==2)) {
                if(checkMap.get(undoUsers.get(position).getAccount()) == null){
                    holder.check.setImageResource(R.drawable.check_ic_p);
                }else{
                    holder.check.setImageResource(R.drawable.check_ic_n);
                }
            }else{
                if(undoUsers.get(position).getIsRemind()==1)
                    holder.check.setImageResource(R.drawable.check_ic_p);
                else
                    holder.check.setImageResource(R.drawable.check_ic_n);
            }

            return convertView;
        }
    }

    class Holder {
        TextView name;
        ImageView avatar;
        View line;
        View top;
        ImageView check;
        public Holder(View v) {
            name = (TextView) v.findViewById(R.id.name);
            avatar = (ImageView) v.findViewById(R.id.img);
            line = v.findViewById(R.id.blank);
            top=v.findViewById(R.id.top);
            check = (ImageView) v.findViewById(R.id.check);
        }
    }
}
