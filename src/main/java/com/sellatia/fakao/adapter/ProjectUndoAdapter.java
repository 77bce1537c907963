/*
 * Shows a project's pending cards in an expandable list, grouped by day. setData takes the card
 * list stored under key 1 in the project's card map and buckets it by getDay() into cardMap. The
 * overridden notifyDataSetChanged then rebuilds mapKey, the ascending list of days, before the
 * list redraws. Every group and child lookup goes through mapKey to turn a group position into a
 * day. Group rows show the date and an expand or collapse hint. Child rows show the card's status,
 * and a tap on one opens it through the hosting CourseDetailActivity.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CourseDetailActivity;
import com.sellatia.fakao.entry.Card;
import com.sellatia.course.bean.PlanCard;
import com.sellatia.fakao.entry.ProjectInfo;
import com.sellatia.fakao.util.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProjectUndoAdapter extends BaseExpandableListAdapter {

    /**
     * Maps a day value to that day's cards, kept in the order they appear in the source list;
     * replaced whole on each setData.
     */
    private LongSparseArray<List<PlanCard>> cardMap;
    Context context;

    public ProjectUndoAdapter(Context context, ProjectInfo projectInfo) {
        this.context = context;
        setData(projectInfo);
    }

    /**
     * Expects the map to hold a non-null list under key 1. For example, cards with days 300, 100,
     * 300 give two buckets: 100 holding one card, and 300 holding two cards in input order.
     */
    public void setData(ProjectInfo projectInfo) {
        List<PlanCard> undo = (List) projectInfo.getCardListMap().get(1);
        this.cardMap = new LongSparseArray<>();
        for(PlanCard c : undo) {
            List<PlanCard> cards = cardMap.get(c.getDay());
            if(cards == null) {
                cards = new ArrayList<>();
            }
            cards.add(c);
            // Putting the list back stores the bucket the first time a day is seen; for a day
            // already present it just replaces the same list.
            cardMap.put(c.getDay(), cards);
        }
        // This also runs from the constructor, so mapKey is built before the list asks for any
        // group.
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // mapKey must be rebuilt before the base class tells the list to redraw, because every
        // get* method indexes mapKey with group positions from the new data.
        refreshKeyMap();
        super.notifyDataSetChanged();
    }

    /**
     * Sorting ascending makes group 0 the smallest day: keys {300, 100} give mapKey [100, 300].
     */
    private void refreshKeyMap() {
        mapKey = new ArrayList<>();
        for(int i = 0; i < cardMap.size(); i++) {
            mapKey.add(cardMap.keyAt(i));
        }
        Collections.sort(mapKey, new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                return o1.compareTo(o2);
            }
        });
    }

    /**
     * Position-to-day index for groups; only valid after refreshKeyMap has run against the current
     * cardMap.
     */
    private List<Long> mapKey;

    @Override
    public int getGroupCount() {
        return cardMap.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return cardMap.get(mapKey.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the position itself rather than the day or its cards.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cardMap.get(mapKey.get(groupPosition)).get(childPosition);
    }

    /**
     * Same lookup as getChild, but typed so callers get a PlanCard without casting.
     */
    public PlanCard getItem(int groupPosition, int childPosition) {
        return cardMap.get(mapKey.get(groupPosition)).get(childPosition);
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
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // Rows are recycled, so every visibility and text below is set on both branches to clear
        // values left by a previous group.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.project_undo_card_item_layout, parent, false);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // The connector above the first group is hidden.
        if(groupPosition == 0) {
            holder.topLine.setVisibility(View.INVISIBLE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
        }
        // The connector below the last group is hidden only while it is collapsed; when expanded,
        // the line carries on into its children.
        if(groupPosition == getGroupCount() - 1 && !isExpanded) {
            holder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        if(isExpanded) {
            // The hint text and arrow follow the expanded state, with the up arrow shown while
            // open.
            holder.collsHint.setText("收起");
            holder.arrow.setImageResource(R.drawable.arrow_up);
        } else {
            holder.collsHint.setText("展开");
            holder.arrow.setImageResource(R.drawable.arrow_down);
        }
        // The group's day key is formatted by DateUtil with the "MM-dd" pattern.
        holder.date.setText(DateUtil.getDateString(mapKey.get(groupPosition), "MM-dd"));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.project_card_item_layout, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The same "%s:00" time text goes into both time views; the special-card check further
        // down decides which one is visible.
        holder.blank.setVisibility(View.GONE);
        final PlanCard card = cardMap.get(mapKey.get(groupPosition)).get(childPosition);
        holder.cardName.setText(card.getName());
        holder.cardTime.setText(String.format("%s:00", card.getStudyTime()));
        holder.cardTime2.setText(String.format("%s:00", card.getStudyTime()));

        // Done status is checked first, so a done card shows as studied even if it is special.
        // Other special cards always get the not-studied style, whatever their status. Regular
        // cards are split into locked, studying and everything else.
        if(card.getStatus() == Card.doneStudy) {
            holder.status.setText("已学习");
            holder.status.setTextColor(ContextCompat.getColor(context, R.color.text_blue2));
            holder.statusIc.setImageResource(R.drawable.study_done);
        } else {
            if(card.isSpCard()) {
                holder.status.setText("未学习");
                holder.status.setTextColor(ContextCompat.getColor(context, R.color.text_dark));
                holder.statusIc.setImageResource(R.drawable.study_undo);
            } else {
                if(card.getStatus() == Card.locked) {
                    holder.status.setText("未解锁");
                    holder.status.setTextColor(ContextCompat.getColor(context, R.color.gray999999));
                    holder.statusIc.setImageResource(R.drawable.study_lock);
                } else if(card.getStatus() == Card.studying) {
                    holder.status.setText("正学习");
                    holder.status.setTextColor(ContextCompat.getColor(context, R.color.text_blue3));
                    holder.statusIc.setImageResource(R.drawable.study_ing);
                } else {
                    holder.status.setText("未学习");
                    holder.status.setTextColor(ContextCompat.getColor(context, R.color.text_dark));
                    holder.statusIc.setImageResource(R.drawable.study_undo);
                }
            }
        }

        // The context must be a CourseDetailActivity, or the casts below throw on tap. Special
        // cards open through getSubjectiveExam with special type 3. Regular cards open through
        // getCardInfo only when their status is above 1; otherwise a toast is shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(card.isSpCard()) {
                    Card card1 = new Card();
                    card1.setId(card.getCardId());
                    card1.setStatus(card.getStatus());
                    card1.setSpecialType(3);
                    ((CourseDetailActivity)context).getSubjectiveExam(card1);
                } else {
                    if(card.getStatus() > 1) {
                        Card card1 = new Card();
                        card1.setId(card.getCardId());
                        card1.setStatus(card.getStatus());
                        ((CourseDetailActivity)context).getCardInfo(card1, true);
                    } else {
                        MyApplication.getMyApplication().toast(R.string.start_study_card_error, Toast.LENGTH_SHORT);
                    }
                }
            }
        });

        // The end marker appears only on the final child of the final group.
        if(isLastChild && groupPosition == getGroupCount() - 1) {
            holder.spot.setVisibility(View.VISIBLE);
        } else {
            holder.spot.setVisibility(View.GONE);
        }

        // Special cards show the alternate time view and the fast marker; regular cards show the
        // normal time view.
        if(card.isSpCard()) {
            holder.cardTime.setVisibility(View.GONE);
            holder.cardTime2.setVisibility(View.VISIBLE);
            holder.fast.setVisibility(View.VISIBLE);
        } else {
            holder.cardTime.setVisibility(View.VISIBLE);
            holder.cardTime2.setVisibility(View.GONE);
            holder.fast.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Taps are handled by the click listener set on each child row in getChildView, not by
        // selection.
        return false;
    }

    class GroupHolder {
        View topLine, bottomLine, blank;
        TextView date, collsHint;
        ImageView arrow;
        public GroupHolder(View v) {
            topLine = v.findViewById(R.id.top_line);
            bottomLine = v.findViewById(R.id.bottom_line);
            blank = v.findViewById(R.id.blank);
            date = (TextView) v.findViewById(R.id.date);
            collsHint = (TextView) v.findViewById(R.id.colls_hint);
            arrow = (ImageView) v.findViewById(R.id.arrow);
        }
    }

    class ChildViewHolder {
        TextView cardName, cardTime;
        View lineLayout, spot, fast, blank;
        TextView status, cardTime2;
        ImageView statusIc;
        public ChildViewHolder(View root) {
            cardName = (TextView) root.findViewById(R.id.card_name);
            cardTime = (TextView) root.findViewById(R.id.card_time);
            lineLayout = root.findViewById(R.id.line_layout);
            status = (TextView) root.findViewById(R.id.status);
            statusIc = (ImageView) root.findViewById(R.id.status_ic);
            blank = root.findViewById(R.id.blank);
            spot = root.findViewById(R.id.spot);
            // The line layout is made visible once, when the holder is built.
            lineLayout.setVisibility(View.VISIBLE);
            fast = root.findViewById(R.id.fast);
            cardTime2 = (TextView) root.findViewById(R.id.card_time2);
        }
    }
}
