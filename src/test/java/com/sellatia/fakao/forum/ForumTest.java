/*
 * Robolectric tests drive the forum reached from the main screen's discover tab against a stub
 * HTTP server, and check both what the screens show and the parameters each request carried. Each
 * test starts with the test user logged in and a MainActivity whose forum fragment has a view.
 * Helpers find a board's list by walking nested fragment managers, pick out the started intent of
 * a given class, and bind list rows through the adapter. Each screen opened by intent is built
 * from the captured intent with Robolectric. waitFor polls the main looper and returns quietly
 * after about five seconds, so the assertion that follows it is what reports a timeout.
 */
package com.sellatia.fakao.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.forum.AddQuestionReplyActivity;
import com.sellatia.fakao.activity.forum.ArticleDetailActivity;
import com.sellatia.fakao.activity.forum.ForumActivity;
import com.sellatia.fakao.activity.forum.MainForumFragment;
import com.sellatia.fakao.activity.forum.PublishActivity;
import com.sellatia.fakao.activity.forum.QuestionDetailActivity;
import com.sellatia.fakao.activity.forum.QuestionReplyDetailActivity;
import com.sellatia.fakao.activity.forum.SearchArticleActivity;
import com.sellatia.fakao.activity.forum.TipOffActivity;
import com.sellatia.fakao.activity.forum.UserInfoActivity;
import com.sellatia.fakao.dialog.HintDialog;
import com.sellatia.fakao.dialog.PrayDialog;
import com.sellatia.fakao.fragment.forum.ForumCollectionFragment;
import com.sellatia.fakao.fragment.forum.ForumFragment;
import com.sellatia.fakao.fragment.forum.SquareContentFragment;
import com.sellatia.fakao.fragment.forum.SquareFragment;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestLooper;
import com.sellatia.host.TestUser;
import com.sellatia.user.label.LabelActivity;
import com.sellatia.user.user.UserActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** The discover tab's forum: publish a mood post; open an article (reply, report) or a question (answer) from the square; search. */
@RunWith(AppTestRunner.class)
public class ForumTest {

    /**
     * Polls done until it holds or about five seconds pass. Each round idles the test looper for
     * 20 ms, checks, then sleeps 20 ms, so work posted to the main thread and background replies
     * both get a chance to arrive. It never fails by itself: on timeout or interrupt it just
     * returns, so a caller must assert afterwards. For example, a condition that turns true on the
     * third check returns after three idles and two sleeps, about 100 ms.
     */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            TestLooper.idleFor(Duration.ofMillis(20));
            // The deadline is checked after the condition, so the condition gets one last look
            // even when the time is already up.
            if (done.getAsBoolean() || System.currentTimeMillis() > end) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Returns the latest toast's text, or null when no toast was shown. A toast built with its own
     * view is read from that view's android.R.id.message TextView; otherwise the text the shadow
     * recorded is used. The latest toast stays the latest until another one is shown, so a check
     * only proves something new after an action that should raise a toast.
     */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : t.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Both fields are set before every test by the setup method and read by the helpers; forum is
     * the child fragment found inside MainForumFragment.
     */
    private MainActivity main;
    private ForumFragment forum;

