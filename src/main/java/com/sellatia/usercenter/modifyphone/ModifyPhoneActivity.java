/*
 * Screen for changing the account's phone number, with a binding_telephone variant selected when
 * the "type" extra is 1. It shows the old number masked and lets the user request a verification
 * code for a new number. Submit is enabled only when the number passes TextViewUtil.isPhone and
 * the code has exactly 4 characters. ModifyPhonePresenter runs both requests and calls back
 * sendMsgcodeFail, showCurLoading, disCurLoading and resetSuccess. On success the submitted number
 * is saved through UserCenterService under the field chosen by type, RESULT_OK is set and the
 * screen closes.
 */
package com.sellatia.usercenter.modifyphone;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.usercenter.R;
import com.sellatia.usercenter.common.act.LoginToolBarActivity;
import com.sellatia.usercenter.common.view.LoginEditText;
import com.sellatia.usercenter.common.view.LoginMoudeTextWatcher;
import com.sellatia.usercenter.common.view.LoginRoundButton;
import com.sellatia.usercenter.common.view.LoginSendMsgcodeButton;
import com.sellatia.usercenter.config.LoginConfig;
import com.sellatia.usercenter.impl.UserCenterService;
import com.sellatia.utils.TextViewUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.UserRouterMap;

@Route(path = UserRouterMap.MODIFY_PHONE_ACT_MAP)
public class ModifyPhoneActivity extends LoginToolBarActivity implements ModifyPhoneContract.View, View.OnClickListener {
    View contentLayout;
    TextView oldPhoneTv;
    LoginEditText etPhone;
    LoginEditText etMsgcode;
    /**
     * Visible only for the default type 0; initUi hides it for any other type.
     */
    View tipsTv;
    LoginSendMsgcodeButton btnSendMsgcode;
    LoginRoundButton btnNext;

    private ModifyPhoneContract.Presenter mPresenter;
    /**
     * This placeholder of 11 asterisks is used when the extra is missing or empty. Because it is
     * 11 characters long it still goes through the masking step, and the result is still all
     * asterisks.
     */
    String oldPhone = "***********";
    /**
     * Read from the "type" extra, with a default of 0. A value of 1 selects the binding_telephone
     * code scene, updateTelephone and putTelephone; any other value takes the change_phone path.
     */
    int type = 0;

    @Override
    protected int getLayoutId() {
        LogSaveManager.getInstance().record(4, "/ModifyPhoneActivity", "method:getLayoutId");
        MonitorTime.start();
        return R.layout.activity_usercenter_modifyphone;
    }

    @Override
    public void initUi(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/ModifyPhoneActivity", "method:initUi");
        MonitorTime.start();
        contentLayout = findViewById(R.id.content_layout);
        contentLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);

        oldPhoneTv = (TextView) findViewById(R.id.old_phone_tv);
        etPhone = (LoginEditText) findViewById(R.id.et_phone);
        etMsgcode = (LoginEditText) findViewById(R.id.et_msgocde);
        tipsTv = findViewById(R.id.tips_tv);
        btnSendMsgcode = (LoginSendMsgcodeButton) findViewById(R.id.btn_send_msgcode);
        // When the theme color is a '#' hex string, it tints the code button's text here and, just
        // below, the submit button's background.
        if (!TextUtils.isEmpty(LoginConfig.THEME_COLOR_STR) && LoginConfig.THEME_COLOR_STR.startsWith("#")){
            btnSendMsgcode.setTextColor(Color.parseColor(LoginConfig.THEME_COLOR_STR));
        }
        btnNext = (LoginRoundButton) findViewById(R.id.btn_next);
        if (!TextUtils.isEmpty(LoginConfig.THEME_COLOR_STR) && LoginConfig.THEME_COLOR_STR.startsWith("#")){
            btnNext.setBgColor(Color.parseColor(LoginConfig.THEME_COLOR_STR));
        }
        btnSendMsgcode.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        oldPhone = getIntent().getStringExtra("oldPhone");
        type = getIntent().getIntExtra("type", 0);
        // Any non-zero type, for example 2, hides the tips even though it sends the same requests
        // as 0.
        if (type != 0) {
            tipsTv.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(oldPhone)) {
            oldPhone = "***********";
        }
        // Only 11-character numbers are masked, keeping the first 3 and the last 4 characters:
        // "12345678901" becomes "123****8901". Numbers of any other length are shown as given.
        if (oldPhone.length() == 11) {
            oldPhone = oldPhone.substring(0, 3) + "****" + oldPhone.substring(7);
        }
        oldPhoneTv.setText(String.format("原手机号：%s", oldPhone));

        setTitle("修改手机号");

