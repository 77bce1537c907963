/*
 * Drives the two first-run questionnaires under Robolectric against the stub server by clicking
 * through their steps, then reads the parameters of the last request sent to each endpoint. Each
 * test logs in and sets up the activity. It then waits on the main looper with Ui.waitFor until
 * the server's answer has filled the choices, clicks, and checks that the screen finishes.
 * Ui.waitFor returns quietly on timeout, so an assertion that can fail on its own follows every
 * wait.
 */
package com.sellatia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.sellatia.main.Ui.click;
import static com.sellatia.main.Ui.text;
import static com.sellatia.main.Ui.waitFor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.fakao.R;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;
import com.sellatia.main.first.FirstActivity;
import com.sellatia.main.firstkaoyan.FirstKaoyanActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.StubServer;

/** The first-run questionnaires that tailor the home page (type 1 法考, type 2 法硕). */
@RunWith(AppTestRunner.class)
public class FirstRunTest {

    @Test
    public void theFakaoQuestionnairePostsTheChosenTypeAndSubjects() throws Exception {
        TestUser.login();
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals("为了我们能更好地帮助你备考，请告诉我们你的备考情况", text(first, R.id.title_tv));

        // Taking the second answer of step one moves the title to the subjective-or-objective
        // question. The second answer of step two then loads the subject tags, and the category
        // request is expected to carry mockTypes "1,3".
        click(first.findViewById(R.id.step_1_2_tv));
        assertTrue(text(first, R.id.title_tv).contains("主观题还是客观题"));
        click(first.findViewById(R.id.step_2_3_tv));
        ViewGroup tags = first.findViewById(R.id.step_3_flow_layout);
        waitFor(() -> tags.getChildCount() > 0);
        assertEquals("1,3", StubServer.current().last("/topicapi/category/selectCategoryType").params.get("mockTypes"));
        assertEquals("民法(客)", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("商经法(主)", ((TextView) tags.getChildAt(2)).getText().toString());
        View submit = first.findViewById(R.id.to_main_page_tv);
        // The submit button is hidden before any tag is chosen and is expected to be visible once
        // tags 0 and 2 are chosen.
        assertEquals(View.GONE, submit.getVisibility());

        click(tags.getChildAt(0));
        click(tags.getChildAt(2));
        assertEquals(View.VISIBLE, submit.getVisibility());
        click(submit);
        waitFor(first::isFinishing);

        Map<String, String> sent = StubServer.current().last("/userapi/v4/ruser/perference/info").params;
        assertEquals("3", sent.get("referenceType"));
        assertEquals("1,3", sent.get("categoryId"));
        assertEquals("1001", sent.get("ruserId"));
        // Ui.waitFor does not fail on timeout, so this check is what fails if the screen never
        // finishes.
        assertTrue(first.isFinishing());
    }

    @Test
    public void theFashuoQuestionnairePostsTheChosenTopics() throws Exception {
        TestUser.login();
        FirstKaoyanActivity first = Robolectric.buildActivity(FirstKaoyanActivity.class).setup().get();
        RecyclerView topics = first.findViewById(R.id.three_recycler);
        waitFor(() -> topics.getAdapter() != null);
        assertEquals("2", StubServer.current().last("/topicapi/category/selectCategoryType").params.get("mockTypes"));

        click(first.findViewById(R.id.one_law_layout));
        assertEquals(View.VISIBLE, first.findViewById(R.id.identy_two_layout).getVisibility());
        click(first.findViewById(R.id.two_plan_layout));
        assertEquals(View.VISIBLE, first.findViewById(R.id.identy_three_layout).getVisibility());
        // An unspecified measure followed by a full-screen layout makes the RecyclerView bind its
        // rows. Without it, findViewHolderForAdapterPosition would find no holders.
        topics.measure(0, 0);
        topics.layout(0, 0, 1080, 1920);
        click(topics.findViewHolderForAdapterPosition(1).itemView);
        click(topics.findViewHolderForAdapterPosition(3).itemView);
        // No submit button is clicked here; choosing topics 1 and 3 is expected to post the
        // preference and finish the activity.
        waitFor(first::isFinishing);

        Map<String, String> sent = StubServer.current().last("/userapi/v4/ruser/perference/info").params;
        assertEquals("2", sent.get("categoryId"));
        assertEquals("3", sent.get("referenceType"));
        assertTrue(first.isFinishing());
    }
}
