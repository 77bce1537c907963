/*
 * Supplies Matisse's picker with Glide loading. Thumbnails are square, center-cropped static
 * bitmaps, and GIF thumbnails reuse that same path. Full previews are fit-centered at the
 * requested size with high priority, and GIF previews are decoded as animated GIFs.
 */
package com.sellatia.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Matisse 选图用 Glide 加载缩略图和大图
 */
public class MyMatisseGlideEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // asBitmap forces a still image, so a GIF thumbnail shows a single frame. override(resize,
        // resize) makes every thumbnail a resize-by-resize square before the crop.
        Glide.with(context).asBitmap().load(uri)
                .apply(new RequestOptions().placeholder(placeholder).override(resize, resize).centerCrop())
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // GIF thumbnails go through the static bitmap path, so the grid never animates.
        loadThumbnail(context, resize, placeholder, imageView, uri);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // fitCenter keeps the whole image visible within resizeX by resizeY. HIGH priority lets
        // the preview go ahead of queued thumbnail loads.
        Glide.with(context).load(uri)
                .apply(new RequestOptions().override(resizeX, resizeY).priority(Priority.HIGH).fitCenter())
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // asGif decodes animation frames. A URI that is not a GIF fails to load here rather than
        // falling back to a still image.
        Glide.with(context).asGif().load(uri)
                .apply(new RequestOptions().override(resizeX, resizeY).priority(Priority.HIGH).fitCenter())
                .into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        // Returning true tells Matisse this engine can show animated GIFs, so it can route GIF
        // items to the GIF methods.
        return true;
    }
}
