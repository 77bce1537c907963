/*
 * Walks the study plan screens in Robolectric against StubServer, with a signed-in user. It covers
 * the three-step free plan builder (exam, daily hours, subjects), the per-course-type hour split
 * of app type 2, the calendar, the free and VIP daily plans with their one-time guides, and the
 * review and stage-finish screens. Each builder step is the same DiyPlanActivity started again, so
 * a test chains Screens.next from the previous step. Assertions read the last request on a stub
 * path to check what was sent, and read views, toasts and dialogs to check what is shown.
 */
package com.sellatia.fakao.study;

import static com.sellatia.course.Screens.dialogText;
import static com.sellatia.course.Screens.text;
import static com.sellatia.course.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** Study plans: the free plan made step by step (exam, daily hours, subjects) and its calendar. */
@RunWith(AppTestRunner.class)
public class PlanTest {

    @Before
    public void signIn() {
        TestUser.login();
    }

    /**
     * Rows arrive from the stub, so this waits until the list holds the wanted position, then
     * clicks it by position with no view.
     */
    private static void tap(Activity a, int position) {
        ListView l = a.findViewById(R.id.list_view);
        waitUntil(() -> l.getAdapter().getCount() > position);
        l.performItemClick(null, position, 0);
    }

    @Test
    public void aFreePlanIsMadeFromExamHoursAndSubjectsAndConfirmed() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Step 0 with an empty plan bean starts the builder at the exam choice, and each submit
        // starts the next step as a new DiyPlanActivity.
        DiyPlanActivity.startInstanceActivity(host, 0, new DiyFreePlanBean());
        DiyPlanActivity exam = Screens.next(host, DiyPlanActivity.class);
        tap(exam, 0);
        exam.findViewById(R.id.submit).performClick();

