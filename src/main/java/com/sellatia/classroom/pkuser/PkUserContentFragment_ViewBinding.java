/*
 * ButterKnife binding for PkUserContentFragment. The constructor looks up the recycler and the
 * empty view in the inflated layout and stores them in the fragment's fields; unbind clears them
 * again.
 */
package com.sellatia.classroom.pkuser;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.classroom.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.EmptyView;

public class PkUserContentFragment_ViewBinding implements Unbinder {
  private PkUserContentFragment target;

  @UiThread
  public PkUserContentFragment_ViewBinding(PkUserContentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another class, and names
    // the field in the message.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", EmptyRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogSaveManager.getInstance().record(4,"/PkUserContentFragment_ViewBinding","method:unbind");
MonitorTime.start();
    PkUserContentFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.emptyView = null;
MonitorTime.end("com/sellatia/classroom/pkuser/PkUserContentFragment_ViewBinding","method:unbind");
  }
}
