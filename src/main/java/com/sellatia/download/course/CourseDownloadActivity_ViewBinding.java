/*
 * Connects CourseDownloadActivity's fields to the views in its layout and clears them again. The
 * constructor looks up each id under a source view and assigns it to the activity's
 * package-visible field. unbind nulls those fields and may run only once.
 */
package com.sellatia.download.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.download.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.TitleView;

public class CourseDownloadActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null marks the binding as cleared.
   */
  private CourseDownloadActivity target;

  public CourseDownloadActivity_ViewBinding(CourseDownloadActivity target) {
    // When no source is given, lookups start at the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CourseDownloadActivity_ViewBinding(CourseDownloadActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPage = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'viewPage'", ViewPager.class);
    target.ivSelectAll = Utils.findRequiredViewAsType(source, R.id.iv_select_all, "field 'ivSelectAll'", ImageView.class);
    target.llSelectAll = Utils.findRequiredViewAsType(source, R.id.ll_select_all, "field 'llSelectAll'", LinearLayout.class);
    target.tvDel = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tvDel'", TextView.class);
    target.clBottomEdit = Utils.findRequiredViewAsType(source, R.id.cl_bottom_edit, "field 'clBottomEdit'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4, "/CourseDownloadActivity_ViewBinding", "method:unbind");
    MonitorTime.start();
        CourseDownloadActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.tabLayout = null;
    target.viewPage = null;
    target.ivSelectAll = null;
    target.llSelectAll = null;
    target.tvDel = null;
    target.clBottomEdit = null;
        MonitorTime.end("com/sellatia/download/course/CourseDownloadActivity_ViewBinding", "method:unbind");
  }
}
