/*
 * Covers the older mock-exam screens and the countdown service, using the shop package's Ui
 * helpers, whose waitFor returns a boolean that each test asserts. Screens are built with
 * Robolectric or opened through a route. Their list rows are read as text, and the requests
 * reaching the stub server are checked for the ids they carried. The countdown test drives
 * MockTimeService through local broadcasts and TestLooper.idleFor instead of a screen.
 */
package com.sellatia.mock;

import static com.sellatia.shop.Ui.text;
import static com.sellatia.shop.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.sellatia.fakao.activity.mock.MockActivity;
import com.sellatia.fakao.activity.mock.MokaoEnterActivity;
import com.sellatia.fakao.activity.mock.MyMokaoActivity;
import com.sellatia.fakao.activity.study.MokaoSuccessActivity;
import com.sellatia.fakao.fragment.mock.MockBannerFragment;
import com.sellatia.fakao.service.MockTimeService;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestLooper;
import com.sellatia.host.TestUser;
import com.sellatia.shop.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import server.StubServer;

/** Legacy mock screens: list with the contest banner, contest entry and sign-up with an identity, my records. */
@RunWith(AppTestRunner.class)
public class MockLegacyTest {

    @Before
    public void signIn() {
        Ui.signIn();
    }

    @Test
    public void contestFromTheBannerSignsUpWithTheChosenIdentity() {
        MockActivity mock = Robolectric.buildActivity(MockActivity.class).setup().get();
        ViewPager banner = mock.findViewById(R.id.pager_game);
        // The banner pager and the list fill from separate answers, so each is awaited before its
        // content is read.
        assertTrue(waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 1));
        ListView list = mock.findViewById(R.id.pager).findViewById(R.id.list_view);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
        // The row text is passed as the failure message, so a failing check prints what the row
        // actually showed.
        assertTrue(Ui.row(list, 1), Ui.row(list, 1).contains("客观题模考（二）"));

