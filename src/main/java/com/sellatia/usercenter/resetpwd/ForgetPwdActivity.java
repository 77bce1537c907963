/*
 * Runs the forgotten-password screen. The user enters a phone number, requests an SMS code, then
 * types the code and a new password and submits. onCreate builds a ResetPwdPresenter that makes
 * every network request. The presenter answers through the ResettPwdContract.View methods
 * sendMsgcodeFail, resetSuccess and the loading calls. A text watcher on the three fields decides
 * whether the next button is enabled, and getSelfLifeCycle ties each request to this activity
 * until DESTROY.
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
import com.sellatia.usercenter.common.view.LoginEditText;
import com.sellatia.usercenter.common.view.LoginMoudeTextWatcher;
import com.sellatia.usercenter.common.view.LoginRoundButton;
import com.sellatia.usercenter.common.view.LoginSendMsgcodeButton;
import com.sellatia.usercenter.config.LoginConfig;
import com.sellatia.utils.TextViewUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class ForgetPwdActivity extends LoginToolBarActivity implements ResettPwdContract.View,
        View.OnClickListener {

  View contentLayout;
  EditText etPhone;
  EditText etMsgcode;
  LoginEditText etPwd;
  LoginSendMsgcodeButton btnSendMsgcode;
  LoginRoundButton btnNext;
  /**
   * Holds the "phone" intent extra and is never null after initUi. The send and submit paths read
   * the field's current text instead, so edits the user makes are what gets used.
   */
  String phone = "";

  /**
   * Created in initPresenter during onCreate and released in onDestroy. Every button handler calls
   * it.
   */
  private ResettPwdContract.Presenter mPresenter;

  private void initialize() {
    LogSaveManager.getInstance().record(4, "/ForgetPwdActivity", "method:initialize");
    MonitorTime.start();
    initPresenter();
    MonitorTime.end("com/sellatia/usercenter/resetpwd/ForgetPwdActivity", "method:initialize");
  }

  private void initPresenter() {
    LogSaveManager.getInstance().record(4, "/ForgetPwdActivity", "method:initPresenter");
    MonitorTime.start();
    // The presenter keeps this activity as its view and makes all of its callbacks to it.
    mPresenter = new ResetPwdPresenter(this);
    mPresenter.init();
    MonitorTime.end("com/sellatia/usercenter/resetpwd/ForgetPwdActivity", "method:initPresenter");
  }

  @Override
  protected int getLayoutId() {
    LogSaveManager.getInstance().record(4, "/ForgetPwdActivity", "method:getLayoutId");
    MonitorTime.start();
    return R.layout.activity_mdpersonal_resetpwd;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    LogSaveManager.getInstance().record(4, "/ForgetPwdActivity", "method:onCreate");
    MonitorTime.start();
    super.onCreate(savedInstanceState);
    initialize();
    MonitorTime.end("com/sellatia/usercenter/resetpwd/ForgetPwdActivity", "method:onCreate");
  }

  @Override
  protected void onDestroy() {
    LogSaveManager.getInstance().record(4, "/ForgetPwdActivity", "method:onDestroy");
    MonitorTime.start();
    super.onDestroy();
    // Guards a destroy that happens before initPresenter assigned the presenter.
    if (mPresenter != null) {
      mPresenter.destroy();
    }
    MonitorTime.end("com/sellatia/usercenter/resetpwd/ForgetPwdActivity", "method:onDestroy");
  }

  @Override
  public void initUi(Bundle savedInstanceState) {
    LogSaveManager.getInstance().record(4, "/ForgetPwdActivity", "method:initUi");
    MonitorTime.start();
    contentLayout = findViewById(R.id.content_layout);
    // Pads the top by the status bar height so the content starts below the status bar.
    contentLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
    etPhone = findViewById(R.id.et_phone);
    etMsgcode = findViewById(R.id.et_msgocde);
    etPwd = findViewById(R.id.et_pwd);
    btnSendMsgcode = findViewById(R.id.btn_send_msgcode);

    // apply the configured theme color, if any
    if (!TextUtils.isEmpty(LoginConfig.THEME_COLOR_STR) &&
            LoginConfig.THEME_COLOR_STR.startsWith("#")) {
        // Only a value beginning with # reaches parseColor. A value like "#zz" still passes the
        // check and makes parseColor throw IllegalArgumentException.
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

    // getStringExtra returns null when no extra was passed. Null and an empty extra both become
    // "", so setText always gets a string.
    phone = getIntent().getStringExtra("phone");
    if (TextUtils.isEmpty(phone)) {
      phone = "";
    }
    etPhone.setText(phone);

    // Uses the view tag as the visibility state. "open" means the password is shown; any other
    // tag, including none, counts as hidden, so the first tap on an untagged field reveals it. The
    // drawable and tag are swapped together so the next tap reverses the change.
    etPwd.setOnRightDrawableClickListener(() -> {
      LogSaveManager.getInstance().record(4, "/ForgetPwdActivity", "method:lambda$initUi$0");
      MonitorTime.start();
      // password shown: hide it
      if ("open".equals(etPwd.getTag())) {
        etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etPwd.setRightDrawable(AppCompatResources.getDrawable(etPwd.getContext(), R.mipmap.icon_pwd_close));
        etPwd.setTag("close");
        // Moves the cursor back to the end after the transformation method changes.
        etPwd.setSelection(etPwd.length());
      }
      // password hidden: show it
      else {
        etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        etPwd.setRightDrawable(AppCompatResources.getDrawable(etPwd.getContext(), R.mipmap.icon_pwd_open));
        etPwd.setTag("open");
        etPwd.setSelection(etPwd.length());
      }
      MonitorTime.end("com/sellatia/usercenter/resetpwd/ForgetPwdActivity", "method:lambda$initUi$0");
    });

    // Registered for the countdown's start, which onClick triggers. It reads the phone from the
    // field, so an edited number is the one sent. A number failing isPhone cancels the countdown
    // and shows a toast, and no request goes out.
    btnSendMsgcode.setOnStartListener(() -> {
      LogSaveManager.getInstance().record(4, "/ForgetPwdActivity", "method:lambda$initUi$1");
      MonitorTime.start();
      String phone = etPhone.getText().toString();
      if (TextViewUtil.isPhone(phone)) {
        mPresenter.sendMsgcode(phone);
      } else {
        btnSendMsgcode.cancel();
        ToastUtils.showShort("\u624b\u673a\u53f7\u7801\u4e0d\u6b63\u786e");
      }
      MonitorTime.end("com/sellatia/usercenter/resetpwd/ForgetPwdActivity", "method:lambda$initUi$1");
    });

    // One watcher covers all three fields, so any edit re-runs changeListener.
    LoginMoudeTextWatcher.createImpl(new LoginMoudeTextWatcher() {
      @Override
      public void onTextChanged(EditText view, String text) {
        changeListener();
      }
    }, etPhone, etMsgcode, etPwd);
    MonitorTime.end("com/sellatia/usercenter/resetpwd/ForgetPwdActivity", "method:initUi");
  }

  private void changeListener() {
    LogSaveManager.getInstance().record(4, "/ForgetPwdActivity", "method:changeListener");
    MonitorTime.start();
    // Enables next only when the phone passes isPhone, the code is exactly 4 characters and the
    // password has at least 6. For a valid phone, code "123" gives false, while code "1234" with
    // password "abc123" (length 6) gives true.
    boolean usable = TextViewUtil.isPhone(etPhone.getText().toString()) && etMsgcode.length() == 4
            && etPwd.length() >= 6;
    btnNext.setEnabled(usable);
    MonitorTime.end("com/sellatia/usercenter/resetpwd/ForgetPwdActivity", "method:changeListener");
  }

  @Override
  public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
    LogSaveManager.getInstance().record(4, "/ForgetPwdActivity", "method:getSelfLifeCycle");
    MonitorTime.start();
    // Requests composed with this transformer are disposed when the activity reaches DESTROY, so
    // presenter callbacks stop reaching a destroyed screen. The argument t is ignored, and the
    // presenter passes null.
    return bindUntilEvent(ActivityEvent.DESTROY);
  }

  @Override
  public void sendMsgcodeFail(String msg) {
    LogSaveManager.getInstance().record(4, "/ForgetPwdActivity", "method:sendMsgcodeFail");
    MonitorTime.start();
    ToastUtils.showShort(msg);
    // Stops the countdown that onClick started, because the code request failed.
    btnSendMsgcode.cancel();
    MonitorTime.end("com/sellatia/usercenter/resetpwd/ForgetPwdActivity", "method:sendMsgcodeFail");
  }

  @Override
  public void resetSuccess() {
    LogSaveManager.getInstance().record(4, "/ForgetPwdActivity", "method:resetSuccess");
    MonitorTime.start();
    ToastUtils.showShort("\u91cd\u7f6e\u6210\u529f");
    // RESULT_OK is set before finish so the activity that started this one receives it.
    setResult(RESULT_OK);
    finish();
    MonitorTime.end("com/sellatia/usercenter/resetpwd/ForgetPwdActivity", "method:resetSuccess");
  }

  @Override
  public void onClick(View v) {
    LogSaveManager.getInstance().record(4, "/ForgetPwdActivity", "method:onClick");
    MonitorTime.start();
    // The presenter sends these values unchanged. The only checks on them are changeListener's
    // rules for enabling this button.
    if (v.getId() == R.id.btn_next) {
      String phone = etPhone.getText().toString();
      String msgcode = etMsgcode.getText().toString();
      String pwd = etPwd.getText().toString();
      mPresenter.resetLoginPwd(phone, msgcode, pwd);
     }
    // start the code countdown, which triggers sending the code
    else if (v.getId() == R.id.btn_send_msgcode) {
        btnSendMsgcode.start();
    }
    MonitorTime.end("com/sellatia/usercenter/resetpwd/ForgetPwdActivity", "method:onClick");
  }
}
