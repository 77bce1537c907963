/*
 * Shows the result screen for a paid order. The static open() method packs the order and goods
 * details into intent extras and starts the screen for a result. getParams copies those extras
 * back into fields, and initUi uses them to post a payment-success event with the goods id on
 * RxBus and to report the view to CollectSdk. The remaining getters hand the expiry time, goods id
 * and use description to the base class. The caller's Action runs only if the screen finishes with
 * RESULT_OK.
 */
package com.sellatia.shopcenter.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.TimeUtils;
import com.sellatia.base.CommToolBarActivity;
import com.sellatia.callback.Action;
import com.sellatia.callback.StartForResultListener;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.rx.event.RxBus;
import com.sellatia.sdk.CollectSdk;
import com.sellatia.shopcenter.common.act.BaseQrcodeTransformActivity;
import com.sellatia.shopcenter.common.event.ShopCenterEventCode;

public class PaymentSuccessActivity extends BaseQrcodeTransformActivity {

    /**
     * Filled only by getParams, so initUi and the getters rely on getParams having run first.
     */
    String orderNumber;
    String goodsName;
    int goodsId;
    String skuName;
    int skuId;
    long endTime;
    String useDesc;

    /**
     * Returns without starting anything when activity is null, so the action is never run in that
     * case.
     */
    public static void open(
            Activity activity,
            String orderNumber,
            String goodsName,
            int goodsId,
            String skuName,
            int skuId,
            long endTime,
            String useDesc,
            Action action) {
        LogSaveManager.getInstance().record(4, "/PaymentSuccessActivity", "method:open");
        MonitorTime.start();
        if (activity == null) {
            MonitorTime.end("com/sellatia/shopcenter/order/PaymentSuccessActivity", "method:open");
            return;
        }
        // These extra keys must match the ones getParams reads; a renamed key on either side
        // silently yields null or 0.
        CommToolBarActivity.startActivityForResult(activity, new Intent(activity, PaymentSuccessActivity.class)
                .putExtra("orderNumber", orderNumber)
                .putExtra("goodsName", goodsName)
                .putExtra("goodsId", goodsId)
                .putExtra("skuName", skuName)
                .putExtra("skuId", skuId)
                .putExtra("endTime", endTime)
                .putExtra("useDesc", useDesc), new StartForResultListener() {

                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // Any other result code leaves the action unused, and a null action is
                        // skipped.
                        if (resultCode == Activity.RESULT_OK) {
                            if (action != null) {
                                action.invoke();
                            }
                        }
                    }
                });
        MonitorTime.end("com/sellatia/shopcenter/order/PaymentSuccessActivity", "method:open");
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/PaymentSuccessActivity", "method:initUi");
        MonitorTime.start();
        super.initUi(savedInstanceState);
        // Passes the goods id taken from the intent, or 0 if that extra was missing.
        RxBus.send(ShopCenterEventCode.SHOPEVENT_PAYMENT_SUCCESS.setData(goodsId));
        // String concatenation turns a null orderNumber into the text "null" and turns the ints
        // into text; for example, skuId 0 becomes "0".
        CollectSdk.shopViewPaymentSuccess(orderNumber + "", goodsName, goodsId + "", skuName, skuId + "");
        MonitorTime.end("com/sellatia/shopcenter/order/PaymentSuccessActivity", "method:initUi");
    }

    @Override
    protected void getParams(Intent intent) {
        LogSaveManager.getInstance().record(4, "/PaymentSuccessActivity", "method:getParams");
        MonitorTime.start();
        orderNumber = intent.getStringExtra("orderNumber");
        goodsName = intent.getStringExtra("goodsName");
        // A missing goodsId or skuId defaults to 0, which getGoodsId turns into an empty string.
        goodsId = intent.getIntExtra("goodsId", 0);
        skuName = intent.getStringExtra("skuName");
        skuId = intent.getIntExtra("skuId", 0);
        // A missing endTime defaults to 0, which getExpireDataTime formats as the epoch start in
        // the device time zone.
        endTime = intent.getLongExtra("endTime", 0);
        useDesc = intent.getStringExtra("useDesc");
        MonitorTime.end("com/sellatia/shopcenter/order/PaymentSuccessActivity", "method:getParams");
    }

    @Override
    public String getTitleValue() {
        LogSaveManager.getInstance().record(4, "/PaymentSuccessActivity", "method:getTitleValue");
        MonitorTime.start();
        return "支付成功";
    }

    @Override
    public String getExpireDataTime() {
        LogSaveManager.getInstance().record(4, "/PaymentSuccessActivity", "method:getExpireDataTime");
        MonitorTime.start();
        // Formats the stored millisecond timestamp with the given pattern, using TimeUtils'
        // default locale and zone.
        return TimeUtils.millis2String(endTime, "yyyy.MM.dd HH:mm:ss");
    }

    @Override
    public String getGoodsId() {
        LogSaveManager.getInstance().record(4, "/PaymentSuccessActivity", "method:getGoodsId");
        MonitorTime.start();
        // Only positive ids are shown: 25 gives "25", while 0 or a negative id gives "".
        return goodsId > 0 ? String.valueOf(goodsId) : "";
    }

    @Override
    public String getUsedesc() {
        LogSaveManager.getInstance().record(4, "/PaymentSuccessActivity", "method:getUsedesc");
        MonitorTime.start();
        return useDesc;
    }
}
