/*
 * Lets the user enter a phrase, checks it is non-empty and free of emoji, and posts it as JSON to
 * the addCollection endpoint. A RemindDialog is shown while the request runs. When the server
 * returns code 0, the listener receives the text that was sent and the dialog closes. dismiss()
 * cancels any request still in flight, hides the keyboard and closes the progress dialog, so
 * closing at any point leaves nothing behind.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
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

public class AddCollectionDialog extends Dialog {

    String TAG = "RatingDialog";
    Context context;
    private TextView cancel;
    private TextView ok;
    OnOkClickListener listener;
    EditText editContent;
    /**
     * Created in the constructor rather than in onCreate, so dismiss() can always call
     * remindDialog.dismiss() even if the request was never made.
     */
    RemindDialog remindDialog;

    public AddCollectionDialog(@NonNull Context context, OnOkClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        remindDialog = new RemindDialog(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_add_collection);

        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Integer cast after scaling, e.g. a 1080 px wide screen gives a 972 px wide dialog.
        p.width = (int) (DeviceUtil.getScreenWidth(context) * 0.9); // 宽度设置为屏幕的0.9

        getWindow().setAttributes(p); // 设置生效
        // Outside taps do nothing; the dialog closes only through cancel, a successful submit or
        // an explicit dismiss().
        setCanceledOnTouchOutside(false);

        editContent = (EditText) findViewById(R.id.edit_content);
        cancel = (TextView) findViewById(R.id.cancel);
        ok = (TextView) findViewById(R.id.ok);


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks use the trimmed text, but submit() sends the untrimmed field
                // content, so "  hi " passes and is posted with its spaces.
                if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("请输入常用语", Toast.LENGTH_SHORT);
                }else if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
                } else {
                    submit();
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
     * Holds the most recent request so dismiss() can cancel it; each submit replaces it.
     */
    Call<BaseResponse> addCollection;
    private void submit() {

        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("content", editContent.getText().toString());
        // The type is fixed at 3 for every phrase posted from this dialog.
        jsonObject.put("type", 3);

        // The guard avoids calling show() again when a repeated tap submits while a request is
        // already pending.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        addCollection = RestClient.getImApiInterface().addCollection(body);
        addCollection.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The progress dialog is closed for every response, before the status is checked,
                // so error paths do not leave it on screen.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A non-zero code goes to ResponseDeal and the dialog stays open, so the
                        // user can edit the text and submit again.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            MyApplication.getMyApplication().toast("提交成功", Toast.LENGTH_SHORT);
                            // The content is read back from the request JSON, so the listener gets
                            // exactly what was posted, even if the field changed during the
                            // request.
                            listener.onCollectionOk(jsonObject.getString("content"));
                            dismiss();
                        }

                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // dismiss() cancels the call, and Retrofit then reports onFailure with a canceled
                // call; skipping that case avoids a network-failure toast after the user closed
                // the dialog.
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
        // Cancelling first means a late response cannot call the listener or dismiss() again after
        // the dialog is gone.
        if (addCollection != null) {
            addCollection.cancel();
        }
        DeviceUtil.hideSoftKeyboard(context, editContent);
        remindDialog.dismiss();
        super.dismiss();
    }

    /**
     * Called only after the server accepted the phrase, with the submitted text.
     */
    public interface OnOkClickListener{
        void onCollectionOk(String content);
    }
}
