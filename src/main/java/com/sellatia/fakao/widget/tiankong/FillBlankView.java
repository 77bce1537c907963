/*
 * Keeps the content, its blank ranges and one answer per range, and rebuilds the whole spanned
 * text in refresh after every change. setData resets all answers to empty, reLoadData overwrites
 * them by index, and the dialog edits one of them. Because each rebuild recomputes span positions
 * from the current answer lengths, they always match the displayed text. setClickable also
 * controls whether tapping a blank opens the dialog, and getAnswerList hands out the same list
 * object that later edits modify.
 */
package com.sellatia.fakao.widget.tiankong;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fill-in-the-blank text: each answer range of the content is a blank that shows its answer (or
 * the underscores while empty). While clickable, tapping a blank asks for its answer.
 */
public class FillBlankView extends LinearLayout {
    private final TextView textView;
    private String content = "";
    private List<AnswerRange> ranges = new ArrayList<>();
    /**
     * Holds one entry per range at the same index; it stays null until setData runs, which
     * reLoadData checks for.
     */
    private List<String> answers;
    /**
     * Changed only through setClickable; while false, taps on blanks do nothing.
     */
    private boolean editable = true;

    /**
     * A blank: characters [start, end) of the content.
     */
    public static class AnswerRange {
        public int start;
        public int end;

        public AnswerRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    public FillBlankView(Context context) {
        this(context, null);
    }

    public FillBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setTextSize(16);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setLineSpacing(0, 1.5f);
        // Without a link movement method, the ClickableSpans on the blanks would never receive
        // taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(String content, List<AnswerRange> ranges) {
        this.content = content == null ? "" : content;
        this.ranges = ranges == null ? new ArrayList<>() : ranges;
        // Every new content starts with all answers empty, so saved answers must be restored with
        // reLoadData after this call, not before.
        answers = new ArrayList<>();
        for (int i = 0; i < this.ranges.size(); i++) {
            answers.add("");
        }
        refresh();
    }

    /**
     * Puts saved answers back into the blanks, in order.
     */
    public void reLoadData(List<String> list) {
        if (answers == null || list == null) {
            return;
        }
        // Only the overlap is copied: extra saved answers are ignored, blanks beyond the saved
        // list keep their current answer, and a null entry becomes empty.
        for (int i = 0; i < answers.size() && i < list.size(); i++) {
            answers.set(i, list.get(i) == null ? "" : list.get(i));
        }
        refresh();
    }

    public List<String> getAnswerList() {
        return answers;
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        editable = clickable;
    }

    private void refresh() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // End position in the content of the last blank used, so the text between blanks is copied
        // exactly once.
        int last = 0;
        for (int i = 0; i < ranges.size(); i++) {
            AnswerRange range = ranges.get(i);
            // A range that starts before the previous one ends, or runs past the content, is
            // skipped but keeps its index, so the answers stay aligned with the ranges; with
            // content length 10, ranges [2,5) and [4,6) drop the second because 4 is less than 5.
            if (range.start < last || range.end > content.length()) {
                continue;
            }
            sb.append(content, last, range.start);
            String answer = answers.get(i);
            int spanStart = sb.length();
            // An empty answer shows the range's original characters; otherwise the answer is
            // padded with a space on each side, so the span length follows the answer and
            // positions must come from the builder, not the content.
            sb.append(answer.isEmpty() ? content.substring(range.start, range.end) : " " + answer + " ");
            // The anonymous span needs a final copy of the loop index to know which answer it
            // edits.
            final int index = i;
            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (editable) {
                        askAnswer(index);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#1A8FF6"));
                    ds.setUnderlineText(true);
                }
            }, spanStart, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = range.end;
        }
        // Appends the text after the last blank, or the whole content when no range was used.
        sb.append(content, last, content.length());
        textView.setText(sb);
    }

    /**
     * Prefills an input with the current answer; confirming trims the input, stores it and
     * rebuilds the text, and cancelling changes nothing.
     */
    private void askAnswer(final int index) {
        final EditText editText = new EditText(getContext());
        editText.setText(answers.get(index));
        new AlertDialog.Builder(getContext())
                .setTitle("填写答案")
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    answers.set(index, editText.getText().toString().trim());
                    refresh();
                })
                .show();
    }
}
