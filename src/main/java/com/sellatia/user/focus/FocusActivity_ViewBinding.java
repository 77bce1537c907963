/*
 * Binds FocusActivity's view fields and the delete button's click to views found under a root
 * view. The one-argument constructor uses the window's decor view as that root. Every lookup is
 * required, so a missing id fails at bind time rather than later. unbind reverses the work: it
 * nulls the fields, removes the click listener and refuses a second call.
 */
package com.sellatia.user.focus;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.user.R;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;

public class FocusActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null to mark the binding as released.
   */
  private FocusActivity target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View viewDelete;

  public FocusActivity_ViewBinding(FocusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FocusActivity_ViewBinding(final FocusActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mContentEt = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'mContentEt'", EditText.class);
    // One lookup serves both the mDeleteTv field and the onViewClicked handler.
    view = Utils.findRequiredView(source, R.id.delete, "field 'mDeleteTv' and method 'onViewClicked'");
    target.mDeleteTv = Utils.castView(view, R.id.delete, "field 'mDeleteTv'", ImageView.class);
    viewDelete = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so the handler runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mSearchLl = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLl'", LinearLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4, "/FocusActivity_ViewBinding", "method:unbind");
    MonitorTime.start();
    FocusActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mContentEt = null;
    target.mDeleteTv = null;
    target.mSearchLl = null;
    target.mListView = null;
    target.mEmptyView = null;

    viewDelete.setOnClickListener(null);
    viewDelete = null;
    MonitorTime.end("com/sellatia/user/focus/FocusActivity_ViewBinding", "method:unbind");
  }
}
