/*
 * Helpers for Robolectric tests of the course screens. They open a route on a bare host activity,
 * then build and resume whatever activity gets started. waitUntil steps the main looper clock and
 * real time together until a condition holds or 5 s pass, which lets answers from background
 * threads and delayed posts arrive. Every wait-based helper (next, nextIntent, clickItem, settle)
 * builds on it. Text helpers walk a view tree depth first, collect visible non-empty TextView
 * texts and join them with a bar for contains checks.
 */
package com.sellatia.course;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.host.TestLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test aid for the course side: opens screens as the app does, waits for answers, reads texts. */
public final class Screens {
    /**
     * Only static helpers, so no instances.
     */
    private Screens() {
    }

    /**
     * Runs the main looper until the condition holds (HTTP answers come from other threads), at
     * most 5 s; the looper's clock moves on with it, so delayed posts run too.
     */
    public static void waitUntil(BooleanSupplier done) {
        // The 5 s deadline is wall-clock time, since the answers come from real threads.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Moves the looper clock on 20 ms each round, so posts delayed up to that much run as
            // well.
            TestLooper.idleFor(java.time.Duration.ofMillis(20));
            // A timeout returns without failing; the caller's next assertion reports the missing
            // state.
            if (done.getAsBoolean() || System.currentTimeMillis() > end) return;
            try {
                // Sleeps in real time to let background threads deliver; the looper step alone
                // does not advance wall time.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, as a timeout would.
                return;
            }
        }
    }

    /** Lets pending answers arrive for a short while. */
    public static void settle() {
        long end = System.currentTimeMillis() + 400;
        // The condition ignores the app, so this always runs about 400 ms of looper steps and
        // sleeps.
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** The Activity the last navigation or startActivity asked for, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // ARouter's interceptors run on its own threads before the start
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The activity's own recorded starts are checked first, then those recorded on the
        // application for starts made through the application context.
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A start of the wrong class, or none at all before the timeout, fails with the intent
        // that was found, which may be null.
        if (i == null || i.getComponent() == null || !cls.getName().equals(i.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getName() + " but started " + i);
        }
        // setup creates, starts and resumes the activity, so its views are ready to use.
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Navigates a route from a host activity and opens the screen it starts. */
    public static <T extends Activity> T open(String path, Intent extras, Class<T> cls) {
        // A plain resumed Activity gives ARouter a context to start from and a shadow to record
        // the start on.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.alibaba.android.arouter.facade.Postcard p = ARouter.getInstance().build(path);
        // Only the bundle is carried over, and only when there is one; the route, not the intent,
        // names the target.
        if (extras != null && extras.getExtras() != null) p.with(extras.getExtras());
        p.navigation(host);
        return next(host, cls);
    }

    /**
     * FileDownloader runs its service in the app process (assets/filedownloader.properties); the
     * app only asks to start it, which Robolectric records: here it is created and started.
     */
    public static void startDownloadService() {
        // startCommand with flags 0 and start id 1 plays the part of the system delivering the
        // app's start request.
        Robolectric.buildService(com.liulishuo.filedownloader.services.FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
    }

    /** Pauses the downloads and ends the connection, so later tests find FileDownloader as the app leaves it. */
    public static void stopDownloadService() {
        com.liulishuo.filedownloader.FileDownloader.getImpl().pauseAll();
        // Reporting the disconnection makes FileDownloader treat its service as gone.
        com.liulishuo.filedownloader.FileDownloadServiceProxy.getConnectionListener().onDisconnected();
    }

    /** All visible texts under a view. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    public static String text(View v) {
        // Joined with a bar, so a check can match across neighbouring texts: texts a and b give
        // a|b.
        return String.join("|", texts(v));
    }

    /** Texts of the last shown dialog, or "" when none. */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog that was dismissed counts as none, so its old text does not match later checks.
        return d == null || !d.isShowing() ? "" : text(d.getWindow().getDecorView());
    }

    /** Debug: prints the view tree with sizes. */
    public static void dump(View v, String indent) {
        // Views without an id, or with a negative one, print an empty name instead of looking one
        // up.
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) {
            // Children are printed two spaces deeper than their parent.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    /** The text of the last toast; ToastUtils and Toasty put it in the toast's own view. */
    public static String toast() {
        // Null when no toast was shown at all, unlike the empty string of dialogText.
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return null;
        String own = t.getView() == null ? "" : text(t.getView());
        // Falls back to the toast's plain text when its view carries no visible text.
        return own.isEmpty() ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : own;
    }

    /** The intent of the next started Activity (waiting for ARouter), without creating it. */
    public static Intent nextIntent(Activity from) {
        // Waits the same way as next, but may return null if nothing started within 5 s.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Clicks a child row of an expandable list as a tap does (its child-click listener). */
    public static void clickChild(android.widget.ExpandableListView l, int group, int child) {
        // The group must be expanded before its children have flat positions.
        l.expandGroup(group);
        // Turns group and child into the row's index in the flat list: with group 0 expanded, its
        // child 1 is flat row 2.
        int flat = l.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(group, child));
        // getChildAt counts only the views on screen, so the flat index is offset by the first
        // visible position; the item id passed is 0.
        l.performItemClick(l.getChildAt(flat - l.getFirstVisiblePosition()), flat, 0);
    }

    /** Clicks an item of a RecyclerView, scrolling it into view first. */
    public static void clickItem(Activity a, int listId, int position) {
        clickItem((androidx.recyclerview.widget.RecyclerView) a.findViewById(listId), position);
    }

    public static void clickItem(androidx.recyclerview.widget.RecyclerView list, int position) {
        // Waits until the adapter holds the row, since the list may still be loading.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        // Scrolling lays the row out on a later pass, so the holder is awaited before use.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        androidx.recyclerview.widget.RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        // The list's size in the message helps show a list that was never laid out, which happens
        // when it has zero width or height.
        if (h == null) throw new AssertionError("item " + position + " not laid out, list " + list.getWidth() + "x" + list.getHeight());
        h.itemView.performClick();
    }

    private static void collect(View v, List<String> out) {
        // A hidden or gone view is skipped with all its children, so only what is on screen is
        // read.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, so the joined string has no empty parts between bars.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            // Children are visited in order, depth first, which makes the joined text follow the
            // layout's order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
