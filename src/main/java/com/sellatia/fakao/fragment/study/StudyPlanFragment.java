/*
 * Shows a list of study-plan cards in one of three modes chosen by an integer argument: today,
 * undone or future. The host creates the fragment through getFragment, which stores the mode in
 * the arguments that onCreateView reads back, and then pushes cards through setData. setData
 * refills the one list the adapter reads and has the adapter recompute which rows draw a
 * connecting line before the ListView redraws. Each row groups cards by day and course, shows a
 * study status with its icon, and hands a tapped card to the hosting StudyPlanActivity.
 */
package com.sellatia.fakao.fragment.study;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.StudyPlanActivity;
import com.sellatia.fakao.entry.Card;
import com.sellatia.course.bean.PlanCard;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class StudyPlanFragment extends BaseFragment {
    /**
     * The adapter reads this list directly; setData changes its contents in place rather than
     * replacing it, so the adapter always sees the current cards.
     */
    List<PlanCard> planCardList;
    ListView listView;
    EmptyView emptyView;
    Adapter adapter;
    /**
     * Mode read from the arguments; it is compared against typeToday when the connecting lines are
     * computed.
     */
    int type;

    /**
     * Mode values passed to getFragment; only typeToday is handled differently, and any other
     * value takes the day-grouping path.
     */
    public static int typeUndo = 1;
    public static int typeFuture = 2;
    public static int typeToday = 0;

    public static StudyPlanFragment getFragment(int type) {
        StudyPlanFragment fragment = new StudyPlanFragment();

        Bundle b = new Bundle();
        b.putInt("type", type);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_study_plan, container, false);
        // A fragment created without getFragment has no "type" argument and falls back to
        // typeFuture.
        type = getArguments().getInt("type", typeFuture);

        listView = (ListView) v.findViewById(R.id.list_view);
        emptyView = (EmptyView) v.findViewById(R.id.empty_view);

        // setData may run before the view exists; this check keeps the cards it already stored
        // instead of discarding them.
        if (planCardList == null) {
            planCardList = new ArrayList<>();
        }

        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);

        return v;
    }

    public void setData(List<PlanCard> planCardList) {
        // Clearing and refilling keeps the same list instance that the adapter holds; a null
        // argument simply leaves the list empty.
        if (this.planCardList != null) {
            this.planCardList.clear();
        } else {
            this.planCardList = new ArrayList<>();
        }

        if (planCardList != null)
            this.planCardList.addAll(planCardList);

        // Before onCreateView has run there is no adapter to refresh, so the cards are only
        // stored.
        if (adapter != null && emptyView != null) {
            adapter.notifyDataSetChanged();
            emptyView.setEmpty();
        }
    }

    class Adapter extends BaseAdapter {
        int nodCount;
        /**
         * Maps card id to whether that row's connecting line is visible; ids that are absent read
         * as false.
         */
        SparseBooleanArray booleanArray = new SparseBooleanArray();

        // Recomputes which cards show the connecting line before refreshing the list
        @Override
        public void notifyDataSetChanged() {
            // Both values are rebuilt from scratch on each refresh so marks from an earlier data
            // set cannot linger.
            nodCount = 0;
            booleanArray = new SparseBooleanArray();
            if (type == typeToday) {
                // The line is drawn only when there are at least two cards, the first is planned
                // (isPlan 1) and the last is not. Then the leading run of planned cards is marked,
                // stopping at the first unplanned one. For isPlan values 1,1,0 the first two ids
                // are marked; for 1,1,1 none are.
                if (planCardList.size() > 1 && planCardList.get(0).getIsPlan() == 1 && planCardList.get(planCardList.size() - 1).getIsPlan() != 1) {
                    nodCount = 1;
                }

                if (nodCount > 0) {
                    for (PlanCard planCard : planCardList) {
                        if (planCard.getIsPlan() == 1) {
                            booleanArray.put(planCard.getCardId(), true);
                        } else {
                            break;
                        }
                    }
                }
            } else {
                // Counts day changes between neighbouring cards. For days A,A,B,C this gives 2.
                if (planCardList.size() > 1) {
                    for (int i = 1; i < planCardList.size(); i++) {
                        PlanCard last = planCardList.get(i - 1);
                        PlanCard current = planCardList.get(i);

                        if (last.getDay() != current.getDay()) {
                            nodCount++;
                        }
                    }
                }

                // Marks each card while day changes remain ahead of it, so every card before the
                // final day's group gets a line. For days A,B,C,C: card 0 is marked and the count
                // drops to 1, card 1 is marked and it drops to 0, then the loop stops, leaving
                // both C cards unmarked.
                if (nodCount > 0) {
                    for (int i = 1; i < planCardList.size(); i++) {
                        PlanCard planCard = planCardList.get(i);
                        PlanCard last = planCardList.get(i - 1);

                        if (nodCount > 0) {
                            booleanArray.put(last.getCardId(), true);
                        } else {
                            break;
                        }

                        if (last.getDay() != planCard.getDay()) {
                            nodCount--;
                        }
                    }
                }
            }
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return planCardList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the card; getView and the click handler read cards
            // from planCardList by position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder;
            // Rows are recycled, so every visibility below is set explicitly on each call,
            // otherwise state from a previous card would show through.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_study_plan, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            PlanCard planCard = planCardList.get(position);

            // The date label puts month and day on two lines.
            holder.label.setText(DateUtil.getDateString(planCard.getDay(), "MM\ndd"));

            holder.courseName.setText(planCard.getCourseName());
            // A row starts a new date group when its day differs from the previous card's, or when
            // a planned card is followed by an unplanned one; such rows show both labels. Within a
            // group only a change of course shows the course name.
            holder.courseName.setVisibility(View.GONE);
            holder.label.setVisibility(View.GONE);
            if (position == 0) {
                holder.courseName.setVisibility(View.VISIBLE);
                holder.label.setVisibility(View.VISIBLE);
            } else {
                PlanCard last = planCardList.get(position - 1);
                if (planCard.getDay() == last.getDay() && !(planCard.getIsPlan() != 1 && last.getIsPlan() == 1)) {
                    if (planCard.getCourseId() != last.getCourseId()) {
                        holder.courseName.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.courseName.setVisibility(View.VISIBLE);
                    holder.label.setVisibility(View.VISIBLE);
                }
            }

            holder.line.setVisibility(booleanArray.get(planCard.getCardId()) ? View.VISIBLE : View.INVISIBLE);

            // Only the last row shows the extra blank view.
            holder.blank.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);


            holder.cardName.setText(planCard.getName());
            // The study time is printed with ":00" appended, so 9 becomes "9:00".
            holder.cardTime.setText(String.format("%s:00", planCard.getStudyTime()));
            holder.cardTime2.setText(String.format("%s:00", planCard.getStudyTime()));

            if (planCard.getStatus() == Card.doneStudy) {
                holder.status.setText("已学习");
                holder.status.setTextColor(getResources().getColor(R.color.text_blue2));
                holder.statusIc.setImageResource(R.drawable.study_done);

                // An unplanned card that is done or not yet studied has its date label text
                // replaced with the extra-study label.
                if (planCard.getIsPlan() != 1) {
                    holder.label.setText("额外\n学习");
                } else {
                    holder.status.setVisibility(View.VISIBLE);
                }
            } else if (planCard.getStatus() == Card.studying) {
                holder.status.setText("正学习");
                holder.status.setTextColor(getResources().getColor(R.color.text_blue3));
                holder.statusIc.setImageResource(R.drawable.study_ing);
            } else if (planCard.isSpCard()) {
                holder.status.setText("未学习");
                holder.status.setTextColor(getResources().getColor(R.color.text_dark));
                holder.statusIc.setImageResource(R.drawable.study_undo);
            } else if (planCard.getStatus() == Card.locked) {
                holder.status.setText("未解锁");
                holder.status.setTextColor(getResources().getColor(R.color.gray999999));
                holder.statusIc.setImageResource(R.drawable.study_lock);
            } else {
                holder.status.setText("未学习");
                holder.status.setTextColor(getResources().getColor(R.color.text_dark));
                holder.statusIc.setImageResource(R.drawable.study_undo);

                if (planCard.getIsPlan() != 1) {
                    holder.label.setText("额外\n学习");
                } else {
                    holder.status.setVisibility(View.VISIBLE);
                }
            }

            // sp cards swap to the second time view and show the fast marker.
            if (planCard.isSpCard()) {
                holder.cardTime.setVisibility(View.GONE);
                holder.cardTime2.setVisibility(View.VISIBLE);
                holder.fast.setVisibility(View.VISIBLE);
            } else {
                holder.cardTime.setVisibility(View.VISIBLE);
                holder.cardTime2.setVisibility(View.GONE);
                holder.fast.setVisibility(View.GONE);
            }

            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position was captured when the row was bound; the list may have been
                    // refilled since, so it is checked against the current size before use. The
                    // cast requires the host activity to be StudyPlanActivity.
                    if (position < planCardList.size()) {
                        ((StudyPlanActivity) getActivity()).getCardInfo(planCardList.get(position));
                    } else {
                        MyApplication.getMyApplication().toast("获取数据异常，请稍后重试", 0);
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Caches a row's child views once per inflated row; getView stores it as the row's tag and
     * reuses it when the row is recycled.
     */
    class Holder {
        TextView label;
        TextView courseName;
        TextView cardName;
        TextView cardTime;
        TextView cardTime2;
        TextView status;
        View line;
        ImageView statusIc;
        View blank;
        View fast;
        View content;

        public Holder(View root) {
            label = (TextView) root.findViewById(R.id.label);
            courseName = (TextView) root.findViewById(R.id.course_name);
            cardName = (TextView) root.findViewById(R.id.card_name);
            cardTime = (TextView) root.findViewById(R.id.card_time);
            cardTime2 = (TextView) root.findViewById(R.id.card_time2);
            status = (TextView) root.findViewById(R.id.status);
            line = root.findViewById(R.id.line);
            statusIc = (ImageView) root.findViewById(R.id.status_ic);
            blank = root.findViewById(R.id.blank);
            fast = root.findViewById(R.id.fast);
            content = root.findViewById(R.id.content);
        }
    }
}
