/*
 * Tests the honor features against the local server. The first test covers a new-honor dialog on
 * the home screen, the honor page it opens and that page's share screen. The others cover sharing
 * an award as a certificate and a mock-exam score poster that can be posted to the community. The
 * static helpers poll the looper, read the latest toast and find the last view with a given text;
 * with no messaging app installed, the friend-share target answers with a toast.
 */
package com.sellatia.fakao.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.diary.HonorActivity;
import com.sellatia.fakao.activity.diary.ShareAwardActivity;
import com.sellatia.fakao.activity.forum.PublishActivity;
import com.sellatia.fakao.activity.study.ShareImgActivity;
import com.sellatia.host.TestLooper;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.fakao.activity.diary.ShareHonorActivity;
import com.sellatia.fakao.dialog.NewHonorDialog;
import com.sellatia.fakao.dialog.ShareDialog;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** A new honor announced on the home screen, the honor page, and sharing it as a picture (WeChat is not installed here). */
@RunWith(AppTestRunner.class)
public class HonorShareTest {

    /**
     * Polls for up to five seconds: each round lets the test looper run 20 ms of queued work, then
     * sleeps 20 ms of real time. It returns silently on timeout or interrupt, so callers assert
     * the condition again afterwards.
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

    static String toast() {
        // Returns null when no toast was shown; a toast with a custom view is read from its
        // android.R.id.message text, any other from the shadow's stored text.
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : t.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** The last view showing the text (the share button comes after the title of the same text). */
    public static View withText(View v, String text) {
        // Walks the tree depth-first with the parent before its children, and a later match
        // replaces an earlier one, so the deepest, last-placed view with that text wins.
        View found = v instanceof TextView && text.equals(((TextView) v).getText().toString()) ? v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) found = f;
            }
        }
        return found;
    }

    @Test
    public void aNewHonorOpensTheHonorPageWhoseShareReachesTheSharePanel() {
        TestUser.login();
        // The honor record drives both the new-honor dialog and, through its params, the text the
        // share screens build.
        StubServer.current().put("/studyNewApi/learnDayTimeRuser/v4/selectUserHoner", "{\"code\":0,\"msg\":\"success\",\"data\":{\"honor\":"
                + "{\"id\":41,\"prizeType\":1,\"type\":1,\"prizeContent\":\"连续学习30天\",\"username\":\"测试用户\",\"param1\":\"2025年第一次模考\",\"param2\":\"186分\",\"param3\":\"第12名\"}}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewHonorDialog);
        Dialog announced = ShadowDialog.getLatestDialog();
        assertTrue(announced instanceof NewHonorDialog);
        announced.findViewById(R.id.check).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(HonorActivity.class.getName(), open.getComponent().getClassName());
        // Opening the honor page also reports the honor as seen to the server.
        waitFor(() -> StubServer.current().last("/studyNewApi/diary/updateHonorStatus") != null);

        HonorActivity honor = Robolectric.buildActivity(HonorActivity.class, open).setup().get();
        // The badge count is filled once the honor page's data arrives, which is why it is polled
        // before the award count is read.
        waitFor(() -> "2".equals(((TextView) honor.findViewById(R.id.badge_num)).getText().toString()));
        assertEquals("1", ((TextView) honor.findViewById(R.id.prize_num)).getText().toString());

        honor.findViewById(R.id.share).performClick();
        Intent shareOpen = shadowOf(honor).getNextStartedActivity();
        assertEquals(ShareHonorActivity.class.getName(), shareOpen.getComponent().getClassName());
        ShareHonorActivity share = Robolectric.buildActivity(ShareHonorActivity.class, shareOpen).setup().get();
        // The share screen loads all glories before its share button is used.
        waitFor(() -> StubServer.current().last("/studyNewApi/diary/getAllGlory") != null);
        withText(share.getWindow().getDecorView(), "分享").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof ShareDialog);
        panel.findViewById(R.id.wx_friend).performClick();
        assertEquals("请安装或升级微信到最新版本", toast());
    }

    @Test
    public void anAwardOfTheHonorPageSharesAsACertificate() {
        TestUser.login();
        HonorActivity honor = Robolectric.buildActivity(HonorActivity.class).setup().get();
        AdapterView<?> prizes = honor.findViewById(R.id.prize_list);
        waitFor(() -> prizes.getAdapter() != null && prizes.getAdapter().getCount() == 1);
        // The row view is built straight from the adapter rather than taken from the screen, and
        // its share button opens the award certificate.
        prizes.getAdapter().getView(0, null, prizes).findViewById(R.id.share).performClick();
        Intent open = shadowOf(honor).getNextStartedActivity();
        assertEquals(ShareAwardActivity.class.getName(), open.getComponent().getClassName());

        ShareAwardActivity award = Robolectric.buildActivity(ShareAwardActivity.class, open).setup().get();
        String said = ((TextView) award.findViewById(R.id.content)).getText().toString();
        // The certificate text is built from the award's exam name and score.
        assertTrue(said, said.startsWith("恭喜您在《2025年第一次模考》考试中，考试成绩：186分，"));
        withText(award.getWindow().getDecorView(), "分享").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void aMockScorePosterIsSharedToTheCommunity() {
        TestUser.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // as the mock history's share button opens it
        ARouter.getInstance().build("/APP/SHARE_IMG_ACT_MAP").withInt("type", AppRouterService.getShareImgActTypeMokao())
                .withString("obj", "{\"content\":\"2025年第一次模考\",\"myTotalScore\":186.5,\"totalScore\":300,\"beyondRate\":0.62}").navigation(main);
        // The one-element array lets the lambda keep the intent it pops; each poll takes the next
        // started intent and goes on until one names a component, which skips what the home screen
        // started first.
        Intent[] found = new Intent[1]; // past what the home screen started
        waitFor(() -> (found[0] = shadowOf(main).getNextStartedActivity()) != null && found[0].getComponent() != null);
        Intent open = found[0];
        assertEquals(ShareImgActivity.class.getName(), open.getComponent().getClassName());
        ShareImgActivity poster = Robolectric.buildActivity(ShareImgActivity.class, open).setup().get();
        // Always true, so it runs a single idle round to let the poster screen finish drawing.
        waitFor(() -> true);
        poster.findViewById(R.id.wx_friend).performClick();
        assertEquals("请安装或升级微信到最新版本", toast());

        poster.findViewById(R.id.faxian).performClick();
        Intent[] publish = new Intent[1];
        waitFor(() -> (publish[0] = shadowOf(poster).getNextStartedActivity()) != null && publish[0].getComponent() != null);
        assertEquals(PublishActivity.class.getName(), publish[0].getComponent().getClassName());
        // The community share hands the publish screen the poster saved as a non-empty file.
        assertTrue(((java.io.File) publish[0].getSerializableExtra("file")).length() > 0);
    }
}
