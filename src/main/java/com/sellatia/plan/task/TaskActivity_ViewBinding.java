/*
 * Sets TaskActivity's view fields to views found by id under a root view, and clears them again on
 * unbind. Each constructor lookup fails if a view is missing or has the wrong type. Unbind logs
 * and times itself, nulls every field the constructor set, and works once per binding: a second
 * call finds target already cleared and throws.
 */
package com.sellatia.plan.task;

import android.view.View;
import android.widget.FrameLayout;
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

public class TaskActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity whose fields were set. Unbind sets it to null, which marks the binding as
     * spent.
     */
    private TaskActivity target;

    @Override
    public void unbind() {
        // Records the call, then starts a MonitorTime measurement that the MonitorTime.end call at
        // the end of this method closes.
        LogSaveManager.getInstance().record(4, "/TaskActivity_ViewBinding", "method:unbind");
        MonitorTime.start();
        // A local copy is needed because this.target is cleared before the view fields are nulled
        // through the activity.
        TaskActivity target = this.target;
        // A repeat unbind lands here because the first call left target null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the activity reference first means this binding no longer keeps the activity
        // alive, whatever happens to it afterwards.
        this.target = null;
        // The cleared fields mirror the constructor's assignments one for one. A field added to
        // the binding needs a line here too, or unbind will leave that view referenced.
        target.topLayout = null;
        target.scrollView = null;
        target.titleView = null;
        target.currTaskTitleTv = null;
        target.checkPlanTv = null;
        target.changeTaskVersionTv = null;
        target.taskNameTv = null;
        target.taskHistoryTv = null;
        target.calendarLayout = null;
        target.taskDetailRecycler = null;
        target.taskInfoLayout = null;
        target.getTaskTv = null;
        target.noTaskLayout = null;
        target.statusTv = null;
        target.taskDetailEmptyLayout = null;
        target.taskVersionNameTv = null;
        target.taskDaysTv = null;
        target.taskStartDateTv = null;
        target.taskCalendarScroll = null;
        target.typeTv = null;
        target.type1 = null;
        target.type2 = null;
        target.typeLayout = null;
        target.titleLayout = null;
        target.appbar = null;
        target.appbarScrollLayout = null;
        target.calendarContainerLayout = null;
        MonitorTime.end("com/sellatia/plan/task/TaskActivity_ViewBinding", "method:unbind");
    }

    /**
     * Uses the window's decor view as the root, so ids are searched across the whole window. The
     * content view must already be set, or every required lookup fails.
     */
    public TaskActivity_ViewBinding(TaskActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup searches the source for the id and casts the view to the given class. It throws
     * if the view is absent or the cast fails. The quoted text names the field in that error
     * message.
     */
    public TaskActivity_ViewBinding(TaskActivity target, View source) {
        this.target = target;
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
        target.currTaskTitleTv = Utils.findRequiredViewAsType(source, R.id.curr_task_title_tv, "field 'currTaskTitleTv'", TextView.class);
        target.checkPlanTv = Utils.findRequiredViewAsType(source, R.id.check_plan_tv, "field 'checkPlanTv'", TextView.class);
        target.changeTaskVersionTv = Utils.findRequiredViewAsType(source, R.id.change_task_version_tv, "field 'changeTaskVersionTv'", TextView.class);
        target.taskNameTv = Utils.findRequiredViewAsType(source, R.id.task_name_tv, "field 'taskNameTv'", TextView.class);
        target.taskHistoryTv = Utils.findRequiredViewAsType(source, R.id.task_history_tv, "field 'taskHistoryTv'", TextView.class);
        target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendar_layout, "field 'calendarLayout'", LinearLayout.class);
        target.taskDetailRecycler = Utils.findRequiredViewAsType(source, R.id.task_detail_recycler, "field 'taskDetailRecycler'", RecyclerView.class);
        // Fetched without a type check, so this field receives the view as a plain View.
        target.taskInfoLayout = Utils.findRequiredView(source, R.id.task_info_layout, "field 'taskInfoLayout'");
        target.getTaskTv = Utils.findRequiredViewAsType(source, R.id.get_task_tv, "field 'getTaskTv'", TextView.class);
        // Like taskInfoLayout, this field is bound untyped, so any view class under this id is
        // accepted.
        target.noTaskLayout = Utils.findRequiredView(source, R.id.no_task_layout, "field 'noTaskLayout'");
        target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
        target.taskDetailEmptyLayout = Utils.findRequiredViewAsType(source, R.id.task_detail_empty_layout, "field 'taskDetailEmptyLayout'", LinearLayout.class);
        target.taskVersionNameTv = Utils.findRequiredViewAsType(source, R.id.task_version_name_tv, "field 'taskVersionNameTv'", TextView.class);
        target.taskDaysTv = Utils.findRequiredViewAsType(source, R.id.task_days_tv, "field 'taskDaysTv'", TextView.class);
        target.taskStartDateTv = Utils.findRequiredViewAsType(source, R.id.task_start_date_tv, "field 'taskStartDateTv'", TextView.class);
        target.taskCalendarScroll = Utils.findRequiredViewAsType(source, R.id.task_calendar_scroll, "field 'taskCalendarScroll'", HorizontalScrollView.class);
        target.typeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'typeTv'", TextView.class);
        target.type1 = Utils.findRequiredViewAsType(source, R.id.type1, "field 'type1'", TextView.class);
        target.type2 = Utils.findRequiredViewAsType(source, R.id.type2, "field 'type2'", TextView.class);
        target.typeLayout = Utils.findRequiredViewAsType(source, R.id.type_layout, "field 'typeLayout'", FrameLayout.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.appbarScrollLayout = Utils.findRequiredViewAsType(source, R.id.appbar_scroll_layout, "field 'appbarScrollLayout'", LinearLayout.class);
        // If any lookup above throws, the constructor fails part way. Fields already assigned keep
        // their views, and no binding object is returned to unbind them.
        target.calendarContainerLayout = Utils.findRequiredViewAsType(source, R.id.calendar_container_layout, "field 'calendarContainerLayout'", LinearLayout.class);
    }
}
