/*
 * Covers the live course detail screen and the live room it opens, against a stub server whose
 * answers a test may replace with put before the screen loads. openDetail routes to the detail
 * with a course JSON and waits for the subscriber count to appear. enterRoom swaps in a detail
 * answer that has a live in progress, follows the detail's button into LiveActivity, and waits for
 * the mute request, the room engine login and the chat nickname. Tests then act on the screens and
 * check both the views and the last request the stub server recorded for an endpoint.
 */
package com.sellatia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.roompaas.biz.RoomEngine;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestLooper;
import com.sellatia.host.TestUser;
import com.sellatia.live.detail.DetailActivity;
import com.sellatia.live.detail.RecommendDialog;
import com.sellatia.live.live.LiveActivity;
import com.sellatia.routercore.routermap.LiveRouterMap;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** Live course detail (subscribe), and watching its live class: chat, mute state, appraisal on leaving. */
@RunWith(AppTestRunner.class)
@Config(instrumentedPackages = "com.sellatia.live.live") // System.loadLibrary("RtsSDK") is a no-op in instrumented classes
public class LiveCourseTest {
    /**
     * Path of the course detail request. enterRoom replaces its answer so that the course has a
     * current live.
     */
    private static final String DETAIL = "/liveapi/live/live-to-course/info";
    /**
     * Passed as the liveCourseInfo extra. courseId 31 is what the subscribe request later sends as
     * subscribeTargetId.
     */
    private static final String COURSE = "{\"coursePkgId\":9,\"coursePkgName\":\"刑法系统班\",\"courseId\":31,\"courseName\":\"刑法直播精讲\"}";

    /**
     * Runs the main looper in 20 ms steps and sleeps between checks, because network answers
     * arrive on other threads. After five seconds it returns quietly, leaving the next assertion
     * to report the failure.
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

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the last toast; ToastUtils puts it in the toast's own view. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown. A toast without its own view falls back to
        // the text the shadow recorded.
        return t == null ? null : t.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Kept as a field because the rating test hands the room's result back to this detail screen.
     */
    private DetailActivity detail;

    @Before
    public void signIn() throws Exception {
        // Every test runs signed in, and the subscribe and mute requests carry TestUser.ID as
        // userId.
        TestUser.login();
    }

