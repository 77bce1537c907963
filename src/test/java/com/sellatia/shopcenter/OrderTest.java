/*
 * Walks the shop-center order flow through Robolectric against the stub server: goods detail,
 * order form, payment, my orders, refunds, logistics and invoices. Each test signs in, opens its
 * screen, waits for the server-filled views and then checks the parameters of the requests the
 * screens sent, read with StubServer.current().last(path). Some tests first put their own answer
 * for one path so the screen takes a branch the shared stub data does not reach, such as a paid
 * order or a rejected invoice. openGoods is shared with GoodsTest, and tab finds an order-list
 * fragment by its type argument, since pager positions and types differ.
 */
package com.sellatia.shopcenter;

import static com.sellatia.shop.Ui.text;
import static com.sellatia.shop.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;
import com.sellatia.shop.Ui;
import com.sellatia.shopcenter.goodsdetail.GoodsDetailActivity;
import com.sellatia.shopcenter.order.CreateOrderActivity;
import com.sellatia.shopcenter.logistics.LogisticsDetailsActivity;
import com.sellatia.shopcenter.logistics.LogisticsListActivity;
import com.sellatia.shopcenter.order.MineOrderActivity;
import com.sellatia.shopcenter.order.OrderDetailsActivity;
import com.sellatia.shopcenter.order.PaymentActivity;
import com.sellatia.shopcenter.order.RefundOrderActivity;
import com.sellatia.shopcenter.ticket.ApplyTicketActivity;
import com.sellatia.shopcenter.ticket.ApplyTicketResultActivity;
import com.sellatia.shopcenter.ticket.MineTicketActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import server.StubServer;

/**
 * New shop: goods detail, create an order, pay (the pay stand-in answers unpaid), the success page once the server
 * reports paid, my orders, order detail, refund, logistics, invoices and their progress.
 */
@RunWith(AppTestRunner.class)
public class OrderTest {

    @Before
    public void signIn() {
        // Order, coupon and invoice requests are compared with TestUser.ID, so the sign-in
        // precedes every test.
        Ui.signIn();
    }

