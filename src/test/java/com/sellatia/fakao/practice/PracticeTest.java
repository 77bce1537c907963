/*
 * Drives the objective-question practice screens end to end under Robolectric, clicking through
 * real activities and fragments while StubServer answers the app's HTTP calls and records each
 * request so tests can check the parameters sent. Most tests start from Ui.main and
 * Ui.practiceTab, then follow each Intent the app fires with Ui.next, which builds and resumes the
 * next screen; waitFor keeps running the main looper because answers arrive on other threads.
 * startChapter, choose and practiseAndSubmit form one shared path: open the chapter, answer by
 * page index, open the answer sheet, commit and land on PracticeResultActivity. Assertions depend
 * on the fixed stub data, such as the two-group tree and category 11.
 */
package com.sellatia.fakao.practice;

import static com.sellatia.fakao.practice.Ui.fragment;
import static com.sellatia.fakao.practice.Ui.fromMeTab;
import static com.sellatia.fakao.practice.Ui.next;
import static com.sellatia.fakao.practice.Ui.route;
import static com.sellatia.fakao.practice.Ui.texts;
import static com.sellatia.fakao.practice.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.flyco.tablayout.CommonTabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CollectionActivity;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.memory.MemoryMainActivity;
import com.sellatia.fakao.activity.memory.MemoryTestActivity;
import com.sellatia.fakao.activity.shop.TopicTreeActivity;
import com.sellatia.fakao.activity.study.HybridPaperActivity;
import com.sellatia.fakao.activity.study.LawMemoryActivity;
import com.sellatia.fakao.activity.study.LawMemoryPracticeActivity;
import com.sellatia.fakao.activity.study.LawPracticeResultActivity;
import com.sellatia.fakao.activity.study.PracticeActivity;
import com.sellatia.fakao.activity.study.PracticeHistoryActivity;
import com.sellatia.fakao.activity.study.PracticeHomeActivity;
import com.sellatia.fakao.activity.study.PracticeResultActivity;
import com.sellatia.fakao.activity.study.QuestionListActivity;
import com.sellatia.fakao.activity.study.ResolveActivity;
import com.sellatia.fakao.activity.study.SubPaperActivity;
import com.sellatia.fakao.activity.study.TopicQuestionDetailActivity;
import com.sellatia.fakao.activity.topic.TopicActivity;
import com.sellatia.fakao.dialog.MockNoticeDialog;
import com.sellatia.fakao.fragment.AnswerFragment;
import com.sellatia.fakao.fragment.ResolveDetailFragment;
import com.sellatia.fakao.fragment.study.LawAnswerFragment;
import com.sellatia.fakao.fragment.study.LawMemoryPracticeFragment;
import com.sellatia.fakao.fragment.study.PracticeHistoryFragment;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestLooper;
import com.sellatia.host.TestUser;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StubServer;

/** Objective-question practice (题库): practice tab, chapters, result, analysis, history, books, packages. */
@RunWith(AppTestRunner.class)
public class PracticeTest {

    @Test
    public void practiceTabShowsVolumesAndChapterTree() {
        View root = Ui.practiceTab(Ui.main());
        ExpandableListView tree = root.findViewById(R.id.expandable_list_view);
        // The adapter is filled only after the tree request is answered, so the test polls for the
        // two groups instead of reading the count at once, which would race the response.
        waitFor(() -> tree.getExpandableListAdapter().getGroupCount() == 2);
        CommonTabLayout tabs = root.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("客观题", tabs.getTitleView(0).getText().toString());
        assertEquals("主观题", tabs.getTitleView(1).getText().toString());
        assertEquals(2, tree.getExpandableListAdapter().getGroupCount());
        assertEquals(2, tree.getExpandableListAdapter().getChildrenCount(0));
        // The tree request carries the user id that Ui.main logged in with, so the chapter counts
        // shown belong to that user.
        assertEquals(TestUser.ID, StubServer.current().last("/topicapi/category/listTreeCategoryAndTopicNum").params.get("ruserId"));
    }

