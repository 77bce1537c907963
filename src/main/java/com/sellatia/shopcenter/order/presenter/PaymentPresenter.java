/*
 * Runs the payment flow for an order. It fetches payment parameters for the chosen pay type, shows
 * a pay confirm dialog and hands the parameters to the matching SocialSdk pay call. When the SDK
 * reports success, it polls the server for the order status. A separate one-shot status check on a
 * timer is also offered. The two start flags are set just before an SDK pay call and cleared in
 * every listener outcome. loopTimes is reset at each start of queryOrderStatus and read by that
 * call's observer. Throughout, a status value of 2 is what the code treats as paid.
 */
package com.sellatia.shopcenter.order.presenter;

import android.app.Activity;

import com.blankj.utilcode.util.LogUtils;
import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.base.mvp.presenter.AbsPresenter;
import com.sellatia.common.SocialSdk;
import com.sellatia.common.ToastHelper;
import com.sellatia.http.BaseObserverNetapi;
import com.sellatia.http.BaseResponse;
import com.sellatia.shopcenter.ShopCenterConfig;
import com.sellatia.shopcenter.common.bean.response.OrderDetails;
import com.sellatia.shopcenter.common.bean.response.PaymentParmas;
import com.sellatia.shopcenter.http.ShopCenterHttp;
import com.pingerx.socialgo.core.exception.SocialError;
import com.pingerx.socialgo.core.listener.OnPayJavaListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

public class PaymentPresenter extends AbsPresenter<PaymentPresenter.BaseMvpImpl> {
    public interface BaseMvpImpl extends BaseMvpView {
        //订单发生变化
        void updateView(OrderDetails bean);

        //支付确认框
        void payConfirmDialog(String orderNo);

        //取消支付确认框
        void cancelPayConfirmDialog();

        //支付成功
        void paymentSuccess();
    }

    //正在进行支付
    private volatile boolean isWechatPayStart = false;
    /**
     * Like the flag above, set to true just before the matching SDK pay call and back to false in
     * that call's onSuccess, onCancel and onFailure.
     */
    private volatile boolean isAliPayStart = false;
    /**
     * Pay type codes sent to the server and used to choose the SDK call; isAliPay and isWechatPay
     * compare against these two values.
     */
    private final int WX_PAY = 2;
    private final int ALI_PAY = 1;

    /**
     * Refreshes the order with bindProgress(false); the data goes to updateView, and a failure
     * goes only to a toast.
     */
    public void queryOrderDetails(String orderNo) {
        ShopCenterHttp.queryOrderDetails(orderNo)
                .compose(baseView.bindProgress(false))
                .subscribeWith(new BaseObserverNetapi<OrderDetails>() {
                    @Override
                    public void onSuccess(BaseResponse<OrderDetails> response) {
                        baseView.updateView(response.getData());
                    }

                    @Override
                    public void onFailure(BaseResponse<OrderDetails> response, String msg, Throwable e) {
                        ToastHelper.showToast(msg);
                    }
                });
    }

    //查询订单状态次数
    private int loopTimes;

    /**
     * 查询订单状态
     */
    public void queryOrderStatus(String orderNo, final int loopSize, long delay) {
        // loopSize serves both as the polling period in seconds and as the maximum number of
        // polls; e.g. loopSize 3 with delay 0 polls at 0s, 3s and 6s.
        final long loofTime = loopSize;
        // A negative delay is clamped to 0 before the interval starts.
        long startDelay = delay < 0 ? 0 : delay;
        // Reset on each call so the count for this poll starts from zero.
        loopTimes = 0;
        Disposable disposable = Observable.interval(startDelay, loofTime, TimeUnit.SECONDS)
                .flatMap(
                        new Function<Long, ObservableSource<BaseResponse<Integer>>>() {
                            @Override
                            public ObservableSource<BaseResponse<Integer>> apply(Long aLong) throws Exception {
                                return ShopCenterHttp.queryOrderStatus(orderNo);
                            }
                        }
                )
                .take(loofTime)
                .takeUntil(new Predicate<BaseResponse<Integer>>() {
                    @Override
                    public boolean test(BaseResponse<Integer> orderStatusBaseResponse) throws Exception {
                        // Counts each response that reaches this check; the observer compares the
                        // count with loopSize to decide whether a message is shown.
                        loopTimes++;
                        return 2 == orderStatusBaseResponse.getData();
                    }
                })
                .compose(baseView.bindProgress())
                .compose(baseView.bindLifecycle())
                .subscribeWith(new BaseObserverNetapi<Integer>() {
                    @Override
                    public void onSuccess(BaseResponse<Integer> response) {
                        LogUtils.i("Payment::订单查询结果：" + String.valueOf(response.getData()));
                        // Status 2 closes the pay confirm dialog and reports success; any other
                        // status shows the not-paid toast only once the counter equals loopSize.
                        if (2 == response.getData()) {
                            baseView.cancelPayConfirmDialog();
                            baseView.paymentSuccess();
                        } else {
                            if (loopTimes == loopSize) {
                                ToastHelper.showToast("查询订单未支付");
                            }
                        }
                    }

                    @Override
                    public void onFailure(BaseResponse<Integer> response, String msg, Throwable e) {
                        LogUtils.i("Payment::订单查询结果：" + msg);
                        // A failure is only logged unless the counter equals loopSize, in which
                        // case its message is also shown.
                        if (loopTimes == loopSize) {
                            ToastHelper.showToast(msg);
                        }
                    }
                });
    }