    /**
     * The user is logged in before MainActivity is built, so the activity starts signed in.
     * Clicking the discover button attaches the forum fragments later, so setup waits until the
     * child ForumFragment exists and has inflated its view.
     */
    @Before
    public void openTheDiscoverTab() {
        TestUser.login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.find_btn).performClick();
        waitFor(() -> forum() != null && forum().getView() != null);
        forum = forum();
    }

    /**
     * Searches two levels: MainActivity's fragments for a MainForumFragment, then that fragment's
     * child manager for a ForumFragment, and returns the first match. It returns null until both
     * are attached, which is what the setup wait polls for.
     */
    private ForumFragment forum() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainForumFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) if (c instanceof ForumFragment) return (ForumFragment) c;
            }
        }
        return null;
    }

    /** The list of one board: the square (type 1) or the mood tab (type 2), board id as given. */
    private RecyclerView board(int squareType, int plantId) {
        // Walks ForumFragment's SquareFragments and keeps the one whose "type" argument matches,
        // then walks that fragment's SquareContentFragments and keeps the one whose serialized
        // PlantBean has the given id. A content fragment with no view yet is skipped, so the
        // result stays null until the page is created, and callers wrap it in waitFor. For
        // example, board(1, 5) is board id 5 of the square and board(2, 1) is board id 1 of the
        // mood tab.
        for (Fragment s : forum.getChildFragmentManager().getFragments()) {
            if (s instanceof SquareFragment && s.getArguments().getInt("type") == squareType) {
                for (Fragment c : s.getChildFragmentManager().getFragments()) {
                    if (c instanceof SquareContentFragment && c.getView() != null
                            && ((com.sellatia.fakao.entry.PlantBean) c.getArguments().getSerializable("plantBean")).getId() == plantId) {
                        return c.getView().findViewById(R.id.recycler_view);
                    }
                }
            }
        }
        return null;
    }

    /** The last screen of the class that the activity started, waited for. */
    static Intent started(Activity from, Class<?> cls) {
        // The one-element array lets the lambda pass the match back out. Each poll drains every
        // intent queued on the activity and keeps the last one whose component names cls, so
        // intents of other classes started in the meantime are used up and lost to later calls.
        // The assertion turns a timeout into a failure that names the screen that did not open.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        assertNotNull(cls.getSimpleName() + " was not opened", found[0]);
        return found[0];
    }

    /** A row of the list as its adapter binds it (rows off screen are not laid out). */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        // Creates a new holder of the row's view type and binds it, so the view returned is
        // detached and is not one of the list's children. Clicks on it run whatever listeners the
        // adapter set while binding. The unchecked cast lets bindViewHolder accept the holder made
        // by the same adapter.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }

    /**
     * Fails with a ClassCastException or NullPointerException when the row has no TextView under
     * that id, which stops the test at the mismatched layout.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The first publish has no label and must be refused on the client: the toast appears and no
     * postBBS request reaches the stub. Once the label screen returns id 12, the label text must
     * show. The second publish is checked twice, first through the parameters of the stub request
     * and then in the mood board, where the new post must be the first of three rows.
     */
    @Test
    public void aMoodPostNeedsALabelThenPublishesAndReadsBackInTheMoodBoard() {
        forum.getView().findViewById(R.id.add).performClick();
        forum.getView().findViewById(R.id.xinqing).performClick();
        // The started intent is read once, with no wait, so PublishActivity must be started within
        // the xinqing click itself.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), open.getComponent().getClassName());
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, open).setup().get();
        // Waiting for the getLabel request to be sent keeps its reply from racing the label pick
        // further down.
        waitFor(() -> StubServer.current().last("/bbsapi/post/getLabel") != null);

        ((EditText) publish.findViewById(R.id.edit_content)).setText("今天背完了刑法分则，离上岸又近一步");
        publish.findViewById(R.id.publish).performClick();
        assertEquals("请选择标签", toast());
        assertNull(StubServer.current().last("/bbsapi/post/postBBS"));

        // The label screen is started for a result, so it is looked for among the for-result
        // starts. The pick is then simulated by feeding RESULT_OK with an id extra of 12 back to
        // PublishActivity.
        publish.findViewById(R.id.label_layout).performClick();
        Intent[] pick = new Intent[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult r;
            while ((r = shadowOf(publish).getNextStartedActivityForResult()) != null) {
                if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(LabelActivity.class.getName())) pick[0] = r.intent;
            }
            return pick[0] != null;
        });
        shadowOf(publish).receiveResult(pick[0], Activity.RESULT_OK, new Intent().putExtra("id", 12));
        assertEquals("上岸日记", ((TextView) publish.findViewById(R.id.label)).getText().toString());

        publish.findViewById(R.id.publish).performClick();
        // The publish screen finishing marks the request as handled, and only then are the
        // parameters of the last postBBS request read from the stub.
        waitFor(publish::isFinishing);
        StubServer.Request sent = StubServer.current().last("/bbsapi/post/postBBS");
        assertEquals("今天背完了刑法分则，离上岸又近一步", sent.params.get("content"));
        assertEquals("上岸日记", sent.params.get("subLabel"));
        // Board id 1 is the mood board that board(2, 1) looks up below.
        assertEquals("1", sent.params.get("plantId"));
        assertEquals("发布成功", toast());

        // Page 1 of the forum pager holds the mood tab. The wait needs three adapter rows and at
        // least one laid-out child before getChildAt(0) can be used.
        forum.getView().<androidx.viewpager.widget.ViewPager>findViewById(R.id.pager).setCurrentItem(1);
        waitFor(() -> board(2, 1) != null && board(2, 1).getAdapter().getItemCount() == 3 && board(2, 1).getChildCount() > 0);
        View first = board(2, 1).getChildAt(0);
        assertEquals("#上岸日记", text(first, R.id.label2));
        assertEquals("测试用户", text(first, R.id.name));
        // the text and the time are the ones the server gave the post
        assertEquals("今天背完了刑法分则，离上岸又近一步", text(first, R.id.my_text));
        // The time text is passed as the assertion message, so a failure shows it. Timestamp zero
        // renders as a date in 1970.
        assertFalse(text(first, R.id.time), text(first, R.id.time).startsWith("1970"));
    }

    /**
     * Board 5 of the square lists post 302 first, and its detail loads one existing reply. An
     * empty submit must toast and send nothing. A real reply must reach sendReply with replyType 1
     * and show above the old reply, and a second ArticleDetailActivity built from the same intent
     * must read it back from the stub. The report flow then loads its kinds from getLabel, refuses
     * a submit with no kind chosen, and sends the chosen kind together with the post id and the
     * author id.
     */
    @Test
    public void anArticleFromTheSquareTakesAReplyAndAReport() {
        waitFor(() -> board(1, 5) != null && board(1, 5).getChildCount() > 0);
        board(1, 5).getChildAt(0).performClick();
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, started(main, ArticleDetailActivity.class)).setup().get();
        RecyclerView replies = detail.findViewById(R.id.recycler_view);
        waitFor(() -> replies.getChildCount() == 1);
        assertEquals("第二轮用真题还是模拟题？", text(replies.getChildAt(0), R.id.content));

        detail.findViewById(R.id.comment).performClick();
        detail.findViewById(R.id.submit).performClick();
        assertEquals("请输入内容", toast());
        assertNull(StubServer.current().last("/bbsapi/post/sendReply"));
        ((EditText) detail.findViewById(R.id.edit_content)).setText("用真题，模拟题留到第三轮");
        detail.findViewById(R.id.submit).performClick();
        waitFor(() -> replies.getChildCount() == 2);
        StubServer.Request reply = StubServer.current().last("/bbsapi/post/sendReply");
        assertEquals("302", reply.params.get("postId"));
        assertEquals("1", reply.params.get("replyType"));
        assertEquals("用真题，模拟题留到第三轮", reply.params.get("content"));
        // Index 0 holds the new reply, so the list shows the newest reply first.
        assertEquals("用真题，模拟题留到第三轮", text(replies.getChildAt(0), R.id.content));
        // opened again, the article reads the reply back
        ArticleDetailActivity again = Robolectric.buildActivity(ArticleDetailActivity.class, detail.getIntent()).setup().get();
        RecyclerView reread = again.findViewById(R.id.recycler_view);
        waitFor(() -> reread.getChildCount() == 2);
        assertEquals("用真题，模拟题留到第三轮", text(reread.getChildAt(0), R.id.content));

        // The more button opens a dialog menu, and ShadowDialog.getLatestDialog returns it. Its
        // second button must carry the report text.
        detail.findViewById(R.id.more).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("举报", text(menu.getWindow().getDecorView(), R.id.bt2));
        menu.findViewById(R.id.bt2).performClick();
        // The stub reply is replaced before TipOffActivity is built, and the list is then awaited
        // to hold exactly these two kinds.
        StubServer.current().put("/bbsapi/post/getLabel", "{\"code\":0,\"msg\":\"success\",\"data\":[{\"id\":21,\"labelName\":\"广告\"},{\"id\":22,\"labelName\":\"人身攻击\"}]}");
        TipOffActivity tipOff = Robolectric.buildActivity(TipOffActivity.class, started(detail, TipOffActivity.class)).setup().get();
        ListView kinds = tipOff.findViewById(R.id.list_view);
        waitFor(() -> kinds.getAdapter().getCount() == 2);
        tipOff.findViewById(R.id.submit).performClick();
        assertEquals("请选择举报类型", toast());
        assertNull(StubServer.current().last("/bbsapi/post/sendTipOff"));
        // Position 1 picks the second kind, and tipType must then carry that kind's name rather
        // than its id 22.
        kinds.performItemClick(null, 1, 1);
        tipOff.findViewById(R.id.submit).performClick();
        // Success shows as a HintDialog, and its label must give the daily report count text from
        // the server.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HintDialog);
        StubServer.Request sent = StubServer.current().last("/bbsapi/post/sendTipOff");
        assertEquals("人身攻击", sent.params.get("tipType"));
        assertEquals("302", sent.params.get("objectId"));
        assertEquals("2003", sent.params.get("objectUser"));
        assertEquals("您今日已举报1次,还能举报2次", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.label));
    }

    /**
     * A getLabel reply with no data field must raise the error toast and leave the list with zero
     * rows. Measuring at an exact width of 1080 with an unbounded height and then laying out makes
     * the ListView build its rows, so the empty adapter is exercised through a real layout pass.
     */
    @Test
    public void aReportWithNoKindsFromTheServerSaysSoAndItsListStillLaysOut() {
        ArticleDetailActivity detail = secondPost();
        detail.findViewById(R.id.more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt2).performClick();
        StubServer.current().put("/bbsapi/post/getLabel", "{\"code\":0,\"msg\":\"ok\"}");
        TipOffActivity tipOff = Robolectric.buildActivity(TipOffActivity.class, started(detail, TipOffActivity.class)).setup().get();
        waitFor(() -> "获取举报类型异常".equals(toast()));
        assertEquals("获取举报类型异常", toast());
        ListView kinds = tipOff.findViewById(R.id.list_view);
        kinds.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        kinds.layout(0, 0, 1080, kinds.getMeasuredHeight());
        assertEquals(0, kinds.getAdapter().getCount());
    }

    /**
     * Post 301 is opened from the second row of board 5 and must ask getPostDetail for itself. Its
     * reply list starts empty, so there is no row to wait for. A reply from the second comment
     * entry must carry postId 301 and survive reopening. Post 302, opened again from the square,
     * must still hold exactly its one original reply.
     */
    @Test
    public void anotherPostOfTheListOpensItselfAndKeepsItsOwnReplies() {
        ArticleDetailActivity detail = secondPost();
        assertEquals("301", StubServer.current().last("/bbsapi/post/getPostDetail").params.get("postId"));
        assertEquals("备考的小王", text(detail.getWindow().getDecorView(), R.id.name));
        RecyclerView replies = detail.findViewById(R.id.recycler_view);
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout loading = detail.findViewById(R.id.refresh);
        // With an empty list there is nothing to poll for, so the test waits for the refresh
        // spinner to stop and only then checks the item count.
        waitFor(() -> !loading.isRefreshing());
        // post 302's reply is not this post's
        assertEquals(0, replies.getAdapter().getItemCount());

        detail.findViewById(R.id.comment2).performClick();
        ((EditText) detail.findViewById(R.id.edit_content)).setText("一起加油");
        detail.findViewById(R.id.submit).performClick();
        waitFor(() -> replies.getAdapter().getItemCount() == 1);
        assertEquals("301", StubServer.current().last("/bbsapi/post/sendReply").params.get("postId"));
        ArticleDetailActivity again = Robolectric.buildActivity(ArticleDetailActivity.class, detail.getIntent()).setup().get();
        RecyclerView reread = again.findViewById(R.id.recycler_view);
        waitFor(() -> reread.getChildCount() == 1);
        assertEquals("一起加油", text(reread.getChildAt(0), R.id.content));

        // the first post keeps only its own reply
        row(board(1, 5), 0).performClick();
        // The row was bound fresh rather than taken from the laid-out children, and started drains
        // the queue again, so the intent picked up here is the one from that click.
        ArticleDetailActivity first = Robolectric.buildActivity(ArticleDetailActivity.class, started(main, ArticleDetailActivity.class)).setup().get();
        assertEquals("刑法老李", text(first.getWindow().getDecorView(), R.id.name));
        RecyclerView theirs = first.findViewById(R.id.recycler_view);
        waitFor(() -> theirs.getChildCount() > 0);
        assertEquals(1, theirs.getAdapter().getItemCount());
        assertEquals("第二轮用真题还是模拟题？", text(theirs.getChildAt(0), R.id.content));
    }

    /**
     * isShown is true only when the view and every ancestor are visible and the view is attached
     * to a window. The wait also needs the empty view to be hidden, so the visibility checks run
     * after the loaded post has replaced it.
     */
    @Test
    public void aPostWithAReplyShowsThePostAndTheReply() {
        waitFor(() -> board(1, 5) != null && board(1, 5).getChildCount() > 0);
        board(1, 5).getChildAt(0).performClick();
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, started(main, ArticleDetailActivity.class)).setup().get();
        RecyclerView replies = detail.findViewById(R.id.recycler_view);
        waitFor(() -> replies.getChildCount() == 1 && !detail.findViewById(R.id.empty_view).isShown());
        assertFalse(detail.findViewById(R.id.empty_view).isShown());
        assertTrue(detail.findViewById(R.id.post_title).isShown());
        assertEquals("刑法总则三轮复习法", text(detail.getWindow().getDecorView(), R.id.post_title));
        assertTrue(detail.findViewById(R.id.name).isShown());
        assertTrue(replies.getChildAt(0).isShown());
        assertEquals("第二轮用真题还是模拟题？", text(replies.getChildAt(0), R.id.content));
        assertTrue(detail.findViewById(R.id.comment).isShown());
    }

    /**
     * The first square post has no tag, so label1 must not show while the row itself and its title
     * do.
     */
    @Test
    public void aBoardsPostWithNoTagIsShownAsARow() {
        waitFor(() -> board(1, 5) != null && board(1, 5).getChildCount() > 0);
        View first = board(1, 5).getChildAt(0);
        assertFalse(first.findViewById(R.id.label1).isShown());
        assertTrue(first.isShown());
        assertTrue(first.findViewById(R.id.title).isShown());
        assertEquals("刑法总则三轮复习法", text(first, R.id.title));
    }

    /**
     * question() reaches question 304 with its one answer. Tapping the answer row must start
     * QuestionReplyDetailActivity, which started asserts.
     */
    @Test
    public void aQuestionWithAnAnswerShowsTheAnswerRowWhichOpens() {
        QuestionDetailActivity question = question();
        RecyclerView answers = question.findViewById(R.id.recycler_view);
        waitFor(() -> answers.getChildCount() == 1 && !question.findViewById(R.id.empty_view).isShown());
        assertFalse(question.findViewById(R.id.empty_view).isShown());
        View answer = answers.getChildAt(0);
        assertTrue(answer.isShown());
        assertEquals("先看法律规定，再看先行行为", text(answer, R.id.content));
        answer.performClick();
        started(question, QuestionReplyDetailActivity.class);
    }

    /** The square board's second post (301), opened from its row. */
    private ArticleDetailActivity secondPost() {
        // Waits until board 5 holds both posts, then clicks a freshly bound second row, because
        // position 1 need not be among the laid-out children.
        waitFor(() -> board(1, 5) != null && board(1, 5).getAdapter().getItemCount() == 2);
        row(board(1, 5), 1).performClick();
        return Robolectric.buildActivity(ArticleDetailActivity.class, started(main, ArticleDetailActivity.class)).setup().get();
    }

    /** The second post, collected from its page (收藏). */
    private ArticleDetailActivity collectSecondPost() {
        // The collection button is pressed only after getPostDetail has been sent. Waiting for the
        // success toast means the addColecction reply has been handled by the time this returns.
        ArticleDetailActivity detail = secondPost();
        waitFor(() -> StubServer.current().last("/bbsapi/post/getPostDetail") != null);
        detail.findViewById(R.id.collection).performClick();
        waitFor(() -> "收藏成功".equals(toast()));
        return detail;
    }

    /**
     * After post 301 is collected, the profile's collection tab must hold exactly two posts, and
     * ownCollection waits for exactly that count. The first row's my_text is then checked.
     */
    @Test
    public void aCollectedPostHeadsTheOwnCollection() {
        ArticleDetailActivity detail = collectSecondPost();
        assertEquals("收藏成功", toast());
        assertEquals("301", StubServer.current().last("/bbsapi/post/addColecction").params.get("postId"));

        RecyclerView collected = ownCollection(n -> n == 2);
        assertEquals(2, collected.getAdapter().getItemCount());
        assertEquals("今天刷完了民法真题，继续加油", text(row(collected, 0), R.id.my_text));
    }

    /** One's own profile's 收藏 list, once its row count passes the check. */
    private static RecyclerView ownCollection(java.util.function.IntPredicate loaded) {
        // Opens the user's own profile through MyForumTest's helpers and polls the collection
        // tab's row count with the given predicate. Each caller states the state it needs this
        // way, for example exactly two rows or any rows at all.
        UserActivity user = MyForumTest.ownProfile();
        Class<ForumCollectionFragment> tab = ForumCollectionFragment.class;
        waitFor(() -> loaded.test(MyForumTest.count(MyForumTest.list(user, tab, R.id.recycler_view))));
        return MyForumTest.list(user, tab, R.id.recycler_view);
    }

    /**
     * A second press on the collection button of the now collected post must cancel it through
     * deleteCollection with postId 301. The predicate only waits for a non-empty list, and the
     * exact count of one is asserted afterwards.
     */
    @Test
    public void anUncollectedPostLeavesTheOwnCollection() {
        ArticleDetailActivity detail = collectSecondPost();
        detail.findViewById(R.id.collection).performClick();
        waitFor(() -> "已取消收藏".equals(toast()));
        assertEquals("已取消收藏", toast());
        assertEquals("301", StubServer.current().last("/bbsapi/collection/deleteCollection").params.get("postId"));

        RecyclerView collected = ownCollection(n -> n > 0);
        assertEquals(1, collected.getAdapter().getItemCount());
        assertEquals("刑法总则三轮复习法", text(row(collected, 0), R.id.title));
    }

    /**
     * The avatar of post 301 opens UserActivity for its author. The page must ask getFormUserInfo
     * with ruserId 2002 and show the returned name and fan count. The wait also needs a non-empty
     * name, because the request can be recorded before its reply is bound.
     */
    @Test
    public void aPostsAuthorOpensTheirOwnUserPage() {
        ArticleDetailActivity detail = secondPost();
        detail.findViewById(R.id.user_logo).performClick();
        UserActivity user = Robolectric.buildActivity(UserActivity.class, started(detail, UserActivity.class)).setup().get();
        View page = user.getWindow().getDecorView();
        waitFor(() -> StubServer.current().last("/userapi/app/getFormUserInfo") != null && !text(page, R.id.name).isEmpty());
        assertEquals("2002", StubServer.current().last("/userapi/app/getFormUserInfo").params.get("ruserId"));
        assertEquals("备考的小王", text(page, R.id.name));
        assertEquals("4", text(page, R.id.fans));
    }

    /**
     * The answer of question 304 leads through its avatar to UserInfoActivity for author 2003,
     * loaded through getUserInfo. The page must show three tabs and a visible follow button.
     * Pressing that button must send addBBSFollowMapping with followId 2003 and show the success
     * toast.
     */
    @Test
    public void anAnswersAuthorOpensTheirForumPageAndIsFollowed() {
        QuestionDetailActivity question = question();
        row(question.findViewById(R.id.recycler_view), 0).performClick();
        QuestionReplyDetailActivity answer = Robolectric.buildActivity(QuestionReplyDetailActivity.class,
                started(question, QuestionReplyDetailActivity.class)).setup().get();
        assertEquals("#刑法", text(answer.getWindow().getDecorView(), R.id.label));
        answer.findViewById(R.id.user_logo).performClick();
        UserInfoActivity user = Robolectric.buildActivity(UserInfoActivity.class, started(answer, UserInfoActivity.class)).setup().get();
        View page = user.getWindow().getDecorView();
        waitFor(() -> "刑法老李".equals(text(page, R.id.name)));
        assertEquals("2003", StubServer.current().last("/bbsapi/post/getUserInfo").params.get("ruserId"));
        assertEquals("律师", text(page, R.id.label));
        SlidingTabLayout tabs = user.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("问答", tabs.getTitleView(2).getText().toString());
        TextView follow = user.findViewById(R.id.follow);
        assertTrue(follow.isShown());
        assertEquals("关注", follow.getText().toString());

        follow.performClick();
        waitFor(() -> "关注成功".equals(toast()));
        assertEquals("2003", StubServer.current().last("/bbsapi/bbsFollowMapping/addBBSFollowMapping").params.get("followId"));
        assertEquals("关注成功", toast());
    }

    /** A question's text, on its page and an answer's, that measures no height once loaded is not loaded over and over. */
    @Test
    public void anAnswersQuestionPageThatMeasuresNoHeightLoadsOnce() {
        // onPageFinished is called by hand with the last URL each WebView was given, first on the
        // question page and then on the answer page. After each call, assertSame checks that the
        // WebView still has the same client.
        QuestionDetailActivity question = question();
        WebView page = question.findViewById(R.id.web_view);
        WebViewClient pageClient = shadowOf(page).getWebViewClient();
        pageClient.onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertSame(pageClient, shadowOf(page).getWebViewClient());
        row(question.findViewById(R.id.recycler_view), 0).performClick();
        QuestionReplyDetailActivity answer = Robolectric.buildActivity(QuestionReplyDetailActivity.class,
                started(question, QuestionReplyDetailActivity.class)).setup().get();
        WebView web = answer.findViewById(R.id.web_view);
        assertTrue(web.isShown());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertSame(client, shadowOf(web).getWebViewClient());
    }

    /**
     * The keyboard search action with an empty box must toast and send nothing. With a keyword,
     * the request must name board 5 as plantId and the list must hold only the one article that
     * matches.
     */
    @Test
    public void searchLooksInTheFirstArticleBoard() {
        forum.getView().findViewById(R.id.search).performClick();
        SearchArticleActivity search = Robolectric.buildActivity(SearchArticleActivity.class, started(main, SearchArticleActivity.class)).setup().get();
        EditText box = search.findViewById(R.id.edit_content);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字", toast());
        assertNull(StubServer.current().last("/bbsapi/post/searchArticle"));

        box.setText("刑法");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.recycler_view);
        waitFor(() -> found.getChildCount() > 0);
        StubServer.Request sent = StubServer.current().last("/bbsapi/post/searchArticle");
        assertEquals("刑法", sent.params.get("content"));
        assertEquals("5", sent.params.get("plantId"));
        // only the article that holds the keyword
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("刑法总则三轮复习法", text(found.getChildAt(0), R.id.title));
    }

    /** The answers board, pulled down, lists question 304; its row opens the question with its answer. */
    private QuestionDetailActivity question() {
        // Board 4's first load is awaited before the getPost reply is replaced, so that the
        // pull-down refresh is what fetches question 304. The list's parent is the
        // TwinklingRefreshLayout, and startRefresh triggers the reload. The question screen is
        // returned once its one answer is in the adapter.
        waitFor(() -> board(1, 4) != null && board(1, 4).getAdapter().getItemCount() > 0);
        // the board, pulled down, lists a question
        StubServer.current().put("/bbsapi/post/getPost", "{\"code\":0,\"msg\":\"success\",\"data\":{\"list\":[{\"id\":304,\"ruserId\":2002,"
                + "\"ruserName\":\"备考的小王\",\"avatar\":\"\",\"plantId\":4,\"plantName\":\"问答\",\"subjectLabel\":\"刑法\",\"subContent\":\"不作为犯的作为义务来源有哪些？\","
                + "\"createTime\":1765900000000,\"replyCount\":1,\"type\":1}]}}");
        ((com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout) board(1, 4).getParent()).startRefresh();
        waitFor(() -> board(1, 4).getAdapter().getItemCount() == 1);
        row(board(1, 4), 0).performClick();
        QuestionDetailActivity question = Robolectric.buildActivity(QuestionDetailActivity.class, started(main, QuestionDetailActivity.class)).setup().get();
        RecyclerView answers = question.findViewById(R.id.recycler_view);
        waitFor(() -> answers.getAdapter().getItemCount() == 1);
        return question;
    }

    /**
     * The title bar's right text opens AddQuestionReplyActivity for a result. An empty answer must
     * toast and send nothing. A written answer must go to sendReply as replyType 3 for post 304,
     * and the question screen must then list two answers with the new one first.
     */
    @Test
    public void aQuestionFromTheAnswersBoardTakesAnAnswer() {
        QuestionDetailActivity question = question();
        RecyclerView answers = question.findViewById(R.id.recycler_view);

        ((TitleView) question.findViewById(R.id.title_view)).rightText1.performClick();
        ShadowActivity.IntentForResult open = shadowOf(question).getNextStartedActivityForResult();
        assertEquals(AddQuestionReplyActivity.class.getName(), open.intent.getComponent().getClassName());
        AddQuestionReplyActivity write = Robolectric.buildActivity(AddQuestionReplyActivity.class, open.intent).setup().get();
        TextView publish = ((TitleView) write.findViewById(R.id.title_view)).rightText1;
        publish.performClick();
        assertEquals("请输入回答内容", toast());
        assertNull(StubServer.current().last("/bbsapi/post/sendReply"));

        ((EditText) write.findViewById(R.id.edit_content)).setText("法律规定、职务业务、先行行为");
        publish.performClick();
        waitFor(write::isFinishing);
        StubServer.Request sent = StubServer.current().last("/bbsapi/post/sendReply");
        assertEquals("304", sent.params.get("postId"));
        assertEquals("3", sent.params.get("replyType"));
        assertEquals("法律规定、职务业务、先行行为", sent.params.get("content"));
        // The two activities were built separately, so the writer's result code and intent are
        // copied from its shadow and delivered to the question screen by hand.
        shadowOf(question).receiveResult(open.intent, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        assertEquals(2, answers.getAdapter().getItemCount());
        assertEquals("法律规定、职务业务、先行行为", text(row(answers, 0), R.id.content));
    }

    /**
     * Counts every request the stub has recorded on the advert path, which lets the test tell
     * whether opening ForumActivity sent one more.
     */
    private static int adverts() {
        return (int) StubServer.current().requests().stream().filter(r -> r.path.equals("/userapi/advert/advert")).count();
    }

    /**
     * Adverts are already requested before the forum screen opens, so the test first waits for at
     * least two such requests and takes the count as a baseline. A ForumActivity finished right
     * after resume must still send exactly one advert request, with type 2, yet show no PrayDialog
     * and send no setGameRead. A second instance that stays open must show the dialog and send
     * setGameRead for advert 71.
     */
    @Test
    public void theForumScreensAdvertShowsOnlyWhileTheScreenIsOpen() {
        waitFor(() -> adverts() >= 2);
        // The advert reply is set after the baseline is taken, so only later advert requests
        // receive advert 71.
        StubServer.current().put("/userapi/advert/advert", "{\"code\":0,\"msg\":\"success\",\"data\":[{\"id\":71,\"imageUrl\":\"ad.png\",\"forwardType\":6}]}");
        int before = adverts();
        ForumActivity.startInstanceActivity(main, 0);
        Intent open = started(main, ForumActivity.class);
        // left before the main looper runs the advert's reply
        Robolectric.buildActivity(ForumActivity.class, open).create().start().resume().get().finish();
        // The dialog is not expected to appear here, so this wait runs to its five-second limit
        // and gives the advert reply time to arrive and be handled.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrayDialog);
        assertEquals(before + 1, adverts());
        assertEquals("2", StubServer.current().last("/userapi/advert/advert").params.get("type"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof PrayDialog);
        assertNull(StubServer.current().last("/userapi/post/setGameRead"));

        // A second instance is built from the same intent, goes through full setup and stays open,
        // so its advert reply can show the dialog.
        Robolectric.buildActivity(ForumActivity.class, open).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrayDialog && StubServer.current().last("/userapi/post/setGameRead") != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("71", StubServer.current().last("/userapi/post/setGameRead").params.get("gameId"));
    }
}
