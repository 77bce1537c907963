/*
 * Shared helpers that drive Robolectric's main looper for the main-screen tests and read back what
 * the app did: texts, toasts, shown dialogs, started activities and requests sent to the stub
 * server. The waiting helpers call TestLooper.idle between checks and sleep 20 ms, so answers
 * produced in real time can reach the looper.
 */
package com.sellatia.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatia.host.TestLooper;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Test helpers of the main and report parts: the main looper, clicks, started screens. */
public final class Ui {
    private Ui() {
    }

    /** Runs the main looper until done or 5 s have passed. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The do-while checks at least once even with a past deadline. On timeout it returns
        // without failing, so callers assert afterwards.
        long end = System.currentTimeMillis() + 5000;
        do {
            TestLooper.idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper for a while, for answers a test does not wait on by name. */
    public static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            TestLooper.idle();
            Thread.sleep(20);
        }
    }

    public static void click(View v) {
        // Idling first runs posted work the click may depend on; idling afterwards runs what the
        // click itself posted.
        TestLooper.idle();
        v.performClick();
        TestLooper.idle();
    }

    public static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    public static String text(View v) {
        // Throws ClassCastException when the view is not a TextView.
        return ((TextView) v).getText().toString();
    }

    /** The next screen the app started (waiting for ARouter's interceptors), or null. */
    public static Intent started() throws InterruptedException {
        // A one-element array lets the lambda store its result, since captured locals must be
        // effectively final.
        Intent[] found = {null};
        waitFor(() -> {
            Intent i;
            // Each pass drains Robolectric's queue of started activities and drops intents without
            // a component. Any intent taken from the queue is not seen again by a later call.
            while (found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The text of the last toast; ToastUtils puts it in the toast's own view. */
    public static String toast() {
        TestLooper.idle();
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        View m = t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
        // Falls back to the shadow's recorded text when the toast has no view of its own or no
        // TextView message.
        return m instanceof TextView ? ((TextView) m).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The params of the last request to a path that carried key=value. */
    public static Map<String, String> sent(String path, String key, String value) {
        List<StubServer.Request> all = StubServer.current().requests();
        // Walking from the end returns the newest matching request.
        for (int i = all.size() - 1; i >= 0; i--) {
            StubServer.Request r = all.get(i);
            if (r.path.equals(path) && value.equals(r.params.get(key))) return r.params;
        }
        return null;
    }

    /** The shown dialog of a class, or null. */
    public static <T extends Dialog> T dialog(Class<T> cls) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The isShowing check skips dialogs that were shown and later dismissed but are still
            // in ShadowDialog's list.
            if (cls.isInstance(d) && d.isShowing()) return cls.cast(d);
        }
        return null;
    }

    public static String startedName() throws InterruptedException {
        Intent i = started();
        // Returns null when nothing was started within the wait.
        return i == null ? null : i.getComponent().getClassName();
    }
}
