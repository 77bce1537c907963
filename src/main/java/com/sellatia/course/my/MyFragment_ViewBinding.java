/*
 * Looks up each required view of MyFragment by id, casts it to the field's type and assigns it to
 * the field. The shop text view also gets a debounced click listener that calls onViewClicked.
 * unbind clears those fields and the listener, and it may run only once per instance.
 */
package com.sellatia.course.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.course.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.EmptyView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  /**
   * Kept so that unbind can detach the click listener from the shop view.
   */
  private View view1902;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", EmptyRecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", TwinklingRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", EmptyView.class);
    // This view is both a field and a click target, so it is looked up once and then cast and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.to_shop_tv, "field 'mToShopTv' and method 'onViewClicked'");
    target.mToShopTv = Utils.castView(view, R.id.to_shop_tv, "field 'mToShopTv'", TextView.class);
    view1902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4,"/MyFragment_ViewBinding","method:unbind");
    MonitorTime.start();
    MyFragment target = this.target;
    // A second unbind throws, since target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mRefresh = null;
    target.mEmptyView = null;
    target.mToShopTv = null;
    target.mEmptyLayout = null;

    // Removing the listener stops the view from calling back into the fragment after unbinding.
    view1902.setOnClickListener(null);
    view1902 = null;
    MonitorTime.end("com/sellatia/course/my/MyFragment_ViewBinding","method:unbind");
  }
}
