/*
 * Connects ClassesFragment to its layout. The constructor looks up each view by id in the inflated
 * source and casts it into the matching fragment field. It also gives the three tappable views a
 * debouncing click listener that forwards to onViewClicked. References to those three views are
 * kept so that unbind can detach their listeners; unbind then clears every bound field, so the
 * fragment no longer holds any views.
 */
package com.sellatia.user.classes;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.user.R;

public class ClassesFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second call to unbind is detected.
   */
  private ClassesFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View findTeacherView;

  private View intoClassView;

  private View studyTimeView;

  public ClassesFragment_ViewBinding(final ClassesFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the field if the id is missing or the view has
    // a different type.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
    target.mEndDayTv = Utils.findRequiredViewAsType(source, R.id.end_day_tv, "field 'mEndDayTv'", TextView.class);
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'mTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.find_teacher_tv, "field 'mFindTeacherTv' and method 'onViewClicked'");
    target.mFindTeacherTv = Utils.castView(view, R.id.find_teacher_tv, "field 'mFindTeacherTv'", TextView.class);
    findTeacherView = view;
    // The debouncing listener ignores a tap that comes right after another, so a quick double tap
    // reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.into_class_tv, "field 'mIntoClassTv' and method 'onViewClicked'");
    target.mIntoClassTv = Utils.castView(view, R.id.into_class_tv, "field 'mIntoClassTv'", TextView.class);
    intoClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mControlLayout = Utils.findRequiredViewAsType(source, R.id.control_layout, "field 'mControlLayout'", LinearLayout.class);
    target.mDayLayout = Utils.findRequiredViewAsType(source, R.id.day_layout, "field 'mDayLayout'", LinearLayout.class);
    // The study-time label is also the button that opens the editing screen, so it gets both a
    // field and a listener.
    view = Utils.findRequiredView(source, R.id.study_time_tv, "field 'mStudyTimeTv' and method 'onViewClicked'");
    target.mStudyTimeTv = Utils.castView(view, R.id.study_time_tv, "field 'mStudyTimeTv'", TextView.class);
    studyTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mStudyTimeLayout = Utils.findRequiredViewAsType(source, R.id.study_time_layout, "field 'mStudyTimeLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4, "/ClassesFragment_ViewBinding", "method:unbind");
    MonitorTime.start();
    ClassesFragment target = this.target;
    // A second call to unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mTimeTv = null;
    target.mEndDayTv = null;
    target.mTipTv = null;
    target.mFindTeacherTv = null;
    target.mIntoClassTv = null;
    target.mControlLayout = null;
    target.mDayLayout = null;
    target.mStudyTimeTv = null;
    target.mStudyTimeLayout = null;

    // Listeners are detached so the views no longer reach the fragment through the forwarding
    // callbacks.
    findTeacherView.setOnClickListener(null);
    findTeacherView = null;
    intoClassView.setOnClickListener(null);
    intoClassView = null;
    studyTimeView.setOnClickListener(null);
    studyTimeView = null;
    MonitorTime.end("com/sellatia/user/classes/ClassesFragment_ViewBinding", "method:unbind");
  }
}
