/*
 * Binds the net-disk course screen's views into NetDiskCourseActivity's fields and clears them
 * again. A constructor looks up each required view by id under a source view and stores it in the
 * matching activity field, keeping the activity as its target. unbind later nulls the same
 * fourteen fields and drops the target, so it can run only once per binding.
 */
package com.sellatia.course.netdisk;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.course.R;
import com.sellatia.cpa.widget.PlayVideoView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

public class NetDiskCourseActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; unbind sets it to null, and that null is what marks
   * the binding as cleared.
   */
  private NetDiskCourseActivity target;

  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/NetDiskCourseActivity_ViewBinding","method:unbind");
    MonitorTime.start();
    NetDiskCourseActivity target = this.target;
    // The reference is cleared before the fields, so a second call finds target already null and
    // throws instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.ivBack = null;
    target.tvCourseTitle = null;
    target.ivNotice = null;
    target.tabLayout = null;
    target.viewPage = null;
    target.progressBar = null;
    target.tvRate = null;
    target.tvGoClock = null;
    target.courseClockInLayout = null;
    target.courseClockLayout = null;
    target.contentLayout = null;
    target.topLayout = null;
    target.tvCourseRate = null;
    MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseActivity_ViewBinding","method:unbind");
  }

  public NetDiskCourseActivity_ViewBinding(NetDiskCourseActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public NetDiskCourseActivity_ViewBinding(NetDiskCourseActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view has another type; the quoted
    // string names the field in that error message.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", PlayVideoView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
    target.ivNotice = Utils.findRequiredViewAsType(source, R.id.iv_notice, "field 'ivNotice'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPage = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'viewPage'", ViewPager.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.tvGoClock = Utils.findRequiredViewAsType(source, R.id.tv_go_clock, "field 'tvGoClock'", TextView.class);
    // This is the only lookup without a type check, so the field receives a plain View.
    target.courseClockInLayout = Utils.findRequiredView(source, R.id.course_clock_in_layout, "field 'courseClockInLayout'");
    target.courseClockLayout = Utils.findRequiredViewAsType(source, R.id.course_clock_layout, "field 'courseClockLayout'", NetDiskCourseClockView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", ConstraintLayout.class);
    target.tvCourseRate = Utils.findRequiredViewAsType(source, R.id.tv_course_rate, "field 'tvCourseRate'", TextView.class);
  }
}
