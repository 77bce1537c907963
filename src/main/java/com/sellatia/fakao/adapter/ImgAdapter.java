/*
 * Feeds a grid of images from a URL array. Each cell is a width-by-width ImageView, centre-cropped
 * and filled asynchronously by Glide.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Square thumbnails of the given image URLs, each the given width.
 */
public class ImgAdapter extends BaseAdapter {
    private final Context context;
    private final String[] urls;
    private final int width;

    public ImgAdapter(Context context, String[] urls, int width) {
        this.context = context;
        this.urls = urls;
        this.width = width;
    }

    @Override
    public int getCount() {
        // One cell per URL; the array must not be null.
        return urls.length;
    }

    @Override
    public Object getItem(int position) {
        return urls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView img = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // The layout params are set again on every call, so reused views are square too; width is
        // in pixels, the unit LayoutParams takes.
        img.setLayoutParams(new AbsListView.LayoutParams(width, width));
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide replaces any request the reused view still had, so a recycled cell does not later
        // show the old URL's image.
        Glide.with(context).load(urls[position]).into(img);
        return img;
    }
}
