package com.sellatia.user;

import static com.sellatia.usercenter.Ui.click;
import static com.sellatia.usercenter.Ui.open;
import static com.sellatia.usercenter.Ui.request;
import static com.sellatia.usercenter.Ui.server;
import static com.sellatia.usercenter.Ui.toastSays;
import static com.sellatia.usercenter.Ui.type;
import static com.sellatia.usercenter.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.host.AppTestRunner;
import com.sellatia.user.login.LoginActivity;
import com.sellatia.usercenter.R;
import com.sellatia.usercenter.Ui;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The older login screen (user LoginActivity) with phone and password. */
@RunWith(AppTestRunner.class)
public class OlderLoginTest {

    @Before
    public void fresh() {
        Ui.fresh();
    }

    @Test
    public void aTooShortPasswordIsRefusedAndAValidOneSignsIn() throws Exception {
        LoginActivity login = open(ARouter.getInstance().build("/USER/LOGIN_ACT_MAP").withInt("type", 1003), LoginActivity.class);
        type(login, R.id.phone_et, "13800000000");
        type(login, R.id.pwd_et, "12345");
        click(login, R.id.commit_tv);
        assertTrue(toastSays("输入密码过短"));
        type(login, R.id.pwd_et, "secret1");
        if (login.findViewById(R.id.agreement_layout).getVisibility() == android.view.View.VISIBLE) {
            click(login, R.id.agree_privacy_iv);
        }
        assertNull(server().last("/userapi/user/pwdLogin"));
        click(login, R.id.commit_tv);

        server.StubServer.Request sent = request("/userapi/user/pwdLogin");
        assertEquals("13800000000", sent.params.get("phone"));
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("secret1".getBytes("UTF-8"))));
        assertEquals(md5, sent.params.get("password").toLowerCase());
        assertTrue(toastSays("登录成功"));
        assertEquals(1001, com.sellatia.fakao.MyApplication.getMyApplication().getUserInfo().getId());
        assertTrue(waitFor(login::isFinishing));
    }
}
