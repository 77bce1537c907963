/*
 * Fills the fragment's three view fields with required views looked up by ID and type in the root
 * view, and clears them on unbind. unbind nulls its target, so a second call throws
 * IllegalStateException.
 */
package com.sellatia.main.source2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;
import com.sellatia.widget.MultiLineChooseLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SourceGoodsFragment_ViewBinding implements Unbinder {
    private SourceGoodsFragment target;

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(4,"/SourceGoodsFragment_ViewBinding","method:unbind");
        MonitorTime.start();
        SourceGoodsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields is what makes the fragment's null checks in fail and updateView
        // skip late presenter answers.
        target.flowLayout = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        MonitorTime.end("com/sellatia/main/source2/SourceGoodsFragment_ViewBinding","method:unbind");
    }

    public SourceGoodsFragment_ViewBinding(SourceGoodsFragment target, View source) {
        this.target = target;

        // ButterKnife throws here if a view is missing or of another type, naming the field in the
        // message.
        target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", MultiLineChooseLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }
}
