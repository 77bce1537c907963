/*
 * Shows a complaint form for one answer. The user picks one of five preset reasons, or picks the
 * fifth and types free text, and then submits it as JSON to the FAQ API. Tapping a reason runs
 * changeCheck, which stores the chosen view id in currentCheckId and the text to send in _content.
 * onClick reads both on submit and passes a non-empty text to addComplain. Only one request is
 * kept in normalCall, so a new submit or a dismiss cancels the one before it. On a zero result
 * code the dialog sends a local refresh broadcast, gives the answer id to the caller's listener
 * and closes.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.moduleservice.UserRouterService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComplainTopicDialog extends Dialog implements View.OnClickListener {
    View close;
    View submit;
    EditText editText;
    TextView[] items;
    /**
     * Text to submit. It stays null until a reason is tapped, so submitting before any tap shows
     * the "please choose" prompt.
     */
    String _content;
    RemindDialog remindDialog;
    int answerId;
    int userId;
    String answerContent;
    /**
     * Id of the last tapped reason view, 0 before any tap. When it equals item5, the text is read
     * from the edit box instead of the item label.
     */
    int currentCheckId;
    Context context;
    /**
     * Called on success without a null check, so callers must pass a non-null listener.
     */
    OnComplainSucccessLisentner lisentner;

    public ComplainTopicDialog(Context context, int userId, int answerId, String answerContent, OnComplainSucccessLisentner lisentner) {
        super(context, R.style.theme_dialog);
        // Created with the dialog and reused for every submit as the waiting indicator.
        remindDialog = new RemindDialog(context);
        this.answerId = answerId;
        this.userId = userId;
        this.answerContent = answerContent;
        this.context = context;
        this.lisentner = lisentner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_complain_topic);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The multiplication runs before the division to keep integer precision, e.g. a 1080 px
        // screen gives 1080 * 4 / 5 = 864 px.
        lp.width = DeviceUtil.getScreenWidth(getContext()) * 4 / 5;
        getWindow().setAttributes(lp);
        close = findViewById(R.id.cancel);
        submit = findViewById(R.id.ok);
        editText = findViewById(R.id.edit_content);
        // All five item views must exist in the layout, because each one gets a click listener
        // straight away.
        items = new TextView[5];
        items[0] = findViewById(R.id.item1);
        items[1] = findViewById(R.id.item2);
        items[2] = findViewById(R.id.item3);
        items[3] = findViewById(R.id.item4);
        items[4] = findViewById(R.id.item5);
        for (TextView view : items) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //切换文字样式
                    changeCheck(v);
                }
            });
        }
        close.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.ok:
                // Text typed after tapping item5 is not captured by changeCheck, so the edit box
                // is read again here just before validation.
                if (currentCheckId == R.id.item5) {
                    _content = editText.getText().toString();
                }
                if (TextUtils.isEmpty(_content)) {
                    if (currentCheckId == R.id.item5) {
                        MyApplication.getMyApplication().toast("请输入投诉内容", Toast.LENGTH_SHORT);
                    } else {
                        MyApplication.getMyApplication().toast("请选择投诉内容", Toast.LENGTH_SHORT);
                    }
                } else {
                    addComplain();
                }
                break;
        }
    }

    /**
     * Walks all five items and marks only the tapped one with a right-side check icon and the
     * theme colour; the others lose the icon and go back to the dark text colour. It also shows
     * the edit box only for item5 and records the tapped id and its text.
     */
    private void changeCheck(View view) {
        for (TextView v : items) {
            if (v.getId() == view.getId()) {
                Drawable rightDrawable = context.getResources().getDrawable(R.drawable.item_check);
                // setCompoundDrawables uses the drawable's own bounds, so without this call the
                // icon would have zero size.
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                v.setCompoundDrawables(null, null, rightDrawable, null);
                if (v.getId() == R.id.item5) {
                    // Usually empty at this point; onClick reads the box again on submit.
                    _content = editText.getText().toString();
                    editText.setVisibility(View.VISIBLE);
                } else {
                    _content = v.getText().toString();
                    editText.setVisibility(View.GONE);
                }
                currentCheckId = v.getId();
                v.setTextColor(context.getResources().getColor(R.color.theme_color));
            } else {
                v.setCompoundDrawables(null, null, null, null);
                v.setTextColor(context.getResources().getColor(R.color.text_dark));
            }
        }
    }

    /**
     * The in-flight complaint request; null until the first submit.
     */
    Call<BaseResponse> normalCall;

    @Override
    public void dismiss() {
        // Cancelling here stops a late response from acting on a closed dialog; the failure
        // callback sees isCanceled and returns quietly.
        if (normalCall != null) {
            normalCall.cancel();
        }
        super.dismiss();
    }


    //投诉
    private void addComplain() {
        // Guards against showing the indicator twice when submit is tapped again during a request.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // A repeated submit replaces the earlier request, so at most one complaint is in flight.
        if (normalCall != null) {
            normalCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        // ruserId is the logged-in user; userId below is the value the constructor received.
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("content", _content);
        jsonObject.put("configId", 2);
        jsonObject.put("answerId", answerId);
        jsonObject.put("userId", userId);
        jsonObject.put("answerContent", answerContent);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        normalCall = RestClient.getFaqApi().suggestAdd(requestBody);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse responseData = response.body();
                    if (responseData != null) {
                        // A non-zero code is an application-level error and is handled by
                        // ResponseDeal; a null body is ignored.
                        if (responseData.getCode() != 0) {
                            ResponseDeal.dealResponse(responseData);
                        } else {
                            // The broadcast tells other screens to refresh, and the listener tells
                            // the caller which answer was complained about.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Constant.ACTION_REFRESH_COMPLAIM));
                            lisentner.onComplainSuccess(answerId);
                            MyApplication.getMyApplication().toast("已提交", Toast.LENGTH_SHORT);
                            // Also reaches the overridden dismiss, which cancels normalCall even
                            // though it has already finished.
                            dismiss();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addAppointment", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call comes from dismiss or a newer submit, so no network-failure
                // toast is shown.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Lets the caller react to a complaint that succeeded, keyed by the answer id.
     */
    public interface OnComplainSucccessLisentner {
        void onComplainSuccess(int answerId);
    }
}
