/*
 * Plugs the app's image loading into the banner library: each page gets a
 * CustomRoundAngleImageView, and ImageLoad fills it from the page's path.
 */
package com.sellatia.shopcenter.utils;

import android.content.Context;
import android.widget.ImageView;

import com.sellatia.image.ImageLoad;
import com.sellatia.widget.CustomRoundAngleImageView;
import com.youth.banner.loader.ImageLoader;

public class BannerImgLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path must be a String, or the cast throws.
        ImageLoad.load(context, (String) path, imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        return new CustomRoundAngleImageView(context);
    }
}
