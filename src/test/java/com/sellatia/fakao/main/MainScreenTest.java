/*
 * Robolectric tests of the main screen: each test opens MainActivity with a chosen Intent and
 * checks which tab fragment is visible, which requests the StubServer recorded and which activity
 * was started next. A test's logged-in state comes from TestUser.login(), and the answers the
 * screen gets come from StubServer.put calls made before the screen is opened. The helpers share
 * one order: open builds and settles the activity, shown finds the visible tab fragment, and tab
 * clicks a tab button and then calls shown. startedName appears to consume the next started
 * activity, since a second call can return null.
 */
package com.sellatia.fakao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.sellatia.main.Ui.settle;
import static com.sellatia.main.Ui.startedName;
import static com.sellatia.main.Ui.text;
import static com.sellatia.main.Ui.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.ChangeTypeActivity;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.forum.MainForumFragment;
import com.sellatia.fakao.dialog.FullWebDialog;
import com.sellatia.fakao.fragment.MyInfoFragment;
import com.sellatia.fakao.fragment.study.PracticeHomeFragment;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;
import com.sellatia.main.Ui;
import com.sellatia.main.first.FirstActivity;
import com.sellatia.main.firstkaoyan.FirstKaoyanActivity;
import com.sellatia.main.main.FakaoMainFragment;
import com.sellatia.main.main.MainFragment;
import com.sellatia.main.sourse.SourceFragment;
import com.sellatia.main.studydata.StudyDataFragment;
import com.sellatia.notice.notice.NoticeActivity;
import com.sellatia.usercenter.loginmain.LoginMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The main screen (/APP/MAIN_ACT_MAP): its five tabs, deep links, login-time requests, exam type switch. */
@RunWith(AppTestRunner.class)
public class MainScreenTest {