    @Test
    public void chapterWithNoTopicsSaysSoAndAsksNothing() {
        View root = Ui.practiceTab(Ui.main());
        ExpandableListView tree = root.findViewById(R.id.expandable_list_view);
        waitFor(() -> tree.getExpandableListAdapter().getGroupCount() == 2);
        tree.expandGroup(0);
        // With group 0 expanded and holding two children, flat position 0 is the group header, 1
        // its first chapter and 2 its second; position 2 is the stub chapter with no topics.
        tree.performItemClick(null, 2, 0);
        TestLooper.idle();
        assertEquals("当前章节下题目数量为0", ShadowToast.getTextOfLatestToast());
        // No topic request is recorded, so the zero-count check stops the flow before any fetch.
        assertNull(StubServer.current().last("/studyNewApi/exam/getPracticeTopic"));
    }

    /** Opens 犯罪构成 (2 topics) from the chapter tree: the practice screen the app starts. */
    static PracticeActivity startChapter() {
        // Each call builds a fresh main screen and logs in again, so callers get the same starting
        // state every time.
        MainActivity main = Ui.main();
        View root = Ui.practiceTab(main);
        ExpandableListView tree = root.findViewById(R.id.expandable_list_view);
        waitFor(() -> tree.getExpandableListAdapter().getGroupCount() == 2);
        tree.expandGroup(0);
        // Flat position 1 is the first child of expanded group 0, which is 犯罪构成, stub category 11.
        tree.performItemClick(null, 1, 0);
        PracticeActivity practice = next(main, PracticeActivity.class);
        assertEquals("11", StubServer.current().last("/studyNewApi/exam/getPracticeTopic").params.get("categoryId"));
        return practice;
    }

    /**
     * Clicks option index `option` (0 is A) on topic page `page`. Topic pages sit one place later
     * in the fragment list, so page 0 is fragment 1; the idle lets the click's posted work finish
     * before the next step.
     */
    static void choose(PracticeActivity practice, int page, int option) {
        Fragment f = practice.getSupportFragmentManager().getFragments().get(page + 1);
        ViewGroup options = f.getView().findViewById(R.id.answer_container);
        options.getChildAt(option).performClick();
        TestLooper.idle();
    }

