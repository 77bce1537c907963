/*
 * Binds CatalogueActivity's views by id from a root view and routes clicks on the tip, clear,
 * continue-study text, back and continue-study icon views to the activity's onViewClicked. Views
 * that have a click handler are also kept in fields here so unbind can remove their listeners.
 * unbind nulls every bound field on the activity, detaches those listeners, and logs the call with
 * timing through LogSaveManager and MonitorTime. It can run only once, because the first call
 * clears the target.
 */
package com.sellatia.recite.catalogue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.recite.R;
import com.sellatia.fakao.widget.EmptyView;

public class CatalogueActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are already released.
   */
  private CatalogueActivity target;

  /**
   * Kept only so unbind can detach this view's listener; the same holds for the other view fields
   * below.
   */
  private View tipView;

  private View clearView;

  private View continueStudyView;

  private View backView;

  private View continueStudyIconView;

  public CatalogueActivity_ViewBinding(CatalogueActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CatalogueActivity_ViewBinding(final CatalogueActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tip_tv, "field 'mTipTv' and method 'onViewClicked'");
    target.mTipTv = Utils.castView(view, R.id.tip_tv, "field 'mTipTv'", TextView.class);
    tipView = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks, so a double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that have no click handler are found and cast in a single step.
    target.mExpandableList = Utils.findRequiredViewAsType(source, R.id.catalogue_expandable_list, "field 'mExpandableList'", ExpandableListView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mLawTypeTv = Utils.findRequiredViewAsType(source, R.id.law_type_tv, "field 'mLawTypeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clear_tv, "field 'mClearTv' and method 'onViewClicked'");
    target.mClearTv = Utils.castView(view, R.id.clear_tv, "field 'mClearTv'", TextView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mContinueTipIv = Utils.findRequiredViewAsType(source, R.id.continue_tip_iv, "field 'mContinueTipIv'", ImageView.class);
    target.mContinueTipTv = Utils.findRequiredViewAsType(source, R.id.continue_tip_tv, "field 'mContinueTipTv'", TextView.class);
    target.mContinueTitleTv = Utils.findRequiredViewAsType(source, R.id.continue_title_tv, "field 'mContinueTitleTv'", TextView.class);
    target.mContinueNumTv = Utils.findRequiredViewAsType(source, R.id.continue_num_tv, "field 'mContinueNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.continue_study_tv, "field 'mContinueStudyTv' and method 'onViewClicked'");
    target.mContinueStudyTv = Utils.castView(view, R.id.continue_study_tv, "field 'mContinueStudyTv'", TextView.class);
    continueStudyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mContinueLayout = Utils.findRequiredViewAsType(source, R.id.continue_layout, "field 'mContinueLayout'", RelativeLayout.class);
    // back_iv and continue_study_iv have no field on the activity; only their listener is set, so
    // onViewClicked must tell them apart by the clicked view it receives.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_study_iv, "method 'onViewClicked'");
    continueStudyIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // MonitorTime.start is paired with the end call at the bottom, so the timing covers all of the
    // clearing.
    LogSaveManager.getInstance().record(4,"/CatalogueActivity_ViewBinding","method:unbind");
    MonitorTime.start();

    CatalogueActivity target = this.target;
    // A second unbind throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTipTv = null;
    target.mExpandableList = null;
    target.mTitleTv = null;
    target.mLawTypeTv = null;
    target.mClearTv = null;
    target.mEmptyView = null;
    target.mContinueTipIv = null;
    target.mContinueTipTv = null;
    target.mContinueTitleTv = null;
    target.mContinueNumTv = null;
    target.mContinueStudyTv = null;
    target.mContinueLayout = null;

    // Listeners are removed because the anonymous handlers hold the activity, and the views would
    // otherwise keep referring to it.
    tipView.setOnClickListener(null);
    tipView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    continueStudyView.setOnClickListener(null);
    continueStudyView = null;
    backView.setOnClickListener(null);
    backView = null;
    continueStudyIconView.setOnClickListener(null);
    continueStudyIconView = null;

    MonitorTime.end("com/sellatia/recite/catalogue/CatalogueActivity_ViewBinding","method:unbind");
  }
}
