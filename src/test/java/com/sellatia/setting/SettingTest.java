/*
 * Tests the settings home and the global practice settings, with a user logged in before each
 * test. Screens open by ARouter path. Each tap on a setting sends setGlobalSetting or another
 * request to the stub server, and the tests then check the recorded request, the label on screen,
 * and SettingKV or the login state. Dialog rows are tapped through pick and choose, which idle the
 * main looper after each click so the next list or reply is in place before it is read.
 */
package com.sellatia.setting;

import static com.sellatia.usercenter.Ui.click;
import static com.sellatia.usercenter.Ui.open;
import static com.sellatia.usercenter.Ui.request;
import static com.sellatia.usercenter.Ui.server;
import static com.sellatia.usercenter.Ui.text;
import static com.sellatia.usercenter.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestLooper;
import com.sellatia.host.TestUser;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.setting.globalset.GlobalSetActivity;
import com.sellatia.setting.http.SettingHttp;
import com.sellatia.setting.set.SetActivity;
import com.sellatia.usercenter.Ui;
import com.sellatia.usercenter.destroy.DestroyActivity;
import com.sellatia.usercenter.impl.UserCenterService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import server.StubServer;

/** Settings home (log out, the exam area) and the global practice settings, for a signed-in user. */
@RunWith(AppTestRunner.class)
public class SettingTest {

    /**
     * The account-deletion test ends logged out, so each test signs in here to start from a
     * signed-in user.
     */
    @Before
    public void signedIn() {
        TestUser.login();
    }

    @Test
    public void logOutAfterConfirmingClearsTheLoginAndReturnsToTheMainScreen() {
        SetActivity set = open(ARouter.getInstance().build("/SETTING/SET_ACT_MAP"), SetActivity.class);
        // Logging out asks for confirmation; only after 确定 is the login cleared, the token emptied
        // and the logout sent.
        click(set, R.id.logout);
        Ui.clickInDialog("确定");
        assertFalse(UserCenterService.isLogin());
        assertEquals("", UserRouterService.getUserToken());
        assertNotNull(request("/jxuserapi/logout"));
        // The next screen started is the main activity.
        Intent main = Ui.started(set);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void deletingTheAccountTakesTheCodeSentToTheBoundPhoneAndSignsOut() {
        SetActivity set = open(ARouter.getInstance().build("/SETTING/SET_ACT_MAP"), SetActivity.class);
        click(set, R.id.destroy_user);
        DestroyActivity d = Ui.next(set, DestroyActivity.class);
        // The code goes to the bound phone, and the stub server reports which code it sent so the
        // test can type it.
        click(d, R.id.btn_send_msgcode);
        assertEquals("13800000000", request("/jxuserapi/verification/send").params.get("phone"));
        String code = server().sentCode("13800000000");

        // a wrong code: the server's message, and the account stays
        Ui.type(d, R.id.et_msgocde, "0000".equals(code) ? "1111" : "0000");
        click(d, R.id.btn_next);
        // Each attempt needs a confirming dialog before cancelUser is sent.
        Ui.clickInDialog("确定");
        assertTrue(Ui.toastSays("验证码错误"));
        assertTrue(UserCenterService.isLogin());
        // A refused code keeps the user logged in and the screen open, so the right code can be
        // tried on the same screen.
        assertFalse(d.isFinishing());

        Ui.type(d, R.id.et_msgocde, code);
        click(d, R.id.btn_next);
        Ui.clickInDialog("确定");
        // Signing out follows the server's reply, hence the waitFor, and the code sent must be the
        // one the server issued.
        assertTrue(waitFor(() -> !UserCenterService.isLogin()));
        assertEquals(code, server().last("/jxuserapi/user/cancelUser").params.get("code"));
        assertEquals("", UserRouterService.getUserToken());
        // the logout that follows is answered before the next test signs in again
        assertNotNull(request("/jxuserapi/logout"));
        // The loading dialog must be gone before the main screen is started and this screen
        // finishes.
        assertTrue(waitFor(() -> !d.isLoadingShowing()));
        Ui.startedFor(d, MainActivity.class);
        assertTrue(d.isFinishing());
    }

    /** Taps the row naming this place in the region dialog's lists at once, its pager's scroll not yet drawn to its end. */
    private static void pick(String name) {
        // Rows are built by each page's adapter instead of read from laid-out children, because a
        // page the pager has just moved to may not have drawn rows yet. The first row named name
        // on any page is clicked, and the idle lets the next level's list fill; no match ends in
        // an AssertionError.
        ViewGroup pager = ShadowDialog.getLatestDialog().findViewById(R.id.pager);
        for (int p = 0; p < pager.getChildCount(); p++) {
            ListView list = (ListView) pager.getChildAt(p);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (name.contentEquals(((TextView) row.findViewById(R.id.name)).getText())) {
                    row.performClick();
                    TestLooper.idle();
                    return;
                }
            }
        }
        throw new AssertionError("no " + name + " in the region dialog");
    }

