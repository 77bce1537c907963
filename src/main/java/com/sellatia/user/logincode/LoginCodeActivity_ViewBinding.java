/*
 * Connects LoginCodeActivity's four view fields to views in its layout and sends taps on the
 * resend label to onViewClicked; unbind undoes all of it.
 */
package com.sellatia.user.logincode;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jkb.vcedittext.VerificationCodeEditText;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.user.R;
import com.sellatia.fakao.widget.TitleView;

public class LoginCodeActivity_ViewBinding implements Unbinder {
  private LoginCodeActivity target;

  private View getVerCodeView;

  /**
   * Uses the window's decor view as the root, so setContentView must already have run.
   */
  public LoginCodeActivity_ViewBinding(LoginCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginCodeActivity_ViewBinding(final LoginCodeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and names the field in
    // the message.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.msgTv = Utils.findRequiredViewAsType(source, R.id.msg_tv, "field 'msgTv'", TextView.class);
    target.codeInputEt = Utils.findRequiredViewAsType(source, R.id.code_input_et, "field 'codeInputEt'", VerificationCodeEditText.class);
    view = Utils.findRequiredView(source, R.id.get_ver_code_tv, "field 'getVerCodeTv' and method 'onViewClicked'");
    target.getVerCodeTv = Utils.castView(view, R.id.get_ver_code_tv, "field 'getVerCodeTv'", TextView.class);
    getVerCodeView = view;
    // DebouncingOnClickListener drops a tap that follows right after another one, so rapid taps
    // call onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4, "/LoginCodeActivity_ViewBinding", "method:unbind");
    MonitorTime.start();
    LoginCodeActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      target.titleView = null;
      target.msgTv = null;
      target.codeInputEt = null;
      target.getVerCodeTv = null;

    // The listener is removed through the kept view reference, because target.getVerCodeTv has
    // just been cleared.
    getVerCodeView.setOnClickListener(null);
    getVerCodeView = null;
  MonitorTime.end("com/sellatia/user/logincode/LoginCodeActivity_ViewBinding", "method:unbind");
  }
}
