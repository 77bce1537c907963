/*
 * Copies the three views of the activity's layout into the activity's package-private fields, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view, so
 * it must run after setContentView. A missing view or a view of the wrong type makes
 * findRequiredViewAsType throw. unbind may be called only once: a second call throws
 * IllegalStateException because target is already null.
 */
package com.sellatia.plan.teacherlist;

import android.util.Log;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.plan.R;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;

public class TeacherListActivity_ViewBinding implements Unbinder {
  private TeacherListActivity target;

  public TeacherListActivity_ViewBinding(TeacherListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeacherListActivity_ViewBinding(TeacherListActivity target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", EmptyView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", EmptyRecyclerView.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO, "/TeacherListActivity_ViewBinding", "method:unbind");
    MonitorTime.start();
    TeacherListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so that any later unbind call hits the check above.
    this.target = null;

    target.mTitleView = null;
    target.mEmptyView = null;
    target.mListView = null;
    MonitorTime.end("com/sellatia/plan/teacherlist/TeacherListActivity_ViewBinding", "method:unbind");
  }
}
