/*
 * Robolectric tests of the station messages, run signed in. openMessages opens the notice screen
 * through its router path, waits for the first tab's fragment and list to hold two rows, and keeps
 * the activity, fragment and list in fields that row() and the tests use afterwards. The tests
 * mark messages read, delete them and open each message's web page, then check the recorded
 * request parameters and the page's JavaScript bridge. Two more tests reach the same letter
 * through the older message centre and through a tapped push notification.
 */
package com.sellatia.notice;

import static com.sellatia.usercenter.Ui.next;
import static com.sellatia.usercenter.Ui.request;
import static com.sellatia.usercenter.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.fakao.activity.message.MessageActivity;
import com.sellatia.fakao.activity.message.MessageWebActivity;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;
import com.sellatia.notice.notice.NoticeActivity;
import com.sellatia.notice.notice.StationMsgFragment;
import com.sellatia.usercenter.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Station messages (notice NoticeActivity with its two StationMsgFragment tabs). */
@RunWith(AppTestRunner.class)
public class NoticeTest {
    /**
     * All three fields are set by openMessages, which must run before row() or any list check.
     */
    private NoticeActivity notice;
    private StationMsgFragment system;
    private ListView list;

    @Before
    public void signedIn() {
        // Runs before each test so every request carries the test user's identity.
        TestUser.login();
    }

    private void openMessages() {
        notice = Ui.open(ARouter.getInstance().build("/NOTICE/NOTICE_ACT_MAP"), NoticeActivity.class);
        // The fragments are attached after the activity starts, so get(0) is only safe once the
        // list is non-empty.
        waitFor(() -> !notice.getSupportFragmentManager().getFragments().isEmpty());
        system = (StationMsgFragment) notice.getSupportFragmentManager().getFragments().get(0);
        list = system.getView().findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    /**
     * Inflates a fresh view from the adapter each time, with no reused view, so it reflects the
     * adapter's current data rather than an old on-screen child.
     */
    private View row(int i) {
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void anUnreadMessageIsMarkedReadAndOpensItsPage() {
        openMessages();
        // The first load asks for page 1.
        assertEquals("1", request("/studyNewApi/stationRecord/letterRecordList").params.get("pageNum"));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.red_point).getVisibility());
        assertTrue(((TextView) row(0).findViewById(R.id.title)).getText().toString().endsWith("刑法精讲班今晚开课"));

        list.performItemClick(row(0), 0, 0);
        // Tapping unread row 0 sends an updateIsRead request for its letter id 101, and its red
        // point is then hidden.
        assertEquals("101", request("/studyNewApi/stationRecord/updateIsRead").params.get("letterId"));
        assertTrue(waitFor(() -> row(0).findViewById(R.id.red_point).getVisibility() == View.GONE));
        MessageWebActivity page = next(notice, MessageWebActivity.class);
        com.tencent.smtt.sdk.WebView web = page.findViewById(R.id.web_view);
        assertTrue(web.getUrl(), web.getUrl().startsWith("https://notice.example/letter/101.html"));
        // Saves a user record so the bridge has user info to hand back.
        com.sellatia.routercore.moduleservice.UserRouterService.saveUserInfo("{\"id\":" + TestUser.ID + ",\"name\":\"测试用户\"}");
        android.webkit.WebView system = (android.webkit.WebView) web.getView();
        // The bridge object is looked up on the platform WebView under which it was registered as
        // sellatiaAndroid.
        MessageWebActivity.JavaScriptInterface bridge = (MessageWebActivity.JavaScriptInterface) shadowOf(system).getJavascriptInterface("sellatiaAndroid");
        assertEquals("test-access-token", bridge.getLoginToken());
        assertTrue(bridge.getUserInfo(), bridge.getUserInfo().contains(TestUser.ID));
        // Once a page from another host starts loading, both bridge getters answer with empty
        // strings instead of the token and user info.
        shadowOf(system).getWebViewClient().onPageStarted(system, "https://outside.example/page", null);
        assertEquals("", bridge.getLoginToken());
        assertEquals("", bridge.getUserInfo());
    }

    @Test
    public void oneMessageIsDeletedAndTheRestMarkedRead() {
        openMessages();
        // Deleting row 1 needs the 确认删除 confirmation, and the request then carries that message's
        // id 2.
        row(1).findViewById(R.id.delete).performClick();
        Ui.clickInDialog("确认删除");
        assertEquals("2", request("/studyNewApi/stationRecord/deleteById").params.get("id"));
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));

        ((TitleView) notice.findViewById(R.id.title_view)).right2.performClick();
        Ui.clickInDialog("全部标记");
        assertEquals(TestUser.ID, request("/studyNewApi/stationRecord/updateIsReadForType").params.get("ruserId"));
        assertTrue(waitFor(() -> row(0).findViewById(R.id.red_point).getVisibility() == View.GONE));
    }

    @Test
    public void theOlderMessageCenterListsTheLettersAndOpensAPushedOne() {
        // A plain set-up activity serves only as the caller that starts the older message centre
        // for letter 101.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageActivity.startInstanceActivity(host, 101);
        MessageActivity legacy = next(host, MessageActivity.class);
        // The older centre fetches letter 101 by id and then opens its web page.
        assertEquals("101", request("/studyNewApi/stationRecord/selectContentById").params.get("letterId"));
        MessageWebActivity page = next(legacy, MessageWebActivity.class);
        com.tencent.smtt.sdk.WebView web = page.findViewById(R.id.web_view);
        assertTrue(web.getUrl(), web.getUrl().startsWith("https://notice.example/letter/101.html"));
        // The older screen's own StationMsgFragment, from the fakao package, holds the two letters
        // in its list.
        com.sellatia.fakao.fragment.StationMsgFragment letters =
                (com.sellatia.fakao.fragment.StationMsgFragment) legacy.getSupportFragmentManager().getFragments().get(0);
        assertTrue(waitFor(() -> letters.getStationMessageList().size() == 2));
    }

    @Test
    public void aTappedPushNotificationOpensItsLetter() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Sends the JPush notification-opened broadcast inside the app's package, with the
        // category and an extra that names letter 101.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .addCategory("com.sellatia.fakao").putExtra("cn.jpush.android.EXTRA", "{\"letterId\":101}"));
        // Takes the intent the receiver started and builds the web activity from it, which fetches
        // letter 101 and loads its page.
        Intent open = Ui.started(Robolectric.buildActivity(Activity.class).get());
        com.sellatia.fakao.activity.MessageWebActivity page = Robolectric.buildActivity(
                com.sellatia.fakao.activity.MessageWebActivity.class, open).setup().get();
        assertEquals("101", request("/studyNewApi/stationRecord/selectContentById").params.get("letterId"));
        com.tencent.smtt.sdk.WebView web = page.findViewById(R.id.web_view);
        assertTrue(waitFor(() -> web.getUrl() != null && web.getUrl().startsWith("https://notice.example/letter/101.html")));
    }
}
