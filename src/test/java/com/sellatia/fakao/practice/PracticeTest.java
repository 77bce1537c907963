package com.sellatia.fakao.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.study.PracticeActivity;
import com.sellatia.fakao.fragment.study.PracticeHomeFragment;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;

import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.sellatia.fakao.activity.study.PracticeResultActivity;
import com.sellatia.fakao.activity.study.ResolveActivity;
import com.sellatia.fakao.fragment.AnswerFragment;
import com.sellatia.fakao.activity.CollectionActivity;
import com.sellatia.fakao.activity.topic.TopicActivity;
import com.sellatia.fakao.activity.shop.TopicTreeActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.shadows.ShadowDialog;
import com.sellatia.fakao.fragment.MyInfoFragment;
import com.sellatia.fakao.activity.study.PracticeHistoryActivity;
import com.sellatia.fakao.fragment.study.PracticeHistoryFragment;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import com.sellatia.fakao.fragment.ResolveDetailFragment;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class PracticeTest {

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start a screen of the given class (others it starts are skipped). */
    static Intent started(Activity from, Class<?> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        assertNotNull("not started: " + cls.getSimpleName(), found[0]);
        return found[0];
    }

    /** The practice tab (法硕, app type 2) of the main screen. */
    static View openPracticeTab() {
        return openPracticeTab(null);
    }

    static View openPracticeTab(MainActivity[] out) {
        TestUser.login();
        SharedPreferencesUtil.setAppType(RuntimeEnvironment.getApplication(), 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (out != null) out[0] = main;
        main.findViewById(R.id.practice_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PracticeHomeFragment) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void practiceTabShowsVolumesAndChapterTree() {
        View root = openPracticeTab();
        ExpandableListView tree = root.findViewById(R.id.expandable_list_view);
        waitFor(() -> tree.getExpandableListAdapter().getGroupCount() == 2);
        CommonTabLayout tabs = root.findViewById(R.id.tab_layout);
        assertEquals(1, tabs.getTabCount());
        assertEquals("客观题", tabs.getTitleView(0).getText().toString());
        assertEquals(2, tree.getExpandableListAdapter().getGroupCount());
        assertEquals(2, tree.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(TestUser.ID, StubServer.current().last("/topicapi/category/listTreeCategoryAndTopicNum").params.get("ruserId"));
    }

    @Test
    public void chapterWithNoTopicsSaysSoAndAsksNothing() {
        View root = openPracticeTab();
        ExpandableListView tree = root.findViewById(R.id.expandable_list_view);
        waitFor(() -> tree.getExpandableListAdapter().getGroupCount() == 2);
        tree.expandGroup(0);
        tree.performItemClick(null, 2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前章节下题目数量为0", ShadowToast.getTextOfLatestToast());
        assertNull(StubServer.current().last("/studyNewApi/exam/getPracticeTopic"));
    }

    /** Opens 犯罪构成 (2 topics) from the chapter tree: the practice screen the app starts. */
    static PracticeActivity startChapter() {
        MainActivity[] main = new MainActivity[1];
        View root = openPracticeTab(main);
        ExpandableListView tree = root.findViewById(R.id.expandable_list_view);
        waitFor(() -> tree.getExpandableListAdapter().getGroupCount() == 2);
        tree.expandGroup(0);
        tree.performItemClick(null, 1, 0);
        Intent next = started(main[0], PracticeActivity.class);
        assertEquals("11", StubServer.current().last("/studyNewApi/exam/getPracticeTopic").params.get("categoryId"));
        return Robolectric.buildActivity(PracticeActivity.class, next).setup().get();
    }

    static void choose(PracticeActivity practice, int page, int option) {
        Fragment f = practice.getSupportFragmentManager().getFragments().get(page + 1);
        ViewGroup options = f.getView().findViewById(R.id.answer_container);
        options.getChildAt(option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Fragment> T fragment(androidx.fragment.app.FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    /** Practises 犯罪构成 (A right, B wrong), submits from the answer sheet and opens the result. */
    static PracticeResultActivity practiseAndSubmit() {
        PracticeActivity practice = startChapter();
        choose(practice, 0, 0);
        choose(practice, 1, 1);
        practice.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment(practice, AnswerFragment.class).getView().findViewById(R.id.commit).performClick();
        Intent next = started(practice, PracticeResultActivity.class);
        return Robolectric.buildActivity(PracticeResultActivity.class, next).setup().get();
    }

    @Test
    public void analysisShowsTheWrongTopicAndCollectsIt() {
        PracticeResultActivity result = practiseAndSubmit();
        result.findViewById(R.id.error_resolve).performClick();
        ResolveActivity resolve = Robolectric.buildActivity(ResolveActivity.class, started(result, ResolveActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, resolve.getTopicList().size());
        ResolveDetailFragment page = fragment(resolve, ResolveDetailFragment.class);
        assertEquals("犯罪动机不是要件。", ((TextView) page.getView().findViewById(R.id.resolve)).getText().toString());
        page.getView().findViewById(R.id.collection).performClick();
        waitFor(() -> StubServer.current().last("/studyNewApi/collection/addCollection") != null);
        assertEquals("102", StubServer.current().last("/studyNewApi/collection/addCollection").params.get("topicId"));
        waitFor(() -> resolve.getTopicList().get(0).collectionStatus == 1);
        assertEquals(1, resolve.getTopicList().get(0).collectionStatus);
    }

    @Test
    public void chapterPractisedRightAndWrongShowsTheGradedSheet() {
        PracticeActivity practice = startChapter();
        choose(practice, 0, 0);   // A: right
        choose(practice, 1, 1);   // B: wrong (C is right)
        Fragment first = practice.getSupportFragmentManager().getFragments().get(1);
        first.getView().findViewById(R.id.answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AnswerFragment sheet = (AnswerFragment) practice.getSupportFragmentManager().getFragments().get(0);
        GridView grid = sheet.getView().findViewById(R.id.grid_view);
        assertEquals(2, grid.getAdapter().getCount());
        sheet.getView().findViewById(R.id.commit).performClick();

        Intent next = started(practice, PracticeResultActivity.class);
        StubServer.Request submit = StubServer.current().last("/studyNewApi/subjective/submitPractice");
        assertEquals("3", submit.params.get("type"));
        assertEquals("11", submit.params.get("categoryId"));
        JSONArray sent = JSON.parseArray(submit.params.get("data"));
        assertEquals("A", sent.getJSONObject(0).getString("answer"));
        assertEquals("B", sent.getJSONObject(1).getString("answer"));
        assertEquals("501", StubServer.current().last("/studyNewApi/exam/listResultForExamId").params.get("examId"));
        assertTrue(practice.isFinishing());

        PracticeResultActivity result = Robolectric.buildActivity(PracticeResultActivity.class, next).setup().get();
        assertEquals("1.0/2.0", ((TextView) result.findViewById(R.id.total_score)).getText().toString());
        GridView graded = result.findViewById(R.id.grid_view1);
        int right = ((TextView) graded.getAdapter().getView(0, null, graded).findViewById(R.id.topic_number)).getCurrentTextColor();
        int wrong = ((TextView) graded.getAdapter().getView(1, null, graded).findViewById(R.id.topic_number)).getCurrentTextColor();
        assertEquals(result.getResources().getColor(R.color.theme_color), right);
        assertEquals(result.getResources().getColor(R.color.red3c), wrong);
        assertEquals(View.VISIBLE, result.findViewById(R.id.error_resolve).getVisibility());
    }

    /** Clicks an entry of the "me" tab and opens the screen it starts. */
    static <T extends Activity> T fromMeTab(int entry, Class<T> cls) {
        TestUser.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.my_info_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment(main, MyInfoFragment.class).getView().findViewById(entry).performClick();
        return Robolectric.buildActivity(cls, started(main, cls)).setup().get();
    }

    @Test
    public void historyListsThePracticeAndOpensItsResult() {
        PracticeHistoryActivity history = fromMeTab(R.id.history, PracticeHistoryActivity.class);
        PracticeHistoryFragment practiceTab = (PracticeHistoryFragment) history.getSupportFragmentManager().getFragments().get(1);
        ListView list = practiceTab.getView().findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("犯罪构成", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("/2", ((TextView) row.findViewById(R.id.total_score)).getText().toString());
        list.performItemClick(row, 0, 0);
        PracticeResultActivity result = Robolectric.buildActivity(PracticeResultActivity.class, started(history, PracticeResultActivity.class)).setup().get();
        assertEquals("1.0/2.0", ((TextView) result.findViewById(R.id.total_score)).getText().toString());
    }

    @Test
    public void favouritesOpenTheCollectedTopicsOfAChapter() {
        CollectionActivity favourites = fromMeTab(R.id.collection_book, CollectionActivity.class);
        ExpandableListView tree = ((PullToRefreshExpandableListView) favourites.findViewById(R.id.expandable_list_view)).getRefreshableView();
        ExpandableListAdapter adapter = tree.getExpandableListAdapter();
        waitFor(() -> adapter.getGroupCount() == 1);
        adapter.getChildView(0, 0, true, null, tree).performClick();
        ResolveActivity resolve = Robolectric.buildActivity(ResolveActivity.class, started(favourites, ResolveActivity.class)).setup().get();
        assertEquals("11", StubServer.current().last("/studyNewApi/collection/collCategoryTopic").params.get("categoryId"));
        ResolveDetailFragment page = fragment(resolve, ResolveDetailFragment.class);
        assertEquals("犯罪动机不是要件。", ((TextView) page.getView().findViewById(R.id.resolve)).getText().toString());
    }

    @Test
    public void wrongBookFromThePracticeTabPractisesTheWrongTopics() {
        MainActivity[] main = new MainActivity[1];
        View root = openPracticeTab(main);
        root.findViewById(R.id.practice_error_layout).performClick();
        CollectionActivity book = Robolectric.buildActivity(CollectionActivity.class, started(main[0], CollectionActivity.class)).setup().get();
        ExpandableListAdapter adapter = ((PullToRefreshExpandableListView) book.findViewById(R.id.expandable_list_view)).getRefreshableView().getExpandableListAdapter();
        waitFor(() -> adapter.getGroupCount() == 1);
        adapter.getGroupView(0, false, null, null).findViewById(R.id.content).performClick();
        PracticeActivity practice = Robolectric.buildActivity(PracticeActivity.class, started(book, PracticeActivity.class)).setup().get();
        assertEquals(PracticeActivity.typeError, practice.getType());
        assertEquals(1, practice.getTopicList().size());
        assertEquals("10", StubServer.current().last("/studyNewApi/topic/getWrongTopicList").params.get("categoryId"));
    }

    @Test
    public void askingAboutATopicIsForVipsOnly() {
        PracticeResultActivity result = practiseAndSubmit();
        result.findViewById(R.id.all_resolve).performClick();
        ResolveActivity resolve = Robolectric.buildActivity(ResolveActivity.class, started(result, ResolveActivity.class)).setup().get();
        ResolveDetailFragment page = fragment(resolve, ResolveDetailFragment.class);
        page.getView().findViewById(R.id.question_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("非VIP用户不能使用此特权", ShadowToast.getTextOfLatestToast());
        assertNull(StubServer.current().last("/faqapi/question/getQuestionTimesLeft"));

        UserRouterService.saveUserInfo("{\"id\":" + TestUser.ID + ",\"phone\":\"13800000000\",\"vipTypes\":[1,2]}");
        page.getView().findViewById(R.id.question_btn).performClick();
        waitFor(() -> page.getView().findViewById(R.id.question_layout).getVisibility() == View.VISIBLE);
        ((EditText) page.getView().findViewById(R.id.edit_content)).setText("为什么选A？");
        page.getView().findViewById(R.id.submit_question).performClick();
        waitFor(() -> "你的疑问已经提交".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.Request ask = StubServer.current().last("/faqapi/question/addQuestion");
        assertEquals("为什么选A？", ask.params.get("content"));
        assertEquals("101", ask.params.get("topicId"));
    }

    /** All texts shown in a view tree, one line each. */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** Opens a screen through its ARouter path, as the app's callers do. */
    static <T extends Activity> T route(String path, Class<T> cls) {
        ARouter.getInstance().build(path).navigation();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Intent i = next[0];
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    @Test
    public void questionBankPackagesOpenTheTreeButAnExpiredOneStaysLocked() {
        TestUser.login();
        TopicActivity packages = route("/APP/TOPIC_ACT_MAP", TopicActivity.class);
        RecyclerView list = packages.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("false", StubServer.current().last("/shopapi/topic/getTopicPackageNew").params.get("hasValid"));
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertTrue(texts(row.itemView).contains("刑法精讲题库"));
        row.itemView.performClick();
        TopicTreeActivity tree = Robolectric.buildActivity(TopicTreeActivity.class, started(packages, TopicTreeActivity.class)).setup().get();
        RecyclerView chapters = tree.findViewById(R.id.recycler_view);
        waitFor(() -> chapters.getAdapter().getItemCount() == 1);
        assertEquals("7", StubServer.current().last("/shopapi/topic/getTopicCategory").params.get("packageId"));

        ((ViewGroup) ((CommonTabLayout) packages.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1).performClick();
        waitFor(() -> "true".equals(StubServer.current().last("/shopapi/topic/getTopicPackageNew").params.get("hasValid")));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("过期"));
        assertEquals("70", StubServer.current().last("/shopapi/app/checkGoodsOnSale").params.get("goodsId"));
        assertNull(shadowOf(packages).getNextStartedActivity());
    }
}
