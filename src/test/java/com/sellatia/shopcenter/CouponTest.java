/*
 * Exercises the newer shop center coupon and activation screens with the same Ui helpers and stub
 * server as the legacy shop tests. One test walks from my coupons to their history, one recreates
 * the history screen to check that it loads again, and one calls ShopCenterService.activateGoods
 * directly and feeds its answer to the two success pages. Every test starts from the signed-in
 * user of the @Before method.
 */
package com.sellatia.shopcenter;

import static com.sellatia.shop.Ui.text;
import static com.sellatia.shop.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.host.AppTestRunner;
import com.sellatia.shop.Ui;
import com.sellatia.shopcenter.activate.ActivateCouponSuccessActivity;
import com.sellatia.shopcenter.activate.ActivateGoodsSuccessActivity;
import com.sellatia.shopcenter.common.bean.response.ActivateGoodsResp;
import com.sellatia.shopcenter.couponhistory.CouponHistoryActivity;
import com.sellatia.shopcenter.mycoupon.MyCouponActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import server.StubServer;

/** Coupons (mine, used and expired) and the success pages of an activation: goods with its QR code, coupon. */
@RunWith(AppTestRunner.class)
public class CouponTest {

    @Before
    public void signIn() {
        Ui.signIn();
    }

    @Test
    public void myCouponsAndTheirHistory() {
        Activity source = Robolectric.buildActivity(Activity.class).setup().get();
        // An explicit intent started from source is what Ui.next polls for.
        source.startActivity(new Intent(source, MyCouponActivity.class));
        MyCouponActivity mine = Ui.next(source, MyCouponActivity.class);
        RecyclerView coupons = mine.findViewById(R.id.coupon_recycler);
        assertTrue(waitFor(() -> coupons.getAdapter().getItemCount() == 1));
        assertTrue(Ui.row(coupons, 0), Ui.row(coupons, 0).contains("强化班立减券"));

        mine.findViewById(R.id.check_history_tv).performClick();
        CouponHistoryActivity history = Ui.next(mine, CouponHistoryActivity.class);
        assertTrue(waitFor(() -> text(history).contains("新人满减券")));
        // The history must have queried the expired-coupon path; last returns null when no such
        // request was recorded.
        assertTrue(StubServer.current().last("/shopapi/shop/user-coupon/expired-coupon") != null);
    }

    @Test
    public void theCouponHistoryFillsAgainWhenItsScreenIsRecreated() {
        org.robolectric.android.controller.ActivityController<CouponHistoryActivity> history =
                Robolectric.buildActivity(CouponHistoryActivity.class).setup();
        assertTrue(waitFor(() -> text(history.get()).contains("新人满减券")));
        // recreate destroys and rebuilds the Activity as a configuration change would; get then
        // returns the new instance, whose list must fill again.
        history.recreate();
        assertTrue(waitFor(() -> text(history.get()).contains("新人满减券")));
    }

    @Test
    public void anActivationShowsTheGoodsWithItsQrCodeAndTheCouponItGave() {
        Activity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        ActivateGoodsResp[] result = new ActivateGoodsResp[1];
        // The subscriber keeps only the data of the answer; waitFor polls until the asynchronous
        // call has delivered it.
        ShopCenterService.activateGoods("FK2024-ABCD").subscribe(r -> result[0] = r.getData());
        assertTrue(waitFor(() -> result[0] != null));
        assertEquals("FK2024-ABCD", StubServer.current().last("/shopapi/shop/goods-order/activate").params.get("activationCode"));

        // The activation answer goes straight into the goods success page, which is started from
        // host.
        ActivateGoodsSuccessActivity.open(host, result[0], 0, null);
        ActivateGoodsSuccessActivity goods = Ui.next(host, ActivateGoodsSuccessActivity.class);
        assertEquals("激活成功", text(goods, R.id.tv_title));
        assertEquals("激活后在“我的课程”中学习", text(goods, R.id.tv_usedesc));
        assertTrue(text(goods, R.id.tv_limit).startsWith("权限有效期到：20"));
        // The transform view's visibility is awaited before the get-by-goodsId request's goodsId
        // is checked, so that request has been recorded by then.
        assertTrue(waitFor(() -> goods.findViewById(R.id.view_transform).getVisibility() == android.view.View.VISIBLE));
        assertEquals("501", StubServer.current().last("/shopapi/shop/goods-change/get-by-goodsId").params.get("goodsId"));

        // The same activation answer feeds the coupon success page, whose name line must show the
        // coupon the activation gave.
        ActivateCouponSuccessActivity.open(host, result[0], null);
        ActivateCouponSuccessActivity coupon = Ui.next(host, ActivateCouponSuccessActivity.class);
        assertEquals("激活赠送券", text(coupon, R.id.name_tv));
    }
}
