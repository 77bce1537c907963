/*
 * Shows a full-width popup for one newly earned honor. It reuses a HonorAdapter row view to draw
 * the honor and tints the check button by honor type. Closing it by any route calls updateStatus,
 * which posts the user id to the server; the check button also opens HonorActivity before
 * dismissing.
 */
package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.diary.HonorActivity;
import com.sellatia.fakao.adapter.HonorAdapter;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewHonorDialog extends Dialog implements View.OnClickListener {
    View close;
    View check;
    View root;
    DiaryData.HonorInfo honorInfo;
    ViewGroup content;
    Activity context;
    /**
     * Holds the latest status request; each dismissal replaces it.
     */
    Call<BaseResponse> updateIsRead;

    public NewHonorDialog(Activity context, DiaryData.HonorInfo honorInfo) {
        super(context, R.style.theme_dialog);
        this.honorInfo = honorInfo;
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_honor);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // full screen width, height kept at the 360x552 design ratio
        params.width = DeviceUtil.getScreenWidth(getContext());
        // A 720-pixel-wide screen gives 720 * 552 / 360 = 1104 pixels of height.
        params.height = params.width * 552 / 360;
        getWindow().setAttributes(params);
        close = findViewById(R.id.close);
        check = findViewById(R.id.check);
        content = findViewById(R.id.content);
        root = findViewById(R.id.root);
        close.setOnClickListener(this);
        check.setOnClickListener(this);
        // Outside taps do not close the dialog; the buttons or the back key do.
        setCanceledOnTouchOutside(false);
        // The content root takes the same size as the window.
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        layoutParams.width = params.width;
        layoutParams.height = params.height;
        root.setLayoutParams(layoutParams);
        // A one-item list lets the adapter build position 0 with no recycled view. Its get_price
        // view is hidden before the row is added to content.
        List<DiaryData.HonorInfo> data = new ArrayList();
        data.add(honorInfo);
        HonorAdapter honorAdapter = new HonorAdapter(data, context);
        View v = honorAdapter.getView(0, null, content);
        v.findViewById(R.id.get_price).setVisibility(View.GONE);
        content.addView(v);
        // Types 1 and 2 share the blue background, 3 is orange and 4 is red; any other type keeps
        // the layout's own background.
        if (honorInfo.getType() == 1 || honorInfo.getType() == 2) {
            check.setBackgroundResource(R.drawable.shape_round21_bluef7);
        } else if (honorInfo.getType() == 3) {
            check.setBackgroundResource(R.drawable.shape_round21_orange79);
        } else if (honorInfo.getType() == 4) {
            check.setBackgroundResource(R.drawable.shape_round21_red78);
        }
        // Runs on every dismissal, whether close, check or the back key closed the dialog.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                updateStatus();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.check:
                // HonorActivity is started from the host Activity before dismiss, which in turn
                // triggers updateStatus.
                HonorActivity.startInstanceActivity(context);
                dismiss();
                break;
        }
    }

    /**
     * Posts the user id as JSON to updateHonorStatus. Code 0 is ignored, a non-zero code goes to
     * dealResponse, an HTTP error goes to dealHttpResponse, and a failure shows the net-failure
     * toast unless the call was cancelled.
     */
    public void updateStatus() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        updateIsRead = RestClient.getNewStudyApi().updateHonorStatus(body);
        updateIsRead.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("updateStatus", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
