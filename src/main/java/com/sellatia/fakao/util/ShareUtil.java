package com.sellatia.fakao.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.widget.ShareBean;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Thumbnails for WeChat shares and sharing a picture into a chat group.
 */
public class ShareUtil {

    /** WeChat thumbnails are at most this many pixels on the longer side. */
    private static final int THUMB_SIZE = 150;

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }

    /**
     * JPEG bytes of the bitmap, quality lowered step by step until they fit in maxKb kilobytes.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * The bitmap scaled so its longer side is 150 px; the bitmap itself when already that small.
     */
    public static Bitmap getThumb(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        if (w <= THUMB_SIZE && h <= THUMB_SIZE) {
            return bmp;
        }
        float scale = (float) THUMB_SIZE / Math.max(w, h);
        return Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
    }

    /**
     * Uploads the shared picture and sends it to the group as an image message.
     */
    public static void shareImg2Group(final Activity activity, final String groupId, ShareBean shareBean) {
        FileUploadUtil.uploadFile(FileUploadUtil.objectKeyImg, new File(shareBean.filePath), null, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String url = MyApplication.oss.presignPublicObjectURL(FileUploadUtil.bucketName, request.getObjectKey());
                int[] wh = BitmapUtil.getImgWH(request.getUploadFilePath());
                TIMMessage message = CustomMessage.createImgMessage(url, wh[0], wh[1]);
                TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId).sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        toast(activity, "分享失败");
                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        toast(activity, "分享成功");
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                toast(activity, "分享失败");
            }
        });
    }

    private static void toast(Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyApplication.getMyApplication().toast(msg, 0);
            }
        });
    }
}
