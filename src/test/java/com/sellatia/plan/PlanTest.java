/*
 * Exercises the study-plan screens through their routes against a local server, checking the
 * parameters each request sends and what each screen shows. The areas covered are plan detail and
 * internal-class booking, version switching, the daily task screen with check-in and past days,
 * task history, taking a new task and teacher lists. The helpers row and statusButton find views
 * that only exist after layout or that share an id with other views. Switching a version and
 * taking a task both post to ADD_TASK and differ in addType.
 */
package com.sellatia.plan;

import static com.sellatia.classroom.Ui.click;
import static com.sellatia.classroom.Ui.clickInDialog;
import static com.sellatia.classroom.Ui.dialogText;
import static com.sellatia.classroom.Ui.open;
import static com.sellatia.classroom.Ui.request;
import static com.sellatia.classroom.Ui.server;
import static com.sellatia.classroom.Ui.text;
import static com.sellatia.classroom.Ui.toast;
import static com.sellatia.classroom.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.classroom.Ui;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.host.AppTestRunner;
import server.StubServer;
import com.sellatia.plan.dayhistory.DayHistoryActivity;
import com.sellatia.plan.daytask.DayTaskListActivity;
import com.sellatia.plan.daytaskversion.DayTaskVersionActivity;
import com.sellatia.plan.detail.DetailActivity;
import com.sellatia.plan.task.TaskActivity;
import com.sellatia.plan.taskhistorydetail.TaskHistoryDetailActivity;
import com.sellatia.plan.teacher.TeacherActivity;
import com.sellatia.plan.teacherlist.TeacherListActivity;
import com.sellatia.plan.viewtask.ViewTaskActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Study plans: join a teacher's plan or book an internal class, switch a task version, a day's tasks and check-in. */
@RunWith(AppTestRunner.class)
public class PlanTest {
    /**
     * Both the version switch (addType 2) and taking a new task (addType 1) post to this path.
     */
    private static final String ADD_TASK = "/courseapi/taskBaseRuser/v4/addUserTask";

    @Before
    public void signIn() {
        // Each test starts signed in through loginWithBatch(0).
        Ui.loginWithBatch(0);
    }