    /** Practises 犯罪构成 (answers A, C) with these options, submits from the answer sheet and opens the result. */
    static PracticeResultActivity practiseAndSubmit(int first, int second) {
        PracticeActivity practice = startChapter();
        choose(practice, 0, first);
        choose(practice, 1, second);
        // The answer-sheet button is read from the first topic page's fragment, and clicking it
        // shows the AnswerFragment that is looked up next.
        practice.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.answer).performClick();
        TestLooper.idle();
        View sheet = fragment(practice, AnswerFragment.class).getView();
        // The sheet has one cell per topic, two for this chapter, which confirms both answers
        // reached it before committing.
        assertEquals(2, ((GridView) sheet.findViewById(R.id.grid_view)).getAdapter().getCount());
        sheet.findViewById(R.id.commit).performClick();
        PracticeResultActivity result = next(practice, PracticeResultActivity.class);
        // Committing closes the practice screen as well as starting the result, so a test cannot
        // go back to the paper.
        assertTrue(practice.isFinishing());
        return result;
    }

    @Test
    public void aFourOptionTopicsLastOptionAndNextAreReachedByScrolling() {
        PracticeActivity practice = startChapter();
        View page = practice.getSupportFragmentManager().getFragments().get(1).getView();
        // Child 3 of the options container is the fourth option, D, the one most likely to sit
        // below the fold.
        View d = ((ViewGroup) page.findViewById(R.id.answer_container)).getChildAt(3);
        TextView next = page.findViewById(R.id.next);
        assertTrue(texts(d).contains("丁意外事件"));
        assertEquals("下一题", next.getText().toString());
        for (View v : new View[] {d, next}) {
            // scrolled to, as a reader would
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            TestLooper.idle();
            Rect shown = new Rect();
            // The view counts as reachable only if its whole height is visible after scrolling and
            // its bottom is inside the window's decor view, so a clipped or zero-height option
            // fails.
            assertTrue(shown.toString(), v.getGlobalVisibleRect(shown) && v.getHeight() > 0 && shown.height() == v.getHeight()
                    && shown.bottom <= practice.getWindow().getDecorView().getHeight());
        }
        // The next button moves the pager from the first topic (item 0) to the second (item 1).
        next.performClick();
        TestLooper.idle();
        assertEquals(1, ((ViewPager) practice.findViewById(R.id.vp_pager)).getCurrentItem());
    }

    @Test
    public void aChapterAnswerIsKeptWhenTheScreenIsRebuilt() {
        MainActivity main = Ui.main();
        ExpandableListView tree = Ui.practiceTab(main).findViewById(R.id.expandable_list_view);
        waitFor(() -> tree.getExpandableListAdapter().getGroupCount() == 2);
        tree.expandGroup(0);
        tree.performItemClick(null, 1, 0);
        // The screen is built here from the Intent that Ui.started captured, not through Ui.next,
        // so that the ActivityController is kept and recreate can be called on it.
        org.robolectric.android.controller.ActivityController<PracticeActivity> screen =
                org.robolectric.Robolectric.buildActivity(PracticeActivity.class, Ui.started(main, PracticeActivity.class)).setup();
        // Answers A on the first topic, the only answer given before the rebuild.
        choose(screen.get(), 0, 0);
        screen.recreate();   // e.g. turning the phone
        TestLooper.idle();
        // the first topic is still answered, so the screen goes on at the second
        assertEquals(1, ((ViewPager) screen.get().findViewById(R.id.vp_pager)).getCurrentItem());
    }

    @Test
    public void aSmartPaperLeftHalfDoneIsContinuedWithItsOwnTopics() {
        MainActivity main = Ui.main();
        // The smart-paper entry starts a practice of its own topics, not a chapter's.
        Ui.practiceTab(main).findViewById(R.id.smart_paper_layout).performClick();
        PracticeActivity smart = next(main, PracticeActivity.class);
        assertEquals(2, smart.getTopicList().size());
        choose(smart, 0, 2);
        // Finishing after answering only the first of two topics leaves the paper half done, which
        // is the state the continue entry must pick up.
        smart.finish();

        // A fresh main screen stands for coming back to the app; the continue entry is checked
        // only after the tree has loaded.
        MainActivity again = Ui.main();
        View tab = Ui.practiceTab(again);
        ExpandableListView tree = tab.findViewById(R.id.expandable_list_view);
        waitFor(() -> tree.getExpandableListAdapter().getGroupCount() == 2);
        View resume = tab.findViewById(R.id.continue_layout);
        assertEquals(View.VISIBLE, resume.getVisibility());
        resume.performClick();
        PracticeActivity continued = next(again, PracticeActivity.class);
        // The resumed paper is fetched by its own topic ids, 103 and 201, not by a chapter, and
        // the order checked below matches the order sent.
        assertEquals("[103,201]", StubServer.current().last("/studyNewApi/exam/getPracticeTopicById").params.get("topicIdArray"));
        assertEquals(2, continued.getTopicList().size());
        assertEquals(103, (int) continued.getTopicList().get(0).getId());
        assertEquals(201, (int) continued.getTopicList().get(1).getId());
    }

    @Test
    public void analysisShowsTheWrongTopicAndCollectsIt() {
        // Option A on the first topic and B on the second leaves only the second topic, 102,
        // wrong, so the error analysis lists a single topic.
        PracticeResultActivity result = practiseAndSubmit(0, 1);
        result.findViewById(R.id.error_resolve).performClick();
        ResolveActivity resolve = next(result, ResolveActivity.class);
        TestLooper.idle();
        assertEquals(1, resolve.getTopicList().size());
        ResolveDetailFragment page = fragment(resolve, ResolveDetailFragment.class);
        assertEquals("犯罪动机不是要件。", ((TextView) page.getView().findViewById(R.id.resolve)).getText().toString());
        page.getView().findViewById(R.id.collection).performClick();
        // The collect request is sent asynchronously, so the test waits for it to be recorded
        // before reading it.
        waitFor(() -> StubServer.current().last("/studyNewApi/collection/addCollection") != null);
        assertEquals("102", StubServer.current().last("/studyNewApi/collection/addCollection").params.get("topicId"));
        // The collected flag changes only after the server's answer is handled, which comes later
        // than the request itself, hence a second wait.
        waitFor(() -> resolve.getTopicList().get(0).collectionStatus == 1);
        assertEquals(1, resolve.getTopicList().get(0).collectionStatus);
    }

    @Test
    public void chapterPractisedRightAndWrongShowsTheGradedSheet() {
        // Trace: topic 1's key is A, so B is wrong; topic 2's key is C, so C is right, giving one
        // right answer out of two.
        PracticeResultActivity result = practiseAndSubmit(1, 2);   // B wrong, C right
        StubServer.Request submit = StubServer.current().last("/studyNewApi/subjective/submitPractice");
        // The submit carries the type value the chapter flow sends, the chapter's category 11, and
        // the answers as a JSON array in page order.
        assertEquals("3", submit.params.get("type"));
        assertEquals("11", submit.params.get("categoryId"));
        JSONArray sent = JSON.parseArray(submit.params.get("data"));
        assertEquals("B", sent.getJSONObject(0).getString("answer"));
        assertEquals("C", sent.getJSONObject(1).getString("answer"));

        // One of two topics right shows as 1.0 out of 2.0.
        assertEquals("1.0/2.0", ((TextView) result.findViewById(R.id.total_score)).getText().toString());
        // On the graded grid, cell 1 (right) takes the theme colour and cell 0 (wrong) takes red,
        // as Ui.numberColour reads them.
        assertEquals(result.getResources().getColor(R.color.theme_color), Ui.numberColour(result, 1));
        assertEquals(result.getResources().getColor(R.color.red3c), Ui.numberColour(result, 0));
        assertEquals(View.VISIBLE, result.findViewById(R.id.error_resolve).getVisibility());
    }

    @Test
    public void historyListsThePracticeAndOpensItsResult() {
        PracticeHistoryActivity history = fromMeTab(R.id.history, PracticeHistoryActivity.class);
        // The practice history list lives in the fragment at index 1 of the history screen's
        // fragment manager.
        PracticeHistoryFragment practiceTab = (PracticeHistoryFragment) history.getSupportFragmentManager().getFragments().get(1);
        ListView list = practiceTab.getView().findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("犯罪构成", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The stub record shows only the total, so the row's score text starts with the slash.
        assertEquals("/2", ((TextView) row.findViewById(R.id.total_score)).getText().toString());
        list.performItemClick(row, 0, 0);
        PracticeResultActivity result = next(history, PracticeResultActivity.class);
        // Reopening from history shows the same 1.0 out of 2.0 as the freshly submitted result.
        assertEquals("1.0/2.0", ((TextView) result.findViewById(R.id.total_score)).getText().toString());
    }

    @Test
    public void trueFalseQuestionsAreNumberedAfterTheOtherTypes() throws Exception {
        // The stub file is read from the working directory and every `"type": 1`, with exactly
        // that spacing, becomes type 4 before the history loads; the replacement matches only that
        // exact text.
        StubServer.current().put("/studyNewApi/exam/listResultForExamId", new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                "stubs/server/data/studyNewApi/exam/listResultForExamId.json")), "UTF-8").replace("\"type\": 1", "\"type\": 4"));
        PracticeHistoryActivity history = fromMeTab(R.id.history, PracticeHistoryActivity.class);
        ListView list = ((PracticeHistoryFragment) history.getSupportFragmentManager().getFragments().get(1)).getView().findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Type-4 topics are shown in the fourth grid, and its first cell must be numbered 1.
        GridView trueFalse = next(history, PracticeResultActivity.class).findViewById(R.id.grid_view4);
        assertEquals("1", ((TextView) trueFalse.getAdapter().getView(0, null, trueFalse).findViewById(R.id.topic_number)).getText().toString());
    }

    @Test
    public void favouritesOpenTheCollectedTopicsOfAChapter() {
        CollectionActivity favourites = fromMeTab(R.id.collection_book, CollectionActivity.class);
        // The pull-to-refresh widget wraps the list; getRefreshableView returns the inner
        // ExpandableListView whose adapter holds the chapters.
        ExpandableListView tree = ((PullToRefreshExpandableListView) favourites.findViewById(R.id.expandable_list_view)).getRefreshableView();
        ExpandableListAdapter adapter = tree.getExpandableListAdapter();
        waitFor(() -> adapter.getGroupCount() == 1);
        // The child row is built through the adapter and clicked directly, so no layout or list
        // click handling is needed.
        adapter.getChildView(0, 0, true, null, tree).performClick();
        ResolveActivity resolve = next(favourites, ResolveActivity.class);
        assertEquals("11", StubServer.current().last("/studyNewApi/collection/collCategoryTopic").params.get("categoryId"));
        ResolveDetailFragment page = fragment(resolve, ResolveDetailFragment.class);
        assertEquals("犯罪动机不是要件。", ((TextView) page.getView().findViewById(R.id.resolve)).getText().toString());
    }

    @Test
    public void wrongBookFromThePracticeTabPractisesTheWrongTopics() {
        MainActivity main = Ui.main();
        View root = Ui.practiceTab(main);
        // The wrong-topic book is opened from the practice tab instead of the me tab.
        root.findViewById(R.id.practice_error_layout).performClick();
        CollectionActivity book = next(main, CollectionActivity.class);
        ExpandableListAdapter adapter = ((PullToRefreshExpandableListView) book.findViewById(R.id.expandable_list_view)).getRefreshableView().getExpandableListAdapter();
        waitFor(() -> adapter.getGroupCount() == 1);
        // Clicking the group row's content view, not a child, starts practising the whole category
        // 10 in error mode.
        adapter.getGroupView(0, false, null, null).findViewById(R.id.content).performClick();
        PracticeActivity practice = next(book, PracticeActivity.class);
        assertEquals(PracticeActivity.typeError, practice.getType());
        assertEquals(1, practice.getTopicList().size());
        assertEquals("10", StubServer.current().last("/studyNewApi/topic/getWrongTopicList").params.get("categoryId"));
        // The first topic page shows the topic's type and subject as one label.
        assertEquals("单选 · 法学", ((TextView) practice.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.topic_type)).getText().toString());
    }

    @Test
    public void askingAboutATopicIsForVipsOnly() {
        // Answers A then B, then opens the full analysis, whose first page is topic 101.
        PracticeResultActivity result = practiseAndSubmit(0, 1);
        result.findViewById(R.id.all_resolve).performClick();
        ResolveActivity resolve = next(result, ResolveActivity.class);
        ResolveDetailFragment page = fragment(resolve, ResolveDetailFragment.class);
        page.getView().findViewById(R.id.question_btn).performClick();
        TestLooper.idle();
        assertEquals("非VIP用户不能使用此特权", ShadowToast.getTextOfLatestToast());
        // No remaining-times request is recorded, so the VIP check stops the flow before the quota
        // lookup.
        assertNull(StubServer.current().last("/faqapi/question/getQuestionTimesLeft"));

        // Overwriting the saved user info with VIP types makes the same page's button work without
        // rebuilding the screen.
        UserRouterService.saveUserInfo("{\"id\":" + TestUser.ID + ",\"phone\":\"13800000000\",\"vipTypes\":[1,2]}");
        page.getView().findViewById(R.id.question_btn).performClick();
        // The question form appears only after the remaining-times check answers, so the test
        // waits for it.
        waitFor(() -> page.getView().findViewById(R.id.question_layout).getVisibility() == View.VISIBLE);
        ((EditText) page.getView().findViewById(R.id.edit_content)).setText("为什么选A？");
        page.getView().findViewById(R.id.submit_question).performClick();
        waitFor(() -> "你的疑问已经提交".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.Request ask = StubServer.current().last("/faqapi/question/addQuestion");
        assertEquals("为什么选A？", ask.params.get("content"));
        // The question is tied to the topic on the page, 101, and carries the typed text
        // unchanged.
        assertEquals("101", ask.params.get("topicId"));
    }

    @Test
    public void questionBankPackagesOpenTheTreeButAnExpiredOneStaysLocked() {
        TestUser.login();
        TopicActivity packages = route("/APP/TOPIC_ACT_MAP", TopicActivity.class);
        RecyclerView list = packages.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The package screen first asks for packages with hasValid false.
        assertEquals("false", StubServer.current().last("/shopapi/topic/getTopicPackageNew").params.get("hasValid"));
        // Row 0 is created and bound by hand through the adapter so its view can be read and
        // clicked.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertTrue(texts(row.itemView).contains("刑法精讲题库"));
        row.itemView.performClick();
        TopicTreeActivity tree = next(packages, TopicTreeActivity.class);
        RecyclerView chapters = tree.findViewById(R.id.recycler_view);
        waitFor(() -> chapters.getAdapter().getItemCount() == 1);
        assertEquals("7", StubServer.current().last("/shopapi/topic/getTopicCategory").params.get("packageId"));

        ((ViewGroup) ((CommonTabLayout) packages.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1).performClick();
        // Both tabs return one row, so the count alone cannot show the reload; the test waits for
        // the request with hasValid true instead.
        waitFor(() -> "true".equals(StubServer.current().last("/shopapi/topic/getTopicPackageNew").params.get("hasValid")));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        // The expired package shows a dialog after checking whether goods 70 is still on sale, and
        // no activity is started from it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("过期"));
        assertEquals("70", StubServer.current().last("/shopapi/app/checkGoodsOnSale").params.get("goodsId"));
        assertNull(shadowOf(packages).getNextStartedActivity());
    }

    @Test
    public void memoryCardsTodayTestRecordsWhatTheUserKnows() {
        MainActivity main = Ui.main();
        Ui.practiceTab(main).findViewById(R.id.memory_layout).performClick();
        MemoryMainActivity memory = next(main, MemoryMainActivity.class);
        // The target progress is filled in only after the memory data arrives, so the test polls
        // for the exact text.
        waitFor(() -> "今日目标进度：5/20".equals(((TextView) memory.findViewById(R.id.today_target_tv)).getText().toString()));
        assertEquals("刑法", ((TextView) memory.findViewById(R.id.target_category_tv)).getText().toString());
        memory.findViewById(R.id.start_today_tv).performClick();
        MemoryTestActivity test = next(memory, MemoryTestActivity.class);
        // Today's test is fetched for category 10, the target category shown as 刑法.
        assertEquals("10", StubServer.current().last("/studyNewApi/memory/getMemoryTest3").params.get("categoryId"));

        test.findViewById(R.id.know_layout).performClick();   // 301 is "正确": knowing it is right
        waitFor(() -> StubServer.current().last("/studyNewApi/memory/memoryRecord") != null);
        StubServer.Request record = StubServer.current().last("/studyNewApi/memory/memoryRecord");
        assertEquals("301", record.params.get("topicId"));
        // Knowing the card is recorded as answer true for topic 301.
        assertEquals("true", record.params.get("answer"));
    }

    @Test
    public void lawMemoryPractiseFillsABlankAndSubmitsWhatTheCodeCounts() {
        TestUser.login();
        PracticeHomeActivity home = Robolectric.buildActivity(PracticeHomeActivity.class).setup().get();
        home.findViewById(R.id.law_memory).performClick();
        LawMemoryActivity laws = next(home, LawMemoryActivity.class);
        ListView list = laws.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).performClick();          // the first tap shows the reading hint
        // The hint dialog's yes button leads to a second dialog, whose item1 starts the practice.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.item1).performClick();
        LawMemoryPracticeActivity practice = next(laws, LawMemoryPracticeActivity.class);
        // The law topics are fetched for subject 21.
        assertEquals("21", StubServer.current().last("/topicapi/law/getLawTopic").params.get("subjectId"));

        View page = fragment(practice, LawMemoryPracticeFragment.class).getView();   // 刑法第十四条: one blank
        TextView text = page.findViewById(R.id.answer);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        ((EditText) page.findViewById(R.id.et_input)).setText("希望");
        // The commit button is on the answer-sheet fragment, not on the topic page.
        fragment(practice, LawAnswerFragment.class).getView().findViewById(R.id.commit).performClick();

        LawPracticeResultActivity result = next(practice, LawPracticeResultActivity.class);
        StubServer.Request sent = StubServer.current().last("/topicapi/law/lawSubmitPaper");
        // Two topics in total, one filled and one filled correctly are the counts the submit
        // carries.
        assertEquals("2", sent.params.get("totalTopic"));
        assertEquals("1", sent.params.get("doneTopic"));
        assertEquals("1", sent.params.get("correctTopic"));
        // The result screen asks for exam 601's result, and its correct count shows 1.
        assertEquals("601", StubServer.current().last("/topicapi/exam/getPracticeResult").params.get("examId"));
        assertEquals("1", ((TextView) result.findViewById(R.id.correct)).getText().toString());
    }

    @Test
    public void theNoteBookOpensTheNotedTopicsOfAChapter() {
        CollectionActivity notes = fromMeTab(R.id.note_book, CollectionActivity.class);
        ExpandableListView tree = ((PullToRefreshExpandableListView) notes.findViewById(R.id.expandable_list_view)).getRefreshableView();
        ExpandableListAdapter adapter = tree.getExpandableListAdapter();
        waitFor(() -> adapter.getGroupCount() == 1);
        adapter.getChildView(0, 0, true, null, tree).performClick();
        ResolveActivity resolve = next(notes, ResolveActivity.class);
        // The note book's chapter opens by category 11, like the favourites book.
        assertEquals("11", StubServer.current().last("/studyNewApi/note/noteCategoryTopic").params.get("categoryId"));
        View page = fragment(resolve, ResolveDetailFragment.class).getView();
        // The saved note is shown in the page's note field.
        assertEquals("动机影响量刑，不影响定罪。", ((TextView) page.findViewById(R.id.edit_content_note)).getText().toString());
    }

    @Test
    public void myQuestionsOpenTheAnswerToATopicQuestion() {
        QuestionListActivity questions = fromMeTab(R.id.clear_error_boot, QuestionListActivity.class);
        // The questions list here is a ListView, though its id reads recycler_view.
        ListView list = questions.findViewById(R.id.recycler_view);
        View row = list.getAdapter().getView(0, null, list);
        // The first row is marked as answered.
        assertTrue(texts(row).contains("已答"));
        list.performItemClick(row, 0, 0);
        TopicQuestionDetailActivity detail = next(questions, TopicQuestionDetailActivity.class);
        assertEquals("901", StubServer.current().last("/faqapi/question/getQuestionDetail").params.get("questionId"));
        assertEquals("故意杀人罪的客体是什么？", ((TextView) detail.findViewById(R.id.content)).getText().toString());
        ListView answers = detail.findViewById(R.id.list_view);
        String qa = texts(answers.getAdapter().getView(0, null, answers));
        // The answer row shows both the question that was asked and the reply.
        assertTrue(qa, qa.contains("提问：为什么选A？") && qa.contains("生命权是本罪客体。"));
    }

    @Test
    public void aMockPaperOpensAsAHybridPaperWithItsObjectiveAndSubjectiveParts() {
        MainActivity main = Ui.main();
        AppRouterService.saveMockExam(main, "", "2025年刑法模考", 9, 5, 5400, 2, true);   // as the mock screens start a paper
        // The mock notice is shown as a dialog after the exam is saved, so the test waits for it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MockNoticeDialog);
        TestLooper.idleFor(Duration.ofSeconds(6));                 // the notice's countdown
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        HybridPaperActivity paper = next(main, HybridPaperActivity.class);
        // The paper is saved as a new exam, and the mock paper 9 is then fetched.
        assertEquals("1", StubServer.current().last("/studyNewApi/exam/saveExam").params.get("isCreateExam"));
        assertEquals("9", StubServer.current().last("/gameapi/exam/getMockPaper").params.get("paperId"));
        // Three topics in all, of which two are objective and none done yet.
        assertEquals("试卷总题目数量：3", ((TextView) paper.findViewById(R.id.count)).getText().toString());
        assertEquals("已完成0/2", ((TextView) paper.findViewById(R.id.ob_count)).getText().toString());

        paper.findViewById(R.id.ob_layout).performClick();
        // The objective part opens as a practice of its two topics.
        assertEquals(2, next(paper, PracticeActivity.class).getTopicList().size());
        paper.findViewById(R.id.sub_layout).performClick();
        ListView cases = next(paper, SubPaperActivity.class).findViewById(R.id.list_view);
        // The subjective part lists one case, still unanswered; with the two objective topics it
        // makes the three counted above.
        assertEquals(1, cases.getAdapter().getCount());
        assertTrue(texts(cases.getAdapter().getView(0, null, cases)).contains("未答"));
    }
}
