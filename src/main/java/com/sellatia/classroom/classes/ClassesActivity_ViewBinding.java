/*
 * Binds a ClassesActivity's title bar, list and empty-state view by id, and clears them again on
 * unbind. The one-argument constructor searches from the window's decor view, so it must run after
 * the activity's content view is set. A lookup fails when a view is missing or of another type.
 */
package com.sellatia.classroom.classes;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.classroom.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;

public class ClassesActivity_ViewBinding implements Unbinder {
  private ClassesActivity target;

  public ClassesActivity_ViewBinding(ClassesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClassesActivity_ViewBinding(ClassesActivity target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4,"/ClassesActivity_ViewBinding","method:unbind");
    MonitorTime.start();
    ClassesActivity target = this.target;
    // unbind works once per instance; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    MonitorTime.end("com/sellatia/classroom/classes/ClassesActivity_ViewBinding","method:unbind");
  }
}
