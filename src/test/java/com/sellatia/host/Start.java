/*
 * Launches the app from WelcomeActivity and follows up to six screen changes. At each change it
 * waits up to about two seconds for a started intent and builds the named activity with that
 * intent. On the last screen it prints the visible texts depth first, then draws the decor view
 * into a bitmap written to target/start.png. Native graphics mode makes that drawing produce real
 * pixels.
 */
package com.sellatia.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellatia.fakao.activity.WelcomeActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (the host's part, not a test): the app from its launcher with the real MyApplication,
 * following the activities it opens; prints the texts on screen and writes target/start.png.
 * Run by build/start.sh.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        for (int hop = 0; hop < 6; hop++) {
            Intent next = null;
            // Polls up to 100 times with 20 ms sleeps, looking first at starts recorded on the
            // application and then at those on the current activity.
            for (int i = 0; i < 100 && next == null; i++) {
                TestLooper.idle();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next == null) next = shadowOf(activity).getNextStartedActivity();
                if (next == null) Thread.sleep(20);
            }
            // No new start, or an intent with no component, ends the walk on the current screen.
            if (next == null || next.getComponent() == null) break;
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
        }
        TestLooper.idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        print(root);
        // createBitmap throws on a zero width or height, so this relies on the window having been
        // laid out by setup and the idle before it.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/start.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("== window " + root.getWidth() + "x" + root.getHeight() + " written to target/start.png");
    }

    private static void print(View v) {
        // Views that are not VISIBLE are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
