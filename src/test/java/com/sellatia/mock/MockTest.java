/*
 * Robolectric tests that drive the mock-exam screens against a stub server and check both what
 * each screen shows and which parameters each request carried. A sign-in runs before every test.
 * openGame optionally replaces the contest poster answer, opens the contest screen for mock id 7
 * and waits until its name is bound. Most tests then tap a view, pick up the activity that tap
 * started, and assert on its text or on the last recorded request to a given path. Several tests
 * first put their own JSON answers on the stub server, and they must do so before the screen that
 * reads them opens.
 */
package com.sellatia.mock;

import static com.sellatia.shop.Ui.text;
import static com.sellatia.shop.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.sellatia.fakao.activity.study.PracticeActivity;
import com.sellatia.fakao.activity.study.PracticeResultActivity;
import com.sellatia.fakao.dialog.MockNoticeDialog;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestLooper;
import com.sellatia.host.TestUser;
import com.sellatia.mock.mock.MockActivity;
import com.sellatia.mock.mockanalyze.MockAnalyzeActivity;
import com.sellatia.mock.mockdesc.MockDescActivity;
import com.sellatia.mock.mockgame.MockGameActivity;
import com.sellatia.mock.mockmy.MockMyActivity;
import com.sellatia.mock.mockrank.MockRankActivity;
import com.sellatia.mock.mockscore.MockScoreActivity;
import com.sellatia.routercore.routermap.MockRouterMap;
import com.sellatia.shop.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.StubServer;

/** Mock exams (new module): browse, contest description and sign-up, contest screen, scores, ranking, analysis, history, a paper handed in and its result. */
@RunWith(AppTestRunner.class)
public class MockTest {
    /**
     * Path of the contest poster request; openGame replaces its answer under this key.
     */
    private static final String GAME = "/gameapi/mockGame/mockGamePosterById";

    /**
     * Runs before each test so every screen opens as a signed-in user.
     */
    @Before
    public void signIn() {
        Ui.signIn();
    }

    /**
     * Returns only once the contest name is non-empty, so callers can read labels bound from the
     * poster answer straight away.
     */
    private static MockGameActivity openGame(String gameJson) {
        // The given JSON is wrapped as the data of a code-0 envelope. A null argument leaves the
        // stub's current answer for the path in place.
        if (gameJson != null) StubServer.current().put(GAME, "{\"code\":0,\"msg\":\"success\",\"data\":" + gameJson + "}");
        // Mock id 7 is also the gameId that the sign-up test expects to see in its request.
        MockGameActivity game = Ui.open(ARouter.getInstance().build(MockRouterMap.MOCK_GAME_ACT_MAP).withInt("mockId", 7), MockGameActivity.class);
        // A non-empty name is the sign that the poster answer has reached the views.
        waitFor(() -> text(game, R.id.mock_name_tv).length() > 0);
        return game;
    }

