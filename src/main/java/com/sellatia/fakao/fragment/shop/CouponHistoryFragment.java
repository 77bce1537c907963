/*
 * Shows the user's coupons in a paged ListView, in one of four modes chosen by the type argument:
 * used or expired history, or coupons that can or cannot be applied to a given goods id.
 * onCreateView picks the page size and the adapter mode, then getCoupon posts a JSON query and
 * appends each returned page to couponList, which the adapter shares. Scrolling requests further
 * pages until a short page sets isOver. In can-use mode, taps flow back through onCouponClick to
 * the registered OnCouponChooseListener, and the server's total count goes to OnGetSizeListener.
 */
package com.sellatia.fakao.fragment.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.CouponAdapter;
import com.sellatia.fakao.entry.Coupon;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives coupon button taps from CouponAdapter; only the can-use adapter is given this fragment
 * as its listener, so onCouponClick fires in that mode alone.
 */
public class CouponHistoryFragment extends BaseFragment implements CouponAdapter.OnCouponBtnClickListener {

    ListView listView;
    EmptyView emptyView;

    /**
     * Mode codes passed to getInstance; 1 and 2 select the history endpoint with recordType 1 or
     * 2, while 3 and 4 select the can-use endpoint with couponType 1 or 2.
     */
    public static int typeUsed = 1;
    public static int typeOverDate = 2;
    public static int typeCanUse = 3;
    public static int typeCantUse = 4;

    int type;
    int goodsId;
    Coupon chooseCoupon;

    List<Coupon> couponList;
    CouponAdapter adapter;
    Call<BaseResponse> getCoupon;

    /**
     * Initial value only: onCreateView resets it to 50 for the can-use and cannot-use modes and to
     * 10 for every other mode before the first request.
     */
    int pageRow = 20;
    int pageNum = 1;
    /**
     * isLoading keeps the scroll listener from starting overlapping requests; isOver, once a short
     * page sets it, stops paging, and nothing here resets it.
     */
    boolean isLoading;
    boolean isOver;

    OnGetSizeListener getSizeListener;
    OnCouponChooseListener listener;

    /**
     * Creates the fragment with type and goodsId in its argument bundle, which onCreateView reads
     * back; goodsId is sent only in modes 3 and 4.
     */
    public static CouponHistoryFragment getInstance(int type, int goodsId) {
        LogSaveManager.getInstance().record(4,"/CouponHistoryFragment","method:getInstance");
        MonitorTime.start();
        CouponHistoryFragment couponHistoryFragment = new CouponHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("goodsId", goodsId);
        couponHistoryFragment.setArguments(bundle);
        return couponHistoryFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/CouponHistoryFragment","method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_coupon_history, container, false);
        type = getArguments().getInt("type");
        goodsId = getArguments().getInt("goodsId");
        listView = (ListView) view.findViewById(R.id.list_view);
        emptyView = (EmptyView) view.findViewById(R.id.empty_view);
        // The adapter gets this list by reference, so pages appended in getCoupon's callback show
        // up after notifyDataSetChanged.
        couponList = new ArrayList<Coupon>();