        MockBannerFragment page = (MockBannerFragment) mock.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MockBannerFragment).findFirst().get();
        assertTrue(text(page.getView()).contains("2024年法考模考大赛"));
        // Clicking the banner page's root view is expected to start MokaoEnterActivity from mock.
        page.getView().performClick();
        MokaoEnterActivity enter = Ui.next(mock, MokaoEnterActivity.class);
        assertTrue(waitFor(() -> text(enter, R.id.enter).equals("报名")));

        enter.findViewById(R.id.enter).performClick();
        // The identity picker is taken as the latest dialog, shown by the sign-up click just
        // before.
        Dialog identities = ShadowDialog.getLatestDialog();
        ListView names = identities.findViewById(R.id.list_view);
        assertTrue(Ui.row(names, 1), Ui.row(names, 1).contains("在职人员"));
        // performItemClick with position and id 1 selects the second identity without a touch
        // event; the OK click then sends the sign-up.
        names.performItemClick(names.getChildAt(1), 1, 1);
        identities.findViewById(R.id.ok).performClick();

        MokaoSuccessActivity success = Ui.next(enter, MokaoSuccessActivity.class);
        assertTrue(text(success, R.id.content).startsWith("你报名的示例教育2024年法考模考大赛已经成功报名"));
        // The sign-up request is expected to carry the chosen identity's name and the logged-in
        // user's id. Afterwards the enter button's text ends with the start wording instead of
        // sign-up.
        StubServer.Request sign = StubServer.current().last("/gameapi/mockGame/addMockGameRuser");
        assertEquals("在职人员", sign.params.get("identityName"));
        assertEquals(TestUser.ID, sign.params.get("ruserId"));
        assertEquals("报名成功", Ui.toast());
        assertTrue(text(enter, R.id.enter).endsWith("开考"));
    }

    @Test
    public void myRecordsListTheMocksTakenUnderTheFirstTab() {
        MyMokaoActivity my = Robolectric.buildActivity(MyMokaoActivity.class).setup().get();
        ListView list = my.findViewById(R.id.pager).findViewById(R.id.list_view);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
        assertTrue(Ui.row(list, 1), Ui.row(list, 1).contains("客观题模考（一）"));
        assertEquals(TestUser.ID, StubServer.current().last("/studyNewApi/exam/selectRuserGameList").params.get("ruserId"));
    }

    @Test
    public void theMockCountdownFollowsTheServersTimeAndEndsWithATimeUpBroadcast() {
        // Collects every end broadcast so the test can check that exactly one is sent.
        java.util.List<android.content.Intent> ends = new java.util.ArrayList<>();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .registerReceiver(new android.content.BroadcastReceiver() {
                    @Override
                    public void onReceive(android.content.Context c, android.content.Intent i) {
                        ends.add(i);
                    }
                }, new android.content.IntentFilter(com.sellatia.Constant.ACTION_MOCK_TIME_END));
        // The service starts with 600 seconds left for paper 31. Three simulated seconds bring
        // mockTimeLeft to 597, consistent with one decrement per second.
        Robolectric.buildService(MockTimeService.class, new android.content.Intent().putExtra("time", 600L).putExtra("paperId", 31))
                .create().startCommand(0, 1);
        TestLooper.idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(597, MockTimeService.mockTimeLeft);

        // A synchronous update broadcast sets the remaining time to 2. After three more seconds
        // the count is 0, and one end broadcast has arrived, marked as time up and carrying paper
        // 31.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .sendBroadcastSync(new android.content.Intent(com.sellatia.Constant.ACTION_MOCK_TIME_UPDATE).putExtra("timeLeft", 2L));
        TestLooper.idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(0, MockTimeService.mockTimeLeft);
        assertEquals(1, ends.size());
        assertTrue(ends.get(0).getBooleanExtra("isTimeUp", false));
        assertEquals(31, ends.get(0).getIntExtra("paperId", 0));
    }

    @Test
    public void myRankingListsTheRanksOfItsPeriod() {
        // The ranking data is passed as a JSON string extra. The header joins the day parts of
        // rankStartTime and rankEndTime with a tilde and drops their times.
        com.sellatia.fakao.activity.RankActivity rank = Robolectric.buildActivity(com.sellatia.fakao.activity.RankActivity.class,
                new android.content.Intent().putExtra("data", "{\"rankStartTime\":\"2024-06-03 00:00:00\",\"rankEndTime\":\"2024-06-09 23:59:59\","
                        + "\"userScore\":88,\"userRank\":5,\"rankList\":[{\"username\":\"李同学\",\"score\":120},{\"username\":\"王同学\",\"score\":110}]}"))
                .setup().get();
        assertEquals("2024-06-03 ~ 2024-06-09", text(rank, R.id.time_rank));
        ListView list = rank.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is expected to contain the user's own score, 88.
        assertTrue(Ui.row(list, 0), Ui.row(list, 0).contains("88"));
    }

    @Test
    public void aPapersAttemptsOpenedFromThePlanAreListedOnce() {
        com.sellatia.fakao.activity.mock.MockPaperHistoryActivity history = Ui.open(com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/APP/MOCK_PAPER_HISTORY_ACT_MAP").withInt("gameId", 12).withInt("paperId", 31),
                com.sellatia.fakao.activity.mock.MockPaperHistoryActivity.class);
        ListView list = history.findViewById(R.id.list_view);
        // Once the list has at least two rows, a further 500 ms run checks that no second load
        // adds rows or repeats the records request.
        assertTrue(waitFor(() -> list.getAdapter().getCount() >= 2));
        Ui.settle(500);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(1, StubServer.current().requests().stream().filter(r -> r.path.equals("/studyNewApi/exam/listExamRecordsForGame")).count());
    }

    @Test
    public void aPapersAttemptsShowTheirScoresAndAnUngradedOneIsPolledUntilItsScoreArrives() {
        // The status answer marks exam 7102 as graded with a score of 96, ready for the poll
        // below.
        StubServer.current().put("/studyNewApi/subjective/getSubExamStatus",
                "{\"code\":0,\"msg\":\"success\",\"data\":{\"7102\":{\"examId\":7102,\"examStatus\":2,\"score\":96,\"recentComplete\":1}}}");
        com.sellatia.fakao.activity.mock.MockPaperHistoryActivity history = Ui.open(com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/APP/MOCK_PAPER_HISTORY_ACT_MAP").withInt("gameId", 12).withInt("paperId", 31),
                com.sellatia.fakao.activity.mock.MockPaperHistoryActivity.class);
        ListView list = history.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
        StubServer.Request req = StubServer.current().last("/studyNewApi/exam/listExamRecordsForGame");
        assertEquals("31", req.params.get("paperId"));
        assertEquals("12", req.params.get("gameId"));
        assertTrue(Ui.row(list, 0), Ui.row(list, 0).contains("85|/100"));
        // getView builds row 1 straight from the adapter, so it exists without laying out the
        // list. The wait holds until its text shows the grading wording.
        android.view.View ungraded = list.getAdapter().getView(1, null, list);
        assertTrue(text(ungraded), waitFor(() -> text(ungraded).contains("改完")));

        // Clicking the ungraded attempt shows the still-grading message instead of opening it.
        list.performItemClick(ungraded, 1, 1);
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("当前试卷正在批改中，请稍候查看"));
        // the ungraded attempt's status is asked every 5 s; once graded it shows its score
        TestLooper.idleFor(java.time.Duration.ofSeconds(5));
        // A freshly built row 1 is expected to show 96 out of 150. The poll asks only for exam
        // 7102, sent as "[7102]".
        assertTrue(waitFor(() -> Ui.row(list, 1).contains("96|/150")));
        assertEquals("[7102]", StubServer.current().last("/studyNewApi/subjective/getSubExamStatus").params.get("examIdList"));
    }
}
