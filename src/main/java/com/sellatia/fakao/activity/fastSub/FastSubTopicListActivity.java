package com.sellatia.fakao.activity.fastSub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.FastCaseVip;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveRecord;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.routercore.routermap.AppRouterMap;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Quick case practice lists: the cases of one category (typeTopic, tapping one starts its test)
 * or the user's answer history (typeHistory, tapping one shows its result).
 */
@Route(path = AppRouterMap.FAST_SUB_TOPIC_LIST_ACT_MAP)
public class FastSubTopicListActivity extends BaseActivity {
    public static final int typeHistory = 1;
    public static final int typeTopic = 2;

    private final List<String> names = new ArrayList<>();
    private final List<Subjective> subjectives = new ArrayList<>();
    private final List<SubjectiveRecord> records = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Category category;
    private int type;
    private Call<BaseResponse> getData;

    public static void startInstanceActivity(Context context, String categoryJson, int type) {
        Intent intent = new Intent(context, FastSubTopicListActivity.class);
        intent.putExtra("fastSubCategory", categoryJson);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", typeTopic);
        category = JSON.parseObject(getIntent().getStringExtra("fastSubCategory"), Category.class);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (type == typeHistory) {
                new AutoCreateNet(null).getSubByRecordId(this, records.get(position).getRecordId(), 0, false, true);
            } else {
                // The right that loadVip loaded: none (1) or expired (3) stays locked.
                FastCaseVip vip = MyApplication.fastCaseVip;
                if (vip == null || (vip.getCaseVip() != 2 && vip.getIsSubjectiveVip() != 1)) {
                    MyApplication.getMyApplication().toast("开通权限享受所有科目案例速练练习", 0);
                    return;
                }
                ARouter.getInstance().build(AppRouterMap.FAST_SUB_TEST_ACT_MAP)
                        .withString("subjective", JSON.toJSONString(subjectives.get(position)))
                        .withString("category", JSON.toJSONString(category))
                        .navigation(this);
            }
        });
        setTitledContent(type == typeHistory ? "做题记录" : (category == null ? "案例速练" : category.getName())).addView(listView);
        load();
        if (type == typeTopic) {
            MyApplication.fastCaseVip = null;
            loadVip();
        }
    }

    /** The right cached from an earlier visit may be out of date: load it each time, as FastSubListActivity does. */
    private void loadVip() {
        JSONObject param = new JSONObject();
        param.put("ruserId", UserRouterService.getUserId());
        RestClient.getNewStudyApi().getFastSubList(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                param.toString())).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse result = response.body();
                if (result != null && result.getCode() == 0) {
                    MyApplication.fastCaseVip = JSON.parseObject(result.getExtraData(), FastCaseVip.class);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
            }
        });
    }

    private void load() {
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put("pageNum", 1);
        json.put("pageRow", 100);
        if (type == typeTopic && category != null) {
            json.put("subject", category.getId());
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        getData = type == typeHistory ? RestClient.getStudyApiInterface().getSubjectiveRecord(body)
                : RestClient.getNewStudyApi().getSubjectListByCategoryId(body);
        addLoading();
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                BaseResponse result = response.body();
                if (!response.isSuccessful() || result == null) {
                    ResponseDeal.dealHttpResponse("fastSubTopicList", response.code());
                    return;
                }
                if (result.getCode() != 0) {
                    ResponseDeal.dealResponse(result);
                    return;
                }
                JSONObject data = JSON.parseObject(result.getData());
                JSONArray list = data == null ? null : data.getJSONArray("list");
                if (list == null) {
                    return;
                }
                if (type == typeHistory) {
                    for (SubjectiveRecord record : JSON.parseArray(list.toString(), SubjectiveRecord.class)) {
                        records.add(record);
                        names.add(record.getContent() + "  " + record.getStatusString());
                    }
                } else {
                    for (Subjective subjective : JSON.parseArray(list.toString(), Subjective.class)) {
                        subjectives.add(subjective);
                        names.add(subjective.getContent());
                    }
                }
                adapter.notifyDataSetChanged();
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
        if (getData != null) {
            getData.cancel();
        }
        super.onDestroy();
    }
}
