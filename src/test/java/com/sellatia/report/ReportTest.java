/*
 * Checks the study report and ranking screens under Robolectric, opening each activity with the
 * extras its callers pass and comparing the shown text with figures from the test server or from
 * JSON handed in as an extra. setUp signs in and replaces the exam-and-learn answer before any
 * screen loads. Some screens are reached the way a user gets there, by clicking through
 * MainActivity, capturing the started intent with Ui.started and building the target from it;
 * others are built directly. RecyclerViews are measured and laid out by hand before rows are read,
 * since an unlaid list has no view holders to find. StubServer.last and Ui.sent read back the
 * parameters the app sent.
 */
package com.sellatia.report;

import static com.sellatia.main.Ui.click;
import static com.sellatia.main.Ui.settle;
import static com.sellatia.main.Ui.text;
import static com.sellatia.main.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestLooper;
import com.sellatia.host.TestUser;
import com.sellatia.main.Ui;
import com.sellatia.main.studydata.StudyDataFragment;
import com.sellatia.report.classroomrank.ClassroomRankActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.report.data.DataActivity;
import com.sellatia.report.data.DataFragment;
import com.sellatia.report.fakaodatareport.FakaoDataReportActivity;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.report.fashuostudydata.FashuoStudyDataActivity;
import com.sellatia.report.fashuostudydata.PredictScoreRankFragment;
import com.sellatia.report.fashuostudydata.ShareDialog;
import com.sellatia.report.http.predict_score.SchoolInfo;
import com.sellatia.report.schoolrank.SchoolRankActivity;
import com.sellatia.report.schoolrankdetail.SchoolRankDetailActivity;
import com.sellatia.report.studentrank.StudentRankActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** Study reports and rankings: figures the screens derive from the stand-in server's statistics. */
@RunWith(AppTestRunner.class)
public class ReportTest {

    @Before
    public void setUp() {
        TestUser.login();
        // Replaces the exam-and-learn answer with one for user 1001 that has hasReference true and
        // an empty batch list, before any screen requests it.
        StubServer.current().put("/userapi/exam/userExamAndLearn", "{\"code\":0,\"msg\":\"success\",\"data\":{\"id\":1001,\"hasReference\":true,\"batchList\":[]}}");
    }

