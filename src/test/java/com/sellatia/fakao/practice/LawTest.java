/*
 * Walks the law memory screens against the stub server, with every test starting from laws. laws
 * logs in, opens the practice home and clicks through to LawMemoryActivity. Screens are followed
 * with next, which returns the activity the previous screen started. List rows are built straight
 * from the adapter with getView and clicked, and the stub server's record of the last call to each
 * path is checked afterwards.
 */
package com.sellatia.fakao.practice;

import static com.sellatia.fakao.practice.Ui.next;
import static com.sellatia.fakao.practice.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.LawGameInfoActivity;
import com.sellatia.fakao.activity.study.LawHistoryActivity;
import com.sellatia.fakao.activity.study.LawMemoryActivity;
import com.sellatia.fakao.activity.study.LawMemoryErrorActivity;
import com.sellatia.fakao.activity.study.LawMemoryPracticeActivity;
import com.sellatia.fakao.activity.study.LawPracticeResultActivity;
import com.sellatia.fakao.activity.study.LawRankActivity;
import com.sellatia.fakao.activity.study.PracticeHomeActivity;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestLooper;
import com.sellatia.host.TestUser;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Law memory (法条速记): error book, practice history, law games. */
@RunWith(AppTestRunner.class)
public class LawTest {

    /**
     * The list fills asynchronously, so the helper waits for its single row; callers click or read
     * row 0 straight away.
     */
    static LawMemoryActivity laws() {
        TestUser.login();
        PracticeHomeActivity home = Robolectric.buildActivity(PracticeHomeActivity.class).setup().get();
        home.findViewById(R.id.law_memory).performClick();
        LawMemoryActivity laws = next(home, LawMemoryActivity.class);
        waitFor(() -> ((ListView) laws.findViewById(R.id.list_view)).getAdapter().getCount() == 1);
        return laws;
    }

    /**
     * The right1 title button opens the error book, whose one row shows 3题. Clicking the row goes
     * through yes on a hint dialog and then item1 on a second dialog before the practice starts.
     * The topic request then carries subjectId 21 and examType 2.
     */
    @Test
    public void theErrorBookPractisesTheCollectedArticlesOfALaw() {
        LawMemoryActivity laws = laws();
        ((TitleView) laws.findViewById(R.id.title_view)).right1.performClick();
        LawMemoryErrorActivity errors = next(laws, LawMemoryErrorActivity.class);
        ListView list = errors.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("3题", ((TextView) row.findViewById(R.id.num)).getText().toString());
        row.performClick();
        // Each dialog is fetched as the latest one at the moment it is on screen, because the
        // second dialog only appears after yes is clicked in the first.
        Dialog hint = ShadowDialog.getLatestDialog();
        hint.findViewById(R.id.yes).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.item1).performClick();
        next(errors, LawMemoryPracticeActivity.class);
        StubServer.Request sent = StubServer.current().last("/topicapi/law/getLawTopic");
        assertEquals("21", sent.params.get("subjectId"));
        assertEquals("2", sent.params.get("examType"));
    }

    /**
     * A getLawTopic answer with code 1 stops the practice from starting: its msg appears as a
     * toast and the law list still holds its one row.
     */
    @Test
    public void aLawWhosePractiseCannotStartStaysInTheList() {
        // Stubbed before laws so the failing answer is already in place when the practice is
        // requested.
        StubServer.current().put("/topicapi/law/getLawTopic", "{\"code\":1,\"msg\":\"暂无题目\"}");
        LawMemoryActivity laws = laws();
        ListView list = laws.findViewById(R.id.list_view);
        list.getAdapter().getView(0, null, list).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.item1).performClick();
        waitFor(() -> "暂无题目".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("暂无题目", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
    }

    /**
     * The right2 title button opens the history. Its row shows the law name and 77%, and clicking
     * it opens the result screen for exam 701.
     */
    @Test
    public void historyListsAPractiseAndOpensItsResult() {
        LawMemoryActivity laws = laws();
        ((TitleView) laws.findViewById(R.id.title_view)).right2.performClick();
        LawHistoryActivity history = next(laws, LawHistoryActivity.class);
        ListView list = history.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("【刑法总则】法条", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("77%", ((TextView) row.findViewById(R.id.rate)).getText().toString());
        // performItemClick goes through the list's item click listener. TestLooper.idle is called
        // before next so that work queued by the click can run first.
        list.performItemClick(row, 0, 0);
        TestLooper.idle();
        next(history, LawPracticeResultActivity.class);
        assertEquals("701", StubServer.current().last("/topicapi/exam/getPracticeResult").params.get("examId"));
    }

    /**
     * Depth-first search that returns the first ImageView at or below v, or null. A view that is
     * neither an image nor a ViewGroup fails the loop condition at once.
     */
    static ImageView image(View v) {
        if (v instanceof ImageView) return (ImageView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ImageView found = image(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The banner is measured and laid out by hand at 1080 by 400 so it has child views for image
     * to search. The first image found opens the game, which shows 刑法, 10题 and 10分钟.
     */
    @Test
    public void aLawGameFromTheBannerShowsItsInfoAndRanking() {
        LawMemoryActivity laws = laws();
        Banner banner = laws.findViewById(R.id.banner);
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 1080, 400);
        image(banner).performClick();
        LawGameInfoActivity game = next(laws, LawGameInfoActivity.class);
        assertEquals("【刑法】", ((TextView) game.findViewById(R.id.category)).getText().toString());
        assertEquals("10题", ((TextView) game.findViewById(R.id.num)).getText().toString());
        assertEquals("10分钟", ((TextView) game.findViewById(R.id.time)).getText().toString());

        game.findViewById(R.id.rank).performClick();
        LawRankActivity rank = next(game, LawRankActivity.class);
        // The rank hint fills in asynchronously, so the wait keys on its prefix 排名 5 before the
        // suffix 最高成绩：8 is checked; the request carries gameId 31.
        waitFor(() -> ((TextView) rank.findViewById(R.id.rank_hint)).getText().toString().startsWith("排名 5"));
        assertEquals("31", StubServer.current().last("/topicapi/law/getLawRank").params.get("gameId"));
        assertTrue(((TextView) rank.findViewById(R.id.rank_hint)).getText().toString().endsWith("最高成绩：8"));
    }
}
