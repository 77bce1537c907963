/*
 * Finds the activity's views by id and hooks its two clickable views to onViewClicked, as
 * ButterKnife.bind does for this activity; unbind undoes both. The one-argument constructor looks
 * views up under the window's decor view, so setContentView must have run first. Fields are
 * assigned before any listener can fire, and both listeners call the same target method, which
 * tells the views apart by id.
 */
package com.sellatia.help.complaindetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.help.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.widget.ScrollGridView;
import com.sellatia.fakao.widget.TitleView;

public class ComplainDetailActivity_ViewBinding implements Unbinder {
    private ComplainDetailActivity target;

    private View view9B4;
    private View viewF19;

    public ComplainDetailActivity_ViewBinding(ComplainDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ComplainDetailActivity_ViewBinding(final ComplainDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // names the field in the message.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
        target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.type, "field 'mTypeTv'", TextView.class);
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTimeTv'", TextView.class);
        // label is both a field and a click source, so it is looked up once, cast, and kept in
        // view9B4 so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.label, "field 'mLabelTv' and method 'onViewClicked'");
        target.mLabelTv = Utils.castView(view, R.id.label, "field 'mLabelTv'", TextView.class);
        view9B4 = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // dispatched, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentTv'", TextView.class);
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", ScrollGridView.class);
        target.mReplyTv = Utils.findRequiredViewAsType(source, R.id.reply, "field 'mReplyTv'", TextView.class);
        target.mReplyGridView = Utils.findRequiredViewAsType(source, R.id.grid_view2, "field 'mReplyGridView'", ScrollGridView.class);
        target.mReplyLayout = Utils.findRequiredViewAsType(source, R.id.reply_layout, "field 'mReplyLayout'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // Same pattern as label; this view is kept in viewF19 for unbind.
        view = Utils.findRequiredView(source, R.id.requestion, "field 'mRequestionTv' and method 'onViewClicked'");
        target.mRequestionTv = Utils.castView(view, R.id.requestion, "field 'mRequestionTv'", TextView.class);
        viewF19 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(4, "/ComplainDetailActivity_ViewBinding", "method:unbind");
        MonitorTime.start();
        ComplainDetailActivity target = this.target;
        // A second unbind throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing fields and listeners drops the activity's references to its views and the
        // views' references back to the activity held by the listener closures.
        this.target = null;

        target.mTitleView = null;
        target.mTypeTv = null;
        target.mTimeTv = null;
        target.mLabelTv = null;
        target.mContentTv = null;
        target.mGridView = null;
        target.mReplyTv = null;
        target.mReplyGridView = null;
        target.mReplyLayout = null;
        target.mRecyclerView = null;
        target.mRequestionTv = null;

        view9B4.setOnClickListener(null);
        view9B4 = null;
        viewF19.setOnClickListener(null);
        viewF19 = null;
        MonitorTime.end("com/sellatia/help/complaindetail/ComplainDetailActivity_ViewBinding", "method:unbind");
    }
}
