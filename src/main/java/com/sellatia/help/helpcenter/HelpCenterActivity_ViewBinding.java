/*
 * Sets the activity's four view fields from views found by id under a root view and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as that root.
 */
package com.sellatia.help.helpcenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.help.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.widget.ScrollGridView;
import com.sellatia.widget.ScrollListView;
import com.sellatia.fakao.widget.TitleView;

public class HelpCenterActivity_ViewBinding implements Unbinder {
  private HelpCenterActivity target;

  public HelpCenterActivity_ViewBinding(HelpCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HelpCenterActivity_ViewBinding(HelpCenterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with the id is absent or of another type; the quoted
    // field name goes into that error.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleTv'", TitleView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mGridView'", ScrollGridView.class);
    target.mTextTv = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextTv'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ScrollListView.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4, "/HelpCenterActivity_ViewBinding", "method:unbind");
    MonitorTime.start();
    HelpCenterActivity target = this.target;
    // unbind works once: it nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.mTitleTv = null;
    target.mGridView = null;
    target.mTextTv = null;
    target.mListView = null;
    MonitorTime.end("com/sellatia/help/helpcenter/HelpCenterActivity_ViewBinding", "method:unbind");
  }
}
