/*
 * Shows a flat list of Category entries as expandable-list groups. Each group row shows the
 * category's content and its subjective topic count, and the arrow follows the expanded state.
 * Because getChildrenCount returns 0, the list requests no child rows. getChildView maps a child
 * position to the group's SubjectiveMType list and shows that entry's name and topic count.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Category;

import java.util.List;

public class TopicTreeAdapter extends BaseExpandableListAdapter {
    private Context context;
    List<Category> groupList;
    private ExpandableListView listView;

    public TopicTreeAdapter(Context context, List<Category> groupList, ExpandableListView listView) {
        this.context = context;
        this.groupList = groupList;
        this.listView = listView;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as no groups, but getGroup and getGroupView still index groupList
        // directly.
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The list asks this count before calling getChildView, so zero here means no child row is
        // ever requested for any group.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so they follow list order rather than category
        // identity.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    static class GroupViewHolder {
        TextView topicNum;
        TextView groupTitle;
        ImageView indicator;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupViewHolder groupViewHolder;
        // Recycled views carry their holder in the tag, so findViewById runs only when a row is
        // first inflated.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.error_group_layout, viewGroup, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.topicNum = (TextView) view.findViewById(R.id.topic_num);
            groupViewHolder.groupTitle = (TextView) view.findViewById(R.id.group_title);
            groupViewHolder.indicator = (ImageView) view.findViewById(R.id.indicator);
            view.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) view.getTag();
        }

        Category bean = groupList.get(groupPosition);
        groupViewHolder.groupTitle.setText(bean.getContent());
        // The count is formatted into a "%s题" label.
        groupViewHolder.topicNum.setText(String.format("%s题", bean.getSubjectiveTopicNum()));

        if (isExpanded)
            groupViewHolder.indicator.setImageResource(R.drawable.tree_group_arrow_up);
        else
            groupViewHolder.indicator.setImageResource(R.drawable.tree_group_arrow_down);
        // Setting a listener makes the arrow clickable, so a tap on the arrow goes to this empty
        // handler rather than to the group row.
        groupViewHolder.indicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return view;
    }

    static class ChildViewHolder {
        TextView topicNum;
        TextView categoryName;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildViewHolder childViewHolder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.error_child_layout, viewGroup, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.categoryName = (TextView) view.findViewById(R.id.category_name);
            childViewHolder.topicNum = (TextView) view.findViewById(R.id.topic_num);
            view.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }

        // Children come from the group's SubjectiveMType list, indexed by child position.
        Category.SubjectiveMType childBean = groupList.get(groupPosition).getSubjectiveMTypeList().get(childPosition);
        childViewHolder.topicNum.setText(String.format("%s题", childBean.getTopicNum()));
        childViewHolder.categoryName.setText(childBean.getMtypeName());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
