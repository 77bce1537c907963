/*
 * Tests the newer login screen, whose steps are fragments inside one LoginMainActivity: phone
 * entry, code entry and password login. Local helpers find the newest fragment of a class and
 * click or type inside that fragment's view, idling the looper after each action. assertSignedIn
 * waits for the tips dialog, checks the saved token and user id, dismisses the dialog and expects
 * the screen to finish with RESULT_OK. Every login path, and the token refresh, is read back from
 * the StubServer at the one TOKEN path, each with its own grant_type.
 */
package com.sellatia.usercenter;

import static com.sellatia.usercenter.Ui.request;
import static com.sellatia.usercenter.Ui.server;
import static com.sellatia.usercenter.Ui.toastSays;
import static com.sellatia.usercenter.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pingerx.socialgo.core.SocialGo;
import com.pingerx.socialgo.core.model.LoginResult;
import com.sellatia.fakao.util.Config;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestLooper;
import com.sellatia.host.TestUser;
import com.sellatia.usercenter.common.data.UserCenterHttp;
import com.sellatia.usercenter.common.util.UserCacheHelper;
import com.sellatia.usercenter.dialog.LoginTipsDialog;
import com.sellatia.usercenter.impl.UserCenterService;
import com.sellatia.usercenter.loginmain.LoginMainActivity;
import com.sellatia.usercenter.loginmain.fragment.MsgcodeLoginInputCodeFragment;
import com.sellatia.usercenter.loginmain.fragment.MsgcodeLoginInputPhoneFragment;
import com.sellatia.usercenter.loginmain.fragment.PwdLoginFragment;
import com.sellatia.usercenter.wechatbindphone.WechatBindPhoneActivity;
import com.sellatia.validtoken.entity.LoginTokenEntity;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** The login screen (usercenter LoginMainActivity) against the stand-in server's SMS codes and tokens. */
@RunWith(AppTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13912345678";
    /**
     * One token path serves SMS, password and WeChat login and the refresh; the tests tell them
     * apart by grant_type.
     */
    private static final String TOKEN = "/jxuserapi/oauth/token";

    private static LoginMainActivity open() {
        // Built directly with setup(), so the screen is created, started and resumed with no host
        // screen behind it.
        return Robolectric.buildActivity(LoginMainActivity.class).setup().get();
    }

    /** The newest fragment of this class on the login screen. */
    private static <F extends Fragment> F shown(LoginMainActivity a, Class<F> cls) {
        // Idling first commits pending fragment transactions before the list is read.
        TestLooper.idle();
        List<Fragment> all = a.getSupportFragmentManager().getFragments();
        // Scanning from the end returns the most recently added fragment of the class when several
        // are present.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (cls.isInstance(all.get(i))) return cls.cast(all.get(i));
        }
        // Listing every fragment in the failure message shows which step the screen is on instead.
        throw new AssertionError("no " + cls.getSimpleName() + " in " + all);
    }

    private static void click(Fragment f, int id) {
        // Lookup is inside the fragment's own view, because the phone and password fragments both
        // use ids such as et_phone.
        f.getView().findViewById(id).performClick();
        TestLooper.idle();
    }

    private static void type(Fragment f, int id, String text) {
        ((TextView) f.getView().findViewById(id)).setText(text);
        TestLooper.idle();
    }

    /** Phone typed and agreement ticked on the first step; "next" opens the code step, which sends the code. */
    private static MsgcodeLoginInputCodeFragment toCodeStep(LoginMainActivity a) {
        MsgcodeLoginInputPhoneFragment phoneStep = shown(a, MsgcodeLoginInputPhoneFragment.class);
        type(phoneStep, R.id.et_phone, PHONE);
        click(phoneStep, R.id.agree_privacy_iv);
        // The agreement must be ticked before next; without it next only shows a toast and sends
        // nothing, as the refusal test shows.
        click(phoneStep, R.id.btn_next);
        return shown(a, MsgcodeLoginInputCodeFragment.class);
    }

    /** After a token the screen reads the user, shows the one-time tip and closes with OK when it is dismissed. */
    private static void assertSignedIn(LoginMainActivity a) {
        // The tip dialog appears only after answers arrive from other threads, so its appearance
        // is what the test waits on.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginTipsDialog));
        assertEquals("stand-in-access-token", UserCenterService.getToken());
        assertEquals("1001", UserCenterService.getUserId());
        // The screen finishes only once the tip is dismissed, so the finish and result checks must
        // come after this.
        ShadowDialog.getLatestDialog().dismiss();
        TestLooper.idle();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void smsCodeLoginInTwoStepsSavesTheTokenAndReadsTheUser() {
        LoginMainActivity a = open();
        MsgcodeLoginInputCodeFragment codeStep = toCodeStep(a);
        StubServer.Request send = request("/jxuserapi/verification/send");
        assertEquals(PHONE, send.params.get("phone"));
        // This screen sends a lowercase login_register in a type param, while the older screen
        // sends LOGIN_REGISTER as username.
        assertEquals("login_register", send.params.get("type"));
        TextView state = codeStep.getView().findViewById(R.id.tv_send_msgcode_state);
        // The state text is set after the send answer arrives, so it is polled.
        assertTrue(waitFor(() -> ("验证码已发送至" + PHONE).equals(state.getText().toString())));

        // Typing the full code submits it; no button is clicked.
        type(codeStep, R.id.input_code, server().sentCode(PHONE));
        assertSignedIn(a);
        StubServer.Request token = server().last(TOKEN);
        assertEquals("sms_code", token.params.get("grant_type"));
        // The token request must carry exactly the code issued to PHONE.
        assertEquals(server().sentCode(PHONE), token.params.get("code"));
        // After the token is saved, the user info is fetched with front=true.
        assertEquals("true", server().last("/jxuserapi/user/info").params.get("front"));
    }

    @Test
    public void badPhoneMissingConsentAndWrongCodeAreRefused() {
        LoginMainActivity a = open();
        MsgcodeLoginInputPhoneFragment phoneStep = shown(a, MsgcodeLoginInputPhoneFragment.class);
        // With only seven digits the next button stays disabled, so a short phone can't be
        // submitted.
        type(phoneStep, R.id.et_phone, "1391234");
        assertFalse(phoneStep.getView().findViewById(R.id.btn_next).isEnabled());
        type(phoneStep, R.id.et_phone, PHONE);
        click(phoneStep, R.id.btn_next);
        // A full phone without the ticked agreement is refused by a toast, and the null check
        // shows no code was sent.
        assertTrue(toastSays("请勾选同意用户协议"));
        assertNull(server().last("/jxuserapi/verification/send"));

        MsgcodeLoginInputCodeFragment codeStep = toCodeStep(a);
        // The code step sends a fresh code; waiting for that request ensures sentCode reads this
        // send.
        request("/jxuserapi/verification/send");
        String code = server().sentCode(PHONE);
        // Only the first digit is changed, a 1 to 2 and anything else to 1: 1234 becomes 2234 and
        // 5678 becomes 1678, so the code always differs.
        type(codeStep, R.id.input_code, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        assertTrue(toastSays("验证码错误"));
        assertFalse(UserCenterService.isLogin());
        assertFalse(a.isFinishing());
    }

    @Test
    public void passwordLoginSendsTheHashedPassword() throws Exception {
        LoginMainActivity a = open();
        MsgcodeLoginInputPhoneFragment phoneStep = shown(a, MsgcodeLoginInputPhoneFragment.class);
        type(phoneStep, R.id.et_phone, PHONE);
        // The password link carries the typed phone over to the password fragment, as the next
        // assert checks.
        click(phoneStep, R.id.tv_pwd_login);
        PwdLoginFragment pwd = shown(a, PwdLoginFragment.class);
        assertEquals(PHONE, ((TextView) pwd.getView().findViewById(R.id.et_phone)).getText().toString());
        type(pwd, R.id.et_pwd, "secret1");
        click(pwd, R.id.agree_privacy_iv);
        click(pwd, R.id.btn_next);

        assertSignedIn(a);
        StubServer.Request token = server().last(TOKEN);
        assertEquals("password", token.params.get("grant_type"));
        assertEquals(PHONE, token.params.get("username"));
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("secret1".getBytes("UTF-8"))));
        // Compared exactly as 32 lowercase hex digits, with %032x keeping leading zeros.
        assertEquals(md5, token.params.get("password"));
    }

    @Test
    public void oneKeyLoginIsUnavailableHereSoTheScreenStaysOnSmsLogin() {
        LoginMainActivity a = open();
        MsgcodeLoginInputPhoneFragment phoneStep = shown(a, MsgcodeLoginInputPhoneFragment.class);
        // uiLoginMode is read before and after the click to show that the failed one-key attempt
        // switches nothing.
        assertEquals(LoginMainActivity.LOGIN_MODE_MSGCODE, a.uiLoginMode);
        click(phoneStep, R.id.tv_onekey_login);
        assertTrue(toastSays("一键登录不可用，请检查移动网络是否正常!"));
        assertEquals(LoginMainActivity.LOGIN_MODE_MSGCODE, a.uiLoginMode);
        assertTrue(phoneStep.isVisible());
        assertNull(server().last(TOKEN));
        assertFalse(UserCenterService.isLogin());
    }

    @Test
    public void wechatLoginFailsWithoutWechatAndANewWechatUserBindsAPhone() {
        LoginMainActivity a = open();
        MsgcodeLoginInputPhoneFragment phoneStep = shown(a, MsgcodeLoginInputPhoneFragment.class);
        // The agreement is ticked first, so the WeChat click reaches the app check rather than
        // stopping at the consent toast.
        click(phoneStep, R.id.agree_privacy_iv);
        click(phoneStep, R.id.tv_wechat_login);
        assertTrue(toastSays("请安装或升级微信到最新版本"));
        assertNull(server().last(TOKEN));

        // WeChat answers with an auth code; the server knows no phone for it yet (10026).
        SocialGo.answerNextLogin(new LoginResult("wx-auth-code"));
        // The canned 10026 reply on the token path makes the screen start the bind-phone screen
        // instead of signing in.
        server().put(TOKEN, "{\"code\":\"10026\",\"msg\":\"请绑定手机号\"}");
        click(phoneStep, R.id.tv_wechat_login);
        assertEquals("wx-auth-code", request(TOKEN).params.get("authCode"));
        Intent bindIntent = Ui.started(a);
        assertEquals(WechatBindPhoneActivity.class.getName(), bindIntent.getComponent().getClassName());

        // Reset before the bind screen runs, so the token request checked below is the bind's own
        // and not the one answered with 10026.
        server().reset();
        // Built from the exact started Intent, which carries the auth code the bind screen sends
        // along with the phone.
        WechatBindPhoneActivity bind = Robolectric.buildActivity(WechatBindPhoneActivity.class, bindIntent).setup().get();
        Ui.type(bind, R.id.et_phone, PHONE);
        Ui.click(bind, R.id.btn_send_msgcode);
        assertEquals("login_register", request("/jxuserapi/verification/send").params.get("type"));
        Ui.type(bind, R.id.et_msgocde, server().sentCode(PHONE));
        Ui.click(bind, R.id.btn_next);
        assertTrue(waitFor(bind::isFinishing));
        StubServer.Request token = server().last(TOKEN);
        assertEquals("wx-auth-code", token.params.get("authCode"));
        assertEquals(PHONE, token.params.get("phone"));

        // Robolectric does not pass results back by itself, so the bind screen's result is
        // delivered by hand; the login screen then finishes as after any sign-in.
        shadowOf(a).receiveResult(bindIntent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertSignedIn(a);
    }

    @Test
    public void anExpiredTokenIsRefreshedBeforeTheNextRequest() {
        TestUser.login();
        // A fresh token is used as it is: the info request goes out with no token request before
        // it.
        UserCenterHttp.queryBaseInfo().subscribe();
        request("/jxuserapi/user/info");
        assertNull(server().last(TOKEN));

        LoginTokenEntity old = UserCacheHelper.getLoginToken();
        // Moving createTime back three hours (3 × 3600 × 1000 ms) makes the saved token count as
        // expired, so the next request first asks for a refresh.
        old.createTime -= 3 * 3600 * 1000L;
        UserCacheHelper.putLoginToken(old);
        UserCenterHttp.queryBaseInfo().subscribe();
        StubServer.Request refresh = request(TOKEN);
        assertEquals("refresh_token", refresh.params.get("grant_type"));
        // The refresh sends the refresh token TestUser stored, and the new access token then
        // replaces the cached one.
        assertEquals("test-refresh-token", refresh.params.get("refresh_token"));
        assertTrue(waitFor(() -> "stand-in-access-token".equals(UserCenterService.getToken())));
    }
}
