/*
 * Shows the result screen after a purchase or free claim of the Goods passed in under the "goods"
 * extra, and routes the user onward from it. onCreate reads that Goods, loads its pay hint into
 * the web view, and sets the header and button text from its group-buy flags, free-batch flag and
 * type. Only for a paid purchase that is not a group buy does it request free coupons. Those
 * coupons fill a ListView inside a ScrollView. Tapping a coupon fetches the goods it applies to; a
 * single match opens that item's detail, while several open a picker dialog. Each request is kept
 * in a field so that a repeat call cancels the earlier one first.
 */
package com.sellatia.fakao.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.CouponAdapter;
import com.sellatia.fakao.dialog.FreeCouponGoodsDialog;
import com.sellatia.fakao.entry.Coupon;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.X5WebView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaySuccessActivity extends BaseActivity
{
    ScrollView scrollView;
    X5WebView webView;
    ListView listView;
    CouponAdapter adapter;
    /**
     * Index of the coupon whose goods request is pending, or -1 when none is. It is set in
     * onCouponClick and reset in both callbacks of getCouponGoods, so repeated taps on the same
     * coupon send only one request.
     */
    int selPosition = -1;
    //免费券适用商品详情弹窗
    FreeCouponGoodsDialog freeCouponGoodsDialog;
    //提交按钮
    TextView submit, hint;
    //UI
    View couponCheckBtn;
    View couponLayout;
    //数据
    Goods goods;
    List<Goods> goodsList;
    List<Coupon> couponList;
    //网络
    Call<BaseResponse> getDetail;
    Call<BaseResponse> getFreeCoupon;
    Call<BaseResponse> getCouponGoods;
    //实体
    ShopTools shopTools;

    /**
     * Without a login, this only shows the no-login dialog and sends nothing. Otherwise it posts
     * the user id and goods.getGoodsId() as JSON. On code 0 it parses the data into a Goods and
     * opens item detail by that parsed Goods' getId(), then closes this screen. The loading
     * overlay added before enqueue is removed in both callbacks, including when the call was
     * cancelled.
     */
    private void getDetail(final Goods goods)
    {
        LogSaveManager.getInstance().record(4, "/PaySuccessActivity", "method:getDetail");
        MonitorTime.start();
        if (!MyApplication.getMyApplication().checkIsLogin())
        {
            DialogUtil.showNoLoginDialog(this);
        } else
        {
            if (getDetail != null)
            {
                // A cancelled call still reaches onFailure. There it removes the overlay and
                // returns without a toast.
                getDetail.cancel();
            }
            addLoading();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ruserId", UserRouterService.getUserId());
            jsonObject.put("id", goods.getGoodsId());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
            getDetail = RestClient.getShopApi().getItemDetail(requestBody);
            getDetail.enqueue(new Callback<BaseResponse>()
            {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response)
                {
                    removeLoading();
                    if (response.isSuccessful())
                    {
                        BaseResponse baseResponse = response.body();
                        if (baseResponse != null)
                        {
                            if (baseResponse.getCode() == 0)
                            {
                                // This local shadows the goods field. The detail opened is the
                                // server's copy, not the one passed in.
                                Goods goods = JSON.parseObject(baseResponse.getData(), Goods.class);
                                if (goods != null)
                                {
                                    AppRouterService.goodsGetItemDetail(PaySuccessActivity.this, "", goods.getId(), null, null);
                                    //移除
                                    finish();
                                }
                            } else
                            {
                                ResponseDeal.dealResponse(baseResponse);
                            }
                        }
                    } else
                    {
                        ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t)
                {
                    removeLoading();
                    // Cancellation comes from a newer request replacing this one, so it is not
                    // reported as a network failure.
                    if (call.isCanceled())
                    {
                        return;
                    }
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            });
        }
        MonitorTime.end("com/sellatia/fakao/activity/shop/PaySuccessActivity", "method:getDetail");
    }

    /**
     * A ListView inside a ScrollView does not size itself to its rows, so this fixes its height to
     * the sum of all rows plus dividers. For example, three rows of 100px with a 2px divider give
     * 300 + 2 × 2 = 304. A null list or a list with no adapter is left unchanged.
     */
    public static void setListViewHeightBasedOnChilds(ListView listView)
    {
        LogSaveManager.getInstance().record(4, "/PaySuccessActivity", "method:setListViewHeightBasedOnChilds");
        MonitorTime.start();
        if (listView == null)
        {
            MonitorTime.end("com/sellatia/fakao/activity/shop/PaySuccessActivity", "method:setListViewHeightBasedOnChilds");
            return;
        }
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
        {
            // pre-condition
            MonitorTime.end("com/sellatia/fakao/activity/shop/PaySuccessActivity", "method:setListViewHeightBasedOnChilds");
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++)
        {
            // Passing null as convertView builds a new row view for every position. measure(0, 0)
            // passes an UNSPECIFIED spec, so each row reports its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        MonitorTime.end("com/sellatia/fakao/activity/shop/PaySuccessActivity", "method:setListViewHeightBasedOnChilds");
    }

    /**
     * The Goods goes in under the key "goods", and onCreate reads it back with
     * getSerializableExtra. onCreate dereferences it without a null check, so callers must always
     * supply one.
     */
    public static void startInstanceActivity(Context context, Goods goods)
    {
        LogSaveManager.getInstance().record(4, "/PaySuccessActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.putExtra("goods", goods);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/shop/PaySuccessActivity", "method:startInstanceActivity");
    }

    /**
     * The pos argument indexes couponList, so this needs getFreeCoupon to have filled that list
     * first. It posts the coupon's collectId. A non-empty result either opens one item's detail or
     * shows the picker dialog. An empty result only clears selPosition.
     */
    public void getCouponGoods(int pos)
    {
        LogSaveManager.getInstance().record(4, "/PaySuccessActivity", "method:getCouponGoods");
        MonitorTime.start();
        if (getCouponGoods != null)
        {
            getCouponGoods.cancel();
        }
        JSONObject paramJson = new JSONObject();
        paramJson.put("ruserId", UserRouterService.getUserId());
        paramJson.put("collectId", couponList.get(pos).getCollectId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                paramJson.toJSONString());
        getCouponGoods = RestClient.getShopApi().getCouponGoods(body);
        getCouponGoods.enqueue(new Callback<BaseResponse>()
        {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response)
            {
                // Clearing selPosition on every outcome lets the user tap the same coupon again
                // after a response.
                selPosition = -1;
                if (response.isSuccessful())
                {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null)
                    {
                        if (baseResponse.getCode() == 0)
                        {
                            goodsList = JSONObject.parseArray(baseResponse.getData(), Goods.class);
                            if (goodsList != null && goodsList.size() > 0)
                            {
                                // With exactly one applicable goods, no picker is needed, so its
                                // detail request starts and this screen is closed.
                                if (goodsList.size() == 1)
                                {
                                    getDetail(goodsList.get(0));
                                    finish();
                                } else
                                {
                                    // Any earlier picker is dismissed first, so at most one
                                    // FreeCouponGoodsDialog is attached at a time.
                                    if (freeCouponGoodsDialog != null)
                                    {
                                        freeCouponGoodsDialog.dismiss();
                                        freeCouponGoodsDialog = null;
                                    }
                                    freeCouponGoodsDialog =
                                            FreeCouponGoodsDialog.getInstance(PaySuccessActivity.this, goodsList);
                                    // The response can arrive after the activity has saved its
                                    // state. A plain commit would throw in that case, so state
                                    // loss is allowed instead.
                                    getSupportFragmentManager().beginTransaction().add(freeCouponGoodsDialog, "").commitAllowingStateLoss();
                                }
                            }
                        } else
                        {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else
                {
                    ResponseDeal.dealHttpResponse("getCouponGoods", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t)
            {
                // This is reset before the cancel check, so even a cancelled request frees the
                // coupon for another tap.
                selPosition = -1;
                if (call.isCanceled())
                {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/shop/PaySuccessActivity", "method:getCouponGoods");
    }

    /**
     * Sends the user id and the paid goods' goodsId. A non-empty coupon list shows the coupon
     * section and its check button, binds the list and sizes it. An empty or null list hides both.
     */
    public void getFreeCoupon()
    {
        LogSaveManager.getInstance().record(4, "/PaySuccessActivity", "method:getFreeCoupon");
        MonitorTime.start();
        //免费券
        if (getFreeCoupon != null)
        {
            getFreeCoupon.cancel();
        }
        getFreeCoupon =
                RestClient.getShopApi().getSuccessFreeCoupon(UserRouterService.getUserId(), goods.getGoodsId());
        getFreeCoupon.enqueue(new Callback<BaseResponse>()
        {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response)
            {
                if (response.isSuccessful())
                {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null)
                    {
                        if (baseResponse.getCode() == 0)
                        {
                            // couponList becomes the index source for getCouponGoods, and it is
                            // replaced on each successful response.
                            couponList = JSONObject.parseArray(baseResponse.getData(), Coupon.class);
                            if (couponList != null && couponList.size() > 0)
                            {
                                couponLayout.setVisibility(View.VISIBLE);
                                couponCheckBtn.setVisibility(View.VISIBLE);
                                couponCheckBtn.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        // The check button leaves for the coupon list screen and
                                        // closes this one.
                                        MyCouponActivity.startInstanceActivity(PaySuccessActivity.this);
                                        finish();
                                    }
                                });
                                adapter = new CouponAdapter(PaySuccessActivity.this, CouponAdapter.typeMy, couponList,
                                        new CouponAdapter.OnCouponBtnClickListener()
                                        {
                                            @Override
                                            public void onCouponClick(int position)
                                            {
                                                // A tap on the coupon that is already pending is
                                                // ignored. A tap on a different coupon records it
                                                // and starts its request, which cancels any earlier
                                                // one.
                                                if (selPosition != position)
                                                {
                                                    selPosition = position;
                                                    getCouponGoods(position);
                                                }
                                            }
                                        });
                                // The adapter must be set before the height pass, because
                                // setListViewHeightBasedOnChilds reads the rows through it.
                                listView.setAdapter(adapter);
                                setListViewHeightBasedOnChilds(listView);
                                // After the list's height changes, the scroll view is put back at
                                // the top of the page.
                                scrollView.scrollTo(0, 0);
                            } else
                            {
                                couponLayout.setVisibility(View.GONE);
                                couponCheckBtn.setVisibility(View.GONE);
                            }
                        } else
                        {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else
                {
                    ResponseDeal.dealHttpResponse("getFreeCoupon", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t)
            {
                if (call.isCanceled())
                {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/shop/PaySuccessActivity", "method:getFreeCoupon");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().

                record(4, "/PaySuccessActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate (savedInstanceState);
        setContentView(R.layout.activity_pay_success);

        // There is no null check here, so a missing "goods" extra fails on the getPayHint call
        // below.
        goods = (Goods) getIntent().getSerializableExtra("goods");
        webView = (X5WebView) findViewById(R.id.web_view);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        listView = (ListView) findViewById(R.id.coupon_list_view);
        submit = (TextView) findViewById(R.id.submit);
        couponCheckBtn = findViewById(R.id.coupon_check_btn);
        couponLayout = findViewById(R.id.coupon_layout);
        hint = (TextView) findViewById(R.id.hint);

        // The pay hint is loaded as a URL. When it is empty, the web view is hidden rather than
        // left blank.
        if (!TextUtils.isEmpty(goods.getPayHint())) {
            webView.loadUrl(goods.getPayHint());
        } else {
            webView.setVisibility (View.GONE);
        }

        shopTools = new ShopTools(this);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group-buy test runs before the type switch, so a group-buy item always goes
                // to item detail whatever its type.
                if (goods.getGbType() > 0 && goods.getIsGroupBuy() == 1) {
                    //商品详情
                    getDetail(goods);
                } else {
                    // Types 2 and 3 hand off to shopTools without closing this screen. Types 7,
                    // 5/6 and 8 navigate and then finish. For example, type 8 opens the main
                    // screen with arguments 0 and 1.
                    switch (goods.getType()) {
                        // 训练营 / 小课
                        case 2:
                        case 3:
                                shopTools.getCampOrSmallCourseDetail (goods, true);
                            break;
                        // 题库包
                        case 7:
                            ARouter.getInstance().build("/APP/TOPIC_ACT_MAP").navigation();
                            finish();
                            break;
                        // 案例
                        case 5:
                        case 6:
                            AppRouterService.openMain (PaySuccessActivity.this, 0, 0);
                            finish();
                            break;
                        // 全题库包
                        case 8:
                            AppRouterService.openMain (PaySuccessActivity.this, 0, 1);
                            finish ();
                            break;
                        // Any other type goes to the order detail. With an order number it is
                        // fetched through shopTools; otherwise OrderDetailActivity is opened
                        // directly with this goods and the screen closes.
                        default:
                            if (!TextUtils.isEmpty(goods.getOrderNumber())) {
                                shopTools.getOrderDetailByNumber (goods.getOrderNumber(), OrderDetailActivity.typeDone, true);
                            } else {
                                OrderDetailActivity.startInstanceActivity(PaySuccessActivity.this, goods, OrderDetailActivity.typeDone);
                                finish();
                            }
                            break;
                    }
                }
            }
        });
        // The labels mirror the click branches above. A group buy shows "点击查看" and skips coupons.
        // A free-batch claim keeps the layout's button text and also skips coupons. Only a paid
        // purchase sets the header to "购买成功", picks a label by type, and requests coupons. A type
        // not listed keeps the layout's label.
        if (goods.getGbType() > 0 && goods.getIsGroupBuy() == 1) {
            submit.setText("点击查看");
        } else {
            if (goods.getIsFreeBatch() == 1) {
                hint.setText("领取成功");
            } else {
                hint.setText("购买成功");
                switch (goods.getType()) {
                    case 2:
                        submit.setText("进入训练营");
                        break;
                    case 3:
                        submit.setText("查看小课");
                        break;
                    case 5:
                    case 6:
                        submit.setText("查看案例");
                        break;
                    case 7:
                        submit.setText("查看题库包");
                        break;
                    case 8:
                        submit.setText("查看全题库包");
                        break;
                }
                // This runs after the views are bound, because its callback writes to
                // couponLayout, couponCheckBtn, listView and scrollView.
                getFreeCoupon ();
            }
        }

        MonitorTime.end("com/sellatia/fakao/activity/shop/PaySuccessActivity", "method:onCreate");
    }

    /**
     * Cancels the pending coupon-goods request and releases the web view after the base teardown.
     */
    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().

                record(4, "/PaySuccessActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy ();
        if (getCouponGoods != null)
            getCouponGoods.cancel ();
        if (webView != null)
            webView.destroy ();
        MonitorTime.end("com/sellatia/fakao/activity/shop/PaySuccessActivity", "method:onDestroy");
    }

    /**
     * Pauses the web view along with the activity.
     */
    @Override
    protected void onPause() {
        LogSaveManager.getInstance().

                record(4, "/PaySuccessActivity", "method:onPause");
        MonitorTime.start();
        super.onPause ();
        if (webView != null)
            webView.onPause ();
        MonitorTime.end("com/sellatia/fakao/activity/shop/PaySuccessActivity", "method:onPause");
    }
}
