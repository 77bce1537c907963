/*
 * Runs the change-password screen for a phone number supplied by the caller. It uses the same flow
 * as the reset screen: the user requests an SMS code, enters it with a new password and submits
 * through a ResetPwdPresenter. This screen differs in three ways: it sets its own title, fills the
 * phone field from the intent extra, then passes it to LoginTools.setUsable with false. Presenter
 * results come back through sendMsgcodeFail, resetSuccess and the loading calls, and
 * getSelfLifeCycle binds each request until DESTROY.
 */
package com.sellatia.usercenter.resetpwd;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.content.res.AppCompatResources;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.usercenter.R;
import com.sellatia.usercenter.common.act.LoginToolBarActivity;
import com.sellatia.usercenter.common.util.LoginTools;
import com.sellatia.usercenter.common.view.LoginEditText;
import com.sellatia.usercenter.common.view.LoginMoudeTextWatcher;
import com.sellatia.usercenter.common.view.LoginRoundButton;
import com.sellatia.usercenter.common.view.LoginSendMsgcodeButton;
import com.sellatia.usercenter.config.LoginConfig;
import com.sellatia.utils.TextViewUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class ModifyLoginPwdActivity extends LoginToolBarActivity implements ResettPwdContract.View,
        View.OnClickListener {

  View contentLayout;
  /**
   * Declared as LoginEditText, unlike the reset screen's EditText, so LoginTools.setUsable can be
   * applied to it.
   */
  LoginEditText etPhone;
  LoginEditText etMsgcode;
  LoginEditText etPwd;
  LoginSendMsgcodeButton btnSendMsgcode;
  LoginRoundButton btnNext;
  /**
   * Caller-supplied number, set to "" in initUi when the extra is missing or empty.
   */
  String phone = "";

  /**
   * Assigned in initPresenter, which onCreate reaches through initialize. The click and start
   * handlers depend on it.
   */
  private ResettPwdContract.Presenter mPresenter;

  private void initialize() {
    LogSaveManager.getInstance().record(4, "/ModifyLoginPwdActivity", "method:initialize");
    MonitorTime.start();
    initPresenter();
    MonitorTime.end("com/sellatia/usercenter/resetpwd/ModifyLoginPwdActivity", "method:initialize");
  }

  private void initPresenter() {
    LogSaveManager.getInstance().record(4, "/ModifyLoginPwdActivity", "method:initPresenter");
    MonitorTime.start();
    // Both screens share this presenter class; only the view passed in differs.
    mPresenter = new ResetPwdPresenter(this);
    mPresenter.init();
    MonitorTime.end("com/sellatia/usercenter/resetpwd/ModifyLoginPwdActivity", "method:initPresenter");
  }

  @Override
  protected int getLayoutId() {
    LogSaveManager.getInstance().record(4, "/ModifyLoginPwdActivity", "method:getLayoutId");
    MonitorTime.start();
    return R.layout.activity_mdpersonal_modifypwd;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    LogSaveManager.getInstance().record(4, "/ModifyLoginPwdActivity", "method:onCreate");
    MonitorTime.start();
    super.onCreate(savedInstanceState);
    initialize();
    MonitorTime.end("com/sellatia/usercenter/resetpwd/ModifyLoginPwdActivity", "method:onCreate");
  }

  @Override
  protected void onDestroy() {
    LogSaveManager.getInstance().record(4, "/ModifyLoginPwdActivity", "method:onDestroy");
    MonitorTime.start();
    super.onDestroy();
    // Skips destroy when the presenter was never created.
    if (mPresenter != null) {
      mPresenter.destroy();
    }
    MonitorTime.end("com/sellatia/usercenter/resetpwd/ModifyLoginPwdActivity", "method:onDestroy");
  }

  @Override
  public void initUi(Bundle savedInstanceState) {
    LogSaveManager.getInstance().record(4, "/ModifyLoginPwdActivity", "method:initUi");
    MonitorTime.start();
    contentLayout = findViewById(R.id.content_layout);
    // Top padding the size of the status bar keeps the layout clear of it.
    contentLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
    etPhone = findViewById(R.id.et_phone);
    etMsgcode = findViewById(R.id.et_msgocde);
    etPwd = findViewById(R.id.et_pwd);
    btnSendMsgcode = findViewById(R.id.btn_send_msgcode);

    // apply the configured theme color, if any
    if (!TextUtils.isEmpty(LoginConfig.THEME_COLOR_STR) &&
            LoginConfig.THEME_COLOR_STR.startsWith("#")) {
        // Only strings starting with # are parsed. A malformed one such as "#12" still reaches
        // parseColor and makes it throw IllegalArgumentException.
        btnSendMsgcode.setTextColor(Color.parseColor(LoginConfig.THEME_COLOR_STR));
    }

    btnNext = findViewById(R.id.btn_next);

    // apply the configured theme color, if any
    if (!TextUtils.isEmpty(LoginConfig.THEME_COLOR_STR) &&
            LoginConfig.THEME_COLOR_STR.startsWith("#")) {
        btnNext.setBgColor(Color.parseColor(LoginConfig.THEME_COLOR_STR));
    }

    btnSendMsgcode.setOnClickListener(this);
    btnNext.setOnClickListener(this);

    // A missing extra yields null from getStringExtra. That and "" both leave the field empty.
    phone = getIntent().getStringExtra("phone");
    if (TextUtils.isEmpty(phone)) {
      phone = "";
    }
    setTitle("\u4fee\u6539\u5bc6\u7801");
    etPhone.setText(phone);
    // The number is filled before LoginTools.setUsable(etPhone, false) is applied. changeListener
    // still needs it to pass isPhone, so a missing or invalid extra keeps the next button
    // disabled.
    LoginTools.setUsable(etPhone, false);

    // The tag records the visibility state. "open" means visible, and anything else, including no
    // tag, means hidden, so the first tap on an untagged field shows the text. The drawable and
    // tag change together so taps alternate.
    etPwd.setOnRightDrawableClickListener(() -> {
      LogSaveManager.getInstance().record(4, "/ModifyLoginPwdActivity", "method:lambda$initUi$0");
      MonitorTime.start();
      // password shown: hide it
      if ("open".equals(etPwd.getTag())) {
        etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etPwd.setRightDrawable(AppCompatResources.getDrawable(etPwd.getContext(), R.mipmap.icon_pwd_close));
        etPwd.setTag("close");
        // Returns the cursor to the end after switching to masked text.
        etPwd.setSelection(etPwd.length());
      }
      // password hidden: show it
      else {
        etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        etPwd.setRightDrawable(AppCompatResources.getDrawable(etPwd.getContext(), R.mipmap.icon_pwd_open));
        etPwd.setTag("open");
        // Returns the cursor to the end after switching to plain text.
        etPwd.setSelection(etPwd.length());
      }
      MonitorTime.end("com/sellatia/usercenter/resetpwd/ModifyLoginPwdActivity", "method:lambda$initUi$0");
    });

    // Called on the countdown's start, which follows a click on the send button. The field's text,
    // not the phone field, is validated. A failure cancels the countdown and shows a toast without
    // calling the presenter.
    btnSendMsgcode.setOnStartListener(() -> {
      LogSaveManager.getInstance().record(4, "/ModifyLoginPwdActivity", "method:lambda$initUi$1");
      MonitorTime.start();
      String phone = etPhone.getText().toString();
      if (TextViewUtil.isPhone(phone)) {
        mPresenter.sendMsgcode(phone);
      } else {
        btnSendMsgcode.cancel();
        ToastUtils.showShort("\u624b\u673a\u53f7\u683c\u5f0f\u9519\u8bef");
      }
      MonitorTime.end("com/sellatia/usercenter/resetpwd/ModifyLoginPwdActivity", "method:lambda$initUi$1");
    });

    // Watches all three fields so any edit re-evaluates the next button.
    LoginMoudeTextWatcher.createImpl(new LoginMoudeTextWatcher() {
      @Override
      public void onTextChanged(EditText view, String text) {
        changeListener();
      }
    }, etPhone, etMsgcode, etPwd);
    MonitorTime.end("com/sellatia/usercenter/resetpwd/ModifyLoginPwdActivity", "method:initUi");
  }

  private void changeListener() {
    LogSaveManager.getInstance().record(4, "/ModifyLoginPwdActivity", "method:changeListener");
    MonitorTime.start();
    // Requires a phone passing isPhone, a code of exactly 4 characters and a password of 6 or
    // more. With a valid phone, "12345" as the code fails, and "1234" with "pass12" passes.
    boolean usable = TextViewUtil.isPhone(etPhone.getText().toString()) && etMsgcode.length() == 4
            && etPwd.length() >= 6;
    btnNext.setEnabled(usable);
    MonitorTime.end("com/sellatia/usercenter/resetpwd/ModifyLoginPwdActivity", "method:changeListener");
  }

  @Override
  public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
    LogSaveManager.getInstance().record(4, "/ModifyLoginPwdActivity", "method:getSelfLifeCycle");
    MonitorTime.start();
    // Binds requests until ActivityEvent.DESTROY, so a reply after the screen closes is dropped.
    // The type argument is unused and the presenter passes null.
    return bindUntilEvent(ActivityEvent.DESTROY);
  }

  @Override
  public void sendMsgcodeFail(String msg) {
    LogSaveManager.getInstance().record(4, "/ModifyLoginPwdActivity", "method:sendMsgcodeFail");
    MonitorTime.start();
    ToastUtils.showShort(msg);
    // Ends the countdown because the code request failed.
    btnSendMsgcode.cancel();
    MonitorTime.end("com/sellatia/usercenter/resetpwd/ModifyLoginPwdActivity", "method:sendMsgcodeFail");
  }

  @Override
  public void resetSuccess() {
    LogSaveManager.getInstance().record(4, "/ModifyLoginPwdActivity", "method:resetSuccess");
    MonitorTime.start();
    ToastUtils.showShort("\u4fee\u6539\u6210\u529f");
    // RESULT_OK goes to the caller; it must be set before finish to be delivered.
    setResult(RESULT_OK);
    finish();
    MonitorTime.end("com/sellatia/usercenter/resetpwd/ModifyLoginPwdActivity", "method:resetSuccess");
  }

  @Override
  public void onClick(View v) {
    LogSaveManager.getInstance().record(4, "/ModifyLoginPwdActivity", "method:onClick");
    MonitorTime.start();
    // The values go to the presenter as entered; changeListener's enable rule is the only check
    // applied.
    if (v.getId() == R.id.btn_next) {
      String phone = etPhone.getText().toString();
      String msgcode = etMsgcode.getText().toString();
      String pwd = etPwd.getText().toString();
      mPresenter.resetLoginPwd(phone, msgcode, pwd);
     }
    // start the code countdown, which triggers sending the code
    else if (v.getId() == R.id.btn_send_msgcode) {
        // Only starts the countdown; the start listener does the validation and the request.
        btnSendMsgcode.start();
    }
    MonitorTime.end("com/sellatia/usercenter/resetpwd/ModifyLoginPwdActivity", "method:onClick");
  }
}
