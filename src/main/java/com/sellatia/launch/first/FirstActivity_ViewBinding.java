/*
 * ButterKnife binding for FirstActivity. The constructor looks up the pager, both spots and the
 * base marker in the source view and assigns them to the activity's package-private fields. unbind
 * clears those fields again.
 */
package com.sellatia.launch.first;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.launch.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

public class FirstActivity_ViewBinding implements Unbinder {
    private FirstActivity target;

    public FirstActivity_ViewBinding(FirstActivity target) {
        // With no explicit source, lookups run against the window's decor view, so setContentView
        // must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public FirstActivity_ViewBinding(FirstActivity target, View source) {
        this.target = target;

        // Required lookups throw if an id is missing from the layout, naming the field in the
        // message.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'mViewPager'", ViewPager.class);
        target.mSpot1View = Utils.findRequiredView(source, R.id.spot1, "field 'mSpot1View'");
        target.mSpot2View = Utils.findRequiredView(source, R.id.spot2, "field 'mSpot2View'");
        target.mSpotBaseView = Utils.findRequiredView(source, R.id.spot_base, "field 'mSpotBaseView'");
    }

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(4, "/FirstActivity_ViewBinding", "method:unbind");
        MonitorTime.start();
        FirstActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mSpot1View = null;
        target.mSpot2View = null;
        target.mSpotBaseView = null;
        MonitorTime.end("com/sellatia/launch/first/FirstActivity_ViewBinding", "method:unbind");
    }
}
