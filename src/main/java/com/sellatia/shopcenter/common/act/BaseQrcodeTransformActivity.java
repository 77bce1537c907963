/*
 * Shows a goods QR code screen whose title, usage text, goods id and expiry text come from four
 * abstract getters supplied by subclasses. initUi binds the views and fills in the fixed text.
 * When a goods id is present, it then starts two lookups: a server request for the QR code, and a
 * query to the shop-center config for extra goods info, which can replace the expiry line or show
 * a repeat-purchase notice. The server reply reaches updateView, which reveals the transform area,
 * loads the QR image and the optional notice page, and enables saving the image by long press.
 */
package com.sellatia.shopcenter.common.act;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.CommToolBarActivity;
import com.sellatia.callback.MenuCallBack;
import com.sellatia.dialog.impl.CommonDialog;
import com.sellatia.http.BaseObserverNetapi;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.shopcenter.IShopCenterData;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.ShopCenterConfig;
import com.sellatia.shopcenter.common.bean.response.GoodsQrcodeResp;
import com.sellatia.shopcenter.http.ShopCenterHttp;
import com.sellatia.shopcenter.utils.ShopCenterImageUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * initUi reads all four abstract getters, so subclasses must be able to return their values by the
 * time it runs.
 */
public abstract class BaseQrcodeTransformActivity extends CommToolBarActivity {

    /**
     * These view fields are assigned in initUi and stay null before it, so updateLimitTime and
     * updateView depend on initUi having run first.
     */
    TextView tvTitle;
    ImageView ivQrcode;
    TextView tvLimit;
    TextView tvUsedesc;
    WebView webview;
    View viewTransform;

