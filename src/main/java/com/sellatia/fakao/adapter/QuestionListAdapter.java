/*
 * Shows a user's questions from a fastjson JSONArray, one row per object. Each row carries an
 * answered/unanswered badge, a follow-up prefix for some statuses, the content and the creation
 * time. setQuestionData swaps in a new array, while addQuestionData appends to the held one; both
 * trigger a redraw.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.R;
import com.sellatia.utils.DateUtil;

import java.util.Date;

public class QuestionListAdapter extends BaseAdapter {
    private JSONArray data = new JSONArray();
    private Context context;

    public QuestionListAdapter(JSONArray data, Context context) {
        this.context = context;
        this.data = data;
    }

    public void setQuestionData(JSONArray qData) {
        this.data = qData;
        notifyDataSetChanged();
    }

    public void addQuestionData(JSONArray data) {
        // addAll changes the array object currently held, which is the caller's array passed in
        // earlier, so that array grows as well.
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public JSONObject getItem(int i) {
        return data.getJSONObject(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHold;
        if (view != null) {
            viewHold = (ViewHolder) view.getTag();
        } else {
            view = View.inflate(context, R.layout.question_list_item_layout, null);
            viewHold = new ViewHolder(view);
            view.setTag(viewHold);
        }

        JSONObject item = data.getJSONObject(i);
        int status = item.getIntValue("status");
        // Status 3 or 4 shows "已答"; every other value, including a missing status (read as 0),
        // shows "未答".
        if (status == 3 || status == 4) {
            //状态3和4表示已回答
            viewHold.requestionIc.setTextColor(ContextCompat.getColor(context, R.color.dn_white_d1a));
            viewHold.requestionIc.setBackgroundResource(R.drawable.dn_shape_round2_bluef6_bluec9);
            viewHold.requestionIc.setText("已答");
        } else {
            //其余状态表示未回答
            viewHold.requestionIc.setTextColor(ContextCompat.getColor(context, R.color.dn_gray666_d111));
            viewHold.requestionIc.setBackgroundResource(R.drawable.dn_shape_round2_grayeee_d60);
            viewHold.requestionIc.setText("未答");
        }

        // Adds a prefix to the badge set above: status 4 becomes "追问 · 已答" and status 5 becomes
        // "追问 · 未答".
        if (status == 4 || status == 5) {//追问（回复）/追问
            viewHold.requestionIc.setText(String.format("追问 · %s", viewHold.requestionIc.getText()));
        }

        // The leading spaces indent the first line of the question text.
        viewHold.question.setText(String.format("       %s", item.getString("content")));
        // createTime is in epoch milliseconds; a missing value reads as 0.
        long createTime = item.getLongValue("createTime");
        viewHold.dateLabel.setText(DateUtil.getSimpleTime(new Date(createTime)));

        // Only the final row shows the blank spacer view.
        if (i == getCount() - 1) {
            viewHold.blank.setVisibility(View.VISIBLE);
        } else {
            viewHold.blank.setVisibility(View.GONE);
        }

        return view;
    }

    static class ViewHolder {
        TextView question;

        TextView dateLabel;

        TextView requestionIc;

        View blank;

        public ViewHolder(View v) {
            question = (TextView) v.findViewById(R.id.question);
            dateLabel = (TextView) v.findViewById(R.id.date_label);
            requestionIc = (TextView) v.findViewById(R.id.requestion_ic);
            blank = v.findViewById(R.id.blank);
        }
    }
}
