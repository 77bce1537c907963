/*
 * Binds DayTaskVersionActivity's view fields and click handlers to the inflated layout and undoes
 * that on unbind, in the form ButterKnife generates. The constructor looks up each required view,
 * casts it and assigns the field. The choose and preview buttons also get click listeners that
 * forward to onViewClicked. unbind clears the fields and the two listeners so the activity's views
 * are released.
 */
package com.sellatia.plan.daytaskversion;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.plan.R;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.TitleView;

public class DayTaskVersionActivity_ViewBinding implements Unbinder {
  private DayTaskVersionActivity target;

  private View chooseTvView;
  private View preTvView;

  public DayTaskVersionActivity_ViewBinding(DayTaskVersionActivity target) {
    // The one-argument form searches the window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public DayTaskVersionActivity_ViewBinding(final DayTaskVersionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and quotes
    // the field name in the message.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", RelativeLayout.class);
    target.mDayTaskTitleTv = Utils.findRequiredViewAsType(source, R.id.day_task_title_tv, "field 'mDayTaskTitleTv'", TextView.class);
    target.mDayTaskCourseTv = Utils.findRequiredViewAsType(source, R.id.day_task_course_tv, "field 'mDayTaskCourseTv'", TextView.class);
    target.mDayTaskRecyclerView = Utils.findRequiredViewAsType(source, R.id.day_task_recycler_view, "field 'mDayTaskRecyclerView'", EmptyRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.day_task_choose_tv, "field 'mDayTaskChooseTv' and method 'onViewClicked'");
    target.mDayTaskChooseTv = Utils.castView(view, R.id.day_task_choose_tv, "field 'mDayTaskChooseTv'", TextView.class);
    // The button view is kept so that unbind can remove its listener.
    chooseTvView = view;
    // The debouncing listener drops a click that arrives right after another one, which avoids
    // opening a dialog or a navigation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.day_task_pre_tv, "field 'mDayTaskPreTv' and method 'onViewClicked'");
    target.mDayTaskPreTv = Utils.castView(view, R.id.day_task_pre_tv, "field 'mDayTaskPreTv'", TextView.class);
    preTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4, "/DayTaskVersionActivity_ViewBinding", "method:unbind");
    MonitorTime.start();
    DayTaskVersionActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mEmptyView = null;
    target.mDayTaskTitleTv = null;
    target.mDayTaskCourseTv = null;
    target.mDayTaskRecyclerView = null;
    target.mDayTaskChooseTv = null;
    target.mDayTaskPreTv = null;

    chooseTvView.setOnClickListener(null);
    chooseTvView = null;
    preTvView.setOnClickListener(null);
    preTvView = null;

    MonitorTime.end("com/sellatia/plan/daytaskversion/DayTaskVersionActivity_ViewBinding", "method:unbind");
  }
}
