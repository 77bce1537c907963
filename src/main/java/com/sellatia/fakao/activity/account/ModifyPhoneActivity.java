/*
 * Walks the user through changing the account phone number in four screens, each a separate
 * instance of this activity launched with a type extra. The steps are: show the current number,
 * verify a code sent for the current number, enter a new number, then verify a code sent to that
 * number, after which the profile is updated. When a server call for a step succeeds, a new
 * instance opens for the next step and the current one finishes, so only type and newPhone carry
 * over between screens. Within one screen, the text watcher, the ok button, the countdown handler
 * and the network callbacks share type, newPhone, _count and normalCall.
 */
package com.sellatia.fakao.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class ModifyPhoneActivity extends BaseActivity {
    String TAG = "ModifyPhoneActivity";

    TitleView titleView;
    TextView phone;
    TextView hint1;
    TextView hint2;
    TextView count;
    TextView ok;
    EditText editContent;
    ImageView delete;

    View showMyPhoneLayout;
    View stepLayout;

    //界面展示类型，自己手机号界面
    public static int typeShowMyPhone = 1;
    //第一次输入验证码界面
    public static int typeFirstInputCode = 2;
    //输入新手机界面
    public static int typeInputNewPhone = 3;
    //第二次输入验证码界面
    public static int typeSecondInputCode = 4;
    /**
     * Read from the intent in onCreate, falling back to typeShowMyPhone when no extra is present.
     * It never changes afterwards, so each screen instance stays on its one step.
     */
    int type;

    /**
     * Holds only the most recently enqueued request, because every request method overwrites it.
     * onDestroy can therefore cancel only that last call.
     */
    Call<BaseResponse> normalCall;
    /**
     * Non-null only for the typeSecondInputCode screen, because the earlier steps launch with a
     * null phone. The resend handler and checkSecondCode read it as the number being verified.
     */
    String newPhone;

    /**
     * Launches the next step screen. The phone argument becomes the newPhone extra and is passed
     * as null for every step except the last.
     */
    public static void startInstanceActivity(Context context, int type, String phone) {
        Intent intent = new Intent();
        intent.setClass(context, ModifyPhoneActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("newPhone", phone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);

        type = getIntent().getIntExtra("type", typeShowMyPhone);
        newPhone = getIntent().getStringExtra("newPhone");

        titleView = findViewById(R.id.title_view);
        phone = findViewById(R.id.current_phone);
        hint1 = findViewById(R.id.hint1);
        hint2 = findViewById(R.id.hint2);
        count = findViewById(R.id.get_code);
        ok = findViewById(R.id.ok);
        editContent = findViewById(R.id.edit_content);
        delete = findViewById(R.id.delete_input);

        showMyPhoneLayout = findViewById(R.id.current_layout);
        stepLayout = findViewById(R.id.step_layout);

        titleView.setTitle("修改手机号");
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

            // The length filters below cap input at 4 or 11 characters, so these exact-length
            // checks enable ok only once the field is full. For example, in typeFirstInputCode,
            // "123" leaves ok gray and unclickable, and typing a fourth digit turns it blue and
            // clickable. Deleting a digit disables it again.
            @Override
            public void afterTextChanged(Editable s) {
                //根据类型判断长度，决定按钮是否可点击
                if (type == typeFirstInputCode && s.length() == 4
                        || type == typeInputNewPhone && s.length() == 11
                        || type == typeSecondInputCode && s.length() == 4) {
                    ok.setBackgroundResource(R.drawable.shape_round_text_blue);
                    ok.setClickable(true);
                } else {
                    ok.setBackgroundResource(R.drawable.shape_round_gray3_solid);
                    ok.setClickable(false);
                }

                // The clear button appears only on the new-number screen, and only while the field
                // has text.
                delete.setVisibility(type == typeInputNewPhone && s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        // Sends the click to the request for the current step. The final else covers
        // typeSecondInputCode and any other type value.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == typeShowMyPhone) {
                    getFirstCode(false);
                } else if (type == typeFirstInputCode) {
                    checkFirstCode();
                } else if (type == typeInputNewPhone) {
                    getSecondCode(false, editContent.getText().toString());
                } else {
                    checkSecondCode();
                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editContent.setText("");
            }
        });

        // Lays out the screen for the chosen step. The first step shows the stored number, and the
        // other three share the input layout with different hints and length limits.
        if (type == typeShowMyPhone) {
            showMyPhoneLayout.setVisibility(View.VISIBLE);
            stepLayout.setVisibility(View.GONE);
            phone.setText(MyApplication.getMyApplication().getUserInfo().getPhone());
            ok.setText("修改");
        } else {
            showMyPhoneLayout.setVisibility(View.GONE);
            stepLayout.setVisibility(View.VISIBLE);
            // Starts unclickable, and the text watcher enables it only when the input reaches the
            // required length.
            ok.setClickable(false);

            if (type == typeFirstInputCode) {
                hint1.setText("验证码已发送至");
                hint2.setText(MyApplication.getMyApplication().getUserInfo().getPhone());
                editContent.setHint("请输入4位验证码");
                InputFilter[] filters = {new InputFilter.LengthFilter(4)};
                editContent.setFilters(filters);
                delete.setVisibility(View.GONE);
                ok.setText("下一步");
                ok.setBackgroundResource(R.drawable.shape_round_gray3_solid);
                // The code for this screen was requested by the previous screen, so the 60-second
                // resend countdown starts at once.
                _count = 60;
                handler.sendEmptyMessage(0);
            } else if (type == typeInputNewPhone) {
                hint1.setText(String.format("前手机号：%s", MyApplication.getMyApplication().getUserInfo().getPhone()));
                hint2.setVisibility(View.GONE);
                count.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                editContent.setHint("请输入新手机号");
                InputFilter[] filters = {new InputFilter.LengthFilter(11)};
                editContent.setFilters(filters);
                ok.setText("下一步");
                ok.setBackgroundResource(R.drawable.shape_round_gray3_solid);
            } else {
                hint1.setText("验证码已发送至新手机号");
                hint2.setText(newPhone);
                editContent.setHint("请输入4位验证码");
                InputFilter[] filters = {new InputFilter.LengthFilter(4)};
                editContent.setFilters(filters);
                delete.setVisibility(View.GONE);
                ok.setText("修改完成");
                ok.setBackgroundResource(R.drawable.shape_round_gray3_solid);
                // Same countdown start as the first code screen, since getSecondCode has already
                // sent the code to newPhone before opening this step.
                _count = 60;
                handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending call stops its callback from starting another screen or updating
        // the profile after this instance is gone.
        if (normalCall != null) {
            normalCall.cancel();
        }
        // Removing message 0 ends the countdown loop, which otherwise keeps reposting itself every
        // second.
        if (handler != null) {
            handler.removeMessages(0);
        }
        super.onDestroy();
    }

    /**
     * Seconds left before resend is allowed. It is set to 60 whenever a code has just been sent.
     */
    int _count;
    /**
     * Each message lowers _count by one, shows it, and reposts itself after 1000 ms. Starting from
     * 60, the first message shows "59秒" at once and "0秒" appears about 59 s later. The next
     * message, at about 60 s, finds _count at 0 and switches the label to a resend link. Resend is
     * only wired for the two code screens.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (_count > 0) {
                _count--;
                int color = ContextCompat.getColor(ModifyPhoneActivity.this, R.color.text_blue);
                count.setText(String.format("%s秒", _count));
                // Clears any resend listener, so tapping the label during the countdown does
                // nothing.
                count.setOnClickListener(null);
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                count.setTextColor(ContextCompat.getColor(ModifyPhoneActivity.this, R.color.text_blue));
                count.setText("重新发送");
                count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type == typeFirstInputCode) {
                            getFirstCode(true);
                        } else if (type == typeSecondInputCode) {
                            getSecondCode(true, newPhone);
                        }
                    }
                });
            }
            return false;
        }
    });

    /**
     * Asks the server for a verification code for the current user, identified only by the current
     * id with no phone number in the body. When fromUser is true this is a resend, so the
     * countdown restarts on the same screen. Otherwise the call came from the first screen and
     * success opens typeFirstInputCode.
     */
    private void getFirstCode(final boolean fromUser) {
        // The progress dialog from BaseActivity stays up until either callback dismisses it.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        normalCall = RestClient.getUserApi().getFirstPhoneCode(body);
        normalCall.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A body code of 0 means success, and any other code is passed to
                        // ResponseDeal. On those errors, and on HTTP or network failure, the
                        // screen stays as it is so the user can tap again.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            if (fromUser) {
                                _count = 60;
                                handler.sendEmptyMessage(0);
                                MyApplication.getMyApplication().toast("验证码已发送，请在十分钟内使用", Toast.LENGTH_SHORT);
                            } else {
                                startInstanceActivity(ModifyPhoneActivity.this, typeFirstInputCode, null);
                                finish();
                            }
                        }
                    } else {
                        MyLog.d(TAG, "getPhoneLoginCode result == null");
                    }
                } else {
                    // Non-2xx HTTP status. All four request methods in this class log under the
                    // same "getPhoneLoginCode" label.
                    ResponseDeal.dealHttpResponse("getPhoneLoginCode", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Sends the typed code together with the user id. A zero result code advances to the
     * new-number screen, and anything else leaves the user on this screen to retry.
     */
    private void checkFirstCode() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", editContent.getText().toString());
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        normalCall = RestClient.getUserApi().checkFirstPhoneCode(body);
        normalCall.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            startInstanceActivity(ModifyPhoneActivity.this, typeInputNewPhone, null);
                            finish();
                        }
                    } else {
                        MyLog.d(TAG, "getPhoneLoginCode result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getPhoneLoginCode", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Checks the number with DeviceUtil.isPhone before any request. An invalid number only shows a
     * toast, with no dialog and no call. The body carries just the phone number. On success, a
     * user resend restarts the countdown, while the first request opens the last screen with this
     * phone as newPhone.
     */
    private void getSecondCode(final boolean fromUser, final String phone) {
        // On a resend the phone is newPhone, which already passed this check when it was first
        // entered.
        if (!DeviceUtil.isPhone(phone)) {
            MyApplication.getMyApplication().toast("请输入正确的手机号", Toast.LENGTH_SHORT);
        } else {
            if (!remindDialog.isShowing()) {
                remindDialog.show();
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phone);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
            normalCall = RestClient.getUserApi().getSecondPhoneCode(body);
            normalCall.enqueue(new retrofit2.Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    remindDialog.dismiss();
                    if (response.isSuccessful()) {
                        BaseResponse result = response.body();
                        if (result != null) {
                            if (result.getCode() != 0) {
                                ResponseDeal.dealResponse(result);
                            } else {
                                MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                                if (fromUser) {
                                    _count = 60;
                                    handler.sendEmptyMessage(0);
                                    MyApplication.getMyApplication().toast("验证码已发送，请在十分钟内使用", Toast.LENGTH_SHORT);
                                } else {
                                    startInstanceActivity(ModifyPhoneActivity.this, ModifyPhoneActivity.typeSecondInputCode, phone);
                                    finish();
                                }
                            }
                        } else {
                            MyLog.d(TAG, "getPhoneLoginCode result == null");
                        }
                    } else {
                        ResponseDeal.dealHttpResponse("getPhoneLoginCode", response.code());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    remindDialog.dismiss();
                    MyLog.e(TAG, "onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            });
        }
    }

    /**
     * Sends the new number, the user id and the typed code in one request. On success the server
     * result is final, so the local profile is updated and the flow ends without opening another
     * screen.
     */
    private void checkSecondCode() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", newPhone);
        jsonObject.put("id", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("code", editContent.getText().toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        normalCall = RestClient.getUserApi().checkSecondCodeAndUpdatePhone(body);
        normalCall.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            // Only an 11-character number is masked: the first 3 characters, then
                            // "****", then everything from index 7. For example, "13812345678"
                            // becomes "138****5678". A null, empty or differently sized value is
                            // stored as it is.
                            if (TextUtils.isEmpty(newPhone) || newPhone.length() != 11) {
                                MyApplication.getMyApplication().getUserInfo().setPhone(newPhone);
                            } else {
                                String _phone = newPhone.substring(0, 3) + "****" + newPhone.substring(7);
                                MyApplication.getMyApplication().getUserInfo().setPhone(_phone);
                            }
                            // Passes the same, now updated, user-info object back through
                            // setUserInfo.
                            MyApplication.getMyApplication().setUserInfo(MyApplication.getMyApplication().getUserInfo());
                            // Preferences receive the full unmasked newPhone, while the in-memory
                            // user info holds the masked form.
                            SharedPreferencesUtil.savePhone(ModifyPhoneActivity.this, newPhone, null);
                            MyApplication.getMyApplication().toast("修改成功", Toast.LENGTH_SHORT);
                            finish();
                        }
                    } else {
                        MyLog.d(TAG, "getPhoneLoginCode result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getPhoneLoginCode", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
