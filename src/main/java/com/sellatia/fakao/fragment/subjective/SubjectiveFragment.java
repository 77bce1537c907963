/*
 * Shows a subjective case as one scrolling column of selectable HTML text: the case content first,
 * then each question numbered from 1. getFragment stores the case as a JSON string in the fragment
 * arguments, and onCreateView parses it back with fastjson every time the view is created, so the
 * arguments are the only state a recreated fragment needs.
 */
package com.sellatia.fakao.fragment.subjective;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.fragment.BaseFragment;

/**
 * The case of a subjective question: its text followed by the questions asked.
 */
public class SubjectiveFragment extends BaseFragment {

    public static SubjectiveFragment getFragment(String subjective, int type) {
        SubjectiveFragment fragment = new SubjectiveFragment();
        Bundle args = new Bundle();
        args.putString("subjective", subjective);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Subjective subjective = JSON.parseObject(requireArguments().getString("subjective"), Subjective.class);
        ScrollView scrollView = new ScrollView(getContext());
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels for all four sides of the column; at a density of 2.0 this gives
        // 32 px, and the cast drops any fraction.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        scrollView.addView(layout);
        // A case that parses to null still gets the empty padded column, so addText is never
        // reached without content.
        if (subjective == null) {
            return scrollView;
        }
        addText(layout, subjective.getContent());
        if (subjective.getQuestions() != null) {
            // Numbering is 1-based: three questions render as 1., 2. and 3., each in its own
            // TextView below the case text.
            for (int i = 0; i < subjective.getQuestions().size(); i++) {
                addText(layout, (i + 1) + ". " + subjective.getQuestions().get(i).getQuestionContent());
            }
        }
        return scrollView;
    }

    private void addText(LinearLayout layout, String text) {
        TextView tv = new TextView(getContext());
        tv.setText(Html.fromHtml(text == null ? "" : text));
        tv.setTextSize(16);
        tv.setLineSpacing(0, 1.4f);
        tv.setTextIsSelectable(true);
        // Only a 12dp bottom padding separates consecutive blocks; the first block sits directly
        // under the column's top padding.
        tv.setPadding(0, 0, 0, (int) (12 * getResources().getDisplayMetrics().density));
        layout.addView(tv);
    }
}
