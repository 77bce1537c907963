/*
 * Connects ActivateCodeActivity's annotated fields and submit handler to the views of its layout.
 * The constructor looks up each required view by id, failing if one is absent or of the wrong
 * type, and assigns it to the Activity field. Submit clicks are routed through a debouncing
 * listener to onViewClicked. unbind reverses this by clearing the fields and the click listener,
 * and it may run only once.
 */
package com.sellatia.shop.activatecode;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.shop.R;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.X5WebView;

public class ActivateCodeActivity_ViewBinding implements Unbinder {
  private ActivateCodeActivity target;

  private View viewSubmit;

  public ActivateCodeActivity_ViewBinding(ActivateCodeActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ActivateCodeActivity_ViewBinding(final ActivateCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mEditContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'mEditContent'", EditText.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", X5WebView.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4, "/ActivateCodeActivity_ViewBinding", "method:unbind");
    MonitorTime.start();
    ActivateCodeActivity target = this.target;
    // A second call throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mEditContent = null;
    target.mWebView = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    MonitorTime.end("com/sellatia/shop/activatecode/ActivateCodeActivity_ViewBinding", "method:unbind");
  }
}
