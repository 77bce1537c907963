/*
 * Runs one login screen whose layout and submit action change with an integer type: code login by
 * default, password login (1003), binding a phone number to WeChat authorization data (1005), and
 * two password-reset modes (1006, 1007). refreshView takes the type and flags from the launch
 * intent, unless an in-page switch (isRefresh) or onNewIntent (isCreate) has already set it, and
 * then rewires the views and click handlers for that type. The submit handler checks the input and
 * passes it to LoginContract.Presenter, which calls back through startCodeTimer, loginSuccess,
 * setRefresh, the loading methods and wxBindSuccess. Login success is broadcast inside the app
 * package, and this activity listens for that same action so it closes itself. Most methods log
 * through LogSaveManager and are timed with MonitorTime.
 */
package com.sellatia.user.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.Config;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.R;
import com.sellatia.user.R2;
import com.sellatia.user.UserKV;
import com.sellatia.user.http.user.WeChatUserInfo;
import com.sellatia.user.util.LoginHelper;
import com.sellatia.user.util.MD5Util;
import com.sellatia.user.util.Toast;
import com.sellatia.user.util.Utils;
import com.sellatia.user.widget.LoginBottomSwitchWayView;
import com.sellatia.util.EncodeKey;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.fakao.widget.TitleView;
import com.mobile.auth.gatewayauth.activity.AuthWebVeiwActivity;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.UserRouterMap;

import java.util.UUID;

/**
 * Opened through ARouter. The launch intent may carry type, isFastEnter, phone, weChatUserInfo
 * (JSON) and resultBroadCastAction, and refreshView reads these again each time it runs.
 */
@Route(path = UserRouterMap.LOGIN_ACT_MAP)
public class LoginActivity extends BaseActivity implements LoginContract.View {
    /**
     * Views bound by ButterKnife in onCreate. They are null before that, so refreshView can only
     * run after the bind.
     */
    @BindView(R2.id.titleTv)
    TextView titleTv;
    @BindView(R2.id.titleLayout)
    TitleView titleLayout;
    @BindView(R2.id.tipsTv)
    TextView tipsTv;
    @BindView(R2.id.phoneEt)
    EditText phoneEt;
    @BindView(R2.id.verCodeEt)
    EditText verCodeEt;
    @BindView(R2.id.getVerCodeTv)
    TextView getVerCodeTv;
    @BindView(R2.id.verCodeLayout)
    LinearLayout verCodeLayout;
    @BindView(R2.id.pwdEt)
    EditText pwdEt;
    @BindView(R2.id.showPwdCb)
    CheckBox showPwdCb;
    @BindView(R2.id.pwdLayout)
    LinearLayout pwdLayout;
    @BindView(R2.id.forgotPwdTv)
    TextView forgotPwdTv;
    @BindView(R2.id.agreePrivacyIv)
    ImageView agreePrivacyIv;
    @BindView(R2.id.userAgreementTv)
    TextView userAgreementTv;
    @BindView(R2.id.agreementLayout)
    LinearLayout agreementLayout;
    @BindView(R2.id.commitTv)
    TextView commitTv;
    /**
     * The only view that is null-checked before each use. It is shown only in the code-login and
     * password-login layouts.
     */
    @BindView(R2.id.loginSwitchView)
    LoginBottomSwitchWayView loginSwitchView;

    /**
     * Current screen mode. 1002 matches the fallback for a missing extra and falls into the
     * default switch branch, as does any unknown value.
     */
    int type = 1002;

    /**
     * Filled when a button is clicked, not while the user types. In type 1005 phoneStr is later
     * replaced by its encoded form.
     */
    String phoneStr = "";
    String pwdStr = "";
    String codeStr = "";

    /**
     * Set only in type 1005, parsed from the weChatUserInfo JSON extra. It is the base object for
     * the bind request.
     */
    WeChatUserInfo weChatUserInfo;

