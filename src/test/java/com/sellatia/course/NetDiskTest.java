package com.sellatia.course;

import static com.sellatia.course.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.sellatia.baidunetdisk.AuthActivity;
import com.sellatia.baidunetdisk.BaiduNetDiskManager;
import com.sellatia.course.netdisk.NetDiskCourseActivity;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * Netdisk course: the catalog comes from the user's Baidu Netdisk. Baidu's servers are outside, so
 * this goes up to Baidu's authorisation page and its answer carrying the token.
 */
@RunWith(AppTestRunner.class)
public class NetDiskTest {

    @Test
    public void netDiskCourseAsksForBaiduLoginAndKeepsTheTokenBaiduReturns() {
        TestUser.login();
        Intent extras = new Intent().putExtra("coursePkgId", 21).putExtra("courseId", 32);
        NetDiskCourseActivity a = Screens.open("/COURSE/NET_DISK_COURSE_ACT_MAP", extras, NetDiskCourseActivity.class);
        TextView title = a.findViewById(R.id.tv_course_title);
        waitUntil(() -> "民法精讲".equals(title.getText().toString()));
        assertEquals("32", StubServer.current().last("/courseapi/studyUserCourse/userCourseHasCards").params.get("courseId"));
        assertFalse(BaiduNetDiskManager.isAuth());

        a.findViewById(R.id.tv_login_baidu).performClick();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), i.getComponent().getClassName());
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, i).setup().get();
        WebView web = auth.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://openapi.baidu.com/oauth/2.0/authorize") && url.contains("client_id=YOUR_BAIDU_APP_KEY"));

        // Baidu's redirect carries the token in the fragment
        Uri back = Uri.parse("https://openapi.baidu.com/oauth/2.0/login_success#expires_in=2592000&access_token=tok-1&scope=basic");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(back));
        assertTrue(auth.isFinishing());
        assertEquals("tok-1", BaiduNetDiskManager.getAccessToken());
        // the catalog leaves the login page for the file list
        waitUntil(() -> a.findViewById(R.id.mRecyclerView) != null);
        assertNotNull(a.findViewById(R.id.mRecyclerView));
    }

    private static WebResourceRequest request(Uri url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return url;
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return true;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
