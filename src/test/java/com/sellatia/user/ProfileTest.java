/*
 * Exercises the signed-in user's profile screen and the edit screens it starts: nickname, phone,
 * password, avatar, exam profile rows and account binding. Before each test TestUser.login()
 * stores a user, and openController opens the profile by its route, keeping the controller. A test
 * can then pause and resume the profile so it re-reads cached data after an edit. Each test drives
 * the child screen with the Ui helpers and reads the request the StubServer recorded. It then
 * checks that the profile or the UserCenterService cache holds the new value.
 */
package com.sellatia.user;

import static com.sellatia.usercenter.Ui.click;
import static com.sellatia.usercenter.Ui.next;
import static com.sellatia.usercenter.Ui.request;
import static com.sellatia.usercenter.Ui.server;
import static com.sellatia.usercenter.Ui.text;
import static com.sellatia.usercenter.Ui.toastSays;
import static com.sellatia.usercenter.Ui.type;
import static com.sellatia.usercenter.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.fakao.util.FileUploadUtil;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestLooper;
import com.sellatia.host.TestUser;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.setting.set.SetActivity;
import com.sellatia.user.info.InfoActivity;
import com.sellatia.usercenter.R;
import com.sellatia.usercenter.Ui;
import com.sellatia.usercenter.common.data.model.response.BaseUserInfo;
import com.sellatia.usercenter.common.util.UserCacheHelper;
import com.sellatia.usercenter.impl.UserCenterService;
import com.sellatia.usercenter.modifyName.ModifyNameActivity;
import com.sellatia.usercenter.modifyphone.ModifyPhoneActivity;
import com.sellatia.usercenter.resetpwd.ForgetPwdActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** The profile screen (user InfoActivity) and the usercenter screens it opens, for a signed-in user. */
@RunWith(AppTestRunner.class)
public class ProfileTest {
    private static final String NEW_PHONE = "13912345678";

    /**
     * Kept as a controller rather than the Activity, because tests call pause().resume() to make
     * the profile refresh its rows.
     */
    private ActivityController<InfoActivity> info;

    @Before
    public void signedIn() {
        // The login must come first, because the profile is created right after and reads the
        // stored user.
        TestUser.login();
        info = Ui.openController(ARouter.getInstance().build("/USER/INFO_ACT_MAP"), InfoActivity.class);
    }

