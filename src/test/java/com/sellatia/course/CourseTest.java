/*
 * Robolectric tests for my courses, course search and paging, package detail and its locked and
 * trial courses, package papers handed in and their wrong analysis, the course tabs, and play
 * settings. Each test signs in with TestUser.login, opens a screen by route through Screens.open,
 * and waits until the answers from StubServer show. A test then checks the last request StubServer
 * recorded for a path. Tests that need other data register an answer with StubServer.current().put
 * before the screen opens. handInPackagePaper is shared by the three hand-in tests.
 */
package com.sellatia.course;

import static com.sellatia.course.Screens.dialogText;
import static com.sellatia.course.Screens.text;
import static com.sellatia.course.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.sellatia.course.detail.DetailActivity;
import com.sellatia.course.my.MyActivity;
import com.sellatia.course.pkg.PackageActivity;
import com.sellatia.course.playsetting.PlaySettingActivity;
import com.sellatia.course.search.SearchActivity;
import com.sellatia.fakao.activity.study.CourseDetailActivity2;
import com.sellatia.fakao.activity.study.PracticeActivity;
import com.sellatia.fakao.activity.study.PracticeResultActivity;
import com.sellatia.fakao.activity.study.ResolveActivity;
import com.sellatia.fakao.fragment.CourseFragment;
import com.sellatia.fakao.fragment.ResolveDetailFragment;
import com.sellatia.fakao.practice.Ui;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestLooper;
import com.sellatia.host.TestUser;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.StubServer;

/** My courses, course search, package detail, its papers handed in, and play settings. */
@RunWith(AppTestRunner.class)
public class CourseTest {
    /**
     * My courses, search and paging all query this one endpoint; search adds a name parameter.
     */
    private static final String MY = "/courseapi/coursePackage/v4/getMyCoursePackage";

    @Before
    public void signIn() {
        TestUser.login();
    }

    @Test
    public void myCoursesListThePackagesAndOpenOne() {
        MyActivity my = Screens.open("/COURSE/MY_ACT_MAP", null, MyActivity.class);
        waitUntil(() -> text(my.getWindow().getDecorView()).contains("刑法学习包"));
        assertTrue(text(my.getWindow().getDecorView()).contains("民法学习包"));
        // The list starts at page 1.
        assertEquals("1", StubServer.current().last(MY).params.get("pageNum"));

        // The first row is 民法学习包, package 21.
        Screens.clickItem(my, R.id.list_view, 0);
        PackageActivity pkg = Screens.next(my, PackageActivity.class);
        assertEquals("21", StubServer.current().last("/shopapi/course/getCoursePkgDetail").params.get("coursePackageId"));
        assertTrue(text(pkg.getWindow().getDecorView()).contains("民法学习包"));
    }

    @Test
    public void anExpiredPackageNoLongerSoldIsOfferedForDeletion() {
        MyActivity my = Screens.open("/COURSE/MY_ACT_MAP", null, MyActivity.class);
        waitUntil(() -> text(my.getWindow().getDecorView()).contains("刑法学习包"));
        // The second row is an expired package no longer sold, so a tap offers to delete it
        // instead of opening it.
        Screens.clickItem(my, R.id.list_view, 1);
        assertTrue(dialogText(), dialogText().contains("不再售卖"));

        // Confirming deletes authority 82 and drops the row, leaving one item.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitUntil(() -> "删除成功".equals(Screens.toast()));
        assertEquals("82", StubServer.current().last("/courseapi/coursePackageAuthority/v4/deleteValidAuth").params.get("id"));
        assertEquals(1, ((RecyclerView) my.findViewById(R.id.list_view)).getAdapter().getItemCount());
    }

    @Test
    public void searchSendsTheKeywordAndShowsTheMatches() {
        SearchActivity s = Screens.open("/COURSE/SEARCH_ACT_MAP", null, SearchActivity.class);
        EditText key = s.findViewById(R.id.key_et);
        key.setText("民法");
        // The keyboard's search action sends the keyword at once, without the 2 s typing wait.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> text(s.getWindow().getDecorView()).contains("民法学习包"));
        assertEquals("民法", StubServer.current().last(MY).params.get("name"));
        assertTrue(text(s.getWindow().getDecorView()).contains("学习包"));
    }

