/*
 * Helpers that sign a test user in, open screens through ARouter routes, wait on the main looper
 * for asynchronous answers, and read or click views by their visible text. open navigates from a
 * blank host Activity and hands off to next, which takes the Intent from started and builds the
 * target Activity. waitFor underlies started, request and posted: it idles the looper and polls a
 * condition for up to 5 s. The text readers lay a detached root out at 1080x1920 first, since an
 * unmeasured list has no rows.
 */
package com.sellatia.classroom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.sellatia.host.TestLooper;
import com.sellatia.host.TestUser;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Test aid for the plan, classes, classroom and recite parts: signs in, opens screens as the app does, waits, reads texts. */
public final class Ui {
    private Ui() {
    }

    /** A signed-in user whose cached info (as the user module keeps it after login) holds a 客观题 batch in class 301; isVip 1: a 客观题 VIP. */
    public static void loginWithBatch(int isVip) {
        // The cached user info is saved after login, so it replaces what login left; id 1001,
        // batch 501, class 301 and umiId 77 are the values the tests check against.
        TestUser.login();
        UserRouterService.saveUserInfo("{\"id\":1001,\"name\":\"测试用户\",\"phone\":\"13800000000\",\"vipTypes\":" + (isVip == 1 ? "[1]" : "[]")
                + ",\"batchList\":[{\"vipId\":9001,\"batch\":501,\"mockType\":1,\"status\":2,\"classId\":301,\"umiId\":77,\"classNikeName\":\"客观题1班\"}]}");
    }

    /** The last POST to a path (a path may also answer a GET). */
    public static StubServer.Request posted(String path) {
        // A one-element array lets the lambda store its result; the loop keeps scanning, so the
        // last matching POST wins, and null comes back if none arrives within 5 s.
        StubServer.Request[] r = new StubServer.Request[1];
        waitFor(() -> {
            for (StubServer.Request q : server().requests()) if (q.path.equals(path) && "POST".equals(q.method)) r[0] = q;
            return r[0] != null;
        });
        return r[0];
    }

    public static StubServer server() {
        return StubServer.current();
    }

    /** Runs the main looper until the condition holds (HTTP answers come from other threads), at most 5 s. */
    public static boolean waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // The looper is idled before each check so posted callbacks run first; the 20 ms sleep
            // gives other threads time to answer, and an interrupt ends the wait with false.
            TestLooper.idle();
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Waits for a request to a path and returns it. */
    public static StubServer.Request request(String path) {
        // On timeout this returns null, and a caller reading .params then fails.
        waitFor(() -> server().last(path) != null);
        return server().last(path);
    }

    /** Navigates a route from a plain host screen and opens the screen it starts. */
    public static <T extends Activity> T open(Postcard p, Class<T> cls) {
        // Navigation needs a context, so a bare Activity set up with Robolectric serves as the
        // host whose starts are recorded.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        p.navigation(host);
        return next(host, cls);
    }

    /** The Activity that the last navigation or startActivity asked for, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = started(from);
        // A null Intent or a different target throws with what was started, so the wrong screen is
        // never built.
        if (i == null || i.getComponent() == null || !cls.getName().equals(i.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getName() + " but started " + i);
        }
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** The next Intent started from this screen or the application (ARouter without a context), or null. */
    public static Intent started(Activity from) {
        Intent[] i = new Intent[1];
        // The activity's queue is polled first, then the application's for routes navigated
        // without a context; getNextStartedActivity removes the Intent it returns, so each call
        // consumes one start.
        waitFor(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null
                || (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return i[0];
    }

    /** Lays a window out as on a 1080x1920 screen, so that lists have made their rows. */
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** All visible texts under a view, joined by "|" (a whole window is laid out first). */
    public static String text(View v) {
        // A view with no View parent is a window root or is detached, so it is laid out here; an
        // attached child is read as it is already laid out.
        if (v.getParent() == null || !(v.getParent() instanceof View)) layout(v);
        List<String> out = new ArrayList<>();
        collect(v, out);
        // Depth-first order is kept, so a dialog whose cancel button comes before its confirm
        // button ends with "取消|确定".
        return String.join("|", out);
    }

    public static String text(Activity a) {
        return text(a.getWindow().getDecorView());
    }

    public static String text(Activity a, int id) {
        // Reads the TextView by id directly, without the visibility filter that text(View)
        // applies.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Texts of the last shown dialog, or "" when none is showing. */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : text(d.getWindow().getDecorView());
    }

    /** Clicks the visible view showing exactly this text (or its nearest clickable parent) under root. */
    public static void clickText(View root, String text) {
        if (root.getParent() == null || !(root.getParent() instanceof View)) layout(root);
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + text(root));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        TestLooper.idle();
    }

    /** Clicks a text in the last shown dialog. */
    public static void clickInDialog(String text) {
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestLooper.idle();
    }

    /** The text of the last toast; ToastUtils may put it in the toast's own view. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown yet.
        if (t == null) return null;
        if (t.getView() != null) {
            View m = t.getView().findViewById(android.R.id.message);
            if (m instanceof TextView) return ((TextView) m).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static View find(View v, String text) {
        // A view that is not VISIBLE hides its whole subtree from the search.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty TextViews add nothing, so blank labels leave no extra separators.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
