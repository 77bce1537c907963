/*
 * Builds one grid of the result screen, where several grids, one per question type, follow each
 * other. offset keeps the numbering running across those grids. Each cell's state comes from the
 * local answer map, looked up by question id and compared with the question's stored answer.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;

import java.util.List;
import java.util.Map;

/**
 * Result grid of one question type: numbers continue after the given offset; unanswered cells are
 * white, correct ones blue and wrong ones red.
 */
public class AnswerResultAdapter extends BaseAdapter {
    private final Context context;
    private final List<Topic> topicList;
    private final Map<Integer, LocalDrawTopic> localMap;
    /**
     * Number of questions shown in earlier grids; with offset 10 the first cell here reads 11.
     */
    private final int offset;

    public AnswerResultAdapter(Context context, List<Topic> topicList, Map<Integer, LocalDrawTopic> localMap, int offset) {
        this.context = context;
        this.topicList = topicList;
        this.localMap = localMap;
        this.offset = offset;
    }

    @Override
    public int getCount() {
        return topicList.size();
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
            convertView = View.inflate(context, R.layout.answer_grid_item_layout, null);
        }
        TextView number = convertView.findViewById(R.id.topic_number);
        convertView.findViewById(R.id.note).setVisibility(View.INVISIBLE);
        // Position 0 with offset 10 shows 11: one-based numbering shifted past the questions of
        // earlier grids.
        number.setText(String.valueOf(offset + position + 1));
        Topic topic = topicList.get(position);
        // A null map leaves every cell in the unanswered style.
        LocalDrawTopic local = localMap == null ? null : localMap.get(topic.getId());
        if (local == null || TextUtils.isEmpty(local.getAnswer())) {
            number.setBackgroundResource(R.drawable.shape_round2_white);
            number.setTextColor(ContextCompat.getColor(context, R.color.text_dark));
        } else if (topic.getAnswer() != null && topic.getAnswer().trim().equals(local.getAnswer().trim())) {
            number.setBackgroundResource(R.drawable.shape_round2_bluef5);
            number.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
        } else {
            number.setBackgroundResource(R.drawable.shape_round2_rede6);
            number.setTextColor(ContextCompat.getColor(context, R.color.red3c));
        }
        return convertView;
    }
}
