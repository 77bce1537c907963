/*
 * Exercises the 法考 data tab: its totals, the daily-target dialog and what it saves, and the study
 * calendar it opens. Every test logs in with the exam-and-learn answer replaced, then gets the
 * tab's first page through objectivePage. That helper builds MainActivity and waits until the page
 * shows its total time and today's time. Tests that need other server data change the stub answer
 * before calling objectivePage, so the first requests already receive it.
 */
package com.sellatia.main;

import static com.sellatia.main.Ui.click;
import static com.sellatia.main.Ui.settle;
import static com.sellatia.main.Ui.text;
import static com.sellatia.main.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;
import com.sellatia.main.studycalendar.StudyCalendarActivity;
import com.sellatia.main.studydata.StudyDataFragment;
import com.sellatia.main.studydata.StudyDataSettingDialog;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.StubServer;

/** The data tab (法考): today's target, totals since a start day, honors, the target dialog, the study calendar. */
@RunWith(AppTestRunner.class)
public class StudyDataTest {

    @Before
    public void setUp() {
        TestUser.login();
        StubServer.current().put("/userapi/exam/userExamAndLearn", "{\"code\":0,\"msg\":\"success\",\"data\":{\"id\":1001,\"hasReference\":true,\"batchList\":[]}}");
    }

