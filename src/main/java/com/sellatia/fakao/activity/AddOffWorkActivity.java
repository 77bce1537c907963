/*
 * Lets the user file a leave request: a reason of at least 10 characters and a begin–end date
 * range chosen in a dialog. The submit click checks the input before addOffWork posts it. On
 * success the result is set to OK and the screen closes, so a caller using startInstantActivity
 * can refresh. The one network call is kept in a field so resubmitting or onDestroy can cancel it.
 */
package com.sellatia.fakao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.BeginEndChooseDialog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;

import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddOffWorkActivity extends BaseActivity {

    TitleView titleView;
    TextView time;
    EditText editContent;
    TextView count;
    TextView clear;

    /**
     * Set only by the date dialog; both stay null until a range is confirmed, and addOffWork reads
     * them without a null check.
     */
    Calendar begin;
    Calendar end;

    Call<BaseResponse> insertOffWork;

    public static void startInstantActivity(Activity context){
        Intent intent = new Intent(context, AddOffWorkActivity.class);
        // Request code 1000 lets the caller match this screen's RESULT_OK in its own
        // onActivityResult.
        context.startActivityForResult(intent,1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_off_work);
        titleView = (TitleView) findViewById(R.id.title_view);
        time = (TextView) findViewById(R.id.time);
        editContent = (EditText) findViewById(R.id.edit_content);
        count = (TextView) findViewById(R.id.count);
        clear = (TextView) findViewById(R.id.clear);

        titleView.setTitle("请假申请");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against a limit of 300, for example "12/300"; the
                // counter only displays the length and does not cap it.
                count.setText(String.format("%s/300",s.length()));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the callback from running after the screen is gone; onFailure
        // skips its toast for cancelled calls.
        if (insertOffWork != null)
            insertOffWork.cancel();
        super.onDestroy();
    }

    public void onAddOffWorkClick(View v){
        switch (v.getId()){
            case R.id.submit:
                // Checks run in order and only the first failure is shown: at least 10 characters
                // after trimming, then no emoji, then a date range.
                if(editContent.getText().toString().trim().length() < 10)
                    MyApplication.getMyApplication().toast("请输入10字及以上请假原因",1);
                else if(DeviceUtil.containsEmoji(editContent.getText().toString().trim()))
                    MyApplication.getMyApplication().toast("内容不能包含表情字符",Toast.LENGTH_SHORT);
                else if(begin == null || begin.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR) ||
                        end == null || end.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)){
                    MyApplication.getMyApplication().toast("请选择开始和结束日期",0);
                } else {
                    DeviceUtil.hideSoftKeyboard(this, editContent);
                    addOffWork();
                }
                break;
            case R.id.choose_time:
                new BeginEndChooseDialog(this, new BeginEndChooseDialog.OnOKClickListener() {
                    @Override
                    public void onClick(Calendar b, Calendar e) {
                        begin = b;
                        end = e;
                        // The label always shows the full begin date; the end date leaves out its
                        // year when both dates fall in the same year.
                        time.setText(DateUtil.getDateString(begin.getTimeInMillis(),"yyyy.MM.dd - "));
                        if(begin.get(Calendar.YEAR) == end.get(Calendar.YEAR)){
                            time.append(DateUtil.getDateString(end.getTimeInMillis(),"MM.dd"));
                        } else {
                            time.append(DateUtil.getDateString(end.getTimeInMillis(),"yyyy.MM.dd"));
                        }
                    }
                }).show();
                break;
            case R.id.clear:
                editContent.setText("");
                break;
        }
    }

    /**
     * Callers must make sure begin and end are set, as the submit check does, because both are
     * formatted here without a null check.
     */
    public void addOffWork(){
        if (!remindDialog.isShowing())
            remindDialog.show();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId",MyApplication.getMyApplication().getUserInfo().getId());
        jsonObject.put("reason",editContent.getText().toString().trim());
        // Dates go to the server as yyyy-MM-dd, unlike the dotted display format used in the
        // label.
        jsonObject.put("beginDay", DateUtil.getDateString(begin.getTimeInMillis(), "yyyy-MM-dd"));
        jsonObject.put("endDay", DateUtil.getDateString(end.getTimeInMillis(), "yyyy-MM-dd"));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // Any earlier submission still in flight is cancelled, so only the latest one can close
        // the screen.
        if(insertOffWork != null)
            insertOffWork.cancel();
        insertOffWork = RestClient.getStudyApiInterface().insertOffWork(requestBody);
        insertOffWork.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if(response.isSuccessful()){
                    final BaseResponse result = response.body();
                    if(result != null){
                        // A nonzero code is passed to ResponseDeal.dealResponse and the screen
                        // stays open; a null body only dismisses the progress dialog.
                        if(result.getCode() != 0){
                            ResponseDeal.dealResponse(result);
                        } else {
                            MyApplication.getMyApplication().toast("添加成功",0);
                            // The result is set before finish so the caller receives RESULT_OK.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam",response.code());
                }
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // The dismiss sits inside the not-cancelled branch, so a call cancelled by a
                // resubmission leaves dismissing to the new request's callback.
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }
}
