/*
 * Binds the fragment's recycler view and refresh layout from the inflated view, and clears them
 * again on unbind. findRequiredViewAsType looks each one up by id and casts it to the field's
 * type. unbind nulls both fields, which is what the fragment's null checks on refreshLayout rely
 * on.
 */
package com.sellatia.main.source2;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RecommendGoodsFragment_ViewBinding implements Unbinder {
  private RecommendGoodsFragment target;

  @UiThread
  public RecommendGoodsFragment_ViewBinding(RecommendGoodsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogSaveManager.getInstance().record(4, "/RecommendGoodsFragment_ViewBinding", "method:unbind");
    MonitorTime.start();
    RecommendGoodsFragment target = this.target;
    // Clearing target makes a second unbind fail with this exception instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    MonitorTime.end("com/sellatia/main/source2/RecommendGoodsFragment_ViewBinding","method:unbind");
  }
}
