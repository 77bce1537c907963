/*
 * Shows a dialog for one daily question that works in two modes chosen by checkType. In mode 1, OK
 * opens the question or answer page in a web activity and leaves the dialog open. In any other
 * mode, OK posts the question to the group gid and then closes the dialog. The two toggle buttons
 * set type to 1 (question) or 2 (answer), and both modes read type. Dismissing the dialog cancels
 * the pending post and closes the loader.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.message.MessageWebActivity;
import com.sellatia.fakao.entry.PostDailyQuestion;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RemindDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DayliQuestionDialog extends Dialog implements View.OnClickListener{

    String TAG = "RatingDialog";
    private TextView cancel;
    private TextView ok;

    /**
     * Defaults to 1, the question. The starting look of the two toggle buttons comes from the
     * layout, not from this value.
     */
    int type = 1;
    Context context;
    Call<BaseResponse> addCollection;
    RemindDialog remindDialog;

    String gid;
    /**
     * 1 means view mode, and any other value means post mode. It sets the title and what OK does.
     */
    int checkType;

    PostDailyQuestion dailyQuestion;

    TextView sendQuestion;
    TextView sendAnswer;
    TextView title;
    
    OnPostSuccess onPostSuccess;

    public DayliQuestionDialog(@NonNull Context context, String gid, PostDailyQuestion dailyQuestion, int checkType, OnPostSuccess onPostSuccess) {
        super(context);
        this.context = context;
        this.gid = gid;
        this.dailyQuestion = dailyQuestion;
        this.checkType = checkType;
        this.onPostSuccess = onPostSuccess;
        remindDialog = new RemindDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dayli_question);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (DeviceUtil.getScreenWidth(context) * 0.9);
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);

        sendQuestion = (TextView) findViewById(R.id.send_question);
        sendAnswer = (TextView) findViewById(R.id.send_answer);
        cancel = (TextView) findViewById(R.id.cancel);
        ok = (TextView) findViewById(R.id.ok);
        title = (TextView) findViewById(R.id.title);
        // The title reflects the mode chosen by checkType.
        title.setText(checkType==1?"查看":"发布");

        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        sendQuestion.setOnClickListener(this);
        sendAnswer.setOnClickListener(this);
    }

    /**
     * Builds a JSON body from the current user id, the group id, the selected type and the
     * question's id and title, then posts it with the loader shown.
     */
    private void submit() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("groupId", gid);
        jsonObject.put("type", type);
        jsonObject.put("ppdtId", dailyQuestion.getPpdtId());
        jsonObject.put("title", dailyQuestion.getTitle());
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Any earlier post is cancelled, so at most one request is in flight.
        if (addCollection != null) {
            addCollection.cancel();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        addCollection = RestClient.getImApiInterface().sendDayliQuestion(body);
        addCollection.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // Code 0 is success: the caller is notified, a toast is shown, and the
                        // dialog closes below.
                        if (result.getCode() == 0) {
                            onPostSuccess.onSuccess();
                            MyApplication.getMyApplication().toast("发送成功", Toast.LENGTH_SHORT);
                        } else {
                            // The error is handled and the dialog closes here. The return skips
                            // the second dismiss below.
                            ResponseDeal.dealResponse(result);
                            dismiss();
                            return;
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
                // Reached after success, after a null body, and after an HTTP error, so in each of
                // these cases the dialog closes.
                dismiss();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call cancelled from dismiss arrives here and is ignored. Only real failures
                // close the loader and show a network toast.
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Cancelling here makes a pending call end in onFailure as cancelled, so it shows no error
        // toast.
        if (addCollection != null) {
            addCollection.cancel();
        }
        remindDialog.dismiss();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two toggles mirror each other: the chosen one gets the blue style with white
            // text, and the other gets the gray style with dark text.
            case R.id.send_question:
                type = 1;
                sendQuestion.setBackgroundResource(R.drawable.shape_round2_item_blue);
                sendQuestion.setTextColor(context.getResources().getColor(R.color.white));
                sendAnswer.setBackgroundResource(R.drawable.shape_round2_grayf4);
                sendAnswer.setTextColor(context.getResources().getColor(R.color.text_dark));
                break;
            case R.id.send_answer:
                type = 2;
                sendAnswer.setBackgroundResource(R.drawable.shape_round2_item_blue);
                sendAnswer.setTextColor(context.getResources().getColor(R.color.white));
                sendQuestion.setBackgroundResource(R.drawable.shape_round2_grayf4);
                sendQuestion.setTextColor(context.getResources().getColor(R.color.text_dark));
                break;
            case R.id.ok:
                // In view mode the URL follows the selected type. In post mode, submit sends that
                // type.
                if (checkType == 1) {
                    MessageWebActivity.startWebActivity(context, type == 1 ? dailyQuestion.getQuestionUrl() : dailyQuestion.getAnswerUrl(), dailyQuestion.getTitle());
                } else {
                    submit();
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    /**
     * Called after the server accepts a post, just before the dialog closes.
     */
    public interface OnPostSuccess{
       void onSuccess();
    }
}
