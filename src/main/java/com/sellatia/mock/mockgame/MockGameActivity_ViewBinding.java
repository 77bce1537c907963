/*
 * Wires the mock-game activity's layout into its fields and its click handling. The constructor
 * looks up twelve required views by id. For seven of them, the clickable ones, it also keeps the
 * view in a private field and attaches a debouncing listener that forwards to
 * target.onViewClicked. unbind reverses this: it clears the activity's fields and detaches each
 * listener, and it may run only once per binding.
 */
package com.sellatia.mock.mockgame;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.mock.R;
import com.sellatia.fakao.widget.TitleView;

public class MockGameActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity. Setting it to null there also marks the binding as
   * cleared.
   */
  private MockGameActivity target;

  /**
   * The clickable views are kept here as well as on the activity, so unbind can still remove their
   * listeners after the activity's own fields have been nulled.
   */
  private View examDateView;

  private View statusView;

  private View examDescView;

  private View myScoreView;

  private View scoreRankView;

  private View mockAnalyzeView;

  private View mockRecordView;

  /**
   * Binds against the window's decor view, so every id must exist in the activity's inflated
   * content; this constructor must run only after setContentView.
   */
  public MockGameActivity_ViewBinding(MockGameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MockGameActivity_ViewBinding(final MockGameActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found once, cast into the activity field, saved
    // for unbind, and then given its listener.
    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mMockNameTv = Utils.findRequiredViewAsType(source, R.id.mock_name_tv, "field 'mMockNameTv'", TextView.class);
    target.mRegisterTimeTv = Utils.findRequiredViewAsType(source, R.id.register_time_tv, "field 'mRegisterTimeTv'", TextView.class);
    target.mExamTimeTv = Utils.findRequiredViewAsType(source, R.id.exam_time_tv, "field 'mExamTimeTv'", TextView.class);
    // The description text goes into the exception raised for a missing id, naming both the field
    // and the click method that depend on that view.
    view = Utils.findRequiredView(source, R.id.exam_date_layout, "field 'mExamDateLl' and method 'onViewClicked'");
    target.mExamDateLl = Utils.castView(view, R.id.exam_date_layout, "field 'mExamDateLl'", LinearLayout.class);
    examDateView = view;
    // All seven listeners call the same onViewClicked and pass the tapped view, which is how the
    // activity tells them apart. The debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mStatusLabelTv = Utils.findRequiredViewAsType(source, R.id.status_label_tv, "field 'mStatusLabelTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.status_tv, "field 'mStatusTv' and method 'onViewClicked'");
    target.mStatusTv = Utils.castView(view, R.id.status_tv, "field 'mStatusTv'", TextView.class);
    statusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.exam_desc_layout, "field 'mExamDescLl' and method 'onViewClicked'");
    target.mExamDescLl = Utils.castView(view, R.id.exam_desc_layout, "field 'mExamDescLl'", RelativeLayout.class);
    examDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_score_layout, "field 'mMyScoreRl' and method 'onViewClicked'");
    target.mMyScoreRl = Utils.castView(view, R.id.my_score_layout, "field 'mMyScoreRl'", RelativeLayout.class);
    myScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.score_rank_layout, "field 'mScoreRankRl' and method 'onViewClicked'");
    target.mScoreRankRl = Utils.castView(view, R.id.score_rank_layout, "field 'mScoreRankRl'", RelativeLayout.class);
    scoreRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mock_analyze_layout, "field 'mMockAnalyzeRl' and method 'onViewClicked'");
    target.mMockAnalyzeRl = Utils.castView(view, R.id.mock_analyze_layout, "field 'mMockAnalyzeRl'", RelativeLayout.class);
    mockAnalyzeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mock_record_layout, "field 'mMockRecordRl' and method 'onViewClicked'");
    target.mMockRecordRl = Utils.castView(view, R.id.mock_record_layout, "field 'mMockRecordRl'", RelativeLayout.class);
    mockRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4, "/MockGameActivity_ViewBinding", "method:unbind");
    MonitorTime.start();
    MockGameActivity target = this.target;
    // A second call to unbind fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's view references lets the views be collected even if the activity
    // object stays reachable.
    target.mTitleView = null;
    target.mMockNameTv = null;
    target.mRegisterTimeTv = null;
    target.mExamTimeTv = null;
    target.mExamDateLl = null;
    target.mStatusLabelTv = null;
    target.mStatusTv = null;
    target.mExamDescLl = null;
    target.mMyScoreRl = null;
    target.mScoreRankRl = null;
    target.mMockAnalyzeRl = null;
    target.mMockRecordRl = null;

    // Each saved view loses its listener before the reference is dropped, because the anonymous
    // listener holds the activity.
    examDateView.setOnClickListener(null);
    examDateView = null;
    statusView.setOnClickListener(null);
    statusView = null;
    examDescView.setOnClickListener(null);
    examDescView = null;
    myScoreView.setOnClickListener(null);
    myScoreView = null;
    scoreRankView.setOnClickListener(null);
    scoreRankView = null;
    mockAnalyzeView.setOnClickListener(null);
    mockAnalyzeView = null;
    mockRecordView.setOnClickListener(null);
    mockRecordView = null;
    MonitorTime.end("com/sellatia/mock/mockgame/MockGameActivity_ViewBinding", "method:unbind");
  }
}