    /**
     * Action used by wxBindSuccess. It is read from the intent only in type 1005 and stays an
     * empty string otherwise.
     */
    String resultBroadCastAction = "";

    boolean isFastEnter = false; //是否是快速进入登录页面的模式

    boolean isRefresh = false; //是否是页面内切换类型后刷新ui

    private LoginContract.Presenter mPresenter;

    boolean isCreate = false;//是否是onNewIntent赋值的type

    /**
     * The presenter must exist before any click handler set up in refreshView can run, because
     * each one calls mPresenter without a null check.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/LoginActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new LoginPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/LoginActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:initialize");
    }

    /**
     * Setting isRefresh before refreshView keeps the type passed here instead of the launch type.
     * It also gives the back icon the arrow unless the type equals the launch type.
     */
    public void changeTypeAndRefresh(int type) {
        LogSaveManager.getInstance().record(4, "/LoginActivity", "method:changeTypeAndRefresh");
        MonitorTime.start();
        isRefresh = true;
        this.type = type;
        refreshView();
        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:changeTypeAndRefresh");
    }


    /**
     * Skipped while the activity is finishing, so a late presenter callback does not touch the
     * loading overlay of a closing page.
     */
    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/LoginActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:disCurLoading");
    }

    /**
     * Only in bind mode (1005) with a LoginHelper instance does it first route to the main screen
     * with clear-top flags and tell LoginHelper to quit the login page. Every path then calls
     * finish.
     */
    @Override
    public void exitPage() {
        LogSaveManager.getInstance().record(4, "/LoginActivity", "method:exitPage");
        MonitorTime.start();
        if (type == 1005 && LoginHelper.getInstance() != null) {
            ARouter.getInstance().build("/APP/MAIN_ACT_MAP").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(this, new NavigationCallback() {
                @Override
                public void onFound(Postcard postcard) {

                }

                @Override
                public void onLost(Postcard postcard) {

                }

                @Override
                public void onArrival(Postcard postcard) {
                    finish();
                }

                @Override
                public void onInterrupt(Postcard postcard) {

                }
            });
            LoginHelper.getInstance().quitLoginPage();
        }
        finish();
        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:exitPage");
    }

    /**
     * The argument only fixes the generic type. The transformer ties presenter requests to this
     * activity until DESTROY.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T type) {
        LogSaveManager.getInstance().record(4, "/LoginActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * Lets the presenter know whether the current type came from an in-page switch rather than
     * from the launch intent.
     */
    @Override
    public boolean isRefresh() {
        LogSaveManager.getInstance().record(4, "/LoginActivity", "method:isRefresh");
        MonitorTime.start();
        return isRefresh;
    }

    /**
     * setPackage limits the broadcast to receivers in this app, including this activity's own
     * receiver, which also quits the login page and calls exitPage.
     */
    @Override
    public void loginSuccess(String deviceId) {
        LogSaveManager.getInstance().record(4, "/LoginActivity", "method:loginSuccess");
        MonitorTime.start();
        //通知登录成功
        sendBroadcast(new Intent("com.sellatia.user.broadcast_login_success").setPackage(getPackageName()));
        SellaTiaCollect.$loginSuccess(this, deviceId);

        if (LoginHelper.getInstance() != null) {
            LoginHelper.getInstance().quitLoginPage();
        }
        exitPage();
        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:loginSuccess");
    }

    /**
     * super runs first. After that a null result goes out on resultBroadCastAction, and then
     * exitPage runs so bind mode can route to the main screen.
     */
    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4, "/LoginActivity", "method:onBackPressed");
        MonitorTime.start();
        super.onBackPressed();
        wxBindSuccess(null);

        exitPage();
        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:onBackPressed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/LoginActivity", "method:onCreate");
        MonitorTime.start();
        // Order matters here. The content view, ARouter injection and view binding must come
        // before initialize and refreshView, which use the presenter and the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);

        AppRouterService.stopPlay();
        initialize();
        // Prefills the last saved login phone. In type 1006 refreshView may overwrite it with the
        // intent's phone.
        String phone = UserKV.getLoginPhone();
        if (!TextUtils.isEmpty(phone)) {
            phoneEt.setText(phone);
        }
        refreshView();
        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:onCreate");
    }


    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/LoginActivity", "method:onDestroy");
        MonitorTime.start();
        // Clearing timerHandler stops the countdown chain, because the handler only reposts itself
        // while this field is non-null.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        if (timerHandler != null) {
            timerHandler = null;
        }
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            //refreshView提前结束时未注册广播
        }
        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogSaveManager.getInstance().record(4, "/LoginActivity", "method:onNewIntent");
        MonitorTime.start();
        super.onNewIntent(intent);
        // The new intent's type is stored directly, and isCreate tells the next refreshView not to
        // overwrite it from getIntent().
        type = intent.getIntExtra("type", 1002);
        isFastEnter = intent.getBooleanExtra("isFastEnter", false);
        isCreate = true;
        refreshView();
        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:onNewIntent");
    }

    @Override
    protected void onStart() {
        LogSaveManager.getInstance().record(4, "/LoginActivity", "method:onStart");
        MonitorTime.start();
        super.onStart();
        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:onStart");
    }

    @Override
    public void refreshView() {
        LogSaveManager.getInstance().record(4, "/LoginActivity", "method:refreshView");
        MonitorTime.start();
        // isFastEnter is taken from getIntent() on every refresh, and type is too unless the flags
        // guard it.
        isFastEnter = getIntent().getBooleanExtra("isFastEnter", false);
        if (!isRefresh && !isCreate) {//isCreate为true时type由onNewIntent赋值
            type = getIntent().getIntExtra("type", 1002);
        }

        if (type == 1005) { //微信登录没有手机号时需要绑定
            SellaTiaCollect.$login(this, "5");
        }

        // Cleared right after use, so only the refresh triggered by onNewIntent keeps that type.
        // Later refreshes fall back to the launch intent.
        isCreate = false;
        // Shows the close X only when not in fast mode and the screen still shows the launch type.
        // For example, launched as 1003, then switched by forgot password to 1007 with isRefresh
        // true: !isFastEnter is true, but (!isRefresh || 1007 == 1003) is false, so the arrow is
        // used.
        titleLayout.setBackListener(!isFastEnter && (!isRefresh || type == getIntent().getIntExtra("type", 1002)) ? R.drawable.ic_close_x : R.drawable.ic_back, v -> {
            LogSaveManager.getInstance().record(4, "/LoginActivity", "method:lambda$refreshView$0");
            MonitorTime.start();
            // Continuing the example: in 1007 with isRefresh true, the first condition holds and
            // the inner test fails, so isRefresh is cleared and refreshView reloads 1003 from the
            // intent. On a launch-type screen without fast mode it goes back, and in fast mode
            // without a switch it also goes back.
            if (isRefresh && type != getIntent().getIntExtra("type", 1002)
                    || !isFastEnter) {
                if (!isRefresh && !isFastEnter) {
                    onBackPressed();
                } else {
                    isRefresh = false;
                    refreshView();
                }
            } else {
                onBackPressed();
            }
            MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$0");
        });

        // Bind mode cannot work without the WeChat data, so a missing or unparsable extra shows a
        // toast, finishes, and returns before any click handler or receiver is set up.
        if (type == 1005) {
            String weChat = getIntent().getStringExtra("weChatUserInfo");
            resultBroadCastAction = getIntent().getStringExtra("resultBroadCastAction");
            if (TextUtils.isEmpty(weChat)) {
                Toast.showToast("获取微信授权信息异常");
                finish();
                MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:refreshView");
                return;
            }
            weChatUserInfo = GsonUtils.fromJson(weChat, WeChatUserInfo.class);
            if (weChatUserInfo == null) {
                Toast.showToast("获取微信授权信息异常，请重新登录");
                finish();
                MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:refreshView");
                return;
            }
        } else if (type == 1006) {
            phoneStr = getIntent().getStringExtra("phone");
            if (!TextUtils.isEmpty(phoneStr) && phoneStr.length() == 11) {
                phoneEt.setText(Utils.changPhoneNumber(phoneStr));
                phoneEt.setEnabled(false);
            } else {
                phoneEt.setEnabled(true);
            }
        }
        // Hidden first, then shown again only by the default and 1003 branches, which also pass it
        // the current type.
        if (loginSwitchView != null)
            loginSwitchView.setVisibility(View.GONE);
        // Inputs are cleared on every refresh, so values typed under one mode do not carry over to
        // another.
        verCodeEt.setText("");
        pwdEt.setHint("请输入密码");
        pwdEt.setText("");
        pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());


        showPwdCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            LogSaveManager.getInstance().record(4, "/LoginActivity", "method:lambda$refreshView$1");
            MonitorTime.start();
            // Changing the transformation method moves the cursor, so its position is saved here
            // and restored afterwards. A negative index means there is no selection and it is left
            // alone.
            int index = pwdEt.getSelectionStart();
            pwdEt.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            if (index >= 0)
                pwdEt.setSelection(index);
            MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$1");
        });
        // default is listed first but still matches only types with no case of their own: 1002 and
        // anything unknown.
        switch (type) {
            default:
                titleTv.setText("验证码登录");
                tipsTv.setVisibility(View.VISIBLE);
                tipsTv.setText("未注册的用户验证通过后将自动注册");
                verCodeLayout.setVisibility(View.GONE);
                pwdLayout.setVisibility(View.GONE);
                forgotPwdTv.setVisibility(View.GONE);
                commitTv.setText("获取验证码");
                agreementLayout.setVisibility(View.VISIBLE);
                // Agreement consent resets whenever a layout that shows the agreement is drawn, so
                // the user must tick it again after each switch.
                isAgreePrivacy = false;
                agreePrivacyIv.setImageResource(R.drawable.ic_privacy_u);
                if (loginSwitchView != null) {
                    loginSwitchView.setVisibility(View.VISIBLE);
                    loginSwitchView.setType(type);
                }
                break;
            case 1003:
                titleTv.setText("账号密码登录");
                tipsTv.setVisibility(View.GONE);
                verCodeLayout.setVisibility(View.GONE);
                pwdLayout.setVisibility(View.VISIBLE);
                forgotPwdTv.setVisibility(View.VISIBLE);
                commitTv.setText("登录");
                agreementLayout.setVisibility(View.VISIBLE);
                isAgreePrivacy = false;
                agreePrivacyIv.setImageResource(R.drawable.ic_privacy_u);
                if (loginSwitchView != null) {
                    loginSwitchView.setVisibility(View.VISIBLE);
                    loginSwitchView.setType(type);
                }
                break;
            case 1005:
                titleTv.setText("绑定手机号");
                tipsTv.setVisibility(View.VISIBLE);
                tipsTv.setText("未注册的用户验证通过后将自动注册");
                verCodeLayout.setVisibility(View.VISIBLE);
                pwdLayout.setVisibility(View.GONE);
                forgotPwdTv.setVisibility(View.GONE);
                commitTv.setText("绑定");
                agreementLayout.setVisibility(View.GONE);
                if (loginSwitchView != null)
                    loginSwitchView.setVisibility(View.GONE);
                break;
            // Both reset modes share one layout with code and new-password fields. They differ
            // only in how the phone is obtained and which presenter call the submit makes.
            case 1006:
            case 1007:
                titleTv.setText("重置密码");
                tipsTv.setVisibility(View.VISIBLE);
                tipsTv.setText("密码仅支持6-32位的英文和数字组合");
                verCodeLayout.setVisibility(View.VISIBLE);
                pwdLayout.setVisibility(View.VISIBLE);
                pwdEt.setHint("请输入新的密码");
                pwdEt.setText("");
                forgotPwdTv.setVisibility(View.GONE);
                commitTv.setText("确认重置");
                agreementLayout.setVisibility(View.GONE);
                if (loginSwitchView != null)
                    loginSwitchView.setVisibility(View.GONE);
                break;
        }
        userAgreementTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/LoginActivity", "method:lambda$refreshView$2");
            MonitorTime.start();
            Intent intent = new Intent(this, AuthWebVeiwActivity.class);
            intent.putExtra("name", "星河学堂用户协议");
            intent.putExtra("url", Config.getUserAgreementUrl());
            startActivity(intent);
            MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$2");
        });
        // Toggles consent and swaps the icon. The submit checks use this flag only while
        // agreementLayout is visible.
        agreePrivacyIv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/LoginActivity", "method:lambda$refreshView$3");
            MonitorTime.start();
            isAgreePrivacy = !isAgreePrivacy;
            agreePrivacyIv.setImageResource(isAgreePrivacy ? R.drawable.ic_privacy_s : R.drawable.ic_privacy_u);
            MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$3");
        });
        commitTv.setOnClickListener(view -> {
            LogSaveManager.getInstance().record(4, "/LoginActivity", "method:lambda$refreshView$4");
            MonitorTime.start();
            // In 1006, a locked phone field holds the text produced by Utils.changPhoneNumber, so
            // the raw number is taken from the intent. Every other case reads the trimmed field.
            phoneStr = type == 1006 && !phoneEt.isEnabled() ? getIntent().getStringExtra("phone") : phoneEt.getText().toString().trim();
            codeStr = verCodeEt.getText().toString().trim();
            pwdStr = pwdEt.getText().toString().trim();
            switch (type) {
                default:
                    // Code login: the first click only requests a code. The phone is saved for the
                    // next launch only after every check passes.
                    if (TextUtils.isEmpty(phoneStr)) {
                        Toast.showToast("请输入手机号");
                        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$4");
                        return;
                    }

                    if (!TextViewUtil.isPhone(phoneStr)) {
                        Toast.showToast("发送失败，请检查手机号");
                        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$4");
                        return;
                    }

                    if (agreementLayout.getVisibility() == View.VISIBLE && !isAgreePrivacy) {
                        Toast.showToast("请勾选同意用户协议");
                        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$4");
                        return;
                    }
                    UserKV.saveLoginPhone(phoneStr);
                    mPresenter.getVerCode(phoneStr, this.type);
                    break;
                // Only the length is checked here, not TextViewUtil.isPhone. A 12-character input
                // passes this step.
                case 1003:
                    if (phoneStr.length() < 11) {
                        Toast.showToast("请输入手机号");
                        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$4");
                        return;
                    }
                    if (pwdStr.length() < 6) {
                        Toast.showToast("输入密码过短");
                        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$4");
                        return;
                    }
                    if (Utils.containsEmoji(pwdStr.trim())) {
                        Toast.showToast("密码不能包含表情字符");
                        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$4");
                        return;
                    }

                    if (agreementLayout.getVisibility() == View.VISIBLE && !isAgreePrivacy) {
                        Toast.showToast("请勾选同意用户协议");
                        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$4");
                        return;
                    }
                    UserKV.saveLoginPhone(phoneStr);
                    // The password is sent as an MD5Util hash, and the same hashing is used by
                    // both reset paths.
                    mPresenter.pwdLogin(phoneStr, MD5Util.encrypt(pwdStr));
                    break;
                // Binding needs a valid phone and at least a 4-character code. No agreement check
                // is made because this layout hides it.
                case 1005:
                    if (!TextViewUtil.isPhone(phoneStr)) {
                        Toast.showToast("请输入手机号");
                        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$4");
                        return;
                    }
                    if (codeStr.length() < 4) {
                        Toast.showToast("请输入4位验证码");
                        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$4");
                        return;
                    }
                    // Round-trips weChatUserInfo through Gson JSON to get a fastjson JSONObject,
                    // so the phone, code and password can be added as extra keys.
                    JSONObject jsonObject = GsonUtils.fromJson(GsonUtils.toJson(weChatUserInfo), JSONObject.class);
                    try {
                        // If encoding throws, the stack trace is printed and phoneStr keeps its
                        // previous value for the put below.
                        phoneStr = EncodeKey.encode(phoneStr, "encryptPhone");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonObject.put("phone", phoneStr);

                    jsonObject.put("code", codeStr);
                    // 绑定页没有密码框：新账号的密码随机，之后用验证码登录或重置密码
                    jsonObject.put("password", MD5Util.encrypt(UUID.randomUUID().toString()));
                    mPresenter.wxBindPhone(this, jsonObject);
                    break;
                // Forgot-password reset checks, in order: valid phone, code of at least 4
                // characters, non-empty password, length 6 to 32, no emoji. Only the first failure
                // is shown.
                case 1007:
                    if (!TextViewUtil.isPhone(phoneStr)) {
                        Toast.showToast("请输入手机号");
                        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$4");
                        return;
                    }
                    if (codeStr.length() < 4) {
                        Toast.showToast("请输入正确的验证码");
                        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$4");
                        return;
                    }
                    if (TextUtils.isEmpty(pwdStr)) {
                        Toast.showToast("请输入新的密码");
                        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$4");
                        return;
                    }
                    if (pwdStr.length() < 6) {
                        Toast.showToast("输入密码过短");
                        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$4");
                        return;
                    }
                    if (pwdStr.length() > 32) {
                        Toast.showToast("输入密码过长");
                        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$4");
                        return;
                    }

                    if (Utils.containsEmoji(pwdStr)) {
                        Toast.showToast("密码不能包含表情字符");
                        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$4");
                        return;
                    }

                    mPresenter.findPwd(phoneStr, codeStr, MD5Util.encrypt(pwdStr));
                    break;
                // A length check is used instead of isPhone, since the number may come from the
                // intent. The request also carries the current user id from UserRouterService.
                case 1006:
                    if (phoneStr.length() < 11) {
                        Toast.showToast("请输入手机号");
                        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$4");
                        return;
                    }
                    if (codeStr.length() < 4) {
                        Toast.showToast("请输入正确的验证码");
                        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$4");
                        return;
                    }
                    if (TextUtils.isEmpty(pwdStr)) {
                        Toast.showToast("请输入新的密码");
                        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$4");
                        return;
                    }
                    if (pwdStr.length() < 6) {
                        Toast.showToast("输入密码过短");
                        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$4");
                        return;
                    }
                    if (pwdStr.length() > 32) {
                        Toast.showToast("输入密码过长");
                        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$4");
                        return;
                    }
                    if (Utils.containsEmoji(pwdStr)) {
                        Toast.showToast("密码不能包含表情字符");
                        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$4");
                        return;
                    }
                    mPresenter.resetPwd(phoneStr, codeStr, MD5Util.encrypt(pwdStr), String.valueOf(UserRouterService.getUserId()));
                    break;
            }
            MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$4");
        });

        // The code button is separate from submit. Outside 1006 it checks the typed phone the same
        // way the code-login submit does.
        getVerCodeTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/LoginActivity", "method:lambda$refreshView$5");
            MonitorTime.start();
            if (type != 1006) {
                phoneStr = phoneEt.getText().toString().trim();
                if (TextUtils.isEmpty(phoneStr)) {
                    Toast.showToast("请输入手机号");
                    MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$5");
                    return;
                }

                if (!TextViewUtil.isPhone(phoneStr)) {
                    Toast.showToast("发送失败，请检查手机号");
                    MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$5");
                    return;
                }
                mPresenter.getVerCode(phoneStr, type);
            } else { //重置密码时使用当前登录用户的手机号
                phoneStr = UserRouterService.getUserPhone();
                mPresenter.getVerCode(phoneStr, this.type, String.valueOf(UserRouterService.getUserId()));
            }
            MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$5");
        });
        // Switches in place to the forgot-password reset. isRefresh makes refreshView keep 1007
        // and gives the back button the path back to the launch type.
        forgotPwdTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/LoginActivity", "method:lambda$refreshView$6");
            MonitorTime.start();
            type = 1007;
            isRefresh = true;
            refreshView();
            MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:lambda$refreshView$6");
        });

        // Registered at the end of each full refresh. The action matches the one loginSuccess
        // sends, so a success from any login screen in the app closes this one.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sellatia.user.broadcast_login_success");
        registerReceiver(receiver, filter);
        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:refreshView");
    }

    /**
     * Called by the presenter to leave an in-page mode. With isRefresh false, refreshView reloads
     * the type from the launch intent.
     */
    @Override
    public void setRefresh() {
        LogSaveManager.getInstance().record(4, "/LoginActivity", "method:setRefresh");
        MonitorTime.start();
        isRefresh = false;
        refreshView();
        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:setRefresh");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/LoginActivity", "method:showCurLoading");
        MonitorTime.start();
        if (!isFinishing())
            addLoading();
        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:showCurLoading");
    }

    /**
     * Consent state for the agreement checkbox icon. It is false until the user taps the icon.
     */
    boolean isAgreePrivacy = false;


    /**
     * Countdown seconds for the code button, reset to 60 by startCodeTimer.
     */
    int timerLeft = 60;
    /**
     * Created on the thread that builds the activity and used as a one-second tick loop driven by
     * message code 6060.
     */
    Handler timerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 6060) {
                // Decrement comes first, so the first tick shows 59. From 60, the 60th tick
                // reaches 0, and the text is replaced before anyone sees it.
                timerLeft--;
                getVerCodeTv.setText(String.format("验证码已发送（%ss）", timerLeft));
                // At zero the button becomes clickable again and the loop stops, because nothing
                // is reposted.
                if (timerLeft < 1) {
                    getVerCodeTv.setText("重新获取验证码");
                    getVerCodeTv.setTextColor(getResources().getColor(R.color.theme_color));
                    getVerCodeTv.setClickable(true);
                    return false;
                }
                getVerCodeTv.setClickable(false);
                if (timerHandler != null)
                    timerHandler.sendEmptyMessageDelayed(6060, 1000);
            }

            return false;
        }
    });

    /**
     * Sends the first tick with no delay, so the countdown text appears at once. Later ticks come
     * one second apart.
     */
    @Override
    public void startCodeTimer() {
        LogSaveManager.getInstance().record(4, "/LoginActivity", "method:startCodeTimer");
        MonitorTime.start();
        timerLeft = 60;
        getVerCodeTv.setClickable(false);
        getVerCodeTv.setTextColor(getResources().getColor(R.color.graybbb));
        timerHandler.sendEmptyMessage(6060);
        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:startCodeTimer");
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Besides quitting the login page, this is how one success closes every open instance
            // of this activity.
            if (intent.getAction().equals("com.sellatia.user.broadcast_login_success")) {
                if (LoginHelper.getInstance() != null) {
                    LoginHelper.getInstance().quitLoginPage();
                }
                exitPage();
            }
        }
    };

    @Override
    public void wxBindSuccess(String result) {
        LogSaveManager.getInstance().record(4, "/LoginActivity", "method:wxBindSuccess");
        MonitorTime.start();
        // No broadcast once the activity is destroyed. The result goes out under the "we_chat"
        // extra on resultBroadCastAction.
        if (!isDestroyed()) {
            sendBroadcast(new Intent(resultBroadCastAction).setPackage(getPackageName()).putExtra("we_chat", result));
        }
        MonitorTime.end("com/sellatia/user/login/LoginActivity", "method:wxBindSuccess");
    }


}
