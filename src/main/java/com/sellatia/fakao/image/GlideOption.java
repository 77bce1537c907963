/*
 * Builds Glide RequestOptions presets for circular avatars, group avatars and rounded-corner
 * images. The circular presets start from circleCropTransform. The rounded presets either chain
 * CenterCrop then RoundedCorners, or use a single GlideCenterRoundTransform. Most presets pair the
 * transform with one drawable that serves both as the loading placeholder and as the error image.
 */
package com.sellatia.fakao.image;

import com.sellatia.image.transform.GlideCenterRoundTransform;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sellatia.fakao.R;

public class GlideOption {
    /**
     * 获取绘制圆形图片
     *
     * @return
     */
    public static RequestOptions getAvatarOpt(){
        // The same drawable is the placeholder while loading and the image on failure, so a failed
        // load looks like one that has not finished.
        return RequestOptions.circleCropTransform()
                .placeholder(R.drawable.default_user_ic)
                .error(R.drawable.default_user_ic);
    }

    /**
     * 获取绘制圆角矩形图片
     *
     * @param radius 圆角矩形半径
     * @return
     */
    public static RequestOptions getAvatarOpt(int radius){
        RoundedCorners roundedCorners = new RoundedCorners(radius);
        // Order matters here: CenterCrop first scales and crops to the target size, then
        // RoundedCorners rounds that result. Rounding first would let the crop cut the rounded
        // corners off. Glide takes the radius in pixels.
        return RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), roundedCorners))
                .placeholder(R.drawable.default_user_ic)
                .error(R.drawable.default_user_ic);
    }

    /**
     * Only an error drawable is set, so no placeholder is supplied while the request loads.
     */
    public static RequestOptions getAvatarOptNoHolder(){
        return RequestOptions.circleCropTransform()
                .error(R.drawable.default_user_ic);
    }

    public static RequestOptions getGroupAvatarOpt(){
        return RequestOptions.circleCropTransform()
                .placeholder(R.drawable.default_group_ic)
                .error(R.drawable.default_group_ic);
    }

    public static RequestOptions getRoundGrayOpt(int radius){
        RoundedCorners roundedCorners = new RoundedCorners(radius);
        // Same CenterCrop-then-RoundedCorners chain as getAvatarOpt(int), differing only in the
        // gray shape drawable used as placeholder and error image.
        return RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), roundedCorners))
                .placeholder(R.drawable.shape_round_gray3_solid)
                .error(R.drawable.shape_round_gray3_solid);
    }

    public static RequestOptions getRoundOpt(int radius){
        // No placeholder or error drawable is set here, unlike the other rounded presets.
        return RequestOptions.bitmapTransform(new GlideCenterRoundTransform(radius));
    }

    public static RequestOptions getRoundGrayWithSizeOpt(int radius, int width, int height){
        GlideCenterRoundTransform roundedCorners = new GlideCenterRoundTransform(radius);
        // override makes Glide load at width by height pixels instead of the target view's
        // measured size.
        return RequestOptions.bitmapTransform(roundedCorners)
                .override(width, height)
                .placeholder(R.drawable.shape_round_gray3_solid)
                .error(R.drawable.shape_round_gray3_solid);
    }
}
