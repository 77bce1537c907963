/*
 * Connects SourceFragment's annotated fields and click handler to views in its inflated layout,
 * and undoes that connection. The constructor looks up the title bar, tab strip and pager by id,
 * each required and checked against its type, and wires key_et to onViewClicked through a
 * debouncing listener. unbind clears those fields and removes the listener.
 */
package com.sellatia.main.sourse;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;
import com.sellatia.fakao.widget.TitleView;

public class SourceFragment_ViewBinding implements Unbinder {
  private SourceFragment target;

  /**
   * Kept so unbind can remove the click listener from this same view.
   */
  private View keyEtView;

  public SourceFragment_ViewBinding(final SourceFragment target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.key_et, "method 'onViewClicked'");
    keyEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4,"/SourceFragment_ViewBinding","method:unbind");
    MonitorTime.start();
    SourceFragment target = this.target;
    // A second unbind fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTabLayout = null;
    target.mViewpager = null;

    keyEtView.setOnClickListener(null);
    keyEtView = null;
    MonitorTime.end( "com/sellatia/main/sourse/SourceFragment_ViewBinding", "method:unbind");
  }
}
