/*
 * Shows the screen for entering an SMS verification code for a phone number passed in through the
 * fragment arguments. When the view is created, the fragment clicks its own send button, and the
 * button's start listener requests the code. Once the code view reports a complete code, the
 * keyboard is hidden and loginMsgcode is called; the result goes to the parent LoginMainActivity
 * or is shown in a toast. Both requests are bound to the fragment lifecycle. Every method records
 * its call with LogSaveManager and starts MonitorTime, and most of them end it.
 */
package com.sellatia.usercenter.loginmain.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.BaseFragment;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.usercenter.R;
import com.sellatia.usercenter.common.data.UserCenterHttp;
import com.sellatia.usercenter.common.net.LoginMoudeObserver;
import com.sellatia.usercenter.common.net.LoginMoudeObserver2;
import com.sellatia.usercenter.common.view.LoginSendMsgcodeButton;
import com.sellatia.usercenter.common.view.VerificationCodeView;
import com.sellatia.usercenter.config.LoginConfig;
import com.sellatia.usercenter.loginmain.LoginMainActivity;
import com.sellatia.validtoken.entity.LoginTokenEntity;

public class MsgcodeLoginInputCodeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Assigned in onAttach and used to hide the soft keyboard.
     */
    Activity activity;

    View contentLayout;
    /**
     * Read from the "phone" argument in onCreate; it stays null when no arguments were set.
     */
    String phone;
    VerificationCodeView inputCode;
    LoginSendMsgcodeButton btnSendMsgcode;
    TextView tvSendState;

    public static MsgcodeLoginInputCodeFragment newInstance(String phone) {
        LogSaveManager.getInstance().record(4, "/MsgcodeLoginInputCodeFragment", "method:newInstance");
        MonitorTime.start();
        MsgcodeLoginInputCodeFragment fragment = new MsgcodeLoginInputCodeFragment();
        Bundle args = new Bundle();
        // The "phone" key must match the key read in onCreate.
        args.putString("phone", phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseActivity getParentAct() {
        LogSaveManager.getInstance().record(4, "/MsgcodeLoginInputCodeFragment", "method:getParentAct");
        MonitorTime.start();
        // Delegates to getParentAct_2, so every caller gets the host as a LoginMainActivity.
        return getParentAct_2();
    }

    public LoginMainActivity getParentAct_2() {
        LogSaveManager.getInstance().record(4, "/MsgcodeLoginInputCodeFragment", "method:getParentAct");
        MonitorTime.start();
        // The cast throws ClassCastException if the host activity is not a LoginMainActivity.
        return (LoginMainActivity) super.getParentAct();
    }

    @Override
    public void onAttach(Context context) {
        LogSaveManager.getInstance().record(4, "/MsgcodeLoginInputCodeFragment", "method:onAttach");
        MonitorTime.start();
        super.onAttach(context);
        // The cast assumes the fragment is attached to an Activity context.
        this.activity = (Activity) context;
        MonitorTime.end("com/sellatia/usercenter/loginmain/fragment/MsgcodeLoginInputCodeFragment", "method:onAttach");
    }

    @Override
    public void onClick(View view) {
        LogSaveManager.getInstance().record(4, "/MsgcodeLoginInputCodeFragment", "method:onClick");
        MonitorTime.start();
        if (view.getId() == R.id.btn_send_msgcode) {
            // Only start() is called here; the request itself is made by the start listener
            // registered in onViewCreated.
            btnSendMsgcode.start();

        } else if (view.getId() == R.id.iv_back) {
            // The back arrow uses the host activity's back handling.
            getParentAct_2().onBackPressed();
        }
        MonitorTime.end("com/sellatia/usercenter/loginmain/fragment/MsgcodeLoginInputCodeFragment", "method:onClick");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MsgcodeLoginInputCodeFragment", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            phone = getArguments().getString("phone");
        }
        MonitorTime.end("com/sellatia/usercenter/loginmain/fragment/MsgcodeLoginInputCodeFragment", "method:onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MsgcodeLoginInputCodeFragment", "method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_personal_login_msgcode_inputcode, container, false);
        contentLayout = view.findViewById(R.id.content_layout);
        // Top padding equals the status bar height, which keeps the content below the bar.
        contentLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);

        inputCode = view.findViewById(R.id.input_code);
        btnSendMsgcode = view.findViewById(R.id.btn_send_msgcode);
        // The theme colour is applied only when it is non-empty and starts with '#'.
        // Color.parseColor still throws IllegalArgumentException for a malformed value such as
        // "#12".
        if (!TextUtils.isEmpty(LoginConfig.THEME_COLOR_STR) && LoginConfig.THEME_COLOR_STR.startsWith("#")) {
            btnSendMsgcode.setTextColor(Color.parseColor(LoginConfig.THEME_COLOR_STR));
        }
        tvSendState = view.findViewById(R.id.tv_send_msgcode_state);

        btnSendMsgcode.setOnClickListener(MsgcodeLoginInputCodeFragment.this);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(4, "/MsgcodeLoginInputCodeFragment", "method:onDestroyView");
        MonitorTime.start();
        super.onDestroyView();
        MonitorTime.end("com/sellatia/usercenter/loginmain/fragment/MsgcodeLoginInputCodeFragment", "method:onDestroyView");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MsgcodeLoginInputCodeFragment", "method:onViewCreated");
        MonitorTime.start();
        super.onViewCreated(view, savedInstanceState);
        //拦截事件，不让事件穿透出去
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the root view.
                return true;
            }
        });

        // onComplete receives the full code: the keyboard is hidden first, then login runs with
        // the phone from the arguments. Partial text changes are ignored.
        inputCode.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(View view, String content) {
                //登录
                KeyboardUtils.hideSoftInput(activity);

                login(phone, content);
            }

            @Override
            public void onTextChange(View view, String content) {}
        });

        btnSendMsgcode.setOnStartListener(new LoginSendMsgcodeButton.StartListener() {
            @Override
            public void onStart() {
                sendMsgcode();
            }
        });
        // The listeners above are already set, so this programmatic click goes through onClick to
        // start() and sends a code as soon as the screen opens, without a user tap.
        btnSendMsgcode.performClick();
        MonitorTime.end("com/sellatia/usercenter/loginmain/fragment/MsgcodeLoginInputCodeFragment", "method:onViewCreated");
    }


    private void sendMsgcode() {
        LogSaveManager.getInstance().record(4, "/MsgcodeLoginInputCodeFragment", "method:sendMsgcode");
        MonitorTime.start();
        // Shows the phone number as a pending status; the success or failure callback replaces
        // this text.
        tvSendState.setText(String.format("正向%s发送验证码", phone));
        UserCenterHttp.sendLoginMsgcode(phone)
                .compose(bindToLifecycle())
                .subscribeWith(new LoginMoudeObserver<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> data) {
                        tvSendState.setText(String.format("验证码已发送至%s", phone));
                    }

                    @Override
                    public void onFailure(BaseResponse<Object> data, String msg, Throwable e) {
                        // An empty server message falls back to a default text. The button is
                        // cancelled so that it stops after a failed send.
                        ToastUtils.showShort(TextUtils.isEmpty(msg) ? "验证码发送失败" : msg);
                        tvSendState.setText("验证码发送失败");
                        btnSendMsgcode.cancel();
                    }
                });
        MonitorTime.end("com/sellatia/usercenter/loginmain/fragment/MsgcodeLoginInputCodeFragment", "method:sendMsgcode");
    }

    private void login(String phone, String code) {
        LogSaveManager.getInstance().record(4, "/MsgcodeLoginInputCodeFragment", "method:login");
        MonitorTime.start();
        // The parent is null-checked before every use, here and in both callbacks.
        if (getParentAct_2() != null) {
            getParentAct_2().showCurLoading();
        }

        UserCenterHttp.loginMsgcode(phone, code)
                .compose(bindToLifecycle())
                .subscribeWith(new LoginMoudeObserver2<LoginTokenEntity>() {
                    @Override
                    public void customHandleResp(LoginTokenEntity tokenEntity) {
                        if (getParentAct_2() != null) {
                            getParentAct_2().disCurLoading();
                            // A good token goes to the activity's handleLoginResult; otherwise the
                            // server message is shown, or empty text for a null entity. Nothing is
                            // shown when the parent is null.
                            if (tokenEntity != null && tokenEntity.isOk()) {
                                getParentAct_2().handleLoginResult(tokenEntity);
                            } else {
                                ToastUtils.showShort(tokenEntity == null ? "" : tokenEntity.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg, Throwable e) {
                        if (getParentAct_2() != null) {
                            getParentAct_2().disCurLoading();
                        }

                        // The toast is shown even when no parent activity is available.
                        ToastUtils.showShort(msg);
                    }
                });
        MonitorTime.end("com/sellatia/usercenter/loginmain/fragment/MsgcodeLoginInputCodeFragment", "method:login");
    }
}
