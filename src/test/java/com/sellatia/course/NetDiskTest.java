/*
 * Drives the netdisk course screen under Robolectric against the local stub server. The first test
 * follows the Baidu login button to the authorisation web view and feeds it the redirect that
 * carries the token. The second selects two listed files and compares their downloaded bytes with
 * the stub's bodies. The third checks that a video row can be tapped again when the ad answer has
 * no adToken. Each test logs in the test user first. The last two point the netdisk base URL
 * property at the stub and save a token valid for an hour, so the course screen shows the file
 * list rather than the login page. Later assertions read the stub's recorded requests by path.
 */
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

import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.baidunetdisk.AuthActivity;
import com.sellatia.baidunetdisk.BaiduNetDiskManager;
import com.sellatia.course.netdisk.NetDiskCourseActivity;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
        // The extras pick course package 21 and course 32; the assertion below checks that 32 is
        // the courseId sent to the card check.
        TestUser.login();
        Intent extras = new Intent().putExtra("coursePkgId", 21).putExtra("courseId", 32);
        NetDiskCourseActivity a = Screens.open("/COURSE/NET_DISK_COURSE_ACT_MAP", extras, NetDiskCourseActivity.class);
        TextView title = a.findViewById(R.id.tv_course_title);
        // Loading is asynchronous, so the title is polled until it matches before the request log
        // is read.
        waitUntil(() -> "民法精讲".equals(title.getText().toString()));
        assertEquals("32", StubServer.current().last("/courseapi/studyUserCourse/userCourseHasCards").params.get("courseId"));
        // No token has been saved in this test, so the manager must report the user as not
        // authorised.
        assertFalse(BaiduNetDiskManager.isAuth());

        a.findViewById(R.id.tv_login_baidu).performClick();
        // Under Robolectric the click only records the intent, so the auth screen is built by hand
        // from it to reach its web view.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), i.getComponent().getClassName());
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, i).setup().get();
        WebView web = auth.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL is the assertion message, so a failure shows what was actually loaded; the
        // client id must be the one the app is configured with.
        assertTrue(url, url.startsWith("https://openapi.baidu.com/oauth/2.0/authorize") && url.contains("client_id=YOUR_BAIDU_APP_KEY"));

        // Baidu's redirect carries the token in the fragment
        Uri back = Uri.parse("https://openapi.baidu.com/oauth/2.0/login_success#expires_in=2592000&access_token=tok-1&scope=basic");
        // Nothing navigates the web view here, so the redirect goes straight to the client's
        // override hook, where the token is read from the part after '#'.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(back));
        // Handling the redirect must both close the auth screen and keep the access_token value,
        // here tok-1.
        assertTrue(auth.isFinishing());
        assertEquals("tok-1", BaiduNetDiskManager.getAccessToken());
        // the catalog leaves the login page for the file list
        waitUntil(() -> a.findViewById(R.id.mRecyclerView) != null);
        assertNotNull(a.findViewById(R.id.mRecyclerView));
    }

    /** The listing carries no links: two files selected and 下载 get theirs from their meta data and download. */
    @Test
    public void twoSelectedNetDiskFilesDownloadWithTheLinksOfTheirMetaData() throws Exception {
        // Downloads run in a service; stopping it in finally keeps a failed assertion from leaving
        // it running into other tests.
        TestUser.login();
        Screens.startDownloadService();
        try {
            String url = StubServer.current().url();
            // Points netdisk API calls at the stub; the dlinks below use the same base URL, so the
            // file fetches are answered locally too.
            System.setProperty("sellatia.panUrl", url);
            // Expiry is in epoch millis one hour ahead, so the token stays valid for the whole
            // test.
            BaiduNetDiskManager.saveAccessToken("tok-1", System.currentTimeMillis() + 3600_000L);
            // Each file object is left unclosed so it can be finished with a plain '}' for the
            // listing or with a dlink field for the meta data answer.
            String a9 = "{\"fs_id\":9,\"server_filename\":\"民法讲义.pdf\",\"category\":4,\"isdir\":0,\"md5\":\"a9\",\"size\":9";
            String a10 = "{\"fs_id\":10,\"server_filename\":\"刑法讲义.pdf\",\"category\":4,\"isdir\":0,\"md5\":\"a10\",\"size\":10";
            // The listing answer closes both objects without any dlink, so the screen has to ask
            // for the meta data before it can download.
            StubServer.current().put("/rest/2.0/xpan/file", "{\"errno\":0,\"list\":[" + a9 + "}," + a10 + "}]}");
            // The meta data answer repeats both files and adds a dlink for each, pointing back at
            // the stub's /files entries.
            StubServer.current().put("/rest/2.0/xpan/multimedia", "{\"errno\":0,\"list\":[" + a9 + ",\"dlink\":\"" + url + "files/9.pdf?fid=9\"},"
                    + a10 + ",\"dlink\":\"" + url + "files/10.pdf?fid=10\"}]}");
            // These bodies are what the downloaded files must contain byte for byte.
            StubServer.current().put("/files/9.pdf", "{\"file\":9}");
            StubServer.current().put("/files/10.pdf", "{\"file\":10}");

            NetDiskCourseActivity a = Screens.open("/COURSE/NET_DISK_COURSE_ACT_MAP", new Intent().putExtra("coursePkgId", 21).putExtra("courseId", 32), NetDiskCourseActivity.class);
            RecyclerView list = a.findViewById(R.id.mRecyclerView);
            // Rows are bound lazily, so each pass waits for both items and for that row's holder
            // before tapping its select icon; row is copied because the lambda needs an
            // effectively final value.
            for (int i = 0; i < 2; i++) {
                int row = i;
                waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(row) != null);
                list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_select).performClick();
            }
            a.findViewById(R.id.tv_download).performClick();
            // The expected names follow the md5 values a9 and a10 with a .pdf suffix, not
            // server_filename.
            File f9 = new File(BaiduNetDiskManager.getDownloadPath(), "a9.pdf");
            File f10 = new File(BaiduNetDiskManager.getDownloadPath(), "a10.pdf");
            // The downloads finish in the background, so the test waits until both files are
            // non-empty.
            waitUntil(() -> f9.length() > 0 && f10.length() > 0);
            assertTrue("下载出错", f9.isFile() && f10.isFile());
            assertEquals("{\"file\":9}", new String(Files.readAllBytes(f9.toPath()), StandardCharsets.UTF_8));
            assertEquals("{\"file\":10}", new String(Files.readAllBytes(f10.toPath()), StandardCharsets.UTF_8));
        } finally {
            // Runs even when an assertion fails, so the download service never outlives the test.
            Screens.stopDownloadService();
        }
    }

    /** An ad answer without adToken leaves the video row tappable: the next tap asks for the ad again. */
    @Test
    public void netDiskVideoTapAnsweredWithoutAdTokenStillAnswersTheNextTap() {
        TestUser.login();
        System.setProperty("sellatia.panUrl", StubServer.current().url());
        BaiduNetDiskManager.saveAccessToken("tok-1", System.currentTimeMillis() + 3600_000L);
        // One video row whose path field must be the path sent with the streaming request.
        StubServer.current().put("/rest/2.0/xpan/file", "{\"errno\":0,\"list\":[{\"fs_id\":7,\"server_filename\":\"民法串讲.mp4\",\"path\":\"/课程/民法串讲.mp4\",\"category\":1,\"isdir\":0,\"md5\":\"v7\",\"size\":7}]}");
        // The streaming answer is errno 0 with no adToken field, which is the case this test
        // covers.
        StubServer.current().put("/rest/2.0/xpan/file.method=streaming", "{\"errno\":0}");

        NetDiskCourseActivity a = Screens.open("/COURSE/NET_DISK_COURSE_ACT_MAP", new Intent().putExtra("coursePkgId", 21).putExtra("courseId", 32), NetDiskCourseActivity.class);
        RecyclerView list = a.findViewById(R.id.mRecyclerView);
        waitUntil(() -> Screens.text(list).contains("民法串讲.mp4"));
        Screens.clickItem(list, 0);
        // One tap must produce exactly one streaming request.
        waitUntil(() -> adRequests() == 1);
        assertEquals("/课程/民法串讲.mp4", StubServer.current().last("/rest/2.0/xpan/file").params.get("path"));
        // Lets the first answer be handled completely before the second tap, so the second count
        // shows the row still answers taps.
        Screens.settle();
        Screens.clickItem(list, 0);
        waitUntil(() -> adRequests() == 2);
        assertEquals(2, adRequests());
    }

    /**
     * Counts the recorded requests to the file endpoint whose method parameter is streaming; the
     * listing call uses the same path but is excluded by that parameter.
     */
    private static long adRequests() {
        return StubServer.current().requests().stream()
                .filter(r -> r.path.equals("/rest/2.0/xpan/file") && "streaming".equals(r.params.get("method"))).count();
    }

    /**
     * Minimal redirect request for the override hook: a main-frame GET with no gesture and no
     * headers, where only getUrl carries data.
     */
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
