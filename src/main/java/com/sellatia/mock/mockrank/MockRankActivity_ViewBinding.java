/*
 * Wires MockRankActivity's fields and click handling to views found under a root view. The share
 * text, the rules icon and the back button all call onViewClicked through debouncing listeners,
 * and the tab strip, pager and content layout are looked up by id and cast to their field types.
 * Each clicked view is also kept here so that unbind can detach its listener and clear the
 * activity's fields.
 */
package com.sellatia.mock.mockrank;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.mock.R;

public class MockRankActivity_ViewBinding implements Unbinder {
  private MockRankActivity target;

  private View rankShareView;
  private View rankDescribeView;
  private View backView;

  public MockRankActivity_ViewBinding(MockRankActivity target) {
    // Uses the window's decor view as the root, so ids are searched in the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  public MockRankActivity_ViewBinding(final MockRankActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.rank_share_tv, "field 'mRankShareTv' and method 'onViewClicked'");
    target.mRankShareTv = Utils.castView(view, R.id.rank_share_tv, "field 'mRankShareTv'", TextView.class);
    rankShareView = view;
    // Debouncing drops a further click that arrives before the main thread has handled the
    // previous one, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_describe_iv, "field 'mRankDescribeIv' and method 'onViewClicked'");
    target.mRankDescribeIv = Utils.castView(view, R.id.rank_describe_iv, "field 'mRankDescribeIv'", ImageView.class);
    rankDescribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.mContentLl = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4, "/MockRankActivity_ViewBinding", "method:unbind");
    MonitorTime.start();
    MockRankActivity target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRankShareTv = null;
    target.mRankDescribeIv = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mContentLl = null;

    // Listeners are detached so the views no longer hold the activity through their click
    // handlers.
    rankShareView.setOnClickListener(null);
    rankShareView = null;
    rankDescribeView.setOnClickListener(null);
    rankDescribeView = null;
    backView.setOnClickListener(null);
    backView = null;
    MonitorTime.end("com/sellatia/mock/mockrank/MockRankActivity_ViewBinding", "method:unbind");
  }
}
