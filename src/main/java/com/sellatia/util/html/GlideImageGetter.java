/*
 * Supplies images for Html-parsed text by returning an empty LevelListDrawable at once and filling
 * it when Glide finishes loading the bitmap. The drawable is then scaled to the TextView's usable
 * width, keeping the aspect ratio, and the text is set again so the new bounds are laid out.
 */
package com.sellatia.util.html;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class GlideImageGetter implements Html.ImageGetter {
    private TextView textView;
    /**
     * Caches the usable width (view width minus horizontal padding) once it is first positive.
     */
    private int tvWidth;

    /**
     * Constructs an ImageGetter which is backed by the Glide.
     */
    GlideImageGetter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {

        // The placeholder has no levels or bounds, so it takes no space until the load completes.
        final LevelListDrawable drawable = new LevelListDrawable();
        if (textView == null) {
            return drawable;
        }
        Glide.with(textView.getContext())
                .asBitmap()
                .load(source)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        int bitmapWidth = resource.getWidth() == 0 ? textView.getMeasuredWidth() : resource.getWidth();
                        int bitmapHeight = resource.getHeight() == 0 ? textView.getMeasuredHeight() : resource.getHeight();

                        //图片宽度可用的宽度
                        int realWidth = getRealWidth() == 0 ? bitmapWidth : getRealWidth();

                        // Integer scaling keeps the aspect ratio; for example, a 400x300 bitmap at
                        // a usable width of 1000 gives 300*1000/400 = 750. A zero width leaves the
                        // height at 0.
                        int realHeight = 0;
                        if (bitmapWidth != 0) {
                            //根据图片的宽高比例，计算出真正显示的宽高
                            realHeight = bitmapHeight * realWidth / bitmapWidth;
                        }

                        BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                        drawable.addLevel(1, 1, bitmapDrawable);
                        drawable.setBounds(0, 0, realWidth, realHeight);
                        drawable.setLevel(1);
                        textView.invalidate();
                        // Setting the same text again makes the view lay out its spans with the
                        // drawable's new bounds.
                        textView.setText(textView.getText());

                    }
                });
        return drawable;
    }

    private int getRealWidth() {
        if (tvWidth != 0) {
            return tvWidth;
        }
        if (textView == null) {
            return 0;
        }
        int width = textView.getWidth() - textView.getPaddingRight() - textView.getPaddingLeft();
        // Zero is returned, and nothing is cached, while the view is not yet laid out, so the
        // bitmap's own width is used instead.
        return width > 0 ? (tvWidth = width) : 0;
    }

    private static boolean isGif(String path) {
        int i = path.lastIndexOf('.');
        if (i > 0) {
            return "gif".toUpperCase().equals(path.substring(i + 1).toUpperCase());
        }
        return false;
    }
}
