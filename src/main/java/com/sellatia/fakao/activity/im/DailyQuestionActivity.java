package com.sellatia.fakao.activity.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.DailyQuestion;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A group's daily question of today and its answer; each opens its page when published.
 */
public class DailyQuestionActivity extends BaseActivity {
    private String gid;

    public static void startInstanceActivity(Context context, String gid) {
        Intent intent = new Intent(context, DailyQuestionActivity.class);
        intent.putExtra("gid", gid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gid = getIntent().getStringExtra("gid");
        LinearLayout content = setTitledContent("每日一题");
        addRow(content, 1, "今日题目");
        addRow(content, 2, "今日答案");
    }

    private void addRow(LinearLayout content, final int type, final String label) {
        final TextView row = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setText(label + "：暂未发布");
        content.addView(row);
        JSONObject json = new JSONObject();
        json.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        json.put("groupId", gid);
        json.put("type", type);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        RestClient.getImApiInterface().getTodayDailyQuestion(body).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse result = response.body();
                if (!response.isSuccessful() || result == null || isFinishing()) {
                    return;
                }
                if (result.getCode() != 0) {
                    ResponseDeal.dealResponse(result);
                    return;
                }
                final DailyQuestion daily = JSON.parseObject(result.getData(), DailyQuestion.class);
                if (daily != null) {
                    row.setText(label + "：" + daily.getTitle());
                    row.setOnClickListener(v -> DailyQuestionDetailActivity.startInstanceActivity(DailyQuestionActivity.this,
                            daily.getContentUrl(), gid, daily.getId(), type));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
