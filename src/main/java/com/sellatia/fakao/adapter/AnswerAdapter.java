/*
 * Builds the answer-sheet grid cells for a practice or review screen. Each cell shows the
 * one-based question number. Its style comes from looking up the question's id in the local answer
 * map that the host PracticeActivity or ResolveActivity exposes. Any other host gets no map, so
 * every cell looks unanswered. The map is fetched again on each getView, so notifyDataSetChanged
 * after an answer is saved restyles the grid.
 */
package com.sellatia.fakao.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.PracticeActivity;
import com.sellatia.fakao.activity.study.ResolveActivity;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;

import java.util.List;
import java.util.Map;

/**
 * Answer sheet of a practice or review: one numbered cell per question, blue once answered.
 */
public class AnswerAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<Topic> topicList;

    public AnswerAdapter(Activity activity, List<Topic> topicList) {
        this.activity = activity;
        this.topicList = topicList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid can be built before the questions arrive;
        // getItem and getView still expect a list.
        return topicList == null ? 0 : topicList.size();
    }

    @Override
    public Object getItem(int position) {
        return topicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated once and then reused. Every field below is reset on each call, so
            // a recycled cell never keeps the previous question's look.
            convertView = View.inflate(activity, R.layout.answer_grid_item_layout, null);
        }
        TextView number = convertView.findViewById(R.id.topic_number);
        // The note marker of the shared cell layout is hidden on every cell of this grid.
        convertView.findViewById(R.id.note).setVisibility(View.INVISIBLE);
        number.setText(String.valueOf(position + 1));
        Map<Integer, LocalDrawTopic> map = null;
        if (activity instanceof PracticeActivity) {
            map = ((PracticeActivity) activity).getLocalDrawTopicMap();
        } else if (activity instanceof ResolveActivity) {
            map = ((ResolveActivity) activity).getLocalDrawTopicMap();
        }
        // Questions are matched by topic id, not by position, so the map's keys need not follow
        // the list order.
        LocalDrawTopic local = map == null ? null : map.get(topicList.get(position).getId());
        // An entry whose answer is null or empty counts as unanswered, the same as a missing
        // entry.
        boolean answered = local != null && !TextUtils.isEmpty(local.getAnswer());
        number.setBackgroundResource(answered ? R.drawable.shape_round2_text_blue : R.drawable.shape_answer_item_n);
        number.setTextColor(answered ? ContextCompat.getColor(activity, android.R.color.white) : ContextCompat.getColor(activity, R.color.text_dark));
        return convertView;
    }
}
