/*
 * Connects YearInfoActivity's fields to the views in its layout and forwards clicks on the four
 * tabs to onViewClicked. The one-argument constructor uses the window's decor view as the lookup
 * root. The tab views are kept so that unbind can detach their listeners, and unbind also nulls
 * the activity's view fields. A second unbind throws, because target is already null.
 */
package com.sellatia.setting.yearinfo;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.setting.R;
import com.sellatia.fakao.widget.TitleView;

public class YearInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as already released.
   */
  private YearInfoActivity target;

  private View tab1View;

  private View tab2View;

  private View tab3View;

  private View tab4View;

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4, "/YearInfoActivity_ViewBinding", "method:unbind");
    MonitorTime.start();
    YearInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call fails the check above instead of touching released views.
    this.target = null;

    target.mTitleTv = null;
    target.mTab1Tv = null;
    target.mTab2Tv = null;
    target.mTab3Tv = null;
    target.mTab4Tv = null;
    target.mGridView = null;

    // Removing the listeners drops the anonymous objects that hold the activity as their target.
    tab1View.setOnClickListener(null);
    tab1View = null;
    tab2View.setOnClickListener(null);
    tab2View = null;
    tab3View.setOnClickListener(null);
    tab3View = null;
    tab4View.setOnClickListener(null);
    tab4View = null;
    MonitorTime.end("com/sellatia/setting/yearinfo/YearInfoActivity_ViewBinding", "method:unbind");
  }

  public YearInfoActivity_ViewBinding(YearInfoActivity target) {
    // Delegates with the decor view, so lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public YearInfoActivity_ViewBinding(final YearInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, naming the field in its
    // message; castView throws when the view is of a different class.
    view = Utils.findRequiredView(source, R.id.title_view, "field 'mTitleTv'");
    target.mTitleTv = Utils.castView(view, R.id.title_view, "field 'mTitleTv'", TitleView.class);
    view = Utils.findRequiredView(source, R.id.tab1, "field 'mTab1Tv' and method 'onViewClicked'");
    target.mTab1Tv = Utils.castView(view, R.id.tab1, "field 'mTab1Tv'", TextView.class);
    tab1View = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so one tap does
    // not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab2, "field 'mTab2Tv' and method 'onViewClicked'");
    target.mTab2Tv = Utils.castView(view, R.id.tab2, "field 'mTab2Tv'", TextView.class);
    tab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab3, "field 'mTab3Tv' and method 'onViewClicked'");
    target.mTab3Tv = Utils.castView(view, R.id.tab3, "field 'mTab3Tv'", TextView.class);
    tab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab4, "field 'mTab4Tv' and method 'onViewClicked'");
    target.mTab4Tv = Utils.castView(view, R.id.tab4, "field 'mTab4Tv'", TextView.class);
    tab4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
    target.mGridView = Utils.castView(view, R.id.grid_view, "field 'mGridView'", GridView.class);
  }
}
