/*
 * Connects EditStudyTimeActivity's annotated fields and its OK button click to views in the
 * layout, and undoes this on unbind. The one-argument constructor searches the window's decor
 * view. Each lookup throws if the id is missing or the view has the wrong type. unbind clears
 * every bound field and the OK listener, and a second call throws because target is already null.
 */
package com.sellatia.user.editstudytime;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.user.R;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;

public class EditStudyTimeActivity_ViewBinding implements Unbinder {
  private EditStudyTimeActivity target;

  /**
   * Kept only so that unbind can remove the click listener attached to it.
   */
  private View okView;

  public EditStudyTimeActivity_ViewBinding(EditStudyTimeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditStudyTimeActivity_ViewBinding(final EditStudyTimeActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mTimeGrid = Utils.findRequiredViewAsType(source, R.id.time_grid, "field 'mTimeGrid'", GridView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
    target.mTextTip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'mTextTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ok_tv, "method 'onViewClicked'");
    okView = view;
    // The debouncing listener drops repeat clicks fired in quick succession, so a double tap does
    // not post the time twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4,
        "/EditStudyTimeActivity_ViewBinding","method:unbind");
    MonitorTime.start();
    EditStudyTimeActivity target = this.target;
    // target is nulled first so that any later unbind fails here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTimeGrid = null;
    target.mEmptyView = null;
    target.mEmptyLayout = null;
    target.mTextTip = null;

    okView.setOnClickListener(null);
    okView = null;
    MonitorTime.end(
        "com/sellatia/user/editstudytime/EditStudyTimeActivity_ViewBinding","method:unbind");
  }
}
