/*
 * Shows one text argument in a padded, scrollable TextView whose text the user can select and
 * copy.
 */
package com.sellatia.fakao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A page of selectable text.
 */
public class SimpleTextFragment extends BaseFragment {

    public static SimpleTextFragment getFragment(String text) {
        SimpleTextFragment fragment = new SimpleTextFragment();
        Bundle args = new Bundle();
        args.putString("text", text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getContext());
        TextView text = new TextView(getContext());
        // Converts 16dp to pixels: density 2.0 gives 32 px, while at density 1.33 the result 21.28
        // is cut to 21 by the int cast.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setTextSize(16);
        // Adds no extra space and scales line height by 1.4, so a 20 px line becomes 28 px.
        text.setLineSpacing(0, 1.4f);
        text.setTextIsSelectable(true);
        text.setText(requireArguments().getString("text"));
        scrollView.addView(text);
        return scrollView;
    }
}
