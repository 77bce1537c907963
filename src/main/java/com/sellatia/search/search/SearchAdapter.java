/*
 * Feeds one ListView with three result lists laid end to end: laws first, then topics, then
 * subjective items. getView maps a row position into the right list by subtracting the sizes of
 * the lists before it. The lists are held by reference, so changes the caller makes to them show
 * once the list redraws. Rows share one layout, with a Holder cached in the view's tag, and each
 * branch sets the visibilities it relies on because a recycled row keeps the last row's state. The
 * presenter answers login and show-more questions, and the view receives clicks on "more".
 */
package com.sellatia.search.search;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.search.R;
import com.sellatia.search.http.all.Subjective;
import com.sellatia.search.http.all.TopicItem;
import com.sellatia.search.http.law.Law;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

    private Context mContext;
    private List<TopicItem> mTopicList;
    private List<Law> mLawList;
    private List<Subjective> mSubjectiveList;
    private SearchContract.Presenter mPresenter;
    private SearchContract.View mView;

    public SearchAdapter(Context context, SearchContract.View view, SearchContract.Presenter presenter,
                         List<TopicItem> topicList, List<Law> lawList, List<Subjective> subjectiveList) {
        this.mContext = context;
        this.mTopicList = topicList;
        this.mLawList = lawList;
        this.mSubjectiveList = subjectiveList;
        this.mView = view;
        this.mPresenter = presenter;
    }

    @Override
    public int getCount() {
        // For example, 3 laws, 2 topics and 4 subjective items give 9 rows.
        return mTopicList.size() + mLawList.size() + mSubjectiveList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_module, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Reset on every bind because a recycled row may have hidden the arrow in the law branch.
        holder.rightArrow.setVisibility(View.VISIBLE);
        // A new listener is set on each bind; logged-out users get the login dialog, others go to
        // dealActLaw with no law item and the current keyword.
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mPresenter.isUserLogin()) {
                    AppRouterService.showNoLoginDialog(mContext);
                    return;
                }
                mView.dealActLaw(null, mView.getKeyword());
            }
        });
        holder.content.setMaxLines(3);
        // Only holds for topic and subjective rows; the law branch below sets the divider visible
        // again.
        holder.line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        if (position < mLawList.size()) {
            holder.mVipIv.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
            holder.sectionBlank.setVisibility(View.GONE);
            Law lawItem = mLawList.get(position);
            // The first law row gets the section header: "部门法" with no "more" button when it has a
            // titleId, otherwise "法条" with "more" shown.
            if (position == 0) {
                holder.sectionLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(lawItem.getTitleId())) {
                    holder.section.setText("部门法");
                    holder.more.setVisibility(View.GONE);
                } else {
                    holder.section.setText("法条");
                    holder.more.setVisibility(View.VISIBLE);
                }
            } else {
                // A "法条" header with a blank spacer goes where a run of titled items ends; e.g.
                // laws [A, B, C] with titleIds on A and B only put it on C at position 2, and
                // "more" shows there only if the presenter reports more than 5 laws.
                Law lastLawItem = mLawList.get(position - 1);
                if (TextUtils.isEmpty(lawItem.getTitleId()) && !TextUtils.isEmpty(lastLawItem.getTitleId())) {
                    holder.sectionBlank.setVisibility(View.VISIBLE);
                    holder.sectionLayout.setVisibility(View.VISIBLE);
                    holder.section.setText("法条");
                    if (mPresenter.isShowMore()) {
                        holder.more.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.sectionLayout.setVisibility(View.GONE);
                }
            }
            // Rows without a titleId show the full content with a bold title of the form
            // title【order】; toString drops the markup from the parsed title.
            if (TextUtils.isEmpty(lawItem.getTitleId())) {
                holder.rightArrow.setVisibility(View.GONE);
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setTypeface(Typeface.DEFAULT_BOLD);
                holder.title.setTextColor(mContext.getResources().getColor(R.color.text_dark));
                holder.title.setTextSize(13);
                holder.content.setMaxLines(Integer.MAX_VALUE);
                holder.content.setText(Html.fromHtml(lawItem.getContent()));
                holder.title.setText(Html.fromHtml(String.format("%s【%s】", lawItem.getTitle(), mLawList.get(position).getContentOrder())).toString());
            } else {
                // Rows with a titleId show only their title, in the content view.
                holder.title.setVisibility(View.GONE);
                holder.content.setText(Html.fromHtml(lawItem.getTitle()));
            }
        } else if (position < mLawList.size() + mTopicList.size()) {
            holder.sectionLayout.setVisibility(View.GONE);
            holder.mVipIv.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setTextColor(mContext.getResources().getColor(R.color.gray999999));
            // Topic index is the position minus the law count; e.g. with 3 laws, position 4 reads
            // topic 1.
            TopicItem item = mTopicList.get(position - mLawList.size());
            String topicNumberText = String.valueOf(item.getTopicNumber());
            // A leading 1 or 2 in the topic number is dropped, and a 2 also appends "四川": 12345
            // shows as "2345", 23456 as "3456四川".
            if (topicNumberText.startsWith("1")) {
                topicNumberText = topicNumberText.substring(1);
            } else if (topicNumberText.startsWith("2")) {
                topicNumberText = topicNumberText.substring(1)  + "四川";
            }
            holder.title.setTextSize(11);
            holder.title.setTypeface(Typeface.DEFAULT);
            holder.title.setText(String.format("%s  %s", TopicItem.topicTypeToString(item.getType()), topicNumberText));
            holder.content.setText(Html.fromHtml(item.getTitle()));

        } else {
            holder.sectionLayout.setVisibility(View.GONE);
            // Subjective index subtracts both earlier lists; e.g. 3 laws and 2 topics put position
            // 6 at subjective item 1.
            Subjective item = mSubjectiveList.get(position - mLawList.size() - mTopicList.size());
            // The VIP badge shows only when getIsVip() is 2.
            holder.mVipIv.setVisibility(item.getIsVip() == 2 ? View.VISIBLE : View.GONE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setTextSize(11);
            holder.title.setTypeface(Typeface.DEFAULT);
            holder.title.setTextColor(mContext.getResources().getColor(R.color.gray999999));
            holder.title.setText(String.format("%s  %s  %s", item.getStatusString(), item.getTypeName(), item.getTopicNumber()));
            // Empty content sets "" rather than leaving the text a recycled row already had.
            if (!TextUtils.isEmpty(item.getContent()))
                holder.content.setText(Html.fromHtml(item.getContent()));
            else holder.content.setText("");
        }

        return convertView;
    }


}
