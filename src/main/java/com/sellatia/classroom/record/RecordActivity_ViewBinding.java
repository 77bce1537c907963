/*
 * Fills and clears RecordActivity's four view fields by id for ButterKnife. The constructor finds
 * each view under the window's decor view or a given root, and fails if one is missing or of the
 * wrong type. unbind nulls all four and throws if it is called again.
 */
package com.sellatia.classroom.record;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.classroom.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;

public class RecordActivity_ViewBinding implements Unbinder {
  private RecordActivity target;

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target) {
    // Uses the decor view as the root; it holds the views only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'mTipTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogSaveManager.getInstance().record(4, "/RecordActivity_ViewBinding", "method:unbind");
    MonitorTime.start();
    RecordActivity target = this.target;
    // The first unbind clears the target reference, so any later call throws here instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTipTv = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    MonitorTime.end("com/sellatia/classroom/record/RecordActivity_ViewBinding", "method:unbind");
  }
}
