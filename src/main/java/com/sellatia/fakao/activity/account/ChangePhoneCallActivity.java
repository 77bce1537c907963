/*
 * Lets the signed-in user bind a new mobile number: the user types the number, requests an SMS
 * code, then submits the number and code to the server. getCode sends the code request and, on
 * success, sets _count to 60 and starts handler. handler re-posts itself once a second to show the
 * remaining seconds on getCode, and re-arms that button with a resend listener when the count
 * reaches zero. checkSecondCode posts the encoded number, user id and code. On success it stores a
 * masked copy of the number through UserRouterService and closes the screen.
 */
package com.sellatia.fakao.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.MergeHttp;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.routercore.routermap.AppRouterMap;
import com.sellatia.util.EncodeKey;
import com.trello.rxlifecycle2.android.ActivityEvent;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = AppRouterMap.CHANGE_PHONE_CALL_ACT_MAP)
public class ChangePhoneCallActivity extends BaseActivity {

    /**
     * View references are filled by findViewById in onCreate; every other method assumes onCreate
     * has already run.
     */
    TitleView titleView;
    View oldLayout;
    View editLayout;
    EditText phone;
    EditText code;
    TextView oldPhone;
    TextView submit;
    TextView getCode;
    TextView phoneOriginTv;
    TextView label;
    View line;

    /**
     * Read from the "type" extra in onCreate and defaults to typeVerifyNew. Every listener checks
     * it, so with any other value submit and getCode do nothing and the layouts keep their
     * inflated visibility.
     */
    int type;
    public static final int typeVerifyNew = 3;

