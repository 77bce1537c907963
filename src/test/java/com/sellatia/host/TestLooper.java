/*
 * Runs the main looper with a cap on tasks per call. idle is the zero-length case and runs only
 * what is due now; idleFor also moves the clock through the given time.
 */
package com.sellatia.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Runs the main looper as ShadowLooper's idle and idleFor do, but at most 5000 tasks a call: a task that
 * posts itself again at once (a frame callback that waits for something that never comes) can't hold a
 * test's wait for ever; the wait runs out of time and the test fails instead.
 */
public final class TestLooper {
    private static final int MAX_TASKS = 5000;

    private TestLooper() {
    }

    public static void idle() {
        idleFor(Duration.ZERO);
    }

    /** Runs the tasks due now and those due within the given time, the clock moving on to each. */
    public static void idleFor(Duration d) {
        ShadowLooper l = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + d.toMillis();
        // When nothing is due, the clock jumps to the next scheduled task if it falls inside the
        // window, otherwise the loop stops; a next time of 0 means nothing is scheduled. For
        // example, with now 1000 and d 500, end is 1500: a task at 1200 moves the clock by 200 and
        // runs, while a task at 1600 stops the loop.
        for (int n = 0; n < MAX_TASKS; n++) {
            if (l.isIdle()) {
                long next = l.getNextScheduledTaskTime().toMillis();
                if (next == 0 || next > end) break;
                ShadowSystemClock.advanceBy(Duration.ofMillis(next - SystemClock.uptimeMillis()));
            }
            l.runOneTask();
        }
        long now = SystemClock.uptimeMillis();
        // The clock always ends at least at the window's end, even when there was nothing to run
        // or the cap was reached.
        if (now < end) ShadowSystemClock.advanceBy(Duration.ofMillis(end - now));
    }
}
