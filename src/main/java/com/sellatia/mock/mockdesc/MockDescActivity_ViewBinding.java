/*
 * Binds MockDescActivity's views by id, wires their click handlers, and undoes both in unbind. The
 * constructor looks up each view, casting the ones stored on the activity, and gives the four
 * clickable ones a DebouncingOnClickListener that forwards the clicked view to onViewClicked,
 * which tells them apart by id. It keeps those four views so that unbind can remove their
 * listeners.
 */
package com.sellatia.mock.mockdesc;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.sellatia.mock.R;

/**
 * Binds the poster, progress, tips and status views and routes clicks from back, share, the poster
 * and the status button to onViewClicked.
 */
public class MockDescActivity_ViewBinding implements Unbinder {
  private MockDescActivity target;

  private View imgView;
  private View statusView;
  private View backView;
  private View shareView;

  public MockDescActivity_ViewBinding(MockDescActivity target) {
    // Uses the window's decor view as the root for lookups, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public MockDescActivity_ViewBinding(final MockDescActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found; the text names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.img, "field 'mImg' and method 'onViewClicked'");
    target.mImg = Utils.castView(view, R.id.img, "field 'mImg'", SubsamplingScaleImageView.class);
    imgView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTipsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.status_tv, "field 'mStatusTv' and method 'onViewClicked'");
    target.mStatusTv = Utils.castView(view, R.id.status_tv, "field 'mStatusTv'", TextView.class);
    statusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_tv, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MockDescActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg = null;
    target.mProgress = null;
    target.mTipsTv = null;
    target.mStatusTv = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which capture
    // the activity.
    imgView.setOnClickListener(null);
    imgView = null;
    statusView.setOnClickListener(null);
    statusView = null;
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
