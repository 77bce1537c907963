/*
 * Adapts a list of common questions to the platform's single-line rows, one row per entry showing
 * its content. The list is held by reference, not copied, so changes to the caller's list show
 * after the view is told the data changed.
 */
package com.sellatia.help.helpcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellatia.help.entry.FaqEntry;

import java.util.List;

/**
 * Lists the common questions (type 2) by their content; the activity reads the tapped entry from
 * its own list by position.
 */
class NormalAdapter extends BaseAdapter {
    private Context mContext;
    private List<FaqEntry> mFaqBeanList;

    public NormalAdapter(Context context, List<FaqEntry> list) {
        mContext = context;
        mFaqBeanList = list;
    }

    @Override
    public int getCount() {
        // A missing list means no rows, not a crash.
        return mFaqBeanList == null ? 0 : mFaqBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFaqBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when entries move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when the list view offers no recycled row; the row is returned
            // unattached for the list view to place.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mFaqBeanList.get(position).getContent());
        return convertView;
    }
}
