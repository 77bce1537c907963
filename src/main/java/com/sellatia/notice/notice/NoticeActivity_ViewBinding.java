/*
 * Looks up the title view, tab layout and pager by id under a root view and assigns them to the
 * activity's package-private fields; unbind clears those fields again.
 * Utils.findRequiredViewAsType throws if a view is absent or of the wrong type, naming the field
 * in its message.
 */
package com.sellatia.notice.notice;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.notice.R;
import com.sellatia.fakao.widget.TitleView;

public class NoticeActivity_ViewBinding implements Unbinder {
  private NoticeActivity target;

  public NoticeActivity_ViewBinding(NoticeActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public NoticeActivity_ViewBinding(NoticeActivity target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleTv'", TitleView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4, "/NoticeActivity_ViewBinding", "method:unbind");
    MonitorTime.start();
    NoticeActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    MonitorTime.end("com/sellatia/notice/notice/NoticeActivity_ViewBinding", "method:unbind");
  }
}
