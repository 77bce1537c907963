/*
 * Shows the signed-in user's coupons in a paged list. When a coupon is tapped, it fetches the
 * goods that coupon applies to. onCreate wires up the title, the history link, the adapter and a
 * scroll listener, then requests the first page. getMyCoupon posts the user id with pageNum and
 * pageRow and appends each returned page to couponList, which the adapter renders. The flags
 * isLoading and isOver are shared by the scroll listener and the request callbacks, so a new page
 * is not requested while one is in flight or after a short page has ended the list. getCouponGoods
 * opens the item detail when one goods item comes back, and opens a dialog listing them when
 * several do.
 */
package com.sellatia.fakao.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.routercore.routermap.AppRouterMap;
import com.sellatia.shop.bean.Goods;
import com.sellatia.fakao.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered with the router under the coupon path, so this screen can be opened by path as well
 * as through startInstanceActivity.
 */
@Route(path = AppRouterMap.MY_COUPON_ACT_MAP)
public class MyCouponActivity extends BaseActivity {

    TitleView titleView;
    ListView listView;
    EmptyView emptyView;
    TextView history;

    CouponAdapter adapter;
    List<Coupon> couponList;
    List<Goods> goodsList;
    /**
     * getCoupon and getCouponGoods keep the latest request of each kind, so it can be cancelled
     * before a new one is sent or when the activity is destroyed.
     */
    Call<BaseResponse> getCoupon, getCouponGoods, getDetail;
    /**
     * Only one goods dialog is kept, and a new multi-item result dismisses the previous dialog
     * first.
     */
    FreeCouponGoodsDialog freeCouponGoodsDialog;
    ShopTools shopTools;
    int pageRow = 20;
    int pageNum = 1;
    /**
     * isLoading is true from sending a page request until its response or a non-cancelled failure.
     * isOver becomes true once a successful page has no list or fewer than 10 items, and nothing
     * here resets it, so no later pages are requested.
     */
    boolean isLoading, isOver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MyCouponActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_coupon);
        titleView = (TitleView) findViewById(R.id.title_view);
        listView = (ListView) findViewById(R.id.list_view);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        history = (TextView) findViewById(R.id.history);

        shopTools = new ShopTools(this);

        titleView.setTitle("我的优惠券");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CouponHistoryActivity.startInstanceActivity(MyCouponActivity.this);
            }
        });


        couponList = new ArrayList<>();
        // The tapped coupon's position in couponList is passed on, and getCouponGoods reads the
        // collect id from it.
        adapter = new CouponAdapter(this, CouponAdapter.typeMy, couponList, new CouponAdapter.OnCouponBtnClickListener() {
            @Override
            public void onCouponClick(int pos) {
                getCouponGoods(pos);
            }
        });
        listView.setAdapter(adapter);
        // ListView shows this view while couponList is empty, and getMyCoupon switches it between
        // its loading and empty states.
        listView.setEmptyView(emptyView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                // The check ignores which rows are visible, so any scroll loads the next page when
                // nothing is pending. With fewer than 10 coupons, for example after the first
                // request failed, scrolling never retries.
                if (!isLoading && !isOver && couponList.size() >= 10) {
                    getMyCoupon();
                }
            }
        });

        // First page only; every later page comes from the scroll listener.
        getMyCoupon();
        MonitorTime.end("com/sellatia/fakao/activity/shop/MyCouponActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/MyCouponActivity", "method:onDestroy");
        MonitorTime.start();

        // The list and goods requests are cancelled here so neither completes after the activity
        // is gone.
        if (getCoupon != null) {
            getCoupon.cancel();
        }
        if (getCouponGoods != null) {
            getCouponGoods.cancel();
        }

        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/shop/MyCouponActivity", "method:onDestroy");
    }

    private void getMyCoupon() {
        LogSaveManager.getInstance().record(4, "/MyCouponActivity", "method:getMyCoupon");
        MonitorTime.start();
        // The in-flight state is set before sending, so scroll events during this request do not
        // start another.
        emptyView.setLoading();
        isLoading = true;
        addLoading();

        // A cancelled page call returns early in onFailure, so it leaves isLoading to the request
        // that replaces it.
        if (getCoupon != null) {
            getCoupon.cancel();
        }

        JSONObject postJson = new JSONObject();
        postJson.put("ruserId", UserRouterService.getUserId());
        // pageNum starts at 1 and only moves forward after a successful page.
        postJson.put("pageNum", pageNum);
        postJson.put("pageRow", pageRow);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postJson.toJSONString());

        getCoupon = RestClient.getShopApi().getMyCoupon(body);
        getCoupon.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The loading state is cleared on every HTTP response, including error statuses,
                // before the body is checked.
                removeLoading();
                emptyView.setEmpty(R.drawable.empty_coupon, "暂无优惠券");
                isLoading = false;

                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            JSONObject object = JSON.parseObject(baseResponse.getData());
                            if (object != null) {
                                JSONArray list = object.getJSONArray("list");
                                if (list != null) {
                                    // Pages are appended, not swapped in, so couponList holds
                                    // every page fetched so far, in order.
                                    couponList.addAll(JSON.parseArray(list.toString(), Coupon.class));
                                }
                                // With pageRow 20, a page of 20 or of 12 items moves pageNum from
                                // 1 to 2. A page of 9 items sets isOver and ends paging.
                                if (list != null && list.size() >= 10) {
                                    pageNum++;
                                } else {
                                    isOver = true;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    // A non-2xx status is passed to ResponseDeal together with the status code.
                    ResponseDeal.dealHttpResponse("getLogistics", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Only onDestroy or a newer getMyCoupon cancels this call, and the newer one has
                // already set isLoading, so nothing is reset here.
                if (call.isCanceled()) {
                    return;
                }
                isLoading = false;

                t.printStackTrace();

                removeLoading();
                emptyView.setEmpty(R.drawable.empty_coupon, "暂无优惠券");
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/shop/MyCouponActivity", "method:getMyCoupon");
    }

    public static void startInstanceActivity(Context context) {
        LogSaveManager.getInstance().record(4, "/MyCouponActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, MyCouponActivity.class);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/shop/MyCouponActivity", "method:startInstanceActivity");
    }

    /**
     * pos must be a valid index in couponList, because the collect id is read before the request
     * is sent. Any earlier goods request is cancelled, so only the latest tap's result is acted
     * on.
     */
    public void getCouponGoods(int pos) {
        LogSaveManager.getInstance().record(4, "/MyCouponActivity", "method:getCouponGoods");
        MonitorTime.start();
        if (getCouponGoods != null) {
            getCouponGoods.cancel();
        }

        JSONObject postJson = new JSONObject();
        postJson.put("ruserId", UserRouterService.getUserId());
        postJson.put("collectId", couponList.get(pos).getCollectId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postJson.toJSONString());

        getCouponGoods = RestClient.getShopApi().getCouponGoods(body);
        getCouponGoods.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // The data string is read as a JSON array of Goods.
                            goodsList = JSONObject.parseArray(baseResponse.getData(), Goods.class);

                            // A null or empty goods list does nothing and shows no message.
                            if (goodsList != null && goodsList.size() > 0) {
                                // A single goods item skips the dialog and opens its detail page
                                // directly, passing its id, its type name and the "优惠券" source
                                // label.
                                if (goodsList.size() == 1) {
                                    //跳到这个商品
                                    if (goodsList.get(0).getType() == 9) {
                                        AppRouterService.goodsGetItemDetail(MyCouponActivity.this, "", goodsList.get(0).getId(), goodsList.get(0).getTypeName(), "优惠券");
                                    }
                                    else {
                                        AppRouterService.goodsGetItemDetail(MyCouponActivity.this, "", goodsList.get(0).getId(), goodsList.get(0).getTypeName(), "优惠券");
                                    }
                                }
                                else {
                                    if (freeCouponGoodsDialog != null) {
                                        freeCouponGoodsDialog.dismiss();
                                        freeCouponGoodsDialog = null;
                                    }
                                    freeCouponGoodsDialog = FreeCouponGoodsDialog.getInstance(MyCouponActivity.this, goodsList);
                                    freeCouponGoodsDialog.setFinishActivity(false);
                                    // commitAllowingStateLoss lets a response that arrives after
                                    // the activity's state was saved add the dialog without
                                    // throwing, though the dialog can then be lost.
                                    getSupportFragmentManager().beginTransaction().add(freeCouponGoodsDialog, "").commitAllowingStateLoss();
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCouponGoods", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Calls cancelled by a newer tap or by onDestroy exit quietly, so only real
                // network failures show the toast.
                if (call.isCanceled()) {
                    return;
                }

                t.printStackTrace();

                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/shop/MyCouponActivity", "method:getCouponGoods");
    }
}
