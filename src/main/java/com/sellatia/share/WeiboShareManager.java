/*
 * Sends text or a bitmap to Weibo through the Weibo SDK, authorizing first when the stored token
 * is invalid or close to expiry. The constructor registers the app once. Every share builds a
 * WeiboMultiMessage and passes through share(), which either sends at once or sends from the
 * authorization listener on success. The host Activity must forward its onActivityResult here so
 * the SDK can finish authorization and deliver the share result. That result goes to the callback
 * set by setWbCallBack or, if none is set, to this object's toast handlers.
 */
package com.sellatia.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.ToastUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AccessTokenHelper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WeiboShareManager implements WbShareCallback {


    /**
     * 微博分享实例
     */
    private IWBAPI mWbAPI;

    public WeiboShareManager(Context context, String appKey, String redirectUrl, String scope) {
        AuthInfo authInfo = new AuthInfo(context, appKey, redirectUrl, scope);
        mWbAPI = WBAPIFactory.createWBAPI(context);
        mWbAPI.registerApp(context, authInfo);
    }


    /**
     * Optional external share callback; while it is null, share results from onActivityResult go
     * to this instance instead.
     */
    private WbShareCallback mCallback;

    public void setWbCallBack(WbShareCallback callBack) {
        mCallback = callBack;
    }

    public boolean isAuthed(Context context) {
        Oauth2AccessToken mAccessToken = AccessTokenHelper.readAccessToken(context);
        // Counts as authorized only if the token is valid and more than 15 days (1,296,000
        // seconds, compared against the current time in seconds) remain, so a token expiring in 10
        // days returns false and triggers a fresh authorization.
        return mAccessToken.isSessionValid() && mAccessToken.getExpiresTime() - System.currentTimeMillis() / 1000 > 60 * 60 * 24 * 15;
    }

    public void startAuth(Context context, WbAuthListener listener) {
        mWbAPI.authorize(listener);
    }

    /**
     * 分享图片到微博
     *
     * @param path 图片路径
     */
    public void shareBitmap(Context context, String path) {
        // BitmapFactory.decodeFile returns null for a path it cannot decode, and that null is
        // passed on as the image.
        shareBitmap(context, BitmapFactory.decodeFile(path));
    }

    /**
     * 分享图片到微博
     *
     * @param appBitmap 图片
     */
    public void shareBitmap(Context context, Bitmap appBitmap) {
        //创建微博 SDK 提供的对象
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        ImageObject imageObject = new ImageObject();
        imageObject.setImageData(appBitmap);
        weiboMessage.imageObject = imageObject;
        share(context, weiboMessage);
    }

    /**
     * 分享文本到微博
     *
     * @param shareText 分享内容
     */
    public void shareText(Context context, String shareText) {
        //创建微博 SDK 提供的对象
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = shareText;
        weiboMessage.textObject = textObject;
        share(context, weiboMessage);

    }

    private void share(Context context, WeiboMultiMessage multiMessage) {

        // On successful authorization the message captured here is sent; on error or cancel it is
        // dropped without any notice to the user.
        if (!isAuthed(context)) {
            //授权验证
            startAuth(context, new WbAuthListener() {
                @Override
                public void onComplete(Oauth2AccessToken token) {
                    mWbAPI.shareMessage(multiMessage, false);
                }

                @Override
                public void onError(UiError error) {

                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            mWbAPI.shareMessage(multiMessage, false);
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true only when one of the two SDK request codes arrives with RESULT_OK, so the
        // caller can skip its own handling; other results, including cancelled ones, return false.
        if (32973 == requestCode && resultCode == Activity.RESULT_OK) {//微博授权信息回调
            if (mWbAPI == null) return false;
            mWbAPI.authorizeCallback(requestCode, resultCode, data);
            return true;
        } else if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {//微博分享回调
            if (mWbAPI == null) return false;
            if (mCallback == null) {
                mWbAPI.doResultIntent(data, this);
            } else {
                mWbAPI.doResultIntent(data, mCallback);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onComplete() {
        ToastUtils.showShort("分享成功");

    }

    @Override
    public void onError(UiError error) {
        ToastUtils.showShort("分享失败");
    }

    @Override
    public void onCancel() {
        ToastUtils.showShort("取消分享");
    }
}
