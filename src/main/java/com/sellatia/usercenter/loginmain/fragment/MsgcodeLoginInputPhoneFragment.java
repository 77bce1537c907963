/*
 * Collects a phone number for SMS-code login and routes the user to the other login modes of the
 * hosting LoginMainActivity. newInstance packs the close flag and phone into arguments, and
 * onCreate reads them back. onCreateView inflates and themes the views, and onViewCreated fills
 * the phone field, wires input checks and hides modes whose config is empty. onClick then
 * dispatches by view id; the next button and the wechat_login entry both require the agreement
 * tick while the agreement row is shown. The parent activity carries every follow-up step, through
 * showMsgcodeLoginInputCode or through startLogin with a mode key.
 */
package com.sellatia.usercenter.loginmain.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseFragment;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.usercenter.JXUserCollect;
import com.sellatia.usercenter.R;
import com.sellatia.usercenter.UserCenterKv;
import com.sellatia.usercenter.common.view.LoginMoudeTextWatcher;
import com.sellatia.usercenter.common.view.LoginRoundButton;
import com.sellatia.usercenter.config.LoginConfig;
import com.sellatia.usercenter.loginmain.LoginMainActivity;
import com.sellatia.utils.TextViewUtil;
import com.mobile.auth.gatewayauth.activity.AuthWebVeiwActivity;

public class MsgcodeLoginInputPhoneFragment extends BaseFragment implements View.OnClickListener{
    View contentLayout;
    EditText etPhone;
    LoginRoundButton btnNext;
    View privacyLayout;
    ImageView agreePrivacyIv;
    ImageView ivBack;
    TextView tvUserXy;
    View onkeyLogin;
    View wxLogin;
    /**
     * Flipped by the agreement icon and reset to false in every onCreateView, so each recreated
     * view needs a fresh tick.
     */
    boolean isAgreePrivacy = false;
    /**
     * Read from arguments; it only picks the close icon over the back arrow, since the click calls
     * onBackPressed either way.
     */
    boolean hasClose;
    /**
     * Initial field value from arguments; if it is null or empty by onViewCreated, it is replaced
     * by the stored login phone.
     */
    String phone;

    @Override
    public LoginMainActivity getParentAct() {
        // A null parent stays null after the cast, which onClick checks before the login calls.
        LogSaveManager.getInstance().record(4, "/MsgcodeLoginInputPhoneFragment", "method:getParentAct");
        MonitorTime.start();
        return (LoginMainActivity) super.getParentAct();
    }