    @Test
    public void settingsOpenTheProfileWhichShowsTheSignedInUser() {
        SetActivity set = Ui.open(ARouter.getInstance().build("/SETTING/SET_ACT_MAP"), SetActivity.class);
        click(set, R.id.info);
        InfoActivity shown = next(set, InfoActivity.class);
        assertEquals("测试用户", text(shown, R.id.name_tv));
        assertEquals("13800000000", text(shown, R.id.phone_tv));
        // Drains queued work so the rows are laid out before their on-screen visibility is
        // checked.
        TestLooper.idle();
        assertTrue(shown.findViewById(R.id.name_tv).getGlobalVisibleRect(new Rect()));
        assertTrue(shown.findViewById(R.id.phone_tv).getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void aNewNicknameIsSentAndShownWhileATooLongOneIsRefused() {
        click(info.get(), R.id.name_layout);
        ModifyNameActivity modify = next(info.get(), ModifyNameActivity.class);
        assertEquals("测试用户", text(modify, R.id.et_name));
        // Thirteen characters are refused with the too-long toast, and the null check shows no
        // update request went out.
        type(modify, R.id.et_name, "一二三四五六七八九十一二三");
        click(modify, R.id.btn_next);
        assertTrue(toastSays("昵称长度超出限制"));
        assertNull(server().last("/jxuserapi/front/user/updateNick"));

        type(modify, R.id.et_name, "新昵称");
        click(modify, R.id.btn_next);
        StubServer.Request sent = request("/jxuserapi/front/user/updateNick");
        assertEquals("新昵称", sent.params.get("name"));
        // The id sent must be the signed-in test user's, tying the update to the cached user.
        assertEquals(TestUser.ID, sent.params.get("id"));
        assertTrue(waitFor(modify::isFinishing));
        // Pausing and resuming the profile makes it re-read the name that the edit screen saved.
        info.pause().resume();
        assertEquals("新昵称", text(info.get(), R.id.name_tv));
    }

    @Test
    public void thePhoneChangesWithTheCodeSentToTheNewNumber() {
        click(info.get(), R.id.phone_layout);
        ModifyPhoneActivity modify = next(info.get(), ModifyPhoneActivity.class);
        // The old number is shown with its middle four digits masked: 13800000000 appears as
        // 138****0000.
        assertEquals("原手机号：138****0000", text(modify, R.id.old_phone_tv));
        type(modify, R.id.et_phone, NEW_PHONE);
        click(modify, R.id.btn_send_msgcode);
        StubServer.Request send = request("/jxuserapi/verification/send");
        assertEquals(NEW_PHONE, send.params.get("phone"));
        // The code is requested for the new number with type change_phone, and the code typed next
        // is the one issued to that number.
        assertEquals("change_phone", send.params.get("type"));

        type(modify, R.id.et_msgocde, server().sentCode(NEW_PHONE));
        click(modify, R.id.btn_next);
        assertTrue(waitFor(modify::isFinishing));
        assertEquals(NEW_PHONE, request("/jxuserapi/front/user/updatePhone").params.get("phone"));
        // Besides the request, the cached phone in UserCenterService must now hold the new number.
        assertEquals(NEW_PHONE, UserCenterService.getPhone());
        info.pause().resume();
        assertEquals(NEW_PHONE, text(info.get(), R.id.phone_tv));
    }

    @Test
    public void theLoginPasswordIsResetWithAnSmsCode() throws Exception {
        click(info.get(), R.id.password_layout);
        ForgetPwdActivity reset = next(info.get(), ForgetPwdActivity.class);
        // The reset screen opens with the signed-in phone filled in, so the code can be sent
        // without typing a number.
        assertEquals("13800000000", text(reset, R.id.et_phone));
        click(reset, R.id.btn_send_msgcode);
        assertEquals("change_password", request("/jxuserapi/verification/send").params.get("type"));
        type(reset, R.id.et_msgocde, server().sentCode("13800000000"));
        type(reset, R.id.et_pwd, "newpass1");
        click(reset, R.id.btn_next);

        assertTrue(toastSays("重置成功"));
        // The reset screen ends with RESULT_OK for the profile that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        StubServer.Request sent = server().last("/jxuserapi/front/user/updatePassword");
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("newpass1".getBytes("UTF-8"))));
        // Unlike the older login test, the hash is compared without lowercasing, so the app must
        // send the lowercase hex that %032x gives.
        assertEquals(md5, sent.params.get("password"));
    }

    @Test
    public void aNewAvatarIsUploadedToTheFileStoreAndSaved() throws Exception {
        // Camera and storage permissions are granted before the click, so choosing the album is
        // not held up asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(info.get(), R.id.head_layout);
        Ui.clickInDialog("相册");
        Intent album = Ui.started(info.get());
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());

