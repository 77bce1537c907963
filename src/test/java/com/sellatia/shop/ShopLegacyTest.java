/*
 * Drives the legacy shop screens under Robolectric while signed in, against a stub server whose
 * replies can be set per path, and checks both what each screen shows and which request parameters
 * it sent. Most tests start from a bare Activity or a router path, reach the next screen with
 * Ui.next or Ui.open, then use waitFor so asynchronous loads can land before asserting.
 * StubServer.current() is read all through a test: last gives the params of the latest request to
 * a path, and requests lets a test count or search them all. Two tests rebuild a screen with
 * recreate to check what survives.
 */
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

/**
 * Legacy shop: goods detail, order confirmation and Alipay (the stand-in answers cancelled: unpaid), my orders,
 * coupons, logistics, appointments, commenting an order with a photo.
 */
@RunWith(AppTestRunner.class)
public class ShopLegacyTest {

    /**
     * Runs before every test, so each screen sees a signed-in user; the ruserId checks below
     * compare against TestUser.ID.
     */
    @Before
    public void signIn() {
        Ui.signIn();
    }

    /**
     * Goes from goods detail to the order screen and the Alipay path; the pay attempt ends as
     * cancelled, so the order must stay open with no new screen, and its goods row then links to
     * the newer goods page.
     */
    @Test
    public void anOrderPlacedFromTheGoodsDetailIsLeftUnpaidWhenAlipayDoesNotPay() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Goods goods = new Goods();
        goods.setGoodsId(501);
        // A Goods holding only goodsId 501 is passed; the test expects getDetail to start the
        // legacy detail screen, which Ui.next then picks up from home.
        new ShopTools(home).getDetail(goods, true);
        GoodsDetailActivity detail = Ui.next(home, GoodsDetailActivity.class);
        // The buy text must carry the price 1980 and end with the buy-now label; the message
        // argument prints the real text if it fails.
        assertTrue(text(detail, R.id.buy), text(detail, R.id.buy).contains("1980") && text(detail, R.id.buy).endsWith("立即购买"));
        // The free-coupon line fills in after its own request, hence waitFor; the next assertion
        // checks that request carried goodsId 501.
        assertTrue(waitFor(() -> "购买此商品赠送1张优惠券".equals(text(detail, R.id.free_coupon_tv))));
        assertEquals("501", StubServer.current().last("/shopapi/coupon/getFreeCoupon").params.get("goodsId"));

        detail.findViewById(R.id.buy).performClick();
        OrderDetailActivity order = Ui.next(detail, OrderDetailActivity.class);
        // The Alipay row is chosen before pay; the makeOrder check below expects payType 2 from
        // that choice.
        order.findViewById(R.id.ali_layout).performClick();
        order.findViewById(R.id.pay).performClick();
        // Waiting for the checkOrder request first lets the pay flow run to its end before the
        // cancel toast is read.
        assertTrue(waitFor(() -> StubServer.current().last("/shopapi/order/checkOrder") != null));
        assertTrue(Ui.toast(), waitFor(() -> "取消支付".equals(Ui.toast())));
        StubServer.Request make = StubServer.current().last("/shopapi/order/makeOrder");
        assertEquals("501", make.params.get("goodsId"));
        assertEquals("2", make.params.get("payType"));
        assertEquals(TestUser.ID, make.params.get("ruserId"));
        // A cancelled payment must neither start a further screen nor close the order screen.
        assertNull(shadowOf(order).getNextStartedActivity());
        assertFalse(order.isFinishing());

