// Stand-in for Android-PullToRefresh (not served here): pull-to-refresh around an ExpandableListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {
    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView v = new ExpandableListView(context, attrs);
        v.setId(android.R.id.list);
        return v;
    }

    /** Moves the empty view over the list, where the list shows it while it has no items. */
    public void setEmptyView(View emptyView) {
        if (emptyView.getParent() != null) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        wrapper.addView(emptyView);
        getRefreshableView().setEmptyView(emptyView);
    }
}
