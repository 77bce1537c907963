/*
 * A dialog three quarters of the screen wide that asks about data backup. Both buttons send a
 * backup request to the user API and differ only in syncType: 1 for ok, 3 for cancel. A
 * RemindDialog created with it shows while the request runs. On result code 0 the dialog closes,
 * and only the ok path also records sync type 1 through UserRouterService. Any other outcome
 * leaves the dialog open without a message.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.moduleservice.UserRouterService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 备份 相关dialog
 */
public class BackupDialog extends Dialog implements View.OnClickListener {
    View cancel;
    View ok;
    Context context;
    Call<BaseResponse> normalCall;

    RemindDialog remindDialog;


    public BackupDialog(Context context) {
        super(context, R.style.theme_dialog);
        this.context = context;
        remindDialog = new RemindDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_backup);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Integer math: a 1080-pixel-wide screen gives 1080 * 3 / 4 = 810.
        params.width = DeviceUtil.getScreenWidth(getContext()) * 3 / 4;
        getWindow().setAttributes(params);
        cancel = findViewById(R.id.cancel);
        ok = findViewById(R.id.ok);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // The cancel button does not just close. It also posts a request, with syncType 3.
                backupData(false);
                break;
            case R.id.ok:
                backupData(true);
                break;
        }
    }


    /**
     * @param b true 时 syncType 为 1，否则为 3
     */
    public void backupData(boolean b) {
        // The check keeps a double tap from calling show again on a progress dialog that is
        // already visible.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("syncType", b ? 1 : 3);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        // The call is not stored, so closing this dialog does not cancel it.
        RestClient.getUserApi().backupData(body).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            if (b) {
                                // Only the ok path records sync type 1 locally; the cancel path
                                // changes nothing locally.
                                UserRouterService.setUserSyncType(1);
                            }
                            // A non-zero code or an HTTP error leaves this dialog open, and no
                            // message is shown.
                            dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns at once, before the progress dialog is dismissed.
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


}
