/*
 * Drives the shop-center goods screens through Robolectric against the stub server, checking both
 * what each screen shows and the parameters of the request it sent. Each test signs in, opens a
 * screen directly or through the main activity, waits with waitFor for the asynchronous answer,
 * and follows clicks into the next activity. The goods detail comes from OrderTest.openGoods, so
 * both classes rely on the same stubbed goods 501. StubServer.current().last(path) gives the
 * newest request for a path, so each such check comes after the action that sends it.
 */
package com.sellatia.shopcenter;

import static com.sellatia.shop.Ui.text;
import static com.sellatia.shop.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;
import com.sellatia.main.sourse.SourceFragment;
import com.sellatia.shop.Ui;
import com.sellatia.shopcenter.comment.CommentDetailActivity;
import com.sellatia.shopcenter.commentlist.CommentListActivity;
import com.sellatia.shopcenter.goods.CollectGoodsListActivity;
import com.sellatia.shopcenter.goods.GoodsSearchActivity;
import com.sellatia.shopcenter.goodscomment.GoodsCommentActivity;
import com.sellatia.shopcenter.goodsdetail.GoodsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import server.StubServer;

/** New shop goods: detail with comments and coupons, search and collected goods, writing an appraisal that reads back. */
@RunWith(AppTestRunner.class)
public class GoodsTest {

    @Before
    public void signIn() {
        // Requests compared with TestUser.ID carry the signed-in user, so the sign-in runs before
        // every test.
        Ui.signIn();
    }

    @Test
    public void goodsDetailShowsItsCommentsAndACouponThatIsReceived() {
        // openGoods has already waited for the goods name, so the detail has loaded before the
        // coupon and comment texts are awaited.
        GoodsDetailActivity detail = OrderTest.openGoods();
        assertTrue(waitFor(() -> text(detail, R.id.coupon_desc_tv).equals("使用优惠券立减200元")));
        assertTrue(waitFor(() -> text(detail).contains("好评率 98%")));
        assertTrue(waitFor(() -> text(detail).contains("评价（1）")));

        // The coupon list opens in a dialog rather than an activity, so it is read from the latest
        // dialog.
        detail.findViewById(R.id.coupon_layout).performClick();
        RecyclerView coupons = ShadowDialog.getLatestDialog().findViewById(R.id.coupon_recycler);
        assertTrue(Ui.row(coupons, 0), Ui.row(coupons, 0).contains("强化班立减券") && Ui.row(coupons, 0).contains("立即抢"));
        // The row's func_tv button, not the row itself, sends the receive request; the wait is
        // needed because that request goes out asynchronously.
        Ui.clickRow(coupons, 0, R.id.func_tv);
        assertTrue(waitFor(() -> StubServer.current().last("/shopapi/shop/user-coupon/receive-coupon") != null));
        StubServer.Request receive = StubServer.current().last("/shopapi/shop/user-coupon/receive-coupon");
        // 801 is the same coupon id that OrderTest later expects as userCouponId in the created
        // order.
        assertEquals("801", receive.params.get("couponId"));
        assertEquals(TestUser.ID, receive.params.get("userId"));
    }

