/*
 * Binds ComplainActivity's annotated fields to views of its layout and wires the commit button to
 * onViewClicked. The constructor looks up each view by id under the given root and fails at once
 * if a required view is missing or has the wrong type. The commit view is kept so its listener can
 * be removed later. unbind nulls every bound field and that listener, and it may run only once.
 */
package com.sellatia.help.complain;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.help.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.widget.ScrollGridView;
import com.sellatia.fakao.widget.TitleView;

public class ComplainActivity_ViewBinding implements Unbinder {


    /**
     * Non-null from construction until unbind; its null value is what marks the bindings as
     * cleared.
     */
    private ComplainActivity target;
    private View commitView;

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(Log.INFO, "/ComplainActivity_ViewBinding", "method:unbind");
        MonitorTime.start();
        ComplainActivity target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind at most
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleTv = null;
        target.mEditEt = null;
        target.mCountTv = null;
        target.mGridView = null;
        target.mHint1Tv = null;
        target.mHint2Tv = null;
        target.mCommitTv = null;

        commitView.setOnClickListener(null);
        commitView = null;
        MonitorTime.end("com/sellatia/help/complain/ComplainActivity_ViewBinding", "method:unbind");
    }

    public ComplainActivity_ViewBinding(ComplainActivity target) {
        // Uses the window's decor view as root, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public ComplainActivity_ViewBinding(final ComplainActivity target, View source) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleTv'", TitleView.class);
        target.mEditEt = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditEt'", EditText.class);
        target.mCountTv = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCountTv'", TextView.class);
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", ScrollGridView.class);
        target.mHint1Tv = Utils.findRequiredViewAsType(source, R.id.hint1, "field 'mHint1Tv'", TextView.class);
        target.mHint2Tv = Utils.findRequiredViewAsType(source, R.id.hint2, "field 'mHint2Tv'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.commit, "field 'mCommitTv' and method 'onViewClicked'");
        target.mCommitTv = Utils.castView(view, R.id.commit, "field 'mCommitTv'", TextView.class);
        commitView = view;
        // The debouncing listener ignores clicks that follow too closely, so a fast double tap on
        // commit reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }
}
