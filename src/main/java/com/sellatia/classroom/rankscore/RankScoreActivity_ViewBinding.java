/*
 * Binds RankScoreActivity's title view and content frame into its fields and clears them on
 * unbind. The one-argument constructor searches the window's decor view. Unbind is logged and
 * timed, and it throws if called after the target was already cleared.
 */
package com.sellatia.classroom.rankscore;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.classroom.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.TitleView;

public class RankScoreActivity_ViewBinding implements Unbinder {
  private RankScoreActivity target;


  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4,"/RankScoreActivity_ViewBinding","method:unbind");
    MonitorTime.start();
    RankScoreActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the reference first makes a repeated unbind fail the null check.
    this.target = null;

    target.mTitleView = null;
    target.mContentLayout = null;

    MonitorTime.end("com/sellatia/classroom/rankscore/RankScoreActivity_ViewBinding","method:unbind");
  }


  public RankScoreActivity_ViewBinding(RankScoreActivity target) {
    // The whole window's decor view is the search root, so both ids are looked up anywhere in the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  public RankScoreActivity_ViewBinding(RankScoreActivity target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", FrameLayout.class);
  }
}
