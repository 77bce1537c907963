/*
 * Drives the recitation screens end to end under AppTestRunner: each test logs in, starts a screen
 * from a bare host Activity and follows every started activity with Screens.next, while StubServer
 * answers the network calls. A test can replace a path's JSON with StubServer.put before opening
 * screens, so the course info decides which rounds, reports and self-review entries the main
 * screen builds. openFirstCourse is the shared entry, so any put on getReciteCourseInfo must come
 * before it. Loading is asynchronous, so each check first polls with waitUntil and then reads the
 * view text or the parameters of the last request sent to a path.
 */
package com.sellatia.fakao.study;

import static com.sellatia.course.Screens.text;
import static com.sellatia.course.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnedex.player.service.PlayerOldService;
import com.sellatia.course.Screens;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.recite.ReciteActivity;
import com.sellatia.fakao.activity.recite.ReciteMainActivity;
import com.sellatia.fakao.activity.recite.ReciteRoundActivity;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** Legacy recitation: my recitation courses, the rounds, today's topic with its player notification. */
@RunWith(AppTestRunner.class)
public class ReciteTest {

    /** My recitation courses, then the first one's main screen once its info has come. */
    private static ReciteMainActivity openFirstCourse() {
        // The user is logged in before the first screen starts, and every later request in the
        // test is made in that state.
        TestUser.login();
        // A plain Activity built through setup() serves only as the launcher, and Screens.next
        // then takes the activity it started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReciteActivity.startInstanceActivity((android.content.Context) host);
        ReciteActivity list = Screens.next(host, ReciteActivity.class);
        // The list tapped here is the view of fragment 0 of ReciteActivity. The free-course test
        // uses fragment 1, so the order of the fragments matters to both tests.
        RecyclerView courses = ((FragmentActivity) list).getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        Screens.clickItem(courses, 0);
        ReciteMainActivity main = Screens.next(list, ReciteMainActivity.class);
        TextView days = main.findViewById(R.id.study_days_tv);
        // The "3天" streak text appears only once the course info has been answered. Callers then
        // assert on round cards or reports without another wait, which is why a put on the info
        // path must precede this call.
        waitUntil(() -> days.getText().toString().contains("3天"));
        return main;
    }

