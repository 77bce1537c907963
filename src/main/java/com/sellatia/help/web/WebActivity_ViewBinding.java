/*
 * Connects WebActivity's two view fields to the views with ids title_view and web_view, and clears
 * them again on unbind. The single-argument constructor searches from the window's decor view; the
 * two-argument one searches from any given root.
 */
package com.sellatia.help.web;

import android.util.Log;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.help.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.X5WebView;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is absent or the view has another
    // type, naming the field in the message.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleTv'", TitleView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", X5WebView.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/WebActivity_ViewBinding","method:unbind");
    MonitorTime.start();
    WebActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call before the fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mWebView = null;
    MonitorTime.end("com/sellatia/help/web/WebActivity_ViewBinding","method:unbind");
  }
}
