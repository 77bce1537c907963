/*
 * Binds SubjectiveChooseCardActivity's title and list views by id when ButterKnife.bind runs,
 * searching from the activity's decor view. findRequiredViewAsType throws if a view is missing or
 * has the wrong type. unbind clears both fields and the stored target.
 */
package com.sellatia.fakao.activity.subjective;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.fakao.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.TitleView;

public class SubjectiveChooseCardActivity_ViewBinding implements Unbinder {
  private SubjectiveChooseCardActivity target;

  public SubjectiveChooseCardActivity_ViewBinding(SubjectiveChooseCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SubjectiveChooseCardActivity_ViewBinding(SubjectiveChooseCardActivity target,
      View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4,"/SubjectiveChooseCardActivity_ViewBinding","method:unbind");
    MonitorTime.start();
    SubjectiveChooseCardActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mRecyclerView = null;
    MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveChooseCardActivity_ViewBinding","method:unbind");
  }
}