    @Test
    public void aRecitationCourseContinuesWithTodaysTopicAndItsAudioInTheNotification() {
        ReciteMainActivity main = openFirstCourse();
        TextView days = main.findViewById(R.id.study_days_tv);
        assertEquals("您已坚持学习3天，请再接再厉！", days.getText().toString());
        // The info request carries the id of the first list row, 81, as recitationCourseId.
        assertEquals("81", StubServer.current().last("/studyNewApi/recite/getReciteCourseInfo").params.get("recitationCourseId"));

        main.findViewById(R.id.continue_tv).performClick();
        ReciteRoundActivity round = Screens.next(main, ReciteRoundActivity.class);
        // The round title is filled in only after getSingleStudy answers, so it is polled before
        // the topicId check.
        waitUntil(() -> text(round.getWindow().getDecorView()).contains("第一轮背诵"));
        assertEquals("91", StubServer.current().last("/studyNewApi/recite/getSingleStudy").params.get("topicId"));

        // the topic's audio goes on with the playback notification
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PlayerOldService.class.getName(), started.getComponent().getClassName());
        assertEquals("诉讼时效", started.getStringExtra("name"));
        // Robolectric doesn't run a started service by itself. Building it from the same intent
        // and calling startCommand runs its start path, so the foreground notification gets posted
        // from the same extras.
        PlayerOldService service = Robolectric.buildService(PlayerOldService.class, started).create().startCommand(0, 1).get();
        Notification n = shadowOf(service).getLastForegroundNotification();
        // FLAG_ONGOING_EVENT keeps the playback notification from being swiped away while the
        // audio plays.
        assertTrue(n.flags != 0 && (n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The remote content view is inflated against the application and its texts are joined
        // with '|', so the part before the first '|' is the title shown first.
        assertEquals("诉讼时效", text(n.contentView.apply(RuntimeEnvironment.getApplication(), null)).split("\\|")[0]);
    }

    @Test
    public void everyCardOfASecondRoundTopicIsMarkedAndTheKnownOnesArePostedWithTheNextTopic() {
        // Overrides today's topic with round 2 (turn 2) and three cards, all with grasp 0 and
        // nextTopicId 92. The server therefore marks nothing as known, and every mark comes from
        // the taps below.
        StubServer.current().put("/studyNewApi/recite/getSingleStudy", "{\"code\":0,\"msg\":\"success\",\"data\":{\"topicId\":91,"
                + "\"topicTitle\":\"诉讼时效\",\"turn\":2,\"study\":2,\"planType\":2,\"todayPlan\":true,\"hasPlan\":true,\"nextTopicId\":92,\"cardVos\":["
                + "{\"id\":911,\"keyWord\":\"三年\",\"answer\":\"普通诉讼时效期间为三年\",\"grasp\":0},"
                + "{\"id\":912,\"keyWord\":\"知道\",\"answer\":\"自知道权利受损害之日起算\",\"grasp\":0},"
                + "{\"id\":913,\"keyWord\":\"二十年\",\"answer\":\"最长不超过二十年\",\"grasp\":0}]}}");
        ReciteMainActivity main = openFirstCourse();
        main.findViewById(R.id.continue_tv).performClick();
        ReciteRoundActivity round = Screens.next(main, ReciteRoundActivity.class);
        androidx.viewpager.widget.ViewPager pager = round.findViewById(R.id.pager);
        com.google.android.material.tabs.TabLayout tabs = round.findViewById(R.id.tab_layout);
        // Both conditions are needed: fewer than three tabs means the cards aren't bound yet, and
        // a pager with zero height would make tapOnScreen's visibility assert fail.
        waitUntil(() -> tabs.getTabCount() == 3 && pager.getHeight() > 0);
        assertTrue("the card pager has no height on screen", pager.getHeight() > 0);
        // as a user: tap tab 1, 2, 3 and on the page it shows 掌握 / 没掌握 (the second card not known)
        for (int card = 0; card < 3; card++) {
            // Each tab's own view is tapped, just as a user switches cards.
            tapOnScreen(tabs.getTabAt(card).view);
            // Robolectric draws no frames: step the pager's scroll to the tapped page as drawing would
            final int shown = card;
            // Polls until scrollX equals page index times width. For example, card 2 on a
            // 1080-pixel pager needs scrollX 2160 before that page counts as shown.
            waitUntil(() -> {
                pager.computeScroll();
                return pager.getScrollX() == shown * pager.getWidth();
            });
            assertEquals(card, pager.getCurrentItem());
            // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", which
            // finds the fragment of the card just shown.
            androidx.fragment.app.Fragment page = round.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + card);
            // Card 1 (id 912) is marked not known, and cards 0 and 2 are marked known.
            tapOnScreen(page.getView().findViewById(card == 1 ? R.id.grasp_no_iv : R.id.grasp_yes_iv));
        }
        // next_iv moves on to the next topic, and that step posts the record of the marks.
        tapOnScreen(round.findViewById(R.id.next_iv));
        waitUntil(() -> StubServer.current().last("/studyNewApi/recite/saveReciteRecord") != null);
        // Only the known cards are posted, in card order: 911 and 913, leaving out 912.
        assertEquals("[911,913]", StubServer.current().last("/studyNewApi/recite/saveReciteRecord").params.get("graspCardIds"));
    }

