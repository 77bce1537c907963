/*
 * Robolectric tests of the search screen opened from the practice tab's search button. The search
 * helper opens the screen, opens its kind menu, checks that the chosen entry is labelled and
 * visible inside that menu, then searches the fixed keyword 故意杀人 and waits for at least one result
 * row. Each test then checks the type sent to searchAll (1 for objective questions, 3 for
 * subjective ones, 2 for laws) and follows a row or a 更多 header into the analysis or law screen.
 */
package com.sellatia.search;

import static com.sellatia.fakao.practice.Ui.next;
import static com.sellatia.fakao.practice.Ui.texts;
import static com.sellatia.fakao.practice.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.LawActivity;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.study.ResolveActivity;
import com.sellatia.fakao.practice.Ui;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestLooper;
import com.sellatia.search.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** Search of objective questions, subjective questions and laws, opened from the practice tab. */
@RunWith(AppTestRunner.class)
public class SearchTest {

    /** Opens search from the practice tab's 搜题 button and searches a keyword in the given kind (menu item, on screen with its word). */
    static SearchActivity search(int kind, String word) {
        // Each call starts from the main screen, so tests do not share search state.
        MainActivity main = Ui.main();
        Ui.practiceTab(main).findViewById(R.id.right_text2_).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        // Tapping the kind label opens the menu of kinds. After a choice, the label shows the
        // chosen kind, as the subjective test checks.
        search.findViewById(R.id.search).performClick();
        TestLooper.idle();
        View item = search.findViewById(kind);
        // The entry's text must contain the word, it must be visible on screen, and it must be the
        // view of that id found inside the menu, not a view elsewhere with the same id.
        assertTrue(texts(item).contains(word) && onScreen(item) && search.findViewById(R.id.menu).findViewById(kind) == item);
        item.performClick();
        TestLooper.idle();
        EditText box = search.findViewById(R.id.edit_content);
        // The keyword is the same in every test. word only checks the menu label.
        box.setText("故意杀人");
        // Sends the keyboard's search action, which is what starts the search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = search.findViewById(R.id.list_view);
        // Waits for at least one row. The number of rows is left to each test.
        waitFor(() -> list.getAdapter().getCount() > 0);
        return search;
    }

    /**
     * isShown requires the view and its ancestors to be visible. getGlobalVisibleRect returns
     * false when no part of the view falls inside the window.
     */
    static boolean onScreen(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    @Test
    public void objectiveSearchListsTopicsAndOpensTheAnalysis() {
        SearchActivity search = search(R.id.item1, "客观题");
        StubServer.Request sent = StubServer.current().last("/aliyunapi/search/searchAll");
        assertEquals("故意杀人", sent.params.get("content"));
        assertEquals("1", sent.params.get("type"));
        ListView list = search.findViewById(R.id.list_view);
        // of the two topics only the one that holds the keyword
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("故意杀人"));
        // Taps position 0 with no view; the list's item handler opens the analysis for that row.
        list.performItemClick(null, 0, 0);
        ResolveActivity resolve = next(search, ResolveActivity.class);
        // The analysis screen receives only the tapped topic, with its knowledge points attached.
        assertEquals(1, resolve.getTopicList().size());
        // the topic's knowledge points come along
        assertEquals("故意杀人罪", resolve.getTopicList().get(0).getPointItemList().get(0).getString("content"));
    }

    @Test
    public void aVipSubjectiveFoundBySearchStaysClosedWithoutVip() {
        SearchActivity search = search(R.id.item2, "主观题");
        assertEquals("主观题", ((TextView) search.findViewById(R.id.search)).getText().toString());
        assertEquals("3", StubServer.current().last("/aliyunapi/search/searchAll").params.get("type"));
        ListView list = search.findViewById(R.id.list_view);
        list.performItemClick(null, 0, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The VIP refusal appears in a dialog.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("抱歉，您没有权限访问VIP题目"));
        // No detail request is sent and no screen is started, so the refusal happens before any
        // fetch.
        assertNull(StubServer.current().last("/studyNewApi/subjective/getSubjectiveById"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void lawSearchOpensTheLawArticle() {
        SearchActivity search = search(R.id.item3, "法条");
        // The law search sends the keyword to the child-total path and also runs searchAll with
        // type 2.
        assertEquals("故意杀人", StubServer.current().last("/aliyunapi/search/searchLawChildTotal").params.get("content"));
        ListView list = search.findViewById(R.id.list_view);
        // the whole law and the article that the search of laws (type 2) found, in the order they came
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("2", StubServer.current().last("/aliyunapi/search/searchAll").params.get("type"));
        // The two rows may arrive in either order, so the article row is found by its article
        // marker. If row 0 holds 【第二百三十二条】, then row is 0 and the whole law sits at 1 − 0 = 1.
        int row = texts(list.getAdapter().getView(0, null, list)).contains("【第二百三十二条】") ? 0 : 1;
        String article = texts(list.getAdapter().getView(row, null, list));
        assertTrue(article, article.contains("中华人民共和国刑法【第二百三十二条】") && article.contains("故意杀人的，处死刑"));
        // Taps the whole-law row, which opens the law screen through the router for law title 232.
        list.performItemClick(null, 1 - row, 1 - row);
        LawActivity law = Ui.routed(LawActivity.class);
        ListView articles = law.findViewById(R.id.list_view);
        waitFor(() -> articles.getAdapter().getCount() == 2);
        assertEquals("232", StubServer.current().last("/userapi/law/searchLawChild").params.get("titleId"));
        assertTrue(texts(articles.getAdapter().getView(0, null, articles)).contains("故意杀人的，处死刑"));
        // a keyword typed there keeps the articles that hold it
        EditText box = law.findViewById(R.id.edit_content);
        box.setText("过失");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The article filter sends the typed keyword and keeps only the one article containing 过失.
        waitFor(() -> articles.getAdapter().getCount() == 1);
        assertEquals("过失", StubServer.current().last("/userapi/law/searchLawChild").params.get("content"));
        assertEquals(1, articles.getAdapter().getCount());
        assertTrue(texts(articles.getAdapter().getView(0, null, articles)).contains("过失致人死亡"));
    }

    @Test
    public void theArticlesGroupsMoreListsTheKeywordsArticles() {
        // no whole law holds the keyword: the list opens with the 法条 group, whose header offers 更多
        StubServer.current().put("/aliyunapi/search/searchLawChildTotal", "{\"code\":0,\"msg\":\"success\",\"data\":{\"totalCount\":0,\"list\":[]}}");
        SearchActivity search = search(R.id.item3, "法条");
        ListView list = search.findViewById(R.id.list_view);
        // Waits for laid-out child views rather than the adapter count, because the header and its
        // 更多 button are read from the real child views.
        waitFor(() -> list.getChildCount() > 0);
        View header = list.getChildAt(0).findViewById(R.id.section_layout);
        View more = header.findViewById(R.id.more);
        assertTrue(texts(header).contains("法条") && onScreen(more));
        more.performClick();
        LawActivity law = Ui.routed(LawActivity.class);
        ListView articles = law.findViewById(R.id.list_view);
        // the articles on screen, under the box that holds the keyword
        waitFor(() -> articles.getChildCount() > 0);
        // 更多 opens the law screen, which searches the articles by the same keyword.
        assertEquals("故意杀人", StubServer.current().last("/userapi/law/searchLawItem").params.get("content"));
        View first = articles.getChildAt(0);
        // The first article must be laid out with a height and visible on screen, not merely
        // present in the adapter.
        assertTrue(texts(first).contains("故意杀人的，处死刑") && first.getHeight() > 0 && onScreen(first));
    }
}
