/*
 * Wires FirstActivity's widgets and click handling to the views under a given root, and can undo
 * that wiring. The constructor looks up each view by resource id and stores it in the matching
 * field of the target. For six text views it also keeps the view privately and attaches a
 * debouncing listener that forwards to target.onViewClicked. unbind clears the target's fields,
 * detaches those six listeners and drops the kept views; it may run only once per binding.
 */
package com.sellatia.main.first;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class FirstActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private FirstActivity target;

  /**
   * Kept only so unbind can remove the click listener attached in the constructor; the same holds
   * for the other five click views below.
   */
  private View step11ClickView;

  private View step12ClickView;

  private View step21ClickView;

  private View step22ClickView;

  private View step23ClickView;

  private View toMainPageClickView;

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4,"/FirstActivity_ViewBinding","method:unbind");
    MonitorTime.start();
    FirstActivity target = this.target;
    // A second unbind call fails here because the first one nulled the field, and the clearing
    // below never runs on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.step11Tv = null;
    target.step12Tv = null;
    target.step1Layout = null;
    target.step21Tv = null;
    target.step22Tv = null;
    target.step23Tv = null;
    target.step2Layout = null;
    target.step3FlowLayout = null;
    target.toMainPageTv = null;
    target.backIv = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners that capture the target.
    step11ClickView.setOnClickListener(null);
    step11ClickView = null;
    step12ClickView.setOnClickListener(null);
    step12ClickView = null;
    step21ClickView.setOnClickListener(null);
    step21ClickView = null;
    step22ClickView.setOnClickListener(null);
    step22ClickView = null;
    step23ClickView.setOnClickListener(null);
    step23ClickView = null;
    toMainPageClickView.setOnClickListener(null);
    toMainPageClickView = null;
    MonitorTime.end("com/sellatia/main/first/FirstActivity_ViewBinding","method:unbind");
  }

  public FirstActivity_ViewBinding(FirstActivity target) {
    // Uses the window's decor view as the search root, so each id may sit anywhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public FirstActivity_ViewBinding(final FirstActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a TextView, quoting the field name in the
    // message, so a layout missing a required view fails at bind time.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    View view;
    // The view is looked up once and used both as the field value and as the click source; the
    // description names both uses so a lookup failure reports them together.
    view = Utils.findRequiredView(source, R.id.step_1_1_tv, "field 'step11Tv' and method 'onViewClicked'");
    target.step11Tv = Utils.castView(view, R.id.step_1_1_tv, "field 'step11Tv'", TextView.class);
    step11ClickView = view;
    // The debouncing listener drops a click that arrives before the previous one has finished
    // dispatching, so a rapid double tap calls onViewClicked once; all six click views forward to
    // the same method, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.step_1_2_tv, "field 'step12Tv' and method 'onViewClicked'");
    target.step12Tv = Utils.castView(view, R.id.step_1_2_tv, "field 'step12Tv'", TextView.class);
    step12ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.step1Layout = Utils.findRequiredViewAsType(source, R.id.step_1_layout, "field 'step1Layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.step_2_1_tv, "field 'step21Tv' and method 'onViewClicked'");
    target.step21Tv = Utils.castView(view, R.id.step_2_1_tv, "field 'step21Tv'", TextView.class);
    step21ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.step_2_2_tv, "field 'step22Tv' and method 'onViewClicked'");
    target.step22Tv = Utils.castView(view, R.id.step_2_2_tv, "field 'step22Tv'", TextView.class);
    step22ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.step_2_3_tv, "field 'step23Tv' and method 'onViewClicked'");
    target.step23Tv = Utils.castView(view, R.id.step_2_3_tv, "field 'step23Tv'", TextView.class);
    step23ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.step2Layout = Utils.findRequiredViewAsType(source, R.id.step_2_layout, "field 'step2Layout'", LinearLayout.class);
    target.step3FlowLayout = Utils.findRequiredViewAsType(source, R.id.step_3_flow_layout, "field 'step3FlowLayout'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.to_main_page_tv, "field 'toMainPageTv' and method 'onViewClicked'");
    target.toMainPageTv = Utils.castView(view, R.id.to_main_page_tv, "field 'toMainPageTv'", TextView.class);
    toMainPageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
  }
}
