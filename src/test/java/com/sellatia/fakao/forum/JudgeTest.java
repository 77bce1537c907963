/*
 * Checks that starting MainActivity while the teacher-rating check returns false opens
 * JudgeActivity. That screen loads a web page for the logged-in user and leaves only through its
 * close button.
 */
package com.sellatia.fakao.forum;

import static com.sellatia.fakao.forum.ForumTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.JudgeActivity;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import server.StubServer;

/** The class-teacher evaluation page the app opens at start while the teacher is not yet rated. */
@RunWith(AppTestRunner.class)
public class JudgeTest {

    @Test
    public void anUnratedTeacherOpensTheEvaluationPageThatOnlyItsCloseButtonLeaves() {
        TestUser.login();
        // Stubbed before MainActivity is built, because the rating check runs when the app starts.
        StubServer.current().put("/userapi/app/isAppraiseTeacher", "{\"code\":0,\"msg\":\"未评价\",\"data\":false}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JudgeActivity judge = Robolectric.buildActivity(JudgeActivity.class, started(main, JudgeActivity.class)).setup().get();
        assertEquals(TestUser.ID, StubServer.current().last("/userapi/app/isAppraiseTeacher").params.get("ruserId"));
        String url = shadowOf((WebView) judge.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The page URL must carry the user id and end with the mockType parameter.
        assertTrue(url, url.contains("ruserId=" + TestUser.ID) && url.endsWith("&mockType=1"));

        // Back must not finish the screen; only the close button does.
        judge.onBackPressed();
        assertFalse(judge.isFinishing());
        judge.findViewById(R.id.close).performClick();
        assertTrue(judge.isFinishing());
    }
}
