// Stand-in for Android-PullToRefresh (not served here): pull-to-refresh around a ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView v = new ListView(context, attrs);
        v.setId(android.R.id.list);
        return v;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        getRefreshableView().setOnItemClickListener(l);
    }

    /** Moves the empty view over the list, where the list shows it while it has no items. */
    public void setEmptyView(View emptyView) {
        if (emptyView.getParent() != null) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        wrapper.addView(emptyView);
        getRefreshableView().setEmptyView(emptyView);
    }
}
