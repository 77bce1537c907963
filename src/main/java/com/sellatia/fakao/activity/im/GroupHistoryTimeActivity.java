/*
 * Lets the user pick a start date and time for a group's chat history, then fetches matching
 * messages from the IM API. Tapping choose_time opens a picker limited to the last 30 days; the
 * chosen Date is stored in current and shown as text. Tapping search requires current to be set,
 * then getMessage posts a JSON query and, when the returned list is non-empty, opens
 * ImHistoryActivity with the raw array. The pending Retrofit call is kept in searchRecord so that
 * onDestroy can cancel it, and onFailure ignores that cancellation.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.RecordMessage;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.widget.MyTimePickerBuilder;
import com.sellatia.widget.MyTimePickerView;
import com.sellatia.fakao.widget.TitleView;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupHistoryTimeActivity extends BaseActivity {

    TextView showTime;
    TitleView titleView;

    String name, id, faceUrl;

    /**
     * Null until the picker reports a selection; the search branch refuses to run while it is
     * null.
     */
    Date current;
    /**
     * Holds only the most recent request and is replaced on each search, so onDestroy cancels only
     * that one.
     */
    Call<BaseResponse> searchRecord;

    MyTimePickerView pickerView;
    /**
     * calendar is "now", used as both the initial and the latest selectable time; calendar1 is the
     * earliest selectable time.
     */
    Calendar calendar, calendar1;

    public static void startInstanceActivity(Activity activity, String id, String name, String faceUrl) {
        Intent intent = new Intent();
        intent.setClass(activity, GroupHistoryTimeActivity.class);
        intent.putExtra("gid", id);
        intent.putExtra("name", name);
        intent.putExtra("faceUrl", faceUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_history_time);

        name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("gid");
        faceUrl = getIntent().getStringExtra("faceUrl");

        showTime = findViewById(R.id.show_time);

        titleView = findViewById(R.id.title_view);
        titleView.setTitle("时间");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public void onGroupHistoryTimeClick(View view) {
        switch (view.getId()){
            case R.id.choose_time:
                //选择年月日 时分
                calendar = new GregorianCalendar();
                calendar1 = new GregorianCalendar();
                // GregorianCalendar is lenient, so going below day 1 rolls into the previous year.
                // For example, Jan 10 (day 10) becomes day -20, which normalizes to Dec 11, 30
                // days earlier, with the time of day kept.
                calendar1.set(Calendar.DAY_OF_YEAR, calendar1.get(Calendar.DAY_OF_YEAR) - 30);

                MyTimePickerBuilder myTimePickerBuilder = new MyTimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Saving the Date here is what enables the search button.
                        current = date;
                        showTime.setText(DateUtil.getDateString(date.getTime(), "yyyy.MM.dd HH:mm"));
                    }
                });
                // The flags show year, month, day, hour and minute and hide seconds, which matches
                // the "yyyy.MM.dd HH:mm" text shown after selection.
                myTimePickerBuilder.setType(new boolean[]{true, true, true, true, true, false})
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .isCenterLabel(false)
                        .isCyclic(false)
                        .setBgColor(0)
                        .setDividerColor(0)
                        .setContentTextSize(15)
                        .setLineSpacingMultiplier(2.5f)
                        .setTextColorCenter(getResources().getColor(R.color.text_blue))
                        .setTextColorOut(getResources().getColor(R.color.text_dark))
                        .setDate(calendar)
                        .setRangDate(calendar1, calendar);
                // Each tap builds a new picker, so the range is recomputed from the current time
                // every time.
                pickerView = myTimePickerBuilder.build();
                pickerView.show();
                break;
            case R.id.search:
                if (current == null){
                    MyApplication.getMyApplication().toast("请选择时间", 0);
                    return;
                }
                getMessage();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // After cancel, Retrofit calls onFailure with isCanceled() true, and that branch skips the
        // dialog and toast.
        if (searchRecord != null){
            searchRecord.cancel();
        }
        super.onDestroy();
    }

    //获取历史消息
    private void getMessage() {
        // The dialog is dismissed in onResponse, and in onFailure only when the call was not
        // cancelled.
        remindDialog.show();

        //获取并且切换页面
        JSONObject jsonObject = new JSONObject();
        // beginTime is the picked Date in epoch milliseconds; pageRow is fixed at 20.
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("beginTime", current.getTime());
        jsonObject.put("groupId", id);
        jsonObject.put("pageRow", 20);

        // The body is the fastjson string sent as UTF-8 JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        searchRecord = RestClient.getImApiInterface().getGroupRecordByParams(requestBody);
        searchRecord.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();

                // A non-2xx status goes to dealHttpResponse, a non-zero code to dealResponse, and
                // a null body only dismisses the dialog.
                if (response.isSuccessful()) {
                    BaseResponse message = response.body();
                    if (message != null) {
                        if (message.getCode() == 0) {
                            // data is a JSON string whose "list" field holds the messages;
                            // JSON.parseObject returns null for an empty string, and getJSONArray
                            // would then throw.
                            JSONObject result = JSON.parseObject(message.getData());
                            JSONArray array = result.getJSONArray("list");

                            // A missing or empty list shows a toast instead of opening an empty
                            // history screen.
                            if (array != null && array.size() > 0){
                                RecordMessage recordMessage = new RecordMessage();
                                recordMessage.setTId(Integer.parseInt(id));
                                recordMessage.setMtype(2);

                                // The array is passed as its JSON text. The record carries the
                                // numeric group id and type 2, the same values
                                // GroupHistoryCategoryActivity uses for its sender search.
                                ImHistoryActivity.startInstanceActivity(GroupHistoryTimeActivity.this, array.toString(), null, name, recordMessage);
                            } else {
                                MyApplication.getMyApplication().toast("未查到历史消息", 0);
                            }
                        } else {
                            ResponseDeal.dealResponse(message);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getRecord", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call cancelled by onDestroy ends here with isCanceled() true and is silently
                // ignored.
                if (!call.isCanceled()) {
                    remindDialog.dismiss();

                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }
}
