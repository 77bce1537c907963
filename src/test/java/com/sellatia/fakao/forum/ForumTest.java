package com.sellatia.fakao.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.forum.ArticleDetailActivity;
import com.sellatia.fakao.activity.forum.MainForumFragment;
import com.sellatia.fakao.activity.forum.PublishActivity;
import com.sellatia.fakao.fragment.forum.ForumFragment;
import com.sellatia.fakao.fragment.forum.SquareContentFragment;
import com.sellatia.fakao.fragment.forum.SquareFragment;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;
import com.sellatia.user.label.LabelActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** The discover tab's forum: browse the square and mood boards, publish a mood post, open a post with its replies. */
@RunWith(AppTestRunner.class)
public class ForumTest {

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean() || System.currentTimeMillis() > end) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : t.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private MainActivity main;
    private ForumFragment forum;

    @Before
    public void openTheDiscoverTab() {
        TestUser.login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.find_btn).performClick();
        waitFor(() -> forum() != null && forum().getView() != null);
        forum = forum();
    }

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

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aMoodPostNeedsALabelThenPublishesAndReadsBackInTheMoodBoard() {
        forum.getView().findViewById(R.id.add).performClick();
        forum.getView().findViewById(R.id.xinqing).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), open.getComponent().getClassName());
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, open).setup().get();
        waitFor(() -> StubServer.current().last("/bbsapi/post/getLabel") != null);

        ((EditText) publish.findViewById(R.id.edit_content)).setText("今天背完了刑法分则，离上岸又近一步");
        publish.findViewById(R.id.publish).performClick();
        assertEquals("请选择标签", toast());
        assertNull(StubServer.current().last("/bbsapi/post/postBBS"));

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
        waitFor(publish::isFinishing);
        StubServer.Request sent = StubServer.current().last("/bbsapi/post/postBBS");
        assertEquals("今天背完了刑法分则，离上岸又近一步", sent.params.get("content"));
        assertEquals("上岸日记", sent.params.get("subLabel"));
        assertEquals("1", sent.params.get("plantId"));
        assertEquals("发布成功", toast());

        forum.getView().<androidx.viewpager.widget.ViewPager>findViewById(R.id.pager).setCurrentItem(1);
        waitFor(() -> board(2, 1) != null && board(2, 1).getAdapter().getItemCount() == 3 && board(2, 1).getChildCount() > 0);
        View first = board(2, 1).getChildAt(0);
        assertEquals("#上岸日记", text(first, R.id.label2));
        assertEquals("测试用户", text(first, R.id.name));
    }
}
