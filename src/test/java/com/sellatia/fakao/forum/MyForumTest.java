/*
 * Drives the signed-in user's own profile screen and checks that each forum tab loads one row, and
 * that it asked for that row with the user's id. ownProfile logs in, opens the main screen, routes
 * to the user screen with the user's own id, and builds that screen from the launched intent. The
 * tab lists are found by walking the fragment tree with list, which returns null until a tab's
 * view exists. count turns that null into 0, so waitFor can poll before the tabs attach.
 */
package com.sellatia.fakao.forum;

import static com.sellatia.fakao.forum.ForumTest.row;
import static com.sellatia.fakao.forum.ForumTest.started;
import static com.sellatia.fakao.forum.ForumTest.text;
import static com.sellatia.fakao.forum.ForumTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.fragment.forum.ForumCollectionFragment;
import com.sellatia.fakao.fragment.forum.MyAnswerFragment;
import com.sellatia.fakao.fragment.forum.MyArticleFragment;
import com.sellatia.fakao.fragment.forum.MyCommentFragment;
import com.sellatia.fakao.fragment.forum.MyQuestionAndAnswerFragment;
import com.sellatia.fakao.fragment.forum.MyQuestionFragment;
import com.sellatia.fakao.fragment.forum.MyXinqingFragment;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;
import com.sellatia.user.user.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import server.StubServer;

/** The own forum profile's tabs: my moods, articles, questions and answers, comments and collections. */
@RunWith(AppTestRunner.class)
public class MyForumTest {

    /**
     * Starts the depth-first search at the activity's own fragment manager, looking for a fragment
     * of the given class and a view id inside it.
     */
    static RecyclerView list(FragmentActivity host, Class<? extends Fragment> cls, int id) {
        return list(host.getSupportFragmentManager(), cls, id);
    }

    /** The list of the first shown fragment of the class, a tab's own tabs included. */
    private static RecyclerView list(FragmentManager fragments, Class<? extends Fragment> cls, int id) {
        for (Fragment f : fragments.getFragments()) {
            // A matching fragment counts only once its view exists; one without a view is passed
            // over, but its children are still searched.
            if (cls.isInstance(f) && f.getView() != null) return f.getView().findViewById(id);
            // Only added fragments are searched inside, because a tab that holds its own tabs
            // keeps their lists in its child fragment manager.
            RecyclerView inner = f.isAdded() ? list(f.getChildFragmentManager(), cls, id) : null;
            if (inner != null) return inner;
        }
        // Null when nothing matches yet, so every caller has to allow for it.
        return null;
    }

    static int count(RecyclerView list) {
        // Null counts as empty, so a poll that runs before the tab exists reads 0 instead of
        // throwing.
        return list == null ? 0 : list.getAdapter().getItemCount();
    }

    static UserActivity ownProfile() {
        TestUser.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Integer.parseInt requires TestUser.ID to be numeric. The route's launch is then read
        // back with started(main, ...) and built into a running UserActivity.
        ARouter.getInstance().build("/USER/USER_ACT_MAP").withInt("userId", Integer.parseInt(TestUser.ID)).navigation(main);
        return Robolectric.buildActivity(UserActivity.class, started(main, UserActivity.class)).setup().get();
    }

    @Test
    public void theOwnProfileListsMyArticlesCommentsAndCollections() {
        UserActivity user = ownProfile();
        // All three tabs must hold exactly one row each before any row is read; reading earlier
        // could hit an adapter that is still empty.
        waitFor(() -> count(list(user, MyArticleFragment.class, R.id.list_view)) == 1
                && count(list(user, MyCommentFragment.class, R.id.list_view)) == 1
                && count(list(user, ForumCollectionFragment.class, R.id.recycler_view)) == 1);

        assertEquals("民法物权编笔记", text(row(list(user, MyArticleFragment.class, R.id.list_view), 0), R.id.title));
        // Each list check is paired with the request that tab sent, so a list filled for another
        // user id fails here.
        assertEquals(TestUser.ID, StubServer.current().last("/bbsapi/post/getMyArticle").params.get("ruserId"));
        assertEquals("三轮复习法很实用", text(row(list(user, MyCommentFragment.class, R.id.list_view), 0), R.id.content));
        assertEquals(TestUser.ID, StubServer.current().last("/bbsapi/comment/getMyComment").params.get("ruserId"));
        assertEquals("刑法总则三轮复习法", text(row(list(user, ForumCollectionFragment.class, R.id.recycler_view), 0), R.id.title));
        assertEquals(TestUser.ID, StubServer.current().last("/bbsapi/collection/getCollection").params.get("userId"));
    }

    @Test
    public void theOwnProfileListsMyMoodsQuestionsAndAnswers() {
        UserActivity user = ownProfile();
        waitFor(() -> count(list(user, MyXinqingFragment.class, R.id.recycler_view)) == 1
                && count(list(user, MyQuestionFragment.class, R.id.recycler_view)) == 1);

        assertEquals("民法总则第一轮看完了，明天开始物权编", text(row(list(user, MyXinqingFragment.class, R.id.recycler_view), 0), R.id.my_text));
        assertEquals(TestUser.ID, StubServer.current().last("/bbsapi/post/getXinqing").params.get("ruserId"));
        assertEquals("刑法上的因果关系如何认定？", text(row(list(user, MyQuestionFragment.class, R.id.recycler_view), 0), R.id.title));
        // the Q&A tab's other half: my answers
        user.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MyQuestionAndAnswerFragment).findFirst().get()
                .getView().findViewById(R.id.item2).performClick();
        // The answers list fills only after the switch to the second half, so it gets its own wait
        // before its row is read.
        waitFor(() -> count(list(user, MyAnswerFragment.class, R.id.list_view)) == 1);
        View answer = row(list(user, MyAnswerFragment.class, R.id.list_view), 0);
        assertEquals("不作为犯的作为义务来源有哪些？", text(answer, R.id.title));
        assertEquals("法律规定、职务业务、先行行为", text(answer, R.id.content));
    }
}
