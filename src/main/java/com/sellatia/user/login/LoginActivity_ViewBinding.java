/*
 * Binds the login screen's views into fields of a LoginActivity and later clears them. The
 * constructor looks up each view by resource id under a root view and assigns it directly into the
 * activity's fields. unbind() then nulls the same sixteen fields and drops the activity reference,
 * so a second unbind() fails. Because this class writes the fields directly, the activity must
 * declare every assigned field as non-private.
 */
package com.sellatia.user.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.user.R;
import com.sellatia.user.widget.LoginBottomSwitchWayView;
import com.sellatia.fakao.widget.TitleView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields were filled. It becomes null in unbind(), which is how a
   * repeated unbind is detected.
   */
  private LoginActivity target;

  /**
   * Searches from the window's decor view, so a view id anywhere in the activity's content can be
   * found.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing under source or if the view is not of the requested
   * class. The quoted field name appears only in that error message. The target is stored first so
   * that unbind() can reach it.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.verCodeEt = Utils.findRequiredViewAsType(source, R.id.ver_code_et, "field 'verCodeEt'", EditText.class);
    target.getVerCodeTv = Utils.findRequiredViewAsType(source, R.id.get_ver_code_tv, "field 'getVerCodeTv'", TextView.class);
    target.verCodeLayout = Utils.findRequiredViewAsType(source, R.id.ver_code_layout, "field 'verCodeLayout'", LinearLayout.class);
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwdEt'", EditText.class);
    target.showPwdCb = Utils.findRequiredViewAsType(source, R.id.show_pwd_cb, "field 'showPwdCb'", CheckBox.class);
    target.pwdLayout = Utils.findRequiredViewAsType(source, R.id.pwd_layout, "field 'pwdLayout'", LinearLayout.class);
    target.forgotPwdTv = Utils.findRequiredViewAsType(source, R.id.forgot_pwd_tv, "field 'forgotPwdTv'", TextView.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tipsTv'", TextView.class);
    target.commitTv = Utils.findRequiredViewAsType(source, R.id.commit_tv, "field 'commitTv'", TextView.class);
    target.userAgreementTv = Utils.findRequiredViewAsType(source, R.id.user_agreement_tv, "field 'userAgreementTv'", TextView.class);
    target.agreementLayout = Utils.findRequiredViewAsType(source, R.id.agreement_layout, "field 'agreementLayout'", LinearLayout.class);
    target.agreePrivacyIv = Utils.findRequiredViewAsType(source, R.id.agree_privacy_iv, "field 'agreePrivacyIv'", ImageView.class);
    target.loginSwitchView = Utils.findRequiredViewAsType(source, R.id.login_switch_view, "field 'loginSwitchView'", LoginBottomSwitchWayView.class);
  }

  @Override
  public void unbind() {
    // Records and times the unbind. MonitorTime.start() here pairs with the end(...) call after
    // the last field is cleared.
    LogSaveManager.getInstance().record(4,"/LoginActivity_ViewBinding","method:unbind");
    MonitorTime.start();
    LoginActivity target = this.target;
    // Prevents a double unbind: the field is cleared just below, so a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these references stops the activity from holding its views after teardown. The order
    // of these assignments does not matter.
    target.titleLayout = null;
    target.titleTv = null;
    target.phoneEt = null;
    target.verCodeEt = null;
    target.getVerCodeTv = null;
    target.verCodeLayout = null;
    target.pwdEt = null;
    target.showPwdCb = null;
    target.pwdLayout = null;
    target.forgotPwdTv = null;
    target.tipsTv = null;
    target.commitTv = null;
    target.userAgreementTv = null;
    target.agreementLayout = null;
    target.agreePrivacyIv = null;
    target.loginSwitchView = null;
    MonitorTime.end("com/sellatia/user/login/LoginActivity_ViewBinding","method:unbind");
  }
}
