/*
 * Exercises the older account screens under Robolectric against the stub server reached through
 * the Ui helpers. It covers the me tab signed out and signed in, about us, clearing practice
 * records, adding, paging and withdrawing leave requests, the profile questions and changing the
 * phone number. Most tests call signIn first, which logs in the test user and stores a user record
 * with a name and phone for screens that read cached user info. Screens are opened through ARouter
 * paths or static start methods on a bare host activity, and each next screen is built from the
 * intent the previous one started. Assertions read the stub's recorded requests and the latest
 * toast.
 */
package com.sellatia.fakao.account;

import static com.sellatia.usercenter.Ui.click;
import static com.sellatia.usercenter.Ui.next;
import static com.sellatia.usercenter.Ui.open;
import static com.sellatia.usercenter.Ui.request;
import static com.sellatia.usercenter.Ui.server;
import static com.sellatia.usercenter.Ui.text;
import static com.sellatia.usercenter.Ui.toastSays;
import static com.sellatia.usercenter.Ui.type;
import static com.sellatia.usercenter.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.OffWorkDetailActivity;
import com.sellatia.fakao.activity.account.AboutUsActivity;
import com.sellatia.fakao.activity.account.AddOffWorkActivity;
import com.sellatia.fakao.activity.account.ModifyPhoneActivity;
import com.sellatia.fakao.activity.account.OffWorkActivity;
import com.sellatia.fakao.activity.account.ProfileActivity;
import com.sellatia.fakao.activity.account.ResetActivity;
import com.sellatia.fakao.activity.message.MessageWebActivity;
import com.sellatia.fakao.fragment.MyInfoFragment;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestLooper;
import com.sellatia.host.TestUser;
import com.sellatia.routercore.Config;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.setting.set.SetActivity;
import com.sellatia.usercenter.Ui;
import com.sellatia.usercenter.loginmain.LoginMainActivity;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The legacy account screens: the "me" tab, about us, clearing practice records, leave requests. */
@RunWith(AppTestRunner.class)
public class LegacyAccountTest {

    /**
     * Besides the login, this saves the user JSON whose name the signed-in me tab is expected to
     * show.
     */
    private static void signIn() {
        TestUser.login();
        UserRouterService.saveUserInfo("{\"id\":" + TestUser.ID + ",\"name\":\"测试用户\",\"phone\":\"13800000000\"}");
    }

