/*
 * Tests how MyApplication reports the signed-in user. Before login the user is signed out with id
 * 0. After login, AccountHelper fetches the user's info from the local server and MyApplication
 * then holds the id, name and token. A synchronous call through RestClient then checks the same
 * token on the wire.
 */
package com.sellatia.fakao.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.UserInfo;
import com.sellatia.fakao.net.AccountHelper;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestLooper;
import com.sellatia.host.TestUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import server.StubServer;

/** The signed-in user as the legacy screens read it: MyApplication over the login cache and the server's info. */
@RunWith(AppTestRunner.class)
public class MyApplicationTest {

    @Test
    public void signedInUserInfoComesFromTheServerThroughRestClient() throws Exception {
        MyApplication app = MyApplication.getMyApplication();
        assertFalse(app.checkIsLogin());
        assertEquals(0, app.getUserInfo().getCurrentId());

        TestUser.login();
        assertTrue(app.checkIsLogin());
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Fetching the info ends by finishing the host activity, which is used below as the sign
        // that the response has been handled.
        new AccountHelper().getMyInfo(host, null, null, false);
        // Waits at most 250 rounds of a looper idle plus 20 ms, roughly five seconds, and stops
        // early once the host is finishing.
        for (int i = 0; i < 250 && !host.isFinishing(); i++) {
            TestLooper.idle();
            Thread.sleep(20);
        }
        assertTrue(host.isFinishing());
        assertNotNull(StubServer.current().last("/userapi/exam/userExamAndLearn"));
        UserInfo user = app.getUserInfo();
        assertEquals(1001, user.getCurrentId());
        assertEquals("测试用户", user.getName());
        assertEquals("test-access-token", user.getToken());
        // the legacy client sends the same token
        assertEquals("test-access-token", RestClient.getUserApi().userExamAndLearn().execute().raw().request().header("token"));
    }
}
