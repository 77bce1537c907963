/*
 * Shows the signed-in user's shop orders of one kind (after-sale returns, unpaid, or finished),
 * picked by the "type" argument that getInstance stores. onCreateView builds the list, starts the
 * first page load and registers a local broadcast receiver. getOrder pages through the server with
 * pageNum and pageRow: it clears orderList on page 1, appends later pages, and sets isOver when a
 * short page arrives. Pull-to-refresh, scrolling near the end and the receiver all call getOrder
 * again. The Adapter draws each row and wires buttons to cancelReturn, getLogisticsByOrder,
 * getDetail and other screens; their callbacks edit orderList and then notify the adapter. Row
 * countdown timers are kept in the adapter until clearTimer cancels them, and onDestroy
 * unregisters the receiver and cancels pending calls.
 */
package com.sellatia.fakao.fragment.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.recite.ReciteActivity;
import com.sellatia.fakao.activity.shop.CommentOrderActivity;
import com.sellatia.fakao.activity.shop.LogisticsDetailActivity;
import com.sellatia.fakao.activity.shop.MyOrderActivity;
import com.sellatia.fakao.activity.shop.OrderDetailActivity;
import com.sellatia.fakao.dialog.ShareDialog;
import com.sellatia.fakao.entry.LogisticsDetail;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.GoodsItemView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;
import com.sellatia.shop.dialog.GbUsersDialog;
import com.sellatia.utils.DateUtil;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.FlowLayout;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.sellatia.widget.ShareBean;
import com.sellatia.widget.dialog.NormalDialog;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance serves one list type for its whole life, because type is read once from the
 * arguments in onCreateView and selects the endpoint, the request body and the row layout logic.
 */
public class MyOrderFragment extends BaseFragment {

    /**
     * typeUnpay and typeDone are also sent to the server as the "status" field of the order query.
     * typeReturn is never sent; it only routes getOrder to the return-order endpoint.
     */
    public static final int typeReturn = -1;
    public static final int typeUnpay = 1;
    public static final int typeDone = 2;

    int type;

    /**
     * Backing list for the adapter. It is created in onCreateView, filled by getOrder, and shrunk
     * in place by the cancel callbacks and by the receiver.
     */
    List<Goods> orderList;
    ShopTools shopTools;
    EmptyView emptyView;
    ListView listView;
    Adapter adapter;
    TwinklingRefreshLayout refreshLayout;

    /**
     * isLoading is true from the start of getOrder until its callback runs. isOver is set once a
     * page comes back shorter than pageRow. The scroll listener checks both flags so it does not
     * start a second request or ask past the last page.
     */
    boolean isLoading;
    boolean isOver;

    /**
     * pageNum is the next page to request, starting at 1. It moves forward only after a successful
     * response with code 0. Refresh paths reset it to 1, which also makes the next response clear
     * orderList.
     */
    int pageNum = 1;
    int pageRow = 20;

    /**
     * Each in-flight Retrofit call is kept so it can be cancelled. A later request of the same
     * kind replaces the reference, and onDestroy cancels getOrder, cancelOrder and getLogistics.
     */
    Call<BaseResponse> getOrder;
    /**
     * cancelOrder and cancelReturn both store their call here, so starting either one cancels a
     * still-pending call from the other.
     */
    Call<BaseResponse> cancelOrder;
    Call<BaseResponse> getLogistics;
    Call<BaseResponse> getDetail;

    /**
     * Factory that stores the list type in the fragment's arguments bundle. onCreateView reads it
     * back, so it also survives fragment recreation. Pass typeReturn, typeUnpay or typeDone.
     */
    public static MyOrderFragment getInstance(int type) {
        LogSaveManager.getInstance().record(4,"/MyOrderFragment","method:getInstance");
		MonitorTime.start();
		Bundle args = new Bundle();
        args.putInt("type", type);
        MyOrderFragment fragment = new MyOrderFragment();
        fragment.setArguments(args);

		return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogSaveManager.getInstance().record(4,"/MyOrderFragment","method:onCreateView");
		MonitorTime.start();
		// The fields below must be assigned before getOrder runs, because its request callback and
		// the adapter use emptyView, orderList and adapter.
		View view = inflater.inflate(R.layout.fragment_my_order, container, false);
        // getArguments() is not null-checked, so the fragment has to be created through
        // getInstance or given a bundle with "type".
        type = getArguments().getInt("type");
        emptyView = view.findViewById(R.id.empty);
        listView = view.findViewById(R.id.list_view);
        refreshLayout = view.findViewById(R.id.refresh);

        orderList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        // While orderList is empty the ListView shows emptyView instead. getOrder switches it to a
        // loading state, and each callback switches it back to the no-order picture.
        listView.setEmptyView(emptyView);
        // The first page is requested right away. The refresh header and listeners are attached
        // afterwards, so none of them are needed for this initial load.
        getOrder();

        refreshLayout.setHeaderView(new MyRefreshHeader(getActivity()));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-to-refresh restarts from page 1. The response handler clears orderList
                // before adding the new rows.
                pageNum = 1;
                getOrder();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page whenever the scroll state changes while the last visible row
                // is within two of the end. For example, with 20 rows a last visible position of
                // 18 or 19 triggers it, unless a load is running or the last page was already
                // short.
                if(view.getLastVisiblePosition() >= view.getCount() - 2 && !isLoading && !isOver)
                    getOrder();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // shopTools is only used from row click handlers, so creating it after the first getOrder
        // call is enough.
        shopTools = new ShopTools(getActivity());

        // Other screens reach this fragment through local broadcasts. The receiver field handles
        // refresh, comment-done and return-cancelled actions, and the registration is undone in
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_WXPAY_SUCCESS);
        filter.addAction(Constant.ACTION_REFRESH_ORDER);
        filter.addAction(Constant.ACTION_CANCEL_RETURN_ORDER);
        filter.addAction(Constant.ACTION_COMMENT_ORDER);
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(receiver, filter);

