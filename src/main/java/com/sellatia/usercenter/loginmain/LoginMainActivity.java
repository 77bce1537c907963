/*
 * Runs the login flow. onCreate clears any stored login token, builds the presenter and picks a
 * first mode: one-key when an auth key is set and the SDK is enabled, else the configured mode,
 * else SMS code. startLogin sends each mode either to a fragment screen in the container or to a
 * presenter call for WeChat and one-key. The presenter returns a token through handleLoginResult,
 * which stores it and asks for base user info; handleBaseInfo saves the user, reports success,
 * sets RESULT_OK and finishes. The mode fields and the WeChat-bind flag are shared state read
 * across these steps.
 */
package com.sellatia.usercenter.loginmain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.sellatia.base.CommonActions;
import com.sellatia.http.BaseResponse;
import com.sellatia.usercenter.JXUserCollect;
import com.sellatia.usercenter.R;
import com.sellatia.usercenter.UserCenterKv;
import com.sellatia.usercenter.common.act.LoginToolBarActivity;
import com.sellatia.usercenter.common.data.model.response.BaseUserInfo;
import com.sellatia.usercenter.common.util.UserCacheHelper;
import com.sellatia.usercenter.common.util.sdk.OneKeyLoginListener;
import com.sellatia.usercenter.common.util.sdk.SimpleOneKeyLoginListener;
import com.sellatia.usercenter.common.util.sdk.SocialGoLoginSdk;
import com.sellatia.usercenter.config.LoginConfig;
import com.sellatia.usercenter.dialog.LoginTipsDialog;
import com.sellatia.usercenter.loginmain.fragment.MsgcodeLoginInputCodeFragment;
import com.sellatia.usercenter.loginmain.fragment.MsgcodeLoginInputPhoneFragment;
import com.sellatia.usercenter.loginmain.fragment.PwdLoginFragment;
import com.sellatia.usercenter.wechatbindphone.WechatBindPhoneActivity;
import com.sellatia.validtoken.entity.LoginTokenEntity;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LoginMainActivity extends LoginToolBarActivity implements LoginMainContract.View {

    /**
     * The pwd and msgcode strings also serve as fragment tags, and every mode string is a key of
     * LOGINMODE_MAP and a value of the "uiLoginMode" extra.
     */
    public static final String LOGIN_MODE_ONEKEY = "onekey_login";
    public static final String LOGIN_MODE_MSGCODE = "msgcode_login";
    public static final String LOGIN_MODE_PWD = "pwd_login";
    public static final String LOGIN_MODE_WECHAT = "wechat_login";
    public static final String LOGIN_MODE_WECHAT_BIND = "wechat_login_bind";
    /**
     * uiLoginMode tracks the screen on display, while currentLoginMode is the mode last passed to
     * startLogin and is what a successful login is reported under.
     */
    public String uiLoginMode = LOGIN_MODE_MSGCODE;
    public String currentLoginMode = LOGIN_MODE_MSGCODE;
    FrameLayout container;

    private LoginMainContract.Presenter mPresenter;

    /**
     * A mode not in the map yields null, and that null is what gets passed to the JXUserCollect
     * calls.
     */
    public static final HashMap<String, String> LOGINMODE_MAP = new HashMap<>(); // 登录方式与埋点对应值
    static {
        LOGINMODE_MAP.put(LOGIN_MODE_ONEKEY, "1");
        LOGINMODE_MAP.put(LOGIN_MODE_MSGCODE, "2");
        LOGINMODE_MAP.put(LOGIN_MODE_PWD, "3");
        LOGINMODE_MAP.put(LOGIN_MODE_WECHAT, "4");
        LOGINMODE_MAP.put(LOGIN_MODE_WECHAT_BIND, "5");
    }

    /**
     * Request code sent by bindPhone and matched in onActivityResult.
     */
    public static final int WX_BIND_PHONE = 7689;
    /**
     * Set once in startNewLogin. It decides the isFirstLogin flags and whether back reopens
     * one-key; a one-key failure with ERROR_CODE lowers it to msgcode.
     */
    private String firstLoginMode;
    private boolean isWechatLoginFromBindPhone; //是否通过微信绑定手机登陆，用于埋点


    private void cancelLogin() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void initPresenter() {
        mPresenter = new LoginMainPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        initPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mdpersonal_loginmain;
    }

    @Override
    public void setStatusBar(int color) {

    }

    private void startNewLogin() {
        container = findViewById(R.id.container);
        // One-key needs both a non-empty ALI_AUTH_KEY and an enabled SDK; with only the key set,
        // the flow falls through to FIRST_LOGIN_MODE, then to msgcode.
        if (!TextUtils.isEmpty(LoginConfig.ALI_AUTH_KEY) && SocialGoLoginSdk.OneKey.isEnable()) {
            firstLoginMode = LOGIN_MODE_ONEKEY;
        } else if (!TextUtils.isEmpty(LoginConfig.FIRST_LOGIN_MODE)) {
            firstLoginMode = LoginConfig.FIRST_LOGIN_MODE;
        } else {
            firstLoginMode = LOGIN_MODE_MSGCODE;
        }
        /*展示登录界面*/
        if (LoginConfig.getInstance().getLoginListener() != null) {
            // 1012 is reported before any screen is shown, with the chosen first mode.
            LoginConfig.getInstance().getLoginListener().loginStatus(1012, firstLoginMode, "进入登录界面");
        }
        startLogin(firstLoginMode, "");
    }


    /**
     * Reopens whatever uiLoginMode holds, as set by onNewIntent.
     */
    private void startOldLogin(String phone) {
        startLogin(uiLoginMode, phone);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared before the presenter exists, so the flow starts with no token from an earlier
        // session.
        UserCacheHelper.clearLoginToken();
        initialize();
        startNewLogin();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the extras put by startOtherLogin. If "uiLoginMode" is absent, startLogin gets
        // null, matches no branch and shows nothing new.
        uiLoginMode = intent.getStringExtra("uiLoginMode");
        String phone = intent.getStringExtra("phone");
        startOldLogin(phone);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful bind-phone result that carries data is handled; cancels are ignored.
        if (requestCode == WX_BIND_PHONE && resultCode == Activity.RESULT_OK && data != null) {
            String loginResultString = data.getStringExtra("loginResult");
            // The flag makes handleLoginResult and handleBaseInfo report WECHAT_BIND instead of
            // currentLoginMode. Only handleBaseInfo clears it.
            isWechatLoginFromBindPhone = true; // 判断登录方式为微信绑定手机登陆
            if (!TextUtils.isEmpty(loginResultString)) {
                LoginTokenEntity loginTokenEntity = GsonUtils.fromJson(loginResultString, LoginTokenEntity.class);
                if (loginResultString != null) handleLoginResult(loginTokenEntity);
            }
        }
    }

    /**
     * Any earlier pwd screen is removed, and the back stack is popped up to and including it. Then
     * a new screen is added under the pwd tag, not hidden and on the back stack, so each login
     * screen is one back-stack entry.
     */
    public void showPwdLogin(String phone) {
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);

        Pair<Boolean, List<Fragment>> exists = hasLoginMode(LOGIN_MODE_PWD);
        if (exists.first && exists.second != null) {
            for (Fragment fragment : exists.second) {
                FragmentUtils.remove(fragment);
                FragmentUtils.popTo(getSupportFragmentManager(), fragment.getClass(), true);
            }
        }

        PwdLoginFragment pwdLoginFragment = PwdLoginFragment.newInstance(phone);
        FragmentUtils.add(getSupportFragmentManager(), pwdLoginFragment, R.id.container, LOGIN_MODE_PWD, false, true);
        uiLoginMode = LOGIN_MODE_PWD;
    }

    /**
     * Same replace-then-add pattern as showPwdLogin, under the msgcode tag. isFirstLogin is true
     * only when msgcode was the first mode.
     */
    public void showMsgcodeLoginInputPhone(boolean isFirstLogin, String phone) {
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);

        Pair<Boolean, List<Fragment>> exists = hasLoginMode(LOGIN_MODE_MSGCODE);
        if (exists.first && exists.second != null) {
            for (Fragment fragment : exists.second) {
                FragmentUtils.remove(fragment);
                FragmentUtils.popTo(getSupportFragmentManager(), fragment.getClass(), true);
            }
        }

        MsgcodeLoginInputPhoneFragment msgcodeLoginInputPhoneFragment = MsgcodeLoginInputPhoneFragment.newInstance(isFirstLogin, phone);
        FragmentUtils.add(getSupportFragmentManager(), msgcodeLoginInputPhoneFragment, R.id.container, LOGIN_MODE_MSGCODE, false, true);
        uiLoginMode = LOGIN_MODE_MSGCODE;
    }

    /**
     * It shares the msgcode tag with the phone screen, so a later showMsgcodeLoginInputPhone
     * clears both screens. uiLoginMode stays msgcode.
     */
    public void showMsgcodeLoginInputCode(String phone) {
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);

        MsgcodeLoginInputCodeFragment msgcodeLoginInputCodeFragment = MsgcodeLoginInputCodeFragment.newInstance(phone);
        FragmentUtils.add(getSupportFragmentManager(), msgcodeLoginInputCodeFragment, R.id.container, LOGIN_MODE_MSGCODE, false, true);

    }

    /**
     * For one-key the SDK is asked whether its auth page is open, and the list is null. For other
     * modes, fragments are matched by tag, returning (true, matches) or (false, null).
     */
    public Pair<Boolean, List<Fragment>> hasLoginMode(String mode) {
        if (mode.equals(LOGIN_MODE_ONEKEY)) {
            return new Pair<>(SocialGoLoginSdk.OneKey.isOpenAuthPage(), null);
        }

        List<Fragment> fragmentList = FragmentUtils.getFragments(getSupportFragmentManager());
        List<Fragment> result = null;
        boolean exists = false;
        for (Fragment fragment : fragmentList) {
            String tag = fragment.getTag();
            if (mode.equals(tag)) {
                exists = true;
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(fragment);
            }
        }
        return new Pair<>(exists, result);
    }


    public void startLogin(String mode, String phone) {
        currentLoginMode = mode;
        if (LOGIN_MODE_WECHAT.equals(mode)) {
            getWindow().getDecorView().setBackgroundColor(Color.WHITE);
            mPresenter.wechatLogin(this);
        } else if (LOGIN_MODE_PWD.equals(mode)) {
            showPwdLogin(phone);
        } else if (LOGIN_MODE_MSGCODE.equals(mode)) {
            showMsgcodeLoginInputPhone(LOGIN_MODE_MSGCODE.equals(firstLoginMode), phone);
        } else if (LOGIN_MODE_ONEKEY.equals(mode)) {
            // The listener lets the SDK page hand control back to this activity.
            mPresenter.onekeyLogin(this, LOGIN_MODE_ONEKEY.equals(firstLoginMode), new SimpleOneKeyLoginListener() {
                @Override
                public void startOtherLogin(String mode) {
                    JXUserCollect.$login(LoginMainActivity.this, LOGINMODE_MAP.get(mode)); // 数据埋点
                    // WeChat runs in place. Any other mode relaunches this activity with the mode
                    // and phone as extras, which onNewIntent reads.
                    if (LOGIN_MODE_WECHAT.equals(mode)) {
                        startLogin(mode, phone);
                    } else {
                        Intent intent = new Intent(LoginMainActivity.this, LoginMainActivity.class);
                        intent.putExtra("uiLoginMode", mode);
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                    }
                }

                @Override
                public void displayAuthPage() {
                    // Recording one-key as the shown screen lets cancel finish the activity and
                    // stops back press from reopening one-key.
                    uiLoginMode = LOGIN_MODE_ONEKEY;
                }

                @Override
                public void cancel() {
                    if (uiLoginMode.equals(LOGIN_MODE_ONEKEY)) {
                        finish();
                    }
                }

                @Override
                public void fail(String reason, String code) {
                    // After this failure, back no longer returns to one-key, and a later msgcode
                    // screen is treated as the first login.
                    if (OneKeyLoginListener.ERROR_CODE.equals(code)) {
                        firstLoginMode = LOGIN_MODE_MSGCODE;
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Glide adds its own SupportRequestManagerFragment. These are removed and dropped from the
        // count, so only login screens are counted. For example, one pwd screen plus one Glide
        // fragment gives a size of 1, which ends the flow instead of popping.
        List<Fragment> fragments = FragmentUtils.getFragments(getSupportFragmentManager());
        Iterator<Fragment> iterator = fragments.iterator();
        while (iterator.hasNext()) {
            Fragment next = iterator.next();
            if (next instanceof SupportRequestManagerFragment) {
                FragmentUtils.remove(next);
                iterator.remove();
            }
        }
        if (fragments.size() <= 1) {
            // One-key is reopened only if it was the first mode, is not already the screen, and
            // the SDK is still enabled; otherwise the activity returns RESULT_CANCELED.
            if (LOGIN_MODE_ONEKEY.equals(firstLoginMode) && !LOGIN_MODE_ONEKEY.equals(uiLoginMode) && SocialGoLoginSdk.OneKey.isEnable()) {
                startLogin(LOGIN_MODE_ONEKEY, "");
            } else {
                cancelLogin();
            }
        } else {
            FragmentUtils.pop(getSupportFragmentManager());
        }
    }

    @Override
    public <T> LifecycleTransformer<T> getSelfLifeCycle() {
        // Binds presenter streams to this activity's lifecycle, so they end at the matching
        // opposite event.
        return this.bindToLifecycle();
    }

    @Override
    public void handleLoginResult(LoginTokenEntity loginTokenEntity) {
        // The token is saved before the info query, and the query's mode is what the presenter
        // receives for this login.
        UserCacheHelper.putLoginToken(loginTokenEntity);
        mPresenter.queryBaseInfo(loginTokenEntity, isWechatLoginFromBindPhone ? LOGIN_MODE_WECHAT_BIND : currentLoginMode);
    }

    @Override
    public void handleBaseInfo(LoginTokenEntity loginTokenEntity, BaseUserInfo baseUserInfo) {
        UserCenterKv.saveLoginPhone(baseUserInfo.phone);
        ToastUtils.showShort("登录成功");
        UserCacheHelper.putUserInfo(baseUserInfo);
        // 在重置标记前记下本次的登录方式
        String loginMode = isWechatLoginFromBindPhone ? LOGIN_MODE_WECHAT_BIND : currentLoginMode;
        JXUserCollect.$loginSuccess(this, LOGINMODE_MAP.get(loginMode)); // 数据埋点
        isWechatLoginFromBindPhone = false; // 完成登录后，重置为false
        // Closes the one-key SDK page, if it is open, now that login is done.
        SocialGoLoginSdk.OneKey.finish();
        // If the tips were already shown, the result is reported and the activity finishes at
        // once. Otherwise this happens when LoginTipsDialog is dismissed, using the loginMode
        // captured before the flag reset.
        if (UserCenterKv.isLoginTipsShow()) {
            // 1011=登录成功, 1012=进入登陆界面
            if (LoginConfig.getInstance().getLoginListener() != null) {
                LoginConfig.getInstance().getLoginListener().loginStatus(1011, loginMode, "登录成功");
            } else {
                // The local broadcast is sent only when no login listener is registered.
                Intent intent = new Intent("com.sellatia.login.USER_CENTER_LOGIN_SUCCESS");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            LoginTipsDialog dialog = new LoginTipsDialog(this, baseUserInfo.phone);
            dialog.setOnDismissListener(dialogInterface -> {
                /*登录成功回调处理*/
                if (LoginConfig.getInstance().getLoginListener() != null) {
                    LoginConfig.getInstance().getLoginListener().loginStatus(1011,
                            loginMode,
                            "登录成功");
                } else {
                    Intent intent = new Intent("com.sellatia.login.USER_CENTER_LOGIN_SUCCESS");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
                setResult(Activity.RESULT_OK);
                finish();
            });
            dialog.show();
        }
    }

    @Override
    public void bindPhone(String openid, String umengtoken) {
        // The openid goes under the "phone" extra and the token under "token". The bound login
        // comes back through onActivityResult with WX_BIND_PHONE.
        JXUserCollect.$login(this, LOGINMODE_MAP.get(LOGIN_MODE_WECHAT_BIND)); // 数据埋点
        Intent intent = new Intent(this, WechatBindPhoneActivity.class);
        intent.putExtra("token", umengtoken);
        intent.putExtra("phone", openid);
        startActivityForResult(intent, WX_BIND_PHONE);
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T responseDTOBaseResponse) {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * A second way in for a WeChat bind login: a map holding a LoginTokenEntity under "loginToken"
     * is handled like a bind-phone result. It returns null in every case.
     */
    @CommonActions(actions = "ACTION_NOTIFY_BIND_WX_STATE")
    public HashMap<String, Object> updateBindWxState(String action, HashMap<String, Object> map) {
        if (map != null && map.containsKey("loginToken")) {
            isWechatLoginFromBindPhone = true; // 判断登录方式为微信绑定手机登陆
            handleLoginResult((LoginTokenEntity) map.get("loginToken"));
        }
        return null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Guards against onCreate having failed before the presenter was built.
            mPresenter.destroy();
        }
    }

}
