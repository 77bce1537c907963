/*
 * Shows chapters as expandable groups with their cards as children, and keeps a selection flag on
 * each chapter and card in step with what the user taps. A chapter counts as done when all its
 * type 1 cards are learned and all its type 2 cards have a submitted record. A done chapter gets a
 * disabled done icon; otherwise its check icon can be toggled. A type 2 card shows a question
 * button until its record is submitted, then its score and stars. Each tap updates the flags
 * through selectGroup or selectChild, then callBack sends every chapter to the listener, and
 * notifyDataSetChanged redraws all rows from the new flags.
 */
package com.sellatia.course.netdisk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.bean.ChapterBean;
import com.sellatia.bean.ChapterCardsBean;
import com.sellatia.course.R;
import com.sellatia.widget.RatingBarView;

import java.util.ArrayList;
import java.util.List;

public class ClockAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * The list is kept by reference, so the selected flags written into its beans are visible to
     * whoever passed it in.
     */
    private List<ChapterBean> mTreeList;

    public ClockAdapter(Context context, List<ChapterBean> treeList) {
        mContext = context;
        mTreeList = treeList;
    }

    @Override
    public int getGroupCount() {
        return mTreeList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes every chapter has a non-null card list; the group loops below rely on this too.
        return mTreeList.get(groupPosition).getCardsBeanList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mTreeList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mTreeList.get(groupPosition).getCardsBeanList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only unique within one group; the list is told by hasStableIds that ids are not stable.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewholder groupViewholder;
        // Recycled rows keep their holder in the view tag, so findViewById runs once per inflated
        // row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_net_disk_course_top, parent, false);
            groupViewholder = new GroupViewholder(convertView);
            convertView.setTag(groupViewholder);
        } else {
            groupViewholder = (GroupViewholder) convertView.getTag();
        }

        final ChapterBean chapterBean = (ChapterBean) getGroup(groupPosition);
        groupViewholder.mTitleTv.setText(chapterBean.getChapterName());
        groupViewholder.mPullIv.setImageResource(isExpanded ? R.mipmap.ic_netdisk_pull_up : R.mipmap.ic_netdisk_pull_down);
        boolean isSuc = true;
        // Stops at the first unfinished card; cards of other types than 1 and 2 never make a
        // chapter unfinished, and a chapter with no cards counts as done.
        for (ChapterCardsBean bean : chapterBean.getCardsBeanList()) {
            if (bean.getCardType() == 1 && bean.getIsLearn() != 1) {// 打卡
                isSuc = false;
                break;
            }
            // A type 2 card counts as submitted only when its record exists and carries an exam
            // id.
            if (bean.getCardType() == 2 && (bean.getTopicCardRecordDto() == null || bean.getTopicCardRecordDto().getExamId() == null)) {// 做作业
                isSuc = false;
                break;
            }
        }

        if (!isSuc) {
            groupViewholder.mCheckIv.setEnabled(true);
            if (chapterBean.selected) {
                groupViewholder.mCheckIv.setImageResource(R.mipmap.ic_netdisk_course_choose);
            } else {
                groupViewholder.mCheckIv.setImageResource(R.mipmap.ic_netdisk_course_notchoose);
            }
        } else {//所有的任务都完成这个节才完成
            // A done chapter is forced back to unselected, so the list sent by callBack never
            // reports it as selected.
            chapterBean.selected = false;
            groupViewholder.mCheckIv.setImageResource(R.mipmap.ic_net_disk_course_suc);
            groupViewholder.mCheckIv.setEnabled(false);
        }

        // Set again on every bind because a recycled row must capture the current position and
        // bean; a click flips the chapter and cascades to its cards before the redraw.
        groupViewholder.mCheckIv.setOnClickListener(v -> {
            selectGroup(groupPosition, !chapterBean.selected);
            callBack();
            notifyDataSetChanged();
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewholder childViewholder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_net_disk_course_class, parent, false);
            childViewholder = new ChildViewholder(convertView);
            convertView.setTag(childViewholder);
        } else {
            childViewholder = (ChildViewholder) convertView.getTag();
        }
        // The divider shows only above the first card of each chapter.
        childViewholder.mTopView.setVisibility(childPosition == 0 ? View.VISIBLE : View.GONE);

        final ChapterCardsBean chapterCardsBean = (ChapterCardsBean) getChild(groupPosition, childPosition);
        childViewholder.mTitleTv.setText(chapterCardsBean.getName());
        if (chapterCardsBean.getCardType() == 2) {//答题
            if (chapterCardsBean.getTopicCardRecordDto() == null || chapterCardsBean.getTopicCardRecordDto().getExamId() == null) {//未提交
                // An unsubmitted type 2 card hides its check icon, so it can only be opened
                // through the question button.
                childViewholder.mCheckIv.setVisibility(View.GONE);
                childViewholder.mRequestionTv.setVisibility(View.VISIBLE);
                childViewholder.mMasteryLayout.setVisibility(View.GONE);
            } else {//已提交
                childViewholder.mCheckIv.setEnabled(false);
                childViewholder.mCheckIv.setImageResource(R.mipmap.ic_net_disk_course_suc);
                childViewholder.mCheckIv.setVisibility(View.VISIBLE);
                childViewholder.mRequestionTv.setVisibility(View.GONE);

                childViewholder.mMasteryLayout.setVisibility(View.VISIBLE);
                // Rate is scaled to five stars and rounded down, e.g. rate 0.75 gives 3.75, shown
                // as 3 stars.
                childViewholder.mMasteryRatingBar.setStar((float) Math.floor(chapterCardsBean.getTopicCardRecordDto().getRate() * 5.0F));
                // Renders as score over total, e.g. 8 of 10 points gives "得分8/10".
                childViewholder.mMasteryCoreTv.setText("得分" + chapterCardsBean.getTopicCardRecordDto().getGetScore() + "/" + chapterCardsBean.getTopicCardRecordDto().getTotalScore());
            }
        } else {// 资料
            childViewholder.mMasteryLayout.setVisibility(View.GONE);
            childViewholder.mRequestionTv.setVisibility(View.GONE);
            // A learned card shows the done icon disabled, so its own click does nothing.
            if (chapterCardsBean.getIsLearn() == 1) {
                childViewholder.mCheckIv.setEnabled(false);
                childViewholder.mCheckIv.setVisibility(View.VISIBLE);
                childViewholder.mCheckIv.setImageResource(R.mipmap.ic_net_disk_course_suc);
            } else {
                childViewholder.mCheckIv.setEnabled(true);
                childViewholder.mCheckIv.setVisibility(View.VISIBLE);
                if (chapterCardsBean.selected) {
                    childViewholder.mCheckIv.setImageResource(R.mipmap.ic_netdisk_course_choose);
                } else {
                    childViewholder.mCheckIv.setImageResource(R.mipmap.ic_netdisk_course_notchoose);
                }
            }
        }
        // The question button is only visible for unsubmitted type 2 cards, and the tap is
        // forwarded only when a listener is set.
        childViewholder.mRequestionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCall != null) {
                    mCall.toQuestion(chapterCardsBean);
                }
            }
        });
        childViewholder.mCheckIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Learned cards are never toggled, so their selected flag stays as it was.
                if (chapterCardsBean.getIsLearn() == 1) {
                    return;
                }
                selectChild(groupPosition, childPosition, !chapterCardsBean.selected);
                callBack();
                notifyDataSetChanged();
            }
        });
        // Tapping the whole row toggles the card like the check icon does, except that type 2
        // cards ignore row taps as well.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chapterCardsBean.getIsLearn() == 1 || chapterCardsBean.getCardType() == 2) {
                    return;
                }
                selectChild(groupPosition, childPosition, !chapterCardsBean.selected);
                callBack();
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children return false here; their taps are handled by the row click listener set in
        // getChildView.
        return false;
    }

    /**
     * Sets the chapter flag and copies it to every card that is neither type 2 nor learned, so
     * those cards stay as they were.
     */
    private void selectGroup(int groupPosition, boolean isSelected) {
        ChapterBean chapterBean = (ChapterBean) getGroup(groupPosition);
        chapterBean.selected = isSelected;
        for (ChapterCardsBean bean : chapterBean.getCardsBeanList()) {//做作业时选择无效
            if (bean.getCardType() != 2 && bean.getIsLearn() != 1) {
                bean.selected = isSelected;
            }
        }
    }

    /**
     * After changing one card, the chapter is marked selected only if every card that is not type
     * 2 now has its flag set; one unset card clears the chapter.
     */
    private void selectChild(int groupPosition, int childPosition, boolean isSelected) {
        ChapterCardsBean chapterCardsBean = (ChapterCardsBean) getChild(groupPosition, childPosition);
        chapterCardsBean.selected = isSelected;

        boolean isSuc = true;
        // Learned cards are not skipped here, so a learned card whose flag is false keeps the
        // chapter unselected.
        for (ChapterCardsBean bean : mTreeList.get(groupPosition).getCardsBeanList()) {
            if (bean.getCardType() != 2 && !bean.selected) {//做作业时选择无效
                isSuc = false;
                break;
            }
        }
        ChapterBean chapterBean = (ChapterBean) getGroup(groupPosition);
        chapterBean.selected = isSuc;
    }

    /**
     * Stays null until setCallBack is called; each use checks for null first.
     */
    private SelectListCall mCall;

    private class GroupViewholder {
        public TextView mTitleTv;
        public ImageView mPullIv;
        public ImageView mCheckIv;

        public GroupViewholder(View itemView) {
            mTitleTv = itemView.findViewById(R.id.course_title_tv);
            mPullIv = itemView.findViewById(R.id.course_pull_iv);
            mCheckIv = itemView.findViewById(R.id.course_check_img);
            mCheckIv.setTransitionName("FAST_CLICK");
        }
    }

    private class ChildViewholder {
        public TextView mTitleTv;
        public ImageView mCheckIv;
        public View mTopView;
        public View mMasteryLayout;
        public RatingBarView mMasteryRatingBar;
        public TextView mMasteryCoreTv;

        public TextView mRequestionTv;

        public ChildViewholder(View itemView) {
            mTopView = itemView.findViewById(R.id.diver_view);
            mTitleTv = itemView.findViewById(R.id.class_title_tv);
            mCheckIv = itemView.findViewById(R.id.course_check_img);
            mMasteryLayout = itemView.findViewById(R.id.class_mastery_layout);
            mMasteryRatingBar = itemView.findViewById(R.id.class_mastery_ratingbar);
            mMasteryCoreTv = itemView.findViewById(R.id.class_mastery_score_tv);
            mRequestionTv = itemView.findViewById(R.id.class_question_tv);
            mCheckIv.setTransitionName("FAST_CLICK");
        }
    }

    /**
     * Builds a new list of all chapters in group order; with no chapters the listener gets an
     * empty list.
     */
    private void callBack() {
        if (mCall != null) {
            List<ChapterBean> list = new ArrayList<>(0);
            for (int i = 0; i < getGroupCount(); i++) {
                list.add((ChapterBean) getGroup(i));
            }
            mCall.listCall(list);
        }
    }

    public void setCallBack(SelectListCall call) {
        this.mCall = call;
    }

    /**
     * listCall gets the whole chapter list after each selection change; toQuestion gets the card
     * whose question button was tapped.
     */
    public interface SelectListCall {
        void listCall(List<ChapterBean> treeList);

        void toQuestion(ChapterCardsBean bean);
    }
}