    @Test
    public void scrollingToTheEndOfAFullPageOfMatchesLoadsTheNextPage() {
        // Builds ten rows, numbered i from 0 to 9. Row i gets id 30+i, name 民法学习包i, authId 80+i
        // and objectId 90+i; row 0 is id 30, 民法学习包0, authId 80.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"id\":").append(30 + i).append(",\"packageName\":\"民法学习包").append(i)
                    .append("\",\"type\":1,\"validTime\":0,\"tags\":\"民法\",\"num\":1,\"originType\":1,\"authId\":").append(80 + i)
                    .append(",\"objectId\":").append(90 + i).append(",\"goodsId\":0}");
        }
        // Ten rows match pageSize 10 and totalPage is 2, so the first page is full and a second
        // exists.
        StubServer.current().put(MY, "{\"code\":0,\"msg\":\"success\",\"data\":{\"totalCount\":20,\"totalPage\":2,\"pageNum\":1,\"pageSize\":10,\"list\":[" + rows + "]}}");
        SearchActivity s = Screens.open("/COURSE/SEARCH_ACT_MAP", null, SearchActivity.class);
        EditText key = s.findViewById(R.id.key_et);
        key.setText("民法");
        // the typed word is searched 2 s after the typing
        TestLooper.idleFor(java.time.Duration.ofMillis(2100));
        waitUntil(() -> text(s.getWindow().getDecorView()).contains("民法学习包0"));
        RecyclerView list = s.findViewById(R.id.list_view);
        // A very large scroll reaches the end of the list and so triggers the next page.
        list.scrollBy(0, 100000);
        waitUntil(() -> "2".equals(StubServer.current().last(MY).params.get("pageNum")));
        assertEquals("2", StubServer.current().last(MY).params.get("pageNum"));
    }

    @Test
    public void packageDetailFromTheBuyButtonListsItsCoursesAndOpensOne() {
        // the unpaid course's buy button leads to its package
        Intent extras = new Intent().putExtra("coursePkgId", 21).putExtra("courseId", 31);
        DetailActivity detail = Screens.open("/COURSE/DETAIL_ACT_MAP", extras, DetailActivity.class);
        View buy = detail.findViewById(R.id.buy_course_pkg_tv);
        // Also waits for the card request, so the buy button's state is settled before the tap.
        waitUntil(() -> buy.getVisibility() == View.VISIBLE && StubServer.current().last("/courseapi/studyUserCourse/userCourseHasCards") != null);
        buy.performClick();
        // The buy button's PackageActivity starts a second PackageActivity, and the package
        // content is checked on that second one.
        PackageActivity link = Screens.next(detail, PackageActivity.class);
        PackageActivity pkg = Screens.next(link, PackageActivity.class);
        String shown = text(pkg.getWindow().getDecorView());
        assertTrue(shown, shown.contains("民法精讲") && shown.contains("民法网盘课"));

        // a course still locked by time is not opened
        Screens.clickItem(pkg, R.id.course_recycler, 2);
        assertEquals("该课程还未到解锁时间", Screens.toast());
        // Row 0 asks before switching cards; confirming opens DetailActivity for course 31.
        Screens.clickItem(pkg, R.id.course_recycler, 0);
        // the trial card of the detail page still plays: switching is asked first
        assertTrue(dialogText(), dialogText().contains("是否切换到选中的卡片"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        DetailActivity course = Screens.next(pkg, DetailActivity.class);
        assertEquals(31, course.getIntent().getIntExtra("courseId", 0));
    }

    /** Opens 民法学习包's paper in this row, answers A to both topics (the first right, the second wrong), hands it in and checks the result shows that grading and the hand-in's time. */
    private static PracticeResultActivity handInPackagePaper(int row, String submit) throws Exception {
        // Cut to whole seconds because the shown hand-in time has second precision. A start at
        // 12:00:05.700 becomes 12:00:05.000, so a time shown as 12:00:05 still counts as not
        // earlier than the start.
        long before = System.currentTimeMillis() / 1000 * 1000;
        MyActivity my = Screens.open("/COURSE/MY_ACT_MAP", null, MyActivity.class);
        waitUntil(() -> text(my.getWindow().getDecorView()).contains("民法学习包"));
        Screens.clickItem(my, R.id.list_view, 0);
        PackageActivity pkg = Screens.next(my, PackageActivity.class);
        // Row 3 holds an ordinary paper and row 4 a memory paper; each posts to its own submit
        // path.
        Screens.clickItem(pkg, R.id.course_recycler, row);
        PracticeResultActivity result = Ui.handIn(Screens.next(pkg, PracticeActivity.class), 0, 0);
        // The second topic's answer went out as A.
        assertEquals("A", JSON.parseArray(StubServer.current().last(submit).params.get("topicList")).getJSONObject(1).getString("answer"));
        // One of the two topics right gives 1.0 out of 2.0.
        assertEquals("1.0/2.0", ((TextView) result.findViewById(R.id.total_score)).getText().toString());
        assertEquals(result.getResources().getColor(R.color.theme_color), Ui.numberColour(result, 0));
        assertEquals(result.getResources().getColor(R.color.red3c), Ui.numberColour(result, 1));
        long shown = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.CHINA).parse(((TextView) result.findViewById(R.id.time)).getText().toString()).getTime();
        // The shown time lies between the cut start and now.
        assertTrue(shown >= before && shown <= System.currentTimeMillis());
        return result;
    }

    @Test
    public void aPackagePaperAnsweredRightAndWrongIsHandedInAndItsResultShowsThatGrading() throws Exception {
        // Row 3 loads mock paper 63.
        handInPackagePaper(3, "/studyNewApi/course/postSmallCourseHybrid");
        assertEquals("63", StubServer.current().last("/gameapi/exam/getMockPaper").params.get("paperId"));
    }

    @Test
    public void aPackageMemoryPaperAnsweredRightAndWrongIsHandedInAndItsResultShowsThatGrading() throws Exception {
        // Row 4 loads mock paper 64.
        handInPackagePaper(4, "/studyNewApi/memory/postSmallCourseMemoryHybrid");
        assertEquals("64", StubServer.current().last("/gameapi/exam/getMockPaper").params.get("paperId"));
    }

    @Test
    public void wrongAnalysisOfAHandedInPackagePaperListsTheTopicAnsweredWrong() throws Exception {
        PracticeResultActivity result = handInPackagePaper(3, "/studyNewApi/course/postSmallCourseHybrid");
        result.findViewById(R.id.error_resolve).performClick();
        ResolveActivity resolve = Screens.next(result, ResolveActivity.class);
        // Only the wrong topic, 112, is listed, with the user's answer A.
        assertEquals(1, resolve.getTopicList().size());
        assertEquals(112, (int) resolve.getTopicList().get(0).getId());
        assertEquals("A", resolve.getTopicList().get(0).userAnswer);
    }

    @Test
    public void wrongAnalysisOfAHandedInPackagePaperShowsTheAnswerGivenOnScreen() throws Exception {
        PracticeResultActivity result = handInPackagePaper(3, "/studyNewApi/course/postSmallCourseHybrid");
        result.findViewById(R.id.error_resolve).performClick();
        ResolveActivity resolve = Screens.next(result, ResolveActivity.class);
        TextView yours = Ui.fragment(resolve, ResolveDetailFragment.class).getView().findViewById(R.id.your_answer);
        assertEquals("你的答案\nA", yours.getText().toString());
        // scrolled to, as a reader would
        yours.requestRectangleOnScreen(new Rect(0, 0, yours.getWidth(), yours.getHeight()), true);
        TestLooper.idle();
        Rect shown = new Rect();
        // Fully on screen: the visible part is as tall as the view and ends inside the window.
        assertTrue(shown.toString(), yours.getGlobalVisibleRect(shown) && shown.height() == yours.getHeight()
                && shown.bottom <= resolve.getWindow().getDecorView().getHeight());
    }

    @Test
    public void theCourseTabsListTheServersCoursesAndATapOpensTheCourse() {
        // One course group, tag 民法, holding course 31.
        StubServer.current().put("/studyNewApi/group/listCourseGroupByTag", "{\"code\":0,\"msg\":\"success\",\"data\":[{\"tagId\":5,\"tagName\":\"民法\",\"tagPosition\":1,"
                + "\"courseId\":31,\"name\":\"民法精讲\",\"teacherName\":\"张老师\",\"courseImgUrl\":\"\",\"isVip\":1,\"num\":12}]}");
        // A plain FragmentActivity hosts the fragment; commitNow adds it at once, so its views
        // exist before getNetTagsAndCourses is called directly.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CourseFragment courses = new CourseFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, courses).commitNow();
        courses.getNetTagsAndCourses();
        RecyclerView list = host.findViewById(R.id.recycler_view);
        waitUntil(() -> text(list).contains("民法精讲"));
        assertEquals(1, list.getAdapter().getItemCount());
        Screens.clickItem(list, 0);
        Intent detail = Screens.nextIntent(host);
        assertEquals(CourseDetailActivity2.class.getName(), detail.getComponent().getClassName());
        // The course goes out as a JSON string extra whose id is 31.
        assertEquals(31, JSON.parseObject(detail.getStringExtra("course")).getIntValue("id"));
    }

    @Test
    public void playSettingsAreKeptPerUserAndSent() {
        PlaySettingActivity p = Screens.open("/COURSE/PLAY_SETTING_ACT_MAP", null, PlaySettingActivity.class);
        // Opening the settings sends nothing.
        assertNull(StubServer.current().last("/userapi/setting/setGlobalSetting"));
        // Switching auto play sends modeAutoPlay 2.
        p.findViewById(R.id.enter_auto_play_iv).performClick();
        waitUntil(() -> StubServer.current().last("/userapi/setting/setGlobalSetting") != null);
        assertEquals("2", StubServer.current().last("/userapi/setting/setGlobalSetting").params.get("modeAutoPlay"));
        p.findViewById(R.id.default_play_audio_tv).performClick();
        // Waits for a request that carries modePlanWay, since the earlier request had no such key.
        waitUntil(() -> StubServer.current().last("/userapi/setting/setGlobalSetting").params.containsKey("modePlanWay"));
        assertEquals("1", StubServer.current().last("/userapi/setting/setGlobalSetting").params.get("modePlanWay"));
        // Both switches are stored under keys suffixed with the user's id, and both read false
        // afterwards.
        assertFalse(CourseKV.getSwitchStatus("enter_auto_play_" + TestUser.ID));
        assertFalse(CourseKV.getSwitchStatus("default_play_video_" + TestUser.ID));
    }
}
