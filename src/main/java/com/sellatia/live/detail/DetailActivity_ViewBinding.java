/*
 * Binds DetailActivity's views and clicks. The constructor looks up each required view by id under
 * a root view and stores it in the activity's fields. It routes clicks on the cover sign, share,
 * bottom sign and back views to the activity's onViewClicked. Those four views are also kept here,
 * so unbind can detach their listeners after clearing the activity's fields. unbind logs a record
 * and brackets its work with MonitorTime start and end calls.
 */
package com.sellatia.live.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.live.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

import pl.droidsonroids.gif.GifImageView;

public class DetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks a binding that was already released.
   */
  private DetailActivity target;

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4,"/DetailActivity_ViewBinding","method:unbind");
    MonitorTime.start();
    DetailActivity target = this.target;
    // A second unbind finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the layout, so the views are not
    // held after unbind.
    target.mCoverIv = null;
    target.mCoverTitleTv = null;
    target.mCoverTimeTv = null;
    target.mCoverSignTv = null;
    target.mTitleTv = null;
    target.mShareIv = null;
    target.mSignNumTv = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mBottomSignTv = null;
    target.mTeacherNameTv = null;
    target.mLiveStatusTv = null;
    target.mLiveIngLayout = null;
    target.mLiveIngIv = null;

    // Each anonymous listener captures target, so removing it breaks the path from the view back
    // to the activity.
    coverSignView.setOnClickListener(null);
    coverSignView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    bottomSignView.setOnClickListener(null);
    bottomSignView = null;
    backView.setOnClickListener(null);
    backView = null;

    MonitorTime.end("com/sellatia/live/detail/DetailActivity_ViewBinding","method:unbind");
  }

  private View coverSignView;

  private View shareView;

  private View bottomSignView;

  /**
   * The back view goes into no activity field, so this is the only reference unbind has for
   * clearing its listener.
   */
  private View backView;

  /**
   * Uses the window's decor view as the search root, so ids are looked up across the whole
   * activity window.
   */
  public DetailActivity_ViewBinding(DetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not under source or the view has another type.
    // The quoted text names the field in that error.
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.cover_iv, "field 'mCoverIv'", ImageView.class);
    target.mCoverTitleTv = Utils.findRequiredViewAsType(source, R.id.cover_title_tv, "field 'mCoverTitleTv'", TextView.class);
    target.mCoverTimeTv = Utils.findRequiredViewAsType(source, R.id.cover_time_tv, "field 'mCoverTimeTv'", TextView.class);
    // Clickable views are fetched as a plain View first, then cast. The same object can then be
    // stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.cover_sign_tv, "field 'mCoverSignTv' and method 'onViewClicked'");
    target.mCoverSignTv = Utils.castView(view, R.id.cover_sign_tv, "field 'mCoverSignTv'", TextView.class);
    coverSignView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // reaches onViewClicked once. The clicked view is passed on so the activity can tell the four
    // sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_iv, "field 'mShareIv' and method 'onViewClicked'");
    target.mShareIv = Utils.castView(view, R.id.share_iv, "field 'mShareIv'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSignNumTv = Utils.findRequiredViewAsType(source, R.id.sign_num_tv, "field 'mSignNumTv'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.bottom_sign_tv, "field 'mBottomSignTv' and method 'onViewClicked'");
    target.mBottomSignTv = Utils.castView(view, R.id.bottom_sign_tv, "field 'mBottomSignTv'", TextView.class);
    bottomSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTeacherNameTv = Utils.findRequiredViewAsType(source, R.id.teacher_name_tv, "field 'mTeacherNameTv'", TextView.class);
    target.mLiveStatusTv = Utils.findRequiredViewAsType(source, R.id.live_status_tv, "field 'mLiveStatusTv'", TextView.class);
    target.mLiveIngLayout = Utils.findRequiredViewAsType(source, R.id.live_ing_layout, "field 'mLiveIngLayout'", LinearLayout.class);
    target.mLiveIngIv = Utils.findRequiredViewAsType(source, R.id.living_iv, "field 'mLiveIngIv'", GifImageView.class);
    // The back button gets only a click handler; it fills no activity field.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }
}
