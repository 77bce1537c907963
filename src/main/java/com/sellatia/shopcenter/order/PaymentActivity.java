/*
 * Shows the checkout screen for one existing order, lets the user pick one of two payment
 * channels, and reports the outcome to the caller as an activity result. The static open methods
 * start it with the order number and a source tag, and map RESULT_OK and RESULT_CANCELED to caller
 * callbacks. getParams reads those extras, initUi wires the views and asks the presenter for order
 * details, and the presenter answers through updateView, which fills in the price, the button text
 * and the countdown. Each resume schedules an order-status check, and the presenter drives the
 * confirm dialog and paymentSuccess. The shared orderDetails field stays null until updateView
 * runs, so every reader checks it first.
 */
package com.sellatia.shopcenter.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.BaseApplication;
import com.sellatia.base.CommToolBarActivity;
import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.base.mvp.CommToolBarMvpActivity;
import com.sellatia.base.mvp.presenter.BaseMvpPresenter;
import com.sellatia.callback.Action;
import com.sellatia.callback.MenuCallBack;
import com.sellatia.callback.StartForResultListener;
import com.sellatia.dialog.impl.CommonDialog;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.sdk.CollectSdk;
import com.sellatia.sdk.utils.PreviewPageCollect;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.ShopCenterConfig;
import com.sellatia.shopcenter.common.bean.response.OrderDetails;
import com.sellatia.shopcenter.common.view.CountdownTimerView;
import com.sellatia.shopcenter.order.dialog.OrderDetailsDialog;
import com.sellatia.shopcenter.order.presenter.PaymentPresenter;
import com.sellatia.shopcenter.utils.FormatMoneyUtils;
import com.sellatia.widget.RoundStyleButton;
import com.sellatia.widget.TextSpanController;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class PaymentActivity extends CommToolBarMvpActivity implements PaymentPresenter.BaseMvpImpl {

    /**
     * 页面收集
     */
    PreviewPageCollect pageCollect = new PreviewPageCollect() {
        @Override
        public void openPageEvent() {
            // Both page events report only when orderDetails and its goodsVo and skuVo are all
            // present, so nothing is sent before updateView has run.
            if (orderDetails != null && orderDetails.skuVo != null && orderDetails.goodsVo != null) {
                CollectSdk.shopViewPayment(String.valueOf(orderDetails.orderNumber),
                        orderDetails.goodsVo.getGoodsName(), String.valueOf(orderDetails.goodsId),
                        orderDetails.skuVo.getSkuName(), String.valueOf(orderDetails.skuId), fromWhere);
            }
        }

        @Override
        public void leavePageEvent(int duration) {
            // The leave event sends the duration handed in by PreviewPageCollect, along with the
            // same order, goods and sku identifiers as the open event.
            if (orderDetails != null && orderDetails.skuVo != null && orderDetails.goodsVo != null) {
                CollectSdk.shopLeavePayment(String.valueOf(orderDetails.orderNumber),
                        orderDetails.goodsVo.getGoodsName(), String.valueOf(orderDetails.goodsId),
                        orderDetails.skuVo.getSkuName(), String.valueOf(orderDetails.skuId), duration, fromWhere);
            }
        }
    };

    /**
     * Order to pay for, read from the launching intent in getParams and passed to every presenter
     * call.
     */
    String orderNumber;
    /**
     * Assigned only in createPresenter, which builds it once and returns the same instance on
     * later calls.
     */
    PaymentPresenter presenter;
    /**
     * Null until the presenter delivers details through updateView; the menu, the back dialog,
     * analytics and paymentSuccess all check it before use.
     */
    OrderDetails orderDetails;

    //视图
    CheckBox cbAlipay;
    CheckBox cbWechat;
    CountdownTimerView countdown;
    TextView tvPrice;
    RoundStyleButton btnNext;
    /**
     * Back-press prompt, replaced by a new dialog on each back press; the countdown refreshes its
     * body while it is showing.
     */
    CommonDialog dialogOut;
    /**
     * Built on the first payConfirmDialog call and reused after that; cancelPayConfirmDialog
     * dismisses it.
     */
    CommonDialog payConfirmDialog;
    OrderDetailsDialog detailsDialog;
    /**
     * Source tag from the intent, passed unchanged to every analytics call.
     */
    String fromWhere;


    /**
     * Overload with no cancel callback that delegates to the five-argument version, so a cancelled
     * result runs nothing.
     */
    public static void open(Activity activity, String orderNumber, String fromWhere, com.sellatia.callback.Action successCall) {
        LogSaveManager.getInstance().record(4, "/PaymentActivity", "method:open");
        MonitorTime.start();
        open(activity, orderNumber, fromWhere, successCall, null);
        MonitorTime.end("com/sellatia/shopcenter/order/PaymentActivity", "method:open");
    }

    public static void open(Activity activity, String orderNumber, String fromWhere, com.sellatia.callback.Action successCall, com.sellatia.callback.Action cancelCall) {
        LogSaveManager.getInstance().record(4, "/PaymentActivity", "method:open");
        MonitorTime.start();
        // A null activity starts nothing and registers no result listener.
        if (activity == null) {
            MonitorTime.end("com/sellatia/shopcenter/order/PaymentActivity", "method:open");
            return;
        }
        CommToolBarActivity.startActivityForResult(activity, new Intent(activity, PaymentActivity.class)
                        .putExtra("orderNumber", orderNumber)
                        .putExtra("fromWhere", fromWhere),
                new StartForResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // RESULT_OK runs successCall and returns. If successCall is null, control
                        // falls to the cancel check, which does not match, so nothing runs.
                        // RESULT_CANCELED runs cancelCall if one was given, and any other result
                        // code is ignored.
                        if (resultCode == Activity.RESULT_OK) {
                            if (successCall != null) {
                                successCall.invoke();
                                return;
                            }
                        }

                        if (resultCode == Activity.RESULT_CANCELED) {
                            if (cancelCall != null) {
                                cancelCall.invoke();
                            }
                        }
                    }
                });
        MonitorTime.end("com/sellatia/shopcenter/order/PaymentActivity", "method:open");
    }

    @Override
    protected int getLayoutId() {
        LogSaveManager.getInstance().record(4, "/PaymentActivity", "method:getLayoutId");
        MonitorTime.start();
        return R.layout.activity_shopcenter_order_payment;
    }

    @Override
    protected void getParams(Intent intent) {
        LogSaveManager.getInstance().record(4, "/PaymentActivity", "method:getParams");
        MonitorTime.start();
        // The keys match the extras written by open; either value is null if the activity was
        // started without them.
        orderNumber = intent.getStringExtra("orderNumber");
        fromWhere = intent.getStringExtra("fromWhere");
        MonitorTime.end("com/sellatia/shopcenter/order/PaymentActivity", "method:getParams");
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/PaymentActivity", "method:initUi");
        MonitorTime.start();
        // The order-info menu does nothing until details are loaded. The details dialog is built
        // once and reused, and a tap while it is already showing is ignored.
        setTitleBar("支付结算", new MenuCallBack<View>("订单信息", ContextCompat.getColor(this, R.color.color_333333), v -> {
            LogSaveManager.getInstance().record(4, "/PaymentActivity", "method:lambda$initUi$0");
            MonitorTime.start();
            if (orderDetails != null) {
                if (detailsDialog == null) {
                    detailsDialog = new OrderDetailsDialog(activity);
                }

                if (!detailsDialog.isShow()) {
                    detailsDialog.show(orderDetails);
                }
            }
            MonitorTime.end("com/sellatia/shopcenter/order/PaymentActivity", "method:lambda$initUi$0");
        }));
        cbAlipay = findViewById(R.id.checkbox_alipay);
        cbWechat = findViewById(R.id.checkbox_wechat);
        countdown = findViewById(R.id.countdown);
        tvPrice = findViewById(R.id.tv_price);
        btnNext = findViewById(R.id.btn_next);

        cbWechat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            LogSaveManager.getInstance().record(4, "/PaymentActivity", "method:lambda$initUi$1");
            MonitorTime.start();
            // isPressed is true only for a user touch, so a setChecked(false) issued from here or
            // from clickView does not re-enter the other listener and bounce back. A tap that
            // unchecks this box also clears the other one, which leaves no channel selected;
            // btn_next answers that case with a toast.
            if (buttonView.isPressed()) {
                cbAlipay.setChecked(false);
            }
            MonitorTime.end("com/sellatia/shopcenter/order/PaymentActivity", "method:lambda$initUi$1");
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });

        cbAlipay.setOnCheckedChangeListener((buttonView, isChecked) -> {
            LogSaveManager.getInstance().record(4, "/PaymentActivity", "method:lambda$initUi$2");
            MonitorTime.start();
            // Same rule as the WeChat box: only a user touch on this box clears the WeChat box.
            if (buttonView.isPressed()) {
                cbWechat.setChecked(false);
            }
            MonitorTime.end("com/sellatia/shopcenter/order/PaymentActivity", "method:lambda$initUi$2");
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });

        //选择支付方式
        clickView(findViewById(R.id.view_alipay_payment));
        // Tapping either payment row checks its box and clears the other in code. btn_next shares
        // the same listener and is told apart by view id.
        clickView(findViewById(R.id.view_wechat_payment));
        clickView(findViewById(R.id.btn_next));


        // Back presses are intercepted and open a stay-or-leave dialog. Its headline depends on
        // whether the order carries a coupon, and its body shows the time left on the countdown.
        setInterceptBackEvent(true, () -> {
            LogSaveManager.getInstance().record(4, "/PaymentActivity", "method:lambda$initUi$4");
            MonitorTime.start();
            //提示框
            dialogOut = CommonDialog.show(PaymentActivity.this,
                    orderDetails != null && orderDetails.couponVo != null ? new TextSpanController()
                            .pushSpan(new StyleSpan(Typeface.NORMAL))
                            .append("优惠不等人，是否考虑继续支付")
                            .build() : new TextSpanController()
                            .pushSpan(new StyleSpan(Typeface.NORMAL))
                            .append("好课就要到手了，是否考虑继续支付")
                            .build()
                    , createDialogMsg(countdown.getRestSecondTime()),
                    new MenuCallBack<>("狠心退出", o -> {
                        LogSaveManager.getInstance().record(4, "/PaymentActivity", "method:lambda$null$3");
                        MonitorTime.start();
                        // Only the exit button sets RESULT_CANCELED before finishing, which makes
                        // the cancel callback given to open run; the continue button just closes
                        // the dialog.
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                        MonitorTime.end("com/sellatia/shopcenter/order/PaymentActivity", "method:lambda$null$3");
                    }),
                    new MenuCallBack<>("继续支付"));
            MonitorTime.end("com/sellatia/shopcenter/order/PaymentActivity", "method:lambda$initUi$4");
        });

        // presenter is assigned only in createPresenter, so that method must have run before this
        // line; the details arrive later through updateView.
        presenter.queryOrderDetails(orderNumber);
        MonitorTime.end("com/sellatia/shopcenter/order/PaymentActivity", "method:initUi");
    }

    /**
     * 设置点击事件
     *
     * @param v 视图
     */
    private void clickView(View v) {
        LogSaveManager.getInstance().record(4, "/PaymentActivity", "method:clickView");
        MonitorTime.start();
        // A missing view is skipped, so a layout without one of these ids leaves that control
        // unwired instead of failing.
        if (v == null) {
            MonitorTime.end("com/sellatia/shopcenter/order/PaymentActivity", "method:clickView");
            return;
        }

        v.setOnClickListener((v1) -> {
            LogSaveManager.getInstance().record(4, "/PaymentActivity", "method:lambda$clickView$8");
            MonitorTime.start();
            if (v1.getId() == R.id.view_wechat_payment) {
                cbWechat.setChecked(true);
                cbAlipay.setChecked(false);
            } else if (v1.getId() == R.id.view_alipay_payment) {
                cbAlipay.setChecked(true);
                cbWechat.setChecked(false);
            } else if (v1.getId() == R.id.btn_next) {
                // payment records the chosen channel for analytics: 1 for WeChat, 2 for Alipay,
                // and 0 when neither box is checked. WeChat is tested first, so it wins if both
                // boxes were ever checked.
                int payment = 0;
                if (cbWechat.isChecked()) {
                    presenter.startWechatPay(activity, orderNumber);
                    payment = 1;
                } else if (cbAlipay.isChecked()) {
                    presenter.startAliPayPay(activity, orderNumber);
                    payment = 2;
                } else {
                    ToastUtils.showShort("请选择支付方式");
                }

                // The click event is reported only when a channel was started and the order
                // details, goods and sku are all loaded.
                if (payment != 0 && orderDetails != null && orderDetails.skuVo != null && orderDetails.goodsVo != null) {
                    /**
                     * 订单模块/订单结算页点击支付按钮
                     */
                    CollectSdk.shopClickPayButtonFromOrderCreate(String.valueOf(orderDetails.orderNumber),
                            orderDetails.goodsVo.getGoodsName(), String.valueOf(orderDetails.goodsId),
                            orderDetails.skuVo.getSkuName(), String.valueOf(orderDetails.skuId), fromWhere, payment);
                }
            }
            MonitorTime.end("com/sellatia/shopcenter/order/PaymentActivity", "method:lambda$clickView$8");
            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
        });
        MonitorTime.end("com/sellatia/shopcenter/order/PaymentActivity", "method:clickView");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/PaymentActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        // Each resume, including the first, schedules a delayed status query with 1500, so every
        // return to this screen rechecks the order's status.
        presenter.delayQueryOrderStatus(orderNumber, 1500);

        if (pageCollect != null) {
            pageCollect.onActivityResumed();
        }
        MonitorTime.end("com/sellatia/shopcenter/order/PaymentActivity", "method:onResume");
    }

    @Override
    protected void onPause() {
        LogSaveManager.getInstance().record(4, "/PaymentActivity", "method:onPause");
        MonitorTime.start();
        super.onPause();
        if (pageCollect != null) {
            pageCollect.onActivityPaused();
        }
        MonitorTime.end("com/sellatia/shopcenter/order/PaymentActivity", "method:onPause");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/PaymentActivity", "method:onDestroy");
        MonitorTime.start();
        if (pageCollect != null) {
            pageCollect.onActivityDestroyed();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/shopcenter/order/PaymentActivity", "method:onDestroy");
    }

    @Override
    public void finish() {
        LogSaveManager.getInstance().record(4, "/PaymentActivity", "method:finish");
        MonitorTime.start();
        // Page reporting also runs here, before super.finish, so it happens as soon as the screen
        // is closed; onDestroy calls it again later.
        if (pageCollect != null) {
            pageCollect.onActivityDestroyed();
        }
        super.finish();
        MonitorTime.end("com/sellatia/shopcenter/order/PaymentActivity", "method:finish");
    }

    @Override
    protected BaseMvpPresenter<?> createPresenter() {
        LogSaveManager.getInstance().record(4, "/PaymentActivity", "method:createPresenter");
        MonitorTime.start();
        // Built lazily and cached in the field the rest of the class calls through, so repeated
        // calls return the same instance.
        if (presenter == null) {
            presenter = new PaymentPresenter();
        }
        return presenter;
    }

    @Override
    protected BaseMvpView createMvpView() {
        LogSaveManager.getInstance().record(4, "/PaymentActivity", "method:createMvpView");
        MonitorTime.start();
        // The activity itself implements the presenter's view interface, so presenter callbacks
        // arrive at the methods below.
        return this;
    }

    @Override
    public void updateView(OrderDetails orderDetails) {
        LogSaveManager.getInstance().record(4, "/PaymentActivity", "method:updateView");
        MonitorTime.start();
        // The details are stored first so that the menu, the back dialog, analytics and
        // paymentSuccess can read them from this point on.
        this.orderDetails = orderDetails;
        tvPrice.setText(FormatMoneyUtils.format(orderDetails.payPrice, "￥"));
        btnNext.setText(new TextSpanController()
                .append("立即支付￥")
                .pushTypefaceSpan(ShopCenterConfig.MONEY_STYLE)
                .append(FormatMoneyUtils.format(orderDetails.payPrice))
                .build());

        //设置倒计时
        countdown.setCountdownTime(orderDetails.countDown).setListener(new CountdownTimerView.TimerListener() {
            @Override
            public void onFinished() {
                ToastUtils.showShort("本单已超过支付时间，订单将关闭");
                setResult(Activity.RESULT_CANCELED);
                finish();
            }

            @Override
            public void onCountdown(long seconds) {
                if (dialogOut != null && dialogOut.isShow()) {
                    dialogOut.setContent(createDialogMsg(seconds));
                }
            }
        }).start();

        /**
         * 打开页面
         */
        if (pageCollect != null) {
            // Page-open reporting is triggered only here, after orderDetails is set, because the
            // page events send nothing while it is null.
            pageCollect.onActivityCreated();
        }
        MonitorTime.end("com/sellatia/shopcenter/order/PaymentActivity", "method:updateView");
    }

    @Override
    public void cancelPayConfirmDialog() {
        LogSaveManager.getInstance().record(4, "/PaymentActivity", "method:cancelPayConfirmDialog");
        MonitorTime.start();
        // Does nothing if the confirm dialog was never created.
        if (payConfirmDialog != null) {
            payConfirmDialog.dismiss();
        }
        MonitorTime.end("com/sellatia/shopcenter/order/PaymentActivity", "method:cancelPayConfirmDialog");
    }

    @Override
    public void payConfirmDialog(String orderNumber) {
        LogSaveManager.getInstance().record(4, "/PaymentActivity", "method:payConfirmDialog");
        MonitorTime.start();
        // The dialog is built only on the first call, so its buttons keep the orderNumber passed
        // that first time, and later calls just show it again. Both buttons run the same status
        // query with the same arguments and then dismiss.
        if (payConfirmDialog == null) {
            payConfirmDialog = CommonDialog.create(PaymentActivity.this,
                    "温馨提示",
                    "请点击下方按钮查询订单状态",
                    new MenuCallBack<>("我未支付", dialog -> {
                        LogSaveManager.getInstance().record(4, "/PaymentActivity", "method:lambda$payConfirmDialog$6");
                        MonitorTime.start();
                        presenter.queryOrderStatus(orderNumber, 1, 1);
                        dialog.dismiss();
                        MonitorTime.end("com/sellatia/shopcenter/order/PaymentActivity", "method:lambda$payConfirmDialog$6");
                    }),
                    new MenuCallBack<>("我已支付", dialog -> {
                        LogSaveManager.getInstance().record(4, "/PaymentActivity", "method:lambda$payConfirmDialog$7");
                        MonitorTime.start();
                        presenter.queryOrderStatus(orderNumber, 1, 1);
                        dialog.dismiss();
                        MonitorTime.end("com/sellatia/shopcenter/order/PaymentActivity", "method:lambda$payConfirmDialog$7");
                    }));
        }

        // Not cancelable, so the user can leave it only through one of its two buttons, or the
        // presenter can close it through cancelPayConfirmDialog.
        payConfirmDialog.setCancelable(false).show();
        MonitorTime.end("com/sellatia/shopcenter/order/PaymentActivity", "method:payConfirmDialog");
    }

    /**
     * Formats the seconds as zero-padded minutes and seconds in the accent colour; 125 seconds
     * gives 125 / 60 = 2 and 125 % 60 = 5, shown as 02:05. The cast to int applies to seconds
     * before dividing, and minutes are not capped at 59, so 3725 seconds shows as 62:05.
     */
    private CharSequence createDialogMsg(long seconds) {
        LogSaveManager.getInstance().record(4, "/PaymentActivity", "method:createDialogMsg");
        MonitorTime.start();
        return new TextSpanController()
                .pushColorSpan(ContextCompat.getColor(PaymentActivity.this, R.color.text_fa4518))
                .append(String.format(Locale.getDefault(),
                        "支付剩余时间：%02d:%02d", (int) seconds / 60, (int) seconds % 60))
                .build();
    }

    @Override
    public void paymentSuccess() {
        LogSaveManager.getInstance().record(4, "/PaymentActivity", "method:paymentSuccess");
        MonitorTime.start();
        //支付成功UI

        String orderNo = orderDetails != null ? orderDetails.orderNumber : "";
        // Missing details or sub-objects fall back to empty strings and zero ids, so the success
        // screen still opens if updateView never ran.
        String goodsName = orderDetails != null && orderDetails.goodsVo != null ? orderDetails.goodsVo.getGoodsName() : "";
        int goodsId = orderDetails != null ? orderDetails.goodsId : 0;
        String skuName = orderDetails != null && orderDetails.skuVo != null ? orderDetails.skuVo.getSkuName() : "";
        int skuId = orderDetails != null ? orderDetails.skuId : 0;
        long skuEndTime = orderDetails != null && orderDetails.skuVo != null ? orderDetails.skuVo.getEndTime() : 0L;
        String goodsUseIntro = orderDetails != null && orderDetails.goodsVo != null ? orderDetails.goodsVo.getUseIntro() : "";
        // The success screen opens only if it is not already the last live activity, so repeated
        // success callbacks do not stack copies. Its close callback sets RESULT_OK and finishes,
        // which runs the caller's success callback.
        if (!hasPaymentSuccessActivity()) {
            PaymentSuccessActivity.open(activity, orderNo, goodsName, goodsId, skuName, skuId,
                    skuEndTime, goodsUseIntro, () -> {
                        LogSaveManager.getInstance().record(4, "/PaymentActivity", "method:lambda$paymentSuccess$5");
                        MonitorTime.start();
                        setResult(Activity.RESULT_OK);
                        finish();
                        MonitorTime.end("com/sellatia/shopcenter/order/PaymentActivity", "method:lambda$paymentSuccess$5");
                    });
        }
        MonitorTime.end("com/sellatia/shopcenter/order/PaymentActivity", "method:paymentSuccess");
    }

    /**
     * 判断是否有支付完成的页面
     */
    private boolean hasPaymentSuccessActivity() {
        LogSaveManager.getInstance().record(4, "/PaymentActivity", "method:hasPaymentSuccessActivity");
        MonitorTime.start();
        // Returns false unless the application context is a BaseApplication with a non-empty
        // live-activity list.
        Context context = BaseApplication.getAppContext();
        if (context instanceof BaseApplication) {
            List<WeakReference<BaseActivity>> weakReferenceList = ((BaseApplication) context).getLiveActs();
            if (weakReferenceList != null && weakReferenceList.size() > 0) {
                // Only the last entry in the list is examined. It counts only if its reference
                // still holds an activity that is neither finishing nor destroyed and that
                // activity is a PaymentSuccessActivity.
                WeakReference<BaseActivity> weakReference = weakReferenceList.get(weakReferenceList.size() - 1);
                if (weakReference != null) {
                    BaseActivity baseActivity = weakReference.get();
                    if (baseActivity != null) {
                        if ((!baseActivity.isFinishing()) && (!baseActivity.isDestroyed())) {
                            if (baseActivity instanceof PaymentSuccessActivity) {
                                return true;
                            }
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }
}
