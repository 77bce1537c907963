/*
 * Exercises one-to-one chats, opened through ShopTools or directly, and checks each screen against
 * the conversation TIMManager holds. waitFor and toast are helpers that ImGroupTest imports:
 * waitFor polls a condition while running the main looper, and toast reads the latest toast
 * whether it is plain or has a custom view. chatWithSent signs in, opens a chat with a new peer
 * and sends one message. menu then long-presses that message to reach its collect and forward
 * entries.
 */
package com.sellatia.fakao.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.im.ChatActivity;
import com.sellatia.fakao.activity.im.CollectionActivity;
import com.sellatia.fakao.activity.im.TransSendActivity;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestLooper;
import com.sellatia.host.TestUser;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** A one-to-one chat with the class teacher, opened as the study screens open it (ShopTools), over the in-memory IM. */
@RunWith(AppTestRunner.class)
public class ChatTest {

    static void waitFor(BooleanSupplier done) {
        // Gives up after 5000 ms, and returns without failing either way, so callers assert after
        // it returns.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Each round runs 20 ms of main-looper work so posted callbacks land, checks the
            // condition, then sleeps 20 ms so background threads can move on.
            TestLooper.idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean() || System.currentTimeMillis() > end) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, the same as a timeout.
                return;
            }
        }
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null when there is no toast. A toast without a custom view is read from the
        // shadow; one with a custom view is read from its android.R.id.message text.
        return t == null ? null : t.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static ChatActivity openChat(MainActivity main) {
        // The teacher lookup ends in a ChatActivity launch from main; the one-element array
        // carries the started intent out of the lambda.
        new ShopTools(main).getTeacherImInfo("2001");
        Intent[] open = new Intent[1];
        waitFor(() -> (open[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ChatActivity.class.getName(), open[0].getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open[0]).setup().get();
        // A condition that is already true still runs one looper round, which lets the new chat's
        // posted start-up work run.
        waitFor(() -> true);
        return chat;
    }

    @Test
    public void aSentMessageShowsAndReadsBackInTheConversation() {
        TestUser.login();
        // the IM sign-in the messages tab does with the user's IM identifier and signature
        TIMManager.getInstance().login("u" + TestUser.ID, "sig-" + TestUser.ID, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChatActivity chat = openChat(main);

        // An empty send is refused with a toast and leaves the conversation with no last message.
        chat.findViewById(R.id.send).performClick();
        assertEquals("请输入内容", toast());
        assertNull(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "2001").getLastMsg());

        ((EditText) chat.findViewById(R.id.edit_content)).setText("老师，第三题的不作为犯怎么判断？");
        chat.findViewById(R.id.send).performClick();
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("老师，第三题的不作为犯怎么判断？", ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString());
        // CustomMessage wraps the last message of the C2C conversation with 2001, the id passed to
        // ShopTools, to read back the text actually sent.
        CustomMessage sent = new CustomMessage(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "2001").getLastMsg());
        assertEquals("老师，第三题的不作为犯怎么判断？", sent.getNormalMessage().getContent());

        // Finishing the chat and opening it again makes it load its history from the conversation,
        // so the one row comes back.
        chat.finish();
        ChatActivity again = openChat(main);
        RecyclerView history = again.findViewById(R.id.recycler_view);
        waitFor(() -> history.getChildCount() == 1);
        assertEquals("老师，第三题的不作为犯怎么判断？", ((TextView) history.getChildAt(0).findViewById(R.id.text)).getText().toString());
    }

    /** Signs in, opens a one-to-one chat and sends one text; returns the chat. */
    private static ChatActivity chatWithSent(String text) {
        TestUser.login();
        TIMManager.getInstance().login("u" + TestUser.ID, "sig-" + TestUser.ID, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String peer = "t" + System.nanoTime() % 1000000000L; // a fresh chat: the IM stand-in keeps conversations for the whole run
        // The chat is started directly with the fresh peer, then built with ImGroupTest.open from
        // main's launches.
        ChatActivity.startInstanceActivity(main, TIMConversationType.C2C, peer, "班主任王老师", "");
        ChatActivity chat = ImGroupTest.open(main, ChatActivity.class);
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        ((EditText) chat.findViewById(R.id.edit_content)).setText(text);
        chat.findViewById(R.id.send).performClick();
        // Returns only after the message row is shown, so menu finds it as the last child.
        waitFor(() -> list.getChildCount() == 1);
        return chat;
    }

    /** Long-presses the last message and taps an entry of its menu. */
    private static void menu(ChatActivity chat, String entry) {
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        // The long press goes on the text view of the last row, which raises the popup menu.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.text).performLongClick();
        PopupWindow pop = shadowOf(chat.getApplication()).getLatestPopupWindow();
        // The entry is found in the popup's content by its label; if it is missing, the test fails
        // with the label named.
        View item = com.sellatia.fakao.diary.HonorShareTest.withText(pop.getContentView(), entry);
        assertNotNull(entry + " not in the menu", item);
        item.performClick();
    }

    @Test
    public void aCollectedMessageShowsInMyCollections() {
        ChatActivity chat = chatWithSent("不作为犯的作为义务来源");
        menu(chat, "收藏");
        // The toast is awaited because collecting goes through the server; the request's origin
        // must be the chat's gid extra.
        waitFor(() -> "收藏成功".equals(toast()));
        assertEquals("收藏成功", toast());
        assertEquals(chat.getIntent().getStringExtra("gid"), StubServer.current().last("/userapi/collection/addCollection").params.get("origin"));

        ImGroupTest.more(chat, "我的收藏");
        // The 我的收藏 panel entry launches CollectionActivity, which is then built from that intent.
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), open.getComponent().getClassName());
        ListView list = Robolectric.buildActivity(CollectionActivity.class, open).setup().get().findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("不作为犯的作为义务来源", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text)).getText().toString());
        // collected today: the collector and the time of day
        String when = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.time)).getText().toString();
        // The collector's name and the time are separated by two spaces, and the time is in HH:mm
        // form.
        assertTrue(when, when.matches("测试用户  \\d\\d:\\d\\d"));
    }

    @Test
    public void aForwardedMessageArrivesInTheChosenChat() {
        ChatActivity chat = chatWithSent("请看第三章第二节");
        String gid = "f" + System.nanoTime() % 1000000000L; // another chat of the user's
        // The group conversation is fetched before forwarding, so it is already in the list the
        // picker shows.
        TIMConversation target = TIMManager.getInstance().getConversation(TIMConversationType.Group, gid);
        menu(chat, "转发");
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(TransSendActivity.class.getName(), open.getComponent().getClassName());
        TransSendActivity pick = Robolectric.buildActivity(TransSendActivity.class, open).setup().get();

        int row = 0; // its row: the user's group and one-to-one chats in their order
        // Counts the group and one-to-one chats ahead of the target. For example, a list holding a
        // group, a system conversation, a C2C chat and then the target gives row 2.
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            if (c == target) break;
            if (c.getType() == TIMConversationType.Group || c.getType() == TIMConversationType.C2C) row++;
        }
        ListView list = pick.findViewById(R.id.list_view);
        list.performItemClick(null, row, row);
        // Confirming the dialog makes the picker finish with a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(pick.isFinishing());
        // The picker's result goes back to the chat as the answer to the intent that opened the
        // picker; that reply is what sends the message to the target.
        shadowOf(chat).receiveResult(open, android.app.Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        waitFor(() -> target.getLastMsg() != null);
        assertEquals("请看第三章第二节", new CustomMessage(target.getLastMsg()).getNormalMessage().getContent());
    }
}
