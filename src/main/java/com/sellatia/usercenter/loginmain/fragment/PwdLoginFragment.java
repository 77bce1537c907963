/*
 * Runs a password login screen: the user enters a phone number and password, ticks the user
 * agreement when it is shown, and submits to UserCenterHttp.loginPwd, whose result goes back to
 * the hosting LoginMainActivity. onCreate reads the phone passed through newInstance, onCreateView
 * binds views and applies LoginConfig colours and click handlers, and onViewCreated adds the text
 * watcher, the password visibility toggle, the prefilled phone and the choice of other login
 * entries. One onClick method routes every tap by view id, including hand-offs to SMS-code,
 * one-key and WeChat login, password reset and the agreement page.
 */
package com.sellatia.usercenter.loginmain.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseFragment;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.usercenter.JXUserCollect;
import com.sellatia.usercenter.R;
import com.sellatia.usercenter.UserCenterKv;
import com.sellatia.usercenter.common.data.UserCenterHttp;
import com.sellatia.usercenter.common.net.LoginMoudeObserver2;
import com.sellatia.usercenter.common.view.LoginEditText;
import com.sellatia.usercenter.common.view.LoginMoudeTextWatcher;
import com.sellatia.usercenter.common.view.LoginRoundButton;
import com.sellatia.usercenter.config.LoginConfig;
import com.sellatia.usercenter.loginmain.LoginMainActivity;
import com.sellatia.usercenter.resetpwd.ForgetPwdActivity;
import com.sellatia.validtoken.entity.LoginTokenEntity;
import com.mobile.auth.gatewayauth.activity.AuthWebVeiwActivity;

import java.util.Objects;

public class PwdLoginFragment extends BaseFragment implements View.OnClickListener {


    LoginRoundButton btnNext;
    TextView tvUserXy;
    ImageView agreePrivacyIv;
    View contentLayout;
    EditText etPhone;
    View privacyLayout;
    LoginEditText etPwd;
    /**
     * Reset to false in onCreateView, so a rebuilt view always starts with the agreement unticked;
     * it is flipped only by taps on agreePrivacyIv.
     */
    boolean isAgreePrivacy = false;
    /**
     * Shared across the lifecycle: filled from the arguments in onCreate, replaced by
     * changeLisenter once an 11-character number is typed, and used as the prefill in
     * onViewCreated.
     */
    String phone;

