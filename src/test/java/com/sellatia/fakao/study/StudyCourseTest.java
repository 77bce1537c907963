/*
 * Exercises the older course screens: my courses, the course detail CourseDetailActivity2 with its
 * cards, commenting, the course list by question type, the listening history, skip requests and
 * card downloads. signIn logs in before every test. Each test starts from a bare host Activity and
 * either follows the started screen with Screens.next or only reads its intent with
 * Screens.nextIntent. Results are checked on the views and on the requests recorded by StubServer,
 * and openCourse is the shared way into a detail screen whose cards have loaded.
 */
package com.sellatia.fakao.study;

import static com.sellatia.course.Screens.text;
import static com.sellatia.course.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.course.Screens;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CardStudyActivity;
import com.sellatia.fakao.activity.MyCourseActivity;
import com.sellatia.fakao.activity.study.CourseDetailActivity2;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.StubServer;

/** Legacy study side: my courses, the old course detail with its cards. */
@RunWith(AppTestRunner.class)
public class StudyCourseTest {

    @Before
    public void signIn() {
        // JUnit runs this before each test, so every screen opens as the logged-in test user.
        TestUser.login();
    }

    private static CourseDetailActivity2 openCourse(String json) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The course JSON is parsed into a JSONObject and handed to the start method, so each test
        // picks the course's flags (isVip, isAppraise and so on) through that string.
        CourseDetailActivity2.startInstanceActivity(host, JSON.parseObject(json), 1);
        CourseDetailActivity2 d = Screens.next(host, CourseDetailActivity2.class);
        // The first card's name appearing means the card list has loaded, and callers then tap
        // cards without another wait.
        waitUntil(() -> text(d.getWindow().getDecorView()).contains("犯罪构成"));
        return d;
    }

    @Test
    public void myCoursesOpenACourseWhoseStartTakesTheCardBeingStudied() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyCourseActivity.startInstanceActivity(host, 0);
        MyCourseActivity my = Screens.next(host, MyCourseActivity.class);
        // Both selectCourse calls, one per tab, are awaited along with the course name. They
        // finish independently, so checking only the name could leave one call unsent when the
        // assert runs.
        waitUntil(() -> text(my.getWindow().getDecorView()).contains("刑法基础课")
                && StubServer.current().requests().stream().filter(r -> r.path.equals("/courseapi/course/selectCourse")).count() == 2);
        // the plan-course and consolidation tabs each ask for their own kind
        assertEquals(java.util.Arrays.asList("1", "3"), StubServer.current().requests().stream()
                .filter(r -> r.path.equals("/courseapi/course/selectCourse")).map(r -> r.params.get("courseType")).sorted()
                .collect(java.util.stream.Collectors.toList()));

        // Row 0 is course 61, whose cards are then requested with getCourseCard.
        Screens.clickItem(my, R.id.list_view, 0);
        CourseDetailActivity2 d = Screens.next(my, CourseDetailActivity2.class);
        waitUntil(() -> text(d.getWindow().getDecorView()).contains("违法阻却"));
        assertEquals("61", StubServer.current().last("/courseapi/card/getCourseCard").params.get("courseId"));

        // the first card not unlocked yet is the one being studied
        d.findViewById(R.id.start_study).performClick();
        Intent study = Screens.nextIntent(d);
        assertEquals("612", StubServer.current().last("/courseapi/card/info").params.get("cardId"));
        assertEquals(CardStudyActivity.class.getName(), study.getComponent().getClassName());
    }

    @Test
    public void aVipOnlyCourseKeepsEveryCardLockedForAUserWithoutVip() {
        // This test treats isVip 2 as the VIP-only case, and the logged-in user has no VIP.
        CourseDetailActivity2 d = openCourse("{\"id\":62,\"name\":\"民法专享课\",\"isVip\":2,\"isSubjective\":2}");
        // Tapping the first card shows the locked toast and opens nothing.
        Screens.clickChild(d.findViewById(R.id.expandable_list_view), 0, 0);
        assertEquals("当前卡片未解锁", Screens.toast());
        // nor can its cards be downloaded
        assertEquals(android.view.View.GONE, ((com.sellatia.fakao.widget.TitleView) d.findViewById(R.id.title_view)).right1.getVisibility());
        d.findViewById(R.id.start_study).performClick();
        // settle lets pending work run, so a late card-info request would be recorded before the
        // null check.
        Screens.settle();
        assertNull(StubServer.current().last("/courseapi/card/info"));
    }

    @Test
    public void commentingACourseSendsTheReviewWithItsScores() {
        // isAppraise 1 is the flag under which the title's comment action is shown.
        CourseDetailActivity2 d = openCourse("{\"id\":61,\"name\":\"刑法基础课\",\"isVip\":1,\"isSubjective\":2,\"isAppraise\":1}");
        android.view.View comment = ((com.sellatia.fakao.widget.TitleView) d.findViewById(R.id.title_view)).rightText1;
        assertEquals(android.view.View.VISIBLE, comment.getVisibility());
        comment.performClick();
        com.sellatia.fakao.activity.study.CommentCourseActivity c = Screens.next(d, com.sellatia.fakao.activity.study.CommentCourseActivity.class);
        assertTrue(text(c.getWindow().getDecorView()).contains("讲解清晰"));

        // 提交 is scrolled to and tapped where it shows, under the review
        android.widget.TextView submit = c.findViewById(R.id.submit);
        assertEquals("提交", submit.getText().toString());
        // With immediate true, the parent scrolls without animation so the whole submit view comes
        // on screen, and settle then lays it out.
        submit.requestRectangleOnScreen(new android.graphics.Rect(0, 0, submit.getWidth(), submit.getHeight()), true);
        Screens.settle();
        android.graphics.Rect shown = new android.graphics.Rect();
        // The visible rect must cover the button's full nonzero height, so a partly clipped or
        // unmeasured button fails.
        assertTrue(shown.toString(), submit.getGlobalVisibleRect(shown) && shown.height() == submit.getHeight() && submit.getHeight() > 0);
        // Submitting empty text only toasts; the content is filled in before the second submit.
        submit.performClick();
        assertEquals("请填写评价内容", Screens.toast());
        ((android.widget.EditText) c.findViewById(R.id.edit_content)).setText("讲得很清楚");
        submit.performClick();
        // The screen finishes after the post, and only then is the request read.
        waitUntil(c::isFinishing);
        StubServer.Request post = StubServer.current().last("/courseapi/comment/postCourseComment");
        assertEquals("讲得很清楚", post.params.get("msg"));
        assertEquals("61", post.params.get("courseId"));
        // subArray carries the score entries as JSON, including template 52.
        assertTrue(post.params.get("subArray"), post.params.get("subArray").contains("\"templateId\":52"));
    }

    @Test
    public void theCourseListHasATabPerTagForTheChosenQuestionTypeAndOpensACourse() {
        // The course list is preset: tag 刑法 has one objective course (isSubjective 2) and one
        // subjective course, and tag 民法 has only a subjective one.
        com.sellatia.fakao.provider.TempData.setCourseList(JSON.parseArray("[{\"id\":1,\"name\":\"刑法\",\"courseList\":["
                + "{\"id\":61,\"name\":\"刑法基础课\",\"isSubjective\":2},{\"id\":63,\"name\":\"刑法主观题\",\"isSubjective\":1}]},"
                + "{\"id\":2,\"name\":\"民法\",\"courseList\":[{\"id\":71,\"name\":\"民法主观题\",\"isSubjective\":1}]}]",
                com.sellatia.fakao.entry.Tag.class));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.sellatia.fakao.activity.study.CourseListActivity.startInstanceActivity(host);
        com.sellatia.fakao.activity.study.CourseListActivity list = Screens.next(host, com.sellatia.fakao.activity.study.CourseListActivity.class);
        androidx.viewpager.widget.ViewPager pager = list.findViewById(R.id.pager);
        // The pager starts with one page per tag, two here.
        assertEquals(2, pager.getAdapter().getCount());

        // type1 switches to the objective type, and only 刑法 has an objective course, so one page
        // remains.
        list.findViewById(R.id.type1).performClick();
        Screens.settle();
        assertEquals("客观题", ((android.widget.TextView) list.findViewById(R.id.right)).getText().toString());
        assertEquals(1, pager.getAdapter().getCount());
        // The pager keeps neighbouring fragments alive, so the resumed one whose view is a
        // ListView is the page on screen.
        android.widget.ListView courses = (android.widget.ListView) list.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isResumed() && f.getView() instanceof android.widget.ListView).findFirst().get().getView();
        assertEquals(1, courses.getAdapter().getCount());
        // The adapter's items are the course names, filtered to the chosen type.
        assertEquals("刑法基础课", courses.getAdapter().getItem(0));
        courses.performItemClick(null, 0, 0);
        Intent detail = Screens.nextIntent(list);
        assertEquals(CourseDetailActivity2.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void theListeningHistoryListsTheLastCardsAndDeletesTheChosenOnes() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.sellatia.fakao.activity.study.StudyRecordActivity.startInstanceActivity(host);
        com.sellatia.fakao.activity.study.StudyRecordActivity r = Screens.next(host, com.sellatia.fakao.activity.study.StudyRecordActivity.class);
        android.widget.ListView rows = r.findViewById(R.id.list_view);
        waitUntil(() -> rows.getAdapter().getCount() == 2);
        // getView with a null convertView builds row 0 fresh, so its text can be read without a
        // layout pass.
        String first = text(rows.getAdapter().getView(0, null, rows));
        // The row shows the date, the course name, and the last position over the length,
        // separated by a tab.
        assertTrue(first, first.contains("2024.5.1") && first.contains("刑法基础课") && first.contains("上次听到\t02:05/10:00"));

        com.sellatia.fakao.widget.TitleView title = r.findViewById(R.id.title_view);
        // rightText1 switches the list into edit mode; after the delete it reads 编辑 again.
        title.rightText1.performClick();
        // Deleting with nothing chosen only toasts.
        r.findViewById(R.id.choose_all_delete).performClick();
        assertEquals("请选择要删除的记录", Screens.toast());
        // Choosing all selects both records, so both cards 611 and 711 are sent together.
        r.findViewById(R.id.choose_all_layout).performClick();
        r.findViewById(R.id.choose_all_delete).performClick();
        waitUntil(() -> rows.getAdapter().getCount() == 0);
        String sent = StubServer.current().last("/courseapi/record/deleteCardRecord").params.get("cardArray");
        assertTrue(sent, sent.contains("611") && sent.contains("711"));
        assertEquals("删除成功", Screens.toast());
        assertEquals("编辑", title.rightText1.getText().toString());
    }

    @Test
    public void askingToSkipAClassNeedsAChoiceAndConfirmationThenTheClassLeavesTheList() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.sellatia.fakao.activity.study.SkipClassActivity.startInstanceActivity(host);
        com.sellatia.fakao.activity.study.SkipClassActivity skip = Screens.next(host, com.sellatia.fakao.activity.study.SkipClassActivity.class);
        android.widget.ListView rows = skip.findViewById(R.id.list_view);
        waitUntil(() -> rows.getAdapter().getCount() == 2);
        skip.findViewById(R.id.submit).performClick();
        assertEquals("请选择课程后提交", Screens.toast());

        // Clicking a freshly built view for row 1 selects that course, which courseId 62 below
        // confirms.
        rows.getAdapter().getView(1, null, rows).performClick();
        skip.findViewById(R.id.submit).performClick();
        // The submit asks for confirmation in a dialog, and nothing is sent before this button is
        // clicked.
        com.sellatia.usercenter.Ui.clickInDialog("申请跳过");
        // After the request succeeds, the course leaves the list, going from 2 rows to 1.
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        assertEquals("62", StubServer.current().last("/courseapi/course/skipCourse").params.get("courseId"));
        assertEquals("申请成功，等待班主任审核", Screens.toast());
    }

    @Test
    public void aFreeCourseOffersItsCardsForDownload() {
        // All three cards are unlocked (isLock 2, lockedCount 0), and two have audio URLs to
        // download.
        StubServer.current().put("/courseapi/card/getCourseCard", "{\"code\":0,\"msg\":\"success\",\"data\":{\"lockedCount\":0,"
                + "\"courseInfo\":{\"id\":61,\"name\":\"刑法基础课\"},\"chapterCards\":["
                + "{\"id\":611,\"name\":\"犯罪构成\",\"chapterId\":1,\"chapterName\":\"第一章\",\"isLock\":2,\"audioUrl\":\"http://127.0.0.1/a/611.mp3\"},"
                + "{\"id\":612,\"name\":\"违法阻却\",\"chapterId\":1,\"chapterName\":\"第一章\",\"isLock\":2,\"audioUrl\":\"http://127.0.0.1/a/612.mp3\"},"
                + "{\"id\":613,\"name\":\"责任阻却\",\"chapterId\":1,\"chapterName\":\"第一章\",\"isLock\":2}]}}");
        CourseDetailActivity2 d = openCourse("{\"id\":61,\"name\":\"刑法基础课\",\"isVip\":1,\"isSubjective\":2}");
        android.widget.ImageView download = ((com.sellatia.fakao.widget.TitleView) d.findViewById(R.id.title_view)).right1;
        // The download icon appears only once the cards have loaded.
        waitUntil(() -> download.getVisibility() == android.view.View.VISIBLE);
        download.performClick();
        // the manager itself divides by the data partition's size, which is 0 off a device
        Intent manager = Screens.nextIntent(d);
        assertEquals(com.sellatia.fakao.activity.DownloadManagerActivity.class.getName(), manager.getComponent().getClassName());
        // The course passes as a serializable Course, and its id is 61.
        assertEquals(61, ((com.sellatia.fakao.entry.Course) manager.getSerializableExtra("course")).getId());
    }
}
