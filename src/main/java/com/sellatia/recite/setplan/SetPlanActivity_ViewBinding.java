/*
 * Binds SetPlanActivity's views and clicks. The constructor looks up six views into the activity's
 * fields and routes taps on five row layouts to the same onViewClicked, passing the clicked view.
 * unbind reverses this once, clearing the fields and listeners so the activity's views are no
 * longer referenced, and logs and times the call.
 */
package com.sellatia.recite.setplan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.recite.R;
import com.sellatia.fakao.widget.TitleView;

public class SetPlanActivity_ViewBinding implements Unbinder {
  private SetPlanActivity target;

  /**
   * Holds the clickable layouts so unbind can detach their listeners, one field per row.
   */
  private View view2809;

  private View view2805;

  private View view2816;

  private View view2814;

  private View view2813;

  public SetPlanActivity_ViewBinding(SetPlanActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public SetPlanActivity_ViewBinding(final SetPlanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mTopicTv = Utils.findRequiredViewAsType(source, R.id.topic_tv, "field 'mTopicTv'", TextView.class);
    target.mAlarmIv = Utils.findRequiredViewAsType(source, R.id.alarm_iv, "field 'mAlarmIv'", ImageView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
    target.mMajorTv = Utils.findRequiredViewAsType(source, R.id.major_tv, "field 'mMajorTv'", TextView.class);
    target.mOutlineTv = Utils.findRequiredViewAsType(source, R.id.outline_tv, "field 'mOutlineTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.topic_layout, "method 'onViewClicked'");
    view2809 = view;
    // The debouncing listener drops extra clicks that arrive before the first one is handled, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_layout, "method 'onViewClicked'");
    view2805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_layout, "method 'onViewClicked'");
    view2816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.major_layout, "method 'onViewClicked'");
    view2814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.outline_layout, "method 'onViewClicked'");
    view2813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Logs and times the unbind with MonitorTime; the start here pairs with the end at the close
    // of the method.
    LogSaveManager.getInstance().record(4,"/SetPlanActivity_ViewBinding","method:unbind");
    MonitorTime.start();
    SetPlanActivity target = this.target;
    // A second unbind finds target null and throws, so unbind must run exactly once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping target lets the activity be collected even if this binding object outlives it.
    this.target = null;

    target.mTitleView = null;
    target.mTopicTv = null;
    target.mAlarmIv = null;
    target.mTimeTv = null;
    target.mMajorTv = null;
    target.mOutlineTv = null;

    view2809.setOnClickListener(null);
    view2809 = null;
    view2805.setOnClickListener(null);
    view2805 = null;
    view2816.setOnClickListener(null);
    view2816 = null;
    view2814.setOnClickListener(null);
    view2814 = null;
    view2813.setOnClickListener(null);
    view2813 = null;
    MonitorTime.end("com/sellatia/recite/setplan/SetPlanActivity_ViewBinding","method:unbind");
  }
}