    /**
     * Called on each text change in either field; it enables the submit button and remembers the
     * latest complete phone number.
     */
    private void changeLisenter() {
        LogSaveManager.getInstance().record(4, "/PwdLoginFragment", "method:changeLisenter");
        MonitorTime.start();
        String phone = etPhone.getText().toString();
        String pwd = etPwd.getText().toString();

        // The password must be at least five characters, so "abcd" leaves the button disabled and
        // "abcde" enables it, provided the phone field is not empty.
        if (phone.length() > 0 && pwd.length() > 4) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }
        // Only an 11-character entry replaces the field; shorter or longer input leaves the
        // previously stored number unchanged.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            this.phone = phone;
        }
        MonitorTime.end("com/sellatia/usercenter/loginmain/fragment/PwdLoginFragment", "method:changeLisenter");
    }

    /**
     * The number travels as the "phone" argument so it can be read back in onCreate.
     */
    public static PwdLoginFragment newInstance(String phone) {
        LogSaveManager.getInstance().record(4, "/PwdLoginFragment", "method:newInstance");
        MonitorTime.start();
        PwdLoginFragment fragment = new PwdLoginFragment();
        Bundle args = new Bundle();
        args.putString("phone", phone);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public LoginMainActivity getParentAct() {
        LogSaveManager.getInstance().record(4, "/PwdLoginFragment", "method:getParentAct");
        MonitorTime.start();
        return (LoginMainActivity) super.getParentAct();
    }

    @Override
    public void onClick(View view) {
        LogSaveManager.getInstance().record(4, "/PwdLoginFragment", "method:onClick");
        MonitorTime.start();
        if (view.getId() == R.id.iv_back) {
            getParentAct().onBackPressed();
        } else if (view.getId() == R.id.agree_privacy_iv) {
            isAgreePrivacy = !isAgreePrivacy;
            agreePrivacyIv.setImageResource(isAgreePrivacy ? R.drawable.ic_privacy_s : R.drawable.ic_privacy_u);
        } else if (view.getId() == R.id.btn_next) {
            // Only the length is checked before the request, not the characters, so any
            // 11-character text passes to the server.
            KeyboardUtils.hideSoftInput(etPwd);
            String phone = Objects.requireNonNull(etPhone.getText()).toString();
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                ToastUtils.showShort("手机号格式错误");
            } else {
                // The agreement is enforced only when its row is visible; with no agreement
                // configured the row is hidden and this check never blocks.
                if (privacyLayout.getVisibility() == View.VISIBLE && !isAgreePrivacy) {
                    ToastUtils.showShort("请勾选同意用户协议");
                    MonitorTime.end("com/sellatia/usercenter/loginmain/fragment/PwdLoginFragment", "method:onClick");
                    return;
                }
                // The loading indicator is shown before the request and hidden in both the
                // response and failure callbacks.
                if (getParentAct() != null) {
                    getParentAct().showCurLoading();
                }
                // The request is composed with bindToLifecycle before subscribing, and each
                // callback checks getParentAct() for null before it uses the host activity.
                UserCenterHttp.loginPwd(phone, etPwd.getText().toString())
                        .compose(bindToLifecycle())
                        .subscribeWith(new LoginMoudeObserver2<LoginTokenEntity>() {
                            @Override
                            public void customHandleResp(LoginTokenEntity loginTokenEntity) {
                                if (getParentAct() != null) {
                                    getParentAct().disCurLoading();

                                    // A success response is passed to the activity; otherwise the
                                    // server message is shown, or an empty toast when the response
                                    // is null.
                                    if (loginTokenEntity != null && loginTokenEntity.isOk()) {
                                        getParentAct().handleLoginResult(loginTokenEntity);
                                    } else {
                                        ToastUtils.showShort(loginTokenEntity == null ? "" : loginTokenEntity.msg);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String message, Throwable e) {
                                if (getParentAct() != null) {
                                    getParentAct().disCurLoading();
                                }
                                ToastUtils.showShort(message);
                            }
                        });
            }
        } else if (view.getId() == R.id.tv_msgcode_login) {
            JXUserCollect.$login(getContext(), LoginMainActivity.LOGINMODE_MAP.get("msgcode_login"));
            if (getParentAct() != null) {
                getParentAct().startLogin("msgcode_login", etPhone.getText().toString());
            }
        } else if (view.getId() == R.id.tv_onekey_login) {
            JXUserCollect.$login(getContext(), LoginMainActivity.LOGINMODE_MAP.get("onekey_login"));

            if (getParentAct() != null) {
                getParentAct().startLogin("onekey_login", etPhone.getText().toString());
            }
        } else if (view.getId() == R.id.tv_wechat_login) {
            // WeChat login enforces the visible agreement the same way as password login.
            if (privacyLayout.getVisibility() == View.VISIBLE && !isAgreePrivacy) {
                ToastUtils.showShort("请勾选同意用户协议");
                MonitorTime.end("com/sellatia/usercenter/loginmain/fragment/PwdLoginFragment", "method:onClick");
                return;
            }
            JXUserCollect.$login(getContext(), LoginMainActivity.LOGINMODE_MAP.get("wechat_login"));
            if (getParentAct() != null) {
                getParentAct().startLogin("wechat_login", etPhone.getText().toString());
            }
        } else if (view.getId() == R.id.tv_forget_pwd) {
            // The typed phone, which may be incomplete, is passed so the reset screen can prefill
            // it.
            Intent intent = new Intent(getActivity(), ForgetPwdActivity.class);
            intent.putExtra("phone", etPhone.getText().toString());
            startActivity(intent);
        } else if (view.getId() == R.id.tv_userxy) {
            // The agreement pair supplies the page address as its second value and the title as
            // its first.
            Intent intent = new Intent(getContext(), AuthWebVeiwActivity.class);
            intent.putExtra("url", LoginConfig.AGREEMENT_USER.second);
            intent.putExtra("name", LoginConfig.AGREEMENT_USER.first);
            startActivity(intent);
        }
        MonitorTime.end("com/sellatia/usercenter/loginmain/fragment/PwdLoginFragment", "method:onClick");
    }

    TextView tvForgetPwd;
    View otherLoginModeLayout;
    View msgcodeLogin, onkeyLogin, wxLogin;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/PwdLoginFragment", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built without newInstance, leaving phone null
        // until onViewCreated falls back to the stored number.
        if (getArguments() != null) {
            phone = getArguments().getString("phone");
        }
        MonitorTime.end("com/sellatia/usercenter/loginmain/fragment/PwdLoginFragment", "method:onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/PwdLoginFragment", "method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_personal_login_pwd, container, false);
        contentLayout = view.findViewById(R.id.content_layout);
        // Top padding equal to the status bar height keeps the content below the status bar.
        contentLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);

        etPhone = view.findViewById(R.id.et_phone);
        agreePrivacyIv = view.findViewById(R.id.agree_privacy_iv);
        btnNext = view.findViewById(R.id.btn_next);
        tvForgetPwd = view.findViewById(R.id.tv_forget_pwd);
        otherLoginModeLayout = view.findViewById(R.id.other_login_mode_layout);
        privacyLayout = view.findViewById(R.id.privacy_layout);
        etPwd = view.findViewById(R.id.et_pwd);
        tvUserXy = view.findViewById(R.id.tv_userxy);

        // A colour is applied only when the configured string starts with "#", so an empty or
        // differently formatted value leaves the layout's default colour.
        if (!TextUtils.isEmpty(LoginConfig.THEME_COLOR_STR) && LoginConfig.THEME_COLOR_STR.startsWith("#")) {
            btnNext.setBgColor(Color.parseColor(LoginConfig.THEME_COLOR_STR));
            tvForgetPwd.setTextColor(Color.parseColor(LoginConfig.THEME_COLOR_STR));
        }
        if (!TextUtils.isEmpty(LoginConfig.LINK_COLOR_STR) && LoginConfig.LINK_COLOR_STR.startsWith("#")) {
            tvUserXy.setTextColor(Color.parseColor(LoginConfig.LINK_COLOR_STR));
        }

        isAgreePrivacy = false;
        agreePrivacyIv.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        tvUserXy.setOnClickListener(this);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        tvForgetPwd.setText(LoginConfig.FORGOT_PWD_STR);
        // When forgotten-password is disabled the label is still shown but has no click listener,
        // so tapping it does nothing.
        if (LoginConfig.FORGOT_PWD_ENABLE) {
            tvForgetPwd.setOnClickListener(this);
        }
        // Runs after the theme colour, so a valid FORGOT_PWD_COLOR overrides THEME_COLOR_STR on
        // the forgot-password label.
        if (!TextUtils.isEmpty(LoginConfig.FORGOT_PWD_COLOR) && LoginConfig.FORGOT_PWD_COLOR.startsWith("#")) {
            tvForgetPwd.setTextColor(Color.parseColor(LoginConfig.FORGOT_PWD_COLOR));
        }
        msgcodeLogin = view.findViewById(R.id.tv_msgcode_login);
        msgcodeLogin.setOnClickListener(this);
        onkeyLogin = view.findViewById(R.id.tv_onekey_login);
        onkeyLogin.setOnClickListener(this);
        wxLogin = view.findViewById(R.id.tv_wechat_login);
        wxLogin.setOnClickListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(4, "/PwdLoginFragment", "method:onDestroyView");
        MonitorTime.start();
        super.onDestroyView();
        MonitorTime.end("com/sellatia/usercenter/loginmain/fragment/PwdLoginFragment", "method:onDestroyView");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/PwdLoginFragment", "method:onViewCreated");
        MonitorTime.start();
        super.onViewCreated(view, savedInstanceState);
        // Returning true makes the root view consume every touch event that reaches it.
        view.setOnTouchListener((v, event) -> {
            LogSaveManager.getInstance().record(4, "/PwdLoginFragment", "method:lambda$onViewCreated$0");
            MonitorTime.start();
            return true;
        });
        // Both fields share one watcher, so editing either one re-evaluates the submit button
        // through changeLisenter.
        LoginMoudeTextWatcher.createImpl(new LoginMoudeTextWatcher() {
            @Override
            public void onTextChanged(EditText edt, String text) {
                changeLisenter();
            }
        }, etPhone, etPwd);
        // With no agreement configured the whole row is hidden, which also turns off the agreement
        // check in onClick.
        if (LoginConfig.AGREEMENT_USER == null) {
            privacyLayout.setVisibility(View.GONE);
        } else {
            privacyLayout.setVisibility(View.VISIBLE);
            tvUserXy.setText(String.format("《%s》", LoginConfig.AGREEMENT_USER.first));
        }

        etPwd.setOnRightDrawableClickListener(() -> {
            LogSaveManager.getInstance().record(4, "/PwdLoginFragment", "method:lambda$onViewCreated$1");
            MonitorTime.start();
            String textHidden = "open";
            // The tag holds the display state: "open" means the password is readable. The tag
            // starts as null, so the first tap reveals the text, and each tap after that switches
            // between masked and readable.
            if (textHidden.equals(etPwd.getTag())) {
                etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                Drawable drawableRightOff = AppCompatResources.getDrawable(etPwd.getContext(), R.mipmap.icon_pwd_close);
                etPwd.setRightDrawable(drawableRightOff);
                etPwd.setTag("close");
                // After the display mode changes, the cursor is put back at the end of the text.
                etPwd.setSelection(etPwd.length());
            } else {
                etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                Drawable drawableRightOff = AppCompatResources.getDrawable(etPwd.getContext(), R.mipmap.icon_pwd_open);
                etPwd.setRightDrawable(drawableRightOff);
                etPwd.setTag(textHidden);
                etPwd.setSelection(etPwd.length());
            }
            MonitorTime.end("com/sellatia/usercenter/loginmain/fragment/PwdLoginFragment",
                    "method:lambda$onViewCreated$1");
        });

        // An empty or missing argument falls back to the stored login phone.
        if (TextUtils.isEmpty(phone)) {
            phone = UserCenterKv.getLoginPhone();
        }
        etPhone.setText(phone);

        // number of alternative login modes still shown; hide the whole row when none remain
        int num = 2;
        // The base of 2 counts the one-key and SMS-code entries; WeChat adds one only when both
        // its app id and secret are set.
        if (TextUtils.isEmpty(LoginConfig.WX_APP_ID) || TextUtils.isEmpty(LoginConfig.WX_SECRET_KEY)) {
            wxLogin.setVisibility(View.GONE);
        } else {
            num = 3;
        }
        // Example: with no WeChat keys, no ALI_AUTH_KEY and SMS login neither needed nor the first
        // mode, num goes 2, then 1, then 0 and the row is hidden; with WeChat configured it starts
        // at 3 and the row always stays.
        if (TextUtils.isEmpty(LoginConfig.ALI_AUTH_KEY)) {
            onkeyLogin.setVisibility(View.GONE);
            num--;
        }
        if (!LoginConfig.NEED_MSG_LOGIN && LoginConfig.FIRST_LOGIN_MODE != "msgcode_login") {
            msgcodeLogin.setVisibility(View.GONE);
            num--;
        }
        if (num == 0) {
            otherLoginModeLayout.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/usercenter/loginmain/fragment/PwdLoginFragment", "method:onViewCreated");
    }
}
