/*
 * Binds the strip's four option TextViews by looking them up in a source view and assigning them
 * to the target's fields; unbind sets them back to null. findRequiredViewAsType throws when an id
 * is missing or the view has another type, and names the field in the message. The one-argument
 * constructor uses the target itself as the source.
 */
package com.sellatia.user.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.user.R;

public class LoginBottomSwitchWayView_ViewBinding implements Unbinder {
  private LoginBottomSwitchWayView target;

  public LoginBottomSwitchWayView_ViewBinding(LoginBottomSwitchWayView target) {
    this(target, target);
  }

  public LoginBottomSwitchWayView_ViewBinding(LoginBottomSwitchWayView target, View source) {
    this.target = target;

    target.fastTv = Utils.findRequiredViewAsType(source, R.id.login_fast_tv, "field 'fastTv'", TextView.class);
    target.verCodeTv = Utils.findRequiredViewAsType(source, R.id.login_vercode_tv, "field 'verCodeTv'", TextView.class);
    target.passwordTv = Utils.findRequiredViewAsType(source, R.id.login_password_tv, "field 'passwordTv'", TextView.class);
    target.wxTv = Utils.findRequiredViewAsType(source, R.id.login_wx_tv, "field 'wxTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginBottomSwitchWayView target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fastTv = null;
    target.verCodeTv = null;
    target.passwordTv = null;
    target.wxTv = null;
  }
}