        DiyPlanActivity hours = Screens.next(exam, DiyPlanActivity.class);
        // Row 1 of the hours list sends learnTime 180 on the course request. This is in minutes,
        // going by the VIP test, where four hours go out as 240.
        tap(hours, 1);
        hours.findViewById(R.id.submit).performClick();
        waitUntil(() -> dialogText().contains("开始选择科目"));
        assertEquals("180", StubServer.current().last("/courseapi/course/getFreeDiyCourse").params.get("learnTime"));
        // The dialog sums the returned timetable: one study stage worth 200 hours to spread over
        // subjects.
        assertTrue(dialogText(), dialogText().contains("1个学习阶段") && dialogText().contains("200小时"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

        DiyPlanActivity subjects = Screens.next(hours, DiyPlanActivity.class);
        // Subjects are chosen stage by stage, and the heading counts the current stage out of all
        // stages.
        assertTrue(text(subjects.getWindow().getDecorView()).contains("基础阶段选择（1/1）"));
        tap(subjects, 0);
        // 100 + 150 hours would pass the 200 the plan has left
        tap(subjects, 1);
        assertEquals("选择的课程总时长超过学习时长，请重新选择科目", Screens.toast());
        // The rejected pick leaves the counter at 100 of 200, so only the first subject stays
        // chosen.
        assertEquals("已选时长：100/200", ((TitleView) subjects.findViewById(R.id.title_view)).rightText1.getText().toString());
        subjects.findViewById(R.id.submit).performClick();

        FreeMainPlanActivity plan = Screens.next(subjects, FreeMainPlanActivity.class);
        // The preview request's subject array holds the chosen subject, id 11. The date range and
        // month heading come from the preview reply.
        assertTrue(StubServer.current().last("/courseapi/plan/viewFreePlan").params.get("subjectArray").contains("\"id\":11"));
        assertEquals("计划日期：2024.5.1-2024.5.30", ((TextView) plan.findViewById(R.id.date_range)).getText().toString());
        assertEquals("2024年5月", ((TextView) plan.findViewById(R.id.current_date)).getText().toString());
        // Confirming creates the plan with the same daily learnTime that was chosen two steps
        // earlier.
        plan.findViewById(R.id.confirm_plan).performClick();
        waitUntil(() -> StubServer.current().last("/courseapi/plan/createFreePlan") != null);
        assertEquals("180", StubServer.current().last("/courseapi/plan/createFreePlan").params.get("learnTime"));
    }

    @Test
    public void thePlanCalendarShowsTheChosenDaysCards() {
        java.util.Calendar day = java.util.Calendar.getInstance();
        // Calendar months are zero-based, so the named month constant is used rather than a
        // number.
        day.set(2024, java.util.Calendar.MAY, 1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.sellatia.fakao.activity.CalendarActivity2.startInstanceActivity(host, day, null);
        com.sellatia.fakao.activity.CalendarActivity2 c = Screens.next(host, com.sellatia.fakao.activity.CalendarActivity2.class);
        waitUntil(() -> text(c.getWindow().getDecorView()).contains("违法阻却"));
        assertEquals("2024-05-01", StubServer.current().last("/studyNewApi/plan/getPlanByDay").params.get("day"));
        assertTrue(text(c.getWindow().getDecorView()).contains("犯罪构成"));
        assertTrue(StubServer.current().last("/studyNewApi/plan/getPlanByTimeRange") != null);
    }

    @Test
    public void theVipPlanShowsTodaysCardsAndChangesTheDailyHoursAfterConfirming() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.sellatia.fakao.activity.plan.VipDailyPlanGuidActivity.startInstanceActivity(host);
        // the first visit walks through the five guide steps
        com.sellatia.fakao.activity.plan.VipDailyPlanGuidActivity guide = Screens.next(host, com.sellatia.fakao.activity.plan.VipDailyPlanGuidActivity.class);
        TextView next = guide.findViewById(R.id.next);
        // The first visit shows a five-step guide. After five taps the button shows the enter-plan
        // label, and one more tap opens VipPlanActivity.
        for (int i = 0; i < 5; i++) next.performClick();
        assertEquals("进入计划", next.getText().toString());
        next.performClick();
        com.sellatia.fakao.activity.plan.VipPlanActivity vip = Screens.next(guide, com.sellatia.fakao.activity.plan.VipPlanActivity.class);
        TextView time = vip.findViewById(R.id.time);
        // The daily time and the day's cards load separately, so each is awaited on its own.
        waitUntil(() -> "3小时".contentEquals(time.getText()));
        waitUntil(() -> text(vip.getWindow().getDecorView()).contains("违法阻却"));
        String shown = text(vip.getWindow().getDecorView());
        assertTrue(shown, shown.contains("2024年5月1日计划") && shown.contains("1/2") && shown.contains("已完成"));

        // Tapping the time fetches the choices for batch 3. Row 2 of that dialog is then picked
        // and confirmed in a second yes/no dialog.
        time.performClick();
        waitUntil(() -> dialogText().contains("4小时"));
        assertEquals("3", StubServer.current().last("/userapi/plan/getStudyTimeWithBath").params.get("batch"));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 2, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(dialogText(), dialogText().contains("当前学习时间为3小时，是否修改学习时间为4小时？"));
        com.sellatia.usercenter.Ui.clickInDialog("是");
        waitUntil(() -> "4小时".contentEquals(time.getText()));
        // Four hours go out as learnTime 240 minutes per day, and the closing dialog says the
        // change applies from the next day.
        assertEquals("240", StubServer.current().last("/userapi/plan/updateUserLearnTime").params.get("learnTime"));
        assertTrue(dialogText().contains("你的计划将从明天开始以新时间排"));
    }

    @Test
    public void aFashuoPlanSplitsTheHoursByCourseTypeAndMustAddUpToAHundredPercent() {
        // App type 2 makes the builder ask for a percentage split by course type after the
        // subjects are chosen.
        com.sellatia.fakao.util.SharedPreferencesUtil.setAppType(RuntimeEnvironment.getApplication(), 2);
        // Two subjects of 120 and 80 hours, each of a different course type, exactly fill the 200
        // hours left, so both can be picked without the over-limit toast.
        StubServer.current().put("/courseapi/course/getFreeDiyCourse", "{\"code\":0,\"msg\":\"success\",\"data\":{\"leftTime\":200,"
                + "\"timetable\":[{\"id\":1,\"content\":\"基础阶段\",\"totalTime\":200,\"childList\":["
                + "{\"id\":11,\"parentId\":1,\"content\":\"民法\",\"totalTime\":120,\"courseTypeName\":\"专业基础课\"},"
                + "{\"id\":12,\"parentId\":1,\"content\":\"法理学\",\"totalTime\":80,\"courseTypeName\":\"专业综合课\"}]}]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DiyPlanActivity.startInstanceActivity(host, 0, new DiyFreePlanBean());
        DiyPlanActivity exam = Screens.next(host, DiyPlanActivity.class);
        tap(exam, 0);
        exam.findViewById(R.id.submit).performClick();
        DiyPlanActivity hours = Screens.next(exam, DiyPlanActivity.class);
        tap(hours, 1);
        hours.findViewById(R.id.submit).performClick();
        waitUntil(() -> dialogText().contains("开始选择科目"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        DiyPlanActivity subjects = Screens.next(hours, DiyPlanActivity.class);
        tap(subjects, 0);
        tap(subjects, 1);
        subjects.findViewById(R.id.submit).performClick();

        com.sellatia.fakao.activity.plan.FashuoPlanTimeActivity split = Screens.next(subjects, com.sellatia.fakao.activity.plan.FashuoPlanTimeActivity.class);
        ListView rows = split.findViewById(R.id.list_view);
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("专业基础课", ((TextView) first.findViewById(R.id.name)).getText().toString());
        // 120 of the 200 hours is 60 percent, and 60 percent of the 180 daily minutes from hours
        // row 1 is 108 minutes a day.
        assertEquals("总选择课时：120小时，每日学习时长108分钟", ((TextView) first.findViewById(R.id.time)).getText().toString());
        android.widget.EditText percent = first.findViewById(R.id.percent);
        assertEquals("60", percent.getText().toString());
        // With the other row presumably holding the remaining 40, lowering this share to 50 brings
        // the total under 100. Submit is refused and no preview is requested.
        percent.setText("50");
        split.findViewById(R.id.submit).performClick();
        assertEquals("您分配的总时间不能小于100%", Screens.toast());
        assertNull(StubServer.current().last("/courseapi/plan/viewFreePlan"));
        percent.setText("60");
        split.findViewById(R.id.submit).performClick();
        Screens.next(split, FreeMainPlanActivity.class);
        String sent = StubServer.current().last("/courseapi/plan/viewFreePlan").params.get("coursePercent");
        // Shares go out as two-decimal fractions, 0.60 and 0.40.
        assertTrue(sent, sent.contains("\"percent\":\"0.60\"") && sent.contains("\"percent\":\"0.40\""));
    }

    @Test
    public void finishingAStageAsksToContactTheHeadTeacherAndKeepsTheScreenOpen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Passes a stage name, a day count of 12 and a chat target; the hint and day label are
        // built from the first two.
        com.sellatia.fakao.activity.plan.FinishStageActivity.startInstanceActivity(host, "基础阶段", 12, "banzhuren_7");
        com.sellatia.fakao.activity.plan.FinishStageActivity f = Screens.next(host, com.sellatia.fakao.activity.plan.FinishStageActivity.class);
        assertEquals("恭喜你完成了基础阶段的主课程学习", ((TextView) f.findViewById(R.id.hint)).getText().toString());
        assertEquals("12天", ((TextView) f.findViewById(R.id.day)).getText().toString());
        assertTrue(((TextView) f.findViewById(R.id.hint2)).getText().toString().startsWith("根据你基础阶段的学习情况"));
        // Back is swallowed, so the screen stays open until the user acts on it.
        f.onBackPressed();
        assertTrue(!f.isFinishing());
        f.findViewById(R.id.contact).performClick();
        Intent chat = Screens.nextIntent(f);
        assertEquals(com.sellatia.fakao.activity.im.ChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    /**
     * RecyclerView only binds holders for rows on screen, so this scrolls the position in, waits
     * for its holder and returns the bound row view.
     */
    private static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theFreeDailyPlanOpensAfterItsOnceOnlyGuideAndAVipCardIsMarkedDoneByHand() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.sellatia.fakao.activity.plan.FreeDailyPlanGuidActivity.startInstanceActivity(host);
        com.sellatia.fakao.activity.plan.FreeDailyPlanGuidActivity guide = Screens.next(host, com.sellatia.fakao.activity.plan.FreeDailyPlanGuidActivity.class);
        TextView next = guide.findViewById(R.id.next);
        // This guide has six steps before its enter button appears.
        for (int i = 0; i < 6; i++) next.performClick();
        assertEquals("进入计划", next.getText().toString());
        next.performClick();
        com.sellatia.fakao.activity.plan.FreeDailyPlanActivity daily = Screens.next(guide, com.sellatia.fakao.activity.plan.FreeDailyPlanActivity.class);
        androidx.recyclerview.widget.RecyclerView cards = daily.findViewById(R.id.recycler_view);
        // The day holds three cards: two free ones, plus a VIP card in row 2.
        waitUntil(() -> cards.getAdapter().getItemCount() == 3);
        assertEquals("5月", ((TextView) daily.findViewById(R.id.menu)).getText().toString());
        assertTrue(text(row(cards, 0)), text(row(cards, 0)).contains("犯罪构成|已完成|20:00"));
        assertTrue(text(row(cards, 1)), text(row(cards, 1)).contains("违法阻却|可学习|30:00"));

        // the first VIP card not yet unlocked is confirmed as studied alone
        row(cards, 2).findViewById(R.id.btn).performClick();
        com.sellatia.usercenter.Ui.clickInDialog("确认");
        waitUntil(() -> StubServer.current().last("/courseapi/card/updateCard") != null);
        StubServer.Request done = StubServer.current().last("/courseapi/card/updateCard");
        // Marking the card done by hand sends its id 621 with isForce 1.
        assertEquals("621", done.params.get("cardId"));
        assertEquals("1", done.params.get("isForce"));
        // the day, loaded again, has the card done
        waitUntil(() -> text(row(cards, 2)).contains("物权变动|已完成"));
        assertTrue(text(row(cards, 2)), text(row(cards, 2)).contains("物权变动|已完成"));

        // the whole plan
        ((TitleView) daily.findViewById(R.id.title_view)).rightText1.performClick();
        FreeMainPlanActivity whole = Screens.next(daily, FreeMainPlanActivity.class);
        assertEquals("计划日期：2024.5.1-2024.5.30", ((TextView) whole.findViewById(R.id.date_range)).getText().toString());

        // the guide is not shown again
        com.sellatia.fakao.activity.plan.FreeDailyPlanGuidActivity.startInstanceActivity(host);
        // Expecting FreeDailyPlanActivity here is itself the check: Screens.next fails if the
        // guide opens instead.
        Screens.next(host, com.sellatia.fakao.activity.plan.FreeDailyPlanActivity.class);
    }

    @Test
    public void theHeadTeachersReviewCoursesAreShownAndConfirmed() {
        // Marks the VIP guide as seen, so starting the guide goes straight to VipPlanActivity, as
        // the next step shows.
        com.sellatia.fakao.util.SharedPreferencesUtil.saveIsFirstGoVipPlan(RuntimeEnvironment.getApplication());
        // needSureReviewInfo 1 with review record 9 makes the plan show the review notice. That
        // record id is sent both to view the review and to commit it.
        StubServer.current().put("/courseapi/plan/getVipDailyPlan", "{\"code\":0,\"msg\":\"success\",\"data\":{\"learnTime\":180,"
                + "\"batch\":3,\"needSureReviewInfo\":1,\"reviewRecordId\":9,\"planList\":[]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.sellatia.fakao.activity.plan.VipDailyPlanGuidActivity.startInstanceActivity(host);
        com.sellatia.fakao.activity.plan.VipPlanActivity vip = Screens.next(host, com.sellatia.fakao.activity.plan.VipPlanActivity.class);
        View mail = vip.findViewById(R.id.mail_layout);
        waitUntil(() -> mail.getVisibility() == View.VISIBLE);
        mail.findViewById(R.id.check).performClick();

        com.sellatia.fakao.activity.plan.ReviewActivity review = Screens.next(vip, com.sellatia.fakao.activity.plan.ReviewActivity.class);
        assertEquals("9", StubServer.current().last("/courseapi/plan/checkReviewPlan").params.get("reviewRecordId"));
        String shown = text(review.getWindow().getDecorView());
        assertTrue(shown, shown.contains("刑法复习课") && shown.contains("犯罪构成复习\n共同犯罪复习") && shown.contains("预计学习时长：2小时")
                && shown.contains("根据你基础阶段的学习情况"));
        review.findViewById(R.id.commit).performClick();
        // The commit closes the screen after its request returns, so the test waits on isFinishing
        // rather than on the request.
        waitUntil(review::isFinishing);
        assertEquals("9", StubServer.current().last("/courseapi/plan/commitPlan").params.get("reviewRecordId"));
        assertEquals("确认成功", Screens.toast());
    }

    @Test
    public void theVipMainPlanOpensAStartedCoursesDailyPlanButNotACourseNotStartedYet() {
        com.sellatia.fakao.util.SharedPreferencesUtil.saveIsFirstGoVipPlan(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.sellatia.fakao.activity.plan.VipDailyPlanGuidActivity.startInstanceActivity(host);
        com.sellatia.fakao.activity.plan.VipPlanActivity vip = Screens.next(host, com.sellatia.fakao.activity.plan.VipPlanActivity.class);
        ((androidx.viewpager.widget.ViewPager) vip.findViewById(R.id.pager)).setCurrentItem(1);
        android.widget.ExpandableListView main = vip.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.sellatia.fakao.fragment.plan.VipMainPlanFragment).findFirst().get().getView().findViewById(R.id.list_view);
        waitUntil(() -> main.getExpandableListAdapter().getGroupCount() == 1);
        // Child 1 of group 0 is a course not yet started, so a dialog names the course in progress
        // and no activity starts.
        Screens.clickChild(main, 0, 1);
        waitUntil(() -> dialogText().contains("该课程还未到学习时间"));
        assertTrue(dialogText(), dialogText().contains("请先完成正在学习的课程【刑法基础课】"));
        assertNull(org.robolectric.Shadows.shadowOf(vip).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();

        // Child 0 is the started course. Its daily plan is fetched by course id 61 and shows
        // numbered days.
        Screens.clickChild(main, 0, 0);
        com.sellatia.fakao.activity.plan.VipCourseDailyPlanActivity daily = Screens.next(vip, com.sellatia.fakao.activity.plan.VipCourseDailyPlanActivity.class);
        waitUntil(() -> text(daily.getWindow().getDecorView()).contains("违法阻却"));
        assertEquals("61", StubServer.current().last("/courseapi/plan/getVipCourseDailyPlan").params.get("courseId"));
        assertTrue(text(daily.getWindow().getDecorView()).contains("第1天"));
    }
}
