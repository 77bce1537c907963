/*
 * Binds SkinFragment's recycler field to the skin_recycler view in the fragment's inflated layout
 * and clears it again on unbind.
 */
package com.sellatia.classroom.skin;

import android.util.Log;
import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.classroom.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

public class SkinFragment_ViewBinding implements Unbinder {
    private SkinFragment target;

    @UiThread
    public SkinFragment_ViewBinding(SkinFragment target, View source) {
        this.target = target;

        // Throws with the field name if the layout has no such id or the view is not a
        // RecyclerView.
        target.mSkinRecycler = Utils.findRequiredViewAsType(source, R.id.skin_recycler, "field 'mSkinRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(Log.INFO, "/SkinFragment_ViewBinding", "method:unbind");
        MonitorTime.start();
        SkinFragment target = this.target;
        // Unbinding twice fails here, since the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSkinRecycler = null;
        MonitorTime.end("com/sellatia/classroom/skin/SkinFragment_ViewBinding", "method:unbind");
    }
}