    @Test
    public void browseByTypeShowsTheListAndTheContestBannerOpensItsDescription() {
        MockActivity mock = Ui.open(MockRouterMap.MOCK_ACT_MAP, MockActivity.class);
        // The list is looked up inside the pager, so it is the list of the page the pager
        // currently shows.
        ListView list = mock.findViewById(R.id.pager).findViewById(R.id.list_view);
        // Two rows are expected from the paper list, which is requested with listType 1.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
        assertEquals("1", StubServer.current().last("/gameapi/mockGame/mockPaperList").params.get("listType"));
        String rows = text(list);
        // The joined row text carries the paper name, its minutes, its question count and its
        // total score.
        assertTrue(rows, rows.contains("客观题模考（一）") && rows.contains("180分钟") && rows.contains("总100题") && rows.contains("总150分"));

        ViewPager banner = mock.findViewById(R.id.pager_game);
        // The contest banner pager holds one page.
        assertEquals(1, banner.getAdapter().getCount());
        // Taps the root view of the first banner fragment. If no such fragment exists,
        // findFirst().get() throws NoSuchElementException and the test fails there.
        mock.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.sellatia.mock.mock.MockBannerFragment).findFirst().get().getView().performClick();
        MockDescActivity desc = Ui.next(mock, MockDescActivity.class);
        // A contest the user has not joined offers 立即报名 on its description screen.
        assertTrue(waitFor(() -> text(desc, R.id.status_tv).equals("立即报名")));
    }

    @Test
    public void signUpForAContestSendsTheUserAndGameAndTheButtonTakesTheNewStatus() {
        // With the default poster answer, the label says the user has not signed up, and the
        // status button leads to the description screen.
        MockGameActivity game = openGame(null);
        assertEquals("您尚未报名，请前往", text(game, R.id.status_label_tv));
        game.findViewById(R.id.status_tv).performClick();
        MockDescActivity desc = Ui.next(game, MockDescActivity.class);
        // The description is loaded once the tips show the sign-up count of 120.
        assertTrue(waitFor(() -> text(desc, R.id.tips).equals("报名人数：120 人")));

        desc.findViewById(R.id.status_tv).performClick();
        // The sign-up request goes out after the click, so the test waits until the stub has
        // recorded it before reading its parameters.
        assertTrue(waitFor(() -> StubServer.current().last("/gameapi/mockGame/addMockGameRuser") != null));
        StubServer.Request sign = StubServer.current().last("/gameapi/mockGame/addMockGameRuser");
        assertEquals(TestUser.ID, sign.params.get("ruserId"));
        assertEquals("7", sign.params.get("gameId"));
        // After a successful sign-up, the same button switches to 参加考试.
        assertTrue(waitFor(() -> text(desc, R.id.status_tv).equals("参加考试")));
    }

    @Test
    public void scoreRankAndAnalysisComeFromTheServersData() {
        // gameStatus 6 with paper number 1 at examStatus 3 makes the status button read 查看解析. The
        // paperId 31 and number 1 given here are checked later in the analysis and rank requests.
        MockGameActivity game = openGame("{\"id\":7,\"content\":\"2024年法考模考大赛\",\"gameStatus\":6,\"currentTime\":1718000000000,\"showEndDay\":1735660800000,"
                + "\"papers\":[{\"paperId\":31,\"number\":1,\"examStatus\":3,\"examId\":901}]}");
        assertEquals("查看解析", text(game, R.id.status_tv));

        game.findViewById(R.id.my_score_layout).performClick();
        MockScoreActivity score = Ui.next(game, MockScoreActivity.class);
        // Waits for the total of 113.5, then checks the per-paper line for 卷一 with its 51.5
        // points.
        assertTrue(waitFor(() -> text(score).contains("113.5分")));
        assertTrue(text(score), text(score).contains("卷一(科目：2  总分：150分)") && text(score).contains("51.5 分"));

        game.findViewById(R.id.score_rank_layout).performClick();
        MockRankActivity rank = Ui.next(game, MockRankActivity.class);
        androidx.recyclerview.widget.RecyclerView groups = rank.findViewById(R.id.recycler_view);
        // The rank screen builds two groups, and the second one states the user's place of 12.
        assertTrue(waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 2));
        assertTrue(Ui.row(groups, 1), Ui.row(groups, 1).contains("我在第12名"));
        assertTrue(text(rank), text(rank).contains("356人") && text(rank).contains("298人"));
        // The rank request carries the paper number 1 taken from the poster's papers.
        assertEquals("1", StubServer.current().last("/gameapi/mockGame/game/rank").params.get("number"));

        game.findViewById(R.id.mock_analyze_layout).performClick();
        MockAnalyzeActivity analyze = Ui.next(game, MockAnalyzeActivity.class);
        assertTrue(waitFor(() -> text(analyze).contains("刑法")));
        // The analysis request carries paperId 31 from the poster.
        assertEquals("31", StubServer.current().last("/gameapi/mockGame/getUserPaperAnalysisData").params.get("paperId"));
    }

    @Test
    public void aLaterRankAnswerWithoutDataKeepsTheRowsAndTappingMyRowStillShowsMyRank() {
        // Same finished-contest poster as above, so the rank screen has rows before the empty
        // answer arrives.
        MockGameActivity game = openGame("{\"id\":7,\"content\":\"2024年法考模考大赛\",\"gameStatus\":6,\"currentTime\":1718000000000,\"showEndDay\":1735660800000,"
                + "\"papers\":[{\"paperId\":31,\"number\":1,\"examStatus\":3,\"examId\":901}]}");
        game.findViewById(R.id.score_rank_layout).performClick();
        MockRankActivity rank = Ui.next(game, MockRankActivity.class);
        RecyclerView groups = rank.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 2));
        assertTrue(Ui.row(groups, 1), Ui.row(groups, 1).contains("我在第12名"));

        // no screen path asks again while the rows are shown, so the presenter's callback brings the empty answer
        rank.loadRandSuc(1, null);
        // An answer without data shows the 获取数据异常 toast and leaves the two existing groups in
        // place.
        assertEquals("获取数据异常", Ui.toast());
        assertEquals(2, groups.getAdapter().getItemCount());

        // Taps item 0 in group 1. The dialog that opens still reads 12 out of 298, because the
        // rank was kept from the first answer.
        Ui.clickRow(groups, 1, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.sellatia.mock.mockrank.MockGameRankDialog);
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("12") && Ui.dialogText().contains("/298名"));
    }

    @Test
    public void contestStatesShowTheirLabelsAndAClosedContestKeepsItsAnalysisShut() {
        // gameStatus 7, and the currentTime of 1736000000000 lies after showEndDay at
        // 1735660800000, so the label reads 考试已经结束.
        MockGameActivity game = openGame("{\"id\":7,\"content\":\"模考大赛\",\"gameStatus\":7,\"currentTime\":1736000000000,\"showEndDay\":1735660800000}");
        assertEquals("考试已经结束", text(game, R.id.status_label_tv));
        game.findViewById(R.id.mock_analyze_layout).performClick();
        // Runs the queued main-looper work so the toast posted by the click exists before it is
        // read.
        TestLooper.idle();
        assertEquals("模考大赛已经结束", Ui.toast());
        // The closed contest shows only a toast and starts no analysis screen.
        assertEquals(null, shadowOf(game).getNextStartedActivity());

        // gameStatus 4 with an empty papers array marks the user as signed up, but the status
        // button has no paper to fetch and so shows 拉取试卷异常.
        MockGameActivity signed = openGame("{\"id\":7,\"content\":\"模考大赛\",\"gameStatus\":4,\"papers\":[]}");
        assertEquals("您已报名成功，请及时", text(signed, R.id.status_label_tv));
        signed.findViewById(R.id.status_tv).performClick();
        assertEquals("拉取试卷异常", Ui.toast());
    }

    @Test
    public void theContestsRecordRowOpensMyHistoryListingTheMocksAndTheContestsTakenEachUnderItsTab() {
        MockGameActivity game = openGame(null);
        game.findViewById(R.id.mock_record_layout).performClick();
        // The record row leads to the history screen, whose first tab requests the user's contests
        // with their ruserId.
        MockMyActivity my = Ui.next(game, MockMyActivity.class);
        // the tabs' pages: 模考 lists its rows in a list, 模考大赛 (loaded once its tab is shown) in a recycler
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) my.findViewById(R.id.pager)).getAdapter();
        ListView mocks = tabs.getItem(0).getView().findViewById(R.id.list_view);
        assertTrue(waitFor(() -> mocks.getAdapter().getCount() == 2));
        // The 模考 rows appear in the order 模考（二）, then 模考（一）.
        assertTrue(Ui.row(mocks, 0), Ui.row(mocks, 0).contains("客观题模考（二）"));
        assertTrue(Ui.row(mocks, 1), Ui.row(mocks, 1).contains("客观题模考（一）"));
        assertEquals(TestUser.ID, StubServer.current().last("/studyNewApi/exam/selectRuserGameList").params.get("ruserId"));

        // Selects the 模考大赛 tab by its text, which is what makes its page request and fill its
        // recycler.
        com.sellatia.classroom.Ui.clickText(my.findViewById(R.id.tab_layout), "模考大赛");
        RecyclerView contests = tabs.getItem(1).getView().findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> contests.getAdapter().getItemCount() == 1));
        assertTrue(Ui.row(contests, 0), Ui.row(contests, 0).contains("2024年法考模考大赛"));
    }

    @Test
    public void aMockStillBeingGradedInMyHistoryShowsItsScoreOnceThePollSaysItIsGraded() {
        // The key's gameType=2 suffix is used for the history list answer: one mock whose single
        // exam 913 is at examStatus 1 (still being graded). Its computeDeadlineTime lies 30000 ms
        // after curTime.
        StubServer.current().put("/studyNewApi/exam/selectRuserGameList.gameType=2", "{\"code\":0,\"msg\":\"success\",\"data\":{\"list\":[{\"gameId\":13,"
                + "\"content\":\"客观题模考（三）\",\"type\":1,\"isFree\":1,\"examStatus\":1,\"totalScore\":150,\"doneTime\":1718000000000,\"examIds\":[{\"paperId\":43,"
                + "\"examId\":913,\"number\":1,\"type\":1,\"examStatus\":1,\"totalCore\":150,\"paperTime\":180,\"computeDeadlineTime\":1718000030000,\"curTime\":1718000000000}]}]}}");
        // The status answer, keyed by exam id, marks exam 913 as graded (examStatus 2) with a
        // score of 99.
        StubServer.current().put("/studyNewApi/subjective/getSubExamStatus",
                "{\"code\":0,\"msg\":\"success\",\"data\":{\"913\":{\"examId\":913,\"examStatus\":2,\"score\":99,\"recentComplete\":1}}}");
        MockMyActivity my = Ui.open(MockRouterMap.MOCK_MY_ACT_MAP, MockMyActivity.class);
        ListView mocks = ((FragmentPagerAdapter) ((ViewPager) my.findViewById(R.id.pager)).getAdapter()).getItem(0).getView().findViewById(R.id.list_view);
        assertTrue(waitFor(() -> mocks.getAdapter().getCount() == 1));
        // Before any poll, the row shows no score out of 150.
        assertFalse(Ui.row(mocks, 0), Ui.row(mocks, 0).contains("/150"));
        // the grading exam's status is asked every 5 s
        TestLooper.idleFor(Duration.ofSeconds(5));
        // After the 5 s poll the row shows 99 before the /150 total.
        assertTrue(waitFor(() -> Ui.row(mocks, 0).contains("99|/150")));
        // The poll asks only about the exam that is still being graded, so the id list is [913].
        assertEquals("[913]", StubServer.current().last("/studyNewApi/subjective/getSubExamStatus").params.get("examIdList"));
    }

    @Test
    public void inTheLawMasterAppAVipMockOutsideTheActiveBatchStaysClosedToAUserWithoutVip() {
        // App type 2 is set before the screen opens, so the list is built under that type.
        com.sellatia.fakao.util.SharedPreferencesUtil.setAppType(org.robolectric.RuntimeEnvironment.getApplication(), 2);
        MockActivity mock = Ui.open(MockRouterMap.MOCK_ACT_MAP, MockActivity.class);
        ListView list = mock.findViewById(R.id.pager).findViewById(R.id.list_view);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
        // Builds row 1's view from the adapter and taps it as position 1. The dialog that opens
        // says the mock is for VIP members of the in-house class.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("当前考试为内部班VIP专用"));
        // The VIP dialog is dismissed first, so the next dialogText reads the dialog that row 0
        // opens.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Row 0 still opens a dialog, but that dialog mentions no VIP.
        assertFalse(Ui.dialogText(), Ui.dialogText().isEmpty() || Ui.dialogText().contains("VIP"));
    }

    @Test
    public void aMockPaperAnsweredRightAndWrongIsHandedInAndItsResultShowsThatGrading() {
        MockActivity mock = Ui.open(MockRouterMap.MOCK_ACT_MAP, MockActivity.class);
        ListView list = mock.findViewById(R.id.pager).findViewById(R.id.list_view);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // item1 in the paper chooser picks 卷一, which leads to the notice dialog before the paper
        // opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.item1).performClick();   // 卷一
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof MockNoticeDialog));
        TestLooper.idleFor(Duration.ofSeconds(6));        // the notice's countdown
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        PracticeActivity paper = Ui.next(mock, PracticeActivity.class);
        // The paper fetched for 卷一 of this mock is paperId 41.
        assertEquals("41", StubServer.current().last("/gameapi/exam/getMockPaper").params.get("paperId"));

        // Answers option index 0 (A) on both topics and hands the paper in, returning the result
        // screen that opens.
        PracticeResultActivity result = com.sellatia.fakao.practice.Ui.handIn(paper, 0, 0);   // A to both: topic 1 right, topic 2 (C) wrong
        // The handed-in answers arrive as a JSON array under topicList, one object per topic in
        // order.
        JSONArray sent = JSON.parseArray(StubServer.current().last("/studyNewApi/exam/postMockAnswer").params.get("topicList"));
        assertEquals("A", sent.getJSONObject(0).getString("answer"));
        assertEquals("A", sent.getJSONObject(1).getString("answer"));
        // One of the two topics is right at one point each, so the total reads 1.0/2.0.
        assertEquals("1.0/2.0", text(result, R.id.total_score));
        // A right topic's number is drawn in the theme colour and a wrong one in red3c.
        assertEquals(result.getResources().getColor(R.color.theme_color), com.sellatia.fakao.practice.Ui.numberColour(result, 0));
        assertEquals(result.getResources().getColor(R.color.red3c), com.sellatia.fakao.practice.Ui.numberColour(result, 1));
    }

    @Test
    public void continuingTheUnfinishedExamOfAnotherPaperGivesItItsWholeTimeInSeconds() {
        // the server holds an unsubmitted exam of another contest, its record's totalTime in minutes
        StubServer.current().put("/studyNewApi/exam/saveExam.paperId=41", "{\"code\":50026,\"msg\":\"\",\"current\":1760000000000,\"data\":"
                + "{\"objectId\":99,\"paperId\":41,\"examId\":961,\"gameName\":\"旧模考\",\"totalTime\":180,"
                + "\"examCreateTime\":1760000000000,\"examDeadlineTime\":1760010800000}}");
        // Answers the random-number update with r41 for the continue path.
        StubServer.current().put("/studyNewApi/app/updateRandomNumber", "{\"code\":0,\"msg\":\"success\",\"data\":\"r41\"}");
        MockActivity mock = Ui.open(MockRouterMap.MOCK_ACT_MAP, MockActivity.class);
        ListView list = mock.findViewById(R.id.pager).findViewById(R.id.list_view);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
        // Row 0, then 卷一, asks to save an exam for paperId 41. The code 50026 answer makes the app
        // offer the old exam, named 旧模考.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.item1).performClick();   // 卷一
        assertTrue(waitFor(() -> Ui.dialogText().contains("旧模考")));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();      // 继续上次
        PracticeActivity paper = Ui.next(mock, PracticeActivity.class);
        // totalTime 180 minutes becomes 180 × 60 = 10800 seconds. That matches the stubbed
        // deadline minus the create time: 1760010800000 − 1760000000000 = 10800000 ms.
        assertEquals(180 * 60L, paper.getIntent().getLongExtra("mockTime", 0));
    }
}
