/*
 * Drives the legacy response handling as the screens reach it. Each test gives the stub server a
 * body for a path, makes a request from a live BaseActivity, and then checks the toast, the
 * sign-in state, the local data and the screens started. askTimesLeft makes the request, idleUntil
 * runs the main looper until a condition holds or about five seconds pass, and startedActivities
 * drains the application's queue of started intents. The HTTP-status test calls ResponseDeal
 * directly, with no request at all.
 */
package com.sellatia.fakao.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.net.AccountHelper;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.version.UpgradeDialog;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestLooper;
import com.sellatia.host.TestUser;
import com.sellatia.user.util.LoginHelper;
import com.sellatia.usercenter.loginmain.LoginMainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** The legacy code handling, reached as the screens reach it: a RestClient answer with its code. */
@RunWith(AppTestRunner.class)
public class ResponseDealTest {
    /**
     * The request used only to carry error codes; every answer given to it here has an error code,
     * so no count is ever delivered.
     */
    private static final String TIMES = "/faqapi/question/getQuestionTimesLeft";

    /**
     * Polls at most 250 times, running the main looper and sleeping 20 ms each time, so the wait
     * ends after about 5 s even if the condition never holds; it returns without failing and
     * leaves the assertions to report.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            TestLooper.idle();
            Thread.sleep(20);
        }
    }

    /**
     * The answer is stored before the activity is built, so the request made from it reads that
     * body; the callback fails the test if any count arrives. The host is returned so a test can
     * check that it finishes.
     */
    private static BaseActivity askTimesLeft(String answer) {
        StubServer.current().put(TIMES, answer);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        new AccountHelper().getQuestionTimes(host, 1, times -> fail("no count on an error code"));
        return host;
    }

    /**
     * Reading an intent removes it from the shadow's queue, so a second call only sees activities
     * started after the first one.
     */
    private static List<String> startedActivities() {
        List<String> names = new ArrayList<>();
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void loggedOutCodeSignsOutClearsLocalAnswersAndOpensLogin() throws Exception {
        TestUser.login();
        // as at the end of the login flow, which lets go of its login helper
        if (LoginHelper.getInstance() != null) LoginHelper.getInstance().quitLoginPage();
        MyApplication app = MyApplication.getMyApplication();
        LocalDrawTopic t = new LocalDrawTopic();
        t.setExamId(9);
        t.setTopicId(31);
        // Saves one drawn topic for exam 9, and the next assertion proves it is there before the
        // error, so the later empty query shows the sign-out removed it.
        DBManager.getInstance().saveDrawTopicList(app, Collections.singletonList(t));
        assertEquals(1, DBManager.getInstance().queryLocalDrawTopicMapByExamId(app, 9).size());

        BaseActivity host = askTimesLeft("{\"code\":99999,\"msg\":\"账号已在别处登录\"}");
        // Waits for the sign-out first; the extra idle then runs what the handling posted after
        // it, such as the toast and the start of the login screen.
        idleUntil(() -> !app.checkIsLogin());
        TestLooper.idle();
        assertEquals("账号已在别处登录", ShadowToast.getTextOfLatestToast());
        assertFalse(app.checkIsLogin());
        assertTrue(TextUtils.isEmpty(app.getUserInfo().getToken()));
        assertTrue(DBManager.getInstance().queryLocalDrawTopicMapByExamId(app, 9).isEmpty());
        assertTrue(host.isFinishing());
        assertTrue(startedActivities().contains(LoginMainActivity.class.getName()));
    }

    @Test
    public void forcedUpdateCodeShowsAnUpgradeThatCannotBeDismissed() throws Exception {
        // The version check answers with version code 99999 and version name 9.9.9, and the
        // download URL points at local port 1.
        StubServer.current().put("/userapi/app/getLatestVersion", "{\"code\":0,\"msg\":\"success\",\"data\":"
                + "{\"versionCode\":99999,\"versionName\":\"9.9.9\",\"description\":\"请升级\",\"url\":\"http://127.0.0.1:1/app.apk\"}}");
        // A forced-update code on an ordinary request must lead to that version check and to the
        // upgrade dialog, which is polled for because it appears only after the second request.
        askTimesLeft("{\"code\":90020,\"msg\":\"版本过低\"}");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpgradeDialog);
        assertTrue(dialog.isShowing());
        // A forced upgrade can't be cancelled, and its cancel button is gone, not just disabled.
        assertFalse(shadowOf(dialog).isCancelable());
        // The version name is shown with a V in front, so 9.9.9 becomes V9.9.9.
        assertEquals("V9.9.9", ((TextView) dialog.findViewById(R.id.version)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel).getVisibility());
    }

    @Test
    public void httpStatusCodesShowTheirOwnMessages() {
        // 503 and 404 have messages of their own, while 500 falls through to a general message
        // with the code appended to it.
        ResponseDeal.dealHttpResponse("t", 503);
        assertEquals("您的请求过于频繁，请稍后再试", ShadowToast.getTextOfLatestToast());
        ResponseDeal.dealHttpResponse("t", 404);
        assertEquals("当前功能正在开发，敬请期待", ShadowToast.getTextOfLatestToast());
        ResponseDeal.dealHttpResponse("t", 500);
        assertEquals("网络请求异常，错误代码：500", ShadowToast.getTextOfLatestToast());
    }
}
