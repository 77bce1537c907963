/*
 * Looks up each view of the PK history screen under a root view and stores it in the matching
 * field of PkHistoryActivity, and later clears those fields again. The one-argument constructor
 * uses the activity's window decor view as the root, so it must run after the activity's content
 * view is set. The two-argument constructor does the actual lookups. unbind releases every
 * reference once and refuses a second call, and it logs and times the call through LogSaveManager
 * and MonitorTime.
 */
package com.sellatia.classroom.pkhistory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.classroom.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.EmptyView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class PkHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private PkHistoryActivity target;

  public PkHistoryActivity_ViewBinding(PkHistoryActivity target) {
    // Delegates with the decor view as the search root, so the whole window hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  public PkHistoryActivity_ViewBinding(PkHistoryActivity target, View source) {
    this.target = target;

    // Every lookup is required: Utils.findRequiredViewAsType throws if the id is absent or the
    // view has another type. The quoted field name identifies the field in that error message.
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.deleteTv = Utils.findRequiredViewAsType(source, R.id.delete_tv, "field 'deleteTv'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", EmptyRecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    target.dataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'dataLayout'", LinearLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.pkCountTv = Utils.findRequiredViewAsType(source, R.id.pk_count_tv, "field 'pkCountTv'", TextView.class);
    target.victoryCountTv = Utils.findRequiredViewAsType(source, R.id.victory_count_tv, "field 'victoryCountTv'", TextView.class);
    target.pkDaysTv = Utils.findRequiredViewAsType(source, R.id.pk_days_tv, "field 'pkDaysTv'", TextView.class);
    target.victoryDaysTv = Utils.findRequiredViewAsType(source, R.id.victory_days_tv, "field 'victoryDaysTv'", TextView.class);
    target.selectAllTv = Utils.findRequiredViewAsType(source, R.id.select_all_tv, "field 'selectAllTv'", TextView.class);
    target.deleteSelTv = Utils.findRequiredViewAsType(source, R.id.delete_sel_tv, "field 'deleteSelTv'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4,"/PkHistoryActivity_ViewBinding","method:unbind");

    MonitorTime.start();PkHistoryActivity target = this.target;
    // A second call finds target already null and fails instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the view hierarchy be released even while the activity
    // object is still held.
    target.backIv = null;
    target.titleTv = null;
    target.deleteTv = null;
    target.titleLayout = null;
    target.recycler = null;
    target.refresh = null;
    target.dataLayout = null;
    target.bottomLayout = null;
    target.pkCountTv = null;
    target.victoryCountTv = null;
    target.pkDaysTv = null;
    target.victoryDaysTv = null;
    target.selectAllTv = null;
    target.deleteSelTv = null;
    target.emptyView = null;

    MonitorTime.end("com/sellatia/classroom/pkhistory/PkHistoryActivity_ViewBinding","method:unbind");
  }
}