        // A real 120×120 PNG is written to the cache dir and returned as the album result, so the
        // screen has a readable file to upload.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivering the result for the same album Intent is what starts the upload and then the
        // save request.
        shadowOf(info.get()).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        StubServer.Request saved = request("/jxuserapi/user/updateInfo");
        assertNotNull(saved);
        String avatar = saved.params.get("avatar");
        // The saved avatar URL must point into the upload bucket on this server, under
        // android/img/.
        assertTrue(avatar, avatar.startsWith(server().url() + FileUploadUtil.bucketName + "/android/img/"));
        // the shown profile then loads the new avatar, so the upload is not the path's last request
        String stored = avatar.substring(server().url().length() - 1);
        assertTrue(server().requests().stream().anyMatch(r -> r.path.equals(stored) && "PUT".equals(r.method)));
        assertTrue(toastSays("保存成功"));
        // The saved URL also becomes the cached avatar.
        assertEquals(avatar, UserCenterService.getAvatar());
    }

    @Test
    public void theAgeShowsTheServersRangeForTheUsersCodeAndAnotherOneIsChosenFromThem() {
        // a user who has filled in the exam profile (the age and education rows show for such a user)
        BaseUserInfo user = UserCacheHelper.getUserInfo();
        // Age is cached as a code; code 4 must show as the 26-30 label from the server's age list.
        user.age = "4";
        UserCacheHelper.putUserInfo(user);
        // The ruserMockInfo entry in the saved JSON is what marks the user as having an exam
        // profile.
        UserRouterService.saveUserInfo("{\"id\":" + TestUser.ID + ",\"ruserMockInfo\":{\"ruserId\":" + TestUser.ID + "}}");
        info.pause().resume();
        // The label depends on the server's answer arriving on another thread, so the test polls
        // for it.
        assertTrue(waitFor(() -> "26-30岁".equals(text(info.get(), R.id.age_tv))));

        click(info.get(), R.id.age_layout);
        ListView ages = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // The dialog lists six ranges. Clicking position 4 sends age code 5, which shows as 31-35,
        // so positions are zero-based while codes start at one.
        assertEquals(6, ages.getAdapter().getCount());
        ages.performItemClick(null, 4, 4);
        assertEquals("5", request("/jxuserapi/user/updateInfo").params.get("age"));
        assertTrue(waitFor(() -> "31-35岁".equals(text(info.get(), R.id.age_tv))));
    }

    @Test
    public void theExamRecordLawAndStudyStateChosenReadBackOnTheNextLoad() {
        Robolectric.buildActivity(com.sellatia.fakao.activity.MainActivity.class).setup();   // the main screen loads the exam profile
        // Waiting for the law value shows the exam profile has been cached before the profile
        // screen is refreshed.
        assertTrue(waitFor(() -> "法学".equals(UserRouterService.getMockInfoInfoIsLaw())));
        info.pause().resume();
        // The three arrays are parallel: rows[i] opens a chooser, shown[i] is that row's text
        // view, and picked[i] is the label expected after choosing index 1.
        int[] rows = {R.id.record_layout, R.id.islaw_layout, R.id.state_layout};
        int[] shown = {R.id.record_tv, R.id.islaw_tv, R.id.state_tv};
        String[] picked = {"参加过1次", "非法学", "在职备考"};   // each the second of the server's choices
        for (int i = 0; i < rows.length; i++) {
            // Copied into an effectively final local so the lambdas below can use it.
            int n = i;
            click(info.get(), rows[n]);
            // The chooser may appear only after a server answer, so the loop waits until the
            // latest dialog is a showing SingleChooseDialog before clicking. Otherwise an earlier
            // dialog could be clicked.
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.sellatia.widget.SingleChooseDialog && ShadowDialog.getLatestDialog().isShowing()));
            ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 1, 1);
            assertTrue(waitFor(() -> picked[n].equals(text(info.get(), shown[n]))));
        }
        // The study state is posted as learnStatus, carrying the chosen label itself.
        assertEquals("在职备考", request("/userapi/post/postProfile").params.get("learnStatus"));

        // the next start keeps nothing but what the server answers
        UserRouterService.saveUserInfo("{\"id\":" + TestUser.ID + "}");
        Robolectric.buildActivity(com.sellatia.fakao.activity.MainActivity.class).setup();
        // isUserHasMockInfo turning true shows that the second start reloaded the exam profile.
        assertTrue(waitFor(UserRouterService::isUserHasMockInfo));
        info.pause().resume();
        for (int i = 0; i < rows.length; i++) assertEquals(picked[i], text(info.get(), shown[i]));
    }

    @Test
    public void withoutWechatOrAlipayNothingIsBoundAndTheReasonShows() {
        // With no WeChat app installed, the click ends at a toast, no bind request is sent and the
        // label stays unbound.
        click(info.get(), R.id.bind_wx_layout);
        assertTrue(toastSays("请安装或升级微信到最新版本"));
        assertNull(server().last("/jxuserapi/front/user/bindAndUpdateWeChat"));
        assertEquals("未绑定", text(info.get(), R.id.bind_wx_label_tv));

        click(info.get(), R.id.bind_ali_layout);
        // The Alipay path gets further: the server builds the auth params with authType
        // AUTHACCOUNT, then the authorisation is cancelled, so no bind request follows.
        assertEquals("AUTHACCOUNT", request("/jxuserapi/zfb/oauth/buildParam").params.get("authType"));
        assertTrue(toastSays("授权取消"));
        assertNull(server().last("/jxuserapi/zfb/oauth/bind"));
        assertEquals("未绑定", text(info.get(), R.id.bind_ali_label_tv));
    }
}
