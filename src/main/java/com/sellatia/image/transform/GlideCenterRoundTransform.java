/*
 * Glide bitmap transformation that center-crops the image to the requested size, then redraws it
 * into an ARGB_8888 bitmap with rounded corners, where any of the four corners can be kept square.
 * The radius is fixed at construction, converted from dp to pixels with the system display
 * density. transform() passes the cropped bitmap to roundCrop(), which fills only the rounded
 * shape by painting through a shader. getId() joins the class name, the rounded radius and the
 * four corner flags into one string.
 */
package com.sellatia.image.transform;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideCenterRoundTransform extends BitmapTransformation {

    /**
     * Corner radius in pixels; for example roundPx 4 on a density-3 screen gives 12.
     */
    private float radius = 0f;
    private boolean exceptLeftTop;
    private boolean exceptRightTop;
    private boolean exceptLeftBottom;
    private boolean exceptRightBottom;

    public GlideCenterRoundTransform(int roundPx) {
        super();

        this.radius = Resources.getSystem().getDisplayMetrics().density * roundPx;
    }

    public GlideCenterRoundTransform(int roundPx, boolean exceptLeftTop, boolean exceptRightTop, boolean exceptLeftBottom, boolean exceptRightBottom) {
        super();

        this.radius = Resources.getSystem().getDisplayMetrics().density * roundPx;
        this.exceptLeftTop = exceptLeftTop;
        this.exceptRightTop = exceptRightTop;
        this.exceptLeftBottom = exceptLeftBottom;
        this.exceptRightBottom = exceptRightBottom;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Reuses a pooled bitmap of the source size when one is returned, and otherwise creates a
        // new one.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The CLAMP shader maps source pixels one-to-one onto the canvas, so every shape drawn
        // with this paint fills with the matching part of the image.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // Painting a radius-by-radius square over a corner with the same shader fills the rounded
        // cut-away back in, which leaves that corner square.
        if (exceptLeftTop) {
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (exceptRightTop) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }
        if (exceptLeftBottom) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (exceptRightBottom) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }
        return result;
    }

    public String getId() {
        return getClass().getName() + Math.round(radius) + exceptLeftBottom + exceptLeftTop + exceptRightBottom + exceptRightTop;
    }
}
