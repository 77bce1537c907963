/*
 * Drives the launch flow from WelcomeActivity to the first-start guide, the main screen or the
 * exam-type chooser. The first-start flag kept by LaunchKV decides which path is taken. Each test
 * builds the welcome screen and then uses started to collect the activity it launched next.
 * Routing finishes on another thread, so that start reaches the activity's shadow only after the
 * main looper has run. A fresh run counts as a first start, and the guide's last button clears the
 * flag.
 */
package com.sellatia.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sellatia.fakao.activity.ChangeTypeActivity;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.WelcomeActivity;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestLooper;
import com.sellatia.host.TestUser;
import com.sellatia.launch.first.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsTheGuideWhoseLastButtonOpensTheMainScreen() throws Exception {
        // The later tests call saveFirstStartApp beforehand so that the welcome screen takes the
        // other branch.
        assertTrue(LaunchKV.isFirstStartApp());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent guide = started(welcome);
        assertEquals(FirstActivity.class.getName(), guide.getComponent().getClassName());

        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, guide).setup().get();
        ViewPager pager = first.findViewById(R.id.vp_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the last of the three pages. Idling lets the pager create that page's
        // fragment before it is fetched.
        pager.setCurrentItem(2);
        TestLooper.idle();
        // This assumes the fragment manager lists the pager's fragments in page order.
        Fragment last = first.getSupportFragmentManager().getFragments().get(2);
        View start = last.getView().findViewById(R.id.start);
        assertEquals(View.VISIBLE, start.getVisibility());

        start.performClick();
        TestLooper.idle();
        assertEquals(MainActivity.class.getName(), started(first).getComponent().getClassName());
        // Pressing start clears the first-start flag, so the next launch goes straight to the main
        // screen.
        assertFalse(LaunchKV.isFirstStartApp());
        assertTrue(first.isFinishing());
    }

    @Test
    public void laterStartOpensTheMainScreen() throws Exception {
        LaunchKV.saveFirstStartApp();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), started(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void signedInUserWithNoExamTypeChoosesItFirst() throws Exception {
        LaunchKV.saveFirstStartApp();
        // With a signed-in user, the welcome screen routes to the exam-type chooser instead of the
        // main screen.
        TestUser.login();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = started(welcome);
        assertEquals(ChangeTypeActivity.class.getName(), next.getComponent().getClassName());
        ChangeTypeActivity choose = Robolectric.buildActivity(ChangeTypeActivity.class, next).setup().get();
        assertEquals("请选择要参加的考试类型", ((TitleView) choose.findViewById(R.id.title_view)).title.getText().toString());
    }

    /** ARouter's interceptors run off the main thread: the start arrives through the main looper. */
    private static Intent started(Activity from) throws InterruptedException {
        // Polls up to 250 times with a 20 ms sleep between tries, about five seconds in all. It
        // returns null if nothing started, and the caller's getComponent then throws.
        for (int i = 0; i < 250; i++) {
            TestLooper.idle();
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }
}
