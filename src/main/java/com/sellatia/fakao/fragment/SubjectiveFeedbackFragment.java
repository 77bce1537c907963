/*
 * Shows, for one subjective question, the user's own answer followed by the question's result
 * entries and their keywords in an expandable list, and lets the user tick items and attach
 * feedback text to them. The fragment fetches the question and its result list from the hosting
 * SubjectiveFeedbackActivity using its position argument. FeedbackAdapter then draws group 0 as
 * the answer and each later group as one result entry, whose children are that entry's keyword
 * details. Ticking an item or tapping its info icon opens FeedbackEditActivity, and
 * onActivityResult writes the returned text into the matching result or keyword object and
 * refreshes the list.
 */
package com.sellatia.fakao.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.FeedbackEditActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveFeedbackActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveResult;

import java.util.List;

public class SubjectiveFeedbackFragment extends BaseFragment {


    ExpandableListView listView;
    SubjectiveFeedbackActivity context;
    Subjective.QuestionsBean questionsBean;
    /**
     * Group n (n ≥ 1) shows entry n-1 of this list; ticks and returned feedback text are written
     * straight into its objects.
     */
    List<SubjectiveResult> subjectiveResultList;
    FeedbackAdapter adapter;

    /**
     * Index of this page's question, read from the arguments in onCreateView; it selects both the
     * question and the result list from the activity.
     */
    int position;


    /**
     * The page index travels in the arguments bundle rather than a constructor, so the framework
     * can recreate the fragment with the same value.
     */
    public static SubjectiveFeedbackFragment getInstance(int position) {
        SubjectiveFeedbackFragment fragment = new SubjectiveFeedbackFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_subjective_feedback, container, false);
        position = getArguments().getInt("position");
        listView = v.findViewById(R.id.list_view);
        listView.setGroupIndicator(null);
        listView.setChildDivider(new ColorDrawable(0));

        // The host is cast directly, so this fragment only works inside
        // SubjectiveFeedbackActivity; any other host throws ClassCastException here.
        context = (SubjectiveFeedbackActivity) getActivity();
        questionsBean = context.getQuestion(position);
        subjectiveResultList = context.getList(position);

        adapter = new FeedbackAdapter();
        listView.setAdapter(adapter);

        // Group 0 exists even with no results, because getGroupCount never returns less than 1, so
        // expanding it is always valid and the answer is visible on first display.
        listView.expandGroup(0);

