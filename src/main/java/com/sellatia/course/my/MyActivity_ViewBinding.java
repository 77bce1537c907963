/*
 * ButterKnife-style binding for MyActivity. The constructor looks up the four views by id, stores
 * them in the activity's fields and hooks the search field's click to onViewClicked. unbind clears
 * those fields and the listener.
 */
package com.sellatia.course.my;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.course.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.TitleView;

public class MyActivity_ViewBinding implements Unbinder {
    private MyActivity target;

    private View keyEtView;

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(4,"/MyActivity_ViewBinding","method:unbind");
        MonitorTime.start();
        MyActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mKeyEt = null;
        target.mTabLayout = null;
        target.mViewPager = null;

        // Removing the listener drops the click wrapper that captured target, so the view no
        // longer reaches the activity.
        keyEtView.setOnClickListener(null);
        keyEtView = null;
        MonitorTime.end("com/sellatia/course/my/MyActivity_ViewBinding","method:unbind");
    }

    
    public MyActivity_ViewBinding(MyActivity target) {
        // Uses the window's decor view as the root for every lookup, so each id must exist in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    
    public MyActivity_ViewBinding(final MyActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
        // findRequiredView throws if key_et is absent, and the message names both the field and
        // the click method.
        view = Utils.findRequiredView(source, R.id.key_et, "field 'mKeyEt' and method 'onViewClicked'");
        target.mKeyEt = Utils.castView(view, R.id.key_et, "field 'mKeyEt'", TextView.class);
        keyEtView = view;
        // The debouncing wrapper ignores quick repeat taps before forwarding to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

}
