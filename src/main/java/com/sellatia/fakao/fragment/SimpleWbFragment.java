/*
 * Renders one HTML string argument in an X5WebView built in code, with no layout file.
 */
package com.sellatia.fakao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellatia.fakao.widget.X5WebView;

/**
 * A page showing an HTML text.
 */
public class SimpleWbFragment extends BaseFragment {

    public static SimpleWbFragment getInstance(String html) {
        SimpleWbFragment fragment = new SimpleWbFragment();
        Bundle args = new Bundle();
        args.putString("html", html);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        X5WebView webView = new X5WebView(getContext());
        String html = requireArguments().getString("html");
        // No base or history URL is given. A missing argument becomes an empty string, so the view
        // shows a blank page rather than receiving null.
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
        return webView;
    }
}