        return v;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled edit changes nothing; the group and child
        // indexes come back in the extras the editor was started with.
        if (requestCode == FeedbackEditActivity.codeFeedbackEdit && resultCode == -1){
            int groupPosition = data.getIntExtra("groupPosition", 0);
            int childPosition = data.getIntExtra("childPosition", 0);
            int type = data.getIntExtra("type", 0);
            String content = data.getStringExtra("data");
            if (type == FeedbackEditActivity.typeKeyword){
                // Group positions are offset by one for the answer group: groupPosition 3 edits
                // subjectiveResultList index 2, and childPosition picks the keyword detail inside
                // it.
                SubjectiveResult.KeyDetailBean keyDetailBean = subjectiveResultList.get(groupPosition-1).getKeyDetail().get(childPosition);
                keyDetailBean.feedBackContent = content;
            } else {
                // Conclusion edits are started with childPosition -1; that value is read but not
                // used on this branch.
                subjectiveResultList.get(groupPosition-1).feedBackContent = content;
            }

        }
        // Runs for every result, not only feedback edits, so all rows are re-bound and their info
        // icons and tick states are recomputed from the current content.
        adapter.notifyDataSetChanged();
    }

    /**
     * View references for one result header row inflated from item_feedback_header2.
     */
    class HeaderHolder {
        ImageView check;
        ImageView info;
        TextView name;
        TextView expand;

        public HeaderHolder(View root) {
            check = root.findViewById(R.id.check);
            info = root.findViewById(R.id.info);
            name = root.findViewById(R.id.name);
            expand = root.findViewById(R.id.expand);
        }
    }

    /**
     * View references for one keyword row inflated from item_feedback_c2.
     */
    class ChildHolder {
        TextView keywordLabel;
        TextView keyword;
        TextView describe;
        ImageView check;
        ImageView info;
        View describeLayout;
        View keywordLayout;

        public ChildHolder(View root) {
            keywordLabel = root.findViewById(R.id.keyword_label);
            keyword = root.findViewById(R.id.keyword);
            describe = root.findViewById(R.id.describe);
            check = root.findViewById(R.id.check);
            info = root.findViewById(R.id.info);
            describeLayout = root.findViewById(R.id.describe_layout);
            keywordLayout = root.findViewById(R.id.keyword_layout);
        }
    }

    /**
     * Maps group 0 to the question's own answer and groups 1..n to subjectiveResultList. getGroup
     * and getChild return null, so every row reads its data by position straight from the
     * fragment's fields.
     */
    class FeedbackAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // A null or empty list still yields one group for the answer; four results give five
            // groups.
            return (subjectiveResultList == null || subjectiveResultList.size() == 0) ?
                    1 : subjectiveResultList.size() + 1;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The answer group has exactly one child, the answer text. A result group has one
            // child per keyword detail, and a count of zero hides its expand label in
            // getGroupView.
            return groupPosition == 0 ? 1 : subjectiveResultList.get(groupPosition - 1).getKeyDetail().size();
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


            // The answer header is inflated anew on every call, so its background shape and expand
            // button always match the current expanded state. The button disappears once the group
            // is open; collapsing is done from the child row's coll view.
            if (groupPosition == 0) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_feedback_header1, parent, false);
                final TextView expand = convertView.findViewById(R.id.expand);
                View bg = convertView.findViewById(R.id.bg);
                bg.setBackgroundResource(isExpanded ? R.drawable.shape_shangyuan_gray : R.drawable.shape_round_gray);
                expand.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
                expand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listView.expandGroup(groupPosition);
                    }
                });
            } else {

                final HeaderHolder holder;
                // A recycled view is reused only when its tag is a HeaderHolder; any other
                // convertView, including the answer header layout, is replaced by a newly inflated
                // header2 view.
                if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof HeaderHolder)) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_feedback_header2, parent, false);
                    holder = new HeaderHolder(convertView);
                } else {
                    holder = (HeaderHolder) convertView.getTag();
                }

                holder.name.setText(subjectiveResultList.get(groupPosition - 1).getConluse());
                // The label and arrow follow the expansion state: an up arrow with 收起 when the
                // group is open, a down arrow with 展开 when it is closed.
                if (isExpanded) {
                    holder.expand.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.up_gray, 0, 0, 0);
                    holder.expand.setText("收起");
                } else {
                    holder.expand.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.down_gray, 0, 0, 0);
                    holder.expand.setText("展开");
                }
                if (getChildrenCount(groupPosition) > 0){
                    holder.expand.setVisibility(View.VISIBLE);
                } else {
                    holder.expand.setVisibility(View.GONE);
                }

                // Toggles the entry's tick. Ticking an entry that has no feedback text opens the
                // editor as a conclusion edit, with childPosition -1 and the header name as the
                // title.
                holder.check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isCheck = !subjectiveResultList.get(groupPosition - 1).isCheck;
                        if (isCheck){
                            holder.check.setImageResource(R.drawable.check_ic_p);
                        } else {
                            holder.check.setImageResource(R.drawable.check_ic_n);
                        }
                        if (isCheck && TextUtils.isEmpty(subjectiveResultList.get(groupPosition - 1).feedBackContent)){
                            FeedbackEditActivity.startInstanceActivity(SubjectiveFeedbackFragment.this, groupPosition, -1,
                                    holder.name.getText().toString(),
                                    subjectiveResultList.get(groupPosition - 1).feedBackContent,
                                    FeedbackEditActivity.typeConclusion);
                        }
                        // The flag is stored after the editor is launched. If no text comes back,
                        // the emptiness check on the next bind clears the tick again.
                        subjectiveResultList.get(groupPosition - 1).isCheck = isCheck;
                    }
                });
                holder.info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FeedbackEditActivity.startInstanceActivity(SubjectiveFeedbackFragment.this, groupPosition, -1,
                                holder.name.getText().toString(),
                                subjectiveResultList.get(groupPosition - 1).feedBackContent,
                                FeedbackEditActivity.typeConclusion);
                    }
                });


                // Keeps the rule that a result with empty feedback text is never shown ticked: its
                // flag is reset to false before the tick image is chosen.
                if (TextUtils.isEmpty(subjectiveResultList.get(groupPosition - 1).feedBackContent)){
                    holder.info.setImageResource(R.drawable.info_n);
                    subjectiveResultList.get(groupPosition - 1).isCheck = false;
                } else {
                    holder.info.setImageResource(R.drawable.info_p);
                }

                if (subjectiveResultList.get(groupPosition - 1).isCheck){
                    holder.check.setImageResource(R.drawable.check_ic_p);
                } else {
                    holder.check.setImageResource(R.drawable.check_ic_n);
                }

            }

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


            // Single child of the answer group. It shows the getOwnAnswer text, and its coll view
            // collapses the group, which brings back the header's expand button.
            if (groupPosition == 0) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_feedback_c1, parent, false);
                TextView content = convertView.findViewById(R.id.content);
                TextView coll = convertView.findViewById(R.id.coll);
                content.setText(questionsBean.getOwnAnswer());
                coll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listView.collapseGroup(groupPosition);

                    }
                });
            } else {
                final ChildHolder holder;
                // Same reuse test as for headers, here requiring a ChildHolder tag.
                if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ChildHolder)) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_feedback_c2, parent, false);
                    holder = new ChildHolder(convertView);
                } else {
                    holder = (ChildHolder) convertView.getTag();
                }


                // The keyword fills the keyword row and the formula fills the describe row; each
                // row is hidden when its string is empty or null.
                String keyword = subjectiveResultList.get(groupPosition - 1).getKeyDetail().get(childPosition).getKeyword();
                String describe = subjectiveResultList.get(groupPosition - 1).getKeyDetail().get(childPosition).getFormula();

                if (TextUtils.isEmpty(keyword)) {
                    holder.keywordLayout.setVisibility(View.GONE);
                } else {
                    holder.keywordLayout.setVisibility(View.VISIBLE);
                    holder.keyword.setText(keyword);
                }

                if (TextUtils.isEmpty(describe)) {
                    holder.describeLayout.setVisibility(View.GONE);
                } else {
                    holder.describeLayout.setVisibility(View.VISIBLE);
                    holder.describe.setText(describe);
                }

                // Keywords are numbered from 1: childPosition 0 shows (1).
                holder.keywordLabel.setText(String.format("关键词(%s)", childPosition + 1));

                // Same tick flow as the result header, but on the keyword detail. The keyword text
                // becomes the editor title, and typeKeyword makes onActivityResult write into the
                // KeyDetailBean.
                holder.check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isCheck = !subjectiveResultList.get(groupPosition - 1).getKeyDetail().get(childPosition).isCheck;
                        if (isCheck){
                            holder.check.setImageResource(R.drawable.check_ic_p);
                        } else {
                            holder.check.setImageResource(R.drawable.check_ic_n);
                        }
                        if (isCheck && TextUtils.isEmpty(subjectiveResultList.get(groupPosition - 1).getKeyDetail().get(childPosition).feedBackContent)){
                            FeedbackEditActivity.startInstanceActivity(SubjectiveFeedbackFragment.this, groupPosition, childPosition,
                                    holder.keyword.getText().toString(),
                                    subjectiveResultList.get(groupPosition - 1).getKeyDetail().get(childPosition).feedBackContent,
                                    FeedbackEditActivity.typeKeyword);
                        }
                        subjectiveResultList.get(groupPosition - 1).getKeyDetail().get(childPosition).isCheck = isCheck;
                    }
                });
                holder.info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FeedbackEditActivity.startInstanceActivity(SubjectiveFeedbackFragment.this, groupPosition, childPosition,
                                holder.keyword.getText().toString(),
                                subjectiveResultList.get(groupPosition - 1).getKeyDetail().get(childPosition).feedBackContent,
                                FeedbackEditActivity.typeKeyword);
                    }
                });


                // Same rule as for headers: a keyword without feedback text is unticked on every
                // bind.
                if (TextUtils.isEmpty(subjectiveResultList.get(groupPosition - 1).getKeyDetail().get(childPosition).feedBackContent)){
                    holder.info.setImageResource(R.drawable.info_n);
                    subjectiveResultList.get(groupPosition - 1).getKeyDetail().get(childPosition).isCheck = false;
                } else {
                    holder.info.setImageResource(R.drawable.info_p);
                }

                if (subjectiveResultList.get(groupPosition - 1).getKeyDetail().get(childPosition).isCheck){
                    holder.check.setImageResource(R.drawable.check_ic_p);
                } else {
                    holder.check.setImageResource(R.drawable.check_ic_n);
                }
            }


            return convertView;
        }

        /**
         * Rows themselves are not selectable; interaction happens only through the check and info
         * icons and the expand and coll views.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }


}
