/*
 * Shows one leave request from a JSON string in the "data" extra: date range, creation time,
 * reason, computed day count, and a status label coloured by status code 1, 2 or 3. Only status 1
 * offers a cancel button. It posts the request id and the current user id to deleteOffWork, and on
 * a zero result code it returns RESULT_OK and finishes. The pending call is kept in a field so
 * onDestroy can cancel it, and the failure callback ignores cancelled calls.
 */
package com.sellatia.fakao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.OffWork;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class OffWorkDetailActivity extends BaseActivity {

    TextView time,createTime,reason,daysCount,cancel,status;
    TitleView titleView;

    OffWork offWork;

    /**
     * Started for a result with request code 1000; the caller receives RESULT_OK only after a
     * successful delete.
     */
    public static void startInstanceActivity(Activity context,String data){
        Intent intent = new Intent(context,OffWorkDetailActivity.class);
        intent.putExtra("data",data);
        context.startActivityForResult(intent,1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_work_detail);

        offWork = JSON.parseObject(getIntent().getStringExtra("data"),OffWork.class);

        titleView = findViewById(R.id.title_view);
        time = findViewById(R.id.time);
        createTime = findViewById(R.id.create_time);
        reason = findViewById(R.id.reason);
        daysCount = findViewById(R.id.days_count);
        cancel = findViewById(R.id.cancel);
        status = findViewById(R.id.status);

        titleView.setTitle("请假详情");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        time.setText(String.format("请假时间：%s - %s",offWork.getBeginDay(),offWork.getEndDay()));
        createTime.setText(DateUtil.getDateString(offWork.getCreateTime(),"yyyy.MM.dd HH:mm发起申请"));
        reason.setText(offWork.getReason());
        daysCount.setText(getDaysCount(offWork.getBeginDay(),offWork.getEndDay()));
        // Cancelling is offered only while the request is pending (status 1), the same code
        // labelled "待同意" below.
        cancel.setVisibility(offWork.getStatus()==1?View.VISIBLE:View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteOffWork(offWork);
            }
        });
        // Any status other than 1, 2 or 3 leaves the label's text and colour as laid out.
        switch (offWork.getStatus()){
            case 1:
                status.setText("待同意");
                status.setTextColor(getResources().getColor(R.color.gray999999));
                break;
            case 2:
                status.setText("已同意");
                status.setTextColor(getResources().getColor(R.color.text_blue));
                break;
            case 3:
                status.setText("未同意");
                status.setTextColor(getResources().getColor(R.color.red3c));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the in-flight delete makes its onFailure see isCanceled and return, so no
        // dialog or toast touches a destroyed activity.
        if(delete!=null){
            delete.cancel();
        }
        super.onDestroy();
    }

    Call<BaseResponse> delete;
    public void deleteOffWork(OffWork offWork){
        // remindDialog comes from BaseActivity and blocks the screen until a callback dismisses
        // it; showing it is skipped if it is already up.
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId",(MyApplication.getMyApplication().getUserInfo().getCurrentId()));
        jsonObject.put("id",offWork.getId());
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString());
        delete=RestClient.getStudyApiInterface().deleteOffWork(body);
        delete.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                // A 2xx response with a null body only dismisses the dialog. A non-zero result
                // code goes to ResponseDeal and the screen stays open.
                if(response.isSuccessful()){
                    BaseResponse result=response.body();
                    if(result!=null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        }else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }else {
                    // Non-2xx HTTP statuses are handed to dealHttpResponse along with the status
                    // code.
                    ResponseDeal.dealHttpResponse("selectPersonNoteCourse",response.code());
                }
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Returns before dismissing the dialog, since a cancel only comes from onDestroy
                // and the screen is going away.
                if(call.isCanceled())
                    return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * Counts calendar days inclusively, and Math.ceil rounds any partial day up. The same start
     * and end gives 0 ms, so ceil(0) + 1 = 1 day; an end three days later gives 3 + 1 = 4. A
     * ParseException leaves count at 0, giving "请假：0天".
     */
    private String getDaysCount(String start,String end){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
        int count = 0;
        try {
            Date s = sdf.parse(start);
            Date e = sdf.parse(end);
            long temp = e.getTime()-s.getTime();
            count= (int) Math.ceil(temp/1000.0f/60/60/24)+1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "请假："+count+"天";
    }
}
