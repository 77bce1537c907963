/*
 * Shows the coupon returned by an activation and reports back to the screen that opened it when it
 * closes. open() starts this activity with the ActivateGoodsResp stored under the extra key
 * "result". It registers a listener that runs the caller's Action only when the activity ends with
 * RESULT_OK. getParams reads the response back under the same key, and initUi binds the views and
 * installs the exit handler that sets that result code. initUi then calls updateView, which fills
 * the views from the response's couponVo.
 */
package com.sellatia.shopcenter.activate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellatia.base.CommToolBarActivity;
import com.sellatia.callback.Action;
import com.sellatia.callback.StartForResultListener;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.bean.Coupon;
import com.sellatia.shopcenter.common.bean.response.ActivateGoodsResp;
import com.sellatia.shopcenter.utils.FormatMoneyUtils;
import com.sellatia.shopcenter.utils.PriceUtils;
import com.sellatia.utils.DateUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ActivateCouponSuccessActivity extends CommToolBarActivity {

    /**
     * updateView writes into these views, so it can only run after initUi has assigned them with
     * findViewById.
     */
    TextView name_tv, date_tv, desc_tv, enable_tv, price_tv, func_tv;

    /**
     * Read from the intent in getParams; it is null when the extra is absent, a case initUi checks
     * before calling updateView.
     */
    ActivateGoodsResp result;

    /**
     * A null context returns early without launching. The Action runs only for RESULT_OK, so a
     * cancelled or other result code drops it, and a null Action is skipped.
     */
    public static void open(Activity context, ActivateGoodsResp result, Action action) {
        LogSaveManager.getInstance().record(4, "/ActivateCouponSuccessActivity", "method:open");
        MonitorTime.start();
        if (null == context) {
            MonitorTime.end("com/sellatia/shopcenter/activate/ActivateCouponSuccessActivity", "method:open");
            return;
        }
        // The extra key "result" must match the key getParams reads, or the screen opens with a
        // null response.
        startActivityForResult(context, new Intent(context, ActivateCouponSuccessActivity.class).putExtra("result", result), new StartForResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == RESULT_OK&&action!=null){
                    action.invoke();
                }
            }
        });
        MonitorTime.end("com/sellatia/shopcenter/activate/ActivateCouponSuccessActivity", "method:open");
    }

    @Override
    protected int getLayoutId() {
        LogSaveManager.getInstance().record(4, "/ActivateCouponSuccessActivity", "method:getLayoutId");
        MonitorTime.start();
        return R.layout.activity_shopcenter_order_activate_coupon_success;
    }

    @Override
    protected void getParams(Intent intent) {
        LogSaveManager.getInstance().record(4, "/ActivateCouponSuccessActivity", "method:getParams");
        MonitorTime.start();
        result = intent.getParcelableExtra("result");
        MonitorTime.end("com/sellatia/shopcenter/activate/ActivateCouponSuccessActivity", "method:getParams");
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/ActivateCouponSuccessActivity", "method:initUi");
        MonitorTime.start();
        setStatusBarFullTransparent(true);
        name_tv = findViewById(R.id.name_tv);
        date_tv = findViewById(R.id.date_tv);
        desc_tv = findViewById(R.id.desc_tv);
        enable_tv = findViewById(R.id.enable_tv);
        price_tv = findViewById(R.id.price_tv);
        func_tv = findViewById(R.id.func_tv);
        // It is hidden here, and updateView later only sets its text without changing its
        // visibility, so it stays hidden.
        func_tv.setVisibility(View.GONE);

        // The next button routes through onBackPressed, so it leaves by the same exit path as the
        // back key instead of finishing directly.
        findViewById(R.id.btn_next).setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/ActivateCouponSuccessActivity", "method:lambda$initUi$0");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/shopcenter/activate/ActivateCouponSuccessActivity", "method:lambda$initUi$0");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // setResult must come before finish so that RESULT_OK reaches the listener registered in
        // open; without it the caller's Action would not run.
        setInterceptBackEvent(false, () -> {
            LogSaveManager.getInstance().record(4, "/ActivateCouponSuccessActivity", "method:lambda$initUi$1");
            MonitorTime.start();
            //覆盖点击事件，返回的时候刷新状态
            setResult(RESULT_OK);
            finish();
            MonitorTime.end("com/sellatia/shopcenter/activate/ActivateCouponSuccessActivity", "method:lambda$initUi$1");
        });
        // The views are filled only when both the response and its couponVo exist; otherwise they
        // keep whatever the layout defines.
        if (result != null && result.couponVo != null) {
            updateView(result.couponVo);
        }
        MonitorTime.end("com/sellatia/shopcenter/activate/ActivateCouponSuccessActivity", "method:initUi");
    }

    public void updateView(Coupon couponVo) {
        LogSaveManager.getInstance().record(4, "/ActivateCouponSuccessActivity", "method:updateView");
        MonitorTime.start();
        // The coupon price is formatted with a "¥" prefix and then handed to PriceUtils together
        // with the size value 16 and the white colour resource.
        PriceUtils.setPriceAndFont(this, price_tv, FormatMoneyUtils.format(couponVo.getCouponPrice(), "¥"), 16, ContextCompat.getColor(this, R.color.white));
        name_tv.setText(couponVo.getCouponName());
        // Both ends use the pattern "yyyy.M.dd HH:mm", so the month is unpadded and the day
        // padded, and the two dates are joined by a hyphen after the label.
        date_tv.setText(String.format("使用期%s-%s", DateUtil.getDateString(couponVo.getUseStartTime(), "yyyy.M.dd HH:mm"), DateUtil.getDateString(couponVo.getUseEndTime(), "yyyy.M.dd HH:mm")));
        desc_tv.setText(couponVo.getCouponIntro());
        //根据使用范围获取可用商品
        StringBuilder enableStr = new StringBuilder("可用商品：");
        // Each SKU appends goods name and SKU name with no separator between them, followed by
        // "、". For example, SKUs (A, x) and (B, y) build "可用商品：Ax、By、". A null or empty list
        // yields "可用商品：无".
        if (couponVo.getGoodsSkuNames() != null && couponVo.getGoodsSkuNames().size() > 0) {
            for (Coupon.GoodsSkuNamesBean goodsSkuNamesBean : couponVo.getGoodsSkuNames()) {
                enableStr.append(goodsSkuNamesBean.getGoodsName() + goodsSkuNamesBean.getSkuName() + "、");
            }
        } else {
            enableStr.append("无");
        }
        String content = enableStr.toString();
        // Only the last "、" is removed, turning "可用商品：Ax、By、" into "可用商品：Ax、By"; the "无" branch
        // has no trailing separator and is left unchanged.
        if (content.endsWith("、")) {
            //去掉结尾的分隔符
            content = content.substring(0, content.length() - 1);
        }
        enable_tv.setText(content);
        func_tv.setText("立即使用");
        MonitorTime.end("com/sellatia/shopcenter/activate/ActivateCouponSuccessActivity", "method:updateView");
    }
}