    /** Taps a view only where a user sees it on the screen. */
    private static void tapOnScreen(android.view.View v) {
        // isShown requires every ancestor to be visible, and getGlobalVisibleRect returns false
        // when no part of the view is on screen. A hidden or scrolled-away view therefore fails
        // here, where performClick alone would still fire.
        assertTrue(v + " is not on the screen", v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect()));
        v.performClick();
    }

    @Test
    public void theReviewListShowsTheDaysTopicsAndTheCollectionOpensOnlyUnlockedCategories() {
        ReciteMainActivity main = openFirstCourse();
        // review_layout on the main screen opens the review list for this course.
        main.findViewById(R.id.review_layout).performClick();
        com.sellatia.fakao.activity.recite.ReciteReviewListActivity review = Screens.next(main, com.sellatia.fakao.activity.recite.ReciteReviewListActivity.class);
        waitUntil(() -> text(review.getWindow().getDecorView()).contains("善意取得"));
        // The tip gives the day and the number of topics studied that day, here 2.
        assertEquals("5月1日共学习2题", ((TextView) review.findViewById(R.id.tip_tv)).getText().toString());
        assertEquals("81", StubServer.current().last("/studyNewApi/recite/getReciteReviewList").params.get("recitationCourseId"));

        // The collection is opened from the main screen again, so Screens.next takes its activity
        // from main and not from the review list.
        main.findViewById(R.id.collection_layout).performClick();
        com.sellatia.fakao.activity.recite.ReciteCollectCategoryListActivity collect = Screens.next(main, com.sellatia.fakao.activity.recite.ReciteCollectCategoryListActivity.class);
        android.widget.ExpandableListView tree = collect.findViewById(R.id.expandable_list_view);
        // The adapter is set only after the categories load, so the null check guards the count
        // until two groups exist.
        waitUntil(() -> tree.getExpandableListAdapter() != null && tree.getExpandableListAdapter().getGroupCount() == 2);
        // Child 0 of group 1 belongs to a locked category: the tap starts no activity.
        Screens.clickChild(tree, 1, 0);
        assertNull(shadowOf(collect).getNextStartedActivity());
        // Child 1 of group 0 is unlocked and starts ReciteBackListActivity with category 12, its
        // position 1 and isCollect set.
        Screens.clickChild(tree, 0, 1);
        Intent back = Screens.nextIntent(collect);
        assertEquals(com.sellatia.fakao.activity.recite.ReciteBackListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(12, back.getIntExtra("categoryId", 0));
        assertEquals(1, back.getIntExtra("selCategoryPosition", 0));
        assertTrue(back.getBooleanExtra("isCollect", false));
    }

    @Test
    public void aFinishedRoundOpensItsReportWhichIsThenMarkedRead() {
        // Round 1 is finished (status 3) with 40 of 100 topics studied, round 2 is current, and
        // reportTurns lists round 1 as having a report to show.
        StubServer.current().put("/studyNewApi/recite/getReciteCourseInfo", "{\"code\":0,\"msg\":\"success\",\"data\":{\"studyDay\":3,"
                + "\"learnHourVo\":{\"id\":1,\"learnHour\":4,\"turn\":2,\"recitationCourseId\":\"81\"},\"turnInfos\":["
                + "{\"turn\":1,\"status\":3,\"begin\":true,\"totalCount\":100,\"studyCount\":40},"
                + "{\"turn\":2,\"status\":2,\"begin\":true,\"totalCount\":100,\"studyCount\":0}],\"reportTurns\":[1]}}");
        ReciteMainActivity main = openFirstCourse();
        // No tap comes before this: with turn 1 in reportTurns, opening the main screen starts the
        // report by itself.
        com.sellatia.fakao.activity.recite.ReciteReportActivity report = Screens.next(main, com.sellatia.fakao.activity.recite.ReciteReportActivity.class);
        // The study ratio is studyCount over totalCount with two decimals: 40 / 100 gives 40.00%.
        waitUntil(() -> text(report.getWindow().getDecorView()).contains("学习比例：40.00%"));
        assertTrue(text(report.getWindow().getDecorView()).contains("第一轮学习报告"));
        // readReport is sent once the report has loaded, and it marks turn 1 as read.
        waitUntil(() -> StubServer.current().last("/studyNewApi/recite/readReport") != null);
        assertEquals("1", StubServer.current().last("/studyNewApi/recite/readReport").params.get("turn"));
    }

    @Test
    public void anotherBegunRoundAsksBeforeSwitchingAndTheCurrentRoundOpensItsPlan() {
        // The current turn is 1 (in progress, status 2), and turn 2 has begun but is not current,
        // so entering it needs a confirmation.
        StubServer.current().put("/studyNewApi/recite/getReciteCourseInfo", "{\"code\":0,\"msg\":\"success\",\"data\":{\"studyDay\":3,"
                + "\"learnHourVo\":{\"id\":1,\"learnHour\":4,\"turn\":1,\"recitationCourseId\":\"81\"},\"turnInfos\":["
                + "{\"turn\":1,\"status\":2,\"begin\":true,\"totalCount\":100,\"studyCount\":10},"
                + "{\"turn\":2,\"status\":1,\"begin\":true,\"totalCount\":100,\"studyCount\":0}],\"reportTurns\":[]}}");
        ReciteMainActivity main = openFirstCourse();
        android.view.ViewGroup rounds = main.findViewById(R.id.content_layout);
        // The main screen builds one round card per turnInfos entry.
        assertEquals(2, rounds.getChildCount());
        rounds.getChildAt(1).findViewById(R.id.round_card_layout).performClick();
        waitUntil(() -> Screens.dialogText().contains("确定进入该轮次吗？"));
        // On failure, the message shows the dialogs and the toast that did appear.
        assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs() + " " + Screens.toast(), Screens.dialogText().contains("确定进入该轮次吗？"));
        com.sellatia.usercenter.Ui.clickInDialog("确定");
        // Confirming posts forceInTurn with turn 2, so the user enters that round.
        waitUntil(() -> StubServer.current().last("/studyNewApi/app/forceInTurn") != null);
        assertEquals("2", StubServer.current().last("/studyNewApi/app/forceInTurn").params.get("turn"));
        // the round entered opens its own plan once the server has answered
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("turn", 0));

        // Round 1 is the current round, so its card opens the plan directly, with no dialog.
        rounds.getChildAt(0).findViewById(R.id.round_card_layout).performClick();
        com.sellatia.fakao.activity.recite.RecitePlanActivity plan = Screens.next(main, com.sellatia.fakao.activity.recite.RecitePlanActivity.class);
        waitUntil(() -> text(plan.getWindow().getDecorView()).contains("善意取得"));
        assertTrue(text(plan.getWindow().getDecorView()).contains("第一轮背诵计划"));
        assertEquals("1", StubServer.current().last("/studyNewApi/recite/getRecitePlan").params.get("turn"));
    }

    @Test
    public void selfReviewIsConfiguredWithAtLeastOneSubjectBeforeItIsSaved() {
        // Round 1 is fully studied (100 of 100), and the second entry, turn 100 with status 0, is
        // the card whose tap opens the config screen.
        StubServer.current().put("/studyNewApi/recite/getReciteCourseInfo", "{\"code\":0,\"msg\":\"success\",\"data\":{\"studyDay\":3,"
                + "\"learnHourVo\":{\"id\":1,\"learnHour\":4,\"turn\":1,\"recitationCourseId\":\"81\"},\"turnInfos\":["
                + "{\"turn\":1,\"status\":3,\"begin\":true,\"totalCount\":100,\"studyCount\":100},"
                + "{\"turn\":100,\"status\":0,\"begin\":true,\"totalCount\":100,\"studyCount\":0}],\"reportTurns\":[]}}");
        ReciteMainActivity main = openFirstCourse();
        android.view.ViewGroup rounds = main.findViewById(R.id.content_layout);
        rounds.getChildAt(1).findViewById(R.id.round_card_layout).performClick();
        com.sellatia.fakao.activity.recite.ReciteConfigActivity config = Screens.next(main, com.sellatia.fakao.activity.recite.ReciteConfigActivity.class);
        android.widget.AdapterView<?> subjects = config.findViewById(R.id.category_grid);
        // The subject grid fills after loading, and both subjects must be present before the saves
        // below.
        waitUntil(() -> subjects.getAdapter().getCount() == 2);
        // Saving with no subject chosen only toasts and sends no saveConfig request.
        config.findViewById(R.id.save_config_tv).performClick();
        assertEquals("请选择科目", Screens.toast());
        assertNull(StubServer.current().last("/studyNewApi/recite/saveConfig"));

        // performItemClick with a null view selects position 1. The topic total then shows that
        // subject's 80 topics.
        subjects.performItemClick(null, 1, 0);
        assertEquals("总题量：80题", ((TextView) config.findViewById(R.id.topic_count_tv)).getText().toString());
        config.findViewById(R.id.save_config_tv).performClick();
        waitUntil(() -> StubServer.current().last("/studyNewApi/recite/saveConfig") != null);
        StubServer.Request saved = StubServer.current().last("/studyNewApi/recite/saveConfig");
        // The chosen subject ids go out as a JSON array, here just 12.
        assertEquals("[12]", saved.params.get("courseIds"));
        assertEquals("81", saved.params.get("recitationCourseId"));
    }

    @Test
    public void aSelfReviewRoundListsItsReviewsAndOpensOneWithItsSettingsAndSubjects() {
        // The current turn is 101 (in progress, 30 of 80), and its card offers the review records
        // instead of a report.
        StubServer.current().put("/studyNewApi/recite/getReciteCourseInfo", "{\"code\":0,\"msg\":\"success\",\"data\":{\"studyDay\":3,"
                + "\"learnHourVo\":{\"id\":1,\"learnHour\":4,\"turn\":101,\"recitationCourseId\":\"81\"},\"turnInfos\":["
                + "{\"turn\":1,\"status\":3,\"begin\":true,\"totalCount\":100,\"studyCount\":100},"
                + "{\"turn\":101,\"status\":2,\"begin\":true,\"totalCount\":80,\"studyCount\":30}],\"reportTurns\":[]}}");
        ReciteMainActivity main = openFirstCourse();
        // Child 1 of content_layout is the turn-101 card, and its report_tv is the records link.
        TextView records = ((android.view.ViewGroup) main.findViewById(R.id.content_layout)).getChildAt(1).findViewById(R.id.report_tv);
        assertEquals("查看复习记录", records.getText().toString());
        records.performClick();
        com.sellatia.fakao.activity.recite.ReciteExtensionListActivity list = Screens.next(main, com.sellatia.fakao.activity.recite.ReciteExtensionListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitUntil(() -> text(rows).contains("第1次自主复习"));
        // The extension records are requested with the course id 81 as reciteId.
        assertEquals("81", StubServer.current().last("/studyNewApi/record/extensionRecord").params.get("reciteId"));
        // The newest review comes first and is in progress, while the first review is finished, so
        // row 0 is the second review.
        assertTrue(text(rows), text(rows).contains("第2次自主复习|进行中") && text(rows).contains("第1次自主复习|已完成"));

        // Row 0, the second review that is still in progress, is opened.
        Screens.clickItem(rows, 0);
        com.sellatia.fakao.activity.recite.ReciteExtensionActivity review = Screens.next(list, com.sellatia.fakao.activity.recite.ReciteExtensionActivity.class);
        TextView total = review.findViewById(R.id.topic_count_tv);
        // The topic total comes from the config info, so this waits until it reads 200.
        waitUntil(() -> total.getText().toString().contains("200"));
        // The row's config id 501 selects the settings, and its subject 12 is sent as the
        // categoryIds array.
        assertEquals("501", StubServer.current().last("/studyNewApi/recite/getConfigInfo").params.get("id"));
        assertEquals("[12]", StubServer.current().last("/studyNewApi/category/configCategory").params.get("categoryIds"));
        assertEquals("第2次复习总结", ((TextView) review.findViewById(R.id.step_title)).getText().toString());
        assertEquals("开始时间：2024年05月01日", ((TextView) review.findViewById(R.id.start_time_tv)).getText().toString());
        assertEquals("进行中", ((TextView) review.findViewById(R.id.status_tv)).getText().toString());
    }

    @Test
    public void aFreeCoursesBackTreeOpensAnUnlockedChaptersTopicsAndATopicOpensItsRound() {
        TestUser.login();
        // The free list gets one course, 82, with bringBackStudy set; tapping such a row opens the
        // chapter tree checked below.
        StubServer.current().put("/studyNewApi/recite/reciteFreeList", "{\"code\":0,\"msg\":\"success\",\"data\":[{\"recitationId\":82,\"recitationName\":\"民法带背\",\"bringBackStudy\":true}]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReciteActivity.startInstanceActivity((android.content.Context) host);
        ReciteActivity list = Screens.next(host, ReciteActivity.class);
        // Fragment 1 of ReciteActivity holds the free-course list, unlike fragment 0 in
        // openFirstCourse.
        Screens.clickItem((RecyclerView) ((FragmentActivity) list).getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycler_view), 0);
        com.sellatia.fakao.activity.recite.ReciteBackTreeActivity tree = Screens.next(list, com.sellatia.fakao.activity.recite.ReciteBackTreeActivity.class);
        android.widget.ExpandableListView chapters = tree.findViewById(R.id.expandable_list_view);
        waitUntil(() -> chapters.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("82", StubServer.current().last("/studyNewApi/recite/backReciteCategory").params.get("reciteId"));
        // The days text is filled from a separate answer, so it is awaited before any chapter is
        // tapped.
        waitUntil(() -> ((TextView) tree.findViewById(R.id.study_days_tv)).getText().toString().startsWith("您已坚持学习"));
        // a locked subject's chapters open nothing
        Screens.clickChild(chapters, 1, 0);
        assertNull(shadowOf(tree).getNextStartedActivity());
        // Child 1 of the unlocked group 0 is chapter 12, whose topics are listed next.
        Screens.clickChild(chapters, 0, 1);

        com.sellatia.fakao.activity.recite.ReciteBackListActivity topics = Screens.next(tree, com.sellatia.fakao.activity.recite.ReciteBackListActivity.class);
        RecyclerView rows = topics.findViewById(R.id.recycler_view);
        waitUntil(() -> text(rows).contains("占有改定"));
        assertEquals("12", StubServer.current().last("/studyNewApi/recite/backReciteList").params.get("categoryId"));
        assertTrue(text(rows), text(rows).contains("善意取得的构成要件|民法 · 物权"));
        // Tapping row 1's content_layout starts the round. The intent carries row 1 as
        // backPosition and the chapter's position 1 as categoryPosition.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.content_layout).performClick();
        Intent round = Screens.nextIntent(topics);
        assertEquals(ReciteRoundActivity.class.getName(), round.getComponent().getClassName());
        assertEquals(1, round.getIntExtra("backPosition", -1));
        assertEquals(1, round.getIntExtra("categoryPosition", -1));

        // a chapter without topics closes its list again
        StubServer.current().put("/studyNewApi/recite/backReciteList", "{\"code\":0,\"msg\":\"success\",\"data\":{\"totalPage\":0}}");
        Screens.clickChild(chapters, 0, 0);
        com.sellatia.fakao.activity.recite.ReciteBackListActivity none = Screens.next(tree, com.sellatia.fakao.activity.recite.ReciteBackListActivity.class);
        // The emptied list finishes itself and shows the no-topics toast, instead of staying open.
        waitUntil(none::isFinishing);
        assertEquals("没有可学习的题目", Screens.toast());
    }
}
