/*
 * Finds the activity's three bound views by id and stores them in its fields, then clears those
 * fields on unbind. ButterKnife.bind(activity) uses the first constructor, which searches from the
 * window's decor view.
 */
package com.sellatia.plan.dayhistory;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.plan.R;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;

public class DayHistoryActivity_ViewBinding implements Unbinder {
  private DayHistoryActivity target;

  @UiThread
  public DayHistoryActivity_ViewBinding(DayHistoryActivity target) {
    // Because the search starts from the decor view, setContentView has to run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DayHistoryActivity_ViewBinding(DayHistoryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name goes into that error message.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
      LogSaveManager.getInstance().record(4,"/DayHistoryActivity_ViewBinding", "method:unbind");
      MonitorTime.start();
      DayHistoryActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;

      MonitorTime.end("com/sellatia/plan/dayhistory/DayHistoryActivity_ViewBinding", "method:unbind");
  }
}
