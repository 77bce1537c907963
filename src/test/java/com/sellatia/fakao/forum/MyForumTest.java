package com.sellatia.fakao.forum;

import static com.sellatia.fakao.forum.ForumTest.row;
import static com.sellatia.fakao.forum.ForumTest.started;
import static com.sellatia.fakao.forum.ForumTest.text;
import static com.sellatia.fakao.forum.ForumTest.waitFor;
import static org.junit.Assert.assertEquals;


import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.fragment.forum.ForumCollectionFragment;
import com.sellatia.fakao.fragment.forum.MyArticleFragment;
import com.sellatia.fakao.fragment.forum.MyCommentFragment;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;
import com.sellatia.user.user.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import server.StubServer;

/** The own forum profile's tabs: my articles, my comments and my collections. */
@RunWith(AppTestRunner.class)
public class MyForumTest {

    private static RecyclerView list(FragmentActivity host, Class<? extends Fragment> cls, int id) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) return f.getView().findViewById(id);
        }
        return null;
    }

    private static int count(RecyclerView list) {
        return list == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void theOwnProfileListsMyArticlesCommentsAndCollections() {
        TestUser.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ARouter.getInstance().build("/USER/USER_ACT_MAP").withInt("userId", Integer.parseInt(TestUser.ID)).navigation(main);
        UserActivity user = Robolectric.buildActivity(UserActivity.class, started(main, UserActivity.class)).setup().get();
        waitFor(() -> count(list(user, MyArticleFragment.class, R.id.list_view)) == 1
                && count(list(user, MyCommentFragment.class, R.id.list_view)) == 1
                && count(list(user, ForumCollectionFragment.class, R.id.recycler_view)) == 1);

        assertEquals("民法物权编笔记", text(row(list(user, MyArticleFragment.class, R.id.list_view), 0), R.id.title));
        assertEquals(TestUser.ID, StubServer.current().last("/bbsapi/post/getMyArticle").params.get("ruserId"));
        assertEquals("三轮复习法很实用", text(row(list(user, MyCommentFragment.class, R.id.list_view), 0), R.id.content));
        assertEquals(TestUser.ID, StubServer.current().last("/bbsapi/comment/getMyComment").params.get("ruserId"));
        assertEquals("刑法总则三轮复习法", text(row(list(user, ForumCollectionFragment.class, R.id.recycler_view), 0), R.id.title));
        assertEquals(TestUser.ID, StubServer.current().last("/bbsapi/collection/getCollection").params.get("userId"));
    }
}
