/*
 * Connects RingActivity's bound fields and its two click handlers to views in the activity's
 * layout, and undoes that on unbind. The one-argument constructor binds against the window's decor
 * view. Each lookup is required, so a missing id or a wrong view type fails at bind time, with the
 * field or method name in the message. Clicks on check and submit both go to onViewClicked,
 * through a listener that drops taps repeated in quick succession.
 */
package com.sellatia.user.ring;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.user.R;
import com.sellatia.fakao.widget.TitleView;

public class RingActivity_ViewBinding implements Unbinder {
  private RingActivity target;

  /**
   * Kept so that unbind can detach the click listeners later.
   */
  private View viewCheck;

  private View viewSubmit;

  public RingActivity_ViewBinding(RingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RingActivity_ViewBinding(final RingActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mEmptyLl = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyLl'", LinearLayout.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatarIv'", ImageView.class);
    target.mRingIv = Utils.findRequiredViewAsType(source, R.id.ring, "field 'mRingIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTv'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mGridView'", GridView.class);
    target.mContentLl = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.check, "method 'onViewClicked'");
    viewCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4,"/RingActivity_ViewBinding","method:unbind");
    MonitorTime.start();
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    RingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mEmptyLl = null;
    target.mAvatarIv = null;
    target.mRingIv = null;
    target.mNameTv = null;
    target.mGridView = null;
    target.mContentLl = null;

    // Removing the listeners drops their references to the activity.
    viewCheck.setOnClickListener(null);
    viewCheck = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    MonitorTime.end("com/sellatia/user/ring/RingActivity_ViewBinding","method:unbind");
  }
}
