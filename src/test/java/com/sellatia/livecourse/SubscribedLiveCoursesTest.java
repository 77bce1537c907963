/*
 * Opens the user's subscribed live course list through the router and checks the request it sends,
 * the rows it shows and what tapping a row does. The setup waits until the adapter holds two
 * courses and both rows are laid out, so every test starts from the stub server's default
 * two-course list. Tapping the first row opens the live course detail, with the course and its
 * handouts as extras. Tapping the second asks the server whether its course package is locked, and
 * a locked answer keeps the user on the list.
 */
package com.sellatia.livecourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestLooper;
import com.sellatia.host.TestUser;
import com.sellatia.live.detail.DetailActivity;
import com.sellatia.livecourse.course.CourseActivity;
import com.sellatia.routercore.routermap.LivecourseRouterMap;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** My subscribed live courses: the list from the server, and a course opening its live detail. */
@RunWith(AppTestRunner.class)
public class SubscribedLiveCoursesTest {

    /**
     * Idles the main looper in 20 ms steps until the condition holds or five seconds pass. On a
     * timeout it returns quietly, so the next assertion reports the failure.
     */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            TestLooper.idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean() || System.currentTimeMillis() > end) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The text of the last toast; ToastUtils puts it in the toast's own view. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : t.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Reads from the application's shadow because router navigation starts activities from the
     * application context. Each call consumes one started intent.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private RecyclerView list;

    @Before
    public void openMyLiveCourses() throws Exception {
        TestUser.login();
        ARouter.getInstance().build(LivecourseRouterMap.COURSE_ACT_MAP).navigation();
        Intent[] open = new Intent[1];
        waitFor(() -> (open[0] = nextStarted()) != null);
        CourseActivity act = Robolectric.buildActivity(CourseActivity.class, open[0]).setup().get();
        list = act.findViewById(R.id.recycler_view);
        // Both counts are needed: the adapter can hold the two courses before RecyclerView has
        // created their views, and the tests read those child views directly.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
    }

    @Test
    public void listsTheSubscribedCoursesAndOpensTheDetailWithItsHandouts() {
        // ruserId is the signed-in user's id, sent as a string.
        assertEquals(String.valueOf(TestUser.ID), StubServer.current().last("/courseapi/course/listUserCourseSubscribePage").params.get("ruserId"));
        assertEquals("刑法直播精讲", ((TextView) list.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());

        list.getChildAt(0).performClick();
        Intent[] detail = new Intent[1];
        waitFor(() -> (detail[0] = nextStarted()) != null);
        assertEquals(DetailActivity.class.getName(), detail[0].getComponent().getClassName());
        // The course and the handout list travel as JSON strings in extras, so they are checked by
        // substring.
        assertTrue(detail[0].getStringExtra("liveCourseInfo").contains("\"courseName\":\"刑法直播精讲\""));
        assertTrue(detail[0].getStringExtra("pdfList").contains("https://files.example/lecture/11.pdf"));
    }

    @Test
    public void aLockedCoursePackageStaysClosed() {
        // The lock answer is set before the tap so that the row's click receives it.
        StubServer.current().put("/courseapi/coursePackageAuthority/v4/getAuthCheckLock",
                "{\"code\":0,\"msg\":\"success\",\"current\":1766000000000,\"data\":{\"status\":1,\"lockTime\":null}}");
        list.getChildAt(1).performClick();
        waitFor(() -> StubServer.current().last("/courseapi/coursePackageAuthority/v4/getAuthCheckLock") != null);
        // The toast appears only after the lock answer is handled, so it gets its own wait.
        waitFor(() -> "此课程已被锁住".equals(toast()));
        assertEquals("此课程已被锁住", toast());
        // The lock check is sent for package 9, the second row's course package.
        assertEquals("9", StubServer.current().last("/courseapi/coursePackageAuthority/v4/getAuthCheckLock").params.get("coursePackageId"));
        // Nothing was started, so nextStarted finds no intent.
        assertNull(nextStarted());
    }
}
