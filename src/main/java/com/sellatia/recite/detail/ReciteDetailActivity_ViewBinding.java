/*
 * Binds ReciteDetailActivity's title bar, pager, settings layout and four text-size options to
 * views found in its layout, and clears those fields again on unbind. Each lookup by id throws if
 * the view is missing or has another type, so the layout must contain all seven ids.
 */
package com.sellatia.recite.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.recite.R;
import com.sellatia.widget.NoScrollViewPager;
import com.sellatia.fakao.widget.TitleView;

public class ReciteDetailActivity_ViewBinding implements Unbinder {
  private ReciteDetailActivity target;

  public ReciteDetailActivity_ViewBinding(ReciteDetailActivity target) {
    // With no explicit root, the window's decor view is searched, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public ReciteDetailActivity_ViewBinding(ReciteDetailActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
    target.setLayout = Utils.findRequiredViewAsType(source, R.id.set_layout, "field 'setLayout'", FrameLayout.class);
    target.textSizeSmallTv = Utils.findRequiredViewAsType(source, R.id.text_size_small_tv, "field 'textSizeSmallTv'", TextView.class);
    target.textSizeMiddleTv = Utils.findRequiredViewAsType(source, R.id.text_size_middle_tv, "field 'textSizeMiddleTv'", TextView.class);
    target.textSizeBigTv = Utils.findRequiredViewAsType(source, R.id.text_size_big_tv, "field 'textSizeBigTv'", TextView.class);
    target.textSizeBigPlusTv = Utils.findRequiredViewAsType(source, R.id.text_size_big_plus_tv, "field 'textSizeBigPlusTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // Each unbind call is logged and timed through LogSaveManager and MonitorTime before any
    // check.
    LogSaveManager.getInstance().record(4, "/ReciteDetailActivity_ViewBinding", "method:unbind");
    MonitorTime.start();
    ReciteDetailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes a second unbind throw instead of clearing the fields twice.
    this.target = null;

    target.titleView = null;
    target.viewPager = null;
    target.setLayout = null;
    target.textSizeSmallTv = null;
    target.textSizeMiddleTv = null;
    target.textSizeBigTv = null;
    target.textSizeBigPlusTv = null;
    MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity_ViewBinding", "method:unbind");
  }
}
