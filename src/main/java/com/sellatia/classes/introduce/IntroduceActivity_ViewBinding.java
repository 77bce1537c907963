/*
 * Binds IntroduceActivity's tab layout, pager, title and empty view, plus the back button's click,
 * to views found under a source view. unbind reverses this once: it nulls the fields and detaches
 * the click listener.
 */
package com.sellatia.classes.introduce;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.sellatia.classes.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;

public class IntroduceActivity_ViewBinding implements Unbinder {
  private IntroduceActivity target;

  private View backImgView;

  @UiThread
  public IntroduceActivity_ViewBinding(IntroduceActivity target) {
    // The one-argument form searches the window's decor view, so the layout must already be set
    // when it runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroduceActivity_ViewBinding(final IntroduceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has the wrong type; the
    // quoted field name is used in that error.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SegmentTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    backImgView = view;
    // The debouncing listener ignores a click that arrives while a previous one is still being
    // handled, then forwards the click to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4,"/IntroduceActivity_ViewBinding","method:unbind");
    MonitorTime.start();
    IntroduceActivity target = this.target;
    // A second unbind throws, because target is cleared just below.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mTitleView = null;
    target.mEmptyView = null;

    // Removing the listener stops the back view from keeping a reference to the activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
MonitorTime.end("com/sellatia/classes/introduce/IntroduceActivity_ViewBinding","method:unbind");
  }
}
