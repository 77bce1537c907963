/*
 * Shows chapters as expandable groups with their study cards as children, reading both straight
 * from the chapter list handed to the constructor. Each group row shows the chapter name and an
 * arrow that follows its expanded state. Each child row shows the card name, an optional study
 * time, a five-icon score bar from setStatusLayout, and a status label chosen from the card's
 * status and whether it is a special card. Rows are recycled through holders stored as view tags.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Chapter;

import java.util.List;

public class CourseChapterAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<Chapter> chapterList;
    private ExpandableListView listView;
    int courseType;

    public CourseChapterAdapter(Context context, List<Chapter> chapterList, ExpandableListView listView, int courseType) {
        this.context = context;
        this.chapterList = chapterList;
        this.listView = listView;
        this.courseType = courseType;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes the chapter, then its card list; positions out of range throw from the list.
        return chapterList.get(groupPosition).getCardList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group, and group ids are group positions.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView != null) {
            childHolder = (ChildHolder) convertView.getTag();
        } else {
            // Inflates without a parent; the text colours set here are applied once per new row,
            // not on each bind.
            convertView = View.inflate(context, R.layout.chapter_item_child_layout, null);
            childHolder = new ChildHolder();
            childHolder.cardName = convertView.findViewById(R.id.card_name);
            childHolder.degreeText = convertView.findViewById(R.id.degree_text);
            childHolder.status = convertView.findViewById(R.id.status);
            childHolder.statusIc = convertView.findViewById(R.id.status_ic);
            childHolder.cardTime = convertView.findViewById(R.id.card_time);
            childHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
            childHolder.fast = convertView.findViewById(R.id.fast);
            childHolder.degreeLayout = convertView.findViewById(R.id.degree_layout);
            childHolder.statusArray = new ImageView[5];
            childHolder.statusArray[0] = convertView.findViewById(R.id.degree1);
            childHolder.statusArray[1] = convertView.findViewById(R.id.degree2);
            childHolder.statusArray[2] = convertView.findViewById(R.id.degree3);
            childHolder.statusArray[3] = convertView.findViewById(R.id.degree4);
            childHolder.statusArray[4] = convertView.findViewById(R.id.degree5);
            childHolder.cardName.setTextColor(context.getResources().getColor(R.color.gray999999));
            childHolder.degreeText.setTextColor(context.getResources().getColor(R.color.gray999999));
            convertView.setTag(childHolder);
        }

        final Card card = chapterList.get(groupPosition).getCardList().get(childPosition);
        childHolder.cardName.setText(card.getName());
        setStatusLayout(card, childHolder);

        // Only the last card of a chapter shows the bottom divider.
        if (isLastChild) {
            childHolder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            childHolder.bottomLine.setVisibility(View.GONE);
        }

        // Study time is printed with ':00' appended, e.g. 15 becomes '15:00'; zero or less hides
        // the field.
        if(card.getStudyTime()>0){
            childHolder.cardTime.setVisibility(View.VISIBLE);
            childHolder.cardTime.setText(String.format("%s:00", card.getStudyTime()));
        }else {
            childHolder.cardTime.setVisibility(View.GONE);
        }

        // Status label priority: finished cards show completed; special cards and cards being
        // studied or not yet studied show available; everything else shows locked. A special card
        // counts as available even when its status would otherwise lock it.
        if(card.getStatus()==Card.doneStudy){
            childHolder.status.setText("已完成");
            childHolder.statusIc.setImageResource(R.drawable.study_done);
            childHolder.status.setTextColor(ContextCompat.getColor(context,R.color.theme_color));
        }else if(card.isSpCard()||card.getStatus()==Card.studying||card.getStatus()==Card.unStudy){
            childHolder.status.setText("可学习");
            childHolder.statusIc.setImageResource(R.drawable.study_ing);
            childHolder.status.setTextColor(ContextCompat.getColor(context,R.color.orange2e));
        }else {
            childHolder.status.setText("未解锁");
            childHolder.statusIc.setImageResource(R.drawable.study_to_be_unlocked);
            childHolder.status.setTextColor(ContextCompat.getColor(context,R.color.grayccc));
        }

        // Special cards swap the score bar for the fast marker.
        if(card.isSpCard()){
            childHolder.fast.setVisibility(View.VISIBLE);
            childHolder.degreeLayout.setVisibility(View.GONE);
        }else {
            childHolder.fast.setVisibility(View.GONE);
            childHolder.degreeLayout.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return chapterList.get(groupPosition).getCardList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapterList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return chapterList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        if (convertView != null) {
            groupHolder = (GroupHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.chapter_item_group_layout, null);
            groupHolder = new GroupHolder();
            groupHolder.groupTitle = convertView.findViewById(R.id.group_text);
            groupHolder.indicator = convertView.findViewById(R.id.indicator);
            groupHolder.redPoint = convertView.findViewById(R.id.red_point);
            convertView.setTag(groupHolder);
        }

        groupHolder.groupTitle.setText(chapterList.get(groupPosition).getName());
        // The arrow points up while the group is open and down while it is closed.
        if (isExpanded) {
            groupHolder.indicator.setImageResource(R.drawable.arrow_light_gray_up);
        } else {
            groupHolder.indicator.setImageResource(R.drawable.arrow_light_gray_down);
        }

        // The red dot is hidden for every group.
        groupHolder.redPoint.setVisibility(View.GONE);

        chapterList.get(groupPosition).getCardList();
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Fills icon i (0 to 4) when (i+1)*20 is at most the correct rate, so each icon stands for 20
     * points. Example: a rate of 45 fills icons 0 and 1 (20, 40) and leaves the rest empty; 100
     * fills all five; 0 or less fills none.
     */
    public void setStatusLayout(Card card, ChildHolder childHolder) {
        for (int i = 0; i < childHolder.statusArray.length; i++) {
            if ((i + 1) * 20 > card.getCorrectRate()) {
                childHolder.statusArray[i].setImageResource(R.drawable.hammer_s_n);
            } else {
                childHolder.statusArray[i].setImageResource(R.drawable.hammer_s_p);
            }
        }
    }

    @Override
    public void onGroupExpanded(final int groupPosition) {
        super.onGroupExpanded(groupPosition);

    }

    private class GroupHolder {
        TextView groupTitle;
        ImageView indicator;
        View redPoint;
    }

    /**
     * Holds the child row's views; statusArray holds the five score icons in order.
     */
    private class ChildHolder {
        TextView cardName;
        TextView degreeText;
        ImageView[] statusArray;
        TextView status;
        ImageView statusIc;
        TextView cardTime;
        View bottomLine;
        View fast;
        View degreeLayout;
    }

}
