/*
 * Drives the older phone login screen through its three entries (password, SMS code and the
 * one-key link). It opens the screen by its ARouter route, then types and clicks with the Ui
 * helpers. It then checks the toasts and the requests the StubServer recorded. The recorded
 * request params show what was sent, and the application's stored user info shows that the sign-in
 * took effect.
 */
package com.sellatia.user;

import static com.sellatia.usercenter.Ui.click;
import static com.sellatia.usercenter.Ui.open;
import static com.sellatia.usercenter.Ui.request;
import static com.sellatia.usercenter.Ui.server;
import static com.sellatia.usercenter.Ui.toastSays;
import static com.sellatia.usercenter.Ui.type;
import static com.sellatia.usercenter.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.host.AppTestRunner;
import com.sellatia.user.login.LoginActivity;
import com.sellatia.user.logincode.LoginCodeActivity;
import com.sellatia.usercenter.loginmain.LoginMainActivity;
import com.sellatia.usercenter.R;
import com.sellatia.usercenter.Ui;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The older login screen (user LoginActivity) with phone and password, SMS code, and its one-key entry. */
@RunWith(AppTestRunner.class)
public class OlderLoginTest {

    @Test
    public void aTooShortPasswordIsRefusedAndAValidOneSignsIn() throws Exception {
        // The route extra type 1003 is passed only in this test; the SMS test opens the same route
        // without it.
        LoginActivity login = open(ARouter.getInstance().build("/USER/LOGIN_ACT_MAP").withInt("type", 1003), LoginActivity.class);
        type(login, R.id.phone_et, "13800000000");
        // Five characters trip the too-short check; the null check further down shows that this
        // commit sent no login request.
        type(login, R.id.pwd_et, "12345");
        click(login, R.id.commit_tv);
        assertTrue(toastSays("输入密码过短"));
        type(login, R.id.pwd_et, "secret1");
        // The agreement box is ticked only when its row is visible, so the test passes whether or
        // not this entry asks for consent.
        if (login.findViewById(R.id.agreement_layout).getVisibility() == android.view.View.VISIBLE) {
            click(login, R.id.agree_privacy_iv);
        }
        assertNull(server().last("/userapi/user/pwdLogin"));
        click(login, R.id.commit_tv);

        server.StubServer.Request sent = request("/userapi/user/pwdLogin");
        assertEquals("13800000000", sent.params.get("phone"));
        // The password goes out as MD5 hex. BigInteger(1, digest) reads the 16 bytes as a positive
        // number, and %032x pads it back to 32 digits so that leading zero bytes are not lost. The
        // sent value is lowercased, so either case from the app compares equal.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("secret1".getBytes("UTF-8"))));
        assertEquals(md5, sent.params.get("password").toLowerCase());
        assertTrue(toastSays("登录成功"));
        // The stored user's id must be the one the sign-in returned, which shows that the answer
        // was saved as the current user.
        assertEquals(1001, com.sellatia.fakao.MyApplication.getMyApplication().getUserInfo().getId());
        assertTrue(waitFor(login::isFinishing));
    }

    @Test
    public void anSmsCodeSignsInOnTheCodeScreenWhileAWrongCodeIsRefused() {
        LoginActivity login = open(ARouter.getInstance().build("/USER/LOGIN_ACT_MAP"), LoginActivity.class);
        // An empty phone is refused first, then a valid phone without the ticked agreement; only
        // the third commit sends a code.
        type(login, R.id.phone_et, "");
        click(login, R.id.commit_tv);
        assertTrue(toastSays("请输入手机号"));
        type(login, R.id.phone_et, "13912345678");
        click(login, R.id.commit_tv);
        assertTrue(toastSays("请勾选同意用户协议"));
        click(login, R.id.agree_privacy_iv);
        click(login, R.id.commit_tv);
        // This screen sends the code request with username LOGIN_REGISTER, while the newer screen
        // sends a lowercase type param.
        assertEquals("LOGIN_REGISTER", request("/jxuserapi/verification/send").params.get("username"));
        LoginCodeActivity code = Ui.next(login, LoginCodeActivity.class);
        assertEquals("验证码已发送至13912345678", Ui.text(code, R.id.msg_tv));

        String sent = server().sentCode(null);
        // A wrong code is made by adding one and wrapping to four digits: 0420 becomes 0421 and
        // 9999 becomes 0000, so it differs from any four-digit sent code. Typing a full code
        // submits it without a click.
        type(code, R.id.code_input_et, String.format("%04d", (Integer.parseInt(sent) + 1) % 10000));
        assertTrue(toastSays("验证码错误"));
        // A wrong code leaves the code screen open, so the right code can be typed into the same
        // field.
        assertFalse(code.isFinishing());
        type(code, R.id.code_input_et, sent);
        assertTrue(toastSays("登录成功"));
        // The code is read from the codeLoginNew request, which shows that the second typing went
        // through that path.
        assertEquals(sent, server().last("/userapi/user/codeLoginNew").params.get("code"));
        assertEquals(1001, com.sellatia.fakao.MyApplication.getMyApplication().getUserInfo().getId());
        assertTrue(waitFor(code::isFinishing));
    }

    @Test
    public void theOneKeyEntryFallsBackToTheLoginScreenWithoutSigningAnyoneIn() {
        LoginActivity login = open(ARouter.getInstance().build("/USER/LOGIN_ACT_MAP"), LoginActivity.class);
        // The one-key link hands over to the newer LoginMainActivity; startedFor fails the test if
        // no such Intent is started.
        click(login, R.id.login_fast_tv);
        Ui.startedFor(login, LoginMainActivity.class);
        assertFalse(com.sellatia.usercenter.impl.UserCenterService.isLogin());
    }
}