    /**
     * Lays the list out first, because findViewHolderForAdapterPosition returns null for positions
     * not yet laid out. Without the layout, itemView would throw a NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        Ui.layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The day's check-in button (the task rows below have their own status_tv). */
    private static TextView statusButton(TaskActivity a) {
        // Only the direct children of task_info_layout's parent are searched, so the status_tv
        // views inside the task rows are never matched. If none is found, the test fails with an
        // AssertionError.
        ViewGroup box = (ViewGroup) a.findViewById(R.id.task_info_layout).getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i).getId() == R.id.status_tv) return (TextView) box.getChildAt(i);
        }
        throw new AssertionError("no status_tv");
    }

    @Test
    public void joiningATeachersPlanAddsItToMyStudy() {
        // Plan 32 is opened by planId; both the info request and the stage request must name it.
        DetailActivity a = open(ARouter.getInstance().build("/PLAN/DETAIL_ACT_MAP").withInt("planId", 32), DetailActivity.class);
        assertEquals("32", request("/studyNewApi/study/plan/info").params.get("id"));
        assertEquals("32", request("/studyNewApi/v4/study/plan/stage").params.get("planId"));
        // Waits until the button, the stage name and the plan description have all loaded; the
        // joined screen text is the failure message.
        assertTrue(text(a), waitFor(() -> "加入我的学习".equals(text(a, R.id.plan_click_tv)) && text(a).contains("基础阶段")
                && text(a).contains("民法零基础到通关的学习规划")));

        click(a, R.id.plan_click_tv);
        // Joining asks for confirmation first. The join request then carries plan 32, user 1001
        // and objectId 7, and a dialog confirms the plan was added.
        clickInDialog("是");
        assertEquals("32", request("/studyNewApi/study/plan/user/course/plan").params.get("planId"));
        assertEquals("1001", server().last("/studyNewApi/study/plan/user/course/plan").params.get("ruserId"));
        assertEquals("7", server().last("/studyNewApi/study/plan/user/course/plan").params.get("objectId"));
        assertTrue(waitFor(() -> dialogText().contains("已加入我的学习")));
    }

    @Test
    public void anInternalClassIsBookedWhileBookingIsOpenAndAClosedOneOffersTheNext() {
        // Opens class 501, which is first in classList with status 7. That class must offer
        // booking and post the order for the user.
        DetailActivity a = open(ARouter.getInstance().build("/PLAN/DETAIL_ACT_MAP").withInt("classId", 501).withInt("rangType", 1)
                .withSerializable("classList", new ArrayList<>(Arrays.asList(501, 502))).withSerializable("classStatusList", new ArrayList<>(Arrays.asList(7, 9))),
                DetailActivity.class);
        assertEquals("501", request("/studyNewApi/study/plan/batchInfo").params.get("batchId"));
        assertTrue(waitFor(() -> "预约内部班".equals(text(a, R.id.plan_click_tv))));
        click(a, R.id.plan_click_tv);
        // The booking goes out as a posted request carrying the batch and the user.
        assertEquals("501", Ui.posted("/userapi/v4/ruser/batch/order").params.get("batchId"));
        assertEquals("1001", Ui.posted("/userapi/v4/ruser/batch/order").params.get("ruserId"));
        assertTrue(waitFor(() -> dialogText().contains("预约成功")));

        // the second class has closed its sign-up: the user is offered the class after it, if any
        DetailActivity closed = open(ARouter.getInstance().build("/PLAN/DETAIL_ACT_MAP").withInt("classId", 502).withInt("rangType", 1)
                .withSerializable("classList", new ArrayList<>(Arrays.asList(501, 502))).withSerializable("classStatusList", new ArrayList<>(Arrays.asList(7, 9))),
                DetailActivity.class);
        // Class 502 has status 9 in classStatusList and shows the closed label on the
        // not-clickable button.
        assertTrue(waitFor(() -> "报名已结束".equals(text(closed, R.id.plan_notclick_tv))));
        click(closed, R.id.plan_notclick_tv);
        // Traced: 502 sits at index 1, the last entry of classList [501, 502]. There is no class
        // after it, so the dialog offers only "返回" and not "进入下一班次".
        assertTrue(dialogText(), dialogText().contains("该班次已结束报名") && dialogText().contains("返回") && !dialogText().contains("进入下一班次"));
    }

    @Test
    public void switchingToAnotherVersionTakesItInPlaceOfTheCurrentOne() {
        // Opens the version list for base 61, with vipId 9001 and courseId 7. The switch request
        // is expected to reuse these values.
        DayTaskVersionActivity a = open(ARouter.getInstance().build("/PLAN/DAY_TASK_VERSION_ACT_MAP").withInt("baseId", 61).withInt("vipId", 9001)
                .withInt("courseId", 7).withString("taskName", "民法30天冲刺"), DayTaskVersionActivity.class);
        assertEquals("61", request("/courseapi/taskVersion/v4/listVersionByBaseId").params.get("baseId"));
        RecyclerView list = a.findViewById(R.id.day_task_recycler_view);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        assertTrue(text(a), text(a).contains("切换版本") && text(a).contains("民法30天冲刺"));
        // Row 1 is the 15-day "精简版" version chosen below.
        assertTrue(text(row(list, 1)), text(row(list, 1)).contains("15天") && text(row(list, 1)).contains("精简版"));

        // nothing chosen yet: no switch
        click(a, R.id.day_task_choose_tv);
        // Pressing choose with no version selected only shows a toast.
        assertEquals("请选择切换的版本", toast());

        // Selects row 1, so choose now asks for confirmation.
        row(list, 1).performClick();
        click(a, R.id.day_task_choose_tv);
        assertTrue(dialogText().contains("确认切换"));
        // Nothing is posted before the dialog is confirmed.
        assertNull(server().last(ADD_TASK));
        clickInDialog("确认");
        // versionId 72 belongs to the chosen row. addType 2 marks a switch. packageId 7 is the
        // courseId 7 given in the route.
        assertEquals("72", request(ADD_TASK).params.get("versionId"));
        assertEquals("61", server().last(ADD_TASK).params.get("baseId"));
        assertEquals("9001", server().last(ADD_TASK).params.get("vipId"));
        assertEquals("2", server().last(ADD_TASK).params.get("addType"));
        assertEquals("7", server().last(ADD_TASK).params.get("packageId"));
        // The version screen closes itself once the switch is accepted.
        assertTrue(waitFor(a::isFinishing));
    }

    @Test
    public void theDayShowsItsTasksAndCanBeCheckedIn() {
        // Plan 31 loads the user's task for vipId 9001. The day request then uses that task's
        // versionId 72.
        TaskActivity a = open(ARouter.getInstance().build("/PLAN/TASK_ACT_MAP").withInt("planId", 31), TaskActivity.class);
        assertEquals("9001", request("/courseapi/taskBaseRuser/v4/selectUserTask").params.get("vipId"));
        // the first day not yet done is chosen and its tasks are asked for
        assertEquals("2", request("/courseapi/taskBaseRuser/v4/selectTaskDayInfo").params.get("dayPosition"));
        assertEquals("72", server().last("/courseapi/taskBaseRuser/v4/selectTaskDayInfo").params.get("versionId"));
        assertTrue(waitFor(() -> text(a).contains("学习民法总则第1-2讲")));
        assertTrue(text(a), text(a).contains("民法30天冲刺") && text(a).contains("精简版") && text(a).contains("课程任务"));
        // Found through statusButton because the task rows also contain status_tv views.
        TextView status = statusButton(a);
        assertEquals("打卡", status.getText().toString());

        status.performClick();
        // Check-in names the chosen day's date and turns the button into "已打卡".
        assertEquals("2024-03-02", request("/courseapi/taskBaseRuser/v4/newCompleteTask").params.get("day"));
        assertTrue(waitFor(() -> "已打卡".equals(status.getText().toString())));
    }

    @Test
    public void aDayOfATaskWithEveryDayCheckedInOpensWhenTapped() {
        // A task where both days have completeType 1, so there is no not-yet-done day to
        // preselect.
        server().put("/courseapi/taskBaseRuser/v4/selectUserTask", "{\"code\":0,\"msg\":\"success\",\"data\":{\"baseId\":61,"
                + "\"versionId\":72,\"planId\":31,\"packageId\":7,\"courseId\":9,\"subCourseId\":3,\"ruserDetails\":["
                + "{\"day\":\"2024-03-01\",\"dayPosition\":1,\"completeType\":1},{\"day\":\"2024-03-02\",\"dayPosition\":2,\"completeType\":1}]}}");
        TaskActivity a = open(ARouter.getInstance().build("/PLAN/TASK_ACT_MAP").withInt("planId", 31), TaskActivity.class);
        ViewGroup days = a.findViewById(R.id.calendar_layout);
        // The calendar builds one child per entry in ruserDetails, which gives two here.
        assertTrue(waitFor(() -> days.getChildCount() == 2));
        // Tapping the second day asks for that day's tasks at dayPosition 2.
        days.getChildAt(1).findViewById(R.id.day_layout).performClick();
        assertEquals("2", request("/courseapi/taskBaseRuser/v4/selectTaskDayInfo").params.get("dayPosition"));
    }

    @Test
    public void theDailyTaskTitleReadsOnAColourOtherThanWhite() {
        TaskActivity a = open(ARouter.getInstance().build("/PLAN/TASK_ACT_MAP").withInt("planId", 31), TaskActivity.class);
        // The title's text is expected to be white, so its readable background must be some other
        // colour.
        TextView title = ((TitleView) a.findViewById(R.id.title_view)).title;
        assertEquals("每日任务", title.getText().toString());
        // the first colour painted behind the white title, from the title outwards
        View v = title;
        // Walks up from the title until a view has a ColorDrawable background with non-zero alpha.
        // If no ancestor has one, the cast or getParent eventually throws and the test fails.
        while (!(v.getBackground() instanceof ColorDrawable) || Color.alpha(((ColorDrawable) v.getBackground()).getColor()) == 0) {
            v = (View) v.getParent();
        }
        assertTrue(Color.WHITE != ((ColorDrawable) v.getBackground()).getColor());
    }

    @Test
    public void pastTasksAreListedAndOneShowsItsDays() {
        TaskActivity task = open(ARouter.getInstance().build("/PLAN/TASK_ACT_MAP").withInt("planId", 31), TaskActivity.class);
        assertTrue(waitFor(() -> text(task).contains("学习民法总则第1-2讲")));
        // The history link on the task screen opens DayHistoryActivity.
        click(task, R.id.task_history_tv);
        DayHistoryActivity h = Ui.next(task, DayHistoryActivity.class);
        // The history request is posted with the vip, batch and user ids.
        StubServer.Request sent = Ui.posted("/courseapi/taskBaseRuser/v4/newHistoryTask");
        assertEquals("9001", sent.params.get("vipId"));
        assertEquals("501", sent.params.get("batch"));
        assertEquals("1001", sent.params.get("ruserId"));
        RecyclerView list = h.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        // The row's texts in view order: task name, course, start time and version.
        assertEquals("民法15天入门|任务课程：民法精讲-精简版|开始时间：2024.02.01|15天精简版", text(row(list, 0)));

        row(list, 0).performClick();
        TaskHistoryDetailActivity d = Ui.next(h, TaskHistoryDetailActivity.class);
        // Tapping the past task reloads that task with its own versionId 70.
        assertEquals("70", request("/courseapi/taskBaseRuser/v4/selectUserTask").params.get("versionId"));
        assertTrue(waitFor(() -> text(d).contains("学习民法总则第1-2讲")));
        // The detail screen shows the record title and a month heading for the calendar.
        assertTrue(text(d), text(d).contains("任务记录") && text(d).contains("2024年3月"));
    }

    @Test
    public void aPastDayWithNoTasksShowsNoneInsteadOfTheDayBefore() {
        // The history detail takes its task as a JSON string; only versionId 70 is needed to load
        // it.
        TaskHistoryDetailActivity d = open(ARouter.getInstance().build("/PLAN/TASK_HISTORY_DETAIL_ACT_MAP")
                .withString("taskInfo", "{\"versionId\":70}").withInt("vipId", 9001), TaskHistoryDetailActivity.class);
        assertTrue(waitFor(() -> text(d).contains("学习民法总则第1-2讲")));
        // The day response is replaced only after the first day has been shown, so the second day
        // comes back with an empty infoVos.
        server().put("/courseapi/taskBaseRuser/v4/selectTaskDayInfo", "{\"code\":0,\"msg\":\"success\",\"data\":{\"dayPosition\":2,\"infoVos\":[]}}");
        ViewGroup days = d.findViewById(R.id.calendar_layout);
        days.getChildAt(1).findViewById(R.id.day_layout).performClick();
        assertTrue(text(d), waitFor(() -> text(d).contains("暂无任务")));
        // The earlier day's task must be cleared, not left on screen next to "暂无任务".
        assertTrue(text(d), !text(d).contains("学习民法总则第1-2讲"));
    }

    @Test
    public void aTaskIsPreviewedInTheChosenVersionAndTaken() {
        // The task list asks for tasks that can be added, using batch 501 and vipId 9001 from the
        // route.
        DayTaskListActivity a = open(ARouter.getInstance().build("/PLAN/DAY_TASK_LIST_ACT_MAP").withInt("batchId", 501).withInt("vipId", 9001),
                DayTaskListActivity.class);
        assertEquals("501", request("/courseapi/taskBaseRuser/v4/newListCanAddTask").params.get("batch"));
        assertEquals("9001", server().last("/courseapi/taskBaseRuser/v4/newListCanAddTask").params.get("vipId"));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        // a task not yet open says from when it can be taken
        assertTrue(text(row(list, 1)), text(row(list, 1)).contains("2025.01.01日可领"));
        View task = row(list, 0);
        assertTrue(text(task), text(task).contains("民法30天冲刺") && text(task).contains("领取任务"));
        // Previewing is disabled until a version of the task is chosen.
        assertTrue(!task.findViewById(R.id.day_task_pre_tv).isEnabled());

        RecyclerView versions = task.findViewById(R.id.day_task_recycler_view);
        // The nested version list needs its own layout before its holders exist.
        Ui.layout(versions);
        // Choosing the version at index 1 enables preview. The preview then asks for versionId 73.
        versions.findViewHolderForAdapterPosition(1).itemView.performClick();
        row(list, 0).findViewById(R.id.day_task_pre_tv).performClick();
        // The started intent is launched by hand, since activities are not started on their own
        // here.
        Intent i = Ui.started(a);
        assertEquals(ViewTaskActivity.class.getName(), i.getComponent().getClassName());
        ViewTaskActivity v = Robolectric.buildActivity(ViewTaskActivity.class, i).setup().get();
        // The preview uses viewType 1, and the screen shows version name "强化版" and a 45-day
        // length.
        assertEquals("73", request("/courseapi/taskVersion/v4/viewTask").params.get("versionId"));
        assertEquals("1", server().last("/courseapi/taskVersion/v4/viewTask").params.get("viewType"));
        assertTrue(waitFor(() -> "强化版".equals(text(v, R.id.task_version_name_tv)) && "45".equals(text(v, R.id.task_days_tv))));

        assertEquals("领取此任务", text(v, R.id.status_tv));
        click(v, R.id.status_tv);
        clickInDialog("确认");
        StubServer.Request add = request(ADD_TASK);
        assertEquals("73", add.params.get("versionId"));
        assertEquals("61", add.params.get("baseId"));
        assertEquals("9001", add.params.get("vipId"));
        // addType 1 marks taking a new task, unlike the switch's 2. The preview closes after the
        // "领取成功" toast.
        assertEquals("1", add.params.get("addType"));
        assertEquals("7", add.params.get("packageId"));
        assertTrue(waitFor(() -> "领取成功".equals(toast()) && v.isFinishing()));
        // the list closes with the taken task
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, null);
        // Feeding RESULT_OK back to the list makes it finish too.
        assertTrue(a.isFinishing());
    }

    @Test
    public void theTeacherListShowsEachTeachersPlan() {
        // The route's rangType 2 is sent to the teacher list as rangeType.
        TeacherListActivity a = open(ARouter.getInstance().build("/PLAN/TEACHER_LIST_ACT_MAP").withInt("rangType", 2), TeacherListActivity.class);
        assertEquals("2", Ui.posted("/studyNewApi/v4/study/teacher/front/list").params.get("rangeType"));
        RecyclerView list = a.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        String first = text(row(list, 0));
        // The first teacher's row shows name, tags, follower count and plan name.
        assertTrue(first, first.contains("王老师") && first.contains("|零基础|民法|") && first.contains("共1280人跟ta学习") && first.contains("民法通关计划"));
        // a teacher without a plan shows no plan block
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.plan_layout).getVisibility());
    }

    /** Opens the 法硕 teacher list and taps the teacher in this row. */
    private static TeacherActivity teacher(int row) {
        // Waits for both teachers to load before tapping the requested row; the row is laid out by
        // row() first.
        TeacherListActivity a = open(ARouter.getInstance().build("/PLAN/TEACHER_LIST_ACT_MAP").withInt("rangType", 2), TeacherListActivity.class);
        RecyclerView teachers = a.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> teachers.getAdapter().getItemCount() == 2));
        row(teachers, row).performClick();
        return Ui.next(a, TeacherActivity.class);
    }

    @Test
    public void aTappedTeacherShowsItsHeaderAndPlansAndAPlanOpensWithTheTeachersName() {
        TeacherActivity t = teacher(0);
        // Row 0's teacher has id 21. Their plans are requested by that teacherId together with the
        // list's rangeType 2.
        assertEquals("21", request("/studyNewApi/v4/study/teacher/planTeacherInfo").params.get("id"));
        StubServer.Request plans = request("/studyNewApi/study/plan/selectPlanByTeacherIds");
        assertEquals("21", plans.params.get("teacherId"));
        assertEquals("2", plans.params.get("rangeType"));
        RecyclerView list = t.findViewById(R.id.list_view);
        // Waits for both the plan row and the teacher's description in the header.
        assertTrue(text(t), waitFor(() -> list.getAdapter().getItemCount() == 2 && text(t).contains("带出上千名通过法考的学员")));
        assertTrue(text(t), text(t).contains("王老师|民法|零基础") && text(row(list, 1)).contains("民法通关计划"));

        // the header is row 0, the plan row 1
        row(list, 1).performClick();
        // The plan opens DetailActivity with the plan id, the range type and the teacher's name as
        // extras.
        Intent detail = Ui.started(t);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(32, detail.getIntExtra("planId", 0));
        assertEquals(2, detail.getIntExtra("rangType", 0));
        assertEquals("王老师", detail.getStringExtra("teacherName"));
    }

    @Test
    public void anotherTeacherListsTheirOwnPlans() {
        TeacherActivity t = teacher(1);
        // Row 1's teacher has id 22, and their plans are requested with that id.
        assertEquals("22", request("/studyNewApi/study/plan/selectPlanByTeacherIds").params.get("teacherId"));
        RecyclerView list = t.findViewById(R.id.list_view);
        assertTrue(text(t), waitFor(() -> list.getAdapter().getItemCount() == 2 && text(t).contains("李老师")));
        // Only this teacher's plan is listed; the first teacher's plan must not appear.
        assertTrue(text(t), text(row(list, 1)).contains("刑法冲刺计划") && !text(t).contains("民法通关计划"));
    }
}
