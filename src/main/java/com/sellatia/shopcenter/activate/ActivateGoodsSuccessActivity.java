/*
 * Success screen for activated goods that reuses the QR-code layout of
 * BaseQrcodeTransformActivity. It feeds that base class the title, usage text, goods id and expiry
 * through overridden getters. open() passes the response and an optional end time as extras, and
 * getParams reads them back. As with the coupon screen, the caller's Action runs only if the
 * activity finishes with RESULT_OK.
 */
package com.sellatia.shopcenter.activate;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.TimeUtils;
import com.sellatia.callback.Action;
import com.sellatia.callback.StartForResultListener;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.shopcenter.common.act.BaseQrcodeTransformActivity;
import com.sellatia.shopcenter.common.bean.response.ActivateGoodsResp;

public class ActivateGoodsSuccessActivity extends BaseQrcodeTransformActivity {

    ActivateGoodsResp result;
    /**
     * Expiry in milliseconds; 0 means none was passed, and getExpireDataTime then falls back to
     * the SKU's end time.
     */
    long endTime;

    public static void open(Activity context, ActivateGoodsResp result, long endTime, Action action) {
        LogSaveManager.getInstance().record(4, "/ActivateGoodsSuccessActivity", "method:open");
        MonitorTime.start();
        if (null == context) {
            MonitorTime.end("com/sellatia/shopcenter/activate/ActivateGoodsSuccessActivity", "method:open");
            return;
        }
        // Extra keys "result" and "endTime" must match the ones getParams reads.
        startActivityForResult(context, new Intent(context, ActivateGoodsSuccessActivity.class).putExtra("result", result).putExtra("endTime", endTime), new StartForResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == RESULT_OK && action != null) {
                    action.invoke();
                }
            }
        });
        MonitorTime.end("com/sellatia/shopcenter/activate/ActivateGoodsSuccessActivity", "method:open");
    }

    @Override
    protected void getParams(Intent intent) {
        LogSaveManager.getInstance().record(4, "/ActivateGoodsSuccessActivity", "method:getParams");
        MonitorTime.start();
        result = intent.getParcelableExtra("result");
        // The default 0L is what selects the fallback branch in getExpireDataTime when the caller
        // gave no end time.
        endTime = intent.getLongExtra("endTime", 0L);
        MonitorTime.end("com/sellatia/shopcenter/activate/ActivateGoodsSuccessActivity", "method:getParams");
    }


    @Override
    public String getTitleValue() {
        LogSaveManager.getInstance().record(4, "/ActivateGoodsSuccessActivity", "method:getTitleValue");
        MonitorTime.start();
        return "激活成功";
    }

    @Override
    public String getUsedesc() {
        LogSaveManager.getInstance().record(4, "/ActivateGoodsSuccessActivity", "method:getUsedesc");
        MonitorTime.start();
        // Returns an empty string rather than null when no response arrived.
        return result != null ? result.useIntro : "";
    }

    @Override
    public String getGoodsId() {
        LogSaveManager.getInstance().record(4, "/ActivateGoodsSuccessActivity", "method:getGoodsId");
        MonitorTime.start();
        // The numeric goods id is turned into text with String.valueOf; it is empty when the
        // response or its orderVo is missing.
        return result != null && result.orderVo != null ? String.valueOf(result.orderVo.goodsId) : "";
    }

    @Override
    public String getExpireDataTime() {
        LogSaveManager.getInstance().record(4, "/ActivateGoodsSuccessActivity", "method:getExpireDataTime");
        MonitorTime.start();
        // A positive endTime wins. With endTime 0 or negative, the expiry comes from
        // orderVo.skuVo's end time, both formatted as "yyyy.MM.dd HH:mm:ss". It is empty if any
        // link in that chain is null.
        return endTime > 0 ? TimeUtils.millis2String(endTime, "yyyy.MM.dd HH:mm:ss") : (result != null && result.orderVo != null && result.orderVo.skuVo != null ? TimeUtils.millis2String(result.orderVo.skuVo.getEndTime(), "yyyy.MM.dd HH:mm:ss") : "");
    }
}
