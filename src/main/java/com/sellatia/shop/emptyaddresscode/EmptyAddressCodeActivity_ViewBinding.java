/*
 * Connects EmptyAddressCodeActivity to its layout: the constructor looks up the title bar, empty
 * view and button by id, assigns them to the activity's fields and wires the button to
 * onViewClicked. unbind reverses this, clearing those fields and the button's listener, and can
 * run only once.
 */
package com.sellatia.shop.emptyaddresscode;

import android.util.Log;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.shop.R;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;

public class EmptyAddressCodeActivity_ViewBinding implements Unbinder {
  private EmptyAddressCodeActivity target;

  private View toShopView;

  @UiThread
  public EmptyAddressCodeActivity_ViewBinding(EmptyAddressCodeActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmptyAddressCodeActivity_ViewBinding(final EmptyAddressCodeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing or the view has the wrong type, naming the
    // field in the message.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", EmptyView.class);
    view = Utils.findRequiredView(source, R.id.to_shop_tv, "method 'onViewClicked'");
    toShopView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap opens the editor once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/EmptyAddressCodeActivity_ViewBinding","method:unbind");
        // 进行页面跟踪
        MonitorTime.start();
        EmptyAddressCodeActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mEmpty = null;

    toShopView.setOnClickListener(null);
    toShopView = null;

    // 进行方法埋点
        MonitorTime.end("com/sellatia/shop/emptyaddresscode/EmptyAddressCodeActivity_ViewBinding"
            ,"method:unbind");
  }
}
