/*
 * Binds IntroduceFragment's annotated view fields to views found in the inflated layout and sends
 * clicks on the action text view to onViewClicked; unbind clears the fields and the listener
 * again.
 */
package com.sellatia.classes.introduce;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.classes.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.widget.X5WebView;

public class IntroduceFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses null to detect a second call.
   */
  private IntroduceFragment target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View seeTvView;

  @UiThread
  public IntroduceFragment_ViewBinding(final IntroduceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type, so a
    // layout change fails at bind time.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", X5WebView.class);
    target.mStateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'mStateTv'", TextView.class);
    target.mIntroduceTitleTv = Utils.findRequiredViewAsType(source, R.id.introduce_title_tv, "field 'mIntroduceTitleTv'", TextView.class);
    target.mIntroduceTimeTv = Utils.findRequiredViewAsType(source, R.id.introduce_time_tv, "field 'mIntroduceTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.see_tv, "field 'mSeeTv' and method 'onViewClicked'");
    target.mSeeTv = Utils.castView(view, R.id.see_tv, "field 'mSeeTv'", TextView.class);
    seeTvView = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself on the next
    // main-thread post, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4,"/IntroduceFragment_ViewBinding","method:unbind");
MonitorTime.start();
    IntroduceFragment target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mStateTv = null;
    target.mIntroduceTitleTv = null;
    target.mIntroduceTimeTv = null;
    target.mSeeTv = null;

    seeTvView.setOnClickListener(null);
    seeTvView = null;
    MonitorTime.end("com/sellatia/classes/introduce/IntroduceFragment_ViewBinding","method:unbind");
  }
}
