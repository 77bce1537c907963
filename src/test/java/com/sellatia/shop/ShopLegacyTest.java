package com.sellatia.shop;

import static com.sellatia.shop.Ui.text;
import static com.sellatia.shop.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sellatia.fakao.activity.shop.GoodsDetailActivity;
import com.sellatia.fakao.activity.shop.MyOrderActivity;
import com.sellatia.fakao.activity.shop.OrderDetailActivity;
import com.sellatia.shop.bean.Goods;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import server.StubServer;

/** Legacy shop: goods detail, order confirmation and Alipay (the stand-in answers cancelled: unpaid), my orders. */
@RunWith(AppTestRunner.class)
public class ShopLegacyTest {

    @Before
    public void signIn() {
        Ui.signIn();
    }

    @Test
    public void anOrderPlacedFromTheGoodsDetailIsLeftUnpaidWhenAlipayDoesNotPay() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Goods goods = new Goods();
        goods.setGoodsId(501);
        new ShopTools(home).getDetail(goods, true);
        GoodsDetailActivity detail = Ui.next(home, GoodsDetailActivity.class);
        assertTrue(text(detail, R.id.buy), text(detail, R.id.buy).contains("1980") && text(detail, R.id.buy).endsWith("立即购买"));

        detail.findViewById(R.id.buy).performClick();
        OrderDetailActivity order = Ui.next(detail, OrderDetailActivity.class);
        order.findViewById(R.id.ali_layout).performClick();
        order.findViewById(R.id.pay).performClick();
        assertTrue(waitFor(() -> StubServer.current().last("/shopapi/order/checkOrder") != null));
        assertTrue(Ui.toast(), waitFor(() -> "取消支付".equals(Ui.toast())));
        StubServer.Request make = StubServer.current().last("/shopapi/order/makeOrder");
        assertEquals("501", make.params.get("goodsId"));
        assertEquals("2", make.params.get("payType"));
        assertEquals(TestUser.ID, make.params.get("ruserId"));
        assertNull(shadowOf(order).getNextStartedActivity());
        assertFalse(order.isFinishing());

        // the goods row of the order opens the goods page (/SHOP/GOODS_DETAIL_ACT_MAP)
        order.findViewById(R.id.item_view).performClick();
        com.sellatia.shop.goods.detail.GoodsDetailActivity goodsPage = Ui.next(order, com.sellatia.shop.goods.detail.GoodsDetailActivity.class);
        assertEquals("2024法考系统强化班", text(goodsPage, R.id.media_title_tv));
    }

    @Test
    public void myOrdersShowTheUnpaidOrder() {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        MyOrderActivity.startInstanceActivity(me);
        MyOrderActivity orders = Ui.next(me, MyOrderActivity.class);
        assertTrue(waitFor(() -> text(orders).contains("2024法考系统强化班")));
        assertTrue(text(orders), text(orders).contains("待支付"));
        assertTrue(StubServer.current().requests().stream().anyMatch(r -> r.path.equals("/shopapi/order/getMyOrder")
                && "1".equals(r.params.get("status")) && TestUser.ID.equals(r.params.get("ruserId"))));
    }

    @Test
    public void theActivationFormSendsTheCodeAndNameAndOpensTheSuccessPage() {
        com.sellatia.fakao.activity.account.ActivationActivity form = Ui.open(com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/APP/ACTIVATION_ACT_MAP").withString("title", "法考VIP激活").withString("code", "VIP-2024-0001")
                .withString("time", "[]").withInt("mockType", 1), com.sellatia.fakao.activity.account.ActivationActivity.class);
        ((android.widget.EditText) form.findViewById(R.id.user_name)).setText("测试用户");
        form.findViewById(R.id.submit).performClick();
        com.sellatia.shop.activationsuc.ActivationSucActivity suc = Ui.next(form, com.sellatia.shop.activationsuc.ActivationSucActivity.class);
        assertEquals("恭喜你，已经激活成功法考VIP", text(suc, R.id.suc_detail_tv));
        StubServer.Request post = StubServer.current().last("/userapi/activation/activation");
        assertEquals("VIP-2024-0001", post.params.get("taobaoOrder"));
        assertEquals("测试用户", post.params.get("username"));
    }

    @Test
    public void theH5PayPageHandsWechatAndAlipayLinksToTheirAppsInsteadOfLoadingThem() {
        com.sellatia.fakao.activity.message.PayWebActivity web = Ui.open(com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/APP/PAY_WEB_ACT_MAP").withString("webUrl", "http://web.example/pay/order?id=9").withInt("type", 3),
                com.sellatia.fakao.activity.message.PayWebActivity.class);
        android.webkit.WebView system = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.web_view)).getView();
        String loaded = shadowOf(system).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://web.example/pay/order?") && loaded.contains("ruserId=" + TestUser.ID) && loaded.endsWith("id=9"));
        android.webkit.WebViewClient client = shadowOf(system).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(system, "http://weixin/wap/pay?prepayid=wx2024&package=1"));
        assertEquals("http://weixin/wap/pay?prepayid=wx2024&package=1", shadowOf(web).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(system, "alipays://platformapi/startapp?appId=20000067"));
        assertTrue(shadowOf(web).getNextStartedActivity().getDataString().startsWith("alipays://platformapi/startapp"));
    }
}