    /**
     * Runs the resend countdown on the main thread. While _count is above zero, each message
     * decrements it, shows the seconds left, removes getCode's listener so taps do nothing, and
     * posts the next message one second later. Starting from 60 the label runs from 59秒 down to
     * 0秒. The tick after that shows 重新发送 and installs a listener that validates the number again
     * before calling getCode.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Once the activity is closing, the chain of delayed messages ends here because
            // nothing posts another message.
            if (isFinishing() || isDestroyed()) {
                return false;
            }
            if (_count > 0) {
                _count --;
                getCode.setText(String.format("%s秒", _count));
                getCode.setOnClickListener(null);
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                getCode.setText("重新发送");
                // Repeats the phone-format check done by the getCode listener set in onCreate, and
                // replaces that listener, which was cleared while counting.
                getCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (type == typeVerifyNew) {
                            if (!DeviceUtil.isPhone(phone.getText().toString())) {
                                MyApplication.getMyApplication().toast("请输入正确的手机号", Toast.LENGTH_SHORT);
                                return;
                            }
                            getCode();
                        }
                    }
                });
            }
            return false;
        }
    });

    /**
     * 校验新手机
     */
    private void checkSecondCode() {
        LogSaveManager.getInstance().record(4,"/ChangePhoneCallActivity","method:checkSecondCode");
        MonitorTime.start();
        addLoading();
        JSONObject params = new JSONObject();
        String encodePhone = phone.getText().toString();
        try {
            encodePhone = EncodeKey.encode(encodePhone, "encryptPhone");
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("telPhone", encodePhone);
        params.put("ruserId", UserRouterService.getUserId());
        params.put("code", code.getText().toString());
        // The body is JSON rather than form fields; telPhone carries the encoded number, while
        // code is sent exactly as typed.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
        // Kept in normalCall. enqueue returns at once, so MonitorTime.end at the bottom of this
        // method times only building the request, not the round trip.
        normalCall = RestClient.getUserApi().newBindingTelephone(requestBody);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // Only code 0 counts as success and any other code goes to ResponseDeal. A
                        // null body ends with just the spinner removed and the screen left open.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            String telephone = phone.getText().toString();
                            // The masked value comes from the field's current text, not from the
                            // encoded value that was sent. For 13812345678 the result is 138 +
                            // **** + substring(8), giving 138****678. Text that is empty or not
                            // exactly 11 characters is stored unchanged.
                            if (!TextUtils.isEmpty(telephone) && telephone.length() ==11) {
                                telephone = telephone.substring(0,3) + "****" + telephone.substring(8);
                                UserRouterService.setUserTelephone(telephone);
                            } else {
                                UserRouterService.setUserTelephone(telephone);
                            }
                            // The response can arrive after the user has left the screen, so the
                            // toast and finish run only while the activity is still alive.
                            if (!isDestroyed() && !isFinishing()) {
                                MyApplication.getMyApplication().toast("修改成功", Toast.LENGTH_SHORT);
                                finish();
                            }
                        }
                    }

                } else {
                    ResponseDeal.dealHttpResponse("getPhoneLoginCode", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // A canceled call ends silently, without the network-failure toast.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/account/ChangePhoneCallActivity","method:checkSecondCode");
    }


    /**
     * Seconds left in the resend countdown. A successful getCode sets it to 60 and handler counts
     * it down to 0.
     */
    int _count;

    private void getCode() {
        LogSaveManager.getInstance().record(4,"/ChangePhoneCallActivity","method:getCode");
        MonitorTime.start();
        addLoading();
        String encodePhone = phone.getText().toString();
        try {
            encodePhone = EncodeKey.encode(encodePhone,"encryptPhone");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // bindUntilEvent ties the subscription to the activity's DESTROY event, so neither
        // callback runs after the screen is destroyed.
        MergeHttp.sendVerificationCode(bindUntilEvent(ActivityEvent.DESTROY), encodePhone, "BINDING_TELEPHONE").subscribe(new ApiObserver<com.sellatia.http.BaseResponse<Object>>() {
            @Override
            public void apiSuc(com.sellatia.http.BaseResponse<Object> baseResponse) {
                removeLoading();
                // The countdown starts only after the server accepts the request. sendEmptyMessage
                // delivers the first tick without delay, so the label shows 59秒 straight away.
                _count = 60;
                handler.sendEmptyMessage(0);
                ToastUtils.showShort("验证码已发送，请在十分钟内使用");
            }

            @Override
            public void apiError(com.sellatia.http.BaseResponse<Object> baseResponse) {
                removeLoading();
                ResponseCodeDeal.dealHttpResponse(baseResponse);

            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/account/ChangePhoneCallActivity","method:getCode");
    }

    /**
     * Stores the mode in the "type" extra that onCreate reads. Passing anything other than
     * typeVerifyNew opens a screen whose buttons do nothing.
     */
    public static void startInstanceActivity(Context context, int type) {
        LogSaveManager.getInstance().record(4,"/ChangePhoneCallActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, ChangePhoneCallActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/account/ChangePhoneCallActivity","method:startInstanceActivity");
    }

    Call<BaseResponse> normalCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/ChangePhoneCallActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_call);
        type = getIntent().getIntExtra("type",typeVerifyNew);
        titleView = findViewById(R.id.title_view);
        oldLayout = findViewById(R.id.old_layout);
        editLayout = findViewById(R.id.edit_layout);
        line = findViewById(R.id.line);
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        label = findViewById(R.id.label);
        submit = findViewById(R.id.submit);
        getCode = findViewById(R.id.get_code);
        oldPhone = findViewById(R.id.old_phone);
        phoneOriginTv = findViewById(R.id.phone_origin_tv);

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Shows the edit form, hides the old-number layout and fills phoneOriginTv with the number
        // currently held by UserRouterService.
        if (type == typeVerifyNew) {
            titleView.setTitle("修改手机号");
            editLayout.setVisibility(View.VISIBLE);
            oldLayout.setVisibility(View.GONE);
            phoneOriginTv.setText(UserRouterService.getUserNotNullTelephone());
            submit.setText("提交");
        }

        // Submit requires a valid number format and a non-empty code before calling
        // checkSecondCode. It does not require getCode to have succeeded first.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == typeVerifyNew) {
                    if (!DeviceUtil.isPhone(phone.getText().toString())) {
                        MyApplication.getMyApplication().toast("请输入正确的手机号", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (TextUtils.isEmpty(code.getText().toString())) {
                        MyApplication.getMyApplication().toast("请输入验证码", Toast.LENGTH_SHORT);
                        return;
                    }
                    checkSecondCode();
                }
            }
        });
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == typeVerifyNew) {
                    if (!DeviceUtil.isPhone(phone.getText().toString())) {
                        MyApplication.getMyApplication().toast("请输入正确的手机号", Toast.LENGTH_SHORT);
                        return;
                    }
                    getCode();
                }
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/account/ChangePhoneCallActivity","method:onCreate");
    }
}
