/*
 * Wires SkinActivity's annotated fields and click handler to views in its layout, and tears that
 * wiring down again. The constructor looks up seven views by id and stores them in the activity's
 * fields. It routes clicks on the person tab, the background tab and the save button to
 * onViewClicked through debouncing listeners. It keeps the three clickable views so unbind can
 * clear their listeners; unbind may run only once.
 */
package com.sellatia.classroom.skin;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.classroom.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.TitleView;

public class SkinActivity_ViewBinding implements Unbinder {
    private SkinActivity target;

    private View personTvView;
    private View bgTvView;
    private View saveTvView;

    @UiThread
    public SkinActivity_ViewBinding(SkinActivity target) {
        // Without an explicit source view, views are looked up from the activity window's decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SkinActivity_ViewBinding(final SkinActivity target, View source) {
        this.target = target;

        View view;
        // The required-view lookups throw an exception naming the field if the layout lacks the id
        // or the view has another type, so the layout and the fields must stay in step.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
        target.mBgIv = Utils.findRequiredViewAsType(source, R.id.bg_iv, "field 'mBgIv'", ImageView.class);
        target.mUserIv = Utils.findRequiredViewAsType(source, R.id.user_iv, "field 'mUserIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.person_tv, "field 'mPersonTv' and method 'onViewClicked'");
        target.mPersonTv = Utils.castView(view, R.id.person_tv, "field 'mPersonTv'", TextView.class);
        personTvView = view;
        // ButterKnife's debouncing listener ignores further clicks until the main thread
        // re-enables it, so a quick double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.bg_tv, "field 'mBgTv' and method 'onViewClicked'");
        target.mBgTv = Utils.castView(view, R.id.bg_tv, "field 'mBgTv'", TextView.class);
        bgTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mPersonFrame = Utils.findRequiredViewAsType(source, R.id.person_frame, "field 'mPersonFrame'", FrameLayout.class);
        target.mBgFrame = Utils.findRequiredViewAsType(source, R.id.bg_frame, "field 'mBgFrame'", FrameLayout.class);
        // The save view only has a click binding; the activity keeps no field for it.
        view = Utils.findRequiredView(source, R.id.save_tv, "method 'onViewClicked'");
        saveTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(Log.INFO, "/SkinActivity_ViewBinding", "method:unbind");
        MonitorTime.start();
        SkinActivity target = this.target;
        // A second unbind fails here because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mBgIv = null;
        target.mUserIv = null;
        target.mPersonTv = null;
        target.mBgTv = null;
        target.mPersonFrame = null;
        target.mBgFrame = null;

        // Listeners are removed so the views no longer reference the activity through the
        // anonymous classes.
        personTvView.setOnClickListener(null);
        personTvView = null;
        bgTvView.setOnClickListener(null);
        bgTvView = null;
        saveTvView.setOnClickListener(null);
        saveTvView = null;
        MonitorTime.end("com/sellatia/classroom/skin/SkinActivity_ViewBinding", "method:unbind");
    }
}