    /** The full data report, opened from the data tab's "see all" as the app does. */
    private static View objectiveReport() throws InterruptedException {
        // The report is reached from the main screen so the test also covers the intent the data
        // tab builds.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the main screen 300 ms to load before the data tab's button is clicked.
        settle(300);
        click(main.findViewById(R.id.practice_btn));
        StudyDataFragment data = null;
        // The loop keeps the last StudyDataFragment it finds; if none is attached, data stays null
        // and the click below throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StudyDataFragment) data = (StudyDataFragment) f;
        }
        settle(300);
        // The first child fragment of the data tab holds the see-all link for the objective
        // report.
        click(data.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.target_see_all_tv));
        Intent open = Ui.started();
        assertEquals(DataActivity.class.getName(), open.getComponent().getClassName());
        // mockType 1 is the objective report; the screen built from this intent asks for objective
        // figures.
        assertEquals(1, open.getIntExtra("mockType", 0));
        DataActivity report = Robolectric.buildActivity(DataActivity.class, open).setup().get();
        View page = report.getSupportFragmentManager().getFragments().get(0).getView();
        // Waits on four figures from separate requests, including a non-empty score, so callers
        // read a fully loaded page.
        waitFor(() -> "850".equals(text(page.findViewById(R.id.topic_num_tv))) && "4".equals(text(page.findViewById(R.id.mock_num_tv)))
                && "320".equals(text(page.findViewById(R.id.category_count))) && !text(page.findViewById(R.id.score_tv)).isEmpty());
        return page;
    }

    @Test
    public void theDataReportShowsTheFiguresDerivedFromTheStatistics() throws Exception {
        View page = objectiveReport();
        assertEquals("168", text(page.findViewById(R.id.score_tv)));
        assertEquals("去年客观题合格线180分", text(page.findViewById(R.id.safe_line_tv)));
        assertEquals("96", text(page.findViewById(R.id.mock_time_tv)));
        assertEquals("182", text(page.findViewById(R.id.mock_max_score_tv)));
        assertEquals("140", text(page.findViewById(R.id.mock_min_score_tv)));
        assertEquals("62%", text(page.findViewById(R.id.topic_rate_tv)));
        assertEquals("120", text(page.findViewById(R.id.topic_max_tv)));
        assertEquals("36", text(page.findViewById(R.id.topic_day_tv)));
        ViewGroup categories = page.findViewById(R.id.category_name_layout);
        assertEquals("民法", text(categories.getChildAt(0)));
        assertEquals("66", text(page.findViewById(R.id.category_rate)));
        // The month request for the chart uses the first listed category, 民法, whose id is 1.
        assertEquals("1", StubServer.current().last("/studyNewApi/ss/ruserDaySubject/listPracticeReportForCategoryMonth").params.get("subjectId"));
    }

    @Test
    public void withoutEnoughAnswersTheReportHasNoPredictedScore() throws Exception {
        // A forecast answer with a recent forecast of 0 and an empty history leaves the report
        // with nothing to predict from.
        StubServer.current().put("/studyNewApi/ss/ruserDayData/listAllForeCast", "{\"code\":0,\"msg\":\"success\",\"data\":{\"forecastPercent\":0.1,\"recentForeCast\":0,\"allForeCast\":[]}}");
        View page = objectiveReport();
        // The score slot then holds a two-line placeholder instead of a number, and the line below
        // explains why.
        assertEquals("暂无预估\n成绩", text(page.findViewById(R.id.score_tv)));
        assertEquals("您的答题量还不够，无法预估成绩", text(page.findViewById(R.id.safe_line_tv)));
    }

    @Test
    public void theFashuoStudyDataShowsThePredictedScoreAgainstTheTargetSchool() throws Exception {
        // tabPosition 1 opens the study data screen on its second tab, where the predicted score
        // and the target-school comparison live.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FashuoStudyDataActivity.class).putExtra("lawType", 1).putExtra("tabPosition", 1);
        FashuoStudyDataActivity data = Robolectric.buildActivity(FashuoStudyDataActivity.class, intent).setup().get();
        // Waits until the comparison sentence starts with its fixed opening, which is set only
        // once both the score and the school's line are known.
        waitFor(() -> data.findViewById(R.id.school_have_delay_tv) != null && text(data, R.id.school_have_delay_tv).startsWith("目前"));
        assertEquals("330", text(data, R.id.pre_score_have_score_tv));
        assertEquals("35", text(data, R.id.pre_score_have_my_rank_tv));
        assertEquals("/1200", text(data, R.id.pre_score_have_all_rank_tv));
        // The sentence reports a gap of 15 points between the predicted score and the target
        // school's line.
        assertEquals("目前预估分还差15分可以达到目标院校2026年法学复试分数！", text(data, R.id.school_have_delay_tv));
    }

    @Test
    public void sharingThePredictedScoresAnalysisOpensTheShareDialog() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FashuoStudyDataActivity.class).putExtra("lawType", 1).putExtra("tabPosition", 1);
        FashuoStudyDataActivity data = Robolectric.buildActivity(FashuoStudyDataActivity.class, intent).setup().get();
        // The share icon is clicked only after the analysis tips are filled, so the dialog is
        // built from loaded data.
        waitFor(() -> data.findViewById(R.id.report_tip_one_tv) != null && !text(data, R.id.report_tip_one_tv).isEmpty());
        click(data.findViewById(R.id.analis_have_share_iv));
        assertNotNull(Ui.dialog(ShareDialog.class));
    }

    @Test
    public void theSchoolRankingListsSchoolsAroundThePredictedScoreAndTheDetailComparesIt() throws Exception {
        // preScore is the predicted score the ranking is centred on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolRankActivity.class).putExtra("lawType", 1).putExtra("preScore", 330);
        SchoolRankActivity rank = Robolectric.buildActivity(SchoolRankActivity.class, intent).setup().get();
        RecyclerView schools = rank.findViewById(R.id.school_recycler_view);
        waitFor(() -> schools.getAdapter().getItemCount() == 2);
        Map<String, String> sent = StubServer.current().last("/gameapi/selectSchoolNew/v4/h5ListByParams").params;
        // The query band runs from 325 to 335, five points either side of the 330 passed in.
        assertEquals("325", sent.get("totalLineStart"));
        assertEquals("335", sent.get("totalLineEnd"));
        // Measuring and laying out the list at a phone-sized area binds its rows; before that
        // findViewHolderForAdapterPosition finds nothing.
        schools.measure(0, 0);
        schools.layout(0, 0, 1080, 1920);
        View first = schools.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("中国政法大学", text(first.findViewById(R.id.detail_school_name_tv)));
        assertEquals("一区 · 北京", text(first.findViewById(R.id.detail_school_location_tv)));
        // The bottom bar stays hidden on this screen.
        assertEquals(View.GONE, rank.findViewById(R.id.bottom_layout).getVisibility());

        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), SchoolRankDetailActivity.class)
                .putExtra("lawType", 1).putExtra("schoolId", 12).putExtra("preScore", 210);
        // The detail takes its shown score from its own requests, so it reads 330 even though 210
        // was passed as preScore.
        SchoolRankDetailActivity detail = Robolectric.buildActivity(SchoolRankDetailActivity.class, detailIntent).setup().get();
        waitFor(() -> "中国政法大学".equals(text(detail, R.id.detail_school_name_tv)) && "3".equals(text(detail, R.id.score_rank_my_tv))
                && !text(detail, R.id.detail_school_my_score_intro_tv).isEmpty());
        // This line compares my score with the school's line and reports 15 points below it.
        assertEquals("比目标院校2026年法学复试分数低15分", text(detail, R.id.detail_school_my_score_intro_tv));
        assertEquals("330", text(detail, R.id.detail_school_my_score_tv));
        assertEquals("/40", text(detail, R.id.score_rank_all_tv));
        // The student ranking header carries the school's name in front of its fixed suffix.
        assertEquals("中国政法大学预估分排名", text(detail, R.id.student_school_name_tv));
    }

    @Test
    public void theClassroomRankShowsMyClassRankAndTheList() throws Exception {
        // classId 7 picks the class whose ranking is requested; it must reach the forecast request
        // unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassroomRankActivity.class).putExtra("lawType", 1).putExtra("classId", 7);
        ClassroomRankActivity rank = Robolectric.buildActivity(ClassroomRankActivity.class, intent).setup().get();
        View classPage = rank.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = classPage.findViewById(R.id.recycler_view);
        // The tip text tells the class tab from the site-wide tab, which share the same layout
        // ids.
        waitFor(() -> "班级排名".equals(text(classPage.findViewById(R.id.site_rank_tip_tv))) && list.getAdapter().getItemCount() == 2);
        assertEquals("3", text(classPage.findViewById(R.id.site_rank_my_tv)));
        assertEquals("/40", text(classPage.findViewById(R.id.site_rank_all_tv)));
        assertEquals("330", text(classPage.findViewById(R.id.site_my_tv)));
        // Ui.sent finds the request whose classId equals 7, so a request for another class does
        // not satisfy this check.
        assertEquals("7", Ui.sent("/studyNewApi/cf/coreForecast/getCfRuserCoreForecastVo", "classId", "7").get("classId"));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("张同学", text(first.findViewById(R.id.name_tv)));
        // Each row shows its site-wide rank with a fixed prefix and suffix around the number.
        assertEquals("全站排名:1名", text(first.findViewById(R.id.site_rank_tv)));
    }

    @Test
    public void allStudentsOfTheTargetSchoolAreRankedUnderMyRank() throws Exception {
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), SchoolRankDetailActivity.class)
                .putExtra("lawType", 1).putExtra("schoolId", 12).putExtra("preScore", 210);
        SchoolRankDetailActivity detail = Robolectric.buildActivity(SchoolRankDetailActivity.class, detailIntent).setup().get();
        // The see-all link opens the full student ranking for the school, captured as the next
        // started intent.
        click(detail.findViewById(R.id.student_rank_all_tv));
        Intent open = Ui.started();
        assertEquals(StudentRankActivity.class.getName(), open.getComponent().getClassName());
        StudentRankActivity rank = Robolectric.buildActivity(StudentRankActivity.class, open).setup().get();
        // The first fragment holds the ranking page, which shares its ids with the class ranking
        // and differs by the tip text checked next.
        View page = rank.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        waitFor(() -> "我的排名".equals(text(page.findViewById(R.id.site_rank_tip_tv))) && list.getAdapter().getItemCount() == 2);
        assertEquals("中国政法大学", text(page.findViewById(R.id.site_school_name_tv)));
        // My rank reads 3 of 40, the same pair the detail screen shows for this school.
        assertEquals("3", text(page.findViewById(R.id.site_rank_my_tv)));
        assertEquals("/40", text(page.findViewById(R.id.site_rank_all_tv)));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("张同学", text(first.findViewById(R.id.name_tv)));
        assertEquals("全站排名:1名", text(first.findViewById(R.id.site_rank_tv)));
    }

    @Test
    public void thePracticeReportShowsTheFiguresItsCallerPassesIn() throws Exception {
        // Every figure of this report comes from the data extra; only the category chart is
        // requested from the server.
        String data = "{\"recentForeCast\":168,\"lastYearHint\":\"去年客观题合格线180分\",\"rankPercent\":0.72,\"done\":850,\"correctRate\":0.624,"
                + "\"cosTime\":1260,\"maxDone\":120,\"dayCount\":36,\"times\":40,\"mockCount\":4,\"mockAvgTime\":96,\"maxMockScore\":182,\"minMockScore\":140,"
                + "\"allForeCast\":[{\"forecastCore\":150,\"createTime\":1764547200000},{\"forecastCore\":168,\"createTime\":1765152000000}],"
                + "\"categoryList\":[{\"id\":1,\"content\":\"民法\",\"done\":320,\"correctRate\":0.66},{\"id\":2,\"content\":\"刑法\",\"done\":210,\"correctRate\":0.58}]}";
        // The activity reads its figures straight from the intent, so the test can pass exact
        // values and check the arithmetic.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.sellatia.fakao.activity.DataReportActivity.class).putExtra("data", data);
        com.sellatia.fakao.activity.DataReportActivity report = Robolectric.buildActivity(com.sellatia.fakao.activity.DataReportActivity.class, intent).setup().get();
        // The category request goes out once the screen has parsed the data, so waiting for it
        // means the figures below are set.
        waitFor(() -> StubServer.current().last("/studyNewApi/exam/practiceCategoryReport") != null);
        assertEquals("168", text(report, R.id.score));
        assertEquals("今年法考客观题预估成绩", text(report, R.id.hint));
        assertEquals("去年客观题合格线180分", text(report, R.id.safe_line));
        // rankPercent 0.72 is shown as 72 percent.
        assertEquals("你已经超越了同期72%的同学", text(report, R.id.beyond));
        assertEquals("850题", text(report, R.id.paper_num));
        // correctRate 0.624 is shown as 62%, dropping the fraction.
        assertEquals("62%", text(report, R.id.paper_rate));
        // cosTime 1260 is shown as 21 hours, 1260 divided by 60.
        assertEquals("21时", text(report, R.id.paper_time));
        assertEquals("4次", text(report, R.id.mock_times));
        // The category count and rate are those of the first category: 320 done and 0.66 shown as
        // 66.
        assertEquals("320", text(report, R.id.category_count));
        assertEquals("66", text(report, R.id.category_rate));
        // The chart request uses the first category's id, 1.
        assertEquals("1", StubServer.current().last("/studyNewApi/exam/practiceCategoryReport").params.get("categoryId"));
    }

    @Test
    public void theSubjectiveTabAsksForSubjectiveFiguresAndShowsTheSubjectiveLine() throws Exception {
        // mockType 2 on the route opens the pager on its second page, the subjective tab.
        DataActivity report = com.sellatia.classroom.Ui.open(ARouter.getInstance().build("/REPORT/DATA_ACT_MAP").withInt("mockType", 2), DataActivity.class);
        androidx.viewpager.widget.ViewPager pager = report.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        DataFragment subjective = null;
        for (Fragment f : report.getSupportFragmentManager().getFragments()) {
            // The subjective fragment is told apart by its mCurType argument, since both tabs use
            // DataFragment.
            if (f instanceof DataFragment && "fakao_subjective".equals(f.getArguments().getString("mCurType"))) subjective = (DataFragment) f;
        }
        View page = subjective.getView();
        // The subjective tab shows the subjective line, not the objective one the other tab uses.
        waitFor(() -> "去年主观题合格线108分".equals(text(page.findViewById(R.id.safe_line_tv))));
        assertEquals("去年主观题合格线108分", text(page.findViewById(R.id.safe_line_tv)));
        // The forecast request for this tab goes out with mockType 3, different from the 2 on the
        // route.
        assertEquals("1001", Ui.sent("/studyNewApi/ss/ruserDayData/listAllForeCast", "mockType", "3").get("ruserId"));
    }

    @Test
    public void theExamReportOpensOnTheTabOfTheUsersVipAndSwitchesToTheOther() throws Exception {
        // a subjective VIP only
        UserRouterService.saveUserInfo("{\"id\":1001,\"name\":\"测试用户\",\"vipTypes\":[3]}");
        HashMap<String, String> reports = new HashMap<>();
        // Each tab reads its figures from its own entry in the map, keyed by the same names the
        // data fragments use.
        reports.put("fakao_objective", "{\"recentForeCast\":168,\"lastYearHint\":\"去年客观题合格线180分\",\"done\":850,\"cosTime\":135,"
                + "\"allForeCast\":[{\"forecastCore\":168,\"createTime\":1765152000000}],\"categoryList\":[{\"id\":1,\"content\":\"民法\",\"done\":320,\"correctRate\":0.66}]}");
        reports.put("fakao_subjective", "{\"recentForeCast\":96,\"lastSubjectiveYearHint\":\"去年主观题合格线108分\",\"done\":40,\"cosTime\":120,"
                + "\"allForeCast\":[{\"forecastCore\":96,\"createTime\":1765152000000}],\"categoryList\":[{\"id\":5,\"content\":\"刑法\",\"done\":12,\"correctRate\":0.5}]}");
        FakaoDataReportActivity a = com.sellatia.classroom.Ui.open(ARouter.getInstance().build("/REPORT/FAKAO_DATAR_EPORT_ACT_MAP").withSerializable("hashdata", reports),
                FakaoDataReportActivity.class);
        assertEquals("今年法考主观题预估成绩", text(a, R.id.hint));
        assertEquals("去年主观题合格线108分", text(a, R.id.safe_line));
        assertEquals("40题", text(a, R.id.paper_num));
        // 120 minutes: whole hours, no minutes shown
        assertEquals("2", text(a, R.id.all_times_hour));
        assertEquals(View.GONE, a.findViewById(R.id.all_times_minite).getVisibility());
        // Opening on the subjective tab requests its chart for the first subjective category, id
        // 5.
        waitFor(() -> Ui.sent("/studyNewApi/exam/listNewPracticeReportForCategoryMonth", "categoryId", "5") != null);
        // The subjective chart is requested with mockType 3.
        assertEquals("3", Ui.sent("/studyNewApi/exam/listNewPracticeReportForCategoryMonth", "categoryId", "5").get("mockType"));

        // Switching tabs refills the shared views from the objective entry.
        com.sellatia.classroom.Ui.clickText(a.findViewById(R.id.tab_layout), "客观题");
        assertEquals("850题", text(a, R.id.paper_num));
        assertEquals("今年法考客观题预估成绩", text(a, R.id.hint));
        assertEquals("去年客观题合格线180分", text(a, R.id.safe_line));
        // 135 minutes is 2 hours 15 minutes, so the minute field now shows 15.
        assertEquals("15", text(a, R.id.all_times_minite));
        waitFor(() -> Ui.sent("/studyNewApi/exam/listNewPracticeReportForCategoryMonth", "categoryId", "1") != null);
        // The objective chart request carries mockType 1 and category id 1.
        assertEquals("1", Ui.sent("/studyNewApi/exam/listNewPracticeReportForCategoryMonth", "categoryId", "1").get("mockType"));
    }

    @Test
    public void theExamReportsSubjectiveTabShowsItsOwnPredictedScore() throws Exception {
        HashMap<String, String> reports = new HashMap<>();
        // Minimal entries with only a score each, so the score field is the only thing that can
        // tell the tabs apart.
        reports.put("fakao_objective", "{\"recentForeCast\":168,\"allForeCast\":[{\"forecastCore\":168,\"createTime\":1765152000000}]}");
        reports.put("fakao_subjective", "{\"recentForeCast\":96,\"allForeCast\":[{\"forecastCore\":96,\"createTime\":1765152000000}]}");
        FakaoDataReportActivity a = com.sellatia.classroom.Ui.open(ARouter.getInstance().build("/REPORT/FAKAO_DATAR_EPORT_ACT_MAP").withSerializable("hashdata", reports),
                FakaoDataReportActivity.class);
        // With no VIP saved here the report opens on the objective tab and shows its 168.
        assertEquals("168", text(a, R.id.score));
        com.sellatia.classroom.Ui.clickText(a.findViewById(R.id.tab_layout), "主观题");
        // After the switch the same field shows the subjective entry's 96.
        assertEquals("96", text(a, R.id.score));
    }

    /** The data report's predicted-score rank tab (法硕 study data, third tab). */
    private static View rankTab() {
        // tabPosition 2 opens the third tab, the predicted-score ranking.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FashuoStudyDataActivity.class).putExtra("lawType", 1).putExtra("tabPosition", 2);
        FashuoStudyDataActivity data = Robolectric.buildActivity(FashuoStudyDataActivity.class, intent).setup().get();
        for (Fragment f : data.getSupportFragmentManager().getFragments()) {
            // Returns the rank fragment's view, or null below when no such fragment is attached.
            if (f instanceof PredictScoreRankFragment) return f.getView();
        }
        return null;
    }

    @Test
    public void thePredictedScoreRankComparesMeWithMyTargetSchoolAndOpensIt() throws Exception {
        View page = rankTab();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Waits for my rank and for two rows, so the header and the list are both loaded.
        waitFor(() -> "35".equals(text(page.findViewById(R.id.score_rank_my_tv))) && list.getAdapter().getItemCount() == 2);
        assertEquals("中国政法大学", text(page.findViewById(R.id.score_school_name_tv)));
        assertEquals("/1200", text(page.findViewById(R.id.score_rank_all_tv)));
        assertEquals("330", text(page.findViewById(R.id.score_my_tv)));
        // The score header is visible when a target school is set.
        assertEquals(View.VISIBLE, page.findViewById(R.id.score_layout).getVisibility());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("张同学", text(first.findViewById(R.id.name_tv)));
        assertEquals("目标：中国政法大学", text(first.findViewById(R.id.school_tv)));
        // a classmate can be followed; my own row offers no follow
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.add_tv).getVisibility());
        // Following the classmate in row 0 sends their id, 1002, as followId.
        click(first.findViewById(R.id.add_tv));
        waitFor(() -> StubServer.current().last("/bbsapi/bbsFollowMapping/addBBSFollowMapping") != null);
        assertEquals("1002", StubServer.current().last("/bbsapi/bbsFollowMapping/addBBSFollowMapping").params.get("followId"));
        // A fresh layout rebinds the rows so the follow button's new state can be read.
        list.layout(0, 0, 1080, 1920);
        // After a follow the classmate's button is hidden as well.
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_tv).getVisibility());

        click(page.findViewById(R.id.score_school_to_tv));
        Intent open = Ui.started();
        assertEquals(SchoolRankDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(12, open.getIntExtra("schoolId", 0));
        // The detail opens with the target school's id and preScore 210 taken from the rank data.
        assertEquals(210, open.getIntExtra("preScore", 0));
    }

    @Test
    public void theRankTabsSchoolSearchListsOnlyTheSchoolsHoldingTheWord() throws Exception {
        View page = rankTab();
        ((TextView) page.findViewById(R.id.edit_content)).setText("西南");
        TestLooper.idleFor(Duration.ofSeconds(1));         // the search's debounce
        RecyclerView schools = page.findViewById(R.id.school_recycler_view);
        waitFor(() -> StubServer.current().last("/gameapi/selectSchoolNew/v4/getSchoolNewByName") != null && schools.getAdapter().getItemCount() > 0);
        assertEquals("西南", StubServer.current().last("/gameapi/selectSchoolNew/v4/getSchoolNewByName").params.get("schoolName"));
        // Only the one school whose name holds the word is listed.
        assertEquals(1, schools.getAdapter().getItemCount());
        // The adapter's first item is read as a SchoolInfo to check its name directly.
        assertEquals("西南政法大学", ((SchoolInfo) ((BaseQuickAdapter<?, ?>) schools.getAdapter()).getItem(0)).getName());
    }
}
