/*
 * Shared Robolectric helpers that let tests wait for work that finishes on other threads, open
 * screens through ARouter from a plain host Activity, and act on views, dialogs and toasts. Nearly
 * every action idles the main looper afterwards, and waitFor repeats that idle until a condition
 * holds. This lets asserts see the effects of clicks and of server answers. Screens open in two
 * steps: a route is navigated from a host, then the Intent it started is found and used to build
 * the target Activity.
 */
package com.sellatia.usercenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.sellatia.host.TestLooper;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Test aid for the account, settings, help and notice parts: waits for answers, opens screens as the app does. */
public final class Ui {
    private Ui() {
    }

    /** Runs the main looper until the condition holds (HTTP answers come from other threads), at most 5 s. */
    public static boolean waitFor(BooleanSupplier done) {
        // The deadline is checked after the condition, so a condition that is already true returns
        // at once, and one last poll after 5 s still counts.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            TestLooper.idle();
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                // The 20 ms pause between polls gives background threads time to post their
                // answers.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
    }

    public static StubServer server() {
        return StubServer.current();
    }

    /** Waits for a request to a path and returns it. */
    public static StubServer.Request request(String path) {
        // If no request arrives within the wait, last(path) is read anyway and null is returned.
        waitFor(() -> server().last(path) != null);
        return server().last(path);
    }

    /** Navigates a route from a plain host screen and opens the screen it starts. */
    public static <T extends Activity> T open(Postcard p, Class<T> cls) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // navigation(host) only asks the host to start the Intent; next then builds the target
        // Activity from it.
        p.navigation(host);
        return next(host, cls);
    }

    /** The Activity that the last navigation or startActivity asked for, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Built from the started Intent, so the screen receives the route's extras.
        return Robolectric.buildActivity(cls, startedFor(from, cls)).setup().get();
    }

    /** The next Intent started for this screen class (skipping others, such as permission requests). */
    public static Intent startedFor(Activity from, Class<?> cls) {
        Intent i;
        // Other started Intents are taken and dropped until one names this class. started returns
        // null once nothing arrives within 5 s, which ends in the AssertionError.
        while ((i = started(from)) != null) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) return i;
        }
        throw new AssertionError("expected " + cls.getName() + " to be started");
    }

    /** Navigates a route and opens its screen, keeping its controller (to pause and resume it). */
    public static <T extends Activity> ActivityController<T> openController(Postcard p, Class<T> cls) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        p.navigation(host);
        // setup() creates, starts and resumes the screen; returning the controller keeps pause and
        // resume available.
        return Robolectric.buildActivity(cls, startedFor(host, cls)).setup();
    }

    /** Clicks the view showing this text in the last shown dialog. */
    public static void clickInDialog(String text) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            // FIND_VIEWS_WITH_TEXT matches substrings case-insensitively, so the exact text is
            // checked before clicking.
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                v.performClick();
                TestLooper.idle();
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" in the dialog");
    }

    /** The next Intent started from this screen or the application, or null. */
    public static Intent started(Activity from) {
        Intent[] i = new Intent[1];
        // Both the screen and the application are polled, since an Activity may be started through
        // the application context. The one-slot array lets the lambda hand back the Intent it
        // found.
        waitFor(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null
                || (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return i[0];
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestLooper.idle();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        TestLooper.idle();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the last toast; ToastUtils puts it in the toast's own view. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // A toast with its own view holds the text in android.R.id.message; a plain toast is read
        // through ShadowToast.
        return t == null ? null : t.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits until the latest toast says this. */
    public static boolean toastSays(String text) {
        // Only the latest toast is compared, so an earlier toast with the same text no longer
        // counts once another has shown.
        return waitFor(() -> text.equals(toast()));
    }

    public static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        // isShown also needs every parent to be visible; a missing id gives false instead of an
        // exception.
        return v != null && v.isShown();
    }
}
