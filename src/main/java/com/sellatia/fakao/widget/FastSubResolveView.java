/*
 * Builds a vertical block of plain text views for one answer of a Subjective question, all in the
 * constructor, so one view is made per answer. Headings and body lines share one helper that
 * differs only in size and colour. The optional direction, official answer and change reason are
 * added only when non-empty.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.entry.Subjective;

/**
 * One reference answer of a quick-practice case: a heading (numbered when the question has several
 * answers, index -1 otherwise), the answer text and, when present, the official answer and the
 * reason it changed.
 */
public class FastSubResolveView extends LinearLayout {

    public FastSubResolveView(Context context, Subjective.QuestionsBean.AnswersBean answer, int index) {
        super(context);
        setOrientation(VERTICAL);
        // Twelve dp in pixels; the bottom padding is zero because every line adds its own 8dp gap
        // below.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, 0);
        // The index is zero-based, so index 0 shows the heading with 1 appended; any negative
        // index leaves it unnumbered.
        addText(index >= 0 ? "参考答案" + (index + 1) : "参考答案", true);
        if (!TextUtils.isEmpty(answer.getDirection())) {
            addText(answer.getDirection(), false);
        }
        // The answer content is always added, even when it is empty.
        addText(answer.getAnswerContent(), false);
        if (!TextUtils.isEmpty(answer.getOfficialAnswer())) {
            addText("官方答案", true);
            addText(answer.getOfficialAnswer(), false);
        }
        if (!TextUtils.isEmpty(answer.getChangeReason())) {
            addText("变更原因", true);
            addText(answer.getChangeReason(), false);
        }
    }

    private void addText(String text, boolean title) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(title ? 16 : 15);
        tv.setTextColor(Color.parseColor(title ? "#333333" : "#666666"));
        tv.setLineSpacing(0, 1.4f);
        tv.setPadding(0, 0, 0, (int) (8 * getResources().getDisplayMetrics().density));
        addView(tv);
    }
}