    private DetailActivity openDetail() {
        // Navigation starts from the application context, so the started intent is read from the
        // application's shadow rather than from an activity.
        ARouter.getInstance().build(LiveRouterMap.DETAIL_ACT_MAP).withString("liveCourseInfo", COURSE).navigation();
        // A one-slot array lets the lambda store the intent it finds.
        Intent[] open = new Intent[1];
        waitFor(() -> (open[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open[0]).setup().get();
        // The wait ends once the count view's text ends with the signup suffix, which is taken as
        // the sign that the detail answer is bound.
        waitFor(() -> text(detail, R.id.sign_num_tv).endsWith("人报名"));
        return detail;
    }

    /** A live on now that the user has subscribed to: the detail's button enters the room. */
    private LiveActivity enterRoom() {
        // This answer has a latest live with liveStatus 1 and a subscribeId, so the bottom button
        // offers to enter the room. Live id 701 becomes the room channel and the liveId sent in
        // later requests.
        StubServer.current().put(DETAIL, "{\"code\":0,\"msg\":\"success\",\"data\":{\"liveCourseId\":31,\"subscribeId\":501,\"subscribeCount\":129,"
                + "\"latestLive\":{\"id\":701,\"liveName\":\"刑法总论串讲\",\"teacherId\":2001,\"assistantId\":2002,\"teacherName\":\"张明\",\"liveStatus\":1,\"extra\":{\"cardId\":81}}}}");
        detail = openDetail();
        assertEquals("进入直播间", text(detail, R.id.bottom_sign_tv));
        detail.findViewById(R.id.bottom_sign_tv).performClick();
        Intent[] open = new Intent[1];
        waitFor(() -> (open[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(LiveActivity.class.getName(), open[0].getComponent().getClassName());
        // The live id 701 from the detail answer ends the play URL handed to the room.
        assertEquals("artc://live-play.example/live/701", open[0].getStringExtra("liveUrl"));
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, open[0]).setup().get();
        // Chat works only after all three hold: the mute state has been asked for, the room engine
        // is logged in, and the channel for live 701 has a nickname.
        waitFor(() -> StubServer.current().last("/liveapi/room/user-mute") != null && RoomEngine.getInstance().isLogin() && RoomEngine.getInstance().getRoomChannel("701").getNick() != null);
        return live;
    }

    @Test
    public void showsTheCourseAndSubscribes() {
        detail = openDetail();
        assertEquals("刑法直播精讲", text(detail, R.id.title_tv));
        // 128 comes from the stub server's default detail answer, not from the answer enterRoom
        // puts in.
        assertEquals("128人报名", text(detail, R.id.sign_num_tv));
        assertEquals("我要报名", text(detail, R.id.bottom_sign_tv));

        detail.findViewById(R.id.bottom_sign_tv).performClick();
        // Waiting for the label to change also gives the save request time to reach the stub
        // server before it is read.
        waitFor(() -> "已经报名".equals(text(detail, R.id.bottom_sign_tv)));
        StubServer.Request sent = StubServer.current().last("/liveapi/live-course-subscribe/save");
        assertEquals("31", sent.params.get("subscribeTargetId"));
        assertEquals(TestUser.ID, sent.params.get("userId"));
        assertEquals("已经报名", text(detail, R.id.bottom_sign_tv));
    }

    @Test
    public void aSentCommentReadsBackInTheRoomAndIsSaved() {
        LiveActivity live = enterRoom();
        EditText input = live.findViewById(R.id.input_et);
        assertTrue(input.isEnabled());
        input.setText("老师好[微笑]");
        live.findViewById(R.id.send_tv).performClick();
        RecyclerView chat = live.findViewById(R.id.im_recycler_view);
        // The sent comment comes back through the room channel as the chat's first and only row.
        waitFor(() -> chat.getChildCount() == 1);
        assertEquals("老师好[微笑]", ((TextView) chat.getChildAt(0).findViewById(R.id.my_content_tv)).getText().toString());
        // Sending clears the input.
        assertEquals("", input.getText().toString());
        waitFor(() -> StubServer.current().last("/liveapi/room-message/save") != null);
        StubServer.Request saved = StubServer.current().last("/liveapi/room-message/save");
        assertEquals("老师好[微笑]", saved.params.get("content"));
    }

    @Test
    public void aMutedUserCannotWrite() {
        // This mute answer must be in place before enterRoom, whose wait covers the mute request.
        // With it, the input and the send button come up disabled.
        StubServer.current().put("/liveapi/room/user-mute", "{\"code\":0,\"msg\":\"success\",\"data\":{\"muteType\":2,\"muteAll\":false}}");
        LiveActivity live = enterRoom();
        EditText input = live.findViewById(R.id.input_et);
        assertFalse(input.isEnabled());
        assertFalse(live.findViewById(R.id.send_tv).isEnabled());
        assertEquals("你已被禁言", input.getHint().toString());
        StubServer.Request asked = StubServer.current().last("/liveapi/room/user-mute");
        assertEquals("701", asked.params.get("liveId"));
        assertEquals(TestUser.ID, asked.params.get("userId"));
    }

    @Test
    public void leavingUnratedOffersARatingThatNeedsAStar() {
        LiveActivity live = enterRoom();
        // Leaving brings up a confirm dialog. Its yes button finishes the room with RESULT_OK and
        // the live id.
        live.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(live::isFinishing);
        // Before finishing, the room asks for the appraisal info of live 701.
        assertEquals("701", StubServer.current().last("/liveapi/live-appraise/info").params.get("liveId"));
        assertEquals(Activity.RESULT_OK, shadowOf(live).getResultCode());
        Intent result = shadowOf(live).getResultIntent();
        assertEquals(701, result.getIntExtra("liveId", 0));

        // The room was started for a result from detail, so the result is fed back through that
        // same intent. Detail then shows the rating dialog.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RecommendDialog);
        rate.findViewById(R.id.close_tv).performClick();
        // Closing with no star chosen only shows a toast, and no save request is recorded.
        assertEquals("请选择星级", toast());
        assertNull(StubServer.current().last("/liveapi/live-appraise/save"));

        View stars = rate.findViewById(R.id.star_view);
        // An ACTION_UP at x 10000, far past the last star, selects the top rating, which is sent
        // below as appraiseStar 5.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10000, 1, 0));
        ((EditText) rate.findViewById(R.id.input_et)).setText("讲得清楚");
        rate.findViewById(R.id.close_tv).performClick();
        // The dialog closes once the rating has been submitted.
        waitFor(() -> !rate.isShowing());
        StubServer.Request sent = StubServer.current().last("/liveapi/live-appraise/save");
        assertEquals("701", sent.params.get("liveId"));
        assertEquals("5", sent.params.get("appraiseStar"));
        assertEquals("讲得清楚", sent.params.get("appraiseContent"));
    }
}
