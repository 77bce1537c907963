/*
 * Feeds an ExpandableListView with a two-level tree taken from one entry of a list of category
 * lists. The entry picked by curVolume supplies the groups. Each group's children come from its
 * getChildren list, or from its getSubjectiveMTypeList when title is "主观题". setCurVolume switches
 * the entry and title and then refreshes the list, and the count and view methods read volumeList
 * at that index directly. Group rows show a Glide-loaded logo, name, question count and an arrow
 * that toggles expansion. When an OnChildClickListener is registered, taps and long presses on
 * groups and children are reported to it by position.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Category;

import java.util.List;

public class ErrorAdapter extends BaseExpandableListAdapter {
    /**
     * Values meant for the type argument of the four-argument constructor.
     */
    public static  int  typeNote = 1;//笔记
    public static  int  typeCollection = 2;//收藏
    int type;
    /**
     * Selects the data source: a value equal to "主观题" makes counts and rows use the subjective
     * m-type lists and subjective topic counts, and any other value, null included, uses the
     * children lists.
     */
    public  String title;
    private Context context;
    private List<List<Category>> volumeList;
    /**
     * Index into volumeList of the list whose categories are the groups; it starts at 0 and is
     * changed only by setCurVolume.
     */
    private int curVolume;
    private ExpandableListView listView;
    /**
     * Callback for row gestures; each method receives positions within the current volume, not
     * Category objects.
     */
    public interface OnChildClickListener{
        void onClick(int groupPosition,int childPosition);
        void onLongClick(int groupPosition,int childPosition);
        void onGroupClick(int groupPosition);
        void onGroupLongClick(int groupPosition);
    }

    OnChildClickListener listener;

    public void setChildListener(OnChildClickListener listener){
        this.listener = listener;
    }

    /**
     * Leaves title null, so the children branch is used until setCurVolume supplies a title.
     */
    public ErrorAdapter(Context context, List<List<Category>> volumeList, ExpandableListView listView){
        this.context = context;
        this.volumeList = volumeList;
        this.listView = listView;
    }

    public ErrorAdapter(Context context, List<List<Category>> volumeList, ExpandableListView listView,int type){
        this.context = context;
        this.volumeList = volumeList;
        this.listView = listView;
        this.type = type;
    }

    /**
     * Both fields are set before notifyDataSetChanged so the rebuilt rows see the new index and
     * title together; e.g. setCurVolume(1, "主观题") switches to the second list and its subjective
     * counts.
     */
    public void setCurVolume(int index,String title){
        this.curVolume = index;
          this.title = title;
        this.notifyDataSetChanged();
    }

    public int getCurVolume(){
        return curVolume;
    }

    @Override
    public int getGroupCount() {
        // Guards an index past the end: with two lists and curVolume 2, the list shows no groups.
        if (volumeList.size() > curVolume) {
            return volumeList.get(curVolume).size();
        }
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // This branch must agree with the one chosen in getChildView, or the list would ask for
        // child positions the chosen list does not have.
        if ("主观题".equals(title)){
            return volumeList.get(curVolume).get(groupPosition).getSubjectiveMTypeList().size();
        }else {
            if (volumeList.size() > curVolume) {
                return volumeList.get(curVolume).get(groupPosition).getChildren().size();
            }
            return 0;
        }

    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so they are unique within the group list or a child
        // list and move with the position when the data changes.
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
        GroupHolder groupHolder;
        // Recycled rows carry their GroupHolder in the tag, which saves repeated findViewById
        // calls; new rows are inflated and tagged once.
        if (convertView != null){
            groupHolder = (GroupHolder) convertView.getTag();
        }else {
            convertView = View.inflate(context, R.layout.error_group_layout,null);
            groupHolder = new GroupHolder();
            groupHolder.content = (RelativeLayout) convertView.findViewById(R.id.content);
            groupHolder.groupTitle = (TextView) convertView.findViewById(R.id.group_title);
            groupHolder.topicNum = (TextView) convertView.findViewById(R.id.topic_num);
            groupHolder.logo = (ImageView) convertView.findViewById(R.id.logo);
            groupHolder.indicator = (ImageView) convertView.findViewById(R.id.indicator);
            convertView.setTag(groupHolder);
        }
        // Data comes straight from volumeList at curVolume; getGroup returns null, so it is not a
        // path to the category.
        Category category = volumeList.get(curVolume).get(groupPosition);
        Drawable drawable= context.getResources().getDrawable(R.drawable.placeholder_drawable);
        // The same placeholder drawable stands in while the image loads and when loading fails.
        RequestOptions options = RequestOptions.placeholderOf(drawable).error(drawable);
        Glide.with(context)
                .load(category.getImgUrl()).apply(options).into(groupHolder.logo);
       if ("主观题".equalsIgnoreCase(title)){
           // Count text is the number followed by 题, e.g. a count of 12 shows "12题"; the
           // subjective label uses the subjective count instead.
           groupHolder.topicNum.setText(String.format("%s题", category.getSubjectiveTopicNum()));
       }else {
           groupHolder.topicNum.setText(String.format("%s题", category.getTopicNum()));
       }
        groupHolder.groupTitle.setText(category.getName());
        groupHolder.indicator.setClickable(true);
        // The arrow is reset on every bind because the row may be recycled from a group in the
        // other state.
        if(isExpanded){
            groupHolder.indicator.setImageResource(R.drawable.tree_group_arrow_up);
        }else {
            groupHolder.indicator.setImageResource(R.drawable.tree_group_arrow_down);
        }
        groupHolder.indicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isExpanded is the state captured when this row was bound, so a tap flips the
                // group relative to that state.
                if(isExpanded){
                    listView.collapseGroup(groupPosition);
                }else {
                    listView.expandGroup(groupPosition);
                }
            }
        });

        if(listener != null){
            groupHolder.content.setClickable(true);
            groupHolder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isExpanded){
                        listView.collapseGroup(groupPosition);
                    }else {
                        listView.expandGroup(groupPosition);
                    }
                }
            });

            groupHolder.content.setOnLongClickListener(new View.OnLongClickListener() {


                @Override
                public boolean onLongClick(View v) {
                    // A long press reports only the group position and does not expand or collapse
                    // the row.
                    listener.onGroupLongClick(groupPosition);
                    // Returning true consumes the long press, so the view's normal click
                    // handling does not also run after it.
                    return true;
                }
            });

            // With a listener present, a tap on the row content reports onGroupClick with the
            // group position.
            groupHolder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onGroupClick(groupPosition);
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder ;

        // Same holder reuse as for group rows, here with ChildHolder.
        if (convertView != null){
            childHolder = (ChildHolder) convertView.getTag();
        }else {
            convertView = View.inflate(context, R.layout.error_child_layout,null);
            childHolder = new ChildHolder();
            childHolder.content = (RelativeLayout) convertView.findViewById(R.id.content);
            childHolder.categoryName = (TextView) convertView.findViewById(R.id.category_name);
            childHolder.topicNum = (TextView) convertView.findViewById(R.id.topic_num);
            childHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
            convertView.setTag(childHolder);
        }

        // Each branch reads from the same list that getChildrenCount counted for this title, so
        // childPosition stays in range for it.
        if("主观题".equalsIgnoreCase(title)){
            Category.SubjectiveMType subjectiveMType = volumeList.get(curVolume).get(groupPosition).getSubjectiveMTypeList().get(childPosition);
            childHolder.topicNum.setText(String.format("%s题", subjectiveMType.getTopicNum()));
            childHolder.categoryName.setText(subjectiveMType.getMtypeName());
        }else {
            Category category = volumeList.get(curVolume).get(groupPosition).getChildren().get(childPosition);
            childHolder.topicNum.setText(String.format("%s题", category.getTopicNum()));
            childHolder.categoryName.setText(category.getName());
        }

        // The separator line shows only under the last child of a group; both branches set
        // visibility because a recycled row may have had either state.
        if (isLastChild){
            childHolder.bottomLine.setVisibility(View.VISIBLE);
        }else {
            childHolder.bottomLine.setVisibility(View.GONE);
        }

        if(listener != null){
            // Click and long press report both positions, and childPosition indexes the list
            // chosen by title.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(groupPosition,childPosition);
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onLongClick(groupPosition,childPosition);
                    // Returning true here also consumes the long press.
                    return true;
                }
            });
        }
        return convertView;
    }

    /**
     * View references cached in a group row's tag by getGroupView.
     */
    private class GroupHolder{
        RelativeLayout content;
        ImageView logo;
        TextView topicNum;
        TextView groupTitle;
        ImageView indicator;
    }

    /**
     * View references cached in a child row's tag by getChildView.
     */
    private class ChildHolder{
        RelativeLayout content;
        TextView topicNum;
        TextView categoryName;
        View bottomLine;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }
}
