/*
 * Connects LawMainFragment's view fields to views found by id under source, casting each one to
 * its declared type. Clicks on five views are routed to the fragment's onViewClicked through
 * ButterKnife's debouncing listener. The constructor does every lookup at once, so a missing id or
 * a wrong type fails the binding before the fragment uses any field. The five clickable views are
 * also kept in fields here so that unbind can detach their listeners. unbind is meant to run once
 * after construction: it nulls the fragment's fields and this class's references, and a second
 * call throws.
 */
package com.sellatia.main.kaoyanmain;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class LawMainFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value here is how unbind detects a repeat
   * call.
   */
  private LawMainFragment target;

  /**
   * Held so unbind can remove its click listener. Of these five, the last three have no matching
   * fragment field and exist only for their listener.
   */
  private View openClassGoView;

  private View openClassNameView;

  private View jumpChooseSchoolView;

  private View reciteLayoutView;

  private View zexiaoLayoutView;

  public LawMainFragment_ViewBinding(final LawMainFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type, and the quoted text names the field in that message.
    target.homeRecycler = Utils.findRequiredViewAsType(source, R.id.home_recycler, "field 'homeRecycler'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    target.planRecordLayout = Utils.findRequiredViewAsType(source, R.id.plan_record_layout, "field 'planRecordLayout'", ConstraintLayout.class);
    target.planNameTv = Utils.findRequiredViewAsType(source, R.id.plan_name_tv, "field 'planNameTv'", TextView.class);
    target.planCountTv = Utils.findRequiredViewAsType(source, R.id.plan_count_tv, "field 'planCountTv'", TextView.class);
    target.planCourseNameTv = Utils.findRequiredViewAsType(source, R.id.plan_course_name_tv, "field 'planCourseNameTv'", TextView.class);
    target.planEmptyTipTv = Utils.findRequiredViewAsType(source, R.id.plan_empty_tip_tv, "field 'planEmptyTipTv'", TextView.class);
    target.planStatusIv = Utils.findRequiredViewAsType(source, R.id.plan_status_iv, "field 'planStatusIv'", ImageView.class);
    target.planVipLogoIv = Utils.findRequiredViewAsType(source, R.id.plan_vip_logo_iv, "field 'planVipLogoIv'", ImageView.class);
    target.planClassroomLayout = Utils.findRequiredViewAsType(source, R.id.plan_classroom_layout, "field 'planClassroomLayout'", ConstraintLayout.class);
    target.classNameTv = Utils.findRequiredViewAsType(source, R.id.class_name_tv, "field 'classNameTv'", TextView.class);
    // This field takes a plain View, so only the view's presence is checked and no cast is made.
    target.courseRecordLayout = Utils.findRequiredView(source, R.id.course_record_layout, "field 'courseRecordLayout'");
    target.courseTitleTv = Utils.findRequiredViewAsType(source, R.id.course_title_tv, "field 'courseTitleTv'", TextView.class);
    target.courseTagTv = Utils.findRequiredViewAsType(source, R.id.course_tag_tv, "field 'courseTagTv'", TextView.class);
    target.courseContinueTv = Utils.findRequiredViewAsType(source, R.id.course_continue_tv, "field 'courseContinueTv'", TextView.class);
    target.courseBuyTv = Utils.findRequiredViewAsType(source, R.id.course_buy_tv, "field 'courseBuyTv'", TextView.class);
    target.mTargetView = Utils.findRequiredViewAsType(source, R.id.target_view, "field 'mTargetView'", TargetView.class);
    target.mOpenClassBgView = Utils.findRequiredView(source, R.id.open_class_bg_view, "field 'mOpenClassBgView'");
    target.mOpenClassTipTv = Utils.findRequiredViewAsType(source, R.id.open_class_tip_tv, "field 'mOpenClassTipTv'", TextView.class);
    // One lookup feeds both the field and the listener, so the description names both uses for any
    // error message.
    View view = Utils.findRequiredView(source, R.id.open_class_go_tv, "field 'mOpenClassGoTv' and method 'onViewClicked'");
    target.mOpenClassGoTv = Utils.castView(view, R.id.open_class_go_tv, "field 'mOpenClassGoTv'", TextView.class);
    openClassGoView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks on any such listener until the
    // main thread runs its re-enable post, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five views share onViewClicked, and the fragment tells them apart through v.
        target.onViewClicked(v);
      }
    });
    // The local view variable is reused for each clickable lookup, and each one is stored in its
    // field before the variable is reassigned.
    view = Utils.findRequiredView(source, R.id.open_class_name_tv, "field 'mOpenClassNameTv' and method 'onViewClicked'");
    target.mOpenClassNameTv = Utils.castView(view, R.id.open_class_name_tv, "field 'mOpenClassNameTv'", TextView.class);
    openClassNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mOpenClassLayout = Utils.findRequiredViewAsType(source, R.id.open_class_layout, "field 'mOpenClassLayout'", RelativeLayout.class);
    target.mOpenClassNameIv = Utils.findRequiredViewAsType(source, R.id.open_class_name_right_iv, "field 'mOpenClassNameIv'", ImageView.class);
    target.mHomeRecommendTv = Utils.findRequiredViewAsType(source, R.id.home_recommend_tv, "field 'mHomeRecommendTv'", TextView.class);
    target.mZexiaoDefaultLayout = Utils.findRequiredViewAsType(source, R.id.zexiao_default_layout, "field 'mZexiaoDefaultLayout'", RelativeLayout.class);
    target.mZexiaoSchoolNameTv = Utils.findRequiredViewAsType(source, R.id.zexiao_school_name_tv, "field 'mZexiaoSchoolNameTv'", TextView.class);
    target.mZexiaoSchoolLayout = Utils.findRequiredViewAsType(source, R.id.zexiao_school_layout, "field 'mZexiaoSchoolLayout'", RelativeLayout.class);
    target.mReciteDefaultLayout = Utils.findRequiredViewAsType(source, R.id.recite_default_layout, "field 'mReciteDefaultLayout'", RelativeLayout.class);
    target.mReciteProgressTv = Utils.findRequiredViewAsType(source, R.id.recite_progress_tv, "field 'mReciteProgressTv'", TextView.class);
    target.mReciteProgressLayout = Utils.findRequiredViewAsType(source, R.id.recite_progress_layout, "field 'mReciteProgressLayout'", RelativeLayout.class);
    // No fragment field exists for this view; only the click binding is made.
    view = Utils.findRequiredView(source, R.id.jump_choose_school_tv, "method 'onViewClicked'");
    jumpChooseSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.recite_layout, "method 'onViewClicked'");
    reciteLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.zexiao_layout, "method 'onViewClicked'");
    zexiaoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The call is recorded before the guard below, so a repeated unbind is still logged even
    // though it then throws, and MonitorTime.end is not reached in that case.
    LogSaveManager.getInstance().record(4, "/LawMainFragment_ViewBinding", "method:unbind");
    MonitorTime.start();
    LawMainFragment target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the fragment's view references, so fragment code that reads them
    // after this point gets null.
    target.homeRecycler = null;
    target.scrollView = null;
    target.refresh = null;
    target.planRecordLayout = null;
    target.planNameTv = null;
    target.planCountTv = null;
    target.planCourseNameTv = null;
    target.planEmptyTipTv = null;
    target.planStatusIv = null;
    target.planVipLogoIv = null;
    target.planClassroomLayout = null;
    target.classNameTv = null;
    target.courseRecordLayout = null;
    target.courseTitleTv = null;
    target.courseTagTv = null;
    target.courseContinueTv = null;
    target.courseBuyTv = null;
    target.mTargetView = null;
    target.mOpenClassBgView = null;
    target.mOpenClassTipTv = null;
    target.mOpenClassGoTv = null;
    target.mOpenClassNameTv = null;
    target.mOpenClassLayout = null;
    target.mOpenClassNameIv = null;
    target.mHomeRecommendTv = null;
    target.mZexiaoDefaultLayout = null;
    target.mZexiaoSchoolNameTv = null;
    target.mZexiaoSchoolLayout = null;
    target.mReciteDefaultLayout = null;
    target.mReciteProgressTv = null;
    target.mReciteProgressLayout = null;

    // Each listener is removed before its reference is dropped, because the anonymous listeners
    // capture target and would keep the fragment reachable from the views.
    openClassGoView.setOnClickListener(null);
    openClassGoView = null;
    openClassNameView.setOnClickListener(null);
    openClassNameView = null;
    jumpChooseSchoolView.setOnClickListener(null);
    jumpChooseSchoolView = null;
    reciteLayoutView.setOnClickListener(null);
    reciteLayoutView = null;
    zexiaoLayoutView.setOnClickListener(null);
    zexiaoLayoutView = null;
    // Closes the timing started above, keyed by the class path and method name.
    MonitorTime.end("com/sellatia/main/kaoyanmain/LawMainFragment_ViewBinding", "method:unbind");
  }
}
