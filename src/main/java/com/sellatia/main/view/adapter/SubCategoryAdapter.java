/*
 * Feeds a two-level ExpandableListView where each group is a category bean and its children are
 * the entries of its getSubjectiveMTypeList. refreshData replaces the groups in place and notifies
 * the list. The count and lookup methods return 0 or null for null or out-of-range positions,
 * while the view methods index directly and rely on the list asking only for positions those
 * counts allow. Group rows toggle their own expansion through the stored ExpandableListView. Both
 * row types pick a background by state or position, so an expanded group and its last child use
 * different drawables from the rest.
 */
package com.sellatia.main.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.main.R;
import com.sellatia.main.bean.SubCategoryResult;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * The constructor keeps the caller's list object itself, and refreshData clears and refills it
     * in place, so that list is changed too.
     */
    List<SubCategoryResult.ContentArrayBean> groupList;
    private ExpandableListView listView;
    
    public SubCategoryAdapter(Context context, List<SubCategoryResult.ContentArrayBean> groupList, ExpandableListView listView) {
        this.context = context;
        this.groupList = groupList;
        this.listView = listView;
    }
    
    public void refreshData(List<SubCategoryResult.ContentArrayBean> beanList) {
        if (groupList == null) {
            groupList = new ArrayList<>();
        }
        // Copied before clearing because beanList may be this very groupList, and clearing first
        // would empty the source and leave no groups. beanList must not be null, or the copy
        // throws.
        List<SubCategoryResult.ContentArrayBean> copy = new ArrayList<>(beanList);
        groupList.clear();
        groupList.addAll(copy);
        notifyDataSetChanged();
    }
    
    @Override
    public int getGroupCount() {
        return groupList == null ? 0 : groupList.size();
    }
    
    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupList != null && groupPosition < groupList.size() && groupList.get(groupPosition) != null
                && groupList.get(groupPosition).getSubjectiveMTypeList() != null) {
            return groupList.get(groupPosition).getSubjectiveMTypeList().size();
        }
        return 0;
    }
    
    @Override
    public Object getGroup(int groupPosition) {
        if (groupList != null && groupPosition < groupList.size() && groupList.get(groupPosition) != null) {
            return groupList.get(groupPosition);
        }
        
        return null;
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groupList != null && groupPosition < groupList.size() && groupList.get(groupPosition) != null
                && groupList.get(groupPosition).getSubjectiveMTypeList() != null
                && childPosition < groupList.get(groupPosition).getSubjectiveMTypeList().size()
                && groupList.get(groupPosition).getSubjectiveMTypeList().get(childPosition) != null) {
            return groupList.get(groupPosition).getSubjectiveMTypeList().get(childPosition);
        }
        return null;
    }
    
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and a child's id is its position within its own group.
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
    
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // Rows are reused through the holder stored in the view's tag, so the views are looked up
        // only when a row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_category_group, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.root = convertView.findViewById(R.id.group_layout);
            groupViewHolder.topicNum = convertView.findViewById(R.id.group_num_tv);
            groupViewHolder.groupTitle = convertView.findViewById(R.id.group_name_tv);
            groupViewHolder.indicator = convertView.findViewById(R.id.indicator);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        SubCategoryResult.ContentArrayBean group = groupList.get(groupPosition);
        groupViewHolder.groupTitle.setText(group.getName());
        // A topic count of 25 shows as "25题".
        groupViewHolder.topicNum.setText(String.format("%s题", group.getSubjectiveTopicNum()));
        
        // The arrow and the background are both set on every bind, since a reused row may come
        // from a group in the other state.
        if (isExpanded) {
            groupViewHolder.indicator.setImageResource(R.drawable.tree_group_arrow_up);
            groupViewHolder.root.setBackgroundResource(R.drawable.shape_top_round8_white);
        } else {
            groupViewHolder.indicator.setImageResource(R.drawable.tree_group_arrow_down);
            groupViewHolder.root.setBackgroundResource(R.drawable.shape_round8_white);
        }
        
        // The listener is replaced on every bind and captures this bind's isExpanded. A tap
        // therefore collapses a group that was expanded when drawn and expands one that was not.
        convertView.setOnClickListener(view -> {
            if (isExpanded) {
                listView.collapseGroup(groupPosition);
            } else {
                listView.expandGroup(groupPosition);
            }
        });
        
        return convertView;
    }
    
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        
        if (convertView == null) {
            // 如果没有缓存的View，那么就主动去获取一个View
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_category_child, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.root = convertView.findViewById(R.id.child_layout);
            childViewHolder.categoryName = convertView.findViewById(R.id.child_name_tv);
            childViewHolder.topicNum = convertView.findViewById(R.id.child_num_tv);
            
            // 将自定义的ViewHolder与View绑定
            convertView.setTag(childViewHolder);
        } else {
            // 当前的View，有缓存，直接拿过来用就行了
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Assumes the group's type list is non-null and long enough, which holds when the list
        // only asks for children below getChildrenCount.
        SubCategoryResult.ContentArrayBean.SubjectiveMTypeListBean child = groupList.get(groupPosition)
                .getSubjectiveMTypeList().get(childPosition);
        childViewHolder.topicNum.setText(String.format("%s题", child.getTopicNum()));
        childViewHolder.categoryName.setText(child.getMtypeName());
        
        // Non-last children get an explicit white color so that a reused last-child row loses its
        // bottom drawable.
        if (isLastChild) {
            childViewHolder.root.setBackgroundResource(R.drawable.shape_bottom_round8_white);
        } else {
            childViewHolder.root.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        return convertView;
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the list to deliver child taps to the click listener set
        // in SubMainListView.
        return true;
    }
    
    /**
     * 这里为了节省ListView复用我才用这么一个类来存储组别
     */
    static class GroupViewHolder {
        ImageView indicator;
        LinearLayout root;
        TextView topicNum;
        TextView groupTitle;
    }
    
    /**
     * 这里为了节省ListView复用我才用这么一个类来存储子别
     */
    static class ChildViewHolder {
        LinearLayout root;
        TextView categoryName;
        TextView topicNum;
    }
}
