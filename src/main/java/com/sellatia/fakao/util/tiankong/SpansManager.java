package com.sellatia.fakao.util.tiankong;

import android.graphics.RectF;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns every "____" of an answer template into a tappable blank (ReplaceSpan) in a TextView and
 * keeps the answers typed into them. The EditText of the screen is laid over the tapped blank
 * while the user types; mOldSpan is the blank being edited, -1 before the first tap.
 */
public class SpansManager {

    private static final String BLANK = "____";

    public int mOldSpan = -1;

    private final ReplaceSpan.OnClickListener listener;
    private final TextView tv;
    private final EditText et;
    private final List<ReplaceSpan> spans = new ArrayList<>();
    private SpannableStringBuilder text;

    public SpansManager(ReplaceSpan.OnClickListener listener, TextView tv, EditText et) {
        this.listener = listener;
        this.tv = tv;
        this.et = et;
    }

    /**
     * Shows the template (HTML, blanks written as "____") with one blank span per "____".
     */
    public void doFillBlank(String html) {
        text = new SpannableStringBuilder(Html.fromHtml(html));
        spans.clear();
        float minWidth = tv.getPaint().measureText(BLANK) * 1.5f;
        String s = text.toString();
        int index = s.indexOf(BLANK);
        while (index >= 0) {
            final ReplaceSpan span = new ReplaceSpan(spans.size(), minWidth, tv.getCurrentTextColor());
            spans.add(span);
            text.setSpan(span, index, index + BLANK.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.OnClick(tv, span.id, span);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The blank draws itself; no link colour or underline.
                }
            }, index, index + BLANK.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = s.indexOf(BLANK, index + BLANK.length());
        }
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        refresh();
    }

    /**
     * Puts saved answers into the blanks, in order.
     */
    public void setData(List<String> answers) {
        if (answers == null) {
            return;
        }
        for (int i = 0; i < answers.size() && i < spans.size(); i++) {
            spans.get(i).mText = answers.get(i) == null ? "" : answers.get(i);
        }
        refresh();
    }

    /**
     * Stores the answer of blank id (ignored for -1); the blank shows showText when given.
     */
    public void setData(String answer, CharSequence showText, int id) {
        if (id < 0 || id >= spans.size()) {
            return;
        }
        spans.get(id).mText = showText != null ? showText.toString() : (answer == null ? "" : answer);
        refresh();
    }

    /**
     * The typed answers, one entry per blank.
     */
    public List<String> getMyAnswer() {
        List<String> answers = new ArrayList<>();
        for (ReplaceSpan span : spans) {
            answers.add(span.mText == null ? "" : span.mText);
        }
        return answers;
    }

    /**
     * Draws the answers of these blanks in red (wrong answers).
     */
    public void setSpanRed(ArrayList<Integer> ids) {
        for (ReplaceSpan span : spans) {
            span.red = ids != null && ids.contains(span.id);
        }
        refresh();
    }

    public void setSpanChecked(int id) {
        for (ReplaceSpan span : spans) {
            span.checked = span.id == id;
        }
        refresh();
    }

    /**
     * Writes text into the blank being edited.
     */
    public void setLastCheckedSpanText(String answer) {
        setData(answer, null, mOldSpan);
    }

    /**
     * Lays the text out again and returns where the blank sits inside the TextView.
     */
    public RectF drawSpanRect(ReplaceSpan span) {
        refresh();
        tv.measure(View.MeasureSpec.makeMeasureSpec(tv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        Layout layout = tv.getLayout();
        int start = text.getSpanStart(span);
        if (layout == null || start < 0) {
            return new RectF();
        }
        int line = layout.getLineForOffset(start);
        float left = layout.getPrimaryHorizontal(start) + tv.getCompoundPaddingLeft();
        float top = layout.getLineTop(line) + tv.getExtendedPaddingTop();
        float bottom = layout.getLineBottom(line) + tv.getExtendedPaddingTop();
        return new RectF(left, top, left + span.width, bottom);
    }

    /**
     * Lays the EditText over the given rect of the TextView.
     */
    public void setEtXY(RectF rect) {
        int[] tvLoc = new int[2];
        int[] parentLoc = new int[2];
        tv.getLocationInWindow(tvLoc);
        ((View) et.getParent()).getLocationInWindow(parentLoc);
        ViewGroup.LayoutParams lp = et.getLayoutParams();
        lp.width = (int) Math.max(rect.width(), 1);
        lp.height = (int) Math.max(rect.height(), 1);
        et.setLayoutParams(lp);
        et.setX(tvLoc[0] - parentLoc[0] + rect.left);
        et.setY(tvLoc[1] - parentLoc[1] + rect.top);
        et.requestFocus();
    }

    private void refresh() {
        if (text != null) {
            tv.setText(text);
        }
    }
}
