/*
 * Binds the task-viewing activity's view fields to views in a layout and clears them again. The
 * two-argument constructor looks up each id in the source view and stores the result in the
 * matching field of the target. It uses ButterKnife's required lookups, so a missing view, or one
 * of the wrong type, fails construction. The one-argument constructor searches the window's decor
 * view. unbind nulls every field it set, and it may run only once per binding.
 */
package com.sellatia.plan.viewtask;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.plan.R;
import com.sellatia.fakao.widget.TitleView;

public class ViewTaskActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were filled; it is set to null by unbind, and a null value marks the
   * bindings as cleared.
   */
  private ViewTaskActivity target;

  @Override
  public void unbind() {
    // Logging and the timer start run before the null check, so a second unbind is still recorded
    // even though it then throws.
    LogSaveManager.getInstance().record(4,"/ViewTaskActivity_ViewBinding","method:unbind");
    MonitorTime.start();
    ViewTaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields makes any later unbind fail at the check
    // above.
    this.target = null;

    // After this the activity's fields no longer reference the views, so activity code must not
    // use them once unbind has run.
    target.topLayout = null;
    target.scrollView = null;
    target.titleView = null;
    target.currTaskTitleTv = null;
    target.taskNameTv = null;
    target.calendarLayout = null;
    target.taskDetailRecycler = null;
    target.taskInfoLayout = null;
    target.noTaskLayout = null;
    target.statusTv = null;
    target.taskDetailEmptyLayout = null;
    target.taskVersionNameTv = null;
    target.taskDaysTv = null;
    target.taskStartDateTv = null;
    target.taskCalendarScroll = null;
    target.titleLayout = null;
    target.appbar = null;
    target.appbarScrollLayout = null;
    target.calendarContainerLayout = null;
    // Closes the timing opened by MonitorTime.start at the top; it is reached only when the check
    // above passed.
    MonitorTime.end("com/sellatia/plan/viewtask/ViewTaskActivity_ViewBinding","method:unbind");
  }

  public ViewTaskActivity_ViewBinding(ViewTaskActivity target) {
    // The decor view covers the whole window, so the activity's layout must already be set or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public ViewTaskActivity_ViewBinding(ViewTaskActivity target, View source) {
    this.target = target;

    // The quoted field description is what ButterKnife puts in its error message when the id is
    // missing or the view has another type.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.currTaskTitleTv = Utils.findRequiredViewAsType(source, R.id.curr_task_title_tv, "field 'currTaskTitleTv'", TextView.class);
    target.taskNameTv = Utils.findRequiredViewAsType(source, R.id.task_name_tv, "field 'taskNameTv'", TextView.class);
    target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendar_layout, "field 'calendarLayout'", LinearLayout.class);
    target.taskDetailRecycler = Utils.findRequiredViewAsType(source, R.id.task_detail_recycler, "field 'taskDetailRecycler'", RecyclerView.class);
    // taskInfoLayout and noTaskLayout use the untyped lookup, so their fields receive a plain View
    // with no cast.
    target.taskInfoLayout = Utils.findRequiredView(source, R.id.task_info_layout, "field 'taskInfoLayout'");
    target.noTaskLayout = Utils.findRequiredView(source, R.id.no_task_layout, "field 'noTaskLayout'");
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.taskDetailEmptyLayout = Utils.findRequiredViewAsType(source, R.id.task_detail_empty_layout, "field 'taskDetailEmptyLayout'", LinearLayout.class);
    target.taskVersionNameTv = Utils.findRequiredViewAsType(source, R.id.task_version_name_tv, "field 'taskVersionNameTv'", TextView.class);
    target.taskDaysTv = Utils.findRequiredViewAsType(source, R.id.task_days_tv, "field 'taskDaysTv'", TextView.class);
    target.taskStartDateTv = Utils.findRequiredViewAsType(source, R.id.task_start_date_tv, "field 'taskStartDateTv'", TextView.class);
    target.taskCalendarScroll = Utils.findRequiredViewAsType(source, R.id.task_calendar_scroll, "field 'taskCalendarScroll'", HorizontalScrollView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.appbarScrollLayout = Utils.findRequiredViewAsType(source, R.id.appbar_scroll_layout, "field 'appbarScrollLayout'", LinearLayout.class);
    target.calendarContainerLayout = Utils.findRequiredViewAsType(source, R.id.calendar_container_layout, "field 'calendarContainerLayout'", LinearLayout.class);
  }

}
