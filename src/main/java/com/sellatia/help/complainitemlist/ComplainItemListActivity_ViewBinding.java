/*
 * Connects ComplainItemListActivity to its title and list views by id, and later clears them. The
 * constructor finds both views under a root view and assigns them to the activity's fields. unbind
 * nulls those fields and drops the activity reference, and it may run only once per instance.
 */
package com.sellatia.help.complainitemlist;

import android.util.Log;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.help.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.TitleView;

public class ComplainItemListActivity_ViewBinding implements Unbinder {
  private ComplainItemListActivity target;

  @Override
  @CallSuper
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/ComplainItemListActivity_ViewBinding","method:unbind");
    MonitorTime.start();
    ComplainItemListActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mListView = null;
    MonitorTime.end("com/sellatia/help/complainitemlist/ComplainItemListActivity_ViewBinding","method:unbind");
  }

  public ComplainItemListActivity_ViewBinding(ComplainItemListActivity target) {
    // Searches the window's decor view, so the activity's content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ComplainItemListActivity_ViewBinding(ComplainItemListActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is of another type. The description string names the
    // field in that error.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
  }
}
