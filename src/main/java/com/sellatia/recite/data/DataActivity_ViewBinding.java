/*
 * Binds the data screen's views to DataActivity fields and routes clicks from ten controls to its
 * onViewClicked handler. The constructor looks up each view by id under a root view. It writes
 * sixteen display views straight into the activity's fields, and keeps the ten clickable views in
 * its own fields, each with a debouncing listener. unbind reverses this: it nulls the activity
 * fields, removes every listener and drops its own references, so neither the binding nor the
 * listeners keep the activity reachable. Construction must happen after the layout is in place,
 * and unbind may run only once.
 */
package com.sellatia.recite.data;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.recite.R;
import com.sellatia.widget.RoundProgressBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class DataActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled here; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private DataActivity target;

  /**
   * Clickable views are kept here only so unbind can detach their listeners; the activity itself
   * gets no field for them.
   */
  private View viewBackIv;

  private View viewTopicBankGoTv;

  private View viewSystemGoTv;

  private View viewTestingGoTv;

  private View viewFavorGoTv;

  private View viewUnRememberGoTv;

  private View viewVagueGoTv;

  private View viewRememberGoTv;

  private View viewShareTv;

  private View viewChangePlanTv;

  public DataActivity_ViewBinding(DataActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // window; the content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public DataActivity_ViewBinding(final DataActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an IllegalStateException when the id is missing from the layout,
    // and its message includes the quoted description. The typed variant also fails when the view
    // is not of the expected class. So a layout change that drops or retypes one of these views
    // stops binding at this point.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", TwinklingRefreshLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mLawTypeTv = Utils.findRequiredViewAsType(source, R.id.law_type_tv, "field 'mLawTypeTv'", TextView.class);
    target.mReciteProgress = Utils.findRequiredViewAsType(source, R.id.recite_progress, "field 'mReciteProgress'", RoundProgressBar.class);
    target.mReciteCurTv = Utils.findRequiredViewAsType(source, R.id.recite_cur_tv, "field 'mReciteCurTv'", TextView.class);
    target.mReciteTargetTv = Utils.findRequiredViewAsType(source, R.id.recite_target_tv, "field 'mReciteTargetTv'", TextView.class);
    target.mReciteDayTv = Utils.findRequiredViewAsType(source, R.id.recite_day_tv, "field 'mReciteDayTv'", TextView.class);
    target.mReciteMuniteTv = Utils.findRequiredViewAsType(source, R.id.recite_munite_tv, "field 'mReciteMuniteTv'", TextView.class);
    target.mReciteNumTv = Utils.findRequiredViewAsType(source, R.id.recite_num_tv, "field 'mReciteNumTv'", TextView.class);
    target.mTopicBankNumTv = Utils.findRequiredViewAsType(source, R.id.topic_bank_num_tv, "field 'mTopicBankNumTv'", TextView.class);
    target.mSystemNumTv = Utils.findRequiredViewAsType(source, R.id.system_num_tv, "field 'mSystemNumTv'", TextView.class);
    target.mTestingNumTv = Utils.findRequiredViewAsType(source, R.id.testing_num_tv, "field 'mTestingNumTv'", TextView.class);
    target.mFavorNumTv = Utils.findRequiredViewAsType(source, R.id.favor_num_tv, "field 'mFavorNumTv'", TextView.class);
    target.mUnRememberNumTv = Utils.findRequiredViewAsType(source, R.id.un_remember_num_tv, "field 'mUnRememberNumTv'", TextView.class);
    target.mVagueNumTv = Utils.findRequiredViewAsType(source, R.id.vague_num_tv, "field 'mVagueNumTv'", TextView.class);
    target.mRememberNumTv = Utils.findRequiredViewAsType(source, R.id.remember_num_tv, "field 'mRememberNumTv'", TextView.class);
    // The shared local holds each clickable view only long enough to store it and attach a
    // listener; all ten delegate to the same onViewClicked, which must tell them apart by the view
    // passed in.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    viewBackIv = view;
    // DebouncingOnClickListener drops further clicks that arrive before the current one has been
    // handled, so a quick double tap does not trigger the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This calls the final constructor parameter, not the field, so the listener would still
        // reach the activity after unbind cleared this.target; removing the listener in unbind is
        // what stops that.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_bank_go_tv, "method 'onViewClicked'");
    viewTopicBankGoTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.system_go_tv, "method 'onViewClicked'");
    viewSystemGoTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.testing_go_tv, "method 'onViewClicked'");
    viewTestingGoTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.favor_go_tv, "method 'onViewClicked'");
    viewFavorGoTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.un_remember_go_tv, "method 'onViewClicked'");
    viewUnRememberGoTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vague_go_tv, "method 'onViewClicked'");
    viewVagueGoTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.remember_go_tv, "method 'onViewClicked'");
    viewRememberGoTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_tv, "method 'onViewClicked'");
    viewShareTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_plan_tv, "method 'onViewClicked'");
    viewChangePlanTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Records the call through the shared log manager and starts the timing that the
    // MonitorTime.end call at the bottom closes.
    LogSaveManager.getInstance().record(4, "/DataActivity_ViewBinding", "method:unbind");
    com.sellatia.logsave.monitor.MonitorTime.start();
    DataActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so it no longer holds the views; activity code that reads
    // them after unbinding gets null.
    target.mRefresh = null;
    target.mScrollView = null;
    target.mLawTypeTv = null;
    target.mReciteProgress = null;
    target.mReciteCurTv = null;
    target.mReciteTargetTv = null;
    target.mReciteDayTv = null;
    target.mReciteMuniteTv = null;
    target.mReciteNumTv = null;
    target.mTopicBankNumTv = null;
    target.mSystemNumTv = null;
    target.mTestingNumTv = null;
    target.mFavorNumTv = null;
    target.mUnRememberNumTv = null;
    target.mVagueNumTv = null;
    target.mRememberNumTv = null;

    // Each listener is removed before its field is dropped, because the anonymous listener holds
    // the activity and would otherwise stay attached to the view.
    viewBackIv.setOnClickListener(null);
    viewBackIv = null;
    viewTopicBankGoTv.setOnClickListener(null);
    viewTopicBankGoTv = null;
    viewSystemGoTv.setOnClickListener(null);
    viewSystemGoTv = null;
    viewTestingGoTv.setOnClickListener(null);
    viewTestingGoTv = null;
    viewFavorGoTv.setOnClickListener(null);
    viewFavorGoTv = null;
    viewUnRememberGoTv.setOnClickListener(null);
    viewUnRememberGoTv = null;
    viewVagueGoTv.setOnClickListener(null);
    viewVagueGoTv = null;
    viewRememberGoTv.setOnClickListener(null);
    viewRememberGoTv = null;
    viewShareTv.setOnClickListener(null);
    viewShareTv = null;
    viewChangePlanTv.setOnClickListener(null);
    viewChangePlanTv = null;
    com.sellatia.logsave.monitor.MonitorTime.end("com/sellatia/recite/data/DataActivity_ViewBinding", "method:unbind");
  }
}
