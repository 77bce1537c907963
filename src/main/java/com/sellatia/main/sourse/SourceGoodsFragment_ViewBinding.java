/*
 * Connects SourceGoodsFragment's four view fields to views in its inflated layout, and clears them
 * again when unbound.
 */
package com.sellatia.main.sourse;

import android.util.Log;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;
import com.sellatia.main.widget.FlowLayout;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.EmptyView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class SourceGoodsFragment_ViewBinding implements Unbinder {
    private SourceGoodsFragment target;

    @UiThread
    public SourceGoodsFragment_ViewBinding(SourceGoodsFragment target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", EmptyRecyclerView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", TwinklingRefreshLayout.class);
        target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", EmptyView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", FlowLayout.class);
    }
    @CallSuper
    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(Log.INFO, "/SourceGoodsFragment_ViewBinding", "method:unbind");
        MonitorTime.start();
        SourceGoodsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mRefresh = null;
        target.mEmpty = null;
        target.mTabLayout = null;
        MonitorTime.end("com/sellatia/main/sourse/SourceGoodsFragment_ViewBinding", "method:unbind");
    }
}
