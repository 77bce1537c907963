/*
 * ButterKnife view binder for DayTaskListActivity: its constructor finds the title view, list and
 * empty view under a root and assigns them to the activity's fields, and unbind nulls them again.
 * A binder can be unbound only once, since it drops its target reference.
 */
package com.sellatia.plan.daytask;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.plan.R;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.TitleView;

public class DayTaskListActivity_ViewBinding implements Unbinder {
  private DayTaskListActivity target;

  public DayTaskListActivity_ViewBinding(DayTaskListActivity target) {
    // Without an explicit root, lookups search the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DayTaskListActivity_ViewBinding(DayTaskListActivity target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing or the view has another type, so layout
    // changes surface at bind time.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4, "/DayTaskListActivity_ViewBinding", "method:unbind");
    MonitorTime.start();
    DayTaskListActivity target = this.target;
    // A second unbind throws, because the first has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    MonitorTime.end("com/sellatia/plan/daytask/DayTaskListActivity_ViewBinding", "method:unbind");
  }
}
