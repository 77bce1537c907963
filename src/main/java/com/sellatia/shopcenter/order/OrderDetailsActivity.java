/*
 * Shows one order's details and adapts the screen to the order state carried in the launch intent
 * as "type". The static open* helpers set that type and start the screen, and getParams reads it
 * back. initUi binds the views, inflates a bottom menu that depends on the type and asks
 * OrderDetailsPresenter for the order, which answers through updateView. updateView fills the
 * address, price, time and obtain-mode sections and then the QR code block. A single click handler
 * dispatches cancel, pay, appraise and customer-service actions. Payment or appraisal results are
 * written back into the intent so the caller's result callback receives them when the user leaves.
 */
package com.sellatia.shopcenter.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.CommToolBarActivity;
import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.base.mvp.CommToolBarMvpActivity;
import com.sellatia.base.mvp.presenter.BaseMvpPresenter;
import com.sellatia.callback.Action1;
import com.sellatia.callback.MenuCallBack;
import com.sellatia.callback.StartForResultListener;
import com.sellatia.dialog.impl.CommonDialog;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.sdk.CollectSdk;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.ShopCenterConfig;
import com.sellatia.shopcenter.bean.UserAppraise;
import com.sellatia.shopcenter.comment.CommentDetailActivity;
import com.sellatia.shopcenter.common.bean.response.GoodsQrcodeResp;
import com.sellatia.shopcenter.common.bean.response.OrderDetails;
import com.sellatia.shopcenter.order.presenter.OrderDetailsPresenter;
import com.sellatia.shopcenter.utils.FormatMoneyUtils;
import com.sellatia.shopcenter.utils.ShopCenterImageUtils;
import com.sellatia.shopcenter.utils.ViewFillUtils;
import com.sellatia.widget.RoundStyleButton;
import com.sellatia.widget.TextSpanController;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class OrderDetailsActivity extends CommToolBarMvpActivity implements OrderDetailsPresenter.BaseMvpImpl {

    /**
     * Inflated from viewStub only when type is 1 or 2 and null otherwise, so the bottom-menu
     * helpers below may only run under those types.
     */
    View bottomMenuLayout;
    View viewTransform;
    ImageView ivQrcode;
    WebView webview;
    TextView tvReceiverName;
    TextView tvReceiverPhone;
    TextView tvReceiverAddress;
    TextView tvSkuName;
    TextView tvSkuPrice;
    TextView tvCouponPrice;
    TextView tvSettlementPrice;
    TextView tvSettlementPriceDesc;
    TextView tvCreateTime;
    TextView tvCancelTime;
    TextView tvPaymentTime;
    TextView tvObtainDesc;
    View viewOrdertime;
    View viewTimeCancel;
    View viewTimePayment;
    View viewObtain;
    View viewSettlement;

    /**
     * Order state from the intent: openPending passes 1, openComplete 2, openCancel 3 and
     * openRefund 4; it defaults to 0 when the extra is absent. It picks both the bottom menu
     * layout and the time/obtain branch in updateView.
     */
    int type;
    /**
     * Null until the presenter delivers data through updateView. The click handlers check it
     * before building analytics or appraisal data from it.
     */
    OrderDetails orderDetails;
    String orderNumber;

    ViewStub viewStub;

    OrderDetailsPresenter presenter;

    @Override
    protected void getParams(Intent extras) {
        LogSaveManager.getInstance().record(4,"/OrderDetailsActivity","method:getParams");
        MonitorTime.start();
        type = extras.getIntExtra("type", 0);
        orderNumber = extras.getStringExtra("orderNumber");
        MonitorTime.end("com/sellatia/shopcenter/order/OrderDetailsActivity","method:getParams");
    }

    @Override
    protected BaseMvpPresenter<?> createPresenter() {
        LogSaveManager.getInstance().record(4,"/OrderDetailsActivity","method:createPresenter");
        MonitorTime.start();
        if (presenter == null) {
            presenter = new OrderDetailsPresenter();
        }
        return presenter;
    }

    @Override
    protected BaseMvpView createMvpView() {
        LogSaveManager.getInstance().record(4,"/OrderDetailsActivity","method:createMvpView");
        MonitorTime.start();
        return this;
    }

    @Override
    protected int getLayoutId() {
        LogSaveManager.getInstance().record(4,"/OrderDetailsActivity","method:getLayoutId");
        MonitorTime.start();
        return R.layout.activity_shopcenter_order_details;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/OrderDetailsActivity","method:initUi");
        MonitorTime.start();
        setTitleBar("订单详情");

        viewTransform = findViewById(R.id.view_transform);

        ivQrcode = findViewById(R.id.iv_qrcode);

        webview = findViewById(R.id.webview);
        webview.setHorizontalScrollBarEnabled(false);//滚动条水平
        webview.setVerticalScrollBarEnabled(false);//滚动条垂直

        tvReceiverName = findViewById(R.id.tv_name);
        tvReceiverPhone = findViewById(R.id.tv_phone);
        tvReceiverAddress = findViewById(R.id.tv_address);

        tvSkuName = findViewById(R.id.tv_settlement_sku_name);
        tvSkuPrice = findViewById(R.id.tv_settlement_sku_price);
        tvCouponPrice = findViewById(R.id.tv_settlement_coupon_price);
        tvSettlementPrice = findViewById(R.id.tv_settlement_price);
        tvSettlementPriceDesc = findViewById(R.id.tv_settlement_price_desc);

        tvCreateTime = findViewById(R.id.tv_order_createtime);
        tvCancelTime = findViewById(R.id.tv_order_canceltime);
        tvPaymentTime = findViewById(R.id.tv_order_paymenttime);

        viewTimeCancel = findViewById(R.id.view_time_cancel);
        viewTimePayment = findViewById(R.id.view_time_payment);

        tvObtainDesc = findViewById(R.id.tv_obtain_desc);
        viewObtain = findViewById(R.id.view_obtain);
        viewSettlement = findViewById(R.id.view_settlement);
        viewOrdertime = findViewById(R.id.view_ordertime);

        viewStub = findViewById(R.id.viewStub);
        initBottomStubView();

        // The second argument is true only for completed orders (type 2); the result comes back
        // asynchronously in updateView.
        presenter.queryOrderDetails(orderNumber, type == 2);
        // On back, a result is returned only when payment or appraisal put a "status" or
        // "goodsAppraiseId" extra into this intent. The same intent then goes to the caller as
        // data, so openPending reads "status" and openComplete reads "goodsAppraiseId" from it.
        setInterceptBackEvent(false, () -> {
            if (getIntent().hasExtra("status") || getIntent().hasExtra("goodsAppraiseId")) {
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
        MonitorTime.end("com/sellatia/shopcenter/order/OrderDetailsActivity","method:initUi");
    }

    /**
     * Types 1 and 2 each get their own menu layout; any other type inflates nothing and leaves
     * bottomMenuLayout null. A ViewStub can be inflated only once, so this must run a single time
     * per activity instance.
     */
    private void initBottomStubView() {
        LogSaveManager.getInstance().record(4,"/OrderDetailsActivity","method:initBottomStubView");
        MonitorTime.start();
        switch (type) {
            case 1: {
                viewStub.setLayoutResource(R.layout.include_shopcenter_order_bottommenu_pending);
                bottomMenuLayout = viewStub.inflate();
                clickView(bottomMenuLayout.findViewById(R.id.btn_cancel));
                clickView(bottomMenuLayout.findViewById(R.id.btn_payment));
            }
            break;

            case 2: {
                viewStub.setLayoutResource(R.layout.include_shopcenter_order_bottommenu_complete);
                bottomMenuLayout = viewStub.inflate();
                clickView(bottomMenuLayout.findViewById(R.id.btn_appraise));
                clickView(bottomMenuLayout.findViewById(R.id.customer_service_iv));
            }
            break;

        }
        MonitorTime.end("com/sellatia/shopcenter/order/OrderDetailsActivity","method:initBottomStubView");
    }

    /**
     * Accepts null, so buttons missing from the inflated layout are skipped. Every button gets the
     * same listener, which branches on the clicked view's id. Calling it again on the same view
     * replaces the earlier listener.
     */
    private void clickView(View bottomMenuLayout) {
        LogSaveManager.getInstance().record(4,"/OrderDetailsActivity","method:clickView");
        MonitorTime.start();
        if (bottomMenuLayout == null) {
            MonitorTime.end("com/sellatia/shopcenter/order/OrderDetailsActivity","method:clickView");
            return;
        }
        bottomMenuLayout.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4,"/OrderDetailsActivity","method:lambda$clickView$2");
            MonitorTime.start();
            if (v.getId() == R.id.btn_cancel_order) {
                // The confirm action is a separate CancelOrderConfirmAction holding this activity;
                // the dismiss option carries no action.
                CommonDialog.show(activity, "", "是否取消订单",
                        new MenuCallBack("取消"),
                        new MenuCallBack("确定", new CancelOrderConfirmAction(OrderDetailsActivity.this)));
            } else if (v.getId() == R.id.btn_payment_order) {
                // The analytics event needs the goods and the sku, so it is sent only when both
                // are loaded. The payment screen opens regardless, because it only needs
                // orderNumber.
                if (orderDetails != null && orderDetails.skuVo != null && orderDetails.goodsVo != null) {
                    CollectSdk.shopClickPayButtonFromMineOrder(String.valueOf(orderDetails.orderNumber), orderDetails.goodsVo.getGoodsName(), String.valueOf(orderDetails.goodsVo.getId()), orderDetails.skuVo.getSkuName(), String.valueOf(orderDetails.skuVo.getId()), "订单详情");
                }
                PaymentActivity.open(activity, orderNumber, "订单中心", () -> {
                    LogSaveManager.getInstance().record(4,"/OrderDetailsActivity","method:lambda$null$0");
                    MonitorTime.start();
                    // 支付成功 刷新界面状态
                    getIntent().putExtra("status", 2).putExtra("type", 2);
                    recreate();
                    MonitorTime.end("com/sellatia/shopcenter/order/OrderDetailsActivity","method:lambda$null$0");
                });
            } else if (v.getId() == R.id.btn_appraise) {
                // Without loaded details there is nothing to appraise, so the click is ignored.
                if (orderDetails != null) {
                    UserAppraise userAppraise = new UserAppraise();
                    userAppraise.setGoodsId(String.valueOf(orderDetails.goodsId));
                    userAppraise.setOrderId(String.valueOf(orderDetails.id));
                    userAppraise.setGoodsName(orderDetails.goodsVo.getGoodsName());
                    userAppraise.setGoodsTypeName(orderDetails.goodsVo.getGoodsTypeName());
                    userAppraise.setAppraiseId(orderDetails.goodsAppraiseId);
                    // An existing appraisal opens read-only. Otherwise the submit screen opens and
                    // returns the new appraisal id.
                    if (orderDetails.hasAppraise()) {
                        CommentDetailActivity.openLook(activity, userAppraise);
                    } else {
                        CommentDetailActivity.openCommit(activity, userAppraise, newValue -> {
                            LogSaveManager.getInstance().record(4,"/OrderDetailsActivity","method:lambda$null$1");
                            MonitorTime.start();
                            // The new id is stored in the intent for the back-press result and in
                            // orderDetails. The button is then relabelled at once, without
                            // reloading the order.
                            getIntent().putExtra("goodsAppraiseId", newValue);
                            orderDetails.goodsAppraiseId = newValue;
                            updateBottomViewComplete(orderDetails);
                            MonitorTime.end("com/sellatia/shopcenter/order/OrderDetailsActivity","method:lambda$null$1");
                        });
                    }
                }
            } else if (v.getId() == R.id.customer_service_iv) {
                // Customer service goes through the global config when one is set; otherwise the
                // user only gets a short toast.
                if (ShopCenterConfig.getInstance().getCfg()!=null) {
                    ShopCenterConfig.getInstance().getCfg().toCustomerService();
                } else {
                    ToastUtils.showShort("暂不能咨询客服");
                }

            }
            MonitorTime.end("com/sellatia/shopcenter/order/OrderDetailsActivity","method:lambda$clickView$2");
            // Reported to the auto-track helper after the action has been dispatched.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        MonitorTime.end("com/sellatia/shopcenter/order/OrderDetailsActivity","method:clickView");
    }

    @Override
    public void updateView(OrderDetails orderDetails, GoodsQrcodeResp data) {
        LogSaveManager.getInstance().record(4,"/OrderDetailsActivity","method:updateView");
        MonitorTime.start();
        this.orderDetails = orderDetails;
        if (orderDetails == null) {
            MonitorTime.end("com/sellatia/shopcenter/order/OrderDetailsActivity","method:updateView");
            return;
        }

        tvCreateTime.setText(TimeUtils.millis2String(orderDetails.createTime, "yyyy.MM.dd HH:mm:ss"));

        // The shared goods card shows the real price, while the settlement row below shows the
        // settlement price, so the two can differ.
        ViewFillUtils.fillOrderGoodsView(findViewById(R.id.include_view_goods), true, this.orderDetails.goodsVo, this.orderDetails.skuVo, this.orderDetails.getRealPrice());


        // The address section is hidden entirely when the order has no address, and its text views
        // are left untouched.
        if(orderDetails.addressVo != null){
            findViewById(R.id.view_address).setVisibility(View.VISIBLE);
            tvReceiverName.setText(orderDetails.addressVo.receiveUser);
            tvReceiverPhone.setText(orderDetails.addressVo.receivePhone);
            tvReceiverAddress.setText(orderDetails.addressVo.receiveAddress);
        }else {
            findViewById(R.id.view_address).setVisibility(View.GONE);
        }



        // The "¥" sign is appended first, then MONEY_STYLE is pushed before the formatted
        // settlement amount, so the two pieces are built as separate spans.
        tvSettlementPrice.setText(new TextSpanController().append("¥").pushTypefaceSpan(ShopCenterConfig.MONEY_STYLE).append(FormatMoneyUtils.format(this.orderDetails.getSettlementPrice())).build());
        if (this.orderDetails.skuVo != null) {
            tvSkuName.setText(this.orderDetails.skuVo.getSkuName());
            tvSkuPrice.setText(FormatMoneyUtils.format(this.orderDetails.getRealPrice(), "¥"));
        }
        if (this.orderDetails.couponVo != null) {
            // Produces the coupon name, a hyphen, then the coupon amount formatted with the ¥
            // prefix; without a coupon a fixed "no coupon used" label is shown instead.
            tvCouponPrice.setText(String.format("%s-%s", this.orderDetails.couponVo.getCouponName(), FormatMoneyUtils.format(this.orderDetails.getCouponPrice(), "¥")));
        } else {
            tvCouponPrice.setText("未使用优惠券");
        }

        // 处理时间
        switch (type) {
            // Pending orders show neither a cancel time nor a payment time; the bottom bar gets
            // the amount to pay and the cancel and pay buttons.
            case 1: {
                viewTimeCancel.setVisibility(View.GONE);
                viewTimePayment.setVisibility(View.GONE);
                updateBottomViewPending(orderDetails);
            }
            break;

            // Completed orders always fill the payment time, but whether its row is shown depends
            // on the obtain mode. Paid orders show payment time and settlement only. Gifts show
            // only the obtain text. Activation codes show all rows plus the settlement
            // description. Free claims show payment time and obtain text without settlement. If
            // none of the checks match, visibility stays as the layout defines it.
            case 2: {
                viewTimeCancel.setVisibility(View.GONE);
                tvPaymentTime.setText(TimeUtils.millis2String(this.orderDetails.paySuccessTime, "yyyy.MM.dd HH:mm:ss"));
                // 处理获取方式
                if (this.orderDetails.isObtainByMoney()) { // 付费获取
                    viewTimePayment.setVisibility(View.VISIBLE);
                    viewObtain.setVisibility(View.GONE);
                    viewSettlement.setVisibility(View.VISIBLE);
                    tvSettlementPriceDesc.setVisibility(View.GONE);
                } else if (this.orderDetails.isObtainByGive()) { // 赠送
                    // A null parent goods name leaves the 【】 brackets empty rather than printing
                    // "null".
                    String giveDesc = String.format("因为购买了【%s】赠送此商品课程权限，该商品权限有效期与前述商品一致", this.orderDetails.parentGoodsName == null ? "" : this.orderDetails.parentGoodsName);
                    tvObtainDesc.setText(giveDesc);
                    viewTimePayment.setVisibility(View.GONE);
                    viewObtain.setVisibility(View.VISIBLE);
                    viewSettlement.setVisibility(View.GONE);
                } else if (this.orderDetails.isObtainByActivate()) { // 激活码
                    tvObtainDesc.setText("使用激活码激活此商品");
                    viewTimePayment.setVisibility(View.VISIBLE);
                    viewObtain.setVisibility(View.VISIBLE);
                    viewSettlement.setVisibility(View.VISIBLE);
                    tvSettlementPriceDesc.setVisibility(View.VISIBLE);
                } else if (this.orderDetails.isObtainByFree()) { // 免费领取
                    tvObtainDesc.setText("通过免费领取的方式获得此商品，权限有效期以领取时商品的权限有效期为准");
                    viewTimePayment.setVisibility(View.VISIBLE);
                    viewObtain.setVisibility(View.VISIBLE);
                    viewSettlement.setVisibility(View.GONE);
                    tvSettlementPriceDesc.setVisibility(View.GONE);
                }

                updateBottomViewComplete(orderDetails);
            }
            break;

            // Cancelled orders use updateTime as the cancel time. No bottom menu exists for this
            // type, so no button helper is called.
            case 3: {
                viewTimeCancel.setVisibility(View.VISIBLE);
                viewTimePayment.setVisibility(View.GONE);
                tvCancelTime.setText(TimeUtils.millis2String(this.orderDetails.updateTime, "yyyy.MM.dd HH:mm:ss"));
            }
            break;

        }
        // Runs for every type, including 0 and 4, which fall through the switch unchanged.
        updateQrcode(data);
        MonitorTime.end("com/sellatia/shopcenter/order/OrderDetailsActivity","method:updateView");
    }

    /**
     * Relies on bottomMenuLayout holding the completed-order layout, so it is called only under
     * type 2 or from the appraisal callback reached through that layout. The button label follows
     * hasAppraise().
     */
    private void updateBottomViewComplete(OrderDetails orderDetails) {
        LogSaveManager.getInstance().record(4,"/OrderDetailsActivity","method:updateBottomViewComplete");
        MonitorTime.start();
        RoundStyleButton btn_appraise = bottomMenuLayout.findViewById(R.id.btn_appraise);
        clickView(btn_appraise);
        if (orderDetails != null && orderDetails.hasAppraise()) {
            btn_appraise.setText("已评价");
        } else {
            btn_appraise.setText("去评价");
        }
        MonitorTime.end("com/sellatia/shopcenter/order/OrderDetailsActivity","method:updateBottomViewComplete");
    }

    private void updateBottomViewPending(OrderDetails orderDetails) {
        LogSaveManager.getInstance().record(4,"/OrderDetailsActivity","method:updateBottomViewPending");
        MonitorTime.start();
        // This local shadows the field of the same name and refers to the pay-price text in the
        // pending bottom bar, not the coupon row.
        TextView tvCouponPrice = bottomMenuLayout.findViewById(R.id.tv_pay_price);

        // These ids are the order-specific cancel and pay buttons that the click dispatcher checks
        // for.
        clickView(bottomMenuLayout.findViewById(R.id.btn_cancel_order));
        clickView(bottomMenuLayout.findViewById(R.id.btn_payment_order));
        tvCouponPrice.setText(new TextSpanController().append("¥").pushTypefaceSpan(ShopCenterConfig.MONEY_STYLE).append(FormatMoneyUtils.format(orderDetails.getSettlementPrice())).build());
        MonitorTime.end("com/sellatia/shopcenter/order/OrderDetailsActivity","method:updateBottomViewPending");
    }

    /**
     * A null response hides the whole transfer block. Otherwise the QR image is loaded, and the
     * notice title and web view are shown only when changeDescribe is non-empty.
     */
    private void updateQrcode(GoodsQrcodeResp data) {
        LogSaveManager.getInstance().record(4,"/OrderDetailsActivity","method:updateQrcode");
        MonitorTime.start();
        if (data != null) {
            viewTransform.setVisibility(View.VISIBLE);
            ImageLoad.load(this, data.qrCode, ivQrcode);
            if (!TextUtils.isEmpty(data.changeDescribe)) {
                findViewById(R.id.tv_notice_title).setVisibility(View.VISIBLE);
                WebView webview = this.webview;
                String changeDescribe = data.changeDescribe;
                // changeDescribe is passed to loadUrl as is, so the web view treats it as an
                // address; the tracking helper is told about the same load.
                webview.loadUrl(changeDescribe);
                SensorsDataAutoTrackHelper.loadUrl2(webview,changeDescribe);
            } else {
                findViewById(R.id.tv_notice_title).setVisibility(View.GONE);
            }
            // A long press saves the rendered ImageView as a JPEG named from the goods id, for
            // example goodsId 15 gives "jx_qrcode_15.jpg". Returning false leaves the event
            // unconsumed.
            ivQrcode.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ShopCenterImageUtils.saveImageToGallery(ivQrcode.getContext(), ImageUtils.view2Bitmap(ivQrcode), String.format("jx_qrcode_%d.jpg", data.goodsId));
                    return false;
                }
            });
        } else {
            viewTransform.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/shopcenter/order/OrderDetailsActivity","method:updateQrcode");
    }

    /**
     * Opens a completed order for a result. On RESULT_OK the callback gets the appraisal id the
     * screen returned, or -1 when the extra is missing. A null activity is ignored.
     */
    public static void openComplete(Activity activity, String orderNumber, Action1<Integer> action1) {
        LogSaveManager.getInstance().record(4,"/OrderDetailsActivity","method:openComplete");
        MonitorTime.start();
        if (activity == null) {
            MonitorTime.end("com/sellatia/shopcenter/order/OrderDetailsActivity","method:openComplete");
            return;
        }
        Intent intent = new Intent(activity, OrderDetailsActivity.class);
        intent.putExtra("orderNumber", orderNumber);
        intent.putExtra("type", 2);

        CommToolBarActivity.startActivityForResult(activity, intent, new StartForResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == RESULT_OK && action1 != null) {
                    action1.invoke(data.getIntExtra("goodsAppraiseId", -1));
                }
            }
        });
        MonitorTime.end("com/sellatia/shopcenter/order/OrderDetailsActivity","method:openComplete");
    }

    /**
     * Opens a pending order for a result; the callback gets "status", which the payment-success
     * path sets to 2, or -1 when the extra is absent.
     */
    public static void openPending(Activity activity, String orderNumber, Action1<Integer> action1) {
        LogSaveManager.getInstance().record(4,"/OrderDetailsActivity","method:openPending");
        MonitorTime.start();
        if (activity == null) {
            MonitorTime.end("com/sellatia/shopcenter/order/OrderDetailsActivity","method:openPending");
            return;
        }
        Intent intent = new Intent(activity, OrderDetailsActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("orderNumber", orderNumber);
        CommToolBarActivity.startActivityForResult(activity, intent, new StartForResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == RESULT_OK && action1 != null) {
                    action1.invoke(data.getIntExtra("status", -1));
                }
            }
        });
        MonitorTime.end("com/sellatia/shopcenter/order/OrderDetailsActivity","method:openPending");
    }

    /**
     * Cancelled orders open without a result listener, since that screen has no action that writes
     * back.
     */
    public static void openCancel(Activity activity, String orderNumber) {
        LogSaveManager.getInstance().record(4,"/OrderDetailsActivity","method:openCancel");
        MonitorTime.start();
        if (activity == null) {
            MonitorTime.end("com/sellatia/shopcenter/order/OrderDetailsActivity","method:openCancel");
            return;
        }
        Intent intent = new Intent(activity, OrderDetailsActivity.class);
        intent.putExtra("orderNumber", orderNumber);
        intent.putExtra("type", 3);
        activity.startActivity(intent);
        MonitorTime.end("com/sellatia/shopcenter/order/OrderDetailsActivity","method:openCancel");
    }

    /**
     * Type 4 has no bottom menu and no time branch in updateView, so only the shared sections and
     * the QR block are filled.
     */
    public static void openRefund(Activity activity, String orderNumber) {
        LogSaveManager.getInstance().record(4,"/OrderDetailsActivity","method:openRefund");
        MonitorTime.start();
        if (activity == null) {
            MonitorTime.end("com/sellatia/shopcenter/order/OrderDetailsActivity","method:openRefund");
            return;
        }
        Intent intent = new Intent(activity, OrderDetailsActivity.class);
        intent.putExtra("orderNumber", orderNumber);
        intent.putExtra("type", 4);
        activity.startActivity(intent);
        MonitorTime.end("com/sellatia/shopcenter/order/OrderDetailsActivity","method:openRefund");
    }
}
