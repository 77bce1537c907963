/*
 * Finds each view-bound field of PkDetailActivity in a view tree, assigns it, and clears those
 * fields again on unbind. The one-argument constructor uses the window's decor view as the root,
 * so the content view must be set before binding. Each lookup goes through
 * Utils.findRequiredViewAsType, which fails when the id is missing or has another type and names
 * the field in its message.
 */
package com.sellatia.classroom.pkdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.classroom.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.EmptyView;

public class PkDetailActivity_ViewBinding implements Unbinder {
  private PkDetailActivity target;

  @UiThread
  public PkDetailActivity_ViewBinding(PkDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PkDetailActivity_ViewBinding(PkDetailActivity target, View source) {
    this.target = target;

    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", EmptyRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
      LogSaveManager.getInstance().record(4, "/PkDetailActivity_ViewBinding", "method:unbind");
      MonitorTime.start();
    PkDetailActivity target = this.target;
    // Unbinding works once: target is cleared here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.backIv = null;
    target.titleTv = null;
    target.titleLayout = null;
    target.recycler = null;
    target.emptyView = null;
      MonitorTime.end("com/sellatia/classroom/pkdetail/PkDetailActivity_ViewBinding", "method:unbind");
  }
}
