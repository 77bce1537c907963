/*
 * Binds the fragment's view fields to an inflated view tree and clears them again. The constructor
 * looks up six views by id, casts each to its field type and stores it in the target. unbind logs
 * the call, times itself, and then nulls the stored target and every bound field. A second unbind
 * throws, because the first one cleared the target reference.
 */
package com.sellatia.main.main;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;

public class FakaoMainFragment_ViewBinding implements Unbinder {
  private FakaoMainFragment target;

  @UiThread
  public FakaoMainFragment_ViewBinding(FakaoMainFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in the quoted text, if the id is missing or the view
    // has a different type, so the layout must contain all six ids.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SegmentTabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.searchIv = Utils.findRequiredViewAsType(source, R.id.search_iv, "field 'searchIv'", ImageView.class);
    target.msgIv = Utils.findRequiredViewAsType(source, R.id.msg_iv, "field 'msgIv'", ImageView.class);
    target.msgCountTv = Utils.findRequiredViewAsType(source, R.id.msg_count_tv, "field 'msgCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/FakaoMainFragment_ViewBinding","method:unbind");
    MonitorTime.start();
    FakaoMainFragment target = this.target;
    // This check makes unbind usable only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the remaining steps work on the local copy.
    this.target = null;

    target.rootLayout = null;
    target.tabLayout = null;
    target.pager = null;
    target.searchIv = null;
    target.msgIv = null;
    target.msgCountTv = null;
    MonitorTime.end("com/sellatia/main/main/FakaoMainFragment_ViewBinding", "method:unbind");
  }
}
