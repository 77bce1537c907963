/*
 * Binds CertifiFragment's four view fields and routes clicks on the share and down buttons to
 * onViewClicked. It keeps the two button views so that unbind can detach their listeners. unbind
 * clears every reference it set and may be called only once.
 */
package com.sellatia.user.certificate;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.user.R;

public class CertifiFragment_ViewBinding implements Unbinder {
  private CertifiFragment target;

  private View shareTvView;

  private View downTvView;

  public CertifiFragment_ViewBinding(final CertifiFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the view id is absent or the
    // view has the wrong type.
    target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'mHeadIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mDetailTv = Utils.findRequiredViewAsType(source, R.id.detail_tv, "field 'mDetailTv'", TextView.class);
    target.mShareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'mShareLayout'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.share_tv, "method 'onViewClicked'");
    shareTvView = view;
    // DebouncingOnClickListener ignores clicks that arrive after a click and before it re-enables
    // itself on the main thread, so a fast double tap starts only one bitmap task.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.down_tv, "method 'onViewClicked'");
    downTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4,
            "/CertifiFragment_ViewBinding",
            "method:unbind");
    MonitorTime.start();
    CertifiFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadIv = null;
    target.mNameTv = null;
    target.mDetailTv = null;
    target.mShareLayout = null;

    // Clearing the listeners drops the references that the views hold, through the anonymous
    // listeners, to the fragment.
    shareTvView.setOnClickListener(null);
    shareTvView = null;
    downTvView.setOnClickListener(null);
    downTvView = null;
    MonitorTime.end("com/sellatia/user/certificate/CertifiFragment_ViewBinding","method:unbind");

  }
}
