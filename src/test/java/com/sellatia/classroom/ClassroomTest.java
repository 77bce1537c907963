/*
 * Robolectric tests for the class screens: the class detail, switching class, class files, PK with
 * a classmate and its history, the two rankings, a classmate's profile, the cheer and visitor
 * records, and skins. Each test starts signed in, opens a screen by its ARouter route with extras,
 * waits until the answers fill the views, and then checks the parameters of the recorded requests
 * and the Intent the screen started. A test that needs a different answer registers it with
 * server().put before the screen opens. openMyClass, row and findRecycler are shared by several
 * tests.
 */
package com.sellatia.classroom;

import static com.sellatia.classroom.Ui.click;
import static com.sellatia.classroom.Ui.clickInDialog;
import static com.sellatia.classroom.Ui.clickText;
import static com.sellatia.classroom.Ui.open;
import static com.sellatia.classroom.Ui.request;
import static com.sellatia.classroom.Ui.server;
import static com.sellatia.classroom.Ui.text;
import static com.sellatia.classroom.Ui.toast;
import static com.sellatia.classroom.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.classroom.classes.ClassesActivity;
import com.sellatia.classroom.detail.DetailActivity;
import com.sellatia.classroom.detail.dialog.PkDialog;
import com.sellatia.classroom.file.DownManager;
import com.sellatia.classroom.file.FileActivity;
import com.sellatia.classroom.pk.PKActivity;
import com.sellatia.classroom.pkdetail.PkDetailActivity;
import com.sellatia.classroom.pkhistory.PkHistoryActivity;
import com.sellatia.classroom.pkuser.PkUserActivity;
import com.sellatia.classroom.rankscore.RankScoreActivity;
import com.sellatia.classroom.ranktarget.RankTargetActivity;
import com.sellatia.classroom.record.RecordActivity;
import com.sellatia.classroom.skin.SkinActivity;
import com.sellatia.classroom.student.StudentActivity;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestLooper;
import com.sellatia.host.TestUser;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.usercenter.common.data.model.response.BaseUserInfo;
import com.sellatia.usercenter.common.util.UserCacheHelper;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** My class (班级): today's status and rankings, switching class, files, PK, classmates, records, skins. */
@RunWith(AppTestRunner.class)
public class ClassroomTest {

    /**
     * Runs before every test. The detail screen depends on the signed-in user's batch list, and
     * aUserWithoutABatchOfTheClassMockTypeStillSeesTheClass replaces that list after this setup.
     */
    @Before
    public void signIn() {
        Ui.loginWithBatch(0);
    }

    /**
     * Opens the detail of class 301 (客观题1班) with teacherId 77 and planType 1. The 77 comes back as
     * the umiId of the class-switch request in switchingClassOpensTheOtherClass.
     */
    private static DetailActivity openMyClass() {
        HashMap<Integer, Integer> mine = new HashMap<>();
        // classIdMap holds only the open class, keyed by its id 301.
        mine.put(301, 1);
        return open(ARouter.getInstance().build("/CLASSROOM/DETAIL_ACT_MAP").withInt("classId", 301).withString("className", "客观题1班")
                .withInt("teacherId", 77).withInt("planType", 1).withSerializable("classIdMap", mine), DetailActivity.class);
    }

