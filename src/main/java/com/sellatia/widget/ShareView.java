/*
 * Shows a row of share targets for one image. Clicks are handled only after init has stored the
 * activity and saved the bitmap to a file path. Each click hands that path to a target: WeChat
 * chat or Moments through the WeChat SDK, QQ or Qzone through QQShareManager, two app screens
 * reached by ARouter paths, or the device album. Before a share proceeds, the optional
 * ClickCallback receives a short label naming the chosen target. onFinishInflate binds the seven
 * child layouts from the inflated XML and routes all their clicks to this view.
 */
package com.sellatia.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.merge.R;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.share.QQShareManager;
import com.sellatia.utils.BitmapUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ShareView extends LinearLayout implements View.OnClickListener {

    private LinearLayout mWxLayout;

    private LinearLayout mWxCircleLayout;

    private LinearLayout mQqLayout;

    private LinearLayout mQqZoneLayout;

    private LinearLayout mWeiboLayout;

    private LinearLayout mCircleLayout;

    private LinearLayout mDownLayout;

    /**
     * Optional. Every branch checks it for null, and it only fires once that branch has passed its
     * own checks, such as WeChat being installed.
     */
    private ClickCallback mCallback;

    private IWXAPI mWxApi;

    private QQShareManager mQQShareManager;


    private Activity mAct;

    /**
     * Set only by init. onClick ignores every click until this bitmap is non-null and mFileUri is
     * non-empty.
     */
    private Bitmap mShareBitmap;

    /**
     * The path returned by saving the bitmap in init. Every target receives this file rather than
     * the in-memory bitmap.
     */
    private String mFileUri;

    /**
     * WeChat scene constants passed to share2Wx: one sends to a single chat, the other posts to
     * Moments.
     */
    private int wxFriendSession = SendMessageToWX.Req.WXSceneSession;

    private int wxCircleSession = SendMessageToWX.Req.WXSceneTimeline;

    public interface ClickCallback {
        void clickBtn(String method);
    }

    public void setCallBack(ClickCallback callback) {
        mCallback = callback;
    }

    public ShareView(Context context) {
        this(context, null);
    }

    public ShareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ShareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Must run before the user taps anything, since onClick needs the saved path and bitmap and
     * the share clients created here. Saving happens here, once, so repeated clicks reuse the same
     * file.
     */
    public void init(Activity act, Bitmap bitmap, String qqAppId, String wxAppId) {
        this.mAct = act;
        this.mShareBitmap = bitmap;
        this.mFileUri = BitmapUtil.saveBitmapToSDCard(act, bitmap);
        this.mQQShareManager = new QQShareManager(act, qqAppId);
        mWxApi = WXAPIFactory.createWXAPI(getContext(), wxAppId, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Guards the binding so it runs once per instance. The inflated layout must contain all
        // seven ids, because each found view gets a listener without a null check.
        if (mWxLayout == null || mWxCircleLayout == null || mQqLayout == null || mQqZoneLayout == null
                || mWeiboLayout == null || mCircleLayout == null || mDownLayout == null) {

            mWxLayout = findViewById(R.id.wx_friend);
            mWxCircleLayout = findViewById(R.id.wx_circle);
            mQqLayout = findViewById(R.id.qq);
            mQqZoneLayout = findViewById(R.id.qzone);
            mWeiboLayout = findViewById(R.id.weibo);
            mCircleLayout = findViewById(R.id.transend);
            mDownLayout = findViewById(R.id.download);
            mWxLayout.setOnClickListener(this);
            mWxCircleLayout.setOnClickListener(this);
            mQqLayout.setOnClickListener(this);
            mQqZoneLayout.setOnClickListener(this);
            mWeiboLayout.setOnClickListener(this);
            mCircleLayout.setOnClickListener(this);
            mDownLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // If init never ran or saving gave an empty path, the click does nothing: no toast and no
        // callback.
        if (!TextUtils.isEmpty(mFileUri) && mShareBitmap != null) {
            if (id == R.id.wx_friend) { //微信好友
                // Only the two WeChat entries check that the app is installed. When it is missing,
                // the user sees a toast and the callback is not called.
                if (mWxApi.isWXAppInstalled()) {
                    if (mCallback != null) {
                        mCallback.clickBtn("微信");
                    }
                    share2Wx(wxFriendSession, mFileUri);
                } else {
                    ToastUtils.showShort("请安装或升级微信到最新版本");
                }
            } else if (id == R.id.wx_circle) { //微信朋友圈
                if (mWxApi.isWXAppInstalled()) {
                    if (mCallback != null) {
                        mCallback.clickBtn("朋友圈");
                    }
                    share2Wx(wxCircleSession, mFileUri);
                } else {
                    ToastUtils.showShort("请安装或升级微信到最新版本");
                }
            } else if (id == R.id.qq) { //QQ
                if (mCallback != null) {
                    mCallback.clickBtn("QQ");
                }
                mQQShareManager.shareQQImg(mFileUri, "", "", null);
            } else if (id == R.id.qzone) { //空间
                if (mCallback != null) {
                    mCallback.clickBtn("QQ空间");
                }
                mQQShareManager.shareImgQzone(mFileUri, null);
            } else if (id == R.id.weibo) {  //微博
                if (mCallback != null) {
                    mCallback.clickBtn("微博");
                }
                // Weibo and the publish screen are opened by router path. The publish route gets a
                // File built from the same path as a serializable extra, and Weibo gets the raw
                // path string.
                ARouter.getInstance().build("/APP/WB_SHARE_ACT_MAP")
                        .withString("imgFilePath", mFileUri)
                        .navigation();
            } else if (id == R.id.transend) { //发现圈
                if (mCallback != null) {
                    mCallback.clickBtn("发现圈");
                }
                ARouter.getInstance().build("/APP/PUBLISH_ACT_MAP")
                        .withInt("type", AppRouterService.getPublishActivity_typeXinqing())
                        .withBoolean("editAble", true)
                        .withSerializable("file", new File(mFileUri))
                        .navigation();
            } else if (id == R.id.download) {  //保存到本地
                if (mCallback != null) {
                    mCallback.clickBtn("本地");
                }
                saveFile(mFileUri);
            }
        }

    }

    //微信分享
    private void share2Wx(int scene, String filePath) {
        String path = filePath;
        // On Android 11 (API level R) and later, WeChat receives a content URI instead of a raw
        // path. The URI comes from a FileProvider whose authority is the package name plus
        // ".fileprovider", and WeChat's package is granted read access to it. That provider must
        // be declared for this to work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Uri uri = FileProvider.getUriForFile(mAct, AppUtils.getAppPackageName() + ".fileprovider", new File(filePath));
            mAct.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            path = uri.toString();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The thumbnail is decoded from the saved file, not taken from mShareBitmap, so
        // mShareBitmap is never recycled here.
        Bitmap b = BitmapFactory.decodeFile(filePath);

        //用WXImageObject对象初始化一个WXMediaMessage对象
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(path);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap thumbBmp = getThumb(b);

        // createBitmap can return the source bitmap itself, for example when the long side is
        // already 180 and the matrix is identity. The source is recycled only when it is a
        // separate copy, because the thumbnail is still needed below.
        if (thumbBmp != b) {
            b.recycle();
        }
        // The thumbnail is PNG-encoded and then recycled inside bmpToByteArray, so none of the
        // bitmaps decoded here outlive this call.
        msg.thumbData = bmpToByteArray(thumbBmp, true);

        //构造一个Req  
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        //调用api接口发送数据到微信  
        mWxApi.sendReq(req);
    }

    /**
     * Returns silently if the file is gone. Otherwise it decodes the file and saves it to the
     * album as JPEG. Any exception from decoding or saving becomes a failure toast.
     */
    private void saveFile(String mFileUri) {
        File file = new File(mFileUri);
        if (!file.exists()) {
            return;
        }
        try {
            Bitmap b = BitmapFactory.decodeFile(mFileUri);
            ImageUtils.save2Album(b, Bitmap.CompressFormat.JPEG);
            ToastUtils.showShort("图片已保存到相册");
        } catch (Exception e) {
            ToastUtils.showShort("保存失败");
        }
    }

    /**
     * Encodes bmp as PNG, where the quality argument has no effect, and returns the bytes. When
     * needRecycle is true the caller must not touch bmp afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Scales so the longer side becomes 180 and keeps the aspect ratio, enlarging small images
     * too. Example: 1080x1920 gives sx = 180/1920 = 0.09375 and a result of about 101x180; 90x60
     * gives sx = 2 and 180x120.
     */
    public static Bitmap getThumb(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int max = width > height ? width : height;

        //按比例缩放，使长边为180
        int target = 180;
        float sx = (float) target / max;
        Matrix matrix = new Matrix();
        matrix.preScale(sx, sx);

        // Passing false turns off bilinear filtering for the scaled copy.
        return Bitmap.createBitmap(image, 0, 0, width, height, matrix, false);
    }

}
