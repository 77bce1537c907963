/*
 * Loads emoji pictures from assets as scaled drawables with their bounds set, for use in text
 * spans, and opens the ring tone as a file descriptor. loadEmoji does the decoding and scaling.
 * getEmoji adds a transparent placeholder so that a missing picture still takes up its space.
 * CommentEmojiUtil calls loadEmoji directly, so that codes without a picture stay as text.
 */
package com.sellatia.fakao.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Emoji pictures (assets/emoji/<name>.png, named by their Chinese name) and the call ring tone
 * (assets/ring.mp3).
 */
public class AssetsUtil {

    /**
     * The emoji as a square drawable of size px, bounds set; a transparent square keeps its place
     * when the picture is missing.
     */
    public static Drawable getEmoji(Context context, String name, int size) {
        Drawable drawable = loadEmoji(context, name, size);
        if (drawable == null) {
            drawable = new ColorDrawable(Color.TRANSPARENT);
            drawable.setBounds(0, 0, size, size);
        }
        return drawable;
    }

    /**
     * The emoji sized to a line of text of the given text size, for use inside text.
     */
    public static Drawable getEmojiNoblank(Context context, String name, float textSize) {
        // The 1.2 factor makes the picture a little taller than the font size; for example, 20 px
        // text gives a 24 px emoji.
        return getEmoji(context, name, (int) (textSize * 1.2f));
    }

    /**
     * The emoji scaled to size px, its intrinsic size and bounds equal to it; null when missing.
     */
    static Drawable loadEmoji(Context context, String name, int size) {
        // try-with-resources closes the asset stream on every path, including the early null
        // return.
        try (InputStream in = context.getAssets().open("emoji/" + name + ".png")) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null || size <= 0) {
                return null;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
            // DENSITY_NONE stops BitmapDrawable from rescaling for screen density, so the
            // intrinsic size stays exactly size px, matching the bounds.
            scaled.setDensity(Bitmap.DENSITY_NONE);
            Drawable drawable = new BitmapDrawable(context.getResources(), scaled);
            drawable.setBounds(0, 0, size, size);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The ring tone played while a voice call rings.
     */
    public static AssetFileDescriptor getRingStone(Context context) throws IOException {
        // openFd works only for assets stored uncompressed in the APK. Any IOException goes to the
        // caller.
        return context.getAssets().openFd("ring.mp3");
    }
}