    /** The row views a RecyclerView shows, laid out as on screen. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView binds no view holders until it is measured and laid out, so the list is
        // scrolled to the row, measured to an exact 1080×1920 and laid out before the lookup.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // findViewHolderForAdapterPosition gives null for a row that was not bound after this
        // layout, so a position off the laid-out screen ends in a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theClassDetailShowsTodayAndTheClassmates() {
        DetailActivity a = openMyClass();
        // The whole condition is polled until it holds, and the screen's full text is the failure
        // message; the score label carries four spaces between 预估分 and 168.
        assertTrue(text(a), waitFor(() -> text(a, R.id.score_tv).equals("预估分    168") && text(a, R.id.study_time_tv).equals("90/120")
                && text(a, R.id.task_name).length() > 0 && text(a, R.id.mock_tv).length() > 0 && text(a, R.id.class_tip_tv).length() > 0));
        // classId comes from the route extras. mockType and batch are not among the extras, so
        // these checks show the screen takes them from elsewhere.
        assertEquals("301", server().last("/userapi/userRucgMap/listClassRoomUser").params.get("classId"));
        assertEquals("1", server().last("/userapi/userRucgMap/selectUserForeCastCoreVo").params.get("mockType"));
        assertEquals("501", server().last("/gameapi/mockGameRuser/selectUserBeyondRate").params.get("batch"));
        assertEquals("班级排第3名", text(a, R.id.rank_tv));
        assertEquals("80/100", text(a, R.id.study_topic_tv));
        assertEquals("55%/60%", text(a, R.id.study_rate_tv));
        assertEquals("民法30天冲刺 第2天", text(a, R.id.task_name));
        assertEquals("恭喜你，在上次模考超越了班次62%的同学", text(a, R.id.mock_tv));
        assertTrue(text(a, R.id.class_tip_tv), text(a, R.id.class_tip_tv).contains("有2位同学"));
        RecyclerView students = a.findViewById(R.id.student_recycler);
        // The default classmate list has three entries, and the first bound row is 张同学.
        assertEquals(3, students.getAdapter().getItemCount());
        assertTrue(text(row(students, 0)).contains("张同学"));

        // the score card opens the predicted-score ranking of this class
        click(a, R.id.score_layout);
        // The score card's Intent carries the class id 301 and myScore 168, the same score shown
        // on the card.
        Intent i = Ui.started(a);
        assertEquals(RankScoreActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(301, i.getIntExtra("classId", 0));
        assertEquals(168, i.getIntExtra("myScore", 0));
    }

    @Test
    public void aUserWithoutABatchOfTheClassMockTypeStillSeesTheClass() {
        // Signs in again and replaces the user with one whose only batch has mockType 3 and
        // classId 302. Class 301 still opens with planType 1, and the mock section is hidden
        // instead of the screen failing.
        TestUser.login();
        UserRouterService.saveUserInfo("{\"id\":1001,\"name\":\"测试用户\",\"phone\":\"13800000000\",\"vipTypes\":[],"
                + "\"batchList\":[{\"vipId\":9003,\"batch\":503,\"mockType\":3,\"status\":2,\"classId\":302,\"umiId\":77,\"classNikeName\":\"主观题1班\"}]}");
        DetailActivity a = openMyClass();
        assertTrue(text(a), waitFor(() -> text(a, R.id.score_tv).equals("预估分    168")));
        assertEquals(View.GONE, a.findViewById(R.id.mock_layout).getVisibility());
    }

    @Test
    public void aClassWithNobodyShowsTheEmptyView() {
        // An empty classmate list makes the content INVISIBLE, not GONE, and shows the empty view.
        server().put("/userapi/userRucgMap/listClassRoomUser", "{\"code\":0,\"msg\":\"success\",\"data\":[]}");
        DetailActivity a = openMyClass();
        assertTrue(waitFor(() -> a.findViewById(R.id.content_layout).getVisibility() == View.INVISIBLE));
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void theDailyPkResultClosesOrOpensTheLastPk() {
        DetailActivity a = openMyClass();
        // The daily PK dialog appears on its own after the screen opens, with no tap needed.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof PkDialog));
        View pk = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(text(pk), text(pk).contains("1胜  0负  0平") && text(pk).endsWith("取消|查看"));
        // A non-zero height proves both buttons were laid out at a size a user could tap, not only
        // that they exist in the view tree.
        assertTrue(pk.findViewById(R.id.no).getHeight() > 0 && pk.findViewById(R.id.yes).getHeight() > 0);
        // 查看 starts PKActivity with type 1 and dismisses the dialog.
        clickInDialog("查看");
        Intent i = Ui.started(a);
        assertEquals(PKActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("type", 0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theUnreadRankChangeOpensThePredictedScoreRankingFromItsYes() {
        // An unread message with lastRank 5 and rank 3 makes the screen show the rank-rise dialog,
        // whose msgId m1 is then reported as read.
        server().put("/userapi/userRucgMap/selectUserForeCastCoreVo", "{\"code\":0,\"msg\":\"success\",\"data\":{\"ruserId\":1001,\"forecastCore\":168,"
                + "\"lastRank\":5,\"rank\":3,\"avgForecastCore\":150.5,\"forecastTotal\":300,\"msgId\":\"m1\",\"hasRead\":false}}");
        DetailActivity a = openMyClass();
        assertTrue(waitFor(() -> Ui.dialogText().contains("排名上升")));
        View rank = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(text(rank), text(rank).endsWith("取消|确定"));
        assertTrue(rank.findViewById(R.id.yes).getHeight() > 0);
        clickInDialog("确定");
        Intent i = Ui.started(a);
        assertEquals(RankScoreActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(301, i.getIntExtra("classId", 0));
        // The reported msgId is the m1 from the forecast answer above.
        assertEquals("m1", request("/userapi/v4/msg/remind").params.get("msgId"));
    }

    @Test
    public void switchingClassOpensTheOtherClass() {
        DetailActivity a = openMyClass();
        // Waits for the classmate request so the screen has loaded before the title is tapped.
        waitFor(() -> server().last("/userapi/userRucgMap/listClassRoomUser") != null);
        // Tapping the class name 客观题1班 opens ClassesActivity.
        clickText(a.getWindow().getDecorView(), "客观题1班");
        ClassesActivity classes = Ui.next(a, ClassesActivity.class);
        assertEquals("77", request("/userapi/userCategory/listUserGroupClassByUmiId").params.get("umiId"));
        RecyclerView list = classes.findViewById(R.id.recycler_view);
        // Two items, per the comment below: the 其他班级 heading and class 302.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        // my own class (the one open) is left out; the other one is listed under its heading
        assertEquals("其他班级", text(row(list, 0)));
        // Tapping the listed class opens DetailActivity again, now for class 302 named 客观题2班.
        row(list, 1).performClick();
        Intent i = Ui.started(classes);
        assertEquals(DetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(302, i.getIntExtra("classId", 0));
        assertEquals("客观题2班", i.getStringExtra("className"));
    }

    @Test
    public void classFilesShowTheirDownloadState() throws Exception {
        // The file tree of class 301 is requested as soon as FileActivity opens.
        FileActivity a = open(ARouter.getInstance().build("/CLASSROOM/FILE_ACT_MAP").withInt("classId", 301), FileActivity.class);
        assertEquals("301", request("/userapi/class/file/storage/tree").params.get("classId"));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertTrue(text(row(list, 0)).startsWith("民法讲义"));

        // Row 1 of the top level is an empty file, which only raises the 文件为空 toast.
        row(list, 1).performClick();
        TestLooper.idle();
        assertEquals("文件为空", toast());

        // 物权编讲义 was downloaded before: it opens; 民法总则讲义 is not on the phone yet
        DownManager.DownFile done = new DownManager.DownFile("12", "http://127.0.0.1:9/files/12.docx", "物权编讲义", DownManager.DownState.STATE_DOWN_OK);
        new File(done.filePath).getParentFile().mkdirs();
        new File(done.filePath).createNewFile();
        // Row 0 is the 民法讲义 folder; opening it lists its children, checked below.
        row(list, 0).performClick();
        TestLooper.idle();
        assertTrue(text(a), text(a).contains("民法讲义"));
        assertTrue(text(row(list, 0)), text(row(list, 0)).contains("民法总则讲义") && text(row(list, 0)).endsWith("下载"));
        assertTrue(text(row(list, 1)), text(row(list, 1)).endsWith("打开"));

        // a tap puts it in the download queue (the transfer itself needs FileDownloader's service, not on this host)
        row(list, 0).performClick();
        TestLooper.idle();
        assertTrue(text(row(list, 0)), text(row(list, 0)).endsWith("下载中"));
        // The queued file's path ends with its id 11, its name and .pdf.
        assertTrue(DownManager.getInstance().getFilePath("11").endsWith("11民法总则讲义.pdf"));
    }

    @Test
    public void choosingAnOpponentStartsAPk() {
        // type 0 opens the PK screen with no PK running.
        PKActivity pk = open(ARouter.getInstance().build("/CLASSROOM/PK_ACT_MAP").withInt("type", 0), PKActivity.class);
        // pk_count_tv must read 2 before the screen is checked.
        assertTrue(waitFor(() -> "2".equals(text(pk, R.id.pk_count_tv))));
        // no PK running: the user picks a classmate
        assertEquals(View.VISIBLE, pk.findViewById(R.id.choose_pk_user_tv).getVisibility());
        click(pk, R.id.choose_pk_user_tv);
        Intent choose = Ui.started(pk);
        assertEquals(PkUserActivity.class.getName(), choose.getComponent().getClassName());
        // Robolectric does not launch the started activity, so PkUserActivity is built from the
        // very Intent PKActivity started.
        PkUserActivity users = Robolectric.buildActivity(PkUserActivity.class, choose).setup().get();
        assertEquals("301", request("/studyNewApi/study/ruser/pk/selectPkUserByClassId").params.get("classId"));
        assertTrue(waitFor(() -> text(users).contains("张同学")));
        // the user's own entry is not offered
        assertTrue(!text(users).contains("测试用户"));

        // The list is found by searching for a shown, non-empty RecyclerView.
        RecyclerView list = (RecyclerView) findRecycler(users.getWindow().getDecorView());
        // The select button of the first classmate finishes PkUserActivity with a result.
        row(list, 0).findViewById(R.id.sel_btn_tv).performClick();
        assertTrue(users.isFinishing());
        // The result is handed back by hand through receiveResult. That makes PKActivity send the
        // PK request against 1002 (张同学) for user 1001.
        shadowOf(pk).receiveResult(choose, Activity.RESULT_OK, shadowOf(users).getResultIntent());
        assertEquals("1002", request("/studyNewApi/study/ruser/pk").params.get("pkRuserId"));
        assertEquals("1001", server().last("/studyNewApi/study/ruser/pk").params.get("ruserId"));
    }

    @Test
    public void aFinishedPkShowsItsScoreAndIsPlayedAgainWithTheSameClassmate() {
        // A finished PK (pkStatus 2) against 1002 with 4 wins, 2 losses and 1 tie, running from
        // 2024-03-01 to 2024-03-07.
        server().put("/studyNewApi/study/ruser/pk/lastPkInfo", "{\"code\":0,\"msg\":\"success\",\"data\":{\"id\":7,\"userInfo\":{\"ruserId\":1001,\"name\":\"测试用户\"},"
                + "\"pkUserInfo\":{\"ruserId\":1002,\"name\":\"张同学\"},\"victoryCount\":4,\"lostCount\":2,\"tieCount\":1,\"beginDay\":\"2024-03-01\",\"endDay\":\"2024-03-07\",\"pkStatus\":2}}");
        PKActivity pk = open(ARouter.getInstance().build("/CLASSROOM/PK_ACT_MAP").withInt("type", 1), PKActivity.class);
        assertTrue(waitFor(() -> "PK周期：2024-03-01 至 2024-03-07".equals(text(pk, R.id.pk_time_tv))));
        assertEquals("4", text(pk, R.id.victory_count_tv));
        assertEquals("2", text(pk, R.id.lose_count_tv));
        assertEquals("张同学", text(pk, R.id.user_pk_name_tv));
        // With a finished PK the opponent picker is hidden and the function buttons show.
        assertEquals(View.GONE, pk.findViewById(R.id.choose_pk_user_tv).getVisibility());
        assertEquals(View.VISIBLE, pk.findViewById(R.id.func_btn_layout).getVisibility());

        // start_pk_tv challenges the same classmate 1002 again, and then the running PK is
        // requested for user 1001.
        click(pk, R.id.start_pk_tv);
        assertEquals("1002", request("/studyNewApi/study/ruser/pk").params.get("pkRuserId"));
        // then the new, running PK is shown
        assertEquals("1001", request("/studyNewApi/study/ruser/pk/current/pkInfo").params.get("ruserId"));
    }

    /**
     * Depth-first search for the first RecyclerView that is shown, meaning it and all its
     * ancestors are visible, and whose adapter has at least one item. It returns null when there
     * is none, so it also serves as a waitFor condition.
     */
    private static View findRecycler(View v) {
        if (v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getAdapter() != null && ((RecyclerView) v).getAdapter().getItemCount() > 0) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void pkHistoryListsThePksAndOpensOnesDays() {
        // queryType 1 opens the PK history, whose first request asks for page 1.
        PkHistoryActivity h = open(ARouter.getInstance().build("/CLASSROOM/PK_HISTORY_ACT_MAP").withInt("queryType", 1), PkHistoryActivity.class);
        assertEquals("1", request("/studyNewApi/study/ruser/pk/history").params.get("pageNum"));
        assertTrue(waitFor(() -> findRecycler(h.getWindow().getDecorView()) != null));
        RecyclerView list = (RecyclerView) findRecycler(h.getWindow().getDecorView());
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is a running PK (当前：) against 张同学; row 1 is a finished one the user won.
        assertTrue(text(row(list, 0)), text(row(list, 0)).contains("张同学") && text(row(list, 0)).contains("当前："));
        assertTrue(text(row(list, 1)), text(row(list, 1)).contains("我胜"));

        // Row 1's PK has id 6. PkDetailActivity is built from that Intent and asks for the days of
        // PK 6.
        row(list, 1).performClick();
        Intent i = Ui.started(h);
        assertEquals(PkDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(6, i.getIntExtra("pkId", 0));
        PkDetailActivity d = Robolectric.buildActivity(PkDetailActivity.class, i).setup().get();
        assertEquals("6", request("/studyNewApi/study/ruser/pk/pkDayInfo").params.get("pkId"));
        RecyclerView days = d.findViewById(R.id.recycler);
        assertTrue(waitFor(() -> days.getAdapter().getItemCount() == 2));
        String first = text(row(days, 0));
        // The first day row shows the date 02.01, both names and 80%.
        assertTrue(first, first.contains("02.01") && first.contains("测试用户") && first.contains("张同学") && first.contains("80%"));
    }

    @Test
    public void theRankingsOrderClassmatesByTodaysStudyAndByPredictedScore() {
        // The today's-study ranking of class 301 for mockType 1 shows its tabs at once and fills
        // the classmates after the answer.
        RankTargetActivity t = open(ARouter.getInstance().build("/CLASSROOM/RANK_TARGET_ACT_MAP").withInt("classId", 301).withInt("mockType", 1),
                RankTargetActivity.class);
        assertTrue(text(t), text(t).contains("今日学习排名") && text(t).contains("学习时长") && text(t).contains("做题量"));
        assertEquals("301", request("/studyNewApi/learnDayTimeRuser/selectUserTimeByClassId").params.get("classId"));
        assertTrue(waitFor(() -> text(t).contains("张同学") && text(t).contains("140")));

        // The predicted-score ranking gets my score 168 and the class average 150.5 as extras; the
        // average shows with two decimals as 150.50.
        RankScoreActivity s = open(ARouter.getInstance().build("/CLASSROOM/RANK_SCORE_ACT_MAP").withInt("classId", 301).withInt("myScore", 168)
                .withFloat("classScore", 150.5f).withInt("mockType", 1), RankScoreActivity.class);
        assertEquals("301", request("/userapi/userRucgMap/selectUserByClassId").params.get("classId"));
        assertTrue(waitFor(() -> text(s).contains("张同学") && text(s).contains("190")));
        assertTrue(text(s), text(s).contains("预估分排名") && text(s).contains("168") && text(s).contains("150.50"));
        ListView rest = s.findViewById(R.id.list_view);
        // the top three stand on the podium; the list below holds the rest
        assertEquals(1, rest.getAdapter().getCount() - rest.getHeaderViewsCount());
    }

    @Test
    public void aClassmatesProfileRecordsTheVisitAndCanBeFollowed() {
        // Opening a profile records the visit to 1002 at once.
        StudentActivity s = open(ARouter.getInstance().build("/CLASSROOM/STUDENT_ACT_MAP").withInt("studentId", 1002), StudentActivity.class);
        assertEquals("1002", request("/userapi/user/visit").params.get("visitRuserId"));
        assertTrue(waitFor(() -> text(s).contains("张同学") && text(s).contains("今年一定过")));
        assertTrue(text(s), text(s).contains("在职备考") && text(s).contains("北京"));
        // The follow state arrives separately, after the profile text.
        assertTrue(waitFor(() -> "关注".equals(text(s, R.id.do_follow_tv))));

        // Following sends followId 1002, and the label turns to 已关注 only after that.
        click(s, R.id.do_follow_tv);
        assertEquals("1002", request("/bbsapi/bbsFollowMapping/addBBSFollowMapping").params.get("followId"));
        assertTrue(waitFor(() -> "已关注".equals(text(s, R.id.do_follow_tv))));
    }

    @Test
    public void aClassmatesProfileShowsTheClassmatesAgeAndEducationNotTheViewers() {
        // The viewer's cached profile gets codes that differ from the classmate's, so the labels
        // below show whose codes were used.
        BaseUserInfo me = UserCacheHelper.getUserInfo();
        me.age = "4";
        me.education = "4";
        UserCacheHelper.putUserInfo(me);
        server().put("/userapi/ruser/mock/info", "{\"code\":0,\"msg\":\"success\",\"data\":{\"ruserId\":1002,\"infoAge\":\"3\",\"infoIsLaw\":\"1\","
                + "\"education\":\"3\",\"learnStatus\":\"在职备考\",\"province\":\"北京\",\"city\":\"北京\",\"userState\":\"学习中\",\"name\":\"张同学\","
                + "\"declaration\":\"今年一定过\",\"vipTypes\":[1],\"ibVos\":[{\"ibName\":\"默认形象\",\"ibUrl\":\"\",\"id\":1,\"ibThumbUrl\":\"\",\"ibType\":1}],"
                + "\"batchName\":[\"2024客观题A班\"]}}");
        StudentActivity s = open(ARouter.getInstance().build("/CLASSROOM/STUDENT_ACT_MAP").withInt("studentId", 1002), StudentActivity.class);
        // the classmate's codes 3 and 3 read 23-25岁 and 本科; the viewer's own 4 and 4 would read 26-30岁 and 硕士
        assertTrue(text(s), waitFor(() -> "23-25岁".equals(text(s, R.id.age_tv)) && "本科".equals(text(s, R.id.undergrade_tv))));
    }

    @Test
    public void aClassmatesProfileWithoutAnAgeStillShows() {
        // A profile answer with no age, education, place or images.
        server().put("/userapi/ruser/mock/info", "{\"code\":0,\"msg\":\"success\",\"data\":{\"ruserId\":1002,\"userState\":\"学习中\",\"name\":\"张同学\","
                + "\"declaration\":\"今年一定过\",\"vipTypes\":[1]}}");
        StudentActivity s = open(ARouter.getInstance().build("/CLASSROOM/STUDENT_ACT_MAP").withInt("studentId", 1002), StudentActivity.class);
        assertTrue(text(s), waitFor(() -> "张同学".equals(text(s, R.id.name_tv)) && "学习中".equals(text(s, R.id.status_tv))));
        assertEquals("今年一定过", text(s, R.id.tip_iv));
        // A missing age leaves the age label empty while the rest of the profile shows.
        assertEquals("", text(s, R.id.age_tv));
    }

    @Test
    public void aFailedCheerIsNotShownAsDone() {
        // The cheer call answers code 500.
        server().put("/userapi/user/fight", "{\"code\":500,\"msg\":\"加油失败\"}");
        StudentActivity s = open(ARouter.getInstance().build("/CLASSROOM/STUDENT_ACT_MAP").withInt("studentId", 1002), StudentActivity.class);
        assertTrue(waitFor(() -> text(s).contains("张同学")));
        click(s, R.id.do_oil_tv);
        assertEquals("1002", request("/userapi/user/fight").params.get("fightRuserId"));
        // The second click below comes only after 500 ms have passed on both the wall clock and
        // the looper's clock.
        long sent = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - sent > 500);
        TestLooper.idleFor(Duration.ofMillis(500));         // the click guard's 500 ms
        // After the failure the button keeps its 加油 label and stays enabled.
        assertTrue(toast(), !"加油成功".equals(toast()));
        assertEquals("加油", text(s, R.id.do_oil_tv));
        assertTrue(s.findViewById(R.id.do_oil_tv).isEnabled());

        // With a successful answer, the same button shows 加油成功 and turns to 已加油.
        server().put("/userapi/user/fight", "{\"code\":0,\"msg\":\"success\",\"data\":true}");
        click(s, R.id.do_oil_tv);
        assertTrue(waitFor(() -> "加油成功".equals(toast()) && "已加油".equals(text(s, R.id.do_oil_tv))));
    }

    @Test
    public void theCheerRecordListsWhoCheeredAndOpensTheirProfile() {
        // type 0 lists who cheered user 1001; a row opens that person's profile with studentId
        // 1002.
        RecordActivity r = open(ARouter.getInstance().build("/CLASSROOM/RECORD_ACT_MAP").withInt("type", 0).withInt("userId", 1001), RecordActivity.class);
        assertEquals("1001", request("/userapi/user/fight/listFightByRuserId").params.get("ruserId"));
        RecyclerView list = r.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertTrue(text(r), text(r).contains("加油列表"));
        assertTrue(text(row(list, 0)).contains("张同学"));
        row(list, 0).performClick();
        Intent i = Ui.started(r);
        assertEquals(StudentActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1002, i.getIntExtra("studentId", 0));

        // type 1 lists visitors through the visit endpoint instead.
        RecordActivity visits = open(ARouter.getInstance().build("/CLASSROOM/RECORD_ACT_MAP").withInt("type", 1).withInt("userId", 1001), RecordActivity.class);
        assertEquals("1001", request("/userapi/user/visit/listFightByRuserId").params.get("ruserId"));
        assertTrue(waitFor(() -> text(visits).contains("李同学") && text(visits).contains("访客列表")));
    }

    @Test
    public void pickingASkinSavesAvatarAndBackground() {
        // bgId 5 is the background already chosen.
        Postcard p = ARouter.getInstance().build("/CLASSROOM/SKIN_ACT_MAP").withInt("userId", 1).withInt("bgId", 5);
        SkinActivity a = open(p, SkinActivity.class);
        // The avatar list is looked up inside person_frame, which scopes the skin_recycler id to
        // that section.
        RecyclerView avatars = a.findViewById(R.id.person_frame).findViewById(R.id.skin_recycler);
        assertTrue(text(a), waitFor(() -> avatars.getAdapter().getItemCount() == 2));
        assertTrue(text(row(avatars, 1)).contains("学霸形象"));
        // Picking the second avatar and saving sends both items: the kept background 5 as type 2
        // and the picked avatar 2 as type 1.
        row(avatars, 1).performClick();
        click(a, R.id.save_tv);
        String ibQos = request("/userapi/user/image/background").params.get("ibQos");
        assertTrue(ibQos, ibQos.contains("{\"ibId\":5,\"ibType\":2}") && ibQos.contains("{\"ibId\":2,\"ibType\":1}"));
        // After the save the screen shows 保存成功 and finishes.
        assertTrue(waitFor(() -> "保存成功".equals(toast()) && a.isFinishing()));
    }
}
