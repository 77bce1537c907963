/*
 * Adapts a list of recitation chapters, each with its child sections, to an ExpandableListView
 * that the adapter keeps. Group rows show an arrow taken from the list's current expanded state,
 * plus a lock note. Child rows take their number from where their category id sits in
 * categoryIdList, which the caller supplies through setCategoryIdList. The lock flag belongs to
 * the chapter, so a locked chapter greys its own row and all its sections.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sellatia.fakao.entry.ReciteBackCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Guided recitation tree: chapters (locked ones greyed) with their sections. Sections are numbered
 * by their place in the flattened category id list.
 */
public class BackReciteAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<ReciteBackCategory> list;
    private final ExpandableListView listView;
    /**
     * Starts empty, so child rows render without numbers until the caller supplies the flattened
     * id list.
     */
    private List<Integer> categoryIdList = new ArrayList<>();

    public BackReciteAdapter(Context context, List<ReciteBackCategory> list, ExpandableListView listView) {
        this.context = context;
        this.list = list;
        this.listView = listView;
    }

    public void setCategoryIdList(List<Integer> categoryIdList) {
        // The list is kept by reference; call notifyDataSetChanged afterwards so the rows redraw
        // with the new numbers.
        this.categoryIdList = categoryIdList;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A chapter whose children list is null shows no sections.
        List<ReciteBackCategory.ChildrenBean> children = list.get(groupPosition).getChildren();
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ReciteBackCategory category = list.get(groupPosition);
        TextView tv = row(convertView, 16);
        // The arrow follows the list view's expanded state, and the lock suffix is appended only
        // for locked chapters.
        tv.setText((listView.isGroupExpanded(groupPosition) ? "▾ " : "▸ ") + category.getCategoryName() + (category.isLock() ? "（未解锁）" : ""));
        tv.setTextColor(Color.parseColor(category.isLock() ? "#BBBBBB" : "#333333"));
        return tv;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ReciteBackCategory.ChildrenBean child = list.get(groupPosition).getChildren().get(childPosition);
        TextView tv = row(convertView, 14);
        // A section's number is its index in categoryIdList plus one, so an id at index 4 shows
        // "5. ". An id missing from the list gives index -1 and no number prefix.
        int index = categoryIdList.indexOf(child.getCategoryId());
        tv.setText((index >= 0 ? (index + 1) + ". " : "") + child.getCategoryName());
        // The colour follows the parent chapter's lock flag, not anything on the section itself.
        tv.setTextColor(Color.parseColor(list.get(groupPosition).isLock() ? "#BBBBBB" : "#666666"));
        return tv;
    }

    private TextView row(View convertView, int textSize) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 14dp on every side, converted to pixels by density, which is 42px at density 3.0.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextSize(textSize);
        return tv;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Sections report as selectable whatever their chapter's lock state.
        return true;
    }
}
