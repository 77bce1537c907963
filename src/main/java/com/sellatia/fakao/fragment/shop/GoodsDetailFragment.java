/*
 * Shows a goods' introduction HTML, passed as the briefIntroduction argument, in an X5WebView made
 * in code. The fragment must be created through getInstance so that the argument bundle exists.
 */
package com.sellatia.fakao.fragment.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.widget.X5WebView;

/**
 * The goods' introduction (HTML) on its detail page.
 */
public class GoodsDetailFragment extends BaseFragment {

    public static GoodsDetailFragment getInstance(String briefIntroduction) {
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        Bundle args = new Bundle();
        args.putString("briefIntroduction", briefIntroduction);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        X5WebView webView = new X5WebView(getContext());
        // requireArguments throws if no bundle was set; a bundle without this key returns null
        // here, which the next line handles.
        String html = requireArguments().getString("briefIntroduction");
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
        return webView;
    }
}
