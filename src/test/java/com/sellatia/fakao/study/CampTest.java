/*
 * Drives the training camp screens in Robolectric against a StubServer, with a test user signed in
 * before each test. Every test enters through tapFirstCamp, which opens the camp list from a bare
 * host activity and taps row 0; the item-detail reply then decides which screen opens. Tests put
 * canned JSON replies on the stub for the paths they care about. They then read the last request
 * on a path to check the parameters the screens sent. Screens helpers wait for asynchronous loads,
 * return the next started activity and read toasts and dialog text.
 */
package com.sellatia.fakao.study;

import static com.sellatia.course.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellatia.course.Screens;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.camp.CampActivity;
import com.sellatia.fakao.activity.camp.CampCertActivity;
import com.sellatia.fakao.activity.camp.CampListActivity;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.StubServer;

/** Training camps: the list, a bought camp's missions, the certificate with its cashback form. */
@RunWith(AppTestRunner.class)
public class CampTest {
    /**
     * Item-detail reply for a camp the user owns. Goods id 701 and course id 71 are the values
     * later requests are checked against. Type 2 is the kind that opens CampActivity, while the
     * small-course test uses type 3 to reach SmallCourseActivity instead.
     */
    private static final String BOUGHT = "{\"code\":0,\"msg\":\"success\",\"data\":{\"id\":701,\"goodsId\":701,"
            + "\"name\":\"刑法专题训练营\",\"type\":2,\"courseId\":71,\"isValid\":1,\"specialStatus\":3}}";

    /**
     * Runs before each test, so every camp screen is opened by a signed-in user.
     */
    @Before
    public void signIn() {
        TestUser.login();
    }

