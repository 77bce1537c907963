/*
 * Binds a StudentActivity's layout views to the activity's fields, wires their click handlers, and
 * later undoes both. The constructor looks up each view by id under a root view, checks its class,
 * and stores it on the target. For the eleven clickable views it also keeps its own reference and
 * installs a debouncing listener that forwards to target.onViewClicked. unbind must run after a
 * completed constructor and only once. It clears the target's fields, detaches every listener and
 * nulls its own references, logging the call and timing itself through LogSaveManager and
 * MonitorTime.
 */
package com.sellatia.classroom.student;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.classroom.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.widget.RoundCornerImageView;
import com.sellatia.widget.RoundProgressBar;
import com.sellatia.widget.ScrollRecyclerView;
import com.sellatia.widget.ShareView;

public class StudentActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as "already cleared" and throws.
   */
  private StudentActivity target;

  /**
   * These eleven fields hold the clickable views apart from the target's fields, so unbind can
   * still detach their listeners after the target is released. backIvView is the only one with no
   * matching target field.
   */
  private View tipIvView;

  private View doEditGraphicTvView;

  private View doEditUserTvView;

  private View doOilTvView;

  private View doFollowTvView;

  private View doPkTvView;

  private View oilLayoutView;

  private View visitLayoutView;

  private View shareTvView;

  private View cancelTvView;

  private View backIvView;

  @Override
  public void unbind() {

    // Logs the call, then starts a timer that the MonitorTime.end call at the bottom stops. If the
    // state check below throws, end is not reached for this call.
    LogSaveManager.getInstance().record(4,"/StudentActivity_ViewBinding","method:unbind");
    MonitorTime.start();
    // Reads the target into a local and nulls the field before any clearing, so a second unbind
    // finds null and throws instead of clearing twice.
    StudentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor assigned, so the activity keeps no view references
    // once this returns.
    target.mBgIv = null;
    target.mUserIv = null;
    target.mTipIv = null;
    target.mStatusTv = null;
    target.mAgeTv = null;
    target.mLocalTv = null;
    target.mWorkingTv = null;
    target.mUndergradeTv = null;
    target.mLawTv = null;
    target.mOilNumTv = null;
    target.mOilAddTv = null;
    target.mVisitNumTv = null;
    target.mVisitAddTv = null;
    target.mDoEditGraphicTv = null;
    target.mDoEditUserTv = null;
    target.mDoOilTv = null;
    target.mDoFollowTv = null;
    target.mDoPkTv = null;
    target.mMyDataRecycler = null;
    target.mMyDataLayout = null;
    target.mTimeProgress = null;
    target.mTimeTv = null;
    target.mTopicProgress = null;
    target.mTopicTv = null;
    target.mRateProgress = null;
    target.mRateTv = null;
    target.mOtherDataLayout = null;
    target.mHonerRecycler = null;
    target.mHonerLayout = null;
    target.mNameTv = null;
    target.mVipIv = null;
    target.mVip2Iv = null;
    target.mTitleLayout = null;
    target.mOilLayout = null;
    target.mVisitLayout = null;
    target.mShareTv = null;
    target.mShareBgIv = null;
    target.mShareTipTv = null;
    target.mShareUserIv = null;
    target.mShareHonerOneIv = null;
    target.mShareHonerOneTv = null;
    target.mShareHonerTwoIv = null;
    target.mShareHonerTwoTv = null;
    target.mShareHonerThreeIv = null;
    target.mShareHonerThreeTv = null;
    target.mShareAwardOneIv = null;
    target.mShareAwardTwoIv = null;
    target.mShareAppTv = null;
    target.mShareAppIv = null;
    target.mShareAllLayout = null;
    target.mShareContentLayout = null;
    target.mShareView = null;
    target.mAwardOneView = null;
    target.mAwardTwoView = null;
    target.mCancelTv = null;
    target.mScrollView = null;
    target.mTimeIv = null;
    target.mTopicIv = null;
    target.mRateIv = null;

    // Removing each listener drops the anonymous listener that captured target, so the views stop
    // referencing the activity. Each field must be non-null here, which holds only when the
    // constructor ran to the end.
    tipIvView.setOnClickListener(null);
    tipIvView = null;
    doEditGraphicTvView.setOnClickListener(null);
    doEditGraphicTvView = null;
    doEditUserTvView.setOnClickListener(null);
    doEditUserTvView = null;
    doOilTvView.setOnClickListener(null);
    doOilTvView = null;
    doFollowTvView.setOnClickListener(null);
    doFollowTvView = null;
    doPkTvView.setOnClickListener(null);
    doPkTvView = null;
    oilLayoutView.setOnClickListener(null);
    oilLayoutView = null;
    visitLayoutView.setOnClickListener(null);
    visitLayoutView = null;
    shareTvView.setOnClickListener(null);
    shareTvView = null;
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
    // Stops the timer started above under this class and method name.
    MonitorTime.end("com/sellatia/classroom/student/StudentActivity_ViewBinding","method:unbind");
  }

  /**
   * Searches the window's decor view, so every id below must exist somewhere in the activity's
   * window.
   */
  public StudentActivity_ViewBinding(StudentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each Utils lookup finds the id under source and fails with an exception quoting the
   * description string if the view is absent or not of the given class. Nothing is undone on
   * failure, so fields assigned before the failing lookup stay set on target.
   */
  public StudentActivity_ViewBinding(final StudentActivity target, View source) {
    // Stored before any lookup so that the binding counts as live for unbind.
    this.target = target;

    target.mBgIv = Utils.findRequiredViewAsType(source, R.id.bg_iv, "field 'mBgIv'", ImageView.class);
    target.mUserIv = Utils.findRequiredViewAsType(source, R.id.user_iv, "field 'mUserIv'", ImageView.class);
    // Reused for every clickable view: fetched untyped, cast for the target field, then saved in
    // this binding's own field so unbind can detach its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tip_iv, "field 'mTipIv' and method 'onViewClicked'");
    target.mTipIv = Utils.castView(view, R.id.tip_iv, "field 'mTipIv'", TextView.class);
    tipIvView = view;
    // The debouncing listener drops clicks that follow too closely after an accepted one. All
    // eleven views share onViewClicked, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'mStatusTv'", TextView.class);
    target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'mAgeTv'", TextView.class);
    target.mLocalTv = Utils.findRequiredViewAsType(source, R.id.local_tv, "field 'mLocalTv'", TextView.class);
    target.mWorkingTv = Utils.findRequiredViewAsType(source, R.id.working_tv, "field 'mWorkingTv'", TextView.class);
    target.mUndergradeTv = Utils.findRequiredViewAsType(source, R.id.undergrade_tv, "field 'mUndergradeTv'", TextView.class);
    target.mLawTv = Utils.findRequiredViewAsType(source, R.id.law_tv, "field 'mLawTv'", TextView.class);
    target.mOilNumTv = Utils.findRequiredViewAsType(source, R.id.oil_num_tv, "field 'mOilNumTv'", TextView.class);
    target.mOilAddTv = Utils.findRequiredViewAsType(source, R.id.oil_add_tv, "field 'mOilAddTv'", TextView.class);
    target.mVisitNumTv = Utils.findRequiredViewAsType(source, R.id.visit_num_tv, "field 'mVisitNumTv'", TextView.class);
    target.mVisitAddTv = Utils.findRequiredViewAsType(source, R.id.visit_add_tv, "field 'mVisitAddTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.do_edit_graphic_tv, "field 'mDoEditGraphicTv' and method 'onViewClicked'");
    target.mDoEditGraphicTv = Utils.castView(view, R.id.do_edit_graphic_tv, "field 'mDoEditGraphicTv'", TextView.class);
    doEditGraphicTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.do_edit_user_tv, "field 'mDoEditUserTv' and method 'onViewClicked'");
    target.mDoEditUserTv = Utils.castView(view, R.id.do_edit_user_tv, "field 'mDoEditUserTv'", TextView.class);
    doEditUserTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.do_oil_tv, "field 'mDoOilTv' and method 'onViewClicked'");
    target.mDoOilTv = Utils.castView(view, R.id.do_oil_tv, "field 'mDoOilTv'", TextView.class);
    doOilTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.do_follow_tv, "field 'mDoFollowTv' and method 'onViewClicked'");
    target.mDoFollowTv = Utils.castView(view, R.id.do_follow_tv, "field 'mDoFollowTv'", TextView.class);
    doFollowTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.do_pk_tv, "field 'mDoPkTv' and method 'onViewClicked'");
    target.mDoPkTv = Utils.castView(view, R.id.do_pk_tv, "field 'mDoPkTv'", TextView.class);
    doPkTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The project's own widget classes pass the class check only if the layout declares that class
    // or a subclass of it at this id.
    target.mMyDataRecycler = Utils.findRequiredViewAsType(source, R.id.my_data_recycler, "field 'mMyDataRecycler'", ScrollRecyclerView.class);
    target.mMyDataLayout = Utils.findRequiredViewAsType(source, R.id.my_data_layout, "field 'mMyDataLayout'", LinearLayout.class);
    target.mTimeProgress = Utils.findRequiredViewAsType(source, R.id.time_progress, "field 'mTimeProgress'", RoundProgressBar.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
    target.mTopicProgress = Utils.findRequiredViewAsType(source, R.id.topic_progress, "field 'mTopicProgress'", RoundProgressBar.class);
    target.mTopicTv = Utils.findRequiredViewAsType(source, R.id.topic_tv, "field 'mTopicTv'", TextView.class);
    target.mRateProgress = Utils.findRequiredViewAsType(source, R.id.rate_progress, "field 'mRateProgress'", RoundProgressBar.class);
    target.mRateTv = Utils.findRequiredViewAsType(source, R.id.rate_tv, "field 'mRateTv'", TextView.class);
    target.mOtherDataLayout = Utils.findRequiredViewAsType(source, R.id.other_data_layout, "field 'mOtherDataLayout'", LinearLayout.class);
    target.mHonerRecycler = Utils.findRequiredViewAsType(source, R.id.honer_recycler, "field 'mHonerRecycler'", ScrollRecyclerView.class);
    target.mHonerLayout = Utils.findRequiredViewAsType(source, R.id.honer_layout, "field 'mHonerLayout'", LinearLayout.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mVipIv = Utils.findRequiredViewAsType(source, R.id.vip_iv, "field 'mVipIv'", ImageView.class);
    target.mVip2Iv = Utils.findRequiredViewAsType(source, R.id.vip2_iv, "field 'mVip2Iv'", ImageView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.oil_layout, "field 'mOilLayout' and method 'onViewClicked'");
    target.mOilLayout = Utils.castView(view, R.id.oil_layout, "field 'mOilLayout'", LinearLayout.class);
    oilLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.visit_layout, "field 'mVisitLayout' and method 'onViewClicked'");
    target.mVisitLayout = Utils.castView(view, R.id.visit_layout, "field 'mVisitLayout'", LinearLayout.class);
    visitLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_tv, "field 'mShareTv' and method 'onViewClicked'");
    target.mShareTv = Utils.castView(view, R.id.share_tv, "field 'mShareTv'", TextView.class);
    shareTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mShareBgIv = Utils.findRequiredViewAsType(source, R.id.share_bg_iv, "field 'mShareBgIv'", RoundCornerImageView.class);
    target.mShareTipTv = Utils.findRequiredViewAsType(source, R.id.share_tip_tv, "field 'mShareTipTv'", TextView.class);
    target.mShareUserIv = Utils.findRequiredViewAsType(source, R.id.share_user_iv, "field 'mShareUserIv'", ImageView.class);
    target.mShareHonerOneIv = Utils.findRequiredViewAsType(source, R.id.share_honer_one_iv, "field 'mShareHonerOneIv'", ImageView.class);
    target.mShareHonerOneTv = Utils.findRequiredViewAsType(source, R.id.share_honer_one_tv, "field 'mShareHonerOneTv'", TextView.class);
    target.mShareHonerTwoIv = Utils.findRequiredViewAsType(source, R.id.share_honer_two_iv, "field 'mShareHonerTwoIv'", ImageView.class);
    target.mShareHonerTwoTv = Utils.findRequiredViewAsType(source, R.id.share_honer_two_tv, "field 'mShareHonerTwoTv'", TextView.class);
    target.mShareHonerThreeIv = Utils.findRequiredViewAsType(source, R.id.share_honer_three_iv, "field 'mShareHonerThreeIv'", ImageView.class);
    target.mShareHonerThreeTv = Utils.findRequiredViewAsType(source, R.id.share_honer_three_tv, "field 'mShareHonerThreeTv'", TextView.class);
    target.mShareAwardOneIv = Utils.findRequiredViewAsType(source, R.id.share_award_one_iv, "field 'mShareAwardOneIv'", ImageView.class);
    target.mShareAwardTwoIv = Utils.findRequiredViewAsType(source, R.id.share_award_two_iv, "field 'mShareAwardTwoIv'", ImageView.class);
    target.mShareAppTv = Utils.findRequiredViewAsType(source, R.id.share_app_tv, "field 'mShareAppTv'", TextView.class);
    target.mShareAppIv = Utils.findRequiredViewAsType(source, R.id.share_app_iv, "field 'mShareAppIv'", ImageView.class);
    target.mShareAllLayout = Utils.findRequiredViewAsType(source, R.id.share_all_layout, "field 'mShareAllLayout'", RelativeLayout.class);
    target.mShareContentLayout = Utils.findRequiredViewAsType(source, R.id.share_content_layout, "field 'mShareContentLayout'", RelativeLayout.class);
    target.mShareView = Utils.findRequiredViewAsType(source, R.id.share_view, "field 'mShareView'", ShareView.class);
    // AwardView is resolved from this class's own package, so it needs no import.
    target.mAwardOneView = Utils.findRequiredViewAsType(source, R.id.award_one_layout, "field 'mAwardOneView'", AwardView.class);
    target.mAwardTwoView = Utils.findRequiredViewAsType(source, R.id.award_two_layout, "field 'mAwardTwoView'", AwardView.class);
    // This view's id is cancel, while its field is mCancelTv; the description strings use the
    // field name.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancelTv' and method 'onViewClicked'");
    target.mCancelTv = Utils.castView(view, R.id.cancel, "field 'mCancelTv'", TextView.class);
    cancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mTimeIv = Utils.findRequiredViewAsType(source, R.id.time_iv, "field 'mTimeIv'", ImageView.class);
    target.mTopicIv = Utils.findRequiredViewAsType(source, R.id.topic_iv, "field 'mTopicIv'", ImageView.class);
    target.mRateIv = Utils.findRequiredViewAsType(source, R.id.rate_iv, "field 'mRateIv'", ImageView.class);
    // The back button gets only a listener and no target field, so unbind clears backIvView but
    // nothing on the target for it.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }
}
