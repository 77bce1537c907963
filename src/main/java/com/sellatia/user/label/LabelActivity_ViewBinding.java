/*
 * Binds LabelActivity's title and list view fields by id and clears them again on unbind. The
 * one-argument constructor looks the views up under the window's decor view.
 * findRequiredViewAsType fails if either view is missing or has the wrong type. unbind works only
 * once: a second call throws IllegalStateException because target has already been cleared.
 */
package com.sellatia.user.label;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.user.R;
import com.sellatia.fakao.widget.TitleView;

public class LabelActivity_ViewBinding implements Unbinder {
  private LabelActivity target;

  public LabelActivity_ViewBinding(LabelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LabelActivity_ViewBinding(LabelActivity target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4,"/LabelActivity_ViewBinding","method:unbind");
    MonitorTime.start();
    LabelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mListView = null;
    MonitorTime.end("com/sellatia/user/label/LabelActivity_ViewBinding","method:unbind");
  }
}
