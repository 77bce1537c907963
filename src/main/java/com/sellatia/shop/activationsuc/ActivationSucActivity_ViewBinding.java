/*
 * Connects ActivationSucActivity's views and click handlers. The constructor finds each required
 * view by id under the given root and assigns it to the activity field. It gives the action and
 * back buttons debouncing listeners that both call onViewClicked. unbind reverses this and may run
 * only once.
 */
package com.sellatia.shop.activationsuc;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.shop.R;

public class ActivationSucActivity_ViewBinding implements Unbinder {
  private ActivationSucActivity target;

  private View todoTvView;

  private View backTvView;

  public ActivationSucActivity_ViewBinding(ActivationSucActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ActivationSucActivity_ViewBinding(final ActivationSucActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the
    // description string names the field in that message.
    target.mSucTipTv = Utils.findRequiredViewAsType(source, R.id.suc_tip_tv, "field 'mSucTipTv'", TextView.class);
    target.mSucDetailTv = Utils.findRequiredViewAsType(source, R.id.suc_detail_tv, "field 'mSucDetailTv'", TextView.class);
    target.mExplainDetailTv = Utils.findRequiredViewAsType(source, R.id.explain_detail_tv, "field 'mExplainDetailTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.todo_tv, "field 'mTodoTv' and method 'onViewClicked'");
    target.mTodoTv = Utils.castView(view, R.id.todo_tv, "field 'mTodoTv'", TextView.class);
    todoTvView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'endTimeTv'", TextView.class);
    target.endTimeLayout = Utils.findRequiredViewAsType(source, R.id.end_time_layout, "field 'endTimeLayout'", LinearLayout.class);
    // bck_tv has no activity field; only the view is kept, in backTvView, so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.bck_tv, "method 'onViewClicked'");
    backTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4,"/ActivationSucActivity_ViewBinding","method:unbind");
    MonitorTime.start();
    ActivationSucActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSucTipTv = null;
    target.mSucDetailTv = null;
    target.mExplainDetailTv = null;
    target.mTodoTv = null;
    target.endTimeTv = null;
    target.endTimeLayout = null;

    // Clearing the listeners removes the views' references to the activity through the anonymous
    // handlers.
    todoTvView.setOnClickListener(null);
    todoTvView = null;
    backTvView.setOnClickListener(null);
    backTvView = null;
    MonitorTime.end("com/sellatia/shop/activationsuc/ActivationSucActivity_ViewBinding","method:unbind");
  }
}