    /** Opens the camp list and taps its first camp. */
    private static CampListActivity tapFirstCamp() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CampListActivity.startInstanceActivity(host);
        CampListActivity list = Screens.next(host, CampListActivity.class);
        // The list is the root view of the activity's first fragment, so the cast and the index
        // both depend on that layout.
        ListView camps = (ListView) ((androidx.fragment.app.FragmentActivity) list).getSupportFragmentManager().getFragments().get(0).getView();
        // Rows load asynchronously from the stub, so the tap waits until the adapter holds at
        // least one row.
        waitUntil(() -> camps.getAdapter().getCount() > 0);
        // A click at position 0 with no view is enough to fire the list's item listener. Which
        // screen follows depends on the item-detail reply.
        camps.performItemClick(null, 0, 0);
        return list;
    }

    @Test
    public void aBoughtCampOpensAtTodaysMission() {
        StubServer.current().put("/shopapi/goods/getItemDetail", BOUGHT);
        CampListActivity list = tapFirstCamp();
        CampActivity camp = Screens.next(list, CampActivity.class);
        TextView today = camp.findViewById(R.id.today_mission);
        waitUntil(() -> today.getText().length() > 0);
        // The detail request carries the tapped camp's id, and the mission request carries the
        // course id taken from the detail reply. No mission reply is put in this test, so the
        // stub's own mission list supplies the stage shown. The certificate button stays hidden
        // while the camp is unfinished.
        assertEquals("701", StubServer.current().last("/shopapi/goods/getItemDetail").params.get("id"));
        assertEquals("71", StubServer.current().last("/shopapi/camp/getMission").params.get("courseId"));
        assertEquals("今日任务：完成到第2关", today.getText().toString());
        assertEquals(View.GONE, camp.findViewById(R.id.check_cer).getVisibility());
    }

    @Test
    public void aCampNotBoughtIsNotOpened() {
        // No detail reply is put here, and the screen treats the stub's own answer for that path
        // as not bought. It shows the purchase toast, starts no activity and never asks for
        // missions.
        CampListActivity list = tapFirstCamp();
        waitUntil(() -> Screens.toast() != null);
        assertEquals("您还没有购买过此商品或者订单已退款，不能学习", Screens.toast());
        assertNull(shadowOf(list).getNextStartedActivity());
        assertNull(StubServer.current().last("/shopapi/camp/getMission"));
    }

    @Test
    public void aFinishedCampShowsTheCertificateAndSendsTheAlipayAccountForCashback() {
        StubServer.current().put("/shopapi/goods/getItemDetail", BOUGHT);
        // Both missions, including the day-1000 final test, carry the same planStatus and
        // userStatus values. The screen answers this by making the certificate button visible.
        StubServer.current().put("/shopapi/camp/getMission", "{\"code\":0,\"msg\":\"success\",\"data\":{\"missionList\":["
                + "{\"id\":1,\"day\":1,\"name\":\"犯罪构成\",\"planStatus\":3,\"userStatus\":2},"
                + "{\"id\":3,\"day\":1000,\"name\":\"结营测验\",\"planStatus\":3,\"userStatus\":2}]}}");
        CampActivity camp = Screens.next(tapFirstCamp(), CampActivity.class);
        View cert = camp.findViewById(R.id.check_cer);
        waitUntil(() -> cert.getVisibility() == View.VISIBLE);
        cert.performClick();
        CampCertActivity c = Screens.next(camp, CampCertActivity.class);
        String shown = Screens.text(c.getWindow().getDecorView());
        // Score and cashback tier are searched in the whole window's text, so their position in
        // the layout does not matter.
        assertTrue(shown, shown.contains("恭喜你以88.5分的成绩结业") && shown.contains("符合第一档返现资格"));

        // Submitting with empty fields is refused with a toast before any request is sent. Once
        // the account and name are filled in, the request goes out, the submit button hides and
        // the hint switches to the pending-review text.
        c.findViewById(R.id.submit).performClick();
        assertEquals("请输入支付宝账号", Screens.toast());
        ((EditText) c.findViewById(R.id.account)).setText("user@example.com");
        ((EditText) c.findViewById(R.id.name)).setText("张三");
        c.findViewById(R.id.submit).performClick();
        waitUntil(() -> c.findViewById(R.id.submit).getVisibility() == View.GONE);
        // The account and name go out as alipayId and alipayName on the cashback request.
        StubServer.Request r = StubServer.current().last("/shopapi/camp/setCampFanxian");
        assertEquals("user@example.com", r.params.get("alipayId"));
        assertEquals("张三", r.params.get("alipayName"));
        assertEquals("你的返现申请已经提交，等待后台通过后会打入你的支付宝账户", ((TextView) c.findViewById(R.id.hint)).getText().toString());
    }

    @Test
    public void aCampShowsItsRankYesterdaysBestAndHandoutLinks() {
        StubServer.current().put("/shopapi/goods/getItemDetail", BOUGHT);
        CampActivity camp = Screens.next(tapFirstCamp(), CampActivity.class);
        // today's mission is day 2, so yesterday's five best pop up once
        waitUntil(() -> Screens.dialogText().contains("李四"));
        // The popup is fetched with goods id 701. It is dismissed so that the following clicks
        // reach the camp screen rather than the dialog.
        assertEquals("701", StubServer.current().last("/shopapi/camp/getYesterdayBest").params.get("goodsId"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        // The rank screen shows the top list and, in its own item row, the signed-in user's entry
        // with rank 3 from the stub reply.
        camp.findViewById(R.id.class_rank).performClick();
        com.sellatia.fakao.activity.camp.CampRankActivity rank = Screens.next(camp, com.sellatia.fakao.activity.camp.CampRankActivity.class);
        waitUntil(() -> Screens.text(rank.findViewById(R.id.item_camp_rank)).contains("测试用户"));
        assertTrue(Screens.text(rank.findViewById(R.id.top)).contains("李四"));
        assertEquals("3", ((TextView) rank.findViewById(R.id.item_camp_rank).findViewById(R.id.rank_num)).getText().toString());

        // Once loaded, the yesterday's-best screen shows a score in the window and a percentage in
        // its own row.
        camp.findViewById(R.id.yesterday).performClick();
        com.sellatia.fakao.activity.camp.YesterdayBestActivity best = Screens.next(camp, com.sellatia.fakao.activity.camp.YesterdayBestActivity.class);
        waitUntil(() -> Screens.text(best.getWindow().getDecorView()).contains("98"));
        assertTrue(Screens.text(best.findViewById(R.id.item_camp_rank)).contains("60%"));

        // Handouts are listed by course id 71. Tapping a row's check button asks for a watermarked
        // copy by that handout's id, then shows a dialog whose copy button puts the returned link
        // on the clipboard.
        camp.findViewById(R.id.download).performClick();
        com.sellatia.fakao.activity.camp.CampHandoutActivity handouts = Screens.next(camp, com.sellatia.fakao.activity.camp.CampHandoutActivity.class);
        ListView pdfs = handouts.findViewById(R.id.list_view);
        waitUntil(() -> pdfs.getAdapter().getCount() == 2);
        assertEquals("71", StubServer.current().last("/shopapi/camp/getCampHandout").params.get("courseId"));
        // getView builds a fresh row for position 0, and clicking its check button still reaches
        // the adapter's handler, as the watermark request for id 31 shows.
        pdfs.getAdapter().getView(0, null, pdfs).findViewById(R.id.check).performClick();
        waitUntil(() -> Screens.dialogText().contains("已生成讲义下载链接"));
        assertEquals("31", StubServer.current().last("/fileapi/pdf/lectureAddWaterMark").params.get("id"));
        com.sellatia.usercenter.Ui.clickInDialog("复制链接");
        android.content.ClipboardManager clip = (android.content.ClipboardManager) handouts.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("https://files.example/lecture/11.pdf", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aBoughtSmallCourseListsItsLessonsAndOpensAnUnlockedOne() {
        // Same fields as a bought camp but with type 3 and its own ids. It is put both as the
        // list's only item and as its detail, so tapping the first row opens the small-course
        // screen.
        String small = "{\"id\":702,\"goodsId\":702,\"name\":\"刑法小课\",\"type\":3,\"courseId\":61,\"isValid\":1,\"specialStatus\":3}";
        StubServer.current().put("/shopapi/goods/getItemList", "{\"code\":0,\"msg\":\"success\",\"data\":{\"list\":[" + small + "]}}");
        StubServer.current().put("/shopapi/goods/getItemDetail", "{\"code\":0,\"msg\":\"success\",\"data\":" + small + "}");
        com.sellatia.fakao.activity.study.SmallCourseActivity course = Screens.next(tapFirstCamp(), com.sellatia.fakao.activity.study.SmallCourseActivity.class);
        ListView lessons = course.findViewById(R.id.list_view);
        // Lessons are requested by goods id 702, and the first row shows its update note and
        // lecturer.
        waitUntil(() -> lessons.getAdapter().getCount() == 2);
        assertEquals("702", StubServer.current().last("/shopapi/camp/getCampCourse").params.get("goodsId"));
        String first = Screens.text(lessons.getAdapter().getView(0, null, lessons));
        assertTrue(first, first.contains("每周更新两讲") && first.contains("讲师：张老师"));
        // a locked lesson opens nothing
        lessons.getAdapter().getView(1, null, lessons).performClick();
        // Runs any queued work first, so the missing course request proves the locked tap started
        // nothing.
        Screens.settle();
        assertNull(StubServer.current().last("/courseapi/course/getCourseById"));
        // The unlocked first lesson fetches course 61 before starting CourseDetailActivity2, so
        // the test waits for a started activity.
        lessons.getAdapter().getView(0, null, lessons).performClick();
        waitUntil(() -> shadowOf(course).peekNextStartedActivity() != null);
        assertEquals("61", StubServer.current().last("/courseapi/course/getCourseById").params.get("id"));
        assertEquals(com.sellatia.fakao.activity.study.CourseDetailActivity2.class.getName(),
                shadowOf(course).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFinalExamIsAnsweredSubmittedAndShowsItsScore() {
        StubServer.current().put("/shopapi/goods/getItemDetail", BOUGHT);
        // Mission 1 is done, and the final test (day 1000, id 3) is open but not yet taken, which
        // gives the camp a start-exam button.
        StubServer.current().put("/shopapi/camp/getMission", "{\"code\":0,\"msg\":\"success\",\"data\":{\"missionList\":["
                + "{\"id\":1,\"day\":1,\"name\":\"犯罪构成\",\"planStatus\":3,\"userStatus\":2,\"planDay\":\"2024-05-01\"},"
                + "{\"id\":3,\"day\":1000,\"name\":\"结营测验\",\"planStatus\":2,\"userStatus\":0,\"studyTime\":30,\"planDay\":\"2024-05-02\"}]}}");
        // The card of mission 3 is type 7 with paper 801, and that paper id is what the exam
        // request carries.
        StubServer.current().put("/courseapi/card/info", "{\"code\":0,\"msg\":\"success\",\"data\":{\"cardList\":["
                + "{\"id\":31,\"missionId\":3,\"type\":7,\"paperId\":801,\"name\":\"结营测验\"}]}}");
        CampActivity camp = Screens.next(tapFirstCamp(), CampActivity.class);
        waitUntil(() -> Screens.text(camp.getWindow().getDecorView()).contains("开始考试"));
        // The mission fragments share one manager, so the exam's fragment is found by its text
        // rather than by index; get() throws if none matches.
        androidx.fragment.app.Fragment exam = camp.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && Screens.text(f.getView()).contains("开始考试")).findFirst().get();
        exam.getView().findViewById(R.id.enter).performClick();
        // A notice dialog appears before the practice screen starts and is closed with its
        // acknowledge button.
        com.sellatia.usercenter.Ui.clickInDialog("知道了");

        com.sellatia.fakao.activity.camp.CampPracticeActivity practice = Screens.next(camp, com.sellatia.fakao.activity.camp.CampPracticeActivity.class);
        assertEquals("3", StubServer.current().last("/courseapi/card/info").params.get("missionId"));
        assertEquals("801", StubServer.current().last("/shopapi/exam/getCampCardExam").params.get("paperId"));
        waitUntil(() -> Screens.text(practice.getWindow().getDecorView()).contains("正当防卫造成损害的"));
        androidx.fragment.app.Fragment first = practice.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && Screens.text(f.getView()).contains("正当防卫造成损害的")).findFirst().get();
        // Answers the first question and opens the answer card, leaving the second question
        // unanswered.
        first.getView().findViewById(R.id.right).performClick();
        first.getView().findViewById(R.id.answer_card).performClick();
        Screens.settle();
        // Committing while a question is unanswered is refused with an incomplete toast, and
        // nothing is submitted.
        practice.findViewById(R.id.commit).performClick();
        assertTrue(Screens.toast(), Screens.toast().contains("答题未完成"));
        assertNull(StubServer.current().last("/shopapi/subjective/submitPaper"));
        // Answering the second question, found by its text, completes the paper so the next commit
        // goes through.
        practice.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && Screens.text(f.getView()).contains("未满十四周岁")).findFirst().get()
                .getView().findViewById(R.id.wrong).performClick();
        practice.findViewById(R.id.commit).performClick();

        com.sellatia.fakao.activity.camp.CampPracticeResultActivity result = Screens.next(practice, com.sellatia.fakao.activity.camp.CampPracticeResultActivity.class);
        // The submission carries record id 5001 from the stub and the answers as JSON. A
        // true-false choice is sent as its label text.
        StubServer.Request sent = StubServer.current().last("/shopapi/subjective/submitPaper");
        assertEquals("5001", sent.params.get("recordId"));
        assertTrue(sent.params.get("data"), sent.params.get("data").contains("\"answer\":\"正确\""));
        String shown = Screens.text(result.getWindow().getDecorView());
        // The result page shows the final score line and a question count of two.
        assertTrue(shown, shown.contains("你的最终结营考试成绩为") && shown.contains("50 分") && shown.contains("共2题"));
    }

    @Test
    public void todaysMissionOpensItsCardsWithTheKnowledgePointSummaryAndTheExamStaysLocked() {
        StubServer.current().put("/shopapi/goods/getItemDetail", BOUGHT);
        // The summary card lists two points: one with 3 of 4 correct (75%) and one with 1 of 4
        // (25%). The asserted sentence names the weaker point as needing study and the stronger as
        // well held.
        StubServer.current().put("/courseapi/card/info", "{\"code\":0,\"msg\":\"success\",\"data\":{\"cardList\":["
                + "{\"id\":21,\"missionId\":2,\"type\":1,\"name\":\"知识点总结\",\"status\":2,\"point\":["
                + "{\"pointName\":\"故意\",\"totalNum\":4,\"correctNum\":3},{\"pointName\":\"过失\",\"totalNum\":4,\"correctNum\":1}]},"
                + "{\"id\":22,\"missionId\":2,\"type\":2,\"name\":\"课前练习\",\"status\":0},"
                + "{\"id\":23,\"missionId\":2,\"type\":6,\"name\":\"视频精讲\",\"status\":0}]}}");
        CampActivity camp = Screens.next(tapFirstCamp(), CampActivity.class);
        waitUntil(() -> Screens.text(camp.getWindow().getDecorView()).contains("第二关"));
        // Finds a mission fragment's view by a piece of its text; get() throws if no fragment
        // matches.
        java.util.function.Function<String, View> mission = step -> camp.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && Screens.text(f.getView()).contains(step)).findFirst().get().getView();
        // The final test's enter button reads as locked while today's stage is still under way.
        assertEquals("未解锁", ((TextView) mission.apply("结营测验").findViewById(R.id.enter)).getText().toString());
        mission.apply("第二关").findViewById(R.id.enter).performClick();

        com.sellatia.fakao.activity.camp.CampCardActivity cards = Screens.next(camp, com.sellatia.fakao.activity.camp.CampCardActivity.class);
        // Cards are requested for mission 2, the stage that was opened.
        assertEquals("2", StubServer.current().last("/courseapi/card/info").params.get("missionId"));
        androidx.recyclerview.widget.RecyclerView rows = cards.findViewById(R.id.recycler_view);
        waitUntil(() -> Screens.text(rows).contains("故意"));
        assertTrue(Screens.text(rows), Screens.text(rows).contains("你的过失知识点还需要多多学习，你的故意知识点掌握得还不错，多多巩固。"));
        // Row 3 is off screen until scrolled, so the test waits for its holder to bind before
        // reading it.
        rows.scrollToPosition(3);
        waitUntil(() -> rows.findViewHolderForAdapterPosition(3) != null);
        // the step after the first open one is still locked: no play button
        View locked = rows.findViewHolderForAdapterPosition(3).itemView;
        assertTrue(Screens.text(locked), Screens.text(locked).contains("第三步|视频精讲"));
        assertNull(locked.findViewById(R.id.play));
    }
}