		return view;
    }

    /**
     * Builds a JSON body with user id, page number and page size, chooses the endpoint by type,
     * and enqueues the call. Results are handled on the callback, which appends rows and advances
     * pageNum.
     */
    public void getOrder() {
		LogSaveManager.getInstance().record(4,"/MyOrderFragment","method:getOrder");
		MonitorTime.start();
        emptyView.setLoading();
        isLoading = true;
        // isOver is cleared on every request. If the response fails, the next scroll can try again
        // instead of staying blocked.
        isOver = false;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("pageRow", pageRow);
        RequestBody body;

        // Return orders use their own endpoint and get no status filter. The other types add
        // "status" with the type value, 1 for unpaid or 2 for done.
        if (type == typeReturn) {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
            getOrder = RestClient.getShopApi().getMyReturnOrder(body);
        } else {
            jsonObject.put("status", type);
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
            getOrder = RestClient.getShopApi().getMyOrder(body);
        }
        getOrder.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The refresh animation is stopped and emptyView is reset on every response,
                // including error codes, so the loading state never stays on screen.
                if (refreshLayout != null) {
                    refreshLayout.finishRefreshing();
                    emptyView.setEmpty(R.drawable.no_order, "暂无订单");
                }
                isLoading = false;
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            // Page 1 replaces the list; later pages are appended. This is what
                            // lets refresh and the broadcast reload reuse the same method.
                            if (pageNum == 1)
                                orderList.clear();
                            JSONObject data = JSON.parseObject(baseResponse.getData());
                            if (data != null) {
                                JSONArray list = data.getJSONArray("list");
                                if (list != null && list.size() > 0) {
                                    List<Goods> camps = JSON.parseArray(list.toString(), Goods.class);
                                    orderList.addAll(camps);
                                }
                                // A page shorter than pageRow marks the end. For example, with
                                // pageRow 20 a reply of 13 rows sets isOver, and the scroll
                                // listener stops calling. A missing "list" also counts as the end.
                                if(list == null || list.size() < pageRow)
                                    isOver = true;
                                // Only the first page of the unpaid list reports totalCount to the
                                // host. The cast assumes the fragment is hosted by
                                // MyOrderActivity.
                                int totalCount = data.getIntValue("totalCount");
                                if (getActivity() != null && type == typeUnpay && pageNum == 1) {
                                    ((MyOrderActivity) getActivity()).refreshUnpayNum(totalCount);
                                }
                            }
                            // pageNum advances even when data is null, as long as the server code
                            // is 0.
                            pageNum++;
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCampList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Calls cancelled by this class, by a newer request or by onDestroy, return here
                // without touching views that may be gone.
                if(call.isCanceled())
                    return;
                if (refreshLayout != null) {
                    refreshLayout.finishRefreshing();
                    emptyView.setEmpty(R.drawable.no_order, "暂无订单");
                }
                isLoading = false;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

        MonitorTime.end("com/sellatia/fakao/fragment/shop/MyOrderFragment","method:getOrder");
		}

    /**
     * Asks the server to cancel an order by order number and pay type. On success it removes the
     * first row with that order number, so the list updates without a reload. Any pending cancel
     * or return-cancel call is cancelled first.
     */
    public void cancelOrder(final int payType, final String orderId) {
		LogSaveManager.getInstance().record(4,"/MyOrderFragment","method:cancelOrder");
		MonitorTime.start();
        // remindDialog is the progress dialog shared by every request method here. Each callback
        // dismisses it, except when a failure comes from a cancelled call.
        if(!remindDialog.isShowing())
            remindDialog.show();
        if(cancelOrder != null)
            cancelOrder.cancel();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("orderNumber", orderId);
        jsonObject.put("payType", payType);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        cancelOrder = RestClient.getShopApi().cancelOrder(body);
        cancelOrder.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            // The loop breaks right after remove. Continuing the for-each over a
                            // list it just changed would throw ConcurrentModificationException on
                            // the next step.
                            for (Goods order : orderList) {
                                if (order.getOrderNumber().equals(orderId)) {
                                    orderList.remove(order);
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                            MyApplication.getMyApplication().toast("取消成功", 0);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("cancelOrder", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(call.isCanceled())
                    return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

        MonitorTime.end("com/sellatia/fakao/fragment/shop/MyOrderFragment","method:cancelOrder");
		}

    /**
     * Withdraws a pending return application by applyId. On success it drops the matching row from
     * orderList. Row buttons in the return list call it after the user confirms.
     */
    public void cancelReturn(final int applyId) {
		LogSaveManager.getInstance().record(4,"/MyOrderFragment","method:cancelReturn");
		MonitorTime.start();
        if(!remindDialog.isShowing())
            remindDialog.show();
        if(cancelOrder != null)
            cancelOrder.cancel();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("applyId", applyId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        cancelOrder = RestClient.getShopApi().cancelReturn(body);
        cancelOrder.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            // applyId is compared as an int, and only the first match is removed
                            // before the break, which keeps the for-each valid.
                            for (Goods order : orderList) {
                                if (order.getApplyId() == applyId) {
                                    orderList.remove(order);
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                            MyApplication.getMyApplication().toast("取消成功", 0);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("cancelOrder", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(call.isCanceled())
                    return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

        MonitorTime.end("com/sellatia/fakao/fragment/shop/MyOrderFragment","method:cancelReturn");
		}

    /**
     * Handles three broadcast actions with separate if checks, not else-if. An intent whose action
     * matched none of them does nothing here.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A refresh request reloads from page 1, just like pull-to-refresh.
            if (Constant.ACTION_REFRESH_ORDER.equals(intent.getAction())) {
                pageNum = 1;
                getOrder();
            }
            if (Constant.ACTION_COMMENT_ORDER.equals(intent.getAction())) {
                // Marks the commented order so the finished list hides its comment button, because
                // getView shows that button only when isAppraise is 2. A missing extra reads as 0
                // and so matches only an order whose id is 0.
                int id = intent.getIntExtra("id", 0);
                for (Goods order : orderList) {
                    if (order.getId() == id) {
                        order.setIsAppraise(1);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
            if (Constant.ACTION_CANCEL_RETURN_ORDER.equals(intent.getAction())) {
                // Removes the withdrawn return from this list locally, without a server round
                // trip. The extra defaults to 0 when absent.
                int applyId = intent.getIntExtra("applyId", 0);
                for (Goods order : orderList) {
                    if (order.getApplyId() == applyId) {
                        orderList.remove(order);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    };

    /**
     * For question-bank orders (type 7 in the finished list). It asks for the item by the order's
     * goodsId and opens the route only when the returned goods has isValid 1. Otherwise it shows
     * an expired toast. If the user is not logged in, a login dialog is shown instead and no
     * request is made.
     */
    private void getDetail(Goods camp) {
		LogSaveManager.getInstance().record(4,"/MyOrderFragment","method:getDetail");
		MonitorTime.start();
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(getActivity());
        } else {
            // Only one detail lookup runs at a time: a repeat tap cancels the earlier call, and
            // that call's failure callback then returns early.
            if (getDetail != null) {
                getDetail.cancel();
            }
            if (!remindDialog.isShowing())
                remindDialog.show();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ruserId", UserRouterService.getUserId());
            jsonObject.put("id", camp.getGoodsId());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
            getDetail = RestClient.getShopApi().getItemDetail(body);
            getDetail.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    remindDialog.dismiss();
                    if (response.isSuccessful()) {
                        BaseResponse baseResponse = response.body();
                        if (baseResponse != null) {
                            if (baseResponse.getCode() != 0) {
                                ResponseDeal.dealResponse(baseResponse);
                            } else {
                                Goods goods = JSON.parseObject(baseResponse.getData(), Goods.class);
                                if (goods != null) {
                                    if (goods.getIsValid() == 1) {
                                        ARouter.getInstance().build("/APP/TOPIC_ACT_MAP").navigation();
                                    } else {
                                        MyApplication.getMyApplication().toast("该题库包已经过期", 0);
                                    }
                                }
                            }
                        }
                    } else {
                        ResponseDeal.dealHttpResponse("getDetail", response.code());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    if (call.isCanceled())
                        return;
                    t.printStackTrace();
                    remindDialog.dismiss();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            });
        }

        MonitorTime.end("com/sellatia/fakao/fragment/shop/MyOrderFragment","method:getDetail");
		}

    /**
     * Draws orderList rows for the fragment's single type. It also starts a per-row countdown for
     * unpaid orders and running group buys.
     */
    class Adapter extends BaseAdapter {

        /**
         * Keyed by the hashCode of the row's remainTime view. A recycled row overwrites its own
         * entry rather than adding a new one, so the map holds at most one timer per row view.
         */
        private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

        @Override
        public int getCount() {
            return orderList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the order. Callers that want the Goods must index
            // orderList themselves.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // View-holder pattern: a new row is inflated only when ListView has no view to
            // recycle, and its Holder is stored as the view tag.
            Holder holder;
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_order, viewGroup, false);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            final Goods order = orderList.get(i);
            // Unpaid rows show what is still owed: gbPrice for a group buy (isGroupBuy 1),
            // otherwise finalPrice. Every other list shows the paid price.
            holder.goodsItemView.setData(order, type == typeUnpay
                    ? (order.getIsGroupBuy() == 1 ? order.getGbPrice() : order.getFinalPrice())
                    : order.getPayPrice());
            // Recycled rows still carry the buttons and visibility of the order they showed
            // before. Resetting them here before the type switch stops those settings from leaking
            // into this order.
            holder.check.setVisibility(View.GONE);
            holder.logistics.setVisibility(View.GONE);
            holder.comment.setVisibility(View.GONE);
            holder.hint.setVisibility(View.GONE);
            holder.statusLayout.setVisibility(View.VISIBLE);
            holder.status.setVisibility(View.VISIBLE);
            holder.gbUserLayout.setVisibility(View.GONE);
            switch (type) {
                case typeReturn:
                    // applyStatus 2 shows a rejected label, 3 shows a refunded amount, and every
                    // other value counts as pending and gets a button to withdraw the application.
                    if (order.getApplyStatus() == 2) {
                        holder.status.setText("已拒绝");
                        holder.hint.setVisibility(View.VISIBLE);
                        holder.hint.setTextColor(getResources().getColor(R.color.red3c));
                        holder.hint.setText("已拒绝");
                    } else if (order.getApplyStatus() == 3) {
                        if(order.getIsGroupBuy() == 1){
                            holder.status.setText("已退款   拼团失败");
                        }else {
                            holder.status.setText("已退款");
                        }
                        holder.hint.setVisibility(View.VISIBLE);
                        holder.hint.setTextColor(getResources().getColor(R.color.orange2e));
                        SpannableString str = new SpannableString("已退款：¥" + DeviceUtil.getFloatString(order.getApplyReturnPrice(), 2));
                        // The span covers characters 0 to 4, the four-character label before the
                        // currency sign, and colours it dark. The amount after it keeps the orange
                        // hint colour.
                        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_dark)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.hint.setText(str);
                    } else {
                        holder.check.setVisibility(View.VISIBLE);
                        holder.check.setText("取消申请");
                        // Withdrawing needs a confirm dialog first; only its OK button calls
                        // cancelReturn with this row's applyId.
                        holder.check.setOnClickListener(view1 -> new NormalDialog.Builder(getActivity())
                                .setContent("确定取消退款申请吗？")
                                .setOkText("确定")
                                .setCancelText("取消")
                                .setOkColor(getResources().getColor(R.color.theme_color))
                                .setOkClick(view11 -> cancelReturn(order.getApplyId()))
                                .build().show());
                    }
                    // Tapping the goods area of a return row opens the order detail in after-sale
                    // mode with the whole Goods object.
                    holder.goodsItemView.setOnClickListener(view12 -> OrderDetailActivity.startInstanceActivity(getActivity(), order, OrderDetailActivity.typeAfterSale));
                    break;
                case typeUnpay:
                    holder.status.setText("待支付");
                    // A countdown is shown only while endTime is not before the server's currDate.
                    // The difference is passed as CountDownTimer's millisInFuture, with a tick
                    // every 1000 ms, and each tick's remaining value is formatted by sec2HMS.
                    if (order.getEndTime() - order.getCurrDate() >= 0) {
                        holder.remainStr1.setVisibility(View.VISIBLE);
                        holder.remainTime.setVisibility(View.VISIBLE);
                        holder.remainStr2.setVisibility(View.VISIBLE);
                        long remainTime = order.getEndTime() - order.getCurrDate();
                        holder.remainStr1.setText("请于");
                        holder.remainTime.setText("00:00:00");
                        holder.remainStr2.setText("内完成付款");

                        // The holder's previous timer belongs to whatever order this view showed
                        // before. Without cancelling it, it would keep writing another order's
                        // time into this row.
                        if (holder.countDownTimer != null) {
                            holder.countDownTimer.cancel();
                        }
                        holder.countDownTimer = new CountDownTimer(remainTime, 1000) {
                            @Override
                            public void onTick(long l) {
                                holder.remainTime.setText(DateUtil.sec2HMS(l));
                            }

                            @Override
                            public void onFinish() {
                                holder.remainTime.setText("00:00:00");
                            }
                        }.start();
                        // Registered so clearTimer can stop every running countdown later. A timer
                        // for a row that scrolled off is still reachable through its holder's next
                        // bind.
                        countDownMap.put(holder.remainTime.hashCode(), holder.countDownTimer);
                    }
                    holder.check.setText("去支付");
                    // The pay button just replays the goods-area click, so both lead to the same
                    // payment page.
                    holder.check.setOnClickListener(view16 -> holder.goodsItemView.callOnClick());
                    holder.check.setVisibility(View.VISIBLE);
                    holder.goodsItemView.setOnClickListener(view15 -> {
                        // The payment page is a web page whose query carries goods id, group-buy
                        // flag, coupon name and price, and pay type. skuId is appended only when
                        // it is positive.
                        String url = com.sellatia.routercore.Config.shareBaseUrl() + "/shoppingMall/pay?mockType=1&id=" + order.getGoodsId()+"&isGroupBuy="+order.getIsGroupBuy()+"&couponName="+order.getCouponName()+"&couponPrice="+order.getCouponPrice()+"&payType="+order.getPayType();
                        if(order.getSkuId()>0){
                             url = url+ "&skuId=" + order.getSkuId();
                        }
                        ARouter.getInstance().build("/APP/PAY_WEB_ACT_MAP")
                                .withString("webUrl", url)
                                .withInt("type", 3)
                                .navigation();
                    });
                    break;
                case typeDone:
                    // The group-buy layout is used only when both gbType and gbStatus are
                    // positive. Every other finished order falls to the plain paid-success branch
                    // below.
                    if(order.getGbType() > 0 && order.getGbStatus() > 0) {
                        holder.statusLayout.setVisibility(View.VISIBLE);
                        holder.status.setVisibility(View.VISIBLE);

                        switch (order.getGbStatus()) {
                            case 1:
                                holder.status.setText("拼团中");
                                // While the group buy is open (gbStatus 1 and gbEndTime not
                                // passed), the row shows member avatars, the remaining head count,
                                // a countdown to gbEndTime and an invite button.
                                if(order.getGbEndTime() - order.getCurrDate() >= 0){
                                    holder.remainStr1.setVisibility(View.VISIBLE);
                                    holder.remainTime.setVisibility(View.VISIBLE);
                                    holder.remainStr2.setVisibility(View.INVISIBLE);
                                    if (order.getGroupBuyUsers() != null) {
                                        holder.gbUserLayout.setVisibility(View.VISIBLE);
                                        holder.gbUserLayout.setFlag(false);
                                        List<String> urls = new ArrayList<>();
                                        urls.clear();
                                        for (Goods.User user : order.getGroupBuyUsers()) {
                                            urls.add(user.getAvatar());
                                        }
                                        // More than five members: the first five avatars and a
                                        // "more" marker are shown, and tapping the layout opens
                                        // GbUsersDialog with the full member list.
                                        if (urls.size() > 5) {
                                            urls = urls.subList(0, 5);
                                            urls.add("查看更多");
                                            holder.gbUserLayout.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    GbUsersDialog usersDialog = new GbUsersDialog(getContext(), order.getGroupBuyUsers());
                                                    usersDialog.show();
                                                }
                                            });
                                        } else {
                                            // Five or fewer members: empty "invite" slots are
                                            // added for missing members, capped at five cells in
                                            // total. For example, 3 members and 4 missing gives 3
                                            // + 4 > 5, so 5 - 3 = 2 slots; 3 members and 1 missing
                                            // gives 1 slot.
                                            int n = urls.size();
                                            if (order.getGbRemainNum() > 0) {
                                                if (n + order.getGbRemainNum() > 5) {
                                                    n = 5 - n;
                                                } else {
                                                    n = order.getGbRemainNum();
                                                }
                                                for (int j = 0; j < n; j++) {
                                                    urls.add("invite");
                                                }
                                            }
                                        }
                                        holder.gbUserLayout.setUrls(urls);

                                    } else {
                                        holder.gbUserLayout.setVisibility(View.GONE);
                                    }
                                    long remainTime = order.getGbEndTime() - order.getCurrDate();
                                    // The head count appears in the sentence and again as the text
                                    // to colour red, so only that number is highlighted.
                                    holder.remainStr1.setText(TextViewUtil.setSpanColorStr(String.format("还差 %s 人拼团成功，距成团结束仅剩", order.getGbRemainNum()),
                                            order.getGbRemainNum() + "", getResources().getColor(R.color.red12)));
                                    holder.remainTime.setText("00:00:00");

                                    if (holder.countDownTimer != null) {
                                        holder.countDownTimer.cancel();
                                    }
                                    // Same recycle-safe timer pattern as the unpaid list, but
                                    // counting down to gbEndTime.
                                    holder.countDownTimer = new CountDownTimer(remainTime, 1000) {
                                        @Override
                                        public void onTick(long l) {
                                            holder.remainTime.setText(DateUtil.sec2HMS(l));
                                        }

                                        @Override
                                        public void onFinish() {
                                            holder.remainTime.setText("00:00:00");
                                        }
                                    }.start();
                                    countDownMap.put(holder.remainTime.hashCode(), holder.countDownTimer);


                                    holder.check.setVisibility(View.VISIBLE);
                                    holder.check.setText("邀请好友");
                                    holder.check.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // ShareBean type 2 carries the group-buy share title,
                                            // summary, image and a link to the group-buy page. The
                                            // link holds goods id, groupBuyId, app type and the
                                            // platform.
                                            ShareBean bean = new ShareBean(2);
                                            bean.title = order.getGbShareTitle();
                                            bean.des = order.getGbShareSummary();
                                            bean.filePath = order.getGbShareImgUrl();
                                            bean.url = DeviceUtil.gbUrl(getContext()) + "?id="+order.getGoodsId()+"&groupBuyId="+order.getGroupBuyId()+"&mockType="+Config.getCurrentAppType()+"&source=android";
                                            ShareDialog shareDialog = new ShareDialog(getActivity(),bean,true);
                                            shareDialog.show();
                                        }
                                    });
                                }
                                break;
                            // gbStatus 2 means the group failed and a refund is pending. The
                            // countdown and prompt texts are blanked and hidden, and any timer
                            // left from a recycled row is cancelled.
                            case 2:
                                holder.remainStr1.setText("");
                                holder.remainTime.setText("");
                                holder.remainStr2.setText("");
                                holder.status.setText("退款中   拼团失败");
                                holder.check.setVisibility(View.GONE);
                                holder.remainStr1.setVisibility(View.INVISIBLE);
                                holder.remainTime.setVisibility(View.INVISIBLE);
                                holder.remainStr2.setVisibility(View.INVISIBLE);
                                if (holder.countDownTimer != null) {
                                    holder.countDownTimer.cancel();
                                }
                                if (order.getGroupBuyUsers() != null) {
                                    holder.gbUserLayout.setVisibility(View.VISIBLE);
                                    holder.gbUserLayout.setFlag(false);
                                    List<String> urls = new ArrayList<>();
                                    urls.clear();
                                    for (Goods.User user : order.getGroupBuyUsers()) {
                                        urls.add(user.getAvatar());
                                    }
                                    // Over five members: the avatar list is cut to five plus the
                                    // "more" marker, as in the open case, but no invite slots are
                                    // added for a closed group.
                                    if (urls.size() > 5) {
                                        urls = urls.subList(0, 5);
                                        urls.add("查看更多");
                                        holder.gbUserLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                GbUsersDialog usersDialog = new GbUsersDialog(getContext(), order.getGroupBuyUsers());
                                                usersDialog.show();
                                            }
                                        });
                                    }
                                    holder.gbUserLayout.setUrls(urls);

                                } else {
                                    holder.gbUserLayout.setVisibility(View.GONE);
                                }
                                break;
                            // gbStatus 3 means the group succeeded. The row then offers the same
                            // logistics, comment and open-content buttons as a plain paid order.
                            case 3:
                                holder.remainStr1.setText("");
                                holder.remainTime.setText("");
                                holder.remainStr2.setText("");
                                holder.status.setText("拼团成功");
                                if (order.getGroupBuyUsers() != null) {
                                    holder.gbUserLayout.setVisibility(View.VISIBLE);
                                    holder.gbUserLayout.setFlag(false);
                                    List<String> urls = new ArrayList<>();
                                    urls.clear();
                                    for (Goods.User user : order.getGroupBuyUsers()) {
                                        urls.add(user.getAvatar());
                                    }
                                    if (urls.size() > 5) {
                                        urls = urls.subList(0, 5);
                                        urls.add("查看更多");
                                        holder.gbUserLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                GbUsersDialog usersDialog = new GbUsersDialog(getContext(), order.getGroupBuyUsers());
                                                usersDialog.show();
                                            }
                                        });
                                    }
                                    holder.gbUserLayout.setUrls(urls);

                                } else {
                                    holder.gbUserLayout.setVisibility(View.GONE);
                                }
                                if (holder.countDownTimer != null) {
                                    holder.countDownTimer.cancel();
                                }
                                holder.remainStr1.setVisibility(View.INVISIBLE);
                                holder.remainTime.setVisibility(View.INVISIBLE);
                                holder.remainStr2.setVisibility(View.INVISIBLE);
                                // The logistics button appears only for orders with needAddress 1,
                                // i.e. ones that are shipped.
                                if (order.getNeedAddress() == 1) {
                                    holder.logistics.setVisibility(View.VISIBLE);
                                    holder.logistics.setOnClickListener(view14 -> getLogisticsByOrder(order.getOrderNumber()));
                                }
                                // isAppraise 2 shows the comment button. After a comment, the
                                // receiver sets it to 1 so the button hides on the next bind.
                                if (order.getIsAppraise() == 2) {
                                    holder.comment.setVisibility(View.VISIBLE);
                                    holder.comment.setOnClickListener(view13 -> CommentOrderActivity.startInstanceActivity(getActivity(), order));
                                } else {
                                    holder.comment.setVisibility(View.GONE);
                                }
                                // The product type decides the open button: 2 opens a camp, 3
                                // opens a small course or the recitation screen, 7 checks the
                                // question bank through getDetail, and 8 opens the main screen on
                                // a set tab. Other types get no button.
                                if (order.getType() == 2) {
                                    holder.check.setVisibility(View.VISIBLE);
                                    holder.check.setText("进入训练营");
                                    holder.check.setOnClickListener(view17 -> shopTools.getCampOrSmallCourseDetail(order));
                                } else if (order.getType() == 3) {
                                    holder.check.setVisibility(View.VISIBLE);
                                    holder.check.setText("查看小课");
                                    holder.check.setOnClickListener(view17 -> {
                                        if (order.isRecitation()) {
                                            ReciteActivity.startInstanceActivity(getContext());
                                        } else {
                                            shopTools.getCampOrSmallCourseDetail(order);
                                        }
                                    });
                                } else if (order.getType() == 7) {
                                    holder.check.setVisibility(View.VISIBLE);
                                    holder.check.setText("查看题库包");
                                    holder.check.setOnClickListener(view17 -> getDetail(order));
                                }else if (order.getType() == 8) {
                                    holder.check.setVisibility(View.VISIBLE);
                                    holder.check.setText("查看全题库包");
                                    holder.check.setOnClickListener(view17 -> {
                                        AppRouterService.openMain(getActivity(),0,1);
                                    });
                                }
                                break;
                        }
                        // Runs after the group switch only for a gbStatus the switch does not
                        // handle. When endTime is still ahead, it shows the payment prompt with
                        // the remaining time.
                        if (order.getGbStatus() > 3 && order.getEndTime() - order.getCurrDate() >= 0) {
                            holder.remainStr1.setVisibility(View.VISIBLE);
                            holder.remainTime.setVisibility(View.VISIBLE);
                            holder.remainStr2.setVisibility(View.VISIBLE);
                            holder.remainStr1.setText("请于");
                            holder.remainTime.setText(DateUtil.sec2HMS(order.getEndTime() - order.getCurrDate()));
                            holder.remainStr2.setText("内完成付款");
                        }
                    }else {
                        // Plain paid orders hide the countdown texts and show the success label.
                        // Their buttons follow the same rules as a successful group buy.
                        holder.remainStr1.setVisibility(View.INVISIBLE);
                        holder.remainTime.setVisibility(View.INVISIBLE);
                        holder.remainStr2.setVisibility(View.INVISIBLE);
                        holder.status.setText("支付成功");
                        if (order.getNeedAddress() == 1) {
                            holder.logistics.setVisibility(View.VISIBLE);
                            holder.logistics.setOnClickListener(view14 -> getLogisticsByOrder(order.getOrderNumber()));
                        }
                        if (order.getIsAppraise() == 2) {
                            holder.comment.setVisibility(View.VISIBLE);
                            holder.comment.setOnClickListener(view13 -> CommentOrderActivity.startInstanceActivity(getActivity(), order));
                        } else {
                            holder.comment.setVisibility(View.GONE);
                        }
                        if (order.getType() == 2) {
                            holder.check.setVisibility(View.VISIBLE);
                            holder.check.setText("进入训练营");
                            holder.check.setOnClickListener(view17 -> shopTools.getCampOrSmallCourseDetail(order));
                        } else if (order.getType() == 3) {
                            holder.check.setVisibility(View.VISIBLE);
                            holder.check.setText("查看小课");
                            holder.check.setOnClickListener(view17 -> {
                                if (order.isRecitation()) {
                                    ReciteActivity.startInstanceActivity(getContext());
                                } else {
                                    shopTools.getCampOrSmallCourseDetail(order);
                                }
                            });
                        } else if (order.getType() == 7) {
                            holder.check.setVisibility(View.VISIBLE);
                            holder.check.setText("查看题库包");
                            holder.check.setOnClickListener(view17 -> getDetail(order));
                        }else if (order.getType() == 8) {
                            holder.check.setVisibility(View.VISIBLE);
                            holder.check.setText("查看全题库包");
                            holder.check.setOnClickListener(view17 -> {
                                AppRouterService.openMain(getActivity(),0,1);
                            });
                        }
                    }
                    // Every finished row opens its detail by order id through ShopTools, whatever
                    // its group-buy state.
                    holder.goodsItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shopTools.getOrderDetailById(order.getId(),OrderDetailActivity.typeDone,false);
                        }
                    });
                    break;
            }
            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Walks the map by index with keyAt, since SparseArray has no iterator. Timers are
         * cancelled but kept in the map, so calling this twice does no harm.
         */
        public void cancelAllTimers() {
            if(countDownMap == null)
                return;
            int n = countDownMap.size();
            for (int i = 0; i < n; i++) {
                CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
                if(cdt != null)
                    cdt.cancel();
            }
        }
    }

    /**
     * Caches a row's child views and the countdown currently bound to that row. The holder lives
     * as long as its recycled row view.
     */
    class Holder {
        /**
         * Kept on the holder so the next bind of this view can cancel the timer before starting
         * one for the new order.
         */
        public CountDownTimer countDownTimer;
        TextView logistics;
        TextView comment;
        TextView check;
        TextView hint;
        GoodsItemView goodsItemView;
        View statusLayout;
        TextView remainStr1, remainStr2;
        TextView remainTime, status;
        FlowLayout gbUserLayout;


        public Holder(View view) {
            logistics = view.findViewById(R.id.logistics);
            comment = view.findViewById(R.id.comment);
            check = view.findViewById(R.id.check);
            hint = view.findViewById(R.id.hint);
            goodsItemView = view.findViewById(R.id.item_view);
            statusLayout = view.findViewById(R.id.status_layout);
            remainStr1 = view.findViewById(R.id.remain_str_1_tv);
            remainStr2 = view.findViewById(R.id.remain_str_2_tv);
            remainTime = view.findViewById(R.id.remain_time_tv);
            status = view.findViewById(R.id.status_tv);
            gbUserLayout = view.findViewById(R.id.gb_user_layout);
        }
    }

    /**
     * Fetches tracking for one order number, with type 1 in the request body. It opens
     * LogisticsDetailActivity with the raw data string only when the parsed result has at least
     * one trace. Otherwise it shows a no-logistics toast.
     */
    private void getLogisticsByOrder(String orderNum) {
		LogSaveManager.getInstance().record(4,"/MyOrderFragment","method:getLogisticsByOrder");
		MonitorTime.start();
        if(!remindDialog.isShowing())
            remindDialog.show();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderNumber", orderNum);
        jsonObject.put("type", 1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getLogistics = RestClient.getShopApi().getLogisticsByOrderNum(body);
        getLogistics.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if(response.isSuccessful()){
                    BaseResponse baseResponse = response.body();
                    if(baseResponse != null){
                        if(baseResponse.getCode() != 0){
                            ResponseDeal.dealResponse(baseResponse);
                        }else {
                            LogisticsDetail detail = JSON.parseObject(baseResponse.getData(),LogisticsDetail.class);
                            if(detail != null && detail.getTraces() != null && detail.getTraces().size() != 0)
                                LogisticsDetailActivity.startInstanceActivity(getActivity(),baseResponse.getData());
                            else
                                MyApplication.getMyApplication().toast("暂无物流信息",0);
                        }
                    }
                }else {
                    ResponseDeal.dealHttpResponse("getLogistics",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

        MonitorTime.end("com/sellatia/fakao/fragment/shop/MyOrderFragment","method:getLogisticsByOrder");
		}



    /**
     * Unregisters the receiver before cancelling calls, so no broadcast can start another getOrder
     * while the fragment is being torn down. Cancelled calls then return early in their failure
     * callbacks.
     */
    @Override
    public void onDestroy() {
		LogSaveManager.getInstance().record(4,"/MyOrderFragment","method:onDestroy");
		MonitorTime.start();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        if(getOrder != null)
            getOrder.cancel();
        if(cancelOrder != null)
            cancelOrder.cancel();
        if(getLogistics != null)
            getLogistics.cancel();
        super.onDestroy();

        MonitorTime.end("com/sellatia/fakao/fragment/shop/MyOrderFragment","method:onDestroy");
		}

    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(4,"/MyOrderFragment","method:onDestroyView");
		MonitorTime.start();
        super.onDestroyView();

        MonitorTime.end("com/sellatia/fakao/fragment/shop/MyOrderFragment","method:onDestroyView");
		}

    @Override
    public void onPause() {
		LogSaveManager.getInstance().record(4,"/MyOrderFragment","method:onPause");
		MonitorTime.start();
		super.onPause();

        MonitorTime.end("com/sellatia/fakao/fragment/shop/MyOrderFragment","method:onPause");
		}

    @Override
    public void onResume() {
		LogSaveManager.getInstance().record(4,"/MyOrderFragment","method:onResume");
		MonitorTime.start();
        super.onResume();

        MonitorTime.end("com/sellatia/fakao/fragment/shop/MyOrderFragment","method:onResume");
		}

    /**
     * adapter is null until onCreateView has run, so this is safe to call before the view exists;
     * it then does nothing.
     */
    public void clearTimer(){
		LogSaveManager.getInstance().record(4,"/MyOrderFragment","method:clearTimer");
		MonitorTime.start();
        if(adapter != null){
            adapter.cancelAllTimers();
        }

        MonitorTime.end("com/sellatia/fakao/fragment/shop/MyOrderFragment","method:clearTimer");
		}
}
