/*
 * Binds the main fragment's seven view fields to views found by id under the given root, and
 * clears them again on unbind. The constructor fills the fields; unbind nulls them and drops the
 * fragment reference, so a second unbind throws IllegalStateException.
 */
package com.sellatia.main.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;

public class MainFragment_ViewBinding implements Unbinder {
    private MainFragment target;

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(4,"/MainFragment_ViewBinding","method:unbind");
        MonitorTime.start();
        MainFragment target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootLayout = null;
        target.topTipsFlipper = null;
        target.searchIv = null;
        target.msgIv = null;
        target.msgCountTv = null;
        target.mViewPager = null;
        target.mTabLayout = null;
        MonitorTime.end("com/sellatia/main/main/MainFragment_ViewBinding","method:unbind");

    }

    public MainFragment_ViewBinding(MainFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is not found or the view is not of the given
        // class, naming the field in its message.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
        target.topTipsFlipper = Utils.findRequiredViewAsType(source, R.id.top_tips_flipper, "field 'topTipsFlipper'", ViewFlipper.class);
        target.searchIv = Utils.findRequiredViewAsType(source, R.id.search_iv, "field 'searchIv'", ImageView.class);
        target.msgIv = Utils.findRequiredViewAsType(source, R.id.msg_iv, "field 'msgIv'", ImageView.class);
        target.msgCountTv = Utils.findRequiredViewAsType(source, R.id.msg_count_tv, "field 'msgCountTv'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SegmentTabLayout.class);
    }
}
