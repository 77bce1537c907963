/*
 * Lets the user type a text and either hands it to a caller's click listener or sends it as a
 * one-to-one instant message to every key of a user map. The constructor used picks the mode: the
 * listener one gets a reminder title and a 200-character limit, and the map one creates the
 * RemindDialog shown as progress during sending. In map mode the sends are staggered, each result
 * goes to a logging endpoint, and successCount and failCount are tallied until they reach the map
 * size. At that point the dialog closes and afterShow notifies the server. dismiss also hides the
 * keyboard and the progress dialog.
 */
package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.widget.RemindDialog;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendSiliaoDialog extends Dialog {
    String TAG = "RatingDialog";
    EditText editContent;
    Activity context;

    private TextView cancel;
    private TextView ok;
    RemindDialog remindDialog;
    Map<String, String> user;
    TextView title;
    View.OnClickListener listener;
    Call<BaseResponse> baseResponseCall;
    /**
     * Listener mode: user and remindDialog stay null, and only the listener path in the ok handler
     * is used.
     */
    public SendSiliaoDialog(@NonNull Activity context, View.OnClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }
    public SendSiliaoDialog(@NonNull Activity context, Map<String, String> user) {
        super(context);
        this.context = context;
        this.user = user;
        remindDialog = new RemindDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_siliao);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // The dialog takes 90% of the screen width, so 1080 px becomes 972 px.
        wl.width = (int) (DeviceUtil.getScreenWidth(context) * 0.9);
        getWindow().setAttributes(wl);
        setCanceledOnTouchOutside(false);
        editContent = findViewById(R.id.edit_content);
        cancel = findViewById(R.id.cancel);
        ok = findViewById(R.id.ok);
        title = findViewById(R.id.title);
        if (listener != null) {
            title.setText("一键提醒");
            editContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation uses the trimmed text, but the listener gets the EditText itself and
                // the sent message uses the untrimmed text.
                if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("请输入内容", 0);
                } else if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("内容不能包含表情字符", 0);
                } else {
                    // Listener mode returns without dismissing, so closing the dialog is left to
                    // the caller.
                    if (listener != null) {
                        listener.onClick(editContent);
                        return;
                    }
                        remindDialog.show();
                        // Counters are reset so each confirm starts a fresh tally against
                        // user.size().
                        successCount = 0;
                        failCount= 0;
                        // The keys are copied to a list so each one can be reached by index for
                        // its delay.
                        List<String> uid = new ArrayList<>(user.keySet());
                        for (int i = 0; i < uid.size(); i++) {
                        final String id = uid.get(i);
                            // Each send is delayed by i * 50 ms, so the fourth user (i = 3) is
                            // sent after 150 ms. The text is read when the runnable runs, not when
                            // ok was tapped.
                            new Handler().postDelayed(new Runnable(){
                                public void run() {
                                    TIMMessage normalMessage = CustomMessage
                                            .createTextMessage(editContent.getText().toString(),null);
                                    sendCustomMessage(normalMessage,id,MyApplication.getMyApplication().getUserInfo().getName());
                                }
                            }, i * 50);
                        }

                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        DeviceUtil.showSoftKeyboard(context);
    }
    /**
     * Written only by the send callbacks. When their sum equals user.size() the flow ends. With an
     * empty map no send is posted, so that branch never runs and the progress dialog stays up
     * until dismiss is called.
     */
    int successCount;
    int failCount;
    private void sendCustomMessage(TIMMessage timMessage, final String id, String name) {
        // For a null message only a toast is shown, and the counters are left unchanged.
        if (timMessage == null) {
            MyApplication.getMyApplication().toast("创建消息失败", 0);
        } else {
            final CustomMessage customMessage = new CustomMessage(timMessage);
            final CustomMessage.NormalMessage normalMessage = customMessage.getNormalMessage();
            // Offline push settings are built from the message content and the sender's name
            // before the send.
            timMessage.setOfflinePushSettings((CustomMessage.getOffLineMsg(normalMessage,name,TIMConversationType.C2C)));
            TIMManager.getInstance().getConversation(TIMConversationType.C2C, id).sendMessage(timMessage,new TIMValueCallBack<TIMMessage>() {//发送消息回调
                @Override
                public void onError(int code, String desc) {
                    // A failure is logged with its error code as the result and zeros for
                    // sequence, timestamp and random value.
                    log(normalMessage,id,TIMConversationType.C2C,String.valueOf(code),new Long[]{0L,0L,0L});
                    //错误码code和错误描述desc，可用于定位失败原因
                    //错误码code含义请参见错误码表
                    failCount++;
                    // Both callbacks run the same completion check, so whichever result arrives
                    // last ends the flow. The same success toast appears even when every send
                    // failed.
                    if (successCount+failCount==user.size()) {
                        if (remindDialog != null) {
                            remindDialog.dismiss();
                        }
                        dismiss();
                        MyApplication.getMyApplication().toast("提交成功", 0);
                        afterShow();
                    }
                    MyLog.d("zch", "发送失败" + desc + code);
                }

                @Override
                public void onSuccess(TIMMessage msg) {
                    log(normalMessage,id,TIMConversationType.C2C,"0",new Long[]{msg.getSeq(),msg.timestamp(),msg.getRand()});
                    successCount++;
                    if (successCount+failCount==user.size()) {
                        if (remindDialog != null) {
                            remindDialog.dismiss();
                        }
                        dismiss();
                        MyApplication.getMyApplication().toast("提交成功", 0);
                        afterShow();
                    }
                    MyLog.d("zch", "发送成功" + msg.getConversation().getPeer());
                }
            });
        }
    }

    /**
     * Posts one record per send attempt, with conversation type 2 for a group and 1 otherwise.
     * Each "&" in the JSON is replaced by a space, and the response and any failure are ignored.
     */
    private void log(CustomMessage.NormalMessage normalMessage, final String id, TIMConversationType cType, String result, Long[] longs) {

        RestClient.getTestLogApi()
                .log(MyApplication.getMyApplication().getUserInfo().getIdentifier(), id, cType == TIMConversationType.Group ? 2 : 1,
                        JSON.toJSONString(normalMessage).replace("&", " "),
                        System.currentTimeMillis(),
                        normalMessage.getType(),
                        normalMessage.getContent(),
                        DeviceUtil.getNetType(context),
                        result,
                        longs[0],
                        longs[1],
                        longs[2]
                )
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                    }
                });
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden using editContent, and the progress dialog is closed along with
        // this one.
        DeviceUtil.hideSoftKeyboard(context, editContent);
        if (remindDialog != null) {
            remindDialog.dismiss();
        }
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Posts the current user id as "ruserId" in a JSON body. Any earlier call still pending is
     * cancelled first, so only the latest one is in flight, and its result is ignored.
     */
    private void afterShow() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        if (baseResponseCall != null) {
            baseResponseCall.cancel();
        }
        RequestBody requestBody = RequestBody
                .create(MediaType
                                .parse("application/json; charset=utf-8"),
                        jsonObject.toJSONString());
        baseResponseCall = RestClient.getImApiInterface()
                .addSiliaoTimes(requestBody);
        baseResponseCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
            }
        });
    }

}
