/*
 * Tests the redemption of activation codes against the stub server, signing in before each test.
 * submit opens a fresh ActivateCodeActivity, types the code and taps submit. The reply to
 * checkActivationCode then decides the next screen, and the tests vary it by stubbing that reply:
 * the default accepts the code, code 70001 refuses it, checkType 1 leads to the address list and
 * then the activation form, and checkType 3 leads to a coupon page. Results passed back between
 * activities are delivered by hand with receiveResult.
 */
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
import com.sellatia.shop.bindwx.BindWxActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import server.StubServer;

/**
 * Redeeming an activation code: accepted (success page), refused by the server, an empty code, an inner-class code
 * (address, then the activation form); the empty-address prompt and binding WeChat.
 */
@RunWith(AppTestRunner.class)
public class ActivateCodeTest {
    /**
     * Path of the code check request; it is also used to count how many checks were sent.
     */
    private static final String CHECK = "/shopapi/goodsActivation/checkActivationCode";

    @Before
    public void signIn() {
        Ui.signIn();
    }

    /**
     * Each call opens a new screen and returns straight after the tap, without waiting for the
     * reply.
     */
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
        // The check carries the code and the signed-in user's id.
        assertEquals(TestUser.ID, check.params.get("ruserId"));
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessageAndAnEmptyOneIsNotSent() {
        StubServer.current().put(CHECK, "{\"code\":70001,\"msg\":\"激活码不存在或已被使用\",\"data\":null}");
        ActivateCodeActivity act = submit("WRONG-CODE");
        // The server's msg is shown as the toast. The settle that follows gives a late start time
        // to happen before the test asserts that neither the screen nor the application started an
        // activity.
        assertTrue(waitFor(() -> "激活码不存在或已被使用".equals(Ui.toast())));
        Ui.settle(200);
        assertNull(shadowOf(act).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ActivateCodeActivity empty = submit("");
        // An empty code is stopped on the device with its own toast.
        assertEquals("请输入激活码", Ui.toast());
        // Only the WRONG-CODE check reached the server, so the empty code was never sent.
        assertEquals(1, StubServer.current().requests().stream().filter(r -> r.path.equals(CHECK)).count());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void anInnerClassCodeAsksForAnAddressAndThenOpensTheActivationForm() {
        StubServer.current().put(CHECK, "{\"code\":0,\"msg\":\"success\",\"data\":{\"checkType\":1,\"mockType\":1}}");
        // The activation-user check answers with the years [2024], which the form later receives
        // as its time extra.
        StubServer.current().put("/userapi/activateUser/checkActivateUser", "{\"code\":0,\"msg\":\"success\",\"data\":[2024]}");
        ActivateCodeActivity act = submit("VIP-2024-0001");
        com.sellatia.address.addresslist.AddressListActivity choose = Ui.next(act, com.sellatia.address.addresslist.AddressListActivity.class);
        // The code itself is sent as the order number in the activation-user check.
        assertEquals("VIP-2024-0001", StubServer.current().last("/userapi/activateUser/checkActivateUser").params.get("taobaoOrder"));
        android.widget.ListView rows = choose.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> rows.getAdapter().getCount() > 0));
        // Tapping a row's content picks that address and finishes the list.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.content).performClick();
        assertTrue(choose.isFinishing());
        // Robolectric does not pass results between activities, so the list's result is handed to
        // act here; act then opens the form.
        shadowOf(act).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());

        com.sellatia.fakao.activity.account.ActivationActivity form = Ui.next(act, com.sellatia.fakao.activity.account.ActivationActivity.class);
        assertEquals("法考VIP激活", form.getIntent().getStringExtra("title"));
        assertEquals("VIP-2024-0001", form.getIntent().getStringExtra("code"));
        assertEquals("[2024]", form.getIntent().getStringExtra("time"));
    }

    @Test
    public void theEmptyAddressPromptOpensTheAddressFormAndClosesOnceOneIsSaved() {
        com.sellatia.shop.emptyaddresscode.EmptyAddressCodeActivity prompt = Ui.open(ShopRouterMap.EMPTY_ADDRESS_CODE_ACT_MAP,
                com.sellatia.shop.emptyaddresscode.EmptyAddressCodeActivity.class);
        assertTrue(text(prompt), text(prompt).contains("商品激活"));
        prompt.findViewById(R.id.to_shop_tv).performClick();
        com.sellatia.address.editaddress.EditAddressActivity edit = Ui.next(prompt, com.sellatia.address.editaddress.EditAddressActivity.class);
        // The address form is opened with type 1.
        assertEquals(1, edit.getIntent().getIntExtra("type", 0));
        // A RESULT_OK from the form closes the prompt, which also returns RESULT_OK.
        shadowOf(prompt).receiveResult(edit.getIntent(), android.app.Activity.RESULT_OK, null);
        assertTrue(prompt.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(prompt).getResultCode());
    }

    @Test
    public void bindWechatShowsItsTipAndCloseOnceTheUserIsBound() {
        BindWxActivity bind = Ui.open(com.alibaba.android.arouter.launcher.ARouter.getInstance().build(ShopRouterMap.BIND_WX_ACT_MAP)
                .withString("tip", "请先绑定微信，才能选择目标院校"), BindWxActivity.class);
        // The tip text comes from the router extra.
        assertEquals("请先绑定微信，才能选择目标院校", text(bind, R.id.tip_tv));
        // WeChat is not installed here: no authorisation, nothing is sent and the screen stays
        bind.findViewById(R.id.bind_tv).performClick();
        // The settle gives any request time to be sent before the test checks that none was.
        Ui.settle(200);
        assertNull(StubServer.current().last("/jxuserapi/front/user/bindAndUpdateWeChat"));
        assertTrue(!bind.isFinishing());

        // Putting a unionId into the cached user info marks the user as already bound.
        com.sellatia.usercenter.common.data.model.response.BaseUserInfo info = com.sellatia.usercenter.common.util.UserCacheHelper.getUserInfo();
        info.unionId = "wx-union-1001";
        com.sellatia.usercenter.common.util.UserCacheHelper.putUserInfo(info);
        // With a unionId present, the screen toasts 绑定成功 and finishes with RESULT_OK as soon as it
        // opens.
        BindWxActivity bound = Ui.open(ShopRouterMap.BIND_WX_ACT_MAP, BindWxActivity.class);
        assertEquals("绑定成功", Ui.toast());
        assertTrue(bound.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(bound).getResultCode());
    }

    @Test
    public void aCouponCodeOpensTheCouponSuccessPageWithTheCoupon() {
        // checkType 3 with a goodsCoupon leads to the coupon success page, which shows the
        // coupon's name.
        StubServer.current().put(CHECK, "{\"code\":0,\"msg\":\"success\",\"data\":{\"checkType\":3,\"goodsCoupon\":{\"id\":803,\"name\":\"激活赠送券\",\"price\":50}}}");
        ActivateCodeActivity act = submit("CP-2024-0001");
        com.sellatia.fakao.activity.shop.CouponSuccessActivity suc = Ui.next(act, com.sellatia.fakao.activity.shop.CouponSuccessActivity.class);
        assertTrue(text(suc), text(suc).contains("激活赠送券"));
        assertEquals("立即使用", text(suc, R.id.btn_check));
    }
}
