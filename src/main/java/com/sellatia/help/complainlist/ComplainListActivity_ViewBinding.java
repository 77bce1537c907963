/*
 * Connects ComplainListActivity to its title, empty and list views by id, and later clears them.
 * The constructor finds each view under a root view and assigns it to the activity's
 * package-visible field. unbind nulls all three fields and the activity reference, and it may run
 * only once per instance.
 */
package com.sellatia.help.complainlist;

import android.util.Log;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.help.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;

public class ComplainListActivity_ViewBinding implements Unbinder {
  private ComplainListActivity target;

  @Override
  @CallSuper
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/ComplainListActivity_ViewBinding","method:unbind");
    MonitorTime.start();
    ComplainListActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mEmptyView = null;
    target.mListView = null;
    MonitorTime.end("com/sellatia/help/complainlist/ComplainListActivity_ViewBinding","method:unbind");
  }

  public ComplainListActivity_ViewBinding(ComplainListActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ComplainListActivity_ViewBinding(ComplainListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the description
    // string names the field in that error. This makes a layout lacking any of the three views
    // fail at bind time.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
  }
}
