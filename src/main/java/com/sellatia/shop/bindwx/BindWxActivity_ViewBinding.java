/*
 * Wires BindWxActivity's views by id: it sets the title and tip fields and attaches a debounced
 * click listener on the bind button that calls onViewClicked. unbind clears all of these exactly
 * once.
 */
package com.sellatia.shop.bindwx;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.shop.R;
import com.sellatia.fakao.widget.TitleView;

public class BindWxActivity_ViewBinding implements Unbinder {
  private BindWxActivity target;

  private View bindTv;

  public BindWxActivity_ViewBinding(BindWxActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public BindWxActivity_ViewBinding(final BindWxActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw if an id is missing or has the wrong type, so a layout
    // mismatch fails during binding.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'mTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bind_tv, "method 'onViewClicked'");
    bindTv = view;
    // The debounced listener drops rapid repeat taps, so one tap starts one bind flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4,"/BindWxActivity_ViewBinding","method:unbind");
    MonitorTime.start();
    BindWxActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTipTv = null;

    // Removes the listener so the button no longer holds a reference to the activity.
    bindTv.setOnClickListener(null);
    bindTv = null;

    MonitorTime.end("com/sellatia/shop/bindwx/BindWxActivity_ViewBinding","method:unbind");
  }
}
