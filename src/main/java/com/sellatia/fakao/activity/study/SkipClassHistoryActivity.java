package com.sellatia.fakao.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The courses the user has skipped.
 */
public class SkipClassHistoryActivity extends BaseActivity {
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Call<BaseResponse> getHistory;

    public static void startInstanceActivity(Context context) {
        context.startActivity(new Intent(context, SkipClassHistoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        setTitledContent("跳课记录").addView(listView);
        JSONObject json = new JSONObject();
        json.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        addLoading();
        getHistory = RestClient.getCourseApi().getSkipCourseHistory(body);
        getHistory.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (!response.isSuccessful()) {
                    ResponseDeal.dealHttpResponse("getSkipCourseHistory", response.code());
                    return;
                }
                BaseResponse result = response.body();
                if (result == null) {
                    return;
                }
                if (result.getCode() != 0) {
                    ResponseDeal.dealResponse(result);
                    return;
                }
                List<Course> list = JSON.parseArray(result.getData(), Course.class);
                if (list != null) {
                    for (Course course : list) {
                        names.add(course.getName());
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (!call.isCanceled()) {
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (getHistory != null) {
            getHistory.cancel();
        }
        super.onDestroy();
    }
}
