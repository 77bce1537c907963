/*
 * Connects a ManagerFragment to its inflated layout. The constructor looks up five required views
 * into the fragment's fields and sends clicks on the delete text and the select-all layout to the
 * fragment's onViewClicked; unbind clears those fields and listeners. Each lookup throws an
 * exception naming the field if its view is missing from the layout. A binding can be unbound only
 * once, because a second call throws.
 */
package com.sellatia.download.manager;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.download.R;
import com.sellatia.fakao.widget.EmptyView;

public class ManagerFragment_ViewBinding implements Unbinder {
  private ManagerFragment target;

  /**
   * Kept so that unbind can detach the click listener from the delete view.
   */
  private View managerDeleteView;

  /**
   * Kept so that unbind can detach the click listener from the select-all layout.
   */
  private View managerAllLayoutView;

  @Override
  public void unbind() {
    com.sellatia.logsave.LogSaveManager.getInstance().record(4, "/ManagerFragment_ViewBinding", "method:unbind");
    com.sellatia.logsave.monitor.MonitorTime.start();
    ManagerFragment target = this.target;
    // target serves as the bound flag. It is nulled just below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExpandListview = null;
    target.mEmptyView = null;
    target.mCourseCheckImg = null;
    target.mManagerDeleteTv = null;
    target.mManagerControlLayout = null;

    managerDeleteView.setOnClickListener(null);
    managerDeleteView = null;
    managerAllLayoutView.setOnClickListener(null);
    managerAllLayoutView = null;
    com.sellatia.logsave.monitor.MonitorTime.end("com/sellatia/download/manager/ManagerFragment_ViewBinding", "method:unbind");
  }

  public ManagerFragment_ViewBinding(final ManagerFragment target, View source) {
    this.target = target;

    target.mExpandListview = Utils.findRequiredViewAsType(source, R.id.expand_listview, "field 'mExpandListview'", ExpandableListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mCourseCheckImg = Utils.findRequiredViewAsType(source, R.id.course_check_img, "field 'mCourseCheckImg'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.manager_delete_tv, "field 'mManagerDeleteTv' and method 'onViewClicked'");
    target.mManagerDeleteTv = Utils.castView(view, R.id.manager_delete_tv, "field 'mManagerDeleteTv'", TextView.class);
    managerDeleteView = view;
    // The debouncing listener drops rapid repeat taps. Both clickable views call the same
    // onViewClicked, which receives the tapped view as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mManagerControlLayout = Utils.findRequiredViewAsType(source, R.id.manager_control_layout, "field 'mManagerControlLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.manager_all_layout, "method 'onViewClicked'");
    managerAllLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }
}