        // the goods row of the order opens the goods page (/SHOP/GOODS_DETAIL_ACT_MAP)
        order.findViewById(R.id.item_view).performClick();
        // Two classes share the name GoodsDetailActivity, so the newer goods page is written with
        // its full package.
        com.sellatia.shop.goods.detail.GoodsDetailActivity goodsPage = Ui.next(order, com.sellatia.shop.goods.detail.GoodsDetailActivity.class);
        assertEquals("2024法考系统强化班", text(goodsPage, R.id.media_title_tv));
        androidx.recyclerview.widget.RecyclerView comments = goodsPage.findViewById(R.id.goods_comment_recycler);
        // The comment list arrives later; the adapter can still be null when the page first shows,
        // so both are checked.
        assertTrue(waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 1));
        assertTrue(Ui.row(comments, 0), Ui.row(comments, 0).contains("讲解细致，收获很大"));
    }

    /**
     * Opens the coupon chooser on a live order screen, rebuilds the screen, and expects the order
     * content back without the chooser dialog or its fragment.
     */
    @Test
    public void theCouponChooserOpenOnAnOrderGoesAwayWhenTheScreenIsRecreatedAndTheOrderStays() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Goods goods = new Goods();
        goods.setGoodsId(501);
        new ShopTools(home).getDetail(goods, true);
        GoodsDetailActivity detail = Ui.next(home, GoodsDetailActivity.class);
        detail.findViewById(R.id.buy).performClick();
        // A one-slot array lets the lambda store the started Intent, since a local captured by a
        // lambda must be effectively final.
        android.content.Intent[] started = new android.content.Intent[1];
        assertTrue(waitFor(() -> (started[0] = shadowOf(detail).getNextStartedActivity()) != null));
        org.robolectric.android.controller.ActivityController<OrderDetailActivity> screen =
                Robolectric.buildActivity(OrderDetailActivity.class, started[0]).setup();
        screen.get().findViewById(R.id.coupon_layout).performClick();
        assertTrue(Ui.dialogText(), waitFor(() -> Ui.dialogText().contains("可使用优惠券")));

        // e.g. the phone is turned: the system rebuilds the screen and the chooser with it
        screen.recreate();
        OrderDetailActivity order = screen.get();
        // Lets the rebuilt screen finish its queued work before its views and fragments are read.
        Ui.settle(200);
        assertFalse(order.isFinishing());
        assertTrue(text(order), text(order).contains("订单详情") && text(order).contains("2024法考系统强化班"));
        // After the rebuild no dialog text may remain, and the fragment manager must not hold a
        // restored ChooseCouponDialog.
        assertEquals("", Ui.dialogText());
        assertTrue(order.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof com.sellatia.fakao.dialog.ChooseCouponDialog));
    }

    /** The coupons a goods gives with its purchase, opened from its page, still list when the system rebuilds the page. */
    @Test
    public void theFreeCouponsOfAGoodsStillListAfterTheScreenIsRecreated() {
        // The reply lists one coupon, id 806 and price 300, so the restored list below must have
        // exactly one row carrying its name.
        StubServer.current().put("/shopapi/goodsActivation/listGoodsCodeCollByGoodsId", "{\"code\":0,\"msg\":\"success\",\"data\":[{\"id\":806,"
                + "\"name\":\"续报立减券\",\"price\":300,\"intro\":\"续报下一年课程可用\",\"startTime\":1717000000000,\"endTime\":1893456000000,\"status\":1}]}");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The goods travel as a JSON string extra on the router path, not as a Goods object.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build(com.sellatia.routercore.routermap.ShopRouterMap.GOODS_DETAIL_ACT_MAP)
                .withString("goods", "{\"id\":501,\"goodsId\":501,\"name\":\"2024法考系统强化班\",\"type\":2,\"price\":1980}").navigation(home);
        android.content.Intent[] started = new android.content.Intent[1];
        // navigation only records the Intent on home; the page is then built from that Intent
        // through a controller so it can be recreated.
        assertTrue(waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null));
        org.robolectric.android.controller.ActivityController<com.sellatia.shop.goods.detail.GoodsDetailActivity> screen =
                Robolectric.buildActivity(com.sellatia.shop.goods.detail.GoodsDetailActivity.class, started[0]).setup();
        assertTrue(waitFor(() -> "购买此商品赠送1张优惠券".equals(text(screen.get(), R.id.free_coupon_tv))));
        assertEquals("501", StubServer.current().last("/shopapi/goodsActivation/listGoodsCodeCollByGoodsId").params.get("goodsId"));
        screen.get().findViewById(R.id.free_coupon_layout).performClick();
        assertTrue(Ui.dialogText(), waitFor(() -> Ui.dialogText().contains("续报立减券")));

        // e.g. the phone is turned: the system rebuilds the page and the coupon list with it
        screen.recreate();
        Ui.settle(200);
        // Unlike the order chooser, this dialog must come back after recreate; findFirst().get()
        // throws if the fragment was dropped.
        com.sellatia.dialog.FreeCouponDialog restored = (com.sellatia.dialog.FreeCouponDialog) screen.get().getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof com.sellatia.dialog.FreeCouponDialog).findFirst().get();
        // The ListView is read as the first child of the dialog's content view; the cast fails if
        // that layout changes.
        android.widget.ListView list = (android.widget.ListView) ((android.view.ViewGroup) restored.requireDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(Ui.row(list, 0), Ui.row(list, 0).contains("续报立减券"));
    }

    /**
     * A checkActivationCode reply with checkType 2 and goods type 10 must lead to the coupon
     * wording on the success page and a go-use button that opens my coupons.
     */
    @Test
    public void aRedeemedCouponCodeOpensMyCouponsFromItsSuccessPage() {
        StubServer.current().put("/shopapi/goodsActivation/checkActivationCode", "{\"code\":0,\"msg\":\"success\",\"data\":{\"checkType\":2,"
                + "\"orderId\":7002,\"goods\":{\"goodsId\":503,\"goodsName\":\"强化班立减券\",\"type\":10}}}");
        com.sellatia.shop.activatecode.ActivateCodeActivity act = Ui.open(com.sellatia.routercore.routermap.ShopRouterMap.ACTIVATE_CODE_ACT_MAP,
                com.sellatia.shop.activatecode.ActivateCodeActivity.class);
        ((android.widget.EditText) act.findViewById(R.id.edit_content)).setText("QHB-COUPON-01");
        act.findViewById(R.id.submit).performClick();
        com.sellatia.shop.activationsuc.ActivationSucActivity suc = Ui.next(act, com.sellatia.shop.activationsuc.ActivationSucActivity.class);
        assertEquals("恭喜你，已拥有了优惠券强化班立减券", text(suc, R.id.suc_detail_tv));
        assertEquals("前往使用", text(suc, R.id.todo_tv));
        suc.findViewById(R.id.todo_tv).performClick();
        Ui.next(suc, com.sellatia.fakao.activity.shop.MyCouponActivity.class);
    }

    /**
     * The orders list must ask with status 1 for this user and show the goods with its unpaid
     * label.
     */
    @Test
    public void myOrdersShowTheUnpaidOrder() {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        MyOrderActivity.startInstanceActivity(me);
        MyOrderActivity orders = Ui.next(me, MyOrderActivity.class);
        assertTrue(waitFor(() -> text(orders).contains("2024法考系统强化班")));
        assertTrue(text(orders), text(orders).contains("待支付"));
        // anyMatch over all requests rather than last, since only one getMyOrder request needs to
        // carry status 1 and the user id.
        assertTrue(StubServer.current().requests().stream().anyMatch(r -> r.path.equals("/shopapi/order/getMyOrder")
                && "1".equals(r.params.get("status")) && TestUser.ID.equals(r.params.get("ruserId"))));
    }

    /**
     * The form gets title, code, time and mockType through the router; the code extra is sent as
     * taobaoOrder and the typed name as username.
     */
    @Test
    public void theActivationFormSendsTheCodeAndNameAndOpensTheSuccessPage() {
        com.sellatia.fakao.activity.account.ActivationActivity form = Ui.open(com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/APP/ACTIVATION_ACT_MAP").withString("title", "法考VIP激活").withString("code", "VIP-2024-0001")
                .withString("time", "[]").withInt("mockType", 1), com.sellatia.fakao.activity.account.ActivationActivity.class);
        ((android.widget.EditText) form.findViewById(R.id.user_name)).setText("测试用户");
        form.findViewById(R.id.submit).performClick();
        com.sellatia.shop.activationsuc.ActivationSucActivity suc = Ui.next(form, com.sellatia.shop.activationsuc.ActivationSucActivity.class);
        // The title 法考VIP激活 shows up in the success text as 法考VIP, with the trailing 激活 gone.
        assertEquals("恭喜你，已经激活成功法考VIP", text(suc, R.id.suc_detail_tv));
        StubServer.Request post = StubServer.current().last("/userapi/activation/activation");
        assertEquals("VIP-2024-0001", post.params.get("taobaoOrder"));
        assertEquals("测试用户", post.params.get("username"));
    }

    /**
     * Loads the pay page with the user id added, checks that pay links are handed to their apps by
     * Intent, and that the page bridge stops giving out token and user info once a page on another
     * host starts.
     */
    @Test
    public void theH5PayPageHandsWechatAndAlipayLinksToTheirAppsInsteadOfLoadingThem() {
        com.sellatia.fakao.activity.message.PayWebActivity web = Ui.open(com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/APP/PAY_WEB_ACT_MAP").withString("webUrl", "http://web.example/pay/order?id=9").withInt("type", 3),
                com.sellatia.fakao.activity.message.PayWebActivity.class);
        // The WebView in the layout exposes a platform WebView through getView, and that is the
        // one Robolectric's shadow records.
        android.webkit.WebView system = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.web_view)).getView();
        String loaded = shadowOf(system).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://web.example/pay/order?") && loaded.contains("ruserId=" + TestUser.ID) && loaded.endsWith("id=9"));
        android.webkit.WebViewClient client = shadowOf(system).getWebViewClient();

        // true means the client handled the link, so the WebView loads nothing; the started Intent
        // must carry the exact link as its data.
        assertTrue(client.shouldOverrideUrlLoading(system, "http://weixin/wap/pay?prepayid=wx2024&package=1"));
        assertEquals("http://weixin/wap/pay?prepayid=wx2024&package=1", shadowOf(web).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(system, "alipays://platformapi/startapp?appId=20000067"));
        assertTrue(shadowOf(web).getNextStartedActivity().getDataString().startsWith("alipays://platformapi/startapp"));
        // The bridge is looked up by the name the page script uses, sellatiaAndroid.
        com.sellatia.fakao.activity.message.PayWebActivity.JavaScriptInterface bridge =
                (com.sellatia.fakao.activity.message.PayWebActivity.JavaScriptInterface) shadowOf(system).getJavascriptInterface("sellatiaAndroid");
        assertEquals("test-access-token", bridge.getLoginToken());
        assertTrue(bridge.getUserInfo(), bridge.getUserInfo().contains(TestUser.ID));
        // After a page from a different host starts, both bridge getters are expected to return
        // empty strings.
        client.onPageStarted(system, "https://outside.example/page", null);
        assertEquals("", bridge.getLoginToken());
        assertEquals("", bridge.getUserInfo());
    }

    /**
     * My coupons shows one coupon for this user; history must send getHistoryCoupon once with
     * recordType 1 and once with 2, in either order.
     */
    @Test
    public void myCouponsListTheirCouponsAndTheHistoryAsksForUsedAndExpiredOnes() {
        com.sellatia.fakao.activity.shop.MyCouponActivity mine = Ui.open("/APP/MY_COUPON_ACT_MAP", com.sellatia.fakao.activity.shop.MyCouponActivity.class);
        android.widget.ListView list = mine.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
        assertTrue(Ui.row(list, 0), Ui.row(list, 0).contains("强化班立减券"));
        assertEquals(TestUser.ID, StubServer.current().last("/shopapi/coupon/getMyCoupon").params.get("ruserId"));

        mine.findViewById(R.id.history).performClick();
        com.sellatia.fakao.activity.shop.CouponHistoryActivity history = Ui.next(mine, com.sellatia.fakao.activity.shop.CouponHistoryActivity.class);
        for (String type : new String[]{"1", "2"}) {
            assertTrue(type, waitFor(() -> StubServer.current().requests().stream()
                    .anyMatch(r -> r.path.equals("/shopapi/coupon/getHistoryCoupon") && type.equals(r.params.get("recordType")))));
        }
        // The list in the first fragment of the history screen is the one expected to show the
        // used coupon.
        android.widget.ListView used = history.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list_view);
        assertTrue(waitFor(() -> used.getAdapter().getCount() == 1));
        assertTrue(Ui.row(used, 0), Ui.row(used, 0).contains("冲刺班立减券"));
    }

    /**
     * A phone search lists one shipment, its row opens the tracking screen, and a short number is
     * refused before any request.
     */
    @Test
    public void logisticsFoundByPhoneOpenTheirTrackAndAWrongNumberIsNotSearched() {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        com.sellatia.fakao.activity.shop.LogisticsListActivity.startInstanceActivityWithPhone(me, "13800000000");
        com.sellatia.fakao.activity.shop.LogisticsListActivity list = Ui.next(me, com.sellatia.fakao.activity.shop.LogisticsListActivity.class);
        android.widget.ListView rows = list.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 1));
        assertEquals("13800000000", StubServer.current().last("/shopapi/logistics/getLogisticsByPhone").params.get("phone"));
        assertTrue(Ui.row(rows, 0), Ui.row(rows, 0).contains("单号：SF1234567890"));

        // performItemClick goes through the list's item listener, so the tracking screen opens and
        // its request carries that row's number as expNo.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        com.sellatia.fakao.activity.shop.LogisticsDetailActivity track = Ui.next(list, com.sellatia.fakao.activity.shop.LogisticsDetailActivity.class);
        assertEquals("SF1234567890", StubServer.current().last("/shopapi/logistics/getLogistics").params.get("expNo"));
        assertTrue(waitFor(() -> text(track).contains("快件已到达北京海淀营业点")));

        ((android.widget.EditText) list.findViewById(R.id.edit_content)).setText("1380000");
        list.findViewById(R.id.search).performClick();
        assertEquals("请输入正确的手机号", Ui.toast());
        assertEquals(1, StubServer.current().requests().stream().filter(r -> r.path.equals("/shopapi/logistics/getLogisticsByPhone")).count());
    }

    /**
     * The appointment list shows one row with its goods and phone, and the row's activate button
     * opens code redemption.
     */
    @Test
    public void anAppointmentShowsItsGoodsAndItsActivateButtonOpensCodeRedemption() {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        com.sellatia.fakao.activity.shop.AppointmentActivity.startInstanceActivity(me);
        com.sellatia.fakao.activity.shop.AppointmentActivity appointments = Ui.next(me, com.sellatia.fakao.activity.shop.AppointmentActivity.class);
        android.widget.ListView rows = appointments.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 1));
        // getView builds the row straight from the adapter, so its button can be clicked without
        // waiting for the list to lay out.
        android.view.View row = rows.getAdapter().getView(0, null, rows);
        // Ui.text separates the row's texts with |, as the expected string shows.
        assertTrue(text(row), text(row).contains("2024法考系统强化班|预约手机号：13800000000"));
        assertEquals(TestUser.ID, StubServer.current().last("/shopapi/appointment/getAppointment").params.get("ruserId"));
        row.findViewById(R.id.activation).performClick();
        Ui.next(appointments, com.sellatia.shop.activatecode.ActivateCodeActivity.class);
    }

    /**
     * A two-character comment is refused, then a picked album photo is added and a longer comment
     * is sent with the order id and photo path.
     */
    @Test
    public void anOrderIsCommentedWithAPhotoFromTheAlbumAndAShortTextIsRefused() throws Exception {
        Goods goods = new Goods();
        goods.setId(9001);
        goods.setGoodsId(501);
        goods.setName("2024法考系统强化班");
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        com.sellatia.fakao.activity.shop.CommentOrderActivity.startInstanceActivity(me, goods);
        com.sellatia.fakao.activity.shop.CommentOrderActivity comment = Ui.next(me, com.sellatia.fakao.activity.shop.CommentOrderActivity.class);
        android.widget.EditText content = comment.findViewById(R.id.edit_content);
        // Two characters fall under the five-character minimum the refusal toast asks for.
        content.setText("很好");
        comment.findViewById(R.id.submit).performClick();
        assertEquals("请输入5字以上学习感受", Ui.toast());

        // Storage and camera permissions are granted before the add cell is tapped, so the picker
        // can start without a permission request being answered.
        shadowOf(comment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        android.widget.GridView grid = comment.findViewById(R.id.grid);
        grid.getAdapter().getView(0, null, grid).performClick();
        // bt2 of the latest dialog is the album choice; the next started Intent must be
        // ACTION_PICK.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bt2).performClick();
        android.content.Intent pick = shadowOf(comment).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_PICK, pick.getAction());
        java.io.File photo = new java.io.File(comment.getCacheDir(), "note.jpg");
        // A few bytes are enough for a file the pick result can point to; the grid then grows from
        // one cell to two.
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // receiveResult feeds the file Uri back as if the album had returned it.
        shadowOf(comment).receiveResult(pick, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(photo)));
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 2));

        content.setText("讲得很清楚，收获很大");
        comment.findViewById(R.id.submit).performClick();
        // Success is tied to the screen closing after submit; the current toast is printed if the
        // wait times out.
        assertTrue(Ui.toast(), waitFor(comment::isFinishing));
        StubServer.Request sent = StubServer.current().last("/shopapi/comment/addComment");
        // orderId is taken from the Goods id 9001, not from goodsId 501.
        assertEquals("9001", sent.params.get("orderId"));
        assertEquals("讲得很清楚，收获很大", sent.params.get("content"));
        // The photo is sent as a path containing android/img/ and ending .jpg rather than the
        // local cache file name.
        assertTrue(sent.params.get("imageUrl"), sent.params.get("imageUrl").contains("android/img/") && sent.params.get("imageUrl").endsWith(".jpg"));
        assertEquals("你评论已经提交", Ui.toast());
    }

    /**
     * An empty submit is refused with a toast; a filled code opens the success screen with the
     * goods it unlocked.
     */
    @Test
    public void aCodeRedeemedOnTheLegacyScreenOpensTheSuccessPageOfItsGoods() {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        com.sellatia.fakao.activity.shop.ActivationCodeActivity.startInstanceActivity(me);
        com.sellatia.fakao.activity.shop.ActivationCodeActivity act = Ui.next(me, com.sellatia.fakao.activity.shop.ActivationCodeActivity.class);
        // The empty submit must not reach the server: the count at the end allows only the one
        // checkActivationCode from the filled code.
        act.findViewById(R.id.submit).performClick();
        assertEquals("请输入激活码", Ui.toast());
        ((android.widget.EditText) act.findViewById(R.id.edit_content)).setText("FK2024-ABCD");
        act.findViewById(R.id.submit).performClick();
        com.sellatia.fakao.activity.shop.CouponSuccessActivity suc = Ui.next(act, com.sellatia.fakao.activity.shop.CouponSuccessActivity.class);
        // The success screen gets type and the Goods as Intent extras, expected to be 2 and
        // goodsId 502.
        assertEquals(2, suc.getIntent().getIntExtra("type", 0));
        assertTrue(suc.getIntent().getSerializableExtra("data").toString(), ((Goods) suc.getIntent().getSerializableExtra("data")).getGoodsId() == 502);
        StubServer.Request check = StubServer.current().last("/shopapi/goodsActivation/checkActivationCode");
        assertEquals("FK2024-ABCD", check.params.get("code"));
        assertEquals(1, StubServer.current().requests().stream().filter(r -> r.path.equals("/shopapi/goodsActivation/checkActivationCode")).count());
    }

    /**
     * The pay success page shows its title and button label, lists the coupon the purchase gave,
     * and its check button opens my coupons.
     */
    @Test
    public void thePaySuccessPageShowsTheCouponsThePurchaseGaveAndOpensMyCoupons() {
        Goods goods = new Goods();
        goods.setGoodsId(501);
        // The goods type set here is what the submit label is checked against below.
        goods.setType(7);
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        com.sellatia.fakao.activity.shop.PaySuccessActivity.startInstanceActivity(me, goods);
        com.sellatia.fakao.activity.shop.PaySuccessActivity suc = Ui.next(me, com.sellatia.fakao.activity.shop.PaySuccessActivity.class);
        assertEquals("购买成功", text(suc, R.id.hint));
        assertEquals("查看题库包", text(suc, R.id.submit));
        android.widget.ListView coupons = suc.findViewById(R.id.coupon_list_view);
        assertTrue(waitFor(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 1));
        assertTrue(Ui.row(coupons, 0), Ui.row(coupons, 0).contains("续报立减券"));
        // The coupon list comes from getSuccessFreeCoupon, which must carry the goodsId 501.
        assertEquals("501", StubServer.current().last("/shopapi/coupon/getSuccessFreeCoupon").params.get("goodsId"));
        suc.findViewById(R.id.coupon_check_btn).performClick();
        Ui.next(suc, com.sellatia.fakao.activity.shop.MyCouponActivity.class);
    }

    /**
     * The FAQ opens with a welcome row of default questions, answers a typed question with related
     * items, and answers a tapped one.
     */
    @Test
    public void theShopFaqWelcomesWithQuestionsAndAnswersATappedOne() {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        com.sellatia.fakao.activity.shop.ShopFaqActivity.startInstanceActivity(me);
        com.sellatia.fakao.activity.shop.ShopFaqActivity faq = Ui.next(me, com.sellatia.fakao.activity.shop.ShopFaqActivity.class);
        androidx.recyclerview.widget.RecyclerView chat = faq.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> chat.getAdapter().getItemCount() == 1));
        // The welcome row lists the default questions numbered and joined by |; its request sends
        // is_default 1.
        assertTrue(Ui.row(chat, 0), Ui.row(chat, 0).startsWith("欢迎咨询") && Ui.row(chat, 0).contains("1.课程有效期多久？|2.可以开发票吗？|"));
        assertEquals("1", StubServer.current().last("/shopapi/goods/getFaq").params.get("is_default"));

        ((android.widget.EditText) faq.findViewById(R.id.edit_content)).setText("发票");
        faq.findViewById(R.id.submit).performClick();
        // Sending a question adds two rows, 1 to 3, the last being the related-content list.
        assertTrue(waitFor(() -> chat.getAdapter().getItemCount() == 3));
        assertEquals("发票", StubServer.current().last("/shopapi/goods/getFaq").params.get("question"));
        assertTrue(Ui.row(chat, 2), Ui.row(chat, 2).startsWith("相关内容：|"));
        // Tapping item2 of that row adds two more rows, 3 to 5; no wait is used, so the answer
        // must be in the list as soon as clickRow returns.
        Ui.clickRow(chat, 2, R.id.item2);
        assertEquals(5, chat.getAdapter().getItemCount());
        assertEquals("订单完成后可在发票中心申请。|", Ui.row(chat, 4));
    }
}
