/*
 * Connects FileActivity's title bar, RecyclerView and empty view fields to the views with matching
 * ids under a root view. unbind clears those fields so the activity no longer holds the views, and
 * it throws if called a second time.
 */
package com.sellatia.classroom.file;

import android.view.View;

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

public class FileActivity_ViewBinding implements Unbinder {
  private FileActivity target;

  @UiThread
  public FileActivity_ViewBinding(FileActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileActivity_ViewBinding(FileActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, naming the field in
    // the message.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
LogSaveManager.getInstance().record(4, "/FileActivity_ViewBinding",
    "method:unbind");
MonitorTime.start();
    FileActivity target = this.target;
    // Bindings can be cleared only once; target is nulled before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
MonitorTime.end("com/sellatia/classroom/file/FileActivity_ViewBinding","method:unbind");
  }
}