    /**
     * Builds the activity through create, start and resume with setup(), then calls settle(800)
     * before returning so that queued startup work has time to run before the caller inspects the
     * screen.
     */
    static MainActivity open(Intent intent) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle(800);
        return main;
    }

    /**
     * All tab fragments share the tag "fragment1" and are hidden or shown rather than replaced, so
     * the visible one is the first with that tag that is not hidden; returns null if every such
     * fragment is hidden.
     */
    static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if ("fragment1".equals(f.getTag()) && !f.isHidden()) return f;
        }
        return null;
    }

    /**
     * Clicks the tab button with the given id and returns the fragment visible after the click, so
     * a caller can assert the fragment type the button leads to.
     */
    private static Fragment tab(MainActivity main, int button) {
        Ui.click(main.findViewById(button));
        return shown(main);
    }

    @Test
    public void loggedOutTheTabBarSwitchesBetweenTheFiveTabsWithoutLoginRequests() throws Exception {
        MainActivity main = open(new Intent());
        assertTrue(shown(main) instanceof FakaoMainFragment);
        assertEquals("学习", text(main, R.id.label1));
        assertEquals("数据", text(main, R.id.label3));

        // Besides showing the new fragment, the tab's container view must be selected and the home
        // one deselected.
        assertTrue(tab(main, R.id.shop_btn) instanceof SourceFragment);
        assertTrue(main.findViewById(R.id.shop).isSelected());
        assertFalse(main.findViewById(R.id.home).isSelected());
        assertTrue(tab(main, R.id.practice_btn) instanceof StudyDataFragment);
        assertTrue(tab(main, R.id.find_btn) instanceof MainForumFragment);
        assertTrue(tab(main, R.id.my_info_btn) instanceof MyInfoFragment);
        assertTrue(tab(main, R.id.home_btn) instanceof FakaoMainFragment);

        // last returns null for a path that was never requested, so these asserts prove that a
        // logged-out start sends none of the login-time requests.
        StubServer server = StubServer.current();
        assertNull(server.last("/userapi/setting/getGlobalSetting"));
        assertNull(server.last("/userapi/app/getOpenClass"));
        assertNull(server.last("/studyNewApi/stationRecord/getMessageNum"));
    }

    @Test
    public void loggedInTheLoginRequestsGoOutAndTheirAnswersApply() throws Exception {
        TestUser.login();
        StubServer server = StubServer.current();
        // The answers are queued before open so that the requests made during startup get them;
        // hasReference true is what keeps any follow-up activity from starting (compare the
        // hasReference false test).
        server.put("/userapi/setting/getGlobalSetting", "{\"code\":0,\"msg\":\"success\",\"data\":{\"modeDrawTopicNum\":3}}");
        server.put("/userapi/exam/userExamAndLearn", "{\"code\":0,\"msg\":\"success\",\"data\":{\"id\":1001,\"hasReference\":true}}");
        MainActivity main = open(new Intent());
        // Both values arrive asynchronously after open returns, so the test waits until both have
        // been applied before asserting them.
        waitFor(() -> SharedPreferencesUtil.getTopicNum(main) == 40 && "2".equals(text(main, R.id.msg_count_tv)));

        assertEquals(40, SharedPreferencesUtil.getTopicNum(main));
        assertEquals("2", text(main, R.id.msg_count_tv));
        // The ruserId 1001 is the id from the userExamAndLearn answer queued above, which shows
        // that these requests are sent only after that answer has been read.
        assertEquals("1001", server.last("/userapi/app/getOpenClass").params.get("ruserId"));
        assertEquals("1001", server.last("/userapi/app/getMilestone").params.get("ruserId"));
        assertEquals("1", server.last("/userapi/advert/advert").params.get("type"));
        // No activity is started, because with hasReference true the questionnaire is skipped.
        assertNull(startedName());
    }

    @Test
    public void aDeepLinkSelectsItsTabAndGoodsCategory() throws Exception {
        // Tabs are ordered home, shop, practice, find and my_info as in the first test, so
        // showIndex=4 is the fifth tab, MyInfoFragment.
        MainActivity me = open(new Intent(Intent.ACTION_VIEW, Uri.parse("sellatia://app/main?type=1&showIndex=4")));
        assertTrue(shown(me) instanceof MyInfoFragment);
        assertTrue(me.findViewById(R.id.my_info).isSelected());

        MainActivity source = open(new Intent(Intent.ACTION_VIEW, Uri.parse("sellatia://app/main?firstTabPosition=1&secTabPosition=4")));
        Fragment f = shown(source);
        assertTrue(f instanceof SourceFragment);
        // The pager's current item is only meaningful once it has an adapter, so the test waits
        // for one before checking that the link chose page 1.
        waitFor(() -> ((ViewPager) f.getView().findViewById(R.id.viewpager)).getAdapter() != null);
        assertEquals(1, ((ViewPager) f.getView().findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void aUserWithoutPreferencesGetsTheQuestionnaireOfTheirExamType() throws Exception {
        TestUser.login();
        // hasReference false makes the screen start the questionnaire; for the default exam type
        // that is FirstActivity.
        StubServer.current().put("/userapi/exam/userExamAndLearn", "{\"code\":0,\"msg\":\"success\",\"data\":{\"id\":1001,\"hasReference\":false}}");
        open(new Intent());
        assertEquals(FirstActivity.class.getName(), startedName());

        // With app type 2 the same answer (still queued from above) starts FirstKaoyanActivity
        // instead, and the home tab, the third label and the practice tab fragment all change with
        // the type.
        SharedPreferencesUtil.setAppType(RuntimeEnvironment.getApplication(), 2);
        MainActivity fashuo = open(new Intent());
        assertEquals(FirstKaoyanActivity.class.getName(), startedName());
        assertTrue(shown(fashuo) instanceof MainFragment);
        assertEquals("练习", text(fashuo, R.id.label3));
        assertTrue(tab(fashuo, R.id.practice_btn) instanceof PracticeHomeFragment);
    }

    @Test
    public void switchingTheExamTypeFromSettingsReopensTheMainScreen() throws Exception {
        TestUser.login();
        // With app type 1 stored, the settings variant of ChangeTypeActivity offers to switch to
        // the other type; clicking submit stores 2, finishes the screen and starts MainActivity
        // again.
        SharedPreferencesUtil.setAppType(RuntimeEnvironment.getApplication(), 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeTypeActivity.class).putExtra("type", ChangeTypeActivity.typeSetting);
        ChangeTypeActivity change = Robolectric.buildActivity(ChangeTypeActivity.class, intent).setup().get();
        TextView submit = change.findViewById(R.id.submit);
        assertEquals("切换为法硕", submit.getText().toString());

        Ui.click(submit);
        assertEquals(2, SharedPreferencesUtil.getAppType(change));
        assertTrue(change.isFinishing());
        assertEquals(MainActivity.class.getName(), startedName());
    }

    @Test
    public void aGuestTappingAPracticeEntryOfTheHomeTabIsAskedToLogInAndNothingElseOpens() throws Exception {
        MainActivity guest = open(new Intent());
        // A guest tapping this home-tab entry gets only the login screen: the second startedName
        // returning null shows that nothing else was started.
        Ui.click(guest.findViewById(R.id.memory_fakao_layout));
        assertEquals(LoginMainActivity.class.getName(), startedName());
        assertNull(startedName());
    }

    @Test
    public void theMessageButtonAsksAGuestToLogInAndTheBadgeCapsAt99() throws Exception {
        MainActivity guest = open(new Intent());
        Ui.click(guest.findViewById(R.id.msg_iv));
        assertEquals(LoginMainActivity.class.getName(), startedName());

        // The same test then logs in and opens a new screen, so the badge check below runs with a
        // user.
        TestUser.login();
        // A count of 150 is over the cap, so the badge shows "99+" rather than the number.
        StubServer.current().put("/studyNewApi/stationRecord/getMessageNum", "{\"code\":0,\"msg\":\"success\",\"data\":150}");
        MainActivity main = open(new Intent());
        waitFor(() -> "99+".equals(text(main, R.id.msg_count_tv)));
        assertEquals("99+", text(main, R.id.msg_count_tv));
        assertEquals("1001", StubServer.current().last("/studyNewApi/stationRecord/getMessageNum").params.get("ruserId"));
        Ui.click(main.findViewById(R.id.msg_iv));
        assertEquals(NoticeActivity.class.getName(), startedName());
    }

    @Test
    public void theMilestonePageOpensItsLinksAndReadsTheUserButAPageItNavigatesToCannot() throws Exception {
        TestUser.login();
        // A milestone with a showUrl makes the screen show a FullWebDialog that loads that URL.
        StubServer.current().put("/userapi/app/getMilestone", "{\"code\":0,\"msg\":\"success\",\"data\":[{\"id\":7,\"type\":8,\"showUrl\":\"https://game.example/milestone\"}]}");
        MainActivity main = open(new Intent());
        waitFor(() -> Ui.dialog(FullWebDialog.class) != null);
        WebView web = Ui.dialog(FullWebDialog.class).findViewById(R.id.web_view);
        // The URL is passed as the failure message, and ruserId=1001 is appended to the showUrl.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("https://game.example/milestone?ruserId=1001"));
        // The bridge object is found under the name "sellatiaAndroid", which is what the page
        // script would use.
        FullWebDialog.JavaScriptInterface bridge = (FullWebDialog.JavaScriptInterface) shadowOf(web).getJavascriptInterface("sellatiaAndroid");
        assertTrue(bridge.getUserInfo(), bridge.getUserInfo().contains(TestUser.ID));
        bridge.jumpActivity("sellatia://app/main?showIndex=4");
        // While the page is the milestone URL, jumpActivity starts an activity with the given link
        // as its data; the queue is cleared so the next check starts empty.
        assertEquals("sellatia://app/main?showIndex=4", shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clearNextStartedActivities();

        // Calling onPageStarted simulates the WebView navigating to a different page; after that
        // the bridge starts nothing and getUserInfo returns an empty string.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://outside.example/page", null);
        bridge.jumpActivity("sellatia://app/main?showIndex=4");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("", bridge.getUserInfo());
    }
}