    /**
     * Taps the me button, then scans the attached fragments for the me tab, failing if the tap
     * attached none.
     */
    private static MyInfoFragment meTab(MainActivity main) {
        click(main, R.id.my_info_btn);
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyInfoFragment) return (MyInfoFragment) f;
        }
        throw new AssertionError("no me tab");
    }

    @Test
    public void theMeTabShowsTheUserAndOpensSettingsWhileSignedOutItAsksToLogIn() {
        // This half runs before signIn, so the nick shows the login prompt and the right button
        // must lead to login, not settings.
        MainActivity out = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyInfoFragment me = meTab(out);
        assertEquals("点我登录", ((android.widget.TextView) me.getView().findViewById(R.id.nick)).getText().toString());
        me.getView().findViewById(R.id.right1_).performClick();
        Ui.startedFor(out, LoginMainActivity.class);

        // A new MainActivity is built after signIn, and its nickname is polled until the saved
        // name appears.
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyInfoFragment mine = meTab(main);
        assertTrue(waitFor(() -> "测试用户".equals(((android.widget.TextView) mine.getView().findViewById(R.id.nick)).getText().toString())));
        mine.getView().findViewById(R.id.right1_).performClick();
        Ui.startedFor(main, SetActivity.class);
    }

    @Test
    public void aboutUsShowsTheVersionAndOpensTheUserAgreement() {
        signIn();
        SetActivity set = open(ARouter.getInstance().build("/SETTING/SET_ACT_MAP"), SetActivity.class);
        click(set, R.id.about_us);
        AboutUsActivity about = next(set, AboutUsActivity.class);
        // Only the leading V is checked, so the test does not depend on the version number.
        assertTrue(text(about, R.id.app_version_tv).startsWith("V"));
        click(about, R.id.user_agreement_tv);
        Intent web = Ui.startedFor(about, MessageWebActivity.class);
        // The agreement opens in the web screen with the configured URL in its webUrl extra.
        assertEquals(Config.getUserAgreementUrl(), web.getStringExtra("webUrl"));
    }

    @Test
    public void practiceRecordsAreClearedAfterChoosingConfirmingAndGivingThePassword() throws Exception {
        signIn();
        ResetActivity reset = open(ARouter.getInstance().build("/APP/RESET_ACT_MAP"), ResetActivity.class);
        // Validation comes in order: no item chosen, then no password, each answered by a toast.
        click(reset, R.id.submit);
        assertTrue(toastSays("请至少选择一项"));
        click(reset, R.id.zhu);
        click(reset, R.id.wrongbook);
        click(reset, R.id.submit);
        assertTrue(toastSays("请输入密码"));
        type(reset, R.id.password, "secret1");
        click(reset, R.id.submit);
        // With items chosen and a password given, submit only opens the confirm dialog; nothing is
        // sent until the dialog is confirmed.
        assertNull(server().last("/studyNewApi/record/deleteAllRecord"));
        Ui.clickInDialog("确认清空");

        server.StubServer.Request sent = request("/studyNewApi/record/deleteAllRecord");
        // Each chosen item is sent as the string [1] in its own parameter.
        assertEquals("[1]", sent.params.get("practiceRecord"));
        assertEquals("[1]", sent.params.get("errorTopicRecord"));
        // The password is sent as an MD5 hex digest: the UTF-8 bytes are hashed, read as an
        // unsigned BigInteger and padded to 32 hex digits so leading zeros survive; the sent value
        // is lowercased before comparing.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("secret1".getBytes("UTF-8"))));
        assertEquals(md5, sent.params.get("password").toLowerCase());
        assertTrue(toastSays("清空成功"));
        assertTrue(reset.isFinishing());
    }

    @Test
    public void aLeaveRequestIsAddedListedAndAPendingOneWithdrawn() {
        signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The list starts with two rows from the stub, and its request must carry the test user's
        // id as ruserId.
        OffWorkActivity.startInstantActivity(host);
        OffWorkActivity list = next(host, OffWorkActivity.class);
        ListView rows = list.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 2));
        assertEquals(TestUser.ID, request("/studyNewApi/user/getOffWork").params.get("ruserId"));

        list.findViewById(R.id.add).performClick();
        Intent addIntent = Ui.startedFor(list, AddOffWorkActivity.class);
        AddOffWorkActivity add = Robolectric.buildActivity(AddOffWorkActivity.class, addIntent).setup().get();
        // A reason under ten characters is rejected first, then missing dates, each with a toast.
        type(add, R.id.edit_content, "太短");
        click(add, R.id.submit);
        assertTrue(toastSays("请输入10字及以上请假原因"));
        type(add, R.id.edit_content, "公司安排出差一周，无法按计划学习");
        click(add, R.id.submit);
        assertTrue(toastSays("请选择开始和结束日期"));
        click(add, R.id.choose_time);
        ListView days = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // Rows 0 and 2 of the day dialog are tapped before ok to pick the start and end days.
        days.performItemClick(null, 0, 0);
        days.performItemClick(null, 2, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        click(add, R.id.submit);
        assertEquals("公司安排出差一周，无法按计划学习", request("/studyNewApi/user/insertOffWork").params.get("reason"));
        assertTrue(toastSays("添加成功"));
        assertTrue(add.isFinishing());
        // Passing RESULT_OK back makes the list reload to three rows, the new one first and
        // stamped with today's date in yyyy.MM.dd.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 3));
        TextView filed = rows.getAdapter().getView(0, null, rows).findViewById(R.id.create_time);
        assertTrue(filed.getText().toString(), filed.getText().toString().startsWith(new SimpleDateFormat("yyyy.MM.dd").format(new Date())));

        // Runs pending main-looper work so the reloaded adapter is in place before the row tap.
        TestLooper.idle();
        // Row 1 is expected to be a pending three-day request; cancelling it must send id 5 to
        // deleteOffWork.
        rows.performItemClick(null, 1, 1);
        Intent detailIntent = Ui.startedFor(list, OffWorkDetailActivity.class);
        OffWorkDetailActivity detail = Robolectric.buildActivity(OffWorkDetailActivity.class, detailIntent).setup().get();
        assertEquals("待同意", text(detail, R.id.status));
        assertEquals("请假：3天", text(detail, R.id.days_count));
        click(detail, R.id.cancel);
        assertEquals("5", request("/studyNewApi/user/deleteOffWork").params.get("id"));
        assertTrue(waitFor(detail::isFinishing));
        // the list, loaded again, no longer has the withdrawn request
        shadowOf(list).receiveResult(detailIntent, shadowOf(detail).getResultCode(), null);
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 2));
    }

    @Test
    public void scrollingToTheEndOfAFullLeaveListAsksForTheNextPage() {
        signIn();
        // Builds exactly ten comma-joined entries, the full page the test name refers to, served
        // as the list answer.
        StringBuilder page = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            page.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"beginDay\":\"2024-03-04\",\"endDay\":\"2024-03-06\",\"createTime\":1709258400000,\"reason\":\"出差\",\"status\":2}");
        }
        server().put("/studyNewApi/user/getOffWork", "{\"code\":0,\"msg\":\"success\",\"data\":{\"list\":[" + page + "]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OffWorkActivity.startInstantActivity(host);
        OffWorkActivity list = next(host, OffWorkActivity.class);
        ListView rows = list.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 10));
        rows.setSelection(9);
        // Robolectric performs no real layout, so the list is measured and laid out at 1080 by
        // 1920 to make row 9 the last visible one.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertEquals(9, rows.getLastVisiblePosition());
        // The scroll listener is called directly with the idle state, where the list checks
        // whether it has reached its end.
        shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The stub serves the same ten entries for page 2, giving twenty rows.
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 20));
        // Collects pageNum from each list request in order; exactly page 1 and then page 2 must
        // have been requested.
        List<String> pages = new ArrayList<>();
        for (server.StubServer.Request r : server().requests()) {
            if (r.path.equals("/studyNewApi/user/getOffWork")) pages.add(r.params.get("pageNum"));
        }
        assertEquals(Arrays.asList("1", "2"), pages);
    }

    @Test
    public void theOnboardingAnswersAreCarriedToTheLastQuestionAndSubmittedTogether() {
        signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts at question 3 with the earlier answers passed as JSON; the options for this step
        // are fetched with the key infoIsLaw.
        ProfileActivity.startInstanceActivity(host, 3, "{\"infoAge\":\"25岁\"}");
        ProfileActivity law = next(host, ProfileActivity.class);
        assertEquals("infoIsLaw", request("/userapi/user/selectByKey").params.get("name"));
        ListView options = law.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> options.getChildCount() == 2));
        // Tapping an option opens the next question screen, which carries the answers collected so
        // far.
        options.getChildAt(1).performClick();

        ProfileActivity education = next(law, ProfileActivity.class);
        // Submitting before any choice only shows a toast; after the second option is chosen, all
        // answers are posted together.
        click(education, R.id.submit);
        assertTrue(toastSays("请选择学历"));
        ListView last = education.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> last.getChildCount() == 4));
        last.getChildAt(1).performClick();
        click(education, R.id.submit);
        server.StubServer.Request sent = request("/userapi/post/postProfile");
        assertEquals("25岁", sent.params.get("infoAge"));
        assertEquals("非法学", sent.params.get("infoIsLaw"));
        assertEquals("本科", sent.params.get("education"));
        assertTrue(toastSays("提交成功"));
        assertEquals(Activity.RESULT_OK, shadowOf(education).getResultCode());
    }

    @Test
    public void aNewPhoneNumberStaysWithTheUserAndOnTheScreenOpenedAgain() {
        signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting at the new-number step skips the earlier steps; confirming it leads to the code
        // step.
        ModifyPhoneActivity.startInstanceActivity(host, ModifyPhoneActivity.typeInputNewPhone, null);
        ModifyPhoneActivity step3 = next(host, ModifyPhoneActivity.class);
        type(step3, R.id.edit_content, "18722334455");
        click(step3, R.id.ok);
        ModifyPhoneActivity step4 = next(step3, ModifyPhoneActivity.class);
        // The code typed is the one the stub recorded as sent to that number.
        type(step4, R.id.edit_content, server().sentCode("18722334455"));
        click(step4, R.id.ok);
        assertTrue(toastSays("修改成功"));

        // The stored phone is masked, keeping the first three and the last four digits:
        // 18722334455 becomes 187****4455, and the show step reopened displays the same.
        assertEquals("187****4455", MyApplication.getMyApplication().getUserInfo().getPhone());
        ModifyPhoneActivity.startInstanceActivity(host, ModifyPhoneActivity.typeShowMyPhone, null);
        assertEquals("187****4455", text(next(host, ModifyPhoneActivity.class), R.id.current_phone));
    }
}