    @Test
    public void theResourcesTabsCourseAndBookTabsListTheirOwnGoodsWhichOpenTheirOwnDetail() {
        // The resources tab is reached through the real main screen, so its fragment is found by
        // type among those the main activity holds.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.shop_btn).performClick();
        Ui.settle(300);
        SourceFragment source = (SourceFragment) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SourceFragment).findFirst().get();
        // More than one child fragment means both tabs exist: child 0 holds the course list and
        // child 1 the book list.
        assertTrue(waitFor(() -> source.getChildFragmentManager().getFragments().size() > 1));
        RecyclerView courses = source.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.list_view);
        assertTrue(waitFor(() -> courses.getAdapter().getItemCount() == 1));
        assertTrue(Ui.row(courses, 0), Ui.row(courses, 0).contains("客观题内部班"));
        ((androidx.viewpager.widget.ViewPager) source.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        // The book list is looked up only after the pager has moved to item 1.
        RecyclerView books = source.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.list_view);
        assertTrue(waitFor(() -> books.getAdapter().getItemCount() == 1));
        Ui.clickRow(books, 0, 0);
        // The book opens the detail activity of the com.sellatia.shop package, not the shopcenter
        // one imported above, so it is named in full.
        com.sellatia.shop.goods.detail.GoodsDetailActivity detail = com.sellatia.usercenter.Ui.next(main, com.sellatia.shop.goods.detail.GoodsDetailActivity.class);
        // The book row opened here carries id 9, and that is the id the detail asks for.
        assertEquals("9", StubServer.current().last("/shopapi/goods/getItemDetail").params.get("id"));
        assertEquals("民法讲义", text(detail, R.id.media_title_tv));
        assertTrue(text(detail, R.id.buy_tv), text(detail, R.id.buy_tv).contains("68.00"));
    }

    @Test
    public void theResourcesTabsSearchBoxFindsGoodsThatOpenThemselvesAndACollectionThatListsItsGoods() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.shop_btn).performClick();
        Ui.settle(300);
        main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SourceFragment)
                .findFirst().get().getView().findViewById(R.id.key_et).performClick();
        // Clicking the search box opens a separate search activity.
        GoodsSearchActivity search = com.sellatia.usercenter.Ui.next(main, GoodsSearchActivity.class);
        RecyclerView rows = search.findViewById(R.id.recyclerView);
        // only the goods whose name holds the keyword
        ((EditText) search.findViewById(R.id.et_keyword)).setText("精讲");
        // Setting the text alone starts a search; no editor action is sent. The adapter's data
        // size counts the rows that search returned.
        assertTrue(waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1));
        assertTrue(Ui.row(rows, 0), Ui.row(rows, 0).contains("2024法考精讲训练营"));
        ((EditText) search.findViewById(R.id.et_keyword)).setText("法考");
        assertTrue(waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 3));
        // The newest goods-search request carries the second keyword, so the three rows come from
        // it and not from the first search.
        assertEquals("法考", StubServer.current().last("/shopapi/shop/goods/goods-search").params.get("keyword"));

        // Row 1 of the three is a collection and opens its goods list with collection 31; row 2 is
        // a plain goods item and opens the goods detail.
        Ui.clickRow(rows, 1, 0);
        CollectGoodsListActivity collect = Ui.next(search, CollectGoodsListActivity.class);
        assertTrue(waitFor(() -> text(collect).contains("2024法考系统强化班")));
        assertEquals("31", StubServer.current().last("/shopapi/shop/goods-collection-item/goods-list").params.get("goodsCollectionId"));

        // The search activity stays behind the collection list, so its rows can still be clicked.
        Ui.clickRow(rows, 2, 0);
        GoodsDetailActivity goods = Ui.next(search, GoodsDetailActivity.class);
        assertTrue(waitFor(() -> text(goods, R.id.goods_name_tv).equals("2024法考精讲训练营")));
        assertTrue(text(goods, R.id.price_tv), text(goods, R.id.price_tv).contains("699"));
    }

    @Test
    public void anAppraisalWrittenForAnOrderShowsInTheGoodsComments() {
        // A plain Activity serves as the host the comment list is started from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentListActivity.open(host);
        CommentListActivity list = Ui.next(host, CommentListActivity.class);
        RecyclerView toAppraise = list.findViewById(R.id.common_recycler);
        assertTrue(waitFor(() -> toAppraise.getAdapter().getItemCount() >= 1));
        // The row's func_tv button opens the appraisal form for that order.
        Ui.clickRow(toAppraise, 0, R.id.func_tv);
        CommentDetailActivity write = Ui.next(list, CommentDetailActivity.class);

        ((com.sellatia.widget.titlebar.TitleBar) write.findViewById(R.id.title_bar_view)).getRightView().performClick();
        // An empty appraisal only raises this toast and is not sent; the same form is used for the
        // next try.
        assertEquals("评价内容不能为空~", Ui.toast());
        ((EditText) write.findViewById(R.id.edit_content)).setText("讲义和视频配合得很好");
        ((com.sellatia.widget.titlebar.TitleBar) write.findViewById(R.id.title_bar_view)).getRightView().performClick();
        // The form finishes only after a successful submit, so the toast and the request are
        // checked after this wait.
        assertTrue(waitFor(write::isFinishing));
        assertEquals("评价成功", Ui.toast());
        StubServer.Request add = StubServer.current().last("/shopapi/shop/goods-appraise/add-appraise");
        // 9001 is the order of the first row awaiting an appraisal.
        assertEquals("9001", add.params.get("orderId"));
        assertEquals(TestUser.ID, add.params.get("userId"));

        // Goods 501 is the goods of that order; the written text can only show here if the added
        // appraisal is served back in this goods' comment list.
        GoodsCommentActivity.open(host, "501", "2024法考系统强化班");
        GoodsCommentActivity comments = Ui.next(host, GoodsCommentActivity.class);
        assertTrue(waitFor(() -> text(comments).contains("讲义和视频配合得很好")));
    }
}
