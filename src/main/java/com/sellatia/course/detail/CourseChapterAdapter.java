/*
 * Backs an ExpandableListView of course chapters, where each ChapterBean is a group row showing
 * its name and an up or down arrow, and each ChapterCardsBean in its card list is a child row.
 * Child rows are drawn in two ways: cards of type 1 show duration, study progress, a lock icon and
 * a playing marker, and every other type shows a star rating and a score. One card at a time is
 * highlighted. setCardSelPosition stores that card's id and positions, then calls
 * notifyDataSetChanged so visible rows redraw with the new highlight. Both row kinds reuse their
 * views through holder objects kept in the view tag.
 */
package com.sellatia.course.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.sellatia.bean.ChapterBean;
import com.sellatia.bean.ChapterCardsBean;
import com.sellatia.course.R;
import com.sellatia.widget.RatingBarView;

import java.util.List;

public class CourseChapterAdapter extends BaseExpandableListAdapter {

    private Context context;
    List<ChapterBean> groupList;
    private ExpandableListView listView;
    List<Integer> categoryIdList;

    /**
     * A child row is highlighted only when its group position, child position and card id all
     * equal these three fields.
     */
    int selParentPosition=0;
    int selPosition=0;
    /**
     * Positions from the last accepted setCardSelPosition call; starting at -1 lets the first call
     * with real positions through.
     */
    int preParentPosition=-1,prePosition=-1;
    int selCardId =0;

    public CourseChapterAdapter(Context context, List<ChapterBean> groupList, ExpandableListView listView) {
        this.context = context;
        this.groupList =  groupList;
        this.listView = listView;
    }

    public void setCategoryIdList(List<Integer> categoryIdList) {
        this.categoryIdList = categoryIdList;
    }

