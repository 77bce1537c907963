package com.sellatia.fakao.study;

import static com.sellatia.course.Screens.dialogText;
import static com.sellatia.course.Screens.text;
import static com.sellatia.course.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.sellatia.course.Screens;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.plan.DiyPlanActivity;
import com.sellatia.fakao.activity.plan.FreeMainPlanActivity;
import com.sellatia.fakao.entry.DiyFreePlanBean;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** Study plans: the free plan made step by step (exam, daily hours, subjects) and its calendar. */
@RunWith(AppTestRunner.class)
public class PlanTest {

    @Before
    public void signIn() {
        TestUser.login();
    }

    private static void tap(Activity a, int position) {
        ListView l = a.findViewById(R.id.list_view);
        waitUntil(() -> l.getAdapter().getCount() > position);
        l.performItemClick(null, position, 0);
    }

    @Test
    public void aFreePlanIsMadeFromExamHoursAndSubjectsAndConfirmed() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DiyPlanActivity.startInstanceActivity(host, 0, new DiyFreePlanBean());
        DiyPlanActivity exam = Screens.next(host, DiyPlanActivity.class);
        tap(exam, 0);
        exam.findViewById(R.id.submit).performClick();

        DiyPlanActivity hours = Screens.next(exam, DiyPlanActivity.class);
        tap(hours, 1);
        hours.findViewById(R.id.submit).performClick();
        waitUntil(() -> dialogText().contains("开始选择科目"));
        assertEquals("180", StubServer.current().last("/courseapi/course/getFreeDiyCourse").params.get("learnTime"));
        assertTrue(dialogText(), dialogText().contains("1个学习阶段") && dialogText().contains("200小时"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

        DiyPlanActivity subjects = Screens.next(hours, DiyPlanActivity.class);
        assertTrue(text(subjects.getWindow().getDecorView()).contains("基础阶段选择（1/1）"));
        tap(subjects, 0);
        // 100 + 150 hours would pass the 200 the plan has left
        tap(subjects, 1);
        assertEquals("选择的课程总时长超过学习时长，请重新选择科目", Screens.toast());
        assertEquals("已选时长：100/200", ((TitleView) subjects.findViewById(R.id.title_view)).rightText1.getText().toString());
        subjects.findViewById(R.id.submit).performClick();

        FreeMainPlanActivity plan = Screens.next(subjects, FreeMainPlanActivity.class);
        assertTrue(StubServer.current().last("/courseapi/plan/viewFreePlan").params.get("subjectArray").contains("\"id\":11"));
        assertEquals("计划日期：2024.5.1-2024.5.30", ((TextView) plan.findViewById(R.id.date_range)).getText().toString());
        assertEquals("2024年5月", ((TextView) plan.findViewById(R.id.current_date)).getText().toString());
        plan.findViewById(R.id.confirm_plan).performClick();
        waitUntil(() -> StubServer.current().last("/courseapi/plan/createFreePlan") != null);
        assertEquals("180", StubServer.current().last("/courseapi/plan/createFreePlan").params.get("learnTime"));
    }

    @Test
    public void thePlanCalendarShowsTheChosenDaysCards() {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(2024, java.util.Calendar.MAY, 1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.sellatia.fakao.activity.CalendarActivity2.startInstanceActivity(host, day, null);
        com.sellatia.fakao.activity.CalendarActivity2 c = Screens.next(host, com.sellatia.fakao.activity.CalendarActivity2.class);
        waitUntil(() -> text(c.getWindow().getDecorView()).contains("违法阻却"));
        assertEquals("2024-05-01", StubServer.current().last("/studyNewApi/plan/getPlanByDay").params.get("day"));
        assertTrue(text(c.getWindow().getDecorView()).contains("犯罪构成"));
        assertTrue(StubServer.current().last("/studyNewApi/plan/getPlanByTimeRange") != null);
    }
}
