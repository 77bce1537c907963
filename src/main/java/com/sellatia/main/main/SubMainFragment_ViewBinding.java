/*
 * Connects the fragment's ten view fields to the views of its inflated layout and releases them
 * again. The constructor looks up each id in the source view and assigns it to the matching field,
 * failing at once if a view is missing or of another type. unbind sets the same fields back to
 * null and may run only once per instance. ButterKnife.bind in the fragment's onCreateView uses
 * this class.
 */
package com.sellatia.main.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class SubMainFragment_ViewBinding implements Unbinder {
    private SubMainFragment target;

    @UiThread
    public SubMainFragment_ViewBinding(SubMainFragment target, View source) {
        this.target = target;

        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
        target.planDetailLayout = Utils.findRequiredViewAsType(source, R.id.plan_detail_layout, "field 'planDetailLayout'", LinearLayout.class);
        target.homeRecycler = Utils.findRequiredViewAsType(source, R.id.horizon_recycler, "field 'homeRecycler'", RecyclerView.class);
        target.horizonLayout = Utils.findRequiredView(source, R.id.horizon_layout, "field 'horizonLayout'");
        target.recommendTitleTv = Utils.findRequiredViewAsType(source, R.id.recommend_title_tv, "field 'recommendTitleTv'", TextView.class);
        target.contentListLayout = Utils.findRequiredViewAsType(source, R.id.content_list_layout, "field 'contentListLayout'", LinearLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CommonTabLayout.class);
        target.mockGameTv = Utils.findRequiredViewAsType(source, R.id.mock_game_tv, "field 'mockGameTv'", TextView.class);
        target.mockLayout = Utils.findRequiredViewAsType(source, R.id.mock_layout, "field 'mockLayout'", RelativeLayout.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LogSaveManager.getInstance().record(4, "/SubMainFragment_ViewBinding", "method:unbind");
        MonitorTime.start();
        SubMainFragment target = this.target;
        // target doubles as the "still bound" marker: it is cleared before the fields, so a second
        // unbind call throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refresh = null;
        target.planDetailLayout = null;
        target.homeRecycler = null;
        target.horizonLayout = null;
        target.recommendTitleTv = null;
        target.contentListLayout = null;
        target.tabLayout = null;
        target.mockGameTv = null;
        target.mockLayout = null;
        target.appbar = null;
        MonitorTime.end("com/sellatia/main/main/SubMainFragment_ViewBinding", "method:unbind");
    }
}
