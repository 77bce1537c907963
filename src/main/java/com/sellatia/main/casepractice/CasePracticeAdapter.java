/*
 * Two-level expandable list adapter for practice categories: each group row is a top-level
 * PracticeItem and each child row is one of its child items. The owning screen pushes a fresh list
 * through resetData, which copies it into the adapter's own list and redraws. Group rows toggle
 * their own expansion through the ExpandableListView passed in, and swap their arrow, divider and
 * rounded background to match. Tapping a child's enter control turns that child and its own
 * children into a FastSubCategoryEntity tree and hands it to the TopicClick set with setClick.
 */
package com.sellatia.main.casepractice;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.sellatia.main.R;
import com.sellatia.main.http.casepractice.PracticeItem;

import java.util.ArrayList;
import java.util.List;

public class CasePracticeAdapter extends BaseExpandableListAdapter {

    /**
     * Backing data for every count and view method. The adapter owns this list and only refills it
     * in resetData, so later changes to the caller's list are not seen.
     */
    private List<PracticeItem> mDatas = new ArrayList<>(0);

    private Context mContext;

    /**
     * Stays null until setClick is called; child taps do nothing while it is null.
     */
    private TopicClick mClick;

    /**
     * Used only so a group row can expand or collapse itself; when it is null, group taps are
     * ignored.
     */
    private ExpandableListView mListView;

    /**
     * 子目录点击
     */
    public interface TopicClick {
        void click(FastSubCategoryEntity entity);
    }

    private List<PracticeItem> list;


    public CasePracticeAdapter(Context context, ExpandableListView listView, List<PracticeItem> list) {
        this.mContext = context;
        this.mListView = listView;
        this.list = list;
    }

    /**
     * A null list is ignored and the current rows stay. Any other list, even an empty one,
     * replaces all rows and triggers a redraw.
     */
    public void resetData(List<PracticeItem> list) {
        if (list != null) {
            mDatas.clear();
            mDatas.addAll(list);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getGroupCount() {
        return mDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null counts as having 0 children, so it shows no child rows.
        return mDatas.get(groupPosition).getChildList() != null
                ? mDatas.get(groupPosition).getChildList().size()
                : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null when childPosition is at or past the end of the group's child list. For
        // example, a group with 2 children gives null for childPosition 2.
        return mDatas.get(groupPosition) != null
                && mDatas.get(groupPosition).getChildList().size() > childPosition
                ? mDatas.get(groupPosition).getChildList().get(childPosition)
                : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are plain positions, so an id refers to a slot, not to an item, once
        // resetData reorders the rows.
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
        GroupHolder holder;
        // Inflates a row only when there is no recycled view. The GroupHolder is kept in the
        // view's tag so a recycled row skips the id lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_main_practice_group, parent, false);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder)convertView.getTag();
        }
        final PracticeItem item = mDatas.get(groupPosition);

        holder.name.setText(item.getContent());
        holder.totalNum.setText(String.format("题目数量：%s", item.getProgressNum().getTotalNum()));
        holder.doneNum.setText(String.format("你已作答：%s", item.getProgressNum().getCompleteNum()));
        // Both branches set the arrow, divider and background, so a recycled row never keeps the
        // look of its previous expansion state.
        if (isExpanded) {
            holder.arrow.setImageResource(R.mipmap.ic_main_fast_sub_up);
            holder.line.setVisibility(View.VISIBLE);
            holder.root.setBackgroundResource(R.drawable.shape_top_round8_white);
        } else {
            holder.arrow.setImageResource(R.mipmap.ic_main_fast_sub_down);
            holder.line.setVisibility(View.GONE);
            holder.root.setBackgroundResource(R.drawable.shape_round8_white);
        }
        // The listener captures isExpanded as it was when this row was bound, so a tap collapses a
        // row drawn as expanded and expands one drawn as collapsed.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListView != null) {
                    if (isExpanded) {
                        mListView.collapseGroup(groupPosition);
                    } else {
                        mListView.expandGroup(groupPosition);
                    }
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;

        // Same recycling pattern as the group rows, using a ChildHolder kept in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_main_practice_child, parent, false);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder)convertView.getTag();
        }

        // The last child gets the bottom-rounded background and the spacer, closing the card begun
        // by the group's top-rounded background. For example, with 3 children, childPosition 2
        // takes this branch and positions 0 and 1 get a plain white background.
        if (childPosition == getChildrenCount(groupPosition) - 1){
            holder.blank.setVisibility(View.VISIBLE);
            holder.root.setBackgroundResource(R.drawable.shape_bottom_round8_white);
        }else {
            holder.blank.setVisibility(View.GONE);
            holder.root.setBackgroundColor(Color.WHITE);
        }
        final PracticeItem category = mDatas.get(groupPosition).getChildList().get(childPosition);
        holder.name.setText(category.getContent());
        holder.num.setText(String.format("已答：%s/%s", category.getProgressNum().getCompleteNum(),
                category.getProgressNum().getTotalNum()));
        // The item is captured per bind, so a recycled row's enter control always refers to the
        // category it currently shows.
        holder.enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClick != null) {
                    // Completed and total counts are each written to two fields (done and
                    // doneSubjective, topicNum and subjectiveTopicNum), and the content text fills
                    // both content and name.
                    FastSubCategoryEntity entity = new FastSubCategoryEntity();
                    entity.setDoneSubjectiveNum(category.getProgressNum().completeNum);
                    entity.setSubjectiveTopicNum(category.getProgressNum().totalNum);
                    entity.setContent(category.content);
                    entity.setId(category.categoryId);
                    entity.setParentId(category.parentId);
                    entity.setName(category.content);
                    // One FastSubCategoryEntity is built from each grandchild and added to the
                    // children list.
                    List<FastSubCategoryEntity> list = new ArrayList<>(0);
                    for (PracticeItem item : category.getChildList()) {
                        FastSubCategoryEntity entity1 = new FastSubCategoryEntity();
                        entity1.setDoneSubjectiveNum(item.getProgressNum().completeNum);
                        entity1.setSubjectiveTopicNum(item.getProgressNum().totalNum);
                        entity1.setContent(item.content);
                        entity1.setId(item.categoryId);
                        entity1.setParentId(item.parentId);
                        entity1.setName(item.content);
                        entity1.setTopicNum(item.getProgressNum().totalNum);
                        entity1.setDoneNum(item.getProgressNum().completeNum);
                        entity1.setDegree(item.getProgressNum().rate);
                        list.add(entity1);
                    }
                    entity.setChildren(list);

                    // The parent entity also gets its own totals and rate, so the receiver sees
                    // the category's progress alongside the list of its children.
                    entity.setTopicNum(category.getProgressNum().totalNum);
                    entity.setDoneNum(category.getProgressNum().completeNum);
                    entity.setDegree(category.getProgressNum().rate);
                    mClick.click(entity);
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setClick(TopicClick click) {
        this.mClick = click;
    }
}
