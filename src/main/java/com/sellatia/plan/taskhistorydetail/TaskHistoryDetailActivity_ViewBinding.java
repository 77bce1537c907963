/*
 * Binds six views of the task history detail layout into fields of the activity, and later
 * releases them. Each lookup fails at once if a view is missing or has another type. unbind clears
 * the fields only once, wrapping the work in a log record and a timer. A second call to unbind
 * throws.
 */
package com.sellatia.plan.taskhistorydetail;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.plan.R;
import com.sellatia.fakao.widget.TitleView;

public class TaskHistoryDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
     */
    private TaskHistoryDetailActivity target;

    public TaskHistoryDetailActivity_ViewBinding(TaskHistoryDetailActivity taskHistoryDetailActivity) {
        // The decor view is the root of the whole window, so every ID in the activity's layout can
        // be found under it.
        this(taskHistoryDetailActivity, taskHistoryDetailActivity.getWindow().getDecorView());
    }

    public TaskHistoryDetailActivity_ViewBinding(TaskHistoryDetailActivity taskHistoryDetailActivity, View view) {
        this.target = taskHistoryDetailActivity;
        // findRequiredViewAsType throws if the ID is absent under the root or the view is not of
        // the given class; the quoted string names the field in that error.
        taskHistoryDetailActivity.titleView = Utils.findRequiredViewAsType(view, R.id.title_view, "field 'titleView'", TitleView.class);
        taskHistoryDetailActivity.calendarLayout = Utils.findRequiredViewAsType(view, R.id.calendar_layout, "field 'calendarLayout'", LinearLayout.class);
        taskHistoryDetailActivity.taskCalendarScroll = Utils.findRequiredViewAsType(view, R.id.task_calendar_scroll, "field 'taskCalendarScroll'", HorizontalScrollView.class);
        taskHistoryDetailActivity.taskDetailRecycler = Utils.findRequiredViewAsType(view, R.id.task_detail_recycler, "field 'taskDetailRecycler'", RecyclerView.class);
        taskHistoryDetailActivity.taskDetailEmptyLayout = Utils.findRequiredViewAsType(view, R.id.task_detail_empty_layout, "field 'taskDetailEmptyLayout'", LinearLayout.class);
        taskHistoryDetailActivity.yearMonthTv = Utils.findRequiredViewAsType(view, R.id.year_month_tv, "field 'yearMonthTv'", TextView.class);
    }

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(4, "/TaskHistoryDetailActivity_ViewBinding", "method:unbind");
        MonitorTime.start();
        TaskHistoryDetailActivity taskHistoryDetailActivity = this.target;
        if (taskHistoryDetailActivity != null) {
            // Nulling target first sends any later unbind call to the exception below.
            this.target = null;
            taskHistoryDetailActivity.titleView = null;
            taskHistoryDetailActivity.calendarLayout = null;
            taskHistoryDetailActivity.taskCalendarScroll = null;
            taskHistoryDetailActivity.taskDetailRecycler = null;
            taskHistoryDetailActivity.taskDetailEmptyLayout = null;
            taskHistoryDetailActivity.yearMonthTv = null;
            MonitorTime.end("com/sellatia/plan/taskhistorydetail/TaskHistoryDetailActivity_ViewBinding", "method:unbind");
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
