package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Publishes a group check-in (type 1) or homework (type 2) with a title, content and a deadline in
 * days; the list that opened it reloads on RESULT_OK (request code 1015).
 */
public class CreateGroupActionActivity extends BaseActivity {

    public static void startInstanceActivity(Activity activity, String gid, int type) {
        Intent intent = new Intent(activity, CreateGroupActionActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 1015);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int type = getIntent().getIntExtra("type", 1);
        LinearLayout content = setTitledContent(type == 2 ? "发布作业" : "发起群打卡");
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        final EditText title = new EditText(this);
        title.setHint("标题");
        content.addView(title);
        final EditText detail = new EditText(this);
        detail.setHint("内容");
        detail.setMinLines(4);
        content.addView(detail);
        final EditText days = new EditText(this);
        days.setHint("截止天数");
        days.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        content.addView(days);
        Button publish = new Button(this);
        publish.setText("发布");
        publish.setOnClickListener(v -> {
            if (TextUtils.isEmpty(title.getText().toString().trim())) {
                MyApplication.getMyApplication().toast("请输入标题", Toast.LENGTH_SHORT);
                return;
            }
            int dayCount;
            try {
                dayCount = TextUtils.isEmpty(days.getText()) ? 1 : Integer.parseInt(days.getText().toString());
            } catch (NumberFormatException e) {
                MyApplication.getMyApplication().toast("截止天数无效", Toast.LENGTH_SHORT);
                return;
            }
            publish(type, title.getText().toString().trim(), detail.getText().toString().trim(),
                    System.currentTimeMillis() + dayCount * 24L * 3600 * 1000);
        });
        content.addView(publish);
    }

    private void publish(int type, String title, String content, long endDate) {
        JSONObject json = new JSONObject();
        json.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        json.put("groupId", getIntent().getStringExtra("gid"));
        json.put("type", type);
        json.put("title", title);
        json.put("content", content);
        json.put("beginDate", System.currentTimeMillis());
        json.put("endDate", endDate);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        addLoading();
        RestClient.getImApiInterface().addGroupAction(body).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                BaseResponse result = response.body();
                if (!response.isSuccessful() || result == null) {
                    ResponseDeal.dealHttpResponse("addGroupAction", response.code());
                    return;
                }
                if (result.getCode() != 0) {
                    ResponseDeal.dealResponse(result);
                    return;
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
