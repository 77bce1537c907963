/*
 * Binds the mock-history activity's title bar, tab strip and pager from the decor view into its
 * fields. unbind clears them and throws if the binding was already cleared. No click listeners are
 * set here; the back action is wired in the activity's onCreate.
 */
package com.sellatia.mock.mockmy;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.mock.R;
import com.sellatia.fakao.widget.TitleView;

public class MockMyActivity_ViewBinding implements Unbinder {
  private MockMyActivity target;

  public MockMyActivity_ViewBinding(MockMyActivity target) {
    // Uses the decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MockMyActivity_ViewBinding(MockMyActivity target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4, "/MockMyActivity_ViewBinding", "method:unbind");
    MonitorTime.start();
    MockMyActivity target = this.target;
    // Because this.target is nulled before the fields are cleared, any later unbind fails at the
    // check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    MonitorTime.end("com/sellatia/mock/mockmy/MockMyActivity_ViewBinding", "method:unbind");
  }
}
