/*
 * Connects MockAnalyzeActivity to its layout: each bound field is looked up by id and cast to its
 * declared type. Three views, the header image and both back labels, get click listeners that all
 * call onViewClicked. Those three views are kept in fields so unbind can remove their listeners;
 * unbind also nulls every activity field and can run only once.
 */
package com.sellatia.mock.mockanalyze;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.mock.R;
import com.sellatia.widget.RoundCornerImageView;

public class MockAnalyzeActivity_ViewBinding implements Unbinder {
  private MockAnalyzeActivity target;

  private View analyzeImgView;

  private View backEmptyView;

  private View backView;

  @UiThread
  public MockAnalyzeActivity_ViewBinding(MockAnalyzeActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MockAnalyzeActivity_ViewBinding(final MockAnalyzeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.mock_analyze_img_iv, "field 'mMockAnalyzeImgIv' and method 'onViewClicked'");
    target.mMockAnalyzeImgIv = Utils.castView(view, R.id.mock_analyze_img_iv, "field 'mMockAnalyzeImgIv'", RoundCornerImageView.class);
    analyzeImgView = view;
    // DebouncingOnClickListener drops clicks that follow in quick succession until its reset runs
    // on the main thread, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and cast together, so a view of the wrong type fails
    // here rather than later.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", LinearLayout.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_empty, "field 'mBackEmpty' and method 'onViewClicked'");
    target.mBackEmpty = Utils.castView(view, R.id.back_empty, "field 'mBackEmpty'", TextView.class);
    backEmptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEmptyLl = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLl'", LinearLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'mBackTv' and method 'onViewClicked'");
    target.mBackTv = Utils.castView(view, R.id.back, "field 'mBackTv'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4,"/MockAnalyzeActivity_ViewBinding","method:unbind");
    MonitorTime.start();
    MockAnalyzeActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMockAnalyzeImgIv = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mContentLayout = null;
    target.mContentView = null;
    target.mBackEmpty = null;
    target.mEmptyLl = null;
    target.mEmptyView = null;
    target.mBackTv = null;

    // Listeners are removed as well as the fields cleared, so the views no longer hold the
    // activity through their listeners.
    analyzeImgView.setOnClickListener(null);
    analyzeImgView = null;
    backEmptyView.setOnClickListener(null);
    backEmptyView = null;
    backView.setOnClickListener(null);
    backView = null;
    MonitorTime.end("com/sellatia/mock/mockanalyze/MockAnalyzeActivity_ViewBinding","method:unbind");
  }
}
