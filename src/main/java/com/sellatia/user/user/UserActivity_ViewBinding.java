/*
 * Binds the views of the UserActivity layout into the activity's fields and wires eight of them to
 * call the activity's onViewClicked. It then undoes all of that in unbind. The constructor looks
 * each view up by resource id under a source view, which by default is the window's decor view,
 * and casts it to the field's type. The clickable views are also kept in private fields so unbind
 * can detach their listeners. The bindings can be cleared only once, because unbind nulls target
 * first and a second call throws.
 */
package com.sellatia.user.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.user.R;

public class UserActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; set to null by unbind, which marks this binding as
   * cleared.
   */
  private UserActivity target;

  /**
   * Kept only so unbind can remove the click listener set in the constructor; the same holds for
   * the other seven view fields below.
   */
  private View  followView;
  private View labelView;
  private View focusView;

  private View  focusLabelView;
  private View fansView;

  private View fansLabelView;
  private View follow2View;
  private View backView;

  @Override
  public void unbind() {


    LogSaveManager.getInstance().record(4,"/UserActivity_ViewBinding","method:unbind");
    // Opens a MonitorTime span that the MonitorTime.end call at the bottom of this method closes
    // under the matching method tag.
    MonitorTime.start();

    UserActivity target = this.target;
    // Nulling target before any other work means a repeated unbind stops here with
    // IllegalStateException. Without this it would reach the view fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor filled, so the activity keeps no reference to these views
    // after unbinding.
    target.mViewPager = null;
    target.mNameTv = null;
    target.mVipIv = null;
    target.mFollowTv = null;
    target.mLabelTv = null;
    target.mAgeTv = null;
    target.mFocusTv = null;
    target.mFocusLabelTv = null;
    target.mFansTv = null;
    target.mFansLabelTv = null;
    target.mUserLogoIv = null;
    target.mRingIv = null;
    target.mTabLayout = null;
    target.mAppbar = null;
    target.mCoordinatorLl = null;
    target.mName2Tv = null;
    target.mFollow2Tv = null;
    target.mTitleLl = null;
    target.mBack = null;

    // Each listener is an anonymous class that captures target, so detaching it before dropping
    // the reference keeps the views from holding the activity reachable.
    followView.setOnClickListener(null);
    followView = null;
    labelView.setOnClickListener(null);
    labelView = null;
    focusView.setOnClickListener(null);
    focusView = null;
    focusLabelView.setOnClickListener(null);
    focusLabelView = null;
    fansView.setOnClickListener(null);
    fansView = null;
    fansLabelView.setOnClickListener(null);
    fansLabelView = null;
    follow2View.setOnClickListener(null);
    follow2View = null;
    backView.setOnClickListener(null);
    backView = null;

    MonitorTime.end("com/sellatia/user/user/UserActivity_ViewBinding","method:unbind");

  }

  public UserActivity_ViewBinding(UserActivity target) {
    // Requires the activity's content to be set already, since every required id is searched for
    // under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public UserActivity_ViewBinding(final UserActivity target, View source) {
    // Each findRequiredViewAsType call looks a view up by id and casts it to the field's type. It
    // throws IllegalStateException, naming the field from the description string, if the view is
    // absent or of the wrong type.
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTv'", TextView.class);
    target.mVipIv = Utils.findRequiredViewAsType(source, R.id.vip, "field 'mVipIv'", ImageView.class);
    // Reused for each clickable view: it is found once, cast for its field, stored for unbind,
    // then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.follow, "field 'mFollowTv' and method 'onViewClicked'");
    target.mFollowTv = Utils.castView(view, R.id.follow, "field 'mFollowTv'", TextView.class);
    followView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a quick double tap reaches onViewClicked once. All eight listeners pass
    // the tapped view to the same method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.label, "field 'mLabelTv' and method 'onViewClicked'");
    target.mLabelTv = Utils.castView(view, R.id.label, "field 'mLabelTv'", TextView.class);
    labelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Age is bound as a plain field, with no click listener.
    target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.age, "field 'mAgeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.focus, "field 'mFocusTv' and method 'onViewClicked'");
    target.mFocusTv = Utils.castView(view, R.id.focus, "field 'mFocusTv'", TextView.class);
    focusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.focus_label, "field 'mFocusLabelTv' and method 'onViewClicked'");
    target.mFocusLabelTv = Utils.castView(view, R.id.focus_label, "field 'mFocusLabelTv'", TextView.class);
    focusLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fans, "field 'mFansTv' and method 'onViewClicked'");
    target.mFansTv = Utils.castView(view, R.id.fans, "field 'mFansTv'", TextView.class);
    fansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fans_label, "field 'mFansLabelTv' and method 'onViewClicked'");
    target.mFansLabelTv = Utils.castView(view, R.id.fans_label, "field 'mFansLabelTv'", TextView.class);
    fansLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mUserLogoIv = Utils.findRequiredViewAsType(source, R.id.user_logo, "field 'mUserLogoIv'", ImageView.class);
    target.mRingIv = Utils.findRequiredViewAsType(source, R.id.ring, "field 'mRingIv'", ImageView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mCoordinatorLl = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'mCoordinatorLl'", CoordinatorLayout.class);
    target.mName2Tv = Utils.findRequiredViewAsType(source, R.id.name2, "field 'mName2Tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.follow2, "field 'mFollow2Tv' and method 'onViewClicked'");
    target.mFollow2Tv = Utils.castView(view, R.id.follow2, "field 'mFollow2Tv'", TextView.class);
    follow2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTitleLl = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    // Unlike the other clickable views, back is cast to ImageView rather than TextView.
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

}
