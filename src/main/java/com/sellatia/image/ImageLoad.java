/*
 * Static helpers that turn each overload's arguments into Glide RequestOptions and send every
 * request through one load method, which checks the context and view first. Placeholder overloads
 * use the same drawable for both the loading and the error state. Round-rect overloads combine a
 * center crop with rounded corners, and the shorter overloads fill in CornerType.ALL.
 */
package com.sellatia.image;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Glide 加载图片：普通、圆形、圆角。已销毁的 Activity 不再加载。
 */
public class ImageLoad {

    public static void load(Context context, Object model, ImageView imageView) {
        // Empty options mean no placeholder and no transformation, so Glide's defaults apply.
        load(context, model, imageView, new RequestOptions());
    }

    public static void load(Context context, Object model, ImageView imageView, int placeholder) {
        // The same resource is shown while loading and when the load fails, so a failed load looks
        // like the placeholder.
        load(context, model, imageView, new RequestOptions().placeholder(placeholder).error(placeholder));
    }

    public static void load(Context context, Object model, ImageView imageView, RequestOptions options) {
        // Returns silently for a null context or view, or for a finishing or destroyed Activity.
        // No request is started and the view keeps its current image.
        if (!canLoad(context, imageView)) {
            return;
        }
        // The request is tied to the given context through Glide.with, so it follows that
        // context's lifecycle.
        Glide.with(context).load(model).apply(options).into(imageView);
    }

    public static void loadCircle(Context context, Object model, ImageView imageView) {
        load(context, model, imageView, RequestOptions.circleCropTransform());
    }

    public static void loadCircle(Context context, Object model, ImageView imageView, int placeholder) {
        // Transformations are applied first and placeholder and error are added on top. The
        // placeholders themselves are not circle-cropped by this transformation.
        load(context, model, imageView, RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder));
    }

    /**
     * @param radius 圆角，单位 px
     */
    public static void loadRoundRect(Context context, Object model, ImageView imageView, int radius) {
        loadRoundRect(context, model, imageView, radius, RoundedCornersTransformation.CornerType.ALL);
    }

    public static void loadRoundRect(Context context, Object model, ImageView imageView, int radius, RoundedCornersTransformation.CornerType cornerType) {
        load(context, model, imageView, roundOptions(radius, cornerType));
    }

    public static void loadRoundRect(Context context, Object model, ImageView imageView, int placeholder, int radius) {
        loadRoundRect(context, model, imageView, placeholder, radius, RoundedCornersTransformation.CornerType.ALL);
    }

    public static void loadRoundRect(Context context, Object model, ImageView imageView, int placeholder, int radius, RoundedCornersTransformation.CornerType cornerType) {
        load(context, model, imageView, roundOptions(radius, cornerType).placeholder(placeholder).error(placeholder));
    }

    private static RequestOptions roundOptions(int radius, RoundedCornersTransformation.CornerType cornerType) {
        // CenterCrop runs before the corner transformation, so the image is first cropped to the
        // view's aspect ratio and then rounded. Without it, the corners would be cut on the
        // uncropped bitmap. The zero is the margin argument.
        return RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(radius, 0, cornerType)));
    }

    private static boolean canLoad(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return false;
        }
        // An Application or Service context always passes. For an Activity, a request is refused
        // if either isFinishing or isDestroyed is true. For example, an Activity that is finishing
        // but not yet destroyed gives false.
        return !(context instanceof Activity) || !(((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
}