    /**
     * Opens the detail of goods 501 from a plain host and returns it only after the goods name has
     * arrived, so callers can read server-filled views at once; GoodsTest uses it too.
     */
    static GoodsDetailActivity openGoods() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GoodsDetailActivity.open(host, "501");
        GoodsDetailActivity detail = Ui.next(host, GoodsDetailActivity.class);
        // A failed wait fails here in the helper, not later on a half-loaded screen.
        assertTrue(waitFor(() -> text(detail, R.id.goods_name_tv).equals("2024法考系统强化班")));
        return detail;
    }

    @Test
    public void anOrderCreatedFromTheGoodsDetailIsPaidWithWechatAndStaysUnpaid() {
        GoodsDetailActivity detail = openGoods();
        assertEquals("立即购买", text(detail, R.id.buy_tv));
        // 1980 is the list price; the pay screen later shows 1780 after the coupon.
        assertTrue(text(detail, R.id.price_tv).contains("1980"));

        // Buying opens the order form for the 标准版 sku, which order-create later sends as skuId
        // 601.
        detail.findViewById(R.id.buy_tv).performClick();
        CreateOrderActivity create = Ui.next(detail, CreateOrderActivity.class);
        assertEquals("标准版", text(create, R.id.tv_sku_name));
        // The coupon that GoodsTest receives (id 801) is already selected here, which is why
        // order-create carries userCouponId 801.
        assertTrue(waitFor(() -> text(create, R.id.tv_select_coupon).startsWith("强化班立减券")));
        create.findViewById(R.id.btn_payment).performClick();
        PaymentActivity pay = Ui.next(create, PaymentActivity.class);
        // The order-create request is read only once the payment screen is open.
        StubServer.Request order = StubServer.current().last("/shopapi/shop/goods-order/order-create");
        assertEquals("501", order.params.get("goodsId"));
        assertEquals("601", order.params.get("skuId"));
        assertEquals(TestUser.ID, order.params.get("userId"));
        assertEquals("801", order.params.get("userCouponId"));

        // 1780 is the 1980 price less the 200 the coupon takes off; the pay screen loads it
        // through front-info by the order number.
        assertTrue(waitFor(() -> text(pay, R.id.btn_next).contains("1780")));
        assertEquals("SO202406010001", StubServer.current().last("/shopapi/shop/goods-order/front-info").params.get("orderNumber"));
        // The payment view picked before btn_next decides payType: the wechat view sends 2, and
        // the alipay view in the next test sends 1.
        pay.findViewById(R.id.view_wechat_payment).performClick();
        pay.findViewById(R.id.btn_next).performClick();
        // The toast shows that the payment app is absent under Robolectric, so no payment
        // completes.
        assertTrue(waitFor(() -> "微信未安装".equals(Ui.toast())));
        assertEquals("2", StubServer.current().last("/shopapi/pay/prepare-pay").params.get("payType"));
        // the order's status, asked again after the pay screen resumes, is still unpaid: no success page
        assertTrue(waitFor(() -> StubServer.current().last("/shopapi/shop/goods-order/check-order-status") != null));
        // Gives the status answer time to be handled; a paid answer would start the success page,
        // as anOrderTheServerReportsPaidOpensTheSuccessPage shows.
        Ui.settle(300);
        // Null means the pay screen started no activity after the unpaid status answer.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
    }

    /**
     * Finds the order-list fragment by its "type" argument, not by pager position, because they
     * differ: position 0 holds type 1, position 1 type 2, position 2 type 3. Fragments without
     * arguments are skipped, and findFirst().get() throws if that fragment has not been created,
     * so the page is selected before calling this.
     */
    private static androidx.recyclerview.widget.RecyclerView tab(MineOrderActivity mine, int type) {
        androidx.fragment.app.Fragment f = mine.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x.getArguments() != null && x.getArguments().getInt("type") == type).findFirst().get();
        return f.getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void anOrderPaidWithAlipayGetsItsOrderStringAndStaysUnpaid() {
        Activity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // Opens the pay screen straight from an order number, without the order form; the empty
        // string and null are passed as they stand.
        PaymentActivity.open(host, "SO202406010001", "", null);
        PaymentActivity pay = Ui.next(host, PaymentActivity.class);
        // The price on btn_next shows front-info has answered before a method is chosen.
        assertTrue(waitFor(() -> text(pay, R.id.btn_next).contains("1780")));
        pay.findViewById(R.id.view_alipay_payment).performClick();
        pay.findViewById(R.id.btn_next).performClick();
        // the Alipay stand-in got the order string and answers unpaid
        assertTrue(waitFor(() -> "支付宝未安装".equals(Ui.toast())));
        // The Alipay choice sends payType 1, where the wechat choice in the test above sends 2.
        assertEquals("1", StubServer.current().last("/shopapi/pay/prepare-pay").params.get("payType"));
        Ui.settle(300);
        // Null means the unpaid answer started no success page.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void myOrdersOpenTheirDetailAndTheRefundList() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MineOrderActivity.open(host);
        MineOrderActivity mine = Ui.next(host, MineOrderActivity.class);
        ((androidx.viewpager.widget.ViewPager) mine.findViewById(R.id.viewPager)).setCurrentItem(0);
        // Page 0 holds type 1, the orders awaiting payment.
        androidx.recyclerview.widget.RecyclerView pending = tab(mine, 1);
        assertTrue(waitFor(() -> pending.getAdapter().getItemCount() == 1));
        assertTrue(Ui.row(pending, 0), Ui.row(pending, 0).contains("2024法考系统强化班"));
        // The request is searched among all requests, not just the newest, because other tabs may
        // send later front-page requests with other status lists.
        assertTrue(StubServer.current().requests().stream().anyMatch(r -> r.path.equals("/shopapi/shop/goods-order/front-page")
                && "[1]".equals(r.params.get("orderStatusList")) && TestUser.ID.equals(r.params.get("userId"))));

        // each tab lists the orders of its own status
        ((androidx.viewpager.widget.ViewPager) mine.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Page 2 holds type 3, the cancelled orders.
        androidx.recyclerview.widget.RecyclerView cancelled = tab(mine, 3);
        assertTrue(waitFor(() -> cancelled.getAdapter().getItemCount() == 1));
        assertTrue(Ui.row(cancelled, 0), Ui.row(cancelled, 0).contains("2024法考真题精析"));

        // The pending row's click opens the detail of order SO202406010001, which shows the coupon
        // it used.
        Ui.clickRow(pending, 0, 0);
        OrderDetailsActivity detail = Ui.next(mine, OrderDetailsActivity.class);
        assertTrue(waitFor(() -> text(detail).contains("强化班立减券")));
        assertEquals("SO202406010001", StubServer.current().last("/shopapi/shop/goods-order/front-info").params.get("orderNumber"));

        ((com.sellatia.base.CommToolBarActivity) mine).getTitleBar().getRightView().performClick();
        // The title bar's right view opens the refund list.
        RefundOrderActivity refund = Ui.next(mine, RefundOrderActivity.class);
        // Waiting for the newest front-page request to carry "[4]" makes sure the refund list's
        // own request has gone out.
        assertTrue(waitFor(() -> "[4]".equals(StubServer.current().last("/shopapi/shop/goods-order/front-page").params.get("orderStatusList"))));
        androidx.recyclerview.widget.RecyclerView refunds = refund.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> refunds.getAdapter().getItemCount() == 1));
        // The row's text shows the refund's reason as the stub returns it.
        assertTrue(Ui.row(refunds, 0), Ui.row(refunds, 0).contains("报错了班次"));
    }

    @Test
    public void anOrderTabWithNoOrderOfItsStateShowsItsEmptyText() {
        // this test's own orders: one, awaiting payment
        StubServer.current().put("/shopapi/shop/goods-order/front-page", "{\"code\":0,\"msg\":\"success\",\"data\":{\"totalCount\":1,\"totalPage\":1,"
                + "\"pageNum\":1,\"list\":[{\"id\":9001,\"orderNumber\":\"SO202406010001\",\"goodsName\":\"2024法考系统强化班\",\"payPrice\":1780,\"orderStatus\":1}]}}");
        // The stubbed answer above holds a single order with orderStatus 1 and no other.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MineOrderActivity.open(host);
        MineOrderActivity mine = Ui.next(host, MineOrderActivity.class);
        // the screen opens on 已完成, which has no order
        android.view.View done = mine.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x.getArguments() != null && x.getArguments().getInt("type") == 2).findFirst().get().getView();
        // The tab's text is the failure message, so a failure shows what the tab held instead.
        assertTrue(text(done), waitFor(() -> text(done).contains("别看了，这里什么都没有")));
        // The list is empty; only the empty text is shown.
        assertEquals(0, tab(mine, 2).getAdapter().getItemCount());
    }

    @Test
    public void anotherOrderOpensItsOwnDetail() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MineOrderActivity.open(host);
        MineOrderActivity mine = Ui.next(host, MineOrderActivity.class);
        ((androidx.viewpager.widget.ViewPager) mine.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Page 1 holds type 2, the finished orders.
        androidx.recyclerview.widget.RecyclerView done = tab(mine, 2);
        assertTrue(waitFor(() -> done.getAdapter().getItemCount() == 1));
        Ui.clickRow(done, 0, 0);
        OrderDetailsActivity detail = Ui.next(mine, OrderDetailsActivity.class);
        assertTrue(text(detail), waitFor(() -> text(detail).contains("2024法考精讲训练营")));
        // The finished order has its own number, different from the pending one.
        assertEquals("SO202405200007", StubServer.current().last("/shopapi/shop/goods-order/front-info").params.get("orderNumber"));
        // Absence of the other goods name shows the detail is not reusing the pending order's
        // data.
        assertTrue(text(detail), text(detail).contains("基础版") && text(detail).contains("未使用优惠券") && !text(detail).contains("2024法考系统强化班"));
    }

    @Test
    public void logisticsAreFoundByPhoneAndShowTheirTrack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LogisticsListActivity.open(host);
        LogisticsListActivity list = Ui.next(host, LogisticsListActivity.class);
        ((android.widget.EditText) list.findViewById(R.id.et_keyword)).setText("13800000000");
        // Setting the phone text alone starts the lookup; no button is pressed.
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 1));
        // The phone goes out as the phone parameter of the express lookup.
        assertEquals("13800000000", StubServer.current().last("/shopapi/shop/goods-order-express/list-express-info-vo").params.get("phone"));
        assertTrue(Ui.row(rows, 0), Ui.row(rows, 0).contains("订单号: SF1234567890"));

        // The row opens the track of its express number.
        Ui.clickRow(rows, 0, 0);
        LogisticsDetailsActivity track = Ui.next(list, LogisticsDetailsActivity.class);
        assertTrue(waitFor(() -> text(track).contains("快件已到达北京海淀营业点")));
        // The route request carries the same number the row showed.
        assertEquals("SF1234567890", StubServer.current().last("/shopapi/third/express/route").params.get("orderNum"));
    }

    @Test
    public void anInvoiceIsAppliedForAnOrderAfterItsFormIsChecked() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MineTicketActivity.open(host);
        MineTicketActivity tickets = Ui.next(host, MineTicketActivity.class);
        androidx.recyclerview.widget.RecyclerView un = tickets.findViewById(R.id.recyclerView);
        // The adapter may not be set yet when the screen opens, so null is checked before
        // counting.
        assertTrue(waitFor(() -> un.getAdapter() != null && un.getAdapter().getItemCount() == 1));
        // The row's btn_apply, not the row itself, opens the form.
        Ui.clickRow(un, 0, R.id.btn_apply);
        ApplyTicketActivity apply = Ui.next(tickets, ApplyTicketActivity.class);

        apply.findViewById(R.id.btn_submit).performClick();
        // An empty title is refused first; both title and email are then filled before the second
        // submit.
        assertEquals("发票抬头不能为空", Ui.toast());
        ((android.widget.EditText) apply.findViewById(R.id.et_tt)).setText("测试用户");
        ((android.widget.EditText) apply.findViewById(R.id.et_email)).setText("test@example.com");
        apply.findViewById(R.id.btn_submit).performClick();
        // Reaching the result screen shows the submit passed its checks, so the apply request has
        // been sent.
        Ui.next(apply, ApplyTicketResultActivity.class);
        StubServer.Request req = StubServer.current().last("/shopapi/shop/invoice-apply/apply");
        // 9002 is the order of the one row awaiting an invoice.
        assertEquals("9002", req.params.get("goodsOrderId"));
        assertEquals("test@example.com", req.params.get("userEmail"));
    }

    @Test
    public void anOrderTheServerReportsPaidOpensTheSuccessPage() {
        // this test's own answer: the order is paid (the stand-in's data keeps it unpaid)
        StubServer.current().put("/shopapi/shop/goods-order/check-order-status", "{\"code\":0,\"msg\":\"success\",\"data\":2}");
        // A FragmentActivity host is used, as in the Alipay test.
        Activity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        PaymentActivity.open(host, "SO202406010001", "", null);
        PaymentActivity pay = Ui.next(host, PaymentActivity.class);
        assertTrue(waitFor(() -> text(pay, R.id.btn_next).contains("1780")));
        // No payment method is chosen: once the order has loaded, the status answer 2 alone opens
        // the success page.
        com.sellatia.shopcenter.order.PaymentSuccessActivity suc = Ui.next(pay, com.sellatia.shopcenter.order.PaymentSuccessActivity.class);
        assertEquals("支付成功", text(suc, R.id.tv_title));
        // The success page gets the order number through its intent extra "orderNumber".
        assertEquals("SO202406010001", suc.getIntent().getStringExtra("orderNumber"));
        // Only the "20" opening of the year is checked, so the date itself does not matter.
        assertTrue(text(suc, R.id.tv_limit), text(suc, R.id.tv_limit).startsWith("权限有效期到：20"));
    }

    @Test
    public void aRejectedInvoiceShowsItsReasonAndCanBeAppliedForAgain() {
        // The stubbed list holds one application, id 71 for order 9002, with invoiceStatus 3.
        StubServer.current().put("/shopapi/shop/invoice-apply/app-page-list", "{\"code\":0,\"msg\":\"success\",\"data\":{\"totalCount\":1,"
                + "\"list\":[{\"id\":71,\"goodsOrderId\":9002,\"goodsId\":501,\"goodsName\":\"2024法考系统强化班\",\"payPrice\":1780,\"invoiceStatus\":3}]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MineTicketActivity.open(host);
        MineTicketActivity tickets = Ui.next(host, MineTicketActivity.class);
        ((androidx.viewpager.widget.ViewPager) tickets.findViewById(R.id.viewPager)).setCurrentItem(3);
        // Page 3 holds type 3, the rejected applications.
        androidx.fragment.app.Fragment rejected = tickets.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments() != null && f.getArguments().getInt("type") == 3).findFirst().get();
        androidx.recyclerview.widget.RecyclerView rows = rejected.getView().findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1));
        // The row's btn_progress opens the progress page of application 71.
        Ui.clickRow(rows, 0, R.id.btn_progress);

        com.sellatia.shopcenter.ticket.TicketProgressActivity progress = Ui.next(tickets, com.sellatia.shopcenter.ticket.TicketProgressActivity.class);
        assertTrue(waitFor(() -> text(progress).contains("抬头与付款人不符")));
        // The progress page loads its application by id.
        assertEquals("71", StubServer.current().last("/shopapi/shop/invoice-apply/get-by-id").params.get("id"));
        assertTrue(text(progress), text(progress).contains("管理员拒绝了发票"));
        ((com.sellatia.base.CommToolBarActivity) progress).getTitleBar().getRightView().performClick();
        // The title bar's right view opens a new application form from the rejected one.
        ApplyTicketActivity again = Ui.next(progress, ApplyTicketActivity.class);
        // the form comes filled with the rejected application
        assertTrue(waitFor(() -> "test@example.com".equals(((android.widget.EditText) again.findViewById(R.id.et_email)).getText().toString())));
        // No field is edited before submitting; title and email come from the rejected
        // application.
        again.findViewById(R.id.btn_submit).performClick();
        Ui.next(again, ApplyTicketResultActivity.class);
        StubServer.Request req = StubServer.current().last("/shopapi/shop/invoice-apply/apply");
        // The request carries the rejected application's id 71 along with its order 9002 and
        // title.
        assertEquals("71", req.params.get("id"));
        assertEquals("9002", req.params.get("goodsOrderId"));
        assertEquals("测试用户", req.params.get("invoiceTitle"));
    }
}
