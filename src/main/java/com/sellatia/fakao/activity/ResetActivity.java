/*
 * Screen where a signed-in user clears all of their practice records on the server after
 * re-entering their password. onCreate builds the warning text with one highlighted passage and
 * wires the submit button. A non-empty password leads to uploadData, which sends the user id and
 * the MD5 digest of the password as JSON through RestClient. Local topic data is deleted and the
 * screen closes only when the server answers with code 0. remindDialog is shown for the duration
 * of the request and dismissed on every callback path.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.MD5Util;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class ResetActivity extends BaseActivity {
    String TAG = "ResetActivity";
    TextView hint;
    EditText password;
    Button submit;
    TitleView titleView;
    /**
     * Holds the most recent delete request; each submit replaces it with a new call.
     */
    Call<BaseResponse> deleteAll;
    /**
     * start and end must both occur in _hint, because onCreate uses their positions as the bounds
     * of the red span.
     */
    String start = "确认清空后";
    String end = "数据无法恢复。";
    String _hint = "清空全部做题记录会清除您账号下所有的做题记录、练习历史、错题本、数据报告。仅保留收藏、笔记题目。确认清空后，数据无法恢复。请谨慎操作，确定是否需要清空？";

    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ResetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        hint = (TextView) findViewById(R.id.hint);
        password = (EditText) findViewById(R.id.password);
        submit = (Button) findViewById(R.id.submit);
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setTitle("清空做题记录");
        SpannableString word = new SpannableString(_hint);
        // The span runs from the first character of start to the last character of end, so the
        // whole closing warning sentence is coloured.
        word.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_red_color)), _hint.indexOf(start), _hint.indexOf(end) + end.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hint.setText(word);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty field, only a toast is shown and no request is made.
                if(TextUtils.isEmpty(password.getText().toString())){
                    MyApplication.getMyApplication().toast("请输入密码",Toast.LENGTH_SHORT);
                }else{
                    uploadData();
                }
            }
        });
    }

    private void uploadData() {
        // The check avoids calling show on a dialog that is already visible if submit is tapped
        // again before a reply arrives.
        if (!remindDialog.isShowing()) remindDialog.show();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId",MyApplication.getMyApplication().getUserInfo().getId());
        // Only the MD5 digest of the typed password is put in the body, never the plain text.
        jsonObject.put("password", MD5Util.encrypt(password.getText().toString()));
        // The JSON object is serialized to a string and sent with a UTF-8 JSON content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        deleteAll = RestClient.getStudyApiInterface().deleteAllRecord(requestBody);
        deleteAll.enqueue(new retrofit2.Callback<com.sellatia.fakao.net.BaseResponse>() {
            @Override
            public void onResponse(Call<com.sellatia.fakao.net.BaseResponse> call, Response<com.sellatia.fakao.net.BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                // Dismissed before any branch, so the dialog closes whatever the result.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    // request successful (2xx status code)
                    com.sellatia.fakao.net.BaseResponse result = response.body();
                    if (result != null) {
                        // A non-zero business code is passed to ResponseDeal, and local data is
                        // left untouched.
                        if(result.getCode()!=0){
                            ResponseDeal.dealResponse(result);
                        }else{
                            // Local records are cleared only after the server confirms with code
                            // 0, so local data is not lost when the server-side clear fails.
                            DBManager.getInstance().deleteLocalDrawTopic(ResetActivity.this);
                            MyApplication.getMyApplication().toast("清空成功", Toast.LENGTH_LONG);
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            finish();
                        }
                    } else {
                        // A 2xx reply with no body is only logged; the screen stays open.
                        MyLog.d(TAG, "addQuestion result == null");
                    }
                } else {
                    // response received but request not successful (like 400,401,403 etc)
                    ResponseDeal.dealHttpResponse("addQuestion", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                // A network failure also closes the dialog, so the user can retry.
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }
}
