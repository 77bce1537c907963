/*
 * Shows one banner picture, which Glide loads from the url argument into an ImageView made in
 * code.
 */
package com.sellatia.fakao.fragment.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.fragment.BaseFragment;

/**
 * One banner picture of a goods.
 */
public class GoodsImgFragment extends BaseFragment {

    public static GoodsImgFragment getInstance(String url) {
        GoodsImgFragment fragment = new GoodsImgFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView img = new ImageView(getContext());
        // Scales the picture to cover the whole view and crops whatever overflows, so no empty
        // bars show.
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide.with(this) ties the request to this fragment's lifecycle, so loading stops when
        // the fragment goes away.
        Glide.with(this).load(requireArguments().getString("url")).into(img);
        return img;
    }
}
