/*
 * Feeds an expandable list with per-category correct-answer counts. groupList gives the top rows,
 * and childMap, keyed by a group's category id, gives the rows under each one. Group and child
 * rows are both plain TextViews built by row, differing only in text colour and left indent. The
 * adapter holds the ExpandableListView it serves so that onGroupExpanded can collapse every other
 * open group.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sellatia.fakao.entry.TopicNumByCategory;

import java.util.List;
import java.util.Map;

/**
 * Correct answers per subject of a practice result, with the sub-subjects of each under it. Only
 * one subject is open at a time.
 */
public class AnswerNumByCategoryAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<TopicNumByCategory> groupList;
    /**
     * Keyed by the parent's category id; a group with no entry here has no children.
     */
    private final Map<Integer, List<TopicNumByCategory>> childMap;
    private final ExpandableListView listView;

    public AnswerNumByCategoryAdapter(Context context, List<TopicNumByCategory> groupList, Map<Integer, List<TopicNumByCategory>> childMap, ExpandableListView listView) {
        this.context = context;
        this.groupList = groupList;
        this.childMap = childMap;
        this.listView = listView;
    }

    /**
     * Finds a group's children through its category id. It returns null when childMap has no
     * entry, which getChildrenCount turns into zero.
     */
    private List<TopicNumByCategory> children(int groupPosition) {
        return childMap.get(groupList.get(groupPosition).getCategoryId());
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<TopicNumByCategory> list = children(groupPosition);
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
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
    public void onGroupExpanded(int groupPosition) {
        // The list calls this after a group opens. Walking all groups and collapsing any other
        // open one keeps at most one expanded, while the group just opened is skipped so it stays
        // open.
        for (int i = 0; i < getGroupCount(); i++) {
            if (i != groupPosition && listView.isGroupExpanded(i)) {
                listView.collapseGroup(i);
            }
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows use the darker colour and a 16dp left indent, so they stand out from the
        // 28dp-indented child rows.
        return row(convertView, "答对" + groupList.get(groupPosition).getCorrectNum() + "题", "#333333", 16);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Child rows are lighter grey and indented 28dp, so sub-subjects sit visibly under their
        // subject.
        return row(convertView, "答对" + children(groupPosition).get(childPosition).getCorrectNum() + "题", "#666666", 28);
    }

    private TextView row(View convertView, String text, String color, int padLeftDp) {
        // Reuses the recycled row only when it is a TextView, since every row built here is one;
        // otherwise a new one is made.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        // dp becomes pixels by multiplying with the screen density: 28dp at density 3.0 is 84px of
        // left padding, with 10dp top and bottom and 16dp on the right.
        tv.setPadding((int) (padLeftDp * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
        tv.setText(text);
        tv.setTextColor(Color.parseColor(color));
        return tv;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows only display counts and are not selectable.
        return false;
    }
}
