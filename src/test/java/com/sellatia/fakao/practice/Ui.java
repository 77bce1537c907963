/*
 * Test helpers that walk the app's screens under Robolectric. waitFor runs the main looper until a
 * condition holds, started, next and routed turn an Intent the app fired into a built and resumed
 * activity, and the rest find fragments, answer papers and gather shown text. Callers chain them:
 * main or fromMeTab opens a screen, a click fires an Intent, next builds the following screen.
 */
package com.sellatia.fakao.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.study.PracticeActivity;
import com.sellatia.fakao.activity.study.PracticeResultActivity;
import com.sellatia.fakao.fragment.AnswerFragment;
import com.sellatia.fakao.fragment.MyInfoFragment;
import com.sellatia.fakao.fragment.study.PracticeHomeFragment;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.host.TestLooper;
import com.sellatia.host.TestUser;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app's screens in the practice, subjective and search tests. */
public final class Ui {
    private Ui() {
    }

    /** Runs the main looper until done (HTTP answers arrive on other threads), at most 5 s. */
    public static void waitFor(BooleanSupplier done) {
        // The 5 s is a deadline, not a failure: on timeout this returns quietly, and the caller's
        // next assertion reports the problem.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            TestLooper.idle();
            try {
                // Sleeping briefly gives background threads time to post their answers before the
                // looper runs again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle runs any work the last successful check left posted.
        TestLooper.idle();
    }

    /** Waits for the activity to start a screen of the given class (others it starts are skipped). */
    public static Intent started(Activity from, Class<?> cls) {
        // A one-element array holds the result because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Every queued start is taken off the queue while searching, so other screens started
            // before the match are dropped and later calls cannot find them.
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        assertNotNull("not started: " + cls.getSimpleName(), found[0]);
        return found[0];
    }

    /** The screen the activity starts next, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // setup creates, starts and resumes the activity from the captured Intent.
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    /** Opens a screen through its ARouter path, as the app's callers do. */
    public static <T extends Activity> T route(Postcard card, Class<T> cls) {
        card.navigation();
        return routed(cls);
    }

    /** The screen that a route without an activity (ARouter on the application) opened. */
    public static <T extends Activity> T routed(Class<T> cls) {
        Intent[] next = new Intent[1];
        // A route with no activity starts its screen from the application, so the application's
        // shadow holds the Intent; only the first queued Intent is checked against cls.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("not routed: " + cls.getSimpleName(), next[0]);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    public static <T extends Activity> T route(String path, Class<T> cls) {
        return route(ARouter.getInstance().build(path), cls);
    }

    public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        // Returns the first fragment of that class in the manager's list, or null if none is
        // attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    /** Answers a paper's topics in turn with these options (0 is A), hands it in (交卷) from the answer sheet and opens its result. */
    public static PracticeResultActivity handIn(PracticeActivity paper, int... options) {
        for (int page = 0; page < options.length; page++) {
            // Topic pages are one place later in the fragment list, so page 0 is fragment 1;
            // options must not list more topics than there are pages.
            ViewGroup answers = paper.getSupportFragmentManager().getFragments().get(page + 1).getView().findViewById(R.id.answer_container);
            answers.getChildAt(options[page]).performClick();
            TestLooper.idle();
        }
        paper.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.answer).performClick();
        TestLooper.idle();
        fragment(paper, AnswerFragment.class).getView().findViewById(R.id.commit).performClick();
        return next(paper, PracticeResultActivity.class);
    }

    /** The colour of a topic's number on the result sheet's first grid (the theme colour right, red wrong). */
    public static int numberColour(PracticeResultActivity result, int topic) {
        // The first grid's cell at index topic holds that topic's number, whose colour shows right
        // or wrong.
        GridView graded = result.findViewById(R.id.grid_view1);
        return ((TextView) graded.getAdapter().getView(topic, null, graded).findViewById(R.id.topic_number)).getCurrentTextColor();
    }

    /** All texts shown in a view tree, one a line. */
    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        // Any TextView subclass counts, so buttons and edit fields add their text too; children
        // are walked depth first in layout order.
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** The signed-in user's main screen (法硕, app type 2, whose third tab is the practice tab). */
    public static MainActivity main() {
        TestUser.login();
        // App type 2 is stored before the main screen is built so that it lays out its tabs for
        // that type.
        SharedPreferencesUtil.setAppType(RuntimeEnvironment.getApplication(), 2);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The practice tab's view. */
    public static View practiceTab(MainActivity main) {
        main.findViewById(R.id.practice_btn).performClick();
        // The tab click attaches the practice fragment through posted work, so the looper runs
        // before the fragment is looked up.
        TestLooper.idle();
        return fragment(main, PracticeHomeFragment.class).getView();
    }

    /** Clicks an entry of the "me" tab and opens the screen it starts. */
    public static <T extends Activity> T fromMeTab(int entry, Class<T> cls) {
        MainActivity main = main();
        main.findViewById(R.id.my_info_btn).performClick();
        TestLooper.idle();
        // The entry is clicked on the me tab's fragment view, and the screen it starts is built
        // from that Intent.
        fragment(main, MyInfoFragment.class).getView().findViewById(entry).performClick();
        return next(main, cls);
    }
}
