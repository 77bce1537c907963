/*
 * Starts the standalone live room the way a host app would. The module's config holds the API URL
 * and the user, the host screen calls LiveActivity.startInstanceActivity with a live JSON and a
 * listener, and the room is built from the intent that call starts. The test then sends a chat
 * message and checks that it is shown and saved. Finally it destroys the room and checks that the
 * listener heard the enter, exit and destroy calls.
 */
package com.sellatia.liveplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.roompaas.biz.RoomEngine;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestLooper;
import com.sellatia.host.TestUser;
import com.sellatia.liveplayer.live.LiveActivity;
import com.sellatia.liveplayer.live.LiveRoomListener;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import server.StubServer;

/** The newer live room module, started as a host app starts it: its API URL from the app's init, the user and a room listener from the host. */
@RunWith(AppTestRunner.class)
@Config(instrumentedPackages = "com.sellatia.liveplayer") // System.loadLibrary("RtsSDK") is a no-op in instrumented classes
public class LivePlayerRoomTest {

    /**
     * Idles the main looper in 20 ms steps until the condition holds or five seconds pass. On a
     * timeout it returns quietly, so the following assertion fails instead.
     */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            TestLooper.idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean() || System.currentTimeMillis() > end) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Test
    public void aSentCommentReadsBackInTheRoomAndTheHostHearsTheRoom() {
        TestUser.login();
        // The module's API URL must already point at the stub server before the room makes any
        // request.
        assertEquals(StubServer.current().url(), LiveConfig.API_URL);
        // sysId 5 is set here and checked below in the mute request's parameters.
        LiveConfig.getInstance().setSysId(5).setUserInfo(TestUser.ID, "测试用户", "", "13800000000", false);
        List<String> heard = new ArrayList<>();
        // Only the callbacks the test checks record anything; the rest are left empty.
        LiveRoomListener host = new LiveRoomListener() {
            public void enterRoom(int id) { heard.add("enter " + id); }
            public void shareRoom(RxAppCompatActivity activity, int courseId) { }
            public void timeRecordStart(int id) { }
            public void timeRecordUpdate(int s, int now, int totalTime) { }
            public void timeRecordEnd(int s) { }
            public void exitRoom(int id, long enterTime) { heard.add("exit " + id); }
            public void onActBack() { }
            public void onActDestroy() { heard.add("destroy"); }
        };
        PlayerTestActivity testScreen = Robolectric.buildActivity(PlayerTestActivity.class).setup().get();
        // The listener is handed over with the start call. Once inside, the room calls enterRoom
        // with the live id, as heard.get(0) checks.
        LiveActivity.startInstanceActivity(testScreen,
                "{\"liveId\":701,\"liveName\":\"刑法总论串讲\",\"courseId\":31,\"teacherId\":2001,\"assistantId\":2002,"
                        + "\"liveType\":\"TYPE_LIVE\",\"liveUrl\":\"artc://live-play.example/live/701\"}", host);
        // The start goes straight through the test screen's shadow with no router involved, so it
        // can be read at once without a wait.
        Intent open = shadowOf(testScreen).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<LiveActivity> room = Robolectric.buildActivity(LiveActivity.class, open).setup();
        LiveActivity live = room.get();
        // Chat is ready only when the mute state has been asked for, the room engine is logged in,
        // and channel 701 has a nickname.
        waitFor(() -> StubServer.current().last("/liveapi/room/user-mute") != null && RoomEngine.getInstance().isLogin() && RoomEngine.getInstance().getRoomChannel("701").getNick() != null);
        assertEquals("5", StubServer.current().last("/liveapi/room/user-mute").params.get("sysId"));
        assertEquals("enter 701", heard.get(0));

        EditText input = live.findViewById(R.id.input_et);
        input.setText("这道题选B");
        live.findViewById(R.id.send_tv).performClick();
        RecyclerView chat = live.findViewById(R.id.im_recycler_view);
        waitFor(() -> chat.getChildCount() == 1);
        assertEquals("这道题选B", ((TextView) chat.getChildAt(0).findViewById(R.id.my_content_tv)).getText().toString());
        waitFor(() -> StubServer.current().last("/liveapi/room-message/save") != null);
        assertEquals("这道题选B", StubServer.current().last("/liveapi/room-message/save").params.get("content"));

        // Destroying through the controller runs the room's teardown, which must report exit with
        // the live id and destroy to the host. contains is used because their order is not
        // checked.
        room.destroy();
        assertTrue(heard.contains("exit 701"));
        assertTrue(heard.contains("destroy"));
    }
}
