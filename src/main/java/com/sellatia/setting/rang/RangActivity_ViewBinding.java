/*
 * Connects RangActivity's fields and click handler to views in its layout, and undoes that on
 * unbind. The constructor looks up each required view, casts it into the matching field and
 * attaches a debounced listener that calls onViewClicked. It keeps the three clickable views so
 * unbind can remove their listeners after clearing the activity's fields.
 */
package com.sellatia.setting.rang;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.setting.R;
import com.sellatia.fakao.widget.TitleView;

public class RangActivity_ViewBinding implements Unbinder {
    private RangActivity target;

    private View lawTvView;

    private View notlawTvView;

    private View allTvView;

    public RangActivity_ViewBinding(RangActivity target) {
        // Looks up views from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public RangActivity_ViewBinding(final RangActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout. The description string
        // names the field and method in that error.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
        view = Utils.findRequiredView(source, R.id.law_tv, "field 'mLawTv' and method 'onViewClicked'");
        target.mLawTv = Utils.castView(view, R.id.law_tv, "field 'mLawTv'", TextView.class);
        // Kept so unbind can detach the listener later.
        lawTvView = view;
        // The debouncing listener ignores rapid repeat taps before it forwards to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.notlaw_tv, "field 'mNotlawTv' and method 'onViewClicked'");
        target.mNotlawTv = Utils.castView(view, R.id.notlaw_tv, "field 'mNotlawTv'", TextView.class);
        notlawTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.all_tv, "field 'mAllTv' and method 'onViewClicked'");
        target.mAllTv = Utils.castView(view, R.id.all_tv, "field 'mAllTv'", TextView.class);
        allTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Can run only once. The second call finds target null and throws IllegalStateException.
     */
    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(4, "/RangActivity_ViewBinding", "method:unbind");
        MonitorTime.start();
        RangActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the views are released, which is what makes a repeat call fail
        // instead of running twice.
        this.target = null;

        target.mTitleView = null;
        target.mLawTv = null;
        target.mNotlawTv = null;
        target.mAllTv = null;

        // Removing the listeners stops them holding a reference back to the activity after unbind.
        lawTvView.setOnClickListener(null);
        lawTvView = null;
        notlawTvView.setOnClickListener(null);
        notlawTvView = null;
        allTvView.setOnClickListener(null);
        allTvView = null;
        MonitorTime.end("com/sellatia/setting/rang/RangActivity_ViewBinding", "method:unbind");
    }
}
