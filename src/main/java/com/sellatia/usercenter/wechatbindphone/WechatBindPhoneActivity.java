/*
 * Lets a user who signed in through WeChat attach a phone number. initUi wires the phone and code
 * fields, the send-code button and the Next button, and reads the token extra. The send button's
 * start listener checks the phone number before sendMsgcode asks for an SMS code, and cancel() is
 * called on the button whenever that check or the send fails. bindPhone posts the phone, code and
 * token; only an OK token entity finishes the activity with a result, and any other outcome shows
 * a toast. Both requests are bound to the DESTROY event, so their callbacks stop once the activity
 * is destroyed.
 */
package com.sellatia.usercenter.wechatbindphone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.http.BaseResponse;
import com.sellatia.usercenter.R;
import com.sellatia.usercenter.common.act.LoginToolBarActivity;
import com.sellatia.usercenter.common.data.UserCenterHttp;
import com.sellatia.usercenter.common.net.LoginMoudeObserver;
import com.sellatia.usercenter.common.net.LoginMoudeObserver2;
import com.sellatia.usercenter.common.view.LoginEditText;
import com.sellatia.usercenter.common.view.LoginMoudeTextWatcher;
import com.sellatia.usercenter.common.view.LoginRoundButton;
import com.sellatia.usercenter.common.view.LoginSendMsgcodeButton;
import com.sellatia.usercenter.config.LoginConfig;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.validtoken.entity.LoginTokenEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * A WeChat account without a phone binds one here by SMS code. The "token" extra is the WeChat
 * auth code; the login token comes back to the caller as JSON in "loginResult".
 */
public class WechatBindPhoneActivity extends LoginToolBarActivity implements View.OnClickListener {

    LoginEditText etPhone;
    LoginEditText etMsgcode;
    LoginSendMsgcodeButton btnSendMsgcode;
    LoginRoundButton btnNext;
    /**
     * Read once in initUi from the intent and passed unchanged to wechatBindPhone; it is null when
     * the extra is absent.
     */
    String token;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_usercenter_modifyphone;
    }

    @Override
    public void initUi(Bundle savedInstanceState) {
        // Adds the status bar height as top padding so the content starts below the status bar.
        findViewById(R.id.content_layout).setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        // The phone-change layout is reused without its old-number row and tips.
        findViewById(R.id.old_phone_tv).setVisibility(View.GONE);
        findViewById(R.id.tips_tv).setVisibility(View.GONE);
        etPhone = findViewById(R.id.et_phone);
        etMsgcode = findViewById(R.id.et_msgocde);
        btnSendMsgcode = findViewById(R.id.btn_send_msgcode);
        btnNext = findViewById(R.id.btn_next);
        // The theme colour is used only when it is set and starts with '#', for example '#FF5500';
        // otherwise the layout's own colours stay.
        if (!TextUtils.isEmpty(LoginConfig.THEME_COLOR_STR) && LoginConfig.THEME_COLOR_STR.startsWith("#")) {
            btnSendMsgcode.setTextColor(Color.parseColor(LoginConfig.THEME_COLOR_STR));
            btnNext.setBgColor(Color.parseColor(LoginConfig.THEME_COLOR_STR));
        }
        btnSendMsgcode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        // Next stays disabled until the text watcher below sees a valid phone number and a
        // 4-character code.
        btnNext.setEnabled(false);
        setTitle("绑定手机号");
        token = getIntent().getStringExtra("token");

        // Runs when onClick calls btnSendMsgcode.start(). An invalid number calls cancel() on the
        // button and shows a format-error toast instead of sending a request.
        btnSendMsgcode.setOnStartListener(() -> {
            String phone = etPhone.getText().toString();
            if (TextViewUtil.isPhone(phone)) {
                sendMsgcode(phone);
            } else {
                btnSendMsgcode.cancel();
                ToastUtils.showShort("手机号格式错误");
            }
        });
        LoginMoudeTextWatcher.createImpl(new LoginMoudeTextWatcher() {
            @Override
            public void onTextChanged(EditText editText, String text) {
                // Runs on every change to either field. For example, '13800138000' with '1234'
                // enables Next, while a 3- or 5-character code keeps it disabled; only the code's
                // length is checked, not its content.
                btnNext.setEnabled(TextViewUtil.isPhone(etPhone.getText().toString()) && etMsgcode.length() == 4);
            }
        }, etPhone, etMsgcode);
    }

    @Override
    public void onClick(View v) {
        // Send-code does not call sendMsgcode directly; it goes through start(), whose start
        // listener does the phone check.
        if (v.getId() == R.id.btn_send_msgcode) {
            btnSendMsgcode.start();
        } else if (v.getId() == R.id.btn_next) {
            bindPhone(etPhone.getText().toString(), etMsgcode.getText().toString());
        }
    }

    private void sendMsgcode(String phone) {
        UserCenterHttp.sendBindPhoneMsgcode(phone)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new LoginMoudeObserver<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        ToastUtils.showShort("验证码已发送");
                    }

                    @Override
                    public void onFailure(BaseResponse<Object> response, String msg, Throwable e) {
                        // Shows the server message and calls cancel() on the button, the same as
                        // for an invalid number.
                        ToastUtils.showShort(msg);
                        btnSendMsgcode.cancel();
                    }
                });
    }

    private void bindPhone(String phone, String code) {
        // The loading indicator is dismissed in both customHandleResp and onFailure.
        showCurLoading();
        UserCenterHttp.wechatBindPhone(phone, code, token)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new LoginMoudeObserver2<LoginTokenEntity>() {
                    @Override
                    public void customHandleResp(LoginTokenEntity tokenEntity) {
                        disCurLoading();
                        // Only this branch finishes the activity. A rejected entity leaves the
                        // form as it is, so the user can change the code and press Next again.
                        if (tokenEntity != null && tokenEntity.isOk()) {
                            Intent data = new Intent();
                            data.putExtra("loginResult", GsonUtils.toJson(tokenEntity));
                            setResult(Activity.RESULT_OK, data);
                            finish();
                        } else {
                            // A null entity produces an empty toast; otherwise the entity's msg is
                            // shown.
                            ToastUtils.showShort(tokenEntity == null ? "" : tokenEntity.msg);
                        }
                    }

                    @Override
                    public void onFailure(String msg, Throwable e) {
                        disCurLoading();
                        ToastUtils.showShort(msg);
                    }
                });
    }
}