    @Override
    public int getGroupCount() {
        return groupList==null?0:groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupList.get(groupPosition).getCardsBeanList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).getCardsBeanList().get(childPosition);

    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are the positions themselves, so an id names a slot in the list, not
        // a particular chapter or card.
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
        GroupViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once; a recycled row brings its GroupViewHolder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_chapter,parent,false);
            holder = new GroupViewHolder();
            holder.titleTv = convertView.findViewById(R.id.title_tv);
            holder.arrowIv = convertView.findViewById(R.id.arrow_iv);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.titleTv.setText(groupList.get(groupPosition).getChapterName());

        // The arrow follows the expanded state the list passes in: up while the chapter is open,
        // down while it is closed.
        if (isExpanded) {
            holder.arrowIv.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.ic_arrow_up_gray));
        } else {
            holder.arrowIv.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.ic_arrow_down_gray));
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_section,parent,false);
            holder = new ChildViewHolder();
            holder.titleTv = convertView.findViewById(R.id.title_tv);
            holder.sectionTimesTv = convertView.findViewById(R.id.section_times_tv);
            holder.processTv = convertView.findViewById(R.id.process_tv);
            holder.sectionStatusTv = convertView.findViewById(R.id.section_status_tv);
            holder.lockIv = convertView.findViewById(R.id.lock_iv);
            holder.statusIv = convertView.findViewById(R.id.status_iv);
            holder.graspLayout = convertView.findViewById(R.id.card_grasp_layout);
            holder.graspView = (RatingBarView)convertView.findViewById(R.id.grasp_view);
            holder.scoreTv = (TextView)convertView.findViewById(R.id.score_tv);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // The first and last cards get 12dp on their outer edge and 6dp on the inner one, which
        // gives the block of cards extra space at its ends; with a single card the first branch
        // wins, giving 12dp top and 6dp bottom.
        if(childPosition == 0){
            convertView.setPadding(ConvertUtils.dp2px(16),ConvertUtils.dp2px(12),ConvertUtils.dp2px(16),ConvertUtils.dp2px(6));
        }else if(childPosition == groupList.get(groupPosition).getCardsBeanList().size()-1){
            convertView.setPadding(ConvertUtils.dp2px(16),ConvertUtils.dp2px(6),ConvertUtils.dp2px(16),ConvertUtils.dp2px(12));
        }

        ChapterCardsBean bean = groupList.get(groupPosition).getCardsBeanList().get(childPosition);
        holder.titleTv.setText(bean.getName());

        if(bean.getCardType()==1){
            // When this is the highlighted card, the title takes the theme colour, and the playing
            // icon appears only if at least one of the four video or audio URLs is non-empty.
            if(selParentPosition==groupPosition&&childPosition==selPosition&& bean.getId()==selCardId){
                holder.titleTv.setTextColor(context.getResources().getColor(R.color.theme_color));

                if(TextUtils.isEmpty(bean.getPcVideoUrl())&&
                        TextUtils.isEmpty(bean.getPcAudioUrl())&&
                        TextUtils.isEmpty(bean.getVideoUrl())&&
                        TextUtils.isEmpty(bean.getAudioUrl())){
                    holder.statusIv.setVisibility(View.GONE);
                }else{
                    holder.statusIv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_card_playing));
                    holder.statusIv.setVisibility(View.VISIBLE);
                }
            }else {
                holder.statusIv.setVisibility(View.GONE);
                holder.titleTv.setTextColor(context.getResources().getColor(R.color.text_dark));
            }
            // The lock is hidden when isLock is set to anything other than 1, or when ableAudition
            // is 1. For example, isLock null with ableAudition 0 shows the lock, while isLock 0
            // hides it.
            holder.lockIv.setVisibility(((bean.getIsLock()!=null&&bean.getIsLock()!=1)||bean.getAbleAudition()==1)?View.GONE:View.VISIBLE);
            holder.graspLayout.setVisibility(View.GONE);
            if(bean.getStudyTime()!=null){
                holder.sectionTimesTv.setVisibility(View.VISIBLE);
                // Study time is shown as a minutes value with a fixed :00 suffix, and values 0 to
                // 9 get a leading zero: 5 gives "05:00" and 12 gives "12:00".
                if(bean.getStudyTime()<10&&bean.getStudyTime()>=0){
                    holder.sectionTimesTv.setText(String.format("0%s:00",bean.getStudyTime()));
                }else{
                    holder.sectionTimesTv.setText(String.format("%s:00",bean.getStudyTime()));}
            }else{
                holder.sectionTimesTv.setVisibility(View.GONE);
            }

            // Progress shows only when a value exists and isLearn is 1. The fraction is scaled and
            // then truncated, so 0.456 becomes 45.6, then 45, and is shown as 45%.
            if(bean.getStudyProcess()!=null&&bean.getIsLearn() == 1){
                holder.processTv.setVisibility(View.VISIBLE);
                holder.processTv.setText("学习进度："+((int) (bean.getStudyProcess()*100))+"%");
            }else{
                holder.processTv.setVisibility(View.GONE);
            }

        }else{
            // Any other card type hides the duration, progress and status texts and may show the
            // grasp rating instead.
            holder.sectionTimesTv.setVisibility(View.GONE);
            holder.processTv.setVisibility(View.GONE);
            holder.sectionStatusTv.setVisibility(View.GONE);
            // The rating block shows only when a record exists with a positive total score. Stars
            // are rate times 5 rounded down, so a rate of 0.75 gives 3 stars, and the score reads
            // as got over total, e.g. 得分8/10.
            if(bean.getTopicCardRecordDto()!=null&& bean.getTopicCardRecordDto().getTotalScore()>0){
                holder.graspLayout.setVisibility(View.VISIBLE);
                holder.scoreTv.setVisibility(View.VISIBLE);
                holder.graspView.setStar((float) Math.floor(bean.getTopicCardRecordDto().getRate()*5));
                holder.scoreTv.setText(String.format("得分%s/%s",bean.getTopicCardRecordDto().getGetScore(),bean.getTopicCardRecordDto().getTotalScore()));

            }else{
                holder.graspLayout.setVisibility(View.GONE);
            }
            holder.statusIv.setVisibility(View.GONE);

            // Uses the same three-way match as type 1, but only the title colour changes, because
            // statusIv was hidden just above.
            if(selParentPosition==groupPosition&&childPosition==selPosition&&bean.getId()==selCardId){
                holder.titleTv.setTextColor(context.getResources().getColor(R.color.theme_color));
            }
            else {
                holder.titleTv.setTextColor(context.getResources().getColor(R.color.text_dark));
            }
        }

        return convertView;
    }



    /**
     * Moves the highlight to another card. Calls with a cardId of zero or less are ignored, and so
     * are calls whose child and group positions equal the last accepted pair, even if cardId
     * differs: after (5, 2, 0), a call with (7, 2, 0) changes nothing.
     */
    public void setCardSelPosition(int cardId,int position,int parentPosition){
        if(cardId>0&&!(position==prePosition&&parentPosition==preParentPosition)){

            selCardId = cardId;
            this.selPosition =position;
            this.selParentPosition = parentPosition;

            prePosition = position;
            preParentPosition = parentPosition;

            notifyDataSetChanged();
        }
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the group row's views so recycled rows skip findViewById.
     */
    static class GroupViewHolder {
        TextView titleTv;
        ImageView arrowIv;
    }

    /**
     * Caches the child row's views; one holder serves both card kinds, so getChildView switches
     * individual views on or off for each kind.
     */
    static class ChildViewHolder {
        TextView titleTv;
        TextView sectionTimesTv;
        TextView processTv;
        TextView sectionStatusTv;
        ImageView lockIv;
        ImageView statusIv;
        View graspLayout;
        RatingBarView graspView;
        TextView scoreTv;
    }
}
