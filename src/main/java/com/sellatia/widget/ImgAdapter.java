/*
 * BaseAdapter for a grid of images: each position is a square ImageView of itemWidth pixels,
 * center-cropped and loaded from the URL at the same index.
 */
package com.sellatia.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sellatia.image.ImageLoad;

/**
 * 九宫格图片，每格为 itemWidth 见方
 */
public class ImgAdapter extends BaseAdapter {

    private final Context mContext;
    private final String[] mUrls;
    private final int mItemWidth;

    public ImgAdapter(Context context, String[] urls, int itemWidth) {
        mContext = context;
        // A null array is treated as empty, so getCount returns 0.
        mUrls = urls == null ? new String[0] : urls;
        mItemWidth = itemWidth;
    }

    @Override
    public int getCount() {
        return mUrls.length;
    }

    @Override
    public Object getItem(int position) {
        return mUrls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is an ImageView; layout params and scale type are
        // set again every time so a reused view always matches itemWidth.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        imageView.setLayoutParams(new AbsListView.LayoutParams(mItemWidth, mItemWidth));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoad.load(mContext, mUrls[position], imageView);
        return imageView;
    }
}
