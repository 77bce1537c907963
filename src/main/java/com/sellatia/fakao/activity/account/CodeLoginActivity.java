/*
 * One screen drives six account flows, picked by the integer "type" extra: code login, phone
 * binding, registration, password recovery, password reset, and a password-only step reached from
 * binding. The type indexes the title, subtitle and button-text arrays and decides which layouts
 * are hidden. onCodeLoginClick checks the phone number and routes taps to requestCode,
 * requestLogin, verifyCode or registerOrResetPwd. Each of these posts a JSON body through
 * RestClient's user API and uses remindDialog as its progress indicator. requestCode starts a
 * resend countdown on the handler, and verifyCode can relaunch this activity in password-input
 * mode with the payload built so far.
 */
package com.sellatia.fakao.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.message.MessageWebActivity;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.fakao.net.AccountHelper;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.MD5Util;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CodeLoginActivity extends BaseActivity {

    /**
     * Each flow constant is also the index into _title, _subTitle and _btnString, so those arrays
     * must keep their six entries in this order.
     */
    public static int typeCodeLogin = 0;
    public static int typeBindPhone = 1;
    public static int typeRegister = 2;
    public static int typeFindPwd = 3;

    public static int typeResetPwd = 4;
    public static int typeInputPwd = 5;

    /**
     * The type is read once in onCreate and used directly as an array index, so a value outside
     * 0–5 throws at the first lookup.
     */
    int type;
    String[] _title = new String[]{"验证码登录", "绑定手机号", "注册", "找回密码", "重置密码", "绑定手机号"};
    String[] _subTitle = new String[]{"请输入真实手机号，来登录你的示例账号", "请输入真实手机号，来绑定你的示例账号",
            "请输入真实手机号，来创建你的示例账号", "找回密码请输入账号绑定的手机号", "请用绑定的手机号接收验证码", ""};
    String[] _btnString = new String[]{"登录", "绑定", "注册", "重置密码", "重置密码", "提交"};
    String _phone;
    TitleView titleView;
    TextView subTitle;
    TextView title;
    TextView submit;
    TextView getCode;
    EditText phone;
    EditText code;
    /**
     * This payload is carried between steps: it comes from the "data" extra, verifyCode fills it,
     * and registerOrResetPwd reuses it, so the password-input step sends the fields gathered on
     * the earlier screen.
     */
    JSONObject jsonObject;
    View serviceLayout;
    View pwdLayout;
    View codeLayout;
    View phoneLine;
    CheckBox showPwd;
    CheckBox agreeService;
    EditText pwd;

    /**
     * Each field holds only the most recent call, because starting a new request overwrites the
     * reference; onDestroy can therefore cancel only the latest. codeLogin is shared by
     * requestLogin and verifyCode.
     */
    private Call<BaseResponse> getPhoneLoginCode;
    private Call<BaseResponse> codeLogin;
    private Call<BaseResponse> addRealUser;
    AccountHelper accountHelper;

    String url = "https://agreement.example/app/user-agreement.html";
    boolean hasBind;

    /**
     * Seconds left on the resend countdown; it is set to 60 when a code is sent and drops by one
     * on each handler tick.
     */
    int count = 0;
    /**
     * Decides whether binding goes through verifyCode first; it is updated from the server data on
     * both send-code and verify responses.
     */
    boolean needPwdWhenBind = true;
    /**
     * Each message 1 decrements count and shows it, then reposts itself after 1000 ms until count
     * falls below 1. At that point the resend label and clickability come back. Example: with
     * count at 60, the first tick shows 59. The tick that reaches 0 replaces "0秒" with the resend
     * text at once, so 59 down to 1 are the numbers the user sees.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                count--;
                getCode.setText(String.format("%s秒", count));
                if (count < 1) {
                    getCode.setText("重新发送");
                    getCode.setClickable(true);
                } else {
                    getCode.setClickable(false);
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
            return false;
        }
    });

    /**
     * Starts this screen for a result under request code 1030 and prefills the phone and code
     * fields. In the register and password flows, the caller gets RESULT_OK with "phone" and "pwd"
     * extras from registerOrResetPwd.
     */
    public static void startInstanceActivity(Activity context, String phone, String code, int type) {
        Intent intent = new Intent(context, CodeLoginActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        context.startActivityForResult(intent, 1030);
    }

    /**
     * This variant is used for the password-input step: the serialized payload travels as "data"
     * and no result is expected.
     */
    public static void startInstanceActivity(Context context, String data, int type) {
        Intent intent = new Intent(context, CodeLoginActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_login);

        // Falls back to the code-login flow when no type extra is given.
        type = getIntent().getIntExtra("type", typeCodeLogin);
        _phone = getIntent().getStringExtra("phone");
        // jsonObject may be null here; the request methods create a new object when it is null
        // before writing to it.
        jsonObject = JSON.parseObject(getIntent().getStringExtra("data"));

        title = (TextView) findViewById(R.id.title);
        subTitle = (TextView)findViewById(R.id.sub_title);
        submit = (TextView)findViewById(R.id.submit);
        getCode = (TextView)findViewById(R.id.get_code);
        titleView = (TitleView) findViewById(R.id.title_view);
        phone = (EditText)findViewById(R.id.phone);
        code = (EditText)findViewById(R.id.code);
        serviceLayout = findViewById(R.id.service_layout);
        pwdLayout = findViewById(R.id.pwd_layout);
        codeLayout = findViewById(R.id.code_layout);
        showPwd = (CheckBox)findViewById(R.id.show_pwd);
        pwd = (EditText)findViewById(R.id.pwd);
        agreeService = (CheckBox) findViewById(R.id.check);
        phoneLine = findViewById(R.id.phone_line);

        accountHelper = new AccountHelper();

        title.setText(_title[type]);
        subTitle.setText(_subTitle[type]);
        submit.setText(_btnString[type]);
        phone.setText(_phone);
        code.setText(getIntent().getStringExtra("code"));

        // The service-agreement row shows only for register and password-input, and the password
        // row is hidden for code login and bind phone. Password-input also hides the phone and
        // code fields, and reset hides the phone because the request sends the current user's id
        // instead.
        if (type != typeRegister && type != typeInputPwd) {
            serviceLayout.setVisibility(View.GONE);
            if (type == typeCodeLogin || type == typeBindPhone) {
                pwdLayout.setVisibility(View.GONE);
            }
        }
        if (type == typeInputPwd) {
            phone.setVisibility(View.GONE);
            codeLayout.setVisibility(View.GONE);
            phoneLine.setVisibility(View.GONE);
        }
        if (type == typeResetPwd || type == typeFindPwd) {
            pwd.setHint("请输入新密码（不少于6个字符）");
            if (type == typeResetPwd) {
                phone.setVisibility(View.GONE);
                phoneLine.setVisibility(View.GONE);
            }
        }

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        showPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The cursor position is saved before the transformation method changes and
                // restored afterwards, so toggling visibility leaves the cursor where the user had
                // it.
                int select = pwd.getSelectionStart();
                pwd.setTransformationMethod(isChecked ?
                        HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                if (select >= 0) {
                    pwd.setSelection(select);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The onFailure handlers in requestCode and registerOrResetPwd check isCanceled, so the
        // cancellations here do not touch the dialog or show a network toast.
        if (getPhoneLoginCode != null) {
            getPhoneLoginCode.cancel();
        }
        if (codeLogin != null) {
            codeLogin.cancel();
        }
        if (addRealUser != null) {
            addRealUser.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // In the bind and password-input flows, back first asks for confirmation. Confirming sends
        // the auth broadcast without the "we_chat" extra and finishes, which is how listeners tell
        // it apart from the success broadcast in registerOrResetPwd.
        if (type == typeBindPhone || type == typeInputPwd) {
            DialogUtil.showNoBindDialog(getContext(), new BaseHintDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    LocalBroadcastManager.getInstance(getContext())
                            .sendBroadcast(new Intent("com.sellatia.fakao.action.ACTION_WECHAT_AUTH"));
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    public void onCodeLoginClick(View v) {
        // The phone format check is skipped for password-input and reset, where the phone field is
        // hidden, and for taps on the service link.
        if (!DeviceUtil.isPhone(phone.getText().toString())
                && type != typeInputPwd
                && type != typeResetPwd
                && v.getId() != R.id.service) {
            MyApplication.getMyApplication().toast("请输入正确的手机号", Toast.LENGTH_SHORT);
        } else {
            switch (v.getId()) {
                case R.id.submit:
                    if (type == typeCodeLogin) {
                        requestLogin();
                    } else if (type == typeBindPhone){
                        pwd.setText("123456");
                        // Binding either verifies the code first or goes straight to
                        // registerOrResetPwd, depending on the flag from the last send-code
                        // response.
                        if (needPwdWhenBind) {
                            verifyCode();
                        } else {
                            registerOrResetPwd();
                        }
                    } else {
                        registerOrResetPwd();
                    }
                    break;
                case R.id.get_code:
                    requestCode();
                    break;
                case R.id.service:
                    MessageWebActivity.startWebActivity(this, url, null);
                    break;
            }
        }
    }

    /**
     * The endpoint depends on the type: the login code for code login, the registration code for
     * bind and register, a reset code by current user id for reset, and otherwise a reset code by
     * phone for password recovery.
     */
    public void requestCode() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phone.getText().toString());
        if (type == typeResetPwd) {
            jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        }
        RequestBody body = RequestBody.create(MediaType
                .parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        if (type == typeCodeLogin) {
            getPhoneLoginCode = RestClient.getUserApi().getPhoneLoginCode(body);
        } else if (type == typeBindPhone || type == typeRegister) {
            getPhoneLoginCode = RestClient.getUserApi().getRegisterCode(body);
        } else if (type == typeResetPwd){
            getPhoneLoginCode = RestClient.getUserApi().getResetPwdCodeById(body);
        } else {
            getPhoneLoginCode = RestClient.getUserApi().getResetPwdCode(body);
        }
        getPhoneLoginCode.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The dialog is dismissed on every HTTP response, before any branching.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            // Only a business code of 0 starts the countdown; any other code goes
                            // to ResponseDeal and leaves the resend button as it was.
                            count = 60;
                            CodeLoginActivity.this.handler.sendEmptyMessage(1);
                            if (type == typeBindPhone) {
                                // A data value of 3 sets needPwdWhenBind to true, and any other
                                // integer clears it.
                                int tem = Integer.parseInt(result.getData());
                                needPwdWhenBind = tem == 3 ? true:false;
                            }
                            MyApplication.getMyApplication().toast("验证码已发送，请在十分钟内使用", Toast.LENGTH_SHORT);
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    // Non-success HTTP statuses go to dealHttpResponse with a tag that names the
                    // request.
                    ResponseDeal.dealHttpResponse("getPhoneLoginCode", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    public void requestLogin() {
        // At least four characters of code are required before any request is sent.
        if (code.getText().toString().length() < 4) {
            MyApplication.getMyApplication().toast("请输入4位验证码", Toast.LENGTH_SHORT);
        } else {
            JSONObject jsonObject = new JSONObject();
            if (!remindDialog.isShowing()) {
                remindDialog.show();
            }
            jsonObject.put("phone", phone.getText().toString());
            jsonObject.put("code", code.getText().toString());
            RequestBody body = RequestBody.create(MediaType
                    .parse("application/json; charset=utf-8"), jsonObject.toJSONString());
            codeLogin = RestClient.getUserApi().codeLogin(body);
            codeLogin.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.isSuccessful()) {
                        BaseResponse result = response.body();
                        if (result != null) {
                            // On success the phone is stored and the login data goes to
                            // AccountHelper.getMyInfo together with remindDialog. The early return
                            // skips the dismiss below, so the dialog stays up during that
                            // follow-up step.
                            if (result.getCode() == 0) {
                                SharedPreferencesUtil.savePhone(CodeLoginActivity.this, phone.getText().toString(), "");
                                accountHelper.getMyInfo(CodeLoginActivity.this, JSON.parseObject(result.getData()), remindDialog, true);
                                return;
                            } else {
                                ResponseDeal.dealResponse(result);
                            }
                        }
                    } else {
                        ResponseDeal.dealHttpResponse("registeLogin", response.code());
                    }
                    remindDialog.dismiss();
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            });
        }
    }

    // 注册、绑定手机号或重置密码
    public void registerOrResetPwd() {
        // The checks run in order: code length (skipped for password-input), empty password, fewer
        // than 6 characters, emoji after trimming, then the agreement checkbox for register and
        // password-input. The first failing check shows its toast and nothing is sent.
        if (code.getText().length() < 4 && type != typeInputPwd) {
            MyApplication.getMyApplication().toast("请输入正确的验证码", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(pwd.getText())) {
            MyApplication.getMyApplication().toast("请输入密码", Toast.LENGTH_SHORT);
        } else if (pwd.getText().length() < 6) {
            MyApplication.getMyApplication().toast("输入密码过短", Toast.LENGTH_SHORT);
        } else if (DeviceUtil.containsEmoji(pwd.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("密码不能包含表情字符", Toast.LENGTH_SHORT);
        } else if ((type == typeRegister || type == typeInputPwd)
                && !agreeService.isChecked()){
            MyApplication.getMyApplication().toast("请同意《示例教育用户协议》", Toast.LENGTH_SHORT);
        } else {
            if (!remindDialog.isShowing()) {
                remindDialog.show();
            }

            // Register always builds a new payload, while other flows keep the one from the "data"
            // extra or from verifyCode. In password-input the phone and code already in that
            // payload are kept, because the hidden fields are not read.
            if (type == typeRegister || jsonObject == null) {
                jsonObject = new JSONObject();
            }
            _phone = phone.getText().toString();
            final String _pwd = pwd.getText().toString();

            if (type != typeInputPwd) {
                jsonObject.put("phone", _phone);
                jsonObject.put("code", code.getText().toString());
            }
            // The password is sent only as MD5Util.encrypt output; the plain _pwd leaves this
            // screen only in the result intent.
            jsonObject.put("password", MD5Util.encrypt(_pwd));
            if (type == typeResetPwd) {
                jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
            }
            RequestBody body = RequestBody.create(MediaType
                    .parse("application/json; charset=utf-8"), jsonObject.toJSONString());
            // Register, bind and password-input all create the account through addRealUser; reset
            // updates by user id, and recovery updates by phone and code.
            if (type == typeRegister || type == typeBindPhone || type == typeInputPwd) {
                addRealUser = RestClient.getUserApi().addRealUser(body);
            } else if (type == typeResetPwd) {
                addRealUser = RestClient.getUserApi().updatePasswordById(body);
            } else {
                addRealUser = RestClient.getUserApi().updatePassword(body);
            }
            addRealUser.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.isSuccessful()) {
                        BaseResponse result = response.body();
                        if (result != null) {
                            if (result.getCode() == 0) {
                                // Bind flows broadcast the whole payload under "we_chat" and do
                                // not finish here, while register and password flows return phone
                                // and pwd to the caller and finish. In both cases the return skips
                                // the dismiss, so the dialog stays shown after success.
                                if (type == typeBindPhone || type == typeInputPwd) {
                                    LocalBroadcastManager.getInstance(getContext())
                                            .sendBroadcast(new Intent("com.sellatia.fakao.action.ACTION_WECHAT_AUTH")
                                                    .putExtra("we_chat", jsonObject.toString()));
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("phone", _phone);
                                    intent.putExtra("pwd", _pwd);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                                return;
                            } else {
                                ResponseDeal.dealResponse(result);
                            }
                        }
                    } else {
                        ResponseDeal.dealHttpResponse("addRealUser", response.code());
                    }
                    // This is reached only on a failed or empty response, so the dialog is
                    // dismissed only when the flow stops here.
                    remindDialog.dismiss();
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    if (!call.isCanceled()) {
                        remindDialog.dismiss();
                        t.printStackTrace();
                        MyApplication.getMyApplication().toastNetFailure();
                    }
                }
            });
        }
    }

    /**
     * phone and code are merged into jsonObject before sending, so whatever the "data" extra
     * carried is kept alongside them for the next step.
     */
    public void verifyCode() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        jsonObject.put("phone", phone.getText().toString());
        jsonObject.put("code", code.getText().toString());
        RequestBody body = RequestBody.create(MediaType
                .parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        codeLogin = RestClient.getUserApi().verifyCode(body);
        codeLogin.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            // As in requestCode, a data value of 3 means a password must be
                            // entered: the payload moves to a new password-input instance and this
                            // one finishes. Any other value registers at once with the same
                            // payload.
                            int tem = Integer.parseInt(result.getData());
                            needPwdWhenBind = tem == 3 ? true:false;
                            if (needPwdWhenBind) {
                                CodeLoginActivity.startInstanceActivity(CodeLoginActivity.this, 
                                        jsonObject.toJSONString(), CodeLoginActivity.typeInputPwd);
                                finish();
                            } else {
                                registerOrResetPwd();
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("registeLogin", response.code());
                }
                // This dismiss also runs after the success branches, including right after
                // registerOrResetPwd has shown the dialog for its own request.
                remindDialog.dismiss();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