    /** The objective page of the data tab, opened from the main screen's tab bar. */
    private static View objectivePage() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(300);
        click(main.findViewById(R.id.practice_btn));
        StudyDataFragment data = null;
        // Keeps the last StudyDataFragment found. If none was added, data stays null and the next
        // line throws a NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StudyDataFragment) data = (StudyDataFragment) f;
        }
        // Child fragment 0 is taken as the objective page; its view is null until it has been
        // created.
        View page = data.getChildFragmentManager().getFragments().get(0).getView();
        // A timed-out wait returns quietly, so a page that never loads shows up as a failed
        // assertion in the caller rather than here.
        waitFor(() -> "1260".equals(text(page.findViewById(R.id.total_time_tv))) && "90".equals(text(page.findViewById(R.id.time_tv))));
        return page;
    }

    private static String dialogText(Dialog d, int id) {
        return text(d.findViewById(id));
    }

    @Test
    public void theDataTabShowsTodaysTargetTheTotalsAndHonors() throws Exception {
        View page = objectivePage();
        // The empty-honors text is hidden once honors have loaded, which can happen after the
        // totals that objectivePage waited for.
        waitFor(() -> page.findViewById(R.id.honer_empty_tv).getVisibility() == View.GONE);
        assertEquals("90", text(page.findViewById(R.id.time_tv)));
        assertEquals("/120分钟", text(page.findViewById(R.id.time_unit_tv)));
        assertEquals("/100道题", text(page.findViewById(R.id.topic_unit_tv)));
        assertEquals("55%", text(page.findViewById(R.id.rate_tv)));
        assertEquals("1260", text(page.findViewById(R.id.total_time_tv)));
        assertEquals("850", text(page.findViewById(R.id.total_num_tv)));
        assertEquals("62", text(page.findViewById(R.id.total_rate_tv)));
        assertEquals(View.GONE, page.findViewById(R.id.honer_empty_tv).getVisibility());

        // The displayed start day uses dots and the request uses dashes. With the current year as
        // Y, the page shows "Y.01.01", and the statistics request found by mockType "1" carries
        // startDay "Y-01-01".
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(year + ".01.01", text(page.findViewById(R.id.all_select_time_tv)));
        Map<String, String> sent = Ui.sent("/studyNewApi/ss/ruserDayData/getRuserStatisticsVo", "mockType", "1");
        assertEquals(year + "-01-01", sent.get("startDay"));
        assertEquals("1001", sent.get("ruserId"));
    }

    @Test
    public void theDailyTargetRejectsTooFewTopicsAndSavesAValidOne() throws Exception {
        View page = objectivePage();
        click(page.findViewById(R.id.target_days_tv));
        waitFor(() -> Ui.dialog(StudyDataSettingDialog.class) != null);
        Dialog setting = Ui.dialog(StudyDataSettingDialog.class);
        // Before any edit, the dialog is expected to show the current target of 120 minutes and a
        // 60 percent rate.
        assertEquals("120", dialogText(setting, R.id.time_edit));
        assertEquals("60", dialogText(setting, R.id.percent_edit));

        ((EditText) setting.findViewById(R.id.num_edit)).setText("10");
        // With 10 topics, submitting shows a NormalDialog refusing the value. The null last
        // set-config request proves nothing was saved.
        click(setting.findViewById(R.id.submit));
        Dialog refused = Ui.dialog(NormalDialog.class);
        assertEquals("您的做题量配置太低，根据明途统计，做题量必须大于20才有机会通过考试哦~", dialogText(refused, R.id.content));
        assertNull(StubServer.current().last("/studyNewApi/learnDayTimeRuser/newSetLearnDayConfig"));

        // Dismissing the refusal leaves the setting dialog open, so its fields can be edited and
        // submitted again.
        refused.dismiss();
        ((EditText) setting.findViewById(R.id.time_edit)).setText("180");
        ((EditText) setting.findViewById(R.id.num_edit)).setText("150");
        ((EditText) setting.findViewById(R.id.percent_edit)).setText("70");
        click(setting.findViewById(R.id.submit));
        waitFor(() -> StubServer.current().last("/studyNewApi/learnDayTimeRuser/newSetLearnDayConfig") != null);
        Map<String, String> sent = StubServer.current().last("/studyNewApi/learnDayTimeRuser/newSetLearnDayConfig").params;
        assertEquals("180", sent.get("useTime"));
        assertEquals("150", sent.get("topicNum"));
        // The percent entered as 70 is sent as the fraction "0.70", with two decimals.
        assertEquals("0.70", sent.get("scoreRate"));
        assertEquals("1", sent.get("mockType"));

        // Reopening the dialog after the save is expected to show 180, the target just stored.
        click(page.findViewById(R.id.target_days_tv));
        waitFor(() -> Ui.dialog(StudyDataSettingDialog.class) != null);
        assertEquals("180", dialogText(Ui.dialog(StudyDataSettingDialog.class), R.id.time_edit));
    }

    @Test
    public void theDailyTargetShowsItsStoredRateAsTheWholePercentAndSavesItUnchanged() throws Exception {
        // 0.57 times 100 in double arithmetic is 56.99999999999999, so truncating would give 56.
        // The test expects the dialog to show 57 and an unedited submit to send "0.57".
        StubServer.current().put("/studyNewApi/learnDayTimeRuser/newSelectTheDayTargetForSet", "{\"code\":0,\"msg\":\"success\",\"data\":{\"isSetStandard\":1,\"useTime\":120,\"topicNum\":100,\"scoreRate\":0.57,\"isSubjective\":2,"
                + "\"freeStand\":{\"minScoreRate\":0.3,\"minTopicNum\":20,\"minLearnTime\":30,\"minSubjectiveTopicNum\":1}}}");
        View page = objectivePage();
        click(page.findViewById(R.id.target_days_tv));
        waitFor(() -> Ui.dialog(StudyDataSettingDialog.class) != null);
        Dialog setting = Ui.dialog(StudyDataSettingDialog.class);
        assertEquals("57", dialogText(setting, R.id.percent_edit));

        click(setting.findViewById(R.id.submit));
        waitFor(() -> StubServer.current().last("/studyNewApi/learnDayTimeRuser/newSetLearnDayConfig") != null);
        assertEquals("0.57", StubServer.current().last("/studyNewApi/learnDayTimeRuser/newSetLearnDayConfig").params.get("scoreRate"));
    }

    @Test
    public void theDailyTargetSavesWithACommaDecimalLocale() throws Exception {
        Locale before = Locale.getDefault();
        // Under the German locale a default number format writes 0.6 as "0,60". For the default 60
        // percent, the request is expected to carry "0.60".
        Locale.setDefault(Locale.GERMANY);
        try {
            View page = objectivePage();
            click(page.findViewById(R.id.target_days_tv));
            waitFor(() -> Ui.dialog(StudyDataSettingDialog.class) != null);
            click(Ui.dialog(StudyDataSettingDialog.class).findViewById(R.id.submit));
            waitFor(() -> StubServer.current().last("/studyNewApi/learnDayTimeRuser/newSetLearnDayConfig") != null);
            assertEquals("0.60", StubServer.current().last("/studyNewApi/learnDayTimeRuser/newSetLearnDayConfig").params.get("scoreRate"));
        } finally {
            // Restoring the earlier default in finally keeps the German locale from leaking into
            // later tests in the same JVM, even when an assertion fails.
            Locale.setDefault(before);
        }
    }

    @Test
    public void theStudyCalendarShowsTheSelectedDaysFigures() throws Exception {
        // Stubs the recent-data answer with a single entry dated today in yyyy-MM-dd form, so the
        // calendar's tip can show that day's figures.
        String today = DateUtil.getDateString(System.currentTimeMillis(), "yyyy-MM-dd");
        StubServer.current().put("/studyNewApi/ss/ruserDayData/listSsRuserRecentDataVo", "{\"code\":0,\"msg\":\"success\",\"data\":[{\"day\":\"" + today
                + "\",\"studyTime\":95,\"topicNum\":60,\"scoreRate\":0.7,\"firstTime\":\"08:30\",\"lastTime\":\"22:10\"}]}");
        View page = objectivePage();
        click(page.findViewById(R.id.calendar_see_all_tv));
        Intent intent = Ui.started();
        assertEquals(StudyCalendarActivity.class.getName(), intent.getComponent().getClassName());

        // The Intent captured from the data tab is passed to buildActivity, so the calendar starts
        // with the extras the tab put in.
        StudyCalendarActivity calendar = Robolectric.buildActivity(StudyCalendarActivity.class, intent).setup().get();
        waitFor(() -> text(calendar, R.id.calendar_tip_tv).startsWith("学习时长:95"));
        assertEquals("学习时长:95分钟  做题量:60道  得分率:70%\n- 今天08:30开始学习,最晚学习到22:10 -", text(calendar, R.id.calendar_tip_tv));
        // The first eight characters of a yyyy-MM-dd date are the year, the month and the trailing
        // dash. Appending "01" therefore gives the first of the current month as the expected
        // startDay.
        assertEquals(today.substring(0, 8) + "01", StubServer.current().last("/studyNewApi/ss/ruserDayData/listSsRuserRecentDataVo").params.get("startDay"));
    }
}