        //初始化Adapter
        pageRow = 50;
        if (type == typeCanUse) {
            adapter = new CouponAdapter(getActivity(), CouponAdapter.typeCanUse, couponList, this);
        } else if (type == typeCantUse) {
            adapter = new CouponAdapter(getActivity(), CouponAdapter.typeCantUse, couponList, null);
        } else {
            pageRow = 10;
            adapter = new CouponAdapter(getActivity(), CouponAdapter.typeHistory, couponList, null);
        }
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll runs on every scroll callback, so these guards allow one request at a
                // time; the fixed check of 10 items keeps a first result shorter than that from
                // asking for more.
                if (!isLoading && !isOver && couponList.size() >= 10) {
                    getCoupon();
                }
            }
        });
        getCoupon();
        return view;
    }

    private void getCoupon() {
        LogSaveManager.getInstance().record(4,"/CouponHistoryFragment","method:getCoupon");
        MonitorTime.start();
        emptyView.setLoading();
        isLoading = true;
        // Cancelling the earlier call makes its onFailure see isCanceled and return early, so
        // isLoading stays true for this newer request.
        if (getCoupon != null) {
            getCoupon.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("pageRow", pageRow);
        // History modes send recordType (1 used, 2 expired); the other modes send couponType (1
        // when usable, 2 otherwise) plus goodsId, and the same split picks the endpoint below.
        if (type == typeUsed || type == typeOverDate) {
            jsonObject.put("recordType", type == typeUsed ? 1 : 2);
        } else {
            jsonObject.put("couponType", type == typeCanUse ? 1 : 2);
            jsonObject.put("goodsId", goodsId);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        if (type == typeUsed || type == typeOverDate) {
            getCoupon = RestClient.getShopApi().getHistoryCoupon(body);
        } else {
            getCoupon = RestClient.getShopApi().getCanUseCoupon(body);
        }
        getCoupon.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Every completed response switches the empty view from loading to the empty
                // message; the ListView shows it only while the adapter has no items.
                emptyView.setEmpty(R.drawable.empty_coupon, "暂无优惠券");
                isLoading = false;
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            JSONObject data = JSON.parseObject(body.getData());
                            if (data != null) {
                                // totalCount is read from the response data rather than counted
                                // from this page, and it is reported on every successful page.
                                int totalCount = data.getIntValue("totalCount");
                                if (getSizeListener != null) {
                                    getSizeListener.onGetSize(totalCount);
                                }
                                JSONArray list = data.getJSONArray("list");
                                if (list != null) {
                                    for (Coupon coupon : JSON.parseArray(list.toString(), Coupon.class)) {
                                        couponList.add(coupon);
                                    }
                                }
                                // A page of 10 or more advances pageNum; a shorter page or a
                                // missing list ends paging. With pageRow 50, a first page of 50
                                // moves pageNum to 2, while a page of 7 sets isOver. The threshold
                                // is 10 in every mode, whatever pageRow is.
                                if (list != null && list.size() >= 10) {
                                    pageNum++;
                                } else {
                                    isOver = true;
                                }
                            }
                            // Reapplied after each page so the coupon set through setChooseCoupon
                            // stays marked as items are added.
                            adapter.setDefaultCoupon(chooseCoupon);
                            adapter.notifyDataSetChanged();
                        } else {
                            ResponseDeal.dealResponse(body);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getLogistics", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call ends here without touching isLoading or the empty view.
                if (call.isCanceled()) {
                    return;
                }
                isLoading = false;
                t.printStackTrace();
                emptyView.setEmpty(R.drawable.empty_coupon, "暂无优惠券");
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/shop/CouponHistoryFragment", "method:getCoupon");
    }

    /**
     * 可用优惠券，选择
     */
    @Override
    public void onCouponClick(int position) {
        LogSaveManager.getInstance().record(4,"/CouponHistoryFragment","method:onCouponClick");
        MonitorTime.start();
        if (listener != null) {
            // A negative position from the adapter clears the choice by passing null; otherwise
            // the coupon at that index of couponList is passed on.
            if (position < 0) {
                listener.onCouponChoose(null);
            }else{
                listener.onCouponChoose(couponList.get(position));
            }
        }
        MonitorTime.end("com/sellatia/fakao/fragment/shop/CouponHistoryFragment", "method:onCouponClick");
    }

    /**
     * Only stores the coupon; the adapter receives it through setDefaultCoupon on the next
     * successful page, so it must be set before a response arrives to show on that page.
     */
    public void setChooseCoupon(Coupon chooseCoupon) {
        LogSaveManager.getInstance().record(4,"/CouponHistoryFragment","method:setChooseCoupon");
        MonitorTime.start();
        this.chooseCoupon = chooseCoupon;
        MonitorTime.end("com/sellatia/fakao/fragment/shop/CouponHistoryFragment", "method:setChooseCoupon");
    }

    /**
     * Must be registered before a response arrives to receive that page's totalCount; a null
     * listener is skipped.
     */
    public void setGetSizeListener(OnGetSizeListener getSizeListener) {
        LogSaveManager.getInstance().record(4,"/CouponHistoryFragment","method:setGetSizeListener");
        MonitorTime.start();
        this.getSizeListener = getSizeListener;
        MonitorTime.end("com/sellatia/fakao/fragment/shop/CouponHistoryFragment", "method:setGetSizeListener");
    }

    public void setListener(OnCouponChooseListener listener) {
        LogSaveManager.getInstance().record(4,"/CouponHistoryFragment","method:setListener");
        MonitorTime.start();
        this.listener = listener;
        MonitorTime.end("com/sellatia/fakao/fragment/shop/CouponHistoryFragment", "method:setListener");
    }

    public interface OnGetSizeListener {
        void onGetSize(int size);
    }

    public interface OnCouponChooseListener {
        void onCouponChoose(Coupon coupon);
    }
}
