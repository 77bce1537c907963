/*
 * Runs a chain of single-choice profile questions, one screen per index into key, each screen
 * started for result by the previous one. onCreate reads the question index type and the answers
 * gathered so far from lastContent. getNetData then fetches the options stored under key[type] and
 * fills keyList. Tapping an option records it in jsonObject under key[type]; before the last
 * question, it opens the next screen with the merged answers. On the last question a submit button
 * appears instead. postProfile sends either all answers or only the user id and a status. On
 * success, each screen in the chain finishes in turn through onActivityResult with request code
 * 1031.
 */
package com.sellatia.fakao.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.dialog.NormalDialog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends BaseActivity {

    /**
     * key and _title are parallel arrays of five entries indexed by type. Only the second key
     * varies, with the current app type.
     */
    String[] key = {"infoAge", Config.getCurrentAppType() == 1 ? "infoMockRecordOne" : "infoMockRecordTwo",
            "learnStatus", "infoIsLaw", "education"};
    String[] _title = {"你的年龄？", "你之前参加过考试吗？", "你目前的学习状态？", "你是否法学专业", "学历"};
    List<String> keyList;

    int type;
    /**
     * -1 means no option has been chosen on this screen yet.
     */
    int checkPosition = -1;
    TextView title;
    TitleView titleView;
    CustomListView listView;
    View submit;
    Adapter adapter;
    Call<BaseResponse> selectByKey;
    JSONObject jsonObject;

    public static void startInstanceActivity(Activity context, int type, String lastContent) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("lastContent", lastContent);
        context.startActivityForResult(intent, 1031);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);

        // Defaults to 0, the first question, when the extra is absent.
        type = getIntent().getIntExtra("type", 0);
        // If parsing yields null (no answers passed in), an empty object is used so later put
        // calls have somewhere to write.
        jsonObject = JSON.parseObject(getIntent().getStringExtra("lastContent"));
        if(jsonObject == null){
            jsonObject = new JSONObject();
        }

        title = (TextView)findViewById(R.id.title);
        titleView = (TitleView)findViewById(R.id.title_view);
        listView = (CustomListView)findViewById(R.id.list_view);
        submit = findViewById(R.id.submit);

        keyList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);

        title.setText(_title[type]);

        getNetData();

        // The submit button appears only on the final question (index 4); earlier screens advance
        // by tapping an option.
        if(type == key.length - 1){
            submit.setVisibility(View.VISIBLE);
        }else {
            submit.setVisibility(View.GONE);
        }

        // A back listener is installed only from the second question on.
        if(type > 0) {
            titleView.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        titleView.rightText1.setText("跳过");
        titleView.rightText1.setTextColor(getResources().getColor(R.color.gray999999));
        titleView.rightText1.setTextSize(12);
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new NormalDialog.Builder(ProfileActivity.this)
                        .setImgId(R.drawable.jump_hint_img)
                        .setContent("跳过填写信息将影响系统给您量身定制计划等内容，确定跳过吗？")
                        .setCancelText("跳过")
                        .setCancelSize(17)
                        .setOkText("继续")
                        .setOkColor(getResources().getColor(R.color.text_blue))
                        .setOkSize(17)
                        .setCancelClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog's cancel button carries the skip action, which posts
                                // without any answers.
                                postProfile(false);
                            }
                        })
                        .build();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postProfile(true);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Unwinds the chain: when the next screen finishes with RESULT_OK, this one passes
        // RESULT_OK back and closes too.
        if(resultCode == RESULT_OK && requestCode == 1031){
            setResult(RESULT_OK);
            finish();
        }
    }

    class Adapter extends BaseAdapter{

        @Override
        public int getCount() {
            return keyList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // No holder is kept, so both child views are looked up on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(ProfileActivity.this).inflate(R.layout.item_profile, parent, false);
            }

            TextView name = (TextView)convertView.findViewById(R.id.name);
            ImageView check = (ImageView)convertView.findViewById(R.id.check);

            name.setText(keyList.get(position));

            // Only the row at checkPosition gets the checked image; every other row is reset to
            // unchecked, which also covers recycled views.
            if(position == checkPosition){
                check.setImageResource(R.drawable.check_ic_p_big);
            }else {
                check.setImageResource(R.drawable.check_ic_n_big);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the choice, redraws the marks and stores the option text as the
                    // answer. On every question except the last it immediately opens the next
                    // screen.
                    checkPosition = position;
                    notifyDataSetChanged();

                    //回调到json，然后跳入下一页
                    jsonObject.put(key[type], keyList.get(checkPosition));
                    if(type < key.length - 1) {
                        jumpToNext();
                    }
                }
            });

            return convertView;
        }
    }

    public void getNetData(){

        // A separate request body holding only the key name; the local variable hides the answers
        // field of the same name.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", key[type]);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        selectByKey = RestClient.getUserApi().selectByKey(body);
        selectByKey.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if(response.isSuccessful()){
                    BaseResponse result = response.body();
                    if(result != null){
                        if(result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        }else {
                            // Each option is an object whose content string becomes both the label
                            // and the stored answer. keyList is appended to, not cleared, since
                            // this runs once per screen.
                            JSONArray temp = JSON.parseArray(result.getData());
                            if(temp != null && temp.size() > 0){
                                for(int i = 0;i < temp.size();i++){
                                    keyList.add(temp.getJSONObject(i).getString("content"));
                                }
                            }

                            adapter.notifyDataSetChanged();
                        }
                    }
                }else {
                    ResponseDeal.dealHttpResponse("selectByKey", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();

                    MyApplication.getMyApplication().toastNetFailure();
                }

            }
        });
    }

    /*
     * 提交个人信息
     */
    public void postProfile(final boolean isPost) {
        // Starts empty, so a skip sends no answers at all.
        JSONObject request = new JSONObject();
        if(isPost){
            request.putAll(jsonObject);
            // On submit the current question must be answered; on the last screen that means
            // jsonObject must hold an education entry.
            if(!request.containsKey(key[type])){
                MyApplication.getMyApplication().toast("请选择" + _title[type], Toast.LENGTH_SHORT);
                return;
            }
        }

        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        // Uses getId here, whereas OffWorkActivity sends getCurrentId.
        request.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());
        // The status field name depends on the app type; its value is 2 for submit and 3 for skip.
        request.put(Config.getCurrentAppType() == 1 ? "lawTypeOneStatus" : "lawTypeTwoStatus", isPost ? 2 : 3);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.toJSONString());
        // Reuses the selectByKey field to hold this call as well.
        selectByKey = RestClient.getUserApi().postProfile(body);
        selectByKey.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();

                if(response.isSuccessful()){
                    BaseResponse result = response.body();
                    if(result != null){
                        if(result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        }else {
                            if(isPost) {
                                MyApplication.getMyApplication().toast("提交成功", Toast.LENGTH_SHORT);
                            }
                            // Finishing with RESULT_OK starts the chain unwinding through each
                            // earlier screen's onActivityResult.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }else {
                    ResponseDeal.dealHttpResponse("selectByKey", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();

                    MyApplication.getMyApplication().toastNetFailure();
                }

            }
        });
    }

    private void jumpToNext() {
        // Opens the screen for the next index, carrying all answers so far serialized as JSON.
        startInstanceActivity(this, type + 1, JSON.toJSONString(jsonObject));
    }
}
