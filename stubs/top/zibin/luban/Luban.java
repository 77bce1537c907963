// Stand-in for Luban 1.x (not served here): compresses each loaded picture off the main thread: files up to
// 100 KB are handed back as they are, larger ones are scaled down (long side to at most 1664 px) and written
// as JPEG (PNG when focusAlpha is set and the picture has alpha) into the target dir; the listener hears on
// the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private final Context context;
    private final List<String> paths = new ArrayList<>();
    private String targetDir;
    private boolean focusAlpha;
    private OnCompressListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        paths.add(path);
        return this;
    }

    public Luban load(File file) {
        return load(file.getAbsolutePath());
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban setFocusAlpha(boolean focusAlpha) {
        this.focusAlpha = focusAlpha;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        for (final String path : paths) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    post(null, null, true);
                    try {
                        post(compress(path), null, false);
                    } catch (Exception e) {
                        post(null, e, false);
                    }
                }
            }).start();
        }
    }

    private void post(final File file, final Throwable e, final boolean start) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (start) listener.onStart();
                else if (e != null) listener.onError(e);
                else listener.onSuccess(file);
            }
        });
    }

    private File compress(String path) throws IOException {
        File src = new File(path);
        if (!src.isFile()) throw new IOException("no such picture: " + path);
        if (src.length() <= 100 * 1024) return src;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int longSide = Math.max(o.outWidth, o.outHeight);
        o.inSampleSize = 1;
        while (longSide / o.inSampleSize > 1664) o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        // The picture is decoded and written without turning it by its EXIF orientation, which
        // Luban applies to JPEG input before compressing.
        Bitmap bmp = BitmapFactory.decodeFile(path, o);
        if (bmp == null) throw new IOException("not a picture: " + path);
        boolean png = focusAlpha && bmp.hasAlpha();
        File dir = new File(targetDir != null ? targetDir : context.getCacheDir().getPath());
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + "" + (int) (Math.random() * 1000) + (png ? ".png" : ".jpg"));
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 60, os);
        } finally {
            bmp.recycle();
        }
        return out;
    }
}
