/*
 * Connects MockScoreActivity's fields and its back-click handler to views in the layout. The
 * constructor looks up each view by id and assigns it, and it wraps the back click in a debouncing
 * listener that forwards to onViewClicked. unbind undoes all of this.
 */
package com.sellatia.mock.mockscore;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.mock.R;

public class MockScoreActivity_ViewBinding implements Unbinder {
  private MockScoreActivity target;

  private View backView;

  @UiThread
  public MockScoreActivity_ViewBinding(MockScoreActivity target) {
    // The window's decor view is used as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MockScoreActivity_ViewBinding(final MockScoreActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws if the id is missing or the view has the wrong type, so a
    // layout change fails here and not later.
    target.mScoreContentLl = Utils.findRequiredViewAsType(source, R.id.score_content_layout, "field 'mScoreContentLl'", LinearLayout.class);
    target.mScoreScroll = Utils.findRequiredViewAsType(source, R.id.score_scroll_layout, "field 'mScoreScroll'", HorizontalScrollView.class);
    target.mScoreLl = Utils.findRequiredViewAsType(source, R.id.score_layout, "field 'mScoreLl'", LinearLayout.class);
    target.mContentLl = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    // DebouncingOnClickListener drops extra clicks that arrive too soon after a handled one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4, "/MockScoreActivity_ViewBinding", "method:unbind");
    MonitorTime.start();
    MockScoreActivity target = this.target;
    // A second unbind call throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScoreContentLl = null;
    target.mScoreScroll = null;
    target.mScoreLl = null;
    target.mContentLl = null;

    // Removing the listener drops its reference to the activity before the stored view is
    // released.
    backView.setOnClickListener(null);
    backView = null;

    MonitorTime.end("com/sellatia/mock/mockscore/MockScoreActivity_ViewBinding", "method:unbind");
  }
}
