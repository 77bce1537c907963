/*
 * Shows the feedback for one subjective practice question as an expandable list. The question and
 * its result list come from the hosting SubjectiveFeedbackActivity, looked up by the position
 * stored in the arguments. Group 0 holds the user's own answer. Each later group is one conclusion
 * from the result list, and its children are that conclusion's keyword details. Tapping a check or
 * info icon opens FeedbackEditActivity with the group and child indices, and onActivityResult
 * writes the returned text back into the same result objects, then refreshes the list.
 */
package com.sellatia.fakao.fragment.subjective;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.sellatia.fakao.fragment.BaseFragment;

import java.util.List;

//主观练习反馈
@Deprecated
public class SubjectiveFeedbackFragment extends BaseFragment {
    ExpandableListView listView;
    /**
     * Created in onCreateView and refreshed again from onActivityResult, so results that arrive
     * before the view exists have no adapter to notify.
     */
    FeedbackAdapter adapter;

    //题目
    Subjective.QuestionsBean questionsBean;

    //当前题目坐标
    int position;

    //反馈列表
    List<SubjectiveResult> subjectiveResultList;

    //上下文
    SubjectiveFeedbackActivity context;

    /**
     * Stores the question index under "position", the key onCreateView reads back, so the fragment
     * is meant to be created through this method.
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

        //获取所在题目的下标
        position = getArguments().getInt("position");

        listView = (ExpandableListView) v.findViewById(R.id.list_view);
        listView.setGroupIndicator(null);//去除图标
        listView.setChildDivider(new ColorDrawable(Color.TRANSPARENT));
        // The cast ties this fragment to SubjectiveFeedbackActivity. Checked flags and feedback
        // text edited here are written into whatever objects getQuestion and getList return.
        context = (SubjectiveFeedbackActivity) getActivity();

        questionsBean = context.getQuestion(position);//获取题目
        subjectiveResultList = context.getList(position);//获取反馈列表

        adapter = new FeedbackAdapter();
        listView.setAdapter(adapter);
        // Group 0 always exists, because getGroupCount never returns less than 1, so the answer
        // row opens expanded when the screen first shows.
        listView.expandGroup(0);

        return v;
    }


    //绑定adapter
    class FeedbackAdapter extends BaseExpandableListAdapter {

        //第一组为作答内容，其余各组为结论。
        @Override
        public int getGroupCount() {
            // Example: three results give four groups, and group 2 shows result index 1. A null or
            // empty list still gives the single answer group.
            return (subjectiveResultList == null || subjectiveResultList.size() == 0) ? 1 : subjectiveResultList.size() + 1;
        }

        //第一组只有一个子项，其余各组子项为关键词。
        @Override
        public int getChildrenCount(int groupPosition) {
            // Groups above 0 are offset by one into the result list. With a null or empty list
            // only group 0 exists, so the list lookup is not reached.
            return groupPosition == 0 ? 1 : subjectiveResultList.get(groupPosition - 1).getKeyDetail().size();
        }

        /**
         * Items are never fetched through the adapter. Each view reads subjectiveResultList
         * directly by position.
         */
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
            // Positions serve as ids: a group's id is its index, and a child's id is its index
            // within its group.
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
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // The answer header is inflated anew on every call, so its background and expand link
            // always match isExpanded. The expand link is hidden while the group is open, and
            // closing is done from the collapse link in its child row.
            if (groupPosition == 0) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_feedback_header1, parent, false);
                TextView expand = (TextView) convertView.findViewById(R.id.expand);
                View bg = convertView.findViewById(R.id.bg);

                bg.setBackgroundResource(isExpanded ? R.drawable.shape_shangyuan_gray : R.drawable.shape_round_gray);
                expand.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
                expand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listView.expandGroup(groupPosition);
                    }
                });
            }
            else {
                final HeaderHolder headerHolder;
                if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof HeaderHolder) {
                    headerHolder = (HeaderHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_feedback_header2, parent, false);
                    headerHolder = new HeaderHolder(convertView);
                }

                // The conclusion text shown here is also the title that the icon listeners below
                // pass to the editor.
                headerHolder.name.setText(subjectiveResultList.get(groupPosition - 1).getConluse());

                if (isExpanded) {
                    headerHolder.expand.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.up_gray, 0, 0, 0);
                    headerHolder.expand.setText("收起");
                } else {
                    headerHolder.expand.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.down_gray, 0, 0, 0);
                    headerHolder.expand.setText("展开");
                }

                // The expand label appears only when the conclusion has at least one keyword
                // detail to reveal.
                if (getChildrenCount(groupPosition) > 0)
                    headerHolder.expand.setVisibility(View.VISIBLE);
                else
                    headerHolder.expand.setVisibility(View.GONE);

                //check状态监听
                final HeaderHolder holder = headerHolder;
                // Listeners are set again on every bind, so each captures this call's
                // groupPosition and acts on the conclusion the row currently shows.
                headerHolder.check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the stored flag and updates the icon at once, since changing the
                        // flag alone does not redraw the row.
                        boolean isCheck = !subjectiveResultList.get(groupPosition - 1).isCheck;
                        if (isCheck) {
                            holder.check.setImageResource(R.drawable.check_ic_p);
                        } else {
                            holder.check.setImageResource(R.drawable.check_ic_n);
                        }
                        //若详情为空，直接跳转到添加
                        if (isCheck && TextUtils.isEmpty(subjectiveResultList.get(groupPosition - 1).feedBackContent)) {
                            // Checking a conclusion that has no feedback text opens the editor
                            // straight away. It passes -1 as the child index, which marks a
                            // conclusion rather than a keyword. The flag is still set true below,
                            // but the next bind clears it unless text has come back.
                            FeedbackEditActivity.startInstanceActivity(SubjectiveFeedbackFragment.this, groupPosition, -1, holder.name.getText().toString(), subjectiveResultList.get(groupPosition - 1).feedBackContent, FeedbackEditActivity.typeConclusion);
                        }
                        //更改选中状态
                        subjectiveResultList.get(groupPosition - 1).isCheck = isCheck;
                    }
                });

                //info状态监听
                headerHolder.info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The info icon always opens the editor, prefilled with the current text,
                        // whether or not that text is empty.
                        FeedbackEditActivity.startInstanceActivity(SubjectiveFeedbackFragment.this, groupPosition, -1, holder.name.getText().toString(), subjectiveResultList.get(groupPosition - 1).feedBackContent, FeedbackEditActivity.typeConclusion);
                    }
                });

                //info状态展示
                if (TextUtils.isEmpty(subjectiveResultList.get(groupPosition - 1).feedBackContent)) {
                    headerHolder.info.setImageResource(R.drawable.info_n);
                    // This enforces the rule that a conclusion without feedback text cannot stay
                    // checked. For example, if the user checks an empty conclusion and then backs
                    // out of the editor, the content stays empty, so the refresh in
                    // onActivityResult shows the conclusion unchecked again.
                    subjectiveResultList.get(groupPosition - 1).isCheck = false;//未填写则不选中
                } else
                    headerHolder.info.setImageResource(R.drawable.info_p);

                //check状态展示
                if (subjectiveResultList.get(groupPosition - 1).isCheck)
                    headerHolder.check.setImageResource(R.drawable.check_ic_p);
                else
                    headerHolder.check.setImageResource(R.drawable.check_ic_n);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (groupPosition == 0) {
                // Like its header, the answer row is inflated without reuse. It shows the user's
                // own answer taken from the question.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_feedback_c1, parent, false);
                TextView content = (TextView) convertView.findViewById(R.id.content);
                TextView coll = (TextView) convertView.findViewById(R.id.coll);

                content.setText(questionsBean.getOwnAnswer());

                coll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collapsing from inside the child row is the way to close group 0,
                        // because its header hides the expand link while open.
                        listView.collapseGroup(groupPosition);
                    }
                });
            } else {
                final ChildHolder holder;
                if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ChildHolder) {
                    holder = (ChildHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_feedback_c2, parent, false);
                    holder = new ChildHolder(convertView);
                }

                // The keyword goes to the keyword view, and the detail's formula is shown in the
                // describe view.
                String keyword = subjectiveResultList.get(groupPosition - 1).getKeyDetail().get(childPosition).getKeyword();
                String describe = subjectiveResultList.get(groupPosition - 1).getKeyDetail().get(childPosition).getFormula();

                // Each half of the row hides when its text is empty. For example, a detail with
                // only a formula shows no keyword block.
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

                // The label number is one-based, so child 0 reads as keyword 1.
                holder.keywordLabel.setText(String.format("关键词(%s)", childPosition + 1));

                //check状态监听
                holder.check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Keywords follow the same toggle rule as conclusions, but the flag lives
                        // on the individual keyword detail.
                        boolean isCheck = !subjectiveResultList.get(groupPosition - 1).getKeyDetail().get(childPosition).isCheck;
                        if (isCheck) {
                            holder.check.setImageResource(R.drawable.check_ic_p);
                        } else {
                            holder.check.setImageResource(R.drawable.check_ic_n);
                        }
                        //若详情为空，直接跳转到添加
                        if (isCheck && TextUtils.isEmpty(subjectiveResultList.get(groupPosition - 1).getKeyDetail().get(childPosition).feedBackContent)) {
                            // Here the real childPosition is passed with typeKeyword, so
                            // onActivityResult can find the detail again by group and child index.
                            FeedbackEditActivity.startInstanceActivity(SubjectiveFeedbackFragment.this, groupPosition, childPosition, holder.keyword.getText().toString(), subjectiveResultList.get(groupPosition - 1).getKeyDetail().get(childPosition).feedBackContent, FeedbackEditActivity.typeKeyword);
                        }
                        //更改选中状态
                        subjectiveResultList.get(groupPosition - 1).getKeyDetail().get(childPosition).isCheck = isCheck;
                    }
                });

                //info状态监听
                holder.info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the editor for this keyword with its current text, empty or not.
                        FeedbackEditActivity.startInstanceActivity(SubjectiveFeedbackFragment.this, groupPosition, childPosition, holder.keyword.getText().toString(), subjectiveResultList.get(groupPosition - 1).getKeyDetail().get(childPosition).feedBackContent, FeedbackEditActivity.typeKeyword);
                    }
                });


                //info状态展示
                if (TextUtils.isEmpty(subjectiveResultList.get(groupPosition - 1).getKeyDetail().get(childPosition).feedBackContent)) {
                    holder.info.setImageResource(R.drawable.info_n);
                    // The same rule as for conclusions: a keyword without feedback text is shown
                    // and stored as unchecked on every bind.
                    subjectiveResultList.get(groupPosition - 1).getKeyDetail().get(childPosition).isCheck = false;//未填写则不选中
                } else
                    holder.info.setImageResource(R.drawable.info_p);

                //check状态展示
                if (subjectiveResultList.get(groupPosition - 1).getKeyDetail().get(childPosition).isCheck)
                    holder.check.setImageResource(R.drawable.check_ic_p);
                else
                    holder.check.setImageResource(R.drawable.check_ic_n);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable. All interaction goes through the check, info, expand
            // and collapse views.
            return false;
        }
    }

    //组缓存holder
    class HeaderHolder {
        TextView name, expand;
        ImageView check, info;

        /**
         * Looks up the views of one conclusion header layout, used by getGroupView for the name,
         * expand label and the two icons.
         */
        public HeaderHolder(View v) {
            check = (ImageView) v.findViewById(R.id.check);
            info = (ImageView) v.findViewById(R.id.info);
            name = (TextView) v.findViewById(R.id.name);
            expand = (TextView) v.findViewById(R.id.expand);
        }
    }

    //子项缓存holder
    class ChildHolder {
        TextView keywordLabel, keyword, describe;
        ImageView check, info;
        View describeLayout, keywordLayout;

        /**
         * The two layout containers are what getChildView hides when the keyword or formula text
         * is empty.
         */
        public ChildHolder(View v) {
            keywordLabel = (TextView) v.findViewById(R.id.keyword_label);
            keyword = (TextView) v.findViewById(R.id.keyword);
            describe = (TextView) v.findViewById(R.id.describe);
            check = (ImageView) v.findViewById(R.id.check);
            info = (ImageView) v.findViewById(R.id.info);
            describeLayout = v.findViewById(R.id.describe_layout);
            keywordLayout = v.findViewById(R.id.keyword_layout);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the feedback editor changes data. The returned positions use the
        // adapter's scheme, where the group is offset by one into the result list and the child
        // indexes the keyword details. Any type other than typeKeyword is written to the
        // conclusion itself.
        if (requestCode == FeedbackEditActivity.codeFeedbackEdit && resultCode == Activity.RESULT_OK) {
            int groupPosition = data.getIntExtra("groupPosition", 0);
            int childPosition = data.getIntExtra("childPosition", 0);
            int type = data.getIntExtra("type", 0);
            String content = data.getStringExtra("data");
            if (type == FeedbackEditActivity.typeKeyword) {
                subjectiveResultList.get(groupPosition - 1).getKeyDetail().get(childPosition).feedBackContent = content;
            } else {
                subjectiveResultList.get(groupPosition - 1).feedBackContent = content;
            }
        }
        // The refresh also runs for cancelled results, and it re-applies the rule that entries
        // without feedback text are unchecked.
        adapter.notifyDataSetChanged();
    }
}
