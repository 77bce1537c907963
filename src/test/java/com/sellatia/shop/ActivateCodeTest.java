package com.sellatia.shop;

import static com.sellatia.shop.Ui.text;
import static com.sellatia.shop.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;
import com.sellatia.routercore.routermap.ShopRouterMap;
import com.sellatia.shop.activatecode.ActivateCodeActivity;
import com.sellatia.shop.activationsuc.ActivationSucActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import server.StubServer;

/** Redeeming an activation code: accepted (success page), refused by the server, and an empty code. */
@RunWith(AppTestRunner.class)
public class ActivateCodeTest {
    private static final String CHECK = "/shopapi/goodsActivation/checkActivationCode";

    @Before
    public void signIn() {
        Ui.signIn();
    }

    private static ActivateCodeActivity submit(String code) {
        ActivateCodeActivity act = Ui.open(ShopRouterMap.ACTIVATE_CODE_ACT_MAP, ActivateCodeActivity.class);
        ((EditText) act.findViewById(R.id.edit_content)).setText(code);
        act.findViewById(R.id.submit).performClick();
        return act;
    }

    @Test
    public void anAcceptedCodeOpensTheSuccessPageOfItsGoods() {
        ActivateCodeActivity act = submit("FK2024-ABCD");
        ActivationSucActivity suc = Ui.next(act, ActivationSucActivity.class);
        assertEquals("恭喜你，已拥有了训练营《2024法考精讲训练营》", text(suc, R.id.suc_detail_tv));
        assertEquals("开始学习", text(suc, R.id.todo_tv));
        StubServer.Request check = StubServer.current().last(CHECK);
        assertEquals("FK2024-ABCD", check.params.get("code"));
        assertEquals(TestUser.ID, check.params.get("ruserId"));
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessageAndAnEmptyOneIsNotSent() {
        StubServer.current().put(CHECK, "{\"code\":70001,\"msg\":\"激活码不存在或已被使用\",\"data\":null}");
        ActivateCodeActivity act = submit("WRONG-CODE");
        assertTrue(waitFor(() -> "激活码不存在或已被使用".equals(Ui.toast())));
        Ui.settle(200);
        assertNull(shadowOf(act).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ActivateCodeActivity empty = submit("");
        assertEquals("请输入激活码", Ui.toast());
        assertEquals(1, StubServer.current().requests().stream().filter(r -> r.path.equals(CHECK)).count());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }
}
