package com.sellatia.fakao.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.im.ChatActivity;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A one-to-one chat with the class teacher, opened as the study screens open it (ShopTools), over the in-memory IM. */
@RunWith(AppTestRunner.class)
public class ChatTest {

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

    private static ChatActivity openChat(MainActivity main) {
        new ShopTools(main).getTeacherImInfo("2001");
        Intent[] open = new Intent[1];
        waitFor(() -> (open[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ChatActivity.class.getName(), open[0].getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open[0]).setup().get();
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

        chat.findViewById(R.id.send).performClick();
        assertEquals("请输入内容", toast());
        assertNull(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "2001").getLastMsg());

        ((EditText) chat.findViewById(R.id.edit_content)).setText("老师，第三题的不作为犯怎么判断？");
        chat.findViewById(R.id.send).performClick();
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("老师，第三题的不作为犯怎么判断？", ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString());
        CustomMessage sent = new CustomMessage(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "2001").getLastMsg());
        assertEquals("老师，第三题的不作为犯怎么判断？", sent.getNormalMessage().getContent());

        chat.finish();
        ChatActivity again = openChat(main);
        RecyclerView history = again.findViewById(R.id.recycler_view);
        waitFor(() -> history.getChildCount() == 1);
        assertEquals("老师，第三题的不作为犯怎么判断？", ((TextView) history.getChildAt(0).findViewById(R.id.text)).getText().toString());
    }
}
