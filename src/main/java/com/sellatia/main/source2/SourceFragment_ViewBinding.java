/*
 * Binds the fragment's tab layout and pager, and routes clicks on the two header images to its
 * clickView. The click listeners are the binding library's debouncing ones. Each image is kept in
 * a field so unbind can remove its listener. unbind clears target first, nulls the bound fields
 * and detaches both listeners, and calling it twice throws IllegalStateException.
 */
package com.sellatia.main.source2;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;

public class SourceFragment_ViewBinding implements Unbinder {
  private SourceFragment target;

  private View activeGoodsView;

  private View couponView;

  @UiThread
  public SourceFragment_ViewBinding(final SourceFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    View view;
    // The description names the handler method and goes into the error the library raises when
    // this id is not found in source.
    view = Utils.findRequiredView(source, R.id.iv_active_goods, "method 'clickView'");
    activeGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_coupon, "method 'clickView'");
    couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LogSaveManager.getInstance().record(4, "/SourceFragment_ViewBinding", "method:unbind");
    MonitorTime.start();
    SourceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;

    // Removing the listeners drops the references that the anonymous classes hold to the fragment
    // through target.
    activeGoodsView.setOnClickListener(null);
    activeGoodsView = null;
    couponView.setOnClickListener(null);
    couponView = null;
    MonitorTime.end("com/sellatia/main/source2/SourceFragment_ViewBinding","method:unbind");
  }
}
