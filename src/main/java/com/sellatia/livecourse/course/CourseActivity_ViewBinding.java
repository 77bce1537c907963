/*
 * Finds the activity's title, list, refresh and empty views in a root view, stores them in its
 * fields, and clears them again on unbind. Each lookup throws an exception naming the field if the
 * id is missing or the view has a different type.
 */
package com.sellatia.livecourse.course;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.livecourse.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class CourseActivity_ViewBinding implements Unbinder {
  private CourseActivity target;

  public CourseActivity_ViewBinding(CourseActivity target) {
    // Without an explicit root, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CourseActivity_ViewBinding(CourseActivity target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'mRefreshView'", TwinklingRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4,"/CourseActivity_ViewBinding","method:unbind");
    MonitorTime.start();
    CourseActivity target = this.target;
    // A second unbind throws, because the first one clears target before nulling the fields.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTitleView = null;
    target.mRecyclerView = null;
    target.mRefreshView = null;
    target.mEmptyView = null;
    MonitorTime.end("com/sellatia/livecourse/course/CourseActivity_ViewBinding", "method:unbind");
  }
}
