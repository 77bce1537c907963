/*
 * Helpers shared by the shop and shop center tests for driving Robolectric screens: they sign the
 * user in, start screens through routes or intents, wait on the main looper for asynchronous
 * answers, and flatten a view tree into one string for assertions to search. next is the pivot. It
 * polls the shadows of the source Activity and of the application for the intent the last step
 * started, checks its target class and builds that Activity with setup, so each screen is created
 * and resumed with the app's real intent. Text readers and row binders all go through collect.
 */
package com.sellatia.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.host.TestLooper;
import com.sellatia.host.TestUser;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Test aid for the shop and mock parts: opens screens as the app does, waits for answers, reads texts. */
public final class Ui {
    private Ui() {
    }

    /** Before each test: a signed-in user. */
    public static void signIn() {
        TestUser.login();
        // the user module's cached info, which the legacy screens read (as after the login screens fetch it)
        com.sellatia.routercore.moduleservice.UserRouterService.saveUserInfo("{\"id\":" + TestUser.ID + ",\"name\":\"测试用户\",\"phone\":\"13800000000\"}");
    }

    /** Runs the main looper until the condition holds (HTTP answers come from other threads), at most 5 s. */
    public static boolean waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Idling first lets posted callbacks, such as delivered HTTP answers, run before the
            // condition is read, so a condition that already holds returns without sleeping.
            TestLooper.idle();
            if (done.getAsBoolean()) return true;
            // The condition is tried once after the deadline passes, then false is returned;
            // callers wrap the result in assertTrue.
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure instead of being rethrown.
                return false;
            }
        }
    }

    /** Lets answers still on their way arrive for a short while. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        // Reuses waitFor's idle loop with a time-only condition, so the looper runs for ms
        // milliseconds; waitFor's 5 s limit caps it, e.g. settle(8000) returns after about 5 s.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Navigates a route (extras already on the postcard) and opens the screen it starts. */
    public static <T extends Activity> T open(Postcard p, Class<T> cls) {
        // A throwaway host Activity gives the route a context to start from and a shadow for next
        // to poll.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        p.navigation(host);
        return next(host, cls);
    }

    /**
     * For routes that need no extras: builds the postcard from the path alone.
     */
    public static <T extends Activity> T open(String path, Class<T> cls) {
        return open(ARouter.getInstance().build(path), cls);
    }

    /** The Activity that the last navigation or startActivity asked for (from this one or the application), created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // A one-element array lets the lambda store the intent it found, since captured locals
        // must be effectively final.
        Intent[] i = new Intent[1];
        // Each poll takes the next started intent from the source Activity first, then from the
        // application, where starts made with the application context land.
        waitFor(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null
                || (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Also fails when nothing was started within the wait or the intent names no explicit
        // component; the message prints the intent found, or null.
        if (i[0] == null || i[0].getComponent() == null || !cls.getName().equals(i[0].getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getName() + " but started " + i[0]);
        }
        // setup takes the Activity through create, start, resume and visible with the captured
        // intent, so getIntent extras are the ones the app sent.
        return Robolectric.buildActivity(cls, i[0]).setup().get();
    }

    /** All visible texts under a view, joined by "|". */
    public static String text(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    public static String text(Activity a) {
        return text(a.getWindow().getDecorView());
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Texts of the last shown dialog, or "" when none. */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A latest dialog that is no longer showing counts as none.
        return d == null || !d.isShowing() ? "" : text(d.getWindow().getDecorView());
    }

    /** The text of the last toast, also of one shown with its own view (utilcode's ToastUtils). */
    public static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // When no toast was shown, or the toast has plain text, the shadow's text is returned as
        // is, which is null when there is no toast.
        if (t == null || ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        String shown = t.getView() == null ? "" : text(t.getView());
        // For a custom view, the first text is taken: a view flattening to "saved|ok|" yields
        // "saved", and a view with no text yields null.
        return shown.isEmpty() ? null : shown.substring(0, shown.indexOf('|'));
    }

    /** Texts of row i of a list, bound through its own adapter (rows off screen are not laid out). */
    public static String row(android.widget.ListView list, int i) {
        // Passing null as the convertView forces a fresh row, so this works for off-screen
        // positions and never reuses a visible row.
        return text(list.getAdapter().getView(i, null, list));
    }

    /** Clicks row i of a laid-out list (or the view childId in it, when not 0), as a tap on the screen would. */
    public static void clickRow(androidx.recyclerview.widget.RecyclerView list, int i, int childId) {
        // Scrolling first gives the position a laid-out view holder; waitFor idles until layout
        // has happened.
        list.scrollToPosition(i);
        if (!waitFor(() -> list.findViewHolderForAdapterPosition(i) != null)) throw new AssertionError("row " + i + " is not shown");
        View v = list.findViewHolderForAdapterPosition(i).itemView;
        (childId == 0 ? v : v.findViewById(childId)).performClick();
        // Idles so that work posted by the click, such as adapter updates, has run before the
        // caller reads the list.
        TestLooper.idle();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static String row(androidx.recyclerview.widget.RecyclerView list, int i) {
        androidx.recyclerview.widget.RecyclerView.Adapter a = list.getAdapter();
        // A new holder of the row's view type is created and bound apart from the list, so its
        // texts are right but clicks on it do not reach the screen.
        androidx.recyclerview.widget.RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return text(h.itemView);
    }

    private static void collect(View v, StringBuilder out) {
        // An invisible or gone view hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Every non-empty text is followed by "|", so a result ends with "|" whenever anything was
        // found, and the exact comparisons in the tests include it.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
