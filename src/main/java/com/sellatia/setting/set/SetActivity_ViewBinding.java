/*
 * Connects SetActivity's annotated fields to views of its layout, forwards their clicks to
 * onViewClicked, and reverses all of it in unbind. The constructor looks up each view by id in
 * source and casts it to the field's type. For the nine clickable rows it also keeps the view in a
 * field of its own and installs a debouncing listener. unbind uses those kept views to detach the
 * listeners, and it nulls the activity's fields so no view is reached through them afterwards.
 */
package com.sellatia.setting.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.setting.R;
import com.sellatia.fakao.widget.TitleView;

public class SetActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings were already
   * released.
   */
  private SetActivity target;

  private View infoLayoutView;
  private View examAreaLayoutView;
  private View clearView;
  private View activationView;
  private View logoutView;
  private View userAgreementView;
  private View privacyAgreementView;
  private View aboutUsView;
  /**
   * Bound for its click listener only; SetActivity has no field for this view.
   */
  private View destroyUserView;

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4,"/SetActivity_ViewBinding", "method:unbind");
    MonitorTime.start();
            // Copying target and then nulling it first makes a second unbind call throw instead of
            // working on fields that are already cleared.
            SetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mInfoSpotIv = null;
    target.mInfoLl = null;
    target.mExamAreaHintTv = null;
    target.mExamAreaTv = null;
    target.mExamAreaLl = null;
    target.mClearTv = null;
    target.mActivationTv = null;
    target.mLogoutTv = null;
    target.mUserAgreementTv = null;
    target.mPrivacyAgreementTv = null;
    target.mAboutUs = null;

    // Each stored row view loses its listener before its reference is dropped, so the view no
    // longer calls into the activity.
    infoLayoutView.setOnClickListener(null);
    infoLayoutView = null;
    examAreaLayoutView.setOnClickListener(null);
    examAreaLayoutView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    activationView.setOnClickListener(null);
    activationView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    privacyAgreementView.setOnClickListener(null);
    privacyAgreementView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    destroyUserView.setOnClickListener(null);
    destroyUserView = null;
    MonitorTime.end("com/sellatia/setting/set/SetActivity_ViewBinding","method:unbind");
    }

  /**
   * Uses the window's decor view as the root, so setContentView must already have run before this
   * constructor.
   */
  public SetActivity_ViewBinding(SetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetActivity_ViewBinding(final SetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // string names the field in that error.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleTv'", TitleView.class);
    target.mInfoSpotIv = Utils.findRequiredViewAsType(source, R.id.info_spot, "field 'mInfoSpotIv'", ImageView.class);
    // Clickable rows are looked up once as plain views so the same instance can be cast into the
    // field, stored for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.info, "field 'mInfoLl' and method 'onViewClicked'");
    target.mInfoLl = Utils.castView(view, R.id.info, "field 'mInfoLl'", LinearLayout.class);
    infoLayoutView = view;
    // DebouncingOnClickListener ignores clicks that come too soon after one it has just accepted,
    // then calls doClick. doClick passes the clicked view on, so onViewClicked can branch on its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mExamAreaHintTv = Utils.findRequiredViewAsType(source, R.id.exam_area_hint, "field 'mExamAreaHintTv'", TextView.class);
    target.mExamAreaTv = Utils.findRequiredViewAsType(source, R.id.exam_area, "field 'mExamAreaTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.exam_area_layout, "field 'mExamAreaLl' and method 'onViewClicked'");
    target.mExamAreaLl = Utils.castView(view, R.id.exam_area_layout, "field 'mExamAreaLl'", LinearLayout.class);
    examAreaLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "field 'mClearTv' and method 'onViewClicked'");
    target.mClearTv = Utils.castView(view, R.id.clear, "field 'mClearTv'", TextView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activation, "field 'mActivationTv' and method 'onViewClicked'");
    target.mActivationTv = Utils.castView(view, R.id.activation, "field 'mActivationTv'", TextView.class);
    activationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "field 'mLogoutTv' and method 'onViewClicked'");
    target.mLogoutTv = Utils.castView(view, R.id.logout, "field 'mLogoutTv'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agreement_tv, "field 'mUserAgreementTv' and method 'onViewClicked'");
    target.mUserAgreementTv = Utils.castView(view, R.id.user_agreement_tv, "field 'mUserAgreementTv'", TextView.class);
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_agreement_tv, "field 'mPrivacyAgreementTv' and method 'onViewClicked'");
    target.mPrivacyAgreementTv = Utils.castView(view, R.id.privacy_agreement_tv, "field 'mPrivacyAgreementTv'", TextView.class);
    privacyAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us, "field 'mAboutUs' and method 'onViewClicked'");
    target.mAboutUs = Utils.castView(view, R.id.about_us, "field 'mAboutUs'", TextView.class);
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The description names only the method, since no field is bound to this id.
    view = Utils.findRequiredView(source, R.id.destroy_user, "method 'onViewClicked'");
    destroyUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }
}