        // The listener passed to setOnStartListener sends a code only for a number that passes
        // isPhone, together with the current type. Otherwise it calls cancel() on the button and
        // shows a format toast, and no request is made.
        btnSendMsgcode.setOnStartListener(() -> {
            LogSaveManager.getInstance().record(4, "/ModifyPhoneActivity", "method:lambda$initUi$0");
            MonitorTime.start();
            String phone = etPhone.getText().toString();
            if (TextViewUtil.isPhone(phone)) {
                mPresenter.sendMsgcode(phone, type);
            } else {
                btnSendMsgcode.cancel();
                ToastUtils.showShort("手机号格式错误");
            }
            MonitorTime.end("com/sellatia/usercenter/modifyphone/ModifyPhoneActivity", "method:lambda$initUi$0");
        });
        // Both fields feed the same check, so editing either one re-evaluates the submit button.
        LoginMoudeTextWatcher.createImpl(new LoginMoudeTextWatcher() {
            @Override
            public void onTextChanged(EditText editText, String s) {
                changeListener();
            }
        }, etPhone, etMsgcode);
        MonitorTime.end("com/sellatia/usercenter/modifyphone/ModifyPhoneActivity", "method:initUi");
    }

    private void changeListener() {
        LogSaveManager.getInstance().record(4, "/ModifyPhoneActivity", "method:changeListener");
        MonitorTime.start();
        // Both conditions must hold: isPhone must accept the number and the code must have exactly
        // 4 characters. A 3- or 5-character code keeps the button disabled.
        boolean flag = TextViewUtil.isPhone(etPhone.getText().toString())
                && etMsgcode.length() == 4;
        btnNext.setEnabled(flag);
        MonitorTime.end("com/sellatia/usercenter/modifyphone/ModifyPhoneActivity", "method:changeListener");
    }

    /**
     * Holds the number captured at submit; resetSuccess saves this value rather than the field's
     * current text.
     */
    String phone = "";

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4, "/ModifyPhoneActivity", "method:onClick");
        MonitorTime.start();
        if (v.getId() == R.id.btn_next) {
            phone = etPhone.getText().toString();
            String msgcode = etMsgcode.getText().toString();
            // This relies on changeListener having enabled the button only for a valid number and
            // a 4-character code. The presenter picks the request by type.
            mPresenter.updatePhone(phone, msgcode, type);
        } else if (v.getId() == R.id.btn_send_msgcode) {
            // The code request itself is made in the listener passed to setOnStartListener in
            // initUi.
            btnSendMsgcode.start();
        }
        MonitorTime.end("com/sellatia/usercenter/modifyphone/ModifyPhoneActivity", "method:onClick");
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/ModifyPhoneActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new ModifyPhonePresenter(this);
        this.mPresenter.init();
        MonitorTime.end("com/sellatia/usercenter/modifyphone/ModifyPhoneActivity", "method:initPresenter");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T downStream) {
        LogSaveManager.getInstance().record(4, "/ModifyPhoneActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/ModifyPhoneActivity", "method:initialize");
        MonitorTime.start();
        this.initPresenter();
        MonitorTime.end("com/sellatia/usercenter/modifyphone/ModifyPhoneActivity", "method:initialize");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/ModifyPhoneActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // The presenter is created after super.onCreate. The listeners set in initUi call
        // mPresenter, so it must be set before any of them fire.
        initialize();
        MonitorTime.end("com/sellatia/usercenter/modifyphone/ModifyPhoneActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/ModifyPhoneActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // The null check is needed because mPresenter is only set in initialize.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/usercenter/modifyphone/ModifyPhoneActivity", "method:onDestroy");
    }

    @Override
    public void resetSuccess() {
        LogSaveManager.getInstance().record(4, "/ModifyPhoneActivity", "method:resetSuccess");
        MonitorTime.start();
        ToastUtils.showShort("修改成功");
        // Type 1 saves the number with putTelephone and any other type with putPhone. In both
        // cases the saved value is the one captured when submit was pressed.
        if (type == 1) {
            UserCenterService.putTelephone(phone);
        } else {
            UserCenterService.putPhone(phone);
        }
        // RESULT_OK lets a caller that started this screen for a result see that the change
        // succeeded.
        setResult(Activity.RESULT_OK);
        finish();
        MonitorTime.end("com/sellatia/usercenter/modifyphone/ModifyPhoneActivity", "method:resetSuccess");
    }

    @Override
    public void sendMsgcodeFail(String msg) {
        LogSaveManager.getInstance().record(4, "/ModifyPhoneActivity", "method:sendMsgcodeFail");
        MonitorTime.start();
        ToastUtils.showShort(msg);
        // cancel() is the same reset of the code button that is used when the number is malformed.
        btnSendMsgcode.cancel();
        MonitorTime.end("com/sellatia/usercenter/modifyphone/ModifyPhoneActivity", "method:sendMsgcodeFail");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/ModifyPhoneActivity", "method:showCurLoading");
        MonitorTime.start();
        // Loading changes are skipped once the activity is finishing.
        if (!this.isFinishing()) {
            this.addLoading();
        }
        MonitorTime.end("com/sellatia/usercenter/modifyphone/ModifyPhoneActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/ModifyPhoneActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!this.isFinishing()) {
            this.removeLoading();
        }
        MonitorTime.end("com/sellatia/usercenter/modifyphone/ModifyPhoneActivity", "method:disCurLoading");
    }
}
