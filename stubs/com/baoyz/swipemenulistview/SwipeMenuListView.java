// Stand-in for SwipeMenuListView (not served here): a ListView whose rows scroll sideways to show the buttons
// the menu creator gives; a button tap goes to the menu listener (the row closes unless it answers true) and
// a tap on the row is the list's item click.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {
    public static final int DIRECTION_LEFT = 1, DIRECTION_RIGHT = -1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator creator;
    private OnMenuItemClickListener menuListener;
    private Wrapper wrapper;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
        if (wrapper != null) wrapper.notifyDataSetChanged();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
        menuListener = l;
    }

    /** Only left swipes are made here. */
    public void setSwipeDirection(int direction) {
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        wrapper = adapter == null ? null : new Wrapper(adapter);
        super.setAdapter(wrapper);
    }

    private class Wrapper extends BaseAdapter {
        final ListAdapter inner;

        Wrapper(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A plain HorizontalScrollView does not snap, so a row can rest half open and several
            // rows can be open at once; SwipeMenuListView settles a row fully open or closed on
            // release.
            final HorizontalScrollView row = convertView instanceof HorizontalScrollView ? (HorizontalScrollView) convertView
                    : new HorizontalScrollView(getContext());
            row.setHorizontalScrollBarEnabled(false);
            LinearLayout line = row.getChildCount() > 0 ? (LinearLayout) row.getChildAt(0) : new LinearLayout(getContext());
            View old = line.getChildCount() > 0 ? line.getChildAt(0) : null;
            line.removeAllViews();
            if (row.getChildCount() == 0) row.addView(line);
            final View content = inner.getView(position, old, line);
            line.addView(content, new LinearLayout.LayoutParams(parent.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
            content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(row, position + getHeaderViewsCount(), getItemId(position));
                }
            });
            row.scrollTo(0, 0);
            if (creator == null) return row;
            final SwipeMenu menu = new SwipeMenu();
            creator.create(menu);
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                TextView b = new TextView(getContext());
                b.setGravity(Gravity.CENTER);
                b.setText(item.title);
                if (item.icon != 0) b.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
                final int index = i;
                b.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (menuListener == null || !menuListener.onMenuItemClick(position, menu, index)) row.smoothScrollTo(0, 0);
                    }
                });
                line.addView(b, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return row;
        }
    }
}
