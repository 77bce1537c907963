/*
 * Shows a full-width popup for one newly earned badge, filling its name, a goal sentence and its
 * image from the BadgeInfoBean passed in. Every dismissal, whether from the close button, the
 * check button or the back key, fires updateStatus, which posts the current user id to the server.
 * The check button first calls getGloryData, which shows a waiting RemindDialog, fetches the full
 * badge lists and opens BadgeDetailActivity on the matching list. The dialog is dismissed right
 * away, so that request finishes against the host Activity, not this dialog.
 */
package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.diary.BadgeDetailActivity;
import com.sellatia.fakao.entry.AllGlory;
import com.sellatia.fakao.entry.DiaryData;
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

public class NewBadgeDialog extends Dialog implements View.OnClickListener {
    View close;
    View check;
    ImageView img;
    TextView name;
    TextView hint;
    Activity context;
    DiaryData.BadgeInfoBean badgeInfoBean;
    Call<BaseResponse> updateIsRead;
    /**
     * Pending getAllGlory request; getGloryData cancels it before starting another, so only the
     * newest one is in flight.
     */
    Call<BaseResponse> getData;
    /**
     * Waiting indicator built on the host Activity, so it can stay up while getGloryData runs
     * after this dialog has closed.
     */
    RemindDialog remindDialog;
    View root;

    public NewBadgeDialog(Activity context, DiaryData.BadgeInfoBean badgeInfoBean) {
        super(context, R.style.theme_dialog);
        this.badgeInfoBean = badgeInfoBean;
        this.context = context;
        this.remindDialog = new RemindDialog(context);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_badge);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // full screen width, height kept at the 360x552 design ratio
        params.width = DeviceUtil.getScreenWidth(getContext());
        // For example, a 1080-pixel-wide screen gives 1080 * 552 / 360 = 1656 pixels of height;
        // integer division drops any fraction.
        params.height = params.width * 552 / 360;
        getWindow().setAttributes(params);
        close = findViewById(R.id.close);
        check = findViewById(R.id.check);
        name = findViewById(R.id.name);
        hint = findViewById(R.id.hint);
        img = findViewById(R.id.img);
        root = findViewById(R.id.root);
        close.setOnClickListener(this);
        check.setOnClickListener(this);
        // The content root is given the same size as the window computed above.
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        layoutParams.width = params.width;
        layoutParams.height = params.height;
        root.setLayoutParams(layoutParams);
        // Outside taps do not close it; the buttons or the back key do.
        setCanceledOnTouchOutside(false);
        name.setText(badgeInfoBean.getName());
        // Type 1 badges are worded as minutes of study; any other type is worded as a question
        // count, with getNum() placed in the %s.
        if (badgeInfoBean.getType() == 1) {
            hint.setText(String.format("学习时间达到%s分钟", badgeInfoBean.getNum()));
        } else {
            hint.setText(String.format("做题量达到%s道", badgeInfoBean.getNum()));
        }
        // Glide is bound to the Activity, so the load follows the Activity's lifecycle rather than
        // the dialog's.
        Glide.with(context).load(badgeInfoBean.getImg()).into(img);
        // Registered here so the read-status update runs once per dismissal, whichever way the
        // dialog closes.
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
                // The request starts before dismiss(); its callback uses only the Activity and
                // remindDialog, so closing this dialog does not stop it.
                getGloryData();
                dismiss();
                break;
        }
    }

    /**
     * Sends the user id as JSON to updateHonorStatus. A code 0 result is ignored, a non-zero code
     * goes to ResponseDeal.dealResponse, a non-2xx HTTP status goes to dealHttpResponse, and a
     * network failure shows the net-failure toast unless the call was cancelled.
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

    /**
     * Shows remindDialog and replaces any earlier getAllGlory call with a new one for the current
     * user. On code 0 it parses the data into AllGlory and opens BadgeDetailActivity.
     */
    public void getGloryData() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (getData != null) {
            getData.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getData = RestClient.getNewStudyApi().getAllGlory(body);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Nothing is touched once the host Activity is finishing, since remindDialog and
                // the detail launch both depend on it.
                if (context.isFinishing()) {
                    return;
                }
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            AllGlory glory = JSON.parseObject(result.getData(), AllGlory.class);
                            // A null parse result ends here without navigating.
                            if (glory == null) return;
                            // Type 2 selects the topic badge list and any other type the learning
                            // badge list. The list is passed as a JSON string, and rank becomes a
                            // zero-based index, so rank 3 opens position 2.
                            if (badgeInfoBean.getType() == 2) {
                                BadgeDetailActivity.startInstanceActivity(context, JSON.toJSONString(glory.getTopicBadge()), badgeInfoBean.getRank() - 1);
                            } else {
                                BadgeDetailActivity.startInstanceActivity(context, JSON.toJSONString(glory.getLearnBadge()), badgeInfoBean.getRank() - 1);

                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (context.isFinishing()) {
                    return;
                }
                remindDialog.dismiss();
                // The waiting dialog is dismissed even for a cancelled call; only the log and the
                // toast are skipped.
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
