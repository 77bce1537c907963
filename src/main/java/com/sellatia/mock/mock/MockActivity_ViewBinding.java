/*
 * Connects MockActivity's view fields to its layout and releases them again. The constructor looks
 * up each view by id under the given root and stores it in the matching field; unbind clears the
 * binding's own target first and then sets every view field back to null.
 */
package com.sellatia.mock.mock;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.mock.R;
import com.sellatia.fakao.widget.TitleView;

public class MockActivity_ViewBinding implements Unbinder {
    private MockActivity target;

    public MockActivity_ViewBinding(MockActivity target) {
        // With no root given, lookups start from the window's decor view, so the content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public MockActivity_ViewBinding(MockActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the field in the message.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
        target.mGameVp = Utils.findRequiredViewAsType(source, R.id.pager_game, "field 'mGameVp'", ViewPager.class);
        target.mIndicatorLl = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicatorLl'", LinearLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(4, "/MockActivity_ViewBinding",
                "method:unbind");
        MonitorTime.start();
        MockActivity target = this.target;
        // The target is cleared before the fields, so a second unbind call throws instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mGameVp = null;
        target.mIndicatorLl = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        MonitorTime.end("com/sellatia/mock/mock/MockActivity_ViewBinding", "method:unbind");
    }
}