    @Test
    public void theExamAreaIsChosenDownToTheDistrictAndSent() {
        SetActivity set = open(ARouter.getInstance().build("/SETTING/SET_ACT_MAP"), SetActivity.class);
        // 请设置 is shown while no exam area is set.
        assertEquals("请设置", text(set, R.id.exam_area));
        click(set, R.id.exam_area_layout);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // Province, city and district are picked in order, each pick filling the next page.
        pick("广东省");
        pick("广州市");
        pick("天河区");
        Ui.clickInDialog("确定");
        StubServer.Request sent = request("/userapi/ruser/mock/info/updateMockProvince");
        // The places are sent as region codes; province, city and district are joined with spaces
        // here only so they can be compared in one check.
        assertEquals("440000 440100 440106", sent.params.get("province") + " " + sent.params.get("city") + " " + sent.params.get("district"));
        assertTrue(waitFor(() -> "广东省 广州市 天河区".equals(text(set, R.id.exam_area))));
    }

    /** Picks a row of the single-choice dialog the screen opened. */
    private static void choose(int position) {
        // The row view at position is passed with the click, as a real tap would pass it, and the
        // idle lets the request and the label update run.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        list.performItemClick(list.getChildAt(position), position, position);
        TestLooper.idle();
    }

    @Test
    public void aTextSizeIsSentStoredAndReadBack() {
        GlobalSetActivity set = open(ARouter.getInstance().build("/SETTING/GLOBAL_SET_ACT_MAP"), GlobalSetActivity.class);
        assertEquals("中", text(set, R.id.text_size));
        click(set, R.id.text_size_layout);
        // Row 2 is 大. The server gets modeFontSize "3" while SettingKV keeps 2, so the server's
        // value is one above the local index.
        choose(2);
        assertEquals("3", request("/userapi/setting/setGlobalSetting").params.get("modeFontSize"));
        assertTrue(waitFor(() -> "大".equals(text(set, R.id.text_size))));
        assertEquals(2, SettingKV.getTextSize());

        // A new screen shows 大 from local storage, and a direct getGlobalSetting call shows the
        // server kept 3; the one-element array lets the lambda store the value.
        GlobalSetActivity again = open(ARouter.getInstance().build("/SETTING/GLOBAL_SET_ACT_MAP"), GlobalSetActivity.class);
        assertEquals("大", text(again, R.id.text_size));
        int[] fromServer = new int[1];
        SettingHttp.getGlobalSetting(null).subscribe(r -> fromServer[0] = r.getData().getModeFontSize());
        assertTrue(waitFor(() -> fromServer[0] == 3));
    }

    @Test
    public void theTopicCountChooserShowsItsChoicesAndCancelAndAppliesTheTappedOne() {
        GlobalSetActivity set = open(ARouter.getInstance().build("/SETTING/GLOBAL_SET_ACT_MAP"), GlobalSetActivity.class);
        click(set, R.id.topic_num_layout);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // All four choices and the cancel button must have height, so none of them is clipped by
        // the dialog.
        assertEquals("the four choices are laid out", 4, list.getChildCount());
        assertTrue(list.getChildAt(3).getHeight() > 0 && ShadowDialog.getLatestDialog().findViewById(R.id.cancel2).getHeight() > 0);
        // Row 2 sends modeDrawTopicNum "2" and shows 20 as the count.
        choose(2);
        assertEquals("2", request("/userapi/setting/setGlobalSetting").params.get("modeDrawTopicNum"));
        assertTrue(waitFor(() -> "20".equals(text(set, R.id.topic_num))));
    }

    /** Night mode is left out: its switch recreates the screen, which Robolectric's controller fails on here. */
    @Test
    public void autoPageTurnIsSwitchedOffOnTheServerAndLocally() {
        GlobalSetActivity set = open(ARouter.getInstance().build("/SETTING/GLOBAL_SET_ACT_MAP"), GlobalSetActivity.class);
        // Auto page turn starts on; one tap sends modeAutoPage "2" and turns it off locally.
        assertTrue(SettingKV.isAutoPage());
        click(set, R.id.auto_page);
        assertEquals("2", request("/userapi/setting/setGlobalSetting").params.get("modeAutoPage"));
        assertTrue(waitFor(() -> !SettingKV.isAutoPage()));
    }
}