    @Override
    protected int getLayoutId() {
        LogSaveManager.getInstance().record(4, "/BaseQrcodeTransformActivity", "method:getLayoutId");
        MonitorTime.start();
        // The layout must contain every id looked up in initUi and updateView, including btn_next
        // and tv_notice_title.
        return R.layout.activity_shopcenter_opt_success_qrcode_transform;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/BaseQrcodeTransformActivity", "method:initUi");
        MonitorTime.start();
        setStatusBarFullTransparent(true);
        tvTitle = findViewById(R.id.tv_title);
        ivQrcode = findViewById(R.id.iv_qrcode);
        tvLimit = findViewById(R.id.tv_limit);
        tvUsedesc = findViewById(R.id.tv_usedesc);
        webview = findViewById(R.id.webview);
        // Only the scroll bars are set up here; the notice WebView gets a page later, in
        // updateView, and only when the reply has a non-empty changeDescribe.
        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);
        viewTransform = findViewById(R.id.view_transform);
        tvUsedesc.setText(getUsedesc());
        // This shows the subclass expiry text first; a later positive time from showGoodsLimitTime
        // overwrites it.
        updateLimitTime(getExpireDataTime());
        tvTitle.setText(getTitleValue());
        // The next button goes through onBackPressed rather than calling finish itself, so it
        // takes the same back path as the system back key.
        findViewById(R.id.btn_next).setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/BaseQrcodeTransformActivity", "method:lambda$initUi$0");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/shopcenter/common/act/BaseQrcodeTransformActivity", "method:lambda$initUi$0");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Sets RESULT_OK before finish, so the screen that started this one gets a success result
        // whenever this callback runs.
        setInterceptBackEvent(false, () -> {
            LogSaveManager.getInstance().record(4, "/BaseQrcodeTransformActivity", "method:lambda$initUi$1");
            MonitorTime.start();
            setResult(Activity.RESULT_OK);
            finish();
            MonitorTime.end("com/sellatia/shopcenter/common/act/BaseQrcodeTransformActivity", "method:lambda$initUi$1");
        });
        // An empty or null goods id skips both lookups, and then viewTransform is never made
        // visible by this class.
        if (!TextUtils.isEmpty(getGoodsId())) {
            queryGoodsQrcode(getGoodsId());
            // When getCfg returns null, only the QR code request runs and the expiry and
            // repeat-notice updates never happen.
            if (ShopCenterConfig.getInstance().getCfg() != null) {
                ShopCenterConfig.getInstance().getCfg().queryGoodsExtraInfo(activity, String.valueOf(getGoodsId()), new IShopCenterData.SucScope() {
                    @Override
                    public void showGoodsLimitTime(long value) {
                        // Zero or negative times are ignored, which keeps the subclass text. A
                        // positive millisecond value is formatted as yyyy.MM.dd HH:mm:ss before
                        // being shown.
                        if (value > 0) {
                            BaseQrcodeTransformActivity.this.updateLimitTime(TimeUtils.millis2String(value, "yyyy.MM.dd HH:mm:ss"));
                        }
                    }

                    @Override
                    public void showGoodsRepeatDialog(boolean isRepeat, String dialogTips) {
                        // The notice appears only for a repeat that also has non-empty tips; its
                        // text is aligned to the start.
                        if (isRepeat && !TextUtils.isEmpty(dialogTips)) {
                            CommonDialog.show(BaseQrcodeTransformActivity.this.activity,
                                    "温馨提示",
                                    dialogTips, null,
                                    new MenuCallBack("知道了")) .setGravity(Gravity.START);
                        }
                    }
                });
            }
        }
        MonitorTime.end("com/sellatia/shopcenter/common/act/BaseQrcodeTransformActivity", "method:initUi");
    }

    /**
     * Empty or null input hides the line. Any other value is placed after the fixed validity
     * prefix through %s. A null still gets formatted, but the line stays hidden.
     */
    public void updateLimitTime(String timeValue) {
        LogSaveManager.getInstance().record(4, "/BaseQrcodeTransformActivity", "method:updateLimitTime");
        MonitorTime.start();
        tvLimit.setVisibility(TextUtils.isEmpty(timeValue) ? View.GONE : View.VISIBLE);
        tvLimit.setText(String.format("权限有效期到：%s", timeValue));
        MonitorTime.end("com/sellatia/shopcenter/common/act/BaseQrcodeTransformActivity", "method:updateLimitTime");
    }

    abstract public String getUsedesc();

    abstract public String getTitleValue();

    /**
     * Returning empty or null here turns off both network lookups in initUi.
     */
    abstract public String getGoodsId();

    /**
     * Shown exactly as returned after the prefix; it is never parsed.
     */
    abstract public String getExpireDataTime();

    /**
     * The request is composed with bindLifecycle from the base class. A success hands
     * response.getData() to updateView, and a failure shows msg as a short toast.
     */
    private void queryGoodsQrcode(String goodsId) {
        LogSaveManager.getInstance().record(4, "/BaseQrcodeTransformActivity", "method:queryGoodsQrcode");
        MonitorTime.start();
        ShopCenterHttp.queryGoodsQrcode(goodsId).compose(bindLifecycle()).subscribeWith(new BaseObserverNetapi<com.sellatia.shopcenter.common.bean.response.GoodsQrcodeResp>() {
            @Override
            public void onSuccess(BaseResponse<com.sellatia.shopcenter.common.bean.response.GoodsQrcodeResp> response) {
                updateView(response.getData());
            }

            @Override
            public void onFailure(BaseResponse<com.sellatia.shopcenter.common.bean.response.GoodsQrcodeResp> response, String msg, Throwable e) {
                ToastUtils.showShort(msg);
            }
        });
        // This end call runs right after subscribing, so the timed span covers starting the
        // request, not the reply.
        MonitorTime.end("com/sellatia/shopcenter/common/act/BaseQrcodeTransformActivity", "method:queryGoodsQrcode");
    }

    /**
     * Null data returns early, which leaves the transform area as it was and installs no
     * long-press handler.
     */
    public void updateView(GoodsQrcodeResp data) {
        LogSaveManager.getInstance().record(4, "/BaseQrcodeTransformActivity", "method:updateView");
        MonitorTime.start();
        if (data == null) {
            MonitorTime.end("com/sellatia/shopcenter/common/act/BaseQrcodeTransformActivity", "method:updateView");
            return;
        }
        viewTransform.setVisibility(View.VISIBLE);
        ImageLoad.load(this, data.qrCode, ivQrcode);
        // A non-empty changeDescribe is loaded into the WebView as a URL and its title is shown;
        // otherwise the title is hidden.
        if (!TextUtils.isEmpty(data.changeDescribe)) {
            findViewById(R.id.tv_notice_title).setVisibility(View.VISIBLE);
            WebView webView = webview;
            String url = data.changeDescribe;
            webView.loadUrl(url);
            // Passes the same WebView and URL to the Sensors Data SDK right after loading.
            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        } else {
            findViewById(R.id.tv_notice_title).setVisibility(View.GONE);
        }
        // Long press saves the qrcode image to the gallery
        ivQrcode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The saved picture is a bitmap drawn from the ImageView at the moment of the
                // press, not the downloaded file. The file name embeds data.goodsId.
                ShopCenterImageUtils.saveImageToGallery(ivQrcode.getContext(), ImageUtils.view2Bitmap(ivQrcode), String.format("jx_qrcode_%d.jpg", data.goodsId));
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        MonitorTime.end("com/sellatia/shopcenter/common/act/BaseQrcodeTransformActivity", "method:updateView");
    }
}
