/*
 * Uploads a local file to the OSS bucket named by bucketName, using the shared client in
 * MyApplication.oss and a folder prefix such as one of the objectKey* fields. uploadFile starts an
 * asynchronous put and returns its task, while uploadFileDirect blocks until the put ends. Both
 * return null when the client has not been initialised.
 */
package com.sellatia.fakao.util;

import androidx.annotation.NonNull;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.sellatia.fakao.MyApplication;

import java.io.File;

public class FileUploadUtil {

//    bucket_name：用户上传信息的空间的BucketName
    public static String bucketName = "sellatia-time";
    /**
     * Object是OSS存储数据的基本单元，称为OSS的对象。
     * 异步上传文件
     * @param fileName 上传到oss的文件夹路径
     * @param file 文件对象
     * @param callback 上传进度回调对象
     * @param uploadCallback  上传完成之后的回调对象
     */
    public static OSSAsyncTask uploadFile(String fileName, File file, OSSProgressCallback<PutObjectRequest> callback, @NonNull OSSCompletedCallback<PutObjectRequest, PutObjectResult> uploadCallback)
    {
        // Without a client the user is shown a restart hint and null is returned, so callers must
        // null-check the task.
        if (MyApplication.oss==null)
        {
            MyApplication.getMyApplication().toast("文件上传初始化失败,请退出重试",Toast.LENGTH_SHORT);
            return null;
        }
        // The key is folder, slash, current milliseconds and the original extension, e.g.
        // "android/img/1600000000000.jpg". A file name without a dot gets no extension.
        String objectKey = fileName + "/" + System.currentTimeMillis() + (file.getName().lastIndexOf(".") >= 0 ? file.getName().substring(file.getName().lastIndexOf(".")) : "");
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, file.getAbsolutePath());
        // The progress callback is optional; uploadCallback receives the final success or failure.
        if (callback!=null)
        {
            put.setProgressCallback(callback);
        }
        return MyApplication.oss.asyncPutObject(put, uploadCallback);
    }

    /**
     * 同步上传文件
     * @param fileName
     * @param file
     * @return
     */
    public static PutObjectRequest uploadFileDirect(String fileName,File file)
    {
        // Runs the put on the calling thread and returns only after it completes or fails.
        if (MyApplication.oss == null) {
            return null;
        }
        // The key stem here is System.nanoTime, not the millisecond clock used by uploadFile.
        String objectKey = fileName + "/" + System.nanoTime() + (file.getName().lastIndexOf(".") >= 0 ? file.getName().substring(file.getName().lastIndexOf(".")) : "");
        PutObjectRequest request = new PutObjectRequest(bucketName, objectKey, file.getAbsolutePath());
        // A client or service error is printed and the result becomes null; on success the request
        // is returned, and the caller can read its object key from it.
        try {
            MyApplication.oss.putObject(request);
        }  catch (ClientException | ServiceException e) {
            e.printStackTrace();
            request = null;
        }
        return request;
    }

    //存放图片的文件夹
    public static String objectKeyImg = "android/img";
    //存放录音文件的文件夹
    public static String objectKeyVoice = "android/voice";
    //存放文件的文件夹
    public static String objectKeyFile = "android/file";
    //存放群头像的文件夹
    public static String objectKeyGroupAvatar = "android/groupAvatar";
    //存放群文件的文件夹
    public static String objectKeyGroupFile = "android/groupFile";

}