    /**
     * 延时查询订单
     *
     * @param delay
     */
    public void delayQueryOrderStatus(String orderNo, long delay) {
        // A single status check after delay milliseconds, not seconds as in queryOrderStatus; only
        // status 2 reaches the view, and other results and failures are just logged.
        Disposable disposable = Observable.timer(delay, TimeUnit.MILLISECONDS)
                .flatMap(
                        new Function<Long, ObservableSource<BaseResponse<Integer>>>() {
                            @Override
                            public ObservableSource<BaseResponse<Integer>> apply(Long aLong) throws Exception {
                                return ShopCenterHttp.queryOrderStatus(orderNo);
                            }
                        }
                )
                .compose(baseView.bindProgress(false))
                .compose(baseView.bindLifecycle())
                .subscribeWith(new BaseObserverNetapi<Integer>() {
                    @Override
                    public void onSuccess(BaseResponse<Integer> response) {
                        LogUtils.i("Payment::onResume查询订单结果:" + String.valueOf(response.getData()));
                        if (2 == response.getData()) {
                            baseView.paymentSuccess();
                        }
                    }

                    @Override
                    public void onFailure(BaseResponse<Integer> response, String msg, Throwable e) {
                        LogUtils.i("Payment::onResume查询订单结果:" + msg);
                    }
                });
    }


    /**
     * 微信支付
     *
     * @param activity
     * @param orderNo
     */
    public void startWechatPay(Activity activity, final String orderNo) {
        // The WeChat path sends the configured config type, while the Alipay path below sends null
        // for it.
        queryPaymentParmas(activity, orderNo, WX_PAY, ShopCenterConfig.getInstance().getCfg().getWxPayConfigType());
    }

    /**
     * 支付宝支付
     *
     * @param activity
     * @param orderNo
     */
    public void startAliPayPay(Activity activity, String orderNo) {
        queryPaymentParmas(activity, orderNo, ALI_PAY, null);
    }

    /**
     * 请求支付参数
     *
     * @param context
     * @param orderNo
     * @param payType
     */
    private void queryPaymentParmas(final Activity context, final String orderNo, final int payType, String configType) {
        ShopCenterHttp.queryPaymentParmas(orderNo, payType, configType)
                .compose(baseView.bindProgress())
                .subscribeWith(new BaseObserverNetapi<PaymentParmas>() {
                    @Override
                    public void onSuccess(BaseResponse<PaymentParmas> response) {
                        // A null parameter body stops here with a toast, so no dialog is shown and
                        // no SDK call is made.
                        if (response.getData() == null) {
                            ToastHelper.showToast("接口获取支付参数为空");
                            return;
                        }
                        // The confirm dialog opens before the SDK call. Cancel and failure close
                        // it straight away; after success it is closed by queryOrderStatus only
                        // when status 2 arrives.
                        baseView.payConfirmDialog(orderNo);
                        if (isAliPay(payType)) {
                            // PaymentParmas is converted into the parameter string for the chosen
                            // SDK call.
                            payment(context, orderNo, payType, response.getData().toAliPayParmas());
                        } else if (isWechatPay(payType)) {
                            payment(context, orderNo, payType, response.getData().toWechatPayParmas());
                        }
                    }

                    @Override
                    public void onFailure(BaseResponse<PaymentParmas> response, String msg, Throwable e) {
                        ToastHelper.showToast(msg);
                    }
                });
    }

    /**
     * 开始支付
     *
     * @param orderNo
     * @param payType
     * @param payParams
     */
    private void payment(final Activity activity, final String orderNo, final int payType, String payParams) {
        // SocialSdk is initialised with the configured app keys on every payment, using the
        // application context rather than the activity.
        SocialSdk.init(
                activity.getApplicationContext(),
                ShopCenterConfig.getInstance().getCfg().getWxAppId(),
                ShopCenterConfig.getInstance().getCfg().getWxSecretKey(),
                ShopCenterConfig.getInstance().getCfg().getQQAppId());
        OnPayJavaListener payJavaListener = new OnPayJavaListener() {
            @Override
            public void onSuccess() {
                if (isWechatPay(payType)) {
                    isWechatPayStart = false;
                }
                if (isAliPay(payType)) {
                    isAliPayStart = false;
                }
                // SDK success is not treated as final: the order status is polled three times,
                // three seconds apart, starting at once, and paymentSuccess fires only if the
                // server returns status 2.
                queryOrderStatus(orderNo, 3, 0);
            }

            @Override
            public void onCancel() {
                baseView.cancelPayConfirmDialog();
                if (isWechatPay(payType)) {
                    isWechatPayStart = false;
                }
                if (isAliPay(payType)) {
                    isAliPayStart = false;
                }
            }

            @Override
            public void onFailure(SocialError socialError) {
                baseView.cancelPayConfirmDialog();
                if (isWechatPay(payType)) {
                    isWechatPayStart = false;
                }
                if (isAliPay(payType)) {
                    isAliPayStart = false;
                }
                ToastHelper.showToast(socialError.getErrorMsg());
            }

            @Override
            public void printLog(String s) {
                LogUtils.i(s);
            }
        };
        // Sets the start flag for the chosen type right before its SDK call; the listener above
        // clears it on any outcome.
        if (isAliPay(payType)) {
            isAliPayStart = true;
            SocialSdk.PAY.alipay(activity, payParams, payJavaListener);
        } else if (isWechatPay(payType)) {
            isWechatPayStart = true;
            SocialSdk.PAY.wechat(activity, payParams, payJavaListener);
        }
    }

    public boolean isAliPay(int payType) {
        return ALI_PAY == payType;
    }

    public boolean isWechatPay(int payType) {
        return WX_PAY == payType;
    }
}
