/*
 * Binds RankFragment2's score texts, bottom bar and empty view from a root view into the
 * fragment's fields, and clears them again on unbind. Each unbind is logged through LogSaveManager
 * and timed with MonitorTime. Because the target reference is dropped on the first unbind, a
 * second call throws instead of clearing twice.
 */
package com.sellatia.classroom.rankscore;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.classroom.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.EmptyView;

public class RankFragment2_ViewBinding implements Unbinder {
  private RankFragment2 target;


  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4,"/RankFragment2_ViewBinding","method:unbind");
    MonitorTime.start();
    RankFragment2 target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields, so any later unbind call fails the null check
    // above.
    this.target = null;

    target.mMyScoreTv = null;
    target.mClassScoreTv = null;
    target.mBottomView = null;
    target.mEmptyView = null;

    MonitorTime.end("com/sellatia/classroom/rankscore/RankFragment2_ViewBinding","method:unbind");
  }


  public RankFragment2_ViewBinding(RankFragment2 target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing from the layout or the view is not of the
    // given type.
    target.mMyScoreTv = Utils.findRequiredViewAsType(source, R.id.my_score_tv, "field 'mMyScoreTv'", TextView.class);
    target.mClassScoreTv = Utils.findRequiredViewAsType(source, R.id.class_score_tv, "field 'mClassScoreTv'", TextView.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'mBottomView'", LinearLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }
}
