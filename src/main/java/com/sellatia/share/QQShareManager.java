/*
 * Sends shares to QQ friends and to Qzone from one Activity through the Tencent SDK. Each public
 * share method fills a Bundle with its request type and content. A private helper then adds the
 * title, summary and app name (QQ) or the cflag (Qzone) and calls the SDK. When the caller passes
 * no listener, this object receives the result, and only a completed share gives feedback, as a
 * short toast. The install check runs before each send, so nothing reaches the SDK while QQ is
 * absent.
 */
package com.sellatia.share;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * 类作用：QQ分享
 */

public class QQShareManager implements IUiListener {

    /**
     * Created once in the constructor and reused for every share and install check.
     */
    private Tencent mTencent;
    private Activity mAct;

    public QQShareManager(Activity activity, String appId) {
        mAct = activity;
        // From Android 11 (API 30) on, the SDK also receives a file provider authority built from
        // the package name plus ".fileprovider", e.g. com.example.app.fileprovider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            mTencent = Tencent.createInstance(appId, activity, AppUtils.getAppPackageName() + ".fileprovider");
        } else {
            mTencent = Tencent.createInstance(appId, activity);
        }
    }

    public boolean isInstall() {
        return mTencent.isQQInstalled(mAct);
    }

    /**
     * 分享QQ好友文本
     */
    public void shareQQText(String title, String shareText, IUiListener listener) {

        final Bundle bundle = new Bundle();
        //分享类型
        bundle.putInt("req_type", 1);
        shareQQ(bundle, title, shareText, listener);

    }

    public void shareQQImg(String url, String title, String shareText, IUiListener listener) {
        final Bundle bundle = new Bundle();
        //分享类型
        bundle.putInt("req_type", 5);
        bundle.putString("imageLocalUrl", url);
        shareQQ(bundle, title, shareText, listener);
    }

    /**
     * @param url       分享url
     * @param title     分享title
     * @param shareText 分享描述
     *                  QQ 好友连接
     */
    public void shareQQUrl(String url, String title, String shareText, IUiListener listener) {
        final Bundle bundle = new Bundle();
        //网页
        bundle.putString("targetUrl", url);
        //分享类型
        bundle.putInt("req_type", 1);
        shareQQ(bundle, title, shareText, listener);
    }

    /**
     * Shared tail of the three QQ friend methods; the title and summary are added here, after the
     * caller's type-specific keys.
     */
    private void shareQQ(Bundle bundle, String title, String shareText, IUiListener listener) {

        if (!isInstall()) {
            ToastUtils.showShort("请安装或升级QQ到最新版本");
            return;
        }
        //分享标题
        bundle.putString("title", title);
        //分享描述
        bundle.putString("summary", shareText);
        //app名字
        bundle.putString("appName", "示例学堂");

        // A null listener falls back to this instance, whose only visible reaction is the success
        // toast in onComplete.
        if (listener == null) {
            mTencent.shareToQQ(mAct, bundle, this);
        } else {
            mTencent.shareToQQ(mAct, bundle, listener);
        }
    }

    /**
     * 分享到Qzone 只支持图片
     */
    public void shareImgQzone(String imgUrl, IUiListener listener) {

        if (!isInstall()) {
            ToastUtils.showShort("请安装或升级QQ到最新版本");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 3);

        // The Qzone request takes a list of image paths, so the single path is wrapped in a
        // one-element list.
        ArrayList<String> imgUrlList = new ArrayList<>();
        imgUrlList.add(imgUrl);
        bundle.putStringArrayList("imageUrl", imgUrlList);

        shareQzone(bundle, listener);
    }

    private void shareQzone(Bundle bundle, IUiListener listener) {

        bundle.putInt("cflag", 1);

        bundle.putString("appName", "示例学堂");
        if (listener == null) {
            mTencent.publishToQzone(mAct, bundle, this);
        } else {
            mTencent.publishToQzone(mAct, bundle, listener);
        }
    }

    @Override
    public void onComplete(Object o) {
        ToastUtils.showShort("分享成功");
    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onWarning(int i) {

    }

}
