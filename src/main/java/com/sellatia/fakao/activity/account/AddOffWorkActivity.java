/*
 * Screen for filing a leave request: the user picks a begin and end date in a dialog, types a
 * reason whose length is shown live out of 300, and submits. onAddOffWorkClick dispatches the
 * submit, choose_time and clear clicks by view id. Submit checks the reason and the dates before
 * addOffWork posts a JSON body through RestClient. The pending call is kept in insertOffWork, so a
 * new submit or onDestroy cancels it. A zero result code sets RESULT_OK and finishes the screen.
 */
package com.sellatia.fakao.activity.account;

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
import com.sellatia.fakao.activity.BaseActivity;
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

@Deprecated
public class AddOffWorkActivity extends BaseActivity {

    TitleView titleView;
    TextView time;
    EditText editContent;
    TextView count;
    TextView clear;

    /**
     * Null until the date dialog's OK callback sets them; the submit check treats null as no date
     * chosen.
     */
    Calendar begin;
    Calendar end;

    /**
     * The single outstanding request; any earlier one is cancelled before it is replaced.
     */
    Call<BaseResponse> insertOffWork;

    /**
     * Uses request code 1000, so the caller's onActivityResult gets RESULT_OK after a successful
     * submit.
     */
    public static void startInstantActivity(Activity context) {
        Intent intent = new Intent(context, AddOffWorkActivity.class);
        context.startActivityForResult(intent, 1000);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_off_work);

        titleView = findViewById(R.id.title_view);
        time = findViewById(R.id.time);
        editContent = findViewById(R.id.edit_content);
        count = findViewById(R.id.count);
        clear = findViewById(R.id.clear);

        titleView.setTitle("请假申请");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddOffWorkActivity.this.onBackPressed();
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
                // Counts the untrimmed length, while the submit check trims; for example, 12 typed
                // characters show "12/300".
                AddOffWorkActivity.this.count.setText(String.format("%s/300", s.length()));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a late callback from touching a finished screen; onFailure skips
        // cancelled calls, so no failure toast appears.
        if(insertOffWork != null){
            insertOffWork.cancel();
        }
        super.onDestroy();
    }

    public void onAddOffWorkClick(View v){
        switch (v.getId()){
            case R.id.submit:
                // Checks run in order (trimmed reason of at least 10 characters, no emoji, then
                // dates), and only the first failing check shows a toast.
                if(editContent.getText().toString().trim().length() < 10){
                    MyApplication.getMyApplication().toast("请输入10字及以上请假原因",Toast.LENGTH_SHORT);
                } else if(DeviceUtil.containsEmoji(editContent.getText().toString().trim())){
                    MyApplication.getMyApplication().toast("内容不能包含表情字符",Toast.LENGTH_SHORT);
                } else if(begin == null || begin.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                        || end == null || end.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR) ){
                    // Reached when either date is null or its day of year equals today's; only
                    // DAY_OF_YEAR is compared, not the year.
                    MyApplication.getMyApplication().toast("请选择开始和结束日期",Toast.LENGTH_SHORT);
                } else {
                    DeviceUtil.hideSoftKeyboard(this,editContent);
                    addOffWork();
                }
                break;
            case R.id.choose_time:
                new BeginEndChooseDialog(AddOffWorkActivity.this, new BeginEndChooseDialog.OnOKClickListener() {
                    @Override
                    public void onClick(Calendar beginCalendar, Calendar endCalendar) {
                        AddOffWorkActivity.this.begin = beginCalendar;
                        AddOffWorkActivity.this.end = endCalendar;
                        // The begin date always shows its year; the end date drops its year when
                        // both fall in the same year, giving "yyyy.MM.dd - MM.dd".
                        AddOffWorkActivity.this.time.setText(DateUtil.getDateString(begin.getTimeInMillis(),"yyyy.MM.dd - "));
                        if(begin.get(Calendar.YEAR) == end.get(Calendar.YEAR)){
                            time.append(DateUtil.getDateString(end.getTimeInMillis(),"MM.dd"));
                        } else {
                            time.append(DateUtil.getDateString(end.getTimeInMillis(),"yyyy.MM.dd"));
                        }
                    }
                }).show();
                break;
            case R.id.clear:
                // Setting empty text fires the TextWatcher, so the counter resets to "0/300".
                editContent.setText("");
                break;
        }
    }

    public void addOffWork(){
        // remindDialog comes from BaseActivity; the isShowing check avoids showing it twice when a
        // submit repeats while one is pending.
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId",MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("reason",editContent.getText().toString().trim());
        // begin and end must already be set, which the submit check ensures; both are sent as
        // yyyy-MM-dd.
        jsonObject.put("beginDay",DateUtil.getDateString(begin.getTimeInMillis(),"yyyy-MM-dd"));
        jsonObject.put("endDay",DateUtil.getDateString(end.getTimeInMillis(),"yyyy-MM-dd"));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        // Cancelling the older call makes its onFailure see isCanceled, so only the newest call
        // dismisses the dialog.
        if(insertOffWork != null){
            insertOffWork.cancel();
        }
        insertOffWork = RestClient.getStudyApiInterface().insertOffWork(body);
        insertOffWork.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    // A successful status with a null body only dismisses the dialog and leaves
                    // the screen open.
                    if (result!=null) {
                        // Any non-zero code goes to ResponseDeal; only code 0 counts as success.
                        if(result.getCode() != 0){
                            ResponseDeal.dealResponse(result);
                        } else {
                            MyApplication.getMyApplication().toast("添加成功",Toast.LENGTH_SHORT);
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled calls, from onDestroy or a resubmit, skip the dismissal and the toast.
                if(!call.isCanceled()){
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }
}
