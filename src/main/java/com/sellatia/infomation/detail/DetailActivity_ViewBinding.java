/*
 * ButterKnife binding that finds the activity's five views by id and assigns them to its fields;
 * unbind() clears them again. It is reached through ButterKnife.bind in onCreate, after
 * setContentView.
 */
package com.sellatia.infomation.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.infomation.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.X5WebView;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so layout mismatches
    // show up at bind time.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", X5WebView.class);
    target.mDetailLayout = Utils.findRequiredViewAsType(source, R.id.detail_layout, "field 'mDetailLayout'", LinearLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mNumTv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'mNumTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {

    LogSaveManager.getInstance().record(4,"/DetailActivity_ViewBinding", "method:unbind");
    MonitorTime.start();
    DetailActivity target = this.target;
    // A second unbind fails at once. The target is cleared before the fields, so the binding drops
    // its reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mDetailLayout = null;
    target.mTitleView = null;
    target.mNameTv = null;
    target.mNumTv = null;

    MonitorTime.end("com/sellatia/infomation/detail/DetailActivity_ViewBinding","method:unbind");
  }
}
