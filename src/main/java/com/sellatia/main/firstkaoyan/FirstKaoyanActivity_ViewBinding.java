/*
 * Binds an activity's views to its fields and sends clicks on five of those views to the
 * activity's onViewClicked, then undoes this in unbind. The two-argument constructor looks up each
 * required view in source by resource id and assigns it to a field of the target. It also keeps
 * the five clickable views in its own fields so that unbind can detach their listeners later. The
 * one-argument constructor uses the activity window's decor view as source. unbind works only once
 * after construction: it logs and times itself, clears the target's view fields, and removes the
 * listeners.
 */
package com.sellatia.main.firstkaoyan;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;
import com.sellatia.widget.ScrollRecyclerView;

public class FirstKaoyanActivity_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can reach the activity; once it is null the binding counts as cleared.
     */
    private FirstKaoyanActivity target;

    /**
     * This field and the four below exist only so unbind can remove the click listeners it set.
     */
    private View viewBackIv;

    private View viewOneLawLayout;

    private View viewOneNotlawLayout;

    private View viewTwoUnkownLayout;

    private View viewTwoPlanLayout;

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record( 4,"/FirstKaoyanActivity_ViewBinding","method:unbind");
        // Timing starts here and is paired with the end call on the method's last line, so both
        // the field clearing and the listener removal are measured.
        MonitorTime.start();
        FirstKaoyanActivity target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else means any later call fails the check above.
        this.target = null;

        target.mOneLawCheckedIv = null;
        target.mOneNotlawCheckedIv = null;
        target.mIdentyOneLayout = null;
        target.mTwoUnkownCheckedIv = null;
        target.mTwoPlanCheckedIv = null;
        target.mIdentyTwoLayout = null;
        target.mThreeRecycler = null;
        target.mIdentyThreeLayout = null;
        target.mBackIv = null;

        // Each listener is an anonymous class that captures the activity, so leaving it attached
        // would keep the activity reachable from its views.
        viewBackIv.setOnClickListener(null);
        viewBackIv = null;
        viewOneLawLayout.setOnClickListener(null);
        viewOneLawLayout = null;
        viewOneNotlawLayout.setOnClickListener(null);
        viewOneNotlawLayout = null;
        viewTwoUnkownLayout.setOnClickListener(null);
        viewTwoUnkownLayout = null;
        viewTwoPlanLayout.setOnClickListener(null);
        viewTwoPlanLayout = null;
        MonitorTime.end("com/sellatia/main/firstkaoyan/FirstKaoyanActivity_ViewBinding","method:unbind");
    }

    public FirstKaoyanActivity_ViewBinding(FirstKaoyanActivity target) {
        // Searching from the decor view covers the whole window content for the ids below.
        this(target, target.getWindow().getDecorView());
    }

    public FirstKaoyanActivity_ViewBinding(final FirstKaoyanActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.mOneLawCheckedIv = Utils.findRequiredViewAsType(source, R.id.one_law_checked_iv, "field 'mOneLawCheckedIv'", ImageView.class);
        target.mOneNotlawCheckedIv = Utils.findRequiredViewAsType(source, R.id.one_notlaw_checked_iv, "field 'mOneNotlawCheckedIv'", ImageView.class);
        target.mIdentyOneLayout = Utils.findRequiredViewAsType(source, R.id.identy_one_layout, "field 'mIdentyOneLayout'", RelativeLayout.class);
        target.mTwoUnkownCheckedIv = Utils.findRequiredViewAsType(source, R.id.two_unkown_checked_iv, "field 'mTwoUnkownCheckedIv'", ImageView.class);
        target.mTwoPlanCheckedIv = Utils.findRequiredViewAsType(source, R.id.two_plan_checked_iv, "field 'mTwoPlanCheckedIv'", ImageView.class);
        target.mIdentyTwoLayout = Utils.findRequiredViewAsType(source, R.id.identy_two_layout, "field 'mIdentyTwoLayout'", RelativeLayout.class);
        target.mThreeRecycler = Utils.findRequiredViewAsType(source, R.id.three_recycler, "field 'mThreeRecycler'", ScrollRecyclerView.class);
        // This field is bound as a plain View, with no cast.
        target.mIdentyThreeLayout = Utils.findRequiredView(source, R.id.identy_three_layout, "field 'mIdentyThreeLayout'");
        // The back view is looked up once as a View and then reused, both for the cast field and
        // for the click listener; the description names both uses for error reporting.
        view = Utils.findRequiredView(source, R.id.back_iv, "field 'mBackIv' and method 'onViewClicked'");
        target.mBackIv = Utils.castView(view, R.id.back_iv, "field 'mBackIv'", ImageView.class);
        viewBackIv = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so one tap
        // triggers one onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five listeners call the same method, so the activity has to tell the sources
                // apart by the view it receives.
                target.onViewClicked(v);
            }
        });
        // The layouts from here on have no field on the target; they are bound only to receive
        // clicks.
        view = Utils.findRequiredView(source, R.id.one_law_layout, "method 'onViewClicked'");
        viewOneLawLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.one_notlaw_layout, "method 'onViewClicked'");
        viewOneNotlawLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.two_unkown_layout, "method 'onViewClicked'");
        viewTwoUnkownLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.two_plan_layout, "method 'onViewClicked'");
        viewTwoPlanLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }
}
