/*
 * Lets the user write an answer to a forum post and publish it. A caller opens the screen through
 * startInstantActivity with request code 1023 and passes the post as a serializable extra.
 * onCreate reads the post back, puts its sub content in the title bar, and wires up a character
 * counter and a publish button. Publishing runs sendReply, which posts the post's ids and the
 * trimmed text as JSON. On a code 0 reply it hands the parsed Reply back to the caller under the
 * "reply" extra with RESULT_OK, then finishes.
 */
package com.sellatia.fakao.activity.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.Reply;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发布问题回复
 */
public class AddQuestionReplyActivity extends BaseActivity {

    TitleView titleView;
    EditText editContent;

    TextView count;

    /**
     * The post being answered, read from the "mainPost" extra in onCreate. sendReply reads its
     * plant id, author id and id, so onCreate must have run first.
     */
    MainPost mainPost;

    /**
     * Holds the last enqueued reply request so that a repeated send can cancel it. The cancelled
     * call's onFailure then returns early because isCanceled is true.
     */
    Call<BaseResponse> replyCall;

    /**
     * Builds the JSON body from the current user's forum id, the post fields and the editor text,
     * then enqueues it asynchronously. The result is handled only in the callbacks, so the loader
     * added here is removed there, not at the end of this method.
     */
    private void sendReply() {
        LogSaveManager.getInstance().record(4,"/AddQuestionReplyActivity","method:sendReply");
        MonitorTime.start();
        addLoading();

        // Only one reply request is kept in flight: any earlier one is cancelled before the new
        // call replaces it in replyCall.
        if (replyCall != null) {
            replyCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserInfoForumId());
        jsonObject.put("plantId", mainPost.getPlantId());
        // postUser is the post author's id, which differs from ruserId, the replier's forum id.
        // replyType is always sent as 3 from this screen.
        jsonObject.put("postUser", mainPost.getRuserId());
        jsonObject.put("postId", mainPost.getId());
        jsonObject.put("replyType", 3);
        // Trimmed again here; the publish handler has already rejected text that is empty after
        // trimming.
        jsonObject.put("content", editContent.getText().toString().trim());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        replyCall = RestClient.getBBSApi().sendReply(body);
        replyCall.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The loader is cleared before any branch, so it goes away for success, for a
                // server error code and for an HTTP error alike. A null body leaves nothing else
                // to do.
                removeLoading();
                if(response.isSuccessful()){
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if(baseResponse.getCode() == 0){
                            MyApplication.getMyApplication().toast("提交成功",0);
                            // The data string is parsed into a Reply and returned as the "reply"
                            // extra. The caller receives it in onActivityResult under request code
                            // 1023.
                            Reply reply = JSON.parseObject(baseResponse.getData(),Reply.class);
                            Intent intent = new Intent();
                            intent.putExtra("reply",reply);
                            setResult(RESULT_OK, intent);
                            finish();
                        }else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable e) {
                removeLoading();
                // A cancelled call comes from a newer send replacing it, so no failure toast is
                // shown. The loader was already removed on the line above.
                if(call.isCanceled()){
                    return;
                }
                e.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/forum/AddQuestionReplyActivity","method:sendReply");
    }

    public static void startInstantActivity(Activity activity, MainPost mainPost) {
        LogSaveManager.getInstance().record(4,"/AddQuestionReplyActivity","method:startInstantActivity");
        MonitorTime.start();
        Intent intent = new Intent(activity, AddQuestionReplyActivity.class);
        intent.putExtra("mainPost", mainPost);
        // Opened for a result, so the calling activity must match request code 1023 to pick up the
        // published reply.
        activity.startActivityForResult(intent, 1023);
        MonitorTime.end("com/sellatia/fakao/activity/forum/AddQuestionReplyActivity","method:startInstantActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/AddQuestionReplyActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_question_reply);
        // The cast relies on startInstantActivity having stored a MainPost under this key.
        mainPost = (MainPost) getIntent().getSerializableExtra("mainPost");
        titleView = findViewById(R.id.title_view);
        editContent = findViewById(R.id.edit_content);
        count = findViewById(R.id.count);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.leftText.setText(mainPost.getSubContent());
        titleView.leftText.setTextSize(16);
        titleView.leftText.setVisibility(View.VISIBLE);

        titleView.rightText1.setText("发布");
        titleView.rightText1.setTextSize(14);
        titleView.rightText1.setTextColor(getResources().getColor(R.color.theme_color));
        titleView.rightText1.setVisibility(View.VISIBLE);

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the live length over a fixed 2000; for example, after typing 15 characters
                // the counter reads "15/2000".
                count.setText(String.format("%s/2000", editable.length()));
            }
        });
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("请输入回答内容", 0);
                } else {
                    // The button is disabled for 2000 ms whether or not the request has finished.
                    // A tap after that delay sends again, and sendReply cancels the earlier call
                    // if it is still pending.
                    titleView.rightText1.setClickable(false);
                    sendReply();

                    // 防止重复提交，2 秒后恢复可点击
                    titleView.rightText1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The null check guards the delayed runnable in case the field is no
                            // longer set when it fires.
                            if (titleView != null) titleView.rightText1.setClickable(true);
                        }
                    }, 2000);
                }
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/forum/AddQuestionReplyActivity","method:onCreate");
    }
}