    /**
     * Values go into the arguments Bundle so that onCreate can read them back, including after the
     * system re-creates the fragment.
     */
    public static MsgcodeLoginInputPhoneFragment newInstance(boolean hasClose, String phone){
        LogSaveManager.getInstance().record(4, "/MsgcodeLoginInputPhoneFragment", "method:newInstance");
        MonitorTime.start();
        MsgcodeLoginInputPhoneFragment msgcodeLoginInputPhoneFragment = new MsgcodeLoginInputPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phone",phone);
        bundle.putBoolean("hasClose",hasClose);
        msgcodeLoginInputPhoneFragment.setArguments(bundle);
        return msgcodeLoginInputPhoneFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MsgcodeLoginInputPhoneFragment", "method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_personal_login_msgcode_inputphone,container,false);
        contentLayout  = view.findViewById(R.id.content_layout);
        // Top padding equal to the status bar height pushes the content below the status bar.
        contentLayout.setPadding(0, BarUtils.getStatusBarHeight(),0,0);
        etPhone = view.findViewById(R.id.et_phone);
        btnNext = view.findViewById(R.id.btn_next);
        privacyLayout = view.findViewById(R.id.privacy_layout);
        agreePrivacyIv = view.findViewById(R.id.agree_privacy_iv);
        ivBack = view.findViewById(R.id.iv_back);
        tvUserXy = view.findViewById(R.id.tv_userxy);
        // Theme colors apply only when the config string is non-empty and starts with '#'.
        // Otherwise the layout's own colors stay. Color.parseColor throws IllegalArgumentException
        // for an unknown string.
        if(!TextUtils.isEmpty(LoginConfig.THEME_COLOR_STR)&&LoginConfig.THEME_COLOR_STR.startsWith("#"))
            btnNext.setBgColor(Color.parseColor(LoginConfig.THEME_COLOR_STR));
        if(!TextUtils.isEmpty(LoginConfig.LINK_COLOR_STR)&&LoginConfig.LINK_COLOR_STR.startsWith("#"))
            tvUserXy.setTextColor(Color.parseColor(LoginConfig.LINK_COLOR_STR));
        // Every clickable view shares this fragment as its listener, and onClick tells them apart
        // by id.
        agreePrivacyIv.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        tvUserXy.setOnClickListener(this);
        onkeyLogin = view.findViewById(R.id.tv_onekey_login);//本机号码一键登录
        onkeyLogin.setOnClickListener(this);
        wxLogin = view.findViewById(R.id.tv_wechat_login);//微信登录
        wxLogin.setOnClickListener(this);
        view.findViewById(R.id.tv_pwd_login).setOnClickListener(this);//密码登录
        isAgreePrivacy = false;
        return view;
    }

    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(4, "/MsgcodeLoginInputPhoneFragment", "method:onDestroyView");
        MonitorTime.start();
        super.onDestroyView();
        MonitorTime.end("com/sellatia/usercenter/loginmain/fragment/MsgcodeLoginInputPhoneFragment", "method:onDestroyView");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MsgcodeLoginInputPhoneFragment", "method:onViewCreated");
        MonitorTime.start();
        super.onViewCreated(view, savedInstanceState);
        // consume touches so they don't reach views underneath
        view.setOnTouchListener((v, event) -> {
            LogSaveManager.getInstance().record(4, "/MsgcodeLoginInputPhoneFragment", "method:lambda$onViewCreated$0");
            MonitorTime.start();
            return true;
        });
        // The agreement row shows only when AGREEMENT_USER is set, and its first value becomes the
        // link text in 《》. For example, "Terms" shows as 《Terms》. This visibility also decides
        // whether onClick enforces the tick.
        if(LoginConfig.AGREEMENT_USER==null){
            privacyLayout.setVisibility(View.GONE);
        }else{
            privacyLayout.setVisibility(View.VISIBLE);
            tvUserXy.setText(String.format("《%s》",LoginConfig.AGREEMENT_USER.first));
        }
        ivBack.setImageResource(hasClose?R.mipmap.icon_close_black:R.mipmap.icon_arrow_back);
        // The next button is enabled only while the text passes TextViewUtil.isPhone. The keyboard
        // hides once the phone field holds exactly 11 characters, so typing the 11th digit closes
        // it.
        LoginMoudeTextWatcher.createImpl(new LoginMoudeTextWatcher(){

            @Override
            public void onTextChanged(EditText editText, String str) {
                if(TextViewUtil.isPhone(str)){
                    btnNext.setEnabled(true);
                }else{
                    btnNext.setEnabled(false);
                }
                if(editText.getId() == etPhone.getId()){
                    if(str.length()==11){
                        KeyboardUtils.hideSoftInput(etPhone);
                    }
                }
            }
        },etPhone);
        // A phone passed in arguments wins over the stored login phone.
        if(TextUtils.isEmpty(phone)){
            phone = UserCenterKv.getLoginPhone();
        }
        etPhone.setText(phone);
        // 未配置微信参数，禁用微信登录
        if(TextUtils.isEmpty(LoginConfig.WX_APP_ID)||TextUtils.isEmpty(LoginConfig.WX_SECRET_KEY))
            wxLogin.setVisibility(View.GONE);
        // 未配置阿里云一键登录参数，禁用一键登录
        if(TextUtils.isEmpty(LoginConfig.ALI_AUTH_KEY))
            onkeyLogin.setVisibility(View.GONE);
        MonitorTime.end("com/sellatia/usercenter/loginmain/fragment/MsgcodeLoginInputPhoneFragment", "method:onViewCreated");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MsgcodeLoginInputPhoneFragment", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stay: hasClose false and phone null.
        if(getArguments()!=null){
            hasClose = getArguments().getBoolean("hasClose",false);
            phone = getArguments().getString("phone");
        }
        MonitorTime.end("com/sellatia/usercenter/loginmain/fragment/MsgcodeLoginInputPhoneFragment", "method:onCreate");
    }
    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4, "/MsgcodeLoginInputPhoneFragment", "method:onClick");
        MonitorTime.start();
        if(v.getId()==R.id.iv_back){
            getParentAct().onBackPressed();
        }else if(v.getId()==R.id.agree_privacy_iv){
            isAgreePrivacy = !isAgreePrivacy;
            agreePrivacyIv.setImageResource(isAgreePrivacy?R.drawable.ic_privacy_s:R.drawable.ic_privacy_u);
        }else if(v.getId()==R.id.btn_next){
            // The tick is enforced only while the agreement row is visible; with the row hidden,
            // next proceeds at once. The raw field text is handed on, and that text passed
            // isPhone, since the button is otherwise disabled.
            if(!isAgreePrivacy&&privacyLayout.getVisibility()==View.VISIBLE){
                ToastUtils.showShort("请勾选同意用户协议");
                MonitorTime.end("com/sellatia/usercenter/loginmain/fragment/MsgcodeLoginInputPhoneFragment", "method:onClick");
                return;
            }
            if(getParentAct()!=null)
                getParentAct().showMsgcodeLoginInputCode(etPhone.getText().toString());
        }else if(v.getId()==R.id.tv_pwd_login){//密码登录
            // Records the mode through JXUserCollect with the value LOGINMODE_MAP maps to the key,
            // then asks the parent to start that mode with the current field text.
            JXUserCollect.$login(getContext(),LoginMainActivity.LOGINMODE_MAP.get("pwd_login"));
            if(getParentAct()!=null)
                getParentAct().startLogin("pwd_login",etPhone.getText().toString());
        }else if(v.getId()==R.id.tv_onekey_login){//一键登录
            // Unlike wechat_login, this path does not check the agreement tick.
            JXUserCollect.$login(getContext(),LoginMainActivity.LOGINMODE_MAP.get("onekey_login"));
            if(getParentAct()!=null)
                getParentAct().startLogin("onekey_login",etPhone.getText().toString());
        }else if(v.getId()==R.id.tv_wechat_login){//微信登录
            // The agreement check runs before the login event is recorded, so a refused tap
            // records nothing.
            if(!isAgreePrivacy&&privacyLayout.getVisibility()==View.VISIBLE){
                ToastUtils.showShort("请勾选同意用户协议");
                MonitorTime.end("com/sellatia/usercenter/loginmain/fragment/MsgcodeLoginInputPhoneFragment", "method:onClick");
                return;
            }
            JXUserCollect.$login(getContext(),LoginMainActivity.LOGINMODE_MAP.get("wechat_login"));
            if(getParentAct()!=null)
                getParentAct().startLogin("wechat_login",etPhone.getText().toString());
        }else if(v.getId()==R.id.tv_userxy){//用户协议
            // This view is reachable only when the agreement row is visible, which happens only
            // with AGREEMENT_USER non-null. Its second value goes out as "url" and its first as
            // "name".
            Intent intent = new Intent(getContext(), AuthWebVeiwActivity.class);
            intent.putExtra("url", LoginConfig.AGREEMENT_USER.second);
            intent.putExtra("name", LoginConfig.AGREEMENT_USER.first);
            startActivity(intent);
        }
        // Ends timing for every branch except the two early returns, which end it themselves.
        MonitorTime.end("com/sellatia/usercenter/loginmain/fragment/MsgcodeLoginInputPhoneFragment", "method:onClick");
    }
}
